/*
 * Wheel picker window with the same flow as the renewal-type picker, but the caller supplies the
 * displayed strings and the layout is pop_step. The init block calls initView, initData and
 * initListener in that order, because the last two read views that initView looks up. initView
 * also stops the wheel from wrapping and passes mainView to fullScreen. Confirm sends the row
 * index to the listener and then closes; cancel and the hidden area only close.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.valrevan.immediateposition.R

class ReplayMultipleChoosePop(context: Activity, val title: String, private val defaultValue: Int, val display: Array<String>) : BaseWindow(context) {
    private var listener: OnChoseListener? = null

    private lateinit var mPicker: NumberPickerView
    private lateinit var mOkTV: TextView
    private lateinit var mTitleTV: TextView
    private lateinit var mCancelTV: TextView
    private lateinit var mHideLL: LinearLayout

    init {
        initView()
        initData()
        initListener()
    }

    fun initData() {
        mTitleTV.text = title
        mPicker.refreshByNewDisplayedValues(display)
        // The default is a raw picker value. If it lies outside the range of the display array,
        // the picker's own handling decides which row is shown.
        mPicker.value = defaultValue
    }

    fun initListener() {
        mCancelTV.setOnClickListener {
            dismiss()
        }

        mHideLL.setOnClickListener {
            dismiss()
        }

        mOkTV.setOnClickListener {
            mPicker.displayedValues?.let {
                // Row index is value minus minValue. For example, value 3 with minValue 0 gives 3,
                // which is display[3].
                listener?.onClick(mPicker.value - mPicker.minValue)
            }
            dismiss()
        }
    }

    fun initView() {
        setLayout(R.layout.pop_step)
        mPicker = mainView.findViewById(R.id.picker)
        mOkTV = mainView.findViewById(R.id.tv_wheel_dialog_right)
        mCancelTV = mainView.findViewById(R.id.tv_wheel_dialog_left)
        mTitleTV = mainView.findViewById(R.id.tv_wheel_dialog_center)
        mHideLL = mainView.findViewById(R.id.hidden_shareLv)
        // With wrapping off, the wheel stops at the first and last entries instead of cycling.
        mPicker.wrapSelectorWheel = false
        fullScreen(mainView)
    }

    fun setChooseListener(listener: OnChoseListener) {
        this.listener = listener
    }

    interface OnChoseListener {
        fun onClick(index: Int)
    }
}
