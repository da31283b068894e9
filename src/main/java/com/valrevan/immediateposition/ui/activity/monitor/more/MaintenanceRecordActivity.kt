/*
 * Shows one car's maintenance records in a paged, searchable list. The car id comes in as an
 * intent extra set by start. Each load goes through requestRecords to the view model, and the
 * answer comes back through the observed maintenanceRecords into onRecordsLoaded. pageNum is
 * shared by all of these: search, refresh and clearing the text reset it to 1, load-more raises it
 * before asking, and a failed later page lowers it again. Page 1 replaces the adapter's data,
 * while later pages are appended to it.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.data.entity.Result
import com.valrevan.immediateposition.data.entity.device.MileageMaintenanceMsgBean
import com.valrevan.immediateposition.databinding.ActivityMaintenanceRecordBinding
import com.valrevan.immediateposition.ui.adapter.more.MaintenanceRecordAdapter

/**
 * 维修记录
 */
class MaintenanceRecordActivity : BaseVMActivity<ActivityMaintenanceRecordBinding>() {
    private var carId: String? = null
    private var searchKey: String? = null
    private var adapter: MaintenanceRecordAdapter? = null
    private var pageNum: Int = 1
    private val pageSize: Int = 20
    private var records: ArrayList<MileageMaintenanceMsgBean> = ArrayList()

    override fun init() {
        intent?.let {
            carId = it.getStringExtra("carId")
            // Without a car id, no first request is made and no loading indicator appears.
            if (!carId.isNullOrEmpty()) {
                showLoading()
                requestRecords(carId!!, pageNum, searchKey)
            }
        }
    }

    override fun initView() {
        initRefresh()
        initAdapter()
        binding.title.setTitle(R.string.record)
        binding.searchView.setHint(StringUtils.getString(R.string.hint_search_maintenance_item))
        binding.searchView.setOnSearchListener { searchWord ->
            searchKey = searchWord
            // a new search starts again from the first page
            pageNum = 1
            requestRecords(carId!!, pageNum, searchKey)
        }
        // Only clearing the text reloads, from page 1 with the empty key; typed text is just
        // stored until the next search, refresh or page load uses it.
        binding.searchView.setOnAddTextChangedListener { searchWord ->
            searchKey = searchWord
            if (searchKey.isNullOrEmpty()) {
                pageNum = 1
                requestRecords(carId!!, pageNum, searchKey)
            }
        }
    }

    override fun initObservers() {
        viewModel.maintenanceRecords.observe(this) {
            onRecordsLoaded(it)
        }
    }

    /**
     * 记录加载完成
     */
    private fun onRecordsLoaded(result: Result<*>) {
        // Both indicators are stopped, since this handler does not know whether a refresh or a
        // load-more started the request.
        hideLoading()
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        // A failed result stops the indicators, leaves the shown list unchanged and steps a later
        // page back, so the next load-more asks for it again.
        if (result.isOk) {
            val list = result.data as MutableList<MileageMaintenanceMsgBean>
            // An empty or null page turns load-more off; on page 1 it also clears the adapter, so
            // the empty view set in initAdapter shows.
            if (!CollectionUtils.isNotEmpty(list)) {
                binding.refreshLayout.setEnableLoadMore(false)
                if (pageNum == 1) {
                    adapter?.setNewInstance(null)
                }
            } else {
                if (pageNum == 1) {
                    adapter?.setNewInstance(list)
                } else {
                    adapter?.addData(list)
                }
                // A full page suggests more may follow: 20 items keeps load-more on, while 13
                // turns it off.
                binding.refreshLayout.setEnableLoadMore(list.size == pageSize)
            }
        } else if (pageNum > 1) {
            pageNum--
        }
    }

    private fun initAdapter() {
        // records is handed over empty; rows only ever arrive through setNewInstance and addData
        // in onRecordsLoaded.
        adapter = MaintenanceRecordAdapter(records)
        binding.rvRecord.layoutManager = LinearLayoutManager(this)
        binding.rvRecord.adapter = adapter
        adapter?.setEmptyView(R.layout.item_empty)
        adapter?.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    private fun initRefresh() {
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(this))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(this))
        binding.refreshLayout.setOnRefreshListener {
            refreshFirstPage(it)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            loadNextPage(it)
        }
    }

    /**
     * 第一页刷新
     */
    private fun refreshFirstPage(refreshLayout: RefreshLayout) {
        pageNum = 1
        requestRecords(carId!!, pageNum, searchKey)
    }

    /**
     * 加载下一页
     */
    private fun loadNextPage(refreshLayout: RefreshLayout) {
        // Raised before the request so onRecordsLoaded knows which page arrived; a failed result
        // there undoes the step.
        pageNum++
        requestRecords(carId!!, pageNum, searchKey)
    }

    /**
     * 请求维修记录
     */
    private fun requestRecords(carId: String, page: Int, searchKey: String?) {
        viewModel.loadMaintenanceRecords(carId, page, searchKey)
    }

    companion object {
        /**
         * init reads the car id back under this same "carId" key.
         */
        fun start(context: Context, carId: String) = context.startActivity(Intent(context, MaintenanceRecordActivity::class.java).apply {
            putExtra("carId", carId)
        })
    }
}
