/*
 * Shows monitored groups and their devices as an expandable tree in a RecyclerView, rebuilt for
 * the selected tab. Group data comes in through onGroupCarsLoaded, called by CarMonitorManager
 * while the fragment is resumed and also on tab changes and EventBus events. loadGroups lets one
 * build run at a time: it clears nodes, builds on a worker thread, then posts back to the main
 * handler to fill nodes, submit them and run any pending request. Expanded group ids and scroll
 * positions are kept per tab index and fed back into each rebuild and adapter refresh. The sort
 * mode is stored in SharedPrefsHelper, and changing it asks CarMonitorManager to reload car
 * groups.
 */
package com.valrevan.immediateposition.ui.fragment.monitor

import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ResourceUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVBFragment
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.engine.CarMonitorManager
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.Group
import com.valrevan.immediateposition.data.entity.car.ShowDetailEvent
import com.valrevan.immediateposition.data.entity.map.SubSwitchEvent
import com.valrevan.immediateposition.data.entity.monitor.group.MonitorGroupListData
import com.valrevan.immediateposition.data.event.AccountChangeEvent
import com.valrevan.immediateposition.data.event.DeviceSelectEvent
import com.valrevan.immediateposition.databinding.FragmentMonitorListBinding
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity
import com.valrevan.immediateposition.ui.holder.group.DeviceFlagNode
import com.valrevan.immediateposition.ui.holder.group.GroupNode
import com.valrevan.immediateposition.ui.widget.CarStatusTotalView
import com.valrevan.immediateposition.ui.widget.tree.GenericTreeNode
import com.valrevan.immediateposition.ui.widget.tree.NodeContent
import com.valrevan.immediateposition.ui.widget.tree.TreeNodeAdapter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MonitorListFragment : BaseVBFragment<FragmentMonitorListBinding>(), CarMonitorManager.GroupDataListener,
    CarStatusTotalView.OnCarStatusClickListener {


    /**
     * Tab index passed to filterDevices and getCountByType and used as the key of both per-tab
     * maps; initExpandedMaps seeds only keys 0 to 3, so for any other value the expandedGroupIds
     * lookups are null and the ?. calls do nothing.
     */
    private var currentTab = 0
    private lateinit var groupAdapter: TreeNodeAdapter
    /**
     * Passed into each DeviceFlagNode when nodes are built, so a change shows only after the next
     * rebuild; read from prefs in setupAdapter and replaced by ShowDetailEvent.
     */
    private var showDetail = false
    /**
     * Starts false; animateSortPanel slides the panel out only when asked to while this is true,
     * and every other call moves it back to 0 and sets it true.
     */
    private var sortPanelHidden = false
    /**
     * True from the start of a build until the main thread finishes it; while true, loadGroups
     * only records the request in pendingGroupList.
     */
    private var isLoadingData = false
    /**
     * Holds only the latest deferred list; each new call during a build replaces the previous one.
     */
    private var pendingGroupList: List<Group>? = null
    /**
     * Tab key that saveScrollPosition writes under; it is updated only after the save in
     * loadGroups, so a save made before a tab switch is filed under the tab that was last loaded.
     */
    private var listTab = 0
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Changed only on the main thread (cleared in loadGroups, filled in onNodesBuilt or
     * addDefaultGroup); the worker builds into its own list.
     */
    private val nodes: MutableList<GenericTreeNode<*>> = mutableListOf()
    private var expandedGroupIds = HashMap<Int, MutableSet<Long>>()
    /**
     * Per tab: adapter position of the first visible item and that child's top offset in pixels.
     */
    private var scrollPositions = HashMap<Int, Pair<Int, Int>>()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Has two threads, but because of isLoadingData, loadGroups starts at most one build at a
     * time; shut down in onDestroy.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(2)
    private fun clearNodes() {
        nodes.clear()
    }

    /**
     * Storing the empty string makes the check below false, so the label shows the name-sort text.
     */
    private fun setDefaultSort() {
        SharedPrefsHelper.putString(SORT_ORDER_TYPE, "")
        binding.ivSort.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_sort))
        updateSortLabel("1" == SharedPrefsHelper.getString(SORT_ORDER_TYPE))
    }

    private fun setupAdapter() {
        showDetail = SharedPrefsHelper.getBooleanOrDefault(SHOW_DETAIL, false)
        groupAdapter = TreeNodeAdapter().apply {
            // Clicks are ignored while the adapter reports isDiffing.
            setOnItemClickListener { adapter, view, position ->
                if (!this.isDiffing) {
                    (adapter.getItem(position) as? GenericTreeNode<*>)?.let {
                        val node = it
                        when (val content = node.content) {
                            is GroupNode -> {
                                // Saved before expandOrCollapse so the observer's onChanged can
                                // scroll back to the same spot.
                                saveScrollPosition()
                                val groupId = content.group.carGroupId
                                CarMonitorManager.getInstance().setLastRequestTime(groupId)
                                // carGroupIds holds ids as strings, and each click flips this
                                // group's membership.
                                if (CarMonitorManager.getInstance().carGroupIds.contains(groupId.toString())) {
                                    CarMonitorManager.getInstance().carGroupIds.remove(groupId.toString())
                                } else
                                    CarMonitorManager.getInstance().carGroupIds.add(groupId.toString())
                                // isExpanded is read before expandOrCollapse, so it is the state
                                // before the click: collapsing removes the id and expanding adds
                                // it, and buildNodes reads this set on the next rebuild.
                                if (node.isExpanded)
                                    expandedGroupIds[currentTab]?.remove(groupId)
                                else
                                    expandedGroupIds[currentTab]?.add(groupId)
                                this.expandOrCollapse(position)
                            }

                            is DeviceFlagNode -> {
                                val device = content.device
                                // With a carStatus and serviceState 1 the detail screen opens;
                                // with a carStatus and any other state a DeviceSelectEvent is
                                // posted and the tap is tracked; without a carStatus the detail
                                // screen opens either way.
                                if (device.carStatus != null) {
                                    if (device.serviceState == 1) {
                                        openDeviceDetail(device)
                                    } else {
                                        EventBus.getDefault().post(DeviceSelectEvent(device))
                                        ClickTracker.trackClick("monitor_list_deviceitem_tap")
                                    }
                                } else {
                                    openDeviceDetail(device)
                                }
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
        // Restores the saved position only on a full onChanged notification; a saved index past
        // the end is skipped, e.g. index 12 with 5 items.
        groupAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                val lastScrollPosition = scrollPositions[currentTab]
                if (lastScrollPosition != null && groupAdapter.itemCount > 0 && lastScrollPosition.first < groupAdapter.itemCount) {
                    layoutManager.scrollToPositionWithOffset(
                        lastScrollPosition.first,
                        lastScrollPosition.second
                    )
                }
            }
        })
        binding.recyclerView.adapter = groupAdapter
    }

    private fun initExpandedMaps() {
        // Seeding each tab with id 0 makes the group with id 0 start expanded on every tab.
        expandedGroupIds[0] = (mutableSetOf(0L))
        expandedGroupIds[1] = (mutableSetOf(0L))
        expandedGroupIds[2] = (mutableSetOf(0L))
        expandedGroupIds[3] = (mutableSetOf(0L))


        scrollPositions[0] = (Pair(0, 0))
        scrollPositions[1] = (Pair(0, 0))
        scrollPositions[2] = (Pair(0, 0))
        scrollPositions[3] = (Pair(0, 0))
    }

    private fun setNameSort() {
        SharedPrefsHelper.putString(SORT_ORDER_TYPE, "1")
        binding.ivSort.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_named))
        updateSortLabel("1" == SharedPrefsHelper.getString(SORT_ORDER_TYPE))
    }

    private fun updateAdapterData() {
        groupAdapter.submitData(nodes)
    }

    private fun saveScrollPosition() {
        val position = layoutManager.findFirstVisibleItemPosition()
        val child = layoutManager.findViewByPosition(position)
        // A position with no laid-out child gives offset 0.
        val offsetTop = child?.top ?: 0
        scrollPositions[listTab] = Pair(position, offsetTop)
    }

    /**
     * A call made while a build is running is kept as the pending request, replacing any earlier
     * one, and runs once onNodesBuilt or onBuildFailed clears isLoadingData on the main thread. The
     * scroll position is saved before nodes are cleared so the adapter observer can restore it. An
     * empty list builds the placeholder group synchronously.
     */
    private fun loadGroups(groupList: List<Group>) {
        if (isLoadingData) {
            pendingGroupList = groupList
            return
        }
        isLoadingData = true
        hideLoading()
        saveScrollPosition()
        // Saved first so the old position goes under the previous listTab before it is switched.
        listTab = currentTab
        clearNodes()
        if (groupList.isNotEmpty()) {
            executor.execute { buildNodes(groupList) }
        } else {
            // Built synchronously on the main thread, so isLoadingData is cleared at once without
            // checking pendingGroupList.
            addDefaultGroup()
            updateAdapterData()
            isLoadingData = false
        }
    }
    /**
     * Runs on an executor thread and reads currentTab, showDetail and expandedGroupIds from the
     * fields as it goes; results reach nodes and the adapter only through mainHandler.
     */
    private fun buildNodes(groupList: List<Group>) {
        try {
            val tempList = mutableListOf<GenericTreeNode<NodeContent>>()
            val carMonitorManager = CarMonitorManager.getInstance()
            val mineGroup = getString(R.string.default_group)

            for (group in groupList) {
                val groupNode = GenericTreeNode<NodeContent>(GroupNode(group))
                // A null or empty result gives a collapsed group with no children.
                val devices = carMonitorManager.filterDevices(group.cars, currentTab)

                if (!devices.isNullOrEmpty()) {
                    for (device in devices) {
                        // Each device's carGroupId is overwritten with its owning group's id.
                        device.carGroupId = group.carGroupId
                        val deviceNode = GenericTreeNode<NodeContent>(DeviceFlagNode(device, showDetail))
                        deviceNode.setSelected(false)
                        groupNode.addChild(deviceNode)
                    }
                    // Only groups whose id is in this tab's set expand; each one sets isCheckId,
                    // so with several expanded groups the last in list order is kept.
                    if (expandedGroupIds[currentTab]?.contains(group.carGroupId) == true) {
                        MonitorGroupListData.instance().isCheckId = group.carGroupId.toInt()
                        groupNode.expand()
                    } else {
                        groupNode.collapse()
                    }
                } else {
                    groupNode.collapse()
                }

                (groupNode.content as? GroupNode)?.group?.let {
                    // Id 0 always gets the localized default name; any other group with a null
                    // name gets the empty string.
                    it.name = when (group.carGroupId) {
                        0L -> mineGroup
                        else -> group.name ?: ""
                    }
                    // The count comes from getCountByType for the current tab, narrowed to Int.
                    it.showCount = carMonitorManager.getCountByType(group, currentTab).toInt()
                    val showCount = CarMonitorManager.getInstance().getCountByType(group, currentTab).toInt()
                    it.showCount = showCount
                }
                tempList.add(groupNode)

            }
            // The whole list is handed over in one post, so the adapter sees a single complete
            // update.
            mainHandler.post { onNodesBuilt(tempList) }
        } catch (e: Exception) {
            LogUtils.e("MonitorListFragment", "Error setting data", e)
            mainHandler.post { onBuildFailed() }
        }
    }

    /**
     * Adds to the list cleared by loadGroups; isLoadingData is cleared before loadPendingGroups so
     * the pending call is not deferred again.
     */
    private fun onNodesBuilt(processedNodes: List<GenericTreeNode<NodeContent>>) {
        nodes.addAll(processedNodes)
        updateAdapterData()
        isLoadingData = false
        loadPendingGroups()
    }

    private fun onBuildFailed() {
        updateAdapterData()
        isLoadingData = false
        loadPendingGroups()
    }

    /**
     * Pending is cleared before loadGroups so a request arriving during the new build can be
     * stored fresh.
     */
    private fun loadPendingGroups() {
        val pending = pendingGroupList ?: return
        pendingGroupList = null
        loadGroups(pending)
    }

    /**
     * Builds a single expanded placeholder group with id 0 and the default group name; its count
     * is the size of what filterDevices returns for the new Group's cars on this tab.
     */
    private fun addDefaultGroup() {
        clearNodes()
        val defaultGroup = Group().apply {
            name = ""
            carGroupId = 0
        }
        val defaultNode = GenericTreeNode<NodeContent>(GroupNode(defaultGroup))
        (defaultNode.content as? GroupNode)?.group?.apply {
            name = getString(R.string.default_group)
        }
        (defaultNode.content as? GroupNode)?.group?.apply {
            showCount = CarMonitorManager.getInstance().filterDevices(defaultGroup.cars, currentTab).size
        }
        defaultNode.expand()
        // Any null along the cast chain gives 0; here it is the placeholder's id, also 0.
        MonitorGroupListData.instance().isCheckId = (defaultNode.content as? GroupNode)?.group?.carGroupId?.toInt() ?: 0
        nodes.add(defaultNode)
    }

    /**
     * With setView true the stored mode is flipped ("1" becomes default, anything else becomes
     * name sort); with false it is applied again unchanged. A click is tracked in both cases,
     * including the call from initListener2.
     */
    private fun switchSort(setView: Boolean) {
        val sortOrder = SharedPrefsHelper.getString(SORT_ORDER_TYPE)
        if ("1" == sortOrder) {
            if (setView) setDefaultSort() else setNameSort()
            ClickTracker.trackClick("monitor_list_switchDefaultsort_tap")
        } else {
            if (setView) setNameSort() else setDefaultSort()
            ClickTracker.trackClick("monitor_list_switchNamesort_tap")
        }
    }

    /**
     * nameSort is true when name sort is stored, and the label then shows the default-sort text. When
     * text sort is disabled the label is hidden and the button becomes a 45dp icon-only square.
     */
    private fun updateSortLabel(nameSort: Boolean) {
        // This branch ignores nameSort and always takes the icon-only layout.
        if (!EnvUtils.isTextSortEnabled()) {
            binding.tvTextSort.visibility = View.GONE
            val iconParams = binding.ivSort.layoutParams as LinearLayout.LayoutParams
            iconParams.leftMargin = 0
            binding.ivSort.layoutParams = iconParams
            val buttonParams = binding.llSort.layoutParams as ConstraintLayout.LayoutParams
            buttonParams.width = resources.getDimensionPixelSize(R.dimen.dp45)
            buttonParams.height = resources.getDimensionPixelSize(R.dimen.dp45)
            buttonParams.rightMargin = 40
            binding.llSort.layoutParams = buttonParams
            binding.llSort.background = ResourceUtils.getDrawable(R.drawable.bg_sort)
        } else if (nameSort) {
            binding.tvTextSort.text = getString(R.string.sort_default)
            binding.tvTextSort.visibility = View.VISIBLE
        } else {
            binding.tvTextSort.text = getString(R.string.sort_name)
            binding.tvTextSort.visibility = View.VISIBLE
        }
    }

    /**
     * serviceState 1 opens the expired variant with flag true, any other state the normal screen;
     * nothing happens when the fragment has no activity.
     */
    private fun openDeviceDetail(device: Device) {
        if (device.serviceState == 1) {
            activity?.let { MoreDeviceInfoActivity.startExpired(it, device.carId, true) }
        } else {
            activity?.let { MoreDeviceInfoActivity.start(it, device.carId) }
        }
    }

    override fun initData2() {
    }

    /**
     * Applies the stored sort without flipping it and seeds the per-tab maps. When CollectionUtils.isEmpty holds for
     * carGroupIds, group "0" is added.
     */
    override fun initListener2() {
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        switchSort(false)
        initExpandedMaps()
        // Ensures group "0" is tracked before reset is called.
        if (CollectionUtils.isEmpty(CarMonitorManager.getInstance().carGroupIds)) {
            CarMonitorManager.getInstance().carGroupIds.add("0")
        }
        CarMonitorManager.getInstance().reset()
    }

    /**
     * The position is saved before currentTab changes; the rebuild then uses the manager's cached
     * groups for the new tab.
     */
    override fun onTabSelected(tab: Int) {
        saveScrollPosition()
        currentTab = tab
        EventBus.getDefault().post(AccountChangeEvent(currentTab))
        val groupList = CarMonitorManager.getInstance().groups
        onGroupCarsLoaded(groupList)
    }

    override fun onGroupsLoaded(groupList: List<Group>?) {

    }

    /**
     * Does nothing when detached or finishing; counts are updated only when deviceSize is
     * non-null, then the tree is rebuilt.
     */
    override fun onGroupCarsLoaded(allData: List<Group>) {
        val activity = activity ?: return
        if (activity.isFinishing) return
        binding.refreshLayout.finishRefresh()
        if (CarMonitorManager.getInstance().deviceSize != null) {
            binding.carStatusView.updateCounts(CarMonitorManager.getInstance().deviceSize)
        }
        loadGroups(allData)

    }

    /**
     * Slide-out distance uses integer division of the panel width: for a width of 200 px it is 200
     * - 50 = 150 without text sort and 200 - 100 = 100 with it.
     */
    fun animateSortPanel(b: Boolean) {
        if (b && sortPanelHidden) {
            if (!EnvUtils.isTextSortEnabled()) {
                ObjectAnimator.ofFloat(binding.llSort, "TranslationX", (binding.llSort.width - binding.llSort.width / 4).toFloat()).setDuration(500).start()
            } else {
                ObjectAnimator.ofFloat(binding.llSort, "TranslationX", (binding.llSort.width - binding.llSort.width / 2).toFloat()).setDuration(500).start()
            }
            sortPanelHidden = false
        } else {
            ObjectAnimator.ofFloat(binding.llSort, "TranslationX", 0.0f).setDuration(500).start()
            sortPanelHidden = true
        }
    }

    /**
     * Resets the manager and then asks for both groups and car groups again; results come back
     * through the listener.
     */
    fun refreshAllData(){
        CarMonitorManager.getInstance().reset()
        CarMonitorManager.getInstance().refreshGroups()
        CarMonitorManager.getInstance().refreshCarGroups()
    }

    override fun initView() {
        binding.carStatusView.setOnCarStatusClickListener(this)
        layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding.recyclerView.layoutManager = layoutManager
        val itemAnimator = binding.recyclerView.itemAnimator
        // Change animations are turned off so rebuilt items are not cross-faded.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        setupAdapter()
        binding.llSort.setOnClickListener { view ->
            switchSort(true) // 翻转效果
            // The reload reaches onGroupCarsLoaded, which rebuilds the tree.
            CarMonitorManager.getInstance().refreshCarGroups()
        }


        // Dragging calls animateSortPanel(true) and idle calls it with false; settling is ignored.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        animateSortPanel(false)
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        animateSortPanel(true)
                    }
                }
            }
        })

        // The refresh spinner is stopped in onGroupCarsLoaded when data arrives.
        binding.refreshLayout.setOnRefreshListener {
            CarMonitorManager.getInstance().refreshGroups()
            CarMonitorManager.getInstance().refreshCarGroups()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subSwitchEvent(subSwitchEvent: SubSwitchEvent) {
        refreshAllData()
    }

    /**
     * A null event is ignored; otherwise the tree is rebuilt from the cached groups so new nodes
     * get the new showDetail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isShowDetail(event: ShowDetailEvent?) {
        event?.let {
            showDetail = it.isShowDetail
            val groupList = CarMonitorManager.getInstance().groups
            onGroupCarsLoaded(groupList)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Interrupts a running build, and removing handler callbacks drops any onNodesBuilt or
        // onBuildFailed posted after that.
        executor.shutdownNow()
        pendingGroupList = null
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // Updates are received only between onResume and onPause.
        CarMonitorManager.getInstance().removeGroupListener(this)
    }

    override fun onResume() {
        super.onResume()
        CarMonitorManager.getInstance().addGroupListener(this)
    }

    companion object {
        /**
         * Preference keys read and written through SharedPrefsHelper.
         */
        private const val SORT_ORDER_TYPE = "sort_order_type"
        private const val SHOW_DETAIL = "show_detail"
    }
}
