// Stand-in for the Lelink (hpplay) source SDK's com.hpplay.sdk.source.api.BindCallback (not served here).
package com.hpplay.sdk.source.api;

public interface BindCallback {
    void onBind(boolean success);
}
