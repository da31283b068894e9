/*
 * Shows a titled number field with an optional unit selector and validates the entry for one
 * command parameter. As the user types, the trimmed text goes into paramMap. Choosing a unit from
 * the popup changes unitIndex, which sets the range the input is checked against and the multiple
 * it is scaled by. checkParameter checks the raw text against the selected unit's range, and on
 * success replaces the stored text with the scaled value from getInputValue. onFinishInflate must
 * run before bindParameter, because bindParameter writes to the views it finds.
 */
package com.valrevan.immediateposition.ui.widget.view.command;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.ListPopupHelper;
import com.valrevan.immediateposition.data.entity.command.CommandParameter;
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TextInputUnitView extends BaseCommandView implements TextWatcher, View.OnClickListener {

    private TextView titleView;
    private EditText inputView;
    private TextView unitView;

    /**
     * Display names in the same order as the parameter's unit list, so one index selects both the
     * name and the unit.
     */
    private List<String> unitNames;
    /**
     * Index of the selected unit, starting at the first. Every unit lookup in this class uses it.
     */
    private int unitIndex = 0;

    public TextInputUnitView(Context context) {
        super(context);
    }

    public TextInputUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputUnitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turns the typed text into the value to send by multiplying it by the selected unit's
     * multiple. For example, text "5" with multiple "60" gives "300". Without units, a unit or a
     * multiple, the trimmed text is returned as typed. Text or a multiple that is not an integer
     * makes Long.parseLong throw a NumberFormatException, which is left to the caller.
     */
    private String getInputValue() {
        String valueStr = inputView.getText().toString().trim();
        if (StringUtils.isEmpty(valueStr))
            return "";
        List<CommandParameter.Unit> unitList = commandParameter.getUnitConstraintList();
        if (CollectionUtils.isEmpty(unitList)) return valueStr;
        CommandParameter.Unit unit = unitList.get(unitIndex);
        if (unit == null) return valueStr;
        String multiple = unit.getMultiple();
        if (StringUtils.isEmpty(multiple)) {
            return valueStr;
        }
        long valueLong = Long.parseLong(valueStr);
        return String.valueOf(valueLong * Long.parseLong(multiple));
    }

    private void showUnitDialog() {
        // Only units supplied by bindParameter can be chosen; with none, the popup is not shown.
        if (CollectionUtils.isEmpty(unitNames)) return;
        // The adapter gets its own copy of the names and starts with the current unit selected.
        CommandSpinnerAdapter adapter = new CommandSpinnerAdapter(getContext(), new ArrayList<>(unitNames));
        adapter.setSelectedPosition(unitIndex);
        ListPopupHelper.showListPopup(getContext(), unitView, 90, adapter, new ListPopupHelper.ItemClickListener() {
            @Override
            public void onClick(int position) {
                unitView.setText(unitNames.get(position));
                adapter.setSelectedPosition(position);
                // Later getInputValue and checkParameter calls use the new unit's multiple and
                // range.
                unitIndex = position;
                updateHint(position);
            }
        });
    }

    /**
     * Replaces the field hint with the chosen unit's range, for example "1-60". The hint is left
     * as it was when that unit has no complete range.
     */
    private void updateHint(int index) {
        List<CommandParameter.Unit> unitList = commandParameter.getUnitConstraintList();
        if (CollectionUtils.isEmpty(unitList)) return;
        //更新输入框的 Hint
        try {
            CommandParameter.Unit unit = unitList.get(index);
            if (unit == null) return;
            CommandParameter.ValueRange valueRange = unit.getValueRange();
            if (valueRange == null) return;
            String start = valueRange.getStart();
            String end = valueRange.getEnd();
            if (StringUtils.isEmpty(start) || StringUtils.isEmpty(end)) return;
            inputView.setHint(start + "-" + end);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void bindParameter() {
        if (commandParameter == null) return;
        // The parameter is stored as the view's tag, so code holding only the view can get it
        // back.
        setTag(commandParameter);
        titleView.setText(commandParameter.getParameterName());
        String echoValue = commandParameter.getEchoValue();
        if (StringUtils.isNotEmpty(echoValue)) {
            // An echo value is shown and stored raw, with no scaling, until checkParameter runs.
            inputView.setText(echoValue);
            paramMap.put(commandParameter.getParameterKey(), echoValue);
        }
        if (StringUtils.isNotEmpty(commandParameter.getValueStartRange()) &&
                StringUtils.isNotEmpty(commandParameter.getValueEndRange())) {
            // This hint comes from the parameter's own range, which checkParameter does not use. A
            // unit with a range replaces this hint further down.
            inputView.setHint(commandParameter.getValueStartRange() + "-" + commandParameter.getValueEndRange());
        }
        // The listener is attached after the echo text is set, so setting that text does not run
        // afterTextChanged.
        inputView.addTextChangedListener(this);
        List<CommandParameter.Unit> unitList = commandParameter.getUnitConstraintList();
        if (CollectionUtils.isEmpty(unitList)) {
            unitView.setVisibility(GONE);
        } else {
            unitNames = new ArrayList<>();
            for (CommandParameter.Unit unit : unitList) {
                unitNames.add(unit.getDisplayName());
            }
            // The first unit's range and name are shown until the user picks another unit.
            updateHint(unitIndex);
            unitView.setText(unitNames.get(unitIndex));
            unitView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // valueMap holds the raw text in the displayed unit, and scaling happens only in
        // checkParameter. Blank text removes the key, so checkParameter sees null.
        String value = inputView.getText().toString().trim();
        if (StringUtils.isEmpty(value)) {
            paramMap.remove(commandParameter.getParameterKey());
        } else {
            paramMap.put(commandParameter.getParameterKey(), value);
        }
    }

    @Override
    public boolean checkParameter() {
        // Holds the trimmed text from afterTextChanged or bindParameter, or null when the field is
        // blank.
        Object value = paramMap.get(commandParameter.getParameterKey());
        List<CommandParameter.Unit> unitList = commandParameter.getUnitConstraintList();
        String unitName = null;
        String valueStart = null;
        String valueEnd = null;
        // Only the selected unit's range is checked. Without units, or without a unit range, the
        // field is only checked for being filled.
        if (CollectionUtils.isNotEmpty(unitList)) {
            CommandParameter.Unit unit = unitList.get(unitIndex);
            if (unit != null) {
                unitName = unit.getDisplayName();
                CommandParameter.ValueRange valueRange = unit.getValueRange();
                if (valueRange != null) {
                    valueStart = valueRange.getStart();
                    valueEnd = valueRange.getEnd();
                }
            }
        }
        if (StringUtils.isNotEmpty(valueStart) && StringUtils.isNotEmpty(valueEnd)) {
            //需要验证范围
            if (value == null) {
                if (commandParameter.isRequired()) {
                    //必填但未填
                    showMessage(getContext().getString(R.string.tips_input_message) + ":" + valueStart + "-" + valueEnd + (StringUtils.isNotEmpty(unitName) ? unitName : ""));
                    return false;
                }
                return true;
            }
            // Non-integer text fails the range check here.
            boolean inRange;
            try {
                // The range is checked against the raw text in the displayed unit, before scaling.
                // With range 1-10 and multiple 60, input "5" passes and "300" is stored. A range
                // bound that is not an integer also sets inRange to false.
                long valueLong = Long.parseLong(inputView.getText().toString().trim());
                inRange = valueLong >= Long.parseLong(valueStart) && valueLong <= Long.parseLong(valueEnd);
            } catch (NumberFormatException ex) {
                inRange = false;
            }
            if (inRange) {
                //范围验证通过
                paramMap.put(commandParameter.getParameterKey(), getInputValue());
                return true;
            }
            // Input that is out of range on an optional parameter still passes, and paramMap keeps
            // the unscaled text.
            if (commandParameter.isRequired()) {
                //验证未通过
                showMessage(getContext().getString(R.string.tips_input_message) + ":" + valueStart + "-" + valueEnd + (StringUtils.isNotEmpty(unitName) ? unitName : ""));
                return false;
            }
            return true;
        }
        if (value != null) {
            //无需验证范围
            try {
                // This is where the NumberFormatException from getInputValue is caught:
                // non-integer text with a unit multiple shows the format error.
                paramMap.put(commandParameter.getParameterKey(), getInputValue());
            } catch (NumberFormatException ex) {
                showMessage(getContext().getString(R.string.format_error));
                return false;
            }
            return true;
        }
        if (commandParameter.isRequired()) {
            //必填但未填
            showMessage(getContext().getString(R.string.empty_input_message));
            return false;
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Only the unit label opens the picker. Every click is then passed on to the analytics
        // helper.
        if (R.id.tv_text_input_unit == id) {
            showUnitDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.tv_text_input_view_title);
        inputView = findViewById(R.id.et_text_input_view);
        unitView = findViewById(R.id.tv_text_input_unit);
        // The unit label is the one view that listens for clicks.
        unitView.setOnClickListener(this);
    }
}
