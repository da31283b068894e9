/*
 * Attach-style XPopup that lists speed labels in a vertical RecyclerView and marks the row at the
 * given position in green. When a row is tapped, it reports that row's index to the listener and
 * closes. onCreate binds the layout, fills the adapter, attaches it, then sets the click handler.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.AttachPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.databinding.PopupReplaySpeedBinding

class ReplaySpeedXpopup(context: Context, val speedArray: List<String>, val position: Int, private val speedSelectListener: SpeedSelectListener) : AttachPopupView(context) {
    private lateinit var mBinding: PopupReplaySpeedBinding

    override fun getImplLayoutId() = R.layout.popup_replay_speed

    override fun onCreate() {
        super.onCreate()

        mBinding = PopupReplaySpeedBinding.bind(popupImplView)
        val adapter = SpeedAdapter(position)
        // Filled before the adapter is attached, so the list reads the rows when it first lays out
        // and no change notification is needed.
        adapter.data.addAll(speedArray)
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.adapter = adapter

        // The lambda's position shadows the constructor's position: here it is the tapped row, not
        // the highlighted one.
        adapter.setOnItemClickListener { adapter, view, position ->
            speedSelectListener.onSpeedSelect(position)
            dismiss()
        }
    }

    interface SpeedSelectListener {
        fun onSpeedSelect(index: Int)
    }

    class SpeedAdapter(val position: Int) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_speed) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // Each row compares its layout position with the highlighted index. A value outside
            // the list colours no row green.
            if (holder.layoutPosition == position) {
                holder.setTextColor(R.id.tv_speed_value, ColorUtils.getColor(R.color.green))
            } else {
                holder.setTextColor(R.id.tv_speed_value, ColorUtils.getColor(R.color.black_4d4d4d))
            }
            holder.setText(R.id.tv_speed_value, item)
        }
    }
}
