package com.valrevan.immediateposition.data.entity.monitor

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A cell of the device icon grid: the custom avatar (type 0) comes first, then one cell per
 * platform logo (type 1).
 */
sealed class DeviceIconGridItem(override val itemType: Int) : MultiItemEntity {

    object Custom : DeviceIconGridItem(0)

    class Platform(val logo: DeviceLogoEntity) : DeviceIconGridItem(1)
}
