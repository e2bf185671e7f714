/*
 * Shows mCount cells from a list of videos, each inflated from cms_recommended_grid_item and
 * filled with cover, name and remarks at bind time. A tap reports the bound VodBean to the
 * optional OnGridItemClickListener.
 */
package cc.fenvatec.adapter.cms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.bean.cms.VodBean;
import cc.fenvatec.util.GlideHelper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.List;

/**
 * Grid of videos, each with cover, name and remarks; a tap goes to the grid callback.
 */
public class CmsRecommendedGridLayoutAdapter extends DelegateAdapter.Adapter {
    public interface OnGridItemClickListener {
        void onGridItemClick(VodBean item);
    }

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private List<VodBean> mList;
    /**
     * This is the item count reported to vlayout; bind reads mList.get(position) for each position
     * below it, so it should not exceed the list size.
     */
    private int mCount;
    /**
     * Optional; it is looked up at tap time, so it can be set after binding.
     */
    private OnGridItemClickListener gridCallback;

    public CmsRecommendedGridLayoutAdapter(Context context, LayoutHelper layoutHelper, List<VodBean> list, int count, int type) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mList = list;
        this.mCount = count;
    }

    public void setGridCallback(OnGridItemClickListener gridCallback) {
        this.gridCallback = gridCallback;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cms_recommended_grid_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click listener is replaced on every bind, so a recycled cell always reports the
        // video it currently shows.
        VodBean item = mList.get(position);
        // Views are looked up by id on each bind because the holder caches nothing.
        GlideHelper.loadHomeImage(mContext, item.getVodPic(), (ImageView) holder.itemView.findViewById(R.id.iv_vod_pic));
        ((TextView) holder.itemView.findViewById(R.id.tv_vod_name)).setText(item.getVodName());
        ((TextView) holder.itemView.findViewById(R.id.tv_vod_remarks)).setText(item.getVod_remarks());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gridCallback != null) {
                    gridCallback.onGridItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // mCount, not the list size, decides how many cells appear; for example, a count of 6 over
        // a list of 10 shows the first 6.
        return mCount;
    }
}
