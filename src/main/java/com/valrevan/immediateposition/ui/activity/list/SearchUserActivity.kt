/*
 * Lets the user search dealer customers by keyword and pick one, or pick one from a per-user
 * history of up to ten recent picks. Typed text, a tapped history row, pull-to-refresh and
 * load-more all go through loadResults, whose answer comes back through the dealerCustomers
 * observer into showResults. Picking a user starts a chain of two requests: loadChildStructure,
 * then updateChildStruc, then loadChildStructuresById. Its last step posts a UserSelectEvent and
 * closes the screen. The history list, page number and last keyword are shared by all these paths,
 * and the history list only exists once initData has run loadHistory.
 */
package com.valrevan.immediateposition.ui.activity.list

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CollectionUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.InputFocusUtil
import com.valrevan.immediateposition.data.cache.CacheManager
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.engine.CarMonitorManager
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.data.entity.user.UserInformation
import com.valrevan.immediateposition.data.event.UserSelectEvent
import com.valrevan.immediateposition.databinding.ActivitySearchUserBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.adapter.list.SearchUserAdapter
import org.greenrobot.eventbus.EventBus

/**
 * 搜索添加 子账号或车主
 */
class SearchUserActivity : BaseVMActivity<ActivitySearchUserBinding>() {

    companion object {
        /**
         * The "type" extra becomes typeExtra; the value "monitor_page" also makes the monitor
         * manager switch to the picked user.
         */
        fun start(ctx: Context, type: String) {
            val intent = Intent(ctx, SearchUserActivity::class.java)
            intent.putExtra("type", type)
            ctx.startActivity(intent)
        }
    }

    /**
     * Each view is looked up on first use, so none of these may be read before the layout is set.
     */
    private val cancelView: TextView by lazy { findViewById(R.id.textView) }
    private val searchInput: EditText by lazy { findViewById(R.id.et_content) }
    private val hintLayout: ConstraintLayout by lazy { findViewById(R.id.cl_history_label) }
    private val clearIcon: ImageView by lazy { findViewById(R.id.iv_delete) }
    private val historyContainer: LinearLayout by lazy { findViewById(R.id.ll_history_content) }
    private val resultList: RecyclerView by lazy { findViewById(R.id.rv_result) }
    private val emptyLayout: RelativeLayout by lazy { findViewById(R.id.rl_empty) }
    private val refreshLayout: SmartRefreshLayout by lazy { findViewById(R.id.refresh_layout) }
    private val emptyText: TextView by lazy { findViewById(R.id.tv_empty) }
    private val backView: View by lazy { findViewById(R.id.back) }

