/*
 * Receives a status code (or -1 from DownloadTask) and a message on error.
 */
package com.lordavo.robot.core.net.callback;

public interface ErrorListener {
    void onError(int code, String msg);
}
