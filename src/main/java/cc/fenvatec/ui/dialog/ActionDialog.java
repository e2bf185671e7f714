/*
 * Fills the shared main_dialog layout with a fixed title and a fixed no-activity text. Its only
 * button is a close button that dismisses the dialog.
 */
package cc.fenvatec.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import cc.fenvatec.R;

/**
 * 活动说明弹窗
 */
public class ActionDialog extends Dialog {

    public ActionDialog(Context context) {
        super(context);
        setContentView(R.layout.main_dialog);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText("活动");
        ((TextView) findViewById(R.id.tv_dialog_content)).setText("暂无活动");
        Button btnOk = findViewById(R.id.btn_dialog_ok);
        btnOk.setText("关闭");
        btnOk.setOnClickListener(v -> dismiss());
    }
}
