/*
 * Shows a customer-management card with two counters and a four-column grid of action entries, and
 * routes taps to the matching screens. The constructor inflates the layout, sets up the grid and
 * fills the entry list. The host calls the setters afterwards to store the values that the
 * launched screens receive. Adapter callbacks land in the override methods, which start activities
 * or forward to a listener. Until the setters run, the extras carry their defaults ("" or "-1" and
 * -1).
 */
package com.valrevan.immediateposition.ui.widget.me

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ResourceUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.util.FunctionCache
import com.valrevan.immediateposition.data.entity.device.DeviceManagementOverviewBean
import com.valrevan.immediateposition.ui.activity.me.AddCustomerActivity
import com.valrevan.immediateposition.ui.activity.me.customermanagement.CustomerManagementActivity
import com.valrevan.immediateposition.ui.activity.me.customermanagement.TransferCustomerActivity
import com.valrevan.immediateposition.ui.activity.me.dealersearch.DealerModifyPassWordActivity
import com.valrevan.immediateposition.ui.adapter.me.customermanager.CustomerManagementOverviewAdapter

class CustomerManagementItemView : LinearLayout, CustomerManagementOverviewAdapter.CustomerOperationListener {
    /**
     * Each lazy lookup runs on first access, which happens in initViews after the constructor has
     * inflated the layout, so findViewById finds the children.
     */
    private val llContainer: LinearLayout by lazy { findViewById(R.id.llContainer) }
    private val llCustomerManagementContainer: LinearLayout by
        lazy { findViewById(R.id.llCustomerManagementContainer) }
    private val ivGotoCustomerManagement: ImageView by
        lazy { findViewById(R.id.iv_goto_customer_management) }
    private val tvQuantity: TextView by lazy { findViewById(R.id.tvQuantity) }
    private val tvSubordinate: TextView by lazy { findViewById(R.id.tvSubordinate) }
    private val rvCustomerManagement: RecyclerView by lazy { findViewById(R.id.rv_customer_management) }
    private val overviewItems = arrayListOf<DeviceManagementOverviewBean>()
    /**
     * Field initializers run before the constructor body, so the adapter already exists when
     * setupRecyclerView wires it.
     */
    private val overviewAdapter = CustomerManagementOverviewAdapter(context)

    private var resetPwdListener: OnResetPwdListener? = null
    private var transferUserName: String = ""
    private var transferUserId: String = "-1"
    private var currentName: String = ""
    private var parentId: String = "-1"
    private var parentUserType = -1
    private var userType = -1
    private var userId = "-1"

    /**
     * Only the two-argument constructor exists, so the view is created from XML. The order
     * matters: initViews hands overviewItems to the adapter before initData fills that same list,
     * and loadOverviewItems then only calls notifyDataSetChanged.
     */
    constructor(ctx: Context, attr: AttributeSet) : super(ctx, attr) {
        LayoutInflater.from(context).inflate(R.layout.view_customer_management_item_view, this)
        initViews()
        bindContainerClick()
        initData()
    }

    private fun initData() {
        loadOverviewItems()
    }

    // Adds the entries the current account has menu permission for
    private fun loadOverviewItems() {
        // Clearing first means a reload rebuilds the list instead of appending duplicates.
        overviewItems.clear()
        // Each entry is added only when FunctionCache reports the menu item. With both items, the
        // list holds ids [0, 1]; with neither, it stays empty.
        if (FunctionCache.hasMenuItem("2118")) {
            overviewItems.add(
                DeviceManagementOverviewBean(
                    0,
                    R.drawable.ic_customer_management_item,
                    R.string.customer_item_add,
                )
            )
        }
        if (FunctionCache.hasMenuItem("2119")) {
            overviewItems.add(
                DeviceManagementOverviewBean(
                    1,
                    R.drawable.ic_customer_management_item_4,
                    R.string.customer_item_move,
                )
            )
        }
        // The list is mutated in place, so the adapter is notified to redraw it.
        overviewAdapter.notifyDataSetChanged()
    }

    private fun bindContainerClick() {
        llCustomerManagementContainer.setOnClickListener {
            context.startActivity(
                Intent(context, CustomerManagementActivity::class.java).apply { putExtra("sub_flag", false) }
            )
            ClickTracker.instance.trackClick("profile_customermanagement_tap")
        }
    }

