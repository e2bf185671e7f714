/*
 * Android UPnP service for the cling stack whose configuration names SwitchPower as its exclusive
 * service type and sets registry maintenance to run every 7000 milliseconds.
 */
package cc.fenvatec.toupin.dlan;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.ServiceType;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;

public class BrowserUpnpService extends AndroidUpnpServiceImpl {

    @Override
    protected UpnpServiceConfiguration createConfiguration() {

        // An anonymous subclass of the Android configuration overrides only these two values;
        // every other setting comes from AndroidUpnpServiceConfiguration.
        return new org.fourthline.cling.android.AndroidUpnpServiceConfiguration() {
            @Override
            public ServiceType[] getExclusiveServiceTypes() {
                return new ServiceType[]{new UDAServiceType("SwitchPower")};
            }

            @Override
            public int getRegistryMaintenanceIntervalMillis() {
                // Every configuration returned by createConfiguration() gives 7000 here.
                return 7000;
            }
        };
    }

}
