package com.valrevan.immediateposition.data.entity.dealer.device

import com.valrevan.immediateposition.data.entity.car.Car

import java.util.ArrayList

/**
 * Holds the Car list in a mutable java.util.ArrayList, so callers can change it after
 * construction.
 */
data class QueryCarStatusBean(
    val data: ArrayList<Car>
)
