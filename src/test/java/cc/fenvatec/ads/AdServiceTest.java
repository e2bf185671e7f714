/*
 * Calls each placement of the AdServiceHolder service (splash, full-screen video, banner and
 * reward video) twice against TTAdSdk: first with no ad, then with blank ads turned on. The shared
 * callback records "error" or "close" into events, and results are checked only after the main
 * looper has been idled. Log lines under CsjAdService.TAG show whether a show step ran.
 */
package cc.fenvatec.ads;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each placement through AdServiceHolder: the stand-in SDK has no ad unless the test asks for a blank one. */
@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * Holds the callback calls of one request in order; deliver clears it before each second
     * request.
     */
    private final List<String> events = new ArrayList<>();
    private final AdCallback callback = new AdCallback() {
        @Override
        public void onError(String msg) {
            events.add("error");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // The blank-ad flag is static in TTAdSdk, so it is reset before every test.
        TTAdSdk.deliverBlankAds(false);
    }

    /**
     * Clears the events of the first request, so each later assertion sees only the second
     * request.
     */
    private void deliver(boolean blankAds) {
        events.clear();
        TTAdSdk.deliverBlankAds(blankAds);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String msg) {
        // Reads the lines Robolectric's ShadowLog captured for the tag; any line that contains msg
        // counts.
        return ShadowLog.getLogsForTag(CsjAdService.TAG).stream().anyMatch(l -> l.msg.contains(msg));
    }

    @Test
    public void splashReportsNoAdOrIsShownThenClosed() {
        AdServiceHolder.getInstance().showSplash(activity, container, callback);
        idle();
        assertEquals(Collections.singletonList("error"), events);
        assertEquals(0, container.getChildCount());

        deliver(true);
        AdServiceHolder.getInstance().showSplash(activity, container, callback);
        idle();
        assertEquals(1, container.getChildCount());
        assertTrue(logged("splash show"));
        // A shown splash reports nothing until it is closed; the click on its view then gives the
        // single "close".
        assertTrue(events.isEmpty());
        container.getChildAt(0).performClick();
        assertEquals(Collections.singletonList("close"), events);
    }

    @Test
    public void interstitialPlaysOnlyWhenAnAdArrives() {
        // Passes null as the second argument; the service still reports through the callback.
        AdServiceHolder.getInstance().showFullScreenVideo(activity, null, callback);
        idle();
        assertTrue(logged("Callback --> onError"));
        assertFalse(logged("FullVideoAd show"));
        assertEquals(Collections.singletonList("error"), events);

        deliver(true);
        AdServiceHolder.getInstance().showFullScreenVideo(activity, null, callback);
        idle();
        assertTrue(logged("FullVideoAd show"));
        // "close" arrives here without any click, so a delivered full-screen video has been closed
        // by the time the looper is idle.
        assertEquals(Collections.singletonList("close"), events);
    }

    @Test
    public void bannerFillsItsContainerOnlyWhenAnAdArrives() {
        // Banner takes no callback, so the only evidence is whether the container got a child
        // view.
        AdServiceHolder.getInstance().showBanner(activity, container, null);
        idle();
        assertEquals(0, container.getChildCount());

        deliver(true);
        AdServiceHolder.getInstance().showBanner(activity, container, null);
        idle();
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void rewardReachesTheCallerOnlyFromAWatchedAd() {
        AdServiceHolder.getInstance().showRewardVideo(activity, callback);
        idle();
        // Without an ad the reward path reports "error"; with one, its only event is "close".
        assertEquals(Collections.singletonList("error"), events);

        deliver(true);
        AdServiceHolder.getInstance().showRewardVideo(activity, callback);
        idle();
        assertEquals(Collections.singletonList("close"), events);
    }
}
