/*
 * Shows one of a command parameter's allowed values as a drop-down selection and stores the
 * matching value under the parameter key. bindParameter fills itemNames with the display names,
 * picks the starting index from the echo value and makes the value text open a list popup.
 * Choosing a row calls selectItem, which updates the text, the index and paramMap. getItemValue
 * maps the selected display name back to its value. checkParameter supplies the starting
 * selection's value when nothing was chosen, and it always passes.
 */
package com.valrevan.immediateposition.ui.widget.view.command;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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

/**
 * 下拉框类型
 */
public class PullDownView extends BaseCommandView {

    /**
     * Index into itemNames. It stays 0 when no echo value matches.
     */
    private int selectedIndex = 0;

    private TextView titleText;
    private TextView valueText;
    private final List<String> itemNames = new ArrayList<>();

    public PullDownView(Context context) {
        super(context);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the popup's row callback. The position indexes the same names that were copied
     * into the adapter.
     */
    private void selectItem(CommandSpinnerAdapter adapter, int position) {
        valueText.setText(itemNames.get(position));
        adapter.setSelectedPosition(position);
        selectedIndex = position;
        // put
        paramMap.put(commandParameter.getParameterKey(), getItemValue());
    }

    /**
     * Example: with values (Off, 0) and (On, 1) and index 1, the name is On and the result is 1.
     * Each fallback returns the index as text, for instance 0 when there are no names. If display
     * names repeat, the first match's value is returned.
     */
    private String getItemValue() {
        if (CollectionUtils.isEmpty(itemNames)) {
            return String.valueOf(selectedIndex);
        }
        String itemName = itemNames.get(selectedIndex);
        if (StringUtils.isEmpty(itemName)) {
            return String.valueOf(selectedIndex);
        }
        List<CommandParameter.Value> valueList = commandParameter.getLimitValueList();
        if (CollectionUtils.isEmpty(valueList)) {
            return String.valueOf(selectedIndex);
        }
        for (CommandParameter.Value value : valueList) {
            if (itemName.equals(value.getDisplayName())) {
                return value.getValue();
            }
        }

        return String.valueOf(selectedIndex);
    }

    @SensorsDataInstrumented
    private void showOptions(View view) {
        // The adapter is rebuilt on every open from a copy of itemNames, with the current index
        // marked.
        CommandSpinnerAdapter adapter = new CommandSpinnerAdapter(getContext(), new ArrayList<>(itemNames));
        adapter.setSelectedPosition(selectedIndex);
        ListPopupHelper.showListPopup(getContext(), valueText, 90, adapter, position -> selectItem(adapter, position));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void bindParameter() {
        if (commandParameter == null) {
            return;
        }

        setTag(commandParameter);
        // With no allowed values, binding stops before the title, the shown text and the click
        // listener are set.
        List<CommandParameter.Value> valueList = commandParameter.getLimitValueList();
        if (CollectionUtils.isEmpty(valueList)) {
            return;
        }
        // 遍历item

        String echoValue = commandParameter.getEchoValue();
        for (int i = 0; i < valueList.size(); i++) {
            CommandParameter.Value value = valueList.get(i);
            itemNames.add(value.getDisplayName());
            // 判断回显
            if (StringUtils.isNotEmpty(echoValue) && echoValue.equals(value.getValue())) {
                // The loop has no break, so if several values equal the echo value, the last one
                // is selected.
                selectedIndex = i;
            }
        }

        String title = commandParameter.getParameterName();
        if (StringUtils.isNotEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(VISIBLE);
        } else {
            titleText.setVisibility(GONE);
        }

        // Shows the echoed item, or the first item when nothing matched.
        valueText.setText(itemNames.get(selectedIndex));
        valueText.setOnClickListener(this::showOptions);
    }

    @Override
    public boolean checkParameter() {
        // An entry already written by selectItem is kept, so only an untouched drop-down gets the
        // starting selection's value.
        if (paramMap.get(commandParameter.getParameterKey()) == null) {
            paramMap.put(commandParameter.getParameterKey(), getItemValue());
        }
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = findViewById(R.id.title);
        valueText = findViewById(R.id.value);
    }
}
