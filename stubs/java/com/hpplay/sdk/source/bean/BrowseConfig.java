// Stand-in for the Lelink (hpplay) source SDK's com.hpplay.sdk.source.bean.BrowseConfig (not served here).
package com.hpplay.sdk.source.bean;

public class BrowseConfig {
    public Object toParams() {
        return this;
    }
}
