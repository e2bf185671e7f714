// Stands in for jeffmony VideoDownloader (com.jeffmony.downloader.VideoDownloadConfig), which no
// registry serves: the settings made by VideoDownloadManager.Build.
package com.jeffmony.downloader;

public class VideoDownloadConfig {
    String cacheRoot;
    int readTimeOut;
    int connTimeOut;
    int concurrentCount;
    boolean shouldM3U8Merged;
}
