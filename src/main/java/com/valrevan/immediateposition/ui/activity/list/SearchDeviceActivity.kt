/*
 * Lets the user find devices by typed text or a scanned code, and keeps a per-user history of up
 * to ten recent queries. A query passes through onSearchAction, saveSearchHistory and
 * performSearch to viewModel.loadDevicesByCar, and the devices observer hands the outcome to
 * refreshDeviceList, which swaps the history panel for the result list. Tapping a result either
 * opens the device detail screen directly or first loads the child structure of the device's
 * owner. When that load succeeds, switchAccount rewrites the shared account singletons, posts
 * events and closes the screen. mDataList and mSelectedDevice are shared state: the first is
 * filled by loadSearchHistory before any save, and the second is set just before the owner lookup.
 */
package com.valrevan.immediateposition.ui.activity.list

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.InputFocusUtil
import com.valrevan.immediateposition.core.util.map.MapTypeUtils
import com.valrevan.immediateposition.core.util.ui.PermissionLists
import com.valrevan.immediateposition.data.cache.CacheManager
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.engine.CarMonitorManager
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.DeviceTree
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar
import com.valrevan.immediateposition.data.entity.user.DealerUser
import com.valrevan.immediateposition.data.event.AccountChangeEvent
import com.valrevan.immediateposition.data.event.DeviceSelectEvent
import com.valrevan.immediateposition.databinding.ActivitySearchDeviceBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity
import com.valrevan.immediateposition.ui.adapter.list.StringListAdapter
import com.valrevan.immediateposition.ui.widget.zxing.CaptureActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import org.greenrobot.eventbus.EventBus

class SearchDeviceActivity : BaseVMActivity<ActivitySearchDeviceBinding>()  {

    /**
     * Footer holding the clear-history link; loadSearchHistory uses it, so it must be inflated in
     * initView before init runs.
     */
    private lateinit var footer: View
    /**
     * Set only on the owner-lookup path of a result tap; both switchAccount and openSelectedDevice
     * read it afterwards.
     */
    private lateinit var mSelectedDevice: Device
    /**
     * In-memory history, newest first and capped at ten entries; loadSearchHistory replaces it
     * with the cached list.
     */
    private lateinit var mDataList: ArrayList<String>

    private val resultAdapter by lazy { SearchResultAdapter() }
    private val historyAdapter by lazy { StringListAdapter() }

    /**
     * Suffix of the cache key, so each user gets a separate history, e.g. user id 42 gives
     * "42_SearchCar".
     */
    private val searchTag = "SearchCar"

