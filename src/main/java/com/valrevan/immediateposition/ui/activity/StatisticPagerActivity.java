/*
 * Shows per-vehicle statistics as a swipeable set of fragments. The pages can be reached three
 * ways: a scrolling title strip, a right-hand drawer list, or swiping. onCreate first reads the
 * vehicle's name, id, type and IMEI from the launching intent. It then builds the drawer, the tab
 * titles and the fragment list, in that order, and the tab and drawer lists are matched to the
 * fragments purely by index. A switch-device event updates the title and the ids held here. A scan
 * result coming back in onActivityResult is checked against the sub-tag chosen in the
 * temperature/humidity page before a supplementary data query opens. The layout also offers a
 * vehicle picker and a one-time guide hint.
 */
package com.valrevan.immediateposition.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.StatisticsNavigator;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.env.DimenUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.data.entity.sub.SubTags;
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType;
import com.valrevan.immediateposition.databinding.ActivityStatisticPagerBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.activity.monitor.subtags.SuppleDataQueryActivity;
import com.valrevan.immediateposition.ui.adapter.StatisticFragmentAdapter;
import com.valrevan.immediateposition.ui.adapter.monitor.StatisticDrawerAdapter;
import com.valrevan.immediateposition.ui.fragment.statistics.BarCodeStatisticFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.StayingDetailFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.VoltageAnalysisFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.DoorMagnetFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.AlarmDetailFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.OilStatisticsFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.CaptureStatisticsFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.DataOverviewFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.LoadAnalysisFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.StayingDetailFragment2;
import com.valrevan.immediateposition.ui.fragment.statistics.OverSpeedingDetailFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.MileageStatisticsFragment2;
import com.valrevan.immediateposition.ui.fragment.statistics.TemperatureHumidityFragment;
import com.valrevan.immediateposition.ui.widget.guideview.HintView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.EasyPermissions;

@Route("StatisticPagerActivity")
public class StatisticPagerActivity extends MySwipBaseBackActivity {

    /**
     * Inflated in onCreate; every init method below reads views through it, so they must run after
     * setContentView.
     */
    private ActivityStatisticPagerBinding binding;
    /**
     * The "" defaults hold only when the launching intent has no extras. With a bundle present,
     * getString returns null for a missing key and replaces them.
     */
    private String machineName = "";
    /**
     * Public and mutable: handleSwitchDeviceEvent overwrites it, and onActivityResult passes the
     * current value to the supplementary query.
     */
    public String carId = "";
    /**
     * Read with getInt in onCreate, so a missing key yields 0. It is passed only to the two
     * staying-detail fragments.
     */
    private int machineType = 0;
    /**
     * Created in initDrawer. The tab click handler built in initTabs calls it, so initDrawer must
     * run first.
     */
    private StatisticDrawerAdapter statisticDrawerAdapter;
    private String deviceImei = "";

    /**
     * Page order here defines the ViewPager positions that both the tab strip and the drawer
     * select by index.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Filled in initTabs. The tab strip's count and labels come from it, and the drawer adapter is
     * handed this same list.
     */
    private final List<String> drawerTitles = new ArrayList<>();
    /**
     * Keeps the last id sent to the vehicle picker. It starts at 0 and is overwritten only when a
     * user is logged in.
     */
    private long userId = 0L;
    private final String[] sideBarTitleKeys = {
            "monitor_statistics_sideBar_statisticsOverview", // 统计总览
            "monitor_statistics_sideBar_mileageStatistics", // 里程统计
            "monitor_statistics_sideBar_alarmDetail",       // 报警详情
            "monitor_statistics_sideBar_overSpeedDetail",   // 超速详情
            "monitor_statistics_sideBar_stayDetail",        // 停留详情
            "monitor_statistics_sideBar_ACCStatistics",     // ACC统计
            "monitor_statistics_sideBar_oilStatistics",     // 油量统计
            "monitor_statistics_sideBar_temperatureStatistics", // 温度统计
            "monitor_statistics_sideBar_humidityStatistics", // 湿度统计
            "monitor_statistics_sideBar_voltageStatistics", // 电压统计
            "monitor_statistics_sideBar_noLoadStatistics",   // 空载统计
            "monitor_statistics_sideBar_barCodeStatistics", // 条码统计
    };

