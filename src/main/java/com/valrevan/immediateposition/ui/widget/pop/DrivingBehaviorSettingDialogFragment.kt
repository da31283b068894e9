/*
 * A dialog that lets the user pick an alarm threshold for one of three driving behaviors and hand
 * the chosen number back to its host. onCreateView inflates the layout and wires the buttons.
 * onViewCreated then reads the arguments, sets the title and tip, and starts a history query. If
 * the query's reply holds a known value for the behavior, loadHistory moves currentPosition to
 * that value and the private hint listener shows it. The popup picker also writes currentPosition,
 * and confirm turns that index into an integer through drivingBehaviorMap.
 */
package com.valrevan.immediateposition.ui.widget.pop

import com.valrevan.immediateposition.core.util.env.StringUtils
import com.valrevan.immediateposition.core.util.ListPopupHelper
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.env.CommandEncoder
import com.valrevan.immediateposition.core.util.text.CommandCache
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter
import com.valrevan.immediateposition.ui.widget.command.CommandSender
import org.json.JSONObject

class DrivingBehaviorSettingDialogFragment : DialogFragment() {

    /**
     * Replaced by the argument in onViewCreated. It picks which list in drivingBehaviorMap the
     * picker, the history lookup and confirm all use.
     */
    private var currentDrivingBehaviorType = TYPE_RAPID_ACCELERATION
    private var currentDeviceType: Int = 0
    private var currentCommandList: ArrayList<String> = arrayListOf()
    private var currentCarId: String = ""
    private var modelPosition = 1

    /**
     * Set only inside initView, so the history reply can update tvAlarmValue without loadHistory
     * touching views directly.
     */
    private var onLoadHistoryHintTextListener: OnLoadHistoryHintTextListener? = null
    /**
     * Must be assigned by the host before confirm is pressed; while it is null, confirm leaves the
     * dialog open and reports nothing.
     */
    var onConfirmListener: OnConfirmListener? = null

    private lateinit var tvTitle: TextView
    private lateinit var tvAlarmValue: TextView      // 数值
    private lateinit var tvWarningTip: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var tvCancel: TextView
    /**
     * Index into the current behavior's value list, shared by the history reply, the popup and
     * confirm. It starts at 0, which is "0" in every list.
     */
    private var currentPosition = 0

    private fun initView(itemView: View) {
        tvTitle = itemView.findViewById(R.id.tv_title)
        tvAlarmValue = itemView.findViewById(R.id.tv_alarm_value)
        tvWarningTip = itemView.findViewById(R.id.tv_driving_behavior_warning_tip)
        tvConfirm = itemView.findViewById(R.id.okBtn)
        tvCancel = itemView.findViewById(R.id.cancelBtn)

        // Matches index 0 of each list, so the text and currentPosition agree until history or a
        // pick changes them.
        tvAlarmValue.text = "0"

        tvConfirm.setOnClickListener {
            // Converts the selected index back to a number. For example, with TYPE_SHARP_TURN and
            // currentPosition 2, the entry is "4", so onConfirm receives (3, 4).
            var behaviorValue = drivingBehaviorMap[currentDrivingBehaviorType]
            val isInRange = behaviorValue != null && currentPosition in behaviorValue.indices
            // The range check keeps a stale or foreign index from reaching get; on failure the
            // click simply does nothing.
            if (onConfirmListener != null && drivingBehaviorMap.containsKey(currentDrivingBehaviorType) && isInRange) {
                var resultValue = behaviorValue!![currentPosition].toInt()
                onConfirmListener!!.onConfirm(currentDrivingBehaviorType, resultValue)
                dismissAllowingStateLoss()
            }
        }

        tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // 历史数据加载后显示对应的数值
        setOnLoadHistoryHintTextListener(object : OnLoadHistoryHintTextListener {
            override fun onLoadHistoryHintText(currentPosition: Int) {
                val list = drivingBehaviorMap[currentDrivingBehaviorType]
                // Shows the list entry at the position just chosen from the reply, keeping the
                // label in step with currentPosition.
                tvAlarmValue.text = list?.get(currentPosition) ?: arrayListOf<String>()[currentPosition]
            }
        })
    }

