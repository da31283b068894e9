/*
 * Tree node content that wraps one Device and always reports the item_group_child2 layout, the
 * same id that GroupItemNodeBinder.getLayoutId returns.
 */
package com.valrevan.immediateposition.ui.holder.group;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.ui.widget.tree.NodeContent;

public class DeviceNode implements NodeContent {

    public Device device;

    public DeviceNode(Device device) {
        this.device = device;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_child2;
    }
}
