/*
 * Lets the user edit one field of a vehicle record, with the field chosen by the oType extra.
 * initData reads the intent extras. For the car-type case it shows an icon grid; otherwise it
 * shows one of two text fields with the current value and a hint, and it also sets the title.
 * Tapping the tick runs submit, which builds a CommonParams holding carId plus only the field for
 * oType, checks some inputs, and passes it to viewModel.saveCar. The commonResult observer then
 * shows success and closes the screen, or shows a failure tip.
 */
package com.valrevan.immediateposition.ui.adapter.monitor

import android.text.InputType
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.baseframe.utils.StatusBarUtils
import com.blankj.utilcode.util.ToastUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.text.InputValidator
import com.valrevan.immediateposition.core.util.text.TextCompareUtils
import com.valrevan.immediateposition.data.constant.DeviceTypes
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.databinding.ActivityUpdateDeivceInfoBinding
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration
import kotlin.properties.Delegates

class UpdateDeviceInfoActivity : BaseVMActivity<ActivityUpdateDeivceInfoBinding>() {

    /**
     * These values arrive in the oType extra. A missing extra defaults to 1, which is the car-type
     * and icon case.
     */
    companion object {
        /** 更新车辆类型和图标 */
        const val TYPE_UPDATE_CAR_TYPE = 1
        /** 更新设备型号 */
        const val TYPE_UPDATE_DEVICE_MODULE = 2
        /** 更新设备卡号 */
        const val TYPE_UPDATE_SIM = 3
        /** 更新车牌号 */
        const val TYPE_UPDATE_LICENSE = 4
        /** 更新司机姓名 */
        const val TYPE_UPDATE_DRIVE_NAME = 5
        /** 更新司机电话 */
        const val TYPE_UPDATE_DRIVE_PHONE = 6
        /** 更新客户备注 */
        const val TYPE_UPDATE_CLIENT_REMARK = 7
        /** 更新备注 */
        const val TYPE_UPDATE_REMARK = 8
    }

    /**
     * This becomes an empty string when the extra is missing, and it is still sent in every
     * request.
     */
    private lateinit var carId: String

    /**
     * This is assigned only when oType is not TYPE_UPDATE_CAR_TYPE. submit reads it only in the
     * branches for text fields; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var content: String
    /**
     * The notNull delegate throws if this is read before initData assigns it. The tick listener
     * reads it only when clicked, so initListener may safely run first.
     */
    private var oType: Int by Delegates.notNull()
    /**
     * This starts from the extra, is updated by grid clicks and is sent only in the car-type
     * branch of submit.
     */
    private var carType = 3
    /**
     * This only decides which logo list fills the grid.
     */
    private var machineType = 1

    /**
     * The lazy delegate means the adapter is only created when the car-type grid is set up.
     */
    private val logoAdapter: DeviceLogoAdapter by lazy {
        DeviceLogoAdapter(this)
    }


    override fun init() {
        initListener()
        initData()
    }

    fun initData() {
        carId = intent.getStringExtra("carId") ?: ""
        oType = intent.getIntExtra("oType", 1)
        machineType = intent.getIntExtra("machineType", 1)
        if (oType == TYPE_UPDATE_CAR_TYPE) {
            carType = intent.getIntExtra("carType", 3)
            binding.rvDeviceLogo.visibility = View.VISIBLE
            setupLogoList()
        } else {
            content = intent.getStringExtra("content") ?: ""
            // Both remark types use etRemarkContent and every other text type uses etContent.
            // submit and setHintByType must read and write the same field for each type.
            if (oType == TYPE_UPDATE_CLIENT_REMARK || oType == TYPE_UPDATE_REMARK) {
                binding.etRemarkContent.visibility = View.VISIBLE
                binding.etRemarkContent.setText(content)
                // Puts the cursor after the existing text so the user can append to it or delete
                // from the end.
                binding.etRemarkContent.setSelection(content.length)
            } else {
                binding.etContent.visibility = View.VISIBLE
                binding.etContent.setText(content)
                binding.etContent.setSelection(content.length)
            }
            setHintByType()
        }
        setTitleByType(oType)
    }

