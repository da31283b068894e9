/*
 * An Android help screen that lists hot help questions and lets the user search articles,
 * switching between a results list and a per-user search history panel. Focus on the search field
 * drives the switch: gaining focus builds and loads the history panel, losing it brings the
 * results list back. A submitted keyword is saved to history and sent to the view model, and the
 * observers in initObservers route each response by two pieces of shared state. selectedQuestion
 * marks a pending item tap, and a non-empty searchKeyword marks search mode.
 */
package com.valrevan.immediateposition.ui.activity.me.helpfeedback

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.DeviceActionHelper
import com.valrevan.immediateposition.core.util.FunctionCache
import com.valrevan.immediateposition.data.cache.CacheManager
import com.valrevan.immediateposition.data.entity.message.HotQuestionBean
import com.valrevan.immediateposition.databinding.ActivityHelpFeedbackBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.adapter.list.StringListAdapter
import com.valrevan.immediateposition.ui.widget.CommonTitleView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class HelpFeedbackActivity : BaseVMActivity<ActivityHelpFeedbackBinding>() {

    /**
     * Joined with the user id string, so each user's history is cached under its own key.
     */
    private val historyKey = "SearchHelp"

    /**
     * Empty means hot-question mode and non-empty means search results are shown; it also controls
     * title highlighting and whether onResume reloads.
     */
    private var searchKeyword = ""

    /**
     * One adapter shows both the hot questions and the search results.
     */
    private var searchResultAdapter = HotQuestionAdapter()

    private val historyAdapter = StringListAdapter()

    private var searchHistory = arrayListOf<String>()
    /**
     * Copy of the last loaded hot list, so the close button can restore it without a new request.
     */
    private var hotQuestions = arrayListOf<HotQuestionBean>()

    private var footerView: View? = null

    /**
     * Set by an item tap and reset to null by the articles or articleDetail observer, so a later
     * response is not taken for a tap.
     */
    private var selectedQuestion: HotQuestionBean? = null

    private fun loadSearchHistory() {
        // A missing cache entry becomes an empty list.
        searchHistory = CacheManager.getInstance().getList(AddressResolver.getUserIdString() + "_" + historyKey) ?: arrayListOf()
        // Both branches show the panel; when empty, only the clear-all footer is hidden and the
        // adapter is not given new data.
        if (searchHistory.isEmpty()) {
            binding.llSearchHistory.visibility = View.VISIBLE
            footerView?.visibility = View.GONE
        } else {
            binding.llSearchHistory.visibility = View.VISIBLE
            historyAdapter.setNewInstance(searchHistory)
        }
        binding.smartRefresh.visibility = View.GONE
    }

    /**
     * Called by performSearch after showLoading, so a blank keyword only has to dismiss the
     * loading; otherwise the reply arrives in the articles observer.
     */
    private fun search(keyword: String) {
        if (keyword.trim().isEmpty()) {
            hideLoading()
        } else {
            viewModel.loadArticles(null, keyword)
        }
    }

    private fun saveSearchHistory(keyword: String) {
        if (keyword.isEmpty()) {
            return
        }
        // A repeated keyword moves to the front: [a, b, c] plus b gives [b, a, c].
        if (searchHistory.firstOrNull { it == keyword } != null) {
            searchHistory.remove(keyword)
        }
        // Keep at most ten entries, newest first
        if (searchHistory.size == 10) {
            // With ten entries, index 9 is dropped before the insert at 0, so the size stays ten.
            searchHistory.removeAt(9)
        }
        searchHistory.add(0, keyword)

        val data = ArrayList(searchHistory)
        CacheManager.getInstance().putList(AddressResolver.getUserIdString() + "_" + historyKey, data)
    }

    /**
     * Returns false for a blank keyword so the editor action is not consumed. searchKeyword is set
     * before search so the articles observer treats the reply as search results. clearFocus fires
     * the focus listener, which hides the history panel.
     */
    private fun performSearch(v: View): Boolean {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        val keyword = binding.etSearch.text.toString()
        if (keyword.trim().isEmpty()) {
            ToastUtils.showShort(getString(R.string.search_hint2))
            return false
        }
        saveSearchHistory(keyword)
        showLoading()
        binding.etSearch.clearFocus()

        searchKeyword = keyword
        search(keyword)
        return true
    }

    /**
     * Runs on every focus gain, so the footer is removed before being inflated and added again.
     * Tapping an entry fills the field with the cursor at the end but does not search.
     */
    fun setupHistoryList() {
        binding.rvHistoryRecord.layoutManager = LinearLayoutManager(this)
        binding.rvHistoryRecord.adapter = historyAdapter
        val emptyView = View.inflate(this, R.layout.layout_common_empty, null)
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tv_empty)
        tvEmpty.text = getString(R.string.search_record_tip)
        historyAdapter.setEmptyView(emptyView)

        historyAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.getItem(position) as String
            binding.etSearch.setText(data)
            binding.etSearch.setSelection(data.length)
        }
        historyAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tvStatusIcon) {
                adapter.removeAt(position)
                // Saves searchHistory after the adapter removal; this records the deletion when
                // the adapter's data is the list passed in by loadSearchHistory.
                CacheManager.getInstance().putList(AddressResolver.getUserIdString() + "_" + historyKey, searchHistory)
            }
        }

        historyAdapter.removeAllFooterView()
        footerView = View.inflate(this, R.layout.item_footer_remove_history, null)
        footerView?.findViewById<TextView?>(R.id.tv_remove_all)?.setOnClickListener { view ->
            if (searchHistory.isNotEmpty()) {
                searchHistory.clear()
                CacheManager.getInstance().putList(AddressResolver.getUserIdString() + "_" + historyKey, searchHistory)
                historyAdapter.setNewInstance(null)
                footerView?.visibility = View.GONE
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        footerView?.let { historyAdapter.addFooterView(it) }
    }

    private fun showSearchView() {
        // The list and footer are built before loadSearchHistory, which may hide that footer.
        setupHistoryList()
        loadSearchHistory()
        ClickTracker.trackClick("profile_helpandfeedback_searchquestion_tap")
    }

    private fun hideSearchView() {
        binding.smartRefresh.visibility = View.VISIBLE
        binding.llSearchHistory.visibility = View.GONE
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
    }

    override fun init() {

    }

    override fun initView() {
        // The support icon appears only when both the region check and the menu check pass.
        if (PosApp.getInstance().isChinaRegion && FunctionCache.hasMenuItem("2103")) {
            binding.title.setRightImage(R.mipmap.ic_help_support)
            binding.title.showTickIcon()
            binding.title.setRightImageClickListener(object : CommonTitleView.OnTickClickListener {
                override fun onTickClick() {
                    DeviceActionHelper.openSupport(this@HelpFeedbackActivity)
                    ClickTracker.trackClick("profile_helpandfeedback_smartcustomerservice_tap")
                }
            })
        }
        // Same order as onBackPressed: the first press leaves the search field, the next closes
        // the screen.
        binding.title.setBack {
            if (binding.etSearch.isFocused) {
                binding.etSearch.clearFocus()
            } else {
                finish()
            }
        }

        binding.recycleview.layoutManager = LinearLayoutManager(this)
        binding.recycleview.adapter = searchResultAdapter
        searchResultAdapter.setEmptyView(R.layout.layout_common_empty)
        // A question with an article id opens its detail through articleDetail. Otherwise its
        // title's articles are loaded, and the articles observer opens ArticleTitleActivity
        // because selectedQuestion is still set.
        searchResultAdapter.setOnItemClickListener { _, _, position ->
            selectedQuestion = searchResultAdapter.data[position]
            if (selectedQuestion?.articleId != null) {
                viewModel.loadArticleDetail(selectedQuestion?.articleId.toString())
            } else {
                viewModel.loadArticles(selectedQuestion?.titleId.toString(), null)
            }
            ClickTracker.trackClick("profile_helpandfeedback_title_tap")
        }

        binding.smartRefresh.setEnableLoadMore(false)
        binding.smartRefresh.setOnRefreshListener {
            // Drops any pending tap so a later articles response is not routed to the title
            // screen.
            selectedQuestion = null
            viewModel.loadHotQuestions()
        }

        binding.etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEND) {
                performSearch(v)
            } else {
                false
            }
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Emptying the text leaves search mode and re-enables refresh but leaves the current
            // list as it is.
            override fun afterTextChanged(s: Editable) {
                if (!StringUtils.isEmpty(s.toString())) {
                    binding.ivCloseSearch.visibility = View.VISIBLE
                } else {
                    binding.ivCloseSearch.visibility = View.GONE
                    searchKeyword = ""
                    binding.smartRefresh.setEnableRefresh(true)
                }
            }
        })

        binding.etSearch.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showSearchView()
            } else {
                hideSearchView()
            }
        }

        // Restores the saved hot list and re-enables pull-to-refresh, which search results had
        // turned off.
        binding.ivCloseSearch.setOnClickListener { view ->
            binding.etSearch.setText("")
            binding.etSearch.clearFocus()
            searchKeyword = ""
            binding.ivCloseSearch.visibility = View.GONE
            searchResultAdapter.setNewInstance(hotQuestions)
            binding.smartRefresh.setEnableRefresh(true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        binding.tvSearch.setOnClickListener { view ->
            performSearch(binding.etSearch)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun initObservers() {
        viewModel.hotQuestions.observe(this) { result ->
            if (result.isOk()) {
                binding.smartRefresh.finishRefresh()
                // clear returns Unit, so also is used to chain the addAll; a null payload keeps
                // the old copy while the adapter gets null.
                result.data?.let { data -> hotQuestions.clear().also { hotQuestions.addAll(data) } }
                searchResultAdapter.setNewInstance(result.data)
            }
        }

        // A pending tap takes priority; otherwise results are shown only in search mode. Refresh
        // is then disabled so a pull cannot replace them. Failures show a message only for
        // HotQuestionBean.ERROR_CODE.
        viewModel.articles.observe(this) { result ->
            hideLoading()
            if (result.isOk()) {
                if (selectedQuestion != null) {
                    ArticleTitleActivity.start(this, selectedQuestion!!)
                    selectedQuestion = null
                } else if (searchKeyword != "") {
                    searchResultAdapter.setNewInstance(result.data)
                    binding.smartRefresh.setEnableRefresh(false)
                }
            } else if (result.errorCode == HotQuestionBean.ERROR_CODE) {
                result.showMsg()
            }
        }

        viewModel.articleDetail.observe(this) { result ->
            if (result.isOk()) {
                result.data?.let { ArticleDetailActivity.start(this, it, selectedQuestion?.type.toString()) }
            } else if (result.errorCode == HotQuestionBean.ERROR_CODE) {
                // After the message it falls back to a keyword search; with an empty keyword that
                // only hides the loading.
                result.showMsg()
                search(searchKeyword)
            }
            // Cleared after both success and failure.
            selectedQuestion = null
        }
    }

    override fun onBackPressed() {
        if (binding.etSearch.isFocused) {
            binding.etSearch.clearFocus()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Hot questions reload only outside search mode, so returning from an article keeps the
        // search results.
        if (StringUtils.isEmpty(searchKeyword)) {
            viewModel.loadHotQuestions()
        }
    }

    /**
     * Inner class, so it reads searchKeyword from the activity at bind time.
     */
    inner class HotQuestionAdapter : BaseQuickAdapter<HotQuestionBean, BaseViewHolder>(R.layout.item_hot_question) {
        override fun convert(holder: BaseViewHolder, item: HotQuestionBean) {
            // The image is hidden when there is no cover URL.
            if (!StringUtils.isEmpty(item.coverUrl)) {
                val iv = holder.getView<ImageView>(R.id.iv_img)
                holder.setGone(R.id.iv_img, false)
                Glide.with(context).load(item.coverUrl).placeholder(R.mipmap.ic_no_data).into(iv)
            } else {
                holder.setGone(R.id.iv_img, true)
            }
            // Hot mode shows title, while search mode shows articleTitle with the keyword
            // highlighted in the primary color.
            if (StringUtils.isEmpty(searchKeyword)) {
                holder.setText(R.id.tv_title, item.title)
            } else {
                holder.setText(
                    R.id.tv_title,
                    AppCommonUtils.highlightKeyword(this@HelpFeedbackActivity, item.articleTitle, searchKeyword, R.color.colorPrimary)
                )
            }
        }

    }
}
