// Stand-in for cling's org.fourthline.cling.model.meta.Device (library not served here): a renderer
// known only by its details.
package org.fourthline.cling.model.meta;

public class Device {
    private final DeviceDetails details;

    public Device(DeviceDetails details) {
        this.details = details;
    }

    public DeviceDetails getDetails() {
        return details;
    }
}
