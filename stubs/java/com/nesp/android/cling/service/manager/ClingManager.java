// Stand-in for the nesp cling wrapper's com.nesp.android.cling.service.manager.ClingManager (not
// served here): holds the bound service and the selected renderer; searching finds nothing new.
package com.nesp.android.cling.service.manager;

import com.nesp.android.cling.entity.ClingDevice;
import com.nesp.android.cling.service.ClingUpnpService;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;

import java.util.ArrayList;
import java.util.Collection;

public class ClingManager {
    private static ClingManager instance;
    private ClingUpnpService upnpService;
    private DeviceManager deviceManager;
    private ClingDevice selectedDevice;

    public static synchronized ClingManager getInstance() {
        if (instance == null) instance = new ClingManager();
        return instance;
    }

    public void setUpnpService(ClingUpnpService upnpService) {
        this.upnpService = upnpService;
    }

    public void setDeviceManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public Registry getRegistry() {
        return upnpService == null ? null : upnpService.getRegistry();
    }

    public void searchDevices() {
    }

    /** Null while no service is bound. */
    public Collection<ClingDevice> getDmrDevices() {
        if (upnpService == null) return null;
        Collection<ClingDevice> devices = new ArrayList<>();
        for (Device d : upnpService.getRegistry().getDevices()) devices.add(new ClingDevice(d));
        return devices;
    }

    public void setSelectedDevice(ClingDevice device) {
        selectedDevice = device;
    }

    public ClingDevice getSelectedDevice() {
        return selectedDevice;
    }

    public void destroy() {
        upnpService = null;
        deviceManager = null;
    }
}
