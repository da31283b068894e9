/*
 * Tree node content for a device row whose layout depends on isCompact: compact rows use
 * layout_device_flag_node, and other rows use item_group_child_normal.
 */
package com.valrevan.immediateposition.ui.holder.group;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.ui.widget.tree.NodeContent;

public class DeviceFlagNode implements NodeContent {


    public Device device;
    public boolean isCompact;

    public DeviceFlagNode(Device device,boolean isCompact) {
        this.device = device;
        this.isCompact = isCompact;
    }

    @Override
    public int getLayoutId() {
        return isCompact ? R.layout.layout_device_flag_node : R.layout.item_group_child_normal;
    }
}
