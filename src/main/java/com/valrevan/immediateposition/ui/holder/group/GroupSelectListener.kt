/*
 * Callback that reports a new checked state as one boolean.
 */
package com.valrevan.immediateposition.ui.holder.group

interface GroupSelectListener {

    fun onSelectChanged(isChecked: Boolean)
}
