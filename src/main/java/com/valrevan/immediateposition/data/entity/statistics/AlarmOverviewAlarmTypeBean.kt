package com.valrevan.immediateposition.data.entity.statistics

/**
 * Alarms of one type in the overview: how many, and their share in hundredths of a percent.
 */
data class AlarmOverviewAlarmTypeBean(var alarmCount: Int, var alarmType: Int, var percent: Float)
