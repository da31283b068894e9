/*
 * Shows live video from up to six channels of one device in a grid of rows, with the car's address
 * and map position refreshed alongside. onCreate runs initView, which inflates the six players and
 * wires listeners, then init, which reads the device from the intent, observes the view model and
 * starts polling. Each resume requests device status. onStatusLoaded then requests channels, and
 * onChannelsLoaded binds channels to players by number and lays out the saved or full selection
 * for the current orientation. The six paused flags and anyPlaying, updated by player callbacks,
 * drive the play button and timeout timer, while playingMap feeds the retry timer.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.baidu.mapapi.model.LatLng;
import com.baseframe.utils.StatusBarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.CommandSender;
import com.valrevan.immediateposition.core.util.PlayerStateListener;
import com.valrevan.immediateposition.core.util.TrafficWarning;
import com.valrevan.immediateposition.core.util.ViewModelUtil;
import com.valrevan.immediateposition.core.util.env.ImageSaver;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.CarAndStatus;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for clicks, both player-state callbacks, popup selection,
 * bottom-bar actions and the onSuccess/onFail results. Every player callback is matched back to
 * one of the six player fields by equality.
 */
public class VideoMonitorMultiNewActivity extends MySwipBaseBackActivity implements View.OnClickListener, VideoPlayerCallback, PlayerCallback, CameraSelectPop.CameraSelectListener, VideoBottomBarView.VideoBarActionListener, VideoRTCPlayerView.PlayerStateListener, TimeoutTimer.TimeoutListener, PlayerStateListener {

    private CommonTitleView titleView;
    private VideoBottomBarView bottomBar;
    /**
     * Starts as portrait. onConfigurationChanged reassigns it, and so does onClick before a
     * single-channel rotation. The layout param builders and isFullscreenMode read it.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    private LinearLayout videoContainer;
    private LinearLayout firstRow; // 第一行视频容器
    private LinearLayout secondRow; // 第二行视频容器
    private LinearLayout thirdRow; // 第三行视频容器
    private VideoRTCPlayerView player1; // 第一个视频播放器
    private VideoRTCPlayerView player2; // 第二个视频播放器
    private VideoRTCPlayerView player3; // 第三个视频播放器
    /**
     * Holds the players bound by the last portrait layout. A player's value turns true once it
     * reports state 2, and the retry timer pulls again for every player still false.
     */
    private ConcurrentHashMap<VideoRTCPlayerView, Boolean> playingMap = new ConcurrentHashMap<>();

    //===================== 视频播放器控件延伸 =====================
    private VideoRTCPlayerView player4; // 第四个视频播放器
    private VideoRTCPlayerView player5; // 第五个视频播放器
    private VideoRTCPlayerView player6; // 第六个视频播放器
    /**
     * Built in init in the order player1 to player6, so players[n - 1] is the player for channel
     * number n. Every layout and binding step indexes it this way.
     */
    private VideoRTCPlayerView[] players;
    private TextView messageText;
    private LinearLayout locateLayout;
    private LinearLayout titleBarLayout;
    private LinearLayout controlPanel;
    private WrapperMapView mapView;
    private TextView titleText;
    private VideoInfoView infoView;

    //===================== 设备信息、外部调用控件延伸 =====================
    private Device device;
    private Status liveStatus;
    private Status carStatus;
    /**
     * The channels currently laid out. This is the saved selection from reloadChannels, the full
     * list when none is saved, or the popup's latest choice from onSelect.
     */
    private List<MachineChannel> selectedChannels;
    /**
     * Every channel the device reported. It is set in onChannelsLoaded and serves as the popup's
     * list and as the fallback selection.
     */
    private List<MachineChannel> channelList;
    private TimeoutTimer timeoutTimer;

    //===================== 控件、View延伸 =====================
    private CameraSelectPop cameraSelectPop;
    private VideoViewModel viewModel;
    private ScheduledExecutorService scheduler;

    //===================== 标识控制延伸 =====================
    private boolean manuallyPaused;
    /**
     * Set in onPause so that the next onResume refreshes device data usage before requesting
     * status again.
     */
    private boolean wasPaused;
    private boolean muted;
    /**
     * True from the first player reaching state 2 until all six paused flags are true again or
     * stopAllPlayers runs. It picks the play button icon and decides whether a click stops or
     * resumes playback.
     */
    private boolean anyPlaying;
    /**
     * The paused flags start true, so a player that never plays cannot hold the play button in its
     * stop state.
     */
    private boolean player1Paused = true;
    private boolean player2Paused = true;
    private boolean player3Paused = true;
    private boolean player4Paused = true;
    private boolean player5Paused = true;
    private boolean player6Paused = true;
    /**
     * Portrait cell size cached by createCellLayoutParams. onSelect zeroes both values so that a
     * new selection recomputes them.
     */
    private int cellHeight = 0;
    private int fullHeight = 0;
    private int cellWidth = 0;
    private int fullWidth = 0;
    /**
     * Marks that the cached width is a full row width from the one-cell case. This forces the next
     * multi-cell call to recompute half-row values.
     */
    private boolean cellWidthDirty = false;
    // 视频分辨率（从设备类型解析得到）
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Copied from the device in init. A value of 1 gives the shorter timeout in startTimeoutTimer.
     */
    private int packVersion = 1;
    /**
     * True while one tapped channel is shown in landscape. It stops layoutLandscapeChannels from
     * replacing that layout and makes the small button restore the saved selection.
     */
    private boolean singleChannelMode = false;

    /**
     * Length of the retry countdown in seconds. The countdown pulls again for unplayed players at
     * each 30-second mark.
     */
    private final int pullTimeoutSeconds = 150;
    private CountDownTimer retryTimer;
    /**
     * Read from the "is_wake_up" intent extra and passed to CommandSender. Together with the
     * device type check, it is required for the retry timer to start.
     */
    private boolean wakeUp;

    /**
     * Used by onCreate before initView, so every findViewById there resolves against this layout.
     */
    protected int getLayoutResId() {
        return R.layout.activity_video_monitor_multi_layout_new;
    }

    @Override
    protected void setupStatusBar() {
        // Swipe-back is also turned off, so a swipe cannot close the page and back presses go
        // through onBackPressed.
        StatusBarUtils.setStatusBar(this, null);
        setSwipeBackEnable(false);
    }

    @Override
    public void onPlayerStateChanged(int playerState, VideoRTCPlayerView target) {
        // Only state 2 counts as playing. Any other value is handled as a pause of the target
        // player.
        if(playerState == 2){
            // Marks the player so the retry timer's pull loop skips it.
            playingMap.put(target, true);
            // The first player to start switches the icon and starts the timeout timer. Later
            // players only clear their own flag.
            if (!anyPlaying) {
                anyPlaying = true;
                bottomBar.getPlayBtn().setImageResource(R.drawable.app_icon_stop);
                startTimeoutTimer(); // 添加超时计时器
            }
            // A hidden player keeps its flag, so a callback from a player removed from the layout
            // cannot change the button state.
            if (player1.getVisibility() == View.VISIBLE && target.equals(player1))
                player1Paused = false;
            if (player2.getVisibility() == View.VISIBLE && target.equals(player2))
                player2Paused = false;
            if (player3.getVisibility() == View.VISIBLE && target.equals(player3))
                player3Paused = false;
            if (player4.getVisibility() == View.VISIBLE && target.equals(player4))
                player4Paused = false;
            if (player5.getVisibility() == View.VISIBLE && target.equals(player5))
                player5Paused = false;
            if (player6.getVisibility() == View.VISIBLE && target.equals(player6))
                player6Paused = false;
        }else {
            if (player1.getVisibility() == View.VISIBLE && target.equals(player1))
                player1Paused = true;
            if (player2.getVisibility() == View.VISIBLE && target.equals(player2))
                player2Paused = true;
            if (player3.getVisibility() == View.VISIBLE && target.equals(player3))
                player3Paused = true;
            if (player4.getVisibility() == View.VISIBLE && target.equals(player4))
                player4Paused = true;
            if (player5.getVisibility() == View.VISIBLE && target.equals(player5))
                player5Paused = true;
            if (player6.getVisibility() == View.VISIBLE && target.equals(player6))
                player6Paused = true;
            // The play button returns to the start icon only when all six flags are true, hidden
            // players included. The flags start true and stopAllPlayers sets all six at once.
            if (player1Paused && player2Paused && player3Paused && player4Paused && player5Paused && player6Paused) {
                if (anyPlaying) {
                    anyPlaying = false;
                    bottomBar.getPlayBtn().setImageResource(R.drawable.app_icon_start);
                    cancelTimeout(); // 取消超时计时器
                }
            }
        }

    }

