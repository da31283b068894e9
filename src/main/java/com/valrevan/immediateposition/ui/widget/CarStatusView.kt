/*
 * Draws one status tab as a count above a label. The background, the label text, both text colours
 * and an integer type come from the CarStatusView styleable, read by attribute index.
 * setClickCarStatus then replaces the background and colours with fixed selected or unselected
 * resources, overriding what the attributes set.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.databinding.ViewCarStatusBinding

class CarStatusView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    int: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attributeSet, int, defStyleRes) {
    /**
     * The first access in init inflates ViewCarStatusBinding into this view.
     */
    private val binding: ViewCarStatusBinding by lazy {
        ViewCarStatusBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private var type: Int = 0
    private var clicked = false


    init {
        val consumeArray = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.CarStatusView,
            int,
            defStyleRes
        )
        try {
            // Attributes are read by index: 0 background, 1 count colour, 2 label colour, 3 type,
            // 5 label text.
            consumeArray.apply {
                getResourceId(4, 0)
                getString(5)?.let {
                    binding.tvStatus.text = it
                }
                val backgroundId = getResourceId(0, 0)
                binding.clMonitorView.background = ResourceUtils.getDrawable(backgroundId)

                // If the count or label colour attribute is missing, it falls back to
                // status_unselected_text, the same colour the unselected state uses.
                val carNumColorId = getResourceId(1, R.color.status_unselected_text)
                binding.tvCarNum.setTextColor(ColorUtils.getColor(carNumColorId))
                val statusColorId = getResourceId(2, R.color.status_unselected_text)
                binding.tvStatus.setTextColor(ColorUtils.getColor(statusColorId))
                type = getInteger(3, 0)
            }
        } finally {
            // Runs in finally, so the TypedArray is recycled even if reading an attribute throws.
            consumeArray.recycle()
        }

    }

    fun refreshBackground() {
    }

    /**
     * Records the state, then sets the matching background and gives both texts the same colour:
     * white when selected, status_unselected_text when not.
     */
    fun setClickCarStatus(clicked: Boolean) {
        this@CarStatusView.clicked = clicked
        if (clicked) {
            // 选中状态，白色文字
            binding.clMonitorView.background = ResourceUtils.getDrawable(R.drawable.ic_car_status_background)
            binding.tvStatus.setTextColor(ColorUtils.getColor(R.color.white))
            binding.tvCarNum.setTextColor(ColorUtils.getColor(R.color.white))
        } else {
            // 普通状态
            binding.clMonitorView.background = ResourceUtils.getDrawable(R.drawable.ic_car_status_background_2)
            binding.tvStatus.setTextColor(ColorUtils.getColor(R.color.status_unselected_text))
            binding.tvCarNum.setTextColor(ColorUtils.getColor(R.color.status_unselected_text))
        }
        refreshBackground()
    }

    /**
     * The count is shown as plain decimal text, for example 12 becomes "12".
     */
    fun setNum(num: Int) {
        binding.tvCarNum.text = num.toString()
    }



}
