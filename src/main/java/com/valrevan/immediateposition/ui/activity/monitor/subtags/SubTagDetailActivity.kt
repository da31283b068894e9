/*
 * Shows one sub-tag record, picked by a label id and car id from the launching intent, and lets
 * the user rename it, delete it, unbind or replace its Bluetooth tag, and edit its temperature and
 * humidity alarms. init starts the first load. Observers on the view model's subTag, importItem
 * and commonResult streams then refill the views, or reload after each change succeeds. The cached
 * SubTagsV2 in subTag is the shared state: edit popups change it in place, and saveAlarmSwitch
 * sends the name and the whole alarm switch back. Binding runs through a popup that can check
 * Bluetooth permissions, start a scanner activity and receive the scanned id.
 */
package com.valrevan.immediateposition.ui.activity.monitor.subtags

import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.text.DecimalFormatUtil
import com.valrevan.immediateposition.core.util.ui.PermissionLists
import com.valrevan.immediateposition.data.entity.sub.SubTagsV2
import com.valrevan.immediateposition.databinding.ActivitySubTagDetailBinding
import com.valrevan.immediateposition.ui.widget.NewBatteryView
import com.valrevan.immediateposition.ui.widget.pop.NormalConfirmPopup
import com.valrevan.immediateposition.ui.widget.pop.PopLabelBLueTooth
import com.valrevan.immediateposition.ui.widget.pop.PopSubTagsEdit
import com.valrevan.immediateposition.ui.widget.pop.PopupLabelAlarmDetail
import com.valrevan.immediateposition.ui.widget.zxing.CaptureActivity

class SubTagDetailActivity : BaseVMActivity<ActivitySubTagDetailBinding>() {

