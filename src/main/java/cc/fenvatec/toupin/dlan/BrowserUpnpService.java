package cc.fenvatec.toupin.dlan;

import g.b.a.c_2;
import g.b.a.g.u.d0;
import g.b.a.g.u.x;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;

public class BrowserUpnpService extends AndroidUpnpServiceImpl {

    @Override
    protected c_2 a() {

        return new org.fourthline.cling.android.c_2() {
            @Override
            public x[] m() {
                // Builds a new one-element array on each call, holding only the "SwitchPower"
                // entry.
                return new x[]{new d0("SwitchPower")};
            }

            @Override
            public int e() {
                // Every configuration returned by a() gives 7000 here.
                return 7000;
            }
        };
    }

}
