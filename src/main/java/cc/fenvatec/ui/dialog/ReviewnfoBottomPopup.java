/*
 * Posts the text typed in et_comment for vod through sendComment when the send button is tapped. A
 * non-null commentId changes the hint and adds comment_id, which makes the post a reply. The
 * server's message is shown for every answered request, but the input is cleared and the sheet
 * closed only when the server reports success.
 */
package cc.fenvatec.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import cc.fenvatec.R;
import cc.fenvatec.app.BaseApplication;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.bean.cms.VodBean;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;

import com.lordavo.robot.core.net.callback.ErrorListener;
import com.lordavo.robot.core.net.callback.FailureListener;
import com.lxj.xpopup.core.BottomPopupView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Bottom sheet for writing a comment on the video, or a reply when built with a comment id; a
 * sent comment closes the sheet and posts 8014 so the comment list reloads.
 */
public class ReviewnfoBottomPopup extends BottomPopupView {
    private VodBean vod;
    /**
     * Null for a new comment; otherwise the comment being replied to, with userName shown in the
     * hint.
     */
    private Long commentId;
    private String userName;
    private EditText et_comment;

    public ReviewnfoBottomPopup(@NonNull Context context, VodBean vod) {
        // Comment mode: no target comment and no name.
        this(context, vod, null, null);
    }

    public ReviewnfoBottomPopup(@NonNull Context context, VodBean vod, Long commentId, String userName) {
        super(context);
        this.vod = vod;
        this.commentId = commentId;
        this.userName = userName;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.reviewnfo_bottom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        et_comment = findViewById(R.id.et_comment);
        if (commentId != null) {
            // A userName of X shows the hint "回复 X".
            et_comment.setHint("回复 " + userName);
        }
        findViewById(R.id.tv_send_comment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }

    private void sendComment() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("vod_id", vod.getVod_id());
        params.put("comment", et_comment.getText().toString());
        // comment_id is added only in reply mode, so the same call serves both modes.
        if (commentId != null) {
            params.put("comment_id", commentId);
        }
        QJHttpMethod.sendComment(params, new IHttpCallBack<QJHttpResult<Object>>() {
            @Override
            public void onSuccess(QJHttpResult<Object> result) {
                BaseApplication.showToast(result.msg);
                if (result.isSuccessful()) {
                    // The input is cleared before dismiss, so the sent text is not left if the
                    // same sheet is shown again. On a failed send the text stays in place for
                    // another try.
                    et_comment.setText("");
                    dismiss();
                    EventBus.getDefault().post(new MessageEvent(8014, null));
                }
            }
        }, new FailureListener() {
            @Override
            public void onFailure() {
                BaseApplication.showToast("评论失败");
            }
        }, new ErrorListener() {
            @Override
            public void onError(int code, String msg) {
                BaseApplication.showToast("评论失败");
            }
        });
    }
}
