/*
 * Shows one alarm on a map as a single marker whose icon is a rendered info-window view with
 * vehicle name, speed, time, address and type-specific details. The shared
 * OperationStatics.isMoveAlarmMap flag picks the mode: when set, values come from intent extras
 * and the flag holder's stored coordinates. Otherwise it uses a serialized UserAlarm, or, given an
 * alarmId, loads the alarm through the view model after the map loads and then marks it read.
 * onCreate reads the intent and binds observers, onMapLoaded stores the controller and either
 * draws at once or requests the alarm, and handleAlarmResult redraws. The tick button fetches
 * current status and opens the track screen, and onDestroy clears the shared flag.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.baseframe.utils.StatusBarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.DeviceActionHelper;
import com.valrevan.immediateposition.core.util.FunctionCache;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.constant.AlarmTypeConfig;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.AlarmNewMessage;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.command.CarOrderLog;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.data.event.AlarmIdEvent;
import com.valrevan.immediateposition.databinding.ActivityAlarmMapNewBinding;
import com.valrevan.immediateposition.databinding.LayoutInfoWindowAlertBaiduBinding;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.map.callback.MapClickCallback;
import com.valrevan.immediateposition.map.callback.MarkerClickCallback;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.core.MapIcon;
import com.valrevan.immediateposition.map.core.MapViews;
import com.valrevan.immediateposition.map.overlay.MarkerOverlay;
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2;
import com.valrevan.immediateposition.motorcade.monitor.BaseMapActivity;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.track.TrackActivity;
import com.valrevan.immediateposition.ui.widget.monitor.SwitchMapStatusView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlarmMapNewActivity extends BaseMapActivity implements MapClickCallback, MarkerClickCallback, SwitchMapStatusView.SwitchClickListener {
    private ActivityAlarmMapNewBinding binding;
    private MapController map;
    /**
     * Added on the first refresh and updated in place afterwards, so refreshes don't stack extra
     * markers.
     */
    private MarkerOverlay marker;
    private LayoutInfoWindowAlertBaiduBinding infoBinding;
    private String title;
    /**
     * "-" marks a missing value, and bindInfoWindow hides the speed or time row when the value
     * still equals it.
     */
    private String speedText = "-";
    private String timeText = "-";
    private String address;
    private double centerLat;
    private double centerLng;
    private String carId;
    /**
     * When true, timeText is shown as given; when false, it is converted from UTC to local time
     * first.
     */
    private boolean adjustTime = false;
    private List<CarOrderLog.Attachment> attachments;
    private UserAlarm alarm;
    /**
     * Set only in onMapLoaded; before that, refreshInfoWindow returns at once, so results arriving
     * early don't touch a missing map.
     */
    private boolean mapReady = false;
    /**
     * Non-empty only when the launching intent carried an id; onMapLoaded uses this to choose
     * between drawing at once and loading the alarm first.
     */
    private String alarmId;
    private String machineName;
    private String door;

    private void bindListeners() {
        binding.switchMapType.setSwitchClickListener(this);
        // Loaded alarm results reach handleAlarmResult through this observer, so it must be bound
        // before onMapLoaded starts a load.
        viewModel.userAlarm.observe(this, result -> handleAlarmResult(result));
    }

    /**
     * Each call inflates a fresh info-window binding, fills it, and renders it to a bitmap icon.
     * The marker goes at the stored centre in move mode, or at the alarm's converted coordinates
     * otherwise; with no alarm it stays at 0,0.
     */
    private synchronized void refreshInfoWindow() {
        if (!mapReady || map == null) return;
        infoBinding = LayoutInfoWindowAlertBaiduBinding.inflate(LayoutInflater.from(this));
        bindInfoWindow();
        // The icon is a snapshot of the view at this moment, so text set later (such as an address
        // arriving asynchronously) only shows after another refresh.
        MapIcon bitmapDescriptor = MapViews.Companion.fromView(infoBinding.getRoot());
        LatLng latLng = new LatLng();
        if (OperationStatics.instance().isMoveAlarmMap) {
            latLng.latitude = centerLat;
            latLng.longitude = centerLng;
        } else {
            if (alarm != null) {
                latLng.latitude = alarm.latC;
                latLng.longitude = alarm.lonC;
            }
        }


        MarkerOptions2 markerOptions2 = map.getOptionsFactory().createMarkerOptions();
        markerOptions2.setIcon(bitmapDescriptor);
        markerOptions2.setPosition(latLng);
        // Anchor (0.5, 1.0) puts the bottom centre of the bubble on the point.
        markerOptions2.setAnchor(0.5f, 1.0f);

        if (marker == null) {
            marker = map.addMarker(markerOptions2);
        } else {
            marker.setIcon(bitmapDescriptor);
            marker.setPosition(latLng);
            marker.setAnchor(0.5f, 1.0f);
        }
        // 0,0 is treated as "no position": the marker is still placed or updated above, and only
        // the camera move is skipped.
        if (latLng.latitude == 0.0 && latLng.longitude == 0.0) {
            return;
        }
        // Zooms to level 16 on the marker.
        map.animateCamera(latLng, 16.0f, false);
    }

    private void setupTickButton() {
        // The tick button is shown and wired only when FunctionCache reports menu item "2070";
        // otherwise it is hidden and its listener cleared.
        if (FunctionCache.hasMenuItem("2070")) {
            binding.flTitle.ivTick.setVisibility(View.VISIBLE);
            binding.flTitle.ivTick.setOnClickListener(this::onTickClick);
        } else {
            binding.flTitle.ivTick.setVisibility(View.GONE);
            binding.flTitle.ivTick.setOnClickListener(null);
        }
    }

    /**
     * Requests the current status for carId with the active map type. On success it builds a
     * Device and opens TrackActivity. A network failure only closes the loading dialog, with no
     * message.
     */
    private void requestTrack() {
        showLoadingDialog();
        AddressResolver.getApiService().getStatusByCarIds(carId, MapTypeUtils.getMapType()).enqueue(new Callback<UResponse<List<Status>>>() {
            @Override
            public void onFailure(Call<UResponse<List<Status>>> call, Throwable t) {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(Call<UResponse<List<Status>>> call, Response<UResponse<List<Status>>> response) {
                dismissLoadingDialog();
                try {
                    // A successful response with empty data is treated like an error and shows the
                    // error toast.
                    if (AppCommonUtils.isSuccessResponse(response) && CollectionUtils.isNotEmpty(response.body().getData())) {
                        Device device = new Device();
                        device.carId = String.valueOf(carId);
                        // The track screen's name comes from title in move mode or when no alarm
                        // is loaded, and from the alarm otherwise.
                        if (OperationStatics.instance().isMoveAlarmMap || alarm == null) {
                            device.machineName = title;
                        } else {
                            device.machineName = alarm.machineName;
                        }
                        // Only the first returned status is used.
                        device.carStatus = response.body().getData().get(0);
                        TrackActivity.launch(AlarmMapNewActivity.this, device);
                    } else {
                        AppCommonUtils.showErrorToast(response);
                    }

                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Must run before initView, which shows title. Move mode reads its coordinates from the shared
     * OperationStatics holder, not the intent, and defaults speed and time to "-" when absent. The
     * other mode leaves alarm null when launched through start(), because start only puts
     * "alarmId".
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (OperationStatics.instance().isMoveAlarmMap) {
            centerLat = OperationStatics.instance().latc;
            centerLng = OperationStatics.instance().lonc;
            title = intent.getStringExtra("title");
            speedText = intent.getStringExtra("speed");
            if (speedText == null) speedText = "-";
            timeText = intent.getStringExtra("locationTime");
            if (timeText == null) timeText = "-";
            address = intent.getStringExtra("address");
            carId = intent.getStringExtra("carId");
            adjustTime = intent.getBooleanExtra("adjustTime", false);
            machineName = intent.getStringExtra("machineName");
            String json = intent.getStringExtra("json");
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(json)) {
                // Attachments come from the "json" extra and are parsed only when it is non-empty;
                // otherwise they stay null and the picture label is hidden.
                attachments = AppCommonUtils.parseJsonList(json, CarOrderLog.Attachment.class);
            }
            door = getIntent().getStringExtra("door");
        } else {
            alarm = (UserAlarm) getIntent().getSerializableExtra("alert");
            address = getIntent().getStringExtra("address");
            carId = getIntent().getStringExtra("carId");
            title = getIntent().getStringExtra("title");
            adjustTime = getIntent().getBooleanExtra("adjustTime", false);
            alarmId = getIntent().getStringExtra("alarmId");
        }
    }

    /**
     * On failure the message is shown and nothing is drawn. On success the loaded alarm replaces
     * the earlier state. Under the com.blankj.utilcode.util.StringUtils.isEmpty(title) check, the title falls back to the alarm type's
     * name.
     */
    private void handleAlarmResult(Result result) {
        dismissLoadingDialog();
        if (!result.isOk() || result.data == null) {
            result.showMsg();
            return;
        }
        // Mirrors the loaded alarm into the intent-style fields. With the move flag off,
        // refreshInfoWindow, bindInfoWindow and onMarkerClick still read alarm itself.
        alarm = (UserAlarm) result.data;
        centerLat = alarm.latC;
        centerLng = alarm.lonC;
        speedText = String.valueOf(alarm.speed);
        carId = alarm.carId;
        machineName = alarm.machineName;
        attachments = alarm.attachments;

        if (com.blankj.utilcode.util.StringUtils.isEmpty(title)) {
            title = AlarmTypeConfig.getName(this, alarm.alarmType);
            binding.flTitle.tvTitle.setText(title);
        }
        refreshInfoWindow();
        // Runs only after a successful load, and the alarm is marked read with the same id the
        // load used.
        fetchAlarmMessages(alarmId);
    }

    @SensorsDataInstrumented
    private void onTickClick(View view) {
        // Tracks the click after starting the request, which runs asynchronously.
        requestTrack();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * A lookup redraws through refreshInfoWindow, which comes back here via bindInfoWindow. Both
     * callbacks store a value in alarm.address before redrawing, so the next pass takes the else
     * branch instead of requesting again. A successful result that fails the StringUtils.isEmpty check changes
     * nothing and triggers no redraw.
     */
    private void loadAddress() {
        if (alarm != null) {
            // Without raw coordinates no lookup is made, and nothing is written to the position
            // text on this path.
            if (alarm.lat == 0.0 && alarm.lon == 0.0) {
                return;
            }
            if (com.blankj.utilcode.util.StringUtils.isEmpty(alarm.address)) {
                // Both raw and converted coordinates are passed along with carId. The callbacks
                // run later and redraw the marker rather than writing into the current binding.
                AddressResolver.resolveAddress(alarm.lat, alarm.lon, alarm.latC, alarm.lonC, alarm.carId, 106, new AddressResolver.AddressCallback() {
                    @Override
                    public void onSuccess(String address) {
                        if (!com.blankj.utilcode.util.StringUtils.isEmpty(address)) {
                            alarm.address = address;
                            refreshInfoWindow();
                        }
                    }

                    @Override
                    public void onFail() {
                        alarm.address = getResources().getString(R.string.no_address_data);
                        refreshInfoWindow();
                    }
                });
            } else {
                // This writes into the binding being filled during the current refresh, before
                // refreshInfoWindow renders it to the icon.
                infoBinding.textPosition.setText(alarm.address);
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private void bindInfoWindow() {
        try {
            if (OperationStatics.instance().isMoveAlarmMap) {
                // machineName is preferred, and title is the fallback when it is empty.
                infoBinding.textCarNo.setText(StringUtils.isNotEmpty(machineName) ? machineName : title);
                infoBinding.textSpeed.setText(AppCommonUtils.formatMileageWithUnit(speedText, true));
                infoBinding.textPosition.setText(address);
                // A time still equal to "-" hides the whole time row, e.g. when the "locationTime"
                // extra was missing.
                if (timeText.equals("-")) {
                    infoBinding.llTimeContainer.setVisibility(View.GONE);
                } else {
                    infoBinding.llTimeContainer.setVisibility(View.VISIBLE);
                    infoBinding.textTime.setText(adjustTime ? timeText : DateUtils.formatUtcToLocal(timeText));
                }
                if (speedText.equals("-")) {
                    infoBinding.llSpeedContainer.setVisibility(View.GONE);
                } else {
                    infoBinding.llSpeedContainer.setVisibility(View.VISIBLE);
                }
                if (getIntent().hasExtra("remark")) {
                    String remark = getIntent().getStringExtra("remark");
                    if (!TextUtils.isEmpty(remark)) {
                        int alarmType = getIntent().getIntExtra("alarmType", 0);
                        // Fence types show the part of remark before the first comma, e.g. a
                        // remark of "Depot A,12" shows "Depot A".
                        if (alarmType == 26 || alarmType == 27 || alarmType == 28 || alarmType == 29 || alarmType == 114) {
                            infoBinding.llFenceName.setVisibility(View.VISIBLE);
                            if (!com.blankj.utilcode.util.StringUtils.isEmpty(remark)) {
                                String[] ss = remark.split(",");
                                infoBinding.tvFenceName.setText(ss[0]);
                            }

                        } else if (alarmType == 73 || alarmType == 74) {
                            infoBinding.llRouteName.setVisibility(View.VISIBLE);
                            if (!com.blankj.utilcode.util.StringUtils.isEmpty(remark)) {
                                String[] ss = remark.split(",");
                                infoBinding.tvRouteName.setText(ss[0]);
                            }
                        } else if (alarmType == 127 || alarmType == 128) {
                            // The remark is formatted as a number with "t" appended. Type 127 gets
                            // the loaded icon and 128 the no-load icon.
                            infoBinding.tvLoad.setText(AppCommonUtils.formatOptionalDecimals(remark) + "t");
                            infoBinding.ivLoad.setImageResource(alarmType == 127 ? R.drawable.ic_loaded : R.drawable.ic_no_load);
                            infoBinding.llLoad.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (CollectionUtils.isNotEmpty(attachments)) {
                    infoBinding.tvPicture.setVisibility(View.VISIBLE);
                } else {
                    infoBinding.tvPicture.setVisibility(View.GONE);
                }
            } else {
                infoBinding.textCarNo.setText(alarm.machineName);

                infoBinding.textSpeed.setText(AppCommonUtils.formatIntSpeedWithUnit(alarm.speed, true));
                // This either sets the address text now or starts a lookup that later triggers
                // another full redraw.
                loadAddress();
                infoBinding.textTime.setText(DateUtils.formatUtcToLocal(alarm.alarmTime));
                // Entered when either remark or doorName is set. Only the door branch reads
                // doorName; the others split or format remark.
                if (!TextUtils.isEmpty(alarm.remark) || !TextUtils.isEmpty(alarm.doorName)) {
                    if (alarm.alarmType == 26 || alarm.alarmType == 27 || alarm.alarmType == 28 || alarm.alarmType == 29 || alarm.alarmType == 114) {
                        infoBinding.llFenceName.setVisibility(View.VISIBLE);
                        String[] ss = alarm.remark.split(",");
                        infoBinding.tvFenceName.setText(ss[0]);

                    } else if (alarm.alarmType == 73 || alarm.alarmType == 74) {
                        infoBinding.llRouteName.setVisibility(View.VISIBLE);
                        String[] ss = alarm.remark.split(",");
                        infoBinding.tvRouteName.setText(ss[0]);
                    } else if (alarm.alarmType == 137 || alarm.alarmType == 138) {
                        infoBinding.llDoor.setVisibility(View.VISIBLE);
                        // A doorContactNumber of "1" shows the sensor_open text, and any other
                        // value shows sensor_closed, each followed by the door name in
                        // parentheses.
                        if (alarm.doorContactNumber.equals("1")) {
                            infoBinding.tvDoor.setText(com.blankj.utilcode.util.StringUtils.getString(R.string.sensor_open) + "(" + alarm.doorName + ")");
                        } else {
                            infoBinding.tvDoor.setText(com.blankj.utilcode.util.StringUtils.getString(R.string.sensor_closed) + "(" + alarm.doorName + ")");
                        }

                    } else if (alarm.alarmType == 127 || alarm.alarmType == 128) {
                        infoBinding.tvLoad.setText(AppCommonUtils.formatOptionalDecimals(alarm.remark) + "t");
                        infoBinding.ivLoad.setImageResource(alarm.alarmType == 127 ? R.drawable.ic_loaded : R.drawable.ic_no_load);
                        infoBinding.llLoad.setVisibility(View.VISIBLE);
                    } else if (alarm.alarmType == 139 || alarm.alarmType == 140 || alarm.alarmType == 116 || alarm.alarmType == 117) {
                        infoBinding.tvLoad.setText(AppCommonUtils.formatOptionalDecimals(alarm.remark));
                        infoBinding.ivLoad.setImageResource(R.drawable.ic_remind_low_fuel);
                        infoBinding.llLoad.setVisibility(View.VISIBLE);
                    }
                }
                if (alarm != null && CollectionUtils.isNotEmpty(alarm.attachments)) {
                    infoBinding.tvPicture.setVisibility(View.VISIBLE);
                } else {
                    infoBinding.tvPicture.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // An exception stops filling at that point. Fields already set stay, and
            // refreshInfoWindow still renders the icon from them.
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Marks the alarm read on the server. Only a successful response posts an AlarmIdEvent
     * carrying the id to the default EventBus; failures post nothing.
     */
    private void fetchAlarmMessages(String alarmId) {
        AddressResolver.getApiService().readAlarm(alarmId)
                .enqueue(new Callback<UResponse<List<AlarmNewMessage>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<AlarmNewMessage>>> call,
                                           Response<UResponse<List<AlarmNewMessage>>> response) {
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            EventBus.getDefault().post(new AlarmIdEvent(alarmId));
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<AlarmNewMessage>>> call, Throwable t) {
                    }
                });
    }

    /**
     * Puts only "alarmId" and leaves the shared move flag as it is, so the mode follows whatever
     * that flag currently holds.
     */
    public static void start(Context context, String alarmId) {
        Intent intent = new Intent(context, AlarmMapNewActivity.class);
        intent.putExtra("alarmId", alarmId);
        context.startActivity(intent);
    }

    private void initView() {
        binding.flTitle.tvTitle.setText(title);
        binding.flTitle.flStart.setVisibility(View.VISIBLE);
        binding.flTitle.flStart.setOnClickListener(this::onBackClick);
        binding.flTitle.tvRight.setVisibility(View.GONE);
        // Sets only the tick icon; visibility and the click handler come from setupTickButton in
        // onCreate.
        binding.flTitle.ivTick.setBackgroundResource(R.drawable.ic_tick_map);
    }

    @Override
    protected int getMapContainerId() {
        return R.id.map;
    }

    @Override
    protected View getMapContainerView() {
        return binding.getRoot();
    }

    @Override
    public void onSwitchedOn() {
        if (map != null) {
            map.setMapType(2);
        }
        ClickTracker.instance.trackClick("alertdetails_alertdetail_satellite_tap");

    }

    @Override
    public boolean onMarkerClick(MarkerOverlay marker) {
        if (OperationStatics.instance().isMoveAlarmMap) {
            DeviceActionHelper.openAttachment(this, attachments, machineName);
        } else {
            if (alarm != null) {
                DeviceActionHelper.openAttachment(this, alarm.attachments, alarm.machineName);
            }
        }
        return true;
    }

    @Override
    public void onMapClick(@Nullable LatLng latLng) {

    }

    @Override
    public void onSwitchedOff() {
        if (map != null) {
            map.setMapType(1);
        }
    }

    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        binding = ActivityAlarmMapNewBinding.inflate(LayoutInflater.from(this));
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, null);
        setContentView(binding.getRoot());
        setStatusBarDarkMode(true);
        setupTickButton();

        // parseIntent sets title and alarmId, which initView and later onMapLoaded depend on.
        parseIntent();
        initView();
        bindListeners();
    }

    @Override
    public void onMapLoaded(MapController map) {
        super.onMapLoaded(map);
        LogUtils.e("onMapCreateFinished");
        this.map = map;
        map.getListenerManager().setOnMapClickListener(this);
        map.getListenerManager().setOnMarkerClickListener(this);
        mapReady = true;
        if (com.blankj.utilcode.util.StringUtils.isEmpty(alarmId)) refreshInfoWindow();
        else {
            showLoadingDialog();
            viewModel.loadUserAlarm(alarmId);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (map != null && map.getListenerManager() != null) {
            map.getListenerManager().setOnMapClickListener(null);
            map.getListenerManager().setOnMarkerClickListener(null);
        }
        OperationStatics.instance().isMoveAlarmMap = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        LogUtils.e("onNewIntent");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
