// Stands in for jeffmony VideoDownloader (com.jeffmony.downloader.utils.LogUtils), which no
// registry serves: warnings go to android.util.Log.
package com.jeffmony.downloader.utils;

import android.util.Log;

public class LogUtils {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
