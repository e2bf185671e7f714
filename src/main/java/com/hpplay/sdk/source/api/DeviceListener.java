/*
 * Callbacks that report a device's state changes and status codes, each keyed by its
 * LelinkServiceInfo.
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface DeviceListener {
    void onDeviceChanged(LelinkServiceInfo serviceInfo, int state);

    void onDeviceStatus(LelinkServiceInfo serviceInfo, int what, int extra);
}
