// Stand-in for the nesp cling wrapper's com.nesp.android.cling.entity.IDevice (not served here).
package com.nesp.android.cling.entity;

public interface IDevice<T> {
    T getDevice();
}
