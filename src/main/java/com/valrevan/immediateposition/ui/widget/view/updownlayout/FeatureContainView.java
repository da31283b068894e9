/*
 * Shows a horizontally scrolling row of feature cells for one Device and turns taps into
 * MonitorFeatureEvent posts on the default EventBus. Inflation must finish first: onFinishInflate
 * finds the RecyclerView and indicator views, then builds the adapter that setData and scrollToEnd
 * use. setData stores the device, loads AppCommonUtils.getFeatureList(device) into FeatureAdapter
 * and sets the indicator's first visibility. A scroll listener then moves the indicator bar in
 * step with the scroll offset. FeatureAdapter is an inner class, so each bound cell reads the
 * stored device to pick its icon.
 */
package com.valrevan.immediateposition.ui.widget.view.updownlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.video.BackDate;
import com.valrevan.immediateposition.data.event.monitor.MonitorFeatureEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeatureContainView extends LinearLayout implements OnItemClickListener {

    private RecyclerView recyclerView;
    private FeatureAdapter adapter;
    /**
     * The bar moved by setTranslationX; its container below is what gets shown or hidden.
     */
    private View scrollIndicator;
    private FrameLayout scrollIndicatorContainer;
    /**
     * How far the bar moves at full scroll, in pixels (dp2px(21f), set in initViews); the bar's
     * translation runs from 0 up to this value.
     */
    private int indicatorMaxTranslation;
    /**
     * The last non-null device given to setData. FeatureAdapter.convert reads its
     * machineTypeAscription, so it must be set before any cell binds.
     */
    private Device device;

    /**
     * Used when the view is built in code. onFinishInflate does not run then, so adapter and the
     * child views stay null; scrollToEnd returns early in that case.
     */
    public FeatureContainView(Context context) {
        super(context);
    }

    public FeatureContainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FeatureContainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs recyclerView from initViews. The adapter starts with no data, and itemWidth is fixed
     * here for every cell it binds.
     */
    private void initAdapter() {
        // Each cell is one fifth of ScreenUtils.getScreenWidth() wide. setData shows the indicator only when there are
        // more than five items, and that threshold relies on this same divisor.
        int itemWidth = ScreenUtils.getScreenWidth() / 5;
        // A null list gives an empty adapter until setData calls setNewInstance.
        adapter = new FeatureAdapter(null, itemWidth);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // This view is the only click listener, so onItemClick always gets a FeatureAdapter.
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rv_recycler);
        scrollIndicator = findViewById(R.id.v_scroll_indicator);
        scrollIndicatorContainer = findViewById(R.id.fl_scroll_indicator_container);
        // The bar's full travel; the scroll fraction below is multiplied by it.
        indicatorMaxTranslation = SizeUtils.dp2px(21f);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(FeatureContainView.this.recyclerView, dx, dy);
                // computeHorizontalScrollRange is the full content width, extent the visible width
                // and offset the current scroll position, all in the same units.
                int range = recyclerView.computeHorizontalScrollRange();
                if (range <= 0)
                    range = 0;// 边界处理
                int extent = recyclerView.computeHorizontalScrollExtent();// 显示区域
                int sub = range - extent;
                if (range > extent) {// 判断是否需要滑动
                    scrollIndicatorContainer.setVisibility(View.VISIBLE);
                    // 偏移量
                    int scrollX = recyclerView.computeHorizontalScrollOffset();
                    // sub is positive in this branch because range > extent, so the division is
                    // never by zero. Example: range 1000, extent 600, offset 200 gives sub 400 and
                    // percent 0.5, so the bar moves half of indicatorMaxTranslation.
                    float percent = scrollX * 1.0f / sub;
                    scrollIndicator.setTranslationX(indicatorMaxTranslation * percent);
                } else {
                    scrollIndicatorContainer.setVisibility(View.INVISIBLE);// 不需要滑动，则隐藏指示条
                }
            }
        });
    }

    /**
     * Null until onFinishInflate has run.
     */
    public FeatureAdapter getAdapter() {
        return adapter;
    }

    /**
     * Does nothing before inflation creates the adapter, or while CollectionUtils.isEmpty(data) holds. Otherwise
     * size() - 1 is the last valid index.
     */
    public void scrollToEnd() {
        if (adapter == null) return;
        List<BackDate.Feature> data = adapter.getData();
        if (CollectionUtils.isEmpty(data)) return;
        recyclerView.smoothScrollToPosition(data.size() - 1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews must come before initAdapter, which uses recyclerView.
        initViews();
        initAdapter();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // When AppCommonUtils.isDoubleClick() reports true, the tap ends here and nothing is
        // posted or tracked.
        if (AppCommonUtils.isDoubleClick()) {
            return;
        }
        // The cast holds because FeatureAdapter holds BackDate.Feature items; a null item ends the
        // call.
        BackDate.Feature feature = (BackDate.Feature) adapter.getItem(position);
        if (feature == null) return;
        // Each listed type posts a MonitorFeatureEvent with that same type code. Types 5, 14, 16
        // and 19 post only, the others also log a ClickTracker name, and a type not listed does
        // nothing.
        switch (feature.getType()) {
            case 5:
                EventBus.getDefault().post(new MonitorFeatureEvent(5));
                break;
            case 11:// 分享
                EventBus.getDefault().post(new MonitorFeatureEvent(11));
                ClickTracker.instance.trackClick("monitor_devicecard_share_tap");
                break;
            case 1:
                EventBus.getDefault().post(new MonitorFeatureEvent(1));
                ClickTracker.instance.trackClick("monitor_devicecard_tracking_tap");
                break;
            case 6:// 围栏
                EventBus.getDefault().post(new MonitorFeatureEvent(6));
                ClickTracker.instance.trackClick("monitor_devicecard_geofence_tap");
                break;
            case 13:// 回放
                EventBus.getDefault().post(new MonitorFeatureEvent(13));
                ClickTracker.instance.trackClick("monitor_devicecard_playback_tap");
                break;
            case 9:// 告警
                EventBus.getDefault().post(new MonitorFeatureEvent(9));
                ClickTracker.instance.trackClick("monitor_devicecard_alert_tap");
                break;
            case 7:// 导航
                EventBus.getDefault().post(new MonitorFeatureEvent(7));
                ClickTracker.instance.trackClick("monitor_devicecard_navigation_tap");
                break;
            case 8:// 统计
                EventBus.getDefault().post(new MonitorFeatureEvent(8));
                ClickTracker.instance.trackClick("monitor_devicecard_statistics_tap");
                break;
            case 16:
                EventBus.getDefault().post(new MonitorFeatureEvent(16));
                break;
            case 19:
                EventBus.getDefault().post(new MonitorFeatureEvent(19));
                break;
            case 12:
                EventBus.getDefault().post(new MonitorFeatureEvent(12));
                ClickTracker.instance.trackClick("monitor_devicecard_video_tap");
                break;
            case 14:
                EventBus.getDefault().post(new MonitorFeatureEvent(14));
                break;
            case 10:
                EventBus.getDefault().post(new MonitorFeatureEvent(10));
                ClickTracker.instance.trackClick("monitor_devicecard_maintenance_tap");
                break;
            case 2:
                EventBus.getDefault().post(new MonitorFeatureEvent(2));
                ClickTracker.instance.trackClick("monitor_devicecard_track_tap");
                break;
            case 3:// 详情
                EventBus.getDefault().post(new MonitorFeatureEvent(3));
                ClickTracker.instance.trackClick("monitor_devicecard_details_tap");
                break;
            case 15:// 管理
                EventBus.getDefault().post(new MonitorFeatureEvent(15));
                ClickTracker.instance.trackClick("monitor_devicecard_management_tap");
                break;
            case 17:// 监听
                EventBus.getDefault().post(new MonitorFeatureEvent(17));
                ClickTracker.instance.trackClick("monitor_devicecard_listenin_tap");
                break;
            case 18:
                EventBus.getDefault().post(new MonitorFeatureEvent(18));
                ClickTracker.instance.trackClick("monitor_devicecard_intercom_tap");
                break;
        }
    }

    /**
     * A null device is ignored and the current list stays. device is stored before setNewInstance
     * because binding reads it. Needs inflation to have created adapter and the indicator
     * container.
     */
    public void setData(Device device) {
        if (device == null) return;
        this.device = device;
        List<BackDate.Feature> data = AppCommonUtils.getFeatureList(device);
        adapter.setNewInstance(data);
        // Uses the five-cells-per-screen width: six features overflow and show the bar, five fit
        // and hide it. Later scrolls update this through the listener.
        if (data.size() > 5) {
            scrollIndicatorContainer.setVisibility(View.VISIBLE);
        } else {
            scrollIndicatorContainer.setVisibility(View.INVISIBLE);// 不需要滑动，则隐藏指示条
        }
    }

    /**
     * Non-static so convert can read the outer view's device field.
     */
    class FeatureAdapter extends BaseQuickAdapter<BackDate.Feature, BaseViewHolder> {

        private final int itemWidth;

        public FeatureAdapter(@Nullable List<BackDate.Feature> data, int itemWidth) {
            super(R.layout.adapter_feature_item, data);
            this.itemWidth = itemWidth;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, BackDate.Feature item) {
            helper.setText(R.id.tv_feature, AppCommonUtils.getFeatureNameRes(item.getType()));
            helper.setImageResource(R.id.iv_feature_icon, AppCommonUtils.getFeatureIconRes(item.getType(), device.machineTypeAscription));
            // The width goes straight into the cell's existing layout params on every bind, so
            // each recycled cell gets the same fixed width again.
            helper.getView(R.id.rl_manage_view_layout).getLayoutParams().width = itemWidth;
        }
    }
}
