// Stands in for XPopup (com.lxj.xpopup.interfaces.OnCancelListener), which no registry serves.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
