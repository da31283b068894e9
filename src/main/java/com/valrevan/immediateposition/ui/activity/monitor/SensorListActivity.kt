/*
 * Shows a sensor list parsed from the intent's JSON extra, where the user can tick, drag to
 * reorder and filter entries by name before saving. The parsed list lives in dictList, and the
 * adapter shows either that same list or a filtered copy holding the same DictInfo objects, so
 * ticks made while filtering still change dictList. Saving sends every id in dictList's current
 * order plus the ticked ids, then waits for the view model result. init only fills the adapter if
 * initView has already created it.
 */
package com.valrevan.immediateposition.ui.activity.monitor

import android.animation.ValueAnimator
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.data.entity.Result
import com.valrevan.immediateposition.data.entity.config.DictInfo
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.databinding.ActivitySensorListBinding
import com.valrevan.immediateposition.databinding.FooterNoMoreDataBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.adapter.me.statistics.ListDividerDecoration
import com.valrevan.immediateposition.ui.widget.CommonTitleView
import com.valrevan.immediateposition.ui.widget.pop.TipsQMUIPopup

class SensorListActivity : BaseVMActivity<ActivitySensorListBinding>(), OnItemClickListener, View.OnClickListener, OnItemChildClickListener, OnItemDragListener, TextWatcher {
    /**
     * Stays null until initView creates it, which is why every use goes through a safe call.
     */
    private var adapter: SensorAdapter? = null
    /**
     * The full parsed list, used for saving, for counting ticks and for resetting the search; it
     * stays null when the JSON extra is empty.
     */
    private var dictList: MutableList<DictInfo>? = null
    /**
     * Kept so removeNoMoreFooter can remove the exact view that addNoMoreFooter inserted.
     */
    private var footerBinding: FooterNoMoreDataBinding? = null
    /**
     * Read from the intent with a default of 1; the value 1 turns on the ten-sensor tick limit in
     * onItemClick and is sent back unchanged when saving.
     */
    private var moduleType = 1
    override fun init() {
        // With an empty extra nothing is loaded, so the list shows the empty view and saving does
        // nothing.
        val dictJson = intent.getStringExtra("json")
        moduleType = intent.getIntExtra("moduleType", 1)
        if (!StringUtils.isEmpty(dictJson)) {
            dictList = AppCommonUtils.parseJsonList(dictJson, DictInfo::class.java)
            adapter?.setNewInstance(dictList)
            addNoMoreFooter()
        }
    }

