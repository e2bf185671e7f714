/*
 * Receives the response body as a string after a successful reply.
 */
package com.lordavo.robot.core.net.callback;

public interface SuccessListener {
    void onSuccess(String response);
}
