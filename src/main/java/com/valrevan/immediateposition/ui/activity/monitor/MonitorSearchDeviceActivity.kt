/*
 * Runs a full-screen, bottom-anchored search for devices. A keyword comes from the keyboard, a
 * tapped history entry, a QR scan or text kept from the previous close; performSearch saves it to
 * a per-user history of at most ten entries in CacheManager and asks the view model for matching
 * devices. The devices observer swaps between the result list and the empty layout. Tapping a
 * device either opens MoreDeviceInfoActivity or, for some devices, switches the app to the device
 * owner's account through loadChildStructure before finishing. dataList is the in-memory history
 * that the text watcher, the history adapter and saveHistory all share, and it is first assigned
 * in loadHistory.
 */
package com.valrevan.immediateposition.ui.activity.monitor

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.InputFocusUtil
import com.valrevan.immediateposition.core.util.map.MapTypeUtils
import com.valrevan.immediateposition.core.util.ui.PermissionLists
import com.valrevan.immediateposition.data.cache.CacheManager
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.DeviceTree
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar
import com.valrevan.immediateposition.data.entity.user.DealerUser
import com.valrevan.immediateposition.data.event.AccountChangeEvent
import com.valrevan.immediateposition.data.event.DeviceSelectEvent
import com.valrevan.immediateposition.databinding.ActivityMonitorSearchDeviceBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity
import com.valrevan.immediateposition.ui.adapter.list.SearchCarAdapter
import com.valrevan.immediateposition.ui.adapter.list.StringListAdapter
import com.valrevan.immediateposition.ui.widget.zxing.CaptureActivity

import org.greenrobot.eventbus.EventBus

class MonitorSearchDeviceActivity : BaseVMActivity<ActivityMonitorSearchDeviceBinding>() {

    private val searchEdit: EditText by lazy { findViewById(R.id.edit_search) }
    private val scanIcon: ImageView by lazy { findViewById(R.id.iv_scan) }
    private val clearIcon: ImageView by lazy { findViewById(R.id.iv_clear) }
    private val emptyLayout: RelativeLayout by lazy { findViewById(R.id.layout_empty) }
    private val carRecycler: RecyclerView by lazy { findViewById(R.id.recycler_car) }
    private val carAdapter: SearchCarAdapter by lazy { SearchCarAdapter(this) }
    private val historyLayout: LinearLayout by lazy { findViewById(R.id.layout_search_history) }
    private val historyRecycler: RecyclerView by lazy { findViewById(R.id.recycler_search_history) }
    private val historyAdapter: StringListAdapter by lazy { StringListAdapter() }
    private val cancelText: TextView by lazy { findViewById(R.id.tv_cancel) }
    private val backView: View by lazy { findViewById(R.id.view_back) }
    /**
     * History keywords with the newest first. The history adapter only ever receives copies of
     * this list, so both must be edited at the same position to stay aligned.
     */
    private lateinit var dataList: ArrayList<String>
    /**
     * Assigned only in the car click branch just before setUserId, so the childStructure observer
     * and finishWithSelected can read it once the reply arrives.
     */
    private lateinit var selectedDevice: Device
    /**
     * Suffix of the cache key, so user id "42" stores its history under "42_SearchCar".
     */
    private val tag = "SearchCar"

    override fun init() {
        initListener()
        initData()
    }

    override fun finish() {
        super.finish()
        // Plays the same animation pair that onCreate applies on opening, so every close,
        // including those from openDeviceInfo, slides the same way.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out)
    }

