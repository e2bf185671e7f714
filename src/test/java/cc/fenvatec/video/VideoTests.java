/*
 * These helpers open the video page the way the app does and record what the player plays. open
 * starts the replacement server and clears the record. It then installs a Robolectric media info
 * provider that logs each data source and can schedule an error in it, loads the start-up
 * configuration once, and builds the activity from the intent the page's own start method fires.
 * Tests then wait on the record with awaitPlayed or awaitPlaying. The lists and flags are static
 * and shared across tests, so closeAll must run between tests; it destroys the pages and resets
 * the login and failure flags.
 */
package cc.fenvatec.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.Await;
import cc.fenvatec.app.App;
import cc.fenvatec.bean.cms.CmsUserInfo;
import cc.fenvatec.bean.qiji.http.config.AppHomeConfig;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;
import cc.fenvatec.server.ReplacementServer;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import xyz.doikki.videoplayer.player.VideoViewManager;

import static org.robolectric.Shadows.shadowOf;

/** Opens the video page as the app does, against the replacement server; records what the player plays. */
final class VideoTests {
    /** Data sources handed to the media player, in order. */
    static final List<DataSource> played = new ArrayList<>();
    /** This server path fails once while it plays, or each time while failAlways is set. */
    static String failOnce;
    /**
     * While true, failOnce is never cleared, so every play of that path errors. closeAll sets it
     * back to false.
     */
    static boolean failAlways;

    /**
     * Controllers from open since the last closeAll.
     */
    private static final List<ActivityController<PlayerActivityJavaPip>> opened = new ArrayList<>();

    static ActivityController<PlayerActivityJavaPip> open(long vodId, String name) {
        ReplacementServer.ensureStarted();
        // played is cleared on each open, so a test's indexes count from its latest open.
        played.clear();
        // The provider runs for each data source given to a shadow player. MediaInfo(60000, 0)
        // gives the media a duration of 60000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> {
            played.add(ds);
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
            if (failOnce != null && ds.equals(media(failOnce))) {
                if (!failAlways) {
                    // Clearing the path here lets the next play of the same path succeed; the
                    // failover test depends on this for its second source.
                    failOnce = null;
                }
                // The error fires 10 ms into playback, so it only arrives once the main looper's
                // clock moves past that offset.
                info.scheduleErrorAtOffset(10, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return info;
        });
        // Lets playback start on a mobile network, so the player's network check does not hold it
        // back.
        VideoViewManager.instance().setPlayOnMobileNetwork(true);
        // The configuration is only fetched while App holds none, so later opens reuse it.
        if (App.getHomeConfig() == null) {
            // The start-up configuration, as the app loads it before any screen.
            QJHttpMethod.initV119(new HashMap<>(), new IHttpCallBack<QJHttpResult<AppHomeConfig>>() {
                @Override
                public void onSuccess(QJHttpResult<AppHomeConfig> result) {
                    App.setHomeConfig(result.getData());
                }
            }, null, null);
            Await.until(() -> App.getHomeConfig() != null);
        }
        // The page starts itself by firing an intent on the application. Robolectric records that
        // intent rather than launching it, so it is taken back here and built with setup, which
        // drives the activity through create, start and resume.
        PlayerActivityJavaPip.start(RuntimeEnvironment.getApplication(), vodId, name, false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PlayerActivityJavaPip> c = Robolectric.buildActivity(PlayerActivityJavaPip.class, intent).setup();
        // Kept so that closeAll can destroy it.
        opened.add(c);
        return c;
    }

    /** Closes the pages a test opened: EventBus and the player outlive a test. */
    static void closeAll() {
        for (ActivityController<PlayerActivityJavaPip> c : opened) {
            // Pages already destroyed are skipped. The rest go through pause, stop and destroy in
            // lifecycle order.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        opened.clear();
        // Clears any user that login set.
        App.setCmsUserInfo(null);
        failOnce = null;
        failAlways = false;
    }

    /** Waits while playback time runs on. */
    static void awaitPlaying(BooleanSupplier condition) {
        Await.until(() -> {
            // Each check moves the paused main looper on by 50 ms of simulated time, so scheduled
            // player events such as the 10 ms error can fire. awaitPlayed does not move time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    static DataSource media(String path) {
        // The path is appended to HOST unchanged, for example media/6-1.mp4.
        return DataSource.toDataSource(ReplacementServer.HOST + path);
    }

    /** Waits until the player's latest data source is this server path. */
    static void awaitPlayed(String path) {
        // Only the latest source counts, so a path that played earlier and was then replaced no
        // longer matches.
        Await.until(() -> !played.isEmpty() && played.get(played.size() - 1).equals(media(path)));
    }

    static void login() {
        ReplacementServer.ensureStarted();
        // A fresh key per call. The captcha code for that key is taken from the replacement
        // server, so the login passes its check.
        String key = UUID.randomUUID().toString();
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_name", "tester01");
        params.put("password", "pass123");
        params.put("key", key);
        params.put("code", ReplacementServer.captchaCode(key));
        QJHttpMethod.appLogin(params, new IHttpCallBack<QJHttpResult<CmsUserInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInfo> result) {
                App.setCmsUserInfo(result.getData());
            }
        }, null, null);
        // The reply arrives through a callback, so this waits until it has set the user. closeAll
        // logs the user out again.
        Await.until(() -> App.getCmsUserInfo() != null);
    }

    /** Clicks the item view at an adapter position of a laid out list. */
    static void clickItem(RecyclerView list, int position) {
        // The position must have a bound view in the list; findViewHolderForAdapterPosition gives
        // null otherwise.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
    }

    static <T extends View> T find(View root, int id) {
        // The result is cast to whatever type the caller assigns it to, so a wrong type fails at
        // that assignment.
        return root.findViewById(id);
    }

    private VideoTests() {
    }
}
