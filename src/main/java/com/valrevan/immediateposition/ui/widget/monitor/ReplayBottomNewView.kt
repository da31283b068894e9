/*
 * Bottom panel for track replay. It inflates its own layout and sends taps on the speed selector,
 * record, address and calendar views to a single Listener. It also reports its own height after
 * every layout pass. The host pushes point data, addresses, times and speeds in through setters,
 * and setData turns a point's mileage and UTC timestamp into shown text. The chosen speed index
 * lives in this view so each new popup is built with the latest choice. The play state is only
 * stored, except that setMyPlayStatus also hides or shows the detail group.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.databinding.LayoutReplayBottomNewViewBinding
import com.valrevan.immediateposition.ui.widget.pop.ReplaySpeedXpopup

class ReplayBottomNewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnLayoutChangeListener {
    var mListener: Listener? = null
    /**
     * The layout is inflated and attached to this view on first access, which happens in init, so
     * every child exists before any setter can run.
     */
    private val binding by lazy {
        LayoutReplayBottomNewViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
    private val speedStrArr = listOf("0.5x", "1x", "2x", "4x")
    private val speedStrArrForOversea = listOf("慢", "正常", "快", "很快")
    /**
     * Position in the active speed label list, not a multiplier. It starts at 1, which is the
     * second label ("1x" in the numeric list), and it is the value passed to onSpeedChanged.
     */
    private var index = 1
    private var isPlaying = false

    init {
        addOnLayoutChangeListener(this)

        // The label list is picked once at construction, so a later language change shows up only
        // when the view is created again.
        val speedList = if (EnvUtils.isChineseLanguage()) {
            speedStrArrForOversea
        } else {
            speedStrArr
        }
        binding.tvPlaySpeedSelect.setOnClickListener {
            XPopup.Builder(context).atView(binding.tvPlaySpeedSelect).hasShadowBg(false)
                .popupPosition(PopupPosition.Top)
                .asCustom(ReplaySpeedXpopup(context, speedList, index, object :
                    ReplaySpeedXpopup.SpeedSelectListener {
                    override fun onSpeedSelect(index: Int) {
                        // The field is updated first so the next popup opens with this index, and
                        // then the listener, the label and the tracker all get the same position.
                        this@ReplayBottomNewView.index = index
                        mListener?.onSpeedChanged(this@ReplayBottomNewView.index)
                        binding.tvPlaySpeedSelect.text = speedList[index]
                        ClickTracker.trackPlaybackSpeed(index)
                    }
                }))
                .show()
        }
        binding.tvPlaySpeedSelect.text = speedList[index]
        binding.tvReplayRecord.setOnClickListener {
            mListener?.onRecordClick()
        }
        binding.tvAddress.text = StringUtils.getString(R.string.address_getting)
        binding.tvAddress.setTextColor(ColorUtils.getColor(R.color.textColor))
        binding.tvAddress.setOnClickListener {
            // The primary colour stays after the tap until resetAddressText puts textColor back.
            binding.tvAddress.setTextColor(ColorUtils.getColor(R.color.colorPrimary))
            mListener?.onAddressClick()
        }

        // Night mode is checked only here at construction, so the start and end icons do not
        // follow a later theme switch.
        updatePointIcons()

        binding.tvSpeedUnit.text = AppCommonUtils.getSpeedUnit(true)

        // Only the Chinese language gets the calendar label; otherwise the text is emptied, but
        // the click listener below is still attached.
        if (EnvUtils.isChineseLanguage()) {
            binding.tvCalendar.text = StringUtils.getString(R.string.choose_calendar)
        } else {
            binding.tvCalendar.text = ""
        }
        binding.tvCalendar.setOnClickListener {
            mListener?.onCalendarClick()
        }
    }

    private fun updatePointIcons() {
        val startPointIcon = if (EnvUtils.isNightMode()) {
            ResourceUtils.getDrawable(R.drawable.bg_icon_start_point_nighttime)
        } else {
            ResourceUtils.getDrawable(R.drawable.bg_icon_start_point)
        }
        val endPointIcon = if (EnvUtils.isNightMode()) {
            ResourceUtils.getDrawable(R.drawable.bg_icon_end_point_nighttime)
        } else {
            ResourceUtils.getDrawable(R.drawable.bg_icon_end_point)
        }
        binding.ivStartPoint.setImageDrawable(startPointIcon)
        binding.ivEndPoint.setImageDrawable(endPointIcon)
    }

    fun getSeekBar(): SeekBar = binding.sbPlayProgress
    fun isPlaying() = isPlaying

    fun resetAddressText() {
        binding.tvAddress.setTextColor(ColorUtils.getColor(R.color.textColor))
        binding.tvAddress.text = StringUtils.getString(R.string.address_getting)
    }

    fun setProgressEnabled(enabled: Boolean, playing: Boolean) {
        binding.sbPlayProgress.isEnabled = enabled
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // Fires on every layout change, even when the height did not change. For example, top 1200
        // and bottom 1800 report 600.
        mListener?.onHeightChanged(bottom - top)
    }

    fun setData(history: History) {
        // 除以1000把米转成千米
        binding.tvNowMillage.text =
            AppCommonUtils.formatMileageString((history.mileage / 1000).toString())
        // 时间
        val formatUtcToLocal = DateUtils.formatUtcToLocal(history.pointDt)
        // The local time string is split on single spaces and element 0 is never shown, so at
        // least two parts are needed for the element 1 lookup.
        val timeStr: Array<String> = formatUtcToLocal.split(" ").toTypedArray()
        // Split on spaces, element 1 is shown with a trailing space. Element 2 is appended only
        // when there are more than two parts and use24HourTime is false. For example, "a b c"
        // shows "b c".
        if (PosApp.getInstance().use24HourTime || timeStr.size <= 2) {
            setDeviceTimeText(timeStr[1] + " ")
        } else {
            setDeviceTimeText(timeStr[1] + " " + timeStr[2])
        }
    }

    fun setDeviceAddress(dAddress: String) {
        binding.tvAddress.text = dAddress
    }

    fun setDeviceName(deviceName: String) {
        binding.tvDeviceName.text = deviceName
    }

    fun setDeviceTimeText(time: String) {
        binding.tvNowTime.text = time
    }

    fun setEndAddress(endAddress: String) {
        binding.tvEndAddress.text = endAddress
    }

    fun setEndTime(eTime: String) {
        binding.tvEndTime.text = eTime
    }

    /**
     * Hides the detail group while playing and shows it otherwise; setPlayStatus below only
     * records the flag and leaves visibility alone.
     */
    fun setMyPlayStatus(playing: Boolean) {
        isPlaying = playing
        binding.detailGroup.visibility = if (playing) GONE else VISIBLE
    }

    fun setPlayStatus(on: Boolean) {
        isPlaying = on
    }

    /**
     * The unit is read again on each speed update, so a changed unit setting appears with the next
     * value.
     */
    fun setSpeed(speed: Int) {
        binding.tvSpeed.text = AppCommonUtils.formatMileageString(speed.toString())
        binding.tvSpeedUnit.text = AppCommonUtils.getSpeedUnit(true)
    }

    fun setStartAddress(startAddress: String) {
        binding.tvStartAddress.text = startAddress
    }

    fun setStartTime(sTime: String) {
        binding.tvStartTime.text = sTime
    }

    fun setTotalMillage(totalMillage: Double) {
        // 除以1000把米转成千米
        binding.tvTotalMillage.text =
            AppCommonUtils.formatMileageString((totalMillage / 1000).toString())
        // The unit name is fetched on each call, like the speed unit, so it follows the current
        // setting.
        binding.tvMillageUnit.text = AppCommonUtils.getMileageUnitName()
    }

    /**
     * There is one listener slot; while mListener is null, every event here is dropped without
     * effect.
     */
    interface Listener {
        fun onSpeedChanged(index: Int)
        fun onCalendarClick()
        fun onAddressClick()
        fun onRecordClick()
        fun onHeightChanged(height: Int)
    }
}
