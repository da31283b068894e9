/*
 * Shows the sub-tags bound to one device and lets the user edit their alarm settings, import
 * changes or cancel associations. loadDevice fetches the tag list, and populateDevice copies it
 * into subTags and the SubTagAdapter rows, which hold the same SubTags objects. The isSelect flags
 * on those objects drive the batch actions. initData loads the command list into commands.
 * sendTagCommand and the confirm popup pick a command from it by its sort value and send it
 * through the inherited sendCommand. Results come back through onCallbackResult, which leaves
 * select mode, reloads the list and reports the outcome.
 */
package com.valrevan.immediateposition.ui.activity.monitor.subtags

import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.text.DecimalFormatUtil
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.command.Command
import com.valrevan.immediateposition.data.entity.sub.LabelAlarmSwitch
import com.valrevan.immediateposition.data.entity.sub.SubTags
import com.valrevan.immediateposition.data.entity.sub.SubTagsMainDevice
import com.valrevan.immediateposition.databinding.ActivitySubMainBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.command.BaseCommandActivity
import com.valrevan.immediateposition.ui.widget.CommonTitleView
import com.valrevan.immediateposition.ui.widget.pop.NormalConfirmPopup
import com.valrevan.immediateposition.ui.widget.pop.PopBatchSubTagsAlarmSetting
import com.valrevan.immediateposition.ui.widget.pop.PopCancelAssociation
import com.valrevan.immediateposition.ui.widget.pop.PopSubTagsAlarmSetting
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import retrofit2.Response

/**
 * Uses the inherited device, currentCommand, callbackEnabled, resultCode and sendCommand, so
 * device must be set before any method here that reads device!! runs.
 */
class SubMainActivity : BaseCommandActivity(), View.OnClickListener {

    private lateinit var binding: ActivitySubMainBinding
    /**
     * Built in initView before initListener, which attaches the item click listener and empty view
     * through this reference.
     */
    private var adapter: SubTagAdapter? = null
    /**
     * Built once with isDestroyOnDismiss(false), so the same popup instance can be shown again
     * each time the title's right image is tapped.
     */
    private var confirmPopup: BasePopupView? = null

    /**
     * Decides what an item click does: in select mode it toggles isSelect, otherwise it opens the
     * single-tag alarm popup.
     */
    private var selectMode: Boolean = false
    private var carName: String = ""

    /**
     * Cleared and refilled by populateDevice; its elements are the same objects the adapter binds,
     * so isSelect changes made here show on the rows after a notify.
     */
    private var subTags: MutableList<SubTags> = mutableListOf()
    /**
     * Empty until initData succeeds. Lookups use sort: 0 for the confirm popup's command, 1 for a
     * non-empty tag list and 2 for an empty one.
     */
    private var commands: List<Command> = ArrayList()

    /**
     * Set true only by sendTagCommand and false by the confirm popup's callback;
     * handleCommandResult shows the result popup only while it is true.
     */
    private var commandSent = false

    /**
     * The order matters. device is read before initView and initData, which both dereference
     * device!!. setContentView runs before fixSubTagBottomConstraintIssue, because that method
     * clones the constraints of the inflated bottom view. The loading indicator shown first is
     * hidden by loadDevice's callback on success or failure.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading()
        // Throws later, at the first device!!, if the intent carries no "device" extra.
        this.device = intent.getParcelableExtra("device")
        carName = intent.getStringExtra("carName") ?: ""
        binding = ActivitySubMainBinding.inflate(layoutInflater)
        callbackEnabled = true
        setContentView(binding.root)
        initView()
        initListener()
        fixSubTagBottomConstraintIssue()
        initData()
    }

    /**
     * Reloads the tag list on every return to the screen, such as coming back from
     * SubTagImportActivity. On first launch this adds a second request to the one started in
     * initView.
     */
    override fun onResume() {
        super.onResume()
        loadDevice()
    }

