/*
 * Shows an editable list of text rows for one command parameter and, on checkParameter, stores the
 * non-blank rows as a list in paramMap. onFinishInflate creates the RecyclerView and adapter;
 * bindParameter then fills the rows from the echo value (a JSON array of strings) and pads them to
 * the parameter's count. The adapter keeps a second copy of the rows in items, and the text
 * watchers write into both. Tapping a row's remove icon deletes that row from both lists.
 */
package com.valrevan.immediateposition.ui.widget.view.command;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本输入框 (数组)
 */
public class TextArrayInputView extends BaseCommandView implements
        View.OnClickListener,
        OnItemChildClickListener {

    /**
     * Row strings. bindParameter hands this same list to the adapter, so later removals here and
     * in the adapter stay aligned by index.
     */
    private List<String> values;
    private TextArrayAdapter adapter;

    public TextArrayInputView(Context context) {
        super(context);
    }

    public TextArrayInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextArrayInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void bindParameter() {
        // Without a parameter there is nothing to show, and the adapter keeps whatever rows it
        // already had.
        if (commandParameter == null) return;
        String echoValue = commandParameter.getEchoValue();
        if (StringUtils.isNotEmpty(echoValue)) {
            // For example, an echo of ["a","b"] gives values ["a","b"], which the padding below
            // may lengthen.
            values = GsonUtils.fromJson(echoValue, GsonUtils.getListType(String.class));
        }
        // values stays null only when there is no usable echo and no earlier call filled it; a
        // second call reuses the list left by the first.
        if (values == null) {
            values = new ArrayList<>();
            if (commandParameter != null) {
                // Pads with blank rows up to the parameter's count: with a count of 3 and no echo,
                // the rows are "", "", "".
                while (values.size() < commandParameter.getCountEndRange()) {
                    values.add("");
                }
                // A count of zero or less still gives one blank row, so the list is never empty
                // here.
                if (CollectionUtils.isEmpty(values))
                    values.add("");
            }
            // This branch needs the adapter from onFinishInflate, so bindParameter must run after
            // inflation.
            adapter.setNewInstance(values);
            adapter.notifyDataSetChanged();
        } else if (CollectionUtils.isNotEmpty(values) && adapter != null) {
            if (commandParameter != null) {
                // With echo ["a"] and a count of 3, the rows become "a", "", "".
                while (values.size() < commandParameter.getCountEndRange()) {
                    values.add("");
                }
            }
            adapter.setNewInstance(values);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean checkParameter() {
        // Reads the adapter's items copy, the list the text watchers keep up to date.
        List<String> data = adapter.getItems();
        if (CollectionUtils.isNotEmpty(adapter.getItems())) {
            // Only the non-empty entries are copied into a new list, and that list goes into
            // valueMap.
            List<String> result = new ArrayList<>();
            for (String str : data) {
                if (StringUtils.isNotEmpty(str)) {
                    result.add(str);
                }
            }
            // Rows "a", "", "b" are stored as ["a","b"]. If items is empty, nothing is written and
            // any earlier value under the key stays.
            paramMap.put(commandParameter.getParameterKey(), result);
        }
        // Always passes; no row is ever required to be filled.
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        v.getId();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RecyclerView rvRegion = findViewById(R.id.rv_array_input);
        // Over-scroll is turned off and the layout is set before the adapter is attached.
        rvRegion.setOverScrollMode(OVER_SCROLL_NEVER);
        rvRegion.setLayoutManager(new LinearLayoutManager(getContext()));
        // values is normally still null at this point, so the adapter starts with no rows until
        // bindParameter supplies them.
        adapter = new TextArrayAdapter(values);
        // Child clicks come only from the remove icon that the adapter registers.
        adapter.setOnItemChildClickListener(this);
        rvRegion.setAdapter(adapter);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
        // Blank rows are not removed. The clicked position is removed from both values and the
        // typed-text copy.
        String s = adapter.getItems().get(i);
        // With rows "a", "", "b", tapping row 1 does nothing, and tapping row 2 removes "b".
        if (StringUtils.isNotEmpty(s)) {
            values.remove(i);
            adapter.getItems().remove(i);
            adapter.notifyItemRemoved(i);
        }
    }

    /**
     * Keeps its own items copy next to the adapter data, and typed text is written into both.
     */
    static class TextArrayAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * Copy of the rows that setNewInstance refreshes and the text watchers keep current;
         * checkParameter reads from it.
         */
        private List<String> items = new ArrayList<>();

        public TextArrayAdapter(@Nullable List<String> data) {
            super(R.layout.text_input_item_view, data);
            // Only the remove icon reports child clicks, which reach onItemChildClick in the outer
            // view.
            addChildClickViewIds(R.id.iv_remove);
        }

        public List<String> getItems() {
            return items;
        }

        @Override
        public void setNewInstance(@Nullable List<String> list) {
            super.setNewInstance(list);
            // An empty or null list leaves items unchanged, so it keeps the rows from the previous
            // call.
            if (CollectionUtils.isEmpty(list)) return;
            items.clear();
            items.addAll(list);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, String item) {
            holder.setText(R.id.et_text, item);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            EditText textView = holder.getView(R.id.et_text);
            // The previous watcher is stored in the EditText's tag under the et_text id, so a
            // recycled row can find and drop it.
            Object oldWatcher = textView.getTag(R.id.et_text);
            if (oldWatcher instanceof TextWatcher) {
                // The old watcher has to be dropped before super binds the text. Otherwise the
                // setText in convert would trigger it and write this row's text into the row it
                // was bound to before.
                textView.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            super.onBindViewHolder(holder, position);
            // The hint shows the 1-based row number: position 0 gets the label followed by "1".
            textView.setHint(com.blankj.utilcode.util.StringUtils.getString(R.string.label_input) + (position + 1));
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes to the row's current position in both the adapter data and items. The
                    // previous watcher is removed on every bind.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    getData().set(pos, s.toString());
                    items.set(pos, s.toString());
                }
            };
            // The watcher is added only after super has set the text, so binding does not write
            // back into the lists.
            textView.addTextChangedListener(watcher);
            textView.setTag(R.id.et_text, watcher);
        }
    }
}
