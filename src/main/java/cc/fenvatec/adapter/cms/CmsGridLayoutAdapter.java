package cc.fenvatec.adapter.cms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.bean.cms.VodBean;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Grid section of the home page: count video cells; a tap goes to the grid callback.
 */
public class CmsGridLayoutAdapter extends DelegateAdapter.Adapter {
    public interface GridCallback {
        void onGridClick(VodBean vod);
    }

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private List<VodBean> mList;
    private int mCount;
    private GridCallback gridCallback;

    public CmsGridLayoutAdapter(Context context, LayoutHelper layoutHelper, List<VodBean> list, int count, int type) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mList = list;
        this.mCount = count;
    }

    public void setGridCallback(GridCallback gridCallback) {
        this.gridCallback = gridCallback;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cms_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VodBean vod = mList.get(position);
        CmsNewVideoAdapterNew.show((BaseViewHolder) holder, vod);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gridCallback != null) {
                    gridCallback.onGridClick(vod);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCount;
    }
}
