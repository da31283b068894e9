/*
 * Lets the user choose a device's map icon, either a built-in platform type from a five-column
 * grid or an uploaded custom image, and shows a preview of it. The choice is then saved to the
 * server, or in picker mode it is handed back to the caller. The car is loaded through the view
 * model, and only the first result sets up the saved and selected state; later results just
 * rebuild the grid and preview. Uploading, resource binding, type saving and deletion all answer
 * through view-model LiveData, and activeAction tells the shared commonResult observer whether to
 * start the next request, finish or reset. Throughout the code, car type 16 marks the custom icon.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.baseframe.utils.StatusBarUtils
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.FunctionCache
import com.valrevan.immediateposition.core.util.RemoteFileUtils
import com.valrevan.immediateposition.core.util.map.CarIconUtils
import com.valrevan.immediateposition.core.util.ui.PermissionDialogs
import com.valrevan.immediateposition.core.util.ui.PermissionLists
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.command.FileUpload
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.data.event.DeviceSelectEvent
import com.valrevan.immediateposition.databinding.ActivityDeviceIconBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration
import com.valrevan.immediateposition.ui.adapter.monitor.DeviceIconGridAdapter
import com.valrevan.immediateposition.ui.widget.pop.NormalConfirmPopup
import com.valrevan.immediateposition.ui.widget.pop.PhotoChoice
import com.valrevan.immediateposition.ui.widget.pop.PopDeleteIconConfirm
import com.valrevan.immediateposition.ui.widget.pop.PopManageCustomIcon
import java.io.File
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * 设备图标选择
 */
class DeviceIconActivity : BaseVMActivity<ActivityDeviceIconBinding>() {

    /**
     * Assigned only in applyCar; handleExit, resolveDefaultCarType and postCarTypeEvent check
     * isInitialized because the user can act before the first load result arrives.
     */
    private lateinit var car: CarAndStatus
    private lateinit var carId: String
    private var photoChoice: PhotoChoice? = null

    /**
     * iconUrl is the custom icon currently held on screen, and savedIconUrl is the one the server
     * has stored; hasChanges and hasNewUpload compare the two.
     */
    private var iconUrl: String? = null
    private var savedIconUrl: String? = null
    /**
     * Set only by a successful upload in this session and cleared by save, restore, clear and
     * delete; while it is non-null, hasChanges reports a change.
     */
    private var resourceId: Long? = null
    private var fileName: String? = null
    private var fileSize: Long? = null
    private val logoAdapter by lazy { DeviceIconGridAdapter() }

    /**
     * carType is the current selection; savedCarType is what the server holds; defaultCarType is
     * the platform fallback used when the custom icon is dropped; platformCarType is the last
     * platform choice, or -1 while the custom icon is selected.
     */
    private var carType: Int = 3
    private var savedCarType: Int = 3
    private var defaultCarType: Int = 3
    private var platformCarType: Int = -1
    /**
     * When false, the save and manage-icon clicks do nothing and the save button stays disabled.
     */
    private var customIconEnabled = true
    private var activeAction = ActiveAction.NONE
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted by startUploadTimeout and removed on every upload result, so it only fires if the
     * upload outlives the delay.
     */
    private val timeoutRunnable = Runnable { onUploadTimeout() }
    /**
     * Only startForPicker sets this extra, so start always opens the screen in saving mode.
     */
    private val pickerMode: Boolean by lazy { intent.getBooleanExtra("picker_mode", false) }
    private val permissions = PermissionLists.getCameraAndStoragePermissions()

    /** 上传中 / 有操作异步请求进行中时不可再点保存，避免重复请求 */
    private fun isBusy() = uploading || activeAction != ActiveAction.NONE

    /** 异步操作集中管控：同一时刻仅允许一种异步操作，期间禁用保存按钮 */
    private enum class ActiveAction {
        NONE,
        /**
         * A bind step is always followed by a type step: SAVE_PLATFORM_BIND leads to
         * SAVE_PLATFORM, and SAVE_CUSTOM_BIND leads to SAVE_CUSTOM_ACTIVATE.
         */
        SAVE_PLATFORM_BIND,
        SAVE_PLATFORM,
        SAVE_CUSTOM_BIND,
        SAVE_CUSTOM_ACTIVATE,
        DELETE_CUSTOM
    }

