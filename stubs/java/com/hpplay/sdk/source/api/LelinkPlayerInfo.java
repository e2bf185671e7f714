// Stand-in for the Lelink (hpplay) source SDK's com.hpplay.sdk.source.api.LelinkPlayerInfo (not served here): the media to cast.
package com.hpplay.sdk.source.api;

public class LelinkPlayerInfo {
    private String path;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
