/*
 * Builds a device-management card. It inflates its layout, zeroes the two count labels, makes the
 * whole card open the device-management screen, and fills a four-column grid with the batch
 * actions the current user has permission for. The grid adapter calls back into this view through
 * DeviceOperationListener, and each callback starts the matching activity. An optional target user
 * set through setTargetUser is read at click time and attached as extras to the sales, transfer
 * and import screens. Callers can later hide the arrow, change the backgrounds and push new
 * counts.
 */
package com.valrevan.immediateposition.ui.widget.me

import com.valrevan.immediateposition.core.util.text.PermissionUtils
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.device.DeviceManagementOverviewBean
import com.valrevan.immediateposition.ui.activity.me.BatchSalesActivity
import com.valrevan.immediateposition.ui.activity.me.BatchTransferActivity
import com.valrevan.immediateposition.ui.activity.me.ImportUserActivity
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.BatchRenewalKotlinActivity
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.DeviceManagementActivity
import com.valrevan.immediateposition.ui.adapter.me.devicemanager.DeviceManagementOverviewAdapter

/**
 * 设备管理item
 */
class DeviceManagementItemView(ctx: Context, attr: AttributeSet) : LinearLayout(ctx, attr),
    DeviceManagementOverviewAdapter.DeviceOperationListener {
    /**
     * Each view below is looked up lazily, and lazy caches the first findViewById result. First
     * access must therefore follow the inflate in init, which holds because init inflates before
     * any helper touches these views.
     */
    private val llContainer by lazy { findViewById<LinearLayout>(R.id.ll_container) }

    private val llDeviceManagementContainer by lazy { findViewById<LinearLayout>(R.id.ll_device_management_container) }

    private val ivGotoManagement by lazy { findViewById<ImageView>(R.id.iv_goto_management) }

    private val tvTotalCount by lazy { findViewById<TextView>(R.id.tv_total_count) }

    private val tvInStockCount by lazy { findViewById<TextView>(R.id.tv_in_stock_count) }

    private val rvDeviceManagement by lazy { findViewById<RecyclerView>(R.id.rv_device_management) }

    /**
     * These defaults stay until setTargetUser runs. The flag, not the values, decides whether
     * extras are sent, so the "-" and empty defaults never reach an intent.
     */
    private var hasTargetUser: Boolean = false
    private var targetUserName: String = "-"
    private var targetUserId: String = ""

    /**
     * Order matters: inflate first so the lazy lookups find their views, then reset the counts,
     * wire the card click and build the grid.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_device_management_item_view, this)
        // 初始化显示为 0
        resetCounts()
        // 设置容器点击事件
        setupContainerClick()
        // 初始化 RecyclerView
        initRecyclerView()
    }

    /**
     * Permissions are checked only once, at construction, so the grid does not follow later
     * permission changes. Entries are added in fixed order with ids 0 to 3. A user holding only
     * the renew and sale permissions gets two cells, ids 1 and 3, and a user with none of them
     * gets an empty grid.
     */
    private fun setupOverviewGrid() {
        val overviewList = mutableListOf<DeviceManagementOverviewBean>()
        if (PermissionUtils.hasPermission("account:batch:import")) {
            overviewList.add(
                DeviceManagementOverviewBean(
                    0,
                    R.drawable.ic_batch_import_device,
                    R.string.import_account_devices
                )
            )
        }
        if (PermissionUtils.hasPermission("account:batch:renew")) {
            overviewList.add(
                DeviceManagementOverviewBean(
                    1,
                    R.drawable.ic_batch_renewal,
                    R.string.batch_renewal
                )
            )
        }
        if (PermissionUtils.hasPermission("device:transfer:batch")) {
            overviewList.add(
                DeviceManagementOverviewBean(
                    2,
                    R.drawable.ic_batch_transfer,
                    R.string.batch_transfer
                )
            )
        }
        if (PermissionUtils.hasPermission("sale:batch")) {
            overviewList.add(
                DeviceManagementOverviewBean(
                    3,
                    R.drawable.ic_batch_sale,
                    R.string.batch_sale
                )
            )
        }
        val adapter = DeviceManagementOverviewAdapter(context)
        adapter.setListener(this)
        adapter.setData(overviewList)
        // Four columns match the four possible entries, so all of them fit in one row.
        val layoutManager = GridLayoutManager(context, 4)
        rvDeviceManagement.layoutManager = layoutManager
        rvDeviceManagement.adapter = adapter
        rvDeviceManagement.overScrollMode = View.OVER_SCROLL_NEVER
    }

    private fun initRecyclerView() {
        // 设置网格布局的RecyclerView
        setupOverviewGrid()
    }

    private fun setupContainerClick() {
        // The whole card is clickable here; hideGotoIcon later replaces this listener with an
        // empty one.
        llDeviceManagementContainer.setOnClickListener {
            val intent = Intent(context, DeviceManagementActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun resetCounts() {
        tvTotalCount.text = "0"
        tvInStockCount.text = "0"
    }

    /**
     * 跳转批量售卖
     */
    override fun openBatchSales() {
        val intent = Intent(context, BatchSalesActivity::class.java)
        // Extras are added only after setTargetUser has run. For example, setTargetUser("n", "7")
        // followed by a tap sends targetUserName "n" and targetUserId "7"; without that call the
        // screen opens with no extras.
        if (hasTargetUser) {
            intent.putExtra("targetUserName", targetUserName)
            intent.putExtra("targetUserId", targetUserId)
        }
        context.startActivity(intent)
    }

    /**
     * 跳转批量转让
     */
    override fun openBatchTransfer() {
        val intent = Intent(context, BatchTransferActivity::class.java)
        if (hasTargetUser) {
            intent.putExtra("targetUserName", targetUserName)
            intent.putExtra("targetUserId", targetUserId)
        }
        context.startActivity(intent)
    }

    /**
     * 跳转批量续费
     */
    override fun openBatchRenewal() {
        // Unlike the sales, transfer and import actions, renewal never passes the target-user
        // extras.
        val intent = Intent(context, BatchRenewalKotlinActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * 跳转导入用户
     */
    override fun openImportUser() {
        val intent = Intent(context, ImportUserActivity::class.java)
        if (hasTargetUser) {
            intent.putExtra("targetUserName", targetUserName)
            intent.putExtra("targetUserId", targetUserId)
        }

        context.startActivity(intent)
    }

    /**
     * 隐藏跳转指示箭头
     */
    fun hideGotoIcon() {
        // INVISIBLE keeps the arrow's space in the layout, so the card's contents do not shift.
        ivGotoManagement.visibility = View.INVISIBLE
        // 移除整块区域点击，避免无意义点击
        llDeviceManagementContainer.setOnClickListener { }
    }

    fun setCardBackground() {
        // The same drawable resource is applied to both the outer container and the inner
        // management block.
        llContainer.background = context.getDrawable(R.drawable.common_background_1)
        llDeviceManagementContainer.background = context.getDrawable(R.drawable.common_background_1)
    }

    /**
     * This can be called any time before a grid tap, since the open methods read these fields when
     * clicked. Calling it again overwrites the earlier user, and nothing resets hasTargetUser to
     * false.
     */
    fun setTargetUser(targetUserName: String, targetUserId: String) {
        this.hasTargetUser = true
        this.targetUserName = targetUserName
        this.targetUserId = targetUserId
    }

    /**
     * 更新总数与在库数量
     */
    fun updateCounts(total: Int, inStock: Int) {
        // Values are shown as plain decimal text, so updateCounts(120, 35) shows "120" and "35".
        // Nothing is checked, so negative numbers appear as given.
        tvTotalCount.text = total.toString()
        tvInStockCount.text = inStock.toString()
    }

    /** Type 4 is never added to this view's grid, so there is nothing to open. */
    override fun onOperation4() {
    }
}
