/*
 * Binds each PlayUrl episode into the same item_video_url cell as the episode row, with name text
 * and a selected state.
 */
package cc.fenvatec.adapter;

import cc.fenvatec.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Episode grid of the "all episodes" popup; the selected one is highlighted.
 */
public class PopHorizontalListViewAdapter extends BaseQuickAdapter<StickyTitleAdapter.VodDetail.PlayUrl, BaseViewHolder> {

    public PopHorizontalListViewAdapter(List<StickyTitleAdapter.VodDetail.PlayUrl> data) {
        super(R.layout.item_video_url, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StickyTitleAdapter.VodDetail.PlayUrl item) {
        helper.setText(R.id.tv_url_name, item.getName());
        // Selection follows item.isSelect at bind time; after changing that flag the caller must
        // notify the adapter for the highlight to move.
        helper.getView(R.id.tv_url_name).setSelected(item.isSelect);
    }
}
