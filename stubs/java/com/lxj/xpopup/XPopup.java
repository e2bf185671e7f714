// Stands in for XPopup (com.lxj.xpopup.XPopup), which no registry serves: the builder that sets a
// popup's options and makes the custom, confirm and loading popups.
package com.lxj.xpopup;

import android.content.Context;
import android.widget.TextView;

import cc.fenvatec.R;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class XPopup {

    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder autoOpenSoftInput(Boolean autoOpenSoftInput) {
            popupInfo.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        public Builder dismissOnBackPressed(Boolean dismissOnBackPressed) {
            popupInfo.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        /** Popups here are always torn down (onDestroy) when they close. */
        public Builder isDestroyOnDismiss(boolean isDestroyOnDismiss) {
            // Drops the argument; in XPopup the default is false and only true destroys the popup
            // on dismiss.
            return this;
        }

        public Builder navigationBarColor(int navigationBarColor) {
            popupInfo.navigationBarColor = navigationBarColor;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public LoadingPopupView asLoading() {
            return (LoadingPopupView) asCustom(new LoadingPopupView(context));
        }

        /** Title, content, and a cancel and a confirm button; either button closes the popup. */
        public BasePopupView asConfirm(final CharSequence title, final CharSequence content, final CharSequence cancelBtnText,
                                       final CharSequence confirmBtnText, final OnConfirmListener confirmListener,
                                       final OnCancelListener cancelListener, final boolean isHideCancel) {
            return asCustom(new CenterPopupView(context) {
                @Override
                protected int getImplLayoutId() {
                    return R.layout.xpopup_confirm;
                }

                @Override
                protected void onCreate() {
                    ((TextView) findViewById(R.id.xpopup_title)).setText(title);
                    ((TextView) findViewById(R.id.xpopup_content)).setText(content);
                    TextView cancel = findViewById(R.id.xpopup_cancel);
                    cancel.setText(cancelBtnText);
                    cancel.setVisibility(isHideCancel ? GONE : VISIBLE);
                    cancel.setOnClickListener(v -> {
                        if (cancelListener != null) cancelListener.onCancel();
                        dismiss();
                    });
                    TextView confirm = findViewById(R.id.xpopup_confirm);
                    confirm.setText(confirmBtnText);
                    confirm.setOnClickListener(v -> {
                        if (confirmListener != null) confirmListener.onConfirm();
                        dismiss();
                    });
                }
            });
        }
    }
}
