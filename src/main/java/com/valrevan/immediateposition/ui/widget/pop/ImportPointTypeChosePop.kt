/*
 * A popup with a title and a wheel picker filled from the baidu_or_google string array,
 * preselected to defaultValue, that reports the chosen position to an optional listener. The init
 * block must call initView first, because initData and initListener use the lateinit views it
 * assigns. The cancel button and the hidden_shareLv layout dismiss the popup without reporting.
 * The OK button reports a choice and then dismisses.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView

import cn.carbswang.android.numberpickerview.library.NumberPickerView

import com.valrevan.immediateposition.R

/**
 * 导入 点类型 选择
 */
class ImportPointTypeChosePop(
    context: Activity,
    val title: String,
    val defaultValue: Int
) : BaseWindow(context) {
    /**
     * Set through setChoseListener. When it is null, OK still dismisses but reports nothing.
     */
    private var listener: OnChoseListener? = null
    private lateinit var mPicker: NumberPickerView
    private lateinit var mOkTV: TextView
    private lateinit var mCancelTV: TextView
    private lateinit var mTitleTV: TextView
    private lateinit var mHideLL: LinearLayout
    init {
        initView()
        initData()
        initListener()
    }

    fun initData() {
        mTitleTV.text = title
        mPicker.refreshByNewDisplayedValues(context.resources.getStringArray(R.array.baidu_or_google))
        // defaultValue is used in the picker's own value range, not as an offset from minValue.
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
                // Turns the picker value into a zero-based index. For example, minValue 2 and
                // value 3 give index 1.
                val index = mPicker.value - mPicker.minValue
                listener?.onClick(index)
            }
            dismiss()
        }
    }

    fun initView() {
        setLayout(R.layout.pop_window_warm_time)
        mPicker = mainView.findViewById(R.id.npv_picker)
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
