/*
 * Contract for a lifecycle-aware component that can be pointed at one coordinate;
 * MapViews.createMarkerController returns a Baidu or Google panorama implementation of it.
 */
package com.valrevan.immediateposition.map.core

import com.valrevan.immediateposition.core.support.Destroyable
import com.valrevan.immediateposition.core.support.Pausable
import com.valrevan.immediateposition.core.support.Resumable
import com.valrevan.immediateposition.core.support.StateSaver
import com.valrevan.immediateposition.data.entity.map.LatLng

/**
 * 地图定位接口
 */
interface Positionable : StateSaver, Destroyable, Pausable, Resumable {

    fun setPosition(latLng: LatLng)

}
