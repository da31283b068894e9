// Stand-in for com.lxj.xpopup.core.PopupInfo (XPopup 2.x, not served).
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

/** The settings that {@link com.lxj.xpopup.XPopup.Builder} gives a popup. */
public class PopupInfo {

    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public View atView;
    public PopupPosition popupPosition;
    public XPopupCallback xPopupCallback;
    public boolean autoFocusEditText = true;
    public Boolean autoOpenSoftInput = false;
    public boolean isCenterHorizontal;
    public boolean isDestroyOnDismiss;
    public boolean isLightNavigationBar;
    public boolean isRequestFocus = true;
    public boolean isTouchThrough;
    public boolean isViewMode;
}
