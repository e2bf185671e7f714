/*
 * Callbacks for cast events. Each one gets the CastBean it concerns plus event data: an error code
 * and message, two position longs, int pairs for rate and size, a seek value, a state or a volume.
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.bean.CastBean;

public interface CastListener {
    void onCastEnd(CastBean castBean);

    void onCastError(CastBean castBean, int code, String message);

    void onCastPause(CastBean castBean);

    void onCastPosition(CastBean castBean, long first, long second);

    void onCastRate(CastBean castBean, int first, int second);

    void onCastReady(CastBean castBean);

    void onCastSeek(CastBean castBean, int value);

    void onCastSize(CastBean castBean, int first, int second);

    void onCastStart(CastBean castBean);

    void onCastState(CastBean castBean, int state);

    void onCastVolume(CastBean castBean, float volume);
}
