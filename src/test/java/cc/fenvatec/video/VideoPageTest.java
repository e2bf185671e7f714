/*
 * Robolectric tests drive the video page PlayerActivityJavaPip through VideoTests against the
 * replacement server. They check what the media player was handed and what the page saved in the
 * watch history. The first test covers the page's tabs and title, moving to the next episode, the
 * toast on the last episode, and reopening at a saved position. The second covers moving to
 * another play source after a playback error, giving up once all sources fail, and resuming from a
 * saved source and episode. Pages and failure flags are static in VideoTests, so each test's state
 * is torn down after it runs.
 */
package cc.fenvatec.video;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import cc.fenvatec.Await;
import cc.fenvatec.R;
import cc.fenvatec.bean.cms.CmsVodInfo;
import cc.fenvatec.dao.DaoManager;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

import static org.junit.Assert.assertEquals;

/**
 * Every MediaPlayer in these tests uses SpeedMediaPlayerShadow, so reading or writing playback
 * params keeps a value instead of reaching native code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedMediaPlayerShadow.class)
public class VideoPageTest {
    @After
    public void close() {
        // This runs after each test, even a failing one, so open pages, failure flags and a login
        // do not leak into the next test.
        VideoTests.closeAll();
    }

    @Test
    public void opensPlaysNextEpisodeAndResumesFromHistory() {
        ActivityController<PlayerActivityJavaPip> c = VideoTests.open(6, "猫咪侦探");
        // Episode 1 of vod 6 is served as media/6-1.mp4.
        VideoTests.awaitPlayed("media/6-1.mp4");
        PlayerActivityJavaPip a = c.get();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals("详情", tabs.getTabAt(0).getText());
        assertEquals("评论", tabs.getTabAt(1).getText());
        assertEquals("猫咪侦探", ((TextView) a.findViewById(R.id.tv_v_name)).getText().toString());
        // Once episode 1 plays, the page has already written a history row for vod 6, and its
        // remark holds the episode label.
        assertEquals("第1集", DaoManager.HistoryDao.queryByVideoId(6L).getRemark());

        a.findViewById(R.id.im_video_next).performClick();
        VideoTests.awaitPlayed("media/6-2.mp4");
        // urlPosition is zero-based, so episode 2 is stored as 1.
        assertEquals(1, DaoManager.HistoryDao.queryByVideoId(6L).getUrlPosition());
        a.findViewById(R.id.im_video_next).performClick();
        // 6-2 is the last episode, so this second click only shows the toast and starts no new
        // source.
        assertEquals("已经是最后一集了", ShadowToast.getTextOfLatestToast());
        // Closing here clears the opened list, so the @After call only handles the page opened
        // below.
        VideoTests.closeAll();

        // Opened again, the page starts the episode of the history at its position.
        CmsVodInfo history = DaoManager.HistoryDao.queryByVideoId(6L);
        // The saved position of 30000 ms is half of the 60000 ms length that VideoTests gives
        // every shadow media.
        history.setCurrentPosition(30000L);
        DaoManager.HistoryDao.save(history);
        VideoTests.open(6, "猫咪侦探");
        VideoTests.awaitPlayed("media/6-2.mp4");
        VideoView videoView = VideoViewManager.instance().get("pip");
        // A position of 30000 or more shows that playback resumed at the saved point rather than
        // from zero.
        Await.until(() -> videoView.getCurrentPosition() >= 30000);
    }

    @Test
    public void resolvesParsedSourcesAndTriesTheNextSourceOnError() {
        // POST vodParse: vod 4 fails on its direct source, the list moves on to the parsed one.
        VideoTests.failOnce = "media/4-1.mp4";
        // Only the failOnce path errors. So the first play of 4-1 is the failing direct source,
        // and the second is the parsed source, which resolves to the same path. failOnce was
        // cleared after the first failure, so that second play succeeds.
        ActivityController<PlayerActivityJavaPip> c = VideoTests.open(4, "欢乐一家人");
        // awaitPlaying moves simulated time forward, which the scheduled error needs in order to
        // fire.
        VideoTests.awaitPlaying(() -> VideoTests.played.size() == 2);
        assertEquals(VideoTests.media("media/4-1.mp4"), VideoTests.played.get(1));
        // The switch to the second source is stored in the history as play list position 1.
        Await.until(() -> DaoManager.HistoryDao.queryByVideoId(4L).getVodPlayListPosition() == 1);
        VideoTests.closeAll();

        // When every source fails, the retry goes round once and then gives up.
        VideoTests.failOnce = "media/4-1.mp4";
        // failAlways keeps failOnce set, so every play of 4-1 errors. The count of 3 pins the
        // limit: both sources, then one more try before the toast.
        VideoTests.failAlways = true;
        VideoTests.open(4, "欢乐一家人");
        VideoTests.awaitPlaying(() -> "全部播放源已重试失败,请稍后再试或联系客服".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, VideoTests.played.size());
        VideoTests.closeAll();

        // GET through the line's parse address: vod 2 resumes on its second source, episode 2.
        CmsVodInfo history = new CmsVodInfo();
        history.setVodId(2L);
        // Both indexes are zero-based: play list position 1 is the second source and urlPosition 1
        // is episode 2.
        history.setVodPlayListPosition(1);
        history.setUrlPosition(1);
        DaoManager.HistoryDao.save(history);
        VideoTests.open(2, "长安小事");
        // Episode 2 of vod 2 is served as media/2-2.mp4.
        VideoTests.awaitPlayed("media/2-2.mp4");
    }
}
