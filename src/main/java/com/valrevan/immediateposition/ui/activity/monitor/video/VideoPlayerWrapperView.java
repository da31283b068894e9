/*
 * Wraps MyMultiVideoPlayer for one device channel. onFinishInflate finds the child views, and
 * setMachineChannel configures the player from the channel. requestLivePlay or
 * requestPlaybackRange then posts a stream request, passes the returned URL to videoPlayer.setUp
 * and starts playback 100 ms later through the handler. VideoInfoViewMin gets status 6 while a
 * request is pending, 0 after a usable response and 11 on the failure paths. Lifecycle events,
 * setVisibility and the public pause and release methods stop the player, and the destroyed flag
 * keeps late network responses away from the views.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import com.valrevan.immediateposition.core.util.text.DateUtils;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ChannelVideoToast;
import com.valrevan.immediateposition.core.util.PlayerStateListener;
import com.valrevan.immediateposition.core.util.TrafficWarning;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.map.VideoResp;
import com.valrevan.immediateposition.data.entity.video.MachineChannel;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.widget.view.map.VideoInfoViewMin;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 视频播放器封装
 *
 */
public class VideoPlayerWrapperView extends RelativeLayout implements LifecycleObserver, View.OnClickListener, PlayerStateListener {

    /**
     * Set by onDestroy and cleared by onCreate. Both stream-request callbacks return early while
     * it is true, so a response arriving after the lifecycle ends leaves the views alone.
     */
    private boolean destroyed;
    /**
     * Written only by requestPlaybackRange, and only with non-empty values. requestLivePlay also
     * sends them, so a live request made after a range request carries the last range.
     */
    private String startTime;
    private String endTime;
    //主机通道
    private MachineChannel machineChannel;
    /**
     * When non-empty it prefixes the player title: machineName "Truck" with channel "CH1" gives
     * "Truck(CH1)". Otherwise the channel name alone is used.
     */
    private String machineName;

    //视频播放控件
    private MyMultiVideoPlayer videoPlayer;
    /**
     * URL from the latest successful stream response; playIfUrlValid checks it only after setUp
     * has already been called with it.
     */
    private String rtmpUrl;

    /**
     * Handed to the player only inside setMachineChannel, so a listener set afterwards has no
     * effect until the channel is set again; playerStateListener works the same way.
     */
    private PlayerListener callBack;

    /**
     * A new loader is made for each valid URL. Every new request, pausePlayback and onDestroy
     * cancel the current loader's countdown first.
     */
    private ChannelVideoToast playbackLoader;

    private TextView statusTextView;
    private TextView cameraNameView;
    //视频播放错误信息view
    private VideoInfoViewMin videoInfoView;
    private VideoPlayerCallback playerStateListener;
    /**
     * checkDataStatus reads device.dataStatus, so the device must be set before the info view's
     * image is tapped.
     */
    private Device device;
    /**
     * Only message what 1, posted by schedulePlay, starts the player; returning false lets the
     * Handler's own handleMessage run afterwards as well.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (1 == msg.what) {
                if (null != videoPlayer) videoPlayer.startPlayLogic();
            }
            return false;
        }
    });
    private boolean needMute;

    public VideoPlayerWrapperView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayerWrapperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerWrapperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns Unit so it can act as the Kotlin callback handed to TrafficWarning in onClick. It
     * requests a new live stream for any dataStatus except 3.
     */
    private Unit checkDataStatus() {
        if (device.dataStatus != 3) {
            requestLivePlay();
        }
        return null;
    }

    /**
     * @return int
     * @Description 获取当前播放器的播放状态
     */
    public int getCurrentState() {
        // Reads the state from getCurrentPlayer() rather than from videoPlayer itself, and fails
        // if called before onFinishInflate has found the player.
        return videoPlayer.getCurrentPlayer().getCurrentState();
    }

    public MachineChannel getMachineChannel() {
        return machineChannel;
    }

    public String getMachineName() {
        return machineName;
    }

    public VideoInfoViewMin getVideoInfoView() {
        return videoInfoView;
    }

    public MyMultiVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * @return void
     * @Description 传入通道，配置播放器
     */
    public void setMachineChannel(MachineChannel machineChannel) {
        // Tags this wrapper with its channel, so getTag on the view returns the same object as
        // getMachineChannel.
        setTag(machineChannel);
        this.machineChannel = machineChannel;
        // The channel number becomes both the play tag and the play position, so channel 2 yields
        // tag "2" and position 2.
        Integer channelNumber = machineChannel.getChannelNumber();
        videoPlayer.setPlayTag(String.valueOf(channelNumber));
        videoPlayer.setPlayPosition(channelNumber);
        videoPlayer.setRotateViewAuto(true);
        videoPlayer.setLockLand(true);
        videoPlayer.setReleaseWhenLossAudio(false);
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.setIsTouchWigetFull(false);
        videoPlayer.setNeedLockFull(false);
        if (null != callBack) videoPlayer.setVideoAllCallBack(callBack);
        LogUtils.e("--setCameraName--" + machineChannel.toString());
        setCameraName(machineChannel.getChannelName());

        if (null != playerStateListener) {
            videoPlayer.setPlayerStateListener(playerStateListener);
        }

    }

