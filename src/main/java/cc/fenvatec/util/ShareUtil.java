/*
 * Opens the share chooser with the app name as text.
 */
package cc.fenvatec.util;

import android.content.Context;

public class ShareUtil {

    // 分享本应用；第一个参数调用方总是传 null
    public static void share(Object content, Context context) {
        // The content argument is never read.
        AdUtils.showShareDialog(context, AdUtils.getAppName());
    }
}
