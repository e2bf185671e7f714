/*
 * One callback that delivers an error as a numeric code and a message.
 */
package com.hpplay.sdk.source.api;

public interface ErrorCodeListener {
    void onErrorCode(int code, String message);
}
