// Stand-in for the Lelink (hpplay) source SDK's com.hpplay.sdk.source.api.PlayInfo (not served here).
package com.hpplay.sdk.source.api;

public class PlayInfo {
}
