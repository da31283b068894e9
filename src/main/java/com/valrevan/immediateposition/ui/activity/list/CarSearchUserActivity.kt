/*
 * Lets the user search other users by keyword and shows the results in pages. It keeps a history
 * of up to five picked users for each account. When the user picks one, it loads that user's child
 * structure, posts it on EventBus and closes. Typing, pull-to-refresh, load-more and tapping a
 * history row all call performSearch, which asks the view model for one page. The userInfoList
 * observer passes each page to showResults. pageNumber and searchKeyword are shared by these
 * paths, so pageNumber must be set before each search, because showResults reads it to decide
 * whether to replace or append.
 */
package com.valrevan.immediateposition.ui.activity.list

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.baseframe.utils.StatusBarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.InputFocusUtil
import com.valrevan.immediateposition.core.util.env.StringUtils
import com.valrevan.immediateposition.data.cache.CacheManager
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.user.UserInformation
import com.valrevan.immediateposition.data.event.UserSelectEvent
import com.valrevan.immediateposition.databinding.ActivitySearchUserCarBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.adapter.list.SearchUserAdapter
import org.greenrobot.eventbus.EventBus

/**
 * 搜索用户
 */
class CarSearchUserActivity : BaseVMActivity<ActivitySearchUserCarBinding>() {

    private val tag: String = CarSearchUserActivity::class.java.simpleName
    /**
     * Read lazily from the "type" extra that start sets; if it is missing, the posted event gets
     * an empty string instead.
     */
    private val type: String? by lazy { intent.getStringExtra("type") }
    private val adapter: SearchUserAdapter by lazy { SearchUserAdapter(this) }
    /**
     * 1-based page index; set back to 1 for every new search and raised by load-more.
     */
    private var pageNumber = 1
    /**
     * Keyword of the last search; refresh and load-more search it again.
     */
    private var searchKeyword: String = ""
    /**
     * Picked users, newest first, at most five; loadHistory assigns it from init, and reading it
     * earlier throws.
     */
    private lateinit var historyList: ArrayList<UserInformation>

