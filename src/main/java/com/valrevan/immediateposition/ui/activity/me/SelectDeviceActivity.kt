package com.valrevan.immediateposition.ui.activity.me

import android.animation.ObjectAnimator
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ResourceUtils
import com.chenenyu.router.Router
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.env.StringUtils
import com.valrevan.immediateposition.core.util.ui.PermissionLists
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.engine.FenceCarDataManager
import com.valrevan.immediateposition.data.entity.alter.EventBusMessage
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.DeviceTree
import com.valrevan.immediateposition.data.entity.car.Group
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.map.DeviceSize
import com.valrevan.immediateposition.data.entity.map.FenceManager
import com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementAddList
import com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementEditList
import com.valrevan.immediateposition.data.entity.user.DealerUser
import com.valrevan.immediateposition.data.event.DeviceBindingEvent
import com.valrevan.immediateposition.data.event.ImeiEvent
import com.valrevan.immediateposition.data.event.UserSelectEvent
import com.valrevan.immediateposition.databinding.ActivitySelectDeviceBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity
import com.valrevan.immediateposition.ui.holder.group.DeviceFlagNode
import com.valrevan.immediateposition.ui.holder.group.GroupNode
import com.valrevan.immediateposition.ui.holder.group.GroupSelectListener
import com.valrevan.immediateposition.ui.widget.CarStatusTotalView
import com.valrevan.immediateposition.ui.widget.CommonTitleView
import com.valrevan.immediateposition.ui.widget.SearchView
import com.valrevan.immediateposition.ui.widget.tree.GenericTreeNode
import com.valrevan.immediateposition.ui.widget.tree.SelectableTreeAdapter
import com.valrevan.immediateposition.ui.widget.zxing.CaptureActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the search, status-tab, manager-listener and select-all callbacks itself, so each
 * registration in this class passes this activity.
 */
