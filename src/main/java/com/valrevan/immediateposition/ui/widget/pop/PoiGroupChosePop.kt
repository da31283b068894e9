/*
 * A popup window with a wheel that lists the names of the groups in the shared PointInterestGroup
 * instance and preselects the group whose id equals defaultValue. Confirming maps the selected
 * name back to its group id and passes that id string to the listener, then dismisses. Cancel and
 * the hidden area only dismiss. The init block runs initView, initData and initListener in that
 * order, because the later steps use the views found first.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.blankj.utilcode.util.CollectionUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup

class PoiGroupChosePop(
    context: Activity,
    val title: String,
    val defaultValue: Int
) : BaseWindow(context) {
    private lateinit var mPicker: NumberPickerView
    private lateinit var mOkTV: TextView
    private lateinit var mCancelTV: TextView
    private lateinit var mTitleTV: TextView
    private lateinit var mHideLL: LinearLayout
    /**
     * Set through setChoseListener. When it is null, confirming still dismisses.
     */
    private var listener: OnChoseListener? = null

    init {
        initView()
        initData()
        initListener()
    }

    fun initView() {
        setLayout(R.layout.popup_window_chose_time_slot)
        mPicker = mainView.findViewById(R.id.picker)
        mOkTV = mainView.findViewById(R.id.tv_wheel_dialog_right)
        mCancelTV = mainView.findViewById(R.id.tv_wheel_dialog_left)
        mTitleTV = mainView.findViewById(R.id.tv_wheel_dialog_center)
        mHideLL = mainView.findViewById(R.id.hidden_shareLv)
    }

    fun initData() {
        mTitleTV.text = title
        val arr: MutableList<String> = ArrayList()
        if (PointInterestGroup.instance().groupList.isNotEmpty()) {
            for (poiDetails in PointInterestGroup.instance().groupList) {
                arr.add(poiDetails.name)
            }
        }
        // With no groups, the method returns before the picker is configured or filled.
        if (CollectionUtils.isEmpty(arr)) return
        mPicker.wrapSelectorWheel = false
        mPicker.refreshByNewDisplayedValues(arr.toTypedArray())
        val index = findOutArrayIndexByTargetGroupId(defaultValue)
        // The index equals the group count when no id matches, so the first row is used instead.
        // For example, with 3 groups and no match, the index is 3 and the selection is 0.
        mPicker.value = if (index < arr.size) index else 0
    }


    /**
     * When several groups share a name, the last match wins. The method returns "-1" when no name
     * matches.
     */
    private fun findOutTargetGroupIdByName(groupName: String): String {
        var resGroupId = "-1"
        for (group in PointInterestGroup.instance().groupList) {
            if (groupName == group.name) {
                resGroupId = group.placeGroupId
            }
        }
        return resGroupId
    }


    private fun findOutArrayIndexByTargetGroupId(targetId: Int): Int {
        var result = 0
        for (poiGroup in PointInterestGroup.instance().groupList) {
            // Ids are compared as strings, so defaultValue 5 matches only a placeGroupId of
            // exactly "5".
            if (poiGroup.placeGroupId == targetId.toString()) {
                break
            }
            result++
        }
        return result
    }

    fun initListener() {
        mCancelTV.setOnClickListener { v: View? -> dismiss() }
        mHideLL.setOnClickListener { v: View? -> dismiss() }
        mOkTV.setOnClickListener(
            View.OnClickListener { v: View? ->
                val arr = mPicker.displayedValues
                if (arr != null) {
                    val value = mPicker.value
                    // Converts the picker value into an array index. For example, with minValue 0
                    // and value 2, the index is 2 and arr[2] is used.
                    val index = value - mPicker.minValue
                    // Despite the parameter name groupName, the listener receives the group id.
                    listener?.onClick(findOutTargetGroupIdByName(arr[index]))
                }
                dismiss()
            }
        )
    }


    interface OnChoseListener {
        //传出选择了哪个组
        fun onClick(groupName: String)
    }

    fun setChoseListener(listener: OnChoseListener) {
        this.listener = listener
    }
}
