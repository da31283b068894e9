package com.valrevan.immediateposition.data.entity.dealer.device

import com.valrevan.immediateposition.data.entity.car.Car

import java.util.ArrayList

/**
 * Holds the Car list in a mutable java.util.ArrayList, so callers can change it after
 * construction. The counts are the totals per status tab; cars is the same list as data.
 */
data class QueryCarStatusBean(
    val data: ArrayList<Car>,
    val allCount: Int = 0,
    val onlineCount: Int = 0,
    val offlineCount: Int = 0,
    val unActiveCount: Int = 0
) {
    val cars: ArrayList<Car>
        get() = data
}
