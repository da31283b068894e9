// Stand-in for Baidu LBS map SDK (com.baidu.mapapi.map.UiSettings): the gesture and compass switches of a map.
package com.baidu.mapapi.map;

/** Gesture and compass switches, kept in memory. */
public final class UiSettings {

    private boolean compassEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean overlookingGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;

    UiSettings() {
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isOverlookingGesturesEnabled() {
        return overlookingGesturesEnabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }

    /**
     * Stores the four gesture flags only; in the Baidu SDK this switch also changes which touch
     * gestures the map responds to.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
        overlookingGesturesEnabled = enabled;
        zoomGesturesEnabled = enabled;
        scrollGesturesEnabled = enabled;
    }
}
