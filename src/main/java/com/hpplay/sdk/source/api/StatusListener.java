/*
 * One callback that reports a status code together with an extra int.
 */
package com.hpplay.sdk.source.api;

public interface StatusListener {
    void onStatusChanged(int status, int extra);
}
