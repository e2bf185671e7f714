/*
 * Presents a whole list of videos as a single vlayout item. That item is a horizontal
 * RecyclerView, and binding gives it an inner CmsNewVideoAdapterNew over the same list. Taps on
 * inner cells come back by position and are reported through the optional HorizontalListCallback.
 * A protected constructor lets subclasses pick the cell layout, while the public one uses
 * cms_video_item_h.
 */
package cc.fenvatec.adapter.cms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.bean.cms.VodBean;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * One home row scrolling sideways through video posters; a tap goes to the callback.
 */
public class CmsHorizontalThumBnailAdapter extends DelegateAdapter.Adapter {
    public interface HorizontalListCallback {
        void onItemClick(VodBean vod);
    }

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private List<VodBean> mList;
    private int itemLayout;
    private HorizontalListCallback horizontalListCallback;

    public CmsHorizontalThumBnailAdapter(Context context, LayoutHelper layoutHelper, List<VodBean> list) {
        this(context, layoutHelper, list, R.layout.cms_video_item_h);
    }

    /**
     * The list reference is shared with the inner adapter, so a caller who changes it must notify
     * this adapter to rebuild the row.
     */
    protected CmsHorizontalThumBnailAdapter(Context context, LayoutHelper layoutHelper, List<VodBean> list, int itemLayout) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mList = list;
        this.itemLayout = itemLayout;
    }

    public void setHorizontalListCallback(HorizontalListCallback horizontalListCallback) {
        this.horizontalListCallback = horizontalListCallback;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is built in code, not inflated, and subclasses cast itemView back to
        // RecyclerView.
        RecyclerView row = new RecyclerView(mContext);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A new inner adapter is made on every bind, so a rebind shows the current contents of
        // mList.
        CmsNewVideoAdapterNew adapter = new CmsNewVideoAdapterNew(itemLayout, mList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (horizontalListCallback != null) {
                    // This position is the inner adapter's, and it indexes mList directly because
                    // the inner adapter was built on the same list.
                    horizontalListCallback.onItemClick(mList.get(position));
                }
            }
        });
        ((RecyclerView) holder.itemView).setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // The whole list is one vlayout item; scrolling happens inside it.
        return 1;
    }
}
