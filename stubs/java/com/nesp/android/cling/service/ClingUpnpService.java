// Stand-in for the nesp cling wrapper's com.nesp.android.cling.service.ClingUpnpService (not served
// here): the bound UPnP service; its registry lists only the devices a test or run adds.
package com.nesp.android.cling.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;

public class ClingUpnpService extends AndroidUpnpServiceImpl {
    private final LocalBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public ClingUpnpService getService() {
            return ClingUpnpService.this;
        }
    }
}
