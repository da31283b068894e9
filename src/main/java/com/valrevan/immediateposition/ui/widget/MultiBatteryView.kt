/*
 * Combines a drawn battery gauge with a small icon for the charge type. updateBattery stores the
 * level and type, passes the level and charging flag to the nested gauge, then shows or hides the
 * icon that getIconResForType returns. The icon lookup reads the stored batteryLevel through
 * pickIconRes, so the level has to be stored before the lookup, which is the order updateBattery
 * uses.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.databinding.ViewMulitBatteryBinding

class MultiBatteryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object

    private var batteryLevel = 0
    private var chargeType = 0

    /**
     * The layout is inflated and attached to this frame only on first access, which in this class
     * is the first updateBattery call.
     */
    private val binding: ViewMulitBatteryBinding by lazy {
        ViewMulitBatteryBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * A level of 0 picks the empty icon and anything up to 20, negative values included, picks the
     * low one. For example, 20 gives low and 21 gives high.
     */
    private fun pickIconRes(empty: Int, low: Int, high: Int): Int {
        return when {
            batteryLevel == 0 -> empty
            batteryLevel <= 20 -> low
            else -> high
        }
    }

    /**
     * Types 1, 2 and 3 each map to their own empty/low/high family; type 0 and any unknown type
     * give null, which hides the icon.
     */
    fun getIconResForType(type: Int): Int? {
        return when (type) {
            0 -> null
            1 -> pickIconRes(
                R.mipmap.ic_battery_charging_empty,
                R.mipmap.ic_battery_charging_low,
                R.mipmap.ic_battery_charging_high
            )

            2 -> pickIconRes(
                R.mipmap.ic_battery_pv_empty,
                R.mipmap.ic_battery_pv_low,
                R.mipmap.ic_battery_pv_high
            )

            3 -> pickIconRes(
                R.mipmap.ic_battery_power_empty,
                R.mipmap.ic_battery_power_low,
                R.mipmap.ic_battery_power_high
            )

            else -> null
        }
    }

    fun updateBattery(type: Int, level: Int, isCharging: Boolean) {
        this.batteryLevel = level
        this.chargeType = type
        binding.viewBattery.setBatteryLevel(batteryLevel)
        binding.viewBattery.setChargeType(isCharging)

        val iconRes = getIconResForType(type)
        if (iconRes != null) {
            binding.ivChargeType.isVisible = true
            binding.ivChargeType.setImageResource(iconRes)
        } else {
            // isGone also removes the icon from layout, so it takes up no space.
            binding.ivChargeType.isGone = true
        }
    }
}
