/*
 * Presents a bottom sheet for editing one sensor tag's name, its low and high temperature alarms
 * and its alarm buffer time. initView copies the tag's alarm settings into the views. initListener
 * wires each row to a PopSubTagsEdit input popup, whose callback checks the entry and writes it
 * straight into mySubtags.labelAlarmSwitch. A name change goes to the server by itself as soon as
 * it is entered. The switches, thresholds and buffer time go out together only when the confirm
 * button is pressed, and the function passed to setCallBack runs after either request succeeds.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.content.Context
import android.text.InputType
import android.view.View
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.text.DecimalFormatUtil
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.sub.LabelAlarmSwitch
import com.valrevan.immediateposition.data.entity.sub.RequestLabelAlarmSwitch
import com.valrevan.immediateposition.data.entity.sub.RequestLabelAlarmSwitchList
import com.valrevan.immediateposition.data.entity.sub.SubTags
import com.valrevan.immediateposition.databinding.PopSubTagsAlarmSettingsBinding
import com.valrevan.immediateposition.net.AddressResolver
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 传感器-告警设置
 */
class PopSubTagsAlarmSetting(
    context: Context,
    subTags: SubTags,
    var list: List<SubTags>
) :
    BottomPopupView(
        context
    ) {

    /**
     * The tag being edited; every row popup writes into this object and its labelAlarmSwitch, and
     * the confirm request is built from it.
     */
    private var mySubtags: SubTags = subTags

    private lateinit var mBinding: PopSubTagsAlarmSettingsBinding

    /**
     * These mirror the two switches and are set in initView and by the switch listeners, while the
     * confirm request reads the switches themselves.
     */
    private var openLow = false
    private var openHigh = false

    /**
     * Optional listener run after a successful name update or a successful batch alarm save; when
     * it is null nothing is notified.
     */
    private var mCallback: (() -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.pop_sub_tags_alarm_settings
    }

    /**
     * initView must run first because it creates the binding that initListener uses, and because
     * setting isChecked before the change listeners are attached keeps the initial state from
     * reaching them.
     */
    override fun onCreate() {
        super.onCreate()

        initView()
        initListener()
    }

    private fun initView() {
        // Binds to the content view that XPopup inflated from getImplLayoutId.
        mBinding = PopSubTagsAlarmSettingsBinding.bind(popupImplView)

        mBinding.tvSubName.text = mySubtags.tagName ?: ""
        // A tag with no alarm settings yet gets an empty set to edit.
        if (mySubtags.labelAlarmSwitch == null) mySubtags.labelAlarmSwitch = LabelAlarmSwitch()

        // 低温告警
        openLow = mySubtags.labelAlarmSwitch != null && mySubtags.labelAlarmSwitch.isOpenLow == 1
        // The low alarm counts as on only when isOpenLow is exactly 1; any other value shows the
        // switch off and hides the threshold row.
        mBinding.scLowTemperature.isChecked = openLow
        // Thresholds are kept in hundredths of a degree and formatted back with formatCents; a
        // null threshold leaves the field as the layout set it.
        mySubtags.labelAlarmSwitch.valueLow?.let {
            mBinding.etLowTemperature.text =
                DecimalFormatUtil.formatCents(it) + "℃"
        }

        mBinding.clLowTemperatureInput.visibility = if (openLow) View.VISIBLE else View.GONE

        // 高温告警
        openHigh = mySubtags.labelAlarmSwitch != null && mySubtags.labelAlarmSwitch.isOpenHigh == 1
        mBinding.scHighTemperature.isChecked = openHigh
        mySubtags.labelAlarmSwitch.valueHigh?.let {
            mBinding.etHighTemperature.text =
                DecimalFormatUtil.formatCents(it) + "℃"
        }
        mBinding.clHighTemperatureInput.visibility = if (openHigh) View.VISIBLE else View.GONE

        // 告警时间间隔
        mBinding.etAlarmTime.text =
            "${DateUtils.formatMinutes(mySubtags.labelAlarmSwitch?.bufferTime ?: 0L)}${StringUtils.getString(R.string.unit_minutes)}"
    }

    /**
     * Each input popup reports back through a callback that returns an empty string when the value
     * is accepted and a message string when it is not.
     */
    private fun initListener() {
        mBinding.clNameLayout.setOnClickListener {
            val popEdit = PopSubTagsEdit.Builder(context)
                .setTitle(StringUtils.getString(R.string.edit_name))
                .setContent(mySubtags.tagName ?: "")
                .setTip("")
                .setIsAllowEmpty(false)
                .setIsName(true)
                .build()
            popEdit.setCallBack {
                // 名称为空时取 tagId 的后 6 位
                val lastName = if (it.isEmpty()) {
                    // Example: a tagId of "A1B2C3D4" has length 8, so substring(2) gives "B2C3D4";
                    // a tagId shorter than 6 characters is used whole.
                    val length = mySubtags.tagId.length
                    if (length >= 6) {
                        mySubtags.tagId.substring(length - 6)
                    } else {
                        mySubtags.tagId
                    }
                } else {
                    it
                }

                // The new name is stored and shown before the server answers, so a failed update
                // still leaves the local name and label changed.
                mySubtags.tagName = lastName

                mBinding.tvSubName.text = lastName
                // Sent by labelId with the updated name, separately from the confirm button's
                // batch request.
                AddressResolver.getApiService()
                    .updateTag(mySubtags.labelId, mySubtags.tagName)
                    .enqueue(object : Callback<UResponse<String>> {
                        override fun onResponse(
                            call: Call<UResponse<String>>,
                            response: Response<UResponse<String>>
                        ) {
                            // The edit popup is dismissed only on success; after an error response
                            // or a network failure it stays open.
                            if (AppCommonUtils.isSuccessResponse(response)) {
                                mCallback?.invoke()
                                popEdit.dismiss()
                                ToastUtils.showShort(StringUtils.getString(R.string.sub_tags_alarm_saved))
                            } else {
                                AppCommonUtils.showErrorToast(
                                    response
                                )
                            }
                        }

                        override fun onFailure(
                            call: Call<UResponse<String>>,
                            t: Throwable
                        ) {
                            ToastUtils.showShort(StringUtils.getString(R.string.sub_tags_alarm_saving))
                        }
                    })
                // Returns an empty string at once, before the request completes.
                return@setCallBack ""
            }
            val popupView =
                XPopup.Builder(context)
                    .autoFocusEditText(true)
                    .autoOpenSoftInput(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(popEdit)
            popupView.show()
        }
        // Builds the low and high requests from the current switch states and from whatever
        // thresholds and buffer time the row popups have already stored in labelAlarmSwitch.
        mBinding.tvConfirm.setOnClickListener {
            val lastList = ArrayList<RequestLabelAlarmSwitch>()

            // Low is sent with type code 2 and high with code 1. Both entries are always sent
            // together, and an unset threshold or buffer time goes out as 0.
            val lowObj: RequestLabelAlarmSwitch = RequestLabelAlarmSwitch(
                mySubtags.labelId,
                2,
                if (mBinding.scLowTemperature.isChecked) 1 else 0,
                mySubtags.labelAlarmSwitch.valueLow ?: 0,
                (mySubtags.labelAlarmSwitch.bufferTime ?: 0L).toInt()
            )

            // Both entries carry the same buffer time, narrowed from Long to Int with toInt.
            val highObj: RequestLabelAlarmSwitch = RequestLabelAlarmSwitch(
                mySubtags.labelId,
                1,
                if (mBinding.scHighTemperature.isChecked) 1 else 0,
                mySubtags.labelAlarmSwitch.valueHigh ?: 0,
                (mySubtags.labelAlarmSwitch.bufferTime ?: 0L).toInt()
            )

            lastList.add(lowObj)
            lastList.add(highObj)

            AddressResolver.getApiService().setLabelAlarmBatchV1(RequestLabelAlarmSwitchList(lastList))
                .enqueue(object : Callback<UResponse<String>> {
                    override fun onResponse(
                        call: Call<UResponse<String>>,
                        response: Response<UResponse<String>>
                    ) {
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            // Only the on/off flags are written back here. Thresholds and buffer
                            // time were written into labelAlarmSwitch when they were entered, so
                            // they stay changed locally even if this save fails or the sheet is
                            // closed without confirming.
                            mySubtags.labelAlarmSwitch?.isOpenLow =
                                if (mBinding.scLowTemperature.isChecked) 1 else 0
                            mySubtags.labelAlarmSwitch?.isOpenHigh =
                                if (mBinding.scHighTemperature.isChecked) 1 else 0

                            mCallback?.invoke()
                            ToastUtils.showShort(StringUtils.getString(R.string.sub_tags_alarm_saved))
                            // The whole sheet closes only after the batch save succeeds; on
                            // failure it stays open so confirm can be pressed again.
                            dismiss()
                        } else {
                            AppCommonUtils.showErrorToast(
                                response
                            )
                        }
                    }

                    override fun onFailure(call: Call<UResponse<String>>?, e: Throwable?) {
                        ToastUtils.showShort(StringUtils.getString(R.string.sub_tags_alarm_saving))
                    }
                })
        }

        // Toggling only shows or hides the threshold row and keeps the stored threshold, so a
        // switched-off alarm still sends its threshold, with a 0 flag, on confirm.
        mBinding.scLowTemperature.setOnCheckedChangeListener { _, isChecked ->
            openLow = isChecked
            if (isChecked) {
                mBinding.clLowTemperatureInput.visibility = View.VISIBLE
            } else {
                mBinding.clLowTemperatureInput.visibility = View.GONE
            }
        }

        mBinding.scHighTemperature.setOnCheckedChangeListener { _, isChecked ->
            openHigh = isChecked
            if (isChecked) {
                mBinding.clHighTemperatureInput.visibility = View.VISIBLE
            } else {
                mBinding.clHighTemperatureInput.visibility = View.GONE
            }
        }

        mBinding.clLowTemperatureInput.setOnClickListener {
            // Pre-fills the editor with the stored low threshold formatted from hundredths, or
            // leaves it empty when none is set.
            val lowValue = if (mySubtags.labelAlarmSwitch.valueLow == null) {
                ""
            } else {
                DecimalFormatUtil.formatCents(mySubtags.labelAlarmSwitch.valueLow) ?: ""
            }
            val popEdit = PopSubTagsEdit.Builder(context)
                .setTitle(StringUtils.getString(R.string.temperature_unit))
                .setContent(lowValue)
                .setTip(StringUtils.getString(R.string.please_input_temperature_num))
                .setHint(StringUtils.getString(R.string.range_123_127))
                .setIsTemperatureAlarm(true)
                .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
                .setInputRange(-123.0, 127.0)
                .build()
            popEdit.setCallBack {
                if (it.isEmpty()) {
                    return@setCallBack StringUtils.getString(R.string.not_empty_ftm, popEdit.title)
                }
                // 温度以 0.01℃ 为单位保存
                val lowValue = Math.round(it.toDouble() * 100).toInt()
                // Example: an input of -12.345 becomes Math.round(-1234.5), which is -1234. A low
                // value above the stored high threshold is refused, an equal value is accepted,
                // and with no high threshold set any value in range passes.
                mySubtags.labelAlarmSwitch.valueHigh?.let {
                    if (lowValue > it) {
                        return@setCallBack StringUtils.getString(R.string.high_temperature_error_tips)
                    }
                }
                // -12300..12700 is -123.00℃ to 127.00℃ inclusive. An accepted value is stored and
                // shown as typed, for example "25.5℃", while initView shows the formatCents form.
                // A refused value returns a message and does not dismiss the popup.
                if (lowValue in (-12300..12700)) {
                    mySubtags.labelAlarmSwitch.valueLow = lowValue
                    mBinding.etLowTemperature.text = "${it}℃"
                    popEdit.dismiss()
                    return@setCallBack ""
                } else {
                    return@setCallBack StringUtils.getString(R.string.please_input_temperature_num)
                }
            }
            XPopup.Builder(context)
                .autoFocusEditText(true)
                .autoOpenSoftInput(true)
                .asCustom(popEdit)
                .show()
        }

        mBinding.clHighTemperatureInput.setOnClickListener {
            // Pre-fills the editor with the stored high threshold, or leaves it empty when none is
            // set.
            val highValue = if (mySubtags.labelAlarmSwitch.valueHigh == null) {
                ""
            } else {
                DecimalFormatUtil.formatCents(mySubtags.labelAlarmSwitch.valueHigh) ?: ""
            }
            val popEdit = PopSubTagsEdit.Builder(context)
                .setTitle(StringUtils.getString(R.string.temperature_unit))
                .setContent(highValue)
                .setTip(StringUtils.getString(R.string.please_input_temperature_num))
                .setHint(StringUtils.getString(R.string.range_123_127))
                .setIsTemperatureAlarm(true)
                .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
                .setInputRange(-123.0, 127.0)
                .build()
            popEdit.setCallBack {
                if (it.isEmpty()) {
                    return@setCallBack StringUtils.getString(R.string.not_empty_ftm, popEdit.title)
                }
                // 温度以 0.01℃ 为单位保存
                val highValue = Math.round(it.toDouble() * 100).toInt()
                // A high value below the stored low threshold is refused with the same message the
                // low editor uses; an equal value is accepted.
                mySubtags.labelAlarmSwitch.valueLow?.let {
                    if (highValue < it) {
                        return@setCallBack StringUtils.getString(R.string.high_temperature_error_tips)
                    }
                }
                // Same inclusive range in hundredths as the low editor.
                if (highValue in (-12300..12700)) {
                    mySubtags.labelAlarmSwitch.valueHigh = highValue
                    mBinding.etHighTemperature.text = "${it}℃"
                    popEdit.dismiss()
                    return@setCallBack ""
                } else {
                    return@setCallBack StringUtils.getString(R.string.please_input_temperature_num)
                }
            }
            XPopup.Builder(context)
                .autoFocusEditText(true)
                .autoOpenSoftInput(true)
                .asCustom(popEdit)
                .show()
        }

        mBinding.clTime.setOnClickListener {
            // Seeds the editor with the stored buffer time converted by DateUtils.toMinutes, or
            // with 300L converted the same way when none is stored.
            val popEdit = PopSubTagsEdit.Builder(context)
                .setTitle(StringUtils.getString(R.string.time_and_unit_minutes))
                .setContent(
                    (DateUtils.toMinutes(
                        mySubtags.labelAlarmSwitch?.bufferTime
                            ?: 300L
                    )).toString()
                )
                .setTip(StringUtils.getString(R.string.please_input_buffer_time_num))
                .setIsTemperatureAlarm(true)
                .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED)
                .setInputRange(30.0, 180.0)
                .build()
            popEdit.setCallBack {
                if (it.isEmpty()) {
                    return@setCallBack StringUtils.getString(R.string.not_empty_ftm, popEdit.title)
                }
                // The minutes are converted with minutesToMillis before the range check, but the
                // result is stored only when the minute count lies in 30..180 inclusive; for
                // example "45" is accepted and "20" is refused with the buffer-time message.
                val time = DateUtils.minutesToMillis(it.toLong())
                return@setCallBack if (it.toInt() in 30..180) {
                    mySubtags.labelAlarmSwitch.bufferTime = time
                    mBinding.etAlarmTime.text = it + StringUtils.getString(R.string.unit_minutes)
                    popEdit.dismiss()
                    ""
                } else {
                    StringUtils.getString(R.string.please_input_buffer_time_num)
                }
            }
            XPopup.Builder(context)
                .autoFocusEditText(true)
                .autoOpenSoftInput(true)
                .asCustom(popEdit)
                .show()
        }

        // Opens a separate popup with fixed help text about temperature alarms; nothing in the
        // settings changes.
        mBinding.ivTips.setOnClickListener {
            val popEdit = PopTips(
                context, StringUtils.getString(R.string.temperature_alarm_tips_title),
                StringUtils.getString(R.string.temperature_alarm_tips)
            )
            XPopup.Builder(context)
                .asCustom(popEdit)
                .show()
        }
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    fun setCallBack(callback: () -> Unit) {
        this.mCallback = callback
    }

}
