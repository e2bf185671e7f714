package cc.fenvatec.ui.dialog;

import android.content.Context;

/**
 * The app's name for the core loading dialog.
 */
public class LoadingDialog extends com.lordavo.robot.core.view.LoadingDialog {

    /**
     * Adds nothing of its own; all behaviour comes from the core LoadingDialog.
     */
    public LoadingDialog(Context context) {
        super(context);
    }
}