    override fun initView() {
        binding.titleView.showRightText()
        binding.titleView.setRightText(StringUtils.getString(R.string.save))
        binding.titleView.setRightTextSize(16f)
        binding.titleView.setRightTextColor(ColorUtils.getColor(R.color.main_blue))
        binding.titleView.setRightClickListener(object : CommonTitleView.OnRightClickListener {
            override fun onRightClick() {
                saveSelectedSensors()
                ClickTracker.trackClick("monitor_devicecard_sensors_save_set")
            }
        })
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // 添加自定义的 ItemDecoration
        val itemDecoration = ListDividerDecoration()
        val divider = ResourceUtils.getDrawable(R.drawable.bg_custom_line)
        itemDecoration.setDivider(divider, 1f, 44f)
        binding.recyclerView.addItemDecoration(itemDecoration)
        adapter = SensorAdapter()
        adapter?.setOnItemClickListener(this)
        adapter?.setOnItemChildClickListener(this)
        // With no query the adapter holds dictList itself, so a drag reorders the list that
        // saveSelectedSensors sends.
        adapter?.draggableModule?.isDragEnabled = true
        adapter?.draggableModule?.setOnItemDragListener(this)
        binding.recyclerView.adapter = adapter
        adapter?.setEmptyView(R.layout.view_monitor_no_data)
        // The search key filters at once and returns true to consume the action; any other action
        // returns false for default handling. Typing already filters through onTextChanged, so
        // this mostly repeats that call.
        binding.etSearch.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val query = v.text.toString().trim()
                filterDictList(query)
                return@setOnEditorActionListener true
            }
            false
        }
        binding.etSearch.addTextChangedListener(this)
    }

    /**
     * 展示清除输入内容的按钮，并添加事件
     */
    private fun showClearButton() {
        binding.ivCloseSearch.visibility = View.VISIBLE
        // Setting empty text fires onTextChanged with an empty query, which restores the full list
        // and its footer.
        binding.ivCloseSearch.setOnClickListener { v: View ->
            binding.etSearch.setText("")
            binding.etSearch.clearFocus()
            KeyboardUtils.hideSoftInput(v)
        }
    }

    /**
     * 隐藏清除输入内容的按钮
     */
    private fun hideClearButton() {
        binding.ivCloseSearch.visibility = View.INVISIBLE
        // Swaps in a no-op listener so the hidden button cannot clear anything.
        binding.ivCloseSearch.setOnClickListener { v: View? -> }
    }

    /**
     * 保存选择的传感器
     */
    fun saveSelectedSensors() {
        val allSensors: List<DictInfo>? = dictList
        // A null or empty list sends no request and never shows the loading view.
        if (CollectionUtils.isEmpty(allSensors)) {
            return
        }
        // Every sensor in dictList is sent, in its current (possibly dragged) order, with the
        // checked ones listed separately. For example, rows with ids 3, 7 and 9 where only 7 is
        // checked give sensor "3;7;9" and openSensor "7".
        val checkSensors = allSensors?.filter { it.isChecked }
        val params = CommonParams()
        params.moduleType = moduleType
        val sensorIds = allSensors?.map { it.id }?.joinToString(";")
        if (sensorIds != null) {
            params.sensor = sensorIds
        }
        if (checkSensors != null) {
            params.openSensor = checkSensors.map { it.id }.joinToString(";")
        }
        // Paired with hideLoading in the observer, which runs on every result, success or not.
        showLoading()
        viewModel.saveSettings(params)
    }

    override fun initObservers() {
        // On failure the screen stays open with the user's choices intact. On success the
        // dictionary configs are fetched again before the screen closes with a result.
        viewModel.saveSettingsResult.observe(this) { integerBaseResult: Result<String> ->
            hideLoading()
            if (integerBaseResult.isOk()) {
                AddressResolver.fetchDictConfigs()
                finishWithResult()
            }
        }
    }

    override fun onClick(v: View) {
    }

    /**
     * Fades the dragged row from white to light grey over 300 ms; onItemDragEnd runs the reverse.
     */
    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        val holder = viewHolder as BaseViewHolder
        val startColor = Color.WHITE // 原始背景颜色
        val endColor = Color.rgb(245, 245, 245) // 拖拽时的目标背景颜色，#F5F5F5

        // 创建一个 ValueAnimator 用于颜色渐变动画
        val colorAnimation = ValueAnimator.ofArgb(startColor, endColor)
        colorAnimation.addUpdateListener { animator: ValueAnimator ->
            holder.itemView.setBackgroundColor((animator.animatedValue as Int))
        }
        colorAnimation.duration = 300 // 动画时长 300ms

        colorAnimation.start()
    }

    override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {
    }

    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        val holder = viewHolder as BaseViewHolder
        val startColor = Color.rgb(245, 245, 245) // 拖拽时的背景颜色，#F5F5F5
        val endColor = Color.WHITE // 拖拽结束后的原始背景颜色

        // 创建一个 ValueAnimator 用于颜色渐变动画
        val colorAnimation = ValueAnimator.ofArgb(startColor, endColor)
        colorAnimation.addUpdateListener { animator: ValueAnimator ->
            holder.itemView.setBackgroundColor((animator.animatedValue as Int))
        }
        colorAnimation.duration = 300 // 动画时长 300ms

        colorAnimation.start()
    }

    /**
     * Fires only for ivLabel, the one child view registered in SensorAdapter, and shows that row's
     * fieldDesc in a popup.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter?.getItem(position)
        if (item != null) showFieldDescPopup(view, item.fieldDesc)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes the adapter's current data, which may be a filtered copy, so the
        // item is read from the adapter and not from dictList.
        val item = this.adapter?.getItem(position)
        if (item != null) {
            // moduleType 为 1 时最多可以选中10个传感器，点击未选中的就提示
            if (moduleType == 1 && !item.isChecked) {
                // Ticks are counted over the whole dictList, not the visible rows. With 10 already
                // ticked, tapping an unticked row shows the toast and returns, while tapping a
                // ticked row always unticks it.
                var selectedSensorSize =
                    dictList?.filter { it.isChecked }
                if (selectedSensorSize != null && selectedSensorSize.size >= 10) {
                    ToastUtils.showShort(getString(R.string.select_sensor_num_limit_tips_vehicle))
                    return
                }
            }
            // This changes the shared DictInfo object, so the tick also holds in dictList when the
            // view is filtered.
            item.isChecked = !item.isChecked
            this.adapter?.notifyItemChanged(position)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Shows the clear button while the field has text and hides it once it is empty.
     */
    override fun afterTextChanged(s: Editable?) {
        // 切换按钮显示和隐藏
        if (!TextUtils.isEmpty(binding.etSearch.getText().toString())) {
            showClearButton()
        } else {
            hideClearButton()
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Filters on every keystroke, using the trimmed text.
        filterDictList(s.toString().trim())
    }

    /**
     * 根据输入的内容过滤dict列表
     *
     * @param query 输入的搜索内容
     */
    private fun filterDictList(query: String) {
        // An empty query restores dictList itself and the footer. Otherwise only names starting
        // with the query match, ignoring case, so "te" matches "Temperature" but not "Water temp".
        // Rows with a null fieldName never match.
        if (query.isEmpty()) {
            adapter?.setNewInstance(dictList)
            addNoMoreFooter()
        } else {
            val filteredList = dictList?.filter { it.fieldName?.startsWith(query, ignoreCase = true) == true }
            adapter?.setNewInstance(filteredList?.toMutableList())
            // The "no more data" footer is shown only for the full, unfiltered list.
            removeNoMoreFooter()
        }
    }

    /**
     * A single-layout adapter with the draggable module, showing each DictInfo's name, tick box
     * and optional icon.
     */
    class SensorAdapter constructor() : BaseQuickAdapter<DictInfo, BaseViewHolder>(R.layout.item_choose_sensor_layout, null), DraggableModule {
        init {
            addChildClickViewIds(R.id.ivLabel)
        }

        /**
         * Both tick images and the icon are set on every bind, so a recycled row never keeps the
         * previous row's state.
         */
        protected override fun convert(holder: BaseViewHolder, item: DictInfo) {
            holder.setText(R.id.tvSensor, item.fieldName)
            if (item.isChecked) {
                holder.setImageResource(R.id.ivChoose, R.mipmap.icon_checkbox_on)
            } else {
                holder.setImageResource(R.id.ivChoose, R.mipmap.icon_checkbox_off)
            }
            val iconImageView = holder.getView<ImageView>(R.id.ivLabel)
            // With no iconUrl the icon view is cleared.
            if (!StringUtils.isEmpty(item.iconUrl)) Glide.with(context)
                .load(item.iconUrl)
                .into(iconImageView)
            else Glide.with(context).clear(iconImageView)
        }
    }

    /**
     * Anchors a tip popup to the tapped icon, shifted 10 dp away from the icon whether the popup
     * sits above or below it.
     */
    private fun showFieldDescPopup(view: View, fieldDesc: String) {
        val popup = TipsQMUIPopup(this, 2)
        popup.setTipContent(fieldDesc)
        popup.preferredDirection(1) // 设置首选方向
        popup.offsetYIfTop(SizeUtils.dp2px(10f))
        popup.offsetYIfBottom(SizeUtils.dp2px(-10f))
        popup.show(view)
    }

    /**
     * 添加“没有更多数据”FooterView
     */
    private fun addNoMoreFooter() {
        adapter?.let { adapter ->
            if (!adapter.hasFooterLayout()) {
                footerBinding = FooterNoMoreDataBinding.inflate(LayoutInflater.from(this))
                footerBinding?.root?.let { adapter.addFooterView(it) }
            }
        }
    }

    /**
     * Does nothing if no footer was ever inflated.
     */
    private fun removeNoMoreFooter() {
        footerBinding?.let {
            adapter?.removeFooterView(it.root)
        }
    }
}
