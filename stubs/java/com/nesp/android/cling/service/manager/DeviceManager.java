// Stand-in for the nesp cling wrapper's com.nesp.android.cling.service.manager.DeviceManager (not served here).
package com.nesp.android.cling.service.manager;

public class DeviceManager {
}
