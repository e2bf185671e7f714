/*
 * Checks the live-category screens against the replacement server. The category list loads three
 * entries, and tapping one starts the room list with that category's id and title as string
 * extras; the room list then shows that title in its toolbar. A second test opens the room list
 * directly with id "1", waits for its two rooms, registers the tapped room's stream with
 * ShadowMediaPlayer, and waits for the VideoView to reach the playing state.
 */
package cc.fenvatec.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.Await;
import cc.fenvatec.R;
import cc.fenvatec.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import xyz.doikki.videoplayer.player.VideoView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HuyaTest {

    /**
     * Idles first so that loaded data has reached the adapter, then lays the window out at exactly
     * 480x800, because rows have no view holders until the RecyclerView is laid out.
     */
    private static void tapRow(Activity a, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ((RecyclerView) a.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void categoryOpensItsRoomListWithItsTitle() {
        ReplacementServer.ensureStarted();
        HuyaTypeAc ac = Robolectric.buildActivity(HuyaTypeAc.class).setup().get();
        // The list fills asynchronously from the server, so the test polls until all three
        // categories are present.
        Await.until(() -> ac.adapter.getData().size() == 3);
        assertEquals("一起看", ac.adapter.getData().get(1).title);
        tapRow(ac, 1);
        Intent started = shadowOf(ac).getNextStartedActivity();
        assertEquals(HuYaTypeInfoAc.class.getName(), started.getComponent().getClassName());
        assertEquals("2135", started.getStringExtra("id"));
        assertEquals("一起看", started.getStringExtra("title"));

        HuYaTypeInfoAc info = Robolectric.buildActivity(HuYaTypeInfoAc.class, started).setup().get();
        assertEquals("一起看", ((Toolbar) info.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void roomListShowsTheRoomsOfTheCategoryIdAndPlaysOne() {
        ReplacementServer.ensureStarted();
        // 英雄联盟 from the drawer (MainActivity ll_lol)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuYaTypeInfoAc.class).putExtra("id", "1").putExtra("title", "英雄联盟");
        HuYaTypeInfoAc ac = Robolectric.buildActivity(HuYaTypeInfoAc.class, intent).setup().get();
        Await.until(() -> ac.adapter.getData().size() == 2);
        assertEquals("LPL 赛事直播", ac.adapter.getData().get(0).title);
        assertEquals("峡谷排位教学", ac.adapter.getData().get(1).title);

        // only the tapped room's stream is known to the player: another address would end in an error
        String url = ac.adapter.getData().get(1).url;
        // MediaInfo gives a 60000 ms duration and a zero preparation delay, so ShadowMediaPlayer
        // can prepare this URL at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        tapRow(ac, 1);
        VideoView videoView = ac.findViewById(R.id.videoView);
        // Playback starts asynchronously after the tap, so the test polls the player state.
        Await.until(() -> videoView.getCurrentPlayState() == VideoView.STATE_PLAYING);
    }
}
