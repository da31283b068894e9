/*
 * Lets the user choose which dictionary item fills the title, subtitle and bottom row of a monitor
 * list entry, and which sensors it shows, with a live preview. Loading starts in init and lands in
 * the dictConfigs observer, which keeps the module-type-1 config in dictInfo (current choices) and
 * dictInfoDataList (all choices grouped by displayLocation), then redraws through updateViews. Row
 * clicks build choice lists from that shared state, so they only offer items after a load has
 * succeeded. A pick sends saveSettings, and a successful save triggers a reload. Sensor choices
 * are made in SensorListActivity, and a RESULT_OK return reloads too.
 */
package com.valrevan.immediateposition.ui.activity.monitor

import android.app.Activity
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.XPopup
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.entity.config.DictInfo
import com.valrevan.immediateposition.data.entity.config.DictInfoData
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.databinding.ActivityCustomListBinding
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.widget.guideview.HintView
import com.valrevan.immediateposition.ui.widget.pop.CustomTitlePopup
import com.valrevan.immediateposition.ui.widget.pop.TipsQMUIPopup
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class CustomListActivity : BaseVMActivity<ActivityCustomListBinding>(), View.OnClickListener {

    /**
     * Null until the first successful load and replaced on every reload, so any isChecked flags
     * set on its items last only until the next load.
     */
    private var dictInfoDataList: List<DictInfoData>? = null
    /**
     * title, subTitle and bottomContent hold item ids matched against DictInfo.id, while
     * openSensor holds several ids joined by ";".
     */
    private var dictInfo: DictInfo? = null

    /**
     * Created on first use and reused, with its settings reapplied on each show.
     */
    private var tipsPopup: TipsQMUIPopup? = null

    companion object {}

    /**
     * Repeats only the view-model reload from init; its result arrives in the dictConfigs
     * observer.
     */
    private fun requestData() {
        viewModel.loadDictConfigs(1)
    }


    /**
     * Types 1, 2 and 3 select the title, subTitle and bottomContent ids, and the matching item is
     * looked up in the group with the same displayLocation. For example, type 2 with subTitle = 5
     * returns the item with id 5 from the displayLocation-2 group. Returns null before loading,
     * for any other type, or when nothing matches.
     */
    private fun getSelectedDictInfo(type: Int): DictInfo? {
        dictInfo ?: return null
        if (dictInfoDataList.isNullOrEmpty()) return null
        val title = when (type) {
            1 -> dictInfo!!.title
            2 -> dictInfo!!.subTitle
            3 -> dictInfo!!.bottomContent
            else -> return null
        }
        val dictData = dictInfoDataList?.find { it.displayLocation == type } ?: return null
        return dictData.dictList.find { it.id == title }
    }

    /**
     * Returns the group's own item list, not a copy, after setting isChecked = true on the current
     * selection. Types 1 to 3 are single choice and type 4 is multiple choice. Any other type, or
     * data that is not loaded, gives an empty list.
     */
    private fun getDictListByType(type: Int): List<DictInfo> {
        if (dictInfoDataList.isNullOrEmpty()) return emptyList()

        // 处理需要单选的类型（1、2、3）
        if (type in listOf(1, 2, 3)) {
            val dictData = dictInfoDataList?.find { it.displayLocation == type } ?: return emptyList()
            // A missing selection becomes 0L, so an item is marked only if its id is 0.
            val selectedId = when (type) {
                1 -> dictInfo?.title
                2 -> dictInfo?.subTitle
                3 -> dictInfo?.bottomContent
                else -> null
            } ?: 0L

            // 只标记第一个匹配的选中项为true
            dictData.dictList.find { it.id == selectedId }?.isChecked = true
            return dictData.dictList
        }

        // 处理多选（类型4）
        if (type == 4) {
            // For example, "3;7" marks the items with ids 3 and 7. Pieces that are not numbers,
            // including the single "" that splitting an empty string gives, are logged and
            // skipped.
            val selectedIds = dictInfo?.openSensor?.split(";") ?: emptyList()
            val dictData = dictInfoDataList?.find { it.displayLocation == 4 } ?: return emptyList()

            // 标记所有匹配项为true
            selectedIds.forEach { idStr ->
                try {
                    val id = idStr.toLong()
                    dictData.dictList.find { it.id == id }?.isChecked = true
                } catch (e: NumberFormatException) {
                    LogUtils.e("Invalid sensor ID format: $idStr", e)
                }
            }

            return dictData.dictList
        }

        return emptyList()
    }

    /**
     * Shows nothing once the preference flag is set. Posting to llBottom defers the hint until
     * after the current layout pass, so the target view has its size.
     */
    private fun showGuide() {
        if (SharedPrefsHelper.getBoolean("guide_custom_setting")) return
        val view: View = layoutInflater.inflate(R.layout.layout_hint_guide, null, false)
        binding.llBottom.post { showGuideHint(this, view) }
    }

    private fun showGuideHint(activity: CustomListActivity, view: View) {
        HintView.Builder.newInstance(activity).setTargetView(binding.llBottom).setHintView(view)
            .setDirection(HintView.Direction.BOTTOM)
            .setShape(HintView.Shape.RECTANGULAR).setRadius(SizeUtils.dp2px(12f))
            .setOnDismissListener { markGuideShown() }.build().show()
    }


    /**
     * Called only when the hint is dismissed, so the guide can appear again on later refreshes
     * until the user dismisses it once.
     */
    private fun markGuideShown() {
        SharedPrefsHelper.putBoolean("guide_custom_setting", true)
    }

    /**
     * Resolves each ";"-separated id against the displayLocation-4 group. For ids "2;9" with names
     * A and B, the label becomes "A，B" and both items go to customView. Ids with no matching item
     * are silently dropped.
     */
    private fun updateSensorValue() {
        if (dictInfo == null) return
        val openSensor = dictInfo?.openSensor
        if (openSensor.isNullOrEmpty()) {
            binding.tvSensorValue.text = ""
            return
        }
        val sensorIds = openSensor.split(";")
        if (sensorIds.isEmpty()) {
            binding.tvSensorValue.text = ""
            return
        }
        val sb = StringBuilder()
        val list: MutableList<DictInfo> = ArrayList()
        for (sensor in sensorIds) {
            try {
                val sensorId = sensor.toLong()
                val find = dictInfoDataList?.find {
                    it.displayLocation == 4
                }?.dictList?.find { it.id == sensorId }
                find?.let {
                    sb.append(find.fieldName).append("，")
                    list.add(it)
                }
            } catch (e: Exception) {
                LogUtils.e(e.message)
            }
        }

        // Runs after updateViews, so this visibility overrides the one set there from openSensor
        // alone.
        if (list.isNotEmpty()) {
            binding.customView.setData(list)
            binding.customView.visibility = View.VISIBLE
        } else {
            binding.customView.visibility = View.GONE
        }

        if (sb.isNotEmpty()) {
            // Removes the trailing full-width comma added after the last name.
            binding.tvSensorValue.text = sb.substring(0, sb.length - 1)
        }
    }

    /**
     * A stored subTitle or bottomContent id of 1 hides the matching preview view. Each setting row
     * shows the item's fieldName, and the preview shows its valueExample.
     */
    private fun updateViews() {
        dictInfo?.let {
            binding.subTitle.visibility = if (it.subTitle == 1L) View.GONE else View.VISIBLE
            binding.tvBottom.visibility = if (it.bottomContent == 1L) View.GONE else View.VISIBLE
            binding.customView.visibility = if (StringUtils.isEmpty(it.openSensor)) View.GONE else View.VISIBLE
            binding.line1.visibility =
                if (!it.isConfigNull) View.VISIBLE else View.GONE
        }

        getSelectedDictInfo(1)?.let {
            binding.tvTitleValue.text = it.fieldName
            binding.title.text = it.valueExample
        }

        getSelectedDictInfo(2)?.let {
            binding.subTitle.text = it.valueExample
            binding.tvSubTitleValue.text = it.fieldName
        }

        getSelectedDictInfo(3)?.let {
            binding.tvBottomContentValue.text = it.fieldName
            binding.tvBottom.text = it.valueExample
        }
        // Called last so the sensor preview's visibility is the final one set.
        updateSensorValue()
        showGuide()
    }

    /**
     * preferredDirection, offsets and content are set again before each show because the same
     * instance is reused.
     */
    private fun showTipsPopup(view: View) {
        if (null == tipsPopup) {
            tipsPopup = TipsQMUIPopup(this, 2)
        }
        tipsPopup?.setTipContent(getString(R.string.pop_long_click_copy))
        tipsPopup?.preferredDirection(1)
        tipsPopup?.offsetYIfTop(SizeUtils.dp2px(10f))
        tipsPopup?.offsetYIfBottom(SizeUtils.dp2px(-10f))
        tipsPopup?.show(view)
    }

    override fun init() {
        // Starts both loads together. Only the view-model one is observed here.
        AddressResolver.fetchDictConfigs()
        viewModel.loadDictConfigs(1)
    }

    override fun initView() {

        binding.tvPreview.setOnClickListener(this)

        binding.subTitle.setOnClickListener(this)
        binding.rlTitle.setOnClickListener(this)
        binding.rlSubTitle.setOnClickListener(this)
        binding.rlBottom.setOnClickListener(this)
        binding.rlSensor.setOnClickListener(this)
    }

    /**
     * Loading is hidden on every result. If no entry has moduleType 1, the stored state and views
     * stay as they were.
     */
    override fun initObservers() {
        viewModel.dictConfigs.observe(this) { result ->
            hideLoading()
            if (result.isOk) {
                val config = result.data?.find {
                    it.moduleType == 1
                }
                config?.let {
                    dictInfo = it.userConfig
                    dictInfoDataList = it.userDictList
                    updateViews()
                }
            } else {
                result.showMsg()
            }
        }

        // On success the loading indicator stays visible until the reload result reaches the
        // dictConfigs observer, which hides it.
        viewModel.saveSettingsResult.observe(this) { result ->
            if (result.isOk) {
                requestData()
                AddressResolver.fetchDictConfigs()
            } else {
                hideLoading()
                result.showMsg()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code used when the sensor row starts SensorListActivity.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // 刷新数据
                requestData()
            }
        }
    }

    /**
     * The trackViewOnClick call at the end is skipped by each early return, so every return path
     * calls it itself first.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        when {
            R.id.tv_preview == v.id -> {
                showTipsPopup(binding.tvPreview)
            }
            R.id.sub_title == v.id -> {
                ClipboardUtils.copyText(binding.subTitle.text.toString())
                ToastUtils.showShort(StringUtils.getString(R.string.copy_succeed))
            }
            R.id.rl_title == v.id -> {
                // The same list objects are passed to the popup, so their isChecked flags mark the
                // current choice.
                val dictList = getDictListByType(1)
                if (CollectionUtils.isEmpty(dictList)) {
                    ToastUtils.showShort(R.string.no_data)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                XPopup.Builder(this)
                    .asCustom(
                        CustomTitlePopup(
                            this,
                            getString(R.string.title),
                            dictList
                        ) {
                            // The preview changes right away. The stored choice is read back only
                            // after a successful save reloads it.
                            binding.title.text = it.valueExample
                            // Only the changed field and moduleType are set on the request.
                            val params = CommonParams().apply {
                                title = it.id
                                moduleType = 1
                            }
                            showLoading()
                            viewModel.saveSettings(params)
                        }
                    )
                    .show()
                ClickTracker.instance.trackClick("monitor_list_customlist_title_tap")
            }
            R.id.rl_sub_title == v.id -> {
                val dictList = getDictListByType(2)
                if (CollectionUtils.isEmpty(dictList)) {
                    ToastUtils.showShort(R.string.no_data)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                XPopup.Builder(this)
                    .asCustom(
                        CustomTitlePopup(
                            this,
                            getString(R.string.sub_title),
                            dictList
                        ) {
                            // Same flow as the title row, but it writes subTitle.
                            binding.subTitle.text = it.valueExample
                            val params = CommonParams().apply {
                                subTitle = it.id
                                moduleType = 1
                            }
                            showLoading()
                            viewModel.saveSettings(params)
                        }
                    )
                    .show()
                ClickTracker.instance.trackClick("monitor_list_customlist_subtitle_tap")
            }
            R.id.rl_bottom == v.id -> {
                val dictList = getDictListByType(3)
                if (CollectionUtils.isEmpty(dictList)) {
                    ToastUtils.showShort(R.string.no_data)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                XPopup.Builder(this)
                    .asCustom(
                        CustomTitlePopup(
                            this,
                            getString(R.string.bottom_content),
                            dictList
                        ) {
                            // Same flow as the title row, but it writes bottomContent.
                            binding.tvBottom.text = it.valueExample
                            val params = CommonParams().apply {
                                bottomContent = it.id
                                moduleType = 1
                            }
                            showLoading()
                            viewModel.saveSettings(params)
                        }
                    )
                    .show()
                ClickTracker.instance.trackClick("monitor_list_customlist_bottomrow_tap")
            }
            R.id.rl_sensor == v.id -> {
                // Uses displayLocation 4, which is multiple choice, so all selected sensors arrive
                // marked.
                val fullDictList = getDictListByType(4)
                if (CollectionUtils.isEmpty(fullDictList)) {
                    ToastUtils.showShort(R.string.no_data)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                val intent = Intent(this, SensorListActivity::class.java)
                if (CollectionUtils.isNotEmpty(fullDictList)) {
                    // The list is sent as JSON with its isChecked flags, so the next screen
                    // receives the current selection.
                    intent.putExtra("json", GsonUtils.toJson(fullDictList))
                }
                intent.putExtra("moduleType", 1)
                // The result comes back through onActivityResult, which reloads on RESULT_OK.
                startActivityForResult(intent, 100) // 使用 startActivityForResult 以便获取返回结果
                ClickTracker.instance.trackClick("monitor_list_custom_sensors_tap")
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
