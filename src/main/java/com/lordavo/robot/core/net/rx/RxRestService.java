package com.lordavo.robot.core.net.rx;

import b.a.h_2;

import e.b0;
import e.d0;

import h.s.a_2;
import h.s.b_2;
import h.s.d_2;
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
 * Same endpoints as RestService but each call returns a reactive stream instead of a call object.
 */
public interface RxRestService {
    @f_2
    h_2<String> get(@x String url, @u Map<String, Object> params);

    @f_2
    @w
    h_2<d0> download(@x String url, @u Map<String, Object> params);

    @e_2
    @o
    h_2<String> post(@x String url, @d_2 Map<String, Object> params);

    @o
    h_2<String> postRaw(@x String url, @a_2 b0 raw);

    @e_2
    @p
    h_2<String> put(@x String url, @d_2 Map<String, Object> params);

    @p
    h_2<String> putRaw(@x String url, @a_2 b0 raw);

    @b_2
    h_2<String> delete(@x String url, @u Map<String, Object> params);

    @l
    @o
    h_2<String> upload(@x String url, @q e.w.b_2 file);
}
