package com.valrevan.immediateposition.data.entity.statistics

/**
 * Equality covers both id and name, not id alone.
 */
data class AlarmTypeBean(val id: Int, val name: String)