    fun initListener() {
        binding.titleView.flStart.setOnClickListener {
            finish()
        }
        binding.titleView.ivTick.setOnClickListener {
            if (oType == TYPE_UPDATE_CLIENT_REMARK || oType == TYPE_UPDATE_REMARK) {
                if (binding.etRemarkContent.text.toString().isEmpty()) {
                    showMessageTip(binding.etRemarkContent.hint.toString())
                }
            } else if (oType != TYPE_UPDATE_CAR_TYPE) {
                if (binding.etContent.text.toString().isEmpty()) {
                    showMessageTip(binding.etContent.hint.toString())
                }
            }
            submit()
        }
    }

    override fun initView() {
        StatusBarUtils.setTransparentStatusBar(this, null)
        setStatusBarLightMode(true)
        binding.titleView.ivTick.visibility = View.VISIBLE
    }

    /**
     * 初始化设备图标选择列表
     */
    private fun setupLogoList() {
        // Five icons per row.
        binding.rvDeviceLogo.layoutManager =
            GridLayoutManager(this, 5)
        // Each call adds another decoration, and this method runs once from initData.
        binding.rvDeviceLogo.addItemDecoration(SpacingItemDecoration(0, 0, 0, 16))
        // The current type is preselected before the data is set, so the first binding already
        // shows the highlight.
        logoAdapter.setSelectedType(carType)
        // 根据 machineType 切换数据源
        if (DeviceTypes.isSpecialLogoType(machineType)) {
            logoAdapter.setData(AppCommonUtils.getSpecialDeviceLogos())
        } else {
            logoAdapter.setData(AppCommonUtils.getDeviceLogoList())
        }
        binding.rvDeviceLogo.adapter = logoAdapter
        // A click only stores the choice here. Nothing is sent until the tick is tapped.
        logoAdapter.listener = object : DeviceLogoAdapter.CarTypeListener {
            override fun onClick(carType: Int) {
                this@UpdateDeviceInfoActivity.carType = carType
            }

        }
    }

    /**
     * 根据修改类型设置标题
     */
    private fun setTitleByType(type: Int) {
        // Any type not listed leaves the title empty.
        val title: String = when (type) {
            TYPE_UPDATE_CAR_TYPE -> getString(R.string.set_car_type)
            TYPE_UPDATE_LICENSE -> getString(R.string.car_number)
            TYPE_UPDATE_SIM -> getString(R.string.set_sim)
            TYPE_UPDATE_DEVICE_MODULE -> getString(R.string.device_model_v2)
            TYPE_UPDATE_DRIVE_NAME -> getString(R.string.driver)
            TYPE_UPDATE_DRIVE_PHONE -> getString(R.string.driver_mobile)
            TYPE_UPDATE_CLIENT_REMARK -> getString(R.string.monitor_customer_remark)
            TYPE_UPDATE_REMARK -> getString(R.string.remark)
            else -> ""
        }
        binding.titleView.tvTitle.text = title
    }

    /**
     * 根据修改类型设置hint
     */
    private fun setHintByType() {
        // The car-type case and unknown types return early and leave the hint unset.
        val hint: String = when (oType) {
            TYPE_UPDATE_DEVICE_MODULE -> getString(R.string.device_model_hint)
            TYPE_UPDATE_SIM -> getString(R.string.set_sim_hint)
            TYPE_UPDATE_LICENSE -> getString(R.string.car_number_hint)
            TYPE_UPDATE_DRIVE_NAME -> getString(R.string.driver_hint)
            // The apply block switches the keyboard to phone input as a side effect and returns
            // the hint string unchanged.
            TYPE_UPDATE_DRIVE_PHONE -> getString(R.string.driver_mobile_hint).apply { binding.etContent.setInputType(InputType.TYPE_CLASS_PHONE) }
            TYPE_UPDATE_CLIENT_REMARK -> getString(R.string.monitor_customer_remark_hint)
            TYPE_UPDATE_REMARK -> getString(R.string.monitor_customer_remark_hint)
            else -> return
        }
        if (oType == TYPE_UPDATE_CLIENT_REMARK || oType == TYPE_UPDATE_REMARK) {
            binding.etRemarkContent.hint = hint
        } else {
            binding.etContent.hint = hint
        }
    }

