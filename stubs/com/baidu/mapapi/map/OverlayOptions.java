// Stand-in for Baidu LBS map SDK (com.baidu.mapapi.map.OverlayOptions): what an item is made from when it is added to a map.
package com.baidu.mapapi.map;

import android.os.Bundle;

/** Base of the option holders: visibility, stacking order and extra data shared by every item. */
public abstract class OverlayOptions {

    boolean visible = true;
    int zIndex;
    Bundle extraInfo;

    /** Makes the item that these options describe. */
    abstract Overlay createOverlay();

    /** Copies the shared settings onto a new item. */
    Overlay applyCommon(Overlay overlay) {
        overlay.visible = visible;
        overlay.zIndex = zIndex;
        overlay.extraInfo = extraInfo;
        return overlay;
    }
}
