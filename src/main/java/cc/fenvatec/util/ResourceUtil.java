/*
 * Supplies one fixed drawable id for callers.
 */
package cc.fenvatec.util;

import cc.fenvatec.R;

public class ResourceUtil {

    // 侧边栏背景图
    public static int getBackgroundResource() {
        return R.drawable.core_drawer_bg;
    }
}
