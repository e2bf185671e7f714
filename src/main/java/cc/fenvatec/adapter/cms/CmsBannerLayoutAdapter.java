/*
 * Reuses its parent's one-row horizontal list with the recommended grid cell layout, adds page
 * snapping to that row, and adapts the parent's click callback to a banner callback.
 */
package cc.fenvatec.adapter.cms;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.bean.cms.VodBean;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.List;

/**
 * Banner carousel of the home page: full-width cells that snap one at a time.
 */
public class CmsBannerLayoutAdapter extends CmsHorizontalThumBnailAdapter {
    public interface BannerCallback {
        void onBannerClick(VodBean vod);
    }

    public CmsBannerLayoutAdapter(Context context, LayoutHelper layoutHelper, List<VodBean> list) {
        super(context, layoutHelper, list, R.layout.cms_recommended_grid_item);
    }

    /**
     * Wraps the banner callback in a HorizontalListCallback; calling this again replaces the
     * earlier one, because the parent holds a single callback.
     */
    public void setBannerCallback(final BannerCallback bannerCallback) {
        setHorizontalListCallback(new HorizontalListCallback() {
            @Override
            public void onItemClick(VodBean vod) {
                bannerCallback.onBannerClick(vod);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // The parent's itemView is the row RecyclerView, so the cast holds; attaching at creation
        // rather than at bind gives each row one snap helper.
        new PagerSnapHelper().attachToRecyclerView((RecyclerView) holder.itemView);
        return holder;
    }
}
