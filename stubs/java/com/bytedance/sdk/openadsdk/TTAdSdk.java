// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: an ad network
// with no ad to serve. Every load reports failure through its error callback; only a test's own
// call to deliverBlankAds(true) makes loads deliver a blank ad (and a reward video its reward).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    static final int NO_AD = 20001;
    static final String NO_AD_MSG = "no ad";
    static boolean blankAds;
    private static final TTAdManager MANAGER = new TTAdManager();

    /** Test hook: true makes every later load deliver a blank ad; false restores "no ad". */
    public static void deliverBlankAds(boolean deliver) {
        blankAds = deliver;
    }

    public static void init(Context context) {
    }

    public static void start() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Callbacks arrive later on the main thread, as the SDK's do. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
