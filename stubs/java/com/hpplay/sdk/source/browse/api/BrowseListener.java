// Stand-in for the Lelink (hpplay) source SDK's com.hpplay.sdk.source.browse.api.BrowseListener (not served here).
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface BrowseListener {
    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