    private fun setupRecyclerView() {
        overviewAdapter.setListener(this)
        overviewAdapter.setData(overviewItems)
        // Four columns fit all four possible entries in one row. For example, [0, 1, 2, 3] after
        // addSubordinateItems, or [2, 3] when no menu permission matched.
        rvCustomerManagement.layoutManager = GridLayoutManager(context, 4)
        rvCustomerManagement.adapter = overviewAdapter
        // remove item rv over scroll
        rvCustomerManagement.overScrollMode = OVER_SCROLL_NEVER
    }

    private fun initViews() {
        tvQuantity.text = "0"
        tvSubordinate.text = "0"
        setupRecyclerView()
    }

    /**
     * Appends the reset-password (id 2) and change-password (id 3) entries after whatever
     * loadOverviewItems added. Nothing is cleared, so each call appends another pair.
     */
    fun addSubordinateItems() {
        overviewItems.add(
            DeviceManagementOverviewBean(
                2,
                R.drawable.ic_customer_management_item_3,
                R.string.customer_item_reset_password,
            )
        )
        overviewItems.add(
            DeviceManagementOverviewBean(
                3,
                R.drawable.ic_customer_management_item_2,
                R.string.customer_item_change_password,
            )
        )
        overviewAdapter.notifyDataSetChanged()
    }

    fun hideCustomerManagementEntry() {
        // INVISIBLE keeps the arrow's space in the layout so the card does not shift.
        ivGotoCustomerManagement.visibility = INVISIBLE
        // Replacing the listener with an empty lambda makes taps do nothing, while the container
        // still consumes them.
        llCustomerManagementContainer.setOnClickListener { }
    }

    fun setAddCustomerParams(currentName: String, parentId: String, parentUserType: Int) {
        this.currentName = currentName
        this.parentId = parentId
        this.parentUserType = parentUserType
    }

    fun setUserInfo(userType: Int, userId: String) {
        this.userType = userType
        this.userId = userId
    }

    fun applyBackground() {
        // Both containers get the same drawable, fetched separately for each view.
        llContainer.background = ResourceUtils.getDrawable(R.drawable.ic_customer_management_item_background)
        llCustomerManagementContainer.background = ResourceUtils.getDrawable(R.drawable.ic_customer_management_item_background)
    }

    /**
     * Sends the values stored by setAddCustomerParams. If that setter never ran, the screen gets
     * "", "-1" and -1.
     */
    override fun onAddCustomerClick() {
        context.startActivity(
            Intent(context, AddCustomerActivity::class.java).apply {
                putExtra("currentName", currentName)
                putExtra("parentId", parentId)
                putExtra("parentUserType", parentUserType)
            }
        )
        ClickTracker.instance.trackClick("profile_addcustomer_tap")
    }

    override fun onTransferCustomerClick() {
        // Uses the target stored by setTransferTarget, which defaults to "" and "-1".
        TransferCustomerActivity.launcher.start(context, transferUserName, transferUserId)
        ClickTracker.instance.trackClick("profile_transfercustomer_tap")
    }

    override fun onResetPasswordClick() {
        // Reset is delegated to the host. If setResetPwdListener was never called, the tap does
        // nothing, and unlike the other entries it logs no click.
        resetPwdListener?.onResetPassword()
    }

    override fun onModifyPasswordClick() {
        context.startActivity(
            Intent(context, DealerModifyPassWordActivity::class.java).apply {
                putExtra("extra", "CustomerSubActivity")
                // userType and userId come from setUserInfo, which default to -1 and "-1". This
                // entry logs no click event.
                putExtra("userType", userType)
                putExtra("userId", userId)
            }
        )
    }

    fun setCounts(quantity: Int, subordinateCount: Int) {
        // Counts are shown as plain decimal text, so 12 becomes "12"; initViews starts both at
        // "0".
        tvQuantity.text = quantity.toString()
        tvSubordinate.text = subordinateCount.toString()
    }

    fun setResetPwdListener(listener: OnResetPwdListener) {
        resetPwdListener = listener
    }

    fun setTransferTarget(userName: String, userId: String) {
        transferUserName = userName
        transferUserId = userId
    }

    interface OnResetPwdListener {
        fun onResetPassword()
    }
}
