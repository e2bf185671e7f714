/*
 * Builds an overlay window sized from the screen width. Nothing is shown until addToWindow, and
 * removeFromWindow takes the view off the screen again.
 */
package cc.fenvatec.ui.video.ui.wig;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Floating window over other apps (needs SYSTEM_ALERT_WINDOW) holding the pip player, placed at
 * x, y from the top left, half the screen wide at 16:9.
 */
public class FloatView extends FrameLayout {
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;

    public FloatView(Context context, int x, int y) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // Android O and later require TYPE_APPLICATION_OVERLAY for overlay windows; older releases
        // use TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key events, including the back key, keep going to the app underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = context.getResources().getDisplayMetrics().widthPixels / 2;
        // Integer maths: a screen 1080 px wide gives width 540 and height 540*9/16 = 303.
        params.height = params.width * 9 / 16;
        params.x = x;
        params.y = y;
    }

    public void addToWindow() {
        // Adding a view that is already in the window manager throws, so calls must alternate with
        // removeFromWindow.
        windowManager.addView(this, params);
    }

    public void removeFromWindow() {
        // Removes synchronously, so the view is detached by the time this returns.
        windowManager.removeViewImmediate(this);
    }
}
