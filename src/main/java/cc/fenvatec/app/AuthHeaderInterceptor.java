/*
 * Adds authentication headers to outgoing OkHttp requests whose last path segment appears in a
 * fixed endpoint list, but only while a CmsUserInfo is cached; every other request is forwarded
 * unchanged. Before that it checks connectivity through ConnectivityManager, and when offline it
 * shows a toast and cancels the call.
 */
package cc.fenvatec.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cc.fenvatec.bean.cms.CmsUserInfo;
import cc.fenvatec.util.CryptoUtil;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuthHeaderInterceptor implements Interceptor {

    /**
     * Matches on the text after the final slash of the path, with the query already removed by
     * getPath: for example, a URL ending in /api/vodDetail?id=1 gives "vodDetail". Matching is
     * exact, so "vodDetail3" is not listed; a URL that cannot be parsed returns false.
     */
    private boolean isApiRequiringAuth(String url) {
        try {
            URL apiUrl = new URL(url);
            String path = apiUrl.getPath();
            String endpoint = path.substring(path.lastIndexOf('/') + 1);

            // The list is rebuilt on every call.
            List<String> apisRequiringAuth = new ArrayList<>();
            apisRequiringAuth.add("init");
            apisRequiringAuth.add("initV119");
            apisRequiringAuth.add("vodDetail");
            apisRequiringAuth.add("vodDetail2");
            apisRequiringAuth.add("userInfo");
            apisRequiringAuth.add("mineInfo");
            apisRequiringAuth.add("modifyPassword");
            apisRequiringAuth.add("modifyUserNickName");
            apisRequiringAuth.add("appAvatarUpload");
            apisRequiringAuth.add("userVipCenter");
            apisRequiringAuth.add("userBuyVip");
            apisRequiringAuth.add("userPointsLogs");
            apisRequiringAuth.add("collectList");
            apisRequiringAuth.add("deleteCollect");
            apisRequiringAuth.add("collect");
            apisRequiringAuth.add("sendDanmu");
            apisRequiringAuth.add("userNoticeType");
            apisRequiringAuth.add("noticeList");
            apisRequiringAuth.add("userNoticeList");
            apisRequiringAuth.add("suggest");
            apisRequiringAuth.add("find");
            apisRequiringAuth.add("requestUpdate");
            apisRequiringAuth.add("sendComment");
            apisRequiringAuth.add("watchRewardAd");
            apisRequiringAuth.add("userCardSale");
            apisRequiringAuth.add("inviteLogs");
            apisRequiringAuth.add("commentTipOff");

            return apisRequiringAuth.contains(endpoint);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only when an active network exists and reports itself both available and connected; a
     * null context gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        boolean networkAvailable = isNetworkAvailable(App.getInstance2().getApplicationContext());
        if (!networkAvailable) {
            BaseApplication.showToast("检查网络是否连接");
            chain.call().cancel();
        }

        Request oldRequest = chain.request();
        String originalUrl = oldRequest.url().toString();

        boolean isApiRequiringAuth = isApiRequiringAuth(originalUrl);
        Request.Builder builder = oldRequest.newBuilder();
        if (isApiRequiringAuth) {

            // No cached user means a listed endpoint is sent without any of these headers.
            if (App.getCmsUserInfo() != null)
            {
                CmsUserInfo.CmsUser user = App.getCmsUserInfo().user;
                try {
                    // Current time in milliseconds as a decimal string, passed through CryptoUtil
                    // and sent as app-api-verify-time.
                    String time = "" + new Date().getTime();
                    String timeSign = CryptoUtil.encrypt(time, "YOUR_SECRET_KEY", "YOUR_SECRET_KEY");
                    builder.addHeader("app-version-code", "100");
                    builder.addHeader("app-ui-mode", "light");
                    builder.addHeader("app-user-device-id", "123456");
                    builder.addHeader("app-user-token", user.getAuth_token());
                    builder.addHeader("app-api-verify-time", timeSign);
                    builder.addHeader("app-api-verify-sign", "rsO8bsGpW7vdAjHqoqjZXA==");
                }catch (Exception ex)
                {
                    BaseApplication.showToast("请求头->加密失败:" + ex.getMessage());
                }
            }
        }

        // The URL is set back to the same string, so only the headers can differ from the original
        // request.
        builder.url(originalUrl);
        Request newRequest = builder.build();

        return chain.proceed(newRequest);
    }

}
