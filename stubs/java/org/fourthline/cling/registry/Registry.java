// Stand-in for cling's org.fourthline.cling.registry.Registry (library not served here): holds the
// devices a test or run adds and tells the listeners; nothing is found on the network.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Registry {
    private final List<RegistryListener> listeners = new ArrayList<>();
    private final List<Device> devices = new ArrayList<>();

    public void addListener(RegistryListener listener) {
        listeners.add(listener);
    }

    public Collection<Device> getDevices() {
        return new ArrayList<>(devices);
    }

    public void addDevice(Device device) {
        devices.add(device);
        for (RegistryListener l : new ArrayList<>(listeners)) l.remoteDeviceAdded(this, device);
    }

    public void removeDevice(Device device) {
        devices.remove(device);
        for (RegistryListener l : new ArrayList<>(listeners)) l.remoteDeviceRemoved(this, device);
    }
}
