/*
 * Implements AdService on the bytedance openadsdk library. Each show method builds an AdSlot with
 * a fixed code id and gets a TTAdNative from AdSdkManager. It then prepares listeners into
 * instance fields and starts a load. The load callbacks store the returned ad in a field and
 * display it: banner and feed ads go into the container, reward and full-screen ads play in the
 * activity, and a splash ad is shown after it renders. Listener and ad fields are shared per
 * instance and replaced by each new request of the same format, so later callbacks read whatever
 * the latest request left there. The full-screen path keeps its state in static nested listeners
 * instead.
 */
package cc.fenvatec.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cc.fenvatec.app.App;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import cc.fenvatec.ads.sdk.AdSdkManager;
import cc.fenvatec.ads.util.ViewUtils;

import java.util.List;

public class CsjAdService implements AdService {

  /**
   * Static so the static nested loader can reach it; a newer full-screen request overwrites it,
   * and a loader lets go of it once its request has ended.
   */
  private static FullScreenLoadListener fullScreenLoader;
  /**
   * Only the full-screen path uses this field; each showFullScreenVideo call replaces it before
   * loading.
   */
  private TTAdNative adNative;
  /**
   * Each listener field is rebuilt by its prepare method before the matching load starts, so the
   * field is never null when handed to the SDK.
   */
  private TTAdNative.CSJSplashAdListener splashListener;
  private TTAdNative.FeedAdListener feedListener;
  private TTAdNative.NativeExpressAdListener bannerListener;
  /**
   * Read when showBannerAd runs, not when the load started, so a newer showBanner call can swap
   * the listener a pending banner gets.
   */
  private TTNativeExpressAd.ExpressAdInteractionListener bannerInteractionListener;
  private TTAdNative.RewardVideoAdListener rewardListener;
  private TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener;
  private CSJSplashAd splashAd;
  private CSJSplashAd.SplashAdListener splashAdListener;
  /**
   * First ad of the latest banner load; showBannerAd and the dislike handler both read this field.
   */
  private TTNativeExpressAd bannerAd;
  /**
   * Set by both the load and the cached callbacks; showRewardAd plays whatever this holds when the
   * cached callback fires.
   */
  private TTRewardVideoAd rewardAd;
  /**
   * First ad of the latest feed load; the render listener and the dislike handler read this field
   * at call time rather than keeping their own reference.
   */
  private TTFeedAd feedAd;
  private MediationExpressRenderListener feedRenderListener;
  /**
   * Log tag, also used by the static nested listeners below.
   */
  public static String TAG = "JHAdvService";
  /**
   * Reset by each showRewardVideo, so a close before that ad's reward raises an error.
   */
  public boolean rewarded = false;

  @Override
  public void showFullScreenVideo(Context context, ViewGroup container, AdCallback callback) {
    // Uses the application context, not the passed one; the passed context must still be an
    // Activity for the cast below. The container is ignored; the callback, when given, hears the
    // load error or the close.
    adNative = AdSdkManager.getAdManager().createAdNative(App.getInstance2());
    String codeId = "103457971";
    // Must run after adNative is set, since loadFullScreenAd loads through that field.
    loadFullScreenAd(codeId, (Activity) context, callback);
  }

  /**
   * Builds a plain load slot and makes a fresh FullScreenLoadListener both the static current
   * loader and the SDK listener. That listener later caches and shows the ad itself, so nothing
   * here waits for the result.
   */
  private void loadFullScreenAd(String codeId, final Activity activity, AdCallback callback) {
    AdSlot slot =
        new AdSlot.Builder()
            .setCodeId(codeId)
            .setAdLoadType(TTAdLoadType.LOAD)
            .build();

    // Assigned before the load starts, so the listener's identity checks against this field can
    // match when the SDK calls back.
    fullScreenLoader = new FullScreenLoadListener(activity, callback);
    adNative.loadFullScreenVideoAd(slot, fullScreenLoader);
  }


  /**
   * Requests one express banner sized 320 by 150 dp, converted to pixels, and shows it in the
   * container on success. The passed context must be an Activity because of the cast below. The
   * container's context must also be an Activity for the dislike cast in showBannerAd.
   */
  @Override
  public void showBanner(Context context, ViewGroup container, AdCallback callback) {
    AdSlot slot =
        new AdSlot.Builder()
            .setCodeId("103457495")
            .setImageAcceptedSize(ViewUtils.dp2px(context, 320f), ViewUtils.dp2px(context, 150f))
            .build();
    TTAdNative ivManager = AdSdkManager.getAdManager().createAdNative(context);
    // Listeners are built before the load so bannerListener is non-null when passed to the SDK.
    prepareBannerListeners((Activity) context, container, callback);
    ivManager.loadBannerExpressAd(slot, bannerListener);
  }

