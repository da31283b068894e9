/*
 * Plays back recorded video from a vehicle device and draws the vehicle's track on a map in step
 * with that video. The device comes from the launching intent. Picking a day asks the view model
 * for that day's video list. Picking an entry turns its time into a start/end window, which
 * requests both a playback stream and the history track. The view model's live data feeds back the
 * list, status codes, stream state, address and track, while player callbacks report preparation,
 * progress and errors. Progress ticks start the map track once playback reaches the first track
 * point, and a timeout timer restarted on each preparation pauses playback when it fires.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.ViewModelUtil;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.VideoBuilder;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.CarAndStatus;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.map.History;
import com.valrevan.immediateposition.data.entity.map.VideoResp;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.guideview.HintView;
import com.valrevan.immediateposition.ui.widget.pop.NavigationMapListWindow;
import com.valrevan.immediateposition.ui.widget.view.MyBackGSYVideoPlayer;
import com.valrevan.immediateposition.ui.widget.view.PlayBackView;
import com.valrevan.immediateposition.ui.widget.view.VideoBackDateView;
import com.valrevan.immediateposition.ui.widget.view.map.VideoInfoView;
import com.valrevan.immediateposition.ui.widget.view.map.WrapperMapView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPlayBackActivity extends MySwipBaseBackActivity implements PlayerCallback, VideoBackDateView.DateSelectListener,
        View.OnClickListener, PlayBackView.PlaybackListener, GSYVideoProgressListener, TimeoutTimer.TimeoutListener {

    private final String logTag = getClass().getName();
    private View bottomPanel;
    private TextView addressText;
    private VideoInfoView videoInfoView;
    private VideoViewModel viewModel;
    private MyBackGSYVideoPlayer videoPlayer;
    private VideoBackDateView dateView;
    private TextView timeText;
    private PlayBackView playBackView;
    private WrapperMapView mapView;
    private CardView cardView;

    private OrientationUtils orientationUtils;
    private TimeoutTimer timeoutTimer;

    /**
     * Whether the map track has been started for the current history; reset on each new history
     * delivery so progress checks wait for the first point again.
     */
    private boolean started = false;
    /**
     * Last status from the view model's device-status data; its coordinates go into stream
     * requests, and 0.0 is used while it is still null.
     */
    private Status latestStatus;
    private Device device;
    /**
     * Makes the bottom panel reveal and the card hint happen only on the first history delivery of
     * this activity instance.
     */
    private boolean guideShown;
    /**
     * Local date-time strings bounding the selected playback window; both stay null until an entry
     * is selected, which blocks the refresh button.
     */
    private String startTime;
    private String endTime;
    /**
     * Status fetched directly by loadCarStatus, used only by the navigate button, separate from
     * latestStatus.
     */
    private Status carStatus;


    /**
     * 加载一次获取车辆位置
     */
    private void loadCarStatus() {
        // One-shot request. On failure, on a non-ok body or on null data, carStatus keeps its old
        // value, so navigation stays a no-op while it is null.
        AddressResolver.getApiService().getCarAndStatus(device.carId, MapTypeUtils.getMapTypeCode()).enqueue(new Callback<UResponse<CarAndStatus>>() {
            @Override
            public void onResponse(Call<UResponse<CarAndStatus>> call, Response<UResponse<CarAndStatus>> response) {
                UResponse<CarAndStatus> uResponse = response.body();
                if (uResponse != null && uResponse.isOk()) {
                    CarAndStatus data = uResponse.getData();
                    if (data == null) return;
                    VideoPlayBackActivity.this.carStatus = data.carStatus;
                }
            }

            @Override
            public void onFailure(Call<UResponse<CarAndStatus>> call, Throwable t) {
            }
        });
    }

    private GSYVideoPlayer getPlayer() {
        // Prefers the full-window player while fullscreen is active, so pause, state and release
        // act on whichever player is actually showing.
        return videoPlayer.getFullWindowPlayer() != null ? videoPlayer.getFullWindowPlayer() : videoPlayer;
    }

    private void loadDevice(Device deviceData) {
        if (deviceData == null) return;
        // Shows status code 6 before asking for the video list of the date currently set in the
        // view model.
        videoInfoView.setStatus(6);
        viewModel.requestVideoSerial(deviceData.carId);
    }

    private void showBackGuide() {
        // The flag is written only when the second, bottom hint is dismissed, so leaving after the
        // first hint shows the chain again next time.
        if (SharedPrefsHelper.getBoolean("guide_video_back_2")) return;
        View guideView = getLayoutInflater().inflate(R.layout.guide_video_play_back, null, false);
        // Deferred with post so the hint is built after the current setup pass rather than during
        // it.
        dateView.post(() -> showBackGuideHint(guideView));
    }

    private void showBottomGuide() {
        View guideView = getLayoutInflater().inflate(R.layout.guide_video_play_back_2, null, false);
        View bottom = dateView.findViewById(R.id.bottom);
        dateView.post(() -> showBottomHint(bottom, guideView));
    }

    private void showCardGuide() {
        if (SharedPrefsHelper.getBoolean("guide_video_back_3")) return;
        View guideView = getLayoutInflater().inflate(R.layout.guide_video_play_back_3, null, false);
        dateView.post(() -> showCardHint(guideView));
    }

    private boolean isPlaying() {
        GSYVideoView player = getPlayer();
        // A missing player counts as not playing, so callers can skip pausing safely.
        if (player == null) return false;
        return GSYVideoView.CURRENT_STATE_PLAYING == player.getCurrentState();
    }

    private void checkPlayProgress(int currentPlayPosition) {
        // 播放到有定位数据的位置，绘制轨迹
        if (!started) {
            List<History> list = viewModel.historyData.getValue();
            if (CollectionUtils.isEmpty(list)) return;
            History history = list.get(0);
            if (history == null) return;
            String pointDt = history.pointDt;
            if (StringUtils.isEmpty(pointDt)) return;
            // Compares wall-clock playback time with the first track point. Example: start
            // 10:00:00 and first point 10:00:30; at position 20000 the sum is 10:00:20, so it
            // returns early; at 30000 the track starts. The position is treated as milliseconds.
            if (DateUtils.parseDateTimeMillis(startTime) + currentPlayPosition < DateUtils.parseSecondMillis(pointDt)) return;
            mapView.setStart(true);
            started = true;
        } else {
            // After the start, this re-sends setStart on each tick until the map reports ready,
            // covering a map that was not ready at the first call.
            if (mapView.isMapReady()) return;
            mapView.setStart(true);
        }
    }

    private void setVideoStatus(Integer status) {
        videoInfoView.setStatus(status);
    }

    private void setPlayBackList(List list) {
        playBackView.setList(list);
    }

    private void handleVideoState(String statusText) {
        // Only the text "0" starts playback; any other value shows status code 3 instead.
        if ("0".equals(statusText)) {
            videoInfoView.setStatus(0);
            playVideo(viewModel.streamUrlData.getValue());
            // Starts playback programmatically right after the player is built with the current
            // stream URL.
            videoPlayer.getStartButton().performClick();
        } else {
            videoInfoView.setStatus(3);
        }
    }

    private void setAddress(String address) {
        addressText.setText(address);
    }

    /**
     * 回放功能引导图结束回调
     */
    private void onBackGuideDismissed() {
        // Clicks the date control's item to move the screen to the next step, then chains the
        // bottom hint that stores the flag.
        dateView.findViewById(R.id.video_play_back_0223).performClick();
        showBottomGuide();
    }

    private void showBackGuideHint(View view) {
        HintView.Builder.newInstance(this)
                .setTargetView(dateView)
                .setHintView(view)
                .setOffset(0, SizeUtils.dp2px(6.0F))
                .setRadius(SizeUtils.dp2px(8.0F))
                .setDirection(HintView.Direction.BOTTOM)
                .setShape(HintView.Shape.RECTANGULAR)
                .setOnDismissListener(this::onBackGuideDismissed).build().show();
    }

    private static void markBackGuideShown() {
        SharedPrefsHelper.putBoolean("guide_video_back_2", true);
    }

    private void showBottomHint(View bottom, View guideView) {
        HintView.Builder.newInstance(this).setTargetView(bottom).setHintView(guideView)
                .setOffset(0, SizeUtils.dp2px(6.0F))
                .setRadius(SizeUtils.dp2px(8.0F))
                .setDirection(HintView.Direction.BOTTOM)
                .setShape(HintView.Shape.RECTANGULAR).setOnDismissListener(VideoPlayBackActivity::markBackGuideShown).build().show();
    }

    private static void markCardGuideShown() {
        SharedPrefsHelper.putBoolean("guide_video_back_3", true);
    }

    private void showCardHint(View guideView) {
        HintView.Builder.newInstance(this).setTargetView(cardView).setHintView(guideView)
                .setOffset(0, SizeUtils.dp2px(6.0F))
                .setRadius(SizeUtils.dp2px(8.0F))
                .setDirection(HintView.Direction.TOP)
                .setShape(HintView.Shape.RECTANGULAR)
                .setOnDismissListener(VideoPlayBackActivity::markCardGuideShown).build().show();
    }

    private void playVideo(String url) {
        // The built player reports back through this activity twice: as PlayerCallback via
        // PlayerListener, and as the progress listener that drives checkPlayProgress.
        VideoBuilder.newBuilder(url, getString(R.string.video_playback_title))
                .setVideoAllCallBack(new PlayerListener(this))
                .setGSYVideoProgressListener(this)
                .build(videoPlayer);
    }

    private void adjustVideoHeight() {
        FrameLayout frameLayout = findViewById(R.id.frame_layout);
        // Height is a 16:9 box over the screen width plus a fixed extra dimension. Example: width
        // 1080 gives 1080*9/16 = 607 after integer division, plus that dimension.
        int h = ScreenUtils.getScreenWidth() * 9 / 16 + getResources().getDimensionPixelSize(R.dimen.dimen_video_play_back);
        frameLayout.getLayoutParams().height = h;
    }

    /**
     * 播放小控件自动隐藏
     */
    private void startTimer() {
        // Cancels any running timer first, so repeated preparations never leave two timers that
        // could both fire onFinish.
        cancelTimer();
        timeoutTimer = new TimeoutTimer(this);
        timeoutTimer.start();
    }

    private void refreshPlayback() {
        // Pauses current playback before status code 6 is shown and a new stream is requested for
        // the same window.
        if (isPlaying()) getPlayer().onVideoPause();
        videoInfoView.setStatus(6);
        //请求回放视频
        Status status = latestStatus;
        viewModel.requestStream(status == null ? 0.0 : status.lat, status == null ? 0.0 : status.lon, device.imei, startTime, endTime);
    }

    private void cancelTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    private void pausePlayback() {
        getPlayer().onVideoPause();
        cancelTimer();
    }

    private void init() {
        // Without a device the activity finishes at once, and nothing after this point runs.
        device = getIntent().getParcelableExtra("device");
        if (device == null) {
            finish();
            return;
        }
        viewModel = ViewModelUtil.createViewModel(this, VideoViewModel.class);
        // Lets the map view follow this activity's lifecycle events.
        getLifecycle().addObserver(mapView);
        viewModel.setDeviceId(device.imei);
        viewModel.setDevice(device);
        viewModel.setTag("1");
        viewModel.requestDeviceStatus(device.carId);
        orientationUtils = new OrientationUtils(this, videoPlayer);
        // Rotation stays disabled until onPrepared enables it according to the player's setting.
        orientationUtils.setEnable(false);
        // Sets today's date before the first video-list request made by loadDevice.
        viewModel.setDate(new Date());
        loadDevice(device);

        viewModel.videoListData.observe(this, this::setPlayBackList);
        viewModel.playStateData.observe(this, this::setVideoStatus);
        viewModel.historyData.observe(this, new Observer<List<History>>() {
            @Override
            public void onChanged(List<History> data) {
                started = false;
                if (!guideShown) {
                    bottomPanel.setVisibility(View.VISIBLE);
                    guideShown = true;
                    showCardGuide();
                }
                // Draws the new track, but it only begins animating once checkPlayProgress calls
                // setStart.
                mapView.drawHistory(data, device.carType);
            }
        });
        viewModel.statusTextData.observe(this, this::handleVideoState);
        viewModel.addressData.observe(this, this::setAddress);
        viewModel.deviceStatusData.observe(this, new Observer<Status>() {
            @Override
            public void onChanged(Status status) {
                latestStatus = status;
                // Each status update both stores the coordinates for later stream requests and
                // triggers an address lookup, which comes back through addressData.
                viewModel.requestAddress(status);
            }
        });
        showBackGuide();
        loadCarStatus();
    }

    private void initView() {
        videoPlayer = findViewById(R.id.videoPlayer);
        dateView = findViewById(R.id.dateView);
        playBackView = findViewById(R.id.playBackView);
        timeText = findViewById(R.id.tvTime_2);
        mapView = findViewById(R.id.mapView_2);
        videoInfoView = findViewById(R.id.videoInfoView);
        addressText = findViewById(R.id.addressText);
        cardView = findViewById(R.id.cardView);
        bottomPanel = findViewById(R.id.bottomPanel2);

        videoInfoView.setBackgroundColor(getResources().getColor(R.color.text_dark));
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        // Gives the player a reference to the map view.
        videoPlayer.setWrapperMapView(mapView);

        // Must run after the views are found, because it resizes the frame holding the player.
        adjustVideoHeight();
        findViewById(R.id.closeBottomPanel).setOnClickListener(this);
        findViewById(R.id.navigateView).setOnClickListener(this);
        playBackView.setOnPlaybackViewListener(this);
        videoPlayer.getFullscreenButton().setOnClickListener(this);
        videoPlayer.getLocationView().setOnClickListener(this);
        dateView.setSelectListener(this);
        videoInfoView.getButtonBottomView().setOnClickListener(this);
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        videoPlayer.getLocationView().setVisibility(View.GONE);
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {

    }

    @Override
    public void onDateSelected(String selectedDate, long selectedTime, List<VideoResp.Video> list) {
        timeText.setText(selectedDate);
        // The label is updated even when the list is empty; the window, stream and history
        // requests need a first entry.
        if (CollectionUtils.isEmpty(list)) return;
        VideoResp.Video video = list.get(0);
        if (video == null) return;
        // 视频请求回放时间段
        startTime = DateUtils.formatSeconds(selectedTime / 1000L);
        endTime = video.getRequestEndTime(DateUtils.parseSecondMillis(startTime));
        //请求回放视频
        refreshPlayback();
        // 请求轨迹
        String startDateTime = DateUtils.localToUtc(startTime);
        // The history request takes UTC strings, while startTime and endTime stay local for the
        // stream request and the progress comparison.
        String endDateTime = DateUtils.localToUtc(endTime);
        viewModel.requestHistory(device.carId, startDateTime, endDateTime);
    }

    @Override
    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
        Log.e(logTag, "onProgress: ---progress:" + progress);
        Log.e(logTag, "onProgress: ---secProgress:" + secProgress);
        Log.e(logTag, "onProgress: ---currentPosition:" + currentPosition);
        Log.e(logTag, "onProgress: ---duration:" + duration);
        // Every progress tick may start the map track; the logs above only print the raw values.
        checkPlayProgress(currentPosition);
    }

    @Override
    public void onDateChanged(Date date) {
        if (isPlaying()) {
            // Pauses before the date changes, clears the old list and requests the new day's
            // videos.
            getPlayer().onVideoPause();
        }
        viewModel.setDate(date);
        playBackView.setList(null);
        loadDevice(device);
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        // A play error stops the map track and shows status code 3.
        mapView.setStart(false);
        videoInfoView.setStatus(3);
    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
        Log.e(logTag, "onClickBlankFullscreen: ");
    }

    @Override
    public void onNoVideoFound(String url, long position) {
        // Status code 4 is shown only when a video list exists; with an empty list the status is
        // left as it is.
        if (CollectionUtils.isNotEmpty(viewModel.videoListData.getValue())) {
            videoInfoView.setStatus(4);
        }
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            // Restores portrait orientation first. If the player was in window fullscreen, leaving
            // it consumes the back press.
            orientationUtils.backToProtVideo();
        }
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Every path through this method calls the click tracker exactly once, including the early
        // returns.
        if (R.id.fullscreen == v.getId()) {
            orientationUtils.resolveByClick();
            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            getPlayer().startWindowFullscreen(this, true, true);
        } else if (R.id.closeBottomPanel == v.getId()) {
            if (bottomPanel == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            bottomPanel.setVisibility(View.GONE);
        } else if (R.id.navigateView == v.getId()) {
            // Both raw coordinates equal to 0 are treated as no position. The navigation point
            // itself uses the latc/lonc pair.
            if (carStatus == null || (carStatus.lat == 0 && carStatus.lon == 0)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            LatLng point = new LatLng(carStatus.latc, carStatus.lonc);
            new NavigationMapListWindow(this, point).show();
        } else if (R.id.locationTv == v.getId()) {
            if (bottomPanel == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (bottomPanel.getVisibility() == View.GONE) {
                bottomPanel.setVisibility(View.VISIBLE);
            } else {
                bottomPanel.setVisibility(View.GONE);
            }
        } else if (R.id.refreshView == v.getId()) {
            // Refreshing needs a window chosen through onDateSelected.
            if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            refreshPlayback();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The configuration is forwarded to the player only while it is playing.
        if (isPlaying()) {
            getPlayer().onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        setContentView(R.layout.activity_video_play_back);
        initView();
        init();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whichever player is current, then the orientation listener and the timer.
        getPlayer().release();
        if (orientationUtils != null) orientationUtils.releaseListener();
        cancelTimer();
    }

    @Override
    public void onFinish() {
        // The timeout acts only while playing: it pauses, leaves fullscreen and shows status code
        // 7.
        if (isPlaying()) {
            getPlayer().onVideoPause();
            if (getPlayer().isIfCurrentIsFullscreen()) videoPlayer.quitFullscreen();
            videoInfoView.setStatus(7);
        }
    }

    @Override
    protected void onPause() {
        // Pausing also cancels the timer, so a hidden activity never gets onFinish.
        pausePlayback();
        super.onPause();
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        videoPlayer.getLocationView().setVisibility(View.VISIBLE);
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
    }

    @Override
    public void onTimeChanged(String formatRelativeTime, long currentTimeMillis) {
        timeText.setText(formatRelativeTime);
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        // Rotation is enabled and the auto-hide timer restarted each time a stream is prepared.
        orientationUtils.setEnable(videoPlayer.isRotateWithSystem());
        startTimer();
    }
}
