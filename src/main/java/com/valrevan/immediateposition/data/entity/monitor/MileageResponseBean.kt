/*
 * Carries today's mileage, total mileage and total runtime together as three plain floats.
 */
package com.valrevan.immediateposition.data.entity.monitor

data class MileageResponseBean(
    val todayMileages: Float,/*今日里程*/
    val totalMileages: Float,/*总里程*/
    val totalRuntimes: Float
)
