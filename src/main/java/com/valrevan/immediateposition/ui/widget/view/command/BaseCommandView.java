package com.valrevan.immediateposition.ui.widget.view.command;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.valrevan.immediateposition.data.entity.command.CommandParameter;

import java.util.Map;

/**
 * One row of the command parameter dialog. The dialog hands in the parameter and the shared map
 * of values to send; the row shows the parameter, writes the user's value into the map under the
 * parameter key, and checks it before the command is sent.
 */
public abstract class BaseCommandView extends LinearLayout {

    protected CommandParameter commandParameter;
    protected Map<String, Object> paramMap;

    public BaseCommandView(Context context) {
        super(context);
    }

    public BaseCommandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCommandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Keeps the parameter (also as the view's tag) and the value map, then fills the row. */
    public void bindParameter(CommandParameter parameter, Map<String, Object> paramMap) {
        this.commandParameter = parameter;
        this.paramMap = paramMap;
        setTag(parameter);
        bindParameter();
    }

    /** Shows commandParameter in the row and, where it has an echo value, puts it in paramMap. */
    public abstract void bindParameter();

    /** True when the row's value may be sent; otherwise tells the user why and returns false. */
    public abstract boolean checkParameter();

    protected void showMessage(String message) {
        ToastUtils.showShort(message);
    }
}
