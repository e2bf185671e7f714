/*
 * Hosts one externally built View inside the single FrameLayout row of a vlayout page. setData
 * records the view and, if a holder is already bound, swaps it into that holder's frame at once.
 * onBindViewHolder remembers the holder and places any recorded view, so the view appears
 * whichever of the two calls comes first.
 */
package cc.fenvatec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.bean.response.VideoInfo;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoInforGsAdapter extends DelegateAdapter.Adapter {
    public interface GsMoreCallback{

    }

    private GsMoreCallback moreCallback;
    /**
     * Fixed at one, so the adapter always contributes a single row.
     */
    private int mCount = 1;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private VideoInfo homeVO;
    /**
     * The last holder bound; it stays null until the first bind, which is how setData knows it
     * must defer.
     */
    FrameViewHolder stickyViewHolder;

    public VideoInforGsAdapter(Context context, LayoutHelper layoutHelper) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
    }
    /**
     * Holds at most one view, since setData clears it before adding; only index 0 is ever read.
     */
    List<View> views=new ArrayList<>();
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        stickyViewHolder = (FrameViewHolder) holder;
        // A view given through setData before this bind is placed now.
        if (!views.isEmpty()) {
            setData(views.get(0));
        }
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameViewHolder(LayoutInflater.from(mContext).inflate(R.layout.video_infor_sticky_gs, parent, false));
    }
    public void setMoreCallback(GsMoreCallback callback) {
        this.moreCallback = callback;
    }
    /**
     * If no holder has been bound yet, the view is only recorded in views; the bind places it in
     * the frame.
     */
    public  void setData(View view){
        views.clear();
        views.add(view);
        if (stickyViewHolder!=null){
            // Clearing first leaves the frame showing only the newest view. It also detaches the
            // same view if it was already in this frame, so addView does not reject it for having
            // a parent.
            stickyViewHolder.frameLayout.removeAllViews();
            stickyViewHolder.frameLayout.addView(view);
        }

    }
    static class FrameViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout frameLayout;
        public FrameViewHolder(View view) {
            super(view);
            frameLayout= view.findViewById(R.id.fl);
        }
    }
}
