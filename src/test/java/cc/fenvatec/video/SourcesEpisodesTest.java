/*
 * Checks episode and source switching, the episode popup and collecting on the player page.
 * VideoTests.played records each address handed to the player. Its size shows whether a click
 * started a new play, and its entries show which episode played. Collecting needs login, so the
 * second test opens the page logged out and closes it. It then logs in, opens the page again and
 * toggles collect twice, checking the label and the toast.
 */
package cc.fenvatec.video;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.R;
import cc.fenvatec.dao.DaoManager;
import cc.fenvatec.ui.video.ui.PlayerActivityJavaPip;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedMediaPlayerShadow.class)
public class SourcesEpisodesTest {
    @After
    public void close() {
        VideoTests.closeAll();
    }

    @Test
    public void episodesSourcesAndTheReversedEpisodePopup() {
        PlayerActivityJavaPip a = VideoTests.open(2, "长安小事").get();
        VideoTests.awaitPlayed("media/2-1.mp4");
        RecyclerView episodes = a.findViewById(R.id.rv_video_source_url);
        RecyclerView sources = a.findViewById(R.id.rv_video_source);

        // Position 1 is episode 2; the toast appears before the new address plays.
        VideoTests.clickItem(episodes, 1);
        assertEquals("开始播放:第2集", ShadowToast.getTextOfLatestToast());
        VideoTests.awaitPlayed("media/2-2.mp4");
        // The play count before the source clicks shows that picking the same source adds nothing
        // and picking the second source adds one.
        int played = VideoTests.played.size();
        VideoTests.clickItem(sources, 0);
        assertEquals("选中同一个播放源了", ShadowToast.getTextOfLatestToast());
        assertEquals(played, VideoTests.played.size());

        // The second source resolves its address through its parse url; the episode stays.
        VideoTests.clickItem(sources, 1);
        VideoTests.awaitPlaying(() -> VideoTests.played.size() == played + 1);
        VideoTests.awaitPlayed("media/2-2.mp4");
        // The history row for video 2 records position 1.
        assertEquals(1, DaoManager.HistoryDao.queryByVideoId(2L).getVodPlayListPosition());

        // All episodes, newest first: the first cell is episode 3.
        a.findViewById(R.id.tv_expand).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // im_sort reverses the grid, so with three episodes cell 0 becomes 第3集.
        popup.findViewById(R.id.im_sort).performClick();
        RecyclerView grid = popup.findViewById(R.id.rv_pop_video_list_expand);
        VideoTests.awaitPlaying(() -> grid.findViewHolderForAdapterPosition(0) != null);
        assertEquals("第3集", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        VideoTests.clickItem(grid, 0);
        VideoTests.awaitPlayed("media/2-3.mp4");
        // A row tap after it clears the highlight of episode 3; the popup keeps its order.
        VideoTests.clickItem(episodes, 0);
        VideoTests.awaitPlayed("media/2-1.mp4");
        // Row 0 plays episode 1 while the popup still lists 第3集 first.
        VideoTests.awaitPlaying(() -> grid.findViewHolderForAdapterPosition(0) != null);
        assertEquals("第3集", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        // Row 2 loses the highlight set from the popup; only row 0 now holds it.
        assertFalse(episodes.findViewHolderForAdapterPosition(2).itemView.isSelected());
        assertTrue(episodes.findViewHolderForAdapterPosition(0).itemView.isSelected());
    }

    @Test
    public void collectNeedsLoginAndToggles() {
        PlayerActivityJavaPip a = VideoTests.open(8, "山海奇谈").get();
        VideoTests.awaitPlayed("media/8-1.mp4");
        // Logged out, the click is refused with a toast.
        a.findViewById(R.id.tv_v_collect).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        VideoTests.closeAll();

        // Logged in, the page starts from the server's is_collect.
        VideoTests.login();
        a = VideoTests.open(8, "山海奇谈").get();
        VideoTests.awaitPlayed("media/8-1.mp4");
        TextView collect = a.findViewById(R.id.tv_v_collect);
        // The label before any click, whatever is_collect gave.
        String before = collect.getText().toString();
        collect.performClick();
        VideoTests.awaitPlaying(() -> !before.equals(collect.getText().toString()));
        collect.performClick();
        VideoTests.awaitPlaying(() -> before.equals(collect.getText().toString()));
        // Two clicks return the label to where it started, so the last toast belongs to the second
        // click: uncollect if the label first read 收藏, collect otherwise.
        assertEquals("收藏".equals(before) ? "取消收藏成功" : "收藏成功", ShadowToast.getTextOfLatestToast());
    }
}
