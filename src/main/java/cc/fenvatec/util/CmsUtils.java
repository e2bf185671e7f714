/*
 * Reports whether cached CMS user info marks the user as VIP.
 */
package cc.fenvatec.util;

import cc.fenvatec.app.App;

public class CmsUtils {

    // 已登录且是会员
    public static boolean isVip() {
        // Any missing link in the chain gives false, so logged-out users are never VIP.
        return App.getCmsUserInfo() != null && App.getCmsUserInfo().user != null && App.getCmsUserInfo().user.isIs_vip();
    }
}
