// Stand-in for Baidu LBS map SDK (com.baidu.mapapi.map.Overlay): an item that a BaiduMap holds in memory.
package com.baidu.mapapi.map;

import android.os.Bundle;

/** Base of the items on a map: visibility, stacking order and extra data; removal takes it off its map. */
public abstract class Overlay {

    BaiduMap map;
    boolean visible = true;
    int zIndex;
    Bundle extraInfo;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
