/*
 * Builds a share message from the app name and the download address in the home config, then hands
 * it to the system share chooser; getShareUrl reads the config's update section.
 */
package cc.fenvatec.util;

import android.content.Context;
import android.content.Intent;

import cc.fenvatec.app.App;

public class AdUtils {

    public static String getAppName() {
        return App.getInstance2().getAppName();
    }

    // 分享地址：首页配置里的浏览器下载地址，没有则为 null
    public static String getShareUrl() {
        // Either a missing home config or a missing update section gives null, which
        // showShareDialog treats as having no address.
        if (App.getHomeConfig() == null || App.getHomeConfig().getUpdate() == null) {
            return null;
        }
        return App.getHomeConfig().getUpdate().getBrowser_download_url();
    }

    public static void showShareDialog(Context context, String title) {
        String url = getShareUrl();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // With title "X" the text is "X" alone when no address is configured, otherwise "X", one
        // space, then the address.
        intent.putExtra(Intent.EXTRA_TEXT, url == null ? title : title + " " + url);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
