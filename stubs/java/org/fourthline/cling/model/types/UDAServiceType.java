// Stand-in for cling's org.fourthline.cling.model.types.UDAServiceType (library not served here).
package org.fourthline.cling.model.types;

public class UDAServiceType extends ServiceType {
    public UDAServiceType(String type) {
        super(type);
    }
}
