/*
 * Checks the download list screen against real downloads from the local replacement server. A task
 * that fails is listed on the default unfinished tab with a failure label. Opened with mPosition
 * 1, the screen shows finished tasks and picks up a download that finishes while it is open.
 * Tapping that row starts a view intent through the file provider, and deleting it removes both
 * the row and the file.
 */
package cc.fenvatec.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.Await;
import cc.fenvatec.R;
import cc.fenvatec.server.ReplacementServer;

import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.jeffmony.downloader.model.VideoTaskState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownVideoInfoAcTest {

    /**
     * Measuring with spec 0 (UNSPECIFIED) and laying out 1000x1000 makes the RecyclerView bind its
     * holders; without layout, findViewHolderForAdapterPosition returns null.
     */
    private static View row(DownVideoInfoAc ac, int position) {
        RecyclerView list = ac.findViewById(R.id.rv_down_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts adapter items, so it needs no layout and works while a download is still running.
     */
    private static int rows(DownVideoInfoAc ac) {
        return ((RecyclerView) ac.findViewById(R.id.rv_down_list)).getAdapter().getItemCount();
    }

    @Test
    public void listsTasksPlaysAndDeletes() {
        ReplacementServer.ensureStarted();
        VideoDownloadManager manager = VideoDownloadManager.getInstance();
        VideoTaskItem bad = new VideoTaskItem(ReplacementServer.HOST + "none.mp4", "", "坏任务", "group-2", "0");
        manager.startDownload(bad);
        // Waiting for ERROR puts the task into the unfinished tab before the screen opens.
        Await.until(() -> bad.getTaskState() == VideoTaskState.ERROR);

        // From the download sheet: no extras, the unfinished tab.
        ActivityController<DownVideoInfoAc> fromSheet = Robolectric.buildActivity(DownVideoInfoAc.class).setup();
        assertEquals(1, rows(fromSheet.get()));
        assertEquals("下载失败", ((TextView) row(fromSheet.get(), 0).findViewById(R.id.tv_down_state)).getText().toString());
        fromSheet.destroy();

        // From "我的": mPosition 1, the finished tab, which follows a download finishing meanwhile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownVideoInfoAc.class);
        // Boxing to Integer makes the compiler pick putExtra(String, Serializable), because no
        // Integer overload exists.
        intent.putExtra("mPosition", (Integer) 1);
        DownVideoInfoAc ac = Robolectric.buildActivity(DownVideoInfoAc.class, intent).setup().get();
        assertEquals(0, rows(ac));
        VideoTaskItem ok = new VideoTaskItem(ReplacementServer.HOST + "media/3-1.mp4", "", "深海行动|高清直连 | 第1集", "group-2", "3");
        manager.startDownload(ok);
        // The finished tab only gains the row once the download completes, so the test polls.
        Await.until(() -> rows(ac) == 1);
        assertEquals("已完成", ((TextView) row(ac, 0).findViewById(R.id.tv_down_state)).getText().toString());

        row(ac, 0).performClick();
        Intent play = shadowOf(ac).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals("cc.fenvatec.fileprovider", play.getData().getAuthority());
        // The file name is the title without "|" and spaces: "深海行动|高清直连 | 第1集" becomes
        // "深海行动高清直连第1集.mp4".
        assertEquals("/down/深海行动高清直连第1集.mp4", play.getData().getPath());

        row(ac, 0).findViewById(R.id.tv_down_delete).performClick();
        assertEquals(0, rows(ac));
        assertFalse(new File(ok.getFilePath()).exists());
        // The remaining task is the failed one from the start of the test.
        assertEquals(1, manager.getVideoTaskItemList().size());
    }
}
