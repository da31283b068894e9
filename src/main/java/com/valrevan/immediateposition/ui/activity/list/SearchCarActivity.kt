/*
 * Bottom-sheet style vehicle search screen. A key can be typed, scanned from a code, or picked
 * from a per-user history list, and each search goes to the view model's device loader, whose
 * `devices` LiveData fills the result list. Tapping a result opens device info or statistics, or,
 * when the `gotoMonitor` extra is true, loads the device owner's child structure. That structure
 * then updates the shared account singletons, posts account and device events and finishes.
 * History lives in `CacheManager` under `userId + "_SearchCar"`, newest first and capped at 10,
 * and the in-memory copy must be loaded by `loadHistory` before any search saves to it.
 */
package com.valrevan.immediateposition.ui.activity.list

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.InputFocusUtil
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import com.valrevan.immediateposition.core.util.map.MapTypeUtils
import com.valrevan.immediateposition.data.cache.CacheManager
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.DeviceTree
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar
import com.valrevan.immediateposition.data.entity.user.DealerUser
import com.valrevan.immediateposition.data.event.AccountChangeEvent
import com.valrevan.immediateposition.data.event.DeviceSelectEvent
import com.valrevan.immediateposition.databinding.ActivitySearchCarBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity
import com.valrevan.immediateposition.ui.adapter.list.SearchCarAdapter
import com.valrevan.immediateposition.ui.adapter.list.StringListAdapter
import com.valrevan.immediateposition.ui.widget.zxing.CaptureActivity

import org.greenrobot.eventbus.EventBus

class SearchCarActivity : BaseVMActivity<ActivitySearchCarBinding>() {

    /**
     * Each view is looked up on first access, so none of these may be read before the layout is
     * attached.
     */
    private val cancelText: TextView by lazy { findViewById(R.id.cancel_text) }
    private val searchEdit: EditText by lazy { findViewById(R.id.car_name_edit) }
    private val emptyLayout: LinearLayout by lazy { findViewById(R.id.empty_layout) }
    private val resultRecycler: RecyclerView by lazy { findViewById(R.id.car_list_recycler) }
    private val noDataLayout: RelativeLayout by lazy { findViewById(R.id.no_data_layout) }
    private val scanButton: ImageView by lazy { findViewById(R.id.btn_scan) }
    private val searchButton: ImageView by lazy { findViewById(R.id.car_search_btn) }
    private val clearButton: ImageView by lazy { findViewById(R.id.iv_epy_clear) }
    private val emptyText: TextView by lazy { findViewById(R.id.empty_text) }
    private val historyRecycler: RecyclerView by lazy { findViewById(R.id.search_recycler) }
    private val backView: View by lazy { findViewById(R.id.view_back) }
    /**
     * Also the suffix of the per-user history cache key, so changing it leaves previously stored
     * history unreachable.
     */
    private val TAG = "SearchCar"
    private val historyAdapter: StringListAdapter by lazy { StringListAdapter() }
    private val resultAdapter: SearchCarAdapter by lazy { SearchCarAdapter(this) }
    /**
     * Inflated in `initView`; `initData` reads it immediately, so `initView` must have run before
     * `init`.
     */
    private lateinit var footerView: View
    /**
     * Shown only by the search button; dismissed in `showResults` and on a blank key in
     * `searchDevices`.
     */
    private var loadingPopup: LoadingPopupView? = null
    /**
     * Newest-first history, at most 10 entries, assigned by `loadHistory`. The delete handler
     * saves this list after removing only from the adapter, so the two are expected to share one
     * list.
     */
    private lateinit var searchHistory: ArrayList<String>

    /**
     * Set only on the monitor branch of a result tap; `finishWithSelectedDevice` and
     * `onChildStructSelected` read it afterwards.
     */
    private lateinit var selectedDevice: Device
    private var gotoMonitor: Boolean = false

    override fun initView() {
        //添加历史搜索脚布局
        footerView = View.inflate(this@SearchCarActivity, R.layout.item_history_footer, null)
        loadingPopup = XPopup.Builder(this).asLoading(StringUtils.getString(R.string.loading))
    }

    override fun init() {
        initListener()
        initData()
    }

