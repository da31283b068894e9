/*
 * Shows live video from the channels of one device in a RecyclerView grid, switching between a
 * portrait list with a location popup docked above the bottom bar and a landscape fill mode. init
 * reads the Device from the intent; the view model's device-status result triggers a channel
 * request, the channel result restores the saved selection, and setChannels merges that selection
 * into PlayerAdapter, whose convert binds each VideoRTCPlayerAdapterView and starts its stream on
 * first bind. Player state callbacks feed the adapter's per-item playing map and the activity's
 * playing flag, which drive the play button icon and the timeout timer. A one-thread scheduler
 * polls car status every 10 seconds until destroy. onCreate must run initView before init, because
 * init uses the adapter and views built there.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baseframe.utils.StatusBarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.ApiViewModel;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.CommandSender;
import com.valrevan.immediateposition.core.util.DeviceActionHelper;
import com.valrevan.immediateposition.core.util.PlayerStateListener;
import com.valrevan.immediateposition.core.util.SignalMonitor;
import com.valrevan.immediateposition.core.util.TrafficWarning;
import com.valrevan.immediateposition.core.util.ViewModelUtil;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.ui.PermissionDialogs;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.CarAndStatus;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.MachineType;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.video.MachineChannel;
import com.valrevan.immediateposition.data.entity.video.VideoPlayerItem;
import com.valrevan.immediateposition.data.event.TalkStateEvent;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration;
import com.valrevan.immediateposition.ui.widget.AutoMaxHeightFrameLayout;
import com.valrevan.immediateposition.ui.widget.monitor.VideoBottomBarView;
import com.valrevan.immediateposition.ui.widget.pop.CameraSelectAttachPopup;
import com.valrevan.immediateposition.ui.widget.pop.CameraSelectPop;
import com.valrevan.immediateposition.ui.widget.pop.CommonConfirmPopup;
import com.valrevan.immediateposition.ui.widget.pop.SignalXPopup;
import com.valrevan.immediateposition.ui.widget.pop.VideoMapXPopup;
import com.valrevan.immediateposition.ui.widget.view.map.VideoInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity hands itself out as most of these listeners: to the adapter as state and video
 * callbacks, to the channel popup whose choices arrive in onSelect, to the bottom bar as its
 * action listener, and to each TimeoutTimer created in startCountDown.
 */
