/*
 * Playback callbacks for start, pause, stop, completion and buffering. Others report info and
 * message codes and changes in position, progress, speed and volume.
 */
package com.hpplay.sdk.source.api;

public interface PlayerListener {
    void onBuffering();

    void onCompletion();

    void onInfo(int what, int extra);

    void onMessage(int code, String message);

    void onPause();

    void onPosition(long first, long second);

    void onProgressChanged(int first, int second);

    void onSpeedChanged(int speed);

    void onStart();

    void onStop();

    void onVolumeChanged(float volume);
}
