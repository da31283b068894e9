/*
 * Shows one subordinate customer's account card with its asset, device and customer sections, and
 * lets the viewer delete that customer or reset its password. Each onResume asks the view model
 * for enterprise detail, balance and profile, keyed by the customer id taken from the launching
 * intent. The observers in initObservers pass each successful result to a show method. The
 * enterprise result is stored in enterpriseInfo, feeds the three section views, and then triggers
 * a platform-info request whose result fills in the device counts. The tick icon and the
 * reset-password listener each open a DeleteCustormPop whose confirm callback sends the request,
 * and the outcomes return through textResult and userResult.
 */
package com.valrevan.immediateposition.ui.activity.me.customermanagement

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.view.Gravity
import android.view.View
import com.baseframe.utils.RandomUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.data.entity.dealer.DealerPlatfromInfo
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchCustomer
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance
import com.valrevan.immediateposition.data.entity.me.CustomerProfileData
import com.valrevan.immediateposition.data.entity.me.EnterpriseInfoBean
import com.valrevan.immediateposition.data.entity.user.User
import com.valrevan.immediateposition.data.event.ListChangeEvent
import com.valrevan.immediateposition.databinding.ActivityCustomerManagementSubBinding
import com.valrevan.immediateposition.ui.widget.CommonTitleView
import com.valrevan.immediateposition.ui.widget.me.CustomerManagementItemView
import com.valrevan.immediateposition.ui.widget.pop.DeleteCustormPop
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop
import org.greenrobot.eventbus.EventBus

/**
 * initView registers this activity as the title view's tick listener and the customer item's
 * reset-password listener, which is how onTickClick and onResetPassword are reached.
 */
