/*
 * Plays one camera channel's live video inside a RelativeLayout. When AddressResolver.isTestUser()
 * is true it uses the videoPlayer widget; otherwise it uses a receive-only WebRTC peer connection
 * drawn into surfaceRenderer. bindChannel stores the channel, startPull asks the API for a stream
 * URL, and startPlay builds an SDP offer, posts it over HTTP to that URL and applies the returned
 * answer. ICE changes arrive on a WebRTC thread and are handed to uiHandler as numbered messages,
 * which update the status overlay, notify the listener and drive a one-minute retry timer. All
 * attached instances share the first reported frame size through static fields, and onMeasure and
 * onLayout fit the video children to that aspect ratio, while pause, hide and failure paths freeze
 * the last frame into coverImage.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import com.valrevan.immediateposition.core.util.PlayerStateListener;
import com.blankj.utilcode.util.SizeUtils;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.PixelCopy;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.AudioRouteUtil;
import com.valrevan.immediateposition.core.util.ChannelVideoToast;
import com.valrevan.immediateposition.core.util.TrafficWarning;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.env.StringUtils;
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

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.NetworkMonitor;
import org.webrtc.PeerConnection;
import org.webrtc.RendererCommon;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view is its own PeerConnection.Observer, so the connection made in initRtcConnection reports
 * here. Only onIceConnectionChange and onAddStream act on what they receive; the other observer
 * methods are empty, log, or defer to the interface defaults.
 */
public class VideoRTCPlayerAdapterView extends RelativeLayout implements LifecycleObserver, View.OnClickListener, PlayerStateListener, PeerConnection.Observer {
    public interface PlayerStateListener {
        /**
         * Receives 2 when ICE has completed and 1 otherwise; it is called from uiHandler message 2
         * on each ICE state change.
         */
        void onPlayerState(int state, VideoRTCPlayerAdapterView rtcPlayer);
    }
    public interface ScreenshotCallback {
        /**
         * Receives the copied frame, or null when PixelCopy reports anything other than success.
         */
        void onCaptured(Bitmap bitmap);
    }

    // Attached views share the first reported frame size
    private static final Object sLock = new Object();
    /**
     * Weak references, so being listed here does not keep a detached view alive; cleared entries
     * are dropped each time the list is changed or walked under sLock.
     */
    private static final ArrayList<WeakReference<VideoRTCPlayerAdapterView>> sInstances = new ArrayList<>();
    /**
     * Zero means no frame size has been reported yet. The first positive size reported by any
     * instance is kept until the last instance detaches.
     */
    private static int sSharedWidth = 0;
    private static int sSharedHeight = 0;

    private ImageView coverImage;
    private Activity activity;
    private LinearLayout overlayLayout;
    private View footerView;
    private RelativeLayout contentLayout;
    private VideoInfoViewMin videoInfoView;
    private TextView cameraNameView;
    private TextView statusTextView;

    /**
     * Content-area height from the latest measure or layout pass, returned by
     * getPlayerContentHeight.
     */
    private int playerContentHeight;
    /**
     * Height given to the video children after aspect fitting in onLayout.
     */
    private int displayedVideoHeight;
    /**
     * Default 16:9 size, used until setDevice or a shared frame size replaces it.
     */
    private int videoWidth = 1920;
    private int videoHeight = 1080;

    private WebRtcWrapper rtcClient;
    private PeerConnection peerConnection;
    private AudioTrack audioTrack;
    private SurfaceViewRenderer surfaceRenderer;
    private MyMultiVideoPlayer videoPlayer;

    private Device device;
    private String machineName;
    private String webrtcUrl;
    /**
     * Latest HTTP offer request, held so that onDestroy can cancel it.
     */
    private okhttp3.Call offerCall;
    private PlayerListener callBack;

    /**
     * Remembered so that an audio track arriving later in onAddStream is enabled or disabled to
     * match.
     */
    private Boolean muted = false;
    /**
     * Keeps message 4 from restarting a retry round that is already counting down.
     */
    private boolean retryTimerActive = false;
    /**
     * Set once an HTTP answer arrives; after that, onSuccess only reveals the video instead of
     * running startPlay again.
     */
    private boolean sdpAnswered = false;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Read by onMeasure to split the screen: above 1 halves the portrait width, and larger values
     * shrink landscape tiles further.
     */
    private int videoSize = 0;

    private AudioReceiver audioReceiver;
    private MachineChannel machineChannel;
    private PlayerStateListener playerStateListener;
    private VideoPlayerCallback videoStateListener;
    /**
     * Written on the WebRTC callback thread; read by uiHandler, onFail, getCurrentState, isPlaying
     * and isStreamActive.
     */
    private PeerConnection.IceConnectionState iceState;

    /**
     * Runs for 60 seconds and ticks every 5 seconds. Each tick drops the connection and requests a
     * new stream for the bound channel, so about a dozen attempts happen unless message 3 cancels
     * the timer first.
     */
    private final CountDownTimer retryTimer = new CountDownTimer(60 * 1000, 5000) {
        @Override
        public void onTick(long l) {
            // Checked first so that no restart runs once the activity has begun finishing.
            if (isActivityFinishing()) return;
            restartForChannel(machineChannel);
        }

        @Override
        public void onFinish() {
            if (isActivityFinishing()) return;
            // Clears the flag so that a later failure state can start a new round.
            retryTimerActive = false;
            if (pullHelper != null) pullHelper.cancelCountdown();
            // After a full minute without ICE completing, status 11 is shown with the cover over
            // the video.
            videoInfoView.setStatus(11);
            coverImage.setVisibility(VISIBLE);
            ToastUtils.showShort(R.string.rtc_pull_error_channel_down);
        }
    };
    /**
     * Main-looper handler that moves work triggered on WebRTC threads onto the UI thread. Message
     * 1 routes audio, 2 reports the ICE state, 3 marks the stream as connected and 4 starts the
     * retry timer.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Skipped while finishing, so no views or listeners are touched after teardown begins.
            if (isActivityFinishing()) return;
            if (1 == what) {
                applyAudioSettings();
            } else if (2 == what) {
                if (playerStateListener != null)
                    playerStateListener.onPlayerState((PeerConnection.IceConnectionState.COMPLETED == iceState) ? 2 : 1, VideoRTCPlayerAdapterView.this);
                // AppEvent(1) is posted on EventBus for every ICE state change, not only on
                // completion.
                EventBus.getDefault().post(new AppEvent(1));
            } else if (3 == what) {
                // ICE completed: retrying stops and the cover is hidden so the live surface shows.
                retryTimerActive = false;
                retryTimer.cancel();
                videoInfoView.setStatus(0);
                coverImage.setVisibility(GONE);
            } else if (4 == what && !retryTimerActive) {
                retryTimer.cancel();
                retryTimerActive = true;
                retryTimer.start();
            }
        }
    };

    /**
     * Replaced on each successful pull in startWebRtcPull, where it receives the status text, the
     * channel and this view. It is cancelled before each new pull, on pause, on timer finish and
     * on destroy.
     */
    private ChannelVideoToast pullHelper;
    /**
     * Created on the first offer and reused; nothing adds constraints to it here.
     */
    private MediaConstraints mediaConstraints;
    private AudioManager audioManager;

