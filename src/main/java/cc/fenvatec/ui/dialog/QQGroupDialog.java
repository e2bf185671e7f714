/*
 * Shows the qq_qun value of the home config in main_dialog, with a button that only dismisses. The
 * value is read once in the constructor, so later config changes do not show in a dialog already
 * built.
 */
package cc.fenvatec.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import cc.fenvatec.R;
import cc.fenvatec.app.App;

/**
 * 官方QQ群号（首页配置 qq_qun）
 */
public class QQGroupDialog extends Dialog {

    public QQGroupDialog(Context context) {
        super(context);
        setContentView(R.layout.main_dialog);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText("官方QQ群");
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(App.getHomeConfig().getConfig().getQq_qun());
        Button btnOk = findViewById(R.id.btn_dialog_ok);
        btnOk.setText("确定");
        btnOk.setOnClickListener(v -> dismiss());
    }
}
