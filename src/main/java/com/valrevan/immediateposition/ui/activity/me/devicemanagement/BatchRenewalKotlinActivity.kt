/*
 * Gathers device IMEIs for a batch renewal and sends them, with a chosen renewal period, to the
 * view model. The IMEI box is filled from launch extras, an ImeiEvent on the event bus or a QR
 * scan result. On confirm, validateAndSubmit cuts the text into 15-character chunks, drops
 * duplicates and calls submitRenewal. Asset versions loaded in init choose the version, agent
 * config and period list that feed the period picker and the request map. When the view model
 * reports the imported user, it goes as JSON to ImportConfirmActivity, and RESULT_OK from that
 * screen leads to finishWithResult.
 */
package com.valrevan.immediateposition.ui.activity.me.devicemanagement

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.ClickUtils
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import com.valrevan.immediateposition.core.util.text.TextHelper
import com.valrevan.immediateposition.core.util.ui.PermissionLists
import com.valrevan.immediateposition.data.entity.asset.AssetVersion
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance
import com.valrevan.immediateposition.data.entity.user.DealerUser
import com.valrevan.immediateposition.data.event.ImeiEvent
import com.valrevan.immediateposition.databinding.ActivityBatchRenewalKotlinBinding
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity
import com.valrevan.immediateposition.ui.dialogfragment.PeriodPickerDialog
import com.valrevan.immediateposition.ui.widget.pop.BatchRenewSuccessDialog
import com.valrevan.immediateposition.ui.widget.pop.ErrorDialogTip
import com.valrevan.immediateposition.ui.widget.zxing.CaptureActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own TextWatcher, so every change to the IMEI box, including programmatic setText
 * calls, passes through afterTextChanged.
 */
class BatchRenewalKotlinActivity : BaseVMActivity<ActivityBatchRenewalKotlinBinding>(), TextWatcher {
    private var dealerSearchDevice: DealerSearchDevice? = null
    private var successDialog: BatchRenewSuccessDialog? = null
    private var errorDialog: ErrorDialogTip? = null
    private var periodPicker: PeriodPickerDialog? = null

    /**
     * These three ids are filled by the asset-version observer and the period picker;
     * submitRenewal puts each into the request only when it is non-null.
     */
    private var periodId: String? = null
    private var versionId: String? = null
    private var agentConfigId: String? = null
    lateinit var yearCardCountTV: TextView
    lateinit var lifeCardCountTV: TextView
    lateinit var cardTypeChoseRL: LinearLayout
    lateinit var targetCardTypeTV: TextView
    lateinit var gotoChoseDevicesIV: ImageView
    lateinit var gotoScanDeviceIV: ImageView
    lateinit var imeiET: EditText
    lateinit var okBtn: Button

    /**
     * validateAndSubmit refuses to submit while this is zero and shows the total-limit tip
     * instead.
     */
    private var renewLimit = 3

    private var carIdList: MutableList<String> = mutableListOf()
    private var overflowImeis: MutableList<String> = mutableListOf()

    /** 15位的imei */
    private var imeiList: MutableList<String> = mutableListOf()

    /**
     * Set only from the "open_batch_device_renew" launch bundle, with null strings turned into
     * empty ones.
     */
    private var carIds: String = ""
    private var imeis: String = ""
    private val imeiBuilder: StringBuilder = StringBuilder()
    /**
     * The asset-version observer prefers the version whose versionId equals this value and falls
     * back to the first version returned when none matches.
     */
    private var targetVersionId = "1860929660452372481"

    /**
     * A null balance is ignored, so the previous counts stay on screen.
     */
    private fun showCardBalance(result: DealerCustomerBalance?) {
        if (result == null) return
        yearCardCountTV.text = result.annualRenewCardCount
        lifeCardCountTV.text = result.lifeRenewCardCount
    }

