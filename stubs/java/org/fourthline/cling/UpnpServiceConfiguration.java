// Stand-in for cling's org.fourthline.cling.UpnpServiceConfiguration (library not served here).
package org.fourthline.cling;

public interface UpnpServiceConfiguration {
}
