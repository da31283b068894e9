/*
 * Exposes an untyped tag that callers cast to the type they need.
 */
package com.valrevan.immediateposition.map.core

/**
 * 地图标签
 */
interface MapItem {
    fun getTag(): Any
}
