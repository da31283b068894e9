/*
 * Wraps a view as a Baidu map image, through the map library's factory, for use as a marker.
 */
package com.valrevan.immediateposition.util;

import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

/**
 * Map marker images drawn from views.
 */
public class BitmapUtil {

    public static BitmapDescriptor getDescriptorFromView(View view) {
        return BitmapDescriptorFactory.fromView(view);
    }
}