  /**
   * The load listener captures the container and callback in its closure. The interaction listener
   * is only stored here and attached later in showBannerAd.
   */
  private void prepareBannerListeners(Activity activity, ViewGroup container, AdCallback callback) {
    bannerListener = new TTAdNative.NativeExpressAdListener() {
      @Override
      public void onError(int errCode, String errMsg) {
        Log.d(TAG, "banner load fail: " + "errCode: " + errCode + ", errMsg: " + errMsg);
        // A null callback is allowed on this path; the load error is then only logged.
        if (callback != null) {
          callback.onError("banner load fail: " + "errCode: " + errCode + ", errMsg: " + errMsg);
        }
      }

      @Override
      public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // Only the first ad is kept and shown; a null or empty list is just logged.
        if (ads != null && ads.size() > 0) {
          Log.d(TAG, "banner load success");
          CsjAdService.this.bannerAd = ads.get(0);
          showBannerAd(container);
        } else {
          Log.d(TAG, "banner load success, but list is null");
        }
      }
    };

    bannerInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
      @Override
      public void onAdClicked(View view, int type) {
        Log.d(TAG, "banner clicked");
      }

      @Override
      public void onAdShow(View view, int type) {
        Log.d(TAG, "banner showed");
      }

      @Override
      public void onRenderFail(View view, String msg, int code) {
      }