    /**
     * Newest pick first, at most ten entries; it is cached under "<user id>_" plus tag, and every
     * write replaces the whole list.
     */
    private lateinit var historyList: ArrayList<UserInformation>
    /**
     * Built by updateChildStruc and read when the child-structure list arrives; if it is still
     * null then, the screen closes without posting an event.
     */
    private var childStruc: ChildStruc? = null
    /**
     * One-based page of the current search; each new keyword resets it to 1, and load-more raises
     * it before requesting.
     */
    private var pageNo: Int = 1
    private var keyword: String = ""
    /**
     * The class's simple name, used only as the suffix of the history cache key.
     */
    private val tag = this::class.java.simpleName
    private val adapter: SearchUserAdapter by lazy { SearchUserAdapter(this) }
    private val typeExtra: String? by lazy { intent.getStringExtra("type") }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_no_anim, R.anim.activity_finish_anim)
    }


    override fun init() {
        initListener()
        initData()
    }

    fun initData() {
        resultList.layoutManager = LinearLayoutManager(this)
        resultList.adapter = adapter
        adapter.setClickListener(object : SearchUserAdapter.OnUserClickListener {
            override fun onUserClick(data: UserInformation) {
                // A user already in the history is moved to the front rather than added twice. At
                // ten entries the last one is dropped before inserting. So ten entries plus a new
                // user stays at ten, while a repeat pick first shrinks the list to nine and
                // nothing is dropped.
                val any = historyList.firstOrNull { item -> item.id == data.id }
                if (any != null) historyList.remove(any)
                if (historyList.size == 10) historyList.removeAt(9)
                historyList.add(0, data)
                // History is saved as soon as the user is tapped, before the selection requests
                // finish.
                CacheManager.getInstance().put(AddressResolver.getUserIdString() + "_" + tag, historyList) //保存历史
                selectUser(data.id)
            }
        })
        loadHistory()
    }

    fun initListener() {
        backView.setOnClickListener(this::onBackClicked)
        cancelView.setOnClickListener(this::onCancelClicked)
        bindSearchWatcher()
        clearIcon.setOnClickListener(this::clearHistory)
    }

    override fun initView() {
        refreshLayout.apply {
            initRefresh()
            emptyLayout.visibility = View.GONE
        }
    }

    override fun initObservers() {
        // Only successful answers reach showResults; a failed search leaves the list as it was.
        viewModel.dealerCustomers.observe(this) { result ->
            if (result.isOk()) {
                val beans = mutableListOf<UserInformation>()
                result?.data?.forEach {
                    val convertToUserInformation = AppCommonUtils.convertToUserInformation(it)
                    beans.add(convertToUserInformation)
                }
                showResults(beans)
            }
        }

        viewModel.childStructure.observe(this) { result ->
            if (result.isOk()) {
                updateChildStruc(result.data)
            }
        }

        // Last step of a selection. hasChild is set only when the request succeeded; otherwise it
        // keeps whatever value the copy had. The event is still posted and the screen still closes
        // in both cases.
        viewModel.childStructures.observe(this) { result ->
            childStruc?.let {
                if (result.isOk()) {
                    it.hasChild = CollectionUtils.isNotEmpty(result.data)
                }
                if (typeExtra == "monitor_page") {
                    CarMonitorManager.getInstance().setSelectedId(it.id)
                    CarMonitorManager.getInstance().restartRefresh()
                }
                EventBus.getDefault().post(UserSelectEvent(it, typeExtra ?: "").apply {
                    this.setObjectType(it.objectType)
                })
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, as the helper's name implies it must act before the window
        // is set up.
        AppCommonUtils.fixOrientationForOreo(this)
        super.onCreate(savedInstanceState)
        InputFocusUtil.focusWhenReady(this, searchInput)
        // Zero resources turn off the opening animation; the closing one is set in finish.
        overridePendingTransition(0, 0)
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Both -1 values are MATCH_PARENT, so the transparent, bottom-aligned window fills the
            // screen.
            it.setLayout(-1, -1)
        }
    }

    fun updateChildStruc(it: ChildStruc?) {
        it?.let {
            // Only these fields are copied into a fresh object; any other field keeps its default.
            // The copy is stored before the child request so that the childStructures observer can
            // fill in hasChild and post it.
            val struc = ChildStruc()
            childStruc = struc
            struc.name = it.name
            struc.allDeviceCount = it.allDeviceCount
            struc.deviceCount = it.deviceCount
            struc.id = it.id
            val id = struc.id
            struc.entType = it.entType
            struc.objectType = it.objectType
            viewModel.loadChildStructuresById(id)
        }
    }

    fun showResults(beans: List<UserInformation>) {
        if (beans.isNotEmpty()) {
            // Page 1 replaces the adapter data and swaps the hint and empty views for the list;
            // later pages append.
            if (pageNo == 1) {
                hintLayout.visibility = View.GONE
                emptyLayout.visibility = View.GONE
                resultList.visibility = View.VISIBLE
                adapter.setData(beans)
            } else adapter.addAll(beans)
            // A full page of 20 keeps load-more on, while 13 results mean the last page was
            // reached.
            if (beans.size < 20) {
                refreshLayout.setNoMoreData(true)
            } else {
                refreshLayout.setNoMoreData(false)
            }
        } else {
            // An empty first page shows the empty layout, while an empty later page only stops
            // load-more.
            if (pageNo == 1) {
                emptyLayout.visibility = View.VISIBLE
                resultList.visibility = View.GONE
            } else {
                refreshLayout.setNoMoreData(true)
            }
        }
    }

    private fun selectUser(id: String) {
        viewModel.loadChildStructure(id)
    }

    private fun loadResults(keyword: String, page: Int) {
        // The refresh layout is hidden while history rows are shown, so every search makes it
        // visible again.
        if (refreshLayout.visibility == View.GONE)
            refreshLayout.visibility = View.VISIBLE
        // The keyword is kept so that pull-to-refresh and load-more repeat the last search, each
        // for its own page.
        this.keyword = keyword
        viewModel.searchDealerCustomers(hashMapOf<String, Any>("condition" to this.keyword, "pageIndex" to page, "pageSize" to CommonParams.PAGE_SIZE))
    }

    private fun initRefresh() {
        val header = ClassicsHeader(this)
        header.setEnableLastTime(false)
        refreshLayout.setRefreshHeader(header)
        refreshLayout.setRefreshFooter(ClassicsFooter(this))
        // Both handlers end their animation after 800 ms, whether or not the response has arrived.
        refreshLayout.setOnRefreshListener {
            pageNo = 1
            loadResults(keyword, 1)
            it.finishRefresh(800)
        }
        refreshLayout.setOnLoadMoreListener {
            // Pre-increment: from page 1 this requests page 2 and keeps pageNo at 2 for the next
            // load.
            val page = ++pageNo
            loadResults(keyword, page)
            refreshLayout.finishLoadMore(800)
        }
        refreshLayout.isEnabled = false
    }

    private fun bindSearchWatcher() {
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // 输入超过一个字符时从第一页开始搜索
                if (s.toString().isNotBlank() && s.isNotEmpty() && s.length > 1) {
                    pageNo = 1
                    loadResults(s.toString(), pageNo)
                }
            }
        })
    }

    private fun loadHistory() {
        // A missing cache entry gives an empty list, so historyList is never null after this.
        historyList = CacheManager.getInstance().get(AddressResolver.getUserIdString() + "_" + tag) ?: arrayListOf()
        if (historyList.isEmpty()) {
            refreshLayout.visibility = View.VISIBLE
            historyContainer.visibility = View.GONE
            resultList.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE
            emptyText.text = resources.getString(R.string.cancel_collection)
        } else {
            // With history present, the rows replace the result area until a search makes it
            // visible again.
            refreshLayout.visibility = View.GONE
            emptyLayout.visibility = View.GONE
            // Rows are rebuilt from scratch each time, so this can run again after a removal
            // without duplicating rows.
            historyContainer.removeAllViews()
            historyList.forEach {
                val historyView = View.inflate(this, R.layout.array_search_hint_history_item, null)
                val hintName: TextView = historyView.findViewById(R.id.hint_name)
                val hintAccount: TextView = historyView.findViewById(R.id.hint_account)
                val icon: ImageView = historyView.findViewById(R.id.iv_delete_item)
                icon.setImageResource(R.drawable.list_add_car_owner_item_icon)
                // The row's icon removes this one entry, while a tap on the rest of the row
                // searches by its account name.
                icon.setOnClickListener { v ->
                    removeHistoryItem(it, v)
                }
                hintName.text = it.name
                hintAccount.text = "${resources.getString(R.string.account)}: ${it.userName}"
                historyView.setOnClickListener { v -> selectHistoryItem(it, v) }
                historyContainer.addView(historyView)
            }
        }
    }

    private fun removeHistoryItem(u: UserInformation, v: View) {
        // Removal is by equality on the cached object. The list is then saved and the rows are
        // rebuilt.
        historyList.remove(u)
        CacheManager.getInstance().put(AddressResolver.getUserIdString() + "_" + tag, historyList)
        loadHistory()
    }

    private fun selectHistoryItem(u: UserInformation, v: View) {
        pageNo = 1
        // setText below also fires the text watcher, which repeats this page-1 search when the
        // name is longer than one character.
        loadResults(u.userName, pageNo)
        searchInput.setText(u.userName)
        // Puts the cursor after the trimmed text.
        searchInput.setSelection(searchInput.text.toString().trim().length)
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    private fun onCancelClicked(v: View) {
        finish()
    }

    private fun clearHistory(v: View) {
        // An empty history is left alone. Otherwise the rows give way to the cleared-state layout,
        // and the stored entry under the same key is removed through SharedPrefsHelper.
        if (historyList.isNotEmpty()) {
            historyList.clear()
            historyContainer.removeAllViews()
            historyContainer.addView(View.inflate(this, R.layout.array_search_hint_history_clear, null))
            SharedPrefsHelper.removePref(AddressResolver.getUserIdString() + "_" + tag) //同时删除保存的历史记录
        }
    }
}