    override fun initObservers() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InputFocusUtil.focusWhenReady(this, binding.etSearch)
        // Passing 0 and 0 turns off the opening transition animation.
        overridePendingTransition(0, 0)
    }

    override fun initView() {
        StatusBarUtils.setStatusBar(this, null)
        setStatusBarDarkMode(true)
        binding.refreshLayout.apply {
            val header = ClassicsHeader(this@CarSearchUserActivity)
            header.setEnableLastTime(false)
            setRefreshHeader(header)
            setRefreshFooter(ClassicsFooter(this@CarSearchUserActivity))
            setOnRefreshListener {
                pageNumber = 1
                performSearch(searchKeyword, pageNumber)
                // Closes the refresh header after 800 ms, whether or not the response has arrived.
                it.finishRefresh(800)
            }
            setOnLoadMoreListener {
                // Load-more asks for the next page of the same keyword.
                pageNumber++
                performSearch(searchKeyword, pageNumber)
                binding.refreshLayout.finishLoadMore(800)
            }
            setEnabled(false)
        }
        binding.noData.rlNoData.visibility = View.GONE
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Empty text is ignored, so clearing the field keeps the last results on screen;
                // any non-empty change starts a new page-1 search.
                if (!StringUtils.isNotEmpty(s.toString())) return
                pageNumber = 1
                performSearch(s.toString(), pageNumber)
            }

            override fun afterTextChanged(s: Editable) {}
        })
        binding.ivDelete.setOnClickListener {
            if (historyList.isNotEmpty()) {
                historyList.clear()
                binding.llSearchHistory.removeAllViews()
                // Removes the entry under the same per-account key (user id, "_", class name) that
                // the history is cached under.
                SharedPrefsHelper.removePref(AddressResolver.getUserIdString() + "_" + tag)
            }
        }
        binding.ivBack.setOnClickListener {
            finish()
        }

        // 子帐号结果：回传选中项并关闭页面
        viewModel.childStructure.observe(this) { result ->
            if (result.isOk()) returnSelection(result.data)
        }
        // 用户搜索结果
        viewModel.userInfoList.observe(this) { result ->
            if (result.isOk()) showResults(result.data!!) else showResults(arrayListOf())
        }
    }

    override fun init() {
        binding.rvSearchUser.layoutManager = LinearLayoutManager(this)
        binding.rvSearchUser.adapter = adapter
        adapter.setClickListener(object : SearchUserAdapter.OnUserClickListener {
            override fun onUserClick(data: UserInformation) {
                // Matches by id so a user appears only once; an existing entry is removed before
                // the new one goes to the front.
                val oldPosition = historyList.indexOfFirst { it.id == data.id }
                if (oldPosition != -1) {
                    historyList.removeAt(oldPosition)
                }
                // Keeps the cap at five, e.g. five entries without this id lose index 4 and the
                // new pick goes to index 0, so the size stays 5.
                if (historyList.size == 5) {
                    historyList.removeAt(4)
                }
                historyList.add(0, data)
                CacheManager.getInstance().put(
                    AddressResolver.getUserIdString() + "_" + tag,
                    historyList
                )
                // The user id goes to loadChildStructure; the childStructure observer then calls
                // returnSelection.
                recordKeyword(data.id)
            }
        })
        loadHistory()
    }

    private fun recordKeyword(keyword: String) {
        viewModel.loadChildStructure(keyword)
    }

    /**
     * Copies five fields into a new ChildStruc and posts it with the launch type; finish runs even
     * when selected is null.
     */
    private fun returnSelection(selected: ChildStruc?) {
        if (selected != null) {
            val copy = ChildStruc().apply {
                name = selected.name
                allDeviceCount = selected.allDeviceCount
                deviceCount = selected.deviceCount
                id = selected.id
                objectType = selected.objectType
            }
            val args = UserSelectEvent(copy, type ?: "")
            args.objectType = copy.objectType
            EventBus.getDefault().post(args)
        }
        finish()
    }

    private fun performSearch(keyword: String, page: Int) {
        // loadHistory hides the list container while history is shown, so the first search makes
        // it visible.
        if (binding.refreshLayout.visibility == View.GONE) {
            binding.refreshLayout.visibility = View.VISIBLE
        }
        searchKeyword = keyword
        // A new search clears an earlier "no more data" state so that load-more works again.
        if (page == 1) binding.refreshLayout.setNoMoreData(false)
        viewModel.searchUsers(keyword, page)
    }

    private fun showResults(result: List<UserInformation>) {
        if (!CollectionUtils.isNotEmpty(result)) {
            if (pageNumber == 1) {
                binding.noData.rlNoData.visibility = View.VISIBLE
                binding.rvSearchUser.visibility = View.GONE
            } else {
                binding.refreshLayout.setNoMoreData(true)
            }
            return
        }
        // Page 1 replaces the adapter data and hides the history; later pages append.
        if (pageNumber == 1) {
            binding.clHistorySearch.visibility = View.GONE
            binding.noData.rlNoData.visibility = View.GONE
            binding.rvSearchUser.visibility = View.VISIBLE
            adapter.setData(result)
        } else {
            adapter.addAll(result)
        }
        // Load-more stays on only when the page held exactly 20 items, e.g. 20 keeps it on and 13
        // turns it off.
        binding.refreshLayout.setEnableLoadMore((20 == result.size))
    }

    private fun loadHistory() {
        // History is cached under the account id plus the class name, so each account has its own
        // list.
        historyList = if (null == CacheManager.getInstance()[AddressResolver.getUserIdString() + "_" + tag]) {
            arrayListOf()
        } else {
            CacheManager.getInstance()[AddressResolver.getUserIdString() + "_" + tag] as ArrayList<UserInformation>
        }
        // With no history, the no-data view shows the "no history" text instead of the list.
        if (historyList.isEmpty()) {
            binding.llSearchHistory.visibility = View.GONE
            binding.rvSearchUser.visibility = View.GONE
            binding.noData.rlNoData.visibility = View.VISIBLE
            binding.noData.tvNoData.text = resources.getString(R.string.track_no_history)
        } else {
            // With history, only the history rows show until the first search.
            binding.refreshLayout.visibility = View.GONE
            binding.noData.rlNoData.visibility = View.GONE
            // Clears old rows first so the entries are not added twice.
            binding.llSearchHistory.removeAllViews()
            historyList.forEach { history ->
                @SuppressLint("InflateParams")
                val view: View = View.inflate(this, R.layout.item_search_user, null)
                val user = view.findViewById<TextView>(R.id.mTvUserName)
                val account = view.findViewById<TextView>(R.id.mTvUserAccount)
                val delete = view.findViewById<ImageView>(R.id.ivDeleteUser)
                // History rows reuse the result item layout but hide its delete icon.
                delete.visibility = View.GONE
                user.text = history.name
                account.text = "${resources.getString(R.string.car_realy_part)}: ${history.userName}"
                view.setOnClickListener {
                    pageNumber = 1
                    performSearch(history.userName, pageNumber)
                    // setText also fires the text watcher, which asks for page 1 of the same name
                    // once more.
                    binding.etSearch.setText(history.userName)
                    // Puts the cursor at the end of the trimmed text.
                    binding.etSearch.setSelection(binding.etSearch.text.toString().trim().length)
                }
                binding.llSearchHistory.addView(view)
            }
        }
    }

    companion object Launcher {
        /**
         * The type given here comes back in the posted UserSelectEvent.
         */
        fun start(ctx: Context, type: String) {
            val intent = Intent(ctx, CarSearchUserActivity::class.java)
            intent.putExtra("type", type)
            ctx.startActivity(intent)
        }
    }
}
