// Stand-in for com.lxj.xpopup.interfaces.SimpleCallback (XPopup 2.x, not served).
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** An {@link XPopupCallback} that does nothing; override what you need. */
public class SimpleCallback implements XPopupCallback {

    @Override
    public void onCreated(BasePopupView popupView) {
    }

    @Override
    public void beforeShow(BasePopupView popupView) {
    }

    @Override
    public void onShow(BasePopupView popupView) {
    }

    @Override
    public void beforeDismiss(BasePopupView popupView) {
    }

    @Override
    public void onDismiss(BasePopupView popupView) {
    }

    @Override
    public boolean onBackPressed(BasePopupView popupView) {
        return false;
    }
}
