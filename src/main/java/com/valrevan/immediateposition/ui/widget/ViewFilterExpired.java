/*
 * Filter panel in a ScrollView with an include-sub-accounts toggle, three device-type options,
 * four time options and reset and OK buttons. Clicks on the toggle and options only update the
 * fields and selected states; the listener is called by reset, after restoring the defaults, and
 * by OK, which also reports the choice to ClickTracker. setFilterType maps the option index 0, 1,
 * 2 to the type codes 1, 3, 2 that onFilter passes out, and updateFilter maps those codes back, so
 * a listener can restore the panel from the values it received.
 */
package com.valrevan.immediateposition.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.databinding.ItemFilterExpiredBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;

public class ViewFilterExpired extends ScrollView implements View.OnClickListener {
    private String startDate;
    private String endDate;
    private boolean includeSub = true;
    /**
     * Until setFilterType or updateFilter runs, filterType is 0, a value setFilterType never
     * assigns, and startDate and endDate are null.
     */
    private int filterType = 0;
    /**
     * Time option index 0 to 3, passed to the listener without mapping.
     */
    private int filterTime = 0;
    private ItemFilterExpiredBinding binding;
    private OnFilterListener filterListener;

    public interface  OnFilterListener{
        /**
         * 过滤
         * @param isIncludeSub 是否包含子账号
         * @param filterType 设备类型
         * @param time 时间选项
         */
        void onFilter(boolean isIncludeSub, int filterType, int time, String startDate, String endDate);
    }

    public void setOnFilterListener(OnFilterListener listener){
        filterListener = listener;
    }

    public ViewFilterExpired(Context context) {
        this(context, null);
    }

    public ViewFilterExpired(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewFilterExpired(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Attaches the inflated layout to this view; every toggle, option and button then sends
        // its click to onClick.
        binding = ItemFilterExpiredBinding.inflate(LayoutInflater.from(context), this, true);
        binding.tvIncludeSub.setOnClickListener(this);
        binding.tvTimeAll.setOnClickListener(this);
        binding.tvTime30.setOnClickListener(this);
        binding.tvTime7.setOnClickListener(this);
        binding.tvTimeToday.setOnClickListener(this);
        binding.tvTypeAll.setOnClickListener(this);
        binding.tvTypePlatform.setOnClickListener(this);
        binding.tvTypeExpired.setOnClickListener(this);
        binding.btReset.setOnClickListener(this);
        binding.btOk.setOnClickListener(this);

        binding.tvTimeInfo.setText(getContext().getString(R.string.str_expiration_time)+":");
    }

    /**
     * Each option selects its own view and clears the other three. Dates are taken from the
     * current time at each call, so calling again later yields a newer range. An index outside 0
     * to 3 changes only filterTime.
     */
    private void setFilterTime(int type) {
        filterTime = type;
        if (0 == type) {
            // 全部
            binding.tvTimeAll.setSelected(true);
            binding.tvTime30.setSelected(false);
            binding.tvTime7.setSelected(false);
            binding.tvTimeToday.setSelected(false);
            // No lower bound; the end comes from DateUtils.endOfDayOffset(30), as for the 30-day
            // option.
            startDate = null;
            endDate = DateUtils.endOfDayOffset(30);
        } else if (1 == type) {
            // 未来30天
            binding.tvTimeAll.setSelected(false);
            binding.tvTime30.setSelected(true);
            binding.tvTime7.setSelected(false);
            binding.tvTimeToday.setSelected(false);
            startDate = DateUtils.formatSecond(new Date());
            endDate = DateUtils.endOfDayOffset(30);
        } else if (2 == type) {
            // 未来7天
            binding.tvTimeAll.setSelected(false);
            binding.tvTime30.setSelected(false);
            binding.tvTime7.setSelected(true);
            binding.tvTimeToday.setSelected(false);
            startDate = DateUtils.formatSecond(new Date());
            endDate = DateUtils.endOfDayOffset(7);
        }else if(3 == type){
            // 已过期
            binding.tvTimeAll.setSelected(false);
            binding.tvTime30.setSelected(false);
            binding.tvTime7.setSelected(false);
            binding.tvTimeToday.setSelected(true);
            // No start and an end at the current time, so this option covers everything up to now.
            startDate = null;
            endDate = DateUtils.formatSecond(new Date());
        }
    }

    /**
     * An index outside 0 to 2 changes nothing.
     */
    private void setFilterType(int type) {
        if (0 == type) {
            binding.tvTypeAll.setSelected(true);
            binding.tvTypePlatform.setSelected(false);
            binding.tvTypeExpired.setSelected(false);
            filterType = 1;
        } else if (1 == type) {
            binding.tvTypeAll.setSelected(false);
            binding.tvTypePlatform.setSelected(true);
            binding.tvTypeExpired.setSelected(false);
            filterType = 3;
        } else if (2 == type) {
            binding.tvTypeAll.setSelected(false);
            binding.tvTypePlatform.setSelected(false);
            binding.tvTypeExpired.setSelected(true);
            filterType = 2;
        }
    }

    /**
     * type takes the codes emitted by onFilter: 2 selects index 2, 3 selects index 1, and any
     * other value index 0; time is the index setFilterTime uses. The listener is not called.
     */
    public void updateFilter(boolean boo, int type, int time) {
        includeSub = boo;
        AppCommonUtils.setLeftDrawable(binding.tvIncludeSub, boo ? R.drawable.ic_device_checked : R.drawable.ic_device_unchecked);
        if(2 == type){//已过期
            setFilterType(2);
        }else if(3 == type){//平台设备
            setFilterType(1);
        }else{//全部
            setFilterType(0);
        }
        setFilterTime(time);
    }
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (R.id.tv_include_sub == v.getId()) {
            includeSub = !includeSub;
            AppCommonUtils.setLeftDrawable(binding.tvIncludeSub, !includeSub ? R.drawable.ic_device_unchecked : R.drawable.ic_device_checked);
        } else if (R.id.tv_type_all == v.getId()) {
            setFilterType(0);
        } else if (R.id.tv_type_platform == v.getId()) {
            setFilterType(1);
        } else if (R.id.tv_type_expired == v.getId()) {
            setFilterType(2);
        } else if (R.id.tv_time_all == v.getId()) {
            setFilterTime(0);
        } else if (R.id.tv_time_30 == v.getId()) {
            setFilterTime(1);
        } else if (R.id.tv_time_7 == v.getId()) {
            setFilterTime(2);
        }else if (R.id.tv_time_today == v.getId()) {
            setFilterTime(3);
        } else if (R.id.bt_reset == v.getId()) {
            // Reset restores includeSub true, type index 0 (code 1) and time index 0, then reports
            // them at once without waiting for OK.
            includeSub = true;
            AppCommonUtils.setLeftDrawable(binding.tvIncludeSub, R.drawable.ic_device_checked);
            setFilterType(0);
            setFilterTime(0);
            if (filterListener != null) {
                filterListener.onFilter(includeSub, filterType, filterTime, startDate, endDate);
            }
        } else if (R.id.bt_ok == v.getId()) {
            if (filterListener != null) {
                filterListener.onFilter(includeSub, filterType, filterTime, startDate, endDate);
            }
            // Tracked after the listener runs, with the type code rather than the option index.
            ClickTracker.instance.trackExpiringFilter(includeSub, filterType, filterTime);
        }
        // Runs for every click, including one that matched no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
