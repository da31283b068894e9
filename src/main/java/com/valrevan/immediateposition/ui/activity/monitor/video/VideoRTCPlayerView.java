/*
 * Plays one camera channel of a device as a custom view, over WebRTC or, for test users, through
 * the GSY video player. A channel comes in through bindChannel, and startPull asks the API for a
 * stream URL. In WebRTC mode, startPlay then builds an offer, posts it over HTTP to that URL and
 * applies the returned answer. At the same time a ChannelVideoToast countdown reports back through
 * onSuccess or onFail. ICE state changes are passed to messageHandler on the main looper, which
 * updates the status views and starts or stops a one-minute retry timer. Lifecycle callbacks and
 * setVisibility capture the last frame as a placeholder and then release the connection.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import com.valrevan.immediateposition.core.util.PlayerStateListener;
import com.blankj.utilcode.util.CollectionUtils;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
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
import com.valrevan.immediateposition.core.util.AudioRouteUtil;
import com.valrevan.immediateposition.core.util.ChannelVideoToast;
import com.valrevan.immediateposition.core.util.TrafficWarning;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.map.VideoResp;
import com.valrevan.immediateposition.data.entity.video.MachineChannel;
import com.valrevan.immediateposition.data.event.AppEvent;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.rtc.WebRtcWrapper;
import com.valrevan.immediateposition.ui.widget.view.map.VideoInfoViewMin;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.io.IOException;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.RtpTransceiver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;

import retrofit2.Response;

/**
 * Hosts both a SurfaceViewRenderer for WebRTC and a GSY player, and AddressResolver.isTestUser()
 * decides which one each public method drives. It acts as the observer of its own PeerConnection,
 * so ICE and stream callbacks arrive here. onFinishInflate must run before any playback call,
 * because most methods use the inflated child views without null checks.
 */
