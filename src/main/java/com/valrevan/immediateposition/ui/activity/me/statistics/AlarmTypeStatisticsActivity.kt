/*
 * Shows how many alarms one user had in a time range and how they divide by alarm type. Start and
 * end times arrive as intent extras, and the date bar's pickers can change them; each change calls
 * refreshData. Loading is a two-step chain through the view model. The total count comes back to
 * updateAlarmNumber, which asks for the per-type list only when the total is not zero.
 * showAlarmTypes then draws that list using the stored total. startMillis and endMillis are the
 * range sent with both requests, and they are kept in step with the text in startTime and endTime.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.baseframe.utils.StatusBarUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.CollectionUtils
import com.jzxiang.pickerview.TimePickerDialog
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.TimePickerHelper
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.statistics.AlarmOverviewAlarmTypeBean
import com.valrevan.immediateposition.databinding.ActivityAlarmTypeStatisticsBinding
import com.valrevan.immediateposition.ui.adapter.me.statistics.AlarmTypeStatisticsAdapter
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 报警类型统计查看
 */
class AlarmTypeStatisticsActivity : BaseVMActivity<ActivityAlarmTypeStatisticsBinding>(),
    DateSelectionBar.OnDateSelectionListener {

    private val adapter by lazy { AlarmTypeStatisticsAdapter(this) }

    //用户id
    private var userId = "0"
    private var startTime = ""
    private var endTime = ""

    // Date formatter
    private val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)

    // 报警总数
    private var alarmCount = 0

    override fun onStartTimeClick() {
        // Showing a dialog fragment that is already added throws, so a second tap while the picker
        // is open is ignored.
        if (!startPicker.isAdded) {
            startPicker.show(supportFragmentManager, "start")
        }
    }

    override fun onEndTimeClick() {
        if (!endPicker.isAdded) {
            endPicker.show(supportFragmentManager, "end")
        }
    }

    // mils
    private var startMillis: Long = 0
    private var endMillis: Long = 0

    // Time pickers
    private val startPicker: TimePickerDialog by lazy {
        // Both pickers are built on first tap, and their callbacks turn the chosen milliseconds
        // into a Date.
        TimePickerHelper.instance.createDefaultDialog(
            resources,
            R.string.start_date
        ) { _, millseconds -> onStartDateSelected(Date(millseconds)) }
    }

    private val endPicker: TimePickerDialog by lazy {
        TimePickerHelper.instance.createDefaultDialog(
            resources,
            R.string.end_date
        ) { _, millseconds -> onEndDateSelected(Date(millseconds)) }
    }

    private fun onStartDateSelected(date: Date) {
        // The new start is kept only if TimePickerHelper accepts it against the current end;
        // otherwise nothing changes and no request is sent.
        if (!TimePickerHelper.instance.isValidEndTime(this, date, endMillis)) {
            return
        }
        startMillis = date.time
        startTime = formatter.format(date)
        binding.dateSelectionBar.startTime = startTime
        // 查询请求
        refreshData()
    }

    private fun onEndDateSelected(date: Date) {
        // Same rule for a new end, checked against the current start.
        if (!TimePickerHelper.instance.isValidStartTime(this, date, startMillis)) {
            return
        }
        endMillis = date.time
        endTime = formatter.format(date)
        binding.dateSelectionBar.endTime = endTime
        // 查询请求
        refreshData()
    }


    private fun refreshData() {

        // The loading indicator is posted 10 ms later while the count request starts at once;
        // updateAlarmNumber hides it again.
        Handler().postDelayed({
            showLoading()
        }, 10)
        //重新查询
        queryAlarmNumber()
    }


    /**
     * 查询报警类型
     */
    private fun queryAlarmTypes() {
        viewModel.loadAlarmOverviewTypes(this.userId, startMillis, endMillis)
    }

    /**
     * 查询总报警数
     */
    private fun queryAlarmNumber() {
        viewModel.loadCount(this.userId, startMillis, endMillis)
    }

    override fun init() {
        initData()
        initListener()
    }

    /**
     * 初始化数据 接收参数
     */
    fun initData() {
        binding.rvAlarmType.layoutManager = LinearLayoutManager(this)
        binding.rvAlarmType.adapter = adapter

        // Missing extras become empty strings, which replaces the "0" default of userId.
        this.userId = intent.getStringExtra("userId") ?: ""
        this.startTime = intent.getStringExtra("startTime") ?: ""
        this.endTime = intent.getStringExtra("endTime") ?: ""
        binding.dateSelectionBar.startTime = this.startTime
        binding.dateSelectionBar.endTime = this.endTime
        // Millis parsed from the extras are the range the requests use until a picker changes
        // them.
        startMillis = DateUtils.parseMinuteMillis(this.startTime)
        endMillis = DateUtils.parseMinuteMillis(this.endTime)
        // 查询
        refreshData()
    }

    fun initListener() {
        binding.dateSelectionBar.mOnDateSelectionListener = this;
    }

    override fun initView() {

        StatusBarUtils.setTransparent(this, null);

        val alarmTimes = getString(R.string.alarm_times) + "("
        // Each "d" in the alarm_number text becomes "s", so a "%d" placeholder accepts the text
        // alarmTimes, and the title is closed with ")".
        binding.tvAlarmTimeTitle.text =
            String.format(getString(R.string.alarm_number).replace("d", "s"), alarmTimes) + ")"

        binding.noData.rlNoData.background = ResourceUtils.getDrawable(R.drawable.ic_data_empty_type)
    }

    override fun initObservers() {
        viewModel.alarmOverviewTypes.observe(this) { res ->
            if (res.isOk) {

                showAlarmTypes(res.data)
            }
        }
        // The count result starts the chain; results that are not isOk are ignored.
        viewModel.integerResult.observe(this) { res ->
            if (res.isOk) {
                updateAlarmNumber(res.data.toInt())
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 更新报警总数
     */
    fun updateAlarmNumber(alarmNum: Int) {
        hideLoading()
        binding.tvAlarmNumber.text = alarmNum.toString()
        this.alarmCount = alarmNum
        // With a total of zero the empty view is shown and no type request is made.
        if (alarmNum == 0) {
            binding.noData.rlNoData.visibility = View.VISIBLE
            binding.rvAlarmType.visibility = View.GONE
        } else {
            binding.rvAlarmType.visibility = View.VISIBLE
            binding.noData.rlNoData.visibility = View.GONE

            // 查询报警类型
            queryAlarmTypes()
        }

    }

    /**
     * 显示列表数据
     */
    fun showAlarmTypes(alarmTypes: ArrayList<AlarmOverviewAlarmTypeBean>) {
        if (CollectionUtils.isEmpty(alarmTypes)) {
            binding.noData.rlNoData.visibility = View.VISIBLE
            binding.rvAlarmType.visibility = View.GONE
        } else {
            binding.rvAlarmType.visibility = View.VISIBLE
            binding.noData.rlNoData.visibility = View.GONE

            // 类型 10 和 11 合并为一条记录
            val totallimitSpeed =
                AlarmOverviewAlarmTypeBean(0, 10, 0f)
            // 移除,累加
            val iterator = alarmTypes.iterator()
            while (iterator.hasNext()) {
                val rec = iterator.next()
                if (rec.alarmType == 10 || rec.alarmType == 11) {
                    totallimitSpeed.alarmCount += rec.alarmCount
                    totallimitSpeed.percent += rec.percent
                    iterator.remove()
                }
            }
            // 添加
            if (totallimitSpeed.alarmCount != 0) {
                alarmTypes.add(totallimitSpeed)
            }
            // Sorting ascending and then reversing puts the largest count first; with one row the
            // sort is skipped and reverse changes nothing.
            if (alarmTypes.size > 1) {
                // 按报警条数排序
                alarmTypes.sortWith(compareBy { it.alarmCount })
            }
            // 倒序
            alarmTypes.reverse()

            // 计算比例 百分比
            for (type in alarmTypes) {
                // Percent is recomputed from the total, overwriting the summed values, and scaled
                // by 10000: 25 of 200 alarms gives 0.125 × 10000 = 1250.
                type.percent = type.alarmCount.toFloat() / alarmCount * 10000
            }
            this.adapter.setData(alarmTypes)
        }
    }

    companion object Launcher {
        /**
         * 启动当前activity
         */
        fun start(ctx: Context, userId: String, startTime: String, endTime: String) {
            // The extra keys must match the ones initData reads back; the times are text that
            // DateUtils.parseMinuteMillis turns into millis.
            val intent = Intent(ctx, AlarmTypeStatisticsActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("startTime", startTime)
            intent.putExtra("endTime", endTime)
            ctx.startActivity(intent)
        }
    }

}
