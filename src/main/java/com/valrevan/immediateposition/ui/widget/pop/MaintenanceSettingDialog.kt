/*
 * Shows a bottom dialog where the user picks the next maintenance date and types the next
 * maintenance mileage, then passes both to a listener. onCreateView inflates the layout and
 * initView binds the views and click handlers. onViewCreated then reads string arguments into the
 * fields and prefills the inputs. The date picker callback checks the picked time and stores it in
 * nextTimeParam. Confirm checks the mileage against the current and previous values, converts
 * nextTimeParam to UTC and calls onSubmit.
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
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.text.DateUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MaintenanceSettingDialog : DialogFragment() {
    private lateinit var tvNextTime: TextView
    private lateinit var etNextMileage: EditText
    private lateinit var btnConfirm: TextView
    private lateinit var btnCancel: TextView
    private lateinit var tvUnit: TextView
    private lateinit var timePicker: TimePickerDialog
    /**
     * Previous maintenance time from the "preTime" argument; a picked time must be later than it.
     */
    private var preTimeUtc: String? = null
    /**
     * Previous mileage, compared directly with the typed value, so both are in the same unit.
     */
    private var preMileageKiloMeter: String? = null
    /**
     * Local time as "yyyy-MM-dd HH:mm:ss", written only by setNextTime or setTimeView and read on
     * confirm.
     */
    private var nextTimeParam: String? = null
    /**
     * Current mileage in meters; the typed kilometers are scaled by 1000 before they are compared
     * with it.
     */
    private var currentMileageMeter: String? = null

    /**
     * Confirm acts only when this is set; with no listener a tap leaves the dialog open and does
     * nothing.
     */
    var onMaintenanceListener: OnMaintenanceSettingListener? = null

    interface OnMaintenanceSettingListener {
        fun onSubmit(time: String, mileage: String)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the inflated layout's own background show without a
        // frame around it.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.dialog_maintenance_bottom, container, false)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        tvNextTime = view.findViewById(R.id.tv_next_time)
        etNextMileage = view.findViewById(R.id.et_next_mileage)
        btnConfirm = view.findViewById(R.id.okBtn)
        btnCancel = view.findViewById(R.id.cancelBtn)
        tvUnit = view.findViewById(R.id.tv_unit)


        // Built once per view; every date chosen on the wheels goes through setTimeView's checks
        // before it is kept.
        timePicker = createTimePicker { _, millSeconds ->
            setTimeView(millSeconds)
        }

        btnCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
        btnConfirm.setOnClickListener {
            if (onMaintenanceListener != null) {
                if (TextUtils.isEmpty(etNextMileage.text.toString())) {
                    Toast.makeText(context, R.string.enter_mileage, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // entered mileage is in km, the current mileage in meters
                if (!TextUtils.isEmpty(currentMileageMeter)) {
                    // Example: typing 12.5 gives 12500 m, so with a current mileage of 13000 m the
                    // value is rejected.
                    if (etNextMileage.text.toString().toFloat() * 1000 < currentMileageMeter!!.toFloat()) {
                        Toast.makeText(context, R.string.must_greater, Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                }
                if (!TextUtils.isEmpty(preMileageKiloMeter)) {
                    // Compared unscaled, so it fails when the typed value is below the previous
                    // mileage, e.g. 8 against 10.
                    if (etNextMileage.text.toString().toFloat() < preMileageKiloMeter!!.toFloat()) {
                        Toast.makeText(context, R.string.must_greater, Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                }
                // nextTimeParam holds local time; the listener receives it converted to UTC
                // together with the raw mileage text.
                val time = DateUtils.localToUtc(nextTimeParam)
                val mileage = etNextMileage.text.toString()
                onMaintenanceListener!!.onSubmit(time, mileage)
                dismissAllowingStateLoss()
            }
        }
        tvNextTime.setOnClickListener {
            // isAdded stops a second tap from adding the same picker fragment while it is already
            // showing.
            if (!timePicker.isAdded) {
                timePicker.showNow(childFragmentManager, "timePicker")
            }
        }

        tvUnit.text = AppCommonUtils.getSpeedUnit(false)
    }

    private fun setCurrentMileage(currentMileageMeter: String?) {
        if (!TextUtils.isEmpty(currentMileageMeter)) {
            this.currentMileageMeter = currentMileageMeter
        }
    }

    private fun setNextMileage(nextMileage: String?) {
        if (!TextUtils.isEmpty(nextMileage))
            // Runs the update through the view's message queue rather than at once inside
            // onViewCreated.
            etNextMileage.post {
                etNextMileage.setText(nextMileage)
            }
    }

    private fun setNextTime(time: String?) {
        if (!TextUtils.isEmpty(time))
            tvNextTime.post {
                // The full local string is kept for submitting, while the label shows only its
                // first 10 characters, the "yyyy-MM-dd" part.
                val format: String = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", time)
                tvNextTime.text = format.substring(0, 10)
                nextTimeParam = format
            }
    }

    private fun setPreTime(time: String?) {
        preTimeUtc = time
    }

    private fun setPreMileage(mileage: String?) {
        preMileageKiloMeter = mileage
    }

    private fun setTimeView(millSeconds: Long) {
        // The picked time must be strictly later than now, so picking the present moment is
        // rejected.
        if (millSeconds <= System.currentTimeMillis()) {
            Toast.makeText(context, R.string.must_greater_now, Toast.LENGTH_SHORT).show()
            return
        }
        if (!TextUtils.isEmpty(preTimeUtc)) {
            // It must also be later than the previous maintenance time, and this case shows the
            // same message.
            if (millSeconds <= DateUtils.parseSecondMillis(preTimeUtc)) {
                Toast.makeText(context, R.string.must_greater_now, Toast.LENGTH_SHORT).show()
                return
            }
        }
        val date = Date(millSeconds)
        // Uses the same pattern as setNextTime, so nextTimeParam has one format whichever path set
        // it. Locale.US keeps the digits in ASCII.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date)
        tvNextTime.text = format.substring(0, 10)
        nextTimeParam = format
    }

    private fun createTimePicker(listener: OnDateSetListener): TimePickerDialog {
        val builder =
            TimePickerDialog.Builder()
                .setCallBack(listener)
                .setCancelStringId(resources.getString(R.string.cancel))
                .setSureStringId(resources.getString(R.string.sure))
                .setTitleStringId(resources.getString(R.string.choose_date))
                .setYearText(resources.getString(R.string.year))
                .setMonthText(resources.getString(R.string.month))
                .setDayText(resources.getString(R.string.day))
                .setHourText(resources.getString(R.string.hours))
                .setMinuteText(resources.getString(R.string.minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(R.color.timepicker_dialog_bg)
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(R.color.timetimepicker_default_text_color)
                .setWheelItemTextSelectorColor(R.color.colord1b46e)
                .setWheelItemTextSize(12)
        return builder.build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments every field keeps its default and the inputs stay empty. Each value is
        // read as a String.
        arguments?.let {
            setCurrentMileage(requireArguments().getString("currentMileageMeter"))
            setNextTime(requireArguments().getString("nextTime"))
            setNextMileage(requireArguments().getString("nextMileage"))
            setPreMileage(requireArguments().getString("preMileage"))
            setPreTime(requireArguments().getString("preTime"))
        }
    }
}