public class VideoMonitorAdapterActivity extends MySwipBaseBackActivity
        implements View.OnClickListener, VideoPlayerCallback, PlayerCallback, CameraSelectPop.CameraSelectListener, VideoBottomBarView.VideoBarActionListener, VideoRTCPlayerAdapterView.PlayerStateListener, TimeoutTimer.TimeoutListener, PlayerStateListener {

    /**
     * Single-thread scheduler created by startPeriodTask; shut down in onDestroy and in onFinish,
     * after which no further status polls are scheduled.
     */
    private ScheduledExecutorService executor;
    private RecyclerView recyclerView;
    private PlayerAdapter playerAdapter;
    /**
     * Every channel reported for the device, replaced on each channel result; it stays null until
     * the first result, and pauseAllPlayers, stopPlayersAndHideInfo and showChannelPopup do
     * nothing while it is empty.
     */
    private List<MachineChannel> machineChannels;
    /**
     * Copy of the adapter's items, refilled from playerAdapter.getData() after each layout so its
     * indexes match adapter positions; first created in restoreSelectedChannels.
     */
    private List<VideoPlayerItem> playerItems;
    /**
     * Channels the user chose, saved with AppCommonUtils.saveChannelList under mode 1 and read
     * back in restoreSelectedChannels; a single-tile fullscreen does not change it, so returning
     * to portrait can show all of them again.
     */
    private List<MachineChannel> selectedChannelItems;
    private VideoInfoView videoInfoView;
    private LinearLayout controlLayout;
    private AutoMaxHeightFrameLayout container;
    private VideoBottomBarView bottomBar;
    private TextView channelSelect;
    /**
     * Created only when playing turns from false to true and cancelled when it turns back, so at
     * most one runs for the current play session.
     */
    private TimeoutTimer timeoutTimer;
    /**
     * Retry countdown from startRefreshTimer; cancelled before a new one is made and in onDestroy.
     */
    private CountDownTimer refreshTimer;
    /**
     * Shared mute state; onClick applies it to existing player views and hands it to the adapter
     * so views bound later start with the same setting.
     */
    private boolean muted;
    /**
     * True once any player reports state 2; set back to false by pauseAllPlayers or when every
     * player reports stopped, and decides whether the play button pauses or resumes.
     */
    private boolean playing;
    /** 用户主动点了暂停：重新绑定播放器时不自动续播，手动点播放才恢复 */
    private boolean pausedByUser;
    private VideoViewModel viewModel;
    private ApiViewModel machineViewModel;
    private BasePopupView popupView;
    private VideoMapXPopup naviView;
    private TextView deviceNameTv;
    private ImageView signalIv;
    private ImageView returnIv;
    /**
     * Read from the is_wake_up intent extra; passed to CommandSender and, together with the
     * machine type, gates the refresh timer.
     */
    private boolean wakeUp;
    /**
     * Overwritten from the device in init; 1 gives TimeoutTimer a value of 5, any other value 30.
     */
    private int packVersion = 1;

    private Device device;
    /**
     * Latest car status from the 10-second poll; showMapPopup hands it to the map popup.
     */
    private Status status;
    /**
     * Status from the view model's device-status result, stamped onto every channel before the
     * selection is restored.
     */
    private Status carStatus;

    /**
     * Created at the end of init and started and stopped in onStart and onStop, so it only runs
     * while the activity is visible.
     */
    private SignalMonitor signalMonitor;

    /**
     * 当前方向：1=竖屏列表，2=横屏铺满
     */
    private int layoutDirection = 1;
    private FrameLayout layoutTitle;
    private View containerLayout;
    private ImageView btnIv;

    private final int maxPlaySeconds = 150;

    /**
     * Called from onCreate before setContentView, so the status bar settings are in place before
     * the first layout.
     */
    @Override
    protected void setupStatusBar() {
        //状态栏透明
        StatusBarUtils.setTransparent(this, null);
        setStatusBarDarkMode(false);
    }

    /**
     * Runs after initView. It registers with EventBus before the device check, so onDestroy can
     * always unregister, then sets up observers in the order the data arrives: device status, then
     * channels, then address.
     */
    protected void init() {
        //注册eventbus事件
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        device = intent.getParcelableExtra("device");
        wakeUp = intent.getBooleanExtra("is_wake_up", false);

        // Without a device nothing can be requested, so the activity closes before any observer or
        // timer is set up.
        if (device == null) {
            finish();
            return;
        }
        // naviView must exist before the observers below, which write the address and run status
        // into it.
        initPopView();

        // Set before any item is bound, so every player view made in onCreateViewHolder receives
        // the device.
        playerAdapter.setDevice(device);
        packVersion = device.packVersion;

        viewModel = ViewModelUtil.createViewModel(this, VideoViewModel.class);
        machineViewModel = ViewModelUtil.createViewModel(this, ApiViewModel.class);
        // Each machine-type result from the poll updates the run status shown in the map popup;
        // failed or empty results are ignored.
        machineViewModel.machineType.observe(this, result -> {
            if (result != null && result.isOk()) {
                if (result.data != null) {
                    MachineType machineType = (MachineType) result.data;
                    naviView.setMachineRunStatus(machineType.runStatus);
                }
            }
        });

        deviceNameTv.setText(device.machineName);
        viewModel.setDeviceId(device.imei);
        viewModel.setTag("0");
        // Fires after requestChannels in the device-status observer; results that arrive while the
        // activity is finishing are dropped.
        viewModel.channelData.observe(this, machineChannels -> {
            LogUtils.e("链路通道号：--->" + machineChannels.size());
            if (isFinishing()) {
                return;
            }
            this.machineChannels = machineChannels;
            // Each channel is tagged with this device's imei and the latest car status before use,
            // so the device-and-channel keys built later match across reloads.
            for (int i = 0; i < machineChannels.size(); i++) {
                MachineChannel MachineChannel = machineChannels.get(i);
                MachineChannel.setTag("0");
                MachineChannel.setDeviceId(device.imei);
                MachineChannel.setStatus(carStatus);
            }
            //恢复历史选择
            restoreSelectedChannels();
        });
        viewModel.addressData.observe(this, s -> naviView.setAddress(s));
        // Every status result requests the channel list again, calls CommandSender.sendCommand and
        // refreshes the address; onResume triggers it, so the channel list is rebuilt on each
        // resume.
        viewModel.deviceStatusData.observe(this, status -> {
            LogUtils.e("链路获取车辆状态--->:" + status.status);
            if (isFinishing()) {
                return;
            }
            this.carStatus = status;
            viewModel.requestChannels(device.machineType, 0);

            //发送动作指令
            CommandSender.INSTANCE.sendCommand(device, wakeUp, this);

            viewModel.requestAddress(status);
        });
        //每10秒更新车辆状态
        startPeriodTask();

        updateDataStatusIcon();
        // Opens the location popup at start; it stays until dismissed by code since outside taps
        // and back presses do not close it.
        showMapPopup();
        // The monitor reports a level through onSignalLevel and asks for the popup through
        // onShowSignalPopup; both return null as their Kotlin Unit result.
        signalMonitor = new SignalMonitor(device.carId, this::onSignalLevel, this::onShowSignalPopup);
        // For machine type 201 the signal icon is hidden for the whole session.
        if (AppCommonUtils.isMachineType201(device)) {
            signalIv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the views and the adapter and wires every listener to this activity, so each player
     * view reports state, errors and taps back here; must run before init.
     */
    protected void initView() {
        //子列表
        recyclerView = findViewById(R.id.recyclerView);
        // 设置 GridLayoutManager，使用网格布局，2列
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        playerAdapter = new PlayerAdapter();
        playerAdapter.setMuted(muted);
        recyclerView.setAdapter(playerAdapter);
        //设置间距
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, 0, 1, 3));
        // 设置视图缓存大小
        recyclerView.setItemViewCacheSize(12);
        // With a pool size of zero for view type 0, views leaving the 12-view cache are dropped
        // instead of being rebound to another item, which matters because convert only initialises
        // a view the first time it sees it.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        if (recyclerView.getItemAnimator() != null) {
            // Change animations take no time, so the frequent notifyDataSetChanged calls do not
            // animate live player tiles.
            recyclerView.getItemAnimator().setChangeDuration(0);
        }

        // PlayerListener receives this activity, so events such as onPlayError and onClickBlank
        // come back here.
        PlayerListener playerListener = new PlayerListener(this);
        playerAdapter.setCallBack(playerListener);
        playerAdapter.setStateListener(this);
        playerAdapter.setVideoStateListener(this);
        // A tap on a tile calls enterFullscreenPlayer with that tile's adapter position.
        playerAdapter.setFullscreenListener(this::enterFullscreenPlayer);
        playerAdapter.setLifecycle(getLifecycle());

        videoInfoView = findViewById(R.id.videoInfoView);
        videoInfoView.setVisibility(View.GONE);
        controlLayout = findViewById(R.id.controlLayout);
        deviceNameTv = findViewById(R.id.deviceNameTv);
        layoutTitle = findViewById(R.id.layoutTitle);
        containerLayout = findViewById(R.id.containerLayout);
        returnIv = findViewById(R.id.ivBack);
        signalIv = findViewById(R.id.signalIv);
        btnIv = findViewById(R.id.btnIv);
        channelSelect = findViewById(R.id.channelSelect);
        container = findViewById(R.id.container);
        bottomBar = findViewById(R.id.bottomBar);

        channelSelect.setText(R.string.video_monitor_all_channels);
        bottomBar.setVideoBarActionListener(this);
        bottomBar.getSmallBtn().setOnClickListener(this);
        bottomBar.getLocationBtn().setOnClickListener(this);
        findViewById(R.id.backIv).setOnClickListener(this);
        bottomBar.getPlayBtn().setOnClickListener(this);
        bottomBar.getPlayBtn().setSelected(false);
        bottomBar.getScreenShotBtn().setOnClickListener(this);
        bottomBar.getVolumeBtn().setOnClickListener(this);
        bottomBar.getTalkBtn().setOnClickListener(this);
        channelSelect.setOnClickListener(this::onChannelSelectClick);
        videoInfoView.getButtonTopView().setOnClickListener(this::onButtonTopClick);
        btnIv.setOnClickListener(this::onAlarmButtonClick);
        signalIv.setOnClickListener(this::onSignalButtonClick);
        returnIv.setOnClickListener(this::onBackButtonClick);
        // Applies the starting orientation once, since onConfigurationChanged only covers later
        // changes.
        applyOrientation(getResources().getConfiguration().orientation);
    }

    /**
     * The popup is registered as an observer of this activity's lifecycle; its navigation button
     * only reports the tap.
     */
    private void initPopView() {
        naviView = new VideoMapXPopup(this, device);
        if (null != naviView.getNavigationBottom()) {
            naviView.getNavigationBottom().setOnClickListener(v -> {
                onNavigationClick(v);
            });
        }
        getLifecycle().addObserver(naviView);
    }

    /**
     * Kotlin callback for SignalMonitor; returning null stands for Unit.
     */
    private Unit onSignalLevel(String level) {
        setSignalLevel(level);
        return null;
    }

    /**
     * 按信号强度等级刷新信号图标
     *
     * @param level
     */
    private void setSignalLevel(String level) {
        // Stores the level for showSignalPopup, then picks an icon for "1" to "5"; any other value
        // hides the icon, and nothing in this class makes it visible again. A null level throws,
        // as a switch on a null String does.
        this.signalLevel = level;
        switch (level) {
            case "1":
                signalIv.setImageResource(R.mipmap.ic_video_monitor_adapter_signal_iv);
                break;
            case "2":
                signalIv.setImageResource(R.mipmap.ic_video_monitor_adapter_signal_iv_2);
                break;
            case "3":
                signalIv.setImageResource(R.mipmap.ic_video_monitor_adapter_signal_iv_3);
                break;
            case "4":
                signalIv.setImageResource(R.mipmap.ic_video_monitor_adapter_signal_iv_4);
                break;
            case "5":
                signalIv.setImageResource(R.mipmap.ic_video_monitor_adapter_signal_iv_5);
                break;
            default:
                signalIv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Starts at "1" so the signal popup has a value before the monitor first reports.
     */
    private String signalLevel = "1";

    /**
     * Kotlin callback for SignalMonitor that opens the signal popup.
     */
    private Unit onShowSignalPopup() {
        showSignalPopup();
        return null;
    }

    /**
     * The first run starts at once, and each next run begins 10 seconds after the previous one
     * ends. Runs on the executor's worker thread, not the main thread.
     */
    private void startPeriodTask() {
        executor = Executors.newScheduledThreadPool(1);
        executor.scheduleWithFixedDelay(this::requestCarStatus, 0, 10, TimeUnit.SECONDS);
    }

    private void requestCarStatus() {
        // A car id that does not parse gives -1 and this poll is skipped.
        long carId = AppCommonUtils.parseLongOrMinusOne(device.carId);
        if (carId == -1) {
            return;
        }
        // The machine-type result arrives through the machineType observer set up in init.
        machineViewModel.loadMachineType(carId);
        // Retrofit enqueue; on Android its callbacks are delivered on the main thread, so the
        // popup can be updated directly in onResponse.
        AddressResolver.getApi()
                .getCarAndStatus(device.carId, MapTypeUtils.getMapType())
                .enqueue(new Callback<UResponse<CarAndStatus>>() {
                    @Override
                    public void onResponse(Call<UResponse<CarAndStatus>> call, Response<UResponse<CarAndStatus>> response) {
                        UResponse<CarAndStatus> carAndStatusUResponse = response.body();
                        // Errors, empty bodies and failed calls leave the previous status in
                        // place.
                        if (carAndStatusUResponse == null || !carAndStatusUResponse.isOk()) {
                            return;
                        }
                        CarAndStatus carAndStatus = carAndStatusUResponse.getData();
                        if (carAndStatus == null) {
                            return;
                        }
                        // Stored even when the popup is not showing, so showMapPopup can reuse it
                        // later.
                        status = carAndStatus.carStatus;
                        if (status == null) {
                            return;
                        }
                        // The popup receives the whole car-and-status result, and the address is
                        // requested for the new status.
                        naviView.getCarAndStatus(carAndStatus);
                        viewModel.requestAddress(status);
                        isFinishing();
                    }

                    @Override
                    public void onFailure(Call<UResponse<CarAndStatus>> call, Throwable t) {
                    }
                });
    }

    /**
     * 更新底部数据状态icon
     */
    private void updateDataStatusIcon() {
        // dataStatus 3 and 2 each show their own icon in btnIv; any other value hides it. Called
        // at start and again after checkDeviceThen fetches fresh data.
        if (device.dataStatus == 3) {
            btnIv.setImageResource(R.drawable.ico_exhausted);
            btnIv.setVisibility(View.VISIBLE);
        } else if (device.dataStatus == 2) {
            btnIv.setImageResource(R.drawable.ico_warn);
            btnIv.setVisibility(View.VISIBLE);
        } else {
            btnIv.setVisibility(View.GONE);
        }
    }

    /**
     * 监听屏幕横竖屏切换，控制状态栏显隐
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Mirrors applyOrientation with a few differences: landscape gives the container
        // WRAP_CONTENT width and closes the channel popup, and portrait reapplies the saved
        // selection. Both branches clear the two cached heights so adjustPopupLayout measures
        // again for the new layout.
        super.onConfigurationChanged(newConfig);

        int newOrientation = newConfig.orientation;
        // layoutDirection holds Configuration orientation values, ORIENTATION_PORTRAIT 1 and
        // ORIENTATION_LANDSCAPE 2, so isFullscreen now follows the new configuration.
        layoutDirection = newOrientation;

        if (layoutDirection == Configuration.ORIENTATION_LANDSCAPE) {
            frameHeightPx = 0;
            popupMaxHeightPx = 0;
            // The channel popup is anchored under the title bar, which is hidden in landscape.
            if (null != popup && popup.isShow())
                popup.dismiss();
            CommonUtil.hideSupportActionBar(this, true, true);
            layoutTitle.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            container.setLayoutParams(lp);
            // No padding in landscape, so tiles reach the edges; portrait restores 10 dp above and
            // below.
            container.setPadding(0, 0, 0, 0);
            // 避免没有将recyclerView的高度改回来
            ViewGroup.LayoutParams recycleLp = recyclerView.getLayoutParams();
            if (recycleLp != null && recycleLp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                recycleLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                recyclerView.setLayoutParams(recycleLp);
            }

            RelativeLayout.LayoutParams bottomLP = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
            // The bottom bar sits 5 dp from the bottom in landscape and 30 dp in portrait.
            bottomLP.bottomMargin = SizeUtils.dp2px(5);
            bottomBar.setLayoutParams(bottomLP);
            bottomBar.getSmallBtn().setImageResource(R.drawable.ic_multi_video_small);
            bottomBar.getLocationBtn().setVisibility(View.GONE);
            // Shows the controls right away, since isFullscreen is already true here.
            showBottomBar();
            playerAdapter.setOrientation(newOrientation);
        } else {
            frameHeightPx = 0;
            popupMaxHeightPx = 0;
            //取消全屏设置
            CommonUtil.showSupportActionBar(this, true, true);

            layoutTitle.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(lp);
            container.setPadding(0, SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));

            ViewGroup.LayoutParams recycleLp = recyclerView.getLayoutParams();
            if (recycleLp != null && recycleLp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                recycleLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                recyclerView.setLayoutParams(recycleLp);
            }

            if (null != popupView && popupView.isShow()) {
                // Posted so the resize runs after the layout pass has given the container its
                // portrait size.
                container.post(() -> adjustPopupLayout(popupView));
            }
            RelativeLayout.LayoutParams bottomLP = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
            bottomLP.bottomMargin = SizeUtils.dp2px(30);
            bottomBar.setLayoutParams(bottomLP);
            bottomBar.getSmallBtn().setImageResource(R.drawable.ic_multi_video_large);
            bottomBar.getLocationBtn().setVisibility(View.VISIBLE);

            // In portrait the control layout stays hidden; showBottomBar and toggleBottomBar
            // ignore it because isFullscreen is false.
            controlLayout.setVisibility(View.GONE);
            if (containerLayout != null) {
                containerLayout.setVisibility(View.VISIBLE);
            }
            playerAdapter.setOrientation(newConfig.orientation);
            // After a single-tile fullscreen only one channel is in the adapter; this puts every
            // selected channel back.
            setChannels(selectedChannelItems);
        }

        // 横竖屏切换时，更新适配器数据（会触发视图重建）
        if (playerItems != null) {
            // Rebinds every tile so convert pushes the new orientation to each player view.
            playerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 铺满时显示底部控制栏
     */
    private void showBottomBar() {
        // Does nothing outside fullscreen, so a caller entering fullscreen must set
        // layoutDirection before calling it.
        if (!isFullscreen()) {
            return;
        }
        controlLayout.setVisibility(View.VISIBLE);
        if (containerLayout != null) containerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 铺满时隐藏底部控制栏
     */
    private void hideBottomBar() {
        if (!isFullscreen()) {
            return;
        }
        controlLayout.setVisibility(View.GONE);
        if (containerLayout != null) containerLayout.setVisibility(View.GONE);
    }

    /**
     * 铺满时切换底部控制栏的显示
     */
    private void toggleBottomBar() {
        // Driven by taps on a player in fullscreen through onClickBlank.
        if (!isFullscreen()) {
            return;
        }
        if (controlLayout.getVisibility() == View.VISIBLE) {
            hideBottomBar();
        } else {
            showBottomBar();
        }
    }

    /**
     * 列表中点击某一路，只保留这一路并切换为横屏铺满
     *
     * @param position
     */
    private void enterFullscreenPlayer(int position) {
        // Out-of-range positions, such as -1 from getAdapterPosition on a detached holder, are
        // ignored.
        if (playerItems == null || position < 0 || position >= playerItems.size()) {
            return;
        }

        VideoRTCPlayerAdapterView fullscreenPlayerView = playerItems.get(position).getPlayerView();
        if (fullscreenPlayerView != null) {
            // Taps on a tile while already in fullscreen do nothing here.
            if (isFullscreen()) {
                return;
            }

            MachineChannel targetChannel = fullscreenPlayerView.getMachineChannel();
            if (targetChannel == null) {
                return;
            }

            // 停止其余的播放器
            pauseOtherPlayers(position);

            List<com.valrevan.immediateposition.data.entity.video.MachineChannel> fullscreenChannelList = new ArrayList<>();
            fullscreenChannelList.add(targetChannel);

            //先改全屏标识，再让 showBottomBar() 真正显示控制
            layoutDirection = Configuration.ORIENTATION_LANDSCAPE;
            showBottomBar();

            // Cutting to one channel keeps the tapped item, because updateChannels reuses items
            // with the same device and channel key, so its player view stays bound.
            // selectedChannelItems is left unchanged.
            this.setChannels(fullscreenChannelList);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 停止除指定位置外的所有播放器
     */
    private void pauseOtherPlayers(int position) {
        // releasePlayback and then pausePlayback run on every other tile; null items and tiles
        // without a bound view are skipped, and a position outside the list stops them all.
        if (playerItems != null) {
            for (int i = 0; i < playerItems.size(); i++) {
                if (i != position) {
                    VideoPlayerItem item = playerItems.get(i);
                    if (item != null) {
                        VideoRTCPlayerAdapterView playerView = item.getPlayerView();
                        if (playerView != null) {
                            playerView.releasePlayback();
                            playerView.pausePlayback();
                        }
                    }
                }
            }
        }
    }

    /**
     * 应用布局方向：1=竖屏列表，2=横屏铺满
     *
     * @param orientation
     */
    private void applyOrientation(int orientation) {
        // Used once from initView. Unlike onConfigurationChanged it gives the container
        // MATCH_PARENT width in landscape, leaves the channel popup alone and does not reapply the
        // selection; at that point no channels are loaded yet.
        layoutDirection = orientation;

        if (layoutDirection == Configuration.ORIENTATION_LANDSCAPE) {
            frameHeightPx = 0;
            popupMaxHeightPx = 0;
            CommonUtil.hideSupportActionBar(this, true, true);
            layoutTitle.setVisibility(View.GONE);

            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            container.setLayoutParams(lp);
            container.setPadding(0, 0, 0, 0);

            // 避免没有将recyclerView的高度改回来
            ViewGroup.LayoutParams recycleLp = recyclerView.getLayoutParams();
            if (recycleLp != null && recycleLp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                recycleLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                recyclerView.setLayoutParams(recycleLp);
            }

            RelativeLayout.LayoutParams bottomLP = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
            bottomLP.bottomMargin = SizeUtils.dp2px(5);
            bottomBar.setLayoutParams(bottomLP);
            bottomBar.getSmallBtn().setImageResource(R.drawable.ic_multi_video_small);
            bottomBar.getLocationBtn().setVisibility(View.GONE);
            showBottomBar();
            // Stored in the adapter and pushed to each player view in convert.
            playerAdapter.setOrientation(orientation);
        } else {
            frameHeightPx = 0;
            popupMaxHeightPx = 0;
            CommonUtil.showSupportActionBar(this, true, true);
            layoutTitle.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(lp);
            container.setPadding(0, SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));

            ViewGroup.LayoutParams recycleLp = recyclerView.getLayoutParams();
            if (recycleLp != null && recycleLp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                recycleLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                recyclerView.setLayoutParams(recycleLp);
            }

            //位置弹窗已经显示时，重新计算布局高度
            if (null != popupView && popupView.isShow()) {
                container.post(() -> adjustPopupLayout(popupView));
            }
            RelativeLayout.LayoutParams bottomLP = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
            bottomLP.bottomMargin = SizeUtils.dp2px(30);
            bottomBar.setLayoutParams(bottomLP);
            bottomBar.getSmallBtn().setImageResource(R.drawable.ic_multi_video_large);
            bottomBar.getLocationBtn().setVisibility(View.VISIBLE);

            controlLayout.setVisibility(View.GONE);
            if (containerLayout != null) containerLayout.setVisibility(View.VISIBLE);
            playerAdapter.setOrientation(orientation);
        }
    }

    /**
     * 恢复上次选择的链路，没选过则默认全选
     */
    private void restoreSelectedChannels() {
        // Any exception is logged and the remaining steps are skipped.
        try {
            selectedChannelItems = AppCommonUtils.getChannelList(device, 1);
            //没有保存过选择时使用全部通道
            if (CollectionUtils.isEmpty(selectedChannelItems)) {
                selectedChannelItems = machineChannels;
            }
            //有可能重新获取channels链路和自己储存有差异，特意检查以下
            if (selectedChannelItems.size() > machineChannels.size()) {
                selectedChannelItems = machineChannels;
            }
            // playerItems is rebuilt from the selection before setChannels reads it as its old
            // item list.
            playerItems = new ArrayList<>();
            for (MachineChannel machineChannel : selectedChannelItems) {
                playerItems.add(new VideoPlayerItem(machineChannel));
            }
            // setChannels diffs them into the adapter. In fullscreen, all selected channels also
            // stay in a grid.
            this.setChannels(selectedChannelItems);
            // In fullscreen the grid span follows the selection size rather than setChannels'
            // one-or-two columns.
            if (isFullscreen()) {
                layoutPlayersGrid(selectedChannelItems);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 通道选择结果：保存并刷新列表
     */
    private void applySelectedChannels(List<MachineChannel> channels) {
        // An empty choice is ignored, so at least one channel always stays selected.
        if (CollectionUtils.isEmpty(channels)) {
            return;
        }
        selectedChannelItems = channels;
        // Saved before the list changes, so the next restore sees this choice.
        AppCommonUtils.saveChannelList(device, channels, 1);
        setChannels(channels);
        // The container is resized after the new tiles have been laid out.
        postContainerSizeUpdate();
    }

    /**
     * Posted so updateContainerSize reads heights after the pending layout pass.
     */
    private void postContainerSizeUpdate() {
        if (container == null) {
            return;
        }
        container.post(this::updateContainerSize);
    }

    /**
     * In landscape the container and list fill the screen. In portrait it records the container's
     * largest height in frameHeightPx and clears popupMaxHeightPx, so adjustPopupLayout measures
     * the list again for the new tile count and refits it above the popup.
     */
    private void updateContainerSize() {
        AutoMaxHeightFrameLayout frame = container;
        if (frame == null) {
            return;
        }
        if (layoutDirection == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams lp = frame.getLayoutParams();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                container.setLayoutParams(lp);
            }
            if (recyclerView != null) {
                ViewGroup.LayoutParams recycleLp = recyclerView.getLayoutParams();
                if (recycleLp != null) {
                    recycleLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    recyclerView.setLayoutParams(recycleLp);
                }
            }
            container.requestLayout();
            return;
        }
        // Falls back to the current height when the frame reports no maximum; if both are 0 the
        // old frameHeightPx stays.
        int maxHeight = frame.getVerticalMaxHeightPx();
        if (maxHeight <= 0) {
            maxHeight = container.getHeight();
        }
        if (maxHeight > 0) {
            frameHeightPx = maxHeight;
        }
        popupMaxHeightPx = 0;
        if (popupView != null && popupView.isShow()) {
            adjustPopupLayout(popupView);
        }
    }

    /**
     * 竖屏列表排版：用差量更新替换列表数据
     */
    private void setChannels(List<MachineChannel> channels) {
        // An empty list is ignored, so the adapter is never emptied from here.
        if (CollectionUtils.isEmpty(channels)) {
            return;
        }
        // The old items are copied before updateChannels replaces the adapter data, so
        // releaseRemovedPlayers can still reach their player views.
        List<VideoPlayerItem> oldItems = playerItems == null ? new ArrayList<>() : new ArrayList<>(playerItems);
        List<VideoPlayerItem> newItems = new ArrayList<>();
        for (MachineChannel channel : channels) {
            newItems.add(new VideoPlayerItem(channel));
        }
        playerAdapter.updateChannels(newItems);
        // Runs after the merge, so reused items keep their views and only the dropped ones are
        // released.
        releaseRemovedPlayers(oldItems, channels);
        playerAdapter.setVideoSize(channels.size());
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(channels.size() != 1 ? 2 : 1);
        }
        recyclerView.requestLayout();

        // Refilled from the adapter so indexes and player views match the merged list that
        // onPlayerState and enterFullscreenPlayer search.
        playerItems.clear();
        playerItems.addAll(playerAdapter.getData());
        if (playerItems != null) {
            for (VideoPlayerItem videoPlayerItem : playerItems) {
                VideoRTCPlayerAdapterView rtcPlayer = videoPlayerItem.getPlayerView();
                if (rtcPlayer != null) {
                    rtcPlayer.setVideoSize(channels.size());
                }
            }
        }
        // pendingRefresh is set in onPause; the first layout after that restarts the stream of
        // each visible player and clears the flag, so this happens once per pause.
        if (pendingRefresh) {
            stopPlayersAndHideInfo();
            pendingRefresh = false;
        }
    }

    /**
     * 释放不在新通道列表中的播放器
     */
    private void releaseRemovedPlayers(List<VideoPlayerItem> oldItems, List<MachineChannel> channels) {
        // Nothing to release when there were no old items.
        if (CollectionUtils.isEmpty(oldItems)) {
            return;
        }
        // Keys of the channels that stay; an old item whose key is in this set was reused by
        // updateChannels and is kept. Example: old channels 1, 2 and 3 with new channel 2 keep
        // item 2 and release 1 and 3.
        Set<String> keys = new HashSet<>();
        for (MachineChannel channel : channels) {
            String key = channelKey(channel);
            if (key != null) {
                keys.add(key);
            }
        }
        for (VideoPlayerItem item : oldItems) {
            if (item == null) {
                continue;
            }
            // Items without a channel give a null key and are always released.
            String key = channelKey(item.getMachineChannel());
            if (key != null && keys.contains(key)) {
                continue;
            }
            // Marked as not playing so allPlayersStopped stops counting the removed tile.
            playerAdapter.setPlaying(item.getUniqueId(), false);
            VideoRTCPlayerAdapterView playerView = item.getPlayerView();
            if (playerView != null) {
                playerView.setNeedMute(true);
                playerView.pausePlayback();
                playerView.releasePlayback();
                // The item drops its view reference after the player is released.
                item.setPlayerView(null);
            }
        }
    }

    /**
     * Key of device id and channel number joined by an underscore; device 8600 with channel 2
     * gives "8600_2". updateChannels builds the same key inline, so both must change together. A
     * null channel gives null.
     */
    private String channelKey(MachineChannel channel) {
        if (channel == null) {
            return null;
        }
        return channel.getDeviceId() + "_" + channel.getChannelNumber();
    }

    /**
     * 暂停后再次排版时需要刷新一次播放
     */
    private boolean pendingRefresh = false;

    /**
     * 铺满排版
     *
     * @param selectedArray
     */
    private void layoutPlayersGrid(List<MachineChannel> selectedArray) {
        // Fullscreen grid: 1 channel gives 1 column, 2 to 4 give 2, 5 or 6 give 3, more give 4; 5
        // channels become 3 columns in 2 rows. Only the span and tile sizes change here; the
        // adapter items are not touched.
        if (CollectionUtils.isEmpty(selectedArray)) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            if (selectedArray.size() == 1) {
                gridLayoutManager.setSpanCount(1);
            } else if (selectedArray.size() >= 2 && selectedArray.size() <= 4) {
                gridLayoutManager.setSpanCount(2);
            } else if (selectedArray.size() >= 5 && selectedArray.size() <= 6) {
                gridLayoutManager.setSpanCount(3);
            } else {
                gridLayoutManager.setSpanCount(4);
            }
        }
        recyclerView.requestLayout();

        // Same refresh of playerItems and the same one-shot pendingRefresh handling as at the end
        // of setChannels.
        playerItems.clear();
        playerItems.addAll(playerAdapter.getData());
        if (playerItems != null) {
            for (VideoPlayerItem videoPlayerItem : playerItems) {
                VideoRTCPlayerAdapterView rtcPlayer = videoPlayerItem.getPlayerView();
                if (rtcPlayer != null) {
                    rtcPlayer.setVideoSize(selectedArray.size());
                }
            }
        }
        if (pendingRefresh) {
            stopPlayersAndHideInfo();
            pendingRefresh = false;
        }
    }

    /**
     * 开始倒计时，每30秒重新拉起未在播放的视频
     */
    private void startRefreshTimer() {
        // Only for machine types 265 and 393 opened with wakeUp; an earlier timer is cancelled so
        // repeated onSuccess calls do not stack timers.
        if (AppCommonUtils.isMachineType265Or393(device) && wakeUp) {
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
            // Runs for 150 seconds, ticking once per second.
            refreshTimer = new CountDownTimer(150000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!AppCommonUtils.isMachineType265Or393(device) || !wakeUp) {
                        return;
                    }
                    // Whole seconds left, by integer division, must be a multiple of 30: 120400 ms
                    // gives 120 and triggers, 119990 ms gives 119 and does not. The 150000 check
                    // skips a tick carrying exactly the starting value.
                    boolean isInterval = (millisUntilFinished / 1000) % 30 == 0;
                    if (isInterval && millisUntilFinished != 150000L) {
                        if (playerItems == null) {
                            return;
                        }
                        for (int i = 0; i < playerItems.size(); i++) {
                            VideoRTCPlayerAdapterView playerView = playerItems.get(i).getPlayerView();
                            if (playerView == null) {
                                continue;
                            }
                            // Only tiles not marked playing in the adapter map restart their pull;
                            // playing ones are left alone.
                            boolean isVideoPlaying = playerAdapter.isPlaying(playerItems.get(i).getUniqueId());
                            if (!isVideoPlaying) {
                                playerView.setStatusAndStartPull(1);
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                }
            }.start();
        }
    }

    /**
     * Request code 125 routes a grant to onStoragePermissionGranted through its
     * AfterPermissionGranted annotation.
     */
    private void requestStoragePermission() {
        EasyPermissions.requestPermissions(this, PermissionDialogs.getPermissionTip(this, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE)), PERMISSION_CODE_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Shows the permission tip for RECORD_AUDIO and asks with request code 123.
     */
    private void requestAudioPermission() {
        EasyPermissions.requestPermissions(this, PermissionDialogs.getPermissionTip(this, Collections.singletonList(Manifest.permission.RECORD_AUDIO)), PERMISSION_CODE_RECORDER, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 向上弹出位置信息视图
     */
    private void showMapPopup() {
        // The last polled status goes to the popup first, even when it is already showing, so its
        // data is refreshed on every call.
        if (null != status) {
            naviView.getCarAndStatus(status);
        }
        // Only one location popup at a time; a shown one is not rebuilt.
        if (popupView != null && popupView.isShow()) {
            return;
        }
        // The popup sits above the bottom bar in view mode, ignores outside touches and back
        // presses and is destroyed on dismiss, so each call after a dismiss builds a new one
        // around the same naviView.
        popupView = new XPopup
                .Builder(this)
                .atView(bottomBar)
                .hasShadowBg(false)
                .popupPosition(PopupPosition.Top)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true)
                .dismissOnBackPressed(false)
                .isTouchThrough(false)
                .isViewMode(true)
                .isRequestFocus(false)
                .setPopupCallback(new SimpleCallback() {
                    // onShow fits the list to the space above the popup. onDismiss puts the list heights back.
                    @Override
                    public void onShow(BasePopupView popupView) {
                        super.onShow(popupView);
                        adjustPopupLayout(popupView);
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        super.onDismiss(popupView);
                        restoreLayoutHeight();
                    }
                })
                .asCustom(naviView);

        popupView.show();

    }

    /**
     * Both are cleared on orientation changes, container resizes and popup dismissal, which forces
     * adjustPopupLayout to measure again.
     */
    private int frameHeightPx = 0;      // 容器最大像素高度（0 未初始化）
    private int popupMaxHeightPx = 0;   // 列表完整显示所需高度（0 未初始化）

    /**
     * 检查流量
     *
     * @param isBtn 是否由流量状态图标触发
     * @param callback 回调
     */
    private void checkDataThenRun(boolean isBtn, Function0<Unit> callback) {
        // With isBtn the one-time warning runs and the activity closes only when dataStatus is 3;
        // the callback is never run in that branch. Otherwise the warning runs and finishOrRun
        // either closes the activity or runs the callback.
        if (isBtn) {
            TrafficWarning.INSTANCE.warnDataUsageOnce(this, device, this::finishIfExpired);
        } else {
            TrafficWarning.INSTANCE.warnDataUsage(this, device, () -> finishOrRun(callback));
        }
    }

    /**
     * Refreshes the device's data fields from the device list before the traffic check, so the
     * check sees current usage. Every outcome of the call leads to checkDataThenRun; fresh data is
     * used only when a success response carries at least one device.
     */
    private void checkDeviceThen(boolean isBtn, Function0<Unit> callback) {
        if (device == null) return;

        // 构造请求参数，这里复用设备列表接口拿最新数据
        ArrayList<String> carIds = new ArrayList<>();
        carIds.add(device.carId);
        CommonParams params = new CommonParams();
        params.carIds = carIds;

        AddressResolver.getApi().queryDevices(params).enqueue(new Callback<UResponse<ArrayList<Device>>>() {
            @Override
            public void onResponse(Call<UResponse<ArrayList<Device>>> call, Response<UResponse<ArrayList<Device>>> response) {
                // A response that is not a success, like a failed call, still runs the check with
                // the cached device.
                if (AppCommonUtils.isSuccessResponse(response)) {
                    if (CollectionUtils.isNotEmpty((Collection<Device>) response.body().data)) {
                        // The query asks for a single car id, so only the first device is read.
                        Device latest = response.body().data.get(0);
                        // 更新当前 device 的状态字段
                        device.dataStatus = latest.dataStatus;
                        device.usedDataSize = latest.usedDataSize;
                        device.totalDataSize = latest.totalDataSize;

                        // The same Device object goes to each player view and the icon is redrawn
                        // before the check runs.
                        updateDeviceOnPlayers();
                        updateDataStatusIcon();

                        checkDataThenRun(isBtn, callback);
                    } else {
                        // 拿不到最新数据，走原本逻辑
                        checkDataThenRun(isBtn, callback);
                    }
                } else {
                    checkDataThenRun(isBtn, callback);
                }
            }

            @Override
            public void onFailure(Call<UResponse<ArrayList<Device>>> call, Throwable t) {
                checkDataThenRun(isBtn, callback);
            }
        });
    }

    /**
     * Hands the activity's device object to every tile that has a bound view; tiles without one
     * get the device when the adapter creates their view.
     */
    private void updateDeviceOnPlayers() {
        if (playerItems != null) {
            for (VideoPlayerItem item : playerItems) {
                VideoRTCPlayerAdapterView playerView = item.getPlayerView();
                if (playerView != null) {
                    playerView.setDevice(device); // 让播放器 View 知道 device 数据更新了
                }
            }
        }
    }

    /**
     * Used after the one-time warning; closes when dataStatus is 3, otherwise does nothing.
     */
    private Unit finishIfExpired() {
        if (device.dataStatus == 3) {
            finish();
        }
        return null;
    }

    /**
     * Runs the deferred action only when dataStatus is not 3; otherwise the activity closes
     * instead.
     */
    private Unit finishOrRun(Function0<Unit> run) {
        if (device.dataStatus == 3) {
            finish();
        } else {
            run.invoke();
        }
        return null;
    }

    /**
     * Resume path of the play button: restarts each visible stream and clears pausedByUser, so
     * tiles bound later start on their own again.
     */
    private Unit resumeAfterCheck() {
        stopPlayersAndHideInfo();
        pausedByUser = false;
        return null;
    }

    /**
     * Placeholder for onAlarmButtonClick; with isBtn true, checkDataThenRun never calls it.
     */
    private static Unit noOp() {
        return null;
    }

    /**
     * 位置弹窗关闭后，把容器和列表高度恢复为自适应
     */
    private void restoreLayoutHeight() {
        // Only portrait pins heights, so other orientations return at once.
        if (layoutDirection != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        // frameHeightPx of 0 means no fitting was done, so there is nothing to undo.
        if (container == null || recyclerView == null || frameHeightPx <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(lp);
        }
        ViewGroup.LayoutParams recycleLp = recyclerView.getLayoutParams();
        if (recycleLp != null && recycleLp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            recycleLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            recyclerView.setLayoutParams(recycleLp);
        }
        // Cleared so the next popup show measures from scratch.
        frameHeightPx = 0;
        popupMaxHeightPx = 0;
    }

    /**
     * 竖屏下按弹窗实际位置固定 container 高度（像素），尚未测量完成时延后重试
     */
    private void adjustPopupLayout(BasePopupView popupView) {
        // Fits the list between the container top and the popup top. Each missing measurement
        // (list height, container height, popup height, popup position) posts a retry and returns;
        // retries end once the orientation is no longer portrait. Example: list needs 900, space
        // is 700, padding 30 + 30, so the list gets min(900, 640) = 640 and the container 700.
        if (layoutDirection == Configuration.ORIENTATION_PORTRAIT && container != null && recyclerView != null && popupView != null) {
            if (popupMaxHeightPx <= 0) {
                // The full list height is cached until an orientation change, resize or dismiss
                // clears it.
                popupMaxHeightPx = measureListHeight();
            }
            if (popupMaxHeightPx <= 0) {
                recyclerView.post(() -> adjustPopupLayout(popupView));
                return;
            }
            if (frameHeightPx <= 0) {
                // Prefers the frame's own maximum height over its current height.
                frameHeightPx = container.getVerticalMaxHeightPx();
            }
            if (frameHeightPx <= 0) {
                frameHeightPx = container.getHeight();
            }
            if (frameHeightPx <= 0) {
                container.post(() -> adjustPopupLayout(popupView));
                return;
            }

            View popupImplView = popupView.getPopupImplView();
            if (popupImplView != null && popupImplView.getHeight() > 0) {
                //container带动压缩recyclerView，保留 paddingVertical
                int space = computePopupSpace(popupView);
                if (space <= 0) {
                    popupView.post(() -> adjustPopupLayout(popupView));
                    return;
                }

                int verticalPadding = container.getPaddingTop() + container.getPaddingBottom();
                // At least 1 pixel, so a tiny space never gives a zero or negative height; never
                // more than the list needs, so a short list leaves room that shrinkContainerToList
                // later removes.
                int recyclerViewHeight = Math.min(popupMaxHeightPx, Math.max(1, space - verticalPadding));
                int containerHeight = verticalPadding + recyclerViewHeight;

                ViewGroup.LayoutParams containerLp = container.getLayoutParams();
                if (containerLp.height != containerHeight) {
                    containerLp.height = containerHeight;
                    container.setLayoutParams(containerLp);
                }
                ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
                if (lp != null && lp.height != recyclerViewHeight) {
                    // The list gets 5 dp more than the computed height.
                    lp.height = recyclerViewHeight + SizeUtils.dp2px(5);
                    recyclerView.setLayoutParams(lp);
                }
                // Posted so shrinkContainerToList reads the heights after this layout.
                container.post(() -> shrinkContainerToList());
                return;
            }
            popupView.post(() -> adjustPopupLayout(popupView));
        }
    }

    /**
     * 测量列表刚好完整显示时的高度
     *
     * @return
     */
    private int measureListHeight() {
        // Returns 0 while nothing is laid out, which adjustPopupLayout treats as a reason to
        // retry. Rows round up and each row takes the first child's height: 3 items in 2 columns
        // are 2 rows, so a 300 px child gives 600.
        if (recyclerView == null || playerAdapter == null) {
            return 0;
        }
        int itemCount = playerAdapter.getItemCount();
        if (itemCount <= 0) {
            return 0;
        }
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = Math.max(1, ((GridLayoutManager) layoutManager).getSpanCount());
        }
        View firstChild = recyclerView.getChildAt(0);
        if (firstChild == null || firstChild.getHeight() <= 0) {
            return 0;
        }
        int itemHeight = firstChild.getHeight();
        int rows = (itemCount + spanCount - 1) / spanCount;
        return rows * itemHeight;
    }

    /**
     * 列表高度压缩后，容器不超过列表所需高度
     */
    private void shrinkContainerToList() {
        // Portrait only; skipped while either view has no height or when the list already fills
        // the container.
        if (layoutDirection != Configuration.ORIENTATION_PORTRAIT || container == null || recyclerView == null) {
            return;
        }
        int containerHeight = container.getHeight();
        int listHeight = recyclerView.getHeight();
        if (containerHeight <= 0 || listHeight <= 0 || listHeight >= containerHeight) {
            return;
        }
        ViewGroup.LayoutParams containerLp = container.getLayoutParams();
        // This is the list height plus vertical padding. For example, a 600 list with 30 + 30
        // padding gives 660, plus the extra from SizeUtils.dp2px(5). It only runs when the list is shorter
        // than the container.
        int shrunkHeight = listHeight + container.getPaddingTop() + container.getPaddingBottom();
        if (containerLp.height != shrunkHeight) {
            containerLp.height = shrunkHeight + SizeUtils.dp2px(5);
            container.setLayoutParams(containerLp);
        }
    }

    /**
     * 弹窗顶部相对 container 顶部的距离，不超过 container 最大高度
     *
     * @param popupView
     * @return
     */
    private int computePopupSpace(BasePopupView popupView) {
        // Vertical distance in screen coordinates from the container top to the popup top, capped
        // at frameHeightPx and never below 0. Example: container at 200 and popup at 900 give 700,
        // and frameHeightPx 650 caps it to 650. When the popup is not below the container top,
        // frameHeightPx minus the popup height is used instead.
        View popupImplView = popupView.getPopupImplView();
        if (popupImplView == null || container == null) {
            return 0;
        }
        int[] containerLoc = new int[2];
        int[] popupLoc = new int[2];
        container.getLocationOnScreen(containerLoc);
        popupImplView.getLocationOnScreen(popupLoc);
        int space = popupLoc[1] - containerLoc[1];
        if (space <= 0) {
            space = frameHeightPx - popupImplView.getHeight();
        }
        if (frameHeightPx > 0) {
            space = Math.min(space, frameHeightPx);
        }
        return Math.max(0, space);
    }

    /**
     * Only reports the tap to the analytics helper; the navigation button has no other action
     * here.
     */
    @SensorsDataInstrumented
    private static void onNavigationClick(final View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 显示选择弹窗
     */
    @SensorsDataInstrumented
    private void onChannelSelectClick(View view) {
        // Opens the channel popup, then reports the tap.
        showChannelPopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Channel selection popup, kept so a second tap does not open another and so landscape can
     * dismiss it.
     */
    private BasePopupView popup;

    /**
     * Nothing happens before channels are loaded. The popup gets the full list and the current
     * selection; the new choice comes back through onSelect.
     */
    private void showChannelPopup() {
        if (CollectionUtils.isEmpty(machineChannels)) return;
        if (popup != null && popup.isShow())
            return;
        CameraSelectAttachPopup popup1 = new CameraSelectAttachPopup(
                this, 1, machineChannels, selectedChannelItems, this);
        popup = new XPopup.Builder(this)
                .atView(layoutTitle)
                .hasShadowBg(false)
                .popupPosition(PopupPosition.Bottom)
                .dismissOnTouchOutside(false)
                .isRequestFocus(false)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(popup1);
        popup.show();
        ClickTracker.instance.trackClick("videomonitor_channel_tap");
    }

    /**
     * Dispatches the bottom bar and back buttons by view id. Every path reports the tap once to
     * the analytics helper, including the early returns.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (R.id.playBtn == vid) {
            // Quick repeat taps on play are dropped.
            if (ClickUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // playing picks the action: pause every visible stream and remember that the user
            // paused, or run the device and data check and resume in resumeAfterCheck.
            if (playing) {
                pauseAllPlayers();
                pausedByUser = true;
                ClickTracker.instance.trackClick("videomonitor_pause_tap");
            } else {
                checkDeviceThen(false, this::resumeAfterCheck);
                ClickTracker.instance.trackClick("videomonitor_play_tap");
            }
        } else if (R.id.locationBtn == vid) {
            // Reopens the location popup; when it is already showing, showMapPopup only refreshes
            // its data.
            showMapPopup();
        } else if (R.id.smallBtn == vid || R.id.backIv == vid) {
            // smallBtn and backIv both toggle between the two layouts.
            if (isFullscreen()) {
                bottomBar.getSmallBtn().setImageResource(R.mipmap.ic_multi_video_large);
                //切换为竖屏分屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ClickTracker.instance.trackClick("videomonitor_thumbnailview_tap");
            } else {
                bottomBar.getSmallBtn().setImageResource(R.mipmap.ic_multi_video_small);
                // layoutDirection is set before showBottomBar, which only acts in fullscreen, and
                // the grid is fitted to all selected channels, unlike a tile tap which keeps only
                // one.
                layoutDirection = Configuration.ORIENTATION_LANDSCAPE;
                showBottomBar();
                //切换为横屏铺满
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                layoutPlayersGrid(selectedChannelItems);
                ClickTracker.instance.trackClick("videomonitor_fullscreen_tap");
            }
        } else if (R.id.screenShotBtn == vid) {
            onScreenshotClick();
            ClickTracker.instance.trackClick("videomonitor_screenshot_tap");
        } else if (R.id.volumeBtn == vid) {
            // Muting needs a running stream, judged by the playing flag or by any player view.
            if (!(playing || isAnyPlaying())) {
                ToastUtils.showShort(R.string.video_not_started);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Mute and unmute change every existing player view and the adapter flag, so tiles
            // bound later follow the same state.
            if (!muted) {
                //所有播放器静音
                if (playerItems != null) {
                    for (VideoPlayerItem item : playerItems) {
                        VideoRTCPlayerAdapterView playerView = item.getPlayerView();
                        if (playerView != null) {
                            playerView.setNeedMute(true);
                        }
                    }
                }
                muted = true;
                playerAdapter.setMuted(muted);
                bottomBar.getVolumeBtn().setImageResource(R.drawable.ic_video_monitor_adapter_3);
                ClickTracker.instance.trackClick("videomonitor_disablemute_tap");
            } else {
                //所有播放器取消静音
                if (playerItems != null) {
                    for (VideoPlayerItem item : playerItems) {
                        VideoRTCPlayerAdapterView playerView = item.getPlayerView();
                        if (playerView != null) {
                            playerView.setNeedMute(false);
                        }
                    }
                }
                ClickTracker.instance.trackClick("videomonitor_enablemute_tap");
                bottomBar.getVolumeBtn().setImageResource(R.drawable.ic_video_monitor_adapter_4);
                muted = false;
                playerAdapter.setMuted(muted);
            }
        } else if (R.id.talkBtn == vid) {
            checkAudioPermission();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 开始播放计时
     */
    private void startCountDown() {
        // Callers only start it when playing turns true, so timers do not overlap.
        timeoutTimer = new TimeoutTimer(packVersion == 1 ? 5 : 30, this);
        timeoutTimer.start();
    }

    private void cancelCountDown() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    /**
     * 停止播放 界面复位
     */
    private void pauseAllPlayers() {
        // Returns early until channels are loaded. Only visible tiles are paused; the adapter's
        // playing map is not changed here.
        if (CollectionUtils.isEmpty(machineChannels)) {
            return;
        }
        if (playerItems != null) {
            for (VideoPlayerItem item : playerItems) {
                VideoRTCPlayerAdapterView playerView = item.getPlayerView();
                if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
                    playerView.pausePlayback();
                }
            }
        }
        cancelCountDown();
        playing = false;
        bottomBar.getPlayBtn().setImageResource(R.drawable.ic_video_monitor_adapter);
    }

    /**
     * Reads layoutDirection, which some callers set before the rotation happens, not the current
     * configuration.
     */
    private boolean isFullscreen() {
        return Configuration.ORIENTATION_LANDSCAPE == this.layoutDirection;
    }

    /**
     * Same as the system back: in fullscreen it returns to portrait instead of leaving.
     */
    @SensorsDataInstrumented
    private void onBackButtonClick(View view) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Opens the signal popup with the last stored level.
     */
    @SensorsDataInstrumented
    private void onSignalButtonClick(View view) {
        showSignalPopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * With isBtn true: fresh device data, then a one-time traffic warning that closes the activity
     * when dataStatus is 3.
     */
    @SensorsDataInstrumented
    private void onAlarmButtonClick(View view) {
        checkDeviceThen(true, VideoMonitorAdapterActivity::noOp);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Refreshes device data, runs the traffic warning, then restarts every visible stream through
     * onStopPlayersRequested.
     */
    @SensorsDataInstrumented
    private void onButtonTopClick(View view) {
        checkDeviceThen(false, this::onStopPlayersRequested);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private Unit onStopPlayersRequested() {
        stopPlayersAndHideInfo();
        return null;
    }

    /**
     * 重新拉起所有可见播放器
     */
    private void stopPlayersAndHideInfo() {
        // Restarts the pull on each visible tile and hides the info overlay; does nothing until
        // channels are loaded.
        if (CollectionUtils.isEmpty(machineChannels)) {
            return;
        }
        if (playerItems != null) {
            for (VideoPlayerItem item : playerItems) {
                VideoRTCPlayerAdapterView playerView = item.getPlayerView();
                if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
                    playerView.setStatusAndStartPull(1);
                }
            }
        }
        videoInfoView.setVisibility(View.GONE);
    }

    /**
     * Asks each player view directly, so it also sees streams the playing flag has not caught up
     * with.
     */
    private boolean isAnyPlaying() {
        if (playerItems != null) {
            for (VideoPlayerItem item : playerItems) {
                VideoRTCPlayerAdapterView playerView = item.getPlayerView();
                if (playerView != null && playerView.isPlaying()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * From API 29 screenshots are shared without storage permission; below API 24 nothing happens;
     * in between WRITE_EXTERNAL_STORAGE is needed and, when missing, a confirm popup asks before
     * requesting it.
     */
    private void onScreenshotClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            shareScreenshots();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            shareScreenshots();
            return;
        }
        new XPopup.Builder(VideoMonitorAdapterActivity.this).asCustom(new CommonConfirmPopup(this)
                .setTitle(getString(R.string.need_permission))
                .setContent(getString(R.string.permission_screenshot))
                .setConfirmText(StringUtils.getString(R.string.label_act))
                .setOnConfirmListener(this::requestStoragePermission)
        ).show();

    }

    /**
     * 截取所有正在播放的可见视频
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void shareScreenshots() {
        // Collects every visible tile with an active stream; with none, or while the info overlay
        // is showing, a toast says video has not started. The container height and layoutDirection
        // go to VideoSnapshotComposer with the list.
        if (CollectionUtils.isEmpty(playerItems)) {
            return;
        }
        if (videoInfoView.getVisibility() == View.VISIBLE) {
            ToastUtils.showShort(R.string.video_not_started);
            return;
        }
        List<VideoRTCPlayerAdapterView> players = new ArrayList<>();
        for (VideoPlayerItem item : playerItems) {
            VideoRTCPlayerAdapterView playerView = item.getPlayerView();
            if (playerView != null && playerView.getVisibility() == View.VISIBLE && playerView.isStreamActive()) {
                players.add(playerView);
            }
        }
        if (players.isEmpty()) {
            ToastUtils.showShort(R.string.video_not_started);
            return;
        }
        VideoSnapshotComposer.captureRtcList(this, container.getHeight(), players, layoutDirection);
    }

    /**
     * Shows a popup with the last stored signal level that closes on an outside tap.
     */
    private void showSignalPopup() {
        new XPopup.Builder(this)
                .dismissOnTouchOutside(true)
                .asCustom(new SignalXPopup(this, signalLevel))
                .show();
    }

    /**
     * Without overlay permission the settings screen opens and the recorder is not shown, so talk
     * has to be tapped again after granting.
     */
    private void openRecorder() {
        if (!AppCommonUtils.hasFloatWindowPermission(this)) {
            AppCommonUtils.openOverlayPermissionSettings(this);
            return;
        }
        DeviceActionHelper.showConfirmPopup(this, device);
    }

    /**
     * Shared by the talk button and talkAction; asks for RECORD_AUDIO through a confirm popup when
     * missing.
     */
    private void checkAudioPermission() {
        if (device == null) return;
        if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            openRecorder();
            return;
        }
        CommonConfirmPopup permissionPop = new CommonConfirmPopup(this);
        permissionPop.setTitle(getString(R.string.need_permission))
                .setContent(getString(R.string.permission_audio))
                .setConfirmText(StringUtils.getString(R.string.label_act))
                .setOnConfirmListener(this::requestAudioPermission);
        new XPopup.Builder(this).asCustom(permissionPop).show();
    }

    private final static int PERMISSION_CODE_STORAGE = 125;
    private final static int PERMISSION_CODE_RECORDER = 123;

    /**
     * EasyPermissions calls this after the storage request is granted; sharing needs API 24.
     */
    @AfterPermissionGranted(PERMISSION_CODE_STORAGE)
    private void onStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareScreenshots();
        }
    }

    /**
     * In fullscreen back only asks for portrait; outside fullscreen it closes the activity.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onBackPressed() {
        if (isFullscreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_monitor_multivideo;
    }

    /**
     * Order matters: status bar, layout, views and adapter, then data and observers.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupStatusBar();
        setContentView(getLayoutId());
        initView();
        init();
    }

    /**
     * Stops the poll, both timers and the command sender, and unregisters from EventBus, which
     * init registered before any early return.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            executor.shutdown();
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        CommandSender.INSTANCE.reset();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pauses the streams and sets both flags, so onResume runs the data check and the next layout
     * restarts the streams.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        pendingRefresh = true;
        pauseAllPlayers();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The signal monitor only runs while the activity is started.
        if (null != signalMonitor) signalMonitor.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != signalMonitor) signalMonitor.stop();
    }

    /**
     * 前后台切换后视频进行刷新
     */
    private boolean isPause = false;

    @Override
    protected void onResume() {
        // On the first resume the status request starts the load. After a pause the data check
        // runs first and, unless the activity closes, requests status, which reloads channels and
        // lets setChannels restart the streams through pendingRefresh.
        super.onResume();
        LogUtils.e("链路--车辆状态：" + device.carId);
        if (isPause) {
            isPause = false;
            checkDeviceThen(false, this::refreshCarStatus);
        } else {
            viewModel.requestDeviceStatus(device.carId);
        }
        if (bottomBar != null) {
            // Keeps the bottom bar drawn above the player tiles.
            bottomBar.bringToFront();
        }
    }

    private Unit refreshCarStatus() {
        viewModel.requestDeviceStatus(device.carId);
        return null;
    }

    /**
     * Result of the channel popup: reported to the click tracker, then saved and applied.
     */
    @Override
    public void onSelect(List<MachineChannel> list) {
        ClickTracker.instance.trackVideoMonitorChannels(list);
        applySelectedChannels(list);
    }

    /**
     * These player callbacks need no action here.
     */
    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onClickStartError(String action, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
    }

    /**
     * 出错的播放器显示对应状态
     */
    @Override
    public void onPlayError(String url, Object... objects) {
        // objects[1] must be a MyMultiVideoPlayer; the matching tile's info view gets status 11,
        // and players not in the list are ignored.
        MyMultiVideoPlayer player = (MyMultiVideoPlayer) objects[1];
        if (playerItems != null) {
            for (VideoPlayerItem item : playerItems) {
                VideoRTCPlayerAdapterView playerView = item.getPlayerView();
                if (playerView != null && playerView.getVideoPlayer() != null
                        && playerView.getVideoPlayer().equals(player)) {
                    playerView.getVideoInfoView().setStatus(11);
                    return;
                }
            }
        }
    }

    /**
     * 铺满时切换控制栏，否则让被点击的一路进入铺满
     */
    @Override
    public void onClickBlank(String url, Object... objects) {
        // In fullscreen a tap shows or hides the controls; otherwise the tapped player's tile goes
        // fullscreen, found by comparing the player from objects[1] with each tile's player.
        if (isFullscreen()) {
            toggleBottomBar();
            return;
        }
        MyMultiVideoPlayer player = (MyMultiVideoPlayer) objects[1];
        int index = -1;
        if (playerItems != null) {
            for (int i = 0; i < playerItems.size(); i++) {
                VideoRTCPlayerAdapterView playerView = playerItems.get(i).getPlayerView();
                if (playerView != null && playerView.getVideoPlayer() != null
                        && playerView.getVideoPlayer().equals(player)) {
                    index = i;
                    break;
                }
            }
        }
        if (index != -1) {
            enterFullscreenPlayer(index);
        }
    }

    @Override
    public void onPlayerState(int state, VideoRTCPlayerAdapterView view) {
        // The tile is found by view identity; views not in the list or beyond the adapter data are
        // ignored.
        int index = -1;
        if (playerItems != null) {
            for (int i = 0; i < playerItems.size(); i++) {
                if (playerItems.get(i).getPlayerView() == view) {
                    index = i;
                    break;
                }
            }
        }
        if (index == -1 || index >= playerAdapter.getData().size()) {
            return;
        }
        // State 2 marks the tile playing and, on the first playing tile, starts the timeout; any
        // other state marks it stopped and, once no tile is playing, resets the button and cancels
        // the timeout.
        if (state == 2) {
            playerAdapter.setPlaying(playerItems.get(index).getUniqueId(), true);
            if (!playing) {
                playing = true;
                bottomBar.getPlayBtn().setImageResource(R.drawable.ic_video_monitor_adapter_2);
                startCountDown();
            }
        } else {
            playerAdapter.setPlaying(playerItems.get(index).getUniqueId(), false);
            if (playerAdapter.allPlayersStopped() && playing) {
                playing = false;
                bottomBar.getPlayBtn().setImageResource(R.drawable.ic_video_monitor_adapter);
                cancelCountDown();
            }
        }
    }

    /**
     * Follows the play button's selected flag, which initView sets to false.
     */
    @Override
    public boolean canAdjustVolume(View view) {
        return bottomBar.getPlayBtn().isSelected();
    }

    @Override
    public void playAction(ImageView view) {
    }

    @Override
    public void shotPicture(View view) {
    }

    /**
     * Same permission flow as the talk button.
     */
    @Override
    public void talkAction(View view) {
        checkAudioPermission();
    }

    @Override
    public void locationAction(View view) {
    }

    /**
     * 停止所有播放并释放播放器
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onFinish() {
        // Leaves fullscreen, pauses and then releases every player view, sets status 7 on the info
        // view and stops the status poll.
        if (isFullscreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        pauseAllPlayers();
        //播放器view停止流拉取
        if (playerItems != null) {
            for (VideoPlayerItem item : playerItems) {
                VideoRTCPlayerAdapterView playerView = item.getPlayerView();
                if (playerView != null) {
                    playerView.releasePlayback();
                }
            }
        }
        videoInfoView.setStatus(7);
        if (executor != null) {
            executor.shutdown();
        }
    }

    @Override
    public void onFail() {
        hideLoading();
        ToastUtils.showShort(R.string.fail_load_video);
        finish();
    }

    /**
     * Starts the refresh timer, which only acts for machine types 265 and 393 opened with wakeUp.
     */
    @Override
    public void onSuccess() {
        startRefreshTimer();
    }

    /**
     * Delivered on the main thread and ignored while finishing; the talking state shows
     * ic_talk_act and any other non-zero state ic_talk.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(TalkStateEvent event) {
        if (isFinishing()) {
            return;
        }

        if (event != null && event.state != 0) {
            if (event.state.equals(TalkStateEvent.STATE_TALKING)) {
                bottomBar.getTalkBtn().setImageResource(R.mipmap.ic_talk_act);
            } else {
                bottomBar.getTalkBtn().setImageResource(R.mipmap.ic_talk);
            }
        }
    }

    /**
     * Second state path keyed by MyMultiVideoPlayer. State 2 works like onPlayerState without
     * touching the adapter map; any other state counts a tile as running only while its stream is
     * active, and resets the button and timeout when none is. Logs use the tile's 1-based
     * position.
     */
    @Override
    public void onPlayerSelected(int newState, MyMultiVideoPlayer player) {
        LogUtils.e("---onStateChange---:" + newState);
        if (newState == 2) {
            if (!playing) {
                playing = true;
                bottomBar.getPlayBtn().setImageResource(R.drawable.ic_video_monitor_adapter_2);
                startCountDown();
            }
            if (playerItems != null) {
                for (VideoPlayerItem item : playerItems) {
                    VideoRTCPlayerAdapterView playerView = item.getPlayerView();
                    if (playerView != null && playerView.getVideoPlayer() != null
                            && playerView.getVideoPlayer().equals(player)) {
                        LogUtils.e("---onStateChange---:播放器" + (playerItems.indexOf(item) + 1) + "开始播放");
                        break;
                    }
                }
            }
        } else {
            boolean allPlayersStopped = true;
            if (playerItems != null) {
                for (VideoPlayerItem item : playerItems) {
                    VideoRTCPlayerAdapterView playerView = item.getPlayerView();
                    if (playerView != null && playerView.getVideoPlayer() != null) {
                        if (playerView.getVideoPlayer().equals(player)) {
                            LogUtils.e("---onStateChange---:播放器" + (playerItems.indexOf(item) + 1) + "暂停播放");
                        }
                        if (playerView.isStreamActive()) {
                            allPlayersStopped = false;
                        }
                    }
                }
            }
            if (allPlayersStopped) {
                //没有播放器在播放
                if (playing) {
                    playing = false;
                    bottomBar.getPlayBtn().setImageResource(R.drawable.ic_video_monitor_adapter);
                    cancelCountDown();
                }
            }
        }
    }

    /**
     * Implemented by enterFullscreenPlayer through a method reference in initView.
     */
    public interface FullscreenListener {
        void onFullscreenRequested(int position);
    }

    /**
     * 多路视频的视频列表适配器
     */
    public class PlayerAdapter extends BaseQuickAdapter<VideoPlayerItem, BaseViewHolder> {
        /**
         * Inner class, so bindPlayer reads the activity's pausedByUser. The device, listeners,
         * mute flag, orientation and tile count are handed to each player view when it is created
         * or bound.
         */
        private Device device;
        private VideoPlayerCallback playerStateListener;
        private VideoPlayerCallback videoStateListener;
        public FullscreenListener fullscreenListener;
        private PlayerListener callBack;
        private boolean needMute;
        /**
         * Playing flag per item unique id; entries are added on first bind and by setPlaying and
         * never removed, so released items stay in it as false.
         */
        private ConcurrentHashMap<Long, Boolean> videoStateMap = new ConcurrentHashMap<>();
        private int orientation = Configuration.ORIENTATION_PORTRAIT;
        /**
         * 0 means not set, and convert then leaves each view's size alone.
         */
        private int videoSize = 0;

        private Lifecycle lifecycle;

        /**
         * Stable ids let RecyclerView track tiles by unique id across the many full refreshes.
         */
        public PlayerAdapter() {
            super(R.layout.item_video_monitor_adapter, new ArrayList<>());
            // 启用 ID 缓存
            setHasStableIds(true);
        }

        /**
         * 返回稳定的 item ID
         */
        @Override
        public long getItemId(int position) {
            // Unique id of the item, or -1 for a null item.
            VideoPlayerItem item = getData().get(position);
            return item == null ? -1 : item.getUniqueId();
        }

        /**
         * Also true while the map is empty.
         */
        public boolean allPlayersStopped() {
            //是不是所有播放器都没在播放
            for (Boolean playerState : videoStateMap.values()) {
                if (playerState) {
                    return false;
                }
            }
            return true;
        }

        /**
         * An id never seen counts as not playing.
         */
        public boolean isPlaying(long itemIndex) {
            Boolean playerState = videoStateMap.get(itemIndex);
            return playerState != null && playerState.booleanValue();
        }

        /**
         * 设置所有视频播放器的播放回调
         */
        public void setCallBack(PlayerListener callback) {
            // Passed to each player view created afterwards in onCreateViewHolder.
            this.callBack = callback;
        }

        public void setDevice(Device device) {
            // Only views created afterwards get the device, in onCreateViewHolder; the rebind does
            // not pass it because convert never sets it.
            this.device = device;
            notifyDataSetChanged();
        }

        public void setLifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
        }

        public void setMuted(boolean muted) {
            this.needMute = muted;
        }

        public void setFullscreenListener(FullscreenListener listener) {
            this.fullscreenListener = listener;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public void setStateListener(VideoPlayerCallback playerStateListener) {
            this.playerStateListener = playerStateListener;
        }

        public void setVideoStateListener(VideoPlayerCallback videoStateListener) {
            this.videoStateListener = videoStateListener;
        }

        /**
         * 设置视频尺寸并刷新所有列表项
         */
        public void setVideoSize(int size) {
            // Every change rebinds all tiles so convert applies the new size.
            this.videoSize = size;
            notifyDataSetChanged();
        }

        public void setPlaying(long index, boolean isPlaying) {
            videoStateMap.put(index, isPlaying);
        }

        /**
         * 获取到新链路时，复用已有条目并用 DiffUtil 更新
         */
        public void updateChannels(List<VideoPlayerItem> newData) {
            // Merges by device and channel key: a matching old item is kept, with its unique id
            // and player view, and takes the new channel; unmatched new items are added. Example:
            // old [A_1, A_2] and new [A_2, A_3] merge into [old A_2, new A_3], and DiffUtil then
            // removes A_1 and inserts A_3 through setDiffNewData. Duplicate keys in the old list
            // keep the last one.
            List<VideoPlayerItem> oldData = new ArrayList<>(getData());
            Map<String, VideoPlayerItem> oldMap = new HashMap<>();
            for (VideoPlayerItem item : oldData) {
                MachineChannel channel = item.getMachineChannel();
                if (channel != null) {
                    String key = channel.getDeviceId() + "_" + channel.getChannelNumber();
                    oldMap.put(key, item);
                }
            }
            List<VideoPlayerItem> mergedData = new ArrayList<>(newData.size());

            for (VideoPlayerItem newItem : newData) {
                MachineChannel newChannel = newItem.getMachineChannel();
                VideoPlayerItem oldItem = null;

                if (newChannel != null) {
                    String key = newChannel.getDeviceId() + "_" + newChannel.getChannelNumber();
                    oldItem = oldMap.get(key);
                }


                if (oldItem != null) {
                    oldItem.setMachineChannel(newItem.getMachineChannel());
                    mergedData.add(oldItem);
                } else {
                    mergedData.add(newItem);
                }
            }

            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                    new PlayerDiffCallback(oldData, mergedData));
            setDiffNewData(diffResult, mergedData);
        }

        /**
         * The tile's player view is linked to its item on every bind. The tag marks a view already
         * set up, so channel binding, the playing entry, stream start and the lifecycle observer
         * happen once per view; each bind then reapplies orientation, size, mute and visibility.
         */
        @Override
        protected void convert(BaseViewHolder holder, VideoPlayerItem item) {
            VideoRTCPlayerAdapterView playerView = (VideoRTCPlayerAdapterView) holder.itemView;
            // The view id is the item's unique id cast to int.
            playerView.setId((int) item.getUniqueId());
            // 绑定播放器到对应的布局项
            item.setPlayerView(playerView);
            //首次绑定时初始化并开始播放
            if (holder.itemView.getTag(R.id.key_data_status) == null) {
                playerView.bindChannel(item.getMachineChannel());
                videoStateMap.put(item.getUniqueId(), false);
                holder.itemView.setTag(R.id.key_data_status, true);

                // 更新状态文本
                playerView.updateLoadTextStatus();

                //播放
                bindPlayer(playerView, item.getMachineChannel());

                lifecycle.addObserver(playerView);
            }

            //渲染设备方向
            playerView.setOrientation(orientation);
            if (this.videoSize != 0) {
                playerView.setVideoSize(this.videoSize);
            }

            // 设置静音状态
            playerView.setNeedMute(needMute);

            // 可见
            playerView.setVisibility(View.VISIBLE);

            //点击大屏播放
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time, so it follows later moves in the list.
                fullscreenListener.onFullscreenRequested(holder.getAdapterPosition());
                ClickTracker.instance.trackClick("videomonitor_singlechannelfullscreenview_tap");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        /**
         * Wires the activity's listeners and the device into each new player view; the cast to
         * PlayerStateListener relies on the activity implementing that interface.
         */
        @Override
        @NonNull
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video_monitor_adapter, parent, false);
            VideoRTCPlayerAdapterView videoPlayer = (VideoRTCPlayerAdapterView) view;
            videoPlayer.setPlayerStateListener((VideoRTCPlayerAdapterView.PlayerStateListener) playerStateListener);
            videoPlayer.setVideoStateListener(videoStateListener);
            videoPlayer.setCallBack(callBack);
            if (this.device != null) {
                videoPlayer.setDevice(device);
            }
            return new BaseViewHolder(view);
        }

        /**
         * A running stream resumes. Otherwise a user pause shows the ended state, and only without
         * one does the pull start with status 1.
         */
        private void bindPlayer(VideoRTCPlayerAdapterView playerView, MachineChannel machineChannel) {
            if (playerView == null || machineChannel == null) {
                return;
            }
            playerView.setVisibility(View.VISIBLE);
            playerView.setNeedMute(needMute);

            if (playerView.isStreamActive()) {
                playerView.resumePlayback();
            } else {
                //用户主动暂停过，不自动开始播放
                if (pausedByUser) {
                    playerView.showEndedState();
                    return;
                }
                // 开始播放
                playerView.setStatusAndStartPull(1);
            }
        }

        /**
         * 按设备号和通道号比较条目的 DiffCallback
         */
        public class PlayerDiffCallback extends DiffUtil.Callback {
            /**
             * Matches items by device id and channel number, the same key updateChannels uses.
             */
            private final List<VideoPlayerItem> oldList;
            private final List<VideoPlayerItem> newList;

            public PlayerDiffCallback(List<VideoPlayerItem> oldList, List<VideoPlayerItem> newList) {
                this.oldList = oldList;
                this.newList = newList;
            }

            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            /**
             * Falls back to the unique id when either item has no channel.
             */
            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                MachineChannel oldChannel = oldList.get(oldItemPosition).getMachineChannel();
                MachineChannel newChannel = newList.get(newItemPosition).getMachineChannel();

                if (oldChannel != null && newChannel != null) {
                    return Objects.equals(oldChannel.getDeviceId(), newChannel.getDeviceId())
                            && Objects.equals(oldChannel.getChannelNumber(), newChannel.getChannelNumber());
                }

                return oldList.get(oldItemPosition).getUniqueId() == newList.get(newItemPosition).getUniqueId();
            }

            /**
             * A tile counts as changed when its channel's status or name changes; both items must
             * carry a channel, since getStatus is called without a check.
             */
            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                MachineChannel oldChannel = oldList.get(oldItemPosition).getMachineChannel();
                MachineChannel newChannel = newList.get(newItemPosition).getMachineChannel();

                return Objects.equals(oldChannel.getStatus(), newChannel.getStatus())
                        && Objects.equals(oldChannel.getChannelName(), newChannel.getChannelName());
            }
        }
    }
}
