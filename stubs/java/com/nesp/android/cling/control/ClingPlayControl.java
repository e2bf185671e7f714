// Stand-in for the nesp cling wrapper's com.nesp.android.cling.control.ClingPlayControl (not served
// here): sending a URL fails without a selected device; with one it only records the URL.
package com.nesp.android.cling.control;

import com.nesp.android.cling.control.callback.ControlCallback;
import com.nesp.android.cling.service.manager.ClingManager;

public class ClingPlayControl {
    /** The URL last sent to a device (read by tests). */
    public static String lastUrl;
    private int currentState = 3;

    public void setCurrentState(int state) {
        currentState = state;
    }

    public void playNew(String url, ControlCallback callback) {
        if (ClingManager.getInstance().getSelectedDevice() == null) {
            callback.fail();
            return;
        }
        lastUrl = url;
        currentState = 1;
        callback.success();
    }
}
