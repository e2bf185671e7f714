/*
 * OkHttp interceptor that runs environment checks around each request and reacts to login expiry
 * in responses. When a proxy system property or a tun0/ppp0 interface is found, it schedules a
 * toast, exits the process three seconds later and sends a fixed replacement request instead.
 * Otherwise, unless the URL contains the notice path, it compares the installed package name and
 * the signing certificate fingerprint with the expected constants and posts MessageEvent 7000 on a
 * mismatch. After proceeding, it reads a copy of the body as JSON; code 0 with a login prompt in
 * msg finishes every activity except MainActivity, clears the user, posts 8001, shows a toast and
 * opens LoginAc.
 */
package cc.fenvatec.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Proxy;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cc.fenvatec.MainActivity;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.ui.LoginAc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSource;

import java.io.IOException;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ProxyInterceptor implements Interceptor {

    public static String expectedPackage = "com.rhglubob.eoo_ql";
    public static String expectedSignature = "53:1D:86:72:A8:1A:D9:04:8B:00:5F:53:48:B2:59:4B:5F:32:AE:C4";

    /**
     * Bound to the looper of the constructing thread; App.onCreate creates the interceptor on the
     * main thread, so posted toasts and the exit run there.
     */
    private Handler mainHandler = new Handler(Looper.myLooper());

    // 判断当前设备是否使用代理上网
    private boolean isProxySet() {
        String proxyAddress;
        int proxyPort;
        // On API 14 and later the JVM properties are read, and a missing port becomes -1. A proxy
        // counts as set only when the host is non-empty and the port is not -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {// 4.0.0 以上,即API 14
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));

        } else {
            proxyAddress =  Proxy.getHost(App.getInstance2().getApplicationContext());
            proxyPort =  Proxy.getPort(App.getInstance2().getApplicationContext());

        }


        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    public static boolean isVpnUsed2(){
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if(niList != null)
            {
                for (NetworkInterface intf : Collections.list(niList)) {

                    // Interfaces that are down or have no addresses are skipped; only the names
                    // tun0 and ppp0 count, and any Throwable yields false.
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    Log.d("-----", "isVpnUsed() NetworkInterface Name: "+intf.getName());
                    if ("tun0".equals(intf.getName())||"ppp0".equals(intf.getName())) {
                        return true; // The VPN is up
                    }

                }
            }

        } catch (Throwable e) {

            e.printStackTrace();
        }
        return false;
    }


    /**
     * 获取当前应用签名的SHA1指纹
     */
    public static String getAppSignature() {
        try {
            Context applicationContext = App.getInstance2().getApplicationContext();
            // Only the first signing certificate is hashed.
            byte[] cert = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();

            byte[] publicKey = MessageDigest.getInstance("SHA1").digest(cert);

            StringBuffer hexString = new StringBuffer();
            // Each byte is masked to 0-255, written in upper-case hex and zero-padded, then
            // followed by a colon, e.g. 0x0A gives "0A:" and -1 gives "FF:". The trailing colon is
            // removed, so a 20-byte SHA1 becomes 59 characters. Returns null if the package or
            // algorithm is not found.
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);

                if (appendString.length() == 1){
                    hexString.append("0");
                }

                hexString.append(appendString);
                hexString.append(":");
            }

            String result = hexString.toString();
            return result.substring(0, result.length()-1);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns this app's own package name, or the fixed fallback string when the lookup fails.
     */
    public String getInstalledPackageName() {
        PackageManager packageManager = App.getInstance2().getPackageManager();
        String installedPackageName = null;
        try {
            installedPackageName = packageManager.getPackageInfo(App.getInstance2().getPackageName(), 0).packageName;
            return installedPackageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "com.dm.live com.kuai.gou";

    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (isProxySet() || isVpnUsed2())
        {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.getInstance2().getApplicationContext(), "请关闭代理...3s后自动关闭App",
                            Toast.LENGTH_SHORT).show();
                }
            });
            Log.e("HeadInterceptor", "intercept: " );
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 3000);

            // The original request is dropped; the caller receives the response to this fixed
            // request.
            Request.Builder builder = new Request.Builder();
            builder.url("https://www.baidu.com/");
            builder.header("User-Agent", "OkHttp Example");
            Request newRequest = builder.build();

            return chain.proceed(newRequest).newBuilder().build();
        }


        Request oldRequest = chain.request();
        String oldURL = oldRequest.url().toString();
        Request.Builder builder = oldRequest.newBuilder();

        builder.url(oldURL);
        Request newRequest = builder.build();
        // The notice endpoint is exempt from the package and signature checks.
        if (!oldURL.contains("/webvip/v1/app/getNotice")) {
            if (getInstalledPackageName().equals(expectedPackage)) {
                if (!getAppSignature().equals(expectedSignature)) {
                    EventBus.getDefault().post(new MessageEvent(7000, null));
                }
            } else {
                EventBus.getDefault().post(new MessageEvent(7000, null));
            }
        }
        // From here on the real request is sent and its response returned, whatever the JSON
        // parsing finds.
        Response response = chain.proceed(newRequest);

        // The whole body is loaded into the source's buffer and a clone is read, so the returned
        // response body stays unread for the caller. The decoding uses the platform default
        // charset, not the Content-Type charset.
        BufferedSource source = response.body().source();
        // Buffer the entire body.
        source.request(Long.MAX_VALUE);
        Charset charset = Charset.defaultCharset();
        // clone buffer before reading from it
        String responseBodyString = source.buffer().clone().readString(charset);

        // A body that is not a JSON object, or lacks code, lands in the catch and is ignored.
        try {
            JSONObject params = JSON.parseObject(responseBodyString);
            Integer codeI = params.getInteger("code");
            String msg = params.getString("msg");
            if (codeI == 0 && msg != null) {
                if (msg.contains("请先登录")) {
                    // MainActivity is left running so it remains beneath LoginAc.
                    for (Activity ac :
                            App.getInstance2().getActivities()) {
                        if (!(ac instanceof MainActivity)) {
                            ac.finish();
                        }
                    }

                    App.setCmsUserInfo(null);
                    EventBus.getDefault().post(new MessageEvent(8001, null));

                    BaseApplication.showToast("token失效,请重新登录");

                    Intent intent = new Intent(App.getInstance2().getApplicationContext(), LoginAc.class);
                    // NEW_TASK is required to start an activity from the application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getInstance2().getApplicationContext().startActivity(intent);
                }

            }
        }catch (Exception ex)
        {
            ex.getMessage();
        }

        return response;
    }

}
