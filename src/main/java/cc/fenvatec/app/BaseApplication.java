/*
 * Base application that publishes itself as a static instance in onCreate, initialises CacheUtil,
 * and shows toasts from any thread through one shared Toast.
 */
package cc.fenvatec.app;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cc.fenvatec.util.CacheUtil;

public class BaseApplication extends Application {

    public static BaseApplication instance;
    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * A single reused Toast: a new message replaces the shown text instead of queueing behind it.
     */
    private static Toast toast;



    public static void showToast(String txt) {
        // A toast needs a looper: a call from a worker thread is handed to the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showToastWithDuration(txt, Toast.LENGTH_SHORT));
            return;
        }
        showToastWithDuration(txt, Toast.LENGTH_SHORT);
    }

    /**
     * duration applies only when the Toast is first created; later calls keep that first duration.
     * Any exception is swallowed.
     */
    private static void showToastWithDuration(String txt, int duration) {
        try {
            if (toast != null) {
                toast.setText(txt);
            } else {
                toast = Toast.makeText(getInstance(), txt, duration);
            }
            toast.show();
        } catch (Exception e) {

        }
    }





    @Override
    public void onCreate() {
        super.onCreate();

        // instance stays null until here, so getInstance before onCreate returns null.
        instance = this;

        CacheUtil.init(this);


    }


}
