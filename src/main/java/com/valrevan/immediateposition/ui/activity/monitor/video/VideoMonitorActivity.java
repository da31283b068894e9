/*
 * Plays a live video stream for the device passed in the intent and surrounds it with status,
 * data-usage, signal, map, talk and screenshot controls. onCreate runs initView and then init,
 * which asks the view model for the device status. That status reaches onCarStatus, which requests
 * a stream, and a "0" open result makes onOpenResult build the player from the stream URL and
 * start it. Play errors start a 60 s retry timer that re-requests the stream every 5 s until a new
 * "0" result cancels it. A single-thread scheduler polls car status every 10 s for the map popup,
 * and play or resume first refreshes the device's data-usage fields and closes the screen when
 * dataStatus is 3. Player calls go through getCurPlayer so they reach the fullscreen copy when one
 * exists.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import com.valrevan.immediateposition.core.util.ui.PermissionDialogs;
import com.valrevan.immediateposition.core.util.env.ImageSaver;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.VideoBuilder;
import com.valrevan.immediateposition.core.util.ViewModelUtil;
import com.valrevan.immediateposition.core.util.TalkFloatUtil;
import com.valrevan.immediateposition.core.util.SignalMonitor;
import com.valrevan.immediateposition.core.util.TrafficWarning;
import com.valrevan.immediateposition.core.util.ChannelVideoToast;
import com.valrevan.immediateposition.core.util.PlayerStateListener;
import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.ApiViewModel;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.CarAndStatus;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.MachineType;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.video.MachineChannel;
import com.valrevan.immediateposition.data.event.TalkStatusEvent;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.monitor.VideoBottomBarView;
import com.valrevan.immediateposition.ui.widget.pop.CommonConfirmPopup;
import com.valrevan.immediateposition.ui.widget.pop.SignalXPopup;
import com.valrevan.immediateposition.ui.widget.pop.VideoMapXPopup;
import com.valrevan.immediateposition.ui.widget.view.MyGSYVideoPlayer;
import com.valrevan.immediateposition.ui.widget.view.map.VideoInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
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
 * 视频监控
 */
