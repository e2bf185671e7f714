// Stand-in for the nesp cling wrapper's com.nesp.android.cling.listener.BrowseRegistryListener (not
// served here): passes registry changes on as ClingDevice rows.
package com.nesp.android.cling.listener;

import com.nesp.android.cling.entity.ClingDevice;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;

public class BrowseRegistryListener implements RegistryListener {
    private DeviceListChangedListener listener;

    public void setOnDeviceListChangedListener(DeviceListChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void remoteDeviceAdded(Registry registry, Device device) {
        if (listener != null) listener.onDeviceAdded(new ClingDevice(device));
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, Device device) {
        if (listener != null) listener.onDeviceRemoved(new ClingDevice(device));
    }
}
