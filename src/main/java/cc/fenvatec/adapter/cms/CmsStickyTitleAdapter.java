/*
 * Holds one HomeBean and draws it as a single header row from home_recommend. A tap on the more
 * button hands that same HomeBean back through the optional MoreCallback, so the receiver knows
 * which section was asked for.
 */
package cc.fenvatec.adapter.cms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.bean.cms.HomeBean;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * Section-title row of the home list (StickyTitleAdapter for a HomeBean): the type name, and
 * "更多" when the section has more.
 */
public class CmsStickyTitleAdapter extends DelegateAdapter.Adapter {
    public interface MoreCallback {
        void onMoreClick(HomeBean homeBean);
    }

    private MoreCallback moreCallback;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private HomeBean homeBean;

    public CmsStickyTitleAdapter(Context context, LayoutHelper layoutHelper, HomeBean homeBean) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.homeBean = homeBean;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView moreView = holder.itemView.findViewById(R.id.tv_more);
        // Visibility is set both ways on every bind, so a reused view never keeps a stale state.
        moreView.setVisibility(homeBean.isMore() ? View.VISIBLE : View.GONE);
        // moreCallback is read when the button is tapped, so setMoreCallback may come after the
        // row is bound; with no callback the tap does nothing.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (moreCallback != null) {
                    moreCallback.onMoreClick(homeBean);
                }
            }
        });
        ((TextView) holder.itemView.findViewById(R.id.valyout_sticky_title)).setText(homeBean.getVod_type_name());
    }

    @Override
    public int getItemCount() {
        // One header row per section; the HomeBean is fixed at construction.
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_recommend, parent, false)) {
        };
    }

    /**
     * Replaces any earlier callback; null turns taps off.
     */
    public void setMoreCallback(MoreCallback moreCallback) {
        this.moreCallback = moreCallback;
    }
}