    override fun initObservers() {
        // On success the screen closes. On failure it stays open so the user can edit and try
        // again.
        viewModel.commonResult.observe(this) {
            if (it.isOk()) {
                showUpdateSuccess()
            } else {
                showUpdateFailed()
            }
        }
    }

    private fun submitParams(commonParams: CommonParams) {
        viewModel.saveCar(commonParams)
    }

    /**
     * 提交
     */
    private fun submit() {
        // Only carId and the one field for oType are set, so the save leaves other fields out of
        // the request.
        val commonParams = CommonParams()
        commonParams.setCarId(carId)
        when (oType) {
            TYPE_UPDATE_CAR_TYPE -> {
                commonParams.setCarType(carType)
            }

            // An empty model is rejected with a tip, and an unchanged one with a toast. In both
            // cases no request is sent.
            TYPE_UPDATE_DEVICE_MODULE -> {
                val contentNew = binding.etContent.text.toString()
                if (TextUtils.isEmpty(contentNew)) {
                    showMessageTip(getString(R.string.device_info_empty))
                    return
                }
                if (!TextCompareUtils.isEqual(contentNew, content)) {
                    commonParams.setMachineName(binding.etContent.text.toString())
                } else {
                    ToastUtils.showShort(R.string.device_model_failed)
                    return
                }

            }

            // An unchanged SIM number is rejected. An empty one is allowed and sent as empty,
            // while a non-empty one must pass isValidSimCode.
            TYPE_UPDATE_SIM -> {
                val contentNew = binding.etContent.text.toString()
                if (!TextCompareUtils.isEqual(contentNew, content)) {
                    // 允许空值
                    if (!TextUtils.isEmpty(contentNew) && !InputValidator.isValidSimCode(contentNew)) {
                        showMessageTip(getString(R.string.sim_invalid))
                        return
                    }
                    commonParams.simNo = binding.etContent.text.toString()
                } else {
                    ToastUtils.showShort(R.string.set_sim_failed)
                    return
                }
            }

            // Only an unchanged plate number is rejected, so an empty plate is sent.
            TYPE_UPDATE_LICENSE -> {
                val contentNew = binding.etContent.text.toString()
                if (!TextCompareUtils.isEqual(contentNew, content)) {
                    commonParams.setCarNO(binding.etContent.text.toString())
                } else {
                    ToastUtils.showShort(R.string.car_number_failed)
                    return
                }

            }

            // The driver name and phone are sent without any check, even when they are unchanged.
            TYPE_UPDATE_DRIVE_NAME -> {
                commonParams.driverName = binding.etContent.text.toString()
            }

            TYPE_UPDATE_DRIVE_PHONE -> {
                commonParams.driverTel = binding.etContent.text.toString()
            }
            // 客户备注
            TYPE_UPDATE_CLIENT_REMARK -> {
                commonParams.remark = binding.etRemarkContent.text.toString()
            }
            // 备注
            TYPE_UPDATE_REMARK -> {
                commonParams.agentRemark = binding.etRemarkContent.text.toString()
            }
        }
        // This is also reached for an unknown oType, and then the request carries only carId.
        submitParams(commonParams)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun showUpdateFailed() {
        showMessageTip(getString(R.string.change_failed))
    }

    fun showUpdateSuccess() {
        // The tip is shown before finish, so the message appears as the screen closes.
        showMessageTip(getString(R.string.change_success))
        finish()
    }
}
