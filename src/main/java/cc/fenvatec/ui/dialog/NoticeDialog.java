/*
 * Shows a notice whose title and text the caller sets after construction. A click on the button
 * first stores true under isNoticeChecked in CacheUtil, then runs the caller's listener. That
 * listener must not be null, and it must close the dialog itself if that is wanted.
 */
package cc.fenvatec.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.fenvatec.R;
import cc.fenvatec.util.CacheUtil;

/**
 * 公告弹窗：点「我知道了」后记为已读，同一公告不再弹出
 */
public class NoticeDialog extends Dialog {
    private final TextView tvTitle;
    private final TextView tvContent;
    private final Button btnOk;

    public NoticeDialog(Context context) {
        super(context);
        setContentView(R.layout.main_dialog);
        tvTitle = findViewById(R.id.tv_dialog_title);
        tvContent = findViewById(R.id.tv_dialog_content);
        btnOk = findViewById(R.id.btn_dialog_ok);
        btnOk.setText("我知道了");
    }

    public void setNoticeTitle(String title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setOnUpGredeCLick(View.OnClickListener listener) {
        btnOk.setOnClickListener(v -> {
            // The flag is stored before the listener runs, so it is set even if the listener
            // throws.
            CacheUtil.putBoolean("isNoticeChecked", true);
            listener.onClick(v);
        });
    }
}
