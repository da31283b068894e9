/*
 * Wheel picker window built on BaseWindow. It lists the picker_renewal_point_type string array
 * under the given title and reports the chosen row's index. The init block must call initView
 * first, because initData and initListener read the lateinit views that initView looks up after
 * setLayout. Confirm sends the index to the listener and closes the window. Cancel and the hidden
 * area only close it.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.valrevan.immediateposition.R

class RenewalPointTypeChosePop(context: Activity, val title: String, val defaultValue: Int) : BaseWindow(context) {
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
        mPicker.refreshByNewDisplayedValues(context.resources.getStringArray(R.array.picker_renewal_point_type))
        // This is set as a raw picker value, while confirm reports value minus minValue, so the
        // two agree when minValue is 0.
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
            // The listener is called only when display values are set. The window is dismissed in
            // either case.
            mPicker.displayedValues?.let {
                // The value is converted to a zero-based row: with minValue 0 and value 2, the
                // index is 2, which is the third array entry.
                listener?.onClick(mPicker.value - mPicker.minValue)
            }
            dismiss()
        }
    }

    fun initView() {
        setLayout(R.layout.pop_choose_common)
        mPicker = mainView.findViewById(R.id.picker)
        mOkTV = mainView.findViewById(R.id.tv_wheel_dialog_right)
        mCancelTV = mainView.findViewById(R.id.tv_wheel_dialog_left)
        mTitleTV = mainView.findViewById(R.id.tv_wheel_dialog_center)
        mHideLL = mainView.findViewById(R.id.hidden_shareLv)
    }

    fun setChoseListener(listener: OnChoseListener) {
        this.listener = listener
    }

    interface OnChoseListener {
        fun onClick(index: Int)
    }
}
