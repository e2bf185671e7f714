// Stand-in for the Lelink (hpplay) source SDK's lib.sdk.source.core.log.ErrLog (not served here), over android.util.Log;
// the SDK's other log names (app.log.LogHelper, SourceLog, ...) extend it.
package lib.sdk.source.core.log;

import android.util.Log;

public class ErrLog {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void logError(String tag, Exception e) {
        error(tag, e);
    }
}
