// Stand-in for the Lelink (hpplay) source SDK's app.sdk.base.util.DeviceInfo (not served here): ids from Settings.Secure.ANDROID_ID;
// no IMEI is readable without the phone permission.
package app.sdk.base.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPrimaryId(Context context) {
        return getDeviceId(context);
    }

    public static String getImei(Context context) {
        return null;
    }
}
