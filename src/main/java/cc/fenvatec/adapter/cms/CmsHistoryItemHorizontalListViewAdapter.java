/*
 * Binds each CmsVodInfo into an item_history_horizontal cell: the cover loaded through
 * GlideHelper, the video name, and the remark text.
 */
package cc.fenvatec.adapter.cms;

import androidx.annotation.Nullable;

import cc.fenvatec.R;
import cc.fenvatec.bean.cms.CmsVodInfo;
import cc.fenvatec.util.GlideHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One watched video of the local history: cover, name and where it was left.
 */
public class CmsHistoryItemHorizontalListViewAdapter extends BaseQuickAdapter<CmsVodInfo, BaseViewHolder> {

    public CmsHistoryItemHorizontalListViewAdapter(@Nullable List<CmsVodInfo> data) {
        super(R.layout.item_history_horizontal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CmsVodInfo item) {
        // Uses GlideHelper.loadHomeImage, the same loader as the home video cells, with the
        // context inherited from BaseQuickAdapter.
        GlideHelper.loadHomeImage(mContext, item.getVodPic(), helper.getView(R.id.iv_pic));
        helper.setText(R.id.tv_name, item.getVodName());
        helper.setText(R.id.tv_remark, item.getRemark());
    }
}
