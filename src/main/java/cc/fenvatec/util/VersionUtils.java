/*
 * Reads the installed version name and shows or hides a view depending on whether the home config
 * names a different version.
 */
package cc.fenvatec.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import cc.fenvatec.app.App;

public class VersionUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives "", which then differs from any configured version name.
            return "";
        }
    }

    // 有新版本（配置的版本名与已安装的不同）时显示提示点
    public static void updateVisibility(Context context, View view) {
        // This is a text inequality, not an ordering. Installed "2.0" with configured "1.0" still
        // counts as an update.
        boolean hasUpdate = App.getHomeConfig() != null && App.getHomeConfig().getUpdate() != null
                && !getVersionName(context).equals(App.getHomeConfig().getUpdate().getVersion_name());
        view.setVisibility(hasUpdate ? View.VISIBLE : View.GONE);
    }
}
