package cc.fenvatec.ads.sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the CSJ SDK and hands out its ad manager; the show methods of CsjAdService get every
 * TTAdNative from here. Started once, from App.onCreate through AdService.initSdk.
 */
public final class AdSdkManager {

  public static TTAdManager getAdManager() {
    return TTAdSdk.getAdManager();
  }

  public static void init(Context context) {
    // The application context is passed so the SDK never holds on to an Activity that may be
    // destroyed.
    TTAdSdk.init(context.getApplicationContext());
  }

  public static void start(Context context) {
    TTAdSdk.start();
  }
}
