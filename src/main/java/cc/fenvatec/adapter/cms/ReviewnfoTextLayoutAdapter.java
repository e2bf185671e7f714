/*
 * Supplies a vlayout section of exactly one row inflated from the reviewnfo_text layout; the
 * layout helper passed in decides its placement, and the row is shown as inflated.
 */
package cc.fenvatec.adapter.cms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class ReviewnfoTextLayoutAdapter extends DelegateAdapter.Adapter {
    private LayoutHelper mLayoutHelper;
    /**
     * Fixed at one and never changed, so the section always holds a single row.
     */
    private int mCount = 1;
    private Context mContext;

    public ReviewnfoTextLayoutAdapter(Context context, LayoutHelper helper) {
        mContext = context;
        mLayoutHelper = helper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(mContext).inflate(R.layout.reviewnfo_text, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBanner((TextViewHolder) holder);
    }

    @Override
    public int getItemCount() {
        return mCount;
    }


    /**
     * Has an empty body, so binding writes nothing to the row and its content comes from the
     * layout alone.
     */
    private void bindBanner(TextViewHolder holder) {


    }


    static class TextViewHolder extends RecyclerView.ViewHolder {

        public TextViewHolder(View itemView) {
            super(itemView);
        }
    }
}
