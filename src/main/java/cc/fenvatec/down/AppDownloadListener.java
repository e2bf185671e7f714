package cc.fenvatec.down;

import cc.fenvatec.app.App;
import cc.fenvatec.app.BaseApplication;

import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.listener.DownloadListener;
import com.jeffmony.downloader.model.VideoTaskItem;

/**
 * App-wide download listener: keeps App.getVideoTasks() in step with the downloader's task list
 * and tells the user when a download has finished or failed.
 */
public class AppDownloadListener extends DownloadListener {

    @Override
    public void onDownloadPending(VideoTaskItem taskItem) {
        // Takes the whole list from the downloader instead of patching one item, so App's copy
        // mirrors it. Only pending, success and error do this, never progress.
        App.replaceVideoTasks(VideoDownloadManager.getInstance().getVideoTaskItemList());
    }

    @Override
    public void onDownloadSuccess(VideoTaskItem taskItem) {
        App.replaceVideoTasks(VideoDownloadManager.getInstance().getVideoTaskItemList());
        // Toasts only on success and failure; pending stays silent.
        BaseApplication.showToast("下载完成:" + taskItem.getTitle());
    }

    @Override
    public void onDownloadError(VideoTaskItem taskItem) {
        App.replaceVideoTasks(VideoDownloadManager.getInstance().getVideoTaskItemList());
        BaseApplication.showToast("下载失败:" + taskItem.getTitle());
    }
}
