/*
 * A dialog that lets the user choose a recording duration from six preset options and turn smart
 * recording on or off, then passes the result to a listener as a JSON string assembled in
 * CommandJsonStore. The caller calls setDeviceType with a device type, car id and starting index.
 * That call registers device-specific smart-record command templates in CommandJsonStore and
 * queries the device, so the switch shows the device's current state. initView runs from
 * onCreateView and fills timeItems. On confirm, the chosen index and the switch state are written
 * to CommandJsonStore before its JSON is sent to the listener.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment

import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.ClickUtils
import com.valrevan.immediateposition.core.util.ListPopupHelper
import com.valrevan.immediateposition.core.util.env.StringUtils
import com.valrevan.immediateposition.core.util.text.CommandJsonStore
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter
import com.valrevan.immediateposition.ui.widget.command.CommandSender

import org.json.JSONObject

class S16LLikeRecordVoiceSettingPop : DialogFragment() {
    private lateinit var tv_recording_time: TextView
    private lateinit var smartRecordSwitch: SwitchCompat
    private var timeItems: List<String> = ArrayList()

    /**
     * The confirm button only acts when this is set; otherwise tapping it leaves the dialog open
     * and stores nothing.
     */
    private var mListener: OnVoiceRecordPopListener? = null

    /**
     * Index into timeItems (0 to 5), not a duration. The index itself is what confirm stores as
     * recording_time.
     */
    private var timePosition = 0

    private var mDeviceType: Int = 0
    private var mCarId : String? = null

    /**
     * Each command template is passed through StringUtils.truncateAtPercent before it is
     * registered in CommandJsonStore.
     */
    private val S16L_SMART_RECORD_ON = "SODALM,ON,0,3,2,%s#"
    private val S16L_SMART_RECORD_OFF = "SODALM,OFF#"

    private val S706L_SMART_RECORD_ON = "CXLY,ON,%s#"
    private val S706L_SMART_RECORD_OFF = "CXLY,OFF#"


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title is removed and the window background is made transparent, so only the inflated
        // layout's own background is drawn.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.fragment_location_title_setup, container, false)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        tv_recording_time = view.findViewById(R.id.tv_recording_time)
        smartRecordSwitch = view.findViewById(R.id.smart_recording_sc)

        val ss = arrayOf(
            getString(R.string.voice_set_030),
            getString(R.string.voice_set_060),
            getString(R.string.voice_set_120),
            getString(R.string.voice_set_180),
            getString(R.string.voice_set_240),
            getString(R.string.voice_set_300),
        )
        // timeItems is assigned only here. It stays empty until the view exists, which is what
        // setDeviceType checks before touching the label.
        timeItems = arrayListOf(*ss)
        enableRecordTime()
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            if (mListener != null) {
                // The stored value is the list position, so picking the third option saves 2.
                CommandJsonStore.putValue("recording_time", timePosition)
                CommandJsonStore.putValue("smart_record", smartRecordSwitch.isChecked)
                mListener!!.onResult(CommandJsonStore.getJsonString())
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * 启用录制时长选择器
     */
    private fun enableRecordTime() {
        // The label starts at the current index. Tapping it opens a list with that row marked;
        // picking a row updates the label, the marked row and timePosition together.
        tv_recording_time.text = timeItems[timePosition]
        tv_recording_time.setOnClickListener {
            val customSpinnerAdapter =
                CommandSpinnerAdapter(requireContext(), timeItems as ArrayList<String>)
            customSpinnerAdapter.setSelectedPosition(timePosition)
            ListPopupHelper.showListPopup(
                context,
                tv_recording_time,
                120,
                customSpinnerAdapter
            ) { position: Int ->
                tv_recording_time.text = timeItems[position]
                customSpinnerAdapter.setSelectedPosition(position)
                timePosition = position
            }
        }
    }

    fun setListener(listener: OnVoiceRecordPopListener) {
        mListener = listener
    }

    fun setDeviceType(mDeviceType: Int, mCarId: String?, timePosition: Int) {
        this.mDeviceType = mDeviceType
        this.mCarId = mCarId
        this.timePosition = timePosition
        // A non-empty timeItems means initView has already assigned tv_recording_time, so the
        // label can be refreshed safely here.
        if (timeItems.isNotEmpty()) {
            tv_recording_time.text = timeItems[this.timePosition]
        }
        loadAutoRecordHistory()
    }

    private fun loadAutoRecordHistory() {
        // Device types 96 to 98 register the S16L on/off pair and 104 or 112 the S706L pair. Any
        // other type registers nothing, but the query below still runs.
        when (mDeviceType) {
            96,97,98 -> {
                CommandJsonStore.addCommand(StringUtils.truncateAtPercent(S16L_SMART_RECORD_ON))
                CommandJsonStore.addCommand(StringUtils.truncateAtPercent(S16L_SMART_RECORD_OFF))
            }
            104,112 -> {
                CommandJsonStore.addCommand(StringUtils.truncateAtPercent(S706L_SMART_RECORD_ON))
                CommandJsonStore.addCommand(StringUtils.truncateAtPercent(S706L_SMART_RECORD_OFF))
            }
            else -> {}
        }
        CommandSender.query(mCarId, CommandJsonStore.getPendingJson(), mDeviceType, object : CommandSender.QueryCallback {

            override fun onSuccess(code: Int, jsonObject: JSONObject) {
                val smartRecordValue = jsonObject.getString("smartRecord")
                // Only a non-empty value changes the switch. "1" checks it and any other value
                // such as "0" unchecks it; an empty string leaves it as it was.
                if (!TextUtils.isEmpty(smartRecordValue)) {
                    smartRecordSwitch.isChecked = smartRecordValue == "1"
                }
            }

            override fun onFailure(e: Throwable) {
            }
        })
    }

    private fun showRefusePop(title: String, content: String) {
        val dialog = NormalTipInfoDialog()
        dialog.showNow(
            parentFragmentManager,
            null
        )
        dialog.setTitleAndContent(title, content)
    }

    interface OnVoiceRecordPopListener{
        fun onResult(command : String)
    }
}
