/*
 * Keeps the list in step with the downloader by installing its own global listener while the
 * screen is open and restoring a plain AppDownloadListener on destroy. refresh copies the
 * downloader's task list into App, then filters it by the selected tab. A task counts as done only
 * in state SUCCESS, so failed and paused tasks stay on tab 0. Progress events only redraw rows,
 * while success, error, tab changes and deletes rebuild the whole list.
 */
package cc.fenvatec.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.fenvatec.R;
import cc.fenvatec.app.App;
import cc.fenvatec.app.BaseActivity;
import cc.fenvatec.bean.MessageEvent;
import cc.fenvatec.down.AppDownloadListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.jeffmony.downloader.model.VideoTaskState;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Download list. Tab 0 holds the tasks still waiting or running, tab 1 the finished ones; the
 * extra "mPosition" picks the tab shown first. A finished file opens in the video player, and
 * the delete button drops a task together with its file.
 */
public class DownVideoInfoAc extends BaseActivity {
    @BindView(R.id.tab_down)
    TabLayout tabLayout;
    @BindView(R.id.rv_down_list)
    RecyclerView recyclerView;
    private TaskAdapter adapter;

    // While the list is open it hears the downloader itself, on top of the app-wide reactions.
    private final AppDownloadListener mListener = new AppDownloadListener() {
        @Override
        public void onDownloadProgress(VideoTaskItem taskItem) {
            // Progress changes only the percentages of rows already shown, so a redraw is enough;
            // tasks move between tabs through refresh.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onDownloadSuccess(VideoTaskItem taskItem) {
            // super updates App's task list and shows the toast, and then the screen filters the
            // list again.
            super.onDownloadSuccess(taskItem);
            refresh();
        }

        @Override
        public void onDownloadError(VideoTaskItem taskItem) {
            super.onDownloadError(taskItem);
            refresh();
        }
    };

    @Override
    protected int intView() {
        return R.layout.ac_down_video_info;
    }

    @Override
    protected void initSubViews() {
        // Tab order matters, because refresh treats position 1 as the finished tasks.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.down_tab_running));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.down_tab_done));
        // Opened from the sheet there are no extras; "我的" asks for tab 1.
        Serializable position = getIntent().getSerializableExtra("mPosition");
        // The extra must be an Integer tab index, 0 or 1.
        if (position != null) {
            tabLayout.getTabAt((Integer) position).select();
        }
        adapter = new TaskAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Replaces the app-wide global listener until onDestroy puts a plain one back.
        VideoDownloadManager.getInstance().setGlobalDownloadListener(mListener);
        refresh();
    }

    @Override
    protected void initEvent() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoTaskItem item = (VideoTaskItem) adapter.getItem(position);
                // Only finished tasks open; tapping a waiting or running task does nothing.
                if (item.getTaskState() == VideoTaskState.SUCCESS) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The file is shared through a FileProvider whose authority is the package
                    // name plus ".fileprovider", so this string must match the provider declared
                    // for the app.
                    intent.setDataAndType(FileProvider.getUriForFile(DownVideoInfoAc.this,
                            getPackageName() + ".fileprovider", new File(item.getFilePath())), "video/*");
                    // Without this flag, the receiving player could not read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void getActivityMsgEvent(MessageEvent event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fresh listener keeps the app-wide syncing and toasts going after this screen and its
        // adapter are gone.
        VideoDownloadManager.getInstance().setGlobalDownloadListener(new AppDownloadListener());
    }

    private void refresh() {
        // App's copy is reloaded first so that the filter below sees the latest states.
        App.replaceVideoTasks(VideoDownloadManager.getInstance().getVideoTaskItemList());
        boolean done = tabLayout.getSelectedTabPosition() == 1;
        List<VideoTaskItem> list = new ArrayList<>();
        for (VideoTaskItem item : App.getVideoTasks()) {
            // Keeps the items whose SUCCESS test matches the tab: on tab 1 only finished tasks, on
            // tab 0 everything else, including errors and pauses.
            if ((item.getTaskState() == VideoTaskState.SUCCESS) == done) {
                list.add(item);
            }
        }
        adapter.setNewData(list);
    }

    private static String stateText(VideoTaskItem item) {
        switch (item.getTaskState()) {
            case VideoTaskState.PENDING: return "等待中";
            case VideoTaskState.SUCCESS: return "已完成";
            case VideoTaskState.ERROR: return "下载失败";
            case VideoTaskState.PAUSE: return "已暂停";
            // Any other state shows the percentage cut to a whole number; for example, 42.7 shows
            // as "42%".
            default: return (int) item.getPercent() + "%";
        }
    }

    private class TaskAdapter extends BaseQuickAdapter<VideoTaskItem, BaseViewHolder> {
        TaskAdapter() {
            // The data starts null; refresh supplies each list through setNewData.
            super(R.layout.item_down_task, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, final VideoTaskItem item) {
            helper.setText(R.id.tv_down_title, item.getTitle());
            helper.setText(R.id.tv_down_state, stateText(item));
            ((ProgressBar) helper.getView(R.id.pb_down)).setProgress((int) item.getPercent());
            helper.getView(R.id.tv_down_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoDownloadManager.getInstance().deleteVideoTask(item, true);
                    // The list is rebuilt right away rather than waiting for a downloader
                    // callback.
                    refresh();
                }
            });
        }
    }
}
