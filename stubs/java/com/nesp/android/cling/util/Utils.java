// Stand-in for the nesp cling wrapper's com.nesp.android.cling.util.Utils (not served here).
package com.nesp.android.cling.util;

public class Utils {
    public static boolean isNull(Object obj) {
        return obj == null;
    }
}
