/*
 * Pairs an alarm count with its day, which is kept as text rather than a date.
 */
package com.valrevan.immediateposition.data.entity.statistics

data class AlarmCountByDay(val alarmCount: Int, val day: String)