    protected override fun initObservers() {
        // On success the account switch is applied. On failure the tapped device's info page still
        // opens and the screen finishes.
        viewModel.childStructure.observe(this) { result ->
            if (result.isOk) {
                onChildStructSelected(result.data)
            } else {
                finishWithSelectedDevice()
            }
        }
        // A failed load is shown the same way as an empty result, with the no-data layout.
        viewModel.devices.observe(this) { result ->
            if (result.isOk) {
                showResults(result.data)
            } else {
                showResults(arrayListOf())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        com.valrevan.immediateposition.core.util.AppCommonUtils.fixOrientationForOreo(this)
        super.onCreate(savedInstanceState)
        // `-1` is `MATCH_PARENT`, so the transparent window fills the screen and its content sits
        // at the bottom.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(-1, -1)
        }
        // Only fills `gotoMonitor`, which is read later by the result click handler.
        readIntentExtras()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from a scan or another page refocuses the search
        // field.
        InputFocusUtil.focusWhenReady(this, searchEdit)
    }

    fun initListener() {
        cancelText.setOnClickListener {
            finish()
        }
        backView.setOnClickListener {
            finish()
        }
        initSearchListeners()
        initScanButton()
    }

    private fun initScanButton() {
        ClickUtils.expandClickArea(scanButton, 12)
        scanButton.setOnClickListener {
            startScan()
        }
    }

    fun initData() {
        resultRecycler.layoutManager = LinearLayoutManager(this)
        resultRecycler.adapter = resultAdapter
        resultAdapter.setClickListener(object : SearchCarAdapter.OnCarClickListener {
            // Devices with no `carStatus`, or with `serviceState` 1, go to device info. Other
            // devices go to monitor switching when `gotoMonitor` is set, otherwise to statistics.
            // Example: `carStatus` present, `serviceState` 0, `gotoMonitor` true takes the monitor
            // branch.
            override fun onCarClick(data: Device) {
                if (data.carStatus != null) {
                    if (data.serviceState == 1) {
                        openDeviceInfo(data)
                        finish()
                    } else if (gotoMonitor) {
                        selectedDevice = data
                        val userId = data.userId.toString()
                        // Asynchronous: the screen is finished later by the `childStructure`
                        // observer, not here.
                        switchUser(userId)
                        val key = searchEdit.text.toString()
                        // The stored term is the current edit text, not the tapped device's name.
                        saveSearchHistory(key)
                    } else {
                        StatisticsNavigator.openStatisticsPage(this@SearchCarActivity, data)
                        finish()
                    }
                } else {
                    openDeviceInfo(data)
                    finish()
                }
            }
        })
        historyRecycler.layoutManager = LinearLayoutManager(this)
        historyRecycler.adapter = historyAdapter
        // Clearing all empties the in-memory list and removes the preference under the same
        // per-user key, then switches to the no-history state.
        footerView.findViewById<TextView>(R.id.clear_text).setOnClickListener {
            if (searchHistory.isNotEmpty()) {
                searchHistory.clear()
                SharedPrefsHelper.removePref(AddressResolver.getUserIdString() + "_" + TAG)
                historyAdapter.setNewInstance(null)
                footerView.visibility = View.GONE
                noDataLayout.visibility = View.VISIBLE
                emptyText.text = resources.getString(R.string.no_search_history)
            }
        }
        historyAdapter.setOnItemClickListener { adapter, view, position -> //设置点击每一项事件
            val item = adapter.getItem(position) as String
            // `setText` fires the `TextWatcher`, so picking a history entry also starts a search
            // for it.
            searchEdit.setText(item)
            searchEdit.setSelection(item.length)
        }
        historyAdapter.setOnItemChildClickListener { adapter, view, position -> //设置删除事件
            if (view.id == R.id.tvStatusIcon) {
                adapter.removeAt(position)
                with(CacheManager.getInstance()) {
                    val key: String = AddressResolver.getUserIdString() + "_" + TAG
                    // Re-saves the whole list so the deletion survives the next `loadHistory`.
                    putList(key, searchHistory)
                }
                if (searchHistory.isEmpty()) {
                    footerView.visibility = View.GONE
                    noDataLayout.visibility = View.VISIBLE
                    emptyText.text = resources.getString(R.string.no_search_history)
                }
            }

        }
        // Added once, so its visibility is what hides it when history is empty.
        historyAdapter.addFooterView(footerView)

        loadHistory()
    }

    private fun loadHistory() {
        // A missing cache entry becomes an empty list, so `searchHistory` is always initialised
        // after this call.
        searchHistory =
            CacheManager.getInstance().getList(AddressResolver.getUserIdString() + "_" + TAG)
                ?: arrayListOf()
        // With no history, the no-data layout shows the "no search history" text and the footer is
        // hidden.
        if (searchHistory.isEmpty()) {
            emptyLayout.visibility = View.VISIBLE
            footerView.visibility = View.GONE
            resultRecycler.visibility = View.GONE
            noDataLayout.visibility = View.VISIBLE
            emptyText.text = resources.getString(R.string.no_search_history)
        } else {
            footerView.visibility = View.VISIBLE
            resultRecycler.visibility = View.GONE
            noDataLayout.visibility = View.GONE
            if (searchHistory.isNullOrEmpty()) {
                noDataLayout.visibility = View.GONE
            } else {
                noDataLayout.visibility = View.GONE
                // The adapter is cleared first, then given the history list itself.
                historyAdapter.setNewInstance(null)
                historyAdapter.setNewInstance(searchHistory)
            }
        }
    }

    private fun readIntentExtras() {
        val intent: Intent? = intent
        if (intent != null) {
            // Defaults to false when the extra is absent.
            gotoMonitor = intent.getBooleanExtra("gotoMonitor", false)
        }
    }

    private fun startScan() {
        val missingPermissions =
            com.valrevan.immediateposition.core.util.ui.PermissionLists.getMissingCameraPermissions(
                this
            )
        // With camera permission granted, `CaptureActivity` opens with request code 1. Otherwise
        // an explanation popup asks first, and confirming requests the missing permissions with
        // code 100.
        if (missingPermissions.size == 0) {
            val intent = Intent(this, CaptureActivity::class.java)
            startActivityForResult(intent, 1)
        } else {
            AppCommonUtils.showQueryInfoPop(
                this,
                getString(R.string.camera_permission_tips)
            ) { s ->
                ActivityCompat.requestPermissions(
                    this,
                    missingPermissions,
                    100
                )
            }
        }
    }

    /**
     * The request and result codes are not checked. Any returned extras with `result_type` 1 are
     * treated as a scanned string, and type 2 as an unreadable code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            val bundle = data.extras
            bundle?.let {
                when (it.getInt("result_type")) {
                    1 -> {
                        val result = it.getString("result_string")
                        result?.let { code ->
                            searchEdit.setText(code)
                            searchEdit.setSelection(code.length)
                            saveSearchHistory(code)
                            searchDevices(code)
                        }
                    }

                    2 -> {
                        showMessageTip(getString(R.string.error_qr))
                    }
                }
            }
        }
    }

    override fun finish() {
        // Every close path, including cancel and the back area, goes through here and gets the
        // bottom slide animation.
        super.finish()
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out)
    }

    private fun initSearchListeners() {
        // Fires on IME action id 4 or a hardware Enter key-down; other editor events are not
        // consumed.
        searchEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == 4 || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                //隐藏软键盘
                val imm =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                val key = v.text.toString()
                // A whitespace-only key shows a toast and the event is not consumed.
                if (key.trim().isEmpty()) {
                    ToastUtils.showShort(getString(R.string.car_name_cannot_empty))
                    return@setOnEditorActionListener false
                }
                saveSearchHistory(key)
                //搜索
                searchDevices(key)
                return@setOnEditorActionListener true
            }
            false
        }

        searchEdit.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Each non-empty change clears the results and starts a new search, so typing sends
            // one request per edit. An empty field only hides the clear button and does not bring
            // back the history.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                clearButton.visibility = View.VISIBLE
                if (TextUtils.isEmpty(s)) {
                    clearButton.visibility = View.GONE
                } else {
                    resultAdapter.clear()
                    val key = searchEdit.text.toString()
                    searchDevices(key)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        searchButton.setOnClickListener {
            //隐藏软键盘
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                it.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
            val key = searchEdit.text.toString()
            if (key.trim().isEmpty()) {
                ToastUtils.showShort(getString(R.string.car_name_cannot_empty))
                return@setOnClickListener
            }
            saveSearchHistory(key)
            // Only this path shows the loading popup.
            loadingPopup?.show()
            searchEdit.clearFocus()
            searchDevices(key)
        }

        clearButton.setOnClickListener {
            // The emptied text makes the watcher hide the button without searching. History is
            // then reloaded and the empty layout is shown again.
            searchEdit.setText("")
            clearButton.visibility = View.GONE
            loadHistory()
            emptyLayout.visibility = View.VISIBLE
        }
    }

    private fun searchDevices(key: String) {
        // Example: `"  "` shows the no-data state and dismisses the popup without calling the view
        // model.
        if (key.trim().isEmpty()) {
            showResults(arrayListOf())
            loadingPopup?.dismiss()
            return
        }
        // The second argument is passed as `true`, and the third is the current map type code.
        viewModel.loadDevicesByCar(key, true, MapTypeUtils.getMapTypeCode())
    }

    fun showResults(beans: List<Device>) {
        loadingPopup?.dismiss()
        // A non-empty list replaces the adapter data and hides both placeholder layouts. An empty
        // one shows the no-data layout.
        if (beans.isNotEmpty()) {
            emptyLayout.visibility = View.GONE
            noDataLayout.visibility = View.GONE
            resultRecycler.visibility = View.VISIBLE
            resultAdapter.setData(beans)
        } else {
            emptyLayout.visibility = View.GONE
            noDataLayout.visibility = View.VISIBLE
            resultRecycler.visibility = View.GONE
        }
    }

    private fun saveSearchHistory(terms: String?) {
        // Null or empty terms are ignored, but terms are not trimmed, so `"abc"` and `"abc "` are
        // separate entries.
        if (terms.isNullOrEmpty()) return
        var isExist: String? = null
        for (i in searchHistory) {
            if (i == terms) {
                isExist = i
                break
            }
        }
        // A duplicate is moved to the top rather than stored twice.
        if (isExist != null) {
            searchHistory.remove(isExist)
        }
        // 如果历史集合中存在 10 各历史任务，删除最后一个
        if (searchHistory.size == 10) {
            searchHistory.removeAt(9)
        }
        // 添加最新搜索记录到顶部
        searchHistory.add(0, terms)
        // A copy is stored so later edits to `searchHistory` do not change the list handed to the
        // cache. The history adapter is not refreshed here.
        val result = ArrayList<String>(searchHistory.size)
        for (s in searchHistory) {
            result.add(s)
        }
        CacheManager.getInstance().putList(
            AddressResolver.getUserIdString() + "_" + TAG,
            result
        )
    }

    fun switchUser(userId: String) {
        // The result comes back through the `childStructure` observer.
        viewModel.loadChildStructure(userId)
    }

    /**
     * Fallback used when loading the child structure fails.
     */
    fun finishWithSelectedDevice() {
        val device = selectedDevice
        openDeviceInfo(device)
        finish()
    }

    fun onChildStructSelected(data: ChildStruc) {
        // The chosen child account becomes current in every shared holder before the events are
        // posted.
        SwitchCar.instance().currentAccountId = data.id.toLong()
        PosApp.getInstance().currentUserId = data.id
        PosApp.getInstance().currentAccountName = data.name
        // Label format is `name[allDeviceCount/deviceCount]`, e.g. name `Fleet` with 12 and 8
        // gives `Fleet[12/8]`.
        DealerUser.instance().superiorCustomer =
            data.name + "[" + data.allDeviceCount + "/" + data.deviceCount + "]"
        DealerUser.instance().userId = data.id.toLong()
        DeviceTree.instance().setDeviceNumber(
            data.name + "[" + data.allDeviceCount + "/" + data.deviceCount + "]"
        )
        // The account-change event is posted before the device selection, so listeners see the new
        // account first. Unlike the failure path, no info page is opened.
        EventBus.getDefault().post(AccountChangeEvent(0))
        EventBus.getDefault().post(DeviceSelectEvent(selectedDevice))
        finish()
    }

    private fun openDeviceInfo(device: Device) {
        // Only the `carId` is passed on.
        MoreDeviceInfoActivity.start(this, device.carId)
    }

    companion object {
        fun start(context: Context, gotoMonitor: Boolean) {
            val intent = Intent(context, SearchCarActivity::class.java)
            // The extra key must match the one read in `readIntentExtras`.
            intent.putExtra("gotoMonitor", gotoMonitor)
            context.startActivity(intent)
        }
    }
}
