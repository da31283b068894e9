/*
 * Shows a paged list of devices nearing expiry for one user and lets the user pick some of them to
 * renew in UpdateDeviceActivity. init registers for events, wires the listeners and sends the
 * first request. Results come back through viewModel.expireOverview, and showOverview either
 * replaces or extends the adapter data depending on pageNum. Select mode, switched by
 * switchSelectMode, turns off refresh and load-more while items are being picked. After a
 * successful renewal, every loaded row is requested again in one call by widening pageSize, and
 * onLoadMore later turns that back into normal paging.
 */
package com.valrevan.immediateposition.ui.activity.message

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.FunctionCache
import com.valrevan.immediateposition.data.entity.Result
import com.valrevan.immediateposition.data.entity.message.ExpireOverviewBean
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.data.event.UserSelectEvent
import com.valrevan.immediateposition.databinding.ActivityUpdateReminderBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity
import com.valrevan.immediateposition.ui.activity.me.UpdateDeviceActivity
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration
import com.valrevan.immediateposition.ui.widget.CommonTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.valrevan.immediateposition.core.util.text.DateUtils

class UpdateReminderActivity :
    BaseVMActivity<ActivityUpdateReminderBinding>() {
    /**
     * Request code for UpdateDeviceActivity; onActivityResult reloads only when the result carries
     * this code together with RESULT_OK.
     */
    private val requestCode = 1011

    /**
     * 适配器
     */
    private val adapter = ExpireCarAdapter()

    private var pageNum = 1
    /**
     * Normally equal to CommonParams.PAGE_SIZE; onActivityResult sets it to a multiple of it so
     * one request can cover several loaded pages.
     */
    private var pageSize = CommonParams.PAGE_SIZE.toInt()
    private var selectedImeis: String? = ""
    /**
     * Read once when the activity is constructed; only dealWithUserSelectEvent changes it
     * afterwards.
     */
    private var userId: String = AddressResolver.getCurrentUser().objectId

    /**
     * Requests page pageNum of pageSize rows for userId. That is the current user until a user-select event
     * replaces it.
     */
    private fun loadData() {
        // The response is not returned here; it arrives through the expireOverview observer set up
        // in initObservers.
        viewModel.loadExpireOverview(userId, 1, pageNum, pageSize)
    }

    /**
     * Inverts the list's overall state: if every row is selected, all are cleared, otherwise all
     * are selected. For example, with 2 of 3 rows selected, all is false, so all 3 become selected
     * and the icon shows img_select.
     */
    private fun onSelectAllClick(view: View?) {
        val all = updateSelectAllStatus()
        adapter.setAllSelected(!all)
        binding.ivSelectAllStatus.setBackgroundResource(if (all) R.drawable.img_unselect else R.drawable.img_select)
    }

    private fun onRenewalClick(view: View?) {
        // 处理已勾选的项目
        val builder = StringBuilder()
        // IMEIs of the selected rows are appended one after another in list order, with no
        // separator added.
        for (item in adapter.data) {
            if (item.isSelected) {
                builder.append(item.imei)
            }
        }
        val first = adapter.data.stream().filter { bean -> bean.isSelected }.findFirst()
        // With nothing selected the method returns before selectedImeis is overwritten.
        if (!first.isPresent) {
            ToastUtils.showShort(getString(R.string.nothing_has_been_selected))
            return
        }
        selectedImeis = builder.toString()
        val intent = Intent(this@UpdateReminderActivity, UpdateDeviceActivity::class.java)
        intent.putExtra("item", selectedImeis)
        // The outcome is handled in onActivityResult, which reloads the list.
        startActivityForResult(intent, requestCode)
    }

    private fun onCancelClick(view: View?) {
        switchSelectMode(false)
    }

    private fun onBatchRenewalClick(view: View?) {
        // 批量续费
        if (CollectionUtils.isEmpty(adapter.data)) {
            ToastUtils.showShort(getString(R.string.nothing_has_been_selected))
            return
        }
        // Select mode starts only when the list is not empty and no refresh or load-more is
        // running, so no pending page can replace the rows during selection.
        if (isRefreshIdle) {
            switchSelectMode(true)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Outside select mode a tap on the row body does nothing.
        if (!this@UpdateReminderActivity.adapter.getSelectMode()) {
            return
        }
        val item = this@UpdateReminderActivity.adapter.getItem(position)
        item.isSelected = !item.isSelected
        this@UpdateReminderActivity.adapter.notifyItemChanged(position)
        // Recomputed after each toggle so the select-all icon follows the rows.
        updateSelectAllStatus()
    }

    /**
     * Receives only the two views registered in the adapter's init block.
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // 续费
        val viewId = view.id
        val item = this.adapter.getItem(position)
        if (R.id.iv_select == viewId) {
            item.isSelected = !item.isSelected
            this.adapter.notifyItemChanged(position)
            updateSelectAllStatus()
        } else if (R.id.tv_expire_status_tip == viewId) {
            // In select mode the renewal tip acts like the checkbox; otherwise it starts renewal
            // for this single device.
            if (this.adapter.getSelectMode()) {
                item.isSelected = !item.isSelected
                this@UpdateReminderActivity.adapter.notifyItemChanged(position)
                updateSelectAllStatus()
            } else {
                selectedImeis = item.imei
                val intent = Intent(this@UpdateReminderActivity, UpdateDeviceActivity::class.java)
                intent.putExtra("item", selectedImeis)
                startActivityForResult(intent, requestCode)
            }
        }
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout refreshLayout
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        // Also drops any page size widened by onActivityResult, so paging restarts from the
        // standard size.
        pageNum = 1
        pageSize = CommonParams.PAGE_SIZE.toInt()
        loadData()
    }

    /**
     * 上拉加载更多监听
     *
     * @param refreshLayout refreshLayout
     */
    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // Turns a widened single request back into normal paging. With PAGE_SIZE 10, a reload
        // after renewal leaves pageSize 30 and pageNum 1. Here pageNum becomes 30 / 10 = 3 and
        // pageSize 10, and the increment then requests page 4.
        if (pageSize != CommonParams.PAGE_SIZE) {
            pageNum = pageSize / CommonParams.PAGE_SIZE.toInt()
            pageSize = CommonParams.PAGE_SIZE.toInt()
        }
        pageNum += 1
        loadData()
    }


    private val isRefreshIdle: Boolean
        /**
         * 下拉刷新是否处于空闲状态
         *
         * @return boolean
         */
        get() = binding.srLayout.state != RefreshState.Loading && binding.srLayout.state != RefreshState.Refreshing

    /**
     * Entering shows the select-all, cancel and renewal controls in place of the batch button and
     * freezes the list. Leaving clears every row's selection and resets the select-all icon.
     */
    private fun switchSelectMode(isMode: Boolean) {
        if (isMode) {
            binding.llSelectedAll.visibility = View.VISIBLE
            binding.tvCancel.visibility = View.VISIBLE
            binding.tvRenewal.visibility = View.VISIBLE
            binding.btRenewal.visibility = View.GONE
            adapter.setSelectMode(true)
            binding.srLayout.setEnableRefresh(false)
            binding.srLayout.setEnableLoadMore(false)
        } else {
            binding.llSelectedAll.visibility = View.GONE
            binding.tvCancel.visibility = View.GONE
            binding.tvRenewal.visibility = View.GONE
            binding.btRenewal.visibility = View.VISIBLE
            adapter.setSelectMode(false)
            adapter.setAllSelected(false)
            adapter.setSelectMode(false)
            binding.srLayout.setEnableRefresh(true)
            binding.srLayout.setEnableLoadMore(true)
            binding.ivSelectAllStatus.setBackgroundResource(R.drawable.img_unselect)
        }
    }

    /**
     * Sets the select-all icon and returns the same value, which onSelectAllClick uses to decide
     * the next state.
     */
    private fun updateSelectAllStatus(): Boolean {
        // An empty list counts as all selected
        val all = !CollectionUtils.isNotEmpty(adapter.data) || adapter.data.stream()
            .allMatch { car: ExpireOverviewBean.CarListBean -> car.isSelected }
        binding.ivSelectAllStatus.setBackgroundResource(if (all) R.drawable.img_select else R.drawable.img_unselect)
        return all
    }

    /**
     * The header shows the returned expiring count and the current time, not the time of the data.
     */
    private fun showOverview(
        quantity: Int,
        list: MutableList<ExpireOverviewBean.CarListBean>
    ) {
        // 显示数据
        binding.tvStatisticsTimeContent.text =
            StringUtils.getString(R.string.quick_expiration_reminder) + ":" + DateUtils.formatDate(
                System.currentTimeMillis()
            )
        binding.tvQuickExpirationReminderNumber.text = quantity.toString()
        // Page 1, including a widened reload after renewal, replaces the whole list; later pages
        // are appended.
        if (1 == pageNum) {
            adapter.setNewInstance(list)
            binding.srLayout.finishRefresh()
        } else {
            // 加载更多
            adapter.addData(list)
            // A short page ends paging; for example, with pageSize 10, a response of 7 rows shows
            // the no-more-data footer.
            if (CollectionUtils.isEmpty(list) || list.size < pageSize) {
                binding.srLayout.finishLoadMoreWithNoMoreData()
            } else {
                binding.srLayout.finishLoadMore()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealWithUserSelectEvent(event: UserSelectEvent) {
        // Only the tag that the title button passes to UserSelectListActivity is handled. Picking
        // a user switches userId and reloads from page 1.
        when (event.tag) {
            "device_batch_transfer" -> {
                userId = event.struc.id
                pageNum = 1
                loadData()
            }
        }
    }

    override fun init() {
        // Registered before the first load and unregistered in onDestroy.
        EventBus.getDefault().register(this)
        initListener()
        showLoading()
        loadData()
    }

    fun initListener() {

        binding.llSelectedAll.setOnClickListener { v ->
            onSelectAllClick(
                v
            )
        }
        binding.tvRenewal.setOnClickListener { v ->
            onRenewalClick(
                v
            )
        }
        binding.tvCancel.setOnClickListener { v -> onCancelClick(v) }
        binding.btRenewal.setOnClickListener { v ->
            onBatchRenewalClick(
                v
            )
        }
        // Opens the user picker with an empty list and the current userId; the choice comes back
        // as a UserSelectEvent.
        binding.titleView.setRightImageClickListener(object : CommonTitleView.OnTickClickListener {
            override fun onTickClick() {
                UserSelectListActivity.Launcher.start(
                    this@UpdateReminderActivity,
                    ArrayList(),
                    userId,
                    "device_batch_transfer"
                )
            }
        })
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(
                adapter,
                view,
                position
            )
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(
                adapter,
                view,
                position
            )
        }
    }

    override fun initView() {
        binding.titleView.setRightImage(R.drawable.icon_user_transfer)
        binding.titleView.showTickIcon()
        binding.rvExpirationReminder.layoutManager = LinearLayoutManager(this@UpdateReminderActivity)
        binding.rvExpirationReminder.adapter = adapter
        binding.rvExpirationReminder.addItemDecoration(
            SpacingItemDecoration(
                0,
                12,
                0,
                0
            )
        )
        adapter.setEmptyView(R.layout.layout_common_empty)
        binding.srLayout.setRefreshHeader(ClassicsHeader(this@UpdateReminderActivity))
        binding.srLayout.setRefreshFooter(ClassicsFooter(this@UpdateReminderActivity))
        // With this disabled, the footer does not stay attached to the last row once there is no
        // more data.
        binding.srLayout.setEnableFooterFollowWhenNoMoreData(false)
        binding.srLayout.setOnRefreshListener { refreshLayout: RefreshLayout -> onRefresh(refreshLayout) }
        binding.srLayout.setOnLoadMoreListener { refreshLayout: RefreshLayout -> onLoadMore(refreshLayout) }

        // The batch renewal button is shown only when FunctionCache reports menu item "2161"; the
        // row renewal tip uses the same check.
        if (FunctionCache.hasMenuItem("2161")) {
            binding.btRenewal.visibility = View.VISIBLE
        } else {
            binding.btRenewal.visibility = View.GONE
        }
    }

    /**
     * Selection is kept on each bean's isSelected flag, so it stays with the data; selectMode only
     * decides whether checkboxes are drawn.
     */
    class ExpireCarAdapter :
        BaseQuickAdapter<ExpireOverviewBean.CarListBean, BaseViewHolder>(
            R.layout.adapter_expiration_reminder
        ) {
        private var selectMode = false
        override fun convert(holder: BaseViewHolder, item: ExpireOverviewBean.CarListBean) {
            holder.setText(R.id.tv_device_name_content, item.machineName)
            holder.setText(
                R.id.tv_expire_status_tip,
                StringUtils.getString(R.string.expire_renewal)
            )
            // 到期时间
            val expireDay = item.expireDay
            // Zero days uses the fixed "today" text; any other count is inserted into the
            // update_reminder_content format string.
            if (expireDay == 0) {
                holder.setText(R.id.tv_expire_status, R.string.expire_today)
            } else {
                val content = StringUtils.getString(R.string.update_reminder_content)
                holder.setText(
                    R.id.tv_expire_status,
                    String.format(content, expireDay)
                )
            }
            if (FunctionCache.hasMenuItem("2161")) {
                holder.setGone(R.id.tv_expire_status_tip, false)
            } else {
                holder.setGone(R.id.tv_expire_status_tip, true)
            }
            holder.setTextColor(R.id.tv_expire_status, ColorUtils.getColor(R.color.color_orange))
            // Checkboxes are hidden outside select mode, and this is why setSelectMode redraws
            // every row.
            holder.setGone(R.id.iv_select, !selectMode)
            holder.setBackgroundResource(
                R.id.iv_select,
                if (item.isSelected) R.drawable.img_select else R.drawable.img_unselect
            )
        }

        fun getSelectMode(): Boolean {
            return selectMode
        }

        /**
         * Changes each bean in place and refreshes its row; an empty list returns at once.
         */
        fun setAllSelected(select: Boolean) {
            if (CollectionUtils.isEmpty(data)) {
                return
            }
            for (item in data) {
                item.isSelected = select
                notifyItemChanged(getItemPosition(item))
            }
        }

        /**
         * The flag is stored even when the list is empty, so rows added later draw with the right
         * checkbox visibility.
         */
        fun setSelectMode(selectMode: Boolean) {
            this.selectMode = selectMode
            if (CollectionUtils.isEmpty(data)) {
                return
            }
            notifyDataSetChanged()
        }

        init {
            // Needed for onItemChildClick to receive clicks on the checkbox and the renewal tip.
            addChildClickViewIds(R.id.iv_select, R.id.tv_expire_status_tip)
        }
    }

    override fun initObservers() {
        viewModel.expireOverview.observe(
            this@UpdateReminderActivity
        ) { expireOverviewBeanResult: Result<ExpireOverviewBean> ->
            hideLoading()
            if (expireOverviewBeanResult.isOk) {
                showOverview(
                    expireOverviewBeanResult.data.overview.expiringCount,
                    expireOverviewBeanResult.data.carList
                )
            } else if (1 == pageNum) {
                binding.srLayout.finishRefresh()
            } else {
                // A failed later page rolls pageNum back, so the next load-more asks for the same
                // page again.
                pageNum -= 1
                binding.srLayout.finishLoadMore()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && RESULT_OK == resultCode) {
            // A visible renewal button means select mode is active, so selection is cleared before
            // the list is reloaded.
            if (binding.tvRenewal.visibility == View.VISIBLE) {
                // 取消全选
                switchSelectMode(false)
            }
            showLoading()
            // Refetches everything already shown in one request. For example, pageNum 3 with
            // PAGE_SIZE 10 becomes pageSize 30 and pageNum 1, and showOverview then replaces the
            // list.
            if (pageNum != 1) {
                pageSize = pageNum * CommonParams.PAGE_SIZE.toInt()
                pageNum = 1
            }
            loadData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in init, so no events reach the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    companion object Launcher {
        /**
         * Opens this screen with no extras; the list always starts from the current user.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    UpdateReminderActivity::class.java
                )
            )
        }
    }
}