public class VideoRTCPlayerView extends RelativeLayout
        implements LifecycleObserver, View.OnClickListener, PlayerStateListener,
        org.webrtc.PeerConnection.Observer {

    // Message types handled on the main thread
    private static final int MSG_STATUS_VIDEO = 1;
    private static final int MSG_STATUS_STATE = 2;
    private static final int MSG_STATUS_PLAY = 3;
    private static final int MSG_STATUS_REQUEST_RETRY = 4;

    private SurfaceViewRenderer surfaceView;
    private MyMultiVideoPlayer videoPlayer;
    private VideoInfoViewMin videoInfoView;
    private TextView statusTextView;
    private PlayerListener videoCallback;
    private PlayerStateListener playerStateListener;
    private VideoPlayerCallback videoStateListener;

    private MachineChannel machineChannel;
    private Device device;
    private String webrtcUrl;
    private TextView cameraNameView;
    private String machineName;
    private Activity activity;
    private AudioManager audioManager;

    /**
     * Set only while pullTimeoutTimer is counting, so that repeated disconnect events do not
     * restart the one-minute window.
     */
    private boolean timerRunning = false;
    /**
     * Set once any HTTP response to an offer arrives; onSuccess uses it to decide between only
     * updating the status and sending the offer again.
     */
    private boolean offerResponded = false;
    /**
     * Last requested mute state, applied to a remote audio track that arrives later in
     * onAddStream.
     */
    private Boolean muted = false;
    private ChannelVideoToast pullHelper;
    /**
     * Kept so that onDestroy can cancel an offer request that is still in flight.
     */
    private okhttp3.Call httpCall;
    private NetworkChangeReceiver networkReceiver;
    private AudioTrack remoteAudioTrack;
    private PeerConnection peerConnection;
    private WebRtcWrapper webRtcClient;
    private MediaConstraints mediaConstraints;
    /**
     * Last state from onIceConnectionChange; isPlaying, isConnected, getCurrentState and the
     * handler all compare it with COMPLETED.
     */
    private org.webrtc.PeerConnection.IceConnectionState iceConnectionState;

    /**
     * Receives the GSY state worked out in the MSG_STATUS_STATE branch, with this view passed as
     * the source.
     */
    public interface PlayerStateListener {
        void onPlayerStateChanged(int state, VideoRTCPlayerView playerView);
    }

    /**
     * Gets a frame taken from the renderer or the player; used by stopAndRelease to keep the last
     * picture.
     */
    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    // After a dropped connection, retries the pull every 5 s for up to one minute
    private final CountDownTimer pullTimeoutTimer = new CountDownTimer(60000, 5000) {
        // Android fires the first tick right away and then about every 5 s, so a full minute gives
        // about a dozen retries, each tearing down the connection and asking for a new stream.
        @Override
        public void onTick(long millisUntilFinished) {
            if (isActivityFinishing()) return;
            retryWithChannel(machineChannel);
        }

        @Override
        public void onFinish() {
            // Reached only if no tick led to COMPLETED, since MSG_STATUS_PLAY cancels the timer.
            // It clears the running flag, stops the countdown and shows the same status 11 and
            // toast used by the other failure paths.
            if (isActivityFinishing()) return;
            timerRunning = false;
            if (pullHelper != null) pullHelper.cancelCountdown();
            videoInfoView.setStatus(11);
            ToastUtils.showShort(R.string.video_play_failed);
        }
    };

    /**
     * Runs on the main looper, so ICE callbacks from WebRTC threads can update views safely. Every
     * message is dropped once the hosting activity is finishing.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int type = msg.what;
            if (isActivityFinishing()) return;

            if (MSG_STATUS_VIDEO == type) {
                requestAudioFocus();
            } else if (MSG_STATUS_STATE == type) {
                // Any ICE state other than COMPLETED is reported as preparing. For example,
                // CHECKING gives CURRENT_STATE_PREPAREING and COMPLETED gives
                // CURRENT_STATE_PLAYING.
                if (playerStateListener != null) {
                    playerStateListener.onPlayerStateChanged(
                            (org.webrtc.PeerConnection.IceConnectionState.COMPLETED != iceConnectionState)
                                    ? GSYVideoView.CURRENT_STATE_PREPAREING
                                    : GSYVideoView.CURRENT_STATE_PLAYING,
                            VideoRTCPlayerView.this);
                }
                EventBus.getDefault().post(new AppEvent(1));
            } else if (MSG_STATUS_PLAY == type) {
                // The connection completed, so the retry window is closed and the status view is
                // reset.
                timerRunning = false;
                pullTimeoutTimer.cancel();
                videoInfoView.setStatus(0);
            } else if (MSG_STATUS_REQUEST_RETRY == type) {
                // Cancelling before start makes a fresh 60 s window. The flag keeps a second
                // FAILED or DISCONNECTED event from resetting a window already running.
                if (!timerRunning) {
                    pullTimeoutTimer.cancel();
                    timerRunning = true;
                    pullTimeoutTimer.start();
                }
            }
        }
    };

    public VideoRTCPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public VideoRTCPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The activity is kept only when the context is an Activity; otherwise it stays null and
     * isActivityFinishing always returns false.
     */
    public VideoRTCPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * Applies the server's SDP as the ANSWER to the offer this view created. That makes it valid
     * only after setLocalDescription has succeeded, and it needs a non-null peerConnection, which
     * the caller checks.
     */
    private void applyRemoteSdp(String sdp) {
        if (isActivityFinishing()) return;
        LogUtils.e("\u94fe\u8defhandleRemoteSDP---\u5f00\u59cb--->:");
        peerConnection.setRemoteDescription(new WebRtcWrapper.LoggingSdpObserver("createOffer"),
                new SessionDescription(SessionDescription.Type.ANSWER, sdp));
    }

    /**
     * The WebRTC wrapper and the renderer's EGL setup are created once per view. The peer
     * connection is rebuilt on the next call after releaseConnection has set it to null. Needs
     * surfaceView from onFinishInflate.
     */
    private synchronized void initRtcClient() {
        if (webRtcClient == null) {
            webRtcClient = new WebRtcWrapper(getContext(), true);
            surfaceView.init(webRtcClient.getEglBaseContext2(), null);
        }
        if (peerConnection == null) {
            peerConnection = webRtcClient.createRecvOnlyConnection(this);
        }
    }

    /**
     * Guards every async callback in this view so nothing touches views after the activity starts
     * finishing.
     */
    private boolean isActivityFinishing() {
        return activity != null && activity.isFinishing();
    }

    /**
     * Shows the captured frame in the info view, if there is one, before the WebRTC connection is
     * torn down, so the placeholder replaces the live picture.
     */
    private void releaseWithLastFrame(Bitmap bitmap) {
        if (bitmap != null) videoInfoView.setLastFrame(bitmap);
        releaseConnection();
    }

    /**
     * Same idea for the GSY player path: the frame is shown first, then the player is paused and
     * released.
     */
    private void pauseWithLastFrame(Bitmap bitmap) {
        if (bitmap != null) videoInfoView.setLastFrame(bitmap);
        videoPlayer.onVideoPause();
        videoPlayer.release();
    }

    /**
     * Returns Unit so it can be passed as the Kotlin callback that the data usage warning runs
     * when it continues. It restarts the pull with load text 1 unless device.dataStatus is 3.
     */
    private Unit retryPull() {
        if (device.dataStatus != 3) startPullWithStatus(1);
        return null;
    }

    private static void invokeBitmapCallback(BitmapCallback cb, Bitmap bmp) {
        if (cb != null) cb.onBitmap(bmp);
    }

    /**
     * Adapts the PixelCopy listener, which supplies a result code, to BitmapCallback.
     */
    private static void invokeBitmapCallbackWithStatus(BitmapCallback cb, Bitmap bmp, int copyResult) {
        if (cb != null) cb.onBitmap(bmp);
    }

    /**
     * Audio routing goes through AudioRouteUtil with the same arguments the broadcast receiver
     * uses, and runs once a remote video track is attached.
     */
    private void requestAudioFocus() {
        AudioRouteUtil.routeAudio(getContext(), getAudioManage(), 3, false);
    }

    /**
     * Sends the local SDP as plain text in a POST to webrtcUrl and expects a JSON body with an
     * "sdp" field.
     */
    private void postOfferToServer(String localSdp) {
        LogUtils.e("\u94fe\u8defsendOfferToZlm \u5f00\u59cb--->:");
        // The connection the offer belongs to is captured here, so an answer can later be matched
        // against whichever connection is current.
        final PeerConnection offerConnection = peerConnection;
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain;charset=UTF-8"), localSdp);
        okhttp3.Request req = new okhttp3.Request.Builder().url(webrtcUrl).post(body).build();
        // Stored in a field so that onDestroy can cancel it.
        httpCall = client.newCall(req);
        httpCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
            }

            @Override
            public void onResponse(@NonNull okhttp3.Call call, @NonNull okhttp3.Response response) throws IOException {
                try {
                    if (isActivityFinishing()) {
                        response.close();
                        return;
                    }
                    // Set before the body is checked, so even an empty or unparseable response
                    // counts as answered for onSuccess.
                    offerResponded = true;
                    LogUtils.e("\u94fe\u8defsendOfferToZlm ---onResponse--->:");
                    if (response.body() == null) return;
                    String body = response.body().string();
                    JSONObject json = new JSONObject(body);
                    String remoteSdp = json.getString("sdp");
                    // OkHttp calls back on a background thread, so the answer is applied on the
                    // main looper.
                    messageHandler.post(() -> {
                        // If the connection was released or rebuilt while the request was in
                        // flight, the two references differ and the stale answer is dropped.
                        if (offerConnection != null && offerConnection == peerConnection) applyRemoteSdp(remoteSdp);
                    });
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Returns without effect if no URL has been fetched yet. Test users play the URL directly in
     * the GSY player. Otherwise the WebRTC offer chain runs, with each step starting in the
     * success callback of the one before it.
     */
    public void startPlay() {
        try {
            LogUtils.e("\u94fe\u8defstarPlay \u5f00\u59cb--->:");
            if (StringUtils.isEmpty(webrtcUrl) || isActivityFinishing()) return;
            if (AddressResolver.isTestUser()) {
                videoPlayer.setUp(webrtcUrl, true, null, null, "");
                videoPlayer.startPlayLogic();
                videoInfoView.setStatus(0);
            } else {
                initRtcClient();
                surfaceView.setBackgroundColor(Color.TRANSPARENT);
                // Empty constraints are created once and reused for every offer.
                if (mediaConstraints == null) mediaConstraints = new MediaConstraints();
                peerConnection.createOffer(new WebRtcWrapper.LoggingSdpObserver("createOffer") {
                    @Override
                    public void onCreateSuccess(org.webrtc.SessionDescription desc) {
                        super.onCreateSuccess(desc);
                        // The connection may have been released between creating the offer and
                        // this callback, so it is checked again before use.
                        if (isActivityFinishing() || peerConnection == null) return;
                        LogUtils.e("\u94fe\u8defstarPlay---setLocalDescription \u5f00\u59cb--->:");
                        peerConnection.setLocalDescription(new WebRtcWrapper.LoggingSdpObserver("local") {
                            @Override
                            public void onSetSuccess() {
                                super.onSetSuccess();
                                LogUtils.e("\u94fe\u8defstarPlay---onSetSuccess \u5f00\u59cb--->:");
                                if (isActivityFinishing()) return;
                                // The offer description captured from the outer callback is the
                                // one posted, once it is set as the local description.
                                org.webrtc.SessionDescription local = desc;
                                if (local != null) postOfferToServer(local.description);
                            }
                        }, desc);
                    }
                }, mediaConstraints);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * The countdown reports back through this view as PlayerStateListener, calling onSuccess or
     * onFail. Without a URL it fails at once.
     */
    private void startPullTask() {
        if (StringUtils.isNotEmpty(webrtcUrl)) {
            pullHelper = new ChannelVideoToast(statusTextView, machineChannel, this);
            pullHelper.startCountdown();
        } else {
            videoInfoView.setStatus(11);
            ToastUtils.showShort(R.string.video_play_failed);
        }
    }

    /**
     * Each retry discards the current connection and asks for a fresh stream URL, showing load
     * text 5.
     */
    private void retryWithChannel(MachineChannel channel) {
        if (channel == null || isActivityFinishing()) return;
        releaseConnection();
        startPullWithStatus(5);
    }

    /**
     * Fetched lazily and cached on first use.
     */
    private AudioManager getAudioManage() {
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    private void setCameraName(String name) {
        if (cameraNameView == null) return;
        cameraNameView.setText(name);
    }

    /**
     * Close comes before dispose, and the fields are nulled so that initRtcClient builds a new
     * connection next time.
     */
    private void releaseConnection() {
        try {
            if (peerConnection != null) {
                peerConnection.close();
                peerConnection.dispose();
                peerConnection = null;
            }
            if (remoteAudioTrack != null) {
                remoteAudioTrack.dispose();
                remoteAudioTrack = null;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        // If closing the connection throws, the audio track is still released here.
        if (remoteAudioTrack != null) {
            remoteAudioTrack.dispose();
            remoteAudioTrack = null;
        }
    }

    /**
     * Stores the channel as both the view tag and machineChannel, which startPull reads later, and
     * shows its name. Test users get the GSY player set up with the channel number as play tag and
     * position. Everyone else gets the player hidden and the WebRTC client prepared.
     */
    public void bindChannel(MachineChannel channel) {
        if (AddressResolver.isTestUser()) {
            videoPlayer.setVisibility(View.VISIBLE);
            setTag(channel);
            machineChannel = channel;
            Integer channelNumber = channel.getChannelNumber();
            videoPlayer.setPlayTag(String.valueOf(channelNumber));
            videoPlayer.setPlayPosition(channelNumber);
            videoPlayer.setRotateViewAuto(true);
            videoPlayer.setLockLand(true);
            videoPlayer.setReleaseWhenLossAudio(false);
            videoPlayer.setShowFullAnimation(false);
            videoPlayer.setIsTouchWiget(false);
            videoPlayer.setIsTouchWigetFull(false);
            videoPlayer.setNeedLockFull(false);
            if (videoCallback != null) videoPlayer.setVideoAllCallBack(videoCallback);
            LogUtils.e("--setCameraName--" + channel.toString());
            setCameraName(channel.getChannelName());
            if (videoStateListener != null) videoPlayer.setPlayerStateListener(videoStateListener);
        } else {
            videoPlayer.setVisibility(View.GONE);
            setTag(channel);
            machineChannel = channel;
            setCameraName(channel.getChannelName());
            initRtcClient();
        }
    }

    /**
     * Test users count as playing when the GSY state is CURRENT_STATE_PLAYING; otherwise only ICE
     * COMPLETED counts.
     */
    public boolean isPlaying() {
        if (AddressResolver.isTestUser()) {
            return surfaceView != null
                    && GSYVideoView.CURRENT_STATE_PLAYING == getCurrentState();
        }
        return org.webrtc.PeerConnection.IceConnectionState.COMPLETED == iceConnectionState;
    }

    /**
     * For WebRTC this gives the same answer as isPlaying; for test users it asks the GSY player
     * whether it is in a playing state.
     */
    public boolean isConnected() {
        if (AddressResolver.isTestUser()) {
            return videoPlayer != null
                    && videoPlayer.getCurrentPlayer().isInPlayingState();
        }
        return org.webrtc.PeerConnection.IceConnectionState.COMPLETED == iceConnectionState;
    }

    /**
     * Starts the frame capture and release, then resets the status and stops both the pull
     * countdown and the retry timer, so no retry begins after a manual stop.
     */
    public void stopPlay() {
        stopAndRelease();
        if (videoPlayer != null) videoPlayer.onVideoPause();
        videoInfoView.setStatus(0);
        if (pullHelper != null) pullHelper.cancelCountdown();
        if (pullTimeoutTimer != null) pullTimeoutTimer.cancel();
    }

    public void resumePlay() {
        if (videoPlayer != null) videoPlayer.onVideoResume();
    }

    public void releasePlayer() {
        releaseConnection();
        if (videoPlayer != null) videoPlayer.release();
    }

    public void showPendingStatus() {
        videoInfoView.setStatus(12);
    }

    /**
     * For example, a carStatus with accStatus 0 gives load text 0. A null carStatus or an
     * accStatus of 1 gives load text 1. Needs setDevice to have been called first.
     */
    public void retryPullStatus() {
        if (device.carStatus != null && 1 != device.carStatus.accStatus) {
            videoInfoView.setLoadTextStatus(0);
        } else {
            videoInfoView.setLoadTextStatus(1);
        }
    }

    /**
     * Does nothing without a bound channel. The request carries the channel's device, tag, number,
     * position from its status if there is one, and the timezone offset. A successful answer
     * provides webrtcUrl, which starts both the offer and the countdown.
     */
    public synchronized void startPull() {
        if (machineChannel == null || isActivityFinishing()) return;
        // A countdown left from an earlier attempt is stopped so that it cannot report onFail
        // against the new request.
        if (pullHelper != null) pullHelper.cancelCountdown();
        LogUtils.e("\u94fe\u8defstartPull \u5f00\u59cb--->:");
        videoInfoView.setStatus(6);
        VideoResp req = new VideoResp();
        req.setDeviceId(machineChannel.getDeviceId());
        Status carStatus = machineChannel.getStatus();
        if (carStatus != null) {
            req.setLatitude(carStatus.lat);
            req.setLongitude(carStatus.lon);
        }
        req.setTag(machineChannel.getTag());
        req.setTransMode("1");
        req.setPlatform("1");
        req.setSteamType("1");
        req.setChannelNumber(machineChannel.getChannelNumber());
        req.setTimeZoneSecond(DateUtils.timezoneOffsetSeconds());
        // Retrofit delivers these callbacks on the main thread, so views are updated directly.
        // Network failures show the generic failure status.
        AddressResolver.getApiService().requestVideoStream(req).enqueue(new retrofit2.Callback<UResponse<VideoResp>>() {
            @Override
            public void onResponse(retrofit2.Call<UResponse<VideoResp>> call, Response<UResponse<VideoResp>> response) {
                try {
                    if (isActivityFinishing()) return;
                    LogUtils.e("\u94fe\u8defstartPull \u6210\u529f--->:");
                    UResponse<VideoResp> result = response.body();
                    // A null body shows the generic failure toast; a failed result shows the
                    // server's message when it is not empty. Both cases set status 11.
                    if (result == null || !result.isOk()) {
                        videoInfoView.setStatus(11);
                        if (result == null) ToastUtils.showShort(R.string.video_play_failed);
                        else {
                            String msg = result.message;
                            if (StringUtils.isNotEmpty(msg)) ToastUtils.showShort(msg);
                        }
                        return;
                    }
                    VideoResp resp = result.getData();
                    // A success result without data leaves the status as it was set at the start
                    // of this method.
                    if (resp == null) return;
                    // The URL is saved before startPlay, because startPlay, postOfferToServer and
                    // startPullTask all read the field.
                    webrtcUrl = resp.getWebrtcUrl();
                    startPlay();
                    startPullTask();
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<UResponse<VideoResp>> call, Throwable t) {
                if (isActivityFinishing()) return;
                videoInfoView.setStatus(11);
                ToastUtils.showShort(R.string.video_play_failed);
            }
        });
    }

    /**
     * Sets the loading text variant first and then runs the normal pull. Callers here pass 1 from
     * the retry click and 5 from the retry timer.
     */
    public synchronized void startPullWithStatus(int status) {
        videoInfoView.setLoadTextStatus(status);
        startPull();
    }

    /**
     * The bitmap matches the renderer's current size. Bitmap.createBitmap throws for a zero width
     * or height, and that is caught and logged, which is why stopAndRelease checks the size before
     * calling this.
     */
    public synchronized void captureFrame(BitmapCallback callback) {
        try {
            if (surfaceView == null) return;
            Bitmap bitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
            // PixelCopy needs API 24. On older devices the callback is never invoked, so
            // stopAndRelease releases directly there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (AddressResolver.isTestUser()) {
                    videoPlayer.taskShotPic(bitmapReceived -> invokeBitmapCallback(callback, bitmapReceived));
                } else {
                    // The copy result comes back on messageHandler, so the callback and the
                    // release it triggers run on the main thread.
                    android.view.PixelCopy.request(surfaceView, bitmap,
                            result -> invokeBitmapCallbackWithStatus(callback, bitmap, result),
                            messageHandler);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * In WebRTC mode only COMPLETED reads as playing. Every other state, CONNECTED and null
     * included, maps to CURRENT_STATE_PAUSE.
     */
    public int getCurrentState() {
        if (AddressResolver.isTestUser()) return videoPlayer.getCurrentPlayer().getCurrentState();
        return (org.webrtc.PeerConnection.IceConnectionState.COMPLETED != iceConnectionState)
                ? GSYVideoView.CURRENT_STATE_PAUSE
                : GSYVideoView.CURRENT_STATE_PLAYING;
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
     * Only the first video and the first audio track of the stream are used.
     */
    @Override
    public void onAddStream(org.webrtc.MediaStream stream) {
        if (isActivityFinishing()) return;
        if (CollectionUtils.isNotEmpty(stream.videoTracks)) {
            // Attaching the sink starts frames rendering into the surface; audio routing then
            // follows on the main thread.
            stream.videoTracks.get(0).addSink(surfaceView);
            messageHandler.sendEmptyMessage(MSG_STATUS_VIDEO);
        }
        if (CollectionUtils.isNotEmpty(stream.audioTracks)) {
            AudioTrack audioTrack = stream.audioTracks.get(0);
            // The stored track gets the mute state remembered in muted, so a mute set before the
            // stream arrived still takes effect.
            remoteAudioTrack = audioTrack;
            setNeedMute(muted);
        }
    }

    @Override
    public void onAddTrack(org.webrtc.RtpReceiver receiver, org.webrtc.MediaStream[] mediaStreams) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A tap on the status image shows the data usage warning for the device before retrying,
        // and retryPull runs only if the user goes on.
        if (R.id.image_status == v.getId()) {
            TrafficWarning.INSTANCE.warnDataUsage(getContext(), device, this::retryPull);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
    }

    /**
     * The connection is released at once here, even though stopAndRelease may still be waiting for
     * a frame capture. After that the renderer, the player and the shared WebRTC wrapper are
     * freed, pending handler messages are cleared, and the network request, countdown and retry
     * timer are stopped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        LogUtils.e("\u94fe\u8def--onDestroy------>:");
        stopAndRelease();
        releaseConnection();
        if (surfaceView != null) {
            surfaceView.pauseVideo();
            surfaceView.release();
        }
        if (videoPlayer != null) videoPlayer.release();
        if (webRtcClient != null) webRtcClient.dispose();
        if (messageHandler != null) messageHandler.removeCallbacksAndMessages(null);
        if (networkReceiver != null) {
            // Undoes the registration made in onFinishInflate; the field is nulled so it cannot be
            // unregistered twice.
            getContext().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (httpCall != null) httpCall.cancel();
        if (pullHelper != null) pullHelper.cancelCountdown();
        if (pullTimeoutTimer != null) pullTimeoutTimer.cancel();
    }

    /**
     * Called by the pull countdown when it gives up; shows status 11.
     */
    @Override
    public void onFail() {
        videoInfoView.setStatus(11);
    }

    /**
     * Looks up the child views by id, so the layout must contain all five. It hides the info panel
     * and the player's title and back button, and registers the audio routing receiver that
     * onDestroy unregisters.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cameraNameView = findViewById(R.id.videoChannelNum);
        surfaceView = findViewById(R.id.surfaceView);
        videoPlayer = findViewById(R.id.videoPlayer);
        videoInfoView = findViewById(R.id.rl_videoInfo);
        statusTextView = findViewById(R.id.timerTextView);
        videoInfoView.setVisibility(View.GONE);
        videoInfoView.getImageTopView().setOnClickListener(this);
        // Registered for the actions that AudioRouteUtil.addBluetoothActions adds to the filter.
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        AudioRouteUtil.addBluetoothActions(filter);
        AppCommonUtils.registerReceiverCompat(getContext(), networkReceiver, filter);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
    }

    /**
     * Called by WebRTC off the main thread, so the state is stored first and the UI work is sent
     * to messageHandler. COMPLETED stops the retry timer. FAILED or DISCONNECTED keeps a frame,
     * releases the connection and starts the retry window.
     */
    @Override
    public void onIceConnectionChange(org.webrtc.PeerConnection.IceConnectionState iceConnectionState) {
        LogUtils.e("\u94fe\u8defonIceConnectionChange-->" + iceConnectionState);
        this.iceConnectionState = iceConnectionState;
        messageHandler.sendEmptyMessage(MSG_STATUS_STATE);
        if (org.webrtc.PeerConnection.IceConnectionState.COMPLETED == iceConnectionState) {
            messageHandler.sendEmptyMessage(MSG_STATUS_PLAY);
        } else if (org.webrtc.PeerConnection.IceConnectionState.FAILED == iceConnectionState
                || org.webrtc.PeerConnection.IceConnectionState.DISCONNECTED == iceConnectionState) {
            stopAndRelease();
            messageHandler.sendEmptyMessage(MSG_STATUS_REQUEST_RETRY);
        }
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
    }

    @Override
    public void onIceGatheringChange(org.webrtc.PeerConnection.IceGatheringState iceGatheringState) {
    }

    /**
     * Pausing the host keeps a last frame and tears down both playback paths. onResume does not
     * restart them, so a caller has to pull again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        stopAndRelease();
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
            videoPlayer.release();
        }
    }

    @Override
    public void onRemoveStream(org.webrtc.MediaStream stream) {
        LogUtils.e("onRemoveStream--->");
    }

    @Override
    public void onRenegotiationNeeded() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
    }

    /**
     * Called when the pull countdown succeeds. If the server has already answered the offer, only
     * the status is reset; otherwise the offer is sent again with the same URL.
     */
    @Override
    public void onSuccess() {
        if (pullTimeoutTimer != null) pullTimeoutTimer.cancel();
        if (offerResponded) {
            videoInfoView.setStatus(0);
        } else {
            startPlay();
        }
    }

    public void setCallBack(PlayerListener listener) {
        videoCallback = listener;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setMachineName(String name) {
        machineName = name;
    }

    public void setNeedMute(boolean mute) {
        // Remembered so it can be applied once the remote audio track arrives
        muted = mute;
        if (remoteAudioTrack == null) return;
        try {
            remoteAudioTrack.setEnabled(!mute);
        } catch (IllegalStateException e) {
            LogUtils.e(e);
        }
    }

    public void setPlayerStateListener(PlayerStateListener listener) {
        playerStateListener = listener;
    }

    public void setVideoStateListener(VideoPlayerCallback listener) {
        videoStateListener = listener;
    }

    /**
     * Hiding the view, whether gone or invisible, saves a frame and releases the connection, and
     * test users also get the GSY player paused and released. Showing it makes the surface and the
     * player visible again. Every call shows the camera name and hides the info panel. The null
     * checks cover calls made before inflation.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        try {
            if (surfaceView != null) {
                if (visibility == View.VISIBLE) {
                    surfaceView.setVisibility(View.VISIBLE);
                } else {
                    stopAndRelease();
                }
            }

            if (AddressResolver.isTestUser() && videoPlayer != null) {
                if (visibility == View.VISIBLE) {
                    videoPlayer.setVisibility(View.VISIBLE);
                } else {
                    videoPlayer.onVideoPause();
                    videoPlayer.release();
                }
            }

            if (cameraNameView != null) {
                cameraNameView.setVisibility(View.VISIBLE);
            }

            if (videoInfoView != null) {
                videoInfoView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void onTrack(RtpTransceiver transceiver) {
        PeerConnection.Observer.super.onTrack(transceiver);
    }

    // Keeps the last frame as a placeholder before tearing down the playback
    public synchronized void stopAndRelease() {
        try {
            // Test users pause the GSY player after a screenshot and return early. Without a
            // connection, only the leftover audio track is released. If no frame can be captured,
            // the connection is released at once. Otherwise the frame is captured first and the
            // connection is released in that callback, so release happens later, not before this
            // method returns.
            if (AddressResolver.isTestUser() || peerConnection == null) {
                if (AddressResolver.isTestUser() && videoPlayer != null) {
                    videoPlayer.taskShotPic(bitmap -> pauseWithLastFrame(bitmap));
                    return;
                }
                releaseConnection();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || surfaceView == null
                    || surfaceView.getWidth() == 0 || surfaceView.getHeight() == 0) {
                releaseConnection();
            } else {
                // This is the only path where the release happens asynchronously, inside the
                // PixelCopy callback on the main thread.
                captureFrame(bitmap -> releaseWithLastFrame(bitmap));
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    @Override
    public void onConnectionChange(org.webrtc.PeerConnection.PeerConnectionState newState) {
        PeerConnection.Observer.super.onConnectionChange(newState);
    }

    @Override
    public void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        PeerConnection.Observer.super.onSelectedCandidatePairChanged(event);
    }

    @Override
    public void onStandardizedIceConnectionChange(org.webrtc.PeerConnection.IceConnectionState newState) {
        PeerConnection.Observer.super.onStandardizedIceConnectionChange(newState);
    }

    /**
     * Routes audio again whenever one of the registered actions is broadcast, using the same
     * arguments as requestAudioFocus.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (getAudioManage() == null) return;
            AudioRouteUtil.routeAudio(context, getAudioManage(), 3, false);
        }
    }
}