    private fun initView() {
        binding.titleView.setTitle(carName)

        // The title starts in normal mode with the tick icon; the "cancel" text is prepared here
        // and only shown when setSelectMode(true) swaps it in.
        binding.titleView.showTickIcon()
        binding.titleView.setRightImage(R.drawable._icon_more_black)
        binding.titleView.setRightText(R.string.cancel)
        binding.titleView.setRightTextColor(ColorUtils.getColor(R.color.main_color))
        // Shows a count of 0 until populateDevice replaces it with labelTotal.
        binding.tvSubTagsNum.text = StringUtils.getString(R.string.sub_tags_fmt_num, 0)
        adapter = SubTagAdapter(subTags).apply {
            // A non-null tag means the user confirmed removing that single tag; null means its
            // alarm settings were saved and only a reload is needed.
            setClickCallback {
                if (it != null) {
                    //判断是否是单独移出
                    val tags = mutableListOf<SubTags>()
                    // Builds the tags to keep, meaning every tag except the removed one. For tags
                    // A, B, C with B removed, sendTagCommand gets [A, C]. If the last remaining
                    // tag is removed, the list is empty and the sort 2 command is chosen.
                    subTags.forEach { s ->
                        if (s != it) {
                            tags.add(s)
                        }
                    }
                    val num = mutableListOf<String>()
                    tags.forEach { tag ->
                        num.add(tag.tagId)
                    }
                    sendTagCommand(num)
                } else {
                    //跳转编辑 获取最新子标签数据
                    loadDevice()
                }
            }
        }
        binding.rvSubTags.layoutManager = LinearLayoutManager(this)
        binding.rvSubTags.adapter = adapter
        loadDevice()

        val normalConfirmPopup = NormalConfirmPopup(this)
        normalConfirmPopup.setTitleText(StringUtils.getString(R.string.confirm_get_sub_tags))
        normalConfirmPopup.setCallBack {
            commandSent = false
            // Resets commandSent so the result of this command gets only a toast, not the
            // association popup. If commands is still empty, find returns null and nothing is
            // sent.
            currentCommand = commands.find { it.sort == 0 }
            currentCommand?.let {
                val params: MutableMap<String, Any> = HashMap()
                params["orderId"] = it.orderId
                sendCommand(params)
            }
        }

        confirmPopup = XPopup.Builder(this).isDestroyOnDismiss(false).asCustom(normalConfirmPopup)
    }

