/*
 * Builds one row per device model, showing the type name, the protocol and a hardware label with
 * an icon. Each getView call inflates a new row and fills it from the model at that position; the
 * passed-in view is not reused. The hardware label is set in steps, each later step overriding the
 * earlier one: a "-" default, then wireless or wired, then the OBD label for machine type 1.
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

public class DeviceDetailAdapter extends BaseAdapter {
    private List<DeviceModel> models;
    private Context context;

    /**
     * Holds the model of the last row built. It is overwritten on every getView call and shared
     * across all rows.
     */
    private DeviceModel current;

    public DeviceDetailAdapter(Context context, List<DeviceModel> models) {
        this.models = models;
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws. The caller's list is kept, not copied.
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
        View rowView = LayoutInflater.from(context).inflate(R.layout.activity_device_detail_user_info_item, null);
        TextView nameView = rowView.findViewById(R.id.tvName);
        TextView protocolView = rowView.findViewById(R.id.tvProtocol);
        TextView simView = rowView.findViewById(R.id.tvSim);
        TextView hardwareView = rowView.findViewById(R.id.tvHardware);
        current = models.get(position);
        // A null model leaves the inflated row with its layout defaults.
        if (current == null) return rowView;

        // String.valueOf turns a null name into the text "null" instead of failing.
        nameView.setText(String.valueOf(current.machineTypeName));
        // The SIM field is hidden on every filled row.
        simView.setVisibility(View.GONE);

        // A protocol that StringUtils.isEmpty flags is shown as "-".
        if (StringUtils.isEmpty(current.protocol)) {
            protocolView.setText("-");
        } else {
            protocolView.setText(current.protocol);
        }
        hardwareView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_hardware, 0, 0, 0);
        hardwareView.setText("-");

        if (current.getWireless()) {
            hardwareView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_hardware, 0, 0, 0);
            hardwareView.setText(R.string.wireless);
        } else if (!current.getWireless()) {
            hardwareView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_wireless, 0, 0, 0);
            hardwareView.setText(R.string.wired);
        }

        // 机器类型:1、OBD
        if (current.machineType==1) {
            hardwareView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_obd, 0, 0, 0);
            hardwareView.setText(R.string.obd);
        }
        return rowView;
    }
}