    /**
     * start opens the screen to save directly; startForPicker expects the extras written by
     * finishWithResult in the caller's onActivityResult.
     */
    companion object Launcher {
        @JvmStatic
        fun start(ctx: Context, carId: String) {
            val intent = Intent(ctx, DeviceIconActivity::class.java).apply {
                putExtra("carId", carId)
            }
            ctx.startActivity(intent)
        }

        @JvmStatic
        fun startForPicker(activity: Activity, carId: String, requestCode: Int) {
            val intent = Intent(activity, DeviceIconActivity::class.java).apply {
                putExtra("carId", carId)
                putExtra("picker_mode", true)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun initView() {
        StatusBarUtils.setStatusBar(this, null)
        setStatusBarDarkMode(true)
        binding.titleView.tvTitle.text = getString(R.string.device_icon)
        binding.titleView.tvRight.text = getString(R.string.save)
        binding.titleView.tvRight.setTextColor(resources.getColor(R.color.text_black2))
        binding.titleView.tvRight.visibility = View.VISIBLE
        binding.rvDeviceLogo.layoutManager = GridLayoutManager(this, 5)
        binding.rvDeviceLogo.addItemDecoration(
            SpacingItemDecoration(
                0,
                0,
                0,
                16
            )
        )
        // Read once here; updateSaveButton applies it at once, before any car data is loaded.
        customIconEnabled = FunctionCache.hasMenuItem("2140")
        updateSaveButton()
    }

    override fun init() {
        // A missing extra leaves carId empty, and the load and save requests are still made with
        // that value.
        carId = intent.getStringExtra("carId") ?: ""
        initListener()
        loadCar()
    }

    override fun initObservers() {
        viewModel.carAndStatus.observe(this) { result ->
            if (result.isOk() && result.data != null) {
                applyCar(result.data!!)
            } else {
                showWarningToast(getString(R.string.car_not_found))
            }
        }
        viewModel.imageUploadResult.observe(this) { result ->
            if (result.isOk() && result.data != null) {
                onUploadSucceeded(result.data!!)
            } else {
                onUploadFailed()
            }
        }
        // bindResource, saveCar and deleteCustomCarType all report here. For example, a new upload
        // with custom selected sets SAVE_CUSTOM_BIND and binds; a success switches to
        // SAVE_CUSTOM_ACTIVATE and saves type 16; a second success runs onSaveSucceeded and clears
        // the action.
        viewModel.commonResult.observe(this) { result ->
            if (result.isOk()) {
                // Stays false for a chained step, so the save button remains disabled between the
                // bind request and the type request.
                var clearAction = true
                when (activeAction) {
                    ActiveAction.SAVE_PLATFORM_BIND -> {
                        activeAction = ActiveAction.SAVE_PLATFORM
                        clearAction = false
                        requestSaveCarType(resolvePlatformCarType())
                    }
                    ActiveAction.SAVE_CUSTOM_BIND -> {
                        activeAction = ActiveAction.SAVE_CUSTOM_ACTIVATE
                        clearAction = false
                        requestSaveCarType(16)
                    }
                    ActiveAction.SAVE_PLATFORM,
                    ActiveAction.SAVE_CUSTOM_ACTIVATE -> onSaveSucceeded()
                    ActiveAction.DELETE_CUSTOM -> onIconDeleted()
                    // A success with no action pending only closes the loading dialog.
                    ActiveAction.NONE -> dismissLoadingDialog()
                }
                if (clearAction) {
                    activeAction = ActiveAction.NONE
                    updateSaveButton()
                }
            } else {
                // A failure at any step ends the whole chain; the server message is preferred, and
                // resetting the action lets the user try again.
                dismissLoadingDialog()
                val errorMsg = if (activeAction == ActiveAction.NONE) {
                    getString(R.string.fail_update1)
                } else {
                    getString(R.string.save_failed)
                }
                val message = result.message?:errorMsg
                showWarningToast(message)
                activeAction = ActiveAction.NONE
                updateSaveButton()
            }
        }
    }

    private fun loadCar() {
        viewModel.loadCarAndStatus(carId)
    }

    private fun applyCar(data: CarAndStatus) {
        car = data
        // A carType that is not a number falls back to the default type, which is 22 for
        // ascription 1 and 3 otherwise, since car has just been assigned.
        val serverCarType = data.carType.toIntOrNull()
            ?: resolveDefaultCarType()
        // Refreshed on every load, even after the selection has been set up, so the stored URL
        // follows the server.
        savedIconUrl = data.customCarTypeUrl
        // 仅首次加载时初始化选择状态，之后的数据不覆盖用户的选择
        if (!carInitialized) {
            savedCarType = serverCarType
            // Example: the server reports "16" with a URL. Then savedCarType and carType become
            // 16, platformCarType becomes -1, and defaultCarType falls back to 3 (or 22).
            defaultCarType = if (serverCarType == 16) {
                resolveDefaultCarType()
            } else {
                serverCarType
            }
            platformCarType = if (serverCarType == 16) {
                -1
            } else {
                serverCarType
            }
            iconUrl = data.customCarTypeUrl
            carType = serverCarType
            carInitialized = true
        }
        // The grid data and its listener are set again on each load result; the user's selection
        // survives because refreshLogoAdapter reads the fields.
        bindCarStatus(data)
        updateManageButton()
        updatePreview()
    }

    private fun initListener() {
        binding.titleView.flStart.setOnClickListener {
            handleExit()
        }
        // The button is already disabled when the feature is off, but this check also ignores any
        // click that gets through.
        binding.titleView.tvRight.setOnClickListener {
            if (customIconEnabled) {
                saveIcon()
            }
        }
        binding.tvManageCustomIcon.setOnClickListener {
            if (!customIconEnabled) return@setOnClickListener
            // With no custom icon there is nothing to manage, so only a tip is shown.
            if (iconUrl.isNullOrEmpty()) {
                showWarningToast(getString(R.string.carstatus_upload_img_default_tips))
            } else {
                showManageIconPopup()
            }
        }
    }

    private fun bindCarStatus(data: CarAndStatus) {
        binding.tvPlatformIconTitle.text = getString(
            if (data.machineTypeAscription == 1) R.string.device_icon_platform_ev else R.string.device_icon_platform
        )
        // Devices with machineTypeAscription 1 get their own logo list and title; all others get
        // the general list.
        val logos = if (data.machineTypeAscription == 1) {

            AppCommonUtils.getSpecialDeviceLogos()
        } else {
            AppCommonUtils.getDeviceLogoList()
        }
        logoAdapter.setData(logos)
        refreshLogoAdapter()
        binding.rvDeviceLogo.adapter = logoAdapter
        logoAdapter.setOnLogoSelectListener(object : DeviceIconGridAdapter.OnLogoSelectListener {
            // Starts the permission and photo-picking flow; it is ignored while any upload or
            // request is running.
            override fun onCustomCancel() {
                if (!customIconEnabled || isBusy()) return
                cameraAndStorageTask()
            }

            // With no custom URL it shows a tip; if custom is already selected it opens the manage
            // popup; otherwise it selects the existing custom icon and drops the platform choice.
            override fun onCustomSelect() {
                val customUrl = iconUrl
                if (customUrl.isNullOrEmpty()) {
                    showWarningToast(getString(R.string.carstatus_upload_img_default_tips))
                } else if (carType == 16) {
                    if (customIconEnabled) {
                        showManageIconPopup()
                    }
                } else {
                    carType = 16
                    platformCarType = -1
                    updateManageButton()
                    updatePreview()
                }
            }

            // A platform pick keeps iconUrl, so the custom icon stays available to select again
            // and the manage button stays visible.
            override fun onPlatformSelect(status: Int) {
                platformCarType = status
                carType = status
                updateManageButton()
                updatePreview()
            }
        })
    }

    /**
     * EasyPermissions calls this method again once request code 49 is fully granted, matching the
     * code used in requestPermissionsAfterRationale.
     */
    @AfterPermissionGranted(49)
    private fun cameraAndStorageTask() {
        // Without permissions, an explanation popup comes first and its callback makes the
        // request; with permissions, users for whom AddressResolver.isTestUser is true never get
        // the picker.
        if (!EasyPermissions.hasPermissions(this, *permissions)) {
            AppCommonUtils.showQueryInfoPop(
                this,
                getString(R.string.carstatus_permission_for_camera_and_galley),
                { requestPermissionsAfterRationale(it) }
            )
        } else if (!AddressResolver.isTestUser()) {
            openPhotoChoice()
        }
    }

    private fun requestPermissionsAfterRationale(rationale: String) {
        // The system request shows a tip built by PermissionDialogs from the same permission list.
        val message = PermissionDialogs.getPermissionTip(this, permissions.toList())
        EasyPermissions.requestPermissions(this, message, 49, *permissions)
    }

    private fun openPhotoChoice() {
        // Kept in a field so that onActivityResult and onRequestPermissionsResult can forward
        // their results to it.
        photoChoice = PhotoChoice(this, 2) { path ->
            onPhotoPicked(path)
        }
    }

    private fun onPhotoPicked(imagePath: String) {
        if (isBusy()) return
        val size = getFileSizeOf(imagePath)
        // Files over 1 MiB are rejected: 1,048,577 bytes is refused and 1,048,576 is accepted. A
        // null size, from a missing file, passes this check.
        if (size != null && size > 1 * 1024 * 1024) {
            showWarningToast(getString(R.string.photo_size_tips1))
            return
        }
        fileSize = size
        // Cleared so that the result of this new upload is applied even if an earlier upload timed
        // out.
        uploadCancelled = false
        // Each upload replaces the name, so it matches the current file.
        fileName = File(imagePath).name
        uploading = true
        updateSaveButton()
        showLoadingDialog()
        // The timer starts before the request, so a request that never answers still ends the busy
        // state after the delay.
        startUploadTimeout()
        viewModel.uploadCustomCarType(imagePath)
    }

    private var uploading = false

    /** 超时取消异步请求时置真，迟到的上传回调不再改以现状 */
    private var uploadCancelled = false

    /** 选择模式下是否删除过服务端已保存的自定义图标，随选择结果返回 */
    private var customDeleted = false

    /**
     * Returns null for a null, empty or non-existent path; a remote URL passed through getFileSize
     * is usually not a local file and also gives null.
     */
    private fun getFileSizeOf(imagePath: String?): Long? {
        if (imagePath.isNullOrEmpty()) return null
        val file = File(imagePath)
        return if (file.exists()) file.length() else null
    }

    private fun onUploadSucceeded(result: FileUpload) {
        // The timer is cancelled first so it cannot fire after a result. If the upload had already
        // timed out, that handler has reset the UI and the late result is dropped.
        cancelUploadTimeout()
        if (uploadCancelled) return
        dismissLoadingDialog()
        uploading = false
        updateSaveButton()
        // A successful upload selects the custom icon at once, replacing any platform choice.
        carType = 16
        platformCarType = -1
        // The server's url is preferred, and imagePath is used when url is null.
        iconUrl = result.url ?: result.imagePath
        resourceId = result.resourceId
        // The local file name set in onPhotoPicked wins; the server's name is used only when none
        // is known.
        if (fileName.isNullOrEmpty()) {
            fileName = result.fileName
        }
        updateManageButton()
        updatePreview()
        showWarningToast(getString(R.string.abnormal_upload_success))
    }

    private fun onUploadFailed() {
        cancelUploadTimeout()
        if (uploadCancelled) return
        dismissLoadingDialog()
        uploading = false
        updateSaveButton()
        showWarningToast(getString(R.string.add_pic_st2))
    }

    /**
     * Falls back to a name taken from iconUrl by RemoteFileUtils when no local name is held, as
     * with an icon loaded from the server.
     */
    private fun getFileName(): String? {
        return fileName ?: RemoteFileUtils.getFileName(iconUrl)
    }

    private fun getFileSize(): Long? {
        return fileSize ?: getFileSizeOf(iconUrl)
    }

    private fun showManageIconPopup() {
        // The last argument is true only when the selected custom icon is the stored one and not
        // an unsaved upload.
        val popup = PopManageCustomIcon(
            this,
            iconUrl,
            getFileName(),
            PopManageCustomIcon.formatFileSize(getFileSize()),
            carType == 16 && !hasNewUpload()
        )
        popup.setReuploadCallback {
            cameraAndStorageTask()
        }
        popup.setDeleteCallback {
            // isCurrentIcon is evaluated when delete is tapped, so it reflects the selection at
            // that moment.
            showDeleteConfirm(carType == 16)
        }
        XPopup.Builder(this).dismissOnTouchOutside(true).asCustom(popup).show()
    }

    private fun showDeleteConfirm(isCurrentIcon: Boolean) {
        val dialog = PopDeleteIconConfirm(this, isCurrentIcon)
        dialog.setCallBack {
            // Branches are checked in this order: picker mode, then an unsaved upload, then a
            // stored icon, which is deleted on the server, then local-only state.
            if (isPickerMode()) {
                // 选择模式:只修改本地选择,结果在返回时交给调用方
                revertOrReset()
            } else if (hasNewUpload()) {
                // 本会话新上传的自定义图标:纯本地恢复,不触发接口
                restoreSavedIcon()
            } else if (hasSavedUrl()) {
                // 删除库中已保存的自定义图标:调接口清除,成功后才真正回退为平台图标
                activeAction = ActiveAction.DELETE_CUSTOM
                updateSaveButton()
                showLoadingDialog()
                // Local state changes only in onIconDeleted, after commonResult reports success
                // for DELETE_CUSTOM.
                viewModel.deleteCustomCarType(carId)
            } else {
                // 未选过任何自定义图标:仅回退本地状态
                clearCustomIcon()
            }
        }
        XPopup.Builder(this).dismissOnTouchOutside(true).asCustom(dialog).show()
    }

    private fun showSaveChangesPopup() {
        val dialog = NormalConfirmPopup(
            this,
            true,
            getString(R.string.save_icon_changes_message)
        )
        dialog.setTitleText(getString(R.string.save_icon_changes_title))
        dialog.setConfirmText(getString(R.string.save_changes))
        dialog.setCancelText(getString(R.string.discard_changes))
        dialog.setCallBack {
            // Goes through saveIcon, so in picker mode this returns the result, and while busy the
            // tap does nothing.
            saveIcon()
        }
        dialog.setCancelCallBack {
            // Discarding in picker mode tells the caller that nothing was chosen.
            if (isPickerMode()) {
                setResult(Activity.RESULT_CANCELED)
            }
            finish()
        }
        XPopup.Builder(this).dismissOnTouchOutside(true).asCustom(dialog).show()
    }

    private fun handleExit() {
        // Before the car has loaded there is nothing to compare, so the screen closes without
        // asking.
        if (this::car.isInitialized && hasChanges()) {
            showSaveChangesPopup()
        } else {
            if (isPickerMode()) {
                setResult(Activity.RESULT_CANCELED)
            }
            finish()
        }
    }

    private fun updateManageButton() {
        // The button is shown whenever a custom URL exists; when the feature is off it is only
        // dimmed, and its click handler returns early.
        binding.tvManageCustomIcon.visibility = if (iconUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvManageCustomIcon.alpha = if (customIconEnabled) 1f else 0.5f
        refreshLogoAdapter()
    }

    private fun refreshLogoAdapter() {
        logoAdapter.setLogoUrl(iconUrl)
        // The custom cell is highlighted only when custom is selected and a URL exists. Otherwise
        // the last platform choice is highlighted, or the default when that is -1; for example
        // carType 16, empty URL, platformCarType -1 and default 3 highlights 3.
        if (carType == 16 && !iconUrl.isNullOrEmpty()) {
            logoAdapter.setSelectedCarType(16)
        } else {
            logoAdapter.setSelectedCarType(
                if (platformCarType != -1) platformCarType else defaultCarType
            )
        }
        logoAdapter.notifyDataSetChanged()
    }

    private fun updatePreview() {
        // The preview always uses an online, running status, so it shows that variant of each
        // icon.
        val effectiveCarType = resolveEffectiveCarType()
        val status = createOnlineStatus()
        // The check uses the display type, which is 16 for a usable custom icon, while the
        // drawable uses the effective platform type.
        val isAdvancedDevice = AppCommonUtils.isAdvancedDeviceType(resolveDisplayCarType())
        binding.ivMapPreviewCar.visibility = View.VISIBLE
        if (isAdvancedDevice) {
            binding.ivMapPreviewDir.visibility = View.VISIBLE
            binding.ivMapPreviewDir.setImageResource(AppCommonUtils.getDeviceIconRes(1))
            updatePreviewSize()
            // A custom image is loaded from its URL with Glide, and the type 3 drawable is shown
            // if loading fails.
            if (carType == 16 && !iconUrl.isNullOrEmpty()) {
                binding.ivMapPreviewCar.scaleType = ImageView.ScaleType.CENTER_CROP
                Glide.with(this)
                    .load(iconUrl)
                    .error(CarIconUtils.getCarIconDrawable(3, status))
                    .into(binding.ivMapPreviewCar)
                return
            }
            binding.ivMapPreviewCar.scaleType = ImageView.ScaleType.FIT_CENTER
            binding.ivMapPreviewCar.setImageDrawable(
                CarIconUtils.getCarIconDrawable(effectiveCarType, status)
            )
            return
        }
        binding.ivMapPreviewDir.visibility = View.GONE
        binding.ivMapPreviewCar.scaleType = ImageView.ScaleType.FIT_CENTER
        updatePreviewSize()
        binding.ivMapPreviewCar.setImageDrawable(
            CarIconUtils.getCarIconDrawable(effectiveCarType, status)
        )
    }

    private fun updatePreviewSize() {
        // The cast needs the preview image to sit in a FrameLayout; the image is forced to a dp56
        // square with no top margin.
        val params = binding.ivMapPreviewCar.layoutParams as FrameLayout.LayoutParams
        val size = resources.getDimensionPixelSize(R.dimen.dp56)
        params.width = size
        params.height = size
        params.topMargin = 0
        binding.ivMapPreviewCar.layoutParams = params
    }

    /** 页面进入时已完成初始化，避免换一批异步数据覆盖用户已有操作 */
    private var carInitialized = false

    /** 恢复为服务端已保存的自定义图标链接 */
    private fun restoreSavedIcon() {
        // Captured before iconUrl is replaced. If custom was selected and no stored URL exists, it
        // falls back to the platform type; if a stored URL exists, custom stays selected; a
        // platform selection is left unchanged.
        val savedWasCustom = carType == 16
        iconUrl = savedIconUrl
        resourceId = null
        fileName = null
        fileSize = null
        if (iconUrl.isNullOrEmpty() && savedWasCustom) {
            carType = resolvePlatformCarType()
            platformCarType = carType
        } else if (savedWasCustom && !iconUrl.isNullOrEmpty()) {
            carType = 16
            platformCarType = -1
        }
        updateManageButton()
        updatePreview()
    }

    /** 清空当前自定义图标，选中的自定义图标回退到默认图标 */
    private fun clearCustomIcon() {
        // savedIconUrl is kept, so when an icon is stored hasChanges still sees the difference and
        // saving sends the platform type.
        iconUrl = null
        resourceId = null
        fileName = null
        fileSize = null
        if (carType == 16) {
            carType = resolveDefaultCarType()
            platformCarType = carType
        }
        updateManageButton()
        updatePreview()
    }

    /** 选择模式下删除图标：仅修改本地选择 */
    private fun revertOrReset() {
        // An unsaved upload is simply undone; otherwise the stored or chosen icon is cleared
        // locally.
        if (hasNewUpload()) {
            restoreSavedIcon()
        } else {
            // 记下是否删除了库中的自定义图标，随选择结果一并返回
            customDeleted = hasSavedUrl()
            clearCustomIcon()
        }
    }

    /**
     * 把当前选择提交到服务端；选择模式下直接返回选择结果。
     * 新上传的自定义图标先绑定资源，再设置车类型。
     */
    private fun saveIcon() {
        // The isBusy check stops duplicate requests even when the save is started from the confirm
        // popup.
        if (isBusy()) return
        // Picker mode sends no requests and hands the local choice to the caller.
        if (isPickerMode()) {
            finishWithResult()
        } else if (!hasChanges()) {
            finish()
        } else {
            showLoadingDialog()
            if (hasNewUpload()) {
                val rid = resourceId
                // An unsaved upload without a resource id cannot be bound, so only the tip is
                // shown.
                if (rid == null) {
                    dismissLoadingDialog()
                    showWarningToast(getString(R.string.carstatus_upload_img_default_tips))
                    return
                }
                // 先绑定新上传的资源，绑定成功后再激活车类型
                activeAction = if (carType == 16) {
                    ActiveAction.SAVE_CUSTOM_BIND
                } else {
                    ActiveAction.SAVE_PLATFORM_BIND
                }
                updateSaveButton()
                viewModel.bindResource(carId, rid)
            } else if (carType == 16 && hasSavedUrl()) {
                // 库中已有自定义图标：直接激活自定义车类型
                activeAction = ActiveAction.SAVE_CUSTOM_ACTIVATE
                updateSaveButton()
                requestSaveCarType(16)
            } else if (carType == 16) {
                dismissLoadingDialog()
                showWarningToast(getString(R.string.carstatus_upload_img_default_tips))
            } else {
                activeAction = ActiveAction.SAVE_PLATFORM
                updateSaveButton()
                // resolvePlatformCarType supplies the type when platformCarType is -1, for example
                // after a stored custom icon was removed.
                requestSaveCarType(resolvePlatformCarType())
            }
        }
    }

    private fun startUploadTimeout() {
        // Any pending timeout is removed first, so only the latest upload is timed, for 30
        // seconds.
        handler.removeCallbacks(timeoutRunnable)
        handler.postDelayed(timeoutRunnable, 30000)
    }

    private fun cancelUploadTimeout() {
        handler.removeCallbacks(timeoutRunnable)
    }

    /** 取消时收敛全部异步请求，避免超时后保存等异步结果再触达界面 */
    private fun onUploadTimeout() {
        // Runs only while an upload is still pending. uploadCancelled makes late upload callbacks
        // do nothing, and cancelAllRequests drops the other requests in the view model as well.
        if (uploading) {
            uploadCancelled = true
            viewModel.cancelAllRequests()
            dismissLoadingDialog()
            uploading = false
            updateSaveButton()
            showToast(getString(R.string.fail_upload_timeout))
        }
    }

    private fun requestSaveCarType(targetCarType: Int) {
        // Only carId and carType are set on the request; a custom icon is attached beforehand
        // through bindResource.
        val params = CommonParams()
        params.carId = carId
        params.carType = targetCarType
        viewModel.saveCar(params)
    }

    private fun onSaveSucceeded() {
        dismissLoadingDialog()
        // The current selection becomes the saved state, and car is updated so the posted event
        // carries the new values before the screen closes.
        savedIconUrl = iconUrl
        resourceId = null
        fileName = null
        savedCarType = carType
        if (carType != 16) {
            defaultCarType = carType
            platformCarType = carType
        }
        car.carType = carType.toString()
        car.customCarTypeUrl = savedIconUrl
        postCarTypeEvent()
        showWarningToast(getString(R.string.success_update))
        finish()
    }

    private fun onIconDeleted() {
        // Read before any reset. A deleted custom selection falls back to the default type, and
        // the saved state is set to match, so the screen stays open with no pending change.
        val wasCustom = carType == 16
        savedIconUrl = null
        iconUrl = null
        resourceId = null
        fileName = null
        if (wasCustom) {
            carType = resolveDefaultCarType()
            platformCarType = carType
        }
        savedCarType = carType
        if (carType != 16) {
            defaultCarType = carType
        }
        car.carType = carType.toString()
        car.customCarTypeUrl = null
        dismissLoadingDialog()
        postCarTypeEvent()
        showWarningToast(getString(R.string.delete_success))
        updateManageButton()
        updatePreview()
    }

    private fun hasChanges(): Boolean {
        // Null and empty URLs count as equal: saved type 3, current 3, savedIconUrl null and
        // iconUrl "" gives no change unless a resource id or customDeleted is set.
        return carType != savedCarType ||
            (savedIconUrl ?: "") != (iconUrl ?: "") ||
            resourceId != null ||
            customDeleted
    }

    /** 有待提交的自定义图标：iconUrl 指向本会话新上传的资源（非库中已有的链接） */
    private fun hasNewUpload(): Boolean {
        // A resource id alone is not enough; the URL must also differ from the stored one.
        val current = iconUrl ?: return false
        return resourceId != null && current != savedIconUrl
    }

    /** 服务端已保存自定义图标 */
    private fun hasSavedUrl(): Boolean {
        return !savedIconUrl.isNullOrEmpty()
    }

    /** 选择模式下不提交，把选择结果返回给调用方 */
    override fun finishWithResult() {
        // result_resource_id is -1 unless an unsaved upload is pending, and result_custom_url can
        // be null.
        val rid = if (hasNewUpload()) resourceId else null
        val data = Intent().apply {
            putExtra("result_car_type", resolveResultCarType())
            putExtra("result_custom_url", iconUrl)
            putExtra("result_resource_id", rid ?: -1L)
            putExtra("result_custom_deleted", customDeleted)
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /** 提交平台类型时：未选平台图标且保存态是自定义图标则用默认图标 */
    private fun resolvePlatformCarType(): Int {
        // Example: platformCarType -1, savedCarType 16 and defaultCarType 22 give 22; with
        // savedCarType 5 the result would be 5.
        return if (platformCarType != -1) {
            platformCarType
        } else if (savedCarType == 16) {
            defaultCarType
        } else {
            savedCarType
        }
    }

    private fun resolveResultCarType(): Int {
        // Returns 16 only for a custom selection with a URL; a custom selection without a URL is
        // turned into a platform type.
        if (carType == 16 && !iconUrl.isNullOrEmpty()) {
            return 16
        }
        return if (platformCarType != -1) {
            platformCarType
        } else if (carType == 16) {
            resolvePlatformCarType()
        } else {
            carType
        }
    }

    private fun resolveDefaultCarType(): Int {
        // Type 22 is used for ascription 1 and 3 for all others, including before the car has
        // loaded.
        return if (this::car.isInitialized && car.machineTypeAscription == 1) {
            22
        } else {
            3
        }
    }

    private fun resolveEffectiveCarType(): Int {
        // For a custom selection this gives the platform type behind it, so the preview always has
        // a built-in drawable to fall back on.
        return if (carType == 16) {
            if (platformCarType != -1) platformCarType else defaultCarType
        } else {
            carType
        }
    }

    /** 预览展示项：自定义图标但链接为空时回退平台机型图标 */
    private fun resolveDisplayCarType(): Int {
        // Reports 16 only when a custom URL exists; otherwise it uses the effective platform type.
        return if (carType == 16 && !iconUrl.isNullOrEmpty()) {
            return 16
        } else {
            resolveEffectiveCarType()
        }
    }

    private fun postCarTypeEvent() {
        // No event is posted in picker mode or before the car loads, or if toDevice gives null.
        if (isPickerMode() || !this::car.isInitialized) return
        val device = AppCommonUtils.toDevice(car) ?: return
        device.carType = carType
        device.customCarTypeUrl = car.customCarTypeUrl
        EventBus.getDefault().post(DeviceSelectEvent(device))
    }

    private fun isPickerMode(): Boolean = pickerMode

    private fun createOnlineStatus(): Status {
        val status = Status()
        status.online = 1
        status.runStatus = 1
        return status
    }

    private fun updateSaveButton() {
        // Disabled both when the feature is off and while an upload or request is pending.
        val enabled = customIconEnabled && !isBusy()
        binding.titleView.tvRight.isEnabled = enabled
        binding.titleView.tvRight.alpha = if (enabled) 1f else 0.5f
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera and gallery results go to the PhotoChoice created by the last openPhotoChoice
        // call, if any.
        photoChoice?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions routes a grant of code 49 back to cameraAndStorageTask through
        // @AfterPermissionGranted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        photoChoice?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        // Back takes the same path as the title bar button, so unsaved changes still prompt.
        handleExit()
    }


    override fun onDestroy() {
        // Removes a pending timeout so it does not run after the activity is gone.
        cancelUploadTimeout()
        super.onDestroy()
    }

}