    /**
     * 展开第一行布局到父容器最大尺寸
     */
    private void expandFirstRow() {
        // A zero height with weight 1 lets the parent give the row all leftover height. This is
        // used when a single portrait channel fills the container.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1.0f; // 关键：使用权重确保铺满剩余空间
        firstRow.setLayoutParams(layoutParams);
    }

    /**
     * 根据通道数量分行布局播放器
     */
    private void layoutPortraitChannels(List<MachineChannel> channelList) {
        // 1. 无效数据处理
        if (CollectionUtils.isEmpty(channelList)) {
            return;
        }
        // Cleared first so only players bound by this layout are tracked. Each bound player is
        // re-added with false below.
        playingMap.clear();

        // 2. 基础数据初始化
        int totalChannelCount = channelList.size(); // 关键：总通道数（判断场景核心）
        // Two separate param objects are needed. The first cell of each row has no margin, and
        // every later cell and the divider get a SizeUtils.dp2px(3f) left margin. The divider shares the
        // cell's size, so a lone last player keeps its width.
        LinearLayout.LayoutParams createLayoutParamsCell = createCellLayoutParams(totalChannelCount);
        LinearLayout.LayoutParams createLayoutParams = createCellLayoutParams(totalChannelCount);
        createLayoutParams.setMargins(SizeUtils.dp2px(3f), 0, 0, 0);

        // 3. 重置播放器并绑定通道数据
        hideUnusedPlayers(channelList); // 隐藏未使用的播放器，避免残留显示
        // Players are collected in selection order, so the first two selected channels fill the
        // first row whatever their numbers are.
        List<VideoRTCPlayerView> player = new ArrayList<>();
        for (MachineChannel channel : channelList) {
            int channelNum = channel.getChannelNumber();
            // Channel numbers outside 1 to players.length are skipped and get neither a cell nor a
            // playingMap entry.
            if (channelNum >= 1 && channelNum <= players.length) {
                VideoRTCPlayerView videoRTCPlayerView = players[channelNum - 1];
                bindPlayer(videoRTCPlayerView, channel); // 绑定通道
                playingMap.put(videoRTCPlayerView, false);
                player.add(players[channelNum - 1]);
            }
        }

        // 4. 填充控件到行
        List<View> firstRowViews = new ArrayList<>();
        List<View> secondRowViews = new ArrayList<>();
        List<View> thirdRowViews = new ArrayList<>();
        // For example, three channels give a first row of two and a second row of one plus a
        // divider, and five channels give rows of 2, 2 and 1 plus a divider.
        if (channelList.size() <= 2) { // 1~2个：第一行显示
            firstRowViews.addAll(player);
            firstRow.setVisibility(View.VISIBLE);
            secondRow.setVisibility(View.GONE);
            thirdRow.setVisibility(View.GONE);
            if (channelList.size() == 1) {
                // 1个控件：强制占满整行
                expandFirstRow();

            } else {
                // 2个控件：按单格高度设置行高
                setSingleRowLayout(firstRow);
            }
            // Even a single row reserves two rows of container height.
            setContainerHeight(2);
        } else if (channelList.size() <= 4) { // 3~4个：第一行2个，第二行1-2个
            firstRowViews.addAll(player.subList(0, 2));
            secondRowViews.addAll(player.subList(2, player.size()));
            // 补分割线（3个时补1个，4个时补0个）
            if (channelList.size() == 3) {
                secondRowViews.add(createDividerView(createLayoutParams));
            }
            firstRow.setVisibility(View.VISIBLE);
            secondRow.setVisibility(View.VISIBLE);
            thirdRow.setVisibility(View.GONE);
            setRowLayouts(firstRow, secondRow, thirdRow);
            setContainerHeight(2);
        } else if (channelList.size() <= 6) { // 5~6个：前2行各2个，第三行1-2个
            firstRowViews.addAll(player.subList(0, 2));
            secondRowViews.addAll(player.subList(2, 4));
            thirdRowViews.addAll(player.subList(4, player.size()));
            // 补分割线（5个时补1个，6个时补0个）
            if (channelList.size() == 5) {
                thirdRowViews.add(createDividerView(createLayoutParams));
            }
            firstRow.setVisibility(View.VISIBLE);
            secondRow.setVisibility(View.VISIBLE);
            thirdRow.setVisibility(View.VISIBLE);
            setRowLayouts(firstRow, secondRow, thirdRow);
            setContainerHeight(3);
        }
        // 5. 清空容器并填入控件
        firstRow.removeAllViews();
        secondRow.removeAllViews();
        thirdRow.removeAllViews();
        addViewsToLayout(firstRowViews, firstRow, createLayoutParamsCell, createLayoutParams);
        addViewsToLayout(secondRowViews, secondRow, createLayoutParamsCell, createLayoutParams);
        addViewsToLayout(thirdRowViews, thirdRow, createLayoutParamsCell, createLayoutParams);
    }

    /**
     * The checks run in order, and a later match overwrites an earlier one. A device matching none
     * keeps 0 × 0.
     */
    private void resolveVideoResolution() {
        if (AppCommonUtils.isMachineType256Or129(device)) {
            videoWidth = 1589;
            videoHeight = 1080;
        }
        if (AppCommonUtils.isMachineType200(device)) {
            videoWidth = 1920;
            videoHeight = 1080;
        }
        if (AppCommonUtils.isMachineType201(device) || AppCommonUtils.isMachineType265Or266(device)) {
            videoWidth = 704;
            videoHeight = 576;
        }
        if (AppCommonUtils.isMachineType202(device)) {
            videoWidth = 1280;
            videoHeight = 720;
        }
        if (AppCommonUtils.isMachineType203Variant(device)) {
            videoWidth = 640;
            videoHeight = 360;
        }
    }

    private void showChannelPopup() {
        // Nothing opens before channels have loaded.
        if (CollectionUtils.isEmpty(channelList)) return;
        // The popup and its channel list are set up once, while the current selection is pushed on
        // every open.
        if (cameraSelectPop == null) {
            cameraSelectPop = new CameraSelectPop(this, 1);
            cameraSelectPop.setChannelList(channelList);
            cameraSelectPop.setListener(this);
        }
        cameraSelectPop.setSelectList(selectedChannels);
        cameraSelectPop.showAsDropDown(titleView);
        ClickTracker.instance.trackClick("videomonitor_channel_tap");
    }

    /* Traffic Warning ============================================================================================== */

    /**
     * Shows the data usage warning; finishes the page when the data is used up.
     *
     * @param isAll         Whether to only warn without running the block.
     * @param continueBlock Block to continue the task.
     */
    private void checkDataUsageAndRun(boolean isAll, Function0<Unit> continueBlock) {
        // With isAll true the block is never run, and only finishIfDataExhausted follows the
        // warning. Otherwise finishOrRun decides between closing the page and running the block.
        if (isAll) {
            TrafficWarning.INSTANCE.warnDataUsage(VideoMonitorMultiNewActivity.this, device, this::finishIfDataExhausted);
        } else {
            TrafficWarning.INSTANCE.warnDataUsageOnce(this, device, () -> finishOrRun(continueBlock));
        }
    }

    /* timeout timer */
    private void startTimeoutTimer() {
        // 分包版本为 1 时 5，否则 30
        long timeout = packVersion == 1 ? 5 : 30;
        // Each call makes a new TimeoutTimer and replaces the field, so cancelTimeout and
        // onDestroy act on whichever one was created last.
        timeoutTimer = new TimeoutTimer(timeout, this);
        timeoutTimer.start();
    }

    private void startPolling() {
        // Called once from init. onFinish and onDestroy shut this single-thread executor down.
        scheduler = Executors.newScheduledThreadPool(1);
        // 每 10 秒拉取一次车辆信息
        scheduler.scheduleWithFixedDelay(this::pollCarInfo, 0, 10, TimeUnit.SECONDS);
    }

    /**
     * Start all players.
     */
    private void startAllPlayers() {
        // Nothing starts before channels have loaded. startPlayer skips hidden players, so only
        // cells in the current layout pull a stream.
        if (CollectionUtils.isEmpty(channelList)) return;
        // Start preview for each player
        startPlayer(player1);
        startPlayer(player2);
        startPlayer(player3);
        startPlayer(player4);
        startPlayer(player5);
        startPlayer(player6);

        // Hide the info view
        infoView.setVisibility(View.GONE);
    }

