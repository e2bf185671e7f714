/*
 * One callback that delivers a PassBean to the registered listener.
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.bean.PassBean;

public interface PassListener {
    void onPass(PassBean passBean);
}
