package com.valrevan.immediateposition.map.osm;

import android.graphics.drawable.Drawable;

import com.valrevan.immediateposition.data.entity.map.LatLng;

/**
 * Marker settings for the osmdroid map, filled by MarkerOptionsWrapper and turned into a Marker by
 * OsmMapImpl. Rotation, anchor and alpha stay null until set, and the map then keeps its own.
 */
public class OMarkerOptions {

    private LatLng position;
    private Float rotation;
    private Float anchorX;
    private Float anchorY;
    private Drawable icon;
    private Float alpha;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public Float getRotation() {
        return rotation;
    }

    public void setRotation(Float rotation) {
        this.rotation = rotation;
    }

    public Float getAnchorX() {
        return anchorX;
    }

    public void setAnchorX(Float anchorX) {
        this.anchorX = anchorX;
    }

    public Float getAnchorY() {
        return anchorY;
    }

    public void setAnchorY(Float anchorY) {
        this.anchorY = anchorY;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * Used as the drawing level of the marker, as on the other maps.
     */
    public Float getAlpha() {
        return alpha;
    }

    public void setAlpha(Float alpha) {
        this.alpha = alpha;
    }
}
