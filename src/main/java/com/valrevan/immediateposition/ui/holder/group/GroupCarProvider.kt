/*
 * Reuses GroupDeviceProvider's binding under row type 22 with the node_group_car layout.
 */
package com.valrevan.immediateposition.ui.holder.group

import com.valrevan.immediateposition.R

class GroupCarProvider : GroupDeviceProvider() {

    override val itemViewType: Int
        get() = 22
    override val layoutId: Int
        get() = R.layout.node_group_car
}
