/*
 * Shows an on/off switch for a command parameter, stores its state as 1 or 0 in the shared
 * paramMap and notifies an optional listener on each change. onFinishInflate finds the views and
 * listens for switch changes. bindParameter sets the title and the starting state from the echo
 * value, and checkParameter always passes.
 */
package com.valrevan.immediateposition.ui.widget.view.command;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SwitchCompatView extends BaseCommandView implements CompoundButton.OnCheckedChangeListener {

    private SwitchCompat switchView;
    private TextView titleText;

    private CheckedChangeListener listener;

    public SwitchCompatView(Context context) {
        super(context);
    }

    public SwitchCompatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchCompatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindParameter() {
        titleText.setText(commandParameter.getParameterName());
        // Only an echo value of exactly 1 turns the switch on. Because the change listener is
        // already attached, turning it on runs onCheckedChanged, which stores 1 and notifies the
        // listener.
        String echoValue = commandParameter.getEchoValue();
        // set open or close
        switchView.setChecked("1".equals(echoValue));
        // Overwrites what onCheckedChanged stored. An empty echo stores 0, and any other echo is
        // stored unchanged: for example, 2 stays 2 while the switch shows off.
        paramMap.put(commandParameter.getParameterKey(), StringUtils.isEmpty(echoValue) ? "0" : echoValue);
    }

    @Override
    public boolean checkParameter() {
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        switchView = findViewById(R.id.switch_view);
        titleText = findViewById(R.id.title_text);

        // add listener
        switchView.setOnCheckedChangeListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Runs for user toggles and for setChecked calls that change the state.
        paramMap.put(commandParameter.getParameterKey(), b ? "1" : "0");
        if (listener != null) {
            listener.onStateChanged(b);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    }

    public void setCheckedListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Set through setCheckedListener. It receives the new state after paramMap has been updated.
     */
    public interface CheckedChangeListener {
        void onStateChanged(boolean isOn);
    }
}
