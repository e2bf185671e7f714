/*
 * Callback contract for device discovery: search start and stop, a full found list, and single
 * additions or removals.
 */
package cc.fenvatec.toupin;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

public interface DeviceListener {
    void onStart();

    void onStop();

    void onDevicesFound(List<LelinkServiceInfo> devices);

    void onDeviceAdded(LelinkServiceInfo device);

    void onDeviceRemoved(LelinkServiceInfo device);
}
