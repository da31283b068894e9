/*
 * Shows an alarm count and an alarm frequency ranking for one user over a time range. The range
 * comes from intent extras and can be changed through DateSelectionBar and two time picker
 * dialogs. Each range change goes through setStartTime and setEndTime, which keep the bar, the
 * "yyyy-MM-dd HH:mm" string and the millisecond bound in step. refreshData then sends two view
 * model requests using the millisecond bounds. Replies arrive through the alarmCountRank and
 * integerResult LiveData observed in initObservers: the first fills the ranking list or shows the
 * no-data view, and the second fills the count text.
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
import com.valrevan.immediateposition.data.entity.statistics.AlarmCountRank
import com.valrevan.immediateposition.databinding.ActivityAlarmFrequencyRankBinding
import com.valrevan.immediateposition.ui.adapter.me.statistics.AlarmFrequencyRankingAdapter
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AlarmFrequencyRankActivity : BaseVMActivity<ActivityAlarmFrequencyRankBinding>(),
    DateSelectionBar.OnDateSelectionListener {
    /**
     * Starts as "0", but initData replaces it with "" when the extra is missing.
     */
    private var userId: String = "0"
    private var startTime: String = ""
    private var endTime: String = ""
    private val rankingAdapter: AlarmFrequencyRankingAdapter by lazy {
        AlarmFrequencyRankingAdapter(this)
    }

    /**
     * Millisecond bounds sent to the view model, parsed from the strings by
     * DateUtils.parseMinuteMillis.
     */
    private var startTimeMillis: Long = 0
    private var endTimeMillis: Long = 0
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)

    /**
     * Created on first tap and reused after that, which lets onStartTimeClick check isAdded on the
     * same instance.
     */
    private val startPickerDialog: TimePickerDialog by lazy {
        TimePickerHelper.createDefaultDialog(resources, R.string.selected_start) { _, millisSeconds ->
            applyEndTime(Date(millisSeconds))
        }
    }

    private val endPickerDialog: TimePickerDialog by lazy {
        TimePickerHelper.createDefaultDialog(resources, R.string.selected_end) { _, millisSeconds ->
            applyStartTime(Date(millisSeconds))
        }
    }

    override fun init() {
        // initData writes to the date bar before initListener registers this activity as its
        // listener.
        initData()
        initListener()
    }

    fun initData() {
        userId = intent.getStringExtra("userId") ?: ""
        setStartTime(intent.getStringExtra("startTime") ?: "")
        setEndTime(intent.getStringExtra("endTime") ?: "")

        // The first load uses the range from the extras unchanged.
        refreshData()
    }

    fun initListener() {
        binding.dateSelectionBar.mOnDateSelectionListener = this
    }

    override fun initView() {
        StatusBarUtils.setStatusBar(this, null)
        // 现在动态设置标题text 需加 "("
        var uText = (getString(R.string.alarm) + "(")
        // Replacing every "d" with "s" turns a %d placeholder into %s, so String.format accepts
        // the string built above. The closing parenthesis is added on the next line.
        uText = String.format(getString(R.string.alarm_number).replace("d", "s"), uText)
        binding.tvAlarmCountTitle.text = "$uText)"

        binding.noData.rlNoData.background = ResourceUtils.getDrawable(R.drawable.no_data_ranking)
        binding.rvAlarmFrequencyRanking.layoutManager = LinearLayoutManager(this)
        binding.rvAlarmFrequencyRanking.adapter = rankingAdapter
    }

    override fun initObservers() {
        // Responses that are not ok only hide the loading indicator and leave the list and count as they are.
        viewModel.alarmCountRank.observe(this) { JsonResponse ->
            if (JsonResponse.isOk) {
                showRankList(JsonResponse.data)
            } else {
                hideLoading()
            }
        }

        // A reply that is not ok is ignored, so the count keeps its previous value.
        viewModel.integerResult.observe(this) { JsonResponse ->
            if (JsonResponse.isOk) {
                showAlarmCount(JsonResponse.data)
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
     * The request starts immediately, while showLoading is posted to the main looper to run 10 ms
     * later.
     */
    private fun loadAlarmData() {
        // 延迟10毫秒显示加载框
        Handler().postDelayed({
            showLoading()
                              }, 10)
        viewModel.loadAlarmCountRank(userId, startTimeMillis, endTimeMillis, 100)
    }

    fun showAlarmCount(count: Int) {
        binding.tvAlarmCount.text = count.toString()
    }

    private fun loadRankList() {
        viewModel.loadCount(userId, startTimeMillis, endTimeMillis)
    }

    fun showRankList(beans: List<AlarmCountRank>) {
        hideLoading()
        // CollectionUtils.isEmpty is true for both null and an empty list.
        if (CollectionUtils.isEmpty(beans)) {
            binding.rvAlarmFrequencyRanking.visibility = View.GONE
            binding.noData.rlNoData.visibility = View.VISIBLE
        } else {
            // Visibility is switched back only when the list was hidden. The adapter receives data
            // only when the list is not empty.
            if (binding.rvAlarmFrequencyRanking.visibility == View.GONE) {
                binding.rvAlarmFrequencyRanking.visibility = View.VISIBLE
                binding.noData.rlNoData.visibility = View.GONE
            }
            rankingAdapter.setData(beans)
        }
    }

    /**
     * All three fields are updated together so the bar, the millisecond bound and the string
     * always match.
     */
    private fun setStartTime(res: String) {
        binding.dateSelectionBar.startTime = res
        startTimeMillis = DateUtils.parseMinuteMillis(res)
        startTime = res
    }

    private fun setEndTime(res: String) {
        binding.dateSelectionBar.endTime = res
        endTimeMillis = DateUtils.parseMinuteMillis(res)
        endTime = res
    }

    override fun onStartTimeClick() {
        // Showing a DialogFragment that is already added would fail, so repeated taps while it is
        // open do nothing.
        if (!startPickerDialog.isAdded) {
            startPickerDialog.show(supportFragmentManager, "start")
        }
    }

    override fun onEndTimeClick() {
        if (!endPickerDialog.isAdded) {
            endPickerDialog.show(supportFragmentManager, "end")
        }
    }

    /**
     * buildHourMinuteRange returns a (start, end) pair of strings or null. When it returns null,
     * both bounds stay as they are and no reload happens.
     */
    private fun applyStartTime(date: Date) {
        val rangeOptions = TimePickerHelper.buildHourMinuteRange(date, startTimeMillis, false)
        if (rangeOptions != null) {
            setStartTime(rangeOptions.first)
            setEndTime(rangeOptions.second)
            refreshData()
        }
    }

    private fun applyEndTime(date: Date) {
        val rangeOptions = TimePickerHelper.buildHourMinuteRange(date, endTimeMillis, true)
        if (rangeOptions != null) {
            setStartTime(rangeOptions.first)
            setEndTime(rangeOptions.second)
            refreshData()
        }
    }

    /**
     * Both requests use the same userId and millisecond bounds, so the count and the ranking cover
     * one range.
     */
    private fun refreshData() {
        loadAlarmData()
        loadRankList()
    }

    companion object {
        /**
         * Puts the extras under the keys initData reads; the time strings are expected in the
         * "yyyy-MM-dd HH:mm" style that parseMinuteMillis handles.
         */
        fun start(ctx: Context, userId: String, startTime: String, endTime: String) {
            val intent = Intent(ctx, AlarmFrequencyRankActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("startTime", startTime)
            intent.putExtra("endTime", endTime)
            ctx.startActivity(intent)
        }
    }
}
