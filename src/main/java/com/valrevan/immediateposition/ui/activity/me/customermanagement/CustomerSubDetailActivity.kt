/*
 * Shows one enterprise customer's details, first from JSON passed in the launching Intent and then
 * from the view model each time the screen resumes. Each editable row opens
 * ModifyCustomerInfoActivity with a numeric type code, the current value and the whole record as
 * JSON. The status row opens a RoleTypePop. Its choice comes back as an OptionSelectEvent on the
 * main thread, which updates the status and submits the full record through the view model, and
 * the outcome is shown as a toast. enterpriseInfo must be set in initData before onResume reads
 * its entId.
 */
package com.valrevan.immediateposition.ui.activity.me.customermanagement

import android.content.Intent
import android.text.TextUtils
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.data.entity.me.EnterpriseInfoBean
import com.valrevan.immediateposition.data.entity.me.UpdateEnterpriseBean
import com.valrevan.immediateposition.data.event.OptionSelectEvent
import com.valrevan.immediateposition.databinding.ActivityCustomerSubDetailBinding
import com.valrevan.immediateposition.ui.widget.pop.RoleTypePop

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CustomerSubDetailActivity : BaseVMActivity<ActivityCustomerSubDetailBinding>() {

    /**
     * Set only when the Intent carries a "data" extra; without it, fillViews and onResume would
     * read an uninitialized lateinit property and throw.
     */
    private lateinit var enterpriseInfo: EnterpriseInfoBean
    /**
     * Holds the raw position last picked in the status popup and seeds that popup's initial
     * selection; fillViews sets it to 0 for normal or 1 for out of service.
     */
    private var userStatus = 0
    /**
     * The status value actually submitted, always normalised to 0 or 1.
     */
    private var entStatus = 0

    /**
     * Rebuilt on every fillViews so its preselected position tracks the latest userStatus; it
     * exists only after the first fillViews.
     */
    private lateinit var statusPop: RoleTypePop

    override fun init() {
        initData()
        initListener()
    }

    override fun initView() {}

    fun initData() {
        // Registration must come before the popup can fire, so the selection reaches
        // receiveEvents; onDestroy unregisters it.
        EventBusHelper.register(this)
        intent.getStringExtra("data")?.apply {
            enterpriseInfo = GsonUtils.fromJson(this, EnterpriseInfoBean::class.java)
        }

        fillViews()
    }

    fun initListener() {
        binding.apply {
            llUserStatus.setOnClickListener { showStatusPop() }
            llName.setOnClickListener {
                val intent = Intent(
                    this@CustomerSubDetailActivity, ModifyCustomerInfoActivity::class.java
                )
                // Type codes pair with fields as follows: 1 name, 2 contact, 3 phone, 4 email, 5
                // address, 6 remark.
                intent.putExtra("type", 1)
                intent.putExtra("content", enterpriseInfo.entName)
                intent.putExtra("data", GsonUtils.toJson(enterpriseInfo))
                startActivity(intent)
            }
            llContact.setOnClickListener {
                val intent = Intent(
                    this@CustomerSubDetailActivity, ModifyCustomerInfoActivity::class.java
                )
                intent.putExtra("type", 2)
                intent.putExtra("content", enterpriseInfo.linkMan)
                intent.putExtra("data", GsonUtils.toJson(enterpriseInfo))
                startActivity(intent)
            }
            llContactNumber.setOnClickListener {
                val intent = Intent(
                    this@CustomerSubDetailActivity, ModifyCustomerInfoActivity::class.java
                )
                intent.putExtra("type", 3)
                intent.putExtra("content", enterpriseInfo.phone)
                intent.putExtra("data", GsonUtils.toJson(enterpriseInfo))
                startActivity(intent)
            }
            llMailbox.setOnClickListener {
                val intent = Intent(
                    this@CustomerSubDetailActivity, ModifyCustomerInfoActivity::class.java
                )
                intent.putExtra("type", 4)
                intent.putExtra("content", enterpriseInfo.email)
                intent.putExtra("data", GsonUtils.toJson(enterpriseInfo))
                startActivity(intent)
            }
            llAddress.setOnClickListener {
                val intent = Intent(
                    this@CustomerSubDetailActivity, ModifyCustomerInfoActivity::class.java
                )
                intent.putExtra("type", 5)
                intent.putExtra("content", enterpriseInfo.address)
                intent.putExtra("data", GsonUtils.toJson(enterpriseInfo))
                startActivity(intent)
            }
            llRemark.setOnClickListener {
                val intent = Intent(
                    this@CustomerSubDetailActivity, ModifyCustomerInfoActivity::class.java
                )
                intent.putExtra("type", 6)
                intent.putExtra("content", enterpriseInfo.remark)
                intent.putExtra("data", GsonUtils.toJson(enterpriseInfo))
                startActivity(intent)
            }
        }
    }

    private fun showStatusPop() {
        // Guards against repeated taps showing the popup twice.
        if (!statusPop.isShowing) {
            statusPop.show()
        }
    }

    override fun initObservers() {
        viewModel.apply {
            // A failed detail response is ignored, so the screen keeps showing the previous data.
            enterpriseDetail?.observe(this@CustomerSubDetailActivity) {
                if (it.isOk()) {
                    setEnterpriseInfo(it.data)
                }
            }
            updateResult?.observe(this@CustomerSubDetailActivity) {
                if (it.isOk()) {
                    showUpdateResult(true)
                } else {
                    showUpdateResult(false)
                }
            }
        }
    }

    fun setEnterpriseInfo(info: EnterpriseInfoBean) {
        enterpriseInfo = info
        fillViews()
    }

    private fun fillViews() {
        binding.apply {
            tvName.text = enterpriseInfo.entName
            tvAccount.text = enterpriseInfo.userName
            showUserType(enterpriseInfo.entType)
            // Any nonzero status counts as out of service; for example, status 2 shows
            // out_of_service and sets both status fields to 1.
            if (enterpriseInfo.status == 0) {
                tvUserStatus.text = getString(R.string.normal)
                userStatus = 0
                entStatus = 0
            } else {
                tvUserStatus.text = getString(R.string.out_of_service)
                userStatus = 1
                entStatus = 1
            }
            setTextOrDefault(tvContact, enterpriseInfo.linkMan)
            setTextOrDefault(tvContactNumber, enterpriseInfo.phone)
            setTextOrDefault(tvMailbox, enterpriseInfo.email)
            setTextOrDefault(tvAddress, enterpriseInfo.address)
            setTextOrDefault(tvRemark, enterpriseInfo.remark)

            statusPop = RoleTypePop(
                this@CustomerSubDetailActivity,
                resources.getString(R.string.user_status),
                userStatus
            )
        }
    }

    private fun setTextOrDefault(tvContact: TextView, str: String?) {
        // TextUtils.isEmpty treats null and "" alike, so both show the default_empty placeholder.
        if (TextUtils.isEmpty(str)) tvContact.text = getString(R.string.default_empty)
        else tvContact.text = str
    }

    private fun showUserType(type: Int) {
        // Types 0 and 1 both show dealer, and any value other than 0, 1 or 2, such as 3 or -1,
        // shows the normal-user label.
        val sRole = when (type) {
            0 -> getString(R.string.dealer)
            1 -> getString(R.string.dealer)
            2 -> getString(R.string.government_customer)
            else -> getString(R.string.dealer_string_normal_user)
        }
        binding.tvUserType.text = sRole
    }

    fun showUpdateResult(isSuccess: Boolean) {
        // Ends the loading state that submitUpdate started.
        hideLoading()
        if (isSuccess) {
            showToast(getString(R.string.hint_update_success))
        } else {
            showToast(getString(R.string.hint_update_fail))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvents(event: OptionSelectEvent) {
        // Only type 2 events (status selection) are handled; other option events are ignored.
        when (event.getType()) {
            2 -> {
                userStatus = event.getPosition()
                binding.tvUserStatus.text = event.getContent()
                // Position 1 maps to 1 and every other position maps to 0; for example, position 2
                // leaves userStatus at 2 but sends entStatus 0.
                entStatus = if (userStatus != 1) 0
                else 1

                submitUpdate()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on first start and after returning from ModifyCustomerInfoActivity, so edits saved
        // there are shown; the observer then calls setEnterpriseInfo.
        viewModel.loadEnterpriseDetailByKey(enterpriseInfo.entId)
    }

    /**
     * The name is read back from its view; the other text fields come from the loaded enterprise
     * info, so empty fields stay empty.
     */
    private fun submitUpdate() {
        // The matching hideLoading happens in showUpdateResult once updateResult emits.
        showLoading()
        val managerId = enterpriseInfo.accountManagerId
        // Null optional fields are sent as empty strings rather than null.
        val address = enterpriseInfo.address ?: ""
        val email = enterpriseInfo.email ?: ""
        val entId = enterpriseInfo.entId
        val entName = binding.tvName.text.toString()
        val linkMan = enterpriseInfo.linkMan ?: ""
        val phone = enterpriseInfo.phone ?: ""
        val remark = enterpriseInfo.remark ?: ""
        // Uses the freshly picked entStatus, because enterpriseInfo.status keeps the old value
        // until the next detail load.
        val status = entStatus
        val updateEnterpriseBean = UpdateEnterpriseBean(
            managerId,
            address,
            email,
            entId,
            entName,
            linkMan,
            phone,
            remark,
            status
        )
        // The response arrives through the updateResult observer, which reports success or failure
        // by toast.
        viewModel.updateEnterprise(updateEnterpriseBean)
    }


}
