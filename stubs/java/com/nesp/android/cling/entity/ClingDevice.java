// Stand-in for the nesp cling wrapper's com.nesp.android.cling.entity.ClingDevice (not served here):
// wraps a cling Device; two wrappers of one device are equal.
package com.nesp.android.cling.entity;

import org.fourthline.cling.model.meta.Device;

public class ClingDevice implements IDevice<Device> {
    private final Device device;

    public ClingDevice(Device device) {
        this.device = device;
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClingDevice && ((ClingDevice) o).device == device;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(device);
    }
}
