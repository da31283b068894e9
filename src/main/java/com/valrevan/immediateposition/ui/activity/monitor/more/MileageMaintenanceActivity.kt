/*
 * Shows a vehicle's maintenance plans as a paged, pull-to-refresh list along with its total
 * mileage. From here the user can set the current mileage, add, edit or delete a plan, and turn a
 * plan's reminder on or off. Every request goes through the view model, and the observers
 * registered in initObservers turn the results into list updates, toasts and follow-up requests.
 * The car id read from the launching intent is shared by all requests, and pageNum decides whether
 * a loaded page replaces or extends the list. Row controls route through onItemChildClick, which
 * records the tapped row in selectedBean before any popup or dialog acts on it.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more

import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.env.StringUtils as EnvStringUtils
import com.valrevan.immediateposition.core.util.AppCommonUtils
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.env.DimenUtils
import com.valrevan.immediateposition.data.entity.device.MileageMaintenanceBean
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.databinding.ActivityMileageMaintenanceBinding
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration
import com.valrevan.immediateposition.ui.widget.dialog.GeneralDialog
import com.valrevan.immediateposition.ui.widget.pop.CurrentMileageSettingDialog
import com.valrevan.immediateposition.ui.widget.pop.CustomPopWindow

/**
 * Also serves as the click listener for the popup menu items and as the adapter's child-click
 * listener, so both routes land in methods of this activity.
 */
