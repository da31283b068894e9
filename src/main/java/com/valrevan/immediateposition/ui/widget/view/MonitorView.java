/*
 * Shows a vehicle device's live video in a floating window whose tag is "home", and closes that
 * window on any failure. After inflation it finds its child views and sets up a countdown timer,
 * an audio receiver and an event-bus subscription. bindDevice sends a command through
 * CommandSender; on success it reads the car status, requests a stream URL, and starts the
 * countdown, which polls the stream state every second. When the server reports "0" it plays the
 * URL. Errors, timeouts, some app events and a move to the background dismiss the window and call
 * onDestroy, which releases the player, timers, receiver and subscription and sets destroyed.
 */
package com.valrevan.immediateposition.ui.widget.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.bumptech.glide.Glide;
import com.lzf.easyfloat.EasyFloat;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.AudioRouteUtil;
import com.valrevan.immediateposition.core.util.CommandSender;
import com.valrevan.immediateposition.core.util.PlayerStateListener;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.VideoBuilder;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.map.VideoResp;
import com.valrevan.immediateposition.data.event.AppEvent;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.video.PlayerCallback;
import com.valrevan.immediateposition.ui.activity.monitor.video.PlayerListener;
import com.valrevan.immediateposition.ui.widget.pop.GeneralPopup;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 播放器
 */
public class MonitorView extends RelativeLayout implements View.OnClickListener, LifecycleObserver, PlayerCallback, PlayerStateListener {
    /**
     * Found by id in initViews, configured and started in setUrl, and paused and released in
     * onDestroy.
     */
    private StandardGSYVideoPlayer videoPlayer;
    private TextView statusText;
    private ImageView loadingView;

    //是否切换到后台
    private boolean stoppedInBackground = false;
    /**
     * Created on the first click on the parent view, bound to the top activity at that moment, and
     * reused for every later click.
     */
    private GeneralPopup popup;
    //播放异常提示
    @StringRes
    private int messageResId = R.string.player_error;
    /**
     * Non-null exactly while registered: initialize registers it only when null, and onDestroy
     * unregisters it and clears it.
     */
    private AudioReceiver audioReceiver;
    private AudioManager audioManager;
    /**
     * Set by onDestroy and never cleared. It stops timeTicker from rescheduling and makes onStop
     * return early.
     */
    private boolean destroyed = false;
    //计时时长 秒
    private int timeoutSeconds = 10;
    /**
     * Empty until a stream request succeeds, so getPullStatus does nothing before then.
     */
    private String playUrl;
    private Device device;
    /**
     * Cleared once the stream reports ready or the view is destroyed. The null check in
     * getPullStatus relies on this.
     */
    private CountDownTimer timeoutTimer;
    private Status carStatus;
    /**
     * Part of the onTick condition for periodic car status refreshes; it is cleared when the
     * stream becomes ready.
     */
    private boolean carPollEnabled = false;
    // 播放时长计时器
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds shown by the play-time counter, advanced 1000 at a time by timeTicker.
     */
    private int elapsedMillis;
    /**
     * Reposts itself every second on the main looper, so it keeps running until stopTimeCounter
     * removes it or destroyed is set.
     */
    private final Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            if (!destroyed && statusText != null) {
                elapsedMillis += 1000;
                statusText.setText(CommonUtil.stringForTime(elapsedMillis));
                mainHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Setup runs in onFinishInflate, so these constructors create no child state on their own.
     */
    public MonitorView(@NonNull Context context) {
        super(context);
    }

    public MonitorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the countdown and subscribes to events but does not start the timer; fetchVideoUrl
     * starts it after a stream URL arrives. It runs at inflation and again from onSuccess, so the
     * second run replaces the timer with one whose length fits the stored device.
     */
    private void initialize() {
        if (AppCommonUtils.isMachineType265Or393(device)) {
            // The timeout becomes 150 s for devices that pass this check; all others keep the
            // default of 10 s.
            timeoutSeconds = 150;
        }
        // A tick every second over the whole timeout gives 10 or 150 status polls before onFinish.
        timeoutTimer = new CountDownTimer(timeoutSeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the milliseconds, so this fires when the remaining whole
                // seconds are a multiple of 30. With 150 s that is about 120, 90, 60 and 30 s
                // left. The last clause skips a tick that reports exactly the full duration.
                if (AppCommonUtils.isMachineType265Or393(device) && carPollEnabled && millisUntilFinished / 1000 % 30 == 0 && millisUntilFinished != timeoutSeconds * 1000L) {
                    getCarStatus();
                }
                // Called on every tick; it returns at once while playUrl is still empty.
                getPullStatus();
            }

            @Override
            public void onFinish() {
                // Acts only if the floating window is still shown, so a window already closed by
                // another path is not torn down twice with a timeout toast.
                if (EasyFloat.isShow("home")) {
                    EasyFloat.dismiss("home");
                    Toast.makeText(PosApp.getInstance(), R.string.connect_timeout, Toast.LENGTH_SHORT).show();
                    onDestroy();
                }
            }
        };
        // The null check stops a second registration when initialize runs again from onSuccess.
        if (null == audioReceiver) {
            audioReceiver = new AudioReceiver();
            IntentFilter intentFilter = new IntentFilter();
            AudioRouteUtil.addBluetoothActions(intentFilter);
            AppCommonUtils.registerReceiverCompat(getContext(), audioReceiver, intentFilter);
        }
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        // Subscribes so onReceive gets AppEvent posts; onDestroy unsubscribes.
        EventBusHelper.register(this);
    }

