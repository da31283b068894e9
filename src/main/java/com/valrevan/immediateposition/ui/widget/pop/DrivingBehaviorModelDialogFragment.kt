/*
 * Presents a dialog where the user picks a driving-behavior alarm threshold and an alarm mode,
 * then passes both to a confirm listener. onCreateView inflates the layout, and initView binds the
 * views and wires confirm, cancel and the mode picker. onViewCreated then reads the arguments,
 * sets the title and tip text for the behavior type, wires the threshold picker and starts a
 * history query. When that query returns, loadHistory maps the stored values back to list indices
 * in modelPosition and currentPosition, which the pickers and the confirm button share. Each
 * type's threshold choices come from a fixed string list, and the value reported is the chosen
 * entry parsed as Int.
 */
package com.valrevan.immediateposition.ui.widget.pop

import com.valrevan.immediateposition.core.util.env.StringUtils
import com.valrevan.immediateposition.core.util.ListPopupHelper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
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

class DrivingBehaviorModelDialogFragment : DialogFragment() {

    private lateinit var tvTitle: TextView
    internal lateinit var tvAlarmValue: TextView
    private lateinit var tvWarningTip: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvConfirm: TextView
    /**
     * Defaults to rapid acceleration until the arguments override it. It selects both the option
     * list and the history key that is read.
     */
    private var currentDrivingBehaviorType = TYPE_RAPID_ACCELERATION

    private var currentDeviceType = 0
    /**
     * Filled from the arguments. An empty list or an empty car id skips the history query
     * entirely.
     */
    private var currentCommandList = ArrayList<String>()
    private var currentCarId = ""

    /**
     * Index into listData for the alarm mode. It starts at 0, is set by the mode picker or by the
     * "model" field from history, and is passed unchanged to onConfirm.
     */
    internal var modelPosition = 0

    /**
     * Loaded in initView from the method_type_all string array. modelPosition is an index into it.
     */
    var listData: List<String> = listOf()

    internal lateinit var alarmModeTv: TextView