    fun initData() {
        carRecycler.layoutManager = LinearLayoutManager(this)
        carRecycler.adapter = carAdapter
        carAdapter.setClickListener(object : SearchCarAdapter.OnCarClickListener {
            override fun onCarClick(data: Device) {
                // A device with a carStatus and a serviceState other than 1 belongs to another
                // account, which is loaded first. Every other device, including one with a null
                // carStatus, opens its details directly.
                if (data.carStatus != null) {
                    if (data.serviceState == 1) {
                        openDeviceInfo(data)
                    } else {
                        selectedDevice = data
                        setUserId(data.userId.toString())
                    }
                } else {
                    openDeviceInfo(data)
                }
            }
        })

        // 初始化搜索历史数据
        historyRecycler.layoutManager = LinearLayoutManager(this)
        historyRecycler.adapter = historyAdapter
        val footer = View.inflate(this, R.layout.footer_clear_search_history, null)
        footer.findViewById<TextView>(R.id.tv_clear_history).setOnClickListener {
            // Clicks do nothing when there is no history. Otherwise the list is emptied, the
            // preference under the per-user key is removed and the adapter is given no data.
            if (dataList.isNotEmpty()) {
                dataList.clear()
                SharedPrefsHelper.removePref(AddressResolver.getUserIdString() + "_" + tag)
                historyAdapter.setNewInstance(null)
            }
        }
        historyAdapter.addFooterView(footer)

        // 历史条目点击
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            try {
                // Guards getItem against a click that arrives after the adapter has been emptied.
                if (adapter.data.size == 0) {
                    return@setOnItemClickListener
                }
                val item: String = adapter.getItem(position) as String
                searchEdit.setText(item)
                searchEdit.setSelection(item.length)
                // Runs the usual search path, so the tapped entry also moves to the head of the
                // history.
                performSearch(item)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 列表子元素点击
        historyAdapter.setOnItemChildClickListener { adapter, view, position ->
            try {
                when (view.id) {
                    R.id.tvStatusIcon -> {
                        if (dataList.isNotEmpty()) {
                            // The position is valid for dataList only because the adapter holds a
                            // copy of it in the same order. The shortened list is stored straight
                            // away, so a removed entry does not come back on the next load.
                            dataList.removeAt(position)
                            CacheManager.getInstance().putList(AddressResolver.getUserIdString() + "_" + tag, dataList)
                            adapter.removeAt(position)
                        } else {
                            // When nothing is left to remove, the footer is hidden and the empty
                            // layout is shown instead.
                            footer.visibility = View.GONE
                            emptyLayout.visibility = View.VISIBLE
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                LogUtils.e(e.message)
            }
        }
        loadHistory()
    }

    fun initListener() {
        backView.setOnClickListener {
            finish()
        }
        searchEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    v.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                val keyword = v.text.toString()
                performSearch(keyword)
                // Returning true consumes the action, so the IME does not also handle it.
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        scanIcon.setOnClickListener {
            startScan()
        }
        clearIcon.setOnClickListener {
            // Emptying the text makes the text watcher hide this icon and possibly bring the
            // history back.
            searchEdit.setText("")
        }
        cancelText.setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        emptyLayout.visibility = View.GONE
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isEmpty()) {
                    clearIcon.visibility = View.GONE
                    // Clearing the text brings the history back only when CollectionUtils.isNotEmpty accepts dataList;
                    // otherwise the current views stay as they are.
                    if (CollectionUtils.isNotEmpty(dataList)) {
                        historyLayout.visibility = View.VISIBLE
                        emptyLayout.visibility = View.GONE
                        historyAdapter.setNewInstance(ArrayList(dataList))
                        carRecycler.visibility = View.GONE
                    }
                } else {
                    clearIcon.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    override fun initObservers() {
        // A failed response is shown as an empty list, so the user sees the empty layout instead
        // of stale results.
        viewModel.devices.observe(this) {
            if (it.isOk()) {
                showResults(it.data)
            } else {
                showResults(ArrayList())
            }
        }
        viewModel.childStructure.observe(this) {
            if (it.isOk()) {
                val data: ChildStruc = it.data
                val account = SwitchCar.instance()
                // The chosen child account is written into the shared singletons before any event
                // is posted, so listeners read the new account. For name "Fleet" with
                // allDeviceCount 12 and deviceCount 5, the label becomes "Fleet[12/5]".
                account.currentAccountId = data.id.toLong()

                with(PosApp.instance()) {
                    currentUserId = data.id
                    currentAccountName = data.name
                    DealerUser.instance().superiorCustomer =
                        data.name + "[" + data.allDeviceCount + "/" + data.deviceCount + "]"
                    DealerUser.instance().userId = data.id.toLong()
                    DeviceTree.instance()
                        .setDeviceNumber(data.name + "[" + data.allDeviceCount + "/" + data.deviceCount + "]")
                    // Posts the account change first and then the selected device, so receivers
                    // switch account before they look up the device.
                    EventBus.getDefault().post(AccountChangeEvent(0))
                    EventBus.getDefault().post(DeviceSelectEvent(selectedDevice))
                }

                finish()
            } else {
                // If the account switch fails, the device details are opened without switching.
                finishWithSelected()
            }
        }
    }

    private fun showResults(list: List<Device>) {
        // Results replace the history and empty views only when at least one device matched.
        if (list.isNotEmpty()) {
            carRecycler.visibility = View.VISIBLE
            emptyLayout.visibility = View.GONE
            historyLayout.visibility = View.GONE
            carAdapter.setData(list)
        } else {
            // The earlier results are hidden, while the history views keep their current
            // visibility.
            carRecycler.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE
        }
    }

    private fun finishWithSelected() {
        // openDeviceInfo already calls finish, so finish runs twice on this path.
        openDeviceInfo(selectedDevice)
        finish()
    }

    /**
     * 加载历史缓存记录
     */
    private fun loadHistory() {
        // The Elvis fallback means dataList is never left unassigned, even for a user with no
        // stored history.
        dataList = CacheManager.getInstance().getList(AddressResolver.getUserIdString() + "_" + tag) ?: ArrayList()
        // Text kept from the last close is restored and searched again; when StringUtils.isTrimEmpty rejects it, the
        // saved history is shown instead.
        if (!StringUtils.isTrimEmpty(PosApp.instance().searchCarContent)) {
            searchEdit.setText(PosApp.instance().searchCarContent)
            performSearch(PosApp.instance().searchCarContent)
        } else {
            // With no history, the history area is made INVISIBLE rather than GONE, so it keeps
            // its space in the layout.
            if (dataList.isEmpty()) {
                historyLayout.visibility = View.INVISIBLE
                emptyLayout.visibility = View.GONE
            } else {
                historyLayout.visibility = View.VISIBLE
                emptyLayout.visibility = View.GONE
                // Clears the adapter before giving it a fresh copy, so later edits to dataList do
                // not change the rows shown.
                historyAdapter.setNewInstance(null)
                historyAdapter.setNewInstance(ArrayList(dataList))
            }
        }
    }

    /**
     * 扫描
     */
    private fun startScan() {
        // 获取尚未授予的权限
        val missing = PermissionLists.getMissingCameraPermissions(this)
        // A null or empty list means no camera permission is missing, so the scanner opens with
        // request code 1.
        if (missing == null || missing.isEmpty()) {
            // 权限已授予，启动扫描
            startActivityForResult(
                Intent(this, CaptureActivity::class.java), 1
            )
        } else {
            // 权限未授予，请求权限
            AppCommonUtils.showQueryInfoPop(this, getString(R.string.camera_permission_description)) {
                // Permissions are requested with code 100 only after the user confirms the
                // explanation popup.
                ActivityCompat.requestPermissions(
                    this,
                    missing,
                    100
                )
            }
        }
    }

    /**
     * 解析扫描结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request code is not checked: any returned Intent with extras is read for a
        // result_type.
        super.onActivityResult(requestCode, resultCode, data)
        data?.run {
            if (extras == null) return
            when (extras!!.getInt("result_type")) {
                1 -> {
                    // Type 1 carries the decoded text in result_string, which is put into the
                    // field and searched at once. Type 2 only shows a failure tip.
                    searchEdit.setText(extras!!.getString("result_string") ?: "")
                    performSearch(searchEdit.text.toString())
                }
                2 -> showMessageTip(getString(R.string.image_resolve_fail))
            }
        }
    }

    /**
     * 搜索
     */
    private fun performSearch(keyword: String) {
        // A blank or whitespace-only keyword shows a toast and is neither saved nor searched.
        if (StringUtils.isTrimEmpty(keyword)) {
            ToastUtils.showShort(R.string.empty_search_keyword)
            return
        }
        saveHistory(keyword)
        // The search is made for the current user with the selected map type code.
        viewModel.loadDevices(AddressResolver.getUserIdString(), keyword, true, MapTypeUtils.getMapTypeCode())
    }

    /**
     * 保存搜索历史记录
     * @param keyword
     */
    private fun saveHistory(keyword: String) {
        // 1. 检查列表中是否已存在相同的关键词
        val existingItem = dataList.find { it == keyword }
        // 2. 如果存在，先删除旧的（无论它在哪个位置）
        if (existingItem != null) {
            // Removing an earlier copy of the keyword first means each keyword appears once. For
            // example, searching "b" in [a, b, c] gives [b, a, c].
            dataList.remove(existingItem)
        }
        // ========== 限制列表最大长度 ==========
        // 3. 如果列表已满，删除最后一个（最旧的）
        if (dataList.size == 10){
            dataList.removeAt(9)
        }
        // 4. 将新关键词插入到列表头部（index=0）
        dataList.add(0, keyword)
        // 5. 保存到缓存
        val newList = ArrayList<String>(dataList.size)
        dataList.forEach {
            newList.add(it)
        }
        CacheManager.getInstance().putList(AddressResolver.getUserIdString() + "_" + tag, newList)
    }

    /**
     * 打开设备信息
     */
    private fun openDeviceInfo(deviceChild: Device){
        // Opens the details screen by carId and closes this screen.
        MoreDeviceInfoActivity.start(this, deviceChild.carId)
        finish()
    }

    /**
     * 切换为二级账号
     * @param userId
     */
    fun setUserId(userId: String) {
        // The reply arrives through the childStructure observer in initObservers.
        viewModel.loadChildStructure(userId)
    }

    companion object {
        fun start(ctx: Context) {
            // Needs only a Context, because the screen takes no extras.
            ctx.startActivity(Intent(ctx, MonitorSearchDeviceActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so it takes effect before the base class builds the
        // screen.
        AppCommonUtils.fixOrientationForOreo(this)
        super.onCreate(savedInstanceState)

        // Focuses the search field once it can take focus.
        InputFocusUtil.focusWhenReady(this, searchEdit)
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out)
        // Anchors the window to the bottom with a transparent background at full width and height,
        // so the push_bottom animation slides it in as a sheet.
        this.window?.run {
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val w = WindowManager.LayoutParams.MATCH_PARENT
            val h = WindowManager.LayoutParams.MATCH_PARENT
            setLayout(w, h)
        }
    }

    override fun onDestroy() {
        // Kept on the application object before the activity is torn down, so loadHistory can
        // restore this text and search it again the next time the screen opens.
        PosApp.instance().searchCarContent = searchEdit.text.toString()
        super.onDestroy()
    }
}
