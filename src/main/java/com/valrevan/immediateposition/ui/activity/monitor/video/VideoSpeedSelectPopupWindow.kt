/*
 * Bottom popup that lists five playback speed codes for the caller to choose from. onCreate binds
 * the inflated layout, fills a SpeedAdapter with codes 1 to 5 and highlights the one matching the
 * current speed. Tapping a row passes its code to the SpeedSelectListener and closes the popup,
 * and the close icon closes it without a choice. The listener receives the code, not the displayed
 * multiplier.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.databinding.PopupVideoSpeedSelectBinding

class VideoSpeedSelectPopupWindow(
    context: Context,
    val speed: Int,
    val speedSelectListener: SpeedSelectListener
) : BottomPopupView(context) {
    private lateinit var mBinding: PopupVideoSpeedSelectBinding
    /**
     * These are codes, not multipliers: code n is shown as 2^(n-1)X, so for example 3 shows 4.0X.
     */
    private var speeds: Array<Int> = arrayOf(1, 2, 3, 4, 5)
    override fun getImplLayoutId(): Int {
        return R.layout.popup_video_speed_select
    }

    override fun onCreate() {
        super.onCreate()
        mBinding = PopupVideoSpeedSelectBinding.bind(popupImplView)
        val adapter = SpeedAdapter(speed)
        adapter.data.addAll(speeds)
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            speedSelectListener.onSpeedSelect(speeds[position])
            dismiss()
        }

        mBinding.ivClose.setOnClickListener {
            dismiss()
        }
    }

    interface SpeedSelectListener {
        fun onSpeedSelect(speed: Int)
    }

    class SpeedAdapter(private val speed: Int) :
        BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_vs_speed_select_menu) {
        protected override fun convert(holder: BaseViewHolder, item: Int) {
            bindItem(holder, item)
        }

        protected fun bindItem(holder: BaseViewHolder, speedCode: Int) {
            when (speedCode) {
                // Code 0 gets the same label as 1, so both mean 1.0X.
                0, 1 -> holder.setText(R.id.tv_speed, "1.0X")
                2 -> holder.setText(R.id.tv_speed, "2.0X")
                3 -> holder.setText(R.id.tv_speed, "4.0X")
                4 -> holder.setText(R.id.tv_speed, "8.0X")
                5 -> holder.setText(R.id.tv_speed, "16.0X")
            }
            // A current speed of 0 highlights the code-1 row, because 0 is not in the list; for
            // example, speed 0 marks the 1.0X row.
            if (speedCode == speed || speedCode == 1 && speed == 0) {
                holder.setBackgroundColor(
                    R.id.constraintLayout,
                    ColorUtils.getColor(R.color.color_0088ff)
                )
                holder.setGone(R.id.iv_selected, false)
            } else {
                holder.setBackgroundColor(
                    R.id.constraintLayout,
                    ColorUtils.getColor(R.color.white)
                )
                holder.setGone(R.id.iv_selected, true)
            }
        }
    }
}
