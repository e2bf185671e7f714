/*
 * Callbacks that report either a failure with no detail or a success with a result string.
 */
package com.hpplay.sdk.source.api;

public interface ErrorListener {
    void onError();

    void onSuccess(String result);
}
