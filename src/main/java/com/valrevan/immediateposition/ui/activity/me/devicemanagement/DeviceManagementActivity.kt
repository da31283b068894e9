/*
 * Shows a paged, filterable list of devices, driven by one mutable queryParams object that every
 * search, status tab, pull-to-refresh and load-more edits before calling requestDevices. The view
 * model publishes each response on carStatusQuery, and showQueryResult then updates the status
 * counts, replaces or extends the list, and turns load-more on only after a full page. Tapping a
 * row copies its Car into a DealerSearchDevice and opens DealerDeviceFunctionActivity. Scanning
 * first checks camera permission, then puts the scanned string into the search box.
 */
package com.valrevan.immediateposition.ui.activity.me.devicemanagement

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.CollectionUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.env.StringUtils
import com.valrevan.immediateposition.core.util.ui.PermissionLists
import com.valrevan.immediateposition.data.entity.Result
import com.valrevan.immediateposition.data.entity.car.Car
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice
import com.valrevan.immediateposition.data.entity.dealer.device.QueryCarStatusBean
import com.valrevan.immediateposition.data.entity.dealer.device.QueryCarStatusParamsBean
import com.valrevan.immediateposition.data.entity.map.DeviceSize
import com.valrevan.immediateposition.databinding.ActivityDeviceManagementBinding
import com.valrevan.immediateposition.ui.adapter.me.devicemanager.DeviceManagerAdapter
import com.valrevan.immediateposition.ui.widget.CarStatusTotalView
import com.valrevan.immediateposition.ui.widget.SearchView
import com.valrevan.immediateposition.ui.widget.zxing.CaptureActivity

