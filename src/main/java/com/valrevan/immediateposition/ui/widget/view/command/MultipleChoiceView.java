/*
 * Shows a command parameter's allowed values as a checkable list and reports the checked ones as a
 * list of value strings. onFinishInflate sets up the RecyclerView and adapter. bindParameter
 * copies each allowed value into a DataItem and hands that list to the adapter. Each tap flips
 * that item's check flag and redraws its row. checkParameter then gathers the values of the
 * checked items, in list order, into paramMap under the parameter key, and bindParameter must run
 * after inflation because it uses the adapter.
 */
package com.valrevan.immediateposition.ui.widget.view.command;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.command.CommandParameter;
import com.valrevan.immediateposition.data.entity.command.DataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选
 */
public class MultipleChoiceView extends BaseCommandView implements OnItemClickListener {

    private DataItemAdapter adapter;
    /**
     * Holds the items built by the latest bindParameter. It is still null when onFinishInflate
     * creates the adapter.
     */
    private List<DataItem> dataItems;

    public MultipleChoiceView(Context context) {
        super(context);
    }

    public MultipleChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void bindParameter() {
        if (commandParameter == null) {
            return;
        }

        List<CommandParameter.Value> valueList = commandParameter.getLimitValueList();
        // When CollectionUtils.isEmpty is true for the list, binding stops and the adapter keeps its current data.
        if (CollectionUtils.isEmpty(valueList)) {
            return;
        }

        // A new list is built on each bind, so items and check flags from an earlier bind are
        // replaced.
        dataItems = new ArrayList<>();
        for (CommandParameter.Value value : valueList) {
            DataItem dataItem = new DataItem();
            dataItem.setDisplayName(value.getDisplayName());
            dataItem.setValue(value.getValue());
            dataItems.add(dataItem);
        }
        adapter.setNewInstance(dataItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean checkParameter() {
        // Reads the adapter's live data, whose check flags onItemClick has been changing.
        List<DataItem> list = adapter.getData();
        // Never fails. The key is put only when CollectionUtils.isNotEmpty accepts the list. Otherwise paramMap is left
        // as it was, including any earlier value.
        if (CollectionUtils.isNotEmpty(list)) {
            // Example: with values A, B and C where B and C are checked, the stored list is B's
            // value followed by C's value.
            List<String> checked = new ArrayList<>();
            for (DataItem item : list) {
                if (item.getCheck()) {
                    checked.add(item.getValue());
                }
            }

            if (CollectionUtils.isNotEmpty(checked)) {
                paramMap.put(commandParameter.getParameterKey(), checked);
            }
        }
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DataItemAdapter(dataItems);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
        // The position comes from the adapter's click callback. A null adapter or a null item
        // stops the toggle with no effect.
        if (adapter == null) {
            return;
        }
        DataItem dataItem = adapter.getItem(i);
        if (dataItem == null) {
            return;
        }
        // Only the model flag is flipped. notifyItemChanged then rebinds that one row, so convert
        // redraws the CheckBox from the flag.
        dataItem.setCheck(!dataItem.getCheck());
        adapter.notifyItemChanged(i);
    }

    /**
     * Binds each DataItem to a row showing its display name and a CheckBox. The CheckBox state is
     * set from the model on every bind, so a recycled row shows the new item's state.
     */
    static class DataItemAdapter extends BaseQuickAdapter<DataItem, BaseViewHolder> {

        public DataItemAdapter(@Nullable List<DataItem> data) {
            super(R.layout.item_multiline_command_checked_text, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, DataItem item) {
            // 设置数据
            helper.setText(R.id.title, item.getDisplayName());
            CheckBox check = helper.getView(R.id.check);
            check.setChecked(item.getCheck());
        }
    }
}
