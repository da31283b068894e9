/*
 * Shows a bottom sheet that applies one set of low and high temperature alarm settings to every
 * tag in a list and saves them in one batch request. Switches reveal input rows, and each row
 * opens an editor popup whose callback checks the entry and stores it in the valueLow, valueHigh
 * or bufferTime fields. On confirm, the dialog turns those fields into a low and a high alarm
 * request for each tag and sends them together. On a successful response it runs the optional
 * callback given through setCallBack and closes itself.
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
import com.valrevan.immediateposition.data.entity.sub.RequestLabelAlarmSwitch
import com.valrevan.immediateposition.data.entity.sub.RequestLabelAlarmSwitchList
import com.valrevan.immediateposition.data.entity.sub.SubTags
import com.valrevan.immediateposition.databinding.PopSubTagsAlarmSettingsBinding
import com.valrevan.immediateposition.net.AddressResolver
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PopBatchSubTagsAlarmSetting(context: Context, list: List<SubTags>) :
    BottomPopupView(context) {
    /**
     * Bound in initView, so no listener may touch it before onCreate has run.
     */
    private lateinit var mBinding: PopSubTagsAlarmSettingsBinding
    /**
     * Runs only after the server reports a successful save, just before the sheet closes.
     */
    private var mCallback: (() -> Unit)? = null
    /**
     * The tags that every alarm request is built for; their labelId values are the targets sent to
     * the server.
     */
    var list: List<SubTags>

    private var openLow = false
    private var openHigh = false
    // Temperatures are kept in hundredths of a degree
    private var valueLow = ""
    private var valueHigh = ""
    // Buffer time is kept in seconds, like the single-tag popup; the dialog works in minutes.
    private var bufferTime = 30 * 60L

    override fun getImplLayoutId(): Int {
        return R.layout.pop_sub_tags_alarm_settings
    }

    init {
        this.list = list
    }

    override fun onCreate() {
        super.onCreate()
        initView()
        initListener()
    }

    private fun initView() {
        // The layout is shared with the single-tag popup, so the batch header is shown and the
        // single name row is hidden.
        mBinding = PopSubTagsAlarmSettingsBinding.bind(popupImplView)
        mBinding.tvBatchName.visibility = View.VISIBLE
        mBinding.clNameLayout.visibility = View.GONE
        // Every tag name ends with a semicolon, so tags "A" and "B" show as "A;B;".
        val idBuilder = StringBuilder()
        list.forEach {
            idBuilder.append(it.tagName + ";")
        }
        mBinding.tvBatchName.text = idBuilder
        // Both switches start off with their input rows hidden, and the rows appear only through
        // the toggle listeners.
        mBinding.scLowTemperature.isChecked = false
        mBinding.clLowTemperatureInput.visibility = View.GONE
        mBinding.scHighTemperature.isChecked = false
        mBinding.clHighTemperatureInput.visibility = View.GONE
        // Shows the default buffer time through the same formatter the time editor's content uses.
        mBinding.etAlarmTime.setText(
            DateUtils.formatMinutes(30 * 60L) + StringUtils.getString(R.string.unit_minutes)
        )
    }

    private fun initListener() {
        mBinding.tvConfirm.setOnClickListener {
            // Builds two entries for each tag, so three tags give six requests. A value that was
            // never entered is sent as 0, and the switch state is sent either way.
            val requestList = ArrayList<RequestLabelAlarmSwitch>()
            list.forEach {
                // Alarm type 2 is the low temperature alarm, 1 the high one
                val lowSwitch = RequestLabelAlarmSwitch(
                    it.labelId,
                    2,
                    if (mBinding.scLowTemperature.isChecked) 1 else 0,
                    if (valueLow.isNotEmpty()) valueLow.toInt() else 0,
                    bufferTime.toInt()
                )
                val highSwitch = RequestLabelAlarmSwitch(
                    it.labelId,
                    1,
                    if (mBinding.scHighTemperature.isChecked) 1 else 0,
                    if (valueHigh.isNotEmpty()) valueHigh.toInt() else 0,
                    bufferTime.toInt()
                )
                requestList.add(lowSwitch)
                requestList.add(highSwitch)
            }
            // The whole list goes out in one call, and the result is handled asynchronously in the
            // callback below.
            AddressResolver.getInstance().setLabelAlarmBatchV1(RequestLabelAlarmSwitchList(requestList))
                .enqueue(object : Callback<UResponse<String>> {
                    // A transport failure only shows a toast, and the sheet stays open so the user
                    // can try again.
                    override fun onFailure(call: Call<UResponse<String>>, t: Throwable) {
                        ToastUtils.showShort(StringUtils.getString(R.string.sub_tags_alarm_saving))
                    }

                    override fun onResponse(
                        call: Call<UResponse<String>>,
                        response: Response<UResponse<String>>
                    ) {
                        // Only a response that AppCommonUtils accepts as successful runs mCallback
                        // and closes the sheet. Any other response shows the server error and
                        // leaves the sheet open.
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            ToastUtils.showShort(StringUtils.getString(R.string.sub_tags_alarm_saved))
                            mCallback?.invoke()
                            dismiss()
                        } else {
                            AppCommonUtils.showResponseError(response)
                        }
                    }
                })
        }
        // Only shows or hides the input row. A value entered earlier is kept while the row is
        // hidden.
        mBinding.scLowTemperature.setOnCheckedChangeListener { _, isChecked ->
            openLow = isChecked
            if (isChecked)
                mBinding.clLowTemperatureInput.visibility = View.VISIBLE
            else
                mBinding.clLowTemperatureInput.visibility = View.GONE
        }
        mBinding.scHighTemperature.setOnCheckedChangeListener { _, isChecked ->
            openHigh = isChecked
            if (isChecked)
                mBinding.clHighTemperatureInput.visibility = View.VISIBLE
            else
                mBinding.clHighTemperatureInput.visibility = View.GONE
        }

        // Opens the editor prefilled with the stored low value converted back from hundredths, or
        // empty if none is set.
        mBinding.clLowTemperatureInput.setOnClickListener {
            XPopup.Builder(context).autoFocusEditText(true).autoOpenSoftInput(true).asCustom(
                PopSubTagsEdit.Builder(context)
                    .setTitle(StringUtils.getString(R.string.temperature_unit))
                    .setContent(if (valueLow.isNotEmpty()) DecimalFormatUtil.formatCents(valueLow.toInt()) else "")
                    .setTip(StringUtils.getString(R.string.please_input_temperature_num))
                    .setHint(StringUtils.getString(R.string.range_123_127))
                    .setIsTemperatureAlarm(true)
                    .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
                    .setInputRange(-123.0, 127.0)
                    .build()
                    .apply {
                        setCallBack {
                            // The range check is done in hundredths, so "-123" (-12300) and "127"
                            // (12700) pass and "127.01" (12701) does not.
                            if (toCents(it) in -12300..12700) {
                                // The low limit may equal the high limit but not exceed it. With
                                // high stored as 3000, an entry of "31" (3100) returns the low
                                // error text.
                                if (valueHigh.isNotEmpty() && toCents(it) > valueHigh.toInt()
                                ) {
                                    return@setCallBack StringUtils.getString(R.string.low_temperature_error_tips)
                                } else {
                                    // Stores the value in hundredths but shows the text exactly as
                                    // typed, followed by the degree Celsius sign. Returning an
                                    // empty string marks the entry as accepted.
                                    valueLow = toCents(it).toString()
                                    mBinding.etLowTemperature.setText(it + "\u2103")
                                    dismiss()
                                    return@setCallBack ""
                                }
                            } else {
                                return@setCallBack StringUtils.getString(R.string.please_input_temperature_num)
                            }
                        }
                    }
            ).show()
        }
        mBinding.clHighTemperatureInput.setOnClickListener {
            XPopup.Builder(context).autoFocusEditText(true).autoOpenSoftInput(true).asCustom(
                PopSubTagsEdit.Builder(context)
                    .setTitle(StringUtils.getString(R.string.temperature_unit))
                    .setContent(if (valueHigh.isNotEmpty()) DecimalFormatUtil.formatCents(valueHigh.toInt()) else "")
                    .setTip(StringUtils.getString(R.string.please_input_temperature_num))
                    .setHint(StringUtils.getString(R.string.range_123_127))
                    .setIsTemperatureAlarm(true)
                    .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
                    .setInputRange(-123.0, 127.0)
                    .build()
                    .apply {
                        setCallBack {
                            // Uses the same range as the low editor.
                            if (toCents(it) in -12300..12700) {
                                // The reverse of the low check: with low stored as 500, an entry
                                // of "4.5" (450) returns the high error text, while 500 itself is
                                // accepted.
                                if (valueLow.isNotEmpty() && toCents(it) < valueLow.toInt()
                                ) {
                                    return@setCallBack StringUtils.getString(R.string.high_temperature_error_tips)
                                } else {
                                    valueHigh = toCents(it).toString()
                                    mBinding.etHighTemperature.setText(it + "\u2103")
                                    dismiss()
                                    return@setCallBack ""
                                }
                            } else {
                                return@setCallBack StringUtils.getString(R.string.please_input_temperature_num)
                            }
                        }
                    }
            ).show()
        }

        // The editor works in whole minutes and is prefilled from bufferTime through
        // DateUtils.toMinutes.
        mBinding.clTime.setOnClickListener {
            XPopup.Builder(context).autoFocusEditText(true).autoOpenSoftInput(true).asCustom(
                PopSubTagsEdit.Builder(context)
                    .setTitle(StringUtils.getString(R.string.time_and_unit_minutes))
                    .setContent(DateUtils.toMinutes(bufferTime).toString())
                    .setTip(StringUtils.getString(R.string.please_input_buffer_time_num))
                    .setIsTemperatureAlarm(true)
                    .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED)
                    .setInputRange(30.0, 180.0)
                    .build()
                    .apply {
                        setCallBack {
                            // The conversion is done before the range check, but bufferTime is
                            // only changed once the minutes pass the check.
                            val minuteToSecondLong = DateUtils.minutesToMillis(it.toLong())
                            // Both ends are included, so 30 and 180 are accepted and 29 is
                            // rejected.
                            if (it.toInt() in 30..180) {
                                bufferTime = minuteToSecondLong
                                mBinding.etAlarmTime.setText(it + StringUtils.getString(R.string.unit_minutes))
                                dismiss()
                                return@setCallBack ""
                            } else {
                                return@setCallBack StringUtils.getString(R.string.please_input_buffer_time_num)
                            }
                        }
                    }
            ).show()
        }

        // Only shows an explanation popup and changes no settings.
        mBinding.ivTips.setOnClickListener {
            XPopup.Builder(context)
                .asCustom(
                    PopTips(
                        context,
                        StringUtils.getString(R.string.temperature_alarm_tips_title),
                        StringUtils.getString(R.string.temperature_alarm_tips)
                    )
                )
                .show()
        }
    }

    /**
     * Turns decimal text into hundredths by moving the decimal point two places to the right. For
     * example, "36.5" becomes 3650 and "-0.25" becomes -25. Any digits past the second decimal
     * place are cut off, so "36.555" becomes 3655.
     */
    private fun toCents(value: String): Int =
        value.toDouble().toBigDecimal().movePointRight(2).toInt()

    /**
     * Only one callback is kept, so a later call replaces the earlier one.
     */
    fun setCallBack(callback: (() -> Unit)) {
        mCallback = callback
    }
}
