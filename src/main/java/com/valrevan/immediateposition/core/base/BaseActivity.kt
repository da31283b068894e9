/*
 * Base screen that other activities extend, giving them loading and tip dialogs, network call
 * wiring, status bar styling and permission handling. onCreate builds the dialog queue, the tip
 * controller, the API client, a reusable loading dialog and a permission receiver, and later
 * lifecycle methods and tip helpers dereference these with !!, so they need onCreate to have run.
 * The receiver is registered in onResume and unregistered in onPause; a received
 * "permission_change" broadcast calls onPermissionChanged. Network streams go through
 * applyNetworkRequest, and their errors through the consumers from createErrorConsumer, which
 * close the loading dialog and show a fail tip.
 */
package com.valrevan.immediateposition.core.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.baseframe.utils.StatusBarUtils
import com.blankj.utilcode.util.ToastUtils
import com.facebook.stetho.common.LogUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.net.ErrorMessages
import com.valrevan.immediateposition.core.util.net.RxTransformers
import com.valrevan.immediateposition.core.util.ui.DialogQueue
import com.valrevan.immediateposition.core.util.ui.TipDialogController
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.impl.PermissionChangeListener
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.net.ApiException
import com.valrevan.immediateposition.net.ApiService
import com.valrevan.immediateposition.ui.activity.SplashActivity
import com.valrevan.immediateposition.ui.widget.pop.PermissionChangedPop
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.Locale
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

open class BaseActivity : RxAppCompatActivity(), PermissionChangeListener, EasyPermissions.PermissionCallbacks {

    private val tag = this::class.java.simpleName
    /**
     * Built over supportFragmentManager in onCreate, then paused in onPause, resumed in
     * onResumeFragments and cleared in onDestroy.
     */
    private var fragmentHelper: DialogQueue? = null
    /**
     * Every transient tip (fail, info, success, message, custom) is shown through this controller;
     * it is cancelled in onDestroy.
     */
    private var tipHelper: TipDialogController? = null
    /**
     * The one loading dialog. onCreate creates it with the default loading text, and
     * showLoadingTip replaces it with one carrying the caller's text. showLoadingDialog and
     * dismissLoadingDialog act on whichever instance is current.
     */
    private var tipDialog: QMUITipDialog? = null
    /**
     * Null until onCreate fetches it once from AddressResolver.
     */
    private var apiClient: ApiService? = null
    private lateinit var permissionReceiver: PermissionChangeReceiver
    /**
     * Gets the "permission_change" action added in each onResume, just before the receiver is
     * registered with it.
     */
    private val intentFilter = IntentFilter()
    /**
     * Created on the first permission change and then reused, so only one popup instance exists.
     */
    private var permissionPop: PermissionChangedPop? = null
    /**
     * Set by requestPermissionsWithCallbacks only when a system request is made; each later
     * request replaces both callbacks, and the result handlers call them whatever the request
     * code.
     */
    private var grantedCallback: ((List<String>) -> Unit)? = null
    private var deniedCallback: ((List<String>) -> Unit)? = null
    /**
     * Composes, in this order, RxTransformers.applyResponse on the wrapped response, the
     * RxLifecycle binding that ends the stream at the matching lifecycle event, and
     * RxTransformers.ioToMain.
     */
    protected fun <T> applyNetworkRequest(observable: Observable<UResponse<T>>): Observable<T> =
        RxTransformers.applyResponse(this, observable)
            .compose(bindToLifecycle<T>())
            .compose(RxTransformers.ioToMain())

    protected fun getApiClient(): ApiService? = apiClient
    /**
     * Wrapping before super means every getString in this class resolves against the context
     * returned by EnvUtils.wrapContext.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(EnvUtils.wrapContext(base))
    }

    /**
     * Same consumer as createErrorConsumerWithAction, with a preAction that does nothing.
     */
    protected fun createErrorConsumer(isShowTip: Boolean): Consumer<Throwable> {
        return createErrorConsumerWithAction(isShowTip)
    }

    protected fun createErrorConsumerWithAction(
        isShowTip: Boolean,
        preAction: (String) -> Unit = { },
    ): Consumer<Throwable> {
        return Consumer { throwable: Throwable ->
            preAction((throwable as? ApiException)?.code ?: "-1")
            // The loading dialog is closed on every error, whether or not a tip follows.
            dismissLoadingDialog()
            if (isShowTip) {
                val msg = ErrorMessages.getErrorMessage(throwable)
                // Only the exact message "timeout" is replaced by the localized timeout title; any
                // other message is shown as it is.
                if (msg == "timeout") {
                    showFailTip(getString(R.string.title_network_timeout))
                } else {
                    showFailTip(msg)
                }
            }
        }
    }

