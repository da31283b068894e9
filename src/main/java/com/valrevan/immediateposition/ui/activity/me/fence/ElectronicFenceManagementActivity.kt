/*
 * Shows a paged list of electronic fences and lets the user create, edit, delete or attach devices
 * to each one. The pull-to-refresh and load-more callbacks set pageIndex and call loadFences,
 * which builds the request map and passes it to the view model. The fences observer then replaces
 * or appends adapter data depending on pageIndex, and on failure it rolls pageIndex back. Adapter
 * callbacks store the chosen fence in selectedFence, and onFenceDeleted removes that fence once
 * the commonResult observer reports a delete. fenceType comes from a global flag read in init, and
 * every onResume reloads from page one.
 */
package com.valrevan.immediateposition.ui.activity.me.fence

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.CollectionUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.ClickUtils
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import com.valrevan.immediateposition.core.util.map.MapTypeUtils
import com.valrevan.immediateposition.data.constant.AppConstants
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.map.FenceManager
import com.valrevan.immediateposition.databinding.ActivityEletronicFenceManagementBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity
import com.valrevan.immediateposition.ui.adapter.me.fence.FenceAdapter
import com.valrevan.immediateposition.ui.widget.CommonTitleView
import com.valrevan.immediateposition.ui.widget.dialog.GeneralDialog

class ElectronicFenceManagementActivity : BaseVMActivity<ActivityEletronicFenceManagementBinding>(), FenceAdapter.FenceActionListener {

    private lateinit var fenceAdapter: FenceAdapter

    /**
     * Holds 1 when AppConstants.fenceTypeFlag is set and 0 otherwise; it is sent to the server as
     * a string.
     */
    private var fenceType = 0
    private var device: Device? = null
    private var selectedFence: FenceManager? = null

    private var selectedPosition: Int = -1
    /**
     * Page numbers start at 1. Refresh and resume reset it to 1, load-more increments it, and the
     * observer decrements it again when a later page fails.
     */
    private var pageIndex = 1

    /**
     * The title's tick icon opens the new-fence screen and records the tap.
     */
    override fun initView() {
        binding.title.apply {
            setRightImage(R.mipmap.ic_common_tick)
            setRightImageClickListener(object : CommonTitleView.OnTickClickListener {
                override fun onTickClick() {
                    openFenceNew()
                    ClickTracker.instance.trackClick("profile_geofence_addfence_tap")
                }
            })
        }

        setupRecyclerView()
        setupRefreshLayout()
        setupTitle()
    }


    private fun setupRecyclerView() {
        // The activity passes itself as the FenceActionListener, so the item actions below receive
        // the adapter's callbacks.
        fenceAdapter = FenceAdapter(this, 1)
        binding.rvFence.apply {
            layoutManager = LinearLayoutManager(this@ElectronicFenceManagementActivity)
            this.adapter = fenceAdapter
        }
    }

    private fun setupRefreshLayout() {
        binding.rfHeader.setEnableLastTime(false)
        binding.rfLayout.apply {
            setRefreshHeader(ClassicsHeader(this@ElectronicFenceManagementActivity))
            setRefreshFooter(ClassicsFooter(this@ElectronicFenceManagementActivity))
            setOnRefreshListener {
                onRefreshPage(it)
            }
            setOnLoadMoreListener {
                onLoadMorePage(it)
            }
        }
    }

    private fun onRefreshPage(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadFences()
        // The refresh indicator closes after a fixed 500 ms, whether or not the request has
        // answered; the observer applies the data separately.
        refreshLayout.finishRefresh(500)
    }

    private fun onLoadMorePage(refreshLayout: RefreshLayout) {
        // For example, going from page 1 to 2: if page 2 fails, the observer sets the index back
        // to 1, so the next load-more asks for page 2 again.
        pageIndex++
        loadFences()
        refreshLayout.finishLoadMore(500)
    }

    private fun setupTitle() {
        binding.title.showTickIcon()
    }

    override fun initObservers() {
        viewModel.fences.observe(this) {
            hideLoading()
            if (it.isOk()) {
                // Only a successful response clears this flag, so later loads skip the loading
                // dialog.
                showProgress = false
                @Suppress("UNCHECKED_CAST")
                val data = it.data as List<FenceManager>
                // Page 1 replaces the list, so a refresh or resume drops stale rows, and later
                // pages are appended.
                if (pageIndex == 1) {
                    fenceAdapter.setData(data)
                } else {
                    fenceAdapter.addAll(data)
                }
                // The 20 matches the pageSize sent in loadFences. A full page of 20 keeps
                // load-more enabled, while a page of 13 means no more data and turns it off.
                binding.rfLayout.setEnableLoadMore(data.size == 20)
            } else {
                // The rollback applies only past the first page, so pageIndex never drops below 1.
                if (pageIndex > 1) pageIndex--
                it.showMsg()
            }

            // The empty-state toggle runs after both success and failure, so a failed first load
            // with no rows shows the no-data view.
            if (CollectionUtils.isEmpty(fenceAdapter.items)) {
                binding.rvFence.visibility = View.GONE
                binding.llNoData.rlNoData.visibility = View.VISIBLE
            } else {
                binding.rvFence.visibility = View.VISIBLE
                binding.llNoData.rlNoData.visibility = View.GONE
            }
        }
        // The only result observed here is treated as the outcome of deleteFence.
        viewModel.commonResult.observe(this) {
            onFenceDeleted(it.isOk())
        }
    }