public class VideoMonitorActivity extends MySwipBaseBackActivity implements PlayerStateListener,
        VideoBottomBarView.VideoBarActionListener, View.OnClickListener, GSYVideoProgressListener,
        PlayerCallback, TimeoutTimer.TimeoutListener {
    /**
     * Single-thread scheduler created in startStatusPolling and shut down by both onFinish and
     * onDestroy.
     */
    private ScheduledExecutorService statusExecutor;
    private MyGSYVideoPlayer videoPlayer;
    private VideoBottomBarView bottomBar;
    private OrientationUtils orientationUtils;
    /**
     * Replaced by a new TimeoutTimer on each onPrepared; its interval depends on packVersion.
     */
    private TimeoutTimer playTimer;
    private VideoInfoView videoInfoView;
    private VideoViewModel viewModel;
    private ApiViewModel commonViewModel;
    private Device device;
    private Status carStatus;
    private ImageView btnBack, btnSignal, ivOvertime;
    private TextView tvVideoTitle;
    /**
     * Defaults to 1 and is overwritten from the device in init; 1 gives the short play-timer
     * interval of 5, and any other value gives 30.
     */
    private int packVersion = 1;
    /**
     * Set in onPause so the next onResume re-checks data usage before resuming, instead of
     * resuming at once.
     */
    private boolean paused = false;
    /**
     * Read from the "is_wake_up" extra; onCarStatus picks load text status 0 when it is true and 1
     * when it is false.
     */
    private boolean isWakeUp;
    private ChannelVideoToast channelLoader;
    /**
     * Set only by setupVideo; loadChannel treats an empty value as a load failure.
     */
    private String videoUrl;
    /**
     * Latest status from deviceStatusData; reloadVideo reads its lat and lon, so onCarStatus must
     * have set it before the retry timer ticks.
     */
    private Status lastStatus;
    private VideoMapXPopup mapPopup;
    /**
     * Tracks the volume icon locally; each volumeBtn tap flips it alongside the player's
     * toggleVolume.
     */
    private boolean muted;
    private BasePopupView mapPopupView;
    /**
     * Last value passed to updateSignalIcon, handed to SignalXPopup when the popup opens; starts
     * as "1" before any update.
     */
    private String signalLevel = "1";
    /**
     * Ensures only the first frame captured after each successful open is shown; it is cleared
     * when a frame is shown and set again in onOpenResult.
     */
    private boolean needLastFrame = true;

    /**
     * Runs for 60000 ms with a 5000 ms interval; CountDownTimer ticks at start and then every 5 s,
     * so one run issues about a dozen stream requests before onFinish gives up. onPlayError starts
     * it, and a "0" result in onOpenResult cancels it.
     */
    private final CountDownTimer retryTimer = new CountDownTimer(60000L, 5000) {
        @Override
        public void onTick(long l) {
            // The timer keeps firing after finish() until it runs out, so each callback returns
            // early once the activity is closing.
            if (isFinishing()) {
                return;
            }
            reloadVideo();
        }

        @Override
        public void onFinish() {
            if (isFinishing()) {
                return;
            }
            // Reached only when no "0" open result cancelled the timer within the 60 s window.
            videoInfoView.setStatus(11);
            ToastUtils.showShort(R.string.load_video_fail);
        }
    };
    /**
     * Created at the end of init with both signal callbacks and started and stopped with onStart
     * and onStop; it stays null when init returned early for a missing device.
     */
    private SignalMonitor signalObserver;

    private void setupVideo(String url) {
        videoUrl = url;
        // Selects the Ijk backend globally before the builder configures videoPlayer, so each open
        // uses it.
        com.shuyu.gsyvideoplayer.player.PlayerFactory.setPlayManager(com.shuyu.gsyvideoplayer.player.IjkPlayerManager.class);
        // Callbacks reach this class through PlayerListener as PlayerCallback calls.
        // Progress is reported to onProgress.
        VideoBuilder.newBuilder(url, getString(R.string.video))
                .setVideoAllCallBack(new PlayerListener(this))
                .setGSYVideoProgressListener(this)
                .build(videoPlayer);
    }

    private void resizeMenu() {
        RelativeLayout vBottomMenu = findViewById(R.id.rlMenu);
        // Height of a 16:9 area at full screen width, in integer math: a 1080 px wide screen gives
        // 1080 * 9 / 16 = 607.
        int heightPlayer = ScreenUtils.getScreenWidth() * 9 / 16;

        ViewGroup.LayoutParams params = vBottomMenu.getLayoutParams();
        // Changes the view's existing params object in place; this runs during onCreate, so the
        // first layout pass reads the new height.
        params.height = heightPlayer;
    }

    private void checkDataStatus(final boolean refresh, final Function0<Unit> cb) {
        // refresh true comes from the overtime-icon tap: it warns once and only closes on status
        // 3, ignoring cb. refresh false is the play and resume path, where the continuation closes
        // on status 3 or else runs cb.
        if (refresh) {
            TrafficWarning.INSTANCE.warnDataUsageOnce(this, device, this::finishIfOvertime);
        } else {
            TrafficWarning.INSTANCE.warnDataUsage(this, device, () -> finishIfOvertimeOrRun(cb));
        }
    }

    /**
     * 信号
     */
    private void showSignalPopup() {
        new XPopup.Builder(this)
                .dismissOnTouchOutside(true)
                .asCustom(new SignalXPopup(this, signalLevel))
                .show();
    }

    private void startPlayTimer() {
        // packVersion 1 gives 5 and anything else gives 30; the value goes to TimeoutTimer with
        // this activity as the listener.
        long interval = packVersion == 1 ? 5 : 30;

        playTimer = new TimeoutTimer(interval, this);
        playTimer.start();
    }

    private void loadChannel() {
        // videoUrl stays empty until onOpenResult has called setupVideo, so a play tap before any
        // successful open lands in the failure branch.
        if (!StringUtils.isEmpty(videoUrl)) {
            MachineChannel machineChannel = new MachineChannel();
            machineChannel.setDeviceId(device.imei);
            // Tag "0" and channel 1 match the tag set on the view model in init.
            machineChannel.setTag("0");
            machineChannel.setChannelNumber(1);
            // Cancelling first keeps at most one countdown bound to tvVideoTitle.
            cancelChannelLoader();
            channelLoader = new ChannelVideoToast(tvVideoTitle, machineChannel, this);
            channelLoader.startCountdown();
        } else {
            videoInfoView.setStatus(11);
            ToastUtils.showShort(R.string.load_video_fail);
        }
    }

    private void startStatusPolling() {
        // First run at delay 0, then a 10 s gap measured from the end of one run to the start of
        // the next. fetchCarStatus runs on this pool thread, while Retrofit delivers its callbacks
        // on the Android main thread.
        statusExecutor = Executors.newScheduledThreadPool(1);
        statusExecutor.scheduleWithFixedDelay(this::fetchCarStatus, 0, 10, TimeUnit.SECONDS);
    }

    private void resumeOrStartPlay() {
        // GSYVideoView state 5 is paused, so a paused stream resumes in place; every other state
        // starts playback from the beginning of the play logic.
        if (5 == videoPlayer.getCurrentState()) {
            getCurPlayer().onVideoResume();
        } else {
            getCurPlayer().startPlayLogic();
        }
    }

    private void reloadVideo() {
        if (isFinishing()) {
            return;
        }

        // Re-requests a stream for the last known position; the result returns through
        // statusTextData to onOpenResult, which cancels the retry timer when it is "0".
        viewModel.requestStream(lastStatus.lat, lastStatus.lon, device.imei, null, null);
    }

    private void requestScreenshot() {
        // Below Android 10, saving an image needs WRITE_EXTERNAL_STORAGE, so a confirm popup
        // explains this first; from Android 10 on, the shot is taken directly.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                && !EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Confirming calls requestStoragePermission with request code 125;
            // onStoragePermissionGranted carries the annotation for that code and completes the
            // shot.
            new XPopup.Builder(this)
                    .asCustom(new CommonConfirmPopup(this)
                            .setTitle(getString(R.string.notice))
                            .setContent(getString(R.string.video_screenshot_permission_content))
                            .setConfirmText(StringUtils.getString(R.string.confirm))
                            .setOnConfirmListener(this::requestStoragePermission))
                    .show();
        } else {
            takeScreenshot();
        }
    }

    private void requestTalk() {
        if (device == null) {
            return;
        }
        // With RECORD_AUDIO granted, talk starts at once; otherwise a confirm popup leads to
        // requestAudioPermission under request code 123.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            startTalk();
        } else {
            new XPopup.Builder(this)
                    .asCustom(new CommonConfirmPopup(this)
                            .setTitle(getString(R.string.notice))
                            .setContent(getString(R.string.video_talk_permission_content))
                            .setConfirmText(StringUtils.getString(R.string.confirm))
                            .setOnConfirmListener(this::requestAudioPermission))
                    .show();
        }
    }


    private void cancelPlayTimer() {
        if (playTimer != null) {
            playTimer.cancel();
        }
    }

    private void pauseVideo() {
        // Pauses whichever player is on screen and stops the play timer started in onPrepared.
        getCurPlayer().onVideoPause();
        cancelPlayTimer();
    }


    private void cancelChannelLoader() {
        if (channelLoader != null) {
            channelLoader.cancelCountdown();
        }
    }

    private void captureLastFrame() {
        if (videoPlayer == null) {
            return;
        }

        // A zero width or height means the view was never laid out, and the capture is skipped.
        int width = videoPlayer.getWidth();
        int height = videoPlayer.getHeight();
        if (width > 0 && height > 0) {
            try {
                // The capture is asynchronous; the bitmap arrives in onLastFrameCaptured, which
                // keeps only the first one per open.
                videoPlayer.taskShotPic(this::onLastFrameCaptured);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queries the device list for this carId, copies dataStatus and the used and total sizes into
     * the shared device, refreshes the overtime icon, then hands over to checkDataStatus. An empty
     * list, a failed response or a network failure skip the copy but still reach checkDataStatus
     * with the old values.
     */
    private void refreshDataStatus(final boolean refresh, final Function0<Unit> cb) {
        if (device == null) {
            return;
        }
        ArrayList<String> carIds = new ArrayList<>();
        carIds.add(device.carId);
        CommonParams params = new CommonParams();
        params.carIds = carIds;
        AddressResolver.getApiService().queryDevices(params).enqueue(new Callback<UResponse<ArrayList<Device>>>() {
            @Override
            public void onResponse(Call<UResponse<ArrayList<Device>>> call, Response<UResponse<ArrayList<Device>>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    if (CollectionUtils.isNotEmpty(response.body().data)) {
                        // Only the first returned device is used, because the query lists a single
                        // carId.
                        Device uploadDevice = response.body().data.get(0);
                        // device is the same object that finishIfOvertime and updateOvertimeIcon
                        // read, so these writes decide whether the screen closes.
                        device.dataStatus = uploadDevice.dataStatus;
                        device.usedDataSize = uploadDevice.usedDataSize;
                        device.totalDataSize = uploadDevice.totalDataSize;
                        updateOvertimeIcon();

                        checkDataStatus(refresh, cb);
                    } else {
                        checkDataStatus(refresh, cb);
                    }
                } else {
                    checkDataStatus(refresh, cb);
                }
            }

            @Override
            public void onFailure(Call<UResponse<ArrayList<Device>>> call, Throwable t) {
                checkDataStatus(refresh, cb);
            }
        });
    }


    /**
     * 间隔10s获取一次
     */
    private void fetchCarStatus() {
        // A carId that parses to -1 ends this poll quietly; the scheduler still runs the next one
        // 10 s later.
        long carId = AppCommonUtils.parseLongOrMinusOne(device.carId);
        if (carId == -1) {
            return;
        }

        // The machine type returns through commonViewModel.machineType to onMachineTypeResult,
        // which forwards runStatus to the map popup.
        commonViewModel.loadMachineType(carId);

        AddressResolver.getApiService().getCarAndStatus(device.carId, MapTypeUtils.getMapType())
                .enqueue(new Callback<UResponse<CarAndStatus>>() {
                    @Override
                    public void onResponse(Call<UResponse<CarAndStatus>> call, Response<UResponse<CarAndStatus>> response) {
                        UResponse<CarAndStatus> result = response.body();
                        // A missing body, a non-ok result, null data or a null carStatus each end
                        // the callback without touching the popup.
                        if (result == null || !result.isOk()) {
                            return;
                        }
                        CarAndStatus data = result.getData();
                        if (data == null) {
                            return;
                        }
                        // Stored so that showMapPopup can push the latest status into the popup
                        // when it is reopened.
                        carStatus = data.carStatus;
                        if (carStatus == null) {
                            return;
                        }
                        viewModel.requestAddress(carStatus);
                        mapPopup.getCarAndStatus(data);
                    }

                    // Failures are ignored; the next scheduled poll tries again.
                    @Override
                    public void onFailure(Call<UResponse<CarAndStatus>> call, Throwable t) {

                    }
                });
    }

    private GSYVideoPlayer getCurPlayer() {
        // In fullscreen the library plays in a separate window player, so play, pause, resume and
        // state checks go through here to reach the one on screen.
        if (videoPlayer.getFullWindowPlayer() != null) {
            return videoPlayer.getFullWindowPlayer();
        }
        return videoPlayer;
    }

    /**
     * 发送对讲命令
     */
    private void startTalk() {
        // The talk UI is a floating window, so without overlay permission the settings screen
        // opens instead and the user must tap talk again.
        if (!AppCommonUtils.hasFloatWindowPermission(this)) {
            AppCommonUtils.openOverlayPermissionSettings(this);
        } else {
            TalkFloatUtil.showTalkFloat(this, device, true);
        }
    }


    private void initGuide() {
        // Skipped once the "guide_video_time" preference is true.
        if (SharedPrefsHelper.getBoolean("guide_video_time")) {
            return;
        }
        View errorLayout = getLayoutInflater().inflate(R.layout.view_video_error, null, false);
        ((TextView) errorLayout.findViewById(R.id.tvErrorDes)).setText(R.string.video_error_description);
    }

    private void initMapPopup() {
        mapPopup = new VideoMapXPopup(this, device);
        if (mapPopup.getNavigationBottom() != null) {
            // A tap on the popup's navigation bottom is only tracked for analytics here.
            mapPopup.getNavigationBottom().setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
        }
        // Registered as a lifecycle observer so the popup follows this activity's lifecycle;
        // onDestroy also calls its onDestroy directly.
        getLifecycle().addObserver(mapPopup);
    }

    /**
     * 是否正在播放
     */
    private boolean isVideoPlaying() {
        GSYVideoView videoView = getCurPlayer();
        if (videoView == null) {
            return false;
        }
        // Only state 2 (playing) counts, so preparing, buffering and paused states return false;
        // this blocks screenshots and volume changes.
        return 2 == videoView.getCurrentState();
    }

    private void onLastFrameCaptured(Bitmap bitmap) {
        try {
            // The flag is cleared at once so that later captures in the same error run do not
            // replace the frame already shown.
            if (bitmap != null && needLastFrame) {
                needLastFrame = false;
                videoInfoView.setLastFrame(bitmap);
                videoInfoView.setLastFrameImageViewVisible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMachineTypeResult(Result<MachineType> result) {
        // A null or non-ok result is dropped, and the popup keeps its last run status.
        if (result == null || !result.isOk()) {
            return;
        }
        if (result.data != null) {
            mapPopup.setMachineRunStatus(result.data.runStatus);
        }
    }

    private void onOpenResult(String pictureUrl) {
        // "0" is the only value treated as a successful open; any other value shows status 3 and
        // leaves the retry timer running.
        if ("0".equals(pictureUrl)) {
            // Takes the stream URL from streamUrlData, so the view model must have set it before
            // publishing "0".
            setupVideo(viewModel.streamUrlData.getValue());
            loadChannel();
            videoInfoView.setStatus(0);
            // Simulates a tap so that playback starts through the play button's own click
            // handling.
            bottomBar.getPlayBtn().performClick();
            retryTimer.cancel();
            videoInfoView.setLastFrameImageViewVisible(false);
            // Re-armed so that the next play error can show a fresh last frame.
            needLastFrame = true;
        } else {
            videoInfoView.setStatus(3);
        }
    }

    private void onVideoStatus(Integer status) {
        videoInfoView.setStatus(status);
    }

    private void onAddress(String address) {
        mapPopup.setAddress(address);
    }

    private void onCarStatus(Status status) {
        // Saved for reloadVideo, which retries with this position.
        lastStatus = status;
        // Stops any running channel countdown before the stream request whose success will start a
        // new one.
        cancelChannelLoader();
        viewModel.requestStream(lastStatus.lat, lastStatus.lon, device.imei, null, null);
        viewModel.requestAddress(lastStatus);
        if (isWakeUp) {
            videoInfoView.setLoadTextStatus(0);
        } else {
            videoInfoView.setLoadTextStatus(1);
        }
    }

    /**
     * Unit-typed so it can be passed as a Kotlin function to SignalMonitor; it returns null.
     */
    private Unit onSignalChanged(String carMachineCh1Url) {
        updateSignalIcon(carMachineCh1Url);
        return null;
    }

    private void init() {
        // Registered first, and onDestroy unregisters it, including when the activity finishes
        // just below for a missing device.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        device = intent.getParcelableExtra("device");
        isWakeUp = intent.getBooleanExtra("is_wake_up", false);
        // Without a device the screen closes, and the rest of setup is skipped, including status
        // polling and the signal monitor.
        if (device == null) {
            finish();
            return;
        }
        initMapPopup();
        // packVersion comes from the device only at this point; startPlayTimer reads it on each
        // prepare.
        packVersion = device.packVersion;
        viewModel = ViewModelUtil.createViewModel(this, VideoViewModel.class);
        commonViewModel = ViewModelUtil.createViewModel(this, ApiViewModel.class);
        commonViewModel.machineType.observe(this, this::onMachineTypeResult);

        viewModel.setDeviceId(device.imei);
        viewModel.setDevice(device);
        viewModel.setTag("0");
        // Starts the main chain: deviceStatusData feeds onCarStatus, which requests the stream
        // that onOpenResult plays.
        viewModel.requestDeviceStatus(device.carId);

        getLifecycle().addObserver(bottomBar);
        orientationUtils = new OrientationUtils(this, videoPlayer);
        // Rotation stays disabled here; onPrepared and the fullscreen tap enable it.
        orientationUtils.setEnable(false);

        // These observers are added after requestDeviceStatus, but LiveData delivers its latest
        // value once the activity is started, so an early result is not lost.
        viewModel.statusTextData.observe(this, this::onOpenResult);
        viewModel.playStateData.observe(this, this::onVideoStatus);
        viewModel.addressData.observe(this, this::onAddress);
        videoInfoView.setStatus(6);
        viewModel.deviceStatusData.observe(this, this::onCarStatus);
        startStatusPolling();
        initGuide();

        updateOvertimeIcon();
        showMapPopup();

        // Created last; onStart runs after onCreate, finds it set and starts it.
        signalObserver = new SignalMonitor(device.carId, this::onSignalChanged, this::onSignalClicked);
    }

    private void initView() {
        // Views are looked up before init, which relies on bottomBar, videoPlayer and
        // videoInfoView.
        bottomBar = findViewById(R.id.vb_menu_bar);
        videoPlayer = findViewById(R.id.videoPlayer);
        videoInfoView = findViewById(R.id.vInfo);
        videoInfoView.setBackgroundColor(getResources().getColor(R.color.transparent20));
        btnBack = findViewById(R.id.btnCircleBack);
        btnSignal = findViewById(R.id.btnSignal);
        ivOvertime = findViewById(R.id.ivOvertime);
        tvVideoTitle = findViewById(R.id.tvVideoTitle);

        // The bar's play button drives the player, and the player's own start and back buttons are
        // hidden so that only the bar controls playback.
        videoPlayer.setPlayButton(bottomBar.getPlayBtn());
        videoPlayer.getFullscreenButton().setOnClickListener(this);
        videoPlayer.getStartButton().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);

        bottomBar.setVideoBarActionListener(this);
        bottomBar.getTalkBtn().setOnClickListener(this);
        bottomBar.getLocationBtn().setOnClickListener(this);
        bottomBar.getScreenShotBtn().setOnClickListener(this);
        bottomBar.getVolumeBtn().setOnClickListener(this);
        bottomBar.getSmallBtn().setOnClickListener(this);

        // Both info-view buttons are handled in onClick as a retry of the stream request.
        videoInfoView.getButtonBottomView().setOnClickListener(this);
        videoInfoView.getButtonTopView().setOnClickListener(this);

        resizeMenu();
        ivOvertime.setOnClickListener(view -> {
            // Refreshes data status with refresh true, which warns once and closes the screen on
            // status 3; the passed block is not run on this path.
            refreshDataStatus(true, () -> null);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        btnSignal.setOnClickListener(v -> {
            showSignalPopup();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        btnBack.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private Unit onSignalClicked() {
        showSignalPopup();
        return null;
    }

    @AfterPermissionGranted(125)
    private void onStoragePermissionGranted() {
        // EasyPermissions calls this after the code-125 request is granted; the permission is
        // checked again before the shot.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            takeScreenshot();
        }
    }

    private Unit resumeVideo() {
        getCurPlayer().onVideoResume();
        return null;
    }

    private void onScreenshotTaken(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                // A FileNotFoundException while saving returns before the success toast.
                ImageSaver.saveBitmap(this, bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
            ToastUtils.showShort(R.string.screenshot_slave);
        }
    }

    private Unit finishIfOvertime() {
        // 3 is the only dataStatus that closes the screen on either data-status path.
        if (device.dataStatus == 3) {
            finish();
        }
        return null;
    }

    /**
     * Runs the continuation only when dataStatus is not 3, so play or resume never starts on a
     * closing screen.
     */
    private Unit finishIfOvertimeOrRun(Function0 block) {
        if (device.dataStatus == 3) {
            finish();
        } else {
            block.invoke();
        }
        return null;
    }

    private void requestStoragePermission() {
        EasyPermissions.requestPermissions(this,
                PermissionDialogs.getPermissionTip(this, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE)),
                125, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void requestAudioPermission() {
        EasyPermissions.requestPermissions(this,
                PermissionDialogs.getPermissionTip(this, Collections.singletonList(Manifest.permission.RECORD_AUDIO)),
                123, Manifest.permission.RECORD_AUDIO);
    }

    private Unit playVideo() {
        // Resumes or starts playback first, then begins the channel countdown for the current
        // videoUrl.
        resumeOrStartPlay();
        loadChannel();
        return null;
    }

    private void showMapPopup() {
        // Pushes the latest polled status into the popup before showing it.
        if (carStatus != null) {
            mapPopup.getCarAndStatus(carStatus);
        }

        // A popup already on screen is left as it is, so repeated location taps do not stack
        // copies.
        if (mapPopupView != null && mapPopupView.isShow()) {
            return;
        }
        // Anchored above the bottom bar in view mode; touching outside and pressing back do not
        // dismiss it. It is destroyed on dismiss, so each later show builds a new view around the
        // same mapPopup.
        mapPopupView = new XPopup.Builder(this)
                .atView(bottomBar)
                .hasShadowBg(false)
                .popupPosition(com.lxj.xpopup.enums.PopupPosition.Top)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true)
                .dismissOnBackPressed(false)
                .isTouchThrough(false)
                .isViewMode(true)
                .isRequestFocus(false)
                .asCustom(mapPopup)
                .show();
    }

    private void takeScreenshot() {
        // Requires the playing state; this check comes before the null test because isVideoPlaying
        // goes through getCurPlayer.
        if (!isVideoPlaying()) {
            ToastUtils.showShort(R.string.video_not_playing_2);
            return;
        }
        if (videoPlayer == null) {
            return;
        }
        videoPlayer.taskShotPic(this::onScreenshotTaken);
    }

    private void updateSignalIcon(String pictureUrl) {
        signalLevel = pictureUrl;
        // "1" to "5" each pick an icon; any other string hides the button, and no branch makes it
        // visible again.
        switch (pictureUrl) {
            case "1":
                btnSignal.setImageResource(R.mipmap.signal_exceed_l);
                break;
            case "2":
                btnSignal.setImageResource(R.mipmap.signal_exceed_m);
                break;
            case "3":
                btnSignal.setImageResource(R.mipmap.signal_exceed_s);
                break;
            case "4":
                btnSignal.setImageResource(R.mipmap.signal_not_exceed_s);
                break;
            case "5":
                btnSignal.setImageResource(R.mipmap.signal_not_exceed_l);
                break;
            default:
                btnSignal.setVisibility(View.GONE);
                break;
        }
    }

    private void updateOvertimeIcon() {
        // 3 and 2 each show their own icon, and every other value hides it; 3 is also the value
        // that makes finishIfOvertime close the screen.
        if (device.dataStatus == 3) {
            ivOvertime.setImageResource(R.drawable.video_overr2);
            ivOvertime.setVisibility(View.VISIBLE);
        } else if (device.dataStatus == 2) {
            ivOvertime.setImageResource(R.drawable.ic_video_will_overtime);
            ivOvertime.setVisibility(View.VISIBLE);
        } else {
            ivOvertime.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFail() {
        // 如果是播放中就不做操作了
        if (videoPlayer.isInPlayingState()) {
            return;
        }
        // Status 11 appears only when nothing is playing.
        videoInfoView.setStatus(11);
    }

    @Override
    public void onSuccess() {
        videoInfoView.setStatus(0);
    }

    @Override
    public void onFinish() {
        // If playing, pauses, leaves fullscreen and shows status 7; in every case stops the
        // channel countdown and car status polling, which does not restart for this instance.
        if (isVideoPlaying()) {
            getCurPlayer().onVideoPause();
            if (getCurPlayer().isIfCurrentIsFullscreen()) {
                videoPlayer.exitFullscreen();
            }
            videoInfoView.setStatus(7);
        }

        cancelChannelLoader();

        if (statusExecutor != null) {
            // shutdown lets a running poll finish but blocks further runs; the later call in
            // onDestroy has no further effect.
            statusExecutor.shutdown();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (R.id.fullscreen == v.getId()) {
            //直接横屏
            orientationUtils.setEnable(true);
            // resolveByClick turns the screen to landscape before the full window opens.
            orientationUtils.resolveByClick();

            videoPlayer.setShowFullAnimation(false);

            // The two true arguments hide the action bar and status bar. The returned player is a
            // separate view, so the talk listener and talk button are set on it here.
            GSYBaseVideoPlayer gsyBaseVideoPlayer = videoPlayer.startWindowFullscreen(this, true, true);
            if (gsyBaseVideoPlayer instanceof MyGSYVideoPlayer) {
                MyGSYVideoPlayer player = (MyGSYVideoPlayer) gsyBaseVideoPlayer;
                ((MyGSYVideoPlayer) gsyBaseVideoPlayer).setTalkListener(this::requestTalk);
                player.setTalkBtnVisible(View.VISIBLE);
            }
        } else if (R.id.button_top == v.getId() || R.id.button_bottom == v.getId()) {
            // The retry uses the last device status; without one, only the click is tracked,
            // because the early return skips the tracking call at the end.
            Status status = viewModel.deviceStatusData.getValue();
            if (status == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Status 6 shows while the new stream request runs, and the old channel countdown is
            // cancelled first.
            videoInfoView.setStatus(6);
            cancelChannelLoader();
            viewModel.requestStream(status.lat, status.lon, device.imei, null, null);
        } else if (R.id.volumeBtn == v.getId()) {
            videoPlayer.toggleVolume();
            // The icon follows the taps, starting from unmuted.
            if (!muted) {
                muted = true;
                bottomBar.getVolumeBtn().setImageResource(R.drawable.voice_disable);
            } else {
                bottomBar.getVolumeBtn().setImageResource(R.drawable.voice_enable);
                muted = false;
            }
        } else if (R.id.locationBtn == v.getId()) {
            showMapPopup();
        } else if (R.id.talkBtn == v.getId()) {
            requestTalk();
        } else if (R.id.screenShotBtn == v.getId()) {
            requestScreenshot();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean canAdjustVolume(View view) {
        // Volume can be adjusted only in the playing state.
        return isVideoPlaying();
    }

    @Override
    public void talkAction(View view) {
        requestTalk();
    }

    @Override
    public void locationAction(View view) {
    }

    @Override
    public void playAction(ImageView view) {
        // A tap while playing pauses; otherwise data usage is re-checked, and playVideo runs only
        // if the screen is not closed.
        if (isVideoPlaying()) {
            pauseVideo();
        } else {
            refreshDataStatus(false, () -> playVideo());
        }
    }

    @Override
    public void shotPicture(View view) {
        takeScreenshot();
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        //开始播放了才能旋转和全屏
        orientationUtils.setEnable(videoPlayer.isRotateWithSystem());
        // Status 0 clears the loading view, and each prepare starts a fresh play timer.
        videoInfoView.setStatus(0);
        startPlayTimer();
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        LogUtils.e("onPlayError");
        // Grabs the current frame before the retry loop so the info view can show it while
        // reloading.
        captureLastFrame();
        cancelChannelLoader();
        // Retries through reloadVideo every 5 s for 60 s.
        retryTimer.start();
        videoInfoView.setLoadTextStatus(5);
        videoInfoView.setStatus(6);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        if (orientationUtils != null) {
            // Returns the screen to portrait when fullscreen ends.
            orientationUtils.backToProtVideo();
        }
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {

    }


    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    @Override
    public void onAutoComplete(String url, Object... objects) {

    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
        // Progress is only logged.
        LogUtils.e(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        // backFromWindowFull returns true when it closed a fullscreen window, and the activity
        // then stays open.
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isVideoPlaying()) {
            // The change goes to the visible player only while playing, so rotating during loading
            // or pause does not enter fullscreen.
            getCurPlayer().onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.baseframe.utils.StatusBarUtils.setup(this, null);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_video_monitor);
        // initView must run before init.
        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whichever player is on screen, then stops the timers, polling, countdown and
        // popup before unregistering from EventBus.
        getCurPlayer().release();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        if (playTimer != null) {
            playTimer.cancel();
        }
        if (statusExecutor != null) {
            statusExecutor.shutdown();
        }
        cancelChannelLoader();
        if (mapPopup != null) {
            mapPopup.onDestroy(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        // Pausing before super and setting the flag afterwards makes the next onResume take the
        // data-check path.
        pauseVideo();
        super.onPause();
        paused = true;
    }

    /**
     * 车机对讲状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(TalkStatusEvent evt) {
        if (isFinishing()) {
            return;
        }
        // Null events and status 0 are ignored; STATUS_TALKING sets one microphone icon, and every
        // other status sets the other.
        if (evt == null || evt.status.intValue() == 0) {
            return;
        }

        if (evt.status.equals(TalkStatusEvent.STATUS_TALKING)) {
            bottomBar.getTalkBtn().setImageResource(R.mipmap.microphone3);
        } else {
            bottomBar.getTalkBtn().setImageResource(R.mipmap.microphone2);
        }
    }

    @Override
    protected void onResume() {
        // The first onResume after onCreate resumes directly; later ones, after a pause, refresh
        // data usage and resume only if dataStatus is not 3.
        if (paused) {
            paused = false;
            refreshDataStatus(false, () -> resumeVideo());
        } else {
            getCurPlayer().onVideoResume();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null when init returned early for a missing device.
        if(signalObserver != null){
            signalObserver.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(signalObserver != null){
            signalObserver.stop();
        }
    }
}
