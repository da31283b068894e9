/*
 * Shows a centered popup with a system announcement: a title, an HTML body in a WebView and,
 * depending on the announcement's notification rule, a "don't remind again" checkbox and a close
 * icon. onCreate binds the views, applies the rule, loads the HTML and wires the buttons, in that
 * order, since the listeners read the binding. The WebView starts at a small fixed height and is
 * later resized by JavaScript that measures the page, capped at 238dp. Both buttons dismiss the
 * popup and log a click; callback reports the outcome only when the close icon is tapped or an
 * outside link is opened.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.data.entity.message.SystemAnnouncementBean
import com.valrevan.immediateposition.databinding.PopSystemAnnouncementBinding
import com.valrevan.immediateposition.ui.activity.message.AnnouncementActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

/**
 * callback receives the announcement id, whether the checkbox is checked, and whether an outside
 * link was opened, in that order.
 */
class SystemAnnouncementXPopupWindow(
    context: Context,
    val systemAnnouncementBean: SystemAnnouncementBean,
    val callback: (Int?, Boolean, Boolean) -> Unit
) : CenterPopupView(context) {

    /**
     * Assigned in initView during onCreate; every listener and height adjustment depends on it, so
     * none may run before onCreate.
     */
    private lateinit var mBinding: PopSystemAnnouncementBinding


    private fun adjustWebViewHeight() {
        mBinding.tvContent.evaluateJavascript(
            "(function() { " +
                    "var body = document.body, " +
                    "html = document.documentElement; " +
                    "var height = Math.max(body.scrollHeight, body.offsetHeight, " +
                    "html.clientHeight, html.scrollHeight, html.offsetHeight); " +
                    "return height; " +
                    "})();"
        ) { result ->
            try {
                // The JavaScript result comes back as a string that may carry quotes, so they are
                // stripped before parsing; a result that is not a whole number lands in the catch
                // below.
                val contentHeight = result.replace("\"", "").toInt()
                val density = resources.displayMetrics.density
                // The measured height is in CSS pixels and is scaled by screen density, e.g. 300
                // at density 3 gives 900 device pixels.
                val actualHeight = (contentHeight * density).toInt()
                val maxHeight = getMaxWebViewHeight()
                // Caps the height so long content scrolls inside the WebView; at density 3 the
                // 238dp cap is 714 pixels, so 900 becomes 714.
                val finalHeight = minOf(actualHeight, maxHeight)

                val layoutParams = mBinding.tvContent.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = finalHeight
                mBinding.tvContent.layoutParams = layoutParams
                mBinding.tvContent.requestLayout()

            } catch (e: NumberFormatException) {
                e.printStackTrace()
                // On a parse failure the WebView falls back to the full 238dp instead of keeping
                // its 40dp starting height.
                setDefaultWebViewHeight()
            }
        }
    }

    private fun getMaxWebViewHeight(): Int {
        // Same value as setDefaultWebViewHeight, so the cap and the fallback height match.
        return SizeUtils.dp2px(238f)
    }

    private fun initListener() {
        // Closing reports openedLink as false before dismissing, passing along the checkbox state.
        mBinding.ivClose.setOnClickListener { view ->
            notRemind(false)
            dismiss()
            ClickTracker.instance.trackClickWithValue(
                "announcement_popup_closeIcon_click",
                "prompt_status", if (mBinding.cbNoTipMore.isChecked) "yes" else "no"
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        mBinding.tvConfirm.setOnClickListener { view ->
            //只要链接非空，则跳转链接地址，并且不需要判断是否是notificationRules = 3
            systemAnnouncementBean.jumpLink.let {
                // With no link, the announcement screen opens and gets the checkbox state
                // directly; callback is not invoked on this path.
                if (it.isNullOrEmpty()) {
                    AnnouncementActivity.startActivityWithTips(
                        context,
                        systemAnnouncementBean.proclamatId.toString(),
                        7,
                        mBinding.cbNoTipMore.isChecked
                    )
                } else {
                    val providedUrl = systemAnnouncementBean.jumpLink
                    val finalUrl = if (providedUrl?.startsWith("http") == true) {
                        providedUrl
                    } else {
                        "https://$providedUrl"
                    }
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl))
                    // Needed because context may not be an Activity, and starting an activity from
                    // such a context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // With no app able to open the link, the error is only logged; the popup
                        // still dismisses and callback still reports the link as opened.
                        LogUtils.e(e.toString())
                    }
                    notRemind(true)
                }
            }

            // Runs on both branches, after either the announcement screen or the outside link has
            // been started.
            dismiss()
            ClickTracker.instance.trackClickWithValue(
                "announcement_popup_viewDetails_click",
                "prompt_status", if (mBinding.cbNoTipMore.isChecked) "yes" else "no"
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun initView() {
        mBinding = PopSystemAnnouncementBinding.bind(popupImplView)
        mBinding.tvTitle.text = systemAnnouncementBean.title
        // Any rule value outside 1 to 4 leaves the checkbox and close icon as the layout defines
        // them.
        when (systemAnnouncementBean.notificationRules) {
            1, 2 -> {
                mBinding.cbNoTipMore.visibility = View.GONE
            }

            3 -> {
                //提供额外操作让我们选择是否继续提醒
                mBinding.cbNoTipMore.visibility = View.VISIBLE
            }

            // With the close icon hidden, the confirm button is the only way to dismiss the popup.
            4 -> {
                mBinding.cbNoTipMore.visibility = View.GONE
                mBinding.ivClose.visibility = View.GONE
            }
        }
        setupWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        mBinding.tvContent.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // Returning false lets the WebView load tapped links itself, inside the popup.
                return false // 不拦截任何链接
            }

            // The page reports finished before layout settles, so measuring waits 500ms; this runs
            // alongside the layout trigger in onCreate, and whichever finishes last sets the
            // height.
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                // 延迟0.5秒确保内容完全渲染
                view.postDelayed({
                    adjustWebViewHeight()
                }, 500)
            }
        }

        // WebView配置
        mBinding.tvContent.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            setSupportZoom(false)
            loadWithOverviewMode = true
            useWideViewPort = true
        }

        //设置一个基础值
        val baseHeight = SizeUtils.dp2px(40f)
        // Starting height kept until adjustWebViewHeight or its fallback replaces it.
        val layoutParams =
            mBinding.tvContent.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = baseHeight
        mBinding.tvContent.layoutParams = layoutParams
        loadHtmlContent(systemAnnouncementBean)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_system_announcement
    }

    override fun onCreate() {
        super.onCreate()
        initView()
        initListener()
        // Schedules one more height measurement after the popup's first layout pass.
        popupImplView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on the first call so later layout passes do not repeat the measurement.
                popupImplView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // 延迟0.5秒确保内容完全渲染
                mBinding.tvContent.postDelayed({
                    adjustWebViewHeight()
                }, 500)
            }
        })
    }

    private fun loadHtmlContent(bean: SystemAnnouncementBean) {
        // Announcement content is placed inside the div as HTML; the styles keep images within the
        // WebView width and wrap long words.
        val html = """
        <!DOCTYPE html>
        <html>
        <head>
            <meta name="viewport" content="width=device-width, initial-scale=1.0, user-scalable=no">
            <style>
                body { 
                    margin: 0; 
                    padding: 10px; 
                    font-family: -apple-system, BlinkMacSystemFont, 'Segoe UI', Roboto, sans-serif;
                    font-size: 14px;
                    color: #1C1C36;
                    line-height: 1.4;
                    word-wrap: break-word;
                }
                p { 
                    margin: 0 0 10px 0; 
                }
                img { 
                    max-width: 100%; 
                    height: auto; 
                }
                div {
                    width: 100%;
                }
            </style>
        </head>
        <body>
            <div>${bean.content}</div>
        </body>
        </html>
    """.trimIndent()

        JSHookAop.loadDataWithBaseURL(mBinding.tvContent, null, html, "text/html", "UTF-8", null)
        mBinding.tvContent.loadDataWithBaseURL(
            null, html, "text/html", "UTF-8", null
        )
    }

    /**
     * 是否不再提醒
     */
    private fun notRemind(openedLink: Boolean) {
        // Invoked only by the close icon and by the branch that opens an outside link.
        callback.invoke(
            systemAnnouncementBean.proclamatId,
            mBinding.cbNoTipMore.isChecked,
            openedLink
        )
    }

    /**
     * 当 JavaScript 获取高度失败时，设置一个默认的足够显示的高度
     */
    private fun setDefaultWebViewHeight() {
        // Used when the JavaScript height cannot be parsed; setting the params and requesting
        // layout applies the new height immediately.
        val defaultHeight = SizeUtils.dp2px(238f)
        val layoutParams =
            mBinding.tvContent.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = defaultHeight
        mBinding.tvContent.layoutParams = layoutParams
        mBinding.tvContent.requestLayout()
    }
}
