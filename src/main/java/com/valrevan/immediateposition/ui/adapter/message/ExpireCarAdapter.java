/*
 * Binds expiring-vehicle rows into a quick adapter, showing each vehicle's name and a
 * days-to-expiry label whose text and color depend on the sign of the day count. A shared
 * select-mode flag shows or hides every row's check box. selectAll changes the selection of every
 * row not marked as custom-expire. The constructor registers child clicks on the check box and the
 * renew button for the host to handle.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.message.ExpireOverviewBean;

import java.util.List;

public class ExpireCarAdapter extends BaseQuickAdapter<ExpireOverviewBean.CarListBean, BaseViewHolder> {

    /**
     * Read by convert for every row, so changing it through setSelectMode rebinds all rows.
     */
    private boolean selectMode = false;


    public ExpireCarAdapter() {
        super(R.layout.item_expire_car);
        addChildClickViewIds(R.id.select_box, R.id.renew_bt);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExpireOverviewBean.CarListBean item) {
        helper.setText(R.id.car_name, item.getMachineName());
        int expireDay = item.getExpireDay();
        // Negative days are already past expiry: -3 shows the past-due text with 3 in the red
        // color. 0 shows the expire-today text and 5 shows the future text with 5, both in the
        // primary color.
        if (expireDay < 0) {
            helper.setText(R.id.tv_expire_today, String.format(StringUtils.getString(R.string.expire_7_days), Math.abs(expireDay)));
            helper.setTextColor(R.id.tv_expire_today, ColorUtils.getColor(R.color.color_DF3131));
        } else {
            if (expireDay == 0) {
                helper.setText(R.id.tv_expire_today, R.string.expire_today);
            } else {
                helper.setText(R.id.tv_expire_today, String.format(StringUtils.getString(R.string.renew_future), expireDay));
            }
            helper.setTextColor(R.id.tv_expire_today, ColorUtils.getColor(R.color.colorPrimary));
        }
        helper.setGone(R.id.select_box, !selectMode);
        helper.setBackgroundResource(R.id.select_box, item.isSelected() ? R.drawable.apply_credit_check : R.drawable.apply_credit_normal);
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void selectAll(boolean select) {
        List<ExpireOverviewBean.CarListBean> data = getData();
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        for (ExpireOverviewBean.CarListBean carListBean : data) {
            // Custom-expire rows keep their current selection and are not redrawn.
            if (carListBean.getCustomExpire()) continue;
            carListBean.setSelected(select);
            notifyItemChanged(getItemPosition(carListBean));
        }
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (CollectionUtils.isEmpty(getData())) {
            return;
        }
        notifyDataSetChanged();
    }
}
