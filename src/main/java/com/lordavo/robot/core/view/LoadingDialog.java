/*
 * A non-dismissable-by-outside-tap dialog showing a spinner and a message, used by AppLoader.
 */
package com.lordavo.robot.core.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cc.fenvatec.R;

/**
 * A spinner with one line of text; tapping outside does not close it.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.core_dialog_loading);
        // Only outside taps are blocked; the back key can still cancel.
        setCanceledOnTouchOutside(false);
        // Must follow setContentView, or the view is not found.
        messageView = findViewById(R.id.tv_loading_msg);
    }

    public void showLoading(String message) {
        messageView.setText(message);
        // Calling again on a shown dialog only replaces the text.
        if (!isShowing()) {
            show();
        }
    }

    public boolean isLoadingShown() {
        return isShowing();
    }
}
