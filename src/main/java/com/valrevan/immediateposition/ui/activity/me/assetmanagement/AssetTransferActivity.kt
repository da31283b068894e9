/*
 * Lets the user move four kinds of points to another customer and checks the amounts against the
 * balances shown on screen. The customer comes from three places: Intent extras read in init, the
 * first entry of the child list loaded on each onResume, or a pick made in UserSelectListActivity
 * and sent back as a UserSelectEvent. The name, id and type fields hold the current target and are
 * read again on submit. Submit checks the target and amounts, builds a TransferBody and calls
 * viewModel.transfer, and the transferResult observer then hides the loading view and shows the
 * outcome.
 */
package com.valrevan.immediateposition.ui.activity.me.assetmanagement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.data.entity.asset.CardElement
import com.valrevan.immediateposition.data.entity.asset.TransferBody
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance
import com.valrevan.immediateposition.data.event.UserSelectEvent
import com.valrevan.immediateposition.databinding.ActivityAssetTransferBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AssetTransferActivity : BaseVMActivity<ActivityAssetTransferBinding>() {
    private var targetUserName = ""
    private var targetUserId = ""
    private var targetUserType = ""

    // 目标客户是否由 Intent 传入
    private var targetCustomerFromOut: Boolean = false
    /**
     * Filled from the childStructures result and passed to the picker, so the picker lists the
     * same customers this screen loaded.
     */
    private var childStructs: ArrayList<ChildStruc> = arrayListOf()
    /**
     * Setting the balance labels to "0" means the submit handler can parse them before any balance
     * arrives, and any nonzero amount entered then counts as too much.
     */
    override fun initView() {
        binding.tvOneYearImportPointCount.text = "0"
        binding.tvLifeTimeImportPointCount.text = "0"
        binding.tvOneYearRenewalPointCount.text = "0"
        binding.tvLifeTimeRenewalPointCount.text = "0"
        clearInputs()

    }

    fun initListener() {
        binding.llSwitchCustomer.setOnClickListener {
            // The "asset_transfer" tag comes back as event.source, and dealWithUserSelectEvent
            // only acts on events that carry it.
            UserSelectListActivity.start(this, childStructs, targetUserId, "asset_transfer")
        }

        binding.btnSubmit.setOnClickListener {
            // An empty field counts as zero; any other text goes through toIntOrNull(), and text
            // that does not fit an Int counts as more than any balance.
            val oneYearImportToTransfer = if (binding.etOneYearImportPointToTransfer.text.toString().isEmpty()) {
                0
            } else {
                binding.etOneYearImportPointToTransfer.text.toString().toIntOrNull() ?: Int.MAX_VALUE
            }

            val lifeTimeImportToTransfer = if (binding.etLifeTimeImportPointToTransfer.text.toString().isEmpty()) {
                0
            } else {
                binding.etLifeTimeImportPointToTransfer.text.toString().toIntOrNull() ?: Int.MAX_VALUE
            }
            val oneYearRenewalToTransfer = if (binding.etOneYearRenewalPointToTransfer.text.toString().isEmpty()) {
                0
            } else {
                binding.etOneYearRenewalPointToTransfer.text.toString().toIntOrNull() ?: Int.MAX_VALUE
            }

            val lifeTimeRenewalToTransfer = if (binding.etLifeTimeRenewalPointToTransfer.text.toString().isEmpty()) {
                0
            } else {
                binding.etLifeTimeRenewalPointToTransfer.text.toString().toIntOrNull() ?: Int.MAX_VALUE
            }

            // Balances are read back from the labels, so they are the last values showBalance
            // wrote, or "0" if none has arrived yet.
            val oneYearImportCount = binding.tvOneYearImportPointCount.text.toString().toInt()
            val lifeTimeImportCount = binding.tvLifeTimeImportPointCount.text.toString().toInt()
            val oneYearRenewalCount = binding.tvOneYearRenewalPointCount.text.toString().toInt()
            val lifeTimeRenewalCount = binding.tvLifeTimeRenewalPointCount.text.toString().toInt()


            // The first failing check shows a toast and stops. The order is: target chosen, target
            // is not the current user, target type is "0" or "1", each amount within its balance,
            // then at least one amount nonzero.
            if (binding.tvAssetTransferTargetCustomer.text.toString().isEmpty()) {
                showToast(getString(R.string.select_user))
                return@setOnClickListener
            }

            if (targetUserId == AddressResolver.getCurrentUser().objectId) {
                showToast(getString(R.string.user_id_cannot_same))
                return@setOnClickListener
            }
            if (targetUserType != "0" && targetUserType != "1") {
                showToast(getString(R.string.user_type_target_need_dealer_and_valued))
                return@setOnClickListener
            }
            // Example: entering "5" against a one-year import balance of 3 gives 5 > 3, so the
            // exceeds toast names the one-year points.
            if (oneYearImportToTransfer > oneYearImportCount) {
                showToast(String.format(getString(R.string.asset_transfer_exceeds), getString(R.string.one_year_points)))
                return@setOnClickListener
            }
            if (lifeTimeImportToTransfer > lifeTimeImportCount) {
                showToast(String.format(getString(R.string.asset_transfer_exceeds), getString(R.string.lifetime_points)))
                return@setOnClickListener
            }
            if (oneYearRenewalToTransfer > oneYearRenewalCount) {
                showToast(String.format(getString(R.string.asset_transfer_exceeds), getString(R.string.one_year_renewal_name)))
                return@setOnClickListener
            }
            if (lifeTimeRenewalToTransfer > lifeTimeRenewalCount) {
                showToast(String.format(getString(R.string.asset_transfer_exceeds), getString(R.string.lifetime_renewal_name)))
                return@setOnClickListener
            }
            // An all-zero submission is only caught after the balance checks, so a zero balance
            // never blocks it earlier.
            if (oneYearImportToTransfer == 0 && lifeTimeImportToTransfer == 0 && oneYearRenewalToTransfer == 0 && lifeTimeRenewalToTransfer == 0) {
                showToast(getString(R.string.please_enter_the_transfer_profile))
                return@setOnClickListener
            }
            val remarks = binding.etAssetTransferRemarks.text.toString()


            val transferBody = buildTransferBody(targetUserId.toLong(), remarks, oneYearImportToTransfer, lifeTimeImportToTransfer, oneYearRenewalToTransfer, lifeTimeRenewalToTransfer
            )

            // Loading stays visible until the transferResult observer calls hideLoading, on
            // success or failure.
            showLoading()
            viewModel.transfer(transferBody)
            // 埋点 Click profile_oneyearimportpoints_complete_tap
            ClickTracker.instance.trackClick("profile_oneyearimportpoints_complete_tap") // 属性无
        }
    }

    /**
     * Extras are read before the listeners and the first onResume load, so targetCustomerFromOut
     * is already set when the child list arrives.
     */
    override fun init() {
        readIntentExtras()
        initData()
        initListener()
    }

    // 数据在 onResume 中加载
    fun initData() {}

    /**
     * Runs only when a targetUserName extra is present. startWithoutTarget sends none, so the
     * target stays empty and can be filled from the child list.
     */
    private fun readIntentExtras() {
        intent?.run {
            if (getStringExtra("targetUserName") != null) {
                targetUserName = getStringExtra("targetUserName") ?: ""
                targetUserId = getStringExtra("targetUserId") ?: ""
                targetUserType = getStringExtra("targetUserType") ?: ""
                targetCustomerFromOut = true
                binding.tvAssetTransferTargetCustomer.text = targetUserName
            }
        }
    }

    override fun initObservers() {
        // 余额返回后显示各类点数
        viewModel.customerBalance?.observe(this, Observer {
            if (it.isOk()) {
                showBalance(it.data)
            }
        })

        // 下面客户列表，第一个客户为默认
        viewModel.childStructures?.observe(this, Observer {
            if (it.isOk()) {
                it.data?.run {
                    // Clearing first keeps the list from growing with duplicates, because loadData
                    // runs again on every onResume.
                    childStructs.clear()
                    childStructs.addAll(this)
                    if (this.isNotEmpty()) showTargetCustomer(this[0])
                }
            }
        })
        // Any result that is not isOk() counts as a failure and leaves the inputs as they are, so
        // the user can change them and retry.
        viewModel.transferResult?.observe(this, Observer {
            hideLoading()
            if (it.isOk()) {
                showTransferResult(true)
            } else {
                showTransferResult(false)
            }
        })
    }

    private fun showTargetCustomer(childStruc: ChildStruc?) {
        // Never applied when the target came in through the Intent or is already set, so the
        // default first child cannot replace a caller-chosen or picked customer.
        if (!targetCustomerFromOut && targetUserId.isEmpty() && null != childStruc) {
            targetUserType = childStruc.userType.toString()
            targetUserId = childStruc.id
            // Shown as name plus device counts, e.g. name "Ann", allDeviceCount 10, deviceCount 4
            // gives "Ann[10/4]".
            targetUserName = childStruc.name + "[" + childStruc.allDeviceCount + "/" + childStruc.deviceCount + "]"
            binding.tvAssetTransferTargetCustomer.text = targetUserName
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and removed in onDestroy, not tied to onResume/onPause. This way
        // the selection event still reaches this activity while the picker is in front.
        EventBusHelper.register(this)
        setupStatusBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Copies the four balance values into the labels that the submit handler later parses as Ints.
     */
    private fun showBalance(balance: DealerCustomerBalance) {
        binding.tvOneYearImportPointCount.text = balance.annualImportCount
        binding.tvLifeTimeImportPointCount.text = balance.lifeImportCount
        binding.tvOneYearRenewalPointCount.text = balance.annualRenewCardCount
        binding.tvLifeTimeRenewalPointCount.text = balance.lifeRenewCardCount
    }


    /**
     * On success the activity finishes. On failure it stays open and keeps what the user typed.
     */
    private fun showTransferResult(result: Boolean) {
        if (result) {
            showToast(getString(R.string.transfer_manual_asset_success))
            this.finish()
        } else {
            showToast(getString(R.string.transfer_manual_asset_hasFailure))
        }
    }

    /**
     * Delivered on the main thread, so the binding can be updated directly. Unlike
     * showTargetCustomer, there is no guard here: a picked customer always replaces the current
     * target, even one passed in the Intent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealWithUserSelectEvent(event: UserSelectEvent) {
        if (event.source == "asset_transfer") {
            val childStruc = event.childStruc
            targetUserType = childStruc.userType.toString()
            targetUserId = childStruc.id
            targetUserName = childStruc.name + "[" + childStruc.allDeviceCount + "/" + childStruc.deviceCount + "]"
            binding.tvAssetTransferTargetCustomer.text = targetUserName
        }
    }


    /**
     * Balance and child list reload each time the screen comes back, for example on return from
     * the picker.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadData()
    }

    /**
     * Adds one element per nonzero amount, tagged 1 to 4 in the order of the four inputs. Example:
     * amounts 0, 7, 0, 2 give [CardElement(2, 7), CardElement(4, 2)].
     */
    private fun buildTransferBody(targetUserId: Long, remark: String, oneYearImportToTransfer: Int, lifeTimeImportToTransfer: Int, oneYearRenewalToTransfer: Int, lifeTimeRenewalToTransfer: Int
    ): TransferBody {
        val list: ArrayList<CardElement> = arrayListOf()
        if (oneYearImportToTransfer != 0) {
            list.add(CardElement(1, oneYearImportToTransfer))
        }
        if (lifeTimeImportToTransfer != 0) {
            list.add(CardElement(2, lifeTimeImportToTransfer))
        }
        if (oneYearRenewalToTransfer != 0) {
            list.add(CardElement(3, oneYearRenewalToTransfer))
        }
        if (lifeTimeRenewalToTransfer != 0) {
            list.add(CardElement(4, lifeTimeRenewalToTransfer))
        }


        return TransferBody(targetUserId, remark, list)
    }


    /**
     * Called from initView, so every field starts empty and its amount is read as zero on submit.
     */
    private fun clearInputs() {
        binding.etOneYearImportPointToTransfer.setText("")
        binding.etLifeTimeImportPointToTransfer.setText("")
        binding.etOneYearRenewalPointToTransfer.setText("")
        binding.etLifeTimeRenewalPointToTransfer.setText("")
        binding.etAssetTransferRemarks.setText("")
    }

    /**
     * start sends the three extras that readIntentExtras looks for, which marks the target as
     * coming from outside. startWithoutTarget leaves the target to be set from the child list or
     * the picker.
     */
    companion object Launcher {
        fun start(ctx: Context, targetUserName: String, targetUserId: String, targetUserType: String
        ) {
            val intent = Intent(ctx, AssetTransferActivity::class.java)
            intent.putExtra("targetUserName", targetUserName)
            intent.putExtra("targetUserId", targetUserId)
            intent.putExtra("targetUserType", targetUserType)
            ctx.startActivity(intent)
        }

        fun startWithoutTarget(ctx: Context) {
            val intent = Intent(ctx, AssetTransferActivity::class.java)
            ctx.startActivity(intent)
        }
    }
}
