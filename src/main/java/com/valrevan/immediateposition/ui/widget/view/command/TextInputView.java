/*
 * Shows a titled single text field for one command parameter and validates it. bindParameter fills
 * the title, echo value and range hint, and then attaches the text listener. The listener keeps
 * the trimmed text in paramMap, or removes the key when the field is blank. When the parameter has
 * a range, checkParameter accepts only an integer inside it. Otherwise it only requires a value
 * when the parameter is marked required.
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

import java.util.regex.Pattern;

public class TextInputView extends BaseCommandView implements TextWatcher {

    private TextView titleView;
    private EditText inputView;

    public TextInputView(Context context) {
        super(context);
    }

    public TextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 验证字符串是否为整数，包括负数
     */
    private boolean isInteger(String str) {
        // For example, "-12" and "0" match, while "+5", "1.5", " 3" and "" do not.
        if (str == null) {
            return false;
        }
        // 正则表达式用于匹配整数，包括负数和正数
        Pattern pattern = Pattern.compile("^-?\\d+$");
        return pattern.matcher(str).matches();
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
            inputView.setText(echoValue);
            // The echo value is put in paramMap directly, because the listener is attached only
            // after this text is set.
            paramMap.put(commandParameter.getParameterKey(), echoValue);
        }
        if (StringUtils.isNotEmpty(commandParameter.getValueStartRange())
                && StringUtils.isNotEmpty(commandParameter.getValueEndRange())) {
            // With a range of "1" to "100", the hint reads "1-100".
            inputView.setHint(commandParameter.getValueStartRange() + "-" + commandParameter.getValueEndRange());
        }
        // Called after onFinishInflate, because bindParameter writes to the views found there.
        inputView.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String value = inputView.getText().toString().trim();
        if (StringUtils.isEmpty(value)) {
            // The key is removed when blank, so checkParameter treats the field as empty.
            paramMap.remove(commandParameter.getParameterKey());
        } else {
            paramMap.put(commandParameter.getParameterKey(), value);
        }
    }

    @Override
    public boolean checkParameter() {
        // Whether or not a range is set, an empty value fails only when the parameter is required.
        Object value = paramMap.get(commandParameter.getParameterKey());
        if (StringUtils.isNotEmpty(commandParameter.getValueStartRange())
                && StringUtils.isNotEmpty(commandParameter.getValueEndRange())) {
            //需要验证范围
            if (value == null) {
                if (!commandParameter.isRequired()) return true;
                //必填但未填
                showMessage(com.blankj.utilcode.util.StringUtils.getString(R.string.tips_input_message)
                        + ":" + commandParameter.getValueStartRange() + "-" + commandParameter.getValueEndRange());
                return false;
            }
            //字符串转为数字之前先进行格式验证
            if (!isInteger((String) value)) {
                showMessage(com.blankj.utilcode.util.StringUtils.getString(R.string.tips_input_message)
                        + ":" + commandParameter.getValueStartRange() + "-" + commandParameter.getValueEndRange());
                return false;
            }
            // With range 1-100, "50" passes, and "150" or "0" fail with the same range message as
            // non-integer text.
            long valueLong = Long.parseLong((String) value);
            if (valueLong >= Long.parseLong(commandParameter.getValueStartRange())
                    && valueLong <= Long.parseLong(commandParameter.getValueEndRange())) {
                //范围验证通过
                return true;
            }
            showMessage(com.blankj.utilcode.util.StringUtils.getString(R.string.tips_input_message) + ":" + commandParameter.getValueStartRange() + "-" + commandParameter.getValueEndRange());
            return false;
        } else {
            // Without a range, any non-blank text passes.
            if (value == null && commandParameter.isRequired()) {
                showMessage(getContext().getString(R.string.empty_input_message));
                return false;
            }
        }
        return true;
    }

    /**
     * Gives outside code access to the title view, for example to change its text or style.
     */
    public TextView getTvNameView() {
        return titleView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.tv_text_input_view_title);
        inputView = findViewById(R.id.et_text_input_view);
    }
}