    public boolean isPlayerActive() {
        // Compares against three raw state codes, calling getCurrentState once per comparison
        // until one matches. A null player yields false without reading the state.
        return null != videoPlayer && (2 == getCurrentState() || 5 == getCurrentState() || 3 == getCurrentState());
    }

    public boolean isInPlayingState() {
        return null != videoPlayer && videoPlayer.getCurrentPlayer().isInPlayingState();
    }

    public void pausePlayback() {
        // Cancelling the countdown as well stops the loader while paused; resumePlayback restarts
        // only the player, not the countdown.
        if (null != videoPlayer) videoPlayer.onVideoPause();
        if (null != playbackLoader) {
            playbackLoader.cancelCountdown();
        }
    }

    private void playIfUrlValid() {
        // Runs after setUp and schedulePlay, so an empty URL has still reached the player. In that
        // case this branch only shows status 11 and the failure toast instead of starting a
        // countdown.
        if (StringUtils.isNotEmpty(rtmpUrl)) {
            playbackLoader = new ChannelVideoToast(statusTextView, machineChannel, this);
            playbackLoader.startCountdown();
        } else {
            videoInfoView.setStatus(11);
            ToastUtils.showShort(R.string.video_play_failed);
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.image_status == view.getId()) {
            // Only the info view's top image gets this listener, in onFinishInflate. The tap goes
            // through TrafficWarning's data-usage warning, which is handed checkDataStatus to run.
            TrafficWarning.INSTANCE.warnDataUsage(getContext(), device, () -> checkDataStatus());
        }
    }

