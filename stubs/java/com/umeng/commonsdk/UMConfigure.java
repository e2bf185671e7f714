// Stands in for the Umeng analytics SDK (com.umeng.commonsdk.UMConfigure), which no registry
// serves: analytics are not collected, so every call does nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
