/*
 * Receives audio and video frame bytes, each with a time and three ints.
 */
package com.hpplay.sdk.source.api;

public interface FrameListener {
    void onAudioFrame(long time, int first, int second, int third, byte[] data);

    void onVideoFrame(long time, int first, int second, int third, byte[] data);
}