    public VideoRTCPlayerAdapterView(@NonNull Context context) { this(context, null); }
    public VideoRTCPlayerAdapterView(@NonNull Context context, @Nullable AttributeSet attrs) { this(context, attrs, 0); }
    /**
     * The Activity is kept only when the context is one; otherwise isActivityFinishing returns
     * false for the life of the view.
     */
    public VideoRTCPlayerAdapterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Registers this view and adopts any frame size another attached instance has already
        // reported.
        super.onAttachedToWindow();
        synchronized (sLock) {
            purgeDeadInstances();
            sInstances.add(new WeakReference<>(this));
        }
        // Called after the block; syncSharedSize reads the shared size under its own lock before
        // it requests layout.
        syncSharedSize();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes this view and any cleared references. When none remain, the shared size returns
        // to zero so the next attached view can set a new first size.
        super.onDetachedFromWindow();
        synchronized (sLock) {
            Iterator<WeakReference<VideoRTCPlayerAdapterView>> it = sInstances.iterator();
            while (it.hasNext()) {
                VideoRTCPlayerAdapterView v = it.next().get();
                if (v == null || v == this) it.remove();
            }
            if (sInstances.isEmpty()) {
                sSharedWidth = 0;
                sSharedHeight = 0;
            }
        }
    }

    /**
     * Copies the shared size into this view's own fields and requests layout. It does nothing when
     * no size is shared yet or the fields already match.
     */
    private void syncSharedSize() {
        int w, h;
        synchronized (sLock) {
            w = sSharedWidth;
            h = sSharedHeight;
        }
        if (w <= 0 || h <= 0) return;
        if (videoWidth == w && videoHeight == h) return;
        videoWidth = w;
        videoHeight = h;
        requestLayout();
    }

    /**
     * Runs on the UI thread, posted from onFrameResolution, and the first reporter wins. For
     * example, with nothing shared, a report of 1280x720 becomes the shared size and every
     * attached view is told to resync. A later 640x360 report from any view is ignored, and that
     * view keeps 1280x720.
     */
    private void updateSharedSize(int w, int h) {
        boolean changed;
        int sw, sh;
        synchronized (sLock) {
            purgeDeadInstances();
            if (sSharedWidth > 0 && sSharedHeight > 0) {
                changed = false;
            } else {
                sSharedWidth = w;
                sSharedHeight = h;
                changed = true;
            }
            sw = sSharedWidth;
            sh = sSharedHeight;
        }
        if (videoWidth != sw || videoHeight != sh) {
            videoWidth = sw;
            videoHeight = sh;
        }
        // Layout is requested even when nothing changed, so the reporting view is re-measured
        // after every resolution report.
        requestLayout();
        // Other views are notified only when this call set the shared size.
        if (changed) notifySizeChanged();
    }

    /**
     * Copies the live instances under the lock, then posts syncSharedSize to each view's own queue
     * so no view is touched while sLock is held. The reporting view is included and returns early
     * because its fields already match.
     */
    private static void notifySizeChanged() {
        ArrayList<VideoRTCPlayerAdapterView> snapshot = new ArrayList<>();
        synchronized (sLock) {
            purgeDeadInstances();
            Iterator<WeakReference<VideoRTCPlayerAdapterView>> it = sInstances.iterator();
            while (it.hasNext()) {
                VideoRTCPlayerAdapterView v = it.next().get();
                if (v != null) snapshot.add(v);
            }
        }
        for (VideoRTCPlayerAdapterView v : snapshot) {
            v.post(v::syncSharedSize);
        }
    }

    /**
     * The shared size takes priority over the per-device default; for example, a 704x576 device
     * default gives way to a shared 1920x1080.
     */
    private int getEffectiveVideoWidth() {
        synchronized (sLock) {
            return sSharedWidth > 0 ? sSharedWidth : videoWidth;
        }
    }

    private int getEffectiveVideoHeight() {
        synchronized (sLock) {
            return sSharedHeight > 0 ? sSharedHeight : videoHeight;
        }
    }

    /**
     * The caller must hold sLock, since this changes sInstances without locking.
     */
    private static void purgeDeadInstances() {
        Iterator<WeakReference<VideoRTCPlayerAdapterView>> it = sInstances.iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) it.remove();
        }
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
        LogUtils.e("链路onIceConnectionChange-->" + state);
        this.iceState = state;
        // Message 2 goes out for every state, before the more specific message, so listeners see
        // each transition.
        uiHandler.sendEmptyMessage(2);
        if (PeerConnection.IceConnectionState.COMPLETED == state) {
            uiHandler.sendEmptyMessage(3);
        } else if (PeerConnection.IceConnectionState.FAILED == state || PeerConnection.IceConnectionState.DISCONNECTED == state) {
            // On failure or disconnect, takeSnapshot tries to freeze the last frame into the
            // cover, then message 4 starts the retry round.
            takeSnapshot();
            uiHandler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        // Only the first video track and the first audio track of the stream are used.
        if (isActivityFinishing()) return;
        if (!mediaStream.videoTracks.isEmpty()) {
            // The renderer becomes a sink of the video track, and message 1 then routes audio on
            // the UI thread.
            mediaStream.videoTracks.get(0).addSink(surfaceRenderer);
            uiHandler.sendEmptyMessage(1);
        }
        if (!mediaStream.audioTracks.isEmpty()) {
            audioTrack = mediaStream.audioTracks.get(0);
            // Applies the remembered mute flag to the new track.
            setNeedMute(muted);
        }
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        LogUtils.e("onRemoveStream--->");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() { }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        takeSnapshot();
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
            videoPlayer.release();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() { }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        LogUtils.e("链路--onDestroy------>:");
        closePeerConnection();
        if (surfaceRenderer != null) {
            surfaceRenderer.pauseVideo();
            surfaceRenderer.release();
        }
        if (videoPlayer != null) videoPlayer.release();
        if (rtcClient != null) {
            rtcClient.dispose();
            rtcClient = null;
        }
        // Clears every queued message and posted runnable, including a pending remote-SDP apply
        // from sendOffer.
        if (uiHandler != null) uiHandler.removeCallbacksAndMessages(null);
        if (audioReceiver != null) {
            // Nulled after unregistering, so a second onDestroy does not unregister again.
            getContext().unregisterReceiver(audioReceiver);
            audioReceiver = null;
        }
        if (offerCall != null) offerCall.cancel();
        if (pullHelper != null) pullHelper.cancelCountdown();
        if (retryTimer != null) retryTimer.cancel();
        NetworkMonitor.getInstance().stopMonitoring();
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) { }

    @Override
    public void onIceConnectionReceivingChange(boolean b) { }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) { }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) { }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) { }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) { }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) { }

    @Override
    public void onRenegotiationNeeded() { }

    @Override
    protected void onFinishInflate() {
        // Children are looked up by id, so the inflated layout must contain them. The audio
        // receiver registered here is unregistered in onDestroy.
        super.onFinishInflate();
        overlayLayout = findViewById(R.id.overlayLayout);
        footerView = findViewById(R.id.footerView);
        contentLayout = findViewById(R.id.content_layout);
        cameraNameView = findViewById(R.id.tvTime);
        surfaceRenderer = findViewById(R.id.rpi_surface);
        videoPlayer = findViewById(R.id.video_stream);
        // Frame sizes from the player widget feed the shared size only in the isTestUser path; see
        // onVideoSizeChanged.
        videoPlayer.setOnVideoSizeChangedListener((width, height) -> VideoRTCPlayerAdapterView.this.onVideoSizeChanged(width, height));
        coverImage = findViewById(R.id.ijkplayer_image_view);
        videoInfoView = findViewById(R.id.full_video_view);
        statusTextView = findViewById(R.id.statusTextView);

        // The info overlay starts hidden, and onMeasure skips measuring it while it is GONE.
        videoInfoView.setVisibility(GONE);
        videoInfoView.getImageTopView().setOnClickListener(this);

        audioReceiver = new AudioReceiver();
        IntentFilter filter = new IntentFilter();
        // The receiver listens for the Bluetooth actions AudioRouteUtil adds and reroutes audio
        // when one arrives.
        AudioRouteUtil.addBluetoothActions(filter);
        AppCommonUtils.registerReceiverCompat(getContext(), audioReceiver, filter);

        videoPlayer.getTitleTextView().setVisibility(GONE);
        videoPlayer.getBackButton().setVisibility(GONE);
    }

    private void onVideoSizeChanged(int width, int height) {
        if (AddressResolver.isTestUser()) {
            applyFrameSize(width, height);
        }
    }

    /**
     * Passed to TrafficWarning.warnDataUsage as the action to run. Unless device.dataStatus is 3,
     * it resets the overlay and pulls again with load status 1.
     */
    private Unit retryPlayback() {
        if (device.dataStatus != 3) {
            videoInfoView.setStatus(0);
            setStatusAndStartPull(1);
        }
        return null;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the retry view starts playback, and only through the data-usage warning; the
        // auto-track call runs for every click.
        if (R.id.retryView == v.getId()) {
            TrafficWarning.INSTANCE.warnDataUsage(getContext(), device, this::retryPlayback);
            ClickTracker.instance.trackClick("videomonitor_viewingended_retry_tap");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * Sets a default frame size from the device type. The checks run in order, so a later match
     * overrides an earlier one, and a device matching none keeps its previous size (1920x1080 at
     * first). A shared frame size still wins through the getEffective methods.
     */
    private void applyDeviceResolution() {
        if (AppCommonUtils.isMachineType256Or129(device)) { videoWidth = 1589; videoHeight = 1080; }
        if (AppCommonUtils.isMachineType200(device)) { videoWidth = 1920; videoHeight = 1080; }
        if (AppCommonUtils.isMachineType201(device) || AppCommonUtils.isMachineType265Or266(device)) { videoWidth = 704; videoHeight = 576; }
        if (AppCommonUtils.isMachineType202(device)) { videoWidth = 1280; videoHeight = 720; }
        if (AppCommonUtils.isMachineType203Variant(device)) { videoWidth = 640; videoHeight = 360; }
        requestLayout();
    }

    private void applyAudioSettings() {
        AudioRouteUtil.routeAudio(getContext(), getAudioManage(), 3, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        // The gap kept between side-by-side portrait tiles.
        int spacingDp = SizeUtils.dp2px(2f);

        // videoHeightPicker is the view width, videoWidthPicker the height limit
        int videoWidthPicker;
        int videoHeightPicker;

        // Portrait example: on a 1080px-wide screen at 3x density, 2dp is 6px, so with videoSize 2
        // each tile is 1080/2 - 6 = 534px wide. With one tile it is 1080px wide.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (videoSize > 1) {
                videoWidthPicker = screenWidth / 2 - spacingDp;
                videoHeightPicker = videoWidthPicker;
            } else {
                videoWidthPicker = screenWidth;
                videoHeightPicker = screenWidth;
            }
        } else {
            // Landscape example on a 2400x1080 screen: videoSize 4 gives a height limit of 540 and
            // a width of min(1200, 540) = 540. videoSize 2 gives 1080 and min(1200, 1080) = 1080,
            // and videoSize 1 gives 1080 by 2400.
            if (videoSize > 2) {
                videoWidthPicker = screenHeight / 2;
            } else {
                videoWidthPicker = screenHeight;
            }
            videoHeightPicker = screenWidth;

            if (videoSize > 1) {
                if (videoSize <= 4) {
                    videoHeightPicker = Math.min(screenWidth / 2, videoWidthPicker);
                } else if (videoSize > 6) {
                    videoHeightPicker = Math.min(screenWidth / 4, videoWidthPicker);
                } else {
                    videoHeightPicker = Math.min(screenWidth / 3, videoWidthPicker);
                }
            }
        }

        // In landscape the content height is clamped to the height limit; for example, a 2400-wide
        // 16:9 tile would need 1350px and is cut to 1080.
        int contentHeight = heightForWidth(videoHeightPicker);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (videoWidthPicker > 0 && contentHeight > videoWidthPicker) contentHeight = videoWidthPicker;
        }
        playerContentHeight = contentHeight;

        int lastWidth = 0;
        int lastHeight = 0;

        int effVW = getEffectiveVideoWidth();
        int effVH = getEffectiveVideoHeight();
        // Fits the video inside the content box. A relatively wider video keeps the full width and
        // loses height; otherwise it keeps the full height and loses width. In portrait the box
        // already has the video's aspect, so 704x576 at width 1080 gives a box height of 883 and a
        // video of 1079x883 after truncation.
        if (effVW > 0 && effVH > 0) {
            float videoAspect = (float) effVW / (float) effVH;
            float viewAspect = (float) videoHeightPicker / (float) contentHeight;
            if (videoAspect > viewAspect) {
                lastWidth = videoHeightPicker;
                lastHeight = (int) (lastWidth / videoAspect);
            } else {
                lastHeight = contentHeight;
                lastWidth = (int) (lastHeight * videoAspect);
            }
        } else {
            lastWidth = videoHeightPicker;
            lastHeight = contentHeight;
        }

        // Adds up the name label and footer heights with their vertical margins, which is the
        // space above the content area.
        int headerHeight = 0;
        if (cameraNameView != null && cameraNameView.getVisibility() != View.GONE) {
            // The label may use at most the view width, with its height unconstrained.
            cameraNameView.measure(
                    MeasureSpec.makeMeasureSpec(videoHeightPicker, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            );
        }
        if (cameraNameView != null && cameraNameView.getVisibility() != View.GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) cameraNameView.getLayoutParams();
            headerHeight += lp.topMargin + cameraNameView.getMeasuredHeight() + lp.bottomMargin;
        }

        if (footerView != null && footerView.getVisibility() != View.GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) footerView.getLayoutParams();
            int fw = Math.max(0, videoHeightPicker - lp.leftMargin - lp.rightMargin);
            // The footer height comes from a fixed height in its layout params; MATCH_PARENT or
            // WRAP_CONTENT, being negative, become 0.
            int fh = Math.max(lp.height, 0);
            footerView.measure(MeasureSpec.makeMeasureSpec(fw, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(fh, MeasureSpec.EXACTLY));
            headerHeight += lp.topMargin + footerView.getMeasuredHeight() + lp.bottomMargin;
        }

        // In landscape the total height is fixed at the limit, so the content shrinks to fit below
        // the label and footer, and the video fit is worked out again. For example, with videoSize
        // 1 on a 2400x1080 screen and 100px above the content, the area is 980 while 16:9 wants
        // 1350, so the content becomes 980.
        if (isLandscape) {
            int contentAreaHeight = Math.max(0, videoWidthPicker - headerHeight);
            int contentHeightLand = heightForWidth(videoHeightPicker);
            if (contentAreaHeight > 0 && contentHeightLand > contentAreaHeight) contentHeightLand = contentAreaHeight;
            // Keeps the content height positive, at least 1px.
            if (contentHeightLand <= 0) contentHeightLand = Math.max(1, contentAreaHeight);
            playerContentHeight = contentHeightLand;
            contentHeight = contentHeightLand;

            if (effVW > 0 && effVH > 0 && contentHeight > 0) {
                float videoAspect = (float) effVW / (float) effVH;
                float viewAspect = (float) videoHeightPicker / (float) contentHeight;
                if (videoAspect > viewAspect) {
                    lastWidth = videoHeightPicker;
                    lastHeight = (int) (lastWidth / videoAspect);
                } else {
                    lastHeight = contentHeight;
                    lastWidth = (int) (lastHeight * videoAspect);
                }
            } else {
                lastWidth = videoHeightPicker;
                lastHeight = contentHeight;
            }
        }

        int measuredWidth = videoHeightPicker;
        // The portrait height is the header plus the content; landscape uses the height limit
        // whatever the header takes.
        int measuredHeight = isLandscape ? videoWidthPicker : (headerHeight + contentHeight);
        setMeasuredDimension(measuredWidth, measuredHeight);

        // The overlay covers the whole view.
        if (overlayLayout != null) {
            overlayLayout.measure(
                    MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
            );
        }
        if (contentLayout != null) {
            contentLayout.measure(
                    MeasureSpec.makeMeasureSpec(videoHeightPicker, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY)
            );
        }
        // The renderer, player and cover get the same fitted size, so they overlap exactly.
        if (surfaceRenderer != null) {
            surfaceRenderer.measure(
                    MeasureSpec.makeMeasureSpec(lastWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lastHeight, MeasureSpec.EXACTLY)
            );
        }
        if (videoPlayer != null) {
            videoPlayer.measure(
                    MeasureSpec.makeMeasureSpec(lastWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lastHeight, MeasureSpec.EXACTLY)
            );
        }
        if (coverImage != null) {
            coverImage.measure(
                    MeasureSpec.makeMeasureSpec(lastWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lastHeight, MeasureSpec.EXACTLY)
            );
        }

        // msgView is looked up on every pass. It is measured to the content box like the info view
        // and the status text, and only while visible.
        View msgView = findViewById(R.id.msgView);
        if (msgView != null && msgView.getVisibility() != View.GONE) {
            measureChild(msgView,
                    MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        if (videoInfoView != null && videoInfoView.getVisibility() != View.GONE) {
            measureChild(videoInfoView,
                    MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        if (statusTextView != null && statusTextView.getVisibility() != View.GONE) {
            measureChild(statusTextView,
                    MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Scales a width by the effective video aspect using integer division; for example, width 1080
     * at 1280x720 gives 720*1080/1280 = 607. With no size known it falls back to 16:9. A positive
     * width always gives at least 1, and zero or less gives 0.
     */
    private int heightForWidth(int width) {
        int videoWidthTmp = getEffectiveVideoWidth();
        int videoHeightTmp = getEffectiveVideoHeight();
        if (width <= 0) return 0;

        int tempHeight;
        if (videoWidthTmp > 0 && videoHeightTmp > 0) {
            final int num = videoHeightTmp * width;
            final int den = videoWidthTmp;
            tempHeight = Math.max(1, num / den);
        } else {
            tempHeight = Math.max(1, (width * 9) / 16);
        }
        return tempHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int contentHeight = contentLayout != null ? contentLayout.getMeasuredHeight() : height;
        // A content area taller than the screen falls back to a square
        if (contentHeight > getResources().getDisplayMetrics().heightPixels) {
            // For example, on a 1080x2400 portrait screen, a content height above 2400 becomes
            // 1080.
            contentHeight = width;
        }
        playerContentHeight = contentHeight;
        int headerHeight = 0;

        View msgView = findViewById(R.id.msgView);
        if (overlayLayout != null) {
            overlayLayout.layout(0, 0, width, height);
        }

        if (cameraNameView != null && cameraNameView.getVisibility() != View.GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) cameraNameView.getLayoutParams();
            int left = lp.leftMargin;
            int top = headerHeight + lp.topMargin;
            int right = left + cameraNameView.getMeasuredWidth();
            int bottom = top + cameraNameView.getMeasuredHeight();
            cameraNameView.layout(left, top, right, bottom);
            headerHeight = bottom + lp.bottomMargin;
        }

        if (footerView != null && footerView.getVisibility() != View.GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) footerView.getLayoutParams();
            int left = lp.leftMargin;
            int top = headerHeight + lp.topMargin;
            int right = left + Math.max(0, width - lp.leftMargin - lp.rightMargin);
            int bottom = top + footerView.getMeasuredHeight();
            footerView.layout(left, top, right, bottom);
            headerHeight = bottom + lp.bottomMargin;
        }

        if (contentLayout != null) {
            int top = headerHeight;
            // playerContentHeight equals the contentHeight settled just above.
            int bottom = top + playerContentHeight;
            contentLayout.layout(0, top, width, bottom);
        }

        int videoWidthL = getEffectiveVideoWidth();
        int videoHeightL = getEffectiveVideoHeight();
        int left = 0;
        int top = 0;
        int lastWidthL = width;
        int lastHeightL = contentHeight;
        // Letterboxes the video: a relatively wider video is centred vertically, a taller one
        // horizontally. For example, width 1080, content 883 and video 1920x1080: 1.78 > 1.22, so
        // the height is 607 and the top is (883-607)/2 = 138.
        if (videoWidthL > 0 && videoHeightL > 0 && contentHeight > 0) {
            float videoAspect = (float) videoWidthL / (float) videoHeightL;
            float viewAspect = (float) width / (float) contentHeight;
            if (videoAspect > viewAspect) {
                lastHeightL = (int) (width / videoAspect);
                top = (contentHeight - lastHeightL) / 2;
            } else {
                lastWidthL = (int) (contentHeight * videoAspect);
                left = (width - lastWidthL) / 2;
            }
        }

        // Stored for getDisplayedVideoHeight.
        displayedVideoHeight = lastHeightL;

        if (surfaceRenderer != null)
            surfaceRenderer.layout(left, top, left + lastWidthL, top + lastHeightL);
        if (videoPlayer != null)
            videoPlayer.layout(left, top, left + lastWidthL, top + lastHeightL);
        if (coverImage != null)
            coverImage.layout(left, top, left + lastWidthL, top + lastHeightL);
        // Centred with the size from the last measure, which is skipped while the view is GONE.
        if (videoInfoView != null) {
            int vw = videoInfoView.getMeasuredWidth();
            int vh = videoInfoView.getMeasuredHeight();
            int cx = (width - vw) / 2;
            int cy = (contentHeight - vh) / 2;
            videoInfoView.layout(cx, cy, cx + vw, cy + vh);
        }
        if (msgView != null && msgView.getVisibility() != View.GONE) {
            int mw = msgView.getMeasuredWidth();
            int mh = msgView.getMeasuredHeight();
            int cx = (width - mw) / 2;
            int cy = (contentHeight - mh) / 2;
            msgView.layout(cx, cy, cx + mw, cy + mh);
        }
        if (statusTextView != null && statusTextView.getVisibility() != View.GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) statusTextView.getLayoutParams();
            int sw = statusTextView.getMeasuredWidth();
            int sh = statusTextView.getMeasuredHeight();
            int sx = (width - sw) / 2;
            // msgView was laid out just above, so its bottom is already current; the status text
            // sits that far down plus its top margin.
            int baseTop = msgView != null ? msgView.getBottom() : 0;
            int sy = baseTop + lp.topMargin;
            statusTextView.layout(sx, sy, sx + sw, sy + sh);
        }
    }

    @Override
    public void onSuccess() {
        if (retryTimer != null) retryTimer.cancel();
        if (sdpAnswered) {
            videoInfoView.setStatus(0);
            coverImage.setVisibility(GONE);
        } else {
            startPlay();
        }
    }

    @Override
    public void onFail() {
        if (AddressResolver.isTestUser()) {
            if (videoPlayer != null && !videoPlayer.isInPlayingState()) {
                videoInfoView.setStatus(11);
                coverImage.setVisibility(VISIBLE);
            }
        } else {
            if (null != surfaceRenderer && !(PeerConnection.IceConnectionState.COMPLETED == iceState)) {
                videoInfoView.setStatus(11);
                coverImage.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Does nothing until startPull has stored webrtcUrl. The isTestUser path hands the URL
     * straight to the player widget. Otherwise an offer is created and set as the local
     * description, and only when that succeeds is its SDP sent. Exceptions are logged and not
     * rethrown.
     */
    private void startPlay() {
        try {
            LogUtils.e("链路starPlay 开始--->:");
            if (StringUtils.isEmpty(webrtcUrl) || isActivityFinishing()) return;
            if (AddressResolver.isTestUser()) {
                videoPlayer.setUp(webrtcUrl, true, null, null, "");
                videoPlayer.startPlayLogic();
                videoInfoView.setStatus(0);
                coverImage.setVisibility(GONE);
            } else {
                // Must come first, because peerConnection is used right after it and is null after
                // any closePeerConnection.
                initRtcConnection();
                surfaceRenderer.setBackgroundColor(Color.TRANSPARENT);
                if (mediaConstraints == null) mediaConstraints = new MediaConstraints();
                peerConnection.createOffer(new WebRtcWrapper.LoggingSdpObserver("createOffer") {
                    @Override
                    public void onCreateSuccess(SessionDescription sessionDescription) {
                        super.onCreateSuccess(sessionDescription);
                        if (isActivityFinishing()) return;
                        // A retry may have closed the connection while the offer was being
                        // created.
                        if (peerConnection != null) {
                            LogUtils.e("链路starPlay---setLocalDescription 开始--->:");
                            peerConnection.setLocalDescription(new WebRtcWrapper.LoggingSdpObserver("local") {
                                @Override
                                public void onSetSuccess() {
                                    super.onSetSuccess();
                                    LogUtils.e("链路starPlay---onSetSuccess 开始--->:");
                                    if (isActivityFinishing()) return;
                                    if (sessionDescription != null)
                                        sendOffer(sessionDescription.description);
                                }
                            }, sessionDescription);
                        }
                    }
                }, mediaConstraints);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Posts the raw SDP as text/plain to webrtcUrl and expects a JSON reply whose sdp field holds
     * the answer. The connection is captured first, so an answer that arrives after a retry has
     * replaced or closed it is dropped on the UI thread instead of being applied to the new one.
     */
    private void sendOffer(String localDescription) {
        LogUtils.e("链路sendOfferToZlm 开始--->:");
        final PeerConnection offerConnection = peerConnection;
        OkHttpClient httpClient = new OkHttpClient();
        RequestBody formBody = RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), localDescription);
        Request request = new Request.Builder().url(webrtcUrl).post(formBody).build();
        // Each call overwrites the previous reference held for cancelling.
        offerCall = httpClient.newCall(request);
        offerCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) { }
            @Override
            public void onResponse(@NonNull okhttp3.Call call, @NonNull okhttp3.Response response) throws IOException {
                try {
                    if (isActivityFinishing()) { response.close(); return; }
                    // Set once a response arrives, before the body is parsed.
                    sdpAnswered = true;
                    LogUtils.e("链路sendOfferToZlm ---onResponse--->:");
                    String responseBodyStr = response.body().string();
                    JSONObject responseBody = new JSONObject(responseBodyStr);
                    // A reply without an sdp field throws JSONException, which the catch below
                    // logs.
                    String sdp = responseBody.getString("sdp");
                    uiHandler.post(() -> {
                        if (offerConnection != null && offerConnection == peerConnection) handleRemoteSdp(sdp);
                    });
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        });
    }

    private void handleRemoteSdp(@NonNull String content) {
        // Applies the reply as the ANSWER remote description; ICE progress then reports through
        // onIceConnectionChange.
        if (isActivityFinishing()) return;
        LogUtils.e("链路handleRemoteSDP---开始--->:");
        peerConnection.setRemoteDescription(new WebRtcWrapper.LoggingSdpObserver("createOffer"), new SessionDescription(SessionDescription.Type.ANSWER, content));
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public void setDevice(Device device) {
        // Also resets the default frame size for the device type and requests layout.
        this.device = device;
        applyDeviceResolution();
    }

    public void setOrientation(int orientation) {
        // Takes effect at the next measure; no layout is requested here.
        this.orientation = orientation;
    }

    public void setVideoSize(int size) {
        this.videoSize = size;
        requestLayout();
    }

    public void setCallBack(PlayerListener listener) {
        this.callBack = listener;
    }

    public void setNeedMute(boolean isNeed) {
        // The flag is kept even when there is no track yet, so onAddStream applies it later. For
        // the WebRTC track, muting means disabling it.
        this.muted = isNeed;
        if (AddressResolver.isTestUser()) {
            if (videoPlayer != null) videoPlayer.setMute(isNeed);
        }
        if (null == audioTrack) return;
        boolean isEnable = !isNeed;
        try {
            audioTrack.setEnabled(isEnable);
        } catch (IllegalStateException e) {
            LogUtils.e(e);
        }
    }

    public void setPlayerStateListener(PlayerStateListener listener) { this.playerStateListener = listener; }

    public void setVideoStateListener(VideoPlayerCallback listener) { this.videoStateListener = listener; }

    /**
     * Drops the current connection and pulls a new stream URL with load status 5; startPlay later
     * builds a fresh connection, since peerConnection is now null.
     */
    private void restartForChannel(MachineChannel itemChannel) {
        if (itemChannel == null || isActivityFinishing()) return;
        closePeerConnection();
        setStatusAndStartPull(5);
    }

    /**
     * Swaps the dimensions for 90 or 270 degree rotation; for example, 1080x1920 at rotation 90 is
     * stored as 1920x1080. The update is posted onto this view's queue, so it runs on the UI
     * thread.
     */
    private void onFrameResolution(int width, int height, int rotation) {
        if (width <= 0 || height <= 0) return;
        final boolean rotated = (rotation == 90 || rotation == 270);
        final int frameWidth = rotated ? height : width;
        final int frameHeight = rotated ? width : height;
        post(() -> updateSharedSize(frameWidth, frameHeight));
    }

    private void applyFrameSize(int width, int height) {
        // Player-widget sizes are passed as unrotated.
        onFrameResolution(width, height, 0);
    }

    /**
     * Closes before disposing and nulls both fields, so repeated calls do nothing; errors are
     * logged, not thrown.
     */
    private void closePeerConnection() {
        try {
            if (peerConnection != null) {
                peerConnection.close();
                peerConnection.dispose();
                peerConnection = null;
            }
            if (audioTrack != null) {
                audioTrack.dispose();
                audioTrack = null;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * False when the view was not built with an Activity context.
     */
    private boolean isActivityFinishing() { return activity != null && activity.isFinishing(); }

    /**
     * WebRTC with a live connection copies a frame, shows it and then closes the connection. The
     * isTestUser path grabs a picture from the player, then pauses and releases it. Any other case
     * only closes the connection.
     */
    public synchronized void takeSnapshot() {
        try {
            if (!AddressResolver.isTestUser() && this.peerConnection != null) {
                captureFrame(this::showSnapshot);
            } else {
                if (AddressResolver.isTestUser() && this.videoPlayer != null) {
                    videoPlayer.taskShotPic(this::showSnapshotAndPause);
                } else closePeerConnection();
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    private void showSnapshot(Bitmap bitmap) {
        // A null bitmap leaves the previous cover unchanged; the connection is closed either way.
        if (bitmap != null) {
            coverImage.setImageBitmap(bitmap);
            coverImage.setVisibility(VISIBLE);
        }
        closePeerConnection();
    }

    private void showSnapshotAndPause(Bitmap bitmap) {
        if (bitmap != null) {
            coverImage.setImageBitmap(bitmap);
            coverImage.setVisibility(VISIBLE);
        }
        videoPlayer.onVideoPause();
        videoPlayer.release();
    }

    /**
     * Allocates an ARGB bitmap at the renderer's current size and, from API 24, copies the surface
     * into it with PixelCopy, delivering the result on uiHandler. Below API 24 the callback is not
     * called. A renderer of zero width or height makes createBitmap throw, which is logged, and
     * the callback is not called.
     */
    public synchronized void captureFrame(ScreenshotCallback ssc) {
        try {
            if (null == surfaceRenderer) return;
            Bitmap bitmap = Bitmap.createBitmap(surfaceRenderer.getWidth(), surfaceRenderer.getHeight(), Bitmap.Config.ARGB_8888);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (AddressResolver.isTestUser()) {
                    videoPlayer.taskShotPic(bmp -> {
                        if (ssc != null) ssc.onCaptured(bmp);
                    });
                } else PixelCopy.request(surfaceRenderer, bitmap, copyResult -> {
                    if (ssc != null) { ssc.onCaptured(copyResult == PixelCopy.SUCCESS ? bitmap : null); }
                }, uiHandler);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Fetched on first use and cached.
     */
    private AudioManager getAudioManage() {
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    @Override
    public void onTrack(RtpTransceiver transceiver) {
        PeerConnection.Observer.super.onTrack(transceiver);
    }

    @Override
    public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
        PeerConnection.Observer.super.onConnectionChange(newState);
    }

    @Override
    public void onStandardizedIceConnectionChange(PeerConnection.IceConnectionState newState) {
        PeerConnection.Observer.super.onStandardizedIceConnectionChange(newState);
    }

    @Override
    public void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        PeerConnection.Observer.super.onSelectedCandidatePairChanged(event);
    }

    /**
     * Reroutes audio on each broadcast it receives, with the same arguments as message 1.
     */
    class AudioReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (null == getAudioManage()) return;
            AudioRouteUtil.routeAudio(context, getAudioManage(), 3, false);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        try {
            if (null != surfaceRenderer) {
                if (visibility == View.VISIBLE) surfaceRenderer.setVisibility(View.VISIBLE);
                else takeSnapshot();
            }
            if (videoPlayer != null && AddressResolver.isTestUser()) {
                if (visibility == View.VISIBLE) {
                    videoPlayer.setVisibility(View.VISIBLE);
                } else {
                    videoPlayer.onVideoPause();
                    videoPlayer.release();
                }

            }
            if (cameraNameView != null) cameraNameView.setVisibility(View.VISIBLE);
            if (footerView != null) footerView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void startPull() {
        // Needs bindChannel first. It shows status 6 with the cover and requests a stream for the
        // channel; on an ok reply it stores webrtcUrl, starts playback and starts the pull
        // countdown.
        if (machineChannel == null || isActivityFinishing()) return;
        if (pullHelper != null) pullHelper.cancelCountdown();
        LogUtils.e("链路startPull 开始--->:");

        videoInfoView.setStatus(6);
        coverImage.setVisibility(VISIBLE);

        VideoResp param = new VideoResp();
        param.setDeviceId(machineChannel.getDeviceId());
        Status carStatus = machineChannel.getStatus();
        // Location is sent only when the channel has a status.
        if (null != carStatus) {
            param.setLatitude(carStatus.lat);
            param.setLongitude(carStatus.lon);
        }
        param.setTag(machineChannel.getTag());
        param.setTransMode("1");
        param.setPlatform("1");
        param.setSteamType("1");
        param.setChannelNumber(machineChannel.getChannelNumber());
        param.setTimeZoneSecond(DateUtils.timezoneOffsetSeconds());

        Call<UResponse<VideoResp>> call = AddressResolver.getApiService().requestVideoStream(param);
        call.enqueue(new Callback<UResponse<VideoResp>>() {
            @Override
            public void onResponse(Call<UResponse<VideoResp>> call, Response<UResponse<VideoResp>> response) {
                try {
                    if (isActivityFinishing()) return;
                    LogUtils.e("链路startPull 成功--->:");
                    UResponse<VideoResp> body = response.body();
                    if (null != body && body.isOk()) {
                        VideoResp resp = body.getData();
                        if (null != resp) {
                            webrtcUrl = resp.getWebrtcUrl();
                            // startPlay runs before startWebRtcPull, so the offer exchange begins
                            // as soon as the URL is known.
                            startPlay();
                            startWebRtcPull();
                        }
                    } else {
                        // A non-ok or missing body shows status 11 with the cover and a toast: the
                        // server message when there is one, otherwise a fixed string.
                        videoInfoView.setStatus(11);
                        coverImage.setVisibility(VISIBLE);
                        if (null != body) {
                            String msg = body.message;
                            if (StringUtils.isNotEmpty(msg)) ToastUtils.showShort(msg);
                        } else {
                            ToastUtils.showShort(R.string.rtc_pull_error_channel_down);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
            @Override
            public void onFailure(Call<UResponse<VideoResp>> call, Throwable t) {
                if (isActivityFinishing()) return;
                videoInfoView.setStatus(11);
                coverImage.setVisibility(VISIBLE);
            }
        });
    }

    private void startWebRtcPull() {
        // Creates no helper in the isTestUser path; in WebRTC mode an empty URL shows status 11
        // and a toast instead.
        if (AddressResolver.isTestUser()) return;
        if (StringUtils.isNotEmpty(webrtcUrl)) {
            pullHelper = new ChannelVideoToast(statusTextView, machineChannel, this);
            pullHelper.startCountdown();
        } else {
            videoInfoView.setStatus(11);
            coverImage.setVisibility(VISIBLE);
            ToastUtils.showShort(R.string.rtc_pull_error_channel_down);
        }
    }

    public void updateLoadTextStatus() {
        // Load text 1 when there is no car status or accStatus is 1, otherwise 0; setDevice must
        // have run first.
        if (device.carStatus == null || 1 == device.carStatus.accStatus)
            videoInfoView.setLoadTextStatus(1);
        else
            videoInfoView.setLoadTextStatus(0);
    }

    /**
     * Creates the WebRTC wrapper and initialises the renderer once per wrapper. A new receive-only
     * connection, observed by this view, is made whenever the previous one has been closed.
     */
    private synchronized void initRtcConnection() {
        if (rtcClient == null) {
            rtcClient = new WebRtcWrapper(getContext(), true);
            if (surfaceRenderer != null) {
                surfaceRenderer.init(rtcClient.getEglBaseContext2(), new RendererCommon.RendererEvents() {
                    @Override
                    public void onFirstFrameRendered() { }

                    @Override
                    public void onFrameResolutionChanged(int w, int h, int rotation) {
                        // Renderer frame sizes feed the shared size only in WebRTC mode.
                        if (!AddressResolver.isTestUser()) {
                            VideoRTCPlayerAdapterView.this.onFrameResolution(w, h, rotation);
                        }
                    }
                });
            }
        }
        if (peerConnection == null && rtcClient != null) {
            peerConnection = rtcClient.createRecvOnlyConnection(this);
        }
    }

    public int getPlayerContentHeight() {
        return playerContentHeight;
    }

    public int getDisplayedVideoHeight() {
        return displayedVideoHeight;
    }

    /**
     * WebRTC mode reports 2 once ICE has completed and 5 otherwise; the player path returns the
     * player's own state code.
     */
    public int getCurrentState() {
        if (AddressResolver.isTestUser()) return videoPlayer.getCurrentPlayer().getCurrentState();
        else
            return (PeerConnection.IceConnectionState.COMPLETED == iceState) ? 2 : 5;
    }

    public MachineChannel getMachineChannel() {
        return machineChannel;
    }

    public String getMachineName() {
        return machineName;
    }

    public MyMultiVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public VideoInfoViewMin getVideoInfoView() {
        return videoInfoView;
    }

    /**
     * Must run before startPull. Both paths store the channel as the tag and set the camera name.
     * The player path configures the widget and attaches listeners that are already set, so
     * setCallBack and setVideoStateListener must be called earlier. The WebRTC path hides the
     * widget and prepares the connection without starting playback.
     */
    public void bindChannel(MachineChannel itemChannel) {
        if (AddressResolver.isTestUser()) {
            videoPlayer.setVisibility(VISIBLE);
            setTag(itemChannel);
            machineChannel = itemChannel;
            Integer channelNum = itemChannel.getChannelNumber();
            videoPlayer.setPlayTag(String.valueOf(channelNum));
            videoPlayer.setPlayPosition(channelNum);
            videoPlayer.setRotateViewAuto(true);
            videoPlayer.setLockLand(true);
            videoPlayer.setReleaseWhenLossAudio(false);
            videoPlayer.setShowFullAnimation(false);
            videoPlayer.setIsTouchWiget(false);
            videoPlayer.setIsTouchWigetFull(false);
            videoPlayer.setNeedLockFull(false);
            if (null != callBack) videoPlayer.setVideoAllCallBack(callBack);
            LogUtils.e("--setCameraName--" + itemChannel.toString());
            setCameraName(itemChannel.getChannelName());
            if (null != videoStateListener) videoPlayer.setPlayerStateListener(videoStateListener);
        } else {
            videoPlayer.setVisibility(GONE);
            setTag(itemChannel);
            machineChannel = itemChannel;
            setCameraName(itemChannel.getChannelName());
            initRtcConnection();
        }
        requestLayout();
    }

    private void setCameraName(String channelName) {
        if (cameraNameView == null) return;
        cameraNameView.setText(channelName);
    }

    /**
     * Sets the load text, then starts a new stream request.
     */
    public synchronized void setStatusAndStartPull(int status) {
        videoInfoView.setLoadTextStatus(status);
        startPull();
    }

    /**
     * In the isTestUser path this needs a renderer and player state 2; in WebRTC mode it is the
     * same ICE check as isStreamActive.
     */
    public boolean isPlaying() {
        if (AddressResolver.isTestUser()) {
            return !(null == surfaceRenderer) && 2 == getCurrentState();
        } else return PeerConnection.IceConnectionState.COMPLETED == iceState;
    }

    public boolean isStreamActive() {
        if (AddressResolver.isTestUser()) {
            return !(null == videoPlayer) && videoPlayer.getCurrentPlayer().isInPlayingState();
        } else return PeerConnection.IceConnectionState.COMPLETED == iceState;
    }

    /**
     * Snapshots, pauses the widget and stops the pull countdown and retry timer, clearing the flag
     * so a later failure can start retries again.
     */
    public void pausePlayback() {
        takeSnapshot();
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
        videoInfoView.setStatus(0);
        if (pullHelper != null) pullHelper.cancelCountdown();
        if (retryTimer != null) retryTimer.cancel();
        retryTimerActive = false;
    }

    /**
     * Resumes only the player widget; nothing reconnects WebRTC here.
     */
    public void resumePlayback() {
        if (videoPlayer != null) {
            videoPlayer.onVideoResume();
            videoInfoView.setStatus(0);
        }
    }

    /**
     * Closes the WebRTC connection and releases the widget, without touching timers or the
     * overlay.
     */
    public void releasePlayback() {
        closePeerConnection();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    /**
     * Shows status 12 with the cover over the video.
     */
    public void showEndedState() {
        videoInfoView.setStatus(12);
        coverImage.setVisibility(VISIBLE);
    }
}
