// Stand-in for cling's org.fourthline.cling.model.types.ServiceType (library not served here).
package org.fourthline.cling.model.types;

public class ServiceType {
    private final String type;

    public ServiceType(String type) {
        this.type = type;
    }
}
