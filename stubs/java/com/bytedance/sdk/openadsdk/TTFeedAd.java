// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: a blank express feed
// ad (only delivered after TTAdSdk.deliverBlankAds(true)).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public class TTFeedAd {
    private final View view;
    private MediationExpressRenderListener listener;

    TTFeedAd(Context context) {
        view = new View(context);
    }

    public View getAdView() {
        return view;
    }

    public void uploadDislikeEvent(String event) {
    }

    public MediationNativeManager getMediationManager() {
        return () -> true;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.listener = listener;
    }

    public void render() {
        // Always reports success at zero size, then a show; the real SDK draws the ad and reports
        // its measured size.
        TTAdSdk.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, 0, 0, true);
                listener.onAdShow();
            }
        });
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }
}
