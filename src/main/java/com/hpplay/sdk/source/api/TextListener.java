/*
 * One callback that delivers a text string to the listener.
 */
package com.hpplay.sdk.source.api;

public interface TextListener {
    void onText(String text);
}
