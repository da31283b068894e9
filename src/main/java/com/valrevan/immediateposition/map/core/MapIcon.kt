package com.valrevan.immediateposition.map.core

/**
 * 地图图标
 *
 * An icon for a map marker. getTag returns the map SDK's own icon object (a Baidu or Google
 * BitmapDescriptor, or an osmdroid Drawable), which the options and overlays of that map read back.
 */
interface MapIcon : MapItem
