/*
 * Binds each PlaySource into an item_video_url cell, labelled through its nested player info and
 * selected from the item's own flag.
 */
package cc.fenvatec.adapter;

import cc.fenvatec.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Play sources in a row, each labelled with player_info.show; the selected one is highlighted.
 */
public class SourceHorizontalListViewAdapter extends BaseQuickAdapter<StickyTitleAdapter.VodDetail.PlaySource, BaseViewHolder> {

    public SourceHorizontalListViewAdapter(List<StickyTitleAdapter.VodDetail.PlaySource> data) {
        super(R.layout.item_video_url, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StickyTitleAdapter.VodDetail.PlaySource item) {
        // The label is read through getPlayer_info(), so every source in the list needs non-null
        // player info to bind.
        helper.setText(R.id.tv_url_name, item.getPlayer_info().getShow());
        helper.getView(R.id.tv_url_name).setSelected(item.isSelect);
    }
}
