/*
 * Builds an indexed list of device models, in which a letter heading appears on rows that start a
 * new group by the first character of the type name. Rows are inflated fresh on each getView call
 * and filled with name, protocol and a stepwise hardware label: "-", then wireless or wired, then
 * OBD for machine type 1. indexOfMachineType finds the first row whose name starts with a given
 * one-character string.
 */
package com.valrevan.immediateposition.ui.adapter.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.DeviceModel;

import java.util.List;

public class DeviceModelAdapter extends BaseAdapter {
    private List<DeviceModel> models;
    private Context context;

    public DeviceModelAdapter(Context context, List<DeviceModel> models) {
        this.models = models;
        this.context = context;
    }

    /**
     * Returns the first position whose machineTypeName starts with the one-character string
     * machineType, or -1 if none does. Null models and names that StringUtils.isEmpty flags are skipped. For
     * example, "A" matches "A1".
     */
    public int indexOfMachineType(String machineType) {
        // Loops up to getCount, so it scans whichever list the constructor or setModels last set.
        for (int i = 0; i < getCount(); i++) {
            DeviceModel current = models.get(i);
            if (current == null || StringUtils.isEmpty(current.machineTypeName)) continue;
            if (String.valueOf(current.machineTypeName.charAt(0)).equals(machineType)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Swaps the list reference and redraws. indexOfMachineType and the letter headings then follow
     * the new list's order.
     */
    public void setModels(List<DeviceModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int i) {
        return models.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.fragment_device_model_item, null);
        TextView indexView = rowView.findViewById(R.id.tvIndex);
        TextView nameView = rowView.findViewById(R.id.tvName);
        TextView protocolView = rowView.findViewById(R.id.tvProtocol);
        TextView simView = rowView.findViewById(R.id.tvSim);
        TextView hardwareView = rowView.findViewById(R.id.tvHardware);

        DeviceModel current = models.get(position);
        // A null model returns the bare row. It also counts as a group break for the row after it,
        // which then shows its letter.
        if (current == null) return rowView;
        // An empty name hides the letter and shows "-". The name is not set again below, because
        // that step runs only for non-empty names.
        if (StringUtils.isEmpty(current.machineTypeName)) {
            indexView.setVisibility(View.GONE);
            nameView.setText("-");
        } else {
            // The letter shows on the first row, after a row whose name StringUtils.isEmpty flags, or when the
            // first character is greater than the previous row's. A repeated character hides it,
            // so "A1", "A2", "B1" show A, nothing, B. This gives one letter per group only if the
            // list is sorted.
            if (position == 0) {
                indexView.setVisibility(View.VISIBLE);
                indexView.setText(String.valueOf(current.machineTypeName.charAt(0)));
            }
            else {
                DeviceModel pre = models.get(position - 1);
                if (pre == null || StringUtils.isEmpty(pre.machineTypeName)) {
                    indexView.setVisibility(View.VISIBLE);
                    indexView.setText(String.valueOf(current.machineTypeName.charAt(0)));
                } else {
                    // The comparison is on UTF-16 code units, so case matters. After "B1", a row
                    // named "a1" shows its letter because 'a' (97) is above 'B' (66). After "b1",
                    // a row named "C1" hides its letter because 'C' (67) is below 'b' (98).
                    if (pre.machineTypeName.charAt(0) < current.machineTypeName.charAt(0)) {
                        indexView.setVisibility(View.VISIBLE);
                        indexView.setText(String.valueOf(current.machineTypeName.charAt(0)));
                    } else {
                        indexView.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The SIM field is hidden on every filled row.
        simView.setVisibility(View.GONE);

        if (StringUtils.isEmpty(current.protocol)) {
            protocolView.setText("-");
        } else {
            protocolView.setText(current.protocol);
        }
        if (!StringUtils.isEmpty(current.machineTypeName)) {
            nameView.setText(current.machineTypeName);
        }

        // The "-" default is set first and then overridden by the wireless or wired branch. A
        // machine type of 1 replaces both with the OBD label.
        hardwareView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_hardware, 0, 0, 0);
        hardwareView.setText("-");
        if (current.getWireless()) {
            hardwareView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_hardware, 0, 0, 0);
            hardwareView.setText(R.string.wireless);
        } else if (!current.getWireless()) {
            hardwareView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_wireless, 0, 0, 0);
            hardwareView.setText(R.string.wired);
        }

        if (current.machineType==1) {
            hardwareView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_obd, 0, 0, 0);
            hardwareView.setText(R.string.obd);
        }
        return rowView;
    }
}
