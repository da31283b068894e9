/*
 * Shows the help articles for one help topic in three tabs, one per article type. start passes the
 * topic id and title as extras, which initView reads; init and pull-to-refresh then ask the view
 * model for that topic's articles. Each successful result replaces hotQuestions, and updateList
 * splits it into three per-type lists, giving the adapter the list that matches currentType.
 * Tapping a row requests that article's detail, and a successful detail opens the detail page and
 * records the tap under the current type.
 */
package com.valrevan.immediateposition.ui.activity.me.helpfeedback

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.data.entity.message.HotQuestionBean
import com.valrevan.immediateposition.databinding.ActivityArticleTitleBinding
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView

/**
 * 帮助反馈的 帮助文章列表页面
 */
class ArticleTitleActivity : BaseVMActivity<ActivityArticleTitleBinding>() {
    /**
     * The adapter reads currentType while binding rows, so its output depends on which tab was
     * selected last.
     */
    private val adapter = HotQuestionAdapter()
    private var titleId = ""
    private var title = ""

    /**
     * hotQuestions holds the latest full result; the next three lists are rebuilt from it on every
     * load.
     */
    private val hotQuestions = arrayListOf<HotQuestionBean>()
    private val commonIssues = arrayListOf<HotQuestionBean>()
    private val manualList = arrayListOf<HotQuestionBean>()
    private val featuresList = arrayListOf<HotQuestionBean>()
    private val tabTitles = listOf(
        StringUtils.getString(R.string.question_title),
        StringUtils.getString(R.string.guide_title),
        StringUtils.getString(R.string.features_title),
    )
    /**
     * updateList and the adapter both branch on this value; selecting a tab sets it to one of the
     * three type constants.
     */
    private var currentType: String = "1"

    companion object {
        /**
         * The extra keys "titleId" and "title" must match the ones initView reads.
         */
        fun start(context: Context, item: HotQuestionBean) {
            val intent = Intent(context, ArticleTitleActivity::class.java)
            intent.putExtra("titleId", item.titleId)
            intent.putExtra("title", item.title)
            context.startActivity(intent)
        }
    }

    override fun initObservers() {
        // finishRefresh runs before the result check, so the refresh spinner stops on both success
        // and failure.
        viewModel.articles.observe(this, { result ->
            binding.smartRefresh.finishRefresh()
            if (result.isOk()) {
                hotQuestions.clear()
                hotQuestions.addAll(result.data)
                updateList()
            } else {
                // Every error shows its message; only this error code also closes the page.
                result.showMsg()
                // After an error, the lists keep their previous contents.
                if (result.errorCode == HotQuestionBean.ERROR_CODE) {
                    finish()
                }
            }
        })

        viewModel.articleDetail.observe(this, { result ->
            if (result.isOk()) {
                ArticleDetailActivity.start(this, result.data, currentType)
                ClickTracker.instance.trackHelpArticle(currentType)
            } else {
                // Only this error code shows a message and reloads the article list; any other
                // detail failure is ignored without feedback.
                if (result.errorCode == HotQuestionBean.ERROR_CODE) {
                    result.showMsg()
                    viewModel.loadArticles(titleId, null)
                }
            }
        })
    }

    override fun init() {
        viewModel.loadArticles(titleId, null)
    }

    override fun initView() {
        binding.smartRefresh.setOnRefreshListener {
            viewModel.loadArticles(titleId, null)
        }
        // Missing extras become empty strings, so titleId is never null when passed to
        // loadArticles.
        titleId = intent.getStringExtra("titleId") ?: ""
        title = intent.getStringExtra("title") ?: ""
        binding.title.setTitle(title)

        tabTitles.forEach { title ->
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(title))
        }
        binding.recycleview.layoutManager = LinearLayoutManager(this)
        binding.recycleview.adapter = adapter
        adapter.setEmptyView(R.layout.rv_empty_view)

