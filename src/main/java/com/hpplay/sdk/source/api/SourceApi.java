/*
 * Backend contract that LelinkSourceSdk drives: init with app credentials and a BindCallback, a
 * setter for each listener type, browse, connect, play and stop calls, and sendCommand taking an
 * int code and varargs. LelinkSourceSdk gets an implementation from SourceApiFactory.create() and
 * calls init before setting listeners.
 */
package com.hpplay.sdk.source.api;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.BrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface SourceApi {
    void connectDevice(LelinkServiceInfo serviceInfo);

    void init(Context context, String appId, String appSecret, String deviceId, String channelId, String extraInfo, BindCallback bindCallback);

    void playMedia(LelinkPlayerInfo playerInfo);

    void sendCommand(int command, Object... args);

    void setBrowseListener(BrowseListener browseListener);

    void setCastListener(CastListener castListener);

    void setDeviceListener(DeviceListener deviceListener);

    void setFrameListener(FrameListener frameListener);

    void setKeyListener(KeyListener keyListener);

    void setPassListener(PassListener passListener);

    void setPlayerListener(PlayerListener playerListener);

    void startBrowse(boolean isSearch5G, boolean isSearchCloud);

    void stop();
}
