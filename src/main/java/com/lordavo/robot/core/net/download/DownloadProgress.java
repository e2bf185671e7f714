/*
 * Mutable byte counters for a download, both starting at zero.
 */
package com.lordavo.robot.core.net.download;

public class DownloadProgress {
    public long downloadedBytes = 0;
    public long totalBytes = 0;
}