    /**
     * Runs only with a non-empty car id and at least one command; otherwise the dialog keeps
     * showing "0".
     */
    private fun loadHistory(carId: String, commandStringList: ArrayList<String>?, deviceType: Int, drivingBehaviorType: Int) {
        if (carId.isNotEmpty() && !commandStringList.isNullOrEmpty()) {
            // Each raw command string is encoded and added to CommandCache, and the query then
            // sends whatever CommandCache.getCommands returns.
            commandStringList?.forEach {
                CommandCache.add(CommandEncoder.encode(it))
            }
            CommandSender.query(carId, CommandCache.getCommands(), deviceType, object : CommandSender.QueryCallback {
                override fun onSuccess(type: Int, jsonObject: JSONObject?) {
                    jsonObject?.let { jsonObject ->
                        when (drivingBehaviorType) {
                            TYPE_RAPID_ACCELERATION -> {
                                if (jsonObject.has("rapidAccelerationAlarm")) {
                                    var rapidAccelerationValue = jsonObject.getInt("rapidAccelerationAlarm")
                                    val list = drivingBehaviorMap[TYPE_RAPID_ACCELERATION]
                                    // Matches by text, because the lists hold strings. A reply of
                                    // 5 becomes "5", which is index 4 in rapidAccelerationValues.
                                    // A value absent from the list leaves currentPosition
                                    // unchanged.
                                    list?.forEachIndexed { index, item ->
                                        if (item == rapidAccelerationValue.toString()) {
                                            currentPosition = index
                                        }
                                    }
                                }
                            }

                            TYPE_RAPID_DECELERATION -> {
                                if (jsonObject.has("rapidDecelerationAlarm")) {
                                    var rapidDecelerationValue = jsonObject.getInt("rapidDecelerationAlarm")
                                    // For example, rapidDecelerationAlarm 5 gives index 3 in
                                    // slowDownValues, because that list has no "2".
                                    val list = drivingBehaviorMap[TYPE_RAPID_DECELERATION]
                                    list?.forEachIndexed { index, item ->
                                        if (item == rapidDecelerationValue.toString()) {
                                            currentPosition = index
                                        }
                                    }
                                }
                            }

                            TYPE_SHARP_TURN -> {
                                if (jsonObject.has("sharpTurnAlarm")) {
                                    var sharpTurnValue = jsonObject.getInt("sharpTurnAlarm")
                                    // sharpTurnValues runs up to "15", so replies from 11 to 15
                                    // only match here.
                                    val list = drivingBehaviorMap[TYPE_SHARP_TURN]
                                    list?.forEachIndexed { index, item ->
                                        if (item == sharpTurnValue.toString()) {
                                            currentPosition = index
                                        }
                                    }
                                }
                            }
                        }
                        // Called whenever the reply is non-null, even if the key was missing,
                        // which re-displays the unchanged position.
                        onLoadHistoryHintTextListener?.onLoadHistoryHintText(currentPosition)
                    }
                }

                // Failures are ignored, so the label and currentPosition keep their defaults.
                override fun onFailure(t: Throwable?) {

                }
            })

        }
    }