    // 生命周期
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        destroyed = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The flag is set first so callbacks already in flight stop. Removing all handler messages
        // drops any pending delayed start that would otherwise run on the released player.
        destroyed = true;
        if (null != videoPlayer) videoPlayer.release();
        if (null != handler) handler.removeCallbacksAndMessages(null);
        if (null != playbackLoader) {
            playbackLoader.cancelCountdown();
        }
    }

    @Override
    public void onFail() {
        // A failure report is ignored while the player is already playing, so it cannot cover a
        // working stream with status 11.
        if (videoPlayer.isInPlayingState()) return;
        videoInfoView.setStatus(11);
    }

    @Override
    protected void onFinishInflate() {
        // Must complete before setMachineChannel, the request methods or getCurrentState, because
        // they use these views without null checks.
        super.onFinishInflate();
        cameraNameView = this.findViewById(R.id.tv_camera_name);
        videoPlayer = this.findViewById(R.id.videoPlayer);
        videoInfoView = this.findViewById(R.id.video_info_view);
        statusTextView = this.findViewById(R.id.tv_status);

        // The info view starts hidden, and its top image becomes the only click target this class
        // listens to.
        videoInfoView.setVisibility(View.GONE);
        videoInfoView.getImageTopView().setOnClickListener(this);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // The player is released here and onResume does nothing, so nothing in this class restarts
        // playback when the lifecycle resumes.
        if (null != videoPlayer) {
            videoPlayer.onVideoPause();
            videoPlayer.release();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @Override
    public void onSuccess() {
        // Sets status 0, the same code the request callbacks set after a usable stream response.
        videoInfoView.setStatus(0);
    }

    public void resumePlayback() {
        if (null != videoPlayer) videoPlayer.onVideoResume();
    }

    public void fastForwardOrRewind(int fastForwardOrRewindMultiplier, ControlCallback control) {
        // Nothing is sent when no channel is set or the multiplier is 0.
        if (null == machineChannel || 0 == fastForwardOrRewindMultiplier) return;
        VideoResp requestParam = new VideoResp();
        requestParam.setDeviceId(machineChannel.getDeviceId());
        requestParam.setChannelNumber(machineChannel.getChannelNumber());
        requestParam.setFastForwardOrRewindMultiplier(fastForwardOrRewindMultiplier);
        // Control type 3 is the same value requestPlaybackRange adds when it gets a non-zero
        // multiplier.
        requestParam.setControlType(String.valueOf(3));
        AddressResolver.getApiService().videoOperation(requestParam).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                // control is called only with true and only on a success response. Failed or
                // rejected calls leave it uncalled, so the caller gets no failure notice.
                if (AppCommonUtils.isSuccessResponse(response)) {
                    control.onControlResult(true);
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {

            }
        });
    }

    public void releasePlayer() {
        if (null != videoPlayer) {
            videoPlayer.release();
        }
    }

    public void showPausedState() {
        // The overridden setVisibility runs first, showing the player and hiding the info view.
        // The player is then paused and hidden, and status 10 is set last.
        setVisibility(VISIBLE);
        if (null != videoPlayer) {
            videoPlayer.onVideoPause();
            videoPlayer.setVisibility(GONE);
        }
        if (null != videoInfoView) videoInfoView.setStatus(10);
    }

    public void setCallBack(PlayerListener callBack) {
        this.callBack = callBack;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (null != videoPlayer) {
            // Any link in this chain may be null before the player has been set up, so the mute
            // flag reaches only a player manager that already exists.
            GSYVideoViewBridge player = videoPlayer.getGSYVideoManager();
            if (null != player) {
                IPlayerManager playerManager = player.getPlayer();
                if (null != playerManager) playerManager.setNeedMute(needMute);
            }
        }
    }

    public void setPlayerStateListener(VideoPlayerCallback playerStateListener) {
        this.playerStateListener = playerStateListener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Any value other than VISIBLE, whether INVISIBLE or GONE, pauses and releases the player.
        // On every call the camera name is shown and the info view is hidden.
        super.setVisibility(visibility);
        if (null != videoPlayer) {
            if (VISIBLE == visibility) {
                videoPlayer.setVisibility(View.VISIBLE);
            } else {
                LogUtils.e("---setVisibility--" + visibility);
                videoPlayer.onVideoPause();
                videoPlayer.release();
                LogUtils.e("-setVisibility--");
            }
        }
        if (null != cameraNameView) cameraNameView.setVisibility(VISIBLE);
        if (null != videoInfoView) videoInfoView.setVisibility(View.GONE);
    }

    public void schedulePlay() {
        // Each call queues another message, so two calls within 100 ms call startPlayLogic twice.
        handler.sendEmptyMessageDelayed(1, 100);
    }

    public void requestLivePlay() {
        // Without a channel there is nothing to request. Otherwise the old countdown is cancelled
        // before loading status 6 is shown.
        if (null == machineChannel) return;
        if (null != playbackLoader) playbackLoader.cancelCountdown();

        videoInfoView.setStatus(6);
        videoInfoView.setLoadTextStatus(1);

        VideoResp requestParam = new VideoResp();
        requestParam.setDeviceId(machineChannel.getDeviceId());
        Status status = machineChannel.getStatus();
        // Location is sent only when the channel carries a status.
        if (null != status) {
            requestParam.setLatitude(status.lat);
            requestParam.setLongitude(status.lon);
        }
        requestParam.setTag(machineChannel.getTag());
        requestParam.setTransMode("1");
        requestParam.setPlatform("1");
        requestParam.setSteamType("1");
        requestParam.setChannelNumber(machineChannel.getChannelNumber());
        // The timezone offset, plus any start and end times saved by requestPlaybackRange, go with
        // the live request as well.
        requestParam.setTimeZoneSecond(DateUtils.timezoneOffsetSeconds());
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(startTime)) {
            requestParam.setStartTime(startTime);
        }
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(endTime)) {
            requestParam.setEndTime(endTime);
        }
        AddressResolver.getApiService().requestVideoStream(requestParam).enqueue(new Callback<UResponse<VideoResp>>() {
            @Override
            public void onResponse(Call<UResponse<VideoResp>> call, Response<UResponse<VideoResp>> response) {
                try {
                    if (destroyed) return;
                    UResponse<VideoResp> body = response.body();
                    // A missing or not-ok body shows status 11 and a toast. The toast is the
                    // server message when it is non-empty and the generic failure text when there
                    // is no body; a body with an empty message gets no toast.
                    if (null == body || !body.isOk()) {
                        videoInfoView.setStatus(11);
                        if (null != body) {
                            String message = body.message;
                            if (StringUtils.isNotEmpty(message)) {
                                ToastUtils.showShort(message);
                            }
                        } else {
                            ToastUtils.showShort(R.string.video_play_failed);
                        }
                        return;
                    }
                    VideoResp videoResp = body.getData();
                    // A null payload returns without changing the status, so the view keeps status
                    // 6 from the start of the request.
                    if (null == videoResp) return;
                    if (AppCommonUtils.isType203FirstChannel(device, machineChannel)) {
                        rtmpUrl = videoResp.getRtmpUrl();
                    } else {
                        rtmpUrl = videoResp.getRtmpUrl();
                    }
                    String machineInfoName = StringUtils.isNotEmpty(machineName) ? String.format("%s(%s)", machineName, machineChannel.getChannelName()) : machineChannel.getChannelName();
                    videoPlayer.setUp(rtmpUrl, true, null, null, machineInfoName);
                    //延迟100毫秒开始播放
                    schedulePlay();
                    // Status 0 is set right after scheduling, before playIfUrlValid can replace it
                    // with 11 for an empty URL.
                    videoInfoView.setStatus(0);
                    // URL判空处理
                    playIfUrlValid();
                } catch (Exception e) {
                    // Exceptions are logged and show status 11, as do network errors.
                    LogUtils.e(e.getMessage());
                    videoInfoView.setStatus(11);
                }
            }

            @Override
            public void onFailure(Call<UResponse<VideoResp>> call, Throwable t) {
                // A network failure shows status 11 unless the view is already destroyed.
                if (!destroyed) videoInfoView.setStatus(11);
            }
        });
    }

    public void requestPlaybackRange(String startTime, String endTime, int fastForwardOrRewindMultiplier) {
        // Builds the same request as requestLivePlay, except that the given times replace the
        // saved ones and a multiplier can be added.
        if (null == machineChannel) return;
        if (null != playbackLoader) playbackLoader.cancelCountdown();

        videoInfoView.setStatus(6);
        videoInfoView.setLoadTextStatus(1);

        VideoResp requestParam = new VideoResp();
        requestParam.setDeviceId(machineChannel.getDeviceId());
        Status status = machineChannel.getStatus();
        if (null != status) {
            requestParam.setLatitude(status.lat);
            requestParam.setLongitude(status.lon);
        }
        requestParam.setTag(machineChannel.getTag());
        requestParam.setTransMode("1");
        requestParam.setPlatform("1");
        requestParam.setSteamType("1");
        // Non-empty times are both sent and saved. An empty argument is not sent and leaves the
        // saved value untouched: requestPlaybackRange("", "", 0) sends no times, while a later
        // requestLivePlay still sends the old pair.
        if (StringUtils.isNotEmpty(startTime)) {
            requestParam.setStartTime(startTime);
            this.startTime = startTime;
        }
        if (StringUtils.isNotEmpty(endTime)) {
            requestParam.setEndTime(endTime);
            this.endTime = endTime;
        }
        requestParam.setChannelNumber(machineChannel.getChannelNumber());
        requestParam.setTimeZoneSecond(DateUtils.timezoneOffsetSeconds());
        // A multiplier of 0 sends a plain range request; any other value is added along with
        // control type "3".
        if (0 != fastForwardOrRewindMultiplier) {
            requestParam.setFastForwardOrRewindMultiplier(fastForwardOrRewindMultiplier);
            requestParam.setControlType("3");
        }
        AddressResolver.getApiService().requestVideoStream(requestParam).enqueue(new Callback<UResponse<VideoResp>>() {
            @Override
            public void onResponse(Call<UResponse<VideoResp>> call, Response<UResponse<VideoResp>> response) {
                try {
                    if (destroyed) return;
                    UResponse<VideoResp> body = response.body();

                    if (null == body || !body.isOk()) {
                        videoInfoView.setStatus(11);
                        if (null != body) {
                            String message = body.message;
                            if (StringUtils.isNotEmpty(message)) {
                                ToastUtils.showShort(message);
                            }
                        } else {
                            ToastUtils.showShort(R.string.video_play_failed);
                        }
                        return;
                    }

                    VideoResp videoResp = body.getData();
                    // As in requestLivePlay, a null payload leaves status 6 showing.
                    if (null == videoResp) return;
                    if (AppCommonUtils.isType203FirstChannel(device, machineChannel)) {
                        rtmpUrl = videoResp.getRtmpUrl();
                    } else {
                        rtmpUrl = videoResp.getRtmpUrl();
                    }
                    String machineInfoName = StringUtils.isNotEmpty(machineName) ? String.format("%s(%s)", machineName, machineChannel.getChannelName()) : machineChannel.getChannelName();
                    videoPlayer.setUp(rtmpUrl, true, null, null, machineInfoName);
                    schedulePlay();
                    videoInfoView.setStatus(0);
                    // URL判空处理
                    playIfUrlValid();
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    videoInfoView.setStatus(11);
                }
            }

            @Override
            public void onFailure(Call<UResponse<VideoResp>> call, Throwable t) {
                if (!destroyed) videoInfoView.setStatus(11);
            }
        });
    }

    /**
     * Implemented by callers of fastForwardOrRewind, which calls it only with true.
     */
    interface ControlCallback {
        void onControlResult(boolean isSuccess);
    }

    private void setCameraName(String name) {
        // Guards calls made before onFinishInflate has found the text view.
        if (null == cameraNameView) return;
        LogUtils.e("setCameraName---" + name);
        cameraNameView.setText(name);
    }

}
