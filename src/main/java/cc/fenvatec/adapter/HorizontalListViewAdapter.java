/*
 * Binds each PlayUrl episode into an item_video_url cell that shows the episode name.
 */
package cc.fenvatec.adapter;

import cc.fenvatec.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Episodes of the current source in a row; the selected one is highlighted.
 */
public class HorizontalListViewAdapter extends BaseQuickAdapter<StickyTitleAdapter.VodDetail.PlayUrl, BaseViewHolder> {

    public HorizontalListViewAdapter(List<StickyTitleAdapter.VodDetail.PlayUrl> data) {
        super(R.layout.item_video_url, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StickyTitleAdapter.VodDetail.PlayUrl item) {
        helper.setText(R.id.tv_url_name, item.getName());
        // The isSelect flag is read at every bind, so whoever moves the selection must update the
        // flag and notify the adapter.
        helper.getView(R.id.tv_url_name).setSelected(item.isSelect);
    }
}
