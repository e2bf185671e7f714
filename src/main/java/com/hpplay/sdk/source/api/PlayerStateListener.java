/*
 * Callbacks for a connection, a state change carrying a flag and five strings, and progress.
 */
package com.hpplay.sdk.source.api;

public interface PlayerStateListener {
    void onConnected();

    void onStateChanged(boolean flag, String first, String second, String third, String fourth, String fifth);

    void onProgress(long value, String text);
}
