// Stands in for jeffmony VideoDownloader (com.jeffmony.downloader.VideoDownloadManager), which no
// registry serves: keeps the task list (saved in the cache root across restarts) and downloads each
// task's URL into the cache root on worker threads, at most concurrentCount at once; with
// M3U8 merging an .m3u8 playlist is fetched segment by segment into one .ts file. The global
// listener hears every step on the main thread.
package com.jeffmony.downloader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jeffmony.downloader.listener.DownloadListener;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.jeffmony.downloader.model.VideoTaskState;
import com.jeffmony.downloader.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoDownloadManager {
    private static final String TAG = "VideoDownloadManager";
    private static final String INDEX = "tasks.idx";
    private static VideoDownloadManager sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<VideoTaskItem> mTasks = new CopyOnWriteArrayList<>();
    private VideoDownloadConfig mConfig;
    private ExecutorService mExecutor;
    private DownloadListener mListener;

    public static synchronized VideoDownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoDownloadManager();
        }
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public void initConfig(VideoDownloadConfig config) {
        mConfig = config;
        if (mExecutor != null) {
            mExecutor.shutdown();
        }
        mExecutor = Executors.newFixedThreadPool(config.concurrentCount);
        mTasks.clear();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(config.cacheRoot, INDEX)))) {
            for (VideoTaskItem item : (List<VideoTaskItem>) in.readObject()) {
                // A task cut off when the app ended waits to be started again.
                if (item.getTaskState() != VideoTaskState.SUCCESS) {
                    item.setTaskState(VideoTaskState.PAUSE);
                }
                mTasks.add(item);
            }
        } catch (Exception e) {
            // no saved tasks yet
        }
    }

    /** One listener at a time: each call replaces the previous one. */
    public void setGlobalDownloadListener(DownloadListener listener) {
        mListener = listener;
    }

    public List<VideoTaskItem> getVideoTaskItemList() {
        return mTasks;
    }

    public void startDownload(final VideoTaskItem item) {
        if (!mTasks.contains(item)) {
            mTasks.add(item);
        }
        notifyState(item, VideoTaskState.PENDING);
        mExecutor.execute(() -> download(item));
    }

    /** Drops the task (a running download stops) and, if asked, its file. */
    public void deleteVideoTask(VideoTaskItem item, boolean shouldDeleteSourceFile) {
        mTasks.remove(item);
        if (shouldDeleteSourceFile && item.getFilePath() != null) {
            new File(item.getFilePath()).delete();
        }
        saveTasks();
    }

    private void download(VideoTaskItem item) {
        notifyState(item, VideoTaskState.PREPARE);
        File file = null;
        try {
            String url = item.getUrl();
            boolean m3u8 = mConfig.shouldM3U8Merged && url.contains(".m3u8");
            file = new File(mConfig.cacheRoot, item.getTitle().replaceAll("[|\\s/]", "") + (m3u8 ? ".ts" : extension(url)));
            item.setFilePath(file.getAbsolutePath());
            notifyState(item, VideoTaskState.START);
            List<String> parts = m3u8 ? segments(url) : Collections.singletonList(url);
            byte[] buffer = new byte[64 * 1024];
            long done = 0, begin = System.currentTimeMillis(), lastReport = begin;
            try (OutputStream out = new FileOutputStream(file)) {
                for (int i = 0; i < parts.size(); i++) {
                    HttpURLConnection conn = open(parts.get(i));
                    long length = conn.getContentLengthLong(), partDone = 0;
                    try (InputStream in = conn.getInputStream()) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            if (!mTasks.contains(item)) {
                                throw new IOException("task deleted");
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            partDone += n;
                            long now = System.currentTimeMillis();
                            if (now - lastReport >= 1000) {
                                lastReport = now;
                                item.setPercent(100f * (i + (length > 0 ? (float) partDone / length : 0)) / parts.size());
                                item.setSpeed(done * 1000f / (now - begin));
                                notifyState(item, VideoTaskState.DOWNLOADING);
                            }
                        }
                    }
                }
            }
            item.setPercent(100);
            notifyState(item, VideoTaskState.SUCCESS);
        } catch (Exception e) {
            LogUtils.w(TAG, "download failed: " + item + " " + e);
            if (mTasks.contains(item)) {
                notifyState(item, VideoTaskState.ERROR);
            } else if (file != null) {
                file.delete();
            }
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(mConfig.connTimeOut);
        conn.setReadTimeout(mConfig.readTimeOut);
        return conn;
    }

    /** The segment URLs of a playlist; a master playlist hands on to its first stream. */
    private List<String> segments(String url) throws IOException {
        List<String> list = new ArrayList<>();
        boolean variant = false;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(open(url).getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    variant = true;
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    String part = new URL(new URL(url), line).toString();
                    if (variant) {
                        return segments(part);
                    }
                    list.add(part);
                }
            }
        }
        return list;
    }

    private static String extension(String url) {
        String path = Uri.parse(url).getPath();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') && path.length() - dot <= 5 ? path.substring(dot) : ".mp4";
    }

    /** Sets the state and tells the listener, on the main thread, in the order the steps happen. */
    private void notifyState(final VideoTaskItem item, final int state) {
        mMainHandler.post(() -> {
            item.setTaskState(state);
            if (state == VideoTaskState.PENDING || state == VideoTaskState.SUCCESS || state == VideoTaskState.ERROR) {
                saveTasks();
            }
            DownloadListener listener = mListener;
            if (listener == null) {
                return;
            }
            switch (state) {
                case VideoTaskState.PENDING: listener.onDownloadPending(item); break;
                case VideoTaskState.PREPARE: listener.onDownloadPrepare(item); break;
                case VideoTaskState.START: listener.onDownloadStart(item); break;
                case VideoTaskState.DOWNLOADING:
                    listener.onDownloadProgress(item);
                    listener.onDownloadSpeed(item);
                    break;
                case VideoTaskState.SUCCESS: listener.onDownloadSuccess(item); break;
                default: listener.onDownloadError(item); break;
            }
        });
    }

    private void saveTasks() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(mConfig.cacheRoot, INDEX)))) {
            out.writeObject(new ArrayList<>(mTasks));
        } catch (IOException e) {
            LogUtils.w(TAG, "saveTasks: " + e);
        }
    }

    public static class Build {
        private final VideoDownloadConfig config = new VideoDownloadConfig();

        public Build(Context context) {
        }

        public Build setCacheRoot(String cacheRoot) {
            config.cacheRoot = cacheRoot;
            return this;
        }

        public Build setTimeOut(int readTimeOut, int connTimeOut) {
            config.readTimeOut = readTimeOut;
            config.connTimeOut = connTimeOut;
            return this;
        }

        public Build setConcurrentCount(int concurrentCount) {
            config.concurrentCount = concurrentCount;
            return this;
        }

        /** Certificates are always checked (the app asks for that). */
        public Build setIgnoreCertErrors(boolean ignoreCertErrors) {
            // Drops the argument; in the library, true turns off certificate checks on its
            // connections.
            return this;
        }

        public Build setShouldM3U8Merged(boolean shouldM3U8Merged) {
            config.shouldM3U8Merged = shouldM3U8Merged;
            return this;
        }

        public VideoDownloadConfig buildConfig() {
            return config;
        }
    }
}
