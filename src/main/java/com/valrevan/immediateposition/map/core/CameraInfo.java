package com.valrevan.immediateposition.map.core;

import com.valrevan.immediateposition.data.entity.map.LatLng;

/**
 * 地图相机信息
 *
 * The camera after a move, as reported to CameraChangeCallback: latLng is the camera target (the
 * map centre).
 */
public class CameraInfo {

    public LatLng latLng;
}