    private fun setOnLoadHistoryHintTextListener(listener: OnLoadHistoryHintTextListener) {
        onLoadHistoryHintTextListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Drops the platform title bar and makes the window background transparent, so only the
        // inflated layout is drawn.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        val itemView = inflater.inflate(R.layout.fragment_driving_behavior_setting_dialog, container, false)
        // Views are bound here, before onViewCreated reads the arguments, so the lateinit fields
        // are ready when the title and tip are set.
        initView(itemView)
        return itemView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, no history is queried, the title and tip stay unset and the value
        // label does not open a picker.
        if (arguments != null) {
            currentDrivingBehaviorType = requireArguments().getInt(EXTRA_DRIVING_BEHAVIOR_TYPE)
            currentDeviceType = requireArguments().getInt(EXTRA_CURRENT_DEVICE_TYPE)
            currentCommandList = requireArguments().getStringArrayList(EXTRA_CURRENT_COMMAND_LIST) ?: arrayListOf()
            currentCarId = requireArguments().getString(EXTRA_CAR_ID) ?: ""
            loadHistory(currentCarId, currentCommandList, currentDeviceType, currentDrivingBehaviorType)
            // The picker always offers the full list for the current type and marks the current
            // index as selected.
            tvAlarmValue.setOnClickListener {
                if (context != null) {
                    val list = drivingBehaviorMap[currentDrivingBehaviorType] ?: arrayListOf()
                    val adapter = CommandSpinnerAdapter(requireContext(), list)
                    adapter.setSelectedPosition(currentPosition);
                    // Picking an item updates the label, the adapter highlight and currentPosition
                    // together, so confirm sends exactly what is shown.
                    ListPopupHelper.showListPopup(context, tvAlarmValue, 120, adapter, object : ListPopupHelper.ItemClickListener {
                        override fun onClick(position: Int) {
                            tvAlarmValue.text = list[position]
                            adapter.setSelectedPosition(position);
                            currentPosition = position
                        }
                    })

                }
            }
            // Each type gets its own title, and the tip inserts that type's range text into one
            // shared format string.
            when (currentDrivingBehaviorType) {
                TYPE_RAPID_ACCELERATION -> {
                    tvTitle.text = getString(R.string.driving_behavior_rapid_overspeed)
                    tvWarningTip.text = String.format(getString(R.string.driving_behavior_warning_tip_format), "3~5")
                }

                TYPE_RAPID_DECELERATION -> {
                    tvTitle.text = getString(R.string.driving_behavior_rapid_deceleration)
                    tvWarningTip.text = String.format(getString(R.string.driving_behavior_warning_tip_format), "3~5")

                }

                TYPE_SHARP_TURN -> {
                    tvTitle.text = getString(R.string.driving_behavior_sharp_turn)
                    tvWarningTip.text = String.format(getString(R.string.driving_behavior_warning_tip_format), "4~7")

                }
            }
        }
    }

    /**
     * Private channel between the history reply and the view; initView installs the only
     * implementation.
     */
    interface OnLoadHistoryHintTextListener {
        fun onLoadHistoryHintText(currentPosition: Int)
    }

    /**
     * Receives the behavior type constant and the chosen threshold as an integer.
     */
    interface OnConfirmListener {
        fun onConfirm(type: Int, resultValue: Int);
    }

    companion object {
        /**
         * Bundle keys the host must use when it fills the fragment's arguments.
         */
        const val EXTRA_DRIVING_BEHAVIOR_TYPE = "extra_driving_behavior_type"
        const val EXTRA_CURRENT_DEVICE_TYPE = "extra_current_device_type"
        const val EXTRA_CURRENT_COMMAND_LIST = "extra_current_device_command_list"
        const val EXTRA_CAR_ID = "extra_car_id"

        /**
         * Type constants double as drivingBehaviorMap keys and as the first onConfirm argument.
         */
        const val TYPE_RAPID_ACCELERATION = 1;
        const val TYPE_RAPID_DECELERATION = 2;
        const val TYPE_SHARP_TURN = 3;
        /**
         * Values are strings so the picker can show them directly and the history reply can be
         * matched through toString; each list starts with "0".
         */
        private val rapidAccelerationValues: ArrayList<String> = arrayListOf("0", "2", "3", "4", "5", "6", "7", "8", "9", "10");
        private val slowDownValues: ArrayList<String> = arrayListOf("0", "3", "4", "5", "6", "7", "8", "9", "10");
        private val sharpTurnValues: ArrayList<String> = arrayListOf("0", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15");
        /**
         * Held in the companion, so every dialog instance reads the same lists.
         */
        val drivingBehaviorMap: HashMap<Int, ArrayList<String>> = hashMapOf(
            TYPE_RAPID_ACCELERATION to rapidAccelerationValues,
            TYPE_RAPID_DECELERATION to slowDownValues,
            TYPE_SHARP_TURN to sharpTurnValues
        )
    }
}
