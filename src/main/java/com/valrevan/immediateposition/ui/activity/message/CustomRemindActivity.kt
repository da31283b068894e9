/*
 * Shows the detail of one custom reminder identified by the "detailId" Intent extra. init wires
 * the back button and, when the id is present, shows loading and requests the detail. The
 * customRemindDetail observer fills the views on an OK result with data, and otherwise only hides
 * loading.
 */
package com.valrevan.immediateposition.ui.activity.message

import android.content.Context
import android.content.Intent
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.message.CustomRemindDetailBean
import com.valrevan.immediateposition.databinding.ActivityCustomRemindBinding

class CustomRemindActivity : BaseVMActivity<ActivityCustomRemindBinding>() {

    override fun initView() {
        setupStatusBar()
        mBinding.titleView.tvTitle.text = getString(R.string.custom_remind)
    }

    override fun init() {
        initListener()
        initData()
    }

    /**
     * With no detailId, no request is made and loading is never shown.
     */
    fun initData() {
        val detailId = intent.getStringExtra("detailId")
        detailId?.let {
            requestDetail(it)
        }
    }

    private fun requestDetail(detailId: String) {
        // Every observer outcome calls hideLoading, which balances this call.
        showLoading()
        viewModel.loadCustomRemindDetail(detailId)
    }

    override fun initObservers() {
        viewModel.customRemindDetail.observe(this) { result ->
            if (result.isOk()) {
                result.data?.let {
                    showDetail(it)
                    return@observe
                }
            }
            showEmptyState()
        }
    }

    fun initListener() {
        mBinding.titleView.flStart.setOnClickListener {
            finish()
        }
    }

    /**
     * Only hides loading; all fields keep their layout defaults.
     */
    private fun showEmptyState() {
        hideLoading()
    }

    private fun showDetail(autoReplyDetailBean: CustomRemindDetailBean) {
        hideLoading()
        // The create-time and expiration views both show remindTime converted from UTC to local
        // time.
        mBinding.tvCreateTime.text =
            DateUtils.formatUtcToLocal(autoReplyDetailBean.remindTime)
        mBinding.tvBigTitle.text =
            autoReplyDetailBean.itemName

        // The resource string is expected to hold one placeholder, which receives the local
        // remindTime.
        mBinding.tvExpirationTime.text = String.format(
            getString(R.string.custom_remind_expiration_time), DateUtils.formatUtcToLocal(autoReplyDetailBean.remindTime)
        )
        mBinding.tvRemarkContent.text = autoReplyDetailBean.remark
        mBinding.tvDeviceName.text = autoReplyDetailBean.machineName

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    companion object {
        @JvmStatic
        fun startActivity(ctx: Context, detailId: String) {
            val intent = Intent(ctx, CustomRemindActivity::class.java)
            intent.putExtra("detailId", detailId)
            ctx.startActivity(intent)
        }
    }
}
