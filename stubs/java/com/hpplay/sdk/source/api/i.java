// Stand-in for the Lelink (hpplay) source SDK's obfuscated cast listener com.hpplay.sdk.source.api.i (not served here); same 11 callbacks as CastListener.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.bean.CastBean;

public interface i {
    void F(CastBean data);

    void I(CastBean data);

    void J(CastBean data, int err, String msg);

    void c(CastBean data);

    void e(CastBean data);

    void f(CastBean data, float volume);

    void j(CastBean data, int state);

    void l(CastBean data, long position, long duration);

    void p(CastBean data, int seek);

    void s(CastBean data, int width, int height);

    void y(CastBean data, int rate, int max);
}