    private final String[] titleKeys = {
            "monitor_statistics_statisticsOverview", // 统计总览
            "monitor_statistics_mileageStatistics",  // 里程统计
            "monitor_statistics_alarmDetail",        // 报警详情
            "monitor_statistics_overSpeedDetail",    // 超速详情
            "monitor_statistics_stayDetail",         // 停留详情
            "monitor_statistics_ACCStatistics",      // ACC统计
            "monitor_statistics_oilStatistics",      // 油量统计
            "monitor_statistics_temperatureStatistics", // 温度统计
            "monitor_statistics_humidityStatistics", // 湿度统计
            "monitor_statistics_voltageStatistics", // 电压统计
            "monitor_statistics_sideBar_noLoadStatistics",   // 空载统计
            "monitor_statistics_barCodeStatistics", // 条码统计
    };

    // 切换到指定页面
    private void switchPage(int position) {
        // Drawer rows call this with their row index. Because the indicator is bound to the
        // ViewPager, the tab strip follows the page change.
        binding.viewPager.setCurrentItem(position);
    }

    private void showGuide(View view) {
        // The hint sits at the right-bottom of llGuide, with a 28dp margin and a 4dp corner radius
        // converted to pixels for this screen.
        HintView.Builder.newInstance(this).setTargetView(binding.llGuide).setHintView(view).setOffset(0, 0).setDirection(HintView.Direction.RIGHT_BOTTOM).setMargin(DimenUtils.dp2px(this, 28))
                .setShape(HintView.Shape.RECTANGULAR).setRadius(DimenUtils.dp2px(this, 4)).setOnDismissListener(() -> {
                    // Only dismissing the hint records it as shown; the preference check in
                    // showGuideIfNeeded then keeps it from reappearing.
                    markGuideShown();
                }).build().show();
    }

    private static void markGuideShown() {
        // Sets the same preference key that showGuideIfNeeded reads, so the guide appears until it
        // has been dismissed once.
        SharedPrefsHelper.putBoolean("guide_pager_statistic", true);
    }

    private void openSelectDevice() {
        // Statistics flags are reset and the page-statistic flag is set before the picker opens,
        // so the picker starts from a known state.
        StatisticsNavigator.resetStatisticsFlags();
        OperationStatics.instance().isPageStatistic = true;
        Intent intent = new Intent(this, SelectDeviceActivity.class);
        if (AddressResolver.getCurrentUser() != null) {
            // Overwritten only when a user is logged in; otherwise the last value, initially 0, is
            // sent. currentUserId must hold a decimal long or parseLong throws NumberFormatException.
            userId = Long.parseLong(PosApp.getInstance().currentUserId);
        }
        // The picker always gets a long extra, even when nobody is logged in; in that case it is
        // the previous value or 0.
        intent.putExtra("user_id", userId);
        startActivity(intent);

        // The tap is tracked after startActivity, so the event is logged even though the picker
        // opens first.
        ClickTracker.INSTANCE.trackClick("statistics_switchvehicle_tap");
    }

