/*
 * Fills one item_pop_down cell per PlayUrl with the episode name; unlike the other episode
 * adapters, it keeps no selected state.
 */
package cc.fenvatec.adapter;

import cc.fenvatec.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Episode grid of the download sheet: one cell per episode name.
 */
public class PopDownAdapter extends BaseQuickAdapter<StickyTitleAdapter.VodDetail.PlayUrl, BaseViewHolder> {

    public PopDownAdapter(List<StickyTitleAdapter.VodDetail.PlayUrl> data) {
        super(R.layout.item_pop_down, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StickyTitleAdapter.VodDetail.PlayUrl item) {
        // Only the name is bound, so a recycled cell needs nothing else reset.
        helper.setText(R.id.tv_pop_down_name, item.getName());
    }
}
