/*
 * Runs when the child list's report dialog is confirmed, asking ReviewnfoChildAdapter to report
 * the comment held by the click listener that opened it.
 */
package cc.fenvatec.adapter.cms;

import com.lxj.xpopup.interfaces.OnConfirmListener;

class TipOffConfirmListener implements OnConfirmListener {

    final ReviewnfoChildAdapter.TipOffClickListener clickListener;

    TipOffConfirmListener(ReviewnfoChildAdapter.TipOffClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public void onConfirm() {
        clickListener.adapter.commentTipOff(clickListener.comment.getComment_id());
    }
}