class CustomerManagementSubActivity : BaseVMActivity<ActivityCustomerManagementSubBinding>(),
    CustomerManagementItemView.OnResetPwdListener, CommonTitleView.OnTickClickListener {

    /**
     * Id of the customer passed in the intent, or empty when the extra is missing; used for the
     * load requests in onResume and for deletion.
     */
    private var customerId: String = ""
    private var isPlatformAdmin: Boolean = false
    /**
     * Holds whichever confirmation pop was opened last; onTickClick and onResetPassword each
     * replace it with a new instance.
     */
    private var deleteCustomPop: DeleteCustormPop? = null
    private var selectedCustomer: DealerSearchCustomer? = null
    /**
     * Holds the bean's default values until the first enterprise result arrives, so the header
     * click, the refresh methods and the password reset see those defaults before then.
     */
    private var enterpriseInfo: EnterpriseInfoBean = EnterpriseInfoBean()
    private var password: String = ""

    private fun requestEnterpriseInfo(userId: String) {
        viewModel.loadEnterpriseDetail(userId)
    }

    private fun requestPlatformInfo(userId: String) {
        viewModel.loadPlatformInfo(userId)
    }

    private fun requestBalance(userId: String) {
        viewModel.loadCustomerBalanceById(userId)
    }

    private fun requestProfile(userId: String) {
        viewModel.loadCustomerProfile(userId)
    }

    /**
     * Reads enterpriseInfo, so it only reflects new data when called after showEnterpriseInfo has
     * stored the bean.
     */
    private fun refreshAssetManagement() {
        binding.itemAssetManagement.setTargetUser(
            enterpriseInfo.entName,
            enterpriseInfo.entId,
            enterpriseInfo.entType.toString()
        )
    }

    /**
     * Passes the same name, id and type to three setters of the customer section: for adding
     * customers, for transfers and for user info.
     */
    private fun refreshCustomerManagement() {
        binding.itemCustomerManagement.setAddCustomerParams(
            enterpriseInfo.entName,
            enterpriseInfo.entId,
            enterpriseInfo.entType
        )
        binding.itemCustomerManagement.setTransferTarget(
            enterpriseInfo.entName,
            enterpriseInfo.entId
        )
        binding.itemCustomerManagement.setUserInfo(
            enterpriseInfo.entType,
            enterpriseInfo.entId
        )
    }

    private fun refreshDeviceManagement() {
        binding.itemDeviceManagement.setTargetUser(
            enterpriseInfo.entName,
            enterpriseInfo.entId.toString()
        )
    }

    private fun loadHeadPortrait(url: String?) {
        // When StringUtils.isEmpty(url) holds, the method returns early and the current image is left in place.
        if (StringUtils.isEmpty(url)) {
            return
        }

        Glide.with(this)
            .load(url)
            .circleCrop()
            .error(R.drawable.my_ic_default_avatar)
            .into(binding.ivHeadPortrait)
    }

    /**
     * Types 0 and 1 both read as reseller and 2 as user; any other value, negative ones included,
     * falls to the company label.
     */
    private fun setUserTypeText(type: Int) {
        when (type) {
            0, 1 -> {
                binding.tvUserType.text = getString(R.string.reseller) + " |"
            }

            2 -> {
                binding.tvUserType.text = getString(R.string.text_user) + " |"
            }

            else -> {
                binding.tvUserType.text = getString(R.string.company_user) + "|"
            }
        }
    }

    /**
     * Annual and lifetime figures go in pairs to the asset section, first for imports, then for
     * card renewals.
     */
    private fun showBalance(balance: DealerCustomerBalance) {
        binding.itemAssetManagement.setImportCounts(
            balance.annualImportCount.toInt(),
            balance.lifeImportCount.toInt()
        )
        binding.itemAssetManagement.setRenewalCounts(
            balance.annualRenewCardCount.toInt(),
            balance.lifeRenewCardCount.toInt()
        )
    }

    fun showProfile(bean: CustomerProfileData) {
        binding.itemCustomerManagement.setCounts(
            bean.subCount,
            bean.directSubCount
        )
    }

    /**
     * Stores the bean first, because the refresh calls below, and later the header click and the
     * password flows, read enterpriseInfo.
     */
    fun showEnterpriseInfo(bean: EnterpriseInfoBean) {
        enterpriseInfo = bean
        binding.tvName.text = bean.entName
        binding.tvAccount.text = getString(R.string.account) + "：" + bean.userName
        setUserTypeText(bean.entType)
        loadHeadPortrait(bean.imageUrl)
        // Only status 0 counts as normal; every other value is shown as disabled.
        if (bean.status == 0) {
            binding.tvStatus.text = getString(R.string.normal)
            binding.tvStatus.setTextColor(ColorUtils.getColor(R.color.common_status_disable))
        } else {
            binding.tvStatus.text = getString(R.string.disabled)
            binding.tvStatus.setTextColor(ColorUtils.getColor(R.color.common_status_forbid))
        }

        refreshAssetManagement()
        refreshDeviceManagement()
        refreshCustomerManagement()
        // An empty entId skips the platform request, so the device counts keep their previous
        // values.
        if (!StringUtils.isEmpty(bean.entId)) {
            requestPlatformInfo(bean.entId)
        }
    }

    fun showDeviceCounts(bean: DealerPlatfromInfo) {
        // Counts arrive as nullable strings; null or non-numeric text becomes 0, so "12" gives 12
        // while "" or "n/a" gives 0.
        binding.itemDeviceManagement.updateCounts(bean.allCount?.toIntOrNull() ?: 0, bean.underCount?.toIntOrNull() ?: 0)
    }

    private fun requestPasswordReset(userId: String) {
        viewModel.loadUser(userId)
    }

    private fun showPasswordDialog(pass: String) {
        // For account demo and password ab12, the text reads: account label, colon, demo, four
        // spaces, then new-password label, colon, ab12.
        val message =
            "${getString(R.string.account)}:${enterpriseInfo.userName}" +
                    "    " +
                    "${getString(R.string.reset_password_new)}:$pass"
        val pop = GeneralQueryInfoPop(this)
        pop.setTvConfirm(getString(R.string.copy_content))
        // The confirm button, relabelled as copy, copies the whole message, account included, not
        // only the password.
        pop.setListener {
            copyToClipboard(message)
        }
        pop.showPop(getString(R.string.text_password), message)
    }

    private fun copyToClipboard(content: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // "Simple text" is only the clip's label; the content is the message passed in.
        val clip = ClipData.newPlainText("Simple text", content)
        clipboard.setPrimaryClip(clip)
        showToast(getString(R.string.gen_copy_to_clipboard))
    }

    /**
     * When hiding, the asset section is GONE and gives up its layout space, while the other two
     * sections and the divider are INVISIBLE and keep theirs.
     */
    private fun setSectionsVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.itemAssetManagement.visibility = View.VISIBLE
            binding.itemDeviceManagement.visibility = View.VISIBLE
            binding.itemCustomerManagement.visibility = View.VISIBLE
            binding.line2.visibility = View.VISIBLE
        } else {
            binding.itemAssetManagement.visibility = View.GONE
            binding.itemDeviceManagement.visibility = View.INVISIBLE
            binding.itemCustomerManagement.visibility = View.INVISIBLE
            binding.line2.visibility = View.INVISIBLE
        }
    }

    override fun onTickClick() {
        deleteCustomPop = DeleteCustormPop(this, "delete")
        // The pop is anchored to the window's decor view on every API level.
        deleteCustomPop?.showAsDropDown(window.decorView, Gravity.CENTER, 0, 0)
        // Confirming deletes by the intent's customerId, not enterpriseInfo.entId; the outcome
        // arrives in the textResult observer.
        deleteCustomPop?.onDeleteCustom {
            deleteCustomer(customerId)
        }
    }

    override fun init() {
        initListener()
        initData()
    }

    private fun deleteCustomer(userId: String) {
        viewModel.deleteCustomer(userId)
    }

    fun initData() {
        // Reads the DealerSearchCustomer parcelable stored under the "data" key; onResume also
        // checks its userType.
        selectedCustomer = intent.getParcelableExtra("data")
        customerId = selectedCustomer?.id ?: ""
    }

    fun initListener() {
        binding.clHeader.setOnClickListener {
            // Only an entId of exactly "0" makes the header inert; any other value, empty
            // included, opens the detail screen.
            if (enterpriseInfo.entId == "0") {
                return@setOnClickListener
            }
            startActivity(
                Intent(this, CustomerSubDetailActivity::class.java).apply {
                    // The detail screen receives enterpriseInfo serialized to JSON under "data",
                    // not the parcelable this screen was given.
                    putExtra("data", GsonUtils.toJson(enterpriseInfo))
                }
            )
        }
    }

    override fun initView() {
        setupStatusBar()
        // Configures the three section views once; their data arrives later from the observers.
        binding.apply {
            itemAssetManagement.applyBackgrounds()
            itemDeviceManagement.setCardBackground()
            itemCustomerManagement.applyBackground()
            itemCustomerManagement.addSubordinateItems()
            itemCustomerManagement.setResetPwdListener(this@CustomerManagementSubActivity)
            itemDeviceManagement.hideGotoIcon()
            itemCustomerManagement.hideCustomerManagementEntry()
            itemAssetManagement.disableSelfUser()
            titleView.showTickIcon()
            titleView.mOnTickClickListener = this@CustomerManagementSubActivity
        }
    }

    override fun initObservers() {
        // This observer and the next four drop failed results without feedback, and the cast with
        // as throws if the data is of another type.
        viewModel.enterpriseDetail?.observe(this) { result ->
            if (result.isOk) {
                showEnterpriseInfo(result.data as EnterpriseInfoBean)
            }
        }
        // A second source that feeds the same showEnterpriseInfo path as enterpriseDetail.
        viewModel.commonResult?.observe(this) { result ->
            if (result.isOk) {
                showEnterpriseInfo(result.data as EnterpriseInfoBean)
            }
        }
        viewModel.customerBalance?.observe(this) { result ->
            if (result.isOk) {
                val balance = result.data as DealerCustomerBalance
                showBalance(balance)
            }
        }
        viewModel.platformInfo?.observe(this) { result ->
            if (result.isOk) {
                showDeviceCounts(result.data as DealerPlatfromInfo)
            }
        }
        viewModel.customerProfile?.observe(this) { result ->
            if (result.isOk) {
                val bean = result.data as CustomerProfileData
                showProfile(bean)
            }
        }
        // Carries the delete outcome: on success, any subscriber to ListChangeEvent on EventBus is
        // notified before the screen finishes; on failure, the result shows its own message.
        viewModel.textResult?.observe(this) { result ->
            if (result.isOk) {
                showToast(getString(R.string.delete_success))
                EventBus.getDefault().post(ListChangeEvent())
                finish()
            } else {
                result.showMsg()
            }
        }
        viewModel.userResult?.observe(this) { result ->
            if (result.isOk) {
                // Only a successful result whose data is a User with a non-null password opens the
                // dialog. A failed result shows an error message.
                val password = (result.data as? User)?.password ?: return@observe
                onPasswordResult(success = true, password = password)
            } else {
                onPasswordResult(success = false, password = "")
            }
        }
    }

    /**
     * On success, shows the password taken from the returned User; on failure, shows a
     * contact-support toast.
     */
    fun onPasswordResult(success: Boolean, password: String) {
        if (success) {
            // 显示新密码
            showPasswordDialog(password)
        } else {
            // 重置失败
            showToast(getString(R.string.error_contact_support))
        }
    }

    override fun onResume() {
        super.onResume()
        // These requests run on every resume, so returning to this screen reloads its data; the
        // enterprise result then triggers the platform request.
        requestEnterpriseInfo(customerId)
        requestBalance(customerId)
        requestProfile(customerId)
        // Recomputed on each resume, so a change to PosApp's userType applies without reopening the
        // screen. Only the value 1 shows the sections.
        isPlatformAdmin = PosApp.getInstance().userType == 1
        // 权限收口：控制各区块显示
        setSectionsVisible(isPlatformAdmin)
        // The content toast is switched on only for a selected customer with userType 1, and
        // nothing here switches it off.
        if (selectedCustomer?.userType == 1) {
            binding.itemAssetManagement.enableContentToast()
        }
    }

    /**
     * Reached from the customer section through setResetPwdListener.
     */
    override fun onResetPassword() {
        deleteCustomPop = DeleteCustormPop(this, "reset")
        deleteCustomPop?.showAsDropDown(window.decorView, Gravity.CENTER, 0, 0)
        deleteCustomPop?.onDeleteCustom {
            // Concatenates two RandomUtils.randomString calls, one over the lowercase letters and
            // one over the digits, each with a length argument of 3; the dialog shows the password
            // carried in the User from userResult.
            password = RandomUtils.randomString("abcdefghijklmnopqrstuvwxyz", 3) +
                    RandomUtils.randomString("0123456789", 3)

            // Uses enterpriseInfo.entId, so it needs the enterprise result to have arrived first;
            // the reply comes back through the userResult observer.
            requestPasswordReset(enterpriseInfo.entId)
        }
    }
}
