/*
 * Binds each VodBean into a video cell with its cover (through GlideHelper), name and remarks; the
 * layout defaults to cms_recommended_grid_item, but callers may pass another.
 */
package cc.fenvatec.adapter.cms;

import android.widget.ImageView;

import cc.fenvatec.R;
import cc.fenvatec.bean.cms.VodBean;
import cc.fenvatec.util.GlideHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Video cells (cover, name, remarks) of the category and list grids and the home rows.
 */
public class CmsNewVideoAdapterNew extends BaseQuickAdapter<VodBean, BaseViewHolder> {

    public CmsNewVideoAdapterNew(List<VodBean> data) {
        this(R.layout.cms_recommended_grid_item, data);
    }

    /**
     * Any layout passed here must contain iv_vod_pic, tv_vod_name and tv_vod_remarks, because
     * convert looks up all three.
     */
    public CmsNewVideoAdapterNew(int layoutResId, List<VodBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VodBean item) {
        ImageView pic = helper.getView(R.id.iv_vod_pic);
        GlideHelper.loadHomeImage(pic.getContext(), item.getVodPic(), pic);
        helper.setText(R.id.tv_vod_name, item.getVodName()).setText(R.id.tv_vod_remarks, item.getVod_remarks());
    }
}
