package com.lordavo.robot.core.net;

import e.b0;
import e.d0;

import h.s.e_2;
import h.s.f_2;
import h.s.l;
import h.s.o;
import h.s.p;
import h.s.q;
import h.s.u;
import h.s.w;
import h.s.x;

import java.util.Map;

/**
 * Each method takes the full URL per call, so one service instance serves any endpoint regardless
 * of the configured base host.
 */
public interface RestService {
    @f_2
    h.b_2<String> get(@x String url, @u Map<String, Object> params);

    @f_2
    @w
    h.b_2<d0> download(@x String url, @u Map<String, Object> params);

    @e_2
    @o
    h.b_2<String> post(@x String url, @h.s.d_2 Map<String, Object> params);

    @o
    h.b_2<String> postRaw(@x String url, @h.s.a_2 b0 raw);

    @e_2
    @p
    h.b_2<String> put(@x String url, @h.s.d_2 Map<String, Object> params);

    @p
    h.b_2<String> putRaw(@x String url, @h.s.a_2 b0 raw);

    @h.s.b_2
    h.b_2<String> delete(@x String url, @u Map<String, Object> params);

    @l
    @o
    h.b_2<String> upload(@x String url, @q e.w.b_2 file);
}
