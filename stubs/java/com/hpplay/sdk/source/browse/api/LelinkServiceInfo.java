// Stand-in for the Lelink (hpplay) source SDK's com.hpplay.sdk.source.browse.api.LelinkServiceInfo (not served here): a receiver by name.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private final String name;

    public LelinkServiceInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
