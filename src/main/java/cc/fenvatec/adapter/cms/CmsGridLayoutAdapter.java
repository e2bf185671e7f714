/*
 * Passes everything to the parent grid and adds a setter that adapts a GridCallback to the
 * parent's click listener.
 */
package cc.fenvatec.adapter.cms;

import android.content.Context;

import cc.fenvatec.bean.cms.VodBean;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.List;

/**
 * Grid section of the home page: the video grid of CmsRecommendedGridLayoutAdapter with the home
 * page's callback.
 */
public class CmsGridLayoutAdapter extends CmsRecommendedGridLayoutAdapter {
    public interface GridCallback {
        void onGridClick(VodBean vod);
    }

    public CmsGridLayoutAdapter(Context context, LayoutHelper layoutHelper, List<VodBean> list, int count, int type) {
        super(context, layoutHelper, list, count, type);
    }

    public void setGridCallback(final GridCallback gridCallback) {
        // This call resolves to the inherited setter because its argument is an
        // OnGridItemClickListener, so it does not recurse into this method.
        setGridCallback(new OnGridItemClickListener() {
            @Override
            public void onGridItemClick(VodBean item) {
                gridCallback.onGridClick(item);
            }
        });
    }
}
