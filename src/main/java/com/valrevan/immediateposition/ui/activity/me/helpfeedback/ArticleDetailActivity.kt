/*
 * Shows one help or about article: a static slot in the companion carries the ArticleDetail from
 * start() to the new screen, while only the function type travels in the Intent. initView reads
 * that slot, fills the banner with position-2 images sorted by sortNum, then sets up the WebView
 * and loads the content wrapped in an inline HTML page. Function type "3" puts the article title
 * in the header and shows the raw content. Any other type shows the about-us title and adds the
 * title and a rule at the top of the page. Back steps through WebView history before finishing,
 * and onDestroy releases the banner's video players.
 */
package com.valrevan.immediateposition.ui.activity.me.helpfeedback

import com.valrevan.immediateposition.core.util.ui.PermissionLists
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import com.blankj.utilcode.util.CollectionUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.ui.PermissionHelper
import com.valrevan.immediateposition.data.entity.event.MediaBean
import com.valrevan.immediateposition.data.entity.message.ArticleDetail
import com.valrevan.immediateposition.databinding.ActivityArticleDetailBinding
import com.valrevan.immediateposition.ui.activity.message.AnnouncementActivity
import com.valrevan.immediateposition.ui.adapter.event.MediaBannerAdapter
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.youth.banner.indicator.CircleIndicator
import pub.devrel.easypermissions.AfterPermissionGranted

class ArticleDetailActivity : BaseVMActivity<ActivityArticleDetailBinding>() {

    companion object {
        /**
         * Holds the detail from start() until initView reads it. Being static, it outlives any one
         * activity, so whichever instance runs initView next shows it.
         */
        private var pendingDetail: ArticleDetail? = null
        fun setDetail(detail: ArticleDetail?) {
            pendingDetail = detail
        }

        /**
         * The detail is stored before the Intent is sent so that initView can find it.
         * totalFunction is read back as "function_type", and a missing extra is treated as "1".
         */
        fun start(context: Context, detail: ArticleDetail?, totalFunction: String) {
            setDetail(detail)
            val intent = Intent(context, ArticleDetailActivity::class.java)
            intent.putExtra("function_type", totalFunction)
            context.startActivity(intent)
        }
    }

    /**
     * Banner items built in initView; the adapter is given this same list instance.
     */
    private val mediaList: ArrayList<MediaBean> = arrayListOf()

    /**
     * Kept so onDestroy can release its video players; it stays null when the banner is hidden or
     * no detail was set.
     */
    private var adapter: MediaBannerAdapter? = null

    override fun init() {
    }

    override fun initView() {
        // When pendingDetail is null, only the back handler below is set up: no title, no banner
        // and no page are loaded.
        val type = intent.getStringExtra("function_type") ?: "1"
        pendingDetail?.let { detail ->
            if (type == "3") {
                binding.title.setTitle(detail.articleTitle)
            } else {
                binding.title.setTitle(R.string.mine_about_us)
            }
            // Cleared first so that running initView again does not append the same items twice.
            mediaList.clear()
            // position 为 2 的资源加入轮播
            val sortedImages = detail.images?.sortedWith(ResourceSortComparator())
            if (CollectionUtils.isNotEmpty(sortedImages)) {
                sortedImages?.forEach { resource ->
                    // position 是 Integer 类型，需要处理可能的 null 值
                    val position = resource.position ?: return@forEach

                    // Only position 2 goes to the banner: a resource with position 1 is skipped,
                    // and a null position has already returned above.
                    if (position == 2) {
                        val fileType = resource.fileType

                        // 映射 fileType: 1,2,0 -> 1,2,1
                        val localFileType = when (fileType) {
                            2 -> 2
                            else -> 1
                        }

                        mediaList.add(MediaBean(localFileType, resource.fileUrl))
                    }
                }

                binding.apply {
                    banner.visibility = View.VISIBLE
                    // Ties the banner to this activity's lifecycle instead of leaving it running
                    // on its own.
                    banner.addBannerLifecycleObserver(this@ArticleDetailActivity)
                    banner.setIndicator(CircleIndicator(this@ArticleDetailActivity))
                    adapter = MediaBannerAdapter(this@ArticleDetailActivity, mediaList)
                    banner.setAdapter(adapter)
                }
            } else {
                binding.banner.visibility = View.GONE
            }
            // 设置 WebView
            setupWebView()

            // 加载内容
            loadArticleHtml(detail)

        }

        binding.title.setBack {
            goBackOrFinish()
        }
    }

    /**
     * JavaScript is on so the page's onload script can attach click handlers to images. The bridge
     * is registered under the name "Android", which the script checks as window.Android.
     */
    private fun setupWebView() {
        binding.tvWebview.apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true // 开启 DOM 存储
                mixedContentMode =
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW // 允许 HTTP 内容加载
                builtInZoomControls = true // 支持缩放
                displayZoomControls = false // 隐藏缩放控件
                useWideViewPort = true
                loadWithOverviewMode = true // 网页比屏幕宽时自动缩小以适应屏幕宽度
            }