    private void startPlayer(VideoRTCPlayerView player) {
        if (player != null && player.getVisibility() == View.VISIBLE) {
            player.startPullWithStatus(1);
        }
    }

    private void cancelTimeout() {
        if (timeoutTimer != null) timeoutTimer.cancel();
    }

    /**
     * Stop all players.
     */
    private void stopAllPlayers() {
        // Returns before resetting any flags if no channels have loaded.
        if (CollectionUtils.isEmpty(channelList)) return;
        // Stop preview for each player
        stopPlayer(player1);
        stopPlayer(player2);
        stopPlayer(player3);
        stopPlayer(player4);
        stopPlayer(player5);
        stopPlayer(player6);

        // Reset state
        cancelTimeout();
        anyPlaying = false;
        bottomBar.getPlayBtn().setImageResource(R.drawable.app_icon_start);
        player1Paused = true;
        player2Paused = true;
        player3Paused = true;
        player4Paused = true;
        player5Paused = true;
        player6Paused = true;
    }

    private void stopPlayer(VideoRTCPlayerView player) {
        if (player != null && player.getVisibility() == View.VISIBLE) {
            player.stopPlay();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void takeScreenshot() {
        // Nothing is captured when there is no selection or while the info view is showing.
        if (CollectionUtils.isEmpty(selectedChannels)) return;
        if (infoView.getVisibility() == View.VISIBLE) {
            ToastUtils.showShort(R.string.video_screenshot_tips);
            return;
        }
        int size = selectedChannels.size();
        // The local player1 shadows the field and is the player for the single selected channel.
        // Its frame is saved only when it is connected.
        if (1 == size) {
            VideoRTCPlayerView player1 = getPlayerForChannel(selectedChannels.get(0));
            if (player1.isConnected()) {
                player1.captureFrame(bitmap -> {
                    saveScreenshot(bitmap);
                });
            } else {
                ToastUtils.showShort(R.string.video_screenshot_tips);
            }
        } else if (2 == size) {
            VideoRTCPlayerView playerA = getPlayerForChannel(selectedChannels.get(0));
            VideoRTCPlayerView playerB = getPlayerForChannel(selectedChannels.get(1));
            if (playerA.isConnected() || playerB.isConnected()) {
                VideoSnapshotComposer.captureTwoRtcPlayers(this, firstRow.getHeight(), playerA, playerB);
            } else {
                ToastUtils.showShort(R.string.video_screenshot_tips);
            }
        } else if (3 == size) {
            VideoRTCPlayerView playerA = getPlayerForChannel(selectedChannels.get(0));
            VideoRTCPlayerView playerB = getPlayerForChannel(selectedChannels.get(1));
            VideoRTCPlayerView playerC = getPlayerForChannel(selectedChannels.get(2));
            if (playerA.isConnected() || playerB.isConnected() || playerC.isConnected()) {
                VideoSnapshotComposer.captureFourRtcPlayers(this, videoContainer.getHeight(), playerA, playerB, playerC, null);
            } else {
                ToastUtils.showShort(R.string.video_screenshot_tips);
            }
        } else if (4 == size) {
            VideoRTCPlayerView playerA = getPlayerForChannel(selectedChannels.get(0));
            VideoRTCPlayerView playerB = getPlayerForChannel(selectedChannels.get(1));
            VideoRTCPlayerView playerC = getPlayerForChannel(selectedChannels.get(2));
            VideoRTCPlayerView playerD = getPlayerForChannel(selectedChannels.get(3));
            if (playerA.isConnected() || playerB.isConnected() || playerC.isConnected() || playerD.isConnected()) {
                VideoSnapshotComposer.captureFourRtcPlayers(this, videoContainer.getHeight(), playerA, playerB, playerC, playerD);
            } else {
                ToastUtils.showShort(R.string.video_screenshot_tips);
            }
        } else if (5 == size) {
            VideoRTCPlayerView playerA = getPlayerForChannel(selectedChannels.get(0));
            VideoRTCPlayerView playerB = getPlayerForChannel(selectedChannels.get(1));
            VideoRTCPlayerView playerC = getPlayerForChannel(selectedChannels.get(2));
            VideoRTCPlayerView playerD = getPlayerForChannel(selectedChannels.get(3));
            VideoRTCPlayerView playerE = getPlayerForChannel(selectedChannels.get(4));
            if (playerA.isConnected() || playerB.isConnected() || playerC.isConnected() || playerD.isConnected() || playerE.isConnected()) {
                VideoSnapshotComposer.captureSixRtcPlayers(this, videoContainer.getHeight(), playerA, playerB, playerC, playerD, playerE, null, orientation);
            } else {
                ToastUtils.showShort(R.string.video_screenshot_tips);
            }
        } else if (6 == size) {
            // With six selected, the player fields are passed in player1 to player6 order rather
            // than in selection order.
            if (player1.isConnected() || player2.isConnected() || player3.isConnected() || player4.isConnected() || player5.isConnected() || player6.isConnected()) {
                VideoSnapshotComposer.captureSixRtcPlayers(this, videoContainer.getHeight(), player1, player2, player3, player4, player5, player6, orientation);
            } else {
                ToastUtils.showShort(R.string.video_screenshot_tips);
            }
        }
    }

    /**
     * Returns Unit so it fits a Function0<Unit>. The info view's retry button passes it through
     * the data usage check.
     */
    private Unit restartPlayers() {
        startAllPlayers();
        return null;
    }

    /**
     * Fetch the latest device data, then run the data usage check.
     *
     * @param isAll     Passed on to the data usage check.
     * @param onSuccess Block to run after the check.
     */
    private void fetchDeviceAndRun(boolean isAll, Function0<Unit> onSuccess) {
        // Without a device nothing runs. On success only the data status and usage fields are
        // copied from the first entry. An empty list, a response that is not a success or a
        // failed request still runs the usage check.
        if (device == null) return;
        ArrayList<String> carIds = new ArrayList<>();
        carIds.add(device.carId);
        CommonParams commonParams = new CommonParams();
        commonParams.carIds = carIds;
        AddressResolver.getApi().queryDevices(commonParams)
                .enqueue(new Callback<UResponse<ArrayList<Device>>>() {
                    @Override
                    public void onResponse(Call<UResponse<ArrayList<Device>>> call, Response<UResponse<ArrayList<Device>>> response) {
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            if (CollectionUtils.isNotEmpty(response.body().data)) {
                                Device temp = response.body().data.get(0);
                                device.dataStatus = temp.dataStatus;
                                device.usedDataSize = temp.usedDataSize;
                                device.totalDataSize = temp.totalDataSize;
                                // Players and the title icon are refreshed because the copied data
                                // status affects both.
                                applyDeviceToPlayers();
                                updateTitleDrawable();
                                checkDataUsageAndRun(isAll, onSuccess);
                            } else {
                                checkDataUsageAndRun(isAll, onSuccess);
                            }
                        } else {
                            checkDataUsageAndRun(isAll, onSuccess);
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<ArrayList<Device>>> call, Throwable t) {
                        checkDataUsageAndRun(isAll, onSuccess);
                    }
                });
    }

    /**
     * Continue task if data status is not 3, otherwise finish the page.
     *
     * @param continueBlock Block to continue the task.
     */
    private Unit finishOrRun(Function0<Unit> continueBlock) {
        // Status 3 is the same value that puts the app_icon_ssll_offline icon on the title, so
        // playback is not resumed for a device in that state.
        if (device.dataStatus == 3) {
            finish();
        } else {
            continueBlock.invoke();
        }
        return null;
    }

    /**
     * Retrieves and processes the car information asynchronously.
     * Moves the map to the car's current coordinates upon successful retrieval.
     */
    private void pollCarInfo() {
        // Retrieve the car status using the car id and the current map type
        AddressResolver.getApi().getCarAndStatus(device.carId, MapTypeUtils.getMapType())
                .enqueue(new Callback<UResponse<CarAndStatus>>() {
                    @Override
                    public void onResponse(Call<UResponse<CarAndStatus>> call, Response<UResponse<CarAndStatus>> response) {
                        UResponse<CarAndStatus> body = response.body();
                        // Check if the response is successful and has data
                        if (body != null && body.isOk()) {
                            CarAndStatus data = body.getData();
                            // A response without data changes nothing. The machine name is applied
                            // before the car status is checked.
                            if (data == null) return;

                            // Update player names with the fetched machine name
                            player1.setMachineName(data.machineName);
                            player2.setMachineName(data.machineName);
                            player3.setMachineName(data.machineName);
                            player4.setMachineName(data.machineName);
                            player5.setMachineName(data.machineName);
                            player6.setMachineName(data.machineName);

                            // Store the status information
                            carStatus = data.carStatus;
                            if (carStatus == null) return;

                            // Fetch the address for the given status
                            viewModel.requestAddress(carStatus);

                            // The map is not moved once the page is finishing.
                            if (!isFinishing()) {
                                // Move the map to the car's current location
                                mapView.moveTo(carStatus.latc, carStatus.lonc);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<CarAndStatus>> call, Throwable t) {
                    }
                });
    }

    /**
     * 获取通道列表中缺失的通道号
     *
     * @param channelList 传入的通道列表
     * @return 缺失的通道号列表，若channelList为空则返回null
     */
    private List<Integer> getMissingChannelNumbers(List<MachineChannel> channelList) {
        // 处理空列表场景，返回null
        if (CollectionUtils.isEmpty(channelList)) {
            return null;
        }
        List<Integer> missingChannels = new ArrayList<>();
        // Starts from all six channel numbers. Whatever numbers are left after the loop,
        // hideUnusedPlayers hides the matching players.
        missingChannels.add(1);
        missingChannels.add(2);
        missingChannels.add(3);
        missingChannels.add(4);
        missingChannels.add(5);
        missingChannels.add(6);
        for (MachineChannel machineChannel : channelList) {
            missingChannels.remove(machineChannel.getChannelNumber());
        }
        return missingChannels;
    }

    /**
     * 根据通道号获取对应的VideoRTCPlayerView实例
     *
     * @param channel 机器通道对象
     * @return 对应的VideoRTCPlayerView实例
     */
    private VideoRTCPlayerView getPlayerForChannel(MachineChannel channel) {
        // Channel number n selects players[n - 1]. For example, channel 4 gives player4.
        int channelNumber = channel.getChannelNumber();
        return players[channelNumber - 1];
    }

    private boolean anyPlayerConnected() {
        // True if any player reports isPlaying. The volume button accepts this even when
        // anyPlaying is false.
        return (player1.isPlaying() || player2.isPlaying() || player3.isPlaying() || player4.isPlaying() || player5.isPlaying() || player6.isPlaying());
    }

    /**
     * 隐藏未使用的播放器，避免界面残留旧的播放器
     *
     * @param channelList 当前需要使用的通道列表
     */
    private void hideUnusedPlayers(List<MachineChannel> channelList) {
        List<Integer> missingChannels = getMissingChannelNumbers(channelList);
        if (missingChannels == null || missingChannels.isEmpty()) {
            return;
        }
        for (int missingChannel : missingChannels) {
            // Numbers outside 1 to players.length are ignored.
            if (missingChannel < 1 || missingChannel > players.length) {
                continue;
            }
            VideoRTCPlayerView player = players[missingChannel - 1];
            // GONE players take no space in the rows. They are skipped by startPlayer and
            // stopPlayer, and by the visibility checks in onPlayerStateChanged.
            player.setVisibility(View.GONE);
        }
    }

    /**
     * 为播放器绑定通道并设置相关属性
     *
     * @param player  视频播放器实例
     * @param channel 机器通道对象
     */
    private void bindPlayer(VideoRTCPlayerView player, MachineChannel channel) {
        if (player == null || channel == null) {
            return;
        }
        // 显示播放器视图
        player.setVisibility(View.VISIBLE);
        // A connected player is resumed rather than pulled again. While manuallyPaused is set, the
        // pending state keeps a relayout from restarting streams the user stopped.
        if (player.isConnected()) {
            // 已连接，恢复播放
            player.resumePlay();
        } else {
            if (manuallyPaused) {
                // 手动暂停时只显示等待状态
                player.showPendingStatus();
            } else {
                // 未连接时开始拉流
                player.startPull();
            }
        }
    }

    private boolean isFullscreenMode() {
        // True only after a configuration change, or a single-channel tap, has set orientation to
        // landscape.
        return Configuration.ORIENTATION_LANDSCAPE == orientation;
    }

    /* channel ===================================================================================================== */

    /**
     * 通道列表加载完成：为播放器绑定通道并开始播放，再按选中通道布局
     */
    private void onChannelsLoaded(List<MachineChannel> channels) {
        LogUtils.e("链路通道号：--->" + channels.size());
        // A finishing page ignores late channel data.
        if (isFinishing()) return;

        channelList = channels;
        // Channels are bound to players by channel number, matching the layout methods. Channel
        // numbers outside 1..players.length get no player.
        for (int i = 0; i < channels.size(); i++) {
            MachineChannel channel = channels.get(i);
            // Before binding, each channel gets tag "0" (the same tag init gives the view model),
            // the device's IMEI and the last loaded status.
            channel.setTag("0");
            channel.setDeviceId(device.imei);
            channel.setStatus(liveStatus);
            int channelNum = channel.getChannelNumber();
            if (channelNum < 1 || channelNum > players.length) continue;
            // Binding here covers every reported channel, not only the selection. reloadChannels
            // then decides which players are shown.
            VideoRTCPlayerView target = players[channelNum - 1];
            target.bindChannel(channel);
            target.setTag(channel);
            target.startPlay();
        }

        // Picks the saved selection or all channels and lays them out for the current orientation.
        reloadChannels();
    }

    private void showMessage(String message) {
        // Late address results are dropped once the page is finishing.
        if (isFinishing()) return;
        messageText.setText(message);
    }

    private void onStatusLoaded(Status status) {
        LogUtils.e("链路获取车辆状态--->:" + status.status);
        if (isFinishing()) return;

        // Kept so that onChannelsLoaded can attach it to each channel.
        liveStatus = status;
        // Each loaded status requests the channel list again and resends the command, so every
        // resume redoes both.
        viewModel.requestChannels(device.machineType, 0);

        CommandSender.INSTANCE.sendCommand(device, wakeUp, this);
        viewModel.requestAddress(status);
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
    }

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 视频播放器回调
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onPlayerSelected(int state, MyMultiVideoPlayer videoPlayer) {
        LogUtils.e("---onStateChange---:" + state);
        // Mirrors onPlayerStateChanged for callbacks that report the inner MyMultiVideoPlayer.
        // Unlike that method, it does not touch playingMap.
        if (state == 2) {
            if (!anyPlaying) {
                anyPlaying = true;
                bottomBar.getPlayBtn().setImageResource(R.drawable.app_icon_stop);
                startTimeoutTimer(); // 添加超时计时器
            }
            if (player1.getVideoPlayer().getVisibility() == View.VISIBLE && videoPlayer.equals(player1.getVideoPlayer())) {
                player1Paused = false;
                LogUtils.e("---onStateChange---:播放器1开始播放");
            }
            if (player2.getVideoPlayer().getVisibility() == View.VISIBLE && videoPlayer.equals(player2.getVideoPlayer())) {
                player2Paused = false;
                LogUtils.e("---onStateChange---:播放器2开始播放");
            }
            if (player3.getVisibility() == View.VISIBLE && videoPlayer.equals(player3.getVideoPlayer())) {
                player3Paused = false;
                LogUtils.e("---onStateChange---:播放器3开始播放");
            }
            if (player4.getVideoPlayer().getVisibility() == View.VISIBLE && videoPlayer.equals(player4.getVideoPlayer())) {
                player4Paused = false;
                LogUtils.e("---onStateChange---:播放器4开始播放");
            }
            if (player5.getVideoPlayer().getVisibility() == View.VISIBLE && videoPlayer.equals(player5.getVideoPlayer())) {
                player5Paused = false;
                LogUtils.e("---onStateChange---:播放器5开始播放");
            }
            if (player6.getVideoPlayer().getVisibility() == View.VISIBLE && videoPlayer.equals(player6.getVideoPlayer())) {
                player6Paused = false;
                LogUtils.e("---onStateChange---:播放器6开始播放");
            }
        } else {
            // In this branch the match ignores visibility, so any of the six inner players can set
            // its own flag back to true.
            if (videoPlayer.equals(player1.getVideoPlayer())) {
                player1Paused = true;
                LogUtils.e("---onStateChange---:播放器1暂停播放");
            }
            if (videoPlayer.equals(player2.getVideoPlayer())) {
                player2Paused = true;
                LogUtils.e("---onStateChange---:播放器2暂停播放");
            }
            if (videoPlayer.equals(player3.getVideoPlayer())) {
                player3Paused = true;
                LogUtils.e("---onStateChange---:播放器3暂停播放");
            }
            if (videoPlayer.equals(player4.getVideoPlayer())) {
                player4Paused = true;
                LogUtils.e("---onStateChange---:播放器4暂停播放");
            }
            if (videoPlayer.equals(player5.getVideoPlayer())) {
                player5Paused = true;
                LogUtils.e("---onStateChange---:播放器5暂停播放");
            }
            if (videoPlayer.equals(player6.getVideoPlayer())) {
                player6Paused = true;
                LogUtils.e("---onStateChange---:播放器6暂停播放");
            }
            // Same rule as onPlayerStateChanged: only when all six flags are true is the button
            // reset and the timeout cancelled.
            if (player1Paused && player2Paused && player3Paused && player4Paused && player5Paused && player6Paused) {
                if (anyPlaying) {
                    anyPlaying = false;
                    bottomBar.getPlayBtn().setImageResource(R.drawable.app_icon_start);
                    cancelTimeout(); // 取消超时计时器
                }
            }
        }
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        // Expects objects[1] to be the MyMultiVideoPlayer that failed. Status 11 is set on the
        // info view of the first player whose inner player matches.
        MyMultiVideoPlayer mMultiVideoPlayer = (MyMultiVideoPlayer) objects[1];
        if (mMultiVideoPlayer.equals(player1.getVideoPlayer())) {
            player1.getVideoInfoView().setStatus(11);
            return;
        }
        if (mMultiVideoPlayer.equals(player2.getVideoPlayer())) {
            player2.getVideoInfoView().setStatus(11);
            return;
        }
        if (mMultiVideoPlayer.equals(player3.getVideoPlayer())) {
            player3.getVideoInfoView().setStatus(11);
            return;
        }
        if (mMultiVideoPlayer.equals(player4.getVideoPlayer())) {
            player4.getVideoInfoView().setStatus(11);
            return;
        }
        if (mMultiVideoPlayer.equals(player5.getVideoPlayer())) {
            player5.getVideoInfoView().setStatus(11);
            return;
        }
        if (mMultiVideoPlayer.equals(player6.getVideoPlayer())) {
            player6.getVideoInfoView().setStatus(11);
            return;
        }
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
    }

    @Override
    public boolean canAdjustVolume(View view) {
        // Volume adjustment follows the play button's selected state, which initView sets to
        // false.
        return bottomBar.getPlayBtn().isSelected();
    }

    @Override
    public void shotPicture(View view) {

    }

    @Override
    public void talkAction(View view) {

    }

    protected void init() {
        Intent intent = getIntent();
        device = intent.getParcelableExtra("device");
        wakeUp = intent.getBooleanExtra("is_wake_up", false);
        // Without a device the page finishes before any view model, observer or polling is set up.
        if (device == null) {
            finish();
            return;
        }
        // Uses the player fields directly, since the players array is built further down.
        applyDeviceToPlayers();
        // 分包版本
        packVersion = device.packVersion;
        viewModel = ViewModelUtil.createViewModel(this, VideoViewModel.class);
        // The players and the map receive this activity's lifecycle events as observers.
        getLifecycle().addObserver(player1);
        getLifecycle().addObserver(player2);
        getLifecycle().addObserver(player3);
        getLifecycle().addObserver(player4);
        getLifecycle().addObserver(player5);
        getLifecycle().addObserver(player6);
        getLifecycle().addObserver(mapView);
        titleText.setText(device.machineName);
        // 解析视频分辨率
        resolveVideoResolution();

        // The observers below are registered after this line, so every path from them into the
        // layout methods finds the array set.
        players = new VideoRTCPlayerView[]{player1, player2, player3, player4, player5, player6};

        viewModel.setDeviceId(device.imei);
        viewModel.setTag("0");
        // Observers are tied to this activity's lifecycle. The chain of status, then channels,
        // then layout starts from the status request made in onResume.
        viewModel.channelData.observe(this, channels -> onChannelsLoaded(channels));
        viewModel.addressData.observe(this, message -> showMessage(message));
        viewModel.deviceStatusData.observe(this, status -> onStatusLoaded(status));
        startPolling();
        updateTitleDrawable();
    }

    private void updateTitleDrawable() {
        // Statuses 3 and 2 pick the two title icons, and any other value clears the icon.
        if (device.dataStatus == 3) {
            titleView.setTitleDrawableEnd(ResourceUtils.getDrawable(R.drawable.app_icon_ssll_offline));
        } else if (device.dataStatus == 2) {
            titleView.setTitleDrawableEnd(ResourceUtils.getDrawable(R.drawable.app_icon_ssll_overdue));
        } else {
            titleView.setTitleDrawableEnd(null);
        }
    }

    protected void initView() {
        // 创建六个播放器（行容器此时尚未获取）
        player1 = (VideoRTCPlayerView) View.inflate(this, R.layout.simple_rtc_player3, firstRow);
        player2 = (VideoRTCPlayerView) View.inflate(this, R.layout.simple_rtc_player3, firstRow);
        player3 = (VideoRTCPlayerView) View.inflate(this, R.layout.simple_rtc_player3, secondRow);
        player4 = (VideoRTCPlayerView) View.inflate(this, R.layout.simple_rtc_player3, secondRow);
        player5 = (VideoRTCPlayerView) View.inflate(this, R.layout.simple_rtc_player3, thirdRow);
        player6 = (VideoRTCPlayerView) View.inflate(this, R.layout.simple_rtc_player3, thirdRow);
        // 设置 id 与点击监听
        player1.setId(R.id.player1);
        player2.setId(R.id.player2);
        player3.setId(R.id.player3);
        player4.setId(R.id.player4);
        player5.setId(R.id.player5);
        player6.setId(R.id.player6);
        player1.setOnClickListener(this);
        player2.setOnClickListener(this);
        player3.setOnClickListener(this);
        player4.setOnClickListener(this);
        player5.setOnClickListener(this);
        player6.setOnClickListener(this);

        // One PlayerListener instance is shared by all six players.
        PlayerListener closeListener = new PlayerListener(this);
        infoView = findViewById(R.id.video_info_view);
        infoView.setVisibility(View.GONE);
        firstRow = findViewById(R.id.player_first_row);
        secondRow = findViewById(R.id.player_second_row);
        thirdRow = findViewById(R.id.player_third_row);
        messageText = findViewById(R.id.layout_load_tv);
        controlPanel = findViewById(R.id.video_play_live_operate_menu);
        titleText = findViewById(R.id.video_play_car_license_tv);
        mapView = findViewById(R.id.map_view);
        locateLayout = findViewById(R.id.layout_window_location);
        titleView = findViewById(R.id.video_play_title_bar_);
        videoContainer = findViewById(R.id.video_container);
        titleBarLayout = findViewById(R.id.add_tackbar_layout);
        bottomBar = findViewById(R.id.view_video_bottom_bar);

        titleView.setRightText(R.string.select_channel);
        titleView.setRightTextSize(16.0F);
        bottomBar.setVideoBarActionListener(this);
        titleView.setRightTextColor(getResources().getColor(R.color.white));

        bottomBar.getSmallBtn().setOnClickListener(this);
        bottomBar.getLocationBtn().setOnClickListener(this);
        player1.setPlayerStateListener(this);
        player2.setPlayerStateListener(this);
        player3.setPlayerStateListener(this);
        player4.setPlayerStateListener(this);
        player5.setPlayerStateListener(this);
        player6.setPlayerStateListener(this);
        player1.setVideoStateListener(this);
        player2.setVideoStateListener(this);
        player3.setVideoStateListener(this);
        player4.setVideoStateListener(this);
        player5.setVideoStateListener(this);
        player6.setVideoStateListener(this);
        player1.setCallBack(closeListener);
        player2.setCallBack(closeListener);
        player3.setCallBack(closeListener);
        player4.setCallBack(closeListener);
        player5.setCallBack(closeListener);
        player6.setCallBack(closeListener);

        // 视频控制
        findViewById(R.id.video_play_start_small).setOnClickListener(this);
        findViewById(R.id.layout_window_location_arrow).setOnClickListener(this);
        findViewById(R.id.vw_service_station).setOnClickListener(this);
        findViewById(R.id.layout_window_close).setOnClickListener(this);
        bottomBar.getPlayBtn().setOnClickListener(this);
        bottomBar.getPlayBtn().setSelected(false);
        bottomBar.getScreenShotBtn().setOnClickListener(this);
        bottomBar.getVolumeBtn().setOnClickListener(this);

        titleView.setMOnRightClickListener(() -> showChannelPopup());

        // 初始化设置容器高度
        setContainerHeight(2);
        infoView.getButtonTopView().setOnClickListener(view -> {
            // The info view's top button re-checks data usage and then restarts all visible
            // players.
            fetchDeviceAndRun(false, this::restartPlayers);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Tapping the title only refreshes device data and shows the warning. noop never runs,
        // because isAll is true.
        titleView.setTitleClickListener(() -> fetchDeviceAndRun(true, VideoMonitorMultiNewActivity::noop));
    }

    private static Unit noop() {
        return null;
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onFinish() {
        // 释放资源
        if (isFullscreenMode()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        stopAllPlayers();
        player1.releasePlayer();
        player2.releasePlayer();
        player3.releasePlayer();
        player4.releasePlayer();
        player5.releasePlayer();
        player6.releasePlayer();
        infoView.setStatus(7);
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onBackPressed() {
        // In landscape, back only returns to portrait, so the page closes only from portrait.
        if (isFullscreenMode()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    @Override
    public void playAction(ImageView imageView) {

    }

    /**
     * 计算单个播放器的布局参数
     */
    private LinearLayout.LayoutParams createCellLayoutParams(int pictureAmount) {
        // Without a resolution, every cell shares the row width equally by weight.
        if (videoWidth == 0 || videoHeight== 0) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            p.weight = 1f;
            return p;
        }
        // 横屏：根据屏幕宽高按比例计算
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Example with a 1920×1080 device: if fullHeight comes to 500, the width is 500 * 1920
            // / 1080 = 888 after integer division.
            if (pictureAmount > 2) {
                // Landscape grids with more than two cells split ScreenUtils.getScreenWidth() between two rows.
                int height = ScreenUtils.getScreenWidth() / 2 - SizeUtils.dp2px(10.0F);
                fullHeight = height;
            } else {
                // One or two landscape cells use ScreenUtils.getAppScreenWidth() minus SizeUtils.dp2px(10.0F) as their height.
                int height = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(10.0F);
                fullHeight = height;
            }
            int width = fullHeight * videoWidth/videoHeight;
            fullWidth = width;
            return new LinearLayout.LayoutParams(width, fullHeight);
        }
        // 竖屏：按行宽和视频分辨率计算宽高
        if (pictureAmount == 1) {
            // One portrait cell takes the full first-row width. For 1280×720 and a 1080-pixel row,
            // the height is 1080 * 720 / 1280 = 607. A row width of 0 before layout leaves the
            // cache at 0, so the next call computes it again.
            if (cellWidth == 0 || cellHeight == 0) {
                int width = firstRow.getWidth();
                cellWidth = width;
                // Flagged so that a later multi-cell call replaces this full-width value with
                // half-row values.
                cellWidthDirty = true;
                int height = width * videoHeight/videoWidth;
                cellHeight = height;
            }
            return new LinearLayout.LayoutParams(cellWidth, cellHeight);
        } else {
            // Several cells use half the row. A 1080-pixel row on a 1280×720 device gives cells
            // 540 wide and 540 * 720 / 1280 = 303 high.
            if (cellWidth == 0 || cellHeight == 0 || cellWidthDirty) {
                cellWidthDirty = false;
                int width = firstRow.getWidth()/2;
                cellWidth = width;
                int height = width * videoHeight/videoWidth;
                cellHeight = height;
            }
            return new LinearLayout.LayoutParams(cellWidth, cellHeight);
        }
    }

    @Override
    public void locationAction(View view) {

    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every path, including the early returns, calls trackViewOnClick once for the clicked
        // view.
        if (R.id.playBtn == v.getId()) {
            if (ClickUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // 优先判断是否有连接
            if (anyPlaying) {
                stopAllPlayers();
                manuallyPaused = true;
                ClickTracker.instance.trackClick("videomonitor_play_tap");
            } else {
                // 重新播放前先校验设备流量状态
                fetchDeviceAndRun(false, this::resumePlayersAfterPause);
                ClickTracker.instance.trackClick("videomonitor_pause_tap");
            }
        } else if (R.id.video_play_start_small == v.getId()) {
            // 切换横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ClickTracker.instance.trackClick("videomonitor_fullscreen_tap");
        } else if (R.id.locationBtn == v.getId()) {
            // 定位车辆
            if (locateLayout == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (View.GONE == locateLayout.getVisibility()) {
                locateLayout.setVisibility(View.VISIBLE);
            } else {
                locateLayout.setVisibility(View.GONE);
            }
            ClickTracker.instance.trackClick("videomonitor_locate_tap");
        } else if (R.id.layout_window_location_arrow == v.getId()) {
            // 导航到车辆位置
            if (carStatus == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Both coordinates at 0 means no usable position, so no navigation window opens.
            // Navigation itself uses latc and lonc.
            if (carStatus.lat == 0 && carStatus.lon == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            LatLng mLatLng = new LatLng(carStatus.latc, carStatus.lonc);
            NavigationMapListWindow mNavigationMapListWindow = new NavigationMapListWindow(this, mLatLng);
            mNavigationMapListWindow.show();
        } else if (R.id.player1 == v.getId() || R.id.player2 == v.getId() || R.id.player3 == v.getId() || R.id.player4 == v.getId() || R.id.player5 == v.getId() || R.id.player6 == v.getId()) {
            // Taps on a player are ignored in landscape.
            if (isFullscreenMode()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (v instanceof VideoRTCPlayerView) {
                VideoRTCPlayerView player = (VideoRTCPlayerView) v;
                MachineChannel machineChannel = player.getMachineChannel();
                if (machineChannel == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                List<MachineChannel> selectList = new ArrayList<>();
                selectList.add(machineChannel);
                // orientation is set before layoutPortraitChannels, so createCellLayoutParams
                // takes its landscape branch for the one cell. singleChannelMode is set in this
                // same click handler, before onConfigurationChanged runs on the main thread. As a
                // result, layoutLandscapeChannels keeps this layout.
                orientation = Configuration.ORIENTATION_LANDSCAPE;
                layoutPortraitChannels(selectList);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                singleChannelMode = true;
            }
        } else if (R.id.layout_window_close == v.getId()) {
            // 关闭
            if (locateLayout == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            locateLayout.setVisibility(View.GONE);
        } else if (R.id.smallBtn == v.getId() || R.id.vw_service_station == v.getId()) {
            // 单通道全屏时恢复原通道布局
            if (singleChannelMode) {
                reloadChannels();
                singleChannelMode = false;
            }
            if (isFullscreenMode()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            ClickTracker.instance.trackClick("videomonitor_thumbnailview_tap");
        } else if (R.id.screenShotBtn == v.getId()) {
            // Screenshots need API level N, matching takeScreenshot's RequiresApi. Older devices
            // only record the click.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) takeScreenshot();
            ClickTracker.instance.trackClick("videomonitor_screenshot_tap");
        } else if (R.id.volumeBtn == v.getId()) {
            // Muting needs something playing, shown either by the flags or by a direct isPlaying
            // check.
            if (!this.anyPlaying && !anyPlayerConnected()) {
                ToastUtils.showShort(R.string.video_screenshot_tips);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Mute is applied to all six players, hidden ones included, so a player shown later
            // keeps the same setting.
            if (!muted) {
                player1.setNeedMute(true);
                player2.setNeedMute(true);
                player3.setNeedMute(true);
                player4.setNeedMute(true);
                player5.setNeedMute(true);
                player6.setNeedMute(true);
                muted = true;
                bottomBar.getVolumeBtn().setImageResource(R.drawable.app_icon_streamcontrol_mute);
                ClickTracker.instance.trackClick("videomonitor_disablemute_tap");
            } else {
                player1.setNeedMute(false);
                player2.setNeedMute(false);
                player3.setNeedMute(false);
                player4.setNeedMute(false);
                player5.setNeedMute(false);
                player6.setNeedMute(false);
                bottomBar.getVolumeBtn().setImageResource(R.drawable.app_icon_streamcontrol_voice);
                muted = false;
                ClickTracker.instance.trackClick("videomonitor_enablemute_tap");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 将行高设为单格高度
     */
    private void setSingleRowLayout(LinearLayout targetRow) {
        // Used for two portrait channels: the row is one cell high, using calculateCellHeight's
        // half-width cells.
        int height = calculateCellHeight();
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        targetRow.setLayoutParams(params);
    }

    private LinearLayout.LayoutParams createPlayerLayoutParams(int pictureAmount) {
        // 未计算好宽高时使用权重布局
        if (videoWidth == 0 || videoHeight== 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            return params;
        }
        // 横屏
        if (pictureAmount > 2) {
            // More than two landscape channels use half of ScreenUtils.getScreenHeight() minus SizeUtils.dp2px(10.0F) per row.
            int height = ScreenUtils.getScreenHeight() / 2 - SizeUtils.dp2px(10.0F);
            fullHeight = height;
        } else {
            // Two landscape channels are each half the screen width minus 20dp wide. With a width
            // of 940 on a 1280×720 device, the height is 940 * 720 / 1280 = 528.
            if (pictureAmount == 2) {
                int width = ScreenUtils.getScreenWidth() / 2 - SizeUtils.dp2px(20.0F);
                fullWidth = width;
                int height = width * videoHeight/videoWidth;
                fullHeight = height;
                return new LinearLayout.LayoutParams(width, height);
            } else {
                // A single landscape channel takes the full ScreenUtils.getScreenHeight() height, and its width follows
                // the video ratio.
                int height = ScreenUtils.getScreenHeight();
                fullHeight = height;
            }
        }
        // The width follows the video ratio. A single channel 1080 high on a 1280×720 device gets
        // 1080 * 1280 / 720 = 1920.
        int width = fullHeight * videoWidth/videoHeight;
        fullWidth = width;
        return new LinearLayout.LayoutParams(width, fullHeight);
    }

    private void layoutLandscapeChannels(List<MachineChannel> channelList) {
        // 1. 无效数据处理
        if (CollectionUtils.isEmpty(channelList) || singleChannelMode) {
            return;
        }
        // 2. 基础数据初始化
        int totalChannelCount = channelList.size(); // 关键：总通道数（判断场景核心）
        // Two separate objects are needed: the first cell in a row keeps no margin, while every
        // later cell and divider gets the 3dp left margin.
        LinearLayout.LayoutParams createLayoutParamsCell = createPlayerLayoutParams(totalChannelCount);
        ViewGroup.MarginLayoutParams createLayoutParams = createPlayerLayoutParams(totalChannelCount);
        createLayoutParams.setMargins(SizeUtils.dp2px(3f), 0, 0, 0);

        // 3. 还原行布局
        resetRowParams();

        // 4. 抽取播放器
        List<VideoRTCPlayerView> playerList = new ArrayList<>();
        for (MachineChannel channel : channelList) {
            int chNum = channel.getChannelNumber();
            if (chNum < 1 || chNum > players.length) {
                continue;
            }
            VideoRTCPlayerView player = players[chNum - 1];
            playerList.add(player);
        }

        // 5. 布局分配
        List<View> firstRowViews = new ArrayList<>();
        List<View> secondRowViews = new ArrayList<>();
        // Landscape uses at most two rows: 1–2 channels in the first, 3–4 as two plus the rest,
        // and 5–6 as three plus the rest. Three or five channels add a divider to fill the gap.
        if (channelList.size() <= 2) {
            firstRowViews.addAll(playerList);
        } else if (channelList.size() <= 4) {
            firstRowViews.addAll(playerList.subList(0, 2));
            secondRowViews.addAll(playerList.subList(2, playerList.size()));
            if (channelList.size() == 3) {
                View divider = new View(this);
                divider.setBackgroundColor(this.getResources().getColor(R.color.div_translucent));
                secondRowViews.add(divider);
            }
        } else if (channelList.size() <= 6) {
            firstRowViews.addAll(playerList.subList(0, 3));
            secondRowViews.addAll(playerList.subList(3, playerList.size()));
            if (channelList.size() == 5) {
                View divider = new View(this);
                divider.setBackgroundColor(this.getResources().getColor(R.color.div_translucent));
                secondRowViews.add(divider);
            }
        }

        // 6. 清空 + 填入布局
        this.firstRow.removeAllViews();
        this.thirdRow.removeAllViews();
        this.secondRow.removeAllViews();
        for (int i = 0; i < firstRowViews.size(); i++) {
            View view = firstRowViews.get(i);
            if (i == 0) {
                this.firstRow.addView(view, createLayoutParamsCell);
            } else {
                this.firstRow.addView(view, createLayoutParams);
            }
        }
        for (int i = 0; i < secondRowViews.size(); i++) {
            View view = secondRowViews.get(i);
            if (i == 0) {
                this.secondRow.addView(view, createLayoutParamsCell);
            } else {
                this.secondRow.addView(view, createLayoutParams);
            }
        }

        // 行可见性
        if (totalChannelCount > 2) {
            this.secondRow.setVisibility(View.VISIBLE);
        } else {
            this.secondRow.setVisibility(View.GONE);
        }
        this.thirdRow.setVisibility(View.GONE);
    }


    /**
     * 还原行布局参数
     */
    private void resetRowParams() {
        // The first and third rows share one params object. The second row gets its own with a
        // SizeUtils.dp2px(4) top margin.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        rowParams.weight = 1.0f;
        // Only visible rows are changed, so a hidden row keeps its earlier params.
        if (this.firstRow.getVisibility() == View.VISIBLE) {
            this.firstRow.setLayoutParams(rowParams);
        }
        if (this.secondRow.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            params.weight = 1.0f;
            // The second row is spaced from the first by a SizeUtils.dp2px(4) top margin.
            params.setMargins(0, SizeUtils.dp2px(4), 0, 0); // 第二行添加 4dp 顶部边距
            this.secondRow.setLayoutParams(params);
        }
        if (this.thirdRow.getVisibility() == View.VISIBLE) {
            this.thirdRow.setLayoutParams(rowParams);
        }
    }

    /**
     * The height is rows times the cell height plus SizeUtils.dp2px(24f).
     */
    private void setContainerHeight(int rows) {
        if (videoWidth == 0 || videoHeight== 0) {
            int width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(3f);
            // Without a resolution, each row is width * 3 / 8 high. For example, width 1077 with
            // two rows gives 1077 * 6 / 8 = 807, plus SizeUtils.dp2px(24f).
            int totalHeight = width * (rows * 3) / 8 + SizeUtils.dp2px(24f);
            videoContainer.getLayoutParams().height = totalHeight;
            return;
        }
        // With a resolution, a usable width of 1072 on a 1920×1080 device gives a cell of 536 *
        // 1080 / 1920 = 301. Three rows then give 903 plus 24dp.
        int cellHeight = calculateCellHeight();
        int rowsHeight = cellHeight * rows;
        int totalHeight = rowsHeight + SizeUtils.dp2px(24f);
        videoContainer.getLayoutParams().height = totalHeight;
    }

    private int calculateCellHeight() {
        // 未知分辨率时按 4:3 计算单格高度（宽度扣除 3dp 间隔）
        int width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(3f);
        // 3/8 is half the width times 3/4, which is a 4:3 cell with two cells per row.
        int baseHeight = width * 3/8;
        if (videoWidth == 0 || videoHeight== 0) { return baseHeight; }
        // Evaluated left to right, so the width is halved before scaling, as in
        // setContainerHeight's example.
        return width / 2 * videoHeight/videoWidth;
    }

    private void setRowLayouts(LinearLayout firstRow, LinearLayout secondRow, LinearLayout thirdRow) {
        // Every row is set to one cell high even when hidden, so visibility alone decides which
        // rows take space.
        int cellHeight = calculateCellHeight();
        LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight);
        LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight);
        LinearLayout.LayoutParams thirdParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight);
        // The second and third rows get a SizeUtils.dp2px(4f) top margin.
        secondParams.setMargins(0, SizeUtils.dp2px(4f), 0, 0);
        thirdParams.setMargins(0, SizeUtils.dp2px(4f), 0, 0);
        firstRow.setLayoutParams(firstParams);
        secondRow.setLayoutParams(secondParams);
        thirdRow.setLayoutParams(thirdParams);
    }

    private void applyDeviceToPlayers() {
        // Each player gets the same Device object. fetchDeviceAndRun calls this again after
        // updating the data fields.
        player1.setDevice(device);
        player2.setDevice(device);
        player3.setDevice(device);
        player4.setDevice(device);
        player5.setDevice(device);
        player6.setDevice(device);
    }

    /**
     * 创建分割线控件
     */
    private View createDividerView(LinearLayout.LayoutParams layoutParams) {
        View divider = new View(this);
        // addViewsToLayout adds the divider with its own params, which replace these.
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(ContextCompat.getColor(this, R.color.div_translucent)); // 分割线颜色
        return divider;
    }

    private void addViewsToLayout(List<View> sourceViews, LinearLayout targetLayout, LinearLayout.LayoutParams createLayoutParamsCell, LinearLayout.LayoutParams createLayoutParams) {
        // Index 0 in each row gets the margin-free params; the rest get the params with the 3dp
        // left margin.
        for (int i = 0; i < sourceViews.size(); i++) {
            View view = sourceViews.get(i);
            if (i == 0) { // 每行第一个控件用特殊参数
                targetLayout.addView(view, createLayoutParamsCell);
            } else {
                targetLayout.addView(view, createLayoutParams);
            }
        }
    }

    @Override
    public void onSuccess() {
        // Starts the retry countdown. startRetryTimer itself checks the device type and wakeUp.
        startRetryTimer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the content view must be set before initView looks up views, and initView
        // must create the players before init registers them and builds the players array.
        setupStatusBar();
        setContentView(getLayoutResId());
        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling and both timers, then resets the CommandSender singleton.
        if (scheduler != null)
            scheduler.shutdown();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        CommandSender.INSTANCE.reset();
    }

    @Override
    public void onFail() {
        // The page closes right after the network toast.
        hideLoading();
        ToastUtils.showShort(R.string.network_anomaly);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause stops all players. The flag makes onResume check data usage first.
        wasPaused = true;
        stopAllPlayers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("链路--车辆状态：" + device.carId);
        // The first resume asks for status straight away. Later ones refresh data usage first and
        // may close the page instead.
        if (wasPaused) {
            wasPaused = false;
            fetchDeviceAndRun(false, this::requestCarStatus);
        } else {
            viewModel.requestDeviceStatus(device.carId);
        }
    }

    /**
     * A Unit-returning wrapper, so requestDeviceStatus can run as the data check's continuation.
     */
    private Unit requestCarStatus() {
        viewModel.requestDeviceStatus(device.carId);
        return null;
    }

    private Unit resumePlayersAfterPause() {
        // The manual pause ends only once playback has been restarted through the data check.
        startAllPlayers();
        manuallyPaused = false;
        return null;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientation is recorded first because the layout helpers read it.
        orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape hides the title bars, makes the container fill its parent, dismisses the
            // channel popup, swaps the location button for the small button and shows the control
            // panel.
            layoutLandscapeChannels(selectedChannels);
            if (cameraSelectPop != null && cameraSelectPop.isShowing()) {
                cameraSelectPop.dismiss();
            }
            CommonUtil.hideSupportActionBar(this, true, true);
            titleBarLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoContainer.setGravity(Gravity.CENTER);
            videoContainer.setLayoutParams(params);
            videoContainer.setPadding(0, 0, 0, 0);

            // 还原行布局参数
            resetRowParams();
            // Adjust bottom bar margin
            ((RelativeLayout.LayoutParams) bottomBar.getLayoutParams()).bottomMargin = SizeUtils.dp2px(5.0F);
            bottomBar.getSmallBtn().setVisibility(View.VISIBLE);
            bottomBar.getLocationBtn().setVisibility(View.GONE);
            controlPanel.setVisibility(View.VISIBLE);
        } else {
            // Portrait rebuilds the selected layout, restores the bars and recomputes row and
            // container heights from whichever rows ended up visible.
            layoutPortraitChannels(selectedChannels);
            CommonUtil.showSupportActionBar(this, true, true);
            titleView.setVisibility(View.VISIBLE);
            titleBarLayout.setVisibility(View.VISIBLE);
            // 根据行数重新计算高度
            recalcLayoutAfterOrientation();

            videoContainer.setPadding(0, SizeUtils.dp2px(10f), 0, SizeUtils.dp2px(10f));

            // 两个通道时第一行按单格高度设置
            if (CollectionUtils.isNotEmpty(selectedChannels)) {
                int size = selectedChannels.size();
                if (size == 2) {
                    setSingleRowLayout(firstRow);
                }
            }
            // Adjust bottom bar margin
            ((RelativeLayout.LayoutParams) bottomBar.getLayoutParams()).bottomMargin = SizeUtils.dp2px(30.0F);
            bottomBar.getSmallBtn().setVisibility(View.GONE);
            bottomBar.getLocationBtn().setVisibility(View.VISIBLE);
            controlPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 通用的布局重新计算方法（用于横竖屏切换）
     */
    private void recalcLayoutAfterOrientation() {
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        rowParams.weight = 1.0f;

        // 根据最后一行是否可见判断行数
        if (thirdRow.getVisibility() == View.VISIBLE) {
            setRowLayouts(firstRow, secondRow, thirdRow); // 设置正确的行布局参数（包括顶部间距）
            setContainerHeight(3);
            return;
        }
        if (secondRow.getVisibility() == View.VISIBLE) {
            setRowLayouts(firstRow, secondRow, thirdRow); // 设置正确的行布局参数
            setContainerHeight(2);
            return;
        }
        if (firstRow.getVisibility() == View.VISIBLE) {
            // 单行时使用特殊展开逻辑或正常布局
            if (selectedChannels.size() == 1) {
                expandFirstRow();
            } else {
                setRowLayouts(firstRow, secondRow, thirdRow); // 设置正确的行布局参数
            }
            setContainerHeight(2);
        }
    }

    @Override
    public void onSelect(List<MachineChannel> list) {
        // The selection is stored even when empty, but only a non-empty one is saved and laid out.
        this.selectedChannels = list;
        if (CollectionUtils.isEmpty(list)) return;
        // 切换通道时重置行高度缓存
        cellHeight = 0;
        cellWidth = 0;
        cellWidthDirty = false;
        // Saved with the same argument 1 that reloadChannels passes to getChannelList, so the
        // choice survives the next channel load.
        AppCommonUtils.saveChannelList(this.device, list, 1);
        // Always lays out for portrait. The popup is dismissed and the title bar hidden in
        // landscape, so selections come from the portrait screen.
        layoutPortraitChannels(list);
        ClickTracker.instance.trackVideoMonitorChannels(list);
    }

    private Unit finishIfDataExhausted() {
        // Used after the full warning, and closes the page only for data status 3.
        if (this.device.dataStatus == 3) {
            finish();
        }
        return null;
    }

    //======================================================================================================================

    private void saveScreenshot(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                // A failed save is only logged; the done toast shows only after a successful save.
                ImageSaver.saveToAlbum(this, bitmap);
            } catch (FileNotFoundException e) {
                LogUtils.e(e.getMessage());
                return;
            }
            ToastUtils.showShort(R.string.screen_shot_done);
        }

    }

    private void reloadChannels() {
        try {
            // Any exception while reading or laying out the selection is logged, and the current
            // layout stays in place.
            selectedChannels = AppCommonUtils.getChannelList(this.device, 1);
            if (CollectionUtils.isEmpty(selectedChannels)) {
                selectedChannels = channelList;
            }
            if (isFullscreenMode()) {
                layoutLandscapeChannels(selectedChannels);
            } else {
                layoutPortraitChannels(selectedChannels);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    private void startRetryTimer() {
        // Nothing happens unless the AppCommonUtils.isMachineType265Or393 check passes and wakeUp
        // is set. An earlier countdown is cancelled first, so only one runs.
        if (AppCommonUtils.isMachineType265Or393(device) && wakeUp) {
            if (retryTimer != null) {
                retryTimer.cancel();
            }
            // Runs for 150 × 1000 ms, with a tick each second.
            retryTimer = new CountDownTimer(pullTimeoutSeconds * 1000L, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (AppCommonUtils.isMachineType265Or393(device) && wakeUp) {
                        // Pulls happen on whole 30-second marks, using integer seconds. A tick at
                        // 120400 ms gives 120 % 30 == 0 and pulls, while 119400 gives 119 and does
                        // nothing. The comparison with the full 150000 ms skips a tick at the very
                        // start.
                        if (millisUntilFinished / 1000 % 30 == 0 && millisUntilFinished != pullTimeoutSeconds * 1000L) {
                            for (Map.Entry<VideoRTCPlayerView, Boolean> entry : playingMap.entrySet()) {
                                VideoRTCPlayerView playerView = entry.getKey();
                                boolean playing = entry.getValue();
                                // Only players still marked false in playingMap pull again;
                                // players that reached state 2 are left alone.
                                if (!playing) {
                                    playerView.startPullWithStatus(1);
                                }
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
}