    /**
     * 新建围栏
     */
    private fun openFenceNew() {
        if (ClickUtils.isFastDoubleClick()) return  //是否双击了，双击直接返回
        // These global flags are set before launching FenceNewActivity, whichever branch is taken.
        AppConstants.fenceInitFlag = true
        AppConstants.fenceResetFlag = true
        // When a device is held, the new fence is opened for that single car, with the device
        // passed in the extras.
        if (device != null) {
            val intent = Intent(this, FenceNewActivity::class.java)
            intent.putExtra("single_car", "single_car_fence")
            intent.putExtra("device", device)
            startActivity(intent)
        } else {
            val intent = Intent(this, FenceNewActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * When the delete succeeds, the stored selectedFence is removed from the adapter's own item
     * collection by equality. If that empties the list, the no-data view is shown without calling
     * setData; otherwise the same collection is set again to redraw the list.
     */
    private fun onFenceDeleted(success: Boolean) {
        hideLoading()
        if (success) {
            showSuccessTip(getString(R.string.delete_success))
            val items = fenceAdapter.items
            selectedFence?.let {
                @Suppress("UNCHECKED_CAST")
                (items as MutableCollection<FenceManager>).remove(it)
            }
            if (items.isEmpty()) {
                binding.rvFence.visibility = View.GONE
                binding.llNoData.rlNoData.visibility = View.VISIBLE
            } else {
                fenceAdapter.setData(items)
            }
        } else {
            showFailTip(getString(R.string.delete_fail))
        }
    }

    private fun loadFences() {
        // With no device, carId is sent as an empty string.
        val carId = device?.carId ?: ""
        val param = HashMap<String, Any>()
        param["carId"] = carId
        param["mapType"] = MapTypeUtils.getMapTypeCode()
        param["pageIndex"] = pageIndex
        // pageSize, fenceType and version are sent as strings, while pageIndex is sent as an Int.
        param["pageSize"] = "20"
        param["fenceType"] = fenceType.toString()
        param["version"] = "2.3.0"

        // 追加对象上下文参数
        val currentObjectId = AddressResolver.getCurrentObjectId()
        // The object context comes from AddressResolver at the time of each request, so it follows
        // the current selection on every reload.
        param["objectId"] = currentObjectId
        param["objectType"] = AddressResolver.getCurrentObjectType()

        // The loading dialog appears only until the first successful response.
        if (showProgress) showLoading()
        viewModel.loadFences(param)
    }

    private var showProgress = true

    override fun init() {
        fenceType = if (AppConstants.fenceTypeFlag) 1 else 0
    }

    /**
     * Editing and tapping an item both open FenceNewActivity with the fence under "geo_id", adding
     * the device when one is held; only editing records a click.
     */
    override fun onEdit(bean: FenceManager, position: Int) {//修改，编辑围栏
        selectedFence = bean
        selectedPosition = position
        if (device == null) {
            val intent = Intent(this, FenceNewActivity::class.java)
            intent.putExtra("geo_id", bean)
            startActivity(intent)
        } else {
            val intent = Intent(this, FenceNewActivity::class.java)
            intent.putExtra("geo_id", bean)
            intent.putExtra("device", device)
            startActivity(intent)
        }
        ClickTracker.instance.trackClick("profile_geofence_editfence_tap")
    }

    override fun onItemClick(bean: FenceManager, position: Int) { // 详情
        selectedFence = bean
        selectedPosition = position
        if (device == null) {
            val intent = Intent(this, FenceNewActivity::class.java)
            intent.putExtra("geo_id", bean)
            startActivity(intent)
        } else {
            val intent = Intent(this, FenceNewActivity::class.java)
            intent.putExtra("geo_id", bean)
            intent.putExtra("device", device)
            startActivity(intent)
        }
    }

    /**
     * Only the fence is stored here; onFenceDeleted uses it after the server confirms.
     */
    override fun onDelete(bean: FenceManager, position: Int) {
        selectedFence = bean
        showDeleteConfirm(bean)
    }

    override fun onCheckChanged(bean: FenceManager, position: Int) {
    }

    override fun onOperate(bean: FenceManager, position: Int) {
        selectedFence = bean
        selectedPosition = position
        // Opens the linked-car screen for this fence's carFenceId.
        CorrelationCarActivity.start(this, bean.carFenceId)
    }

    override fun onAddDevice(bean: FenceManager, position: Int) {
        selectedFence = bean
        selectedPosition = position
        // Statistics flags are reset before the device picker opens with select_type 2, the fence
        // and the current user id.
        StatisticsNavigator.resetStatisticsFlags()
        val intent = Intent(this, SelectDeviceActivity::class.java)
        intent.putExtra("geo_id", bean)
        intent.putExtra("fence_type", bean.type.toString())
        intent.putExtra("user_id", PosApp.instance().currentUserId.toLong())
        intent.putExtra("select_type", 2)
        startActivity(intent)
        ClickTracker.instance.trackClick("profile_geofence_adddevice_tap")
    }

    private fun showDeleteConfirm(bean: FenceManager) {
        // With no bound cars the prompt names the fence; with, say, 3 cars it quotes that count so
        // the user knows the bindings will be affected.
        val message =
            if (bean.carNum == 0) getString(R.string.are_you_sure_to_delete) + bean.name
            else getString(R.string.this_fence_has_bind) + bean.carNum + getString(
                R.string.cars_delete_this_fence_you_sure
            )

        GeneralDialog(this)
            .setTips(message)
            .setClickListener(object : GeneralDialog.GeneralDialogListener {
                override fun onConfirm() {
                    // The result arrives through viewModel.commonResult, which calls
                    // onFenceDeleted.
                    viewModel.deleteFence(bean.carFenceId)
                    ClickTracker.instance.trackClick("profile_geofence_deletefence_tap")
                }

                override fun onCancel() {
                    hideLoading()
                }
            }).show()
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads page one, so fences added or edited on other screens appear; this
        // also performs the first load.
        pageIndex = 1
        loadFences()
    }

}
