/*
 * Starts one download that exists and one that does not on VideoDownloadManager, then waits for
 * each task's end state. It checks that the app's listener added both tasks to App.getVideoTasks()
 * and showed a toast with the outcome and the task title.
 */
package cc.fenvatec.down;

import cc.fenvatec.Await;
import cc.fenvatec.app.App;
import cc.fenvatec.server.ReplacementServer;

import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.jeffmony.downloader.model.VideoTaskState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadListenerTest {

    @Test
    public void appListenerFollowsTasks() {
        ReplacementServer.ensureStarted();
        // ReplacementServer serves this file; the title is the text the toast repeats.
        VideoTaskItem ok = new VideoTaskItem(ReplacementServer.HOST + "media/6-1.mp4", "", "猫咪侦探|高清直连 | 第1集", "group-2", "6");
        VideoDownloadManager.getInstance().startDownload(ok);
        Await.until(() -> ok.getTaskState() == VideoTaskState.SUCCESS);
        assertTrue(App.getVideoTasks().contains(ok));
        assertEquals("下载完成:" + ok.getTitle(), ShadowToast.getTextOfLatestToast());

        // The server has no such file, so the task ends in ERROR.
        VideoTaskItem bad = new VideoTaskItem(ReplacementServer.HOST + "none.mp4", "", "坏任务", "group-2", "6");
        VideoDownloadManager.getInstance().startDownload(bad);
        Await.until(() -> bad.getTaskState() == VideoTaskState.ERROR);
        // Failed tasks stay in the list too: one success plus one error gives 2.
        assertEquals(2, App.getVideoTasks().size());
        assertEquals("下载失败:" + bad.getTitle(), ShadowToast.getTextOfLatestToast());
    }
}
