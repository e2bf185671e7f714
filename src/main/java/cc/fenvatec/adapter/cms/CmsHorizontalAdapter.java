package cc.fenvatec.adapter.cms;

import android.content.Context;

import cc.fenvatec.bean.cms.VodBean;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.List;

/**
 * Horizontal video list of the home page: the same row as CmsHorizontalThumBnailAdapter.
 */
public class CmsHorizontalAdapter extends CmsHorizontalThumBnailAdapter {

    /**
     * Uses the parent's default poster layout, cms_video_item_h.
     */
    public CmsHorizontalAdapter(Context context, LayoutHelper layoutHelper, List<VodBean> list) {
        super(context, layoutHelper, list);
    }
}