        // 首次设置自定义 View
        for (i in 0 until binding.tabLayout.tabCount) {
            val tab = binding.tabLayout.getTabAt(i)
            if (tab != null && tab.customView == null) {
                tab.setCustomView(R.layout.tab_custom_item)
                val textView = tab.customView?.findViewById<MediumBoldTextView>(R.id.tabTextView)
                textView?.text = tab.text

                applyTabStyle(tab, i == 0)
            }
        }
        // 初始化第一个默认选中
        binding.tabLayout.post {
            applyTabStyle(binding.tabLayout.getTabAt(0), true)
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    val index = tab.position
                    applyTabStyle(tab, true)

                    // 根据 index 执行对应逻辑
                    when (index) {
                        0 -> {
                            currentType = HotQuestionBean.COMMON_ISSUE
                            adapter.setNewInstance(commonIssues)
                            ClickTracker.instance.trackClick("profile_helpandfeedback_faq_tap")
                        }

                        1 -> {
                            currentType = HotQuestionBean.MANUAL
                            adapter.setNewInstance(manualList)
                            ClickTracker.instance.trackClick("profile_helpandfeedback_usermanual_tap")
                        }

                        2 -> {
                            currentType = HotQuestionBean.FEATURES
                            adapter.setNewInstance(featuresList)
                            ClickTracker.instance.trackClick("profile_helpandfeedback_featureintroduction_tap")
                        }
                    }
            }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Unselected tabs go back to the thin stroke, so only one tab is drawn bold at a
                // time.
                applyTabStyle(tab, false)
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // position indexes the list of the tab currently shown, so the article id comes from that
        // tab.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            viewModel.loadArticleDetail(item.articleId)
        }
    }

    private fun applyTabStyle(tab: TabLayout.Tab?, selected: Boolean) {
        val tabView = tab?.customView ?: return
        val textView = tabView.findViewById<MediumBoldTextView>(R.id.tabTextView) ?: return

        // A stroke width of 1f marks the selected tab and 0.2f the rest.
        if (selected) {
            textView.setStrokeWidth(1f)
        } else {
            textView.setStrokeWidth(0.2f)
        }
    }

    /**
     * Example: with five articles, two common issues and three features, commonIssues gets 2,
     * manualList 0 and featuresList 3, and the adapter shows whichever matches currentType.
     */
    private fun updateList() {
        commonIssues.clear()
        manualList.clear()
        featuresList.clear()

        commonIssues.addAll(hotQuestions.filter { it.type == HotQuestionBean.COMMON_ISSUE })
        manualList.addAll(hotQuestions.filter { it.type == HotQuestionBean.MANUAL })
        featuresList.addAll(hotQuestions.filter { it.type == HotQuestionBean.FEATURES })

        // This when has no else branch, so a currentType that matches no constant leaves the
        // adapter's list unchanged.
        when (currentType) {
            HotQuestionBean.COMMON_ISSUE -> adapter.setNewInstance(commonIssues)
            HotQuestionBean.MANUAL -> adapter.setNewInstance(manualList)
            HotQuestionBean.FEATURES -> adapter.setNewInstance(featuresList)
        }
        // 主动通知更新数据
        adapter.notifyDataSetChanged()
    }

    inner class HotQuestionAdapter :
        BaseQuickAdapter<HotQuestionBean, BaseViewHolder>(R.layout.item_question_title_view) {
        override fun convert(holder: BaseViewHolder, item: HotQuestionBean) {
            // Cover images load only in the features tab; other tabs hide the image view so
            // recycled rows don't show a stale picture.
            if (currentType == HotQuestionBean.FEATURES) {
                val ivPic = holder.getView<ImageView>(R.id.iv_pic)
                holder.setGone(R.id.iv_pic, false)
                Glide.with(context).load(item.coverUrl).placeholder(R.mipmap.img_placeholder).into(ivPic)
            } else {
                holder.setGone(R.id.iv_pic, true)
            }
            holder.setText(R.id.tv_name_des, item.articleTitle)
        }
    }

}
