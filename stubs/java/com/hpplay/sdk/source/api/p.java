// Stand-in for the Lelink (hpplay) source SDK's obfuscated service holder com.hpplay.sdk.source.api.p (not served here): v() stops casting
// through LelinkSourceSdk.disconnect().
package com.hpplay.sdk.source.api;

public class p {
    private static final p instance = new p();

    public static p j() {
        return instance;
    }

    public void v() {
        LelinkSourceSdk.getInstance().disconnect();
    }
}