    /**
     * Does nothing while finishing, when no dialog exists, or when the dialog is not showing.
     */
    fun dismissLoadingDialog() {
        if (!isFinishing) {
            if (tipDialog != null) {
                if (tipDialog?.isShowing == true) {
                    tipDialog?.dismiss()
                }
            }
        }
    }

    /**
     * 初始化RefreshLayout多语言文本
     */
    protected fun initRefreshLayoutStrings() {
        // These are static fields shared by the whole process, so the texts apply to headers and
        // footers on every screen, not just this one.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.refresh_header_pulling)
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.refresh_header_refreshing)
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.refresh_header_loading)
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.refresh_header_release)
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.refresh_header_finish)
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.refresh_header_failed)
        ClassicsHeader.REFRESH_HEADER_UPDATE = getString(R.string.refresh_header_update)

        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.refresh_footer_pulling)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.refresh_footer_release)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.refresh_footer_refreshing)
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.refresh_footer_loading)
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.refresh_footer_finish)
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.refresh_footer_failed)
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.refresh_footer_nothing)
    }

    /**
     * Applies the common status bar setup, then asks for dark status bar content.
     */
    protected open fun setupStatusBar() {
        StatusBarUtils.applyStatusBar(this, null)
        setStatusBarDarkMode(true)
    }

    /**
     * Tries a manufacturer-specific flag, then two reflection-based vendor paths, then the
     * standard flag. Each reflection block has its own catch, so a device without the vendor class
     * or field only prints a stack trace and the method continues to the next step.
     */
    protected open fun setStatusBarDarkMode(darkMode: Boolean) {
        val manufacturer = Build.MANUFACTURER
        if (!manufacturer.isNullOrEmpty()) {
            val lowerCase = manufacturer.lowercase(Locale.ROOT)
            // Only this manufacturer gets the draw-system-bar-backgrounds flag and the light
            // status bar flag toggled here.
            if (lowerCase == "oppo") {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                var option: Int = window.decorView.systemUiVisibility
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    option = if (darkMode) {
                        option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    } else {
                        option and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    }
                } else {
                    // light status bar flag used before Android M
                    option = if (darkMode) {
                        option or 0x00000010
                    } else {
                        option and 0x00000010.inv()
                    }
                }
                window.decorView.systemUiVisibility = option
            }
        }
        try {
            val mwpLp = window
            val mwpLpCl = mwpLp.javaClass
            // Throws ClassNotFoundException on devices without this class; the catch below then
            // skips straight to the next block.
            val mlpCl = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = mlpCl.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            // The field is static, so the object passed to getInt is ignored.
            val darkModeFlag = field.getInt(mlpCl)
            // The method is looked up on the runtime class of the Window object and takes two
            // primitive int parameters.
            val extraFlagField = mwpLpCl.getMethod(
                "setExtraFlags",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
            if (darkMode) {
                extraFlagField.invoke(mwpLp, darkModeFlag, darkModeFlag) //状态栏透明且黑色字体
            } else {
                extraFlagField.invoke(mwpLp, 0, darkModeFlag) //清除黑色字体
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val mwp = window
            val layoutParams = mwp.attributes
            //这是获取魅族 MEIZU_FLAG_DARK_STATUS_BAR_ICON 字段的值
            val darkFlag =
                WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            //这是获取魅族系统定制的字段的 meizuFlags 的值
            val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
            // Accessibility is forced because these fields are looked up with getDeclaredField and
            // may not be public. The flag bit is read statically with a null receiver, and the
            // flags value is read from this window's attributes.
            darkFlag.isAccessible = true
            meizuFlags.isAccessible = true
            val bit = darkFlag.getInt(null)
            var value = meizuFlags.getInt(layoutParams)
            if (darkMode) {
                // Sets or clears only this bit and keeps the others. For example, with value
                // 0b0100 and bit 0b0001, dark mode gives 0b0101 and light mode gives 0b0100.
                value = value or bit
            } else {
                value = value and bit.inv()
            }
            //将修改后的值，赋值回去
            meizuFlags.setInt(layoutParams, value)
            // The modified attributes object is assigned back to the window so the change is
            // applied.
            mwp.attributes = layoutParams
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // In dark mode adds the light status bar flag to the other visibility flags; otherwise
        // clears it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && darkMode) {
            //支持状态栏字体变为暗色（这是修改安卓官方的API）
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                // Dark mode also adds LAYOUT_FULLSCREEN, while the else branch clears only the
                // light flag; below Android M neither branch runs.
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * Like the other tip methods that use tipHelper, this must only be called after onCreate.
     */
    fun showCustomTipDialog(layoutRes: Int) {
        tipHelper!!.show(
            QMUITipDialog.CustomBuilder(this)
                .setContent(layoutRes)
                .create()
        )
    }

    fun showFailTip(msg: String) {
        tipHelper!!.show(
            QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(msg)
                .create()
        )
    }

    fun showInfoTip(msg: String) {
        tipHelper!!.show(
            QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(msg)
                .create()
        )
    }

    fun showToast(msg: String?) {
        // Null or blank messages show nothing; this is a long toast, while showWarningToast shows
        // a short one.
        if (msg.isNullOrBlank()) return
        ToastUtils.showLong(msg)
    }

    fun showLoadingDialog() {
        if (!isFinishing) {
            if (tipDialog != null) {
                tipDialog?.show()
            }
        }
    }

    /**
     * The current dialog is dismissed first, so replacing the reference cannot leave the old
     * dialog on screen. The new one can be cancelled by the user.
     */
    fun showLoadingTip(msg: String) {
        dismissLoadingDialog()
        tipDialog = QMUITipDialog.Builder(this)
            .setTipWord(msg)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(msg)
            .create()
        tipDialog?.setCancelable(true)
        showLoadingDialog()
    }

    fun showSuccessTip(msg: String) {
        tipHelper!!.show(
            QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(msg)
                .create()
        )
    }

    /**
     * Warnings use the info icon.
     */
    fun showWarningTip(msg: String) {
        showInfoTip(msg)
    }

    /**
     * No icon type is set, so the tip shows text only.
     */
    fun showMessageTip(msg: String) {
        tipHelper!!.show(
            QMUITipDialog.Builder(this)
                .setTipWord(msg)
                .create()
        )
    }

    fun showWarningToast(msg: String?) {
        if (msg.isNullOrBlank()) return
        ToastUtils.showShort(msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // restored after the process was killed: restart from the splash screen
        if (savedInstanceState != null) {
            val splashIntent = Intent(this,SplashActivity::class.java)
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(splashIntent)
            // Exiting the process means the setup below runs only on a fresh creation, not on a
            // restore.
            Runtime.getRuntime().exit(0)
        }
        fragmentHelper = DialogQueue(supportFragmentManager)
        tipHelper = TipDialogController()
        apiClient = AddressResolver.getApiService()
        // The default loading dialog, which showLoadingDialog can show without any further setup.
        tipDialog = QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(getString(R.string.tip_loading))
            .create()
        tipDialog?.setCancelable(true)
        // The activity itself is the listener, so broadcasts reach onPermissionChanged.
        permissionReceiver = PermissionChangeReceiver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Open dialogs and the popup are dismissed while the activity's window still exists.
        if (tipDialog?.isShowing == true) tipDialog?.dismiss()
        fragmentHelper!!.clear()
        tipHelper!!.cancel()
        if (permissionPop != null) {
            if (permissionPop?.isShowing == true) {
                permissionPop?.dismiss()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        fragmentHelper!!.pause()
        // Pairs with the registration made in onResume.
        unregisterReceiver(permissionReceiver)
        LogUtil.e("-onPause-")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        deniedCallback?.invoke(perms)
        // The denied callback runs first. If any permission is permanently denied, the app
        // settings dialog then opens.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        grantedCallback?.invoke(perms)
    }

    fun requestPermissionsWithCallbacks(
        vararg permissions: String,
        onGranted: (List<String>) -> Unit,
        onDenied: (List<String>) -> Unit,
    ) {
        // When everything is already granted, onGranted runs at once with the full list and
        // nothing is stored. Otherwise a request with code 1001 is made. For a mixed result, such
        // as two permissions of which one is granted, EasyPermissions reports each list
        // separately, so both callbacks run.
        if (EasyPermissions.hasPermissions(this, *permissions)) {
            onGranted(permissions.toList())
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_ask), 1001, *permissions)
            this.grantedCallback = onGranted
            this.deniedCallback = onDenied
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 将结果转发到 EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        intentFilter.addAction("permission_change")
        AppCommonUtils.registerReceiverCompat(this, permissionReceiver, intentFilter)
        LogUtil.e("-onResume-")
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // The dialog queue resumes only once fragments are resumed, so queued dialogs are not
        // committed earlier.
        fragmentHelper!!.resume()
    }

    override fun onPermissionChanged() {
        // Ignored while finishing or when AddressResolver.isRealUser is false, and the popup is
        // not shown again while it is already visible.
        if (isFinishing) return
        if (AddressResolver.isRealUser) {
            if (permissionPop == null) permissionPop = PermissionChangedPop(this)
            if (permissionPop?.isShowing != true) {
                permissionPop?.showPop(getString(R.string.permission_ask_again), getString(R.string.rationale_ask))
            }
        }
    }

    private class PermissionChangeReceiver(private val listener: PermissionChangeListener) :
        BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            // Other actions are ignored; the tracking helper is called for every broadcast before
            // this check.
            if (intent.action == "permission_change") listener.onPermissionChanged()
        }
    }
}
