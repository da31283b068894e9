/*
 * Collects a password for a command parameter and mirrors its trimmed text into the shared
 * paramMap on every edit. onFinishInflate attaches this view as the EditText's TextWatcher.
 * afterTextChanged puts the trimmed text under the parameter key, or removes the key when the text
 * is blank. checkParameter reads the field itself and fails, with a message naming the parameter,
 * only when the parameter is required and the trimmed text is empty.
 */
package com.valrevan.immediateposition.ui.widget.view.command;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.StringUtils;

/**
 * 密码输入框
 */
public class PasswordInputView extends BaseCommandView implements TextWatcher {

    private EditText passwordEdit;

    public PasswordInputView(Context context) {
        super(context);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Nothing is taken from the parameter, so the field starts as laid out.
     */
    @Override
    public void bindParameter() {

    }

    @Override
    public boolean checkParameter() {
        String password = passwordEdit.getText().toString().trim();
        if (commandParameter.isRequired() && StringUtils.isEmpty(password)) {
            showMessage(com.blankj.utilcode.util.StringUtils.getString(R.string.command_input_toast, commandParameter.getParameterName()));
            return false;
        }
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        passwordEdit = findViewById(R.id.password_edit);
        passwordEdit.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Trimmed first, so " ab " is stored as "ab" and spaces alone remove the key.
        String password = passwordEdit.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            paramMap.remove(commandParameter.getParameterKey());
            return;
        }
        paramMap.put(commandParameter.getParameterKey(), password);
    }
}
