/*
 * Sends a move request that pairs a source customer id with a target id. The source id starts from
 * the "userId" extra and the target id from AddressResolver.getObjectId(). Tapping either row
 * opens UserSelectListActivity with a tag. The pick comes back as a UserSelectEvent on the main
 * thread, which fills the matching id and label. OK checks both labels and that the ids differ,
 * then calls viewModel.moveEnterprise; the moveEnterpriseResult observer reports the outcome and
 * closes the screen on success. EventBus registration in initListener is paired with unregistering
 * in onDestroy.
 */
package com.valrevan.immediateposition.ui.activity.me.customermanagement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.ClickUtils
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.data.event.UserSelectEvent
import com.valrevan.immediateposition.databinding.ActivityTransferCustomerBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 用户转交
 */
class TransferCustomerActivity : BaseVMActivity<ActivityTransferCustomerBinding>() {

    /**
     * Set from "userId" in initView and replaced by a "transfer_customer" selection.
     */
    private var selectedCustomerId: String = ""
    /**
     * Default target id; OK still requires tvTargetCustomer to show text before it is used.
     */
    private var targetCustomerId: String = AddressResolver.getObjectId()

    override fun init() {
        initListener()
    }

    fun initListener() {
        EventBusHelper.register(this)

        binding.okBtn.setOnClickListener {

            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }

            val customerName = binding.tvCustomer.text.toString()
            // Checks the labels, not the ids, so a source passed only through "userId" still needs
            // a visible name in tvCustomer.
            if (customerName.isEmpty()) {
                ToastUtils.showShort(R.string.please_select_customer)
                return@setOnClickListener
            }
            val targetCustomerName = binding.tvTargetCustomer.text.toString()
            if (targetCustomerName.isEmpty()) {
                ToastUtils.showShort(R.string.please_select_target_customer)
                return@setOnClickListener
            }
            // Example: picking the same user in both rows makes the ids equal, and the request is
            // blocked here.
            if (selectedCustomerId == targetCustomerId) {
                ToastUtils.showShort(R.string.customer_can_not_transfer_to_yourself)
                return@setOnClickListener
            }

            submitTransfer()
        }

        binding.flCustomer.setOnClickListener {
            // The tag comes back in the UserSelectEvent and decides which row
            // dealWithUserSelectEvent fills.
            UserSelectListActivity.start(
                this,
                ArrayList(),
                selectedCustomerId,
                "transfer_customer"
            )
        }

        binding.flTargetCustomer.setOnClickListener {
            UserSelectListActivity.start(
                this,
                ArrayList(),
                targetCustomerId,
                "transfer_target"
            )
        }
    }

    override fun initView() {
        selectedCustomerId = intent.getStringExtra("userId") ?: ""

    }

    private fun submitTransfer() {

        showLoading()

        // The observer hides the loading indicator for both outcomes.
        viewModel.moveEnterprise(selectedCustomerId, targetCustomerId)
    }

    override fun initObservers() {
        viewModel.moveEnterpriseResult?.observe(this) { result ->
            hideLoading()
            if (result.isOk()) {
                AppCommonUtils.showToastWithIcon(R.string.transfer_customer_success)
                finish()
                // Runs after finish(), which only schedules the close, so the click is still
                // logged.
                ClickTracker.trackClick("profile_transfercustomer_success_tap")
            } else {
                result.showMsg()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
    }

    /**
     * Delivered on the main thread, so the binding is updated directly; events with any other tag
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealWithUserSelectEvent(userSelectEvent: UserSelectEvent) {
        val selectedBean = userSelectEvent.getChildStruc()
        val content =
            "${selectedBean.name}[${selectedBean.allDeviceCount}/${selectedBean.deviceCount}]"
        if ("transfer_customer" == userSelectEvent.getTag()) {
            selectedCustomerId = selectedBean.id
            binding.tvCustomer.text = content
        } else if ("transfer_target" == userSelectEvent.getTag()) {
            targetCustomerId = selectedBean.id
            binding.tvTargetCustomer.text = content
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initListener, so the destroyed activity gets no further
        // selection events.
        EventBus.getDefault().unregister(this)
    }

    companion object launcher {
        fun start(ctx: Context, name: String, userId: String) {
            val intent = Intent(ctx, TransferCustomerActivity::class.java)
            intent.putExtra("name", name)
            // Read in initView as the initial source customer id.
            intent.putExtra("userId", userId)
            ctx.startActivity(intent)
        }
    }
}