class MileageMaintenanceActivity : BaseVMActivity<ActivityMileageMaintenanceBinding>(),
    View.OnClickListener, OnItemChildClickListener {

    companion object {
        /**
         * Puts the car id under the "carId" key, which is the same key readCarIdFromIntent reads
         * and the add screen receives.
         */
        fun start(context: Context, carId: String) {
            val starter = Intent(context, MileageMaintenanceActivity::class.java)
            starter.putExtra("carId", carId)
            context.startActivity(starter)
        }
    }

    private var adapter: MileageAdapter? = null
    /**
     * Page to request next. It is reset to 1 on refresh and incremented on load more, and
     * showMileageList reads it to choose between replacing and appending.
     */
    private var pageNum = 1
    /**
     * Never sent with a request. It is only compared with the size of a loaded page: a full page
     * of 20 keeps load more enabled, while a page of 12 disables it.
     */
    private var pageSize = 20
    /**
     * Set in onCreate from the intent, and empty when the extra is missing. It must be set before
     * any click handler or onResume uses it.
     */
    private lateinit var carId: String

    /**
     * Switch of the row whose reminder toggle was tapped last, looked up by position in
     * onItemChildClick.
     */
    private var notifySwitch: SwitchCompat? = null
    private var tipPopWindow: CustomPopWindow? = null
    private var tipTextView: TextView? = null
    private var morePopWindow: CustomPopWindow? = null
    /**
     * Row last touched through one of its child views. The popups, edit and delete all act on this
     * bean rather than on a position.
     */
    private var selectedBean: MileageMaintenanceBean? = null

    /**
     * Shows a single dash at 14dp as a placeholder until a numeric total mileage arrives; the span
     * covers the whole one-character text.
     */
    fun showDefaultMileage() {
        val content = SpannableStringBuilder("-")
        val sizeSpan = AbsoluteSizeSpan(DimenUtils.dp2px(this, 14f))
        content.setSpan(sizeSpan, 0, content.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.tvMileageMaintenance.text = content
    }

    override fun init() {
        showDefaultMileage()
    }

    override fun initView() {
        setupStatusBar()
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(this))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(this))

        binding.flStart.setOnClickListener {
            finish()
        }
        binding.flRight.setOnClickListener {
            MaintenanceRecordActivity.start(this, carId)
            ClickTracker.trackClick("mileagemaintenance_maintenancerecord_tap")
        }
        // On confirm, the entered string goes unchanged to updateMileage. The updateResult
        // observer then hides the loading dialog and refreshes the total.
        binding.clCurrentMileageContainer.setOnClickListener {
            CurrentMileageSettingDialog().apply {
                this.onMileageSureListener = (object :
                    CurrentMileageSettingDialog.OnMileageSureListener {
                    override fun onClick(mileage: String) {
                        showLoadingDialog()
                        updateMileage(carId, mileage)
                        ClickTracker.trackClick("mileagemaintenance_setmileage_tap")
                    }
                })
            }.showNow(supportFragmentManager, "mileage")
        }
        // Adding a plan passes only the car id, whereas editing in onClick passes the selected
        // bean as JSON under "json".
        binding.tvEdit.setOnClickListener {
            val intent =
                Intent(this@MileageMaintenanceActivity, AddMaintainActivity::class.java)
            intent.putExtra("carId", carId)
            startActivity(intent)
            ClickTracker.trackClick("mileagemaintenance_addnew_tap")
        }
        adapter = MileageAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(SpacingItemDecoration(0, 10, 0, 0))
        binding.recyclerView.adapter = adapter
        adapter?.setOnItemChildClickListener(this)
        adapter?.setEmptyView(R.layout.default_empty_layout)
        // finishRefresh(500) runs right after the request is issued, so the header closes after
        // the delay whether or not the response has arrived; finishLoadMore below behaves the same
        // way.
        binding.refreshLayout.setOnRefreshListener {
            pageNum = 1
            loadMileageList(carId)
            binding.refreshLayout.finishRefresh(500)
        }
        // Advances the page before loading so that showMileageList appends the result instead of
        // replacing the list.
        binding.refreshLayout.setOnLoadMoreListener {
            pageNum++
            loadMileageList(carId)
            binding.refreshLayout.finishLoadMore(500)
        }
        binding.tvUnit.text = AppCommonUtils.getSpeedUnit(false)
    }

    override fun initObservers() {
        // data is asserted non-null on success. showMileageList then reads pageNum, which still
        // holds the page that was requested.
        viewModel.mileageMaintenances.observe(this) {
            hideLoading()
            if (it.isOk()) {
                showMileageList(it.data!!)
            }
        }
        // After a successful operation the list is reloaded from the current pageNum; a failure
        // only shows a toast.
        viewModel.maintenanceOperationResult.observe(this) {
            hideLoading()
            if (it.isOk()) {
                ToastUtils.showShort(R.string.toast_success)
                loadMileageList(carId)
            } else {
                ToastUtils.showShort(R.string.toast_failure)
            }
        }
        // The raw value must be numeric and is divided by 1000 before formatting, so 25000 reaches
        // formatMileageValue as 25.0. A failed or non-numeric result leaves the dash or the last
        // shown value.
        viewModel.totalMileage.observe(this) {
            if (it.isOk() && EnvStringUtils.isNumeric(it.data)) {
                binding.tvMileageMaintenance.text =
                    AppCommonUtils.formatMileageValue(it.data?.toDouble()!! / 1000)
            }
        }
        // Reloads quietly, with no toast and no hiding of the loading dialog.
        viewModel.maintenanceChangedResult.observe(this) {
            if (it.isOk()) {
                loadMileageList(carId)
            }
        }
        // After a mileage change succeeds, the total mileage is requested again so the header
        // shows the new value. On failure the result shows its own message.
        viewModel.updateResult.observe(this) {
            hideLoading()
            if (it.isOk()) {
                showToast(getString(R.string.modify_succeed))
                requestCarDetail()
            } else {
                it.showMsg()
            }
        }
    }

    /**
     * Page 1 replaces the adapter data and later pages append to it. A non-empty page keeps load
     * more on only when it has at least pageSize items. An empty page turns load more off and, on
     * page 1, clears the list so the empty view appears. Exceptions are printed and swallowed.
     */
    private fun showMileageList(it: MutableList<MileageMaintenanceBean>) {
        try {
            if (CollectionUtils.isNotEmpty(it)) {
                if (pageNum == 1) {
                    adapter?.setNewInstance(it)
                } else {
                    adapter?.addData(it)
                }
                binding.refreshLayout.setEnableLoadMore(it.size >= pageSize)
            } else {
                binding.refreshLayout.setEnableLoadMore(false)
                if (pageNum == 1) {
                    adapter?.setNewInstance(null)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateMileage(carId: String, mileage: String) {
        viewModel.updateMileage(carId, mileage)
    }

    /**
     * The popup and its text view are inflated once and then reused; only the text changes per
     * call. The text depends on selectedBean's type, so selectedBean must be set before this runs.
     */
    private fun showTipPopup(view: View) {
        if (tipPopWindow == null) {
            // This inner view shadows the parameter only inside the if block, so the anchor used
            // below is still the tapped icon.
            val view = LayoutInflater.from(this).inflate(R.layout.pw_tip, null)
            tipTextView = view.findViewById(R.id.tv_content)
            val builder =
                CustomPopWindow.PopupWindowBuilder(this).setView(view)
            tipPopWindow = builder.create()
        }
        // Type 1 and the default case put 100.0, formatted with its unit, into their tip strings.
        // Type 2 uses a fixed date tip with no argument.
        when (selectedBean?.type) {
            1 -> {
                tipTextView?.text =
                    StringUtils.getString(
                        R.string.maintenance_user_defined_set_tips,
                        AppCommonUtils.formatSpeedWithUnit(100.0, false)
                    )
            }
            2 -> {
                tipTextView?.setText(R.string.maintenance_date_set_tips)
            }
            else -> {
                tipTextView?.text =
                    getString(
                        R.string.maintenance_fixed_set_tips,
                        AppCommonUtils.formatSpeedWithUnit(100.0, false)
                    )
            }
        }
        // Drops the popup below the icon, shifted 80dp to the left with no vertical offset.
        tipPopWindow?.showAsDropDown(
            view,
            -SizeUtils.dp2px(80f),
            -SizeUtils.dp2px(0f)
        )
    }

    /**
     * Built once. Both items use the activity as their listener, so their taps arrive in onClick.
     * The popup is shown 95dp to the left of the anchor icon.
     */
    private fun showMorePopup(view: View) {
        if (morePopWindow == null) {
            val view = LayoutInflater.from(this).inflate(R.layout.pw_more, null)
            val editLayout = view.findViewById<LinearLayout>(R.id.layout_edit)
            val deleteLayout = view.findViewById<LinearLayout>(R.id.layout_delete)
            editLayout.setOnClickListener(this)
            deleteLayout.setOnClickListener(this)
            val builder =
                CustomPopWindow.PopupWindowBuilder(this).setView(view)
            morePopWindow = builder.create()
        }
        morePopWindow?.showAsDropDown(
            view,
            -SizeUtils.dp2px(95f),
            -SizeUtils.dp2px(0f)
        )
    }

    private fun saveNoticeSetting(bean: CommonParams?) {
        showLoadingDialog()
        viewModel.updateMaintenanceNotice(bean)
    }

    /**
     * Dismisses the menu before starting the edit screen or opening the delete confirmation; both
     * use selectedBean from the row that opened the menu.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.layout_edit) {
            morePopWindow?.dissmiss()
            val intent =
                Intent(this@MileageMaintenanceActivity, AddMaintainActivity::class.java)
            intent.putExtra("json", GsonUtils.toJson(selectedBean))
            startActivity(intent)
            ClickTracker.trackClick("mileagemaintenance_editplan_tap")
        } else if (v?.id == R.id.layout_delete) {
            morePopWindow?.dissmiss()
            // The delete request is sent only after confirmation and cancelling does nothing. The
            // click is tracked as soon as the dialog is shown, whatever the user then chooses.
            GeneralDialog(this).setTips(getString(R.string.mileage_delete_hint))
                .setClickListener(object : GeneralDialog.GeneralDialogListener {
                    override fun onConfirm() {
                        showLoadingDialog()
                        viewModel.deleteMaintenance(selectedBean?.maintenanceId)
                    }

                    override fun onCancel() {}
                }).show()
            ClickTracker.trackClick("mileagemaintenance_deleteplan_tap")
        }
    }

    private fun requestCarDetail() {
        viewModel.loadTotalMileage(carId)
    }

    /**
     * An empty carId skips the request, so a launch without the extra shows no list.
     */
    private fun loadMileageList(carId: String) {
        if (!TextUtils.isEmpty(carId)) {
            viewModel.loadMileageMaintenances(carId, pageNum)
        }
    }

    /**
     * A missing extra becomes an empty string. The total mileage is requested at once, while the
     * list waits for onResume.
     */
    private fun readCarIdFromIntent() {
        if (intent != null) {
            carId = intent.getStringExtra("carId") ?: ""
            requestCarDetail()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readCarIdFromIntent()
    }

    /**
     * Binds one maintenance plan per row. It registers the more icon, the reminder switch and the
     * info icon as child click views so that their taps reach onItemChildClick.
     */
    class MileageAdapter :
        BaseQuickAdapter<MileageMaintenanceBean, BaseViewHolder>(R.layout.item_mileage_layout, null) {

        init {
            addChildClickViewIds(
                R.id.iv_more_operation,
                R.id.switch_enable_reminder,
                R.id.iv_info
            )
        }

        /**
         * Each branch sets both the text and the visibility of the mileage and time fields. Rows
         * are recycled, so a view hidden for one type must be shown again for another.
         */
        override fun convert(holder: BaseViewHolder, item: MileageMaintenanceBean) {
            // Type 1 shows only the mileage fields and type 2 only the time fields; any other type
            // shows both.
            when (item.type) {
                1 -> {
                    holder.setText(
                        R.id.tv_name,
                        StringUtils.getString(R.string.maintenance_user_defined)
                    )
                    // The next mileage string is divided by 1000 before unit formatting, so
                    // "12000" is shown from 12.0. When the string is empty, the field keeps
                    // whatever text it already had.
                    if (!StringUtils.isEmpty(item.nextMileage)) {
                        holder.setText(
                            R.id.tv_next_mileage,
                            AppCommonUtils.formatSpeedWithUnit(item.nextMileage!!.toDouble() / 1000, false)
                        )
                    }
                    holder.setGone(R.id.tv_last_time, true)
                    holder.setGone(R.id.tv_next_time, true)
                    holder.setGone(R.id.tv_next_mileage, false)
                    holder.setGone(R.id.tv_last_mileage, false)
                }
                2 -> {
                    holder.setText(
                        R.id.tv_name,
                        StringUtils.getString(R.string.maintenance_date)
                    )
                    holder.setText(R.id.tv_next_time, DateUtils.toLocalDate(item.nextTime))
                    holder.setGone(R.id.tv_last_mileage, true)
                    holder.setGone(R.id.tv_next_mileage, true)
                    holder.setGone(R.id.tv_next_time, false)
                    holder.setGone(R.id.tv_last_time, false)
                }
                else -> {
                    holder.setText(
                        R.id.tv_name,
                        StringUtils.getString(R.string.maintenance_fixed)
                    )
                    if (!StringUtils.isEmpty(item.nextMileage)) {
                        holder.setText(
                            R.id.tv_next_mileage,
                            AppCommonUtils.formatSpeedWithUnit(item.nextMileage!!.toDouble() / 1000, false)
                        )
                    }
                    holder.setText(R.id.tv_next_time, DateUtils.toLocalDate(item.nextTime))
                    holder.setGone(R.id.tv_last_mileage, false)
                    holder.setGone(R.id.tv_next_mileage, false)
                    holder.setGone(R.id.tv_last_time, false)
                    holder.setGone(R.id.tv_next_time, false)
                }
            }
            val notifySwitch: SwitchCompat = holder.getView(R.id.switch_enable_reminder)
            // Any nonzero status gets the red background; only 0 uses the normal one.
            if (item.maintenanceStatus != 0) {
                holder.setBackgroundResource(R.id.tv_status, R.drawable.shape_red_radius)
            } else {
                holder.setBackgroundResource(
                    R.id.tv_status,
                    R.drawable.shape_switch_status_bg
                )
            }
            // The checked state is reset from item.notice on every bind, so reloading the list
            // brings the switch back to the loaded value.
            notifySwitch.isChecked = item.notice
        }
    }

    /**
     * selectedBean is set first for every child click, so the popups and the menu actions that
     * follow act on this row.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        this.selectedBean = this.adapter?.getItem(position) as MileageMaintenanceBean?
        when (view.id) {
            R.id.iv_info -> {
                showTipPopup(view)
            }
            R.id.iv_more_operation -> {
                showMorePopup(view)
            }
            R.id.switch_enable_reminder -> {
                // By the time this listener runs, the switch has already toggled itself, so
                // isChecked holds the state the user asked for.
                notifySwitch = this.adapter?.getViewByPosition(
                    position,
                    R.id.switch_enable_reminder
                ) as SwitchCompat
                // 通知消息的参数
                val params = CommonParams()
                params.carId = carId
                selectedBean?.let {
                    params.maintenanceId = it.maintenanceId
                }
                // params.notice captures the new state before the switch may be forced back on
                // below, so a confirmed turn-off still sends false.
                notifySwitch?.let {
                    params.notice = it.isChecked
                }
                notifySwitch?.let {
                    // Turning a reminder off needs confirmation. The switch shows as on again
                    // while the dialog is open and stays on if the user cancels; confirming sends
                    // the off request.
                    if (!it.isChecked) {
                        it.isChecked = true
                        GeneralDialog(this).setTips(getString(R.string.push_off_hint))
                            .setClickListener(
                                object : GeneralDialog.GeneralDialogListener {
                                    override fun onConfirm() {
                                        showLoadingDialog()
                                        saveNoticeSetting(params)
                                        ClickTracker.trackClick("mileagemaintenance_disablereminder_tap")
                                    }

                                    override fun onCancel() {
                                        it.isChecked = true
                                    }
                                }).show()
                    } else {
                        // Turning a reminder on is sent at once, without a dialog.
                        saveNoticeSetting(params)
                        ClickTracker.trackClick("mileagemaintenance_enablereminder_tap")
                    }
                }
            }
        }
    }


    /**
     * The list is first loaded here and loaded again each time the screen returns to the
     * foreground, including after the add or edit screen started from here.
     */
    override fun onResume() {
        super.onResume()
        loadMileageList(carId)
    }
}
