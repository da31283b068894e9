/*
 * Gives fragments shared helpers that pass loading, tip and permission requests to the hosting
 * BaseActivity, and that turn RxJava errors into user messages. Errors reach handleRequestError
 * through a Consumer built by createErrorConsumer or createErrorConsumerWithAction. That handler
 * runs the caller's preAction, hides the loading dialog, then maps the throwable to text and shows
 * it as a fail tip. Each UI helper does nothing when the fragment's context is not a BaseActivity,
 * which includes a null context before attach or after detach. onCreate fetches the API service
 * and rewrites the pull-to-refresh captions.
 */
package com.valrevan.immediateposition.core.base

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.net.ErrorMessages
import com.valrevan.immediateposition.core.util.net.NetworkUtils
import com.valrevan.immediateposition.core.util.ui.PermissionDialogs
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.net.ApiService
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.functions.Consumer

open class CustomBaseFragment : RxFragment() {
    private var apiService: ApiService? = null

    /**
     * 创建异常处理
     * 如果传入的showError为true 会自动转换异常信息并显示;
     */
    protected fun createErrorConsumer(showError: Boolean): Consumer<Throwable> {
        // Same as createErrorConsumerWithAction with an empty preAction.
        return createErrorConsumerWithAction(showError)
    }

    /**
     * 创建异常处理带前置操作
     */
    protected fun createErrorConsumerWithAction(
        showError: Boolean,
        preAction: () -> Unit = {},
    ): Consumer<Throwable> {
        // The consumer holds this fragment, so a late error still calls hideLoading and
        // showErrorMessage here; both are no-ops once the context is gone.
        return Consumer<Throwable> { error ->
            handleRequestError(preAction, this, showError, error)
        }
    }

    /**
     * Neither callback runs when the host is not a BaseActivity, so callers must not wait on one
     * of them to continue.
     */
    fun askPermissions(onGranted: (List<String>) -> Unit, onDenied: (List<String>) -> Unit, vararg permissions: String) {
        val context = this.context
        if (context is BaseActivity) {
        context.requestPermissionsWithCallbacks(*permissions, onGranted = onGranted, onDenied = onDenied)
        }
    }

    fun hideLoading() {
        val context = this.context
        if (context is BaseActivity) {
        context.dismissLoadingDialog()
        }
    }

    /**
     * The service and refresh texts are set once per creation, before any view is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        apiService = AddressResolver.getApiService()
        setRefreshTexts()
    }

    /**
     * These are static fields on ClassicsHeader and ClassicsFooter, so every refresh header and
     * footer in the app shows the strings of the fragment that was created last.
     */
    protected fun setRefreshTexts() {
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.string_01)
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.string_04)
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.string_02)
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.string_05)
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.string_03)
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.string_internet_failed)
        ClassicsHeader.REFRESH_HEADER_UPDATE = getString(R.string.string_06)
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.string_07)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.string_09)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.string_08)
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.string_loading)
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.string_10)
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.string_12)
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.string_11)
    }

    /**
     * A null fragment is ignored. The replacement always targets R.id.fragment_container, so the
     * host layout must contain that id.
     */
    open fun replaceFragment(fragment: Fragment?) {
        if (fragment == null) {
            return
        }
        try {
            val fragmentManager: FragmentManager = requireFragmentManager()
            fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    fun showErrorMessage(msg: String) {
        val context = this.context
        if (context is BaseActivity) {
            context.showFailTip(msg)
        }
    }

    fun showInfoMessage(msg: String) {
        val context = this.context
        if (context is BaseActivity) {
            context.showSuccessTip(msg)
        }
    }

    fun showLoading() {
        val context = this.context
        // No dialog is shown while this fragment is hidden, so a hidden tab cannot cover the
        // visible one with a spinner.
        if (context is BaseActivity && !isHidden) {
        context.showLoadingDialog()
        }
    }

    fun showPermissionDeniedDialog(
        deniedPermissions: List<String>, quitListener: QMUIDialogAction.ActionListener,
    ) {
        // The context is cast with as Activity?, so a detached fragment passes null instead of
        // throwing here.
        PermissionDialogs.showPermissionDialog(context as Activity?, deniedPermissions, quitListener)
    }

    fun showProgressMessage(msg: String) {
        val context = this.context
        if (context is BaseActivity) {
            context.showWarningTip(msg)
        }
    }

    fun showNotice(msg: String) {
        val context = this.context
        if (context is BaseActivity) {
            context.showMessageTip(msg)
        }
    }

    /**
     * Null, empty or whitespace-only text, for example "  ", returns before any toast.
     */
    fun showMessageIfNotEmpty(s: String?) {
        if (s.isNullOrBlank()) return
        val context = this.context
        if (context is BaseActivity) {
            context.showWarningToast(s)
        }
    }

    /**
     * handleRequestError is static, so it receives the fragment explicitly instead of using this.
     */
    companion object {
        /**
         * RxJava错误处理
         *
         * @param preAction 前置操作
         * @param fragment [Fragment]
         * @param showError 是否显示错误内容
         * @param throwable 错误
         */
        private fun handleRequestError(
            preAction: () -> Unit, fragment: CustomBaseFragment, showError: Boolean, throwable: Throwable,
        ) {
            // preAction runs first, before hideLoading and any message.
            preAction()
            fragment.hideLoading()
            if (showError) {
                // Two known server messages are swapped for localized strings, and every other
                // message is shown as ErrorMessages returns it.
                var error = ErrorMessages.getErrorMessage(throwable)
                if (error == "功能被限制") {
                    error = fragment.getString(R.string.function_restriction)
                } else if (error == "电子围栏不存在") {
                    error = fragment.getString(R.string.geofence_not_exist)
                }
                // A missing network overrides any mapped text, so offline users always see the
                // network error string.
                if (!NetworkUtils.isNetworkAvailable(fragment.context)) {
                    error = fragment.getString(R.string.string_network_error)
                }
                fragment.showErrorMessage(error)
            }
        }
    }
}
