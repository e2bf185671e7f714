/*
 * Contract for showing each ad format, either in a container or as its own screen, with the
 * outcome reported through an AdCallback. initSdk prepares the ad SDK and returns a success flag
 * to the caller.
 */
package cc.fenvatec.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public interface AdService {

  void showSplash(Activity activity, ViewGroup container, AdCallback callback);

  void showFullScreenVideo(Context context, ViewGroup container, AdCallback callback);

  void showBanner(Context context, ViewGroup container, AdCallback callback);

  void showRewardVideo(Context context, AdCallback callback);

  boolean initSdk(Context context);

  void showFeed(Context context, ViewGroup container, AdCallback callback);
}
