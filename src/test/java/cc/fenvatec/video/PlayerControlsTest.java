/*
 * Drives the player controls and the setting panel of PlayerActivityJavaPip on the shared "pip"
 * VideoView, with playback run by SpeedMediaPlayerShadow. Each choice made in the panel is checked
 * both on the view and in the PlayerSettingInfo that CacheUtil keeps under playerSettingInfo. The
 * tear-down closes the pages and clears the static App.playerSettings, so one test's picks are not
 * carried into the next.
 */
package cc.fenvatec.video;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cc.fenvatec.R;
import cc.fenvatec.app.App;
import cc.fenvatec.bean.cms.PlayerSettingInfo;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;
import cc.fenvatec.ui.video.ui.component.VodControlView;
import cc.fenvatec.util.CacheUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedMediaPlayerShadow.class)
public class PlayerControlsTest {
    @After
    public void close() {
        VideoTests.closeAll();
        App.playerSettings = null;
    }

    @Test
    public void playPauseSeekFullScreenAndTheSettingPanel() {
        PlayerActivityJavaPip a = VideoTests.open(3, "深海行动").get();
        VideoTests.awaitPlayed("media/3-1.mp4");
        // The player the page registered under the "pip" tag in VideoViewManager.
        VideoView video = VideoViewManager.instance().get("pip");
        VideoTests.awaitPlaying(video::isPlaying);

        a.findViewById(R.id.iv_play).performClick();
        assertFalse(video.isPlaying());
        a.findViewById(R.id.iv_play).performClick();
        assertTrue(video.isPlaying());

        // The seek happens when the finger leaves the bar: half of a 60 s episode.
        SeekBar seekBar = a.findViewById(R.id.seekBar);
        // 500 on a 1000-step bar is half; on a 60000 ms episode that is 30000 ms.
        seekBar.setProgress(500);
        // setProgress alone only moves the thumb; the seek is made by calling the release callback
        // on the controls, three parents up from the bar.
        VodControlView controls = (VodControlView) seekBar.getParent().getParent().getParent();
        controls.onStopTrackingTouch(seekBar);
        VideoTests.awaitPlaying(() -> video.getCurrentPosition() >= 30000);

        a.findViewById(R.id.fullscreen).performClick();
        assertTrue(video.isFullScreen());

        // Speed page of the setting panel: the pick is applied and kept.
        a.findViewById(R.id.tv_speed).performClick();
        // The panel pages are built on demand, so the wait is for the view to exist.
        VideoTests.awaitPlaying(() -> a.findViewById(R.id.ll_setting_1) != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_setting_1).getVisibility());
        LinearLayout speeds = (LinearLayout) ((LinearLayout) a.findViewById(R.id.ll_setting_1)).getChildAt(0);
        assertEquals("1.5X", ((TextView) speeds.getChildAt(1)).getText().toString());
        speeds.getChildAt(1).performClick();
        assertEquals(1.5f, video.getSpeed(), 0.001);
        // The pick is saved as its index: 1 for the second cell.
        assertEquals(1, CacheUtil.getObject("playerSettingInfo", PlayerSettingInfo.class).speedPosition);

        // Back first closes the panel, then leaves full screen.
        a.onBackPressed();
        VideoTests.awaitPlaying(() -> a.findViewById(R.id.setting_layout).getVisibility() != View.VISIBLE);
        assertTrue(video.isFullScreen());
        a.onBackPressed();
        assertFalse(video.isFullScreen());
        assertFalse(a.isFinishing());

        // Mute on the settings page; danmu off is kept in the settings.
        a.findViewById(R.id.im_video_setting).performClick();
        a.findViewById(R.id.tv_mute).performClick();
        assertTrue(video.isMute());
        // Reads the flag first so the test holds whichever way it starts.
        boolean danmu = App.getPlayerSettings().danmuEnable;
        a.findViewById(R.id.tv_danmu).performClick();
        assertEquals(!danmu, CacheUtil.getObject("playerSettingInfo", PlayerSettingInfo.class).danmuEnable);
        // If danmu was on, it is now off and the bar is hidden, and the other way round.
        assertEquals(danmu ? View.GONE : View.VISIBLE, a.findViewById(R.id.tv_danmu_show).getVisibility());

        // Closing the page lets go of the controls' battery receiver.
        VideoTests.closeAll();
        // After the pages close, no registered receiver may still listen for battery changes.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.getIntentFilter().hasAction(Intent.ACTION_BATTERY_CHANGED)));
    }

    @Test
    public void openingAndEndingSkipsOfTheSettingPanel() {
        PlayerActivityJavaPip a = VideoTests.open(2, "长安小事").get();
        VideoTests.awaitPlayed("media/2-1.mp4");
        VideoView video = VideoViewManager.instance().get("pip");

        // Page 4: skip 30 s of the opening; the next episode starts past it.
        a.findViewById(R.id.tv_top_after).performClick();
        VideoTests.awaitPlaying(() -> a.findViewById(R.id.ll_skip_start) != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_setting_4).getVisibility());
        LinearLayout starts = a.findViewById(R.id.ll_skip_start);
        assertEquals("30秒", ((TextView) starts.getChildAt(2)).getText().toString());
        starts.getChildAt(2).performClick();
        // The third cell, "30秒", is saved as 30.
        assertEquals(30, CacheUtil.getObject("playerSettingInfo", PlayerSettingInfo.class).skipStart);
        a.findViewById(R.id.im_video_next).performClick();
        VideoTests.awaitPlayed("media/2-2.mp4");
        VideoTests.awaitPlaying(video::isPlaying);
        // The next episode begins at or past the 30000 ms opening skip.
        assertTrue(video.getCurrentPosition() >= 30000);

        // Skip 30 s of the 60 s episode's ending: past that point the next episode plays.
        ((LinearLayout) a.findViewById(R.id.ll_skip_end)).getChildAt(2).performClick();
        VideoTests.awaitPlaying(() -> VideoTests.played.size() == 3);
        assertEquals(VideoTests.media("media/2-3.mp4"), VideoTests.played.get(2));
        // The last episode has no next one to go to: it plays on past the ending point.
        VideoTests.awaitPlaying(() -> video.getCurrentPosition() >= 32000);
        assertFalse("已经是最后一集了".equals(ShadowToast.getTextOfLatestToast()));
    }
}
