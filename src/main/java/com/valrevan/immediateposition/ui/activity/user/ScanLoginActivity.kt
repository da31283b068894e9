/*
 * Screen that confirms or cancels a QR-code login. init reads the scanned text from the
 * "scanResult" extra, closes at once if it is empty, and keeps its last segment as qrId. The
 * confirm and cancel buttons show loading and send qrId to the view model. Two observers handle
 * the results: a successful confirm shows a toast and closes the screen, while error C05019 opens
 * a non-cancelable dialog whose negative button closes the screen. Any cancel result closes the
 * screen.
 */
package com.valrevan.immediateposition.ui.activity.user

import android.view.View
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.data.entity.Result
import com.valrevan.immediateposition.databinding.ActivityScanLoginBinding
import com.valrevan.immediateposition.ui.widget.dialog.CommonDialog

/**
 * 扫码登录Activity
 */
class ScanLoginActivity : BaseVMActivity<ActivityScanLoginBinding>() {
    companion object

    /**
     * Set once in init; the confirm and cancel requests both send this value.
     */
    private var qrId: String = ""
    private var dialog: CommonDialog? = null
    override fun init() {
        val json = intent.getStringExtra("scanResult")
        if (StringUtils.isEmpty(json)) {
            finish()
            return
        }
        qrId = AppCommonUtils.getLastSegment(json)
    }

    override fun initView() {
        binding.btnConfirm.setOnClickListener(View.OnClickListener {
            confirmLogin()
        })
        binding.tvCancel.setOnClickListener(View.OnClickListener {
            cancelLogin()
        })
    }

    override fun initObservers() {
        viewModel.commonResult.observe(this, LoginResultObserver())
        viewModel.textResult.observe(this, CancelResultObserver())
    }

    private fun confirmLogin() {
        showLoading()
        viewModel.confirmQrCode(qrId)
    }

    private fun cancelLogin() {
        showLoading()
        viewModel.scanLoginCancel(qrId)
    }

    private fun showScanError(message: String?) {
        // The dialog is created once and then reused, so a repeated C05019 error updates its
        // message instead of stacking new dialogs.
        if (dialog == null) {
            dialog = CommonDialog(this)
        }
        dialog?.setMessage(message)?.setTitle(getString(R.string.refresh_qr_code))
            ?.setNegativeText(getString(R.string.qx))?.hideButtons()?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setNegativeListener(View.OnClickListener { finish() })
        if (!dialog?.isShowing!!) {
            dialog?.show()
        }
    }

    private inner class CancelResultObserver : Observer<Result<String>> {
        override fun onChanged(result: Result<String>) {
            hideLoading()
            if (!result.isOk) {
                result.showMsg()
            }
            // The screen closes after a cancel whether or not the request succeeded; only a
            // failure shows its message first.
            finish()
        }
    }

    private inner class LoginResultObserver : Observer<Result<String>> {
        override fun onChanged(result: Result<String>) {
            hideLoading()
            if (result.isOk) {
                AppCommonUtils.showToastWithIcon(R.string.confirm_success)
                finish()
            } else if ("C05019" == result.errorCode) {
                showScanError(result.message)
            } else {
                result.showMsg()
            }
        }
    }
}
