package com.lordavo.robot.core.net.callback;

/**
 * Marks the start of a request and its end, whether it succeeded or not.
 */
public interface RequestListener {
    void onComplete(retrofit2.Call call);

    void onRequestStart();
}