    companion object {
        const val EXTRA_DRIVING_BEHAVIOR_TYPE = "extra_driving_behavior_type"
        const val EXTRA_CURRENT_DEVICE_TYPE = "extra_current_device_type"
        const val EXTRA_CURRENT_COMMAND_LIST = "extra_current_device_command_list"
        const val EXTRA_CAR_ID = "extra_car_id"

        const val TYPE_RAPID_ACCELERATION = 1
        /**
         * Each type's options are whole-number strings with "0" first, so index 0 matches the "0"
         * text initView shows. For example, index 3 in this list yields 4.
         */
        private val rapidAccelerationValues = arrayListOf("0", "2", "3", "4", "5", "6", "7", "8", "9", "10")
        const val TYPE_RAPID_DECELERATION = 2
        private val slowDownValues = arrayListOf("0", "3", "4", "5", "6", "7", "8", "9", "10")
        const val TYPE_SHARP_TURN = 3
        private val sharpTurnValues = arrayListOf("0", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15")

        /**
         * Maps each type constant to its option list. A type missing from the map gives the
         * threshold picker an empty list and makes confirm do nothing.
         */
        private val drivingBehaviorMap = hashMapOf(
                TYPE_RAPID_ACCELERATION to rapidAccelerationValues,
                TYPE_RAPID_DECELERATION to slowDownValues,
                TYPE_SHARP_TURN to sharpTurnValues
        )
    }

    /**
     * Index of the chosen threshold within the current type's list. The picker, the confirm
     * handler and the history loader all read and write it.
     */
    internal var currentPosition = 0

    var onConfirmListener: OnConfirmListener? = null

    /**
     * Set in initView and invoked once history arrives, so the restored threshold is shown.
     */
    private var onLoadHistoryHintTextListener: OnLoadHistoryHintTextListener? = null

    /**
     * The title is removed and the window background made transparent before inflating, so only
     * the layout's own shape shows. initView runs here, so the views exist before onViewCreated
     * touches them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.dialog_driving_behavior_model, container, false)
        initView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            // Bundle.getInt yields 0 for a missing key. No type constant is 0, so no title branch
            // would match, and the lists would be empty.
            currentDrivingBehaviorType = requireArguments().getInt(EXTRA_DRIVING_BEHAVIOR_TYPE)
            currentDeviceType = requireArguments().getInt(EXTRA_CURRENT_DEVICE_TYPE)
            currentCommandList = requireArguments().getStringArrayList(EXTRA_CURRENT_COMMAND_LIST) ?: arrayListOf()
            currentCarId = requireArguments().getString(EXTRA_CAR_ID) ?: ""

            // The query starts before the listeners below are set. Its callback can arrive later
            // and only updates fields and text.
            loadHistory(currentCarId, currentCommandList, currentDeviceType, currentDrivingBehaviorType)

            tvAlarmValue.setOnClickListener {
                if (context != null) {
                    // The list is looked up on each click, so it follows the current type.
                    val list =   drivingBehaviorMap[currentDrivingBehaviorType] ?: arrayListOf()
                    val adapter = CommandSpinnerAdapter(requireContext(), list)
                    adapter.setSelectedPosition(currentPosition)
                    ListPopupHelper.showListPopup(context, tvAlarmValue, 120, adapter, object : ListPopupHelper.ItemClickListener {
                        override fun onClick(position: Int) {
                            // Picking an item shows its text and stores its index. Nothing is sent
                            // until confirm.
                            tvAlarmValue.text = list!![position]
                            currentPosition = position
                            adapter.setSelectedPosition(currentPosition)
                        }
                    })
                }
            }

            // Sets the title and fills the tip format with a range string per type. Acceleration
            // and deceleration share "3~5", and sharp turn uses "4~7".
            when (currentDrivingBehaviorType) {
                TYPE_RAPID_ACCELERATION -> {
                    tvTitle.text = getString(R.string.rapid_acceleration)
                    tvWarningTip.text = String.format(getString(R.string.driving_behavior_warning_tip_format), "3~5")
                }
                TYPE_RAPID_DECELERATION -> {
                    tvTitle.text = getString(R.string.slow_down)
                    tvWarningTip.text = String.format(getString(R.string.driving_behavior_warning_tip_format), "3~5")
                }
                TYPE_SHARP_TURN -> {
                    tvTitle.text = getString(R.string.sharp_turn)
                    tvWarningTip.text = String.format(getString(R.string.driving_behavior_warning_tip_format), "4~7")
                }
            }
        }
    }

    private fun initView(view: View) {
        tvTitle = view.findViewById(R.id.tv_title)
        tvAlarmValue = view.findViewById(R.id.tv_alarm_value)
        tvWarningTip = view.findViewById(R.id.tv_driving_behavior_warning_tip)
        tvConfirm = view.findViewById(R.id.okBtn)
        tvCancel = view.findViewById(R.id.cancelBtn)
        alarmModeTv = view.findViewById(R.id.alarmModeTv)

        // Shows "0" until history or the picker changes it. This matches index 0 of every
        // threshold list.
        tvAlarmValue.text = "0"
        tvConfirm.setOnClickListener {
            // Confirm needs a listener and a known type, and the bounds check guards the lookup.
            // Example: sharp turn with currentPosition 2 reports 4.
            if (onConfirmListener != null && drivingBehaviorMap.containsKey(currentDrivingBehaviorType)) {
                val list = drivingBehaviorMap[currentDrivingBehaviorType]
                if (list != null && currentPosition >= 0 && currentPosition < list.size) {

                    val result = list[currentPosition]
                    onConfirmListener?.onConfirm(currentDrivingBehaviorType, result.toInt(), modelPosition)
                    // dismissAllowingStateLoss avoids the exception that dismiss throws once the
                    // state has been saved.
                    dismissAllowingStateLoss()
                }
            }


        }
        tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Reads the current type when called and sets the threshold text from the given index.
        onLoadHistoryHintTextListener = object : OnLoadHistoryHintTextListener {
            override fun onLoadHistoryHintText(currentPosition: Int) {
                val list = drivingBehaviorMap[currentDrivingBehaviorType] ?: arrayListOf()
                tvAlarmValue.text = list[currentPosition]
            }
        }

        // The mode labels come from resources. alarmModeTv starts on the entry at modelPosition,
        // which is 0 at this point.
        listData = resources.getStringArray(R.array.method_type_all).toList();
        alarmModeTv.text = listData[modelPosition]
        alarmModeTv.setOnClickListener {
            // The labels are copied into an ArrayList for the adapter, with the current mode
            // highlighted.
            val adapter = CommandSpinnerAdapter(requireContext(), ArrayList(listData))
            adapter.setSelectedPosition(modelPosition)
            ListPopupHelper.showListPopup(context, alarmModeTv,100, adapter, object : ListPopupHelper.ItemClickListener {
                override fun onClick(position: Int) {
                    alarmModeTv.text = listData[position]
                    adapter.setSelectedPosition(position)
                    modelPosition = position
                }

            })
        }

    }

    /**
     * Encodes each command into CommandCache, then queries history for the car using the cache's
     * combined request value. It runs only with a non-empty car id and a non-empty list.
     */
    private fun loadHistory(carId: String, commandList: ArrayList<String>?, deviceType: Int, currentDrivingBehaviorType: Int) {
        if (!TextUtils.isEmpty(carId) && commandList?.isNotEmpty() == true) {
            for (command in commandList) {
                val commandCodes = CommandEncoder.encode(command)
                CommandCache.add(commandCodes)
            }
            val requestValue = CommandCache.getRequestValue()
            CommandSender.queryHistory(carId, requestValue, deviceType, object : CommandSender.QueryCallback {
                override fun onSuccess(id: Int, commandResult: JSONObject?) {
                    if (commandResult != null) {
                        if (commandResult.has("model")) {
                            // "model" holds the mode index directly and is used to index listData.
                            modelPosition = commandResult.getInt("model")
                            alarmModeTv.text = listData[modelPosition]
                        }

                        // Each branch reads its type's key and searches that type's list for the
                        // value's string form. The last match sets currentPosition, and a value
                        // not in the list leaves it unchanged. Example: rapidDecelerationAlarm 5
                        // matches index 3; sharpTurnAlarm 12 matches index 10.
                        when (currentDrivingBehaviorType) {
                            TYPE_RAPID_ACCELERATION -> {
                                if (commandResult.has("rapidAccelerationAlarm")) {
                                    val currentTypeValue = commandResult.getInt("rapidAccelerationAlarm")
                                    val currentList = drivingBehaviorMap[TYPE_RAPID_ACCELERATION]
                                    currentList?.forEachIndexed { index, it ->
                                        if (it == currentTypeValue.toString()) {
                                            currentPosition = index
                                        }
                                    }
                                }
                            }
                            TYPE_RAPID_DECELERATION -> {
                                if (commandResult.has("rapidDecelerationAlarm")) {
                                    val currentTypeValue = commandResult.getInt("rapidDecelerationAlarm")
                                    val currentList = drivingBehaviorMap[TYPE_RAPID_DECELERATION]
                                    currentList?.forEachIndexed { index, it ->
                                        if (it == currentTypeValue.toString()) {
                                            currentPosition = index
                                        }
                                    }
                                }
                            }
                            TYPE_SHARP_TURN -> {
                                if (commandResult.has("sharpTurnAlarm")) {
                                    val currentTypeValue = commandResult.getInt("sharpTurnAlarm")
                                    val currentList = drivingBehaviorMap[TYPE_SHARP_TURN]
                                    currentList?.forEachIndexed { index, it ->
                                        if (it == currentTypeValue.toString()) {
                                            currentPosition = index
                                        }
                                    }
                                }
                            }
                        }
                        // Refreshes the threshold text whether or not a key matched, using
                        // whatever currentPosition holds.
                        onLoadHistoryHintTextListener?.onLoadHistoryHintText(currentPosition)
                    }
                }

                override fun onFailure(t: Throwable?) {

                }
            })
        }
    }

    /**
     * Receives the type constant, the chosen threshold as Int and the mode index.
     */
    interface OnConfirmListener {
        fun onConfirm(type: Int, resultValue: Int, modelPosition: Int)
    }

    /**
     * Called with an index into the current type's threshold list.
     */
    interface OnLoadHistoryHintTextListener {
        fun onLoadHistoryHintText(currentPosition: Int)
    }

}
