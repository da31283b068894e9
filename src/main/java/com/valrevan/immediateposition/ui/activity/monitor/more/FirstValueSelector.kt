/*
 * Maps a time-slot entry to the first string of its value pair, as a comparison key; the slot key
 * itself is unused.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more

import com.valrevan.immediateposition.ui.widget.AddTimeView

internal object FirstValueSelector :
    kotlin.jvm.functions.Function1<Map.Entry<AddTimeView.TimeSlot, Pair<String, String>>, Comparable<*>?> {

    override fun invoke(entry: Map.Entry<AddTimeView.TimeSlot, Pair<String, String>>): Comparable<*>? {
        return entry.value.first
    }
}
