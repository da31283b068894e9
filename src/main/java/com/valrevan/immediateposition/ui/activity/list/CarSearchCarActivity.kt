/*
 * Lets the user search for devices by typing a name or number or by scanning a QR code, and shows
 * the matches in place of a list of recent search terms. Recent terms are kept in a cache under a
 * key that includes the user id. The newest term goes first, and the list holds at most ten.
 * Tapping a match leads to one of three places: the device detail page, the statistics page, or an
 * account switch to the device's owner that updates shared singletons, posts events and closes the
 * screen. Which one depends on carStatus, serviceState and the gotoMonitor extra read in onCreate.
 */
package com.valrevan.immediateposition.ui.activity.list

import android.content.Context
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

import com.baseframe.utils.StatusBarUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.InputFocusUtil
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import com.valrevan.immediateposition.core.util.map.MapTypeUtils
import com.valrevan.immediateposition.core.util.ui.PermissionLists
import com.valrevan.immediateposition.data.cache.CacheManager
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.DeviceTree
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar
import com.valrevan.immediateposition.data.entity.user.DealerUser
import com.valrevan.immediateposition.data.event.AccountChangeEvent
import com.valrevan.immediateposition.data.event.DeviceSelectEvent
import com.valrevan.immediateposition.databinding.ActivitySearchCar1Binding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity
import com.valrevan.immediateposition.ui.adapter.list.SearchCarAdapter
import com.valrevan.immediateposition.ui.adapter.list.StringListAdapter
import com.valrevan.immediateposition.ui.widget.zxing.CaptureActivity

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The layout holds a history panel (clHistorySearch with rvHistoryRecord), a results list
 * (rvSearchUser) and a no-data placeholder. Most methods below switch between these three by
 * changing their visibility.
 */
class CarSearchCarActivity : BaseVMActivity<ActivitySearchCar1Binding>() {

    // region 1. 成员变量

    private lateinit var footerView: View
    /**
     * Set only from the "gotoMonitor" intent extra. When true, tapping an active device switches
     * the current account; when false, it opens the statistics page.
     */
    private var gotoMonitor = false
    /**
     * Assigned only just before switchToAccount is called. The callbacks of that call read this
     * field, so using them before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var selectedDevice: Device
    /**
     * Assigned in loadHistory. saveSearchHistory, the history delete handler and the clear handler
     * all dereference it, so loadHistory must run before any of them.
     */
    private lateinit var historyList: ArrayList<String>
    private val searchAdapter by lazy { SearchCarAdapter(this) }
    private val historyAdapter by lazy { StringListAdapter() }
    /**
     * Joined with the user id as "<userId>_CarSearchCarActivity", this forms the cache key, which
     * keeps each user's history separate.
     */
    private val tag = "CarSearchCarActivity"

    // endregion

    // region 2. init 初始化 / 生命周期