            webViewClient = WebViewClient()
            webChromeClient = WebChromeClient()
            addJavascriptInterface(
                AnnouncementActivity.JsImageBridge { url ->
                    runOnUiThread {
                        PermissionHelper.showImageViewer(this@ArticleDetailActivity, binding.ivImage, url)
                    }
                },
                "Android"
            )
        }
    }


    private fun loadArticleHtml(detail: ArticleDetail) {
        // Read from the same extra as in initView, with the same "1" default, so both places
        // choose the same layout.
        val type = intent.getStringExtra("function_type") ?: "1"
        // 内置 HTML 模板，嵌入文章内容

        val html = """
            <!DOCTYPE html>
            <html>
            <head>
            <meta name="viewport" content="width=device-width, initial-scale=1.0, user-scalable=no">
            <style>
                body { margin: 0; padding: 0px 16px 16px 16px; font-family: sans-serif; word-wrap: break-word; line-height: 1.6; color: #333; }
                iframe { max-width: 100% !important; width: 100%; display: block; margin: 10px 0; }
                h1 { font-size: 24px; font-weight: 600; margin: 24px 0 16px; color: #1b2559; border-bottom: 2px solid #e9edf7;  padding-bottom: 8px; }
                h2 { font-size: 20px; font-weight: 600; margin: 20px 0 12px; color: #1b2559; }
                h3 { font-size: 18px; font-weight: 600; margin: 16px 0 8px; color: #1b2559; }
                p { margin: 12px 0; color: #4a5568; }
                ul,
                ol { margin: 12px 0; padding-left: 24px; color: #4a5568; }
                li { margin: 8px 0; line-height: 1.8; }
                blockquote { margin: 16px 0; padding: 12px 16px; background-color: #f4f7fe; border-left: 4px solid #4299e1; color: #4a5568; font-style: italic; }
                pre { margin: 16px 0; padding: 16px; background-color: #f7fafc; border-radius: 8px; overflow-x: auto; border: 1px solid #e9edf7; }
                code { font-family: "Courier New", Courier, monospace; font-size: 14px; color: #e53e3e; background-color: #f7fafc; padding: 2px 6px; border-radius: 4px; }
                pre code { background-color: transparent; padding: 0; color: #4a5568; }
                strong { font-weight: 600; color: #1b2559; }
                img { max-width: 100%; cursor: pointer; }
                video { max-width: 100%; min-height: 200px; }
                hr { border: none; border-top: 1px solid #e4e7ed; margin: 16px 0;  }
                table { border-collapse: collapse; width: 100%; margin: 16px 0; border: 1px solid #e4e7ed; }
                table th,
                table td { border: 1px solid #e4e7ed; padding: 8px 12px; text-align: left; }
                table th { background-color: #f5f7fa; font-weight: 600; color: #606266; }
                table tr:hover { background-color: #fafafa; } 
            </style>
            </head>
            <body>
            ${if (type == "3") detail.content.toString() else "<div style=\"font-weight: 500; font-size: 14px; color: #1c1c36; font-family: PingFang SC, PingFang SC; text-align: left; font-style: normal;\">${detail.articleTitle}</div>\n<hr style=\"display: block; height: 0; border: none; border-top: 1px solid #e9edf7\" />\n${detail.content}"}
            <script>
            // 图片点击放大逻辑
            window.onload = function() {
               var images = document.getElementsByTagName('img');
               for (var i = 0; i < images.length; i++) {
                   // 过滤掉特定的小图标或不需要点击的图片（可选）
                   images[i].onclick = function() {
                       if(window.Android && window.Android.showToast){
                           window.Android.showToast(this.src);
                       }
                   };
               }
            };
            </script>
            </body>
            </html>
        """.trimIndent()

        JSHookAop.loadDataWithBaseURL(binding.tvWebview,null, html, "text/html", "UTF-8", null)
        // A null base URL leaves relative links in the content with no site to resolve against, so
        // only absolute image and media URLs load.
        binding.tvWebview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }

    /**
     * EasyPermissions calls this after every permission requested with code 126 is granted. It
     * then runs the action PermissionHelper is holding.
     */
    @AfterPermissionGranted(126)
    private fun onImageViewerStoragePermissionGranted() {
        PermissionHelper.runPendingCallback()
    }

    /**
     * Used by both the title's back button and the system back key. History exists only after a
     * link inside the loaded page has been followed.
     */
    private fun goBackOrFinish() {
        if (binding.tvWebview.canGoBack()) {
            binding.tvWebview.goBack()
        } else {
            finish()
        }
    }

    /**
     * Replaces the default finish so back first walks the page history.
     */
    override fun onBackPressed() {
        goBackOrFinish()
    }

    override fun initObservers() {
        EnvUtils.isEnterprise()
    }

    /**
     * compareValues puts a null sortNum before any number, so resources without one come first.
     * sortedWith is stable, so equal sortNum values keep their original order.
     */
    class ResourceSortComparator : Comparator<ArticleDetail.ResourceInfo> {
        override fun compare(o1: ArticleDetail.ResourceInfo, o2: ArticleDetail.ResourceInfo): Int {
            return compareValues(o1.sortNum, o2.sortNum)
        }
    }

    /**
     * Clears the static detail, unless the screen is being recreated for a configuration change,
     * so a later start without a detail does not show stale content. It
     * also frees the banner's video players.
     */
    override fun onDestroy() {
        super.onDestroy()
        PermissionHelper.clearPendingCallback()
        if (!isChangingConfigurations) pendingDetail = null
        adapter?.videoPlayers?.forEach { it.release() }
    }
}
