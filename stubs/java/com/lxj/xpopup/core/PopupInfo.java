// Stands in for XPopup (com.lxj.xpopup.core.PopupInfo), which no registry serves: the options a
// popup gets from XPopup.Builder.
package com.lxj.xpopup.core;

public class PopupInfo {
    public Boolean autoOpenSoftInput = false;
    public Boolean dismissOnBackPressed = true;
    public int navigationBarColor;
}
