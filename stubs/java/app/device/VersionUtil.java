// Stand-in for the Lelink (hpplay) source SDK's app.device.VersionUtil (not served here): "modern" is Android 10 (API 29) and later.
package app.device;

import android.os.Build;

public class VersionUtil {
    public static boolean isModern() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
