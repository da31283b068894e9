// Stand-in for Baidu LBS map SDK (com.baidu.mapapi.map.InfoWindow): a bubble shown above a map point.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/** A bubble made of a view or an icon, shown at a point with a vertical offset in pixels. */
public class InfoWindow {

    /** Told when the bubble is tapped. */
    public interface OnInfoWindowClickListener {

        void onInfoWindowClick();
    }

    View view;
    BitmapDescriptor bitmapDescriptor;
    LatLng position;
    int yOffset;
    OnInfoWindowClickListener listener;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }

    public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.bitmapDescriptor = bitmapDescriptor;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    public View getView() {
        return view;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** Replaces the bubble's icon. */
    public void setBitmapDescriptor(BitmapDescriptor bitmapDescriptor) {
        this.bitmapDescriptor = bitmapDescriptor;
    }
}