      @Override
      public void onRenderSuccess(View view, float width, float height) {
      }
    };
  }

  /**
   * Loads a portrait-oriented reward video and plays it once cached. The callback must be non-null
   * because the reward listeners call it without checks. The context must be an Activity for the
   * cast in the cached callback.
   */
  @Override
  public void showRewardVideo(Context context, AdCallback callback) {
    rewarded = false;
    AdSlot slot =
        new AdSlot.Builder().setCodeId("103457496").setOrientation(1).build();
    TTAdNative ivManager = AdSdkManager.getAdManager().createAdNative(context);
    prepareRewardListeners(context, callback);
    // The reward listeners must exist before this load, since the cached callback attaches
    // rewardInteractionListener when it plays.
    ivManager.loadRewardVideoAd(slot, rewardListener);
  }

  /**
   * Play starts from the cached callback, not the load callback, so the video is shown only once
   * cached. The rewarded flag links onRewardArrived and onAdClose to decide whether the caller
   * hears success or failure.
   */
  private void prepareRewardListeners(Context context, AdCallback callback) {
    rewardListener = new TTAdNative.RewardVideoAdListener() {
      @Override
      public void onError(int code, String message) {
        Log.i(TAG, "reward load fail: " + "errCode: " + code + ", errMsg: " + message);
        callback.onError("reward load fail: " + "errCode: " + code + ", errMsg: " + message);
      }

      @Override
      public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        Log.i(TAG, "reward load success");
        // Stored but not shown; the cached callback later replaces it with the cached ad and
        // starts play.
        rewardAd = ad;
      }

      @Override
      public void onRewardVideoCached() {
        Log.i(TAG, "reward cached success");
      }

      @Override
      public void onRewardVideoCached(TTRewardVideoAd ad) {
        Log.i(TAG, "reward cached success 2");
        rewardAd = ad;
        // Throws ClassCastException if the context given to showRewardVideo is not an Activity.
        showRewardAd((Activity) context);
      }
    };

    rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
      @Override
      public void onAdClose() {
        // Example: a valid reward arrives first, so rewarded becomes true and onAdClose was
        // already sent, and this close adds nothing. If the user closes before any valid reward,
        // rewarded is still false and the caller gets onError instead. Between these two paths the
        // caller hears exactly one outcome.
        if (!rewarded) {
          callback.onError("onRewardedVideoAdPlayFailed:关闭广告");
        }
        Log.i(TAG, "reward close");
      }

      @Override
      public void onAdShow() {
        Log.i(TAG, "reward show");
      }

      @Override
      public void onAdVideoBarClick() {
        Log.i(TAG, "reward click");
      }

      @Override
      public void onRewardArrived(boolean rewardValid, int rewardType, Bundle extraInfo) {
        Log.i(TAG, "reward onRewardArrived");
        // An invalid reward is not granted; the close then reports the error.
        if (rewardValid) {
          rewarded = true;
          // Here onAdClose signals the granted reward, not the ad's close, which comes later
          // through the interaction onAdClose above.
          callback.onAdClose();
        }
      }

      @Override
      public void onSkippedVideo() {
        Log.i(TAG, "reward onSkippedVideo");
      }

      @Override
      public void onVideoComplete() {
        Log.i(TAG, "reward onVideoComplete");
      }

      @Override
      public void onVideoError() {
        Log.i(TAG, "reward onVideoError");
        callback.onError("onVideoError");
      }

      @Override
      public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        Log.i(TAG, "reward onRewardVerify");
      }
    };
  }

  /**
   * Asks for a splash ad sized to the full screen, with a load timeout value of 3500 passed to
   * loadSplashAd. It shows the ad in the container once it renders. The callback hears a load
   * failure, a render failure or the close, and is not null-checked on any of these paths.
   */
  @Override
  public void showSplash(Activity activity, ViewGroup container, AdCallback callback) {
    AdSlot slot =
        new AdSlot.Builder()
            .setCodeId("103458137")
            .setImageAcceptedSize(ViewUtils.getScreenWidth(activity), ViewUtils.getScreenHeight(activity))
            .build();

    TTAdNative ivManager = AdSdkManager.getAdManager().createAdNative(activity);
    // Both splash listeners are built before the load, so splashAdListener exists when the render
    // callback attaches it.
    prepareSplashListeners(activity, container, callback);
    ivManager.loadSplashAd(slot, splashListener, 3500);
  }

  private void prepareSplashListeners(Activity activity, ViewGroup container, AdCallback callback) {
    splashListener = new TTAdNative.CSJSplashAdListener() {
      // Nothing happens on load success; display waits for onSplashRenderSuccess.
      @Override
      public void onSplashLoadSuccess(CSJSplashAd ad) {
      }

      @Override
      public void onSplashLoadFail(CSJAdError error) {
        callback.onError("splash load fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
        Log.d(TAG, "splash load fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
      }

      @Override
      public void onSplashRenderSuccess(CSJSplashAd ad) {
        Log.d(TAG, "splash render success");
        splashAd = ad;
        // Attached before the view goes into the container, so the show, click and close events
        // reach splashAdListener.
        ad.setSplashAdListener(splashAdListener);
        View splash = ad.getSplashView();
        // The view is detached before addView, which throws IllegalStateException for a view that
        // still has a parent. Clearing the container drops any earlier content.
        ViewUtils.removeFromParent(splash);
        container.removeAllViews();
        container.addView(splash);
      }

      @Override
      public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError error) {
        callback.onError("splash render fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
        Log.d(TAG, "splash render fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
      }
    };

    splashAdListener = new CSJSplashAd.SplashAdListener() {
      @Override
      public void onSplashAdShow(CSJSplashAd ad) {
        Log.d(TAG, "splash show");
      }

      @Override
      public void onSplashAdClick(CSJSplashAd ad) {
        Log.d(TAG, "splash click");
      }

      @Override
      public void onSplashAdClose(CSJSplashAd ad, int closeType) {
        // closeType 1, 2 and 3 only choose the log line; every close, including other types, ends
        // in callback.onAdClose.
        if (closeType == 1) {
          Log.d(TAG, "开屏广告点击跳过");
        } else if (closeType == 2) {
          Log.d(TAG, "开屏广告点击倒计时结束");
        } else if (closeType == 3) {
          Log.d(TAG, "点击跳转");
        }
        callback.onAdClose();
      }
    };
  }

  /**
   * Requests one feed ad sized screen width by 340 dp. An express-rendered ad's view is put into
   * the container by the render listener. The container's context must be an Activity for the
   * dislike cast in mediationShowNativeAd.
   */
  @Override
  public void showFeed(Context context, ViewGroup container, AdCallback callback) {
    AdSlot slot =
        new AdSlot.Builder()
            .setCodeId("103457497")
            .setImageAcceptedSize(ViewUtils.getScreenWidth(context), ViewUtils.dp2px(context, 340f))
            .setAdCount(1)
            .build();

    TTAdNative ivManager = AdSdkManager.getAdManager().createAdNative(context);
    prepareFeedListeners(container, callback);
    ivManager.loadFeedAd(slot, feedListener);
  }

  private void prepareFeedListeners(ViewGroup container, AdCallback callback) {
    feedListener = new TTAdNative.FeedAdListener() {
      @Override
      public void onError(int code, String message) {
        Log.d(TAG, "feed load fail, errCode: " + code + ", errMsg: " + message);
        // A null callback is allowed here; the load error is then only logged.
        if (callback != null) {
          callback.onError("feed load fail, errCode: " + code + ", errMsg: " + message);
        }
      }

      @Override
      public void onFeedAdLoad(List<TTFeedAd> ads) {
        // As on the banner path, only the first ad is used and an empty list is only logged.
        if (ads != null && ads.size() > 0) {
          Log.d(TAG, "feed load success");
          feedAd = ads.get(0);
          showFeedAd(container);
        } else {
          Log.d(TAG, "feed load success, but list is null");
        }
      }
    };

    feedRenderListener = new MediationExpressRenderListener() {
      @Override
      public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
        Log.d(TAG, "feed express render success");
        if (feedAd != null) {
          // Takes the view from the feedAd field through getAdView, not from the view argument of
          // this callback.
          View adView = feedAd.getAdView();
          ViewUtils.removeFromParent(adView);
          container.removeAllViews();
          container.addView(adView);
        }
      }

      @Override
      public void onRenderFail(View view, String msg, int code) {
        Log.d(TAG, "feed express render fail, errCode: " + code + ", errMsg: " + msg);
      }

      @Override
      public void onAdClick() {
        Log.d(TAG, "feed express click");
      }

      @Override
      public void onAdShow() {
        Log.d(TAG, "feed express show");
      }
    };
  }

  /**
   * Attaches the interaction and dislike handlers, then swaps the container's content for the
   * banner view. The dislike cast requires the container's context to be an Activity.
   */
  private void showBannerAd(ViewGroup container) {
    if (bannerAd != null) {
      //设置广告互动监听回调
      bannerAd.setExpressInteractionListener(bannerInteractionListener);
      //用户选择不喜欢后移除广告view
      bannerAd.setDislikeCallback((Activity) container.getContext(), new TTAdDislike.DislikeInteractionCallback() {
        @Override
        public void onSelected(int position, String value, boolean enforce) {
          Log.e(TAG, "setDislikeCallback onSelected");
          if (bannerAd != null) {
            // Choosing dislike detaches the banner's express view from whatever parent holds it.
            ViewUtils.removeFromParent(bannerAd.getExpressAdView());
          }
        }

        @Override
        public void onCancel() {
          Log.e(TAG, "setDislikeCallback onCancel");
        }

        @Override
        public void onShow() {
          Log.e(TAG, "setDislikeCallback onShow");
        }
      });
      bannerAd.uploadDislikeEvent("mediation_dislike_event");
      //获取banner广告view
      View adView = bannerAd.getExpressAdView();
      // With a null view or container nothing is added and the callback is not told.
      if (adView != null && container != null) {
        //把view添加到容器中
        container.removeAllViews();
        container.addView(adView);
      }
    } else {
      Log.d(TAG, "请先加载广告或等待广告加载完毕后再展示广告");
    }
  }

  /**
   * Guards against a missing ad, because mediationShowNativeAd dereferences feedAd without a
   * check.
   */
  private void showFeedAd(ViewGroup container) {
    if (feedAd == null) {
      Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
      return;
    }
    mediationShowNativeAd(container);
  }

  /**
   * Display happens only through feedRenderListener, which is set just for express ads. A null
   * mediation manager skips both rendering and the dislike setup.
   */
  private void mediationShowNativeAd(ViewGroup container) {
    feedAd.uploadDislikeEvent("mediation_dislike_event");

    MediationNativeManager mediationManager = feedAd.getMediationManager();

    if (mediationManager != null) {
      boolean isExpress = mediationManager.isExpress();
      if (isExpress) {
        // The listener is set before render() so the render result, success or failure, reaches
        // it.
        feedAd.setExpressRenderListener(feedRenderListener);
        //调用render方法后sdk会进行渲染，渲染结果回调给Listener
        feedAd.render();
      }
      feedAd.setDislikeCallback((Activity) container.getContext(), new TTAdDislike.DislikeInteractionCallback() {
        @Override
        public void onShow() {

        }

        @Override
        public void onSelected(int position, String value, boolean enforce) {
          if (feedAd != null) {
            View adView = feedAd.getAdView();
            ViewUtils.removeFromParent(adView);
          }
        }

        @Override
        public void onCancel() {

        }
      });
    }
  }

  /**
   * Attaches the interaction listener before playing, so the show, reward and close events reach
   * it. A null ad is only logged and nothing plays.
   */
  private void showRewardAd(Activity activity) {
    if (rewardAd == null) {
      Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
      return;
    }
    //设置广告互动监听回调
    rewardAd.setRewardAdInteractionListener(rewardInteractionListener);
    rewardAd.showRewardVideoAd(activity);
  }

  /**
   * Runs AdSdkManager.init and then start with the same context. It always returns true; failures
   * inside those calls surface only if they throw.
   */
  @Override
  public boolean initSdk(Context context) {
    AdSdkManager.init(context);
    AdSdkManager.start(context);
    return true;
  }

  /**
   * Per-request load listener that remembers its activity and callback and keeps the first ad
   * delivered. On the cached event it shows that ad once in the remembered activity. Being static,
   * it holds no reference to a CsjAdService instance. It touches the static fullScreenLoader field
   * only to clear it when that field still points to itself.
   */
  private static class FullScreenLoadListener implements TTAdNative.FullScreenVideoAdListener {
    private final Activity activity;
    private final AdCallback callback;
    private TTFullScreenVideoAd fullScreenAd;

    public FullScreenLoadListener(Activity activity, AdCallback callback) {
      this.activity = activity;
      this.callback = callback;
    }

    /**
     * Keeps only the first ad. Example: onFullScreenVideoAdLoad(a) stores a and attaches the
     * interaction listener; then onFullScreenVideoCached(a) returns here early, so the listener is
     * not attached twice, and a is shown.
     */
    public void cacheFullScreenAd(TTFullScreenVideoAd fullScreenVideoAd) {
      if (this.fullScreenAd != null) {
        return;
      }
      this.fullScreenAd = fullScreenVideoAd;
      this.fullScreenAd.setFullScreenVideoAdInteractionListener(
          new FullScreenInteractionListener(activity, callback));
    }

    /**
     * Clears the field after showing, so each cached ad is shown at most once and a repeated call
     * does nothing.
     */
    public void showFullScreenAd(TTAdConstant.RitScenes ritScenes, String scenes) {
      if (this.fullScreenAd == null) {
        return;
      }
      this.fullScreenAd.showFullScreenVideoAd(activity, ritScenes, scenes);
      this.fullScreenAd = null;
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onError(int code, String message) {
      Log.e(TAG, "Callback --> onError: " + code + ", " + String.valueOf(message));
      // Clears the shared field only if it still points to this loader, so a failure of an older
      // request cannot drop a newer one.
      if (fullScreenLoader == this) {
        fullScreenLoader = null;
      }
      if (callback != null) {
        callback.onError("full screen load fail, errCode: " + code + ", errMsg: " + message);
      }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
      Log.e(TAG, "Callback --> onFullScreenVideoAdLoad");
      cacheFullScreenAd(ad);
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
      Log.e(TAG, "Callback --> onFullScreenVideoCached");
      cacheFullScreenAd(ad);
      // Shows this loader's own ad, even when a newer request has replaced the static field.
      if (fullScreenLoader == this) {
        fullScreenLoader = null;
      }
      showFullScreenAd(
          TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
    }
  }

  /**
   * Forwards only the close event to the callback, when one is given; show, bar click, completion
   * and skip are only logged.
   */
  private static class FullScreenInteractionListener
      implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    private final AdCallback callback;

    public FullScreenInteractionListener(Context activity, AdCallback callback) {
      this.callback = callback;
    }

    @Override
    public void onAdShow() {
      Log.d(TAG, "Callback --> FullVideoAd show");
    }

    @Override
    public void onAdVideoBarClick() {
      Log.d(TAG, "Callback --> FullVideoAd bar click");
    }

    @Override
    public void onAdClose() {
      Log.d(TAG, "Callback --> FullVideoAd close");
      if (callback != null) {
        callback.onAdClose();
      }
    }

    @Override
    public void onVideoComplete() {
      Log.d(TAG, "Callback --> FullVideoAd complete");
    }

    @Override
    public void onSkippedVideo() {
      Log.d(TAG, "Callback --> FullVideoAd skipped");
    }
  }
}