class DeviceManagementActivity :
    BaseVMActivity<ActivityDeviceManagementBinding>(),
    DeviceManagerAdapter.DeviceSelectListener,
    CarStatusTotalView.OnCarStatusClickListener,
    SearchView.OnSearchListener {

    /**
     * Holds the shared query state. It starts at page 1 with PAGE_SIZE rows per page, and
     * requestDevices reads search, online and pageIndex from it, so callers must update it before
     * requesting.
     */
    private var queryParams =
        QueryCarStatusParamsBean(
            null,
            null,
            1,
            PAGE_SIZE,
        )

    private var statusFilter = 0 // 0=全部 1=在线 2=离线 3=未激活
    /**
     * Read from the launching intent, then replaced by whatever onSearch receives; it is sent with
     * every query.
     */
    private var subFlag = false
    private lateinit var deviceAdapter: DeviceManagerAdapter

    override fun init() {
        subFlag = intent.getBooleanExtra("sub_flag", false)
        binding.searchView.setSubFlag(subFlag)
        initListener()
        // The first load passes an empty keyword rather than queryParams.search, and uses the
        // initial online value and page.
        viewModel.queryCarStatus(
            "",
            queryParams.online,
            queryParams.pageIndex,
            subFlag,
        )
    }

    override fun onTabSelected(type: Int) {
        selectStatusTab(type)
    }

    override fun initView() {
        binding.searchView.setVisibleSub(true)
        binding.carStatusView.setOnCarStatusClickListener(this)
        binding.searchView.setOnSearchListener(this)
        initRefreshLayout()
        deviceAdapter = DeviceManagerAdapter(this)
        binding.rvDevice.layoutManager = LinearLayoutManager(this)
        binding.rvDevice.adapter = deviceAdapter
    }

    /**
     * Only the fields listed below reach the next screen; any other Car field is dropped.
     */
    override fun onDeviceSelected(car: Car) {
        val device =
            DealerSearchDevice().apply {
                imei = car.imei
                carId = car.carId
                carNO = car.carNO
                carType = car.carType
                joinTime = car.joinTime
                machineName = car.machineName
                machineType = car.machineType
                remark = car.remark
                serviceState = car.serviceState
                serviceTime = car.serviceTime
                customExpireTime = car.customExpireTime
                updateTime = car.updateTime
                userId = car.userId
                activeTime = car.activeTime
            }
        val intent = Intent(this, DealerDeviceFunctionActivity::class.java)
        intent.putExtra("dealer_device", device)
        startActivity(intent)
        ClickTracker.trackClick("profile_devicemanagement_deviceitem_tap")
    }

    override fun onSearch(
        keyword: String,
        subFlag: Boolean,
    ) {
        queryParams.search = keyword
        // The page is reset before validation, so a rejected keyword still leaves the new keyword
        // and page 1 stored.
        queryParams.pageIndex = 1
        this.subFlag = subFlag
        // An empty keyword passes this check and lists without a keyword, while a one-character
        // keyword such as "a" (length 1 < 2) shows a warning and sends nothing.
        if (StringUtils.isNotEmpty(queryParams.search) && queryParams.search?.length!! < 2) {
            ToastUtils.showShort(com.blankj.utilcode.util.StringUtils.getString(R.string.warning_input_search_content))
            return
        }
        requestDevices()
        // Tracking happens only when a request was actually sent.
        ClickTracker.trackClickWithValue(
            "profile_devicemanagement_search_tap",
            "search_content",
            keyword,
        )
    }

    override fun initObservers() {
        viewModel.carStatusQuery.observe(this) { onQueryResult(it) }
    }

    override fun onScanClick() {
        openScanner()
        ClickTracker.trackClick("profile_devicemanagement_scanqr_tap")
    }

    /**
     * Tabs 1, 2 and 3 become online values 1, 2 and 3, and tab 0 clears the filter with null. Any
     * other value leaves online unchanged but still resets to page 1 and reloads.
     */
    private fun selectStatusTab(type: Int) {
        statusFilter = type
        when (type) {
            1 -> {
                queryParams.online = 1
                ClickTracker.trackClick("profile_devicemanagement_online_tap")
            }

            2 -> {
                queryParams.online = 2
                ClickTracker.trackClick("profile_devicemanagement_offline_tap")
            }

            3 -> {
                queryParams.online = 3
                ClickTracker.trackClick("profile_devicemanagement_inactive_tap")
            }

            0 -> {
                queryParams.online = null
                ClickTracker.trackClick("profile_devicemanagement_all_tap")
            }
        }
        queryParams.pageIndex = 1
        requestDevices()
    }

    private fun onQueryResult(result: Result<QueryCarStatusBean>) {
        // Failed results are ignored, so the previous list and counts stay on screen.
        if (result.isOk) {
            showQueryResult(result.data)
        }
    }

    private fun showQueryResult(result: QueryCarStatusBean) {
        binding.carStatusView.updateCounts(
            DeviceSize(
                result.allCount,
                result.onlineCount,
                result.offlineCount,
                result.unActiveCount,
            ),
        )
        val deviceList = result.cars
        // The page number is read when the response arrives: page 1 replaces the list, and page 2
        // or later appends to it.
        if (queryParams.pageIndex == 1) {
            deviceAdapter.setData(deviceList)
        } else {
            deviceAdapter.addAll(deviceList)
        }
        // A full page of 20 rows keeps load-more on, while 13 rows marks the last page. When the
        // last page has exactly 20 rows, the next load returns an empty list, and that turns
        // load-more off.
        binding.srLayout.setEnableLoadMore(CollectionUtils.isNotEmpty(deviceList) && deviceList.size == PAGE_SIZE)
        // The list is judged by everything the adapter holds, not by this page, so an empty later
        // page still leaves the earlier rows visible.
        if (CollectionUtils.isNotEmpty(deviceAdapter.getItems())) {
            binding.rvDevice.visibility = View.VISIBLE
            binding.rlNoDataDevice.root.visibility = View.GONE
        } else {
            binding.rvDevice.visibility = View.GONE
            binding.rlNoDataDevice.root.visibility = View.VISIBLE
        }
    }

    private fun initListener() {
        // Handles the keyboard send/enter action. It validates queryParams.search, which only
        // onSearch sets, not the field's current text. Returning true consumes the event, even
        // when validation fails.
        binding.searchView.etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            ) {
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                queryParams.pageIndex = 1
                // An empty keyword is rejected here, unlike in onSearch, where an empty keyword
                // lists all devices.
                if (StringUtils.isEmpty(queryParams.search)) {
                    ToastUtils.showShort(com.blankj.utilcode.util.StringUtils.getString(R.string.warning_input_search_content))
                    return@setOnEditorActionListener true
                } else if (queryParams.search?.length != null &&
                    queryParams.search?.length!! < 2
                ) {
                    ToastUtils.showShort(com.blankj.utilcode.util.StringUtils.getString(R.string.warning_input_search_content))
                    return@setOnEditorActionListener true
                }
                requestDevices()
                true
            } else {
                false
            }
        }
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        queryParams.pageIndex = 1
        // The spinner is closed after 800 ms whatever the request returns. Because the page was
        // reset, the response replaces the list.
        refreshLayout.finishRefresh(800)
        requestDevices()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is incremented before the request, so showQueryResult sees a page above 1 and
        // appends.
        queryParams.pageIndex++
        refreshLayout.finishLoadMore(800)
        requestDevices()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // getInt yields 0 when result_type is absent. Type 1 carries the scanned text in
        // result_string, type 2 shows an unsupported-parameters toast, and anything else does
        // nothing.
        if (data != null && data.extras != null) {
            if (data.extras!!.getInt("result_type") == 1) {
                val content = data.extras?.getString("result_string")
                setSearchText(content)
            } else if (data.extras!!.getInt("result_type") ==
                2
            ) {
                showToast(getString(R.string.unsupported_parameters))
            }
        }
    }

    private fun setSearchText(imei: String?) {
        // A null string leaves the field untouched. Otherwise the cursor is placed after the last
        // character.
        imei?.let {
            binding.searchView.etSearch.setText(it)
            binding.searchView.etSearch.setSelection(it.length)
        }
    }

    fun openScanner() {
        val needPermissions = PermissionLists.getMissingCameraPermissions(this)
        // A null or empty list means the camera permission is already held, so the scanner opens
        // with request code 1, whose result onActivityResult reads. Otherwise an explanation popup
        // is shown first, and permissions are requested from its callback.
        if (needPermissions == null || needPermissions.isEmpty()) {
            val intent = Intent(this, CaptureActivity::class.java)
            startActivityForResult(intent, 1)
        } else {
            AppCommonUtils.showQueryInfoPop(this, getString(R.string.scan_qr_code_require_camera_permission)) { ignoreId ->
                requestScanPermissions(needPermissions, ignoreId)
            }
        }
    }

    private fun requestScanPermissions(
        permissions: Array<String>,
        ignoreId: String?,
    ) {
        // The request uses code 100, so its outcome arrives separately from the scanner's code 1.
        ActivityCompat.requestPermissions(this, permissions, 100)
    }

    /**
     * The single place that issues list queries; subFlag is sent along with the current query
     * fields.
     */
    private fun requestDevices() {
        viewModel.queryCarStatus(
            queryParams.search,
            queryParams.online,
            queryParams.pageIndex,
            subFlag,
        )
    }

    /**
     * Wires the refresh header and footer to onRefresh and onLoadMore, with the header's
     * last-refresh time hidden.
     */
    private fun initRefreshLayout() {
        binding.srHeader.setEnableLastTime(false)
        binding.srLayout.setRefreshHeader(ClassicsHeader(this))
        binding.srLayout.setRefreshFooter(ClassicsFooter(this))
        binding.srLayout.setOnRefreshListener { onRefresh(it) }
        binding.srLayout.setOnLoadMoreListener { onLoadMore(it) }
    }

    companion object {
        /**
         * Serves as both the requested page size and the full-page test that keeps load-more
         * enabled.
         */
        private const val PAGE_SIZE = 20
    }
}