    /**
     * Checks run in order: renewal limit, empty text, then shorter than 15 characters; only text
     * that passes all three is split and submitted.
     */
    private fun validateAndSubmit() {
        if (renewLimit == 0) {
            showMessageTip(getString(R.string.renewal_total_limit))
        } else if (imeiET.text.toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.pleaseInputIMEI), Toast.LENGTH_LONG).show()
            return
        } else if (imeiET.text.toString().length < 15) {
            Toast.makeText(this, getString(R.string.imeiRequire15), Toast.LENGTH_LONG).show()
            return
        } else {
            val imLis = TextHelper.splitChunks(imeiET.text.toString(), 15)
            // Any characters not covered by whole chunks are set aside in overflowImeis rather
            // than sent; for example, if splitChunks returns two chunks for 33 characters, the
            // last 3 characters go to overflowImeis.
            if (imeiET.text.toString().length > imLis.size * 15) {
                //出现乱码的imei
                val overflowImei = imeiET.text.toString().substring(imLis.size * 15)
                overflowImeis.add(overflowImei)
            }
            // 去重后的15位imei
            imeiList.clear()
            for (imei in imLis) {
                if (!imeiList.contains(imei)) {
                    imeiList.add(imei)
                }
            }
            submitRenewal()
        }
    }

    /**
     * Three launch modes: the "open_batch_device_renew" bundle gives a fixed list, hides the scan
     * and select icons and makes the box non-editable; otherwise a "dealer_device" parcel supplies
     * one IMEI; otherwise the plain "imeis" extra is used. It writes to the lateinit views, so
     * initView must have assigned them first.
     */
    private fun readIntentExtras() {
        intent?.let { intent ->
            val bundle = intent.getBundleExtra("open_batch_device_renew")
            if (bundle == null) {
                if (intent.getParcelableExtra<DealerSearchDevice>("dealer_device") == null) {
                    loadImeisFromIntent(intent)
                } else {
                    dealerSearchDevice = intent.getParcelableExtra("dealer_device")
                    dealerSearchDevice?.imei?.let {
                        imeis = dealerSearchDevice?.imei!!
                        imeiET.setText(imeis)
                        imeiET.setSelection(imeis.length)
                    }
                }
            } else {
                val tempCarIds = bundle.getString("carIds")
                val tempImeis = bundle.getString("imeis")
                carIds = tempCarIds ?: ""
                imeis = tempImeis ?: ""
                gotoScanDeviceIV.visibility = View.GONE
                gotoChoseDevicesIV.visibility = View.GONE
                imeiET.setText(imeis)
                imeiET.isFocusable = false
                imeiET.isCursorVisible = false
            }
        }
    }

    @SensorsDataInstrumented
    private fun openPeriodPicker(activity: BatchRenewalKotlinActivity, view: View) {
        // The picker exists only after updatePeriods has built it, and the isAdded check stops a
        // second show while it is already open; the current label is preselected.
        if (periodPicker != null && periodPicker?.isAdded == false) {
            periodPicker?.setSelectedItem(activity.targetCardTypeTV.text.toString())
            periodPicker?.show(activity.supportFragmentManager, "periodPicker")
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun openSelectDevice(activity: BatchRenewalKotlinActivity, view: View) {
        // The current box text and activity type 4 are stored on the DealerUser singleton, and the
        // text is also passed as the "imeis" extra to SelectDeviceActivity.
        DealerUser.instance().activityType = 4
        DealerUser.instance().batchRenewalImeis = activity.imeiET.text.toString()
        StatisticsNavigator.resetStatisticsFlags()
        val intent = Intent(activity, SelectDeviceActivity::class.java)
        intent.putExtra("select_type", 2)
        intent.putExtra("is_sale", true)
        intent.putExtra("imeis", activity.imeiET.text.toString())
        intent.putExtra("user_id", PosApp.instance().currentUserId.toLong())
        activity.startActivity(intent)
        ClickTracker.instance.trackClick("profile_devicerenewal_adddevice_tap")
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun openScanQr(activity: BatchRenewalKotlinActivity, view: View) {
        activity.startScan()
        ClickTracker.instance.trackClick("profile_devicerenewal_scanqr_tap")
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onOkClick(activity: BatchRenewalKotlinActivity, view: View) {
        // A rapid repeat tap is still tracked but returns before validation, so one burst of taps
        // submits at most once.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        activity.validateAndSubmit()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun init() {
        // Only asset versions load here; the card balance loads in onResume so it refreshes each
        // time the screen comes back.
        viewModel.loadAssetVersions()
    }

    /**
     * An empty list returns early, leaving periodId, the label and any earlier picker unchanged;
     * otherwise the first period becomes the default selection.
     */
    private fun updatePeriods(periodList: List<AssetVersion.Period>) {
        if (CollectionUtils.isEmpty(periodList)) return
        periodId = periodList[0].periodId
        targetCardTypeTV.text = periodList[0].getLifeName()
        // Item labels follow periodList order, so the picker's pos indexes periodList directly in
        // the listener.
        val list = Array(periodList.size) { "" }
        var index = 0
        periodList.forEach {
            list[index++] = it.getLifeName()
        }
        periodPicker = PeriodPickerDialog.PeriodPickerBuilder()
            .setCancelColor(ColorUtils.getColor(R.color.txtDealerGray))
            .setTextColor(ColorUtils.getColor(R.color.txtDealerBlack))
            .setCancelText(getString(R.string.cancle))
            .setConfirmColor(ColorUtils.getColor(R.color.theme_client_color))
            .setTextSize(16)
            .setItems(list)
            .setOnItemSelectedListener { pos, _ ->
                val period = periodList[pos]
                periodId = period.periodId
                targetCardTypeTV.text = period.getLifeName()
            }
            .build()
    }

    /**
     * Request code 1 launches CaptureActivity, whose result is read in onActivityResult; when
     * camera permission is missing, a popup explains the use first and its callback requests the
     * permissions with code 100.
     */
    private fun startScan() {
        val permissions = PermissionLists.getMissingCameraPermissions(this)
        if (permissions == null || permissions.isEmpty()) {
            startActivityForResult(Intent(this, CaptureActivity::class.java), 1)
        } else {
            // 先说明用途，再申请缺少的权限
            AppCommonUtils.showQueryInfoPop(
                this,
                this.getString(R.string.camera)
            ) {
                ActivityCompat.requestPermissions(this, permissions, 100)
            }
        }
    }


    /**
     * A missing "imeis" extra clears the box instead of leaving earlier text.
     */
    private fun loadImeisFromIntent(it: Intent) {
        val imei = it.getStringExtra("imeis")
        if (imei == null) {
            imeiET.setText("")
        } else {
            imeiET.setText(imei)
            imeiET.setSelection(imei.length)
        }
    }

    /**
     * With text present, only a 15-character scan is accepted and it is put before the existing
     * text; for example, a scanned B with A already typed gives BA, 30 characters that later split
     * into two IMEIs. An empty box takes the scan at any length; any other case shows a tip and
     * leaves the text unchanged.
     */
    private fun handleScanResult(res: String) {
        if (imeiET.text.toString().isNotEmpty() && res.length == 15) {
            val text = res + imeiET.text
            imeiET.setText(text)
            imeiET.setSelection(text.length)
        } else if (imeiET.text.toString().isNullOrEmpty()) {
            imeiET.setText(res)
            imeiET.setSelection(res.length)
        } else {
            showMessageTip(getString(R.string.pleaseEnterWholeImei))
        }

    }


    /**
     * Each click handler forwards the activity and the clicked view to a helper that also records
     * the click for analytics.
     */
    fun initListener() {
        cardTypeChoseRL.setOnClickListener {
            openPeriodPicker(this@BatchRenewalKotlinActivity, it)
        }
        gotoChoseDevicesIV.setOnClickListener {
            openSelectDevice(this@BatchRenewalKotlinActivity, it)
        }
        gotoScanDeviceIV.setOnClickListener {
            openScanQr(this@BatchRenewalKotlinActivity, it)
        }
        okBtn.setOnClickListener {
            onOkClick(this@BatchRenewalKotlinActivity, it)
        }
        imeiET.addTextChangedListener(this)
    }

    override fun initView() {
        yearCardCountTV = findViewById(R.id.tv_balance_card_year_count)
        lifeCardCountTV = findViewById(R.id.tv_balance_card_life_count)
        cardTypeChoseRL = findViewById(R.id.layout_add_device_card_type)
        targetCardTypeTV = findViewById(R.id.cb_add_device_annual_card)
        gotoChoseDevicesIV = findViewById(R.id.av_right_arrow)
        gotoScanDeviceIV = findViewById(R.id.iv_add_scan_sn)
        imeiET = findViewById(R.id.et_add_device_sn)
        okBtn = findViewById(R.id.btn_ok_add)
        // Shows the year-card label until updatePeriods replaces it with the first loaded period's
        // name.
        targetCardTypeTV.text = getString(R.string.card_type_year)
        initListener()
    }

    override fun initObservers() {
        viewModel.customerBalance?.observe(this) {
            if (it.isOk) {
                showCardBalance(it.data)
            }
        }
        // Runs the version choice: the first version matching targetVersionId wins and stops the
        // loop; if none matches and the list is non-empty, the first version is used.
        viewModel.assetVersions?.observe(this) {
            if (it.isOk) {
                var hasSpecifiedVersion = false
                for (data in it.data) {
                    if (targetVersionId == data.versionId) {
                        hasSpecifiedVersion = true
                        versionId = data.versionId
                        data.agentConfigVO?.let { config -> agentConfigId = config.id }
                        updatePeriods(data.periodVOList)
                        break
                    }
                }
                if (!hasSpecifiedVersion && CollectionUtils.isNotEmpty(it.data)) {
                    val version = it.data[0]
                    versionId = version.versionId
                    version.agentConfigVO?.let { config -> agentConfigId = config.id }
                    updatePeriods(version.periodVOList)
                }
            }
        }
        // hideLoading ends the spinner started in submitRenewal for both success and failure; a
        // successful response with null data stops there without navigating.
        viewModel.dealerImportUser?.observe(this) {
            hideLoading()
            if (it.isOk) {
                val user = it.data
                if (user == null) return@observe
                val activity = this@BatchRenewalKotlinActivity
                val intent = Intent(activity, ImportConfirmActivity::class.java)
                // The chosen period label and type 2 are written onto the user before it is
                // serialized with Gson; request code 1001 brings the confirmation result back.
                user.period = targetCardTypeTV.text.toString()
                user.type = 2
                intent.putExtra("json", GsonUtils.toJson(user))
                activity.startActivityForResult(intent, 1001)
            } else {
                it.showMsg()
            }
        }
    }


    /**
     * Handles the import confirmation result and the QR scan result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A confirmed import returns before any scan parsing, so a 1001 result is never read as a
        // scan.
        if (requestCode == 1001 &&
            resultCode == RESULT_OK
        ) {
            this.finishWithResult()
            return
        }
        if (data == null) return
        val bundle = data.extras
        if (bundle != null) {
            // result_type 1 carries the scanned text in "result_string" and 2 means the scan
            // failed; any other value is ignored.
            when (bundle.getInt("result_type")) {
                1 -> {
                    val value = bundle.getString("result_string") ?: ""
                    handleScanResult(value)
                }
                2 -> showMessageTip(getString(R.string.scan_failed))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
        // Registration here pairs with EventBus.getDefault().unregister in onDestroy.
        EventBusHelper.register(this)
        readIntentExtras()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each dialog is dismissed only if it is showing, so a closed or never-created dialog is
        // left alone.
        if (successDialog != null && successDialog!!.isShowing) {
            successDialog?.dismiss()
            successDialog = null
        }
        if (errorDialog != null && errorDialog!!.isShowing) {
            errorDialog?.dismiss()
            errorDialog = null
        }
        // Clears the renewal user name on the shared DealerUser singleton when this screen goes
        // away.
        DealerUser.instance().userNameRenewal = ""
        EventBus.getDefault().unregister(this)
    }

    /**
     * 监听imei的变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(event: ImeiEvent) {
        // Replaces the whole box text with the event's IMEIs; afterTextChanged then runs
        // wrapLongLines on it.
        imeiET.setText(event.getImeis())
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadCustomerBalance()
    }


    override fun afterTextChanged(p0: Editable?) {
        // Called after every edit, including setText from scans, events and intents.
        AppCommonUtils.wrapLongLines(p0, imeiET)
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    /**
     * API is invoked to submit the batch renewal.
     */
    private fun submitRenewal() {
        // 获取IMEI、期数、代理商配置、订单类型和支付类型
        showLoading()
        // The map holds the same list instance that validateAndSubmit filled, not a copy made
        // here.
        val imeis = imeiList

        val periods = periodId
        val agentConfig = agentConfigId
        // These fixed values are sent as operateType and payType on every request.
        val orderType = 2
        val payType = 6

        // 创建用于存储请求数据的HashMap
        val map: HashMap<String, Any> = HashMap()
        map["imeiList"] = imeis
        // Null ids are left out of the map; for example, before any asset versions have loaded,
        // only imeiList, operateType and payType are sent.
        if (periods != null) {
            map["periodId"] = periods
        }
        if (versionId != null) {
            map["versionId"] = versionId.orEmpty()
        }
        if (agentConfig != null) {
            map["agentConfigId"] = agentConfig
        }
        map["operateType"] = orderType
        map["payType"] = payType

        // The outcome arrives through the dealerImportUser observer in initObservers.
        viewModel.importDealerUsers(map)
    }
}
