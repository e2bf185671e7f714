/*
 * Runs when the report dialog is confirmed, and asks the list adapter to report the comment held
 * by the click listener that opened it.
 */
package cc.fenvatec.adapter.cms;

import com.lxj.xpopup.interfaces.OnConfirmListener;

class ReviewTipOffConfirmListener implements OnConfirmListener {

    final ReviewTipOffClickListener clickListener;

    ReviewTipOffConfirmListener(ReviewTipOffClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public void onConfirm() {
        clickListener.adapter.commentTipOff(clickListener.comment.getComment_id());
    }
}
