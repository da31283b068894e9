/*
 * Loads one announcement-style detail, selected by the id and type passed in the Intent, and
 * renders it in a WebView. In init, type 8 calls loadActivityInfo and updateActivities, and type 7
 * calls loadSystemAnnouncement and updateAnnouncements. The systemAnnouncement observer then fills
 * the header views and loads the HTML body. Tapping an image in the page calls back through
 * JsImageBridge, which opens an XPopup image viewer on the UI thread. The first successful
 * messageUpdateResult sets dataLoaded and, when noTips is set, requests car product info for the
 * same ids.
 */
package com.valrevan.immediateposition.ui.activity.message

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.SmartGlideImageLoader
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.message.SystemAnnouncementBean
import com.valrevan.immediateposition.databinding.ActivityAnnouncementBinding

/**
 * 公告详情工作界面
 */
class AnnouncementActivity : BaseVMActivity<ActivityAnnouncementBinding>() {


    /**
     * Guards the messageUpdateResult observer so only the first successful result triggers
     * loadCarProductInfo; later emissions are ignored once it is true.
     */
    var dataLoaded = false

    /**
     * Read only from the NO_TIPS extra, which only startActivityWithTips writes, so it stays false
     * when the screen is opened through startActivity.
     */
    var noTips = false
        private set

    /**
     * Exposes showToast to page JavaScript, which passes the clicked image's src into the
     * callback. WebView calls such methods off the main thread, which is why the callback in
     * bindAnnouncement posts to runOnUiThread.
     */
    class JsImageBridge(private val callBack: (imageUrl: String) -> Unit) {
        @JavascriptInterface
        fun showToast(imageUrl: String) {
            callBack(imageUrl)
        }
    }

    /**
     * Empty when the extra is missing; it is passed unchanged to every view model call.
     */
    var announcementIds = ""
        private set


    /**
     * 7 and 8 are the only handled values; any other type issues no load and leaves the title at
     * its layout default.
     */
    private var announcementType = 7

    /**
     * Wraps bean.content unescaped in a page with a non-scalable viewport and images capped at
     * 100% width. After window.onload the script gives every img an onclick that calls
     * Android.showToast(this.src), so images must be present in the content at load time to be
     * clickable.
     */
    private fun loadHtmlContent(bean: SystemAnnouncementBean) {
        //设置屏幕适配,隐藏Javascript交互放大缩小控件
        val sheet = """<!DOCTYPE html><html><head><meta name="viewport" content="width=device-width, initial-scale=1.0, user-scalable=no"><style>body { margin: 0; padding: 10px; font-family: Arial, sans-serif; word-wrap: break-word; }p { margin: 0 0 10px 0; }img { max-width: 100%; height: auto; }</style></head><body>${bean.content}<script>window.onload = function() {   var images = document.getElementsByTagName('img');   for (var i = 0; i < images.length; i++) {       images[i].onclick = function() {           Android.showToast(this.src);       };   }};</script></body></html>"""
        mBinding.tvWebview.loadDataWithBaseURL(null, sheet, "text/html", "UTF-8", null)
    }

    private fun bindAnnouncement(bean: SystemAnnouncementBean) {
        when (announcementType) {
            8 -> {
                mBinding.titleView.setTitle(R.string.document_information)
            }

            7 -> {
                mBinding.titleView.setTitle(R.string.activity_details_text)
            }

        }
        mBinding.tvAnnouncementTitle.text = bean.title
        mBinding.tvReleaseTime.text = (StringUtils.getString(R.string.release_time2)
                + DateUtils.toLocalDisplay(DateUtils.formatUtcToLocal(bean.createTime)))
        mBinding.tvFrom.text = StringUtils.getString(R.string.msg_from___s, bean.userName)
        //设置WebView属性，能够执行Javascript脚本
        val webSettings: WebSettings = mBinding.tvWebview.settings
        // JavaScript is required both for the onload script and for calls into the "Android"
        // bridge.
        webSettings.javaScriptEnabled = true
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false //隐藏缩放控件
        // With a WebViewClient set, link navigation stays inside this WebView instead of opening
        // an external browser.
        mBinding.tvWebview.webViewClient = WebViewClient()

        mBinding.tvWebview.webChromeClient = WebChromeClient()

        // The name "Android" must match the object the page script calls. The interface is
        // registered before loadHtmlContent because it only becomes visible to pages loaded
        // afterwards.
        mBinding.tvWebview.addJavascriptInterface(JsImageBridge {
            // 在 UI 线程上打开图片预览
            runOnUiThread {
                // ivImage serves as the source view for the image viewer.
                XPopup.Builder(this).asImageViewer(
                    mBinding.ivImage, it, SmartGlideImageLoader()
                ).show()
            }
        }, "Android")
        loadHtmlContent(bean)
    }

    override fun init() {
        announcementIds = intent.getStringExtra(KEY_ANNOUNCEMENT_IDS) ?: ""
        noTips = intent.getBooleanExtra(NO_TIPS, false)
        announcementType = intent.getIntExtra(ANNOUNCEMENT_TYPE, 7)
        // Each type fires a load call and an update call; the update's result is handled by the
        // messageUpdateResult observer.
        when (announcementType) {
            8 -> {
                viewModel.loadActivityInfo(announcementIds)
                viewModel.updateActivities(announcementIds)
            }

            7 -> {
                viewModel.loadSystemAnnouncement(announcementIds)
                viewModel.updateAnnouncements(announcementIds)
            }
        }

    }

    override fun initView() {

    }

    override fun initObservers() {
        // Only OK results with non-null data are bound; failures leave the page blank.
        viewModel.systemAnnouncement.observe(this) {
            if (it.isOk()) {
                it.data?.let { data ->
                    bindAnnouncement(data)
                }
            }
        }
        viewModel.messageUpdateResult.observe(this) {
            if (dataLoaded.not()) {
                if (it.isOk()) {
                    dataLoaded = true;
                    if (noTips) {
                        viewModel.loadCarProductInfo(announcementIds)
                    }
                }
            }
        }
        EnvUtils.refresh()
    }

    companion object {
        private const val KEY_ANNOUNCEMENT_IDS = "announcement_ids"
        private const val ANNOUNCEMENT_TYPE = "announcement_type"
        private const val NO_TIPS = "is_no_tips"

        /**
         * Sets no NO_TIPS extra, so noTips reads false.
         */
        fun startActivity(context: Context, proclamatId: String, type: Int) {
            val intent = Intent(context, AnnouncementActivity::class.java)
            intent.putExtra(KEY_ANNOUNCEMENT_IDS, proclamatId)
            intent.putExtra(ANNOUNCEMENT_TYPE, type)
            context.startActivity(intent)
        }

        /**
         * Same as startActivity but also sets NO_TIPS, which enables the car product request after
         * the first successful update.
         */
        fun startActivityWithTips(context: Context, proclamatId: String, type: Int, isNoTips: Boolean) {
            val intent = Intent(context, AnnouncementActivity::class.java)
            intent.putExtra(KEY_ANNOUNCEMENT_IDS, proclamatId)
            intent.putExtra(ANNOUNCEMENT_TYPE, type)
            intent.putExtra(NO_TIPS, isNoTips)
            context.startActivity(intent)
        }
    }


}
