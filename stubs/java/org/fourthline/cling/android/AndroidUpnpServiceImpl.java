// Stand-in for cling's org.fourthline.cling.android.AndroidUpnpServiceImpl (library not served here):
// a Service that holds the registry of devices; no network discovery runs.
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.registry.Registry;

public class AndroidUpnpServiceImpl extends Service {
    protected final Registry registry = new Registry();

    protected UpnpServiceConfiguration createConfiguration() {
        return new AndroidUpnpServiceConfiguration();
    }

    public Registry getRegistry() {
        return registry;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
