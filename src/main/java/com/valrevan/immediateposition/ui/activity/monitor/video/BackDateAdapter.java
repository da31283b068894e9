/*
 * Binds each BackDate.Feature to an item_back_date row, taking the row's label and icon from
 * AppCommonUtils lookups on the feature's type. The icon lookup is also given a device type that
 * starts at 2. Taps on iv_add are registered as child clicks, so they reach the adapter's
 * child-click listener rather than the row click.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.entity.video.BackDate;

import java.util.List;

public class BackDateAdapter extends BaseQuickAdapter<BackDate.Feature, BaseViewHolder> {
    /**
     * Read on every convert, but setDeviceType does not rebind, so rows already shown keep their
     * old icon until the adapter refreshes them.
     */
    private int deviceType = 2;

    public BackDateAdapter(@Nullable List<BackDate.Feature> data) {
        super(R.layout.item_back_date, data);
        addChildClickViewIds(R.id.iv_add);
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BackDate.Feature item) {

        helper.setText(R.id.tv_reason, AppCommonUtils.getFeatureNameRes(item.getType()));

        helper.setImageResource(R.id.iv_icon, AppCommonUtils.getFeatureIconRes(item.getType(), deviceType));

    }
}