    private fun initData() {
        // Asks for the command list of this device's machine type and car. The result only lands
        // in commands; the screen does not otherwise change.
        AddressResolver.getInstance().getNormalOrderList("ANDROID", device?.machineType.toString(), device!!.carId)
            .enqueue(object : retrofit2.Callback<UResponse<List<Command>>> {
                override fun onResponse(
                    call: retrofit2.Call<UResponse<List<Command>>>,
                    response: Response<UResponse<List<Command>>>
                ) {
                    // The try block also absorbs a null body from the !! below, leaving commands
                    // unchanged.
                    try {
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            val list = response.body()!!.data
                            // Only the entry with orderType "999" supplies sub-tag commands.
                            // commands is replaced only when CollectionUtils.isNotEmpty accepts its orderList; otherwise
                            // the previous list, possibly empty, is kept.
                            val command = list.find { it.orderType == "999" }
                            val orderList = command?.orderList
                            if (CollectionUtils.isNotEmpty(orderList)) {
                                commands = orderList!!
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Failures are ignored here; sendTagCommand calls initData again when it finds
                // commands still empty.
                override fun onFailure(call: retrofit2.Call<UResponse<List<Command>>>, t: Throwable) {}
            })
    }


    private fun initListener() {
        binding.tvCancelAssociated.setOnClickListener(this)
        binding.tvImportChanges.setOnClickListener(this)
        binding.tvBatchSettings.setOnClickListener(this)
        binding.tvTemperatureAlarm.setOnClickListener(this)
        binding.ivCircle.setOnClickListener(this)
        //弹窗
        binding.titleView.setRightImageClickListener(object : CommonTitleView.OnTickClickListener {
            override fun onTickClick() {
                confirmPopup?.show()
            }
        })

        //取消
        binding.titleView.setRightClickListener(object : CommonTitleView.OnRightClickListener {
            override fun onRightClick() {
                // Leaving select mode this way also clears every isSelect flag.
                setSelectMode(false)
            }
        })

        // In select mode a tap flips that tag's flag and re-evaluates the select-all circle. With
        // three tags, two selected, selecting the third makes all() true, so ivCircle shows
        // selected.
        adapter?.setOnItemClickListener { baseAdapter, view, position ->
            if (selectMode) {
                subTags[position].isSelect = !subTags[position].isSelect
                binding.ivCircle.isSelected = subTags.all { it.isSelect }
                adapter?.notifyItemChanged(position)
            } else {
                // Outside select mode, a tap opens the alarm popup for that tag, also given the
                // whole list; saving reloads from the server.
                XPopup.Builder(this@SubMainActivity)
                    .asCustom(PopSubTagsAlarmSetting(this@SubMainActivity, subTags[position], subTags).apply {
                        setCallBack {
                            //回调刷新
                            loadDevice()
                        }
                    }).show()
            }
        }


        // Shown when the adapter's data is empty, for example before the first load completes or
        // when no tags are bound.
        adapter?.setEmptyView(R.layout.view_list_empty)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivCircle -> {
                // Flips all flags at once; see toggleSelectAll for the all-or-none rule.
                toggleSelectAll()
            }
            // The popup lists the selected tags, but the command carries the unselected ones,
            // which are the tags to keep. With A, B, C and B, C selected, it sends [A]. With all
            // selected, it sends an empty list, which picks sort 2.
            R.id.tvCancelAssociated -> {
                val selectTags = subTags.filter {
                    it.isSelect
                }
                if (selectTags.isEmpty()) {
                    ToastUtils.showShort(StringUtils.getString(R.string.sub_tag_toast_tip_no_tag_selected))
                    // Tracking is called here because the early return skips the call at the end
                    // of onClick.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }

                XPopup.Builder(this)
                    .asCustom(PopCancelAssociation(this, selectTags).apply {
                        setCallBack {
                            //下发取消关联
                            val tags = mutableListOf<String>()
                            val specifyTags = subTags.filter {
                                !it.isSelect
                            }
                            specifyTags.forEach {
                                tags.add(it.tagId)
                            }
                            sendTagCommand(tags)
                        }
                    }).show()
            }
            // Passes the device, the current tag ids and the commands as JSON extras. The list
            // refreshes through onResume when the user returns.
            R.id.tvImportChanges -> {
                //数据导入变更
                val intent = Intent(this, SubTagImportActivity::class.java)
                val tagIds: MutableList<String> = ArrayList()
                subTags.forEach { tagIds.add(it.tagId) }
                intent.putExtra("device", device)
                intent.putExtra("tagId", GsonUtils.toJson(tagIds))
                intent.putExtra("command", GsonUtils.toJson(commands))
                startActivityForResult(intent, 1)
            }
            R.id.tvBatchSettings -> {
                setSelectMode(true)
            }
            // Applies alarm settings to all selected tags. On save, select mode is left, which
            // clears the flags, before the list is reloaded.
            R.id.tvTemperatureAlarm -> {
                //批量设置
                val selectTags = subTags.filter {
                    it.isSelect
                }
                if (selectTags.isEmpty()) {
                    ToastUtils.showShort(StringUtils.getString(R.string.sub_tag_toast_tip_no_tag_selected))
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                XPopup.Builder(this)
                    .asCustom(PopBatchSubTagsAlarmSetting(this, selectTags).apply {
                        setCallBack {
                            setSelectMode(false)
                            loadDevice()
                        }
                    }).show()
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCallbackResult(success: Boolean?, type: Int) {
        // The callback's success must be non-null; the !! throws otherwise.
        handleCommandResult(success!!, type)
    }

    /**
     * Every command result leaves select mode and reloads the list, whoever sent the command. The
     * association popup appears only for commands from sendTagCommand. Its text comes from the
     * inherited resultCode: 10 selects the cancel-success string, 11 the cancel-fail string, 1 or
     * 2 the timeout string, and any other value the success string. The toast then depends only on
     * success.
     */
    protected fun handleCommandResult(success: Boolean, type: Int) {
        setSelectMode(false)
        loadDevice()
        if (commandSent) {
            val message = when (resultCode) {
                10 -> StringUtils.getString(R.string.associate_cancel_success)
                11 -> StringUtils.getString(R.string.associate_cancel_fail)
                2, 1 -> StringUtils.getString(R.string.toast_send_command_timeout)
                else -> StringUtils.getString(R.string.associate_cancel_success)
            }
            val popup = NormalConfirmPopup(this, false)
            popup.setTitleText(message)
            XPopup.Builder(this).isDestroyOnDismiss(false).asCustom(popup).show()
        }
        if (success) {
            ToastUtils.showShort(R.raw.sub_tag_saved)
        } else {
            ToastUtils.showShort(R.raw.sub_tag_save_failed)
        }
    }

    // Item clicks are handled by the adapter listener set in initListener
    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

    /**
     * On success with non-null data, it replaces the list. On any other successful response, the
     * current list stays as it is. On failure, it toasts the throwable's message. In every case
     * the loading indicator is hidden.
     */
    private fun loadDevice() {
        //加载数据
        AddressResolver.getInstance().getLabelMsgByCarId(device!!.carId)
            .enqueue(object : retrofit2.Callback<UResponse<SubTagsMainDevice>> {
                override fun onResponse(
                    call: retrofit2.Call<UResponse<SubTagsMainDevice>>,
                    response: Response<UResponse<SubTagsMainDevice>>
                ) {
                    hideLoading()
                    if (AppCommonUtils.isSuccessResponse(response) && response.body()!!.data != null) {
                        val data = response.body()!!.data
                        populateDevice(data)
                    }
                }

                override fun onFailure(call: retrofit2.Call<UResponse<SubTagsMainDevice>>?, t: Throwable?) {
                    hideLoading()
                    ToastUtils.showShort(t?.message)
                }
            })
    }


    /**
     * Leaving select mode clears isSelect on every tag, including rows that are not bound.
     */
    private fun setSelectMode(b: Boolean) {
        // Switches the bottom groups and title buttons, then tells the adapter whether to show
        // per-row circles. The full notify rebinds every visible row so the circles appear or
        // hide.
        selectMode = b
        if (selectMode) {
            binding.groupSelect.visibility = View.VISIBLE
            binding.groupNormal.visibility = View.GONE
            binding.titleView.showRightText()
        } else {
            binding.groupSelect.visibility = View.GONE
            binding.groupNormal.visibility = View.VISIBLE
            binding.titleView.showTickIcon()
            subTags.forEach { it.isSelect = false }
        }
        adapter?.setSelectable(selectMode)
        adapter?.notifyDataSetChanged()
    }

    private fun populateDevice(mainDevice: SubTagsMainDevice) {
        // A null list leaves subTags, the adapter and the count untouched.
        val labelList = mainDevice.labelList as MutableList<SubTags>?
        if (labelList != null) {
            subTags.clear()
            subTags.addAll(labelList)
            // The count comes from labelTotal as reported by the server, not from the list size.
            binding.tvSubTagsNum.text = StringUtils.getString(R.string.sub_tags_fmt_num, mainDevice.labelTotal)
            // The adapter gets labelList itself while subTags gets a copy of its elements, so both
            // hold the same SubTags objects and isSelect stays shared.
            adapter?.setDiffNewData(labelList)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 全选全不选
     */
    private fun toggleSelectAll() {
        // If every tag is selected, all are cleared; otherwise all are selected. With two of three
        // selected, the tap selects all three. With an empty list, all() is true, so the circle is
        // set unselected and nothing else changes.
        if (subTags.all {
                it.isSelect
            }) {
            binding.ivCircle.isSelected = false
            subTags.forEach {
                it.isSelect = false
            }
            adapter?.notifyDataSetChanged()
        } else {
            binding.ivCircle.isSelected = true
            subTags.forEach {
                it.isSelect = true
            }
            adapter?.notifyDataSetChanged()
        }
    }


    /**
     * In the full environment the layout's own constraints are kept. Otherwise the bottom bar is
     * rebuilt: ivCircle sits at the top left with tvSelect beside it, and tvTemperatureAlarm and
     * tvCancelAssociated sit on a row below, joined in a horizontal chain.
     */
    private fun fixSubTagBottomConstraintIssue() {
        val cl = ConstraintSet()
        if (EnvUtils.isFullEnvironment()) {
            return
        } else {
            cl.clone(binding.clBottomView)
            // The old anchors are cleared first, so the new connections replace the layout's
            // constraints instead of combining with them.
            cl.clear(binding.ivCircle.getId(), ConstraintSet.START)
            cl.clear(binding.ivCircle.getId(), ConstraintSet.TOP)
            cl.clear(binding.ivCircle.getId(), ConstraintSet.BOTTOM)

            cl.clear(binding.tvSelect.getId(), ConstraintSet.START)
            cl.clear(binding.tvSelect.getId(), ConstraintSet.TOP)
            cl.clear(binding.tvSelect.getId(), ConstraintSet.BOTTOM)

            cl.clear(binding.tvTemperatureAlarm.getId(), ConstraintSet.START)
            cl.clear(binding.tvTemperatureAlarm.getId(), ConstraintSet.TOP)
            cl.clear(binding.tvTemperatureAlarm.getId(), ConstraintSet.END)
            cl.clear(binding.tvTemperatureAlarm.getId(), ConstraintSet.BOTTOM)

            cl.clear(binding.tvCancelAssociated.getId(), ConstraintSet.START)
            cl.clear(binding.tvCancelAssociated.getId(), ConstraintSet.TOP)
            cl.clear(binding.tvCancelAssociated.getId(), ConstraintSet.BOTTOM)
            cl.clear(binding.tvCancelAssociated.getId(), ConstraintSet.TOP)
            // Insets ivCircle 27dp from the start edge and 4dp from the top.
            cl.connect(binding.ivCircle.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, SizeUtils.dp2px(27f))
            cl.connect(binding.ivCircle.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, SizeUtils.dp2px(4f))
            cl.connect(binding.ivCircle.getId(), ConstraintSet.BOTTOM, binding.tvTemperatureAlarm.getId(), ConstraintSet.TOP)

            cl.connect(binding.tvSelect.getId(), ConstraintSet.START, binding.ivCircle.getId(), ConstraintSet.END, SizeUtils.dp2px(4f))
            cl.connect(binding.tvSelect.getId(), ConstraintSet.TOP, binding.ivCircle.getId(), ConstraintSet.TOP, SizeUtils.dp2px(4f))
            cl.connect(binding.tvSelect.getId(), ConstraintSet.BOTTOM, binding.ivCircle.getId(), ConstraintSet.BOTTOM, SizeUtils.dp2px(4f))

            cl.connect(binding.tvTemperatureAlarm.getId(), ConstraintSet.TOP, binding.ivCircle.getId(), ConstraintSet.BOTTOM, SizeUtils.dp2px(4f))
            cl.connect(binding.tvTemperatureAlarm.getId(), ConstraintSet.START, binding.ivCircle.getId(), ConstraintSet.START)
            cl.connect(binding.tvTemperatureAlarm.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            // This end link, with tvCancelAssociated's start link back to tvTemperatureAlarm, is
            // what forms the two-view chain.
            cl.connect(binding.tvTemperatureAlarm.getId(), ConstraintSet.END, binding.tvCancelAssociated.getId(), ConstraintSet.START, SizeUtils.dp2px(4f))

            cl.connect(binding.tvCancelAssociated.getId(), ConstraintSet.TOP, binding.tvTemperatureAlarm.getId(), ConstraintSet.TOP)
            cl.connect(binding.tvCancelAssociated.getId(), ConstraintSet.START, binding.tvTemperatureAlarm.getId(), ConstraintSet.END)
            cl.connect(binding.tvCancelAssociated.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            // Matches the 27dp start inset used for ivCircle.
            cl.connect(binding.tvCancelAssociated.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, SizeUtils.dp2px(27f))

            // The style is set on tvTemperatureAlarm as the head of the chain; it has to happen
            // before applyTo to take effect.
            cl.setHorizontalChainStyle(binding.tvTemperatureAlarm.getId(), 1)
            cl.applyTo(binding.clBottomView)
        }
    }

    /**
     * tagIds is the list of tags to keep, not the ones to remove. If no commands are loaded yet,
     * it starts initData, shows a toast and sends nothing, so the user must try again. Otherwise
     * it marks commandSent so that handleCommandResult shows the association popup.
     */
    private fun sendTagCommand(tagIds: MutableList<String>) {
        if (commands.isEmpty()) {
            initData()
            ToastUtils.showShort(R.string.sub_tag_sync_command)
            return
        }
        //取消关联
        commandSent = true
        // An empty keep-list selects the sort 2 command and a non-empty one selects sort 1. For
        // example, [A] picks 1 and [] picks 2.
        val sort = if (tagIds.isEmpty()) 2 else 1
        currentCommand = commands?.firstOrNull {
            it.sort == sort
        }
        currentCommand?.let {
            // A LinkedHashMap keeps orderId ahead of num in iteration order.
            val params: MutableMap<String, Any> = LinkedHashMap()
            params["orderId"] = it.orderId
            params["num"] = tagIds
            sendCommand(params)
        }
    }


    /**
     * Binds one row per tag. Its two row buttons report back through clickCallback, and selectable
     * mirrors the activity's select mode.
     */
    class SubTagAdapter(subTags: MutableList<SubTags>) :
        BaseQuickAdapter<SubTags, BaseViewHolder>(R.layout.item_sub_tags, subTags) {
        private var selectable = false
        /**
         * Invoked with the tag when its association is cancelled, or with null after its alarm
         * settings are saved.
         */
        private var clickCallback: ((SubTags?) -> Unit)? = null

        fun setClickCallback(callback: (SubTags?) -> Unit) {
            clickCallback = callback
        }

        fun setSelectable(selectable: Boolean) {
            this.selectable = selectable
        }

        /**
         * Rows are recycled, so every visibility toggle is set explicitly on both branches.
         * Otherwise a row would keep the state of the tag it showed before.
         */
        override fun convert(helper: BaseViewHolder, item: SubTags) {
            helper.setText(R.id.tvName, item.tagName)
            helper.setText(R.id.tvSensorId, item.tagId)
            val switch = item.labelAlarmSwitch as LabelAlarmSwitch
            // A first pass when both alarms are off. The switch block below re-decides each group,
            // so the final visibility comes from there.
            if (switch.isOpenLow == 0 && switch.isOpenHigh == 0) {
                helper.setGone(R.id.lltAlarm, true)
                helper.setGone(R.id.groupLowTemp, true)
                helper.setGone(R.id.groupHeightTemp, true)
                helper.setGone(R.id.groupBufferTime, true)
            } else {
                helper.setGone(R.id.lltAlarm, false)
                helper.setGone(R.id.groupLowTemp, false)
                helper.setGone(R.id.groupHeightTemp, false)
                helper.setGone(R.id.groupBufferTime, false)
            }

            // Outside the full environment the title labels become icons. setBounds is required
            // because setCompoundDrawables draws with the drawable's existing bounds.
            if (!EnvUtils.isFullEnvironment()) {
                // Replace the text labels with icons
                helper.getView<TextView>(R.id.tvTempTitle).apply {
                    text = ""
                    val drawable = ResourceUtils.getDrawable(R.drawable.ic_sub_tag_temperature)
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    setCompoundDrawables(drawable, null, null, null)
                    setPadding(0, 0, SizeUtils.dp2px(2f), 0)
                }
                helper.getView<TextView>(R.id.tvHumidityTitle).apply {
                    text = ""
                    val drawable = ResourceUtils.getDrawable(R.drawable.ic_sub_tag_humidity)
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    setCompoundDrawables(drawable, null, null, null)
                    setPadding(0, 0, SizeUtils.dp2px(2f), 0)
                }
                helper.getView<TextView>(R.id.tvBatteryTitle).apply {
                    text = ""
                    val drawable = ResourceUtils.getDrawable(R.drawable.ic_sub_tag_power)
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    setCompoundDrawables(drawable, null, null, null)
                    setPadding(0, 0, SizeUtils.dp2px(2f), 0)
                }
            }
            // A null reading shows "-" with the offline icon. A value is shown after
            // AppCommonUtils scaling and formatting, with the offline icon hidden.
            item.temperature?.let {
                helper.setText(R.id.tvTemp, AppCommonUtils.formatDecimal(AppCommonUtils.scaleByHundred(it.toInt())).toString())
                helper.setGone(R.id.ivOffline, false)
            } ?: helper.run {
                setText(R.id.tvTemp, "-")
                setGone(R.id.ivOffline, true)
            }

            item.humidity?.let {
                // Humidity uses the same null rule as temperature, with its own offline icon.
                helper.setText(R.id.temp, AppCommonUtils.formatDecimal(AppCommonUtils.scaleByHundred(it.toInt())).toString())
                helper.setGone(R.id.ivOfflineHumidity, false)
            } ?: helper.run {
                setText(R.id.temp, "-")
                setGone(R.id.ivOfflineHumidity, true)
            }

            // Battery is shown as the raw value, or "-" when null.
            item.power?.let {
                helper.setText(R.id.tvBattery, it.toString())
            } ?: helper.setText(R.id.tvBattery, "-")

            //LowTemp
            if (switch != null) {
                // Only an isOpenLow value of 1 shows the low-temperature group, with valueLow
                // formatted by DecimalFormatUtil.formatCents.
                if (switch.isOpenLow == 1) {
                    helper.setGone(R.id.groupLowTemp, false)
                    helper.getView<TextView>(R.id.tvLowTemperature).text = StringUtils.getString(R.string.low_temp_alarm) + "："
                    val tvTemp = helper.getView<MediumBoldTextView>(R.id.tvTempLowTemp)
                    switch.valueLow?.let {
                        tvTemp.text = StringUtils.getString(R.string.low_temperature_fmt_value, DecimalFormatUtil.formatCents(it.toInt()))
                    }
                } else {
                    helper.setGone(R.id.groupLowTemp, true)
                }

                //HeightTemp
                if (switch.isOpenHigh == 1) {
                    helper.setGone(R.id.groupHeightTemp, false)
                    helper.getView<TextView>(R.id.tvHeightTemperature).text = StringUtils.getString(R.string.high_temp_alarm) + "："
                    val tvTemp = helper.getView<MediumBoldTextView>(R.id.tvTempHeightTemp)
                    switch.valueHigh?.let {
                        tvTemp.text = StringUtils.getString(R.string.high_temperature_fmt_value, DecimalFormatUtil.formatCents(it.toInt()))
                    }
                } else {
                    helper.setGone(R.id.groupHeightTemp, true)
                }

                //BufferTime
                val bufferTime = switch.bufferTime
                helper.setGone(R.id.groupBufferTime, false)
                helper.getView<TextView>(R.id.tvBufferTime).text = StringUtils.getString(R.string.buffer_time) + "："
                val tvTemp = helper.getView<MediumBoldTextView>(R.id.tvTempBufferTime)
                // A null bufferTime falls back to 60 * 5 = 300 before it is passed to
                // DateUtils.formatDuration.
                tvTemp.text = DateUtils.formatDuration(switch.bufferTime
                        ?: (60 * 5).toLong()).toString()
                // With both alarms off, the buffer group hides and ivNoSettings shows; with either
                // alarm on, it is the other way round.
                if (switch.isOpenHigh == 0 && switch.isOpenLow == 0) {
                    helper.setGone(R.id.groupBufferTime, true)
                    helper.setGone(R.id.ivNoSettings,false)
                } else {
                    helper.setGone(R.id.groupBufferTime, false)
                    helper.setGone(R.id.ivNoSettings,true)
                }
            }

            // The per-row circle is visible only in select mode.
            helper.setGone(R.id.ivCircle, !selectable)
            val checkedView = helper.getView<ImageView>(R.id.ivCircle)
            if (selectable) {
                checkedView.isSelected = item.isSelect ?: false
            } else {
                // Outside select mode, binding also clears the tag's flag, so any row drawn in
                // normal mode loses its selection.
                item.isSelect = false
            }

            //取消关联
            helper.getView<ImageView>(R.id.tvCancel).setOnClickListener {
                XPopup.Builder(context)
                    .asCustom(NormalConfirmPopup(context).apply {
                        setTitleText(StringUtils.getString(R.string.confirm_cancel_association))
                        setCallBack {
                            //取消关联
                            clickCallback?.invoke(item)
                        }
                    }).show()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            //报警配置
            helper.getView<ImageView>(R.id.tvEdit).setOnClickListener {
                // Opens the same single-tag alarm popup as the item click, given the adapter's
                // whole data list; saving reports null so the activity reloads.
                XPopup.Builder(context)
                    .asCustom(PopSubTagsAlarmSetting(context, item, data).apply {
                        setCallBack {
                            clickCallback?.invoke(null)
                        }
                    }).show()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    companion object {
        /**
         * Starts the screen with device and carName, the extras onCreate reads. device must be
         * non-null for the screen to load.
         */
        fun start(context: Context, carId: String, device: Device, carName: String) {
            context.startActivity(Intent(context, SubMainActivity::class.java).apply {
                putExtra("carId", carId)
                putExtra("device", device)
                putExtra("carName", carName)
            })
        }
    }
}
