// Stand-in for the nesp cling wrapper's com.nesp.android.cling.listener.DeviceListChangedListener (not served here).
package com.nesp.android.cling.listener;

import com.nesp.android.cling.entity.IDevice;

public interface DeviceListChangedListener {
    void onDeviceAdded(IDevice device);

    void onDeviceRemoved(IDevice device);
}
