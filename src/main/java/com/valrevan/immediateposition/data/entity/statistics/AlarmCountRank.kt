/*
 * Pairs an alarm count with a car id and machine name; equality compares all three values.
 */
package com.valrevan.immediateposition.data.entity.statistics

data class AlarmCountRank(val alarmCount: Int, val carId: Int, val machineName: String)