    override fun init() {
        binding.rvSearchUser.layoutManager = LinearLayoutManager(this)
        binding.rvSearchUser.adapter = searchAdapter
        // Example: a null carStatus, or serviceState 1, opens the detail page and closes this
        // screen. Any other serviceState leads either to an account switch or to the statistics
        // page, and in the statistics case this screen stays open.
        searchAdapter.mOnClickItemListener = object : SearchCarAdapter.OnCarClickListener {
            override fun onCarClick(data: Device) {
                if (data.carStatus != null) {
                    if (data.serviceState == 1) {
                        openMoreDeviceInfo(data)
                        finish()
                    } else {
                        if (gotoMonitor) {
                            // This must be stored before switchToAccount, because its response and
                            // failure paths both use selectedDevice.
                            selectedDevice = data
                            switchToAccount(data.userId.toString())
                        } else {
                            StatisticsNavigator.openStatisticsPage(this@CarSearchCarActivity, data)
                        }
                    }
                } else {
                    openMoreDeviceInfo(data)
                    finish()
                }
            }
        }
        binding.rvHistoryRecord.layoutManager = LinearLayoutManager(this)
        binding.rvHistoryRecord.adapter = historyAdapter
        // footerView is created in initView, so initView must run before this line or the lateinit
        // access throws.
        footerView.findViewById<TextView>(R.id.tv_clear)
            .setOnClickListener { onClearHistoryClick(it) }
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            onHistoryItemClick(
                adapter,
                view,
                position
            )
        }
        historyAdapter.setOnItemChildClickListener { adapter, view, position ->
            onHistoryChildClick(
                adapter,
                view,
                position
            )
        }
        // The footer's visibility is later set by loadHistory and by the delete and clear
        // handlers, depending on whether any history remains.
        historyAdapter.addFooterView(footerView)
        // 加载搜索历史
        loadHistory()
    }

    override fun initView() {
        StatusBarUtils.setStatusBar(this, null)
        // Inflated without a parent. It is only attached to the history adapter as a footer in
        // init.
        footerView = View.inflate(this, R.layout.item_history_footer, null)
        binding.ivBack.setOnClickListener { onBackClick(it) }
        initSearchInput()
        initScanButton()
    }

    override fun initObservers() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentExtras()
    }

    override fun onResume() {
        super.onResume()
        // Focuses the search field again on every resume, for example after coming back from the
        // scanner.
        InputFocusUtil.focusWhenReady(this, binding.etSearch)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // endregion

    // region 3. onXxx 事件回调（activity 回调、按钮点击等系统回调）

    private fun onBackClick(view: View){
        finish()
    }

    private fun initScanButton() {
        // Enlarges the touch area of the small scan icon by 12 on each side.
        ClickUtils.expandClickArea(binding.ivScan, 12)
        binding.ivScan.setOnClickListener { onScanClick(it) }
    }

    private fun onScanClick(view: View){
        startScan()
    }

    private fun initSearchInput() {
        binding.etSearch.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(v, actionId, event)
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any text change shows the clear icon, including text set from history or a scan
                // result. Only onCloseSearchClick hides it again.
                binding.ivCloseSearch.visibility = View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.ivCloseSearch.setOnClickListener { onCloseSearchClick(it) }
    }

    private fun onEditorAction(
        v: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Accepts the IME send action or a hardware Enter key-down. Anything else, Enter key-up
        // included, returns false so the system handles it.
        val isEnterAction = (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null
                && event.keyCode == KeyEvent.KEYCODE_ENTER
                && event.action == KeyEvent.ACTION_DOWN))
        if (!isEnterAction) return false
        hideKeyboard(v)
        val searchContent = v.text.toString()
        // The term is saved before the request is sent, so searches that fail or find nothing
        // still appear in history. Empty text is not saved, but it is still searched.
        saveSearchHistory(searchContent)
        searchDevices(searchContent)
        return true
    }

    private fun hideKeyboard(v: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun onCloseSearchClick(view: View){
        // setText("") fires onTextChanged, which shows the clear icon, so hiding the icon has to
        // come after this line.
        binding.etSearch.setText("")
        binding.ivCloseSearch.visibility = View.GONE
        // 加载历史数据
        loadHistory()
        binding.clHistorySearch.visibility = View.VISIBLE
    }

    private fun onHistoryItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Repeats the search without saving the term again, so the history order stays the same.
        val content = adapter.getItem(position) as String
        binding.etSearch.setText(content)
        searchDevices(content)
    }

    private fun onHistoryChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only taps on the tvStatusIcon child delete an entry. Taps on other children do nothing.
        if (view.id == R.id.tvStatusIcon) {
            adapter.removeAt(position)
            // Right after the adapter removal, the list is written back under the per-user key.
            CacheManager.instance()
                .saveList(AddressResolver.getUserId() + "_" + tag, historyList)
            // When the last entry is removed, the footer is hidden and the "first search"
            // placeholder is shown.
            if (historyList.isEmpty()) {
                footerView.visibility = View.GONE
                binding.noData.rlNoData.visibility = View.VISIBLE
                binding.noData.tvNoData.text = resources.getString(R.string.first_search_device)
            }
        }
    }

    private fun onClearHistoryClick(view: View){
        // Does nothing when the history is already empty. Otherwise it removes the stored key,
        // empties the adapter and shows the placeholder.
        if (historyList.isNotEmpty()) {
            historyList.clear()
            SharedPrefsHelper.removePref(AddressResolver.getUserId() + "_" + tag)
            historyAdapter.setNewInstance(null)
            footerView.visibility = View.GONE
            //无数据
            binding.noData.rlNoData.visibility = View.VISIBLE
            binding.noData.tvNoData.text = resources.getString(R.string.first_search_device)
        }
    }

    // endregion

    // region 4. 业务方法（加载数据、提交数据、更新 UI 等具体功能）

    private fun loadHistory() {
        // A missing cache entry becomes a new empty list. Otherwise the cached list is read again
        // and cast to ArrayList.
        historyList = if (CacheManager.instance().getList<String>(AddressResolver.getUserId() + "_" + tag) == null) {
            ArrayList()
        } else {
            CacheManager.instance().getList<String>(AddressResolver.getUserId() + "_" + tag) as ArrayList<String>
        }
        // With no history, the history panel shows only the placeholder. The results list is
        // hidden in both branches.
        if (historyList.isEmpty()) {
            binding.clHistorySearch.visibility = View.VISIBLE
            footerView.setVisibility(View.GONE)
            binding.rvSearchUser.setVisibility(View.GONE)
            binding.noData.rlNoData.visibility = View.VISIBLE
            binding.noData.tvNoData.text = resources.getString(R.string.first_search_device)
        } else {
            footerView.setVisibility(View.VISIBLE)
            binding.rvSearchUser.setVisibility(View.GONE)

            this.binding.noData.rlNoData.setVisibility(View.GONE)
            if (historyList.isEmpty()) {
                this.binding.noData.rlNoData.setVisibility(View.GONE)
            } else {
                this.binding.noData.rlNoData.setVisibility(View.GONE)
                // Clearing the adapter before handing it the list forces it to show the freshly
                // loaded entries.
                historyAdapter.setNewInstance(null)
                historyAdapter.setNewInstance(historyList)
            }
        }
    }

    private fun readIntentExtras() {
        if (intent != null) {
            gotoMonitor = intent.getBooleanExtra("gotoMonitor", false)
        }
    }

    private fun startScan(){
        // The scanner opens at once when no camera permission is missing. Otherwise an explanation
        // pop-up appears first.
        val missing = PermissionLists.getMissingCameraPermissions(this)
        if (missing.isEmpty()) {
            openQrScanner()
        } else {
            AppCommonUtils.showQueryInfoPop(this, getString(R.string.need_camera_permission_tips)) { cb ->
                requestCameraPermissions(missing, cb)
            }
        }
    }

    private fun openQrScanner() {
        // Request code 1. onActivityResult does not check the code; it branches on the result_type
        // extra instead.
        startActivityForResult(
            Intent(this, CaptureActivity::class.java),
            1
        )
    }

    private fun requestCameraPermissions(missing: Array<String>, callback: String?) {
        ActivityCompat.requestPermissions(this, missing, 100)
    }

    private fun openMoreDeviceInfo(device: Device) {
        MoreDeviceInfoActivity.start(this, device.carId)
    }

    private fun searchDevices(deviceNumber: String) {
        // "recursion" is always true and mapType comes from the current map setting. Only the name
        // changes between searches.
        val params = HashMap<String, Any>()
        params["name"] = deviceNumber
        params["recursion"] = true
        params["mapType"] = MapTypeUtils.getMapTypeCode()
        AddressResolver.getApiService().searchFleetCarWithStatus(params)
            .enqueue(object : Callback<UResponse<List<Device>>> {
                override fun onResponse(
                    call: Call<UResponse<List<Device>>>,
                    response: Response<UResponse<List<Device>>>
                ) {
                    // Only a successful response with non-null data updates the screen. Other
                    // responses leave it as it is, while a network failure shows the empty-result
                    // view.
                    if (AppCommonUtils.isSuccessResponse(response) && response.body()!!.data != null) {
                        showSearchResults(response.body()!!.data!!)
                    }
                }

                override fun onFailure(call: Call<UResponse<List<Device>>>, t: Throwable?) {
                    showSearchResults(ArrayList())
                }
            })
    }

    fun showSearchResults(beans: List<Device>) {
        // Both branches hide the history panel. A non-empty result shows the list; an empty one
        // shows only the placeholder, which keeps whatever text it last had.
        if (!beans.isEmpty()) {
            binding.clHistorySearch.visibility = View.GONE
            binding.noData.rlNoData.visibility = View.GONE
            binding.rvSearchUser.visibility = View.VISIBLE
            searchAdapter.setData(beans)
        } else {
            //搜索结果为空的时候，只出现暂无数据的布局显示
            binding.clHistorySearch.visibility = View.GONE
            binding.noData.rlNoData.visibility = View.VISIBLE
            binding.rvSearchUser.visibility = View.GONE
        }
    }

    fun switchToAccount(userId: String) {
        // Looks up the account structure of the tapped device's owner, using the id taken from
        // selectedDevice.
        AddressResolver.getApiService().getFleetDeviceCount(userId)
            .enqueue(object : Callback<UResponse<ChildStruc>> {
                override fun onResponse(
                    call: Call<UResponse<ChildStruc>>,
                    response: Response<UResponse<ChildStruc>>
                ) {
                    // Keeps a late response from changing global account state after this screen
                    // has started closing.
                    if (isFinishing()) {
                        return
                    }
                    if (response.body() != null) {
                        val responseData = response.body()
                        if (responseData?.data != null) {
                            val childStruc = response.body()!!.data
                            // Example: name "Fleet A", allDeviceCount 12 and deviceCount 8 give
                            // the label "Fleet A[12/8]", which is written to both DealerUser and
                            // DeviceTree.
                            SwitchCar.instance().currentAccountId = childStruc.id.toLong()
                            PosApp.getInstance().currentUserId = childStruc.id
                            PosApp.getInstance().currentAccountName = childStruc.name
                            DealerUser.instance().superiorCustomer =
                                childStruc.name + "[" + childStruc.allDeviceCount + "/" + childStruc.deviceCount + "]"
                            DealerUser.instance().userId = childStruc.id.toLong()
                            DeviceTree.instance()
                                .setDeviceNumber(childStruc.name + "[" + childStruc.allDeviceCount + "/" + childStruc.deviceCount + "]")
                            // The events are posted only after every singleton is updated, so
                            // subscribers read the new account. A null body or null data does
                            // nothing and leaves the screen open.
                            EventBus.getDefault().post(AccountChangeEvent(0))
                            EventBus.getDefault().post(DeviceSelectEvent(selectedDevice))
                            finish()
                        }
                    }
                }

                override fun onFailure(call: Call<UResponse<ChildStruc>>, t: Throwable) {
                    // If the account switch request fails, the screen falls back to the device
                    // detail page and closes.
                    openSelectedDeviceInfo()
                }
            })
    }

    fun openSelectedDeviceInfo() {
        openMoreDeviceInfo(selectedDevice)
        finish()
    }

    private fun saveSearchHistory(searchContent: String?) {
        // Null or empty terms are ignored.
        if (StringUtils.isEmpty(searchContent)) return
        for (temp in historyList!!) {
            // An existing copy of the term is removed so that it moves to the front instead of
            // appearing twice. The break stops the loop, because continuing to iterate after the
            // removal would throw ConcurrentModificationException.
            if (temp == searchContent) {
                historyList!!.remove(temp)
                break
            }
        }
        // Example: with ten entries a..j, searching "k" drops j and gives [k, a..i]. Searching "c"
        // instead first removes c, which leaves nine entries, so nothing is dropped.
        if (historyList!!.size == 10) historyList!!.removeAt(9)
        historyList!!.add(0, searchContent!!)
        // A separate copy of the list is what gets stored in the cache.
        val temp = ArrayList<String>(historyList!!.size)
        for (data in historyList!!) {
            temp.add(data)
        }
        CacheManager.instance().saveList(AddressResolver.getUserId() + "_" + tag, temp)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // result_type 1 fills the field with the scanned text and searches it without saving it to
        // history. Type 2 shows a failure toast, and other types are ignored.
        if (data != null) {
            val bundle = data.extras
            if (bundle != null) {
                val type = bundle.getInt("result_type")
                if (type == 1) {
                    binding.etSearch.setText(bundle.getString("result_string") ?: "")
                    searchDevices(binding.etSearch.text.toString())
                } else if (type == 2) {
                    AppCommonUtils.showToastMessage(getString(R.string.scan_result_fail_tips))
                }
            }
        }
    }

    // endregion

    // region 5. 公共 / 协议方法

    companion object Launcher {
        /**
         * Entry point for other screens. gotoMonitor selects what tapping an active device does
         * here.
         */
        fun start(context: Context, gotoMonitor: Boolean) {
            val intent = Intent(context, CarSearchCarActivity::class.java)
            intent.putExtra("gotoMonitor", gotoMonitor)
            context.startActivity(intent)
        }
    }
    // endregion
}
