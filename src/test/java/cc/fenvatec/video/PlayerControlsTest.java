package cc.fenvatec.video;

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
import org.robolectric.annotation.Config;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedMediaPlayerShadow.class)
public class PlayerControlsTest {
    @After
    public void close() {
        VideoTests.closeAll();
    }

    @Test
    public void playPauseSeekFullScreenAndTheSettingPanel() {
        PlayerActivityJavaPip a = VideoTests.open(3, "深海行动").get();
        VideoTests.awaitPlayed("media/3-1.mp4");
        VideoView video = VideoViewManager.instance().get("pip");
        VideoTests.awaitPlaying(video::isPlaying);

        a.findViewById(R.id.iv_play).performClick();
        assertFalse(video.isPlaying());
        a.findViewById(R.id.iv_play).performClick();
        assertTrue(video.isPlaying());

        // The seek happens when the finger leaves the bar: half of a 60 s episode.
        SeekBar seekBar = a.findViewById(R.id.seekBar);
        seekBar.setProgress(500);
        VodControlView controls = (VodControlView) seekBar.getParent().getParent().getParent();
        controls.onStopTrackingTouch(seekBar);
        VideoTests.awaitPlaying(() -> video.getCurrentPosition() >= 30000);

        a.findViewById(R.id.fullscreen).performClick();
        assertTrue(video.isFullScreen());

        // Speed page of the setting panel: the pick is applied and kept.
        a.findViewById(R.id.tv_speed).performClick();
        VideoTests.awaitPlaying(() -> a.findViewById(R.id.ll_setting_1) != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_setting_1).getVisibility());
        LinearLayout speeds = (LinearLayout) ((LinearLayout) a.findViewById(R.id.ll_setting_1)).getChildAt(0);
        assertEquals("1.5X", ((TextView) speeds.getChildAt(1)).getText().toString());
        speeds.getChildAt(1).performClick();
        assertEquals(1.5f, video.getSpeed(), 0.001);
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
        boolean danmu = App.getPlayerSettings().danmuEnable;
        a.findViewById(R.id.tv_danmu).performClick();
        assertEquals(!danmu, CacheUtil.getObject("playerSettingInfo", PlayerSettingInfo.class).danmuEnable);
        assertEquals(danmu ? View.GONE : View.VISIBLE, a.findViewById(R.id.tv_danmu_show).getVisibility());
    }
}
