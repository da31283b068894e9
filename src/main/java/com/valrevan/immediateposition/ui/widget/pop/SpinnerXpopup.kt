/*
 * An XPopup anchored to a view that lists four playback speeds. onCreate loads speedArray into
 * SpeedAdapter. Tapping a row sends the matching speed to SpeedSelectListener and closes the
 * popup. The chosen speed is read back from speedArray by row position.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.AttachPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.databinding.PopupVideoSpinnerSpeedBinding

class SpinnerXpopup(context: Context, val speed: Float, private val speedSelectListener: SpeedSelectListener) : AttachPopupView(context) {
    private lateinit var mBinding: PopupVideoSpinnerSpeedBinding
    /**
     * The adapter data and click lookup both use this array, so row order must match: row 2 yields
     * 1.5f.
     */
    private var speedArray = arrayOf(0.5f, 1f, 1.5f, 2f)

    interface SpeedSelectListener {
        fun onSpeedSelect(speed: Float)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_video_spinner_speed
    }

    override fun onCreate() {
        super.onCreate()
        mBinding = PopupVideoSpinnerSpeedBinding.bind(popupImplView)
        val speedAdapter = SpeedAdapter(speed)
        // addAll puts the values straight into the adapter's list before it is attached, so no
        // separate notify is needed for the first display.
        speedAdapter.data.addAll(speedArray)
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.adapter = speedAdapter
        speedAdapter.setOnItemClickListener { _, _, position ->
            speedSelectListener.onSpeedSelect(speedArray[position])
            dismiss()
        }
    }

    /**
     * Holds the speed passed in from the popup; convert only sets each row's label.
     */
    class SpeedAdapter(val speed: Float) : BaseQuickAdapter<Float, BaseViewHolder>(R.layout.item_kank_speed) {
        override fun convert(holder: BaseViewHolder, item: Float) {
            // Exact float matching works because every item comes from the same literals in
            // speedArray; a value outside the four gets no text set.
            when (item) {
                0.5f -> holder.setText(R.id.tv_dialog_title, "0.5x")
                1f -> holder.setText(R.id.tv_dialog_title, "1.0x")
                1.5f -> holder.setText(R.id.tv_dialog_title, "1.5x")
                2f -> holder.setText(R.id.tv_dialog_title, "2.0x")
            }
        }
    }
}
