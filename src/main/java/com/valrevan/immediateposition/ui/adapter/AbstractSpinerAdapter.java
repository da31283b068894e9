/*
 * Holds its own copy of the items and a selected index for a spinner. Both the closed view and the
 * drop-down rows use the platform's single-TextView layouts and fill text1 with the subclass's
 * getItemText. Only drop-down rows are marked activated, when their position equals selectedIndex.
 */
package com.valrevan.immediateposition.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's spinner adapters: a list of items and the index of the chosen one. Subclasses
 * say how an item reads.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> items = new ArrayList<>();
    protected int selectedIndex;

    public AbstractSpinerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the items; selectedIndex marks the chosen one (out of range marks none).
     */
    public void setItems(List<T> list, int selectedIndex) {
        items.clear();
        // A null list leaves the adapter empty. The index is stored without a check, so -1 with
        // three items marks no row.
        if (list != null) items.addAll(list);
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    protected abstract String getItemText(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when the items are replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindText(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = bindText(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
        // Activation is set on every bind, to true or to false, because a recycled row may still
        // carry the previous row's state.
        view.setActivated(position == selectedIndex);
        return view;
    }

    private View bindText(int position, View convertView, ViewGroup parent, int layout) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        TextView textView = view.findViewById(android.R.id.text1);
        // getItem throws for a position outside items, so positions must come from this adapter's
        // current count.
        textView.setText(getItemText(getItem(position)));
        return view;
    }
}
