// Stands in for XPopup (com.lxj.xpopup.impl.LoadingPopupView), which no registry serves: a spinner
// with a title.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    private final TextView title;

    public LoadingPopupView(Context context) {
        super(context);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        title = new TextView(context);
        title.setPadding(pad, 0, 0, 0);
        box.addView(title);
        addView(box);
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title.setText(title);
        return this;
    }
}
