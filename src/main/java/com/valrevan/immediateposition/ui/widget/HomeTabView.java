/*
 * Hosts a two-tab header (list at index 0, map at index 1) plus a settings icon and a detail
 * toggle, all inflated from ViewHomeTabBinding into this layout. The constructor inflates,
 * restores the detail flag from SharedPrefsHelper and selects the map tab. onClick either restyles
 * the chosen tab and reports it to the TabClickListener, opens CustomListActivity for settings, or
 * flips and saves the detail flag. setStyle restyles both tabs together, so valid tags show
 * exactly one tab as selected.
 */
package com.valrevan.immediateposition.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.DeviceActionHelper;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.databinding.ViewHomeTabBinding;
import com.valrevan.immediateposition.ui.activity.monitor.CustomListActivity;

/**
 * desc   : 描述：首页Tab
 */
public class HomeTabView extends ConstraintLayout implements View.OnClickListener {

    private ViewHomeTabBinding binding;
    private TabClickListener tabClickListener;
    /**
     * Mirrors the "show_detail" preference; the detail icon uses drawable 8 when true and drawable
     * 7 when false.
     */
    private boolean showDetail;

    public HomeTabView(Context context) {
        this(context, null);
    }

    public HomeTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        // Starts with the map tab (1) selected; no listener exists yet, so nothing is notified.
        setStyle(1);
    }

    private void initViews(Context context) {
        // Attaches the inflated layout as a child of this view.
        binding = ViewHomeTabBinding.inflate(LayoutInflater.from(context), this, true);
        showDetail = SharedPrefsHelper.getBooleanOrDefault("show_detail", false);
        binding.ivDetail.setImageResource(showDetail ? R.drawable.ic_home_tab_binding_8 : R.drawable.ic_home_tab_binding_7);
        binding.llList.setOnClickListener(this);
        binding.llMap.setOnClickListener(this);
        binding.ivSetting.setOnClickListener(this);
        binding.ivDetail.setOnClickListener(this);
    }

    public View getSettingView() {
        return binding.ivSetting;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_list){
            // The style is updated before the listener runs, even when no listener is set.
            setStyle(0);
            if (null != tabClickListener) {
                tabClickListener.onTabClick(0);
            }
        } else if (v.getId() == R.id.ll_map) {
            setStyle(1);
            if (null != tabClickListener) {
                tabClickListener.onTabClick(1);
            }
        } else if (v.getId() == R.id.ivSetting) {
            // Also records the "monitor_list_customlist_tap" click event.
            DeviceActionHelper.startActivityOf(getContext(), CustomListActivity.class);
            ClickTracker.instance.trackClick("monitor_list_customlist_tap");
        } else if (v.getId() == R.id.iv_detail) {
            // The toggle does nothing while no listener is set, so the flag, icon and preference
            // change only when a listener can be told.
            if (null != tabClickListener) {
                showDetail = !showDetail;
                binding.ivDetail.setImageResource(showDetail ? R.drawable.ic_home_tab_binding_8 : R.drawable.ic_home_tab_binding_7);
                SharedPrefsHelper.putBoolean("show_detail", showDetail);
                tabClickListener.onDetailChanged(showDetail);
            }
        }
    }

    public void setIconVisibility(boolean isMap) {
        if (null == binding) return;
        // The settings and detail icons show only when the caller passes true, meaning the map
        // tab.
        binding.ivDetail.setVisibility(isMap ? VISIBLE : GONE);
        binding.ivSetting.setVisibility(isMap ? VISIBLE : GONE);
    }

    public void setOnTabClickListener(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    public interface TabClickListener {
        void onTabClick(int index);

        void onDetailChanged(boolean showDetail);
    }

    /**
     * Tag 0 selects the list tab and tag 1 the map tab; any other value leaves both tabs styled as
     * unselected.
     */
    public void setStyle(int tag) {
        binding.tvList.setTypeface(Typeface.defaultFromStyle(tag == 0 ? Typeface.BOLD : Typeface.NORMAL));
        binding.tvList.setTextColor(ColorUtils.getColor(tag == 0 ? R.color.tab_text_selected : R.color.tab_text_normal));
        binding.ivList.setImageResource(tag == 0 ? R.drawable.ic_home_tab_binding_4 : R.drawable.ic_home_tab_binding_3);
        binding.llList.setBackgroundResource(tag == 0 ? R.drawable.ic_home_tab_binding : R.color.list_background);
        // Padding follows the selection. With the list selected, its right padding is 32dp and the
        // map's left padding is 5dp. With the map selected, the list's right padding drops to 5dp
        // and the map's left padding rises to 32dp.
        if (tag == 0){
            binding.llList.setPadding(SizeUtils.dp2px(20.0f), 0, SizeUtils.dp2px(32.0f), 0);
            binding.llMap.setPadding(SizeUtils.dp2px(5.0f), 0, SizeUtils.dp2px(32.0f), 0);
        } else {
            binding.llList.setPadding(SizeUtils.dp2px(20.0f), 0, SizeUtils.dp2px(5.0f), 0);
            binding.llMap.setPadding(SizeUtils.dp2px(32.0f), 0, SizeUtils.dp2px(32.0f), 0);
        }

        binding.tvMap.setTypeface(Typeface.defaultFromStyle(tag == 1 ? Typeface.BOLD : Typeface.NORMAL));
        binding.tvMap.setTextColor(ColorUtils.getColor(tag == 1 ? R.color.tab_text_selected : R.color.tab_text_normal));
        binding.ivMap.setImageResource(tag == 1 ? R.drawable.ic_home_tab_binding_6 : R.drawable.ic_home_tab_binding_5);
        binding.llMap.setBackgroundResource(tag == 1 ? R.drawable.ic_home_tab_binding_2 : R.color.list_background);
    }

}
