/*
 * Binds each invite log into an item_text_row with the invited user's name and a formatted time.
 */
package cc.fenvatec.adapter.cms;

import androidx.annotation.Nullable;

import cc.fenvatec.R;
import cc.fenvatec.bean.cms.CmsUserInviteLogs;
import cc.fenvatec.util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One invited user: name and when they joined.
 */
public class CmsUserInviteLogAdapter extends BaseQuickAdapter<CmsUserInviteLogs.CmsUserInviteLog, BaseViewHolder> {

    public CmsUserInviteLogAdapter(@Nullable List<CmsUserInviteLogs.CmsUserInviteLog> data) {
        super(R.layout.item_text_row, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CmsUserInviteLogs.CmsUserInviteLog item) {
        helper.setText(R.id.tv_title, item.getUser_name());
        // The time is multiplied by 1000 (for example, 1234 becomes "1234000") and passed as a
        // string to DateUtils.formatDate; the long literal keeps the product from overflowing int.
        helper.setText(R.id.tv_time, DateUtils.formatDate(item.getLog_time() * 1000L + ""));
    }
}