    @SensorsDataInstrumented
    private void toggleDrawer(View view) {
        // The drawer is locked closed in initDrawer. That only blocks swipe gestures, so this
        // button is the only way to open it.
        if (binding.drawerLayoutStatistic.isDrawerOpen(GravityCompat.END)) {
            binding.drawerLayoutStatistic.closeDrawers();
        } else {
            binding.drawerLayoutStatistic.openDrawer(GravityCompat.END);
        }
        // Reports the click to SensorsData by hand, alongside the @SensorsDataInstrumented marker
        // on this method.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initDrawer() {
        ViewGroup.LayoutParams layoutParams = binding.include.llDrawer.getLayoutParams();
        // The drawer takes a third of the screen width; for example, a 1080px-wide screen gives a
        // 360px drawer.
        layoutParams.width = ScreenUtils.getScreenWidth() / 3;
        binding.include.llDrawer.setLayoutParams(layoutParams);
        binding.include.rvTitle.setLayoutManager(new LinearLayoutManager(this));
        statisticDrawerAdapter = new StatisticDrawerAdapter(this);
        binding.include.rvTitle.setAdapter(statisticDrawerAdapter);
        // 初始化抽屉列表数据
        statisticDrawerAdapter.setData(drawerTitles);
        // Drawer selection only moves the ViewPager. The reverse path, a tab click updating the
        // drawer's highlight, lives in onTabClick.
        statisticDrawerAdapter.setOnTabSelectedListener(this::switchPage);
        // Locked closed so an edge swipe cannot open the drawer over the swipeable pages;
        // toggleDrawer opens it from code instead.
        binding.drawerLayoutStatistic.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        binding.drawerLayoutStatistic.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            @SensorsDataInstrumented
            public void onDrawerOpened(@Nullable View drawerView) {
                // Only opened and closed events are forwarded to SensorsData; state changes and
                // slide offsets are ignored.
                SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
            }

            @Override
            @SensorsDataInstrumented
            public void onDrawerClosed(@Nullable View drawerView) {
                SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);
            }
        });
    }

    private void showGuideIfNeeded() {
        // A missing preference reads as false here, so the guide shows on first entry.
        if (!SharedPrefsHelper.getBoolean("guide_pager_statistic")) {
            // Inflated with a null parent, so root layout params from the XML are not applied;
            // HintView positions it instead.
            View guideView = getLayoutInflater().inflate(R.layout.item_guide_click_screen_action, null, false);
            TextView title = guideView.findViewById(R.id.tv_title_step);
            title.setText(getString(R.string.statistic_switch_vehicle_title_guide) + "\n" + getString(R.string.dialog_switch_device_tip));
            // Posting waits until llGuide has been laid out, so the hint can measure and place
            // itself against it.
            binding.llGuide.post(() -> showGuide(guideView));
        }
    }

    private void initTabs() {
        // Thirteen titles in this order. Title i selects fragment i in initFragments, so both
        // lists must keep the same length and order.
        drawerTitles.add(getString(R.string.statistics_statisticsOverview)); // 统计总览
        drawerTitles.add(getString(R.string.monitor_compose_mileageStatis)); // 里程统计
        drawerTitles.add(getString(R.string.compose_detailedAlarm)); // 报警详情
        drawerTitles.add(getString(R.string.compose_detailedExceeding)); // 超速详情
        drawerTitles.add(getString(R.string.statistics_capture));
        drawerTitles.add(getString(R.string.compose_overview_stay_details)); // 停留详情
        drawerTitles.add(getString(R.string.compose_overview_acc_statistics)); // ACC统计
        drawerTitles.add(getString(R.string.compose_oil_strength_stat)); // 油量统计
        drawerTitles.add(getString(R.string.compose_overview_warehouse_temp_humid_stats)); // 温度统计
        drawerTitles.add(getString(R.string.compose_overview_humidity_stats)); // 湿度统计
        drawerTitles.add(getString(R.string.monitor_title_voltage_statistics)); // 电压统计
        drawerTitles.add(getString(R.string.monitor_statistics_sideBar_noLoadStatistics)); // 空载统计
        drawerTitles.add(getString(R.string.barcode_statistics)); // 条码统计

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Skim-over mode lets the title strip scroll freely instead of spreading all 13 titles
        // across the screen width.
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @SensorsDataInstrumented
            private void onTabClick(int position, View v) {
                // A tab click sets the page and also the drawer's highlighted row, keeping both
                // navigators in step.
                binding.viewPager.setCurrentItem(position);
                statisticDrawerAdapter.setSelectedIndex(position);
                // Tracked by index, so reordering drawerTitles changes what each tracked position
                // refers to.
                ClickTracker.INSTANCE.trackStatisticsTab(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            @Override
            public int getCount() {
                return drawerTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No underline indicator is drawn; ClipPagerTitleView shows the selected tab by
                // clipping its text into the second color.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(drawerTitles.get(index));
                clipPagerTitleView.setTextColor(Color.parseColor("#666666"));
                clipPagerTitleView.setClipColor(Color.parseColor("#3884ff"));
                // The index is captured per title view, so each tab reports the position it was
                // created for.
                clipPagerTitleView.setOnClickListener(v -> onTabClick(index, v));
                return clipPagerTitleView;
            }
        });
        binding.magicIndicator.setNavigator(commonNavigator);
        // Binding makes page swipes scroll and highlight the matching title in the strip.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
    }

    private void initFragments() {
        // 创建所有 Fragment 实例
        DataOverviewFragment dataOverviewFragment = DataOverviewFragment.newInstance(carId);// 数据总览
        fragments.add(dataOverviewFragment);
        MileageStatisticsFragment2 staticsFragment = MileageStatisticsFragment2.newInstance(carId);//里程统计
        fragments.add(staticsFragment);
        AlarmDetailFragment alarmDetailFragment = AlarmDetailFragment.newInstance(carId, machineName);// 报警详情
        fragments.add(alarmDetailFragment);
        OverSpeedingDetailFragment overSpeedingDetailFragment = OverSpeedingDetailFragment.newInstance(carId, machineName);//超速详情
        fragments.add(overSpeedingDetailFragment);
        CaptureStatisticsFragment captureFragment = CaptureStatisticsFragment.newInstance(carId, machineName);//抓拍统计
        fragments.add(captureFragment);
        // machineType is read only here and in the second staying fragment below.
        StayingDetailFragment stayingDetailFragment = StayingDetailFragment.newInstance(carId, machineName, machineType);//停留详情
        fragments.add(stayingDetailFragment);
        StayingDetailFragment2 stayingDetailFragment2 = StayingDetailFragment2.newInstance(carId, machineName, machineType);//停留详情2
        fragments.add(stayingDetailFragment2);
        OilStatisticsFragment oilStrengthStatisticsFragment = OilStatisticsFragment.newInstance(carId, machineName);//油量统计
        fragments.add(oilStrengthStatisticsFragment);
        TemperatureHumidityFragment temperatureHumidityFragment = TemperatureHumidityFragment.newInstance(carId, machineName);//温湿度
        fragments.add(temperatureHumidityFragment);
        DoorMagnetFragment doorMagnetFragment = DoorMagnetFragment.Companion.newInstance(carId);//门磁统计
        fragments.add(doorMagnetFragment);
        VoltageAnalysisFragment voltageAnalysisFragment = VoltageAnalysisFragment.newInstance(carId, machineName);//电压统计
        fragments.add(voltageAnalysisFragment);
        LoadAnalysisFragment loadAnalysisFragment = LoadAnalysisFragment.newInstance(carId, machineName);//空载统计
        fragments.add(loadAnalysisFragment);
        BarCodeStatisticFragment barCodeStatisticFragment = BarCodeStatisticFragment.newInstance(carId, machineName, deviceImei);//条码统计
        fragments.add(barCodeStatisticFragment);
        //创建并设置 Adapter
        StatisticFragmentAdapter adapter = new StatisticFragmentAdapter(getSupportFragmentManager(), fragments);
        binding.viewPager.setAdapter(adapter);
        // 默认显示第一个页面（数据总览Fragment）
        binding.viewPager.setCurrentItem(0);
        // 12 off-screen pages plus the visible one covers all 13, so every fragment stays created.
        // That keeps the temperature/humidity fragment's selected tag readable from
        // onActivityResult.
        binding.viewPager.setOffscreenPageLimit(12);
    }

    /**
     * 切换设备
     *
     * @param event 切换设备事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSwitchDeviceEvent(com.valrevan.immediateposition.data.event.monitor.DeviceDataEvent event) {
        // Events for other monitor screens are ignored; only the statistic-pager type updates this
        // screen.
        if (event.getEventType() == MonitorEventType.STATISTIC_PAGER) {
            this.machineName = event.getMachineName();
            this.carId = event.getCarId();
            // Only the title and the fields change; the fragments already in the pager are not
            // rebuilt.
            binding.titleView.setTitle(machineName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result carries no intent; it is dropped before getExtras is read.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            int resultType = bundle.getInt("result_type");
            // Only result type 1 is handled here. Type 1 with a null result string shows the QR
            // failure tip; any other type does nothing.
            if (resultType == 1) {
                String result = bundle.getString("result_string");
                if (result != null) {
                    // 标签号取扫描结果的末 12 位
                    String tagId = result.length() >= 12 ? result.substring(result.length() - 12) : result;
                    long labelId = 0L;
                    SubTags subTags = null;
                    // 遍历所有 fragments，找到 TemperatureHumidityFragment 并获取 labelId 和 subTags
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment fragment = fragments.get(i);
                        if (fragment instanceof TemperatureHumidityFragment) {
                            TemperatureHumidityFragment tempHumidFragment = (TemperatureHumidityFragment) fragment;
                            labelId = tempHumidFragment.selectedLabelId;
                            subTags = tempHumidFragment.selectedSubTag;
                            break; // 找到后立即退出循环
                        }
                    }

                    // 使用找到的 labelId 和 subTags
                    if (subTags == null || subTags.tagId == null || !subTags.tagId.equals(tagId)) {
                        ToastUtils.showShort(R.string.sub_device_not_comformity);
                        return;
                    }
                    // A matching tag that came from a result of exactly 12 characters passes the
                    // check above but opens nothing here; only longer results open the query.
                    if (!StringUtils.isEmpty(result) && result.length() > 12) {
                        Intent intent = new Intent(this, SuppleDataQueryActivity.class);
                        // carId is the current value, so a vehicle switch received through
                        // handleSwitchDeviceEvent takes effect in this query.
                        intent.putExtra("carId", carId);
                        intent.putExtra("tagId", tagId);
                        intent.putExtra("labelId", labelId);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.showShort(R.string.temp_qrcode_failure_tip);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityStatisticPagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupStatusBar();
        // Registered before any event can arrive; onDestroy unregisters it.
        EventBusHelper.register(this);
        // 获取传递的 Bundle
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            machineName = bundle.getString("machineName");
            carId = bundle.getString("carId");
            machineType = bundle.getInt("machineType");// 停留详情需要该参数
            deviceImei = bundle.getString("deviceImei");
        }
        // A bundle missing machineName leaves the title null.
        binding.titleView.setTitle(machineName);
        // Personal mode hides the vehicle-switch action, so openSelectDevice is reachable only in
        // the other mode.
        if (!AppCommonUtils.isPersonalMode()) {
            binding.titleView.setRightText(R.string.switch_vehicle);
            binding.titleView.setRightClickListener(this::openSelectDevice);
        }
        // The switch icon is the only control that opens the locked drawer.
        binding.ivSwitch.setOnClickListener(this::toggleDrawer);
        // 初始化抽屉
        initDrawer();
        // 初始化Tabs
        initTabs();
        // 初始化所有 Fragment 和 ViewPager
        initFragments();
        // 显示引导
        showGuideIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that no events are delivered to a destroyed
        // activity.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to EasyPermissions with this activity as receiver, so its permission
        // callbacks are dispatched.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
