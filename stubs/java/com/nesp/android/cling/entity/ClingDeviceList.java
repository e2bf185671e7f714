// Stand-in for the nesp cling wrapper's com.nesp.android.cling.entity.ClingDeviceList (not served here).
package com.nesp.android.cling.entity;

import java.util.Collection;

public class ClingDeviceList {
    private static ClingDeviceList instance;
    private Collection<ClingDevice> clingDeviceList;

    public static synchronized ClingDeviceList getInstance() {
        if (instance == null) instance = new ClingDeviceList();
        return instance;
    }

    public void setClingDeviceList(Collection<ClingDevice> list) {
        clingDeviceList = list;
    }

    public void destroy() {
        clingDeviceList = null;
    }
}
