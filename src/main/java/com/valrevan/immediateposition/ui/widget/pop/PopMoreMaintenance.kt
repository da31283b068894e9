/*
 * Shows a bottom sheet of actions for one maintenance item: a reminder switch, edit, add record,
 * close and delete. onCreate binds the layout and wires every listener, and handlers are read only
 * when a control is used, so setCallBack and setDelete work any time before a tap. A toggle writes
 * the new status into the shared bean, then copies it into a fresh CommonParams for the toggle
 * handler. Edit and add-record open screens and dismiss, while delete leaves dismissal to its
 * handler.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.lxj.xpopup.core.BottomPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.device.MileageMaintenanceV2Bean
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.databinding.DialogMaintenanceMoreActionsBinding
import com.valrevan.immediateposition.ui.activity.message.AddMaintenanceRecordActivity
import com.valrevan.immediateposition.ui.activity.monitor.more.AddMaintenanceItemActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 更多（维护项）底部弹窗
 *
 * Layout: [R.layout.dialog_maintenance_more_actions]
 */
class PopMoreMaintenance(
    context: Context,
    private val maintenanceV2Bean: MileageMaintenanceV2Bean,
    private val mCarId: String,
    private val mImei: String
) : BottomPopupView(context) {

    private lateinit var mBinding: DialogMaintenanceMoreActionsBinding

    private var mCallback: ((CommonParams) -> Unit)? = null

    override fun getImplLayoutId() = R.layout.dialog_maintenance_more_actions

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        mBinding = DialogMaintenanceMoreActionsBinding.bind(popupImplView)

        // Bottom padding: the system inset plus 12dp.
        val contentMargin = (12 * context.resources.displayMetrics.density).toInt()
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.root) { v, insets ->
            val navInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Keeps the other padding and rebuilds the bottom from the current inset, so repeated
            // inset passes never stack; with density 3 and a 48px inset, bottom padding becomes
            // 84px.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, navInset + contentMargin)
            insets
        }

        // Set before the listener is attached, so showing the initial state fires no toggle
        // callback; only status 1 counts as on.
        mBinding.switchReminder.isChecked = maintenanceV2Bean.status == 1
        mBinding.switchReminder.setOnCheckedChangeListener { view, isChecked ->
            maintenanceV2Bean.status = if (isChecked) 1 else 0
            // The bean is changed first, so the status copied below matches the switch; if no
            // handler is set, only the bean changes.
            val commonParams = CommonParams()
            commonParams.carId = mCarId
            commonParams.maintenanceId = maintenanceV2Bean.maintenanceId
            commonParams.maintenanceItem = maintenanceV2Bean.maintenanceItem
            commonParams.mileageCycle = maintenanceV2Bean.mileageCycle
            commonParams.runtimeCycle = maintenanceV2Bean.runtimeCycle
            commonParams.timeCycle = maintenanceV2Bean.timeCycle
            commonParams.advanceMileageReminder = maintenanceV2Bean.advanceMileageReminder
            commonParams.advanceRuntimeReminder = maintenanceV2Bean.advanceRuntimeReminder
            commonParams.advanceTimeReminder = maintenanceV2Bean.advanceTimeReminder
            commonParams.status = maintenanceV2Bean.status
            mCallback?.invoke(commonParams)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        mBinding.clEditItem.setOnClickListener {
            // The screen is started from the popup's context before the sheet is dismissed.
            AddMaintenanceItemActivity.start(context, mCarId, maintenanceV2Bean, 1)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mBinding.clAddRecord.setOnClickListener {
            AddMaintenanceRecordActivity.start(context, maintenanceV2Bean)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        mBinding.ivClose.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Unlike the other actions, this does not dismiss; a missing handler makes the tap do
        // nothing.
        mBinding.clDelete.setOnClickListener {
            mDelete?.invoke(maintenanceV2Bean.maintenanceId)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Declared after initView but only read at click time, so it is set before any use.
     */
    private var mDelete: ((id: String) -> Unit)? = null

    fun setCallBack(callBack: (CommonParams) -> Unit) {
        this.mCallback = callBack
    }

    fun setDelete(delete: (id: String) -> Unit){
        this.mDelete = delete
    }
}
