/*
 * Supplies string choices to a Spinner, with a drop-down row that shows an icon beside the
 * selected entry. The strings are copied into an internal list at construction, so later changes
 * to the caller's list do not appear. The closed spinner view reuses its row through a tag holder,
 * while each drop-down row is inflated fresh.
 */
package com.valrevan.immediateposition.ui.adapter.command;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.valrevan.immediateposition.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerStringAdapter extends BaseAdapter implements SpinnerAdapter {

    /**
     * Starts at 0, so the first entry shows the icon until setSelectedPosition is called. The
     * value is read only when drop-down rows are built.
     */
    private int selectedPosition;
    private List<String> items = new ArrayList<>();
    private Context context;

    public SpinnerStringAdapter(Context context, List<String> items) {
        this.context = context;
        this.items.addAll(items);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, so the icon keeps its layout default except on the
        // selected row.
        View view = LayoutInflater.from(context).inflate(R.layout.spinner_dropdown_item, null);
        TextView label = view.findViewById(R.id.text);
        ImageView icon = view.findViewById(R.id.icon);
        label.setText(items.get(position));
        if (selectedPosition == position) {
            icon.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SpinnerViewHolder holder;
        if(view == null){
            holder = new SpinnerViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.spinner_dropdown_item,null);
            holder.label = view.findViewById(R.id.text);
            holder.icon = view.findViewById(R.id.icon);
            view.setTag(holder);
        }else{
            holder = (SpinnerViewHolder) view.getTag();
        }
        // Only the label is refreshed here. The icon is left as the layout sets it.
        holder.label.setText(items.get(i));
        return view;
    }

    class SpinnerViewHolder{
        TextView label;
        ImageView icon;
    }

}
