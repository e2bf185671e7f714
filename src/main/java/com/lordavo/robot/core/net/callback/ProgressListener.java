package com.lordavo.robot.core.net.callback;

import com.lordavo.robot.core.net.download.DownloadProgress;

/**
 * Receives a DownloadProgress object while a download is written.
 */
public interface ProgressListener {
    void onProgress(DownloadProgress downloadProgress);
}
