// Stand-in for com.lxj.xpopup.interfaces.XPopupCallback (XPopup 2.x, not served).
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** Hears a popup's life: made once, then each show and dismiss; may take the back key. */
public interface XPopupCallback {

    void onCreated(BasePopupView popupView);

    void beforeShow(BasePopupView popupView);

    void onShow(BasePopupView popupView);

    void beforeDismiss(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);

    /** Returns true when it handled the back key itself, so that the popup stays. */
    boolean onBackPressed(BasePopupView popupView);
}
