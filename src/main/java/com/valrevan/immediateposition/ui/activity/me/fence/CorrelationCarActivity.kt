/*
 * Shows the car groups that can be tied to one fence, lets the user tick groups, and sends the
 * chosen car ids to the view model to bind them to the fence. Every load goes through
 * requestCorrelationCars, and the reply comes back through the correlationCars observer into
 * updateList. updateList merges or replaces carList and then hands it to the adapter. A group
 * whose cars have not loaded yet can't be ticked at once, so its tick is kept in pendingAction
 * until that group's reply arrives. The commonResult observer reports whether binding succeeded.
 */
package com.valrevan.immediateposition.ui.activity.me.fence

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.data.entity.car.CorrelationCarBean
import com.valrevan.immediateposition.databinding.ActivityCorrelationCarBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.adapter.me.fence.CorrelationCarAdapter

class CorrelationCarActivity : BaseVMActivity<ActivityCorrelationCarBinding>(), CorrelationCarAdapter.CorrelationListener {

    companion object {
        fun start(ctx: Context, fenceId: String) {
            val intent = Intent(ctx, CorrelationCarActivity::class.java)
            intent.putExtra("fenceId", fenceId)
            ctx.startActivity(intent)
        }
    }
    /**
     * True while the search box has focus; set only by the search focus listener.
     */
    var isSearching = false
        private set
    private lateinit var correlationCarAdapter: CorrelationCarAdapter
    /**
     * Holds a tick on a group whose boundCars were still null; applied and cleared once a reply
     * carries that group's cars.
     */
    private var pendingAction: PendingGroupCheckAction? = null

    /**
     * Read from the "fenceId" extra in initData, or "" if the extra is missing.
     */
    private var fenceId = ""
    /**
     * Last keyword sent from the search box; "" means the list is not filtered, which also chooses
     * merge over replace in updateList.
     */
    var searchKeyword = ""
        private set
    /**
     * Car ids collected by updateBoundCars and joined by submitSelectedCars.
     */
    val selectedCarIds = mutableSetOf<Long>()
    private val carList = mutableListOf<CorrelationCarBean>()

    /**
     * Waits rather than failing: if the group is not in carList or its boundCars are still null,
     * pendingAction is kept for a later reply.
     */
    private fun applyPendingAction() {
        val action = pendingAction ?: return
        val targetGroup = carList.find { it.objectId == action.objectId }
        val bounds = targetGroup?.boundCars ?: return
        updateBoundCars(bounds, action.isChecked)
        pendingAction = null
    }

    private fun setupTitle() {
        binding.title
            .setRightText(R.string.complete)
        if (EnvUtils.isTickStyle()) {
            binding.title.showRightText()
        } else {
            binding.title.showTickIcon()
        }
    }

