// Stands in for jeffmony VideoDownloader (com.jeffmony.downloader.model.VideoTaskState), which no
// registry serves: the states of a download task.
package com.jeffmony.downloader.model;

public class VideoTaskState {
    /**
     * The library also defines PROXYREADY (4) and ENOSPC (8); this stub has neither.
     */
    public static final int DEFAULT = 0;
    public static final int PENDING = -1;
    public static final int PREPARE = 1;
    public static final int START = 2;
    public static final int DOWNLOADING = 3;
    public static final int SUCCESS = 5;
    public static final int ERROR = 6;
    public static final int PAUSE = 7;
}
