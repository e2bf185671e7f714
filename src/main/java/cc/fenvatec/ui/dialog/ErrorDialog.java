/*
 * Shows a fixed version-unavailable message in main_dialog. The button does nothing until a caller
 * passes a listener to setOnUpGredeCLick, which replaces any earlier listener. The button never
 * dismisses the dialog by itself.
 */
package cc.fenvatec.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.fenvatec.R;

/**
 * 当前版本不可用：引导下载新版本
 */
public class ErrorDialog extends Dialog {
    private final Button btnOk;

    public ErrorDialog(Context context) {
        super(context);
        setContentView(R.layout.main_dialog);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText("提示");
        ((TextView) findViewById(R.id.tv_dialog_content)).setText("当前版本不可用，请下载最新版本");
        btnOk = findViewById(R.id.btn_dialog_ok);
        btnOk.setText("去下载");
    }

    public void setOnUpGredeCLick(View.OnClickListener listener) {
        btnOk.setOnClickListener(listener);
    }
}
