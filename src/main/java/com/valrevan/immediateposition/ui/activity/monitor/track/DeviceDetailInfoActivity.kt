/*
 * Shows one tracked device's details and lets the user edit and save them. The car id from the
 * launching Intent drives two view-model loads, the car status and the car file. Their observers
 * fill the edit fields and the image. Tapping the image checks the camera permission, then opens
 * PhotoChoice, whose callback uploads the chosen path. A successful upload stores imagePath, which
 * saveDevice sends along with the validated field values. The fields machineName, simNo and carNo
 * keep the loaded values so that validateInput can compare the edits against them.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.baseframe.utils.StatusBarUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.FunctionCache
import com.valrevan.immediateposition.core.util.text.TextCompareUtils
import com.valrevan.immediateposition.core.util.ui.PermissionDialogs
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.command.FileUpload
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.databinding.ActivityDeviceInfoBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.widget.pop.PhotoChoice

import kotlin.jvm.JvmStatic

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * @Description 设备详情
 */
class DeviceDetailInfoActivity : BaseVMActivity<ActivityDeviceInfoBinding>() {
    private val requestCode = 1
    private val permissions = arrayOf("android.permission.CAMERA")
    /**
     * Set in initData. It is an empty string when the Intent has no "carId" extra, and that empty
     * id is still passed to both loads.
     */
    private lateinit var mCarId: String

    /* 照片选择工具类 */
    private var photoChoice: PhotoChoice? = null
    /**
     * Server-side path of the current image, set by showDeviceImage or handleUploadSuccess and
     * sent by saveDevice. It stays null when neither has supplied one.
     */
    private var imagePath: String? = null
    /**
     * Read by showEditControls to decide whether the save button appears. It is true until
     * initView assigns it, so the result depends on initView running before init.
     */
    private var enableEdit = true

    override fun init() {
        initData()
        initListener()
    }

    fun initData() {
        mCarId = intent.getStringExtra("carId") ?: ""
        isExpire = intent.getBooleanExtra("isExpire", false)

        // Both requests start together and answer through separate observers, so the fields and
        // the image may be filled in either order.
        fetchCarStatus(mCarId)
        loadCarDetail(mCarId)
    }

    fun initListener() {
        binding.titleView.flStart.setOnClickListener {
            finish()
        }

        // The click is tracked even when saveDevice stops early on failed validation.
        binding.titleView.tvRight.setOnClickListener {
            saveDevice()
            ClickTracker.instance.trackClick("vehicledetails_edit_save_tap")
        }
        binding.rlDeviceImage.setOnClickListener {
            cameraAndStorageTask()
        }

        showEditControls()
    }

    override fun initView() {
        StatusBarUtils.setStatusBarColor(this, null)
        setStatusBarDarkMode(true)
        binding.titleView.tvTitle.text = getString(R.string.label_device_info)

        binding.rlDeviceLogo.visibility = View.GONE
        enableEdit = FunctionCache.hasMenuItem("2140")
    }

    override fun initObservers() {
        // Only successful results are bound; a failed load leaves the fields empty with no
        // message.
        viewModel.carAndStatus?.observe(this) {
            if (it.isOk()) {
                bindCarInfo(it.data)
            }
        }

        viewModel.carFileResult?.observe(this) {
            if (it.isOk()) {
                showDeviceImage(it.data)
            }
        }

        // Success closes the screen. Failure only hides the loading indicator that saveDevice
        // started, so the user's edits stay in place.
        viewModel.commonResult?.observe(this) {
            if (it.isOk()) {
                finishWithSuccess()
            } else {
                dismissLoading()
            }
        }

        viewModel.fileUploadResult.observe(this) {
            if (it.isOk()) {
                handleUploadSuccess(it.data)
            } else {
                showUploadFailure()
            }
        }

    }

    /**
     * Assigned only in bindCarInfo.
     */
    private lateinit var mCar: com.valrevan.immediateposition.data.entity.car.CarAndStatus

