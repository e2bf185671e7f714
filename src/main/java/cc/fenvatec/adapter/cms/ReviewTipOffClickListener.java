package cc.fenvatec.adapter.cms;

import android.view.View;

import cc.fenvatec.adapter.StickyTitleAdapter;

import com.lxj.xpopup.XPopup;

/**
 * Confirmation step for reporting a comment in the list section. The prompt shows the user
 * name and the comment content.
 */
class ReviewTipOffClickListener implements View.OnClickListener{

    final ReviewnfoListLayoutAdapter adapter;
    final StickyTitleAdapter.VodDetail.CommentItem comment;


    ReviewTipOffClickListener(ReviewnfoListLayoutAdapter adapter, StickyTitleAdapter.VodDetail.CommentItem comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        String xx = "确定举报"+comment.getUser_name()+":"+comment.getComment_content()+"？";
        XPopup.Builder builder = new XPopup.Builder(adapter.mContext);
        // Same dialog setup as the child adapter: builder flag, then a two-button confirm that is
        // not dismissed on outside touch by this call.
        builder.isDestroyOnDismiss(true);
        builder.asConfirm("提示",xx,"取消", "确定", new ReviewTipOffConfirmListener(this),null, false)
                .show();
    }
}
