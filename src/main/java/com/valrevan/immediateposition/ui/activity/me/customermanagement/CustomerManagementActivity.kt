/*
 * Shows the signed-in dealer's customers in a list, filtered by a search box and by a toggle that
 * includes or excludes sub customers, and opens a detail screen when a row is tapped. init reads
 * the starting toggle state and asks for the first page. requestCustomers sends the current
 * condition and subFlag to the view model. Each successful response comes back through the
 * dealerCustomers observer to handleCustomers, which fills the adapter and switches between the
 * list and the empty view. pageNo, searchCondition and subFlag are shared by the search box, the
 * toggle and the refresh listeners, and clickedPosition links a tap to a later ListChangeEvent.
 */
package com.valrevan.immediateposition.ui.activity.me.customermanagement

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.CollectionUtils
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.env.StringUtils
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchCustomer
import com.valrevan.immediateposition.data.event.ListChangeEvent
import com.valrevan.immediateposition.databinding.ActivityCustomerManagementBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.adapter.me.customermanager.CustomerManagerAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 客户管理
 */
class CustomerManagementActivity :
    BaseVMActivity<ActivityCustomerManagementBinding>(),
    CustomerManagerAdapter.CustomerSelectListener {
    /**
     * lateinit: must be set in initView before handleCustomers or receiver reads it.
     */
    private lateinit var adapter: CustomerManagerAdapter
    /**
     * handleCustomers is the only reader: 1 means a response replaces the list, higher means it is
     * appended. Search, clear and pull-to-refresh reset it to 1, and load-more raises it.
     */
    private var pageNo = 1
    /**
     * Last search text. Refresh, load-more and the toggle send it again.
     */
    private var searchCondition = ""

    /**
     * Index of the last tapped row. It stays -1 until a row is tapped, and receiver ignores events
     * while it is -1.
     */
    private var clickedPosition = -1

    /**
     * Sent with every request. init overwrites the true default with the "sub_flag" extra, which
     * falls back to false.
     */
    private var subFlag: Boolean = true
    /**
     * The position is stored before the detail screen opens so that a later ListChangeEvent can
     * remove that row.
     */
    override fun onCustomerSelected(bean: DealerSearchCustomer, position: Int) {
        val intent = Intent(this, CustomerManagementSubActivity::class.java)
        intent.putExtra("data", bean)
        clickedPosition = position
        startActivity(intent)
    }

    override fun init() {
        subFlag = intent.getBooleanExtra("sub_flag", false)
        binding.tvSubFlag.isChecked = subFlag
        // Registered before the first request so that ListChangeEvent posts reach receiver while
        // this screen exists.
        EventBusHelper.register(this)
        requestCustomers("")
    }

    override fun initView() {
        initRefreshLayout()
        adapter = CustomerManagerAdapter(this)
        binding.rvCustomer.layoutManager = LinearLayoutManager(this)
        binding.rvCustomer.adapter = adapter
        showSearchCloseHidden()
        // Losing focus hides the keyboard and the clear icon. Gaining focus shows the clear icon.
        binding.etSearch.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                showSearchCloseHidden()
            } else {
                showSearchCloseButton()
            }
        }
        initSearchWatcher()

        binding.tvSubFlag.setOnClickListener {

            // Reads the checked state after the click has toggled it, then reloads with the
            // current search text.
            subFlag = binding.tvSubFlag.isChecked
            requestCustomers(searchCondition)

            val tip =
                if (subFlag) {
                    com.blankj.utilcode.util.StringUtils.getString(R.string.hint_sub_condition, com.blankj.utilcode.util.StringUtils.getString(R.string.sub_customer))
                } else {
                    com.blankj.utilcode.util.StringUtils.getString(R.string.hint_not_sub_condition, com.blankj.utilcode.util.StringUtils.getString(R.string.sub_customer))
                }
            ToastUtils.showShort(tip)

            if (subFlag) {
                ClickTracker.trackClick("profile_customermanagement_enableincludesub_tap")
            } else {
                ClickTracker.trackClick("profile_customermanagement_disableincludesub_tap")
            }
        }
    }

    /**
     * The icon keeps its space in the layout, and its listener is replaced with an empty one so a
     * tap there does nothing.
     */
    private fun showSearchCloseHidden() {
        binding.ivCloseSearch.visibility = View.INVISIBLE
        binding.ivCloseSearch.setOnClickListener { }
    }

    private fun showSearchCloseButton() {
        binding.ivCloseSearch.visibility = View.VISIBLE
        // setText("") fires onTextChanged with empty text, which sends nothing, so the explicit
        // requestCustomers("") is what reloads the full list.
        binding.ivCloseSearch.setOnClickListener {
            binding.etSearch.setText("")
            searchCondition = ""
            binding.etSearch.clearFocus()
            pageNo = 1
            requestCustomers("")
        }
    }

    override fun initObservers() {
        viewModel.dealerCustomers.observe(this) {
            hideLoading()
            // Failed responses hide the loading indicator but leave the list unchanged.
            if (it.isOk) {
                handleCustomers(it.data)
            }
        }
    }

    private fun handleCustomers(data: List<DealerSearchCustomer>) {
        if (CollectionUtils.isNotEmpty(data)) {
            // The list is edited in place, so the adapter receives it without the signed-in user.
            // Example: for user "A", the list [A, B] becomes [B]. Nothing is removed when the user
            // name is empty.
            val iterator = data.iterator() as MutableIterator<DealerSearchCustomer>
            while (iterator.hasNext()) {
                val next = iterator.next()
                //将当前客户排出
                val userName = AddressResolver.currentUser.userName
                if (StringUtils.isNotEmpty(userName) && userName == next.userName) {
                    iterator.remove()
                }
            }
        }
        // A later page that comes back empty leaves the current items untouched.
        if (pageNo == 1) {
            adapter.setData(data)
        } else {
            if (data.isNotEmpty()) {
                adapter.addAll(data)
            }
        }
        // Checks the adapter's items, not just this response, so the empty view appears only when
        // the whole list is empty.
        if (CollectionUtils.isEmpty(adapter.getItems())) {
            binding.rvCustomer.visibility = View.GONE
            binding.rlNoData.rlNoData.visibility = View.VISIBLE
        } else {
            binding.rvCustomer.visibility = View.VISIBLE
            binding.rlNoData.rlNoData.visibility = View.GONE
        }
        // Runs after every response, so the footer's load-more stays switched off once a result
        // has arrived.
        binding.srLayout.setEnableLoadMore(false)
    }

    private fun requestCustomers(condition: String) {
        // The condition key is left out when the text is empty, so that request is unfiltered.
        // Example: "ab" with subFlag true sends {condition="ab", subFlag=true}.
        val map: MutableMap<String, Any> = HashMap()
        if (StringUtils.isNotEmpty(condition)) {
            map["condition"] = condition
        }
        map["subFlag"] = subFlag
        viewModel.searchDealerCustomers(map)
    }

    private fun initSearchWatcher() {
        binding.etSearch.setOnEditorActionListener { v, actionId, event ->
            val conditionNow = v.text.toString()
            // Accepts the IME send action or a hardware Enter key-down. Other actions return false
            // and do nothing.
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                (
                        event != null && event.keyCode == KeyEvent.KEYCODE_ENTER &&
                                event.action == KeyEvent.ACTION_DOWN
                        )
            ) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                searchCondition = conditionNow
                pageNo = 1
                // The keyboard is already hidden and searchCondition already updated when this
                // check runs. Example: "a" shows a toast and sends nothing, "" reloads everything,
                // and "ab" searches.
                if (StringUtils.isNotEmpty(conditionNow) && searchCondition.length < 2) {
                    ToastUtils.showShort(com.blankj.utilcode.util.StringUtils.getString(R.string.at_least_two_chars_for_search))
                    return@setOnEditorActionListener false
                }
                requestCustomers(searchCondition)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Text that is empty or only whitespace sends nothing, and so does a single
                // character. Text of two or more characters searches and is logged on every
                // change.
                if (s.isBlank() && s.isNotEmpty() || s.isEmpty()) {
                } else {
                    if (s.isNotEmpty() && s.length > 1) {
                        searchCondition = s.toString()
                        requestCustomers(s.toString())
                        ClickTracker.trackClickWithValue(
                            "profile_customermanagement_search_tap", "search_content", s.toString()
                        )
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun initRefreshLayout() {
        binding.srHeader.setEnableLastTime(false)
        binding.srLayout.setRefreshHeader(ClassicsHeader(this))
        binding.srLayout.setRefreshFooter(ClassicsFooter(this))
        // Resets to the first page, lets the header animation end after 800 ms and reloads with
        // the current search.
        binding.srLayout.setOnRefreshListener {
            pageNo = 1
            it.finishRefresh(800)
            requestCustomers(searchCondition)
        }
        binding.srLayout.setOnLoadMoreListener {
            // Advances the page before requesting, so handleCustomers appends the response.
            pageNo++
            requestCustomers(searchCondition)
            it.finishLoadMore(800)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the registration made in init so events stop arriving once the screen is gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, removes the row last opened and rebinds the adapter.
     * clickedPosition is not reset afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiver(event: ListChangeEvent) {
        if (clickedPosition == -1) {
            return
        }
        val items = adapter.getItems()
        items.removeAt(clickedPosition)
        adapter.setData(items)
    }
}