class SelectDeviceActivity : BaseVMActivity<ActivitySelectDeviceBinding>(),
    SearchView.OnSearchListener, CarStatusTotalView.OnCarStatusClickListener,
    FenceCarDataManager.CountListener, FenceCarDataManager.DeviceListener,
    FenceCarDataManager.GroupListener, GroupSelectListener {

    /**
     * Default owner of the tree: the enterprise id parsed as a number, or 0 when it is not
     * numeric, for example "abc" gives 0; readIntentExtras and dealWithUserSelectedEvent both
     * overwrite it.
     */
    private var userId: Long = AddressResolver.getEntId().toLongOrNull() ?: 0L
    /**
     * Value 2 turns on multi-select: the confirm and select-all buttons show, and tapping a device
     * toggles it. Any other value makes a device tap open a detail or statistics page instead.
     */
    private var selectType = 1
    /**
     * Extra IMEI text from the intent, appended after the picked IMEIs when the sale flow
     * confirms.
     */
    private var imeisText: String = ""
    /**
     * In sale or group-list mode, selection is tracked by IMEI in DealerUser.list instead of by
     * car id in the manager's carIds.
     */
    private var isSale = false
    private var isGroupList = false
    /**
     * "editGroup" or "addGroup" decides how the group-list confirm routes back to
     * GroupManagementEditActivity; groupId is only sent for "editGroup".
     */
    private var groupType: String = ""
    private var groupId: String = ""
    /**
     * Assigned in initGroupAdapter; reading it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var groupAdapter: SelectableTreeAdapter
    /**
     * Node list handed to the adapter; each manager callback clears and rebuilds it from scratch.
     */
    private val groupItems: ArrayList<GenericTreeNode<*>> = ArrayList()
    private var selectedUser: ChildStruc? = null
    /**
     * Compared with UserSelectEvent.sourceTag, so user picks made for other screens are ignored
     * here.
     */
    private var sourceTag: String? = null
    /**
     * Target fence from the "geo_id" extra; when it is null, both fence requests stop before
     * reaching the view model.
     */
    private var fenceManager: FenceManager? = null
    private var subFlag = false
    /**
     * When true, the confirm path stores the choice in FenceCarDataManager.selectedCarIds and
     * posts DeviceBindingEvent, with no network call.
     */
    private var createFence = false

    /**
     * Comma-joined values of carIds, built in addCarsToFence for the bind request; unselectedImeis
     * is the same for buildCommonParams in removeCarsFromFence.
     */
    private var selectedImeis = ""
    private var unselectedImeis = ""

    /**
     * saveBoundFenceCarIds replaces the contents on every call, so this holds only the bound ids
     * from the most recent group or search result processed.
     */
    private var boundCarIds: MutableList<String?> = mutableListOf()

    /**
     * True while the sort button sits at its resting position; animateSortButton flips it each
     * time it moves the button.
     */
    private var sortButtonShown = true
    // 全选状态
    private var allSelected = false
    private var fenceType: String? = null
    /**
     * Car-status tab index, passed to filterDevices and getGroupCount so the tree, the counts and
     * select-all all cover the same filtered devices.
     */
    private var statusFilter = 0
    override fun initObservers() {
        // Builds the title as name[allDeviceCount/deviceCount], for example name "Fleet" with 12
        // and 5 gives "Fleet[12/5]", and also stores it in DeviceTree.
        viewModel.childStructure.observe(this) { result ->
            // 请求“当前用户树”的结果
            if (result.isOk()) {
                // A successful result with no data leaves the current title unchanged.
                val child = result.data ?: return@observe

                val deviceNumberText =
                    child.name + "[" + child.allDeviceCount + "/" + child.deviceCount + "]"
                binding.titleView.setTitle(deviceNumberText)
                DeviceTree.instance().setDeviceNumber(deviceNumberText)
            }
        }
        // Handles the bind result. FencePlus is reset first so a failure leaves it at 0, and the
        // carIds size is read before carIds is cleared; otherwise the posted count would always be
        // 0.
        viewModel.commonResult.observe(this){
            hideLoading()
            EventBusMessage.instance().FencePlus = 0
            if (it.isOk()) {
                EventBusMessage.instance().FencePlus = FenceCarDataManager.getInstance().carIds.size
                EventBusMessage.instance().FenceType = fenceType
                EventBus.getDefault().post(EventBusMessage("FencePlus"))
                FenceCarDataManager.getInstance().carIds.clear()
                // enabled is set only by the confirm path when carIds was non-empty, so a
                // successful bind is followed by the pending unbind of buildCommonParams.
                if (FenceCarDataManager.getInstance().enabled) {
                    removeCarsFromFence()
                }
                ToastUtils.showShort(R.string.add_success)
                finish()
            } else {
                ToastUtils.showShort(R.string.operate_fail)
            }
        }
        // Handles the unbind result. FenceReduce takes the buildCommonParams size before that list
        // and deviceIds are cleared for the next selection.
        viewModel.unbindResult.observe(this){
            hideLoading()
            EventBusMessage.instance().FenceReduce = 0
            if (it.isOk()) {
                EventBusMessage.instance().FenceReduce = FenceCarDataManager.getInstance().buildCommonParams.size
                EventBusMessage.instance().FenceType = fenceType

                EventBus.getDefault().post(EventBusMessage("FenceReduce"))
                FenceCarDataManager.getInstance().buildCommonParams.clear()
                FenceCarDataManager.getInstance().deviceIds.clear()
                ToastUtils.showShort(R.string.add_success)
                finish()
            } else {
                ToastUtils.showShort(R.string.operate_fail)
            }
        }
    }

    /**
     * The selection lives in process-wide singletons, so it is cleared here to keep it from
     * leaking into the next time this screen or the sale flow opens.
     */
    override fun onDestroy() {
        super.onDestroy()
        FenceCarDataManager.getInstance().clearSelections()
        DealerUser.instance().list.clear()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Status-bar totals pushed by the manager.
     */
    override fun onCountsChanged(
        total: Int,
        run: Int,
        stop: Int,
        overdue: Int
    ) {
        // Ignores counts that arrive while the activity is finishing.
        if (isFinishing) return
        binding.carStatusView.updateCounts(DeviceSize(total, run, stop, overdue))
    }

    /**
     * Sends the first tree request for the current userId.
     */
    override fun init() {
        sourceTag = "ContactDeviceActivity"
        // Seeds carGroupIds with 0, the id used for the ungrouped bucket, so onGroupsChanged
        // expands that group at first display.
        FenceCarDataManager.getInstance().carGroupIds.add(0L)

        // 请求“当前用户树”的接口
        viewModel.loadChildStructure(userId.toString())
        // Applies the stored sort state; both of its branches also trigger a group reload.
        restoreSortOrder()
    }

    /**
     * readIntentExtras runs first because initGroupAdapter and the fence-mode checks below use
     * selectType, fenceManager and createFence.
     */
    override fun initView() {
        EventBusHelper.register(this)
        // 解析 Intent 传参
        readIntentExtras()
        // 设置监听
        initListener()

        binding.titleView.setRightImage(R.drawable.ic_more_select_white)
        binding.titleView.showTickIcon()

        // 搜索框设置
        binding.searchView.setRealTimeSearch(false)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        // 树形 Adapter
        initGroupAdapter()

        if (selectType == 2) {
            binding.tvEnter.visibility = View.VISIBLE
            binding.tvSelectAll.visibility = View.VISIBLE  // 显示全选按钮

        } else {
            binding.tvEnter.visibility = View.GONE
            binding.tvSelectAll.visibility = View.GONE
        }
        // Handles the IME send action or a hardware Enter key-down. It hides the keyboard, then
        // rejects keywords shorter than two characters, so "A" shows a toast and "AB" searches.
        // Returning true consumes the event in both cases.
        binding.searchView.etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                val keyword = binding.searchView.etSearch.text.toString()
                if (StringUtils.isEmpty(keyword)) {
                    ToastUtils.showShort(com.blankj.utilcode.util.StringUtils.getString(R.string.search_length_tips))
                    return@setOnEditorActionListener true
                }
                if (keyword.length < 2) {
                    ToastUtils.showShort(com.blankj.utilcode.util.StringUtils.getString(R.string.search_length_tips))
                    return@setOnEditorActionListener true
                }
                // Passes the subFlag from the intent so the search honours the same sub-account
                // setting as the manager.
                onSearch(keyword, subFlag)
                true
            } else false
        }
        // 围栏模式下默认全选
        if (fenceManager != null || createFence) {
            // Fence mode, whether editing an existing fence or creating one, starts the adapter
            // with everything selected.
            groupAdapter.allSelected = true
        }
        // 创建围栏时预选已记录的绑定设备
        if (createFence) {
             // selectedCarIds is filled by addCarsToFence on an earlier create-fence pass, so
             // reopening the screen shows those cars as chosen.
             FenceCarDataManager.getInstance().carIds.addAll(FenceCarDataManager.selectedCarIds)
        }
    }

    private fun setSelectAllChecked(checked: Boolean) {
        binding.tvSelectAll.isChecked = checked
    }

    /**
     * Sets the checkbox to true unless a device visible under statusFilter is unselected. Sale and
     * group-list modes look up the IMEI in DealerUser.list; other modes accept the car id from
     * either carIds or deviceIds. The break only leaves the inner loop, but the flag stays false.
     * For example, group A with 3 selected and group B with 1 unselected gives false. If no group
     * has visible devices, the result is true. An empty groupList returns without touching the
     * checkbox.
     */
    private fun updateSelectAllState() {

        if (CollectionUtils.isEmpty(groupList)) {
            return
        }
        allSelected = true
        val selectedIds = FenceCarDataManager.getInstance().carIds
        val selectedDeviceIds = FenceCarDataManager.getInstance().deviceIds
        for (group in groupList) {
            for (childDeviceRelay in FenceCarDataManager
                .getInstance()
                .filterDevices(group.cars, statusFilter)) {
                val childCarId = childDeviceRelay.carId
                if (isSale || isGroupList) {
                    if (!DealerUser.instance().list.contains(childDeviceRelay.imei)) {
                        allSelected = false
                        break
                    }
                } else {
                    if (!selectedIds.contains(childCarId) && !selectedDeviceIds.contains(childCarId)) {
                        allSelected = false
                        break
                    }
                }
            }
        }
        setSelectAllChecked(allSelected)
    }

    /**
     * When the environment hides the sort text, it drops the label and the icon margin. It then
     * turns the container into a square of transform_sort_normal with a bg_send_msg background and
     * returns. Otherwise, changed picks the "distance sort" or "filter config" label.
     */
    private fun updateSortLabel(changed: Boolean) {
        if (!EnvUtils.isSortTextVisible()){
            binding.tvTextSort.visibility = View.GONE
            val layoutParamsIc =
                binding.ivSort.layoutParams as LinearLayout.LayoutParams
            layoutParamsIc.leftMargin = 0
            binding.ivSort.layoutParams = layoutParamsIc

            val layoutParams = binding.llSort.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = resources.getDimensionPixelSize(R.dimen.transform_sort_normal)
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.transform_sort_normal)
            // This margin is a raw pixel value, not converted from dp.
            layoutParams.rightMargin = 40
            binding.llSort.layoutParams = layoutParams
            binding.llSort.background = ResourceUtils.getDrawable(R.drawable.bg_send_msg)
            return
        }
        if (changed) {
            binding.tvTextSort.text = getString(R.string.distance_sort)
            binding.tvTextSort.visibility = View.VISIBLE
        } else {
            binding.tvTextSort.text = getString(R.string.filter_config)
            binding.tvTextSort.visibility = View.VISIBLE
        }
    }

    /**
     * Holds the last non-empty group list from onGroupsChanged. An empty group callback or a
     * search result from onDevicesChanged does not replace it, and select-all and
     * updateSelectAllState both walk this list.
     */
    private var groupList: List<Group> = mutableListOf()
    /**
     * Builds one group node per group, with a child node for each device that passes statusFilter,
     * then refreshes the adapter. An empty or null list becomes a single childless ungrouped node.
     */
    override fun onGroupsChanged(groups: MutableList<Group>?) {
        hideLoading()
        groupItems.clear()
        if (CollectionUtils.isNotEmpty(groups)) {
            groupList = groups!!
            for (group in groups) {
                val groupNode = GenericTreeNode(GroupNode(group))
                val devices = FenceCarDataManager
                    .getInstance()
                    .filterDevices(group.cars, statusFilter)
                // A group with no devices left after filtering is always collapsed, whatever
                // carGroupIds says.
                if (devices.isNullOrEmpty()) {
                    groupNode.collapse()
                } else {
                    val boundCarIds: MutableList<String?> = mutableListOf()
                    for (device in devices) {
                        // Fence-bound devices are added to deviceIds once, thanks to the contains
                        // check. updateSelectAllState therefore counts them as selected even when
                        // they are not in carIds.
                        if (device.boundFence) {
                            val carId = device.carId
                            if (!FenceCarDataManager.getInstance().deviceIds.contains(carId)) {
                                FenceCarDataManager.getInstance().deviceIds.add(carId)
                            }
                            boundCarIds.add(carId)
                        }
                        if (isGroupList) {
                            // In group-list mode, a device whose carId matches an entry in
                            // chooseList is preselected by IMEI and stored in deviceList. The IMEI
                            // check keeps repeated reloads from adding duplicates.
                            for (chooseList in GroupManagementAddList.instance().chooseList) {
                                if (chooseList.carId == device.carId && !DealerUser.instance()
                                        .list.contains(device.imei)
                                ) {
                                    DealerUser.instance()
                                        .deviceList[device.imei] = device
                                    DealerUser.instance().list.add(device.imei)
                                }
                            }
                        }
                        val node = GenericTreeNode(
                            DeviceFlagNode(device, false)
                        )
                        node.setSelected(true)
                        groupNode.addChild(node)
                    }
                    saveBoundFenceCarIds(boundCarIds)

                    // Expanded state is driven by carGroupIds, which init seeds with 0 and group
                    // taps toggle.
                    if (FenceCarDataManager
                            .getInstance()
                            .carGroupIds
                            .contains(group.carGroupId)
                    ) {
                        groupNode.expand()
                    } else {
                        groupNode.collapse()
                    }
                }
                // The ungrouped bucket (carGroupId 0) gets the localized "ungroup" name; both
                // branches set showCount from the filtered group count.
                if (group.carGroupId == 0L) {
                    (groupNode.content as GroupNode?)?.group?.name =
                        getString(R.string.ungroup)
                    (groupNode.content as GroupNode?)?.group?.showCount = (FenceCarDataManager
                        .getInstance()
                        .getGroupCount(group, statusFilter))
                } else {
                    (groupNode.content as GroupNode?)?.group?.name = group.name
                    (groupNode.content as GroupNode?)?.group?.showCount = (FenceCarDataManager
                        .getInstance()
                        .getGroupCount(group, statusFilter))
                }
                groupItems.add(groupNode)
            }
        } else {
            buildUngroupedTree(null, statusFilter)
        }
        refreshGroupAdapter()// 刷新列表
    }

    /**
     * Changing the status tab changes which devices are visible, so all selections are dropped
     * first. The current search is then re-run, or the groups are reloaded when the box is empty.
     */
    override fun onTabSelected(filterStatus: Int) {
        statusFilter = filterStatus
        FenceCarDataManager.getInstance().clearSelections()

        val keyword = binding.searchView.etSearch.text.toString()
        if (!TextUtils.isEmpty(keyword)) {
            onSearch(keyword)
        } else {
            FenceCarDataManager.getInstance().reloadGroups()
        }
    }
    /**
     * Adapter selection callback. "No selection" unchecks select-all directly; otherwise the full
     * recount decides.
     */
    override fun onSelectChanged(hasSelection: Boolean) {
        if (!hasSelection) {
            setSelectAllChecked(false)
        } else {
            updateSelectAllState()
        }
    }
    /**
     * Puts the given devices under one synthetic ungrouped node with id 0, used for search results
     * and for empty group lists. Unlike onGroupsChanged, this path records bound devices only
     * through saveBoundFenceCarIds and does not add them to deviceIds.
     */
    private fun buildUngroupedTree(
        devices: MutableList<Device>?,
        filterStatus: Int
    ) {
        groupItems.clear()
        val ungrouped = Group()
        ungrouped.name = ""
        ungrouped.carGroupId = 0L
        FenceCarDataManager.getInstance().setRefreshToken(0L)
        val ungroupedNode = GenericTreeNode(GroupNode(ungrouped))
        // A null device list yields a node with no children; its count still comes from
        // filterDevices on the new Group's cars.
        if (devices != null) {
            ungrouped.cars = devices.toTypedArray()
            val filteredDevices = FenceCarDataManager.getInstance().filterDevices(
                ungrouped.cars,
                filterStatus
            )
            if (!filteredDevices.isNullOrEmpty()) {
                val boundCarIds: MutableList<String?> = mutableListOf()
                for (device in filteredDevices) {
                    if (device.boundFence) {
                        boundCarIds.add(device.carId)
                    }
                    val deviceNode = GenericTreeNode(
                        DeviceFlagNode(device, false)
                    )
                    deviceNode.setSelected(true)
                    ungroupedNode.addChild(deviceNode)
                }
                saveBoundFenceCarIds(boundCarIds)
            }
        }
        (ungroupedNode.content as GroupNode?)?.group?.name =
            getString(R.string.ungroup)
        (ungroupedNode.content as GroupNode?)?.group?.showCount =
            (FenceCarDataManager.getInstance()
                .filterDevices(ungrouped.cars, filterStatus).size)
        // The synthetic node is always expanded, regardless of carGroupIds.
        ungroupedNode.expand()
        groupItems.add(ungroupedNode)
    }
    private fun saveBoundFenceCarIds(carIds: MutableList<String?>) {
        boundCarIds.clear()
        boundCarIds.addAll(carIds)
    }
    /**
     * Search results arrive here and replace the grouped view with one flat ungrouped list.
     */
    override fun onDevicesChanged(rows: MutableList<Device>?) {
        hideLoading()
        groupItems.clear()
        buildUngroupedTree(rows, statusFilter)
        refreshGroupAdapter()
    }
    /**
     * Reads the launch mode and target from the intent. It also pushes entId, subFlag and the
     * fence into the manager so that the manager's requests use them.
     */
    private fun readIntentExtras() {
        selectType = intent.getIntExtra("select_type", 1)
        val entIdStr = AddressResolver.getEntId()
        //将字符串转换为长整型
        var entIdLong: Long = 0
        // Only a string made entirely of digits is parsed, so "1024" gives 1024, while "10-24" or
        // an empty string leaves the fallback at 0.
        if (entIdStr.isNotEmpty()) {
            var isNumber = true
            for (i in entIdStr.indices) {
                if (!Character.isDigit(entIdStr[i])) {
                    isNumber = false
                    break
                }
            }
            if (isNumber) {
                // 如果字符串只包含数字字符，则转换为长整型
                entIdLong = entIdStr.toLong()
            }
        }
        // An explicit "user_id" extra overrides the enterprise id parsed above.
        userId = intent.getLongExtra("user_id", entIdLong)
        subFlag = intent.getBooleanExtra("sub_flag", false)
        FenceCarDataManager.getInstance().entId = userId
        FenceCarDataManager.getInstance().setSubFlag(subFlag)

        isSale = intent.getBooleanExtra("is_sale", false)
        isGroupList = intent.getBooleanExtra("group_list", false)
        groupType = intent.getStringExtra("group_type") ?: ""
        groupId = intent.getStringExtra("groupId") ?: ""
        if (isSale) {
            // The intent's IMEI text is kept only in sale mode and is appended when the sale
            // confirm builds its IMEI string.
            imeisText += intent.getStringExtra("imeis")
        }
        // The fence travels as a Parcelable under "geo_id" and is null when the extra is absent.
        fenceManager = intent.getParcelableExtra("geo_id")
        FenceCarDataManager.getInstance().setFenceManager(fenceManager)
        fenceType = intent.getStringExtra("fence_type")
        createFence = intent.getBooleanExtra("create_fence", false)
    }

    /**
     * Passed unchanged to UserSelectListActivity by both title listeners.
     */
    private var childList = ArrayList<ChildStruc>()

    override fun onScanClick() {
        checkPermissionsAndScan()
    }

    /**
     * When no camera permission is missing, it opens CaptureActivity with request code 1.
     * Otherwise it shows an explanation popup first and requests the missing permissions with code
     * 100.
     */
    private fun checkPermissionsAndScan() {
        val scanPermissions = PermissionLists.getMissingCameraPermissions(this)
        if (scanPermissions.isEmpty()) {
            startActivityForResult(Intent(this, CaptureActivity::class.java), 1)
        } else {
            AppCommonUtils.showQueryInfoPop(
                this,
                getString(R.string.permission_tips_scan)
            ) { ActivityCompat.requestPermissions(this, scanPermissions, 100) }
        }
    }

    fun animateSortButton(show: Boolean) {//滚动时，弹出吸底按钮 展示动画
        if (binding.llSort == null) return // 安全检查：按钮不存在时不要执行
        // Dragging slides the button right by three quarters of its width when the text is hidden,
        // or by half when the text is shown; a 120 px button moves 90 or 60 px. A show request
        // while the button is already out falls to the else branch and slides it back to 0.
        if (show && sortButtonShown) {
            if (!EnvUtils.isSortTextVisible()){
                ObjectAnimator.ofFloat(
                    binding.llSort, "TranslationX",
                    (binding.llSort.width - binding.llSort.width / 4).toFloat()
                ).setDuration(500).start()
            }else {
                ObjectAnimator.ofFloat(
                    binding.llSort, "TranslationX",
                    (binding.llSort.width - binding.llSort.width / 2).toFloat()
                ).setDuration(500).start()
            }


            sortButtonShown = false
        } else {
            ObjectAnimator.ofFloat(binding.llSort, "TranslationX", 0f).setDuration(500).start()
            sortButtonShown = true
        }
    }


    private fun initListener() {
        binding.searchView.setOnSearchListener(this)   // 搜索
        binding.carStatusView.setOnCarStatusClickListener(this)  // 状态显示栏监听
        // Confirm handler with three modes: sale, group list, and fence (the default).
        binding.tvEnter.setOnClickListener{
            showLoading()
            // Sale mode concatenates the picked IMEIs, then imeisText, with nothing between them;
            // ["A","B"] plus "C" gives "ABC". The result is posted as ImeiEvent(0, ...) and the
            // screen closes.
            if (isSale) {
                if (CollectionUtils.isNotEmpty(DealerUser.instance().list)) {
                    var imeiList = ""
                    for (i in DealerUser.instance().list.indices) {
                        imeiList += DealerUser.instance().list[i]
                    }
                    imeiList += imeisText
                    EventBus.getDefault().post(ImeiEvent(0, imeiList))
                    DealerUser.instance().list.clear()
                    FenceCarDataManager.getInstance().clearSelections()
                    hideLoading()

                    finish()
                } else {
                    hideLoading()
                    ToastUtils.showShort(R.string.chose_car_tips)
                }
            } else if (isGroupList) {
                // Group-list mode rebuilds chooseList from every stored device whose IMEI is still
                // picked. It then clears the shared picks and reopens the edit screen with
                // CLEAR_TOP. Any groupType other than "editGroup" or "addGroup" just finishes.
                if (CollectionUtils.isNotEmpty(DealerUser.instance().list)) {
                    GroupManagementAddList.instance().chooseList.clear()
                    for ((_, value) in DealerUser.instance().deviceList) {
                        for (imei in DealerUser.instance().list) {
                            if (imei == value.imei) {
                                val groupManagementEditList = GroupManagementEditList()
                                groupManagementEditList.carGroupId = value.carGroupId
                                groupManagementEditList.imei = value.imei
                                groupManagementEditList.carName = value.carNO
                                groupManagementEditList.carId = value.carId
                                GroupManagementAddList.instance().chooseList
                                    .add(groupManagementEditList)
                            }
                        }
                    }
                    DealerUser.instance().list.clear()
                    DealerUser.instance().deviceList.clear()
                    FenceCarDataManager.getInstance().clearSelections()
                    if (groupType == "editGroup") {
                        Router.build("GroupManagementEditActivity")
                            .with("groupId", groupId)
                            .with("chooseCar", "chooseCar")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .go(this)
                    } else if (groupType == "addGroup") {
                        Router.build("GroupManagementEditActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .go(this)
                    }
                    hideLoading()
                    finish()
                } else {
                    hideLoading()
                    ToastUtils.showShort(R.string.chose_car_tips)
                }
            } else {
                // Fence mode: a non-empty carIds sets enabled, so the bind observer also performs
                // the pending unbind. Only removals lead to an unbind alone, and no change at all
                // just clears the selection and closes.
                if(CollectionUtils.isNotEmpty(FenceCarDataManager.getInstance().carIds)) {
                    FenceCarDataManager.getInstance().enabled = true
                    addCarsToFence()
                }else if (CollectionUtils.isNotEmpty(FenceCarDataManager.getInstance().buildCommonParams)) {
                    // 没有选中设备但需要移除绑定关系
                    FenceCarDataManager.getInstance().enabled = false
                    removeCarsFromFence()
                } else{
                    FenceCarDataManager.getInstance().enabled = false
                    FenceCarDataManager.getInstance().clearSelections()
                    hideLoading()
                    finish()
                }

            }
            // Reports the click to the Sensors Analytics auto-track helper; the other click
            // listeners below do the same.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.llSort.setOnClickListener{
            toggleSortOrder()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The title tap and the right-image tap both open the user picker with sourceTag, so the
        // UserSelectEvent it posts passes the check in dealWithUserSelectedEvent.
        binding.titleView.setRightImageClickListener(object :
            CommonTitleView.OnTickClickListener {
            override fun onTickClick() {
                UserSelectListActivity.start(
                    this@SelectDeviceActivity,
                    childList,
                    userId.toString(),
                    sourceTag ?: ""
                )
            }
        })
        binding.titleView.setTitleClickListener(object : CommonTitleView.OnTitleClickListener {
            override fun onTitleClick() {
                UserSelectListActivity.start(
                    this@SelectDeviceActivity,
                    childList,
                    userId.toString(),
                    sourceTag ?: ""
                )
            }
        })

        binding.tvSelectAll.setOnClickListener {
            toggleSelectAll(statusFilter)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Dragging pushes the sort button aside and going idle brings it back; the settling state
        // is ignored.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> animateSortButton(false)
                    RecyclerView.SCROLL_STATE_DRAGGING -> animateSortButton(true)
                }
            }
        })
    }

    private fun initGroupAdapter() {
        groupAdapter = SelectableTreeAdapter()
        // The adapter reports selection changes through onSelectChanged on this activity.
        groupAdapter.setOnSelectAllListener(this)
        groupAdapter.selectMode = selectType
        groupAdapter.setOnItemClickListener { adapter, _, position ->
            val node = adapter.getItem(position) as? GenericTreeNode<*> ?: return@setOnItemClickListener
            val content = node.content ?: return@setOnItemClickListener
            // A group tap toggles the group's id in carGroupIds and reloads, so the expanded state
            // survives the rebuild in onGroupsChanged. The local expandOrCollapse gives immediate
            // feedback until the reload arrives.
            if (content is GroupNode) {
                if (!FenceCarDataManager
                        .getInstance()
                        .carGroupIds
                        .contains(content.group.carGroupId)
                ) {
                    FenceCarDataManager
                        .getInstance()
                        .carGroupIds
                        .add(content.group.carGroupId)
                    showLoading()
                    FenceCarDataManager.getInstance().reloadGroups()
                } else {
                    FenceCarDataManager
                        .getInstance()
                        .carGroupIds
                        .remove(content.group.carGroupId)
                    showLoading()
                    FenceCarDataManager.getInstance().reloadGroups()
                }
                groupAdapter.expandOrCollapse(position)
            } else if (content is DeviceFlagNode) {
                // In multi-select mode, only isSale toggles the device's IMEI in DealerUser.list.
                // Every other mode, group-list included, toggles its carId in carIds; the row is
                // then redrawn to show its new state.
                if (selectType == 2) {
                    if (isSale) {
                        if (!DealerUser.instance().list.contains(content.device.imei)) {
                            DealerUser.instance().list.add(content.device.imei)
                        } else {
                            DealerUser.instance().list.remove(content.device.imei)
                        }
                    } else {
                        if (!FenceCarDataManager
                                .getInstance()
                                .carIds
                                .contains(content.device.carId)
                        ) {
                            FenceCarDataManager
                                .getInstance()
                                .carIds
                                .add(content.device.carId)
                        } else {
                            FenceCarDataManager.getInstance().carIds.remove(content.device.carId)
                        }
                    }
                    adapter.notifyItemChanged(position)
                } else {
                    val device = content.device
                    // In single-select mode, a device with no carStatus, with an empty activeTime,
                    // or with serviceState 1 opens the device info page. Any other device opens
                    // its statistics page and closes this screen.
                    if (device.carStatus == null || TextUtils.isEmpty(
                            device.activeTime
                        ) || device.serviceState == 1
                    ) {
                        openDeviceInfo(device)
                    } else {
                        StatisticsNavigator.openStatisticsPage(this, device)
                        FenceCarDataManager.getInstance().clearSelections()
                        finish()
                    }
                }
            }
        }
        binding.recyclerView.adapter = groupAdapter
    }

    /**
     * Clears the keyword, cancels pending device requests and unregisters all three listeners, so
     * no callbacks touch this screen while it is paused. onResume reverses this.
     */
    override fun onPause() {
        super.onPause()
        FenceCarDataManager.getInstance().setKeyword("")
        FenceCarDataManager.getInstance().cancelDeviceRequests()
        FenceCarDataManager.getInstance().removeCountListener(this)
        FenceCarDataManager.getInstance().removeDeviceListener(this)
        FenceCarDataManager.getInstance().removeGroupListener(this)
    }

    /**
     * Re-registers the listeners and refreshes on every return to the screen, re-running a typed
     * search instead of reloading groups when the box has text.
     */
    override fun onResume() {
        super.onResume()
        FenceCarDataManager.getInstance().addCountListener(this)
        FenceCarDataManager.getInstance().addDeviceListener(this)
        FenceCarDataManager.getInstance().addGroupListener(this)
        val text = binding.searchView.etSearch.text.toString()
        if (!TextUtils.isEmpty(text)) {
            onSearch(text)
        } else {
            FenceCarDataManager.getInstance().reloadGroups()
        }
    }

    /**
     * Hides the sort button for the search; nothing in this class makes it visible again. The
     * results come back through onDevicesChanged.
     */
    override fun onSearch(
        keyword: String,
        subFlag: Boolean
    ) {
        binding.llSort.visibility = View.GONE
        if (keyword.length < 2) {
            ToastUtils.showShort(com.blankj.utilcode.util.StringUtils.getString(R.string.search_length_tips))
            return
        }
        if (keyword.isEmpty()) {
            FenceCarDataManager.getInstance().reloadGroups()
        } else {
            FenceCarDataManager.getInstance().setKeyword(keyword)
            FenceCarDataManager.getInstance().reloadDevices()
        }
    }

    /**
     * An empty activeTime opens the normal info page; otherwise the page is opened in its expired
     * variant with the flag set to true.
     */
    private fun openDeviceInfo(device: Device) {
        if (TextUtils.isEmpty(device.activeTime)) {
            MoreDeviceInfoActivity.start(this, device.carId)
        } else {
            MoreDeviceInfoActivity.startExpired(this, device.carId, true)
        }
    }


    /**
     * setList replaces the adapter data, and the select-all checkbox is then recomputed from the
     * shared selection state.
     */
    fun refreshGroupAdapter() {
        groupAdapter.setList(groupItems)
        // 刷新后再根据内部选中状态点一次全选态
        updateSelectAllState()
    }

    /**
     * The requestCode is not checked; the outcome comes from result_type in the extras, which
     * reads 0 when missing, so nothing happens. Type 1 with text fills the search box and moves
     * the caret to the end without starting a search. Type 1 without text, and type 2, each show a
     * retry toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        val bundle = data.extras ?: return
        if (bundle.getInt("result_type") == 1) {
            val scanText = bundle.getString("result_string")
            if (scanText != null && !TextUtils.isEmpty(scanText)) {
                binding.searchView.etSearch.setText(scanText)
                binding.searchView.etSearch.setSelection(scanText.length)
            } else {
                Toast.makeText(this, getString(R.string.scan_try_tip), Toast.LENGTH_LONG).show()
            }
        } else if (bundle.getInt("result_type") == 2) {
            Toast.makeText(this, getString(R.string.scan_try_tip1), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * In create-fence mode, the picks are copied into the companion selectedCarIds for the
     * creating screen, and the activity finishes without a request. Otherwise the car ids are
     * joined with commas and the trailing comma is dropped, so ["11","12"] gives "11,12". The
     * result is then sent with the fence's carFenceId.
     */
    private fun addCarsToFence() {
        if (CollectionUtils.isNotEmpty(FenceCarDataManager.getInstance().carIds)) {
            // 创建围栏时
            if (createFence) {
                FenceCarDataManager.selectedCarIds.clear()
                FenceCarDataManager.selectedCarIds.addAll(FenceCarDataManager.getInstance().carIds)
                EventBus.getDefault().post(DeviceBindingEvent())
                FenceCarDataManager.getInstance().clearSelections()
                finish()
                return
            }

            val size = FenceCarDataManager.getInstance().carIds.size
            selectedImeis = ""
            for (i in 0 until size) {
                selectedImeis += FenceCarDataManager.getInstance().carIds[i] + ","
            }
            selectedImeis = selectedImeis.substring(0, selectedImeis.length - 1)
            // Without a fence or a non-empty carFenceId, this hides the loading indicator shown at
            // the tap and sends nothing.
            val fence = fenceManager ?: run { hideLoading(); return }
            val carFenceId = fence.carFenceId
            if (StringUtils.isEmpty(carFenceId)) { hideLoading(); return }
            showLoading()
            viewModel.bindFenceCars(carFenceId, selectedImeis)
        }
    }

    /**
     * Mirror of addCarsToFence for the ids in buildCommonParams. In create-fence mode, they are
     * removed from selectedCarIds; otherwise they are joined the same way, for example ["7","9"]
     * gives "7,9", and sent to the unbind request.
     */
    private fun removeCarsFromFence() {
        if (CollectionUtils.isNotEmpty(FenceCarDataManager.getInstance().buildCommonParams)) {
            // 创建围栏时
            if (createFence) {
                FenceCarDataManager.selectedCarIds.removeAll(
                    FenceCarDataManager.getInstance().buildCommonParams.toSet()
                )
                EventBus.getDefault().post(DeviceBindingEvent())
                hideLoading()
                finish()
                return
            }

            val size = FenceCarDataManager.getInstance().buildCommonParams.size
            unselectedImeis = ""
            for (i in 0 until size) {
                unselectedImeis += FenceCarDataManager.getInstance().buildCommonParams[i] + ","
            }
            unselectedImeis = unselectedImeis.substring(0, unselectedImeis.length - 1)
            if (fenceManager == null) { hideLoading(); return }
            if (StringUtils.isEmpty(fenceManager?.carFenceId)) { hideLoading(); return }
            showLoading()
            viewModel.unbindFenceCars(fenceManager?.carFenceId, unselectedImeis)
        }
    }

    /**
     * Delivered on the main thread. It ignores null events, events from other screens and users
     * with an empty name. Otherwise it switches userId, reloads the title tree and updates the
     * manager's entId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealWithUserSelectedEvent(event: UserSelectEvent?) {
        if (null == event || event.sourceTag != sourceTag || TextUtils.isEmpty(event.selectedUser.name)) {
            return
        }

        selectedUser = event.selectedUser
        userId = event.selectedUser.id.toLong()
        viewModel.loadChildStructure(userId.toString())
        FenceCarDataManager.getInstance().entId = event.selectedUser.id.toLong()
    }
    /**
     * Uses the cached allSelected to choose a direction. Selecting adds every device visible under
     * statusFilter to both deviceIds and carIds, or to DealerUser's list and deviceList in sale
     * and group-list modes. Clearing removes them from the same places, except that
     * DealerUser.deviceList is left alone. Returns the flipped state; refreshGroupAdapter then
     * recomputes allSelected from the shared sets.
     */
    private fun toggleSelectAll(statusFilter: Int): Boolean {
        if (CollectionUtils.isEmpty(groupList)) {
            return false
        }
        val currentlySelectedAll = allSelected
        val selectedIds = FenceCarDataManager.getInstance().carIds
        val selectedDeviceIds = FenceCarDataManager.getInstance().deviceIds
        if (!currentlySelectedAll) {
            for (group in groupList) {
                for (childDeviceRelay in FenceCarDataManager
                    .getInstance()
                    .filterDevices(group.cars, statusFilter)) {//全选
                    val childCarId = childDeviceRelay.carId
                    //同步设备状态
                    if (isSale || isGroupList) {
                        if (!DealerUser.instance().list.contains(childDeviceRelay.imei)) {
                            DealerUser.instance().deviceList[childDeviceRelay.imei] = childDeviceRelay
                            DealerUser.instance().list.add(childDeviceRelay.imei)
                        }
                    } else {
                        if (!selectedDeviceIds.contains(childCarId)) {
                            selectedDeviceIds.add(childCarId)
                        }
                        if (!selectedIds.contains(childCarId)) {
                            selectedIds.add(childCarId)
                        }
                    }

                }
            }
        } else {
            for (group in groupList) {
                for (childDeviceRelay in FenceCarDataManager
                    .getInstance()
                    .filterDevices(group.cars, statusFilter)) {//清空
                    val childCarId = childDeviceRelay.carId
                    //同步设备状态
                    if (isSale || isGroupList) {
                        DealerUser.instance().list.remove(childDeviceRelay.imei)
                    } else {
                        selectedIds.remove(childCarId)
                        selectedDeviceIds.remove(childCarId)
                    }

                }
            }
        }
        // 刷新UI保证全/不全选状态同步
        refreshGroupAdapter()
        // 返回新的全选状态
        return !currentlySelectedAll
    }
    /**
     * A stored value of "1" means distance sorting is on; a tap flips it.
     */
    private fun toggleSortOrder() {
        if ("1" == SharedPrefsHelper.getString("sort_order_type")) {
            // 清除排序
            clearSortOrder()
        } else {
            // 设置排序
            setSortOrder()
        }
    }

    /**
     * Applies the stored sort preference when the screen starts.
     */
    private fun restoreSortOrder() {
        val sortOrder = SharedPrefsHelper.getString("sort_order_type")
        if ("1" == sortOrder) {
            setSortOrder()
        } else {
            clearSortOrder()
        }
    }

    /**
     * Stores "1" before reading it back, so the label is updated with true, and then reloads so
     * the manager can apply the new order.
     */
    private fun setSortOrder() {
        SharedPrefsHelper.putString("sort_order_type", "1")

        binding.ivSort.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_device_filter_down))
        updateSortLabel("1" == SharedPrefsHelper.getString("sort_order_type"))
        FenceCarDataManager.getInstance().reloadGroups()
    }

    /**
     * Stores an empty value, so the read-back gives false and the label shows the filter text
     * before the reload.
     */
    private fun clearSortOrder() {
        SharedPrefsHelper.putString("sort_order_type", "")
        binding.ivSort.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_device_filter))
        updateSortLabel("1" == SharedPrefsHelper.getString("sort_order_type"))

        FenceCarDataManager.getInstance().reloadGroups()
    }
}
