// Stand-in for the nesp cling wrapper's com.nesp.android.cling.control.callback.ControlCallback (not served here).
package com.nesp.android.cling.control.callback;

public interface ControlCallback {
    void success();

    void fail();
}
