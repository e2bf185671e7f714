package cc.fenvatec.adapter.cms;

import androidx.annotation.Nullable;

import cc.fenvatec.R;
import cc.fenvatec.bean.cms.CmsUserPointsLog;
import cc.fenvatec.util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One row of the points log: what it was for, when, and the points it added or spent.
 */
public class CmsUserPointsAdapter extends BaseQuickAdapter<CmsUserPointsLog.Ulogs, BaseViewHolder> {

    public CmsUserPointsAdapter(@Nullable List<CmsUserPointsLog.Ulogs> data) {
        super(R.layout.item_text_row, data);
    }

    /**
     * Points are shown as stored with a " 积分" suffix. The time is converted as in the invite log:
     * seconds times 1000, passed as text, so 60 becomes "60000".
     */
    @Override
    protected void convert(BaseViewHolder helper, CmsUserPointsLog.Ulogs item) {
        helper.setText(R.id.tv_title, item.getRemarks());
        helper.setText(R.id.tv_content, item.getPoints() + " 积分");
        helper.setText(R.id.tv_time, DateUtils.formatDate(item.getLog_time() * 1000L + ""));
    }
}
