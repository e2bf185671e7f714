/*
 * Shows a plain list of comment rows and lets each row report its comment. convert fills a row and
 * gives its report icon a TipOffClickListener. That listener opens a confirm dialog whose confirm
 * button, through TipOffConfirmListener, calls commentTipOff on this adapter, which sends the
 * request and shows a toast with the outcome.
 */
package cc.fenvatec.adapter.cms;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.fenvatec.R;
import cc.fenvatec.adapter.StickyTitleAdapter;
import cc.fenvatec.app.BaseApplication;
import cc.fenvatec.bean.cms.CmsUserInviteLogs;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;
import cc.fenvatec.util.GlideHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.FailureListener;

import java.util.HashMap;
import java.util.List;

public class ReviewnfoChildAdapter extends BaseQuickAdapter<StickyTitleAdapter.VodDetail.CommentItem, BaseViewHolder> {

    public ReviewnfoChildAdapter(@Nullable List<StickyTitleAdapter.VodDetail.CommentItem> data) {
        super(R.layout.item_reviewnfo, data);
    }

    /**
     * Sends the comment id as the only request parameter. A successful result shows a success
     * toast, an unsuccessful one shows the server's msg, and a failure or error shows a failure
     * toast.
     */
    public void commentTipOff(long comment_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("comment_id", comment_id);
        QJHttpMethod.commentTipOff(params, new IHttpCallBack<QJHttpResult<CmsUserInviteLogs>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInviteLogs> result) {
                if (result.isSuccessful()) {
                    BaseApplication.showToast("举报成功");
                } else {
                    BaseApplication.showToast("" + result.msg);
                }
            }
        }, new FailureListener() {
            @Override
            public void onFailure() {
                BaseApplication.showToast("举报失败");
            }
        }, new ErrorListener() {
            @Override
            public void onError(int statusCode, String responseString) {
                BaseApplication.showToast("举报失败");
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, final StickyTitleAdapter.VodDetail.CommentItem item) {
        ImageView iv_pic = helper.getView(R.id.iv_reviewnfoti_pic);
        ImageView jb = helper.getView(R.id.iv_jb);

        // A null or empty avatar falls back to the bundled placeholder image, so a recycled row
        // never keeps another user's picture.
        if (item.getUser_avatar()!=null&&!item.getUser_avatar().equals("")){
            GlideHelper.loadQrCodeImage(mContext,item.getUser_avatar(),iv_pic);
        }else{
            GlideHelper.loadResImage(mContext,R.mipmap.icon_qw,iv_pic);
        }
        helper.setText(R.id.tv_reviewnfoti_user_name, item.getComment_name());
        TextView user_name = helper.getView(R.id.tv_reviewnfoti_user_name);
        // Both branches set selection and color, since a recycled row would otherwise keep the VIP
        // styling of the comment it last showed.
        if (item.isUser_is_vip()){
            user_name.setSelected(true);
            user_name.setTextColor(Color.RED);
        }else{
            user_name.setSelected(false);
            user_name.setTextColor(Color.BLACK);
        }
        helper.setText(R.id.tv_reviewnfoti_time, item.getCreate_time());
        helper.setText(R.id.tv_reviewnfoti_content, item.getComment_content());

        // Rows in this list never show the reply card.
        helper.getView(R.id.cv_child_user).setVisibility(View.GONE);

        // A new listener is attached on each bind, so the icon reports the comment now shown and
        // not the one the row was first bound to.
        jb.setOnClickListener(new TipOffClickListener(this,item));
    }

    /**
     * Asks for confirmation before reporting a comment.
     */
    static class TipOffClickListener implements View.OnClickListener{

        final ReviewnfoChildAdapter adapter;
        final StickyTitleAdapter.VodDetail.CommentItem comment;


        TipOffClickListener(ReviewnfoChildAdapter adapter, StickyTitleAdapter.VodDetail.CommentItem comment) {
            this.adapter = adapter;
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            // The prompt names the comment's author and quotes its content; the dialog is
            // destroyed on dismiss and is built anew on each click.
            String xx = "确定举报"+comment.getComment_name()+":"+comment.getComment_content()+"？";
            XPopup.Builder builder = new XPopup.Builder(adapter.mContext);
            builder.isDestroyOnDismiss(true);
            builder.asConfirm("提示",xx,"取消", "确定", new TipOffConfirmListener(this),null, false)
                    .show();
        }
    }

}
