/*
 * Binds each CmsVipGroupList into an item_points card with its name and points price, and marks
 * the whole card selected from the item's flag.
 */
package cc.fenvatec.adapter.cms;

import androidx.annotation.Nullable;

import cc.fenvatec.R;
import cc.fenvatec.bean.cms.CmsUserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One VIP group card: name and points price; the selected card shows the selected look.
 */
public class CmsPointsAdapter extends BaseQuickAdapter<CmsUserInfo.CmsVipGroupList, BaseViewHolder> {

    public CmsPointsAdapter(@Nullable List<CmsUserInfo.CmsVipGroupList> data) {
        super(R.layout.item_points, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CmsUserInfo.CmsVipGroupList item) {
        helper.setText(R.id.tv_name, item.getName());
        // For example, 300 points shows as "300 积分".
        helper.setText(R.id.tv_points, item.getPoints() + " 积分");
        // Selection is set on the whole card at each bind, so a caller that changes isSelect must
        // notify the adapter.
        helper.itemView.setSelected(item.isSelect);
    }
}