    /**
     * Needs the children gsy_player, status_text, loading_view and parent in the inflated layout.
     */
    private void initViews() {
        videoPlayer = findViewById(R.id.gsy_player);
        statusText = findViewById(R.id.status_text);
        loadingView = findViewById(R.id.loading_view);

        findViewById(R.id.parent).setOnClickListener(this);

        // The connecting animation is loaded from assets; onPrepared swaps it for the playing
        // animation.
        Glide.with(PosApp.getInstance()).load("file:///android_asset/icon_monitor_connecting.gif").into(loadingView);

        // The status text shows "connecting" only in environments that enable it; onPrepared makes
        // it visible either way.
        if (EnvUtils.isStatusTextEnabled()) {
            statusText.setVisibility(VISIBLE);
            statusText.setTextColor(getResources().getColor(R.color.green));
            statusText.setText("连接中...");
        } else {
            statusText.setVisibility(GONE);
        }
    }

    /**
     * Finds this app's process by package name and treats any importance other than foreground as
     * background. If no process matches, it returns false.
     */
    private boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if (processInfo.processName.equals(context.getPackageName())) {
                return processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Serves as the popup's confirm listener and as the failure path for stream requests; msg is
     * not used. The toast shows messageResId, so its text depends on whether playback had started.
     */
    private void onPopupConfirm(String msg) {
        if (EasyFloat.isShow("home")) {
            EasyFloat.dismiss("home");
            Toast.makeText(PosApp.getInstance(), messageResId, Toast.LENGTH_SHORT).show();
            onDestroy();
        }
    }

    /**
     * Uses the same routing call that AudioReceiver repeats on each Bluetooth broadcast.
     */
    private void muteAudio() {
        AudioRouteUtil.routeAudio(getContext(), audioManager, 2, true);
    }

    /**
     * 开始计时
     */
    private void startTimeCounter() {
        // Removes any pending tick first so two tickers never run at once, even if onPrepared
        // fires again.
        stopTimeCounter();
        if (destroyed || statusText == null) {
            return;
        }
        elapsedMillis = 0;
        statusText.setText(CommonUtil.stringForTime(0));
        // The first update comes one second after the display is reset to 0 ms.
        mainHandler.postDelayed(timeTicker, 1000);
    }

    private void stopTimeCounter() {
        mainHandler.removeCallbacks(timeTicker);
    }

    /**
     * The toast always shows, but teardown happens only while the floating window is up.
     */
    private void exitWithToast() {
        ToastUtils.showShort(R.string.bind_car_again);
        if (EasyFloat.isShow("home")) {
            EasyFloat.dismiss("home");
            onDestroy();
        }
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        LogUtils.e("onEnterFullscreen");
    }

    // ==================== Public API ====================

    public void bindDevice(Device device, boolean fromAlarm) {
        // The device must be stored before the command is sent, because the onSuccess and onFail
        // callbacks read it.
        this.device = device;
        CommandSender.INSTANCE.sendCommand(device, fromAlarm, this);
    }

    //请求视频播放地址
    public void fetchVideoUrl() {
        // Without a bound device there is no id to request a stream for.
        if (device == null) return;
        VideoResp videoReq = new VideoResp();
        videoReq.setDeviceId(device.imei);
        // A location is sent only if getCarStatus stored a status; otherwise the request goes out
        // without one.
        if (carStatus != null) {
            videoReq.setLatitude(carStatus.lat);
            videoReq.setLongitude(carStatus.lon);
        }
        videoReq.setTag("3");
        videoReq.setTransMode("1");
        videoReq.setSteamType("1");
        videoReq.setPlatform("1");
        videoReq.setChannelNumber(2); //视频通道
        videoReq.setTimeZoneSecond(DateUtils.timezoneOffsetSeconds());
        AddressResolver.getApiService().requestVideoStream(videoReq).enqueue(new Callback<UResponse<VideoResp>>() {

            @Override
            public void onResponse(Call<UResponse<VideoResp>> call, Response<UResponse<VideoResp>> response) {
                UResponse<VideoResp> model = response.body();
                // A null body or a non-ok model goes to the else branch. An ok model with null
                // data closes through onPopupConfirm, which shows messageResId.
                if (model != null && model.isOk()) {
                    VideoResp videoResp = model.getData();
                    if (null == videoResp) {
                        onPopupConfirm(null);
                        return;
                    }
                    // The check picks the WebRTC push address for devices that pass it and the
                    // RTMP address for all others.
                    if (AppCommonUtils.isMachineType203(device)) {
                        playUrl = videoResp.getAppPushWebRtc();
                    } else {
                        playUrl = videoResp.getRtmpUrl();
                    }
                    // Starting the countdown here begins the readiness polling. The timer is null
                    // if the view was destroyed while the request was in flight.
                    if (null != timeoutTimer) {
                        timeoutTimer.start();
                    }
                } else {
                    // A rejected response shows the server's message, if there is one, in place of
                    // messageResId, then closes the window.
                    if (model != null) {
                        String message = model.message;
                        if (StringUtils.isNotEmpty(message)) {
                            Toast.makeText(PosApp.getInstance(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (EasyFloat.isShow("home")) {
                        EasyFloat.dismiss("home");
                        onDestroy();
                    }
                }

            }

            @Override
            public void onFailure(Call<UResponse<VideoResp>> call, Throwable t) {
                onPopupConfirm(null);
            }
        });

    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
        LogUtils.e("onClickBlankFullscreen");
    }

    /**
     * Polls the stream state with the same device, channel and mode values as the stream request,
     * but without location or timezone. A failed poll is ignored, and the next tick sends another.
     */
    public void getPullStatus() {
        if (StringUtils.isEmpty(playUrl)) {
            return;
        }
        VideoResp videoReq = new VideoResp();
        videoReq.setDeviceId(device.imei);
        videoReq.setTag("3");
        videoReq.setPlatform("1");
        videoReq.setTransMode("1");
        videoReq.setSteamType("1");
        videoReq.setChannelNumber(2); //视频通道

        AddressResolver.getApiService().realVideosBylastPtsTag(videoReq).enqueue(new Callback<UResponse<VideoResp>>() {

            @Override
            public void onResponse(Call<UResponse<VideoResp>> call, Response<UResponse<VideoResp>> response) {
                UResponse<VideoResp> model = response.body();
                if (model != null && model.isOk()) {
                    VideoResp videoResp = model.getData();
                    if (null == videoResp) {
                        return;
                    }
                    // Clearing timeoutTimer before setUrl makes this check fail on later
                    // responses, so playback starts once even when several polls are in flight.
                    // Cancelling also stops onFinish from closing a stream that is already
                    // playing.
                    if ("0".equals(videoResp.getStatus()) && null != timeoutTimer) {
                        carPollEnabled = false;
                        timeoutTimer.cancel();
                        timeoutTimer = null;
                        setUrl(playUrl);
                    }
                }

            }

            @Override
            public void onFailure(Call<UResponse<VideoResp>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        LogUtils.e("onAutoComplete");
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        LogUtils.e("onPlayError");
        // The counter is stopped whether or not the window is still shown.
        stopTimeCounter();
        if (EasyFloat.isShow("home")) {
            EasyFloat.dismiss("home");
            Toast.makeText(PosApp.getInstance(), R.string.float_window_closed, Toast.LENGTH_SHORT).show();
            onDestroy();
        }
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
        LogUtils.e("onClickStartError");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        try {
            if (null != videoPlayer) {
                videoPlayer.onVideoPause();
                videoPlayer.release();
            }
            if (null != timeoutTimer) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            stopTimeCounter();
            // Set after stopTimeCounter so a tick already queued cannot reschedule itself.
            destroyed = true;
            if (null != audioReceiver) {
                getContext().unregisterReceiver(audioReceiver);
                audioReceiver = null;
            }
            // Resets the shared command sender that bindDevice used.
            CommandSender.INSTANCE.reset();
            EventBusHelper.unregister(this);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    public void onFail() {
        exitWithToast();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        init();
    }

    private void init() {
        initialize();
    }

    /**
     * Delivered on the main thread. Type 1 closes with the messageResId toast, type 3 closes
     * silently, and every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(AppEvent event) {
        switch (event.type) {
            case 1:
                if (EasyFloat.isShow("home")) {
                    EasyFloat.dismiss("home");
                    Toast.makeText(PosApp.getInstance(), messageResId, Toast.LENGTH_SHORT).show();
                    onDestroy();
                }
                break;
            case 3:
                if (EasyFloat.isShow("home")) {
                    EasyFloat.dismiss("home");
                    onDestroy();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 非正常退出提示
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (destroyed) {
            return;
        }
        // The flag is kept so that onResume can tell the user why the monitor closed.
        stoppedInBackground = isAppInBackground(getContext());
        if (stoppedInBackground) {
            // Teardown is skipped if the player view was never bound, but the window is still
            // dismissed.
            if (null != videoPlayer) {
                onDestroy();
            }
            if (EasyFloat.isShow("home")) {
                EasyFloat.dismiss("home");
            }
        }
    }

    /**
     * 回到前台提示
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // The toast shows once per background exit because the flag is cleared here.
        if (stoppedInBackground) {
            Toast.makeText(PosApp.getInstance(), messageResId, Toast.LENGTH_SHORT).show();
            stoppedInBackground = false;
        }
    }

    @Override
    public void onSuccess() {
        initialize();
        getCarStatus();
    }

    private void getCarStatus() {
        // Every outcome, including network failure, ends in fetchVideoUrl, so the chain always
        // continues.
        AddressResolver.getApiService().getStatusByCarIds(device.carId, MapTypeUtils.getMapTypeCode()).enqueue(new Callback<UResponse<List<Status>>>() {
            @Override
            public void onResponse(Call<UResponse<List<Status>>> call, Response<UResponse<List<Status>>> response) {
                UResponse<List<Status>> model = response.body();
                if (model == null || !model.isOk()) {
                    fetchVideoUrl();
                    return;
                }
                List<Status> statusList = model.getData();
                if (!CollectionUtils.isNotEmpty(statusList)) {
                    fetchVideoUrl();
                    return;
                }
                // Only the first status in the list is used. An empty or rejected response requests
                // the video without a location.
                carStatus = statusList.get(0);
                fetchVideoUrl();
            }

            @Override
            public void onFailure(Call<UResponse<List<Status>>> call, Throwable t) {
                fetchVideoUrl();
            }
        });

    }

    private void setUrl(String url) {
        // Does nothing if the window was closed before the stream became ready.
        if (!EasyFloat.isShow("home")) {
            return;
        }

        // Selects the Ijk player engine before the player is built.
        PlayerFactory.setPlayManager(IjkPlayerManager.class);

        VideoBuilder.newBuilder(url, "")
                .setVideoAllCallBack(new PlayerListener(this))
                .build(videoPlayer);
        videoPlayer.startPlayLogic();
        // From this point, failure toasts use the service-side error text.
        messageResId = R.string.player_error_from_service;
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        LogUtils.e("onQuitFullscreen");
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        LogUtils.e("onPrepared");
        // Shown here even if the environment hid it in initViews, and recolored to mark playback.
        statusText.setVisibility(VISIBLE);
        statusText.setTextColor(getResources().getColor(R.color.green_light));
        Glide.with(PosApp.getInstance()).load("file:///android_asset/icon_monitor_playing.gif").into(loadingView);
        // Counting starts at prepare, not at setUrl, so the elapsed time covers only real
        // playback.
        startTimeCounter();
        muteAudio();
    }


    @Override
    public void onClickBlank(String url, Object... objects) {
        LogUtils.e("onClickBlank");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the parent view is handled. Double clicks and the case with no top activity skip
        // the popup but are still tracked.
        if (R.id.parent == view.getId()) {
            if (AppCommonUtils.isDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            Activity activity = ActivityUtils.getTopActivity();
            if (activity == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (null == popup) {
                popup = new GeneralPopup(activity);
                popup.setListener(this::onPopupConfirm);
            }

            // The popup is not shown again while it is visible or while its activity is finishing.
            // Confirming it closes the monitor through onPopupConfirm.
            if (!popup.isShowing() && !activity.isFinishing()) {
                popup.showPop(getContext().getString(R.string.exit_the_monitor), String.format(getContext().getString(R.string.device_not_matched_current_machine), new Object[]{device.machineName}));
            }
        }

        // Tracked on every path that reaches the end, in the same way the early returns track
        // before they leave.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Registered for the Bluetooth actions that AudioRouteUtil adds. It applies the same routing
     * as muteAudio on each broadcast.
     */
    class AudioReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Routing is skipped until initialize has fetched the audio service.
            if (audioManager == null) {
                return;
            }
            AudioRouteUtil.routeAudio(context, audioManager, 2, true);
        }
    }
}