    private fun bindCarInfo(data: com.valrevan.immediateposition.data.entity.car.CarAndStatus) {
        mCar = data
        // Labels change and length watchers are added only for machineTypeAscription 1. Because
        // the watchers are attached before the setText calls below, loaded text is also cut. For
        // example, a 35-character plate from the server shows as its first 30 characters.
        if (mCar.machineTypeAscription == 1) {
            binding.tvNumberPlate.text = getString(R.string.label_vehicle_number) //车牌号码
            binding.tvDeviceContactPerson.text = getString(R.string.label_emergency_contact)
            binding.tvDeviceContactNumber.text = getString(R.string.label_emergency_contact_number)
            // Removes the full-width colon from the shared title string.
            binding.tvDeviceNameTitle.text = getString(R.string.device_name_title).replace("：", "")
            binding.tvImageInfo.text = getString(R.string.label_vehicle_photo) //车辆照片

            binding.etNumberPlate.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    limitTextLength(s, binding.etNumberPlate)
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            binding.etDeviceContactPerson.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    limitTextLength(s, binding.etDeviceContactPerson)
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            binding.etDeviceContactNumber.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    limitTextLength(s, binding.etDeviceContactNumber)
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            binding.etDealerRemark.addTextChangedListener(object : TextWatcher {
                //设备备注限制500字符
                override fun afterTextChanged(s: Editable?) {
                    limitTextLength(s, binding.etDealerRemark, 500)
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        // Keeps the loaded values as the baseline for validateInput.
        machineName = data.machineName
        simNo = data.simNO
        carNo = data.carNO
        binding.etDeviceName.setText(machineName)
        binding.etMachinePhoneNumber.setText(simNo)
        binding.etNumberPlate.setText(carNo)
        binding.etDeviceContactPerson.setText(data.driverName)
        binding.etDeviceContactNumber.setText(data.driverTel)

        // Platform admins view and edit agentRemark, and everyone else edits remark. saveDevice
        // writes back to the same field.
        if (AppCommonUtils.isPlatformAdmin()) {
            binding.etDealerRemark.setText(data.agentRemark ?: "")
        } else {
            binding.etDealerRemark.setText(data.remark ?: "")
        }
    }


    private fun showEditControls() {
        if (enableEdit) {
            binding.titleView.tvRight.text = StringUtils.getString(R.string.label_edit)
            binding.titleView.tvRight.visibility = View.VISIBLE
        }
        binding.rlDealerRemark.visibility = View.VISIBLE
    }


    /**
     * Reads every field as currently shown, not only the changed ones, and sends them in one
     * saveCar request.
     */
    private fun saveDevice() {
        if (!validateInput()) return
        val params = CommonParams()
        params.setCarId(mCarId)
        params.setMachineName(binding.etDeviceName.text.toString())
        params.simNo = binding.etMachinePhoneNumber.text.toString()
        params.setCarNO(binding.etNumberPlate.text.toString())
        params.driverName = binding.etDeviceContactPerson.text.toString()
        params.driverTel = binding.etDeviceContactNumber.text.toString()
        if (AppCommonUtils.isPlatformAdmin()) {
            params.agentRemark = binding.etDealerRemark.text.toString()
        } else {
            params.remark = binding.etDealerRemark.text.toString()
        }
        // Comes from the last load or upload, so a save without a new photo resends the existing
        // path.
        params.imagePath = imagePath
        // The indicator stays up until commonResult reports back.
        showLoading()
        viewModel.saveCar(params)
    }

    // Truncates the input to at most limit characters
    private fun limitTextLength(str: Editable?, editText: EditText, limit: Int = 30) {
        // An empty or null text is left as is.
        if (str == null || str.isEmpty()) return
        // setText fires afterTextChanged again, but the new length equals the limit, so the second
        // call changes nothing. For example, with limit 30, a 31-character input becomes its first
        // 30 characters with the cursor at the end.
        if (str.length > limit) {
            editText.setText(str.subSequence(0, limit))
            editText.setSelection(limit)
        }
    }

    private fun dismissLoading() {
        hideLoading()
    }

    private fun finishWithSuccess() {
        hideLoading()
        showToast(getString(R.string.success))
        finish()
    }

    private fun showUploadFailure() {
        showToast(getString(R.string.text_failed))
    }

    private fun handleUploadSuccess(data: FileUpload?) {
        // A null payload still shows the success toast but keeps the previous image and path.
        data?.let {
            imagePath = it.imagePath
            Glide.with(this).load(it.url).into(binding.ivDeviceImage)
        }
        showToast(getString(R.string.text_success))
    }

    @AfterPermissionGranted(1)
    private fun cameraAndStorageTask() {
        // Without the camera permission, an explanation popup appears first, and the system
        // request is made only after the user confirms it.
        if (EasyPermissions.hasPermissions(this, *permissions).not()) {
            AppCommonUtils.showQueryInfoPop(this, getString(R.string.text_permission_open)
            ) {
                val permissionTip = PermissionDialogs.getPermissionTip(this, listOf(*permissions))
                EasyPermissions.requestPermissions(this, permissionTip, requestCode, *permissions)
            }
        } else {
            // Test users get no photo picker, even with the permission granted.
            if (AddressResolver.isTestUser().not()) {
                createPhotoChoice()
            }
        }
    }


    private fun createPhotoChoice() {
        // The picked path goes straight to uploadImage, and its result arrives through the
        // fileUploadResult observer. The picker receives its results through onActivityResult.
        photoChoice = PhotoChoice(this, 1) { path -> viewModel.uploadImage(path) }
    }


    private fun showDeviceImage(image: FileUpload?) {
        // A missing image loads an empty URL, with default_pic set as the error image.
        val url = image?.url ?: ""
        Glide.with(this).load(url).error(R.mipmap.default_pic).into(binding.ivDeviceImage)
        // Overwritten even when null, so a missing image clears any earlier path.
        imagePath = image?.imagePath
    }

    private var machineName: String? = null
    private var simNo: String? = null
    private var carNo: String? = null


    /**
     * Checks the device name, then the SIM number, then the plate, each against the loaded value
     * through TextCompareUtils.becameEmpty. The first failure shows its toast and stops the save.
     */
    private fun validateInput(): Boolean {
        val newName = binding.etDeviceName.text.toString()
        val newSimNo = binding.etMachinePhoneNumber.text.toString()
        val newCarNo = binding.etNumberPlate.text.toString()

        if (TextCompareUtils.becameEmpty(newName, machineName)) {
            ToastUtils.showShort(R.string.label_input_device_name)
            return false
        }

        if (TextCompareUtils.becameEmpty(newSimNo, simNo)) {
            ToastUtils.showShort(R.string.label_input_mobile_number)
            return false
        }

        if (TextCompareUtils.becameEmpty(newCarNo, carNo)) {
            ToastUtils.showShort(R.string.label_input_vehicle_number)
            return false
        }

        return true
    }


    private fun fetchCarStatus(carId: String) {
        viewModel.loadCarAndStatus(carId)
    }

    private fun loadCarDetail(carId: String) {
        viewModel.loadCarFile(carId)
    }

    /**
     * 判断时间是否过期。
     */
    private var isExpire = false

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // photoChoice is null until the picker has been created, so results before then are only
        // passed to super.
        photoChoice?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only the car id is passed, so isExpire is read as false.
     */
    companion object Launcher {
        @JvmStatic
        fun start(ctx: Context, carId: String) {
            val intent = Intent(ctx, DeviceDetailInfoActivity::class.java)
            intent.putExtra("carId", carId)
            ctx.startActivity(intent)
        }

    }
}
