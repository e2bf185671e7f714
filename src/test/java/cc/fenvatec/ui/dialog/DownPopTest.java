package cc.fenvatec.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.fenvatec.Await;
import cc.fenvatec.R;
import cc.fenvatec.adapter.StickyTitleAdapter;
import cc.fenvatec.net.IHttpCallBack;
import cc.fenvatec.net.QJHttpMethod;
import cc.fenvatec.net.QJHttpResult;
import cc.fenvatec.server.ReplacementServer;
import cc.fenvatec.ui.DownVideoInfoAc;

import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.jeffmony.downloader.model.VideoTaskState;
import com.lxj.xpopup.XPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownPopTest {
    /**
     * JUnit creates a fresh instance for each test, so each test gets its own host activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Assertions read this list's size after downloads, relying on it to show tasks added since.
     */
    private final List<VideoTaskItem> tasks = VideoDownloadManager.getInstance().getVideoTaskItemList();
    /**
     * Cached per test instance, so open fetches the detail at most once per test.
     */
    private StickyTitleAdapter.VodDetail detail;

    /** Vod 4 as the video page gets it: line 0 plays directly, line 1 needs parsing; two episodes each. */
    private DownPop open(int line) {
        if (detail == null) {
            ReplacementServer.ensureStarted();
            HashMap<String, Object> params = new HashMap<>();
            params.put("vod_id", 4);
            // The two empty lambdas ignore completion and errors; a failed fetch would leave the
            // await below to time out.
            QJHttpMethod.getVodDetail(params, new IHttpCallBack<QJHttpResult<StickyTitleAdapter.VodDetail>>() {
                @Override
                public void onSuccess(QJHttpResult<StickyTitleAdapter.VodDetail> result) {
                    detail = result.getData();
                }
            }, () -> { }, (code, msg) -> { });
            Await.until(() -> detail != null);
        }
        DownPop pop = new DownPop(activity, detail.getVod_play_list().get(line), detail.getVod());
        new XPopup.Builder(activity).asCustom(pop).show();
        // Idling lets the popup finish showing, so its grid exists.
        shadowOf(activity.getMainLooper()).idle();
        return pop;
    }

    private static View cell(DownPop pop, int position) {
        RecyclerView grid = pop.findViewById(R.id.rv_pop_video_list_expand);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // Measuring with spec 0 and laying out at 1000x1000 makes the grid create view holders for
        // its cells.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Follows each ViewGroup's last child down to a TextView; it returns null if the last leaf is
     * not a TextView, or if a group is empty.
     */
    private static String title(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        return view instanceof ViewGroup ? title(((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1)) : null;
    }

    /**
     * Linear search by exact title; returns the first match, or null.
     */
    private VideoTaskItem task(String title) {
        for (VideoTaskItem item : tasks) {
            if (item.getTitle().equals(title)) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void directEpisodeDownloadsIntoCacheRootOnce() {
        DownPop pop = open(0);
        assertEquals(2, ((RecyclerView) pop.findViewById(R.id.rv_pop_video_list_expand)).getAdapter().getItemCount());
        assertEquals("第1集", title(cell(pop, 0)));

        cell(pop, 0).performClick();
        assertEquals("2/3:下载地址获取成功,开始添加任务", title(pop.popupView));
        String name = "欢乐一家人|高清直连 | 第1集";
        Await.until(() -> task(name) != null && task(name).getTaskState() == VideoTaskState.SUCCESS);
        assertEquals("3/3:添加任务成功,开始下载", title(pop.popupView));
        assertEquals("添加任务成功:" + name, ShadowToast.getTextOfLatestToast());
        // Files go under filesDir/down, named after the title without "|" and spaces.
        File file = new File(activity.getFilesDir(), "down/欢乐一家人高清直连第1集.mp4");
        assertEquals(file.getAbsolutePath(), task(name).getFilePath());
        assertEquals(2048, file.length());

        cell(pop, 0).performClick();
        // A second tap on an episode already in the list is refused, and no task is added.
        assertEquals("当前集数已经存在下载列表中，如需重新下载请先去下载列表删除该集数。", ShadowToast.getTextOfLatestToast());
        assertEquals(1, tasks.size());

        pop.findViewById(R.id.tv_down_pop_start).performClick();
        assertEquals(DownVideoInfoAc.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The start button opens the download list and dismisses the sheet.
        assertFalse(pop.isAttachedToWindow());
    }

    @Test
    public void parsedEpisodeResolvesThroughVodParse() {
        DownPop pop = open(1);
        cell(pop, 1).performClick();
        assertEquals("1/3:正在获取下载地址", title(pop.popupView));
        String name = "欢乐一家人|解析线路 | 第2集";
        Await.until(() -> task(name) != null && task(name).getTaskState() == VideoTaskState.SUCCESS);
        // The parse resolves episode 2 to the server's media/4-2.mp4.
        assertEquals(ReplacementServer.HOST + "media/4-2.mp4", task(name).getUrl());

        // A refused parse queues nothing and closes the progress popup.
        detail.getVod_play_list().get(1).getUrls().get(0).setToken("bad");
        cell(pop, 0).performClick();
        Await.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载失败："));
        assertEquals(1, tasks.size());
        // On failure the progress popup is closed and the task count stays at 1.
        assertFalse(pop.popupView.isAttachedToWindow());

        // Closed, the sheet hands the callbacks back to the app's listener.
        pop.dismiss();
        VideoTaskItem missing = new VideoTaskItem(ReplacementServer.HOST + "none.mp4", "", "x", "group-2", "4");
        VideoDownloadManager.getInstance().startDownload(missing);
        Await.until(() -> missing.getTaskState() == VideoTaskState.ERROR);
        // After dismissal, the app's listener reports the failed download as this toast.
        assertEquals("下载失败:x", ShadowToast.getTextOfLatestToast());
    }
}