    private fun hideCloseSearch() {
        binding.ivCloseSearch.visibility = View.INVISIBLE
        // The hidden close button does nothing when clicked
        binding.ivCloseSearch.setOnClickListener { }
    }
    /**
     * Clearing focus here fires the search focus listener, which hides this button again and sets
     * isSearching to false.
     */
    private fun showCloseSearch() {
        binding.ivCloseSearch.visibility = View.VISIBLE
        binding.ivCloseSearch.setOnClickListener {
            searchKeyword = ""
            binding.etSearch.setText("")
            binding.etSearch.clearFocus()
            requestCorrelationCars(
                fenceId, AddressResolver.getCurrentObjectId(), null
            )
        }
    }
    private fun requestCorrelationCars(fenceId: String, objectId: String?, keyword: String?) {
        showLoading()

        // A null objectId is sent as "0". A null keyword asks for the unfiltered list.
        viewModel.loadCorrelationCars(
            fenceId, objectId ?: "0", keyword
        )
    }
    private fun updateList(list: List<CorrelationCarBean>) {
        hideLoading()
        if (list.isEmpty()) {
            // An empty reply drops any waiting tick, so a group that loads no cars is never ticked
            // later.
            pendingAction = null
            binding.rvGroup.visibility = View.GONE
            binding.llNoData.root.visibility = View.VISIBLE
        } else {
            if (binding.rvGroup.visibility == View.GONE) {
                binding.rvGroup.visibility = View.VISIBLE
                binding.llNoData.root.visibility = View.GONE
            }
            // The first non-empty reply fills carList as it is.
            if (carList.isEmpty()) {
                carList.addAll(list)
            } else {
                // When StringUtils.isEmpty accepts the keyword, incoming groups are merged into carList by
                // objectId; otherwise carList is replaced wholesale with the response.
                if (StringUtils.isEmpty(searchKeyword)){
                    // Example: carList holds groups A and B, and a reply brings A with two cars
                    // and a new group C. A's boundCars and carNum are taken from the reply, B
                    // stays, and C is appended. If A came back with null or empty boundCars, the
                    // old A would stay as it was.
                    list.forEach { newGroup ->
                        val existingGroup = carList.find { it.objectId == newGroup.objectId }

                        if (existingGroup != null) {
                            if (!newGroup.boundCars.isNullOrEmpty()) {
                                existingGroup.boundCars = newGroup.boundCars
                                existingGroup.carNum = newGroup.carNum
                            }
                        } else {
                            carList.add(newGroup)
                        }
                    }
                }else{
                    // A keyword search shows only the reply. After the keyword is cleared, the
                    // next unfiltered load is merged into these search results instead of
                    // replacing them.
                    carList.clear()
                    carList.addAll(list)
                }
            }
            // Runs after the merge so a group fetched by onCorrelationChanged already has its
            // boundCars.
            applyPendingAction()
            correlationCarAdapter.setData(carList)
        }
    }
    private fun initSearchListener() {
        binding.etSearch.setOnEditorActionListener { _, actionId, event ->
            val key = binding.etSearch.text.toString()
            // Triggers on the Send action or on an Enter key-down from a hardware keyboard.
            // Consuming the event with true stops further default handling.
            if ((actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN))) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.etSearch.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                searchKeyword = key
                requestCorrelationCars(
                    fenceId,
                    AddressResolver.getCurrentObjectId(),
                    searchKeyword
                )
                return@setOnEditorActionListener true
            }
            false
        }
        // Set after the one in initListener, so this listener is the one that stays on etSearch.
        binding.etSearch.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val imm =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.etSearch.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                isSearching = false
                hideCloseSearch()
            } else {
                showCloseSearch()
                isSearching = true
            }
        }
    }
    private fun setSearchText(string: String?) {
        // A null string leaves the box as it is. Otherwise the cursor is put at the end of the
        // text. No search is started here.
        if (string != null) {
            binding.etSearch.setText(string)
            binding.etSearch.setSelection(string.length)
        }
    }
    private fun submitSelectedCars() {
        // This guard also keeps the substring below valid, since the builder is never empty past
        // this point.
        if (selectedCarIds.isEmpty()) {
            showToast(getString(R.string.select_car_tip))
            return
        }
        showLoading()
        val carIds = StringBuilder()
        for (id in selectedCarIds) {
            carIds.append(id).append(",")
        }
        // Drops the trailing comma: ids 3 and 7 build "3,7," and become "3,7".
        val carId = carIds.substring(0, carIds.length - 1)

        viewModel.bindFenceCars(fenceId, carId)
    }
    override fun onCorrelationChanged(
        bean: CorrelationCarBean,
        isChecked: Boolean
    ) {
        val bounds = bean.boundCars
        // A null boundCars means the group's cars were never fetched. That group is loaded by its
        // objectId, and the tick waits in pendingAction.
        if (bounds == null) {
            pendingAction = PendingGroupCheckAction(bean.objectId, isChecked)
            requestCorrelationCars(
                fenceId, bean.objectId, null
            )
        } else {
            updateBoundCars(
                bounds,
                isChecked
            )
        }
    }
    private fun updateBoundCars(
        bounds: List<CorrelationCarBean.BoundCarsBean>,
        isChecked: Boolean
    ) {
        // Sets isCorrelation on each bound car and adds or removes its carId in selectedCarIds
        // according to isChecked.
        for (car in bounds) {
            car.isCorrelation = isChecked

            if (isChecked) {
                selectedCarIds.remove(car.carId)
            } else {
                selectedCarIds.add(car.carId)
            }
        }
    }
    override fun onExpandRequested(bean: CorrelationCarBean) {
        showLoading()

        requestCorrelationCars(
            fenceId, bean.objectId, null
        )
    }
    /**
     * Closes the screen only on success, so after a failure the user can retry with the same
     * selection.
     */
    fun showResult(result: Boolean) {
        if (result) {
            showToast(getString(R.string.toast_homepage_subscription_success))
            finish()
        } else {
            showToast(getString(R.string.bind_faild))
        }
    }
    override fun init() {
        initData()
        initListener()
    }

    fun initData() {
        correlationCarAdapter = CorrelationCarAdapter(this)
        binding.rvGroup.layoutManager = LinearLayoutManager(this)
        binding.rvGroup.adapter = correlationCarAdapter
        // fenceId must be set before the first load below, because every request passes it.
        fenceId = intent.getStringExtra("fenceId") ?: ""
        requestCorrelationCars(fenceId, AddressResolver.getCurrentObjectId(), null)
        correlationCarAdapter.mOnClickItemListener = this
    }

    fun initListener() {
        // The right text, right image and title taps all submit the same selection.
        binding.title.setRightClickListener {
            submitSelectedCars()
        }
        binding.title.setRightImageClickListener {
            submitSelectedCars()
        }
        binding.title.setTitleClickListener {
            submitSelectedCars()
        }
        binding.etSearch.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val imm =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    binding.etSearch.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
        initSearchListener()
    }

    override fun initView() {
        setupTitle()
    }

    override fun initObservers() {
        viewModel.commonResult.observe(this) { result ->
            if (result.isOk) {
                showResult(true)
            } else {
                showResult(false)
            }
        }
        viewModel.correlationCars.observe(this) { result ->
            if (result.isOk) {
                updateList(result.data)
            } else {
                // A failed load drops the waiting tick and ends the loading state without touching
                // the list.
                pendingAction = null
                hideLoading()
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            val bundle = data.extras
            if (bundle != null) {
                // result_type 1 carries text to put into the search box. Type 2 only shows a
                // recognition-failure toast, and any other type is ignored.
                if (bundle.getInt("result_type") == 1) {
                    val string = bundle.getString("result_string")
                    setSearchText(string)
                } else if (bundle.getInt("result_type") == 2) {
                    showToast(getString(R.string.failedtorecognize))
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
    }

    /**
     * Remembers which group to tick or untick once its cars have loaded.
     */
    private data class PendingGroupCheckAction(
        val objectId: String,
        val isChecked: Boolean
    )
}
