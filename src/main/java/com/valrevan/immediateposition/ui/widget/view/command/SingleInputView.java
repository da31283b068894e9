/*
 * Takes one text value for a command parameter, optionally limited to a numeric range, and keeps
 * its trimmed text in the shared paramMap. bindParameter sets the title, echoes any stored value
 * into the field and paramMap, shows or hides the unit, puts the range into the hint, and only
 * then attaches this view as the TextWatcher. afterTextChanged mirrors each edit into paramMap,
 * and checkParameter checks the stored value against the range and the required flag.
 */
package com.valrevan.immediateposition.ui.widget.view.command;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.StringUtils;

/**
 * 单输入框,用于数字范围类型
 */
public class SingleInputView extends BaseCommandView implements TextWatcher {

    private TextView titleText;
    private TextView postDescText;
    private EditText inputEdit;

    public SingleInputView(Context context) {
        super(context);
    }

    public SingleInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindParameter() {
        if (commandParameter == null) {
            return;
        }

        titleText.setText(commandParameter.getParameterName());

        String echoValue = commandParameter.getEchoValue();
        // The echo value is written to paramMap here because the watcher is attached later, so
        // this setText does not reach afterTextChanged.
        if (StringUtils.isNotEmpty(echoValue)) {
            inputEdit.setText(echoValue);
            paramMap.put(commandParameter.getParameterKey(), echoValue);
        }

        String unit = commandParameter.getPostDesc();
        if (StringUtils.isNotEmpty(unit)) {
            postDescText.setText(unit);
        } else {
            // An empty unit hides the unit text instead of leaving the layout's text in place.
            postDescText.setVisibility(GONE);
        }

        if (StringUtils.isNotEmpty(commandParameter.getValueStartRange()) && StringUtils.isNotEmpty(commandParameter.getValueEndRange())) {
            // For bounds 1 and 100 the hint reads 1-100.
            inputEdit.setHint(commandParameter.getValueStartRange() + "-" + commandParameter.getValueEndRange());
        }

        // Attached after the echo setText, so only user edits from here on are mirrored by
        // afterTextChanged.
        inputEdit.addTextChangedListener(this);
    }

    @Override
    public boolean checkParameter() {
        // Null means there was no echo value, or the last edit left the field blank, since
        // afterTextChanged removes the key in that case.
        Object value = paramMap.get(commandParameter.getParameterKey());
        // The range applies only when both bounds are non-empty. Otherwise any non-empty input
        // passes. An empty value fails only when the parameter is required.
        if (StringUtils.isNotEmpty(commandParameter.getValueStartRange()) && StringUtils.isNotEmpty(commandParameter.getValueEndRange())) {
            // limit range
            if (value == null) {
                if (!commandParameter.isRequired()) return true;
                showMessage(com.blankj.utilcode.util.StringUtils.getString(R.string.rang_tips) + ":" + commandParameter.getValueStartRange() + "-" + commandParameter.getValueEndRange());
                return false;
            }
            try {
                // Bounds are inclusive. With 1-100, "1" and "100" pass and "0" and "101" fail. A
                // non-numeric value or bound throws and fails with the range message.
                long current = Long.parseLong((String) value);
                if (current < Long.parseLong(commandParameter.getValueStartRange()) || current > Long.parseLong(commandParameter.getValueEndRange())) {
                    showMessage(com.blankj.utilcode.util.StringUtils.getString(R.string.rang_tips) + ":" + commandParameter.getValueStartRange() + "-" + commandParameter.getValueEndRange());
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(com.blankj.utilcode.util.StringUtils.getString(R.string.rang_tips) + ":" + commandParameter.getValueStartRange() + "-" + commandParameter.getValueEndRange());
                return false;
            }
        } else if (value == null && commandParameter.isRequired()) {
            // Without both bounds, a missing required value gets the generic must-input message.
            showMessage(getContext().getString(R.string.must_input));
            return false;
        }
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = findViewById(R.id.title);
        postDescText = findViewById(R.id.unit);
        inputEdit = findViewById(R.id.edit_text);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Trimmed before storing, so " 42 " is stored and range-checked as 42, and spaces alone
        // remove the key.
        String value = inputEdit.getText().toString().trim();
        if (StringUtils.isEmpty(value)) {
            paramMap.remove(commandParameter.getParameterKey());
            return;
        }
        paramMap.put(commandParameter.getParameterKey(), value);
    }
}