    /**
     * Last successfully loaded record. Edits change it in place before saving. Until the first
     * load succeeds it stays null, and getOrCreateAlarmSwitch and saveAlarmSwitch then return
     * without doing anything.
     */
    private var subTag: SubTagsV2? = null
    /**
     * Falls back to 0, and carId to an empty string, when the intent lacks the extra.
     */
    private var labelId: Long = 0
    private var carId: String = ""
    /**
     * Holds only the bind popup and the alarm-detail popup, so a successful import or save can
     * dismiss whichever of these was shown last.
     */
    private var popup: BasePopupView? = null
    /**
     * Kept as a field so handleScanResult can push a scanned id into the open bind popup.
     */
    private var bluetoothPopup: PopLabelBLueTooth? = null
    /**
     * commonResult carries delete, unbind, rename and alarm-save outcomes alike. This flag is what
     * marks a delete, so its success closes the screen instead of reloading. Only the delete
     * confirm sets it, and a failed request clears it.
     */
    private var deleting = false

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED.
     */
    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleScanResult(result)
    }

    override fun init() {
        labelId = intent.getLongExtra("labelId", 0)
        carId = intent.getStringExtra("carId") ?: ""
        viewModel.loadSubTag(labelId, carId)
    }

    override fun initView() {
        binding.tvTitle.text = getString(R.string.external_temperature_humidity)
        initListener()
    }

    override fun initObservers() {
        // A failed load is ignored, so the views keep showing the previous record.
        viewModel.subTag.observe(this) { result ->
            if (result.isOk()) {
                subTag = result.data
                updateViews(result.data)
            }
        }
        // A successful import shows an online or offline toast from the returned item, closes the
        // bind popup and reloads the record.
        viewModel.importItem.observe(this) { result ->
            if (result.isOk()) {
                if (result.data.online == true) {
                    ToastUtils.showShort(R.string.bluetooth_online_tip)
                } else {
                    ToastUtils.showShort(R.string.bluetooth_offline_tip)
                }
                popup?.dismiss()
                viewModel.loadSubTag(labelId, carId)
            } else {
                result.showMsg()
            }
        }
        viewModel.commonResult.observe(this) { result ->
            if (result.isOk()) {
                ToastUtils.showShort(R.string.success)
                popup?.dismiss()
                if (deleting) {
                    finish()
                } else {
                    viewModel.loadSubTag(labelId, carId)
                }
            } else {
                // Clearing the flag keeps a later rename or alarm save from being taken as a
                // delete and closing the screen.
                deleting = false
                result.showMsg()
            }
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { finish() }

        // Tapping only shows a toast for states that remoteStateTip maps to a message.
        binding.ivStatus.setOnClickListener {
            val tip = remoteStateTip(subTag?.remoteControlState)
            if (tip != null) ToastUtils.showShort(tip)
        }

        binding.ivDelete.setOnClickListener {
            val newPopup = NormalConfirmPopup(this, true, StringUtils.getString(R.string.confirm_delete_bluetooth))
            newPopup.setTitleText(StringUtils.getString(R.string.reminder))
            newPopup.setCallBack {
                // Set before the request so the commonResult observer can tell this outcome apart
                // from the others.
                deleting = true
                viewModel.deleteLabel(subTag?.labelId.toString(), carId)
            }
            XPopup.Builder(this).asCustom(newPopup).show()
        }

        binding.ivSwitch.setOnClickListener {
            // Each tap builds a fresh popup, prefilled with the current tag id. Its permission
            // callback starts the scan flow, and its confirm callback imports the entered or
            // scanned id.
            bluetoothPopup = PopLabelBLueTooth.Builder(this)
                .setTitle(StringUtils.getString(R.string.bluetooth_device))
                .setContent(subTag?.tagId ?: "")
                .setTip("")
                .setPermissionCallBack { requestScanPermission() }
                .setCallBack { content ->
                    subTag?.let {
                        viewModel.importTag(it.labelId.toString(), content, carId)
                    }
                    ""
                }
                .build()
            val clickView: BasePopupView = XPopup.Builder(this)
                .autoFocusEditText(true).autoOpenSoftInput(true).dismissOnTouchOutside(true)
                .asCustom(bluetoothPopup)
                .show()
            popup = clickView
        }

        binding.etTagName.setOnClickListener {
            val editName = PopSubTagsEdit.Builder(this)
                .setTitle(StringUtils.getString(R.string.tag_name))
                .setContent(subTag?.tagName ?: "")
                .setTip("")
                .setIsAllowEmpty(true)
                .setIsName(true)
                .build()
            // A rename reuses the save request, so the new name is sent together with the current
            // alarm switch.
            editName.setCallBack { content ->
                subTag?.tagName = content
                saveAlarmSwitch()
                ""
            }
            XPopup.Builder(this).autoFocusEditText(true).autoOpenSoftInput(true).dismissOnTouchOutside(true).asCustom(editName).show()
        }

        // A click listener is used because it fires only on user taps, after the switch has
        // already toggled. isChecked is therefore the new state. Programmatic changes in
        // updateViews never reach onSwitchChanged.
        binding.switchTemperature.setOnClickListener {
            onSwitchChanged(0, binding.switchTemperature.isChecked)
        }
        binding.switchHumidity.setOnClickListener {
            onSwitchChanged(1, binding.switchHumidity.isChecked)
        }

        // The summary text opens the editor only while its alarm is on.
        binding.tvTemp.setOnClickListener {
            if (binding.switchTemperature.isChecked) showAlarmDetail(0, false)
        }
        binding.tvHumidity.setOnClickListener {
            if (binding.switchHumidity.isChecked) showAlarmDetail(1, false)
        }

        // This listener also fires for programmatic changes, such as the cancel revert in
        // showAlarmDetail, so the row visibility follows the switch.
        binding.switchTemperature.setOnCheckedChangeListener { _, isChecked ->
            setTempVisible(isChecked)
        }
        binding.switchHumidity.setOnCheckedChangeListener { _, isChecked ->
            setHumidityVisible(isChecked)
        }
    }

    private fun updateViews(s: SubTagsV2) {
        binding.tvTagName.text = s.tagName
        binding.tvBindDevice.text = s.showTagId()

        // Only a flag equal to 1 counts as on. A missing alarm switch leaves both switches off.
        binding.switchHumidity.isChecked = s.labelAlarmSwitch?.humidityOpen == 1
        binding.switchTemperature.isChecked = s.labelAlarmSwitch?.temperatureOpen == 1

        // Missing thresholds are formatted as 0 and a missing duration shows as 0min.
        binding.tvTemp.text = "T≤" + DecimalFormatUtil.formatCentsUs(s.labelAlarmSwitch?.temperatureLowValue ?: 0) +
                "℃ , T≥" + DecimalFormatUtil.formatCentsUs(s.labelAlarmSwitch?.temperatureHighValue ?: 0) +
                "℃ , " + (s.labelAlarmSwitch?.showTempDuration() ?: 0) + "min"
        binding.tvHumidity.text = "RH≤" + DecimalFormatUtil.formatCentsUs(s.labelAlarmSwitch?.humidityLowValue ?: 0) +
                "% , RH≥" + DecimalFormatUtil.formatCentsUs(s.labelAlarmSwitch?.humidityHighValue ?: 0) +
                "% , " + (s.labelAlarmSwitch?.showHumidityDuration() ?: 0) + "min"

        // Called directly because setting isChecked to its current value does not fire the
        // checked-change listener.
        setTempVisible(binding.switchTemperature.isChecked)
        setHumidityVisible(binding.switchHumidity.isChecked)

        // Each branch clears the container first, so repeated reloads never stack icons. States 0
        // and 2 get an animated 20×24 dp icon. State 3 gets a battery view. States 1, 4 and -1 get
        // a static 16×16 dp icon. Any other state leaves the container empty.
        when (s.remoteControlState) {
            0, 2 -> {
                binding.ivStatus.removeAllViews()
                ImageView(this).apply {
                    layoutParams = createIconLayoutParams(20f, 24f)
                    binding.ivStatus.addView(this)
                    Glide.with(this@SubTagDetailActivity).asGif().load(R.drawable.ic_mute_new).into(this)
                }
            }
            3 -> {
                // Battery level is only shown once a tag is bound
                binding.ivStatus.removeAllViews()
                if (!StringUtils.isEmpty(s.tagId)) {
                    NewBatteryView(this).apply {
                        // A missing power value is passed as -1.
                        setBatteryLevel(s.power ?: -1)
                        layoutParams = createIconLayoutParams(28f, 14f)
                        binding.ivStatus.addView(this)
                    }
                }
            }
            1, 4, -1 -> {
                binding.ivStatus.removeAllViews()
                ImageView(this).apply {
                    setImageResource(R.drawable.ic_bluetooth_label)
                    layoutParams = createIconLayoutParams(16f, 16f)
                    binding.ivStatus.addView(this)
                }
            }
            else -> {
                binding.ivStatus.removeAllViews()
            }
        }
        // The icon is clickable only for states 0, 1, 2, 4 and -1. State 3, null and unknown
        // states give no tip, so it is disabled.
        binding.ivStatus.isEnabled = remoteStateTip(s.remoteControlState) != null

        if (s.isAllowDel) {
            binding.ivDelete.visibility = View.VISIBLE
            binding.ivDelete.setImageResource(R.drawable.ic_delete)
        } else {
            binding.ivDelete.visibility = View.GONE
        }

        // Here only null counts as unbound. An empty tagId still shows the replace and unbind
        // buttons, although the battery branch above treats empty and null alike.
        if (s.tagId != null) {
            binding.ivSwitch.visibility = View.VISIBLE
            binding.ivUnbind.visibility = View.VISIBLE
            binding.ivSwitch.setImageResource(R.drawable.bluetooth_sub_card_label_replace)
            // Reassigned on every update, so the callback captures this load's record. The result
            // arrives through commonResult and triggers a reload.
            binding.ivUnbind.setOnClickListener {
                XPopup.Builder(this).asCustom(
                    NormalConfirmPopup(this@SubTagDetailActivity, true, getString(R.string.confirm_unbind_bluetooth))
                        .apply {
                            setTitleText(StringUtils.getString(R.string.reminder))
                            setCallBack {
                                viewModel.unpairLabel(s.labelId.toString(), carId)
                            }
                        }
                ).show()
            }
        } else {
            binding.ivSwitch.visibility = View.VISIBLE
            binding.ivSwitch.setImageResource(R.drawable.bluetooth_sub_card_label_add)
            binding.ivUnbind.visibility = View.GONE
        }
    }

    /**
     * Converts dp sizes to pixels for icons added into the status container.
     */
    private fun createIconLayoutParams(widthDp: Float, heightDp: Float): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            SizeUtils.dp2px(widthDp),
            SizeUtils.dp2px(heightDp)
        )
    }

    /**
     * Index 0 is temperature and 1 is humidity. Switching off clears that flag and saves at once.
     * Switching on saves nothing until the detail popup is confirmed.
     */
    private fun onSwitchChanged(index: Int, checked: Boolean) {
        val alarmSwitch = getOrCreateAlarmSwitch() ?: return
        if (!checked) {
            if (index == 0) {
                alarmSwitch.temperatureOpen = 0
            } else {
                alarmSwitch.humidityOpen = 0
            }
            saveAlarmSwitch()
        } else {
            showAlarmDetail(index, true)
        }
    }

    /**
     * Confirming replaces the record's alarm switch with the popup's result and saves it.
     * Cancelling turns the switch back off, but only when the popup came from a switch tap. For
     * example, if the user turns humidity on and then cancels, the switch goes off, the checked
     * listener hides the humidity row, and nothing is sent.
     */
    private fun showAlarmDetail(index: Int, isClickSwitch: Boolean) {
        val alarmSwitch = getOrCreateAlarmSwitch() ?: return
        val popupInstance = PopupLabelAlarmDetail(this, alarmSwitch, index, { labelAlarm ->
            subTag?.labelAlarmSwitch = labelAlarm
            saveAlarmSwitch()
        }, {
            if (isClickSwitch) {
                if (index == 0) {
                    binding.switchTemperature.isChecked = false
                } else {
                    binding.switchHumidity.isChecked = false
                }
            }
        })
        // Stored so a successful save can dismiss it in the commonResult observer.
        val basePopupView = XPopup.Builder(this).asCustom(popupInstance).show()
        popup = basePopupView
    }

    /**
     * Hiding the row also disables it, so a gone summary cannot open the editor.
     */
    private fun setTempVisible(isVisible: Boolean) {
        binding.tvTemp.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.divider1.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.tvTemp.isEnabled = isVisible
        binding.tvTemp.isClickable = isVisible
    }

    private fun setHumidityVisible(isVisible: Boolean) {
        binding.tvHumidity.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.divider2.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.tvHumidity.isEnabled = isVisible
        binding.tvHumidity.isClickable = isVisible
    }

    /**
     * Creates an empty alarm switch on first use so the popups always have an object to edit. It
     * returns null only when no record has loaded.
     */
    private fun getOrCreateAlarmSwitch(): SubTagsV2.LabelAlarmSwitch? {
        val s = subTag ?: return null
        if (s.labelAlarmSwitch == null) {
            subTag?.labelAlarmSwitch = SubTagsV2.LabelAlarmSwitch()
        }
        return subTag?.labelAlarmSwitch
    }

    /**
     * Results arrive through commonResult, which dismisses the stored popup and reloads on
     * success.
     */
    private fun saveAlarmSwitch() {
        val s = subTag ?: return
        viewModel.saveTag(
            s.labelId.toString(), s.tagName, carId, s.labelAlarmSwitch
        )
    }

    /**
     * With every permission already held, the scanner opens straight away. Otherwise an
     * explanation popup asks first, and request code 100 ties the answer to
     * onRequestPermissionsResult.
     */
    private fun requestScanPermission() {
        val perms = PermissionLists.getMissingBluetoothPermissions(this)
        if (perms.isEmpty()) {
            launchScanner()
        } else {
            AppCommonUtils.showQueryInfoPop(this, getString(R.string.request_camera_permission_hint)) {
                ActivityCompat.requestPermissions(this, perms, 100)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The scanner starts only when all requested permissions are granted. An empty result, as
        // from an interrupted request, or any denial does nothing.
        if (requestCode == 100 && grantResults.isNotEmpty() &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        ) {
            launchScanner()
        }
    }

    private fun launchScanner() {
        val intent = Intent(this, CaptureActivity::class.java)
        scanLauncher.launch(intent)
    }

    private fun handleScanResult(result: ActivityResult) {
        // Without returned data or extras nothing happens. A missing result_type reads as 0 and is
        // also ignored.
        val extras = result.data?.extras ?: return
        val resultType = extras.getInt("result_type")
        if (resultType == 1) {
            val id = extras.getString("result_string") ?: ""
            // Ids shorter than 12 characters are dropped silently. An 11-character string is
            // ignored, while a 12-character one fills the bind popup.
            if (id.isNotEmpty() && id.length >= 12) {
                bluetoothPopup?.setScanResult(id)
            }
        } else if (resultType == 2) {
            showToast(getString(R.string.scan_failed_tips))
        }
    }

    /**
     * A null result means no toast for the status icon, and updateViews uses it to disable the
     * icon.
     */
    private fun remoteStateTip(state: Int?): Int? = when (state) {
        0 -> R.string.bluetooth_offline_tip
        2 -> R.string.bluetooth_online_tip
        3 -> null
        1, 4, -1 -> R.string.bluetooth_has_not_been_bound
        else -> null
    }
}
