// Stand-in for the Lelink (hpplay) source SDK's com.hpplay.sdk.source.browse.api.BrowseInfo (not served here).
package com.hpplay.sdk.source.browse.api;

public class BrowseInfo {
}
