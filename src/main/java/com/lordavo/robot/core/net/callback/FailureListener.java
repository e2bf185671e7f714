package com.lordavo.robot.core.net.callback;

/**
 * Called without details when Retrofit reports a transport failure.
 */
public interface FailureListener {
    void onFailure();
}
