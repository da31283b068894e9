// Stand-in for com.lxj.xpopup.enums.PopupPosition (XPopup 2.x, not served).
package com.lxj.xpopup.enums;

/** Where an attached popup opens, seen from the view it is attached to. */
public enum PopupPosition {
    Left, Right, Top, Bottom
}
