/*
 * Binds BackDate.Feature items to item_backdate2 rows, showing a name and an icon looked up from
 * each item's type, with the icon also depending on a device type. The iv_delete view is
 * registered for child clicks and is hidden for types 1 and 2, so those rows offer no delete tap.
 * Drag support comes from the DraggableModule default method.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.entity.video.BackDate;

import java.util.List;

public class BackDateAdapter2 extends BaseQuickAdapter<BackDate.Feature, BaseViewHolder> implements DraggableModule {
    public BackDateAdapter2(@Nullable List<BackDate.Feature> data) {
        super(R.layout.item_backdate2, data);

        addChildClickViewIds(R.id.iv_delete);
    }

    @Override
    public BaseDraggableModule addDraggableModule(BaseQuickAdapter<?, ?> adapter) {
        return DraggableModule.super.addDraggableModule(adapter);
    }

    private int deviceType = 2;

    /**
     * Only stores the value, which defaults to 2. Rows already bound keep their icons until
     * convert runs for them again.
     */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BackDate.Feature item) {
        helper.setText(R.id.tv_sub_title, AppCommonUtils.getFeatureNameRes(item.getType()));
        helper.setImageResource(R.id.iv_icon, AppCommonUtils.getFeatureIconRes(item.getType(), deviceType));
        // 类型 1 和 2 不显示删除按钮
        helper.setVisible(R.id.iv_delete, 2 != item.getType() && 1 != item.getType());
    }
}
