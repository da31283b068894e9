/*
 * Shows a centered update dialog built from an UpdateBean: the version number, HTML release notes
 * rendered in a WebView, and buttons to close or update. Confirm picks one destination from the
 * app's package name, the device manufacturer and the bean's config list: a market link to the app
 * store, a manufacturer store page in the browser, or the bean's packageUrl. Every failed or
 * unresolved store link falls back to a browser page, and a link nothing can open ends in a toast.
 * Each dismissal runs the caller's callback.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.view.isVisible
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.data.entity.user.UpdateBean
import com.valrevan.immediateposition.databinding.PopupCheckForUpdateBinding
import java.util.Locale

@SuppressLint("ViewConstructor")
class CheckUpdateAppPopup(
    context: Context, val updateBean: UpdateBean, val callback: () -> Unit
) :
    CenterPopupView(context) {

    /**
     * Bound in onCreate from popupImplView; setWebView and loadHtmlContent read it, so they must
     * run after that bind.
     */
    private lateinit var mBinding: PopupCheckForUpdateBinding

    override fun getImplLayoutId() = R.layout.popup_check_for_update
    override fun getMaxHeight(): Int {
        // Caps height at 80% of the screen, truncated: a 2400 px screen gives 1920.
        return (ScreenUtils.getScreenHeight() * 0.8).toInt()
    }

    override fun getMaxWidth(): Int {
        // Caps width at 73% of the screen, truncated: 1080 px gives 788 (from 788.4).
        return (ScreenUtils.getScreenWidth() * 0.73).toInt()
    }

    override fun onCreate() {
        super.onCreate()

        mBinding = PopupCheckForUpdateBinding.bind(popupImplView)
        mBinding.run {
            tvVersion.text = updateBean.versionNumber
            // The close control shows only when updateType is 0; for any other value the dialog
            // has no close button of its own.
            tvClose.isVisible = updateBean.updateType == 0
            tvClose.setOnClickListener {
                // Records the dismissed version in the default preferences, keyed by its own
                // string form: versionId 42 is stored under key "42" with value 42.
                SPUtils.getInstance().put(updateBean.versionId.toString(), updateBean.versionId)
                dismiss()
            }
            tvConfirm.setOnClickListener {
                checkForMall()
            }
        }
        // Runs after the bind so the WebView exists when it is configured and loaded.
        setWebView()
    }

    private fun checkForMall() {
        // For this fixed package name the store is tried directly, skipping the config lookup.
        if ("com.valrevan.gljdw" == AppUtils.getAppPackageName()) {
            openAppInStore()
        } else {
            // Listed manufacturers map to codes 1 to 5; any other maker gets 0, which is still
            // looked up in config.
            val mallType = when (Build.MANUFACTURER.lowercase(Locale.getDefault())) {
                "huawei" -> 1  //华为
                "honor" -> 2   //荣耀
                "xiaomi" -> 3  //小米
                "vivo" -> 4  //vivo
                "oppo" -> 5  //oppo
                else -> 0
            }
            // The first entry with a matching mallType decides: status 1 opens the store, any
            // other status or no match opens packageUrl. For example, a maker coded 3 with entry
            // {mallType 3, status 1} goes to the store.
            updateBean.config.firstOrNull { it.mallType == mallType }?.let {
                if (it.status == 1) {
                    //应用市场已上架，打开应用市场
                    openAppInStore()
                } else {
                    //其他平台均打开官网下载页面
                    openWebDownload(updateBean.packageUrl)
                }
            } ?: kotlin.run {
                //其他平台均打开官网下载页面
                openWebDownload(updateBean.packageUrl)
            }
        }

    }

    /**
     * 显示HTML内容的方法
     */
    private fun loadHtmlContent(updateBean: UpdateBean) {
        // 使用脚本对HTML内容中的图片进行样式处理
        val styledHtmlContent =
            "<html><body>" + "${updateBean.updateContent}" + "<script type=\"text/javascript\">" + "window.onload = function() {" + "   var images = document.getElementsByTagName('img');" + "   for (var i = 0; i < images.length; i++) {" + "       images[i].style.width = '100%';" + "       images[i].style.height = 'auto';" + "       };" + "   };" + "</script></body></html>"
        // A null base URL and UTF-8 encoding; the image script only runs because setWebView
        // enables JavaScript before this call.
        mBinding.tvWebview.loadDataWithBaseURL(
            null, styledHtmlContent, "text/html", "UTF-8", null
        )
    }

    /**
     * 打开应用市场
     */
    private fun openAppInStore() {
        // A market link to the running app's own package, so the store opens on this app's page.
        val marketUrl = "market://details?id=${AppUtils.getAppPackageName()}"
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // When no app handles market links, a store page in the browser is tried instead.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else openWebStore()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception while parsing or starting also falls back to the browser store page.
            openWebStore()
        }
    }

    /**
     * 打开各应用市场官网页面
     */
    private fun openWebStore() {
        // Picks a store page by lowercased manufacturer, with a generic link for any maker not
        // listed.
        val browserUrl = when (Build.MANUFACTURER.lowercase(Locale.getDefault())) {
            "google" -> "https://play.google.com/store/apps/details?id=com.valrevan.gljdw"   //谷歌
            "huawei" -> "https://appgallery.huawei.com/app/C100197921"   //华为
            "honor" -> "https://appgallery.huawei.com/app/C100197921"  //荣耀
            "xiaomi" -> "https://app.mi.com/details?id=${AppUtils.getAppPackageName()}"  //小米
            "vivo" -> "https://h5coml.vivo.com.cn/h5coml/appdetail_h5/browser_v2/index.html?appId=2055340"   //vivo
            "oppo" -> "https://app.cdo.oppomobile.com/home/detail?app_id=3634880"  //oppo
            else -> "https://m.malink.cn/s/QNBJvy"
        }

        // For the fixed package name the first store link is used whatever the manufacturer,
        // overriding browserUrl.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(
            if ("com.valrevan.gljdw" == AppUtils.getAppPackageName()) "https://play.google.com/store/apps/details?id=com.valrevan.gljdw" else browserUrl
        ))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // When nothing can open the link, a short text_99 toast is shown rather than starting
        // nothing.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            // 处理无效的 URL 或其他情况
            Toast.makeText(context, context.getString(R.string.text_99), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 打开官网下载链接
     */
    private fun openWebDownload(downloadUrl: String) {
        // packageUrl is opened as given, with the same resolve check and toast as openWebStore.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            // 处理无效的 URL 或其他情况
            Toast.makeText(context, context.getString(R.string.text_99), Toast.LENGTH_SHORT).show()
        }
    }

    private fun setWebView() {
        mBinding.tvWebview.run {
            settings.run {
                // Enabled before loading so the injected image-resizing script can run.
                javaScriptEnabled = true
                //设置是否支持缩放
                builtInZoomControls = false
                //设置是否隐藏缩放控件
                displayZoomControls = false
            }
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            webChromeClient = WebChromeClient()
        }
        // Loads the release notes only after the settings and clients above are set.
        loadHtmlContent(updateBean)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs after the base dismissal each time the popup closes, including through the close
        // control.
        callback.invoke()
    }
}
