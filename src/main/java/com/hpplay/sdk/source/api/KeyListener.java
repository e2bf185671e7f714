/*
 * One callback that passes an Android KeyEvent to the listener.
 */
package com.hpplay.sdk.source.api;

import android.view.KeyEvent;

public interface KeyListener {
    void onKeyEvent(KeyEvent keyEvent);
}
