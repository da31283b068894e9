/*
 * Shows up to four live video channels of one vehicle in a two-row grid, with the vehicle's
 * address as a title, a map and a bottom control bar. On resume the view model fetches the device
 * status, which triggers a channel and address request. Each loaded channel is bound to the player
 * whose index is its channel number minus one, and the saved or full channel selection is laid out
 * and started. A scheduler polls the car status every ten seconds to refresh names, address and
 * map position. The first player reaching state 2 starts a TimeoutTimer whose onFinish stops and
 * releases every player.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.baidu.mapapi.model.LatLng;
import com.baseframe.utils.StatusBarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ViewModelUtil;
import com.valrevan.immediateposition.core.util.env.ImageSaver;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.CarAndStatus;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.video.MachineChannel;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.monitor.VideoBottomBarView;
import com.valrevan.immediateposition.ui.widget.pop.CameraSelectPop;
import com.valrevan.immediateposition.ui.widget.pop.NavigationMapListWindow;
import com.valrevan.immediateposition.ui.widget.view.map.VideoInfoView;
import com.valrevan.immediateposition.ui.widget.view.map.WrapperMapView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 监控主界面-视频-多路
 */
public class VideoMonitorMultiActivity extends MySwipBaseBackActivity
        implements View.OnClickListener,
        CameraSelectPop.CameraSelectListener,
        VideoBottomBarView.VideoBarActionListener,
        VideoRTCPlayerView.PlayerStateListener,
        TimeoutTimer.TimeoutListener {

    /**
     * Intent extra read in init; the activity finishes at once when it is missing, and its imei,
     * carId and machineType drive requests and sizing.
     */
    private Device device;
    /**
     * 链路的通道号
     */
    private List<MachineChannel> channels;

    private TextView nameText;
    private TextView titleText;
    private WrapperMapView mapView;
    private VideoViewModel viewModel;

    /**
     * 通道一1号通道
     */
    private VideoRTCPlayerView player1;
    /**
     * 通道二2号通道
     */
    private VideoRTCPlayerView player2;
    /**
     * 通道三3号通道
     */
    private VideoRTCPlayerView player3;
    /**
     * 通道四4号通道
     */
    private VideoRTCPlayerView player4;
    /**
     * Players indexed by channel number minus one, so channel 1 is players[0] and channel 4 is
     * players[3]; built in init after initView has inflated the four views.
     */
    private VideoRTCPlayerView[] players;

    /**
     * Single-thread scheduler running loadCarStatus; shut down in onDestroy and onFinish so
     * polling stops with the screen or the timeout.
     */
    private ScheduledExecutorService scheduler;
    private TimeoutTimer timer;//超时定时器

    private CameraSelectPop cameraSelectPop;

    private LinearLayout footerLayout;
    private LinearLayout videoContainer;
    private LinearLayout firstRow;
    private LinearLayout secondRow;
    private VideoBottomBarView bottomBar;
    private CommonTitleView titleBar;
    private LinearLayout landscapeBar;
    private LinearLayout controlPanel;

    /**
     * Set when the first player reports state 2, cleared when every paused flag is true again or
     * by stopAll; it controls the play button icon and the countdown.
     */
    private boolean playing; // 是否正在播放
    private boolean muted;  // 是否静音
    /**
     * One flag per player, true until that player reports state 2; all four must be true before
     * playing is cleared, so players that never started count as paused.
     */
    private boolean paused1 = true;
    private boolean paused2 = true;
    private boolean paused3 = true;
    private boolean paused4 = true;

    /**
     * 界面方向
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * 当前界面是否正在全屏显示单路
     */
    private boolean expanded = false;

    /**
     * Status from the view model's device status request; it is attached to each channel when
     * channels load.
     */
    private Status carStatus;
    /**
     * Status from the ten-second polling; the navigation button and the map position read this
     * one, not carStatus.
     */
    private Status latestStatus;//最新车辆状态

    /**
     * 当前正在播放的多个通道
     */
    private List<MachineChannel> selectedChannels;
    /**
     * Hidden in initView and by pauseAll; takeScreenshot refuses to capture while it is visible,
     * and onFinish gives it status 7.
     */
    private VideoInfoView infoView;

    protected int getLayoutId() {
        return R.layout.activity_video_monitor_multi;
    }

    @Override
    protected void setupStatusBar() {
        // Swipe-back is turned off here, so back handling goes only through onBackPressed.
        StatusBarUtils.setTransparent(this, null);
        setSwipeBackEnable(false);
    }

    @Override
    public boolean canAdjustVolume(View view) {
        // Volume adjustment is allowed while the playing flag is set or any player reports
        // playing.
        return playing || isAnyPlaying();
    }

    @Override
    public void shotPicture(View view) {

    }

    @Override
    public void talkAction(View view) {

    }

    @Override
    public void playAction(ImageView view) {

    }

    @Override
    public void locationAction(View view) {

    }

    @Override
    public void onPlayerStateChanged(int playerState, VideoRTCPlayerView player) {
        // Any state other than 2 marks the reporting player paused; each visibility check ensures
        // a hidden player cannot change its flag.
        if (playerState == 2) {
            // Only the first player to start flips the play icon and starts the countdown, so
            // later players reaching state 2 do not create another timer.
            if (!playing) {
                playing = true;
                bottomBar.getPlayBtn().setImageResource(R.drawable.video_play_pause);
                startCountdown();
            }
            if (player1.getVisibility() == View.VISIBLE && player.equals(player1)) {
                paused1 = false;
            }
            if (player2.getVisibility() == View.VISIBLE && player.equals(player2)) {
                paused2 = false;
            }
            if (player3.getVisibility() == View.VISIBLE && player.equals(player3)) {
                paused3 = false;
            }
            if (player4.getVisibility() == View.VISIBLE && player.equals(player4)) {
                paused4 = false;
            }
        } else {
            if (player1.getVisibility() == View.VISIBLE && player.equals(player1)) {
                paused1 = true;
            }
            if (player2.getVisibility() == View.VISIBLE && player.equals(player2)) {
                paused2 = true;
            }
            if (player3.getVisibility() == View.VISIBLE && player.equals(player3)) {
                paused3 = true;
            }
            if (player4.getVisibility() == View.VISIBLE && player.equals(player4)) {
                paused4 = true;
            }
            // Playback counts as over only when all four flags are true, for example when player1
            // and player3 were showing and both have now reported a non-2 state.
            if (paused1 && paused2 && paused3 && paused4 && playing) {
                playing = false;
                bottomBar.getPlayBtn().setImageResource(R.drawable.video_play_play);
                cancelCountdown();
            }
        }

    }

    protected void init() {
        // Returns before the view model and observers are created, so nothing else in init runs
        // for a missing device.
        device = getIntent().getParcelableExtra("device");
        if (null == device) {
            finish();
            return;
        }
        viewModel = ViewModelUtil.createViewModel(this, VideoViewModel.class);
        // The players and map must already exist here, so initView has to run before init, as
        // onCreate does.
        getLifecycle().addObserver(player1);
        getLifecycle().addObserver(player2);
        getLifecycle().addObserver(player3);
        getLifecycle().addObserver(player4);
        getLifecycle().addObserver(mapView);
        nameText.setText(device.machineName);
        // Array order fixes the channel-number-to-player mapping used by getPlayerByChannel and
        // layoutPlayers.
        players = new VideoRTCPlayerView[]{player1, player2, player3, player4};
        viewModel.setDeviceId(device.imei);
        viewModel.setTag("0");
        // The three LiveData observers chain requests: device status leads to channels and
        // address, channels lead to layout.
        viewModel.channelData.observe(this, this::onChannelsLoaded);
        viewModel.addressData.observe(this, this::showTitle);
        viewModel.deviceStatusData.observe(this, this::onCarStatusChanged);
        // Polling starts with no initial delay, so the first car status request goes out
        // immediately.
        startPolling();
    }

    private void showTitle(String title) {
        // Address replies can arrive after the activity started finishing, so the title is updated
        // only while it is still active.
        if (isFinishing()) {
            return;
        }
        titleText.setText(title);
    }

    protected void initView() {
        // firstRow and secondRow are still null here, so View.inflate returns the inflated player
        // itself; looking the rows up first would make inflate attach the view and return the row,
        // and the cast would fail.
        player1 = (VideoRTCPlayerView) View.inflate(this, R.layout.item_video_player, firstRow);
        player2 = (VideoRTCPlayerView) View.inflate(this, R.layout.item_video_player, firstRow);
        player3 = (VideoRTCPlayerView) View.inflate(this, R.layout.item_video_player, secondRow);
        player4 = (VideoRTCPlayerView) View.inflate(this, R.layout.item_video_player, secondRow);
        // Explicit ids let onClick tell the four players apart, since all come from the same
        // layout.
        player1.setId(R.id.player1_view);
        player2.setId(R.id.player2_view);
        player3.setId(R.id.player3_view);
        player4.setId(R.id.player4_view);
        player1.setOnClickListener(this);
        player2.setOnClickListener(this);
        player3.setOnClickListener(this);
        player4.setOnClickListener(this);
        // Players are not attached to any row yet; layoutPlayers adds them once channels are
        // known.
        infoView = this.findViewById(R.id.infoView);
        infoView.setVisibility(View.GONE);
        firstRow = this.findViewById(R.id.first_row);
        secondRow = this.findViewById(R.id.second_row);

        titleText = this.findViewById(R.id.title_text);
        landscapeBar = this.findViewById(R.id.landscape_bar);
        nameText = this.findViewById(R.id.name_text);
        mapView = this.findViewById(R.id.map_view);
        controlPanel = this.findViewById(R.id.control_panel);


        titleBar = this.findViewById(R.id.title_bar);
        videoContainer = this.findViewById(R.id.video_container);
        footerLayout = this.findViewById(R.id.footer);
        bottomBar = this.findViewById(R.id.bottom_bar);
        titleBar.setRightText(R.string.sos_type_three);
        titleBar.setRightTextSize(16f);
        bottomBar.setVideoBarActionListener(this);
        titleBar.setRightTextColor(getResources().getColor(R.color.white));
        bottomBar.getSmallBtn().setOnClickListener(this);
        bottomBar.getLocationBtn().setOnClickListener(this);

        player1.setPlayerStateListener(this);
        player2.setPlayerStateListener(this);
        player3.setPlayerStateListener(this);
        player4.setPlayerStateListener(this);
        findViewById(R.id.fullscreen_button).setOnClickListener(this);
        findViewById(R.id.nav_button).setOnClickListener(this);
        findViewById(R.id.exit_fullscreen_button).setOnClickListener(this);
        findViewById(R.id.close_panel_button).setOnClickListener(this);
        bottomBar.getPlayBtn().setOnClickListener(this);
        bottomBar.getPlayBtn().setSelected(false);
        bottomBar.getScreenShotBtn().setOnClickListener(this);
        bottomBar.getVolumeBtn().setOnClickListener(this);
        // The right text of the title bar opens the channel selection window below the title bar.
        titleBar.setMOnRightClickListener(this::showCameraSelect);
    }

    /**
     * 加载到车辆通道信息
     */
    private void onChannelsLoaded(List<MachineChannel> channels) {
        LogUtils.e("链路通道号：--->" + channels.size());
        // Channel replies may arrive while finishing; binding players then would be wasted.
        if (isFinishing()) {
            return;
        }
        this.channels = channels;
        // Each channel binds to the player for its channel number, the same mapping the layout
        // code uses.
        for (int i = 0; i < channels.size(); i++) {
            MachineChannel channel = channels.get(i);
            // Each channel receives the device imei and the latest carStatus before binding, so a
            // status reload produces freshly stamped channels.
            channel.setTag("0");
            channel.setDeviceId(device.imei);
            channel.setStatus(carStatus);
            VideoRTCPlayerView player = getPlayerByChannel(channel);
            player.bindChannel(channel);
            player.setTag(channel);
        }
        // Layout happens only after every loaded channel is bound, so startPlayer finds a bound
        // channel.
        refreshPlayers();
    }

    /**
     * 获取车辆未使用的通道号
     */
    private List<Integer> getUnusedChannelNumbers(List<MachineChannel> selectedChannels) {
        // Returns null rather than an empty list for an empty selection; callers check with
        // isNotEmpty.
        if (CollectionUtils.isEmpty(selectedChannels)) {
            return null;
        }
        List<Integer> channelNumbers = new ArrayList<>();
        channelNumbers.add(1);
        channelNumbers.add(2);
        channelNumbers.add(3);
        channelNumbers.add(4);
        for (MachineChannel channel : selectedChannels) {
            // getChannelNumber returns an Integer, so remove(Object) drops the value, not an
            // index; selecting channels 1 and 3 leaves [2, 4].
            channelNumbers.remove(channel.getChannelNumber());
        }
        return channelNumbers;
    }

    /**
     * 根据通道获取播放器
     */
    private VideoRTCPlayerView getPlayerByChannel(MachineChannel channel) {
        Integer channelNumber = channel.getChannelNumber();
        // A channel number outside 1 to 4 throws ArrayIndexOutOfBoundsException.
        return players[channelNumber - 1];
    }

    private void onCarStatusChanged(final Status status) {
        LogUtils.e("链路获取车辆状态--->:" + status.status);
        if (isFinishing()) {
            return;
        }
        carStatus = status;
        // Every status update requests the channel list again for this machine type, which reruns
        // onChannelsLoaded and the layout.
        viewModel.requestChannels(device.machineType, 0);
        viewModel.requestAddress(status);
    }

    /**
     * 是否有播放器正在播放
     */
    private boolean isAnyPlaying() {
        return player1.isPlaying() ||
                player2.isPlaying() ||
                player3.isPlaying() ||
                player4.isPlaying();
    }

    /**
     * 刷新视频播放窗口布局
     */
    private void refreshPlayers() {
        try {
            // Mode 1 reads the selection saved by onSelect for this device; with none saved, all
            // loaded channels are shown.
            selectedChannels = AppCommonUtils.getChannelList(device, 1);
            if (CollectionUtils.isEmpty(selectedChannels)) {
                selectedChannels = channels;
            }
            layoutPlayers(selectedChannels);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示通道选择窗口
     */
    private void showCameraSelect() {
        if (CollectionUtils.isEmpty(channels)) {
            return;
        }
        // The window is built once with the channel list available at that time; later reloads do
        // not change its list, only the selection set below.
        if (cameraSelectPop == null) {
            cameraSelectPop = new CameraSelectPop(this, 1);
            cameraSelectPop.setChannelList(channels);
            cameraSelectPop.setListener(this);
        }
        cameraSelectPop.setSelectList(selectedChannels);
        cameraSelectPop.showAsDropDown(titleBar);
    }

    /**
     * 启动超时定时器
     */
    private void startCountdown() {
        // A new timer replaces the reference each time playback starts; cancelCountdown only stops
        // the one currently held.
        timer = new TimeoutTimer(this);
        timer.start();
    }

    private void startPolling() {
        scheduler = Executors.newScheduledThreadPool(1);
        // scheduleWithFixedDelay waits ten seconds after each run finishes; loadCarStatus only
        // enqueues the request, so each run ends quickly.
        scheduler.scheduleWithFixedDelay(() ->
                VideoMonitorMultiActivity.this.loadCarStatus(), 0, 10, TimeUnit.SECONDS);
    }

    private void pauseAll() {
        // Nothing happens before channels load, since players have no bound channel then.
        if (CollectionUtils.isEmpty(channels)) {
            return;
        }
        pausePlayer(player1);
        pausePlayer(player2);
        pausePlayer(player3);
        pausePlayer(player4);
        infoView.setVisibility(View.GONE);
    }

    private void pausePlayer(VideoRTCPlayerView player) {
        // Hidden players are skipped, so only the channels in the current layout begin pulling.
        if (player != null && player.getVisibility() == View.VISIBLE) {
            player.startPull();
        }
    }

    /**
     * 取消定时器
     */
    private void cancelCountdown() {
        if (null != timer) {
            timer.cancel();
        }
    }

    private void stopAll() {
        // Before channels load the play button state is left untouched.
        if (CollectionUtils.isEmpty(channels)) {
            return;
        }
        stopPlayer(player1);
        stopPlayer(player2);
        stopPlayer(player3);
        stopPlayer(player4);
        cancelCountdown();
        // Flags and icon are reset here directly rather than waiting for each player's state
        // callback.
        playing = false;
        bottomBar.getPlayBtn().setImageResource(R.drawable.video_play_play);
        paused1 = true;
        paused2 = true;
        paused3 = true;
        paused4 = true;
    }

    private void stopPlayer(VideoRTCPlayerView player) {
        if (null != player && player.getVisibility() == View.VISIBLE) {
            player.stopPlay();
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onBackPressed() {
        // isLandscape reads the stored orientation field, which only onConfigurationChanged
        // updates.
        if (isLandscape()) {
            if (expanded) {
                // A single expanded channel is replaced by the saved or full layout before
                // returning to portrait.
                refreshPlayers();
                expanded = false;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stored so isLandscape reflects the last configuration delivered to this activity.
        this.orientation = newConfig.orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            // 收起窗口选择面板
            if (cameraSelectPop != null && cameraSelectPop.isShowing()) {
                cameraSelectPop.dismiss();
            }
            CommonUtil.hideSupportActionBar(this, true, true);  // 隐藏状态栏
            footerLayout.setVisibility(View.GONE);  // 隐藏底部控制面板
            titleBar.setVisibility(View.GONE);  // 隐藏标题栏
            FrameLayout.LayoutParams containerLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            videoContainer.setGravity(Gravity.CENTER);
            videoContainer.setLayoutParams(containerLP);
            videoContainer.setPadding(0, 0, 0, 0);
            // The half-width row applies only when the second row is hidden, that is with one or
            // two channels showing, and only for machine types 265 and 266.
            if (device != null && View.GONE == secondRow.getVisibility()) {
                int machineType = device.machineType;
                boolean isMin = machineType == 265 || machineType == 266;
                if (isMin) {
                    // For w = 1077 the row becomes 538 wide and 1077 * 7 / 16 = 471 high; the 3 /
                    // 8 value is replaced because this branch already requires type 265 or 266.
                    int w = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(3);
                    int h = w * 3 / 8;
                    if (device != null) {
                        machineType = device.machineType;
                        if (machineType == 265 || machineType == 266) {
                            h = w * 7 / 16;
                        }
                    }
                    LinearLayout.LayoutParams rowLP = new LinearLayout.LayoutParams(w / 2, h);
                    firstRow.setLayoutParams(rowLP);
                } else {
                    expandFirstRow();
                }
            } else {
                // With the second row showing, the first row shares the height by weight with it.
                expandFirstRow();
            }
            // 横屏下底部的"菜单按钮"需要降下来一些
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
            lp.bottomMargin = SizeUtils.dp2px(5);
            bottomBar.getSmallBtn().setVisibility(View.VISIBLE);
            bottomBar.getLocationBtn().setVisibility(View.GONE);
            landscapeBar.setVisibility(View.VISIBLE);
        } else {
            CommonUtil.showSupportActionBar(this, true, true);
            titleBar.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
            // Portrait restores the fixed container height from the screen width, because
            // landscape replaced the container layout params with MATCH_PARENT.
            adjustVideoHeight();
            videoContainer.setPadding(0, SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
            // With exactly two channels the first row needs its fixed height again, since
            // landscape gave it weight-based or half-width params.
            if (CollectionUtils.isNotEmpty(selectedChannels) && selectedChannels.size() == 2) {
                adjustRowHeight(firstRow);
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
            lp.bottomMargin = SizeUtils.dp2px(30);
            bottomBar.getSmallBtn().setVisibility(View.GONE);
            bottomBar.getLocationBtn().setVisibility(View.VISIBLE);
            landscapeBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views are found in initView before init uses them, and adjustVideoHeight
        // needs both videoContainer and the device type.
        setupStatusBar();
        setContentView(getLayoutId());
        initView();
        init();
        adjustVideoHeight();    // 调整视频窗口高度
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("链路--车辆状态：" + device.carId);
        // Requesting the status on each resume reloads channels and re-lays out players through
        // the observer chain.
        viewModel.requestDeviceStatus(device.carId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling so no further status requests run for a destroyed activity.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        if (null != timer) {
            timer.cancel();
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.playBtn == id) {
            // The play button stops every visible player when playing, otherwise pauseAll calls
            // startPull on each visible player.
            if (playing) {
                stopAll();
            } else {
                pauseAll();
            }
        } else if (R.id.fullscreen_button == id) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (R.id.locationBtn == id) {
            if (controlPanel == null) {
                // Each early return reports the click first, so every path reaches the tracking
                // call once.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (View.GONE == controlPanel.getVisibility()) {
                controlPanel.setVisibility(View.VISIBLE);
            } else {
                controlPanel.setVisibility(View.GONE);
            }
        } else if (R.id.nav_button == id) {
            if (latestStatus == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // A position of exactly 0,0 is treated as missing; the navigation point itself uses
            // the latc and lonc fields.
            if (latestStatus.lat == 0 && latestStatus.lon == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            LatLng pt = new LatLng(latestStatus.latc, latestStatus.lonc);
            new NavigationMapListWindow(this, pt).show();
        } else if (R.id.exit_fullscreen_button == id || R.id.smallBtn == id) {
            // Clears the single-channel view before leaving landscape so portrait shows the normal
            // grid.
            if (expanded) {
                refreshPlayers();
                expanded = false;
            }
            if (isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (R.id.close_panel_button == id) {
            if (controlPanel == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            controlPanel.setVisibility(View.GONE);
        } else if (R.id.screenShotBtn == id) {
            // Screenshots require API level N or higher, matching the RequiresApi on
            // takeScreenshot; on older devices the button does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                takeScreenshot();
            }
        } else if (R.id.volumeBtn == id) {
            // Mute toggling needs a playing flag or a player reporting playing; otherwise a toast
            // is shown and the mute state is unchanged.
            if (!playing && !isAnyPlaying()) {
                ToastUtils.showShort(R.string.video_not_playing);
            } else {
                // Mute is applied to all four players, including hidden ones, so the state stays
                // the same when the layout changes.
                if (!muted) {
                    player1.setNeedMute(true);
                    player2.setNeedMute(true);
                    player3.setNeedMute(true);
                    player4.setNeedMute(true);
                    muted = true;
                    bottomBar.getVolumeBtn().setImageResource(R.drawable.video_play_audio_off);
                } else {
                    player1.setNeedMute(false);
                    player2.setNeedMute(false);
                    player3.setNeedMute(false);
                    player4.setNeedMute(false);
                    bottomBar.getVolumeBtn().setImageResource(R.drawable.video_play_audio_on);
                    muted = false;
                }
            }
        } else if (R.id.player1_view == id || R.id.player2_view == id
                || R.id.player3_view == id || R.id.player4_view == id) {
            // Tapping a player only expands it from portrait; in landscape the tap is just
            // tracked.
            if (isLandscape()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (view instanceof VideoRTCPlayerView) {
                MachineChannel channel = ((VideoRTCPlayerView) view).getMachineChannel();
                if (channel == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                List<MachineChannel> channelList = new ArrayList<>();
                channelList.add(channel);
                // Shows the tapped channel alone before rotating; expanded makes back and exit
                // buttons restore the full layout.
                layoutPlayers(channelList);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                expanded = true;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 保存截图
     */
    private void saveScreenshot(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                // The success toast is shown only when saving did not throw.
                ImageSaver.saveBitmap(this, bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
            ToastUtils.showShort(R.string.str_image_existed);
        }
    }

    /**
     * 抓图，将放置视频播放器的布局捕获为图片进行存储
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void takeScreenshot() {
        if (CollectionUtils.isEmpty(selectedChannels)) {
            return;
        }
        // A visible info view blocks capture, since the players are not showing video then.
        if (infoView.getVisibility() == View.VISIBLE) {
            ToastUtils.showShort(R.string.video_not_playing);
            return;
        }
        int size = selectedChannels.size();
        if (1 == size) {
            MachineChannel channel = selectedChannels.get(0);
            VideoRTCPlayerView player = getPlayerByChannel(channel);
            if (!player.isConnected()) {
                ToastUtils.showShort(R.string.video_not_playing);
                return;
            }
            // A single channel is captured from its own frame; the callback saves the bitmap.
            player.captureFrame(bitmap -> VideoMonitorMultiActivity.this.saveScreenshot(bitmap));
        } else if (2 == size) {
            MachineChannel channel1 = selectedChannels.get(0);
            VideoRTCPlayerView player1 = getPlayerByChannel(channel1);
            MachineChannel channel2 = selectedChannels.get(1);
            VideoRTCPlayerView player2 = getPlayerByChannel(channel2);
            // Two channels are composed side by side at the first row's height; capture proceeds
            // if at least one player is connected.
            if (!player1.isConnected() && !player2.isConnected()) {
                ToastUtils.showShort(R.string.video_not_playing);
                return;
            }
            VideoSnapshotComposer.captureTwoRtcPlayers(this, firstRow.getHeight(), player1, player2);
        } else if (3 == size) {
            MachineChannel channel1 = selectedChannels.get(0);
            VideoRTCPlayerView p1 = getPlayerByChannel(channel1);
            MachineChannel channel2 = selectedChannels.get(1);
            VideoRTCPlayerView p2 = getPlayerByChannel(channel2);
            MachineChannel channel3 = selectedChannels.get(2);
            VideoRTCPlayerView p3 = getPlayerByChannel(channel3);
            if (!p1.isConnected() && !p2.isConnected() && !p3.isConnected()) {
                ToastUtils.showShort(R.string.video_not_playing);
                return;
            }
            // Three channels reuse the four-player composer with null in the fourth slot, matching
            // the blank fourth cell in the layout.
            VideoSnapshotComposer.captureFourRtcPlayers(this, videoContainer.getHeight(), p1, p2, p3
                    , null);
        } else if (4 == size) {
            // With four channels the fields are passed in fixed order 1 to 4, the same order
            // layoutPlayers uses for the grid.
            if (!player1.isConnected() && !player2.isConnected()
                    && !player3.isConnected() && !player4.isConnected()) {
                ToastUtils.showShort(R.string.video_not_playing);
                return;
            }
            VideoSnapshotComposer.captureFourRtcPlayers(this, videoContainer.getHeight(), player1, player2,
                    player3, player4);
        }
    }

    private void startPlayer(VideoRTCPlayerView player, MachineChannel channel) {
        if (player == null || channel == null) {
            return;
        }
        // Becoming visible first matters because pause and stop only affect visible players.
        player.setVisibility(View.VISIBLE);
        // A connected player resumes its existing stream; otherwise a new pull begins.
        if (player.isConnected()) {
            player.resumePlay();
        } else {
            player.startPull();
        }
    }

    /**
     * 根据选择的窗口列表来决定播放器布局
     */
    private void layoutPlayers(List<MachineChannel> selectedChannels) {
        if (CollectionUtils.isEmpty(selectedChannels)) {
            return;
        }
        // Both cells take equal width by weight; the second also gets a 3 dp left margin as the
        // gap between columns.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams1.weight = 1f;
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams2.weight = 1f;
        layoutParams2.setMargins(SizeUtils.dp2px(3), 0, 0, 0);
        int size = selectedChannels.size();
        // One channel: other players are hidden, and the chosen one fills the first row alone.
        if (1 == size) {
            // 如果只选中一个通道，则将视频窗口撑满整个视频框
            List<Integer> channelNumbers = getUnusedChannelNumbers(selectedChannels);
            if (CollectionUtils.isNotEmpty(channelNumbers)) {
                for (Integer num : channelNumbers) {
                    players[num - 1].setVisibility(View.GONE);
                }
            }
            MachineChannel channel = selectedChannels.get(0);
            Integer channelNumber = channel.getChannelNumber();
            VideoRTCPlayerView player = players[channelNumber - 1];
            startPlayer(player, channel);
            player.setLayoutParams(layoutParams1);
            // Both rows are emptied before adding, since a view that still has a parent cannot be
            // added to another row.
            firstRow.removeAllViews();
            secondRow.removeAllViews();
            firstRow.addView(player);
            expandFirstRow();
            secondRow.setVisibility(View.GONE);
        } else if (2 == size) {
            // Two channels share the first row with a fixed height; the second row is hidden.
            List<Integer> channelNumbers = getUnusedChannelNumbers(selectedChannels);
            if (CollectionUtils.isNotEmpty(channelNumbers)) {
                for (Integer num : channelNumbers) {
                    players[num - 1].setVisibility(View.GONE);
                }
            }
            MachineChannel channel1 = selectedChannels.get(0);
            MachineChannel channel2 = selectedChannels.get(1);
            for (MachineChannel channel : selectedChannels) {
                Integer channelNumber = channel.getChannelNumber();
                VideoRTCPlayerView player = players[channelNumber - 1];
                player.setVisibility(View.VISIBLE);
                startPlayer(player, channel);
            }
            // These locals shadow the fields and hold the selected players in selection order, so
            // the first selected channel is on the left.
            VideoRTCPlayerView player1 = players[channel1.getChannelNumber() - 1];
            VideoRTCPlayerView player2 = players[channel2.getChannelNumber() - 1];
            firstRow.removeAllViews();
            secondRow.removeAllViews();
            player1.setLayoutParams(layoutParams1);
            player2.setLayoutParams(layoutParams2);
            firstRow.addView(player1);
            firstRow.addView(player2);
            adjustRowHeight(firstRow);
            secondRow.setVisibility(View.GONE);
        } else if (3 == size) {
            // Three channels: two on the first row, the third plus a blank white cell on the
            // second, so all cells keep the same width.
            List<Integer> channelNumbers = getUnusedChannelNumbers(selectedChannels);
            if (CollectionUtils.isNotEmpty(channelNumbers)) {
                for (Integer num : channelNumbers) {
                    players[num - 1].setVisibility(View.GONE);
                }
            }
            MachineChannel channel1 = selectedChannels.get(0);
            MachineChannel channel2 = selectedChannels.get(1);
            MachineChannel channel3 = selectedChannels.get(2);
            for (MachineChannel channel : selectedChannels) {
                Integer channelNumber = channel.getChannelNumber();
                VideoRTCPlayerView player = players[channelNumber - 1];
                startPlayer(player, channel);
            }
            VideoRTCPlayerView player1 = players[channel1.getChannelNumber() - 1];
            VideoRTCPlayerView player2 = players[channel2.getChannelNumber() - 1];
            VideoRTCPlayerView player3 = players[channel3.getChannelNumber() - 1];
            firstRow.removeAllViews();
            secondRow.removeAllViews();
            player1.setLayoutParams(layoutParams1);
            player2.setLayoutParams(layoutParams2);
            firstRow.addView(player1);
            firstRow.addView(player2);
            player3.setLayoutParams(layoutParams1);
            // Spacer filling the fourth cell; it shares layoutParams2 with the second player,
            // giving it the same weight and margin.
            View view = new View(this);
            view.setLayoutParams(layoutParams2);
            view.setBackgroundColor(getResources().getColor(R.color.common_white));
            secondRow.addView(player3);
            secondRow.addView(view);
            secondRow.setVisibility(View.VISIBLE);
            expandFirstRow();
        } else if (4 == size) {
            // Four channels: no player is hidden, and the grid always places players 1 and 2 on
            // top and 3 and 4 below, whatever the selection order.
            for (MachineChannel channel : selectedChannels) {
                Integer channelNumber = channel.getChannelNumber();
                VideoRTCPlayerView player = players[channelNumber - 1];
                startPlayer(player, channel);
            }
            firstRow.removeAllViews();
            secondRow.removeAllViews();
            player1.setLayoutParams(layoutParams1);
            player2.setLayoutParams(layoutParams2);
            firstRow.addView(player1);
            firstRow.addView(player2);
            player3.setLayoutParams(layoutParams1);
            player4.setLayoutParams(layoutParams2);
            secondRow.addView(player3);
            secondRow.addView(player4);
            secondRow.setVisibility(View.VISIBLE);
            expandFirstRow();
        }
    }

    private void adjustVideoHeight() {
        // 调整播放窗口布局
        int w = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(3);
        // Integer division truncates. For example, w = 1077 gives 807 for 3/4 and 875 for 13/16,
        // before the extra SizeUtils.dp2px(24).
        int h = w * 3 / 4;
        if (device != null) {
            int machineType = device.machineType;
            if (machineType == 265 || machineType == 266) {
                h = w * 13 / 16;
            }
        }
        h += SizeUtils.dp2px(24);
        videoContainer.getLayoutParams().height = h;
    }

    /**
     * Used for the two-channel layout: each cell is half the width, so 3 / 8 of the width makes
     * each about 4:3; for w = 1077 the row is 403 high, or 471 for types 265 and 266.
     */
    private void adjustRowHeight(LinearLayout firstRow) {
        int w = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(3);
        int h = w * 3 / 8;
        if (device != null) {
            int machineType = device.machineType;
            if (machineType == 265 || machineType == 266) {
                h = w * 7 / 16;
            }
        }
        LinearLayout.LayoutParams rowLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        firstRow.setLayoutParams(rowLP);
    }

    private void expandFirstRow() {
        // Zero height with weight 1 lets the row take its height from the space left in the
        // container.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1f;
        firstRow.setLayoutParams(layoutParams);
    }

    private void loadCarStatus() {
        // Each call enqueues one asynchronous request; on Android Retrofit delivers this callback
        // on the main thread, where the views are updated.
        AddressResolver.getApiService().getCarAndStatus(device.carId, MapTypeUtils.getMapTypeCode()).enqueue(new Callback<UResponse<CarAndStatus>>() {
            @Override
            public void onResponse(Call<UResponse<CarAndStatus>> call, Response<UResponse<CarAndStatus>> response) {
                UResponse<CarAndStatus> r = response.body();
                // Failed or non-ok responses leave the previous latestStatus, names and map in
                // place.
                if (r != null && r.isOk()) {
                    CarAndStatus carAndStatus = r.getData();
                    if (carAndStatus == null) {
                        return;
                    }
                    player1.setMachineName(carAndStatus.machineName);
                    player2.setMachineName(carAndStatus.machineName);
                    player3.setMachineName(carAndStatus.machineName);
                    player4.setMachineName(carAndStatus.machineName);
                    latestStatus = carAndStatus.carStatus;
                    // Names are still updated when the reply has no status; only the address and
                    // map need it.
                    if (latestStatus == null) {
                        return;
                    }
                    // The address reply goes through addressData to showTitle.
                    viewModel.requestAddress(latestStatus);
                    mapView.moveTo(latestStatus.latc, latestStatus.lonc);
                }
            }

            @Override
            public void onFailure(Call<UResponse<CarAndStatus>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onSelect(List<MachineChannel> selectedChannels) {
        // The selection is stored even when CollectionUtils.isEmpty rejects it. Accepted selections are saved per
        // device in mode 1, which refreshPlayers reads back.
        this.selectedChannels = selectedChannels;
        if (CollectionUtils.isEmpty(selectedChannels)) {
            return;
        }
        AppCommonUtils.saveChannelList(device, selectedChannels, 1);
        // 将该车辆的通道预览模式设置为当前选择的窗口列表
        layoutPlayers(selectedChannels);
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onFinish() {
        // Called when the playback timeout ends: leave landscape, stop and release all four
        // players, and stop polling.
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        stopAll();
        player1.releasePlayer();
        player2.releasePlayer();
        player3.releasePlayer();
        player4.releasePlayer();
        // Release happens after stopAll, which relies on the players still being visible to stop
        // them.
        infoView.setStatus(7);
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    /**
     * Starts as portrait; it changes only when onConfigurationChanged reports a new orientation.
     */
    private boolean isLandscape() {
        return Configuration.ORIENTATION_LANDSCAPE == orientation;
    }
}
