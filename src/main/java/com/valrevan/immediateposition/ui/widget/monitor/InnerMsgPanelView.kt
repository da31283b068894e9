/*
 * Shows an alarm-type filter panel: it inflates its layout, fills a single-select label list from
 * AppCommonUtils.getExtendedAlarmTypes() and keeps the chosen type's id in selectedAlarmTypeId,
 * with 0 meaning none. The Sure button hands that id to onPanelClickListener.onConfirm. Reset can
 * also be called from outside; it zeroes the id, calls onReset and clears the labels. Nothing
 * reaches a listener until onPanelClickListener is assigned.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import com.donkingliang.labels.LabelsView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.data.entity.statistics.AlarmTypeBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 关于车辆 底部 筛选 面板
 *
 */
class InnerMsgPanelView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {

    /**
     * Each lazy lookup caches its first findViewById result, so none of these may be read before
     * the layout is inflated in init.
     */
    private val lbAlarmType by lazy { findViewById<LabelsView>(R.id.lbAlarmType) }
    private val btnReset by lazy { findViewById<Button>(R.id.btnReset) }
    private val btnSure by lazy { findViewById<Button>(R.id.btnSure) }

    private var selectedAlarmTypeId = 0// 选中的 报警类型 id
    var onPanelClickListener: PanelClickListener? = null

    init {
        // Inflation must come before initViews(), which reads the lazy views.
        LayoutInflater.from(context).inflate(R.layout.layout_inner_msg_panel_view, this)
        initViews()
    }

    /**
     * 初始化报警选择 labels
     * - 传入数据源
     * - 单选
     *
     */
    private fun initAlarmTypeLabels() {
        lbAlarmType.setSelectType(LabelsView.SelectType.SINGLE)
        val alarmTypeBeans = AppCommonUtils.getExtendedAlarmTypes()
        lbAlarmType.setLabels(alarmTypeBeans) { _, _, data -> data.name }
        // A selection updates the id; deselecting the current label sets it back to 0. The cast
        // relies on the labels being the AlarmTypeBean list set above.
        lbAlarmType.setOnLabelSelectChangeListener { _, data, isSelect, _ ->
            if (isSelect) {
                selectedAlarmTypeId = (data as AlarmTypeBean).id
            } else if ((data as AlarmTypeBean).id == selectedAlarmTypeId) {
                selectedAlarmTypeId = 0
            }
        }
    }

    /**
     * 绑定按钮 点击事件
     *  - 重置
     *  - 确定
     *
     */
    private fun bindClickListeners() {
        btnReset.setOnClickListener {
            reset()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        btnSure.setOnClickListener {
            // Sends 0 when no label is selected, and the panel keeps its selection after
            // confirming.
            onPanelClickListener?.onConfirm(selectedAlarmTypeId)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

    }


    private fun initViews() {
        // 加载 报警筛选 视图
        initAlarmTypeLabels()
        // 按钮点击事件
        bindClickListeners()
    }

    fun reset() {
        selectedAlarmTypeId = 0
        lbAlarmType.setSelectType(LabelsView.SelectType.SINGLE)
        // The listener hears onReset before the labels are cleared on screen.
        onPanelClickListener?.onReset()
        lbAlarmType.clearAllSelect()
    }

    /**
     * 面板弹出框 点击事件
     *
     */
    interface PanelClickListener {
        /**
         * alarmTypeId is 0 when no type is selected.
         */
        fun onConfirm(alarmTypeId: Int)
        fun onReset()
    }

}