    override fun initView() {
        binding.rvHistoryRecord.layoutManager = LinearLayoutManager(this)
        binding.rvHistoryRecord.adapter = historyAdapter
        // Placeholder shown in the history list when there are no saved queries.
        val emptyView = View.inflate(this, R.layout.item_recording_empty, null)
        val tvType = emptyView.findViewById<TextView>(R.id.tv_type)
        tvType.text = getString(R.string.position_no_search_history)
        historyAdapter.setEmptyView(emptyView)
        // Tapping a history entry only fills the box and puts the cursor at the end; the user
        // still has to trigger the search.
        historyAdapter.setOnItemClickListener { _, _, position ->
            val content: String = historyAdapter.getItem(position)
            binding.etSearch.setText(content)
            binding.etSearch.setSelection(
                content.length
            )
        }
        // The delete icon removes one entry and persists mDataList, so the removal is saved only
        // while the adapter holds that same list as its data.
        historyAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tvStatusIcon -> {
                    adapter.removeAt(position)
                    CacheManager.getInstance().putList(AddressResolver.getUserIdString() + "_" + searchTag, mDataList)
                }
            }
        }
        binding.rvSearchCar.layoutManager = LinearLayoutManager(this)
        binding.rvSearchCar.adapter = resultAdapter
        resultAdapter.setEmptyView(R.layout.item_recording_empty)
        // Devices with a status and serviceState 1 or 2 open directly. For example, serviceState 3
        // with a status goes through the owner lookup, and a device with no status always opens
        // directly.
        resultAdapter.setOnItemClickListener { adapter, _, position ->
            val item: Device = adapter.getItem(position) as Device
            val status = item.carStatus
            if (status != null) {
                if (item.serviceState == 1 || item.serviceState == 2) {
                    openDeviceInfo(item)
                    finish()
                } else {
                    mSelectedDevice = item
                    loadUserDevices(item.userId.toString())
                    // The box text is saved again here, so a query whose result is tapped moves
                    // back to the front of the history.
                    saveSearchHistory(binding.etSearch.text.toString())
                }
            } else {
                openDeviceInfo(item)
                finish()
            }
        }
        footer = View.inflate(this, R.layout.item_history_footer, null)
        footer.findViewById<TextView>(R.id.tv_clear_record)
            .setOnClickListener { view: View ->
                if (mDataList.isNotEmpty()) {
                    mDataList.clear()
                    SharedPrefsHelper.removePref(AddressResolver.getUserIdString() + "_" + searchTag)
                    historyAdapter.setNewInstance(null)
                    footer.visibility = View.GONE
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        historyAdapter.addFooterView(footer)
    }

    override fun initObservers() {
        // On success the owner's structure drives the account switch. On failure it falls back to
        // just opening the tapped device.
        viewModel.childStructure.observe(this) { res ->
            if (res.isOk) {
                switchAccount(res.data as ChildStruc)
            } else {
                openSelectedDevice()
            }
        }
        // A failed load is shown as an empty result list, which also dismisses the loading
        // indicator.
        viewModel.devices.observe(this) { res ->
            if (res.isOk) {
                refreshDeviceList(res.data as List<Device>)
            } else {
                refreshDeviceList(ArrayList())
            }
        }
    }


    override fun init() {
        initListener()
    }

    private fun openDeviceInfo(it: Device) {
        MoreDeviceInfoActivity.start(this, it.carId)
    }

    /**
     * 加载用户的设备
     */
    fun loadUserDevices(userId: String) {
        viewModel.loadChildStructure(userId)
    }

    /**
     * 打开已选中的设备
     */
    private fun openSelectedDevice() {
        openDeviceInfo(mSelectedDevice)
        finish()
    }

    /**
     * 切换账号
     */
    private fun switchAccount(it: ChildStruc) {
        // Updates every shared holder of the current account before posting events, so subscribers
        // read the new values.
        SwitchCar.instance().currentAccountId = it.id.toLong()
        PosApp.getInstance().currentUserId = it.id
        PosApp.getInstance().currentAccountName = it.name
        DealerUser.instance().superiorCustomer = it.name
        DealerUser.instance().allDeviceCount = it.allDeviceCount
        DealerUser.instance().deviceCount = it.deviceCount
        DealerUser.instance().userId = it.id.toLong()
        // Label format is name[all/count], e.g. "Fleet[30/12]".
        DeviceTree.instance()
            .setDeviceNumber("${it.name}[${it.allDeviceCount}/${it.deviceCount}]")
        // The account change is posted before the device selection, and then the monitor tree is
        // reloaded for the new account id.
        EventBus.getDefault().post(AccountChangeEvent(0))
        EventBus.getDefault().post(DeviceSelectEvent(mSelectedDevice))
        CarMonitorManager.getInstance().setSelectedId(it.id)
        CarMonitorManager.getInstance().loadTree()
        finish()
    }


    /**
     * 获取搜索历史记录
     */
    private fun loadSearchHistory() {
        // A missing cache entry gives an empty list, so mDataList is always initialised after this
        // call.
        mDataList = CacheManager.getInstance()
            .getList(AddressResolver.getUserIdString() + "_" + searchTag) ?: ArrayList()
        // Both branches keep the history panel visible. The footer only shows when there is
        // something to clear.
        if (mDataList.isEmpty()) {
            binding.llSearchHistory.visibility = View.VISIBLE
            footer.visibility = View.GONE
            resultAdapter.setNewInstance(null)
        } else {
            binding.llSearchHistory.visibility = View.VISIBLE
            footer.visibility = View.VISIBLE
            historyAdapter.setNewInstance(mDataList)
        }
        binding.rvSearchCar.visibility = View.GONE
    }

    private fun initListener() {
        setupSearchListeners()
        initScanButton()
    }

    private fun initScanButton() {
        // Enlarges the scan icon's touch target by 12 on each side.
        ClickUtils.expandClickArea(binding.ivScan, 12)
        binding.ivScan.setOnClickListener { view: View ->
            requestScanPermission()
            ClickTracker.instance.trackClick("monitor_searchvehicle_scanicon_tap")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun setupSearchListeners() {
        // Searches on the search, done, go or send IME actions, or on an Enter key-down. The
        // return value reports whether the action was consumed, so a rejected short query yields
        // false.
        binding.etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEND
            ) {
                onSearchAction(v)
            } else {
                false
            }
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shown on any edit, including one that empties the box.
                binding.ivCloseSearch.visibility = View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.tvSearch.setOnClickListener {
            onSearchAction(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Clearing the text returns the screen to the history view.
        binding.ivCloseSearch.setOnClickListener {
            binding.etSearch.setText("")
            binding.ivCloseSearch.visibility = View.GONE
            loadSearchHistory()
            binding.llSearchHistory.visibility = View.VISIBLE
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Runs last so mDataList exists before any search or scan can call saveSearchHistory.
        loadSearchHistory()
    }

    /**
     * 搜索的具体操作
     */
    private fun onSearchAction(v: View): Boolean {
        // The length check uses untrimmed text, so "  " passes here. It is then rejected by the
        // trim check below with a different message.
        if (binding.etSearch.text.toString().length < 2) {
            ToastUtils.showShort(getString(R.string.input_least_two))
            return false
        }
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        val content = binding.etSearch.text.toString()
        if (content.trim().isEmpty()) {
            ToastUtils.showShort(getString(R.string.input_search_text))
            return false
        }
        // History is saved before the request. The loading indicator shown here is hidden by
        // refreshDeviceList when the observer delivers.
        saveSearchHistory(content)
        showLoading()
        binding.etSearch.clearFocus()
        performSearch(content)
        return true
    }

    /**
     * 保存搜索历史
     */
    private fun saveSearchHistory(content: String) {
        // An empty query is never stored.
        if (content.isEmpty()) return
        // A duplicate is removed first so it moves to the front rather than appearing twice.
        val oldValue = mDataList.find { it == content }
        if (oldValue != null) {
            mDataList.remove(oldValue)
        }
        // Keeps the cap. With ten entries, the oldest (index 9) is dropped before the new one goes
        // in at index 0, leaving ten.
        if (mDataList.size == 10) {
            mDataList.removeAt(9)
        }
        mDataList.add(0, content)
        // A copy of the list is written to the per-user key.
        CacheManager.getInstance().putList(AddressResolver.getUserIdString() + "_" + searchTag, ArrayList(mDataList))
    }

    /**
     * 执行搜索操作
     */
    private fun performSearch(content: String) {
        // Whitespace-only input shows an empty result and hides any loading indicator instead of
        // querying.
        if (content.trim().isEmpty()) {
            refreshDeviceList(ArrayList<Device>())
            hideLoading()
            return
        }
        // The query is sent with the current map type code, and the confirmed search text is then
        // logged as a click value.
        viewModel.loadDevicesByCar(
            content,
            true,
            MapTypeUtils.getMapTypeCode()
        )
        ClickTracker.instance.trackClickWithValue(
            event = "monitor_searchvehicle_search_confirm",
            key = "search_content",
            value = content
        )
    }

    /**
     * 展示设备列表
     */
    private fun refreshDeviceList(devices: List<Device>) {
        hideLoading()
        // Both branches show the result list and hide the history. An empty list makes the adapter
        // show its empty view.
        if (devices.isNotEmpty()) {
            binding.llSearchHistory.visibility = View.GONE
            binding.rvSearchCar.visibility = View.VISIBLE
            resultAdapter.setNewInstance(devices.toMutableList())
        } else {
            binding.llSearchHistory.visibility = View.GONE
            binding.rvSearchCar.visibility = View.VISIBLE
            resultAdapter.setNewInstance(null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Focuses the search box each time the screen returns to the foreground.
        InputFocusUtil.focusWhenReady(this, binding.etSearch)
    }

    private fun requestScanPermission() {
        // Only when no camera permission is missing does the scanner open, with request code 1.
        // Otherwise a prompt is shown first.
        val permissions: Array<String> = PermissionLists.getMissingCameraPermissions(this)
        if (permissions.isEmpty()) {
            startActivityForResult(Intent(this@SearchDeviceActivity, CaptureActivity::class.java), 1)
        } else {
            AppCommonUtils.showQueryInfoPop(
                this@SearchDeviceActivity, getString(R.string.camera_scan_hint)
            ) {
                requestCameraPermission(
                    permissions,
                    it
                )
            }
        }
    }

    private fun requestCameraPermission(permissions: Array<String>, flag: String?) {
        // Asks for the missing camera permissions with request code 100.
        ActivityCompat.requestPermissions(this, permissions, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result carrying extras is handled, whatever its request code. result_type 1 carries
        // the scanned text and 2 means no code was found.
        if (null != data && null != data.extras) {

            val bundle: Bundle = data.extras!!
            val type: Int = bundle.getInt("result_type")
            if (type == 1) {
                val result: String? = bundle.getString("result_string")
                if (result != null) {
                    binding.etSearch.setText(result)
                    binding.etSearch.setSelection(result.length)
                    // A scanned value is saved and searched immediately, without the length checks
                    // applied to typed input.
                    saveSearchHistory(result)
                    performSearch(result)
                }
            } else if (type == 2) {
                showMessageTip(getString(R.string.no_qr_code_message))
            }
        }
    }

    /**
     * Binds each found device's name and IMEI into one result row.
     */
    class SearchResultAdapter : BaseQuickAdapter<Device, BaseViewHolder>(R.layout.item_search_car) {
        override fun convert(holder: BaseViewHolder, item: Device) {
            holder.setText(R.id.tv_car_name, item.machineName)
            holder.setText(R.id.tv_key_1, "IMEI:  " + item.imei)
        }
    }

}
