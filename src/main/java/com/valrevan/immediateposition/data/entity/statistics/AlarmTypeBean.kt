package com.valrevan.immediateposition.data.entity.statistics

/**
 * Equality covers both id and name, not id alone.
 */
data class AlarmTypeBean(val id: Int, val name: String) {
    /** Whether the label is selected in a filter panel; kept out of equality. */
    var isSelect: Boolean = false
}
