/*
 * Wraps one device channel's video player: it asks the server for a stream URL, plays it, and
 * measures and lays out the player, name label, info bar, status view and hint itself. Callers
 * give it a device and grid settings, then bind a channel, and only then start a live or ranged
 * playback request; requests made before a channel is bound return at once. Every attached
 * instance shares one static video size, which comes from the first player to report a size while
 * any instance is attached, so tiles in a grid keep the same aspect ratio. Lifecycle events toggle
 * a destroyed flag that network callbacks check before touching views.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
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
import com.blankj.utilcode.util.SizeUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ChannelVideoToast;
import com.valrevan.immediateposition.core.util.PlayerStateListener;
import com.valrevan.immediateposition.core.util.TrafficWarning;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.map.VideoResp;
import com.valrevan.immediateposition.data.entity.video.MachineChannel;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.widget.view.map.VideoInfoViewMin;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Video player wrapper that lays out a channel's player, name label and status views.
 */
public class VideoPlayerWrapperAdapterView extends RelativeLayout implements LifecycleObserver, View.OnClickListener, PlayerStateListener {

    /**
     * Guards the instance list and the shared size; all reads and writes of those statics happen
     * inside synchronized blocks on this object.
     */
    private static final Object LOCK = new Object();
    /**
     * Weak references to attached views, added in onAttachedToWindow and removed on detach or when
     * cleared by the garbage collector, so the list never keeps a view alive.
     */
    private static final ArrayList<WeakReference<VideoPlayerWrapperAdapterView>> instances = new ArrayList<>();
    // Video size reported by the first player, shared by all attached instances; guarded by LOCK
    private static int sharedVideoWidth;
    private static int sharedVideoHeight;
    /**
     * Loader created for each successful stream; its countdown is cancelled by every new request,
     * by pausePlayback and by onDestroy.
     */
    private ChannelVideoToast streamLoader;
    private LinearLayout contentLayout;
    private MyMultiVideoPlayer player;
    private RelativeLayout controlBar;
    private VideoInfoViewMin videoInfoView;
    private TextView hintView;
    private TextView cameraNameView;
    private View infoBar;
    /**
     * Both heights are rewritten during measure and layout and are not read elsewhere in this
     * class.
     */
    private int controlBarHeight;
    private int playerHeight;
    private MachineChannel machineChannel;
    private String machineName;
    private Device device;
    /**
     * Number of tiles shown; onMeasure halves the width in portrait when it is above 1 and halves
     * the height in landscape when it is above 3.
     */
    private int videoSize = 0;
    private PlayerListener callBack;
    private VideoPlayerCallback playerStateListener;
    /**
     * Traced through the request paths: 1 while a stream request is in flight, -1 after a usable
     * response, 3 after any failure; it starts at 3.
     */
    public int playState = 3;
    /**
     * Compared with Configuration constants, where 1 is ORIENTATION_PORTRAIT, so a new view
     * measures as portrait until setOrientation changes it.
     */
    private int orientation = 1;
    /**
     * Per-view video size, seeded by applyDeviceResolution and replaced by the shared size once a
     * player reports one.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Set on ON_DESTROY and cleared on ON_CREATE; network callbacks return early when it is set.
     */
    private boolean destroyed;
    private boolean muted;
    private String rtmpUrl;
    /**
     * Range remembered from the last requestPlaybackRange call and resent by requestLivePlay.
     */
    private String startTime;
    private String endTime;
    /**
     * Message 1, posted with a delay by scheduleStartPlay, starts the player; it returns false, so
     * the message is not marked as handled by this callback.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (1 == msg.what) {
                if (null == player) {
                    return false;
                }
                player.startPlayLogic();
            }
            return false;
        }
    });

    public VideoPlayerWrapperAdapterView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayerWrapperAdapterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Child views are not available yet; onFinishInflate resolves them once the layout is
     * inflated.
     */
    public VideoPlayerWrapperAdapterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Seeds a default video size from the device type. The checks run in order and a later match
     * replaces an earlier one; if none match, the previous size is kept.
     */
    private void applyDeviceResolution() {
        if (AppCommonUtils.isMachineType256Or129(this.device)) {
            videoWidth = 1589;
            videoHeight = 1080;
        }
        if (AppCommonUtils.isMachineType200(this.device)) {
            videoWidth = 1920;
            videoHeight = 1080;
        }
        if (AppCommonUtils.isMachineType201(this.device) || AppCommonUtils.isMachineType265Or266(this.device)) {
            videoWidth = 704;
            videoHeight = 576;
        }
        if (AppCommonUtils.isMachineType202(this.device)) {
            videoWidth = 1280;
            videoHeight = 720;
        }
        if (AppCommonUtils.isMachineType203Variant(this.device)) {
            videoWidth = 640;
            videoHeight = 360;
        }
        // These defaults only take effect until a shared size exists, because the getEffective
        // methods prefer the shared values.
        requestLayout();
    }

    /**
     * Runs after a response has set rtmpUrl. An empty URL sets status 11 and shows a toast instead
     * of starting the loader.
     */
    private void startStreamTask() {
        if (StringUtils.isNotEmpty(rtmpUrl)) {
            streamLoader = new ChannelVideoToast(hintView, machineChannel, this);
            streamLoader.startCountdown();
        } else {
            videoInfoView.setStatus(11);
            ToastUtils.showShort(R.string.video_play_failed);
        }
    }

    /**
     * Ignores zero or negative sizes, which a player can report before the first frame.
     */
    private void onVideoSizeChanged(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        // Posting runs the update on the UI thread, where layout requests and the other instances'
        // updates also run.
        post(() -> updateSharedSize(width, height));
    }

    /**
     * Returns the shared height when one is known, otherwise this view's own default.
     */
    private int getEffectiveVideoHeight() {
        synchronized (LOCK) {
            return (sharedVideoHeight > 0) ? sharedVideoHeight : videoHeight;
        }
    }

    private int getEffectiveVideoWidth() {
        synchronized (LOCK) {
            return (sharedVideoWidth > 0) ? sharedVideoWidth : videoWidth;
        }
    }

    /**
     * Called on attach and for each instance after the shared size is first set; it copies the
     * values under the lock, then requests layout outside it and only when the size actually
     * changed.
     */
    private void applySharedVideoSize() {
        int w;
        int h;
        synchronized (LOCK) {
            w = sharedVideoWidth;
            h = sharedVideoHeight;
        }
        if (w > 0 && h > 0 && (videoWidth != w || videoHeight != h)) {
            videoWidth = w;
            videoHeight = h;
            requestLayout();
        }
    }

    /**
     * Drops references whose views were collected; every caller already holds LOCK.
     */
    private static void pruneInstances() {
        Iterator<WeakReference<VideoPlayerWrapperAdapterView>> it = instances.iterator();
        while (it.hasNext()) {
            VideoPlayerWrapperAdapterView view = it.next().get();
            if (view == null) {
                it.remove();
            }
        }
    }

    /**
     * Derives a height that keeps the video aspect ratio for a given width, falling back to 16:9.
     * Example: width 720 with a 704x576 video gives 720*576/704 = 589; with no size known it gives
     * 720*9/16 = 405.
     */
    private int computeHeightForWidth(int width) {
        int vw = getEffectiveVideoWidth();
        int vh = getEffectiveVideoHeight();
        if (width <= 0) {
            return 0;
        }
        if (vw > 0 && vh > 0) {
            // Math.max keeps the result at least 1 for a positive width, even when the integer
            // division rounds down to 0.
            return Math.max(1, width * vh / vw);
        }
        return Math.max(1, width * 9 / 16);
    }

    private void setCameraName(String name) {
        if (cameraNameView == null) {
            return;
        }
        LogUtils.e("setCameraName---" + name);
        cameraNameView.setText(name);
    }

    /**
     * Registered as the player's retry listener in bindChannel.
     */
    private void onRetry() {
        videoInfoView.setStatus(0);
    }

    /**
     * Returns Unit because it is passed as a Kotlin function to TrafficWarning. Reloading needs a
     * non-null device and is skipped when dataStatus is 3.
     */
    private Unit checkAndReload() {
        if (device.dataStatus != 3) {
            videoInfoView.setStatus(0);
            requestLivePlay();
        }
        return null;
    }

    /**
     * The first size reported while the shared size is unset wins. Later reports leave it
     * unchanged, and this view adopts the shared size even when its own stream reports a different
     * one.
     */
    private void updateSharedSize(int width, int height) {
        int targetWidth;
        int targetHeight;
        boolean updatedLocal = false;
        synchronized (LOCK) {
            pruneInstances();
            if (sharedVideoWidth <= 0 || sharedVideoHeight <= 0) {
                sharedVideoWidth = width;
                sharedVideoHeight = height;
                updatedLocal = true;
            }
            targetWidth = sharedVideoWidth;
            targetHeight = sharedVideoHeight;
        }
        if (videoWidth != targetWidth || videoHeight != targetHeight) {
            videoWidth = targetWidth;
            videoHeight = targetHeight;
        }
        // Requested even when nothing changed, so a layout pass always follows a size report.
        requestLayout();
        // Only the call that set the shared size tells the other instances, so each report does
        // not start a new round of updates.
        if (updatedLocal) {
            notifyInstancesSizeChanged();
        }
    }

    private static void notifyInstancesSizeChanged() {
        // Views are collected under the lock and posted to outside it, because
        // applySharedVideoSize takes LOCK again. The list includes the caller, which then finds no
        // change and skips layout.
        ArrayList<VideoPlayerWrapperAdapterView> copy = new ArrayList<>();
        synchronized (LOCK) {
            pruneInstances();
            for (WeakReference<VideoPlayerWrapperAdapterView> ref : instances) {
                VideoPlayerWrapperAdapterView view = ref.get();
                if (view != null) {
                    copy.add(view);
                }
            }
        }
        for (VideoPlayerWrapperAdapterView view : copy) {
            view.post(view::applySharedVideoSize);
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * setVisibility(VISIBLE) runs first and hides videoInfoView as part of its work; the player is
     * then paused and hidden while the wrapper stays visible with status 10.
     */
    public void hidePlayer() {
        setVisibility(VISIBLE);
        if (null != player) {
            player.onVideoPause();
            player.setVisibility(GONE);
        }
        if (null != videoInfoView) {
            videoInfoView.setStatus(10);
        }
    }

    /**
     * Delays startPlayLogic by 100 ms via the handler; onDestroy removes any pending message.
     */
    public void scheduleStartPlay() {
        handler.sendEmptyMessageDelayed(1, 100L);
    }

    /**
     * Requests a live stream for the bound channel. The result arrives asynchronously, and then
     * the player is set up, start is scheduled, the loader starts, and the status and playState
     * are updated.
     */
    public void requestLivePlay() {
        if (null == machineChannel) {
            return;
        }
        // Cancels the previous loader so only the newest request's countdown runs.
        if (null != streamLoader) {
            streamLoader.cancelCountdown();
        }
        videoInfoView.setStatus(6);
        videoInfoView.setLoadTextStatus(1);
        playState = 1;
        VideoResp videoResp = new VideoResp();
        videoResp.setDeviceId(machineChannel.getDeviceId());
        Status status = machineChannel.getStatus();
        if (null != status) {
            videoResp.setLatitude(status.lat);
            videoResp.setLongitude(status.lon);
        }
        videoResp.setTag(machineChannel.getTag());
        // Trans mode, platform and stream type are sent as the fixed string "1" on every live and
        // range request.
        videoResp.setTransMode("1");
        videoResp.setPlatform("1");
        videoResp.setSteamType("1");
        videoResp.setChannelNumber(machineChannel.getChannelNumber());
        videoResp.setTimeZoneSecond(DateUtils.timezoneOffsetSeconds());
        // startTime and endTime are only set by requestPlaybackRange, so after a ranged request a
        // live request carries that same range.
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(startTime)) {
            videoResp.setStartTime(startTime);
        }
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(endTime)) {
            videoResp.setEndTime(endTime);
        }
        AddressResolver.getApi().requestVideoStream(videoResp).enqueue(new Callback<UResponse<VideoResp>>() {
            @Override
            public void onResponse(Call<UResponse<VideoResp>> call, Response<UResponse<VideoResp>> response) {
                try {
                    // Retrofit on Android delivers this callback on the main thread, possibly
                    // after the screen is destroyed; the flag prevents touching released views
                    // then.
                    if (destroyed) {
                        return;
                    }
                    UResponse<VideoResp> body = response.body();
                    if (null != body && body.isOk()) {
                        VideoResp data = body.getData();
                        // A successful response without data returns here without changing the
                        // status, so playState stays 1.
                        if (null == data) {
                            return;
                        }
                        if (AppCommonUtils.isType203FirstChannel(device, machineChannel)) {
                            rtmpUrl = data.getRtmpUrl();
                        } else {
                            rtmpUrl = data.getRtmpUrl();
                        }
                        // Title combines machine and channel, for example machine "A" and channel
                        // "CH1" give "A(CH1)"; without a machine name only the channel name is
                        // used.
                        String name = StringUtils.isNotEmpty(machineName) ? String.format("%s(%s)", machineName, machineChannel.getChannelName()) : machineChannel.getChannelName();
                        // Uses the URL as a stream source; playback itself starts 100 ms later
                        // through scheduleStartPlay.
                        player.setUp(rtmpUrl, true, null, null, name);
                        scheduleStartPlay();
                        startStreamTask();
                        // Runs after startStreamTask, so it replaces the 11 that an empty URL sets
                        // there.
                        videoInfoView.setStatus(0);
                        player.setVisibility(VISIBLE);
                        playState = -1;
                    } else {
                        // A missing body or a non-ok result sets status 11; a server message is
                        // toasted when present, and a generic toast is shown only when the body
                        // itself is null.
                        videoInfoView.setStatus(11);
                        if (null != body) {
                            String message = body.message;
                            if (StringUtils.isNotEmpty(message)) {
                                ToastUtils.showShort(message);
                            }
                        } else {
                            ToastUtils.showShort(R.string.video_play_failed);
                        }
                        playState = 3;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    playState = 3;
                }
            }

            @Override
            public void onFailure(Call<UResponse<VideoResp>> call, Throwable t) {
                // A transport failure resets playState and shows the error status.
                playState = 3;
                if (destroyed) return;
                videoInfoView.setStatus(11);
                ToastUtils.showShort(R.string.video_play_failed);
            }
        });
    }

    /**
     * Same flow as requestLivePlay for a time range. Both times must be non-empty or nothing is
     * sent, and a non-zero speed adds a fast-forward or rewind multiplier with control type "3".
     */
    public void requestPlaybackRange(String startTime, String endTime, int speed) {
        if (null == machineChannel) {
            return;
        }
        if (com.blankj.utilcode.util.StringUtils.isEmpty(startTime) || com.blankj.utilcode.util.StringUtils.isEmpty(endTime)) {
            return;
        }
        if (null != streamLoader) {
            streamLoader.cancelCountdown();
        }
        videoInfoView.setStatus(6);
        videoInfoView.setLoadTextStatus(1);
        playState = 1;
        VideoResp videoResp = new VideoResp();
        videoResp.setDeviceId(machineChannel.getDeviceId());
        Status status = machineChannel.getStatus();
        if (null != status) {
            videoResp.setLatitude(status.lat);
            videoResp.setLongitude(status.lon);
        }
        videoResp.setTag(machineChannel.getTag());
        videoResp.setTransMode("1");
        videoResp.setPlatform("1");
        videoResp.setSteamType("1");
        // Stores the range in the fields, where later requestLivePlay calls pick it up.
        if (StringUtils.isNotEmpty(startTime)) {
            videoResp.setStartTime(startTime);
            this.startTime = startTime;
        }
        if (StringUtils.isNotEmpty(endTime)) {
            videoResp.setEndTime(endTime);
            this.endTime = endTime;
        }
        videoResp.setChannelNumber(machineChannel.getChannelNumber());
        videoResp.setTimeZoneSecond(DateUtils.timezoneOffsetSeconds());
        if (speed != 0) {
            videoResp.setFastForwardOrRewindMultiplier(speed);
            videoResp.setControlType("3");
        }
        AddressResolver.getApi().requestVideoStream(videoResp).enqueue(new Callback<UResponse<VideoResp>>() {
            @Override
            public void onResponse(Call<UResponse<VideoResp>> call, Response<UResponse<VideoResp>> response) {
                try {
                    if (destroyed) {
                        return;
                    }
                    UResponse<VideoResp> body = response.body();
                    if (null != body && body.isOk()) {
                        VideoResp data = body.getData();
                        if (null == data) {
                            return;
                        }
                        if (AppCommonUtils.isType203FirstChannel(device, machineChannel)) {
                            rtmpUrl = data.getRtmpUrl();
                        } else {
                            rtmpUrl = data.getRtmpUrl();
                        }
                        String name = StringUtils.isNotEmpty(machineName) ? String.format("%s(%s)", machineName, machineChannel.getChannelName()) : machineChannel.getChannelName();
                        player.setUp(rtmpUrl, true, null, null, name);
                        scheduleStartPlay();
                        // Set before startStreamTask here, so an empty URL leaves the status at 11
                        // from that method.
                        videoInfoView.setStatus(0);
                        startStreamTask();
                        player.setVisibility(VISIBLE);
                        playState = -1;
                    } else {
                        videoInfoView.setStatus(11);
                        if (null != body) {
                            String message = body.message;
                            if (StringUtils.isNotEmpty(message)) {
                                ToastUtils.showShort(message);
                            }
                        } else {
                            ToastUtils.showShort(R.string.video_play_failed);
                        }
                        playState = 3;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    playState = 3;
                }
            }

            // Mirrors the live request's transport-failure handling.
            @Override
            public void onFailure(Call<UResponse<VideoResp>> call, Throwable t) {
                playState = 3;
                if (destroyed) return;
                videoInfoView.setStatus(11);
                ToastUtils.showShort(R.string.video_play_failed);
            }
        });
    }

    /**
     * Requires a bound player; there is no null check.
     */
    public int getCurrentState() {
        return player.getCurrentPlayer().getCurrentState();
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
        return player;
    }

    /**
     * Registers this view and adopts any shared size already reported, so a tile attached later
     * matches the others.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        synchronized (LOCK) {
            pruneInstances();
            instances.add(new WeakReference<>(this));
        }
        applySharedVideoSize();
    }

    @Override
    public void onClick(View v) {
        if (R.id.image_status == v.getId()) {
            TrafficWarning.INSTANCE.warnDataUsage(getContext(), device, this::checkAndReload);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        destroyed = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        destroyed = true;
        if (null != player) {
            player.release();
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != streamLoader) {
            streamLoader.cancelCountdown();
        }
    }

    /**
     * Removes this view and any cleared references. When none remain, the shared size resets, so
     * the next set of tiles learns its size again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        synchronized (LOCK) {
            Iterator<WeakReference<VideoPlayerWrapperAdapterView>> it = instances.iterator();
            while (it.hasNext()) {
                VideoPlayerWrapperAdapterView view = it.next().get();
                if (view == null || view == this) {
                    it.remove();
                }
            }
            if (instances.isEmpty()) {
                sharedVideoWidth = 0;
                sharedVideoHeight = 0;
            }
        }
    }

    /**
     * A failure report is ignored while the player is still playing, so a transient error does not
     * cover running video.
     */
    @Override
    public void onFail() {
        if (player.isInPlayingState()) {
            return;
        }
        videoInfoView.setStatus(11);
    }

    /**
     * Resolves the children by id. player and videoInfoView are dereferenced without checks below,
     * so the inflated layout must contain both.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentLayout = findViewById(R.id.content_layout);
        infoBar = findViewById(R.id.info_bar);
        controlBar = findViewById(R.id.control_bar_view);
        cameraNameView = findViewById(R.id.camera_name_view);
        player = findViewById(R.id.video_player_view);
        if (null != player) {
            // Size reports from this player feed the shared size through onVideoSizeChanged.
            player.setOnVideoSizeChangedListener(this::onVideoSizeChanged);
        }
        videoInfoView = findViewById(R.id.video_info_view);
        hintView = findViewById(R.id.hint_view);
        // The status view starts hidden; its top image becomes the reload trigger handled in
        // onClick.
        videoInfoView.setVisibility(GONE);
        videoInfoView.getImageTopView().setOnClickListener(this);
        player.getTitleTextView().setVisibility(GONE);
        player.getBackButton().setVisibility(GONE);
    }

    /**
     * Two layouts are supported: without content_layout or control_bar_view it uses the simpler
     * centered layout below, otherwise the stacked layout after it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentLayout == null || controlBar == null) {
            int childLeft = getMeasuredWidth();
            int childHeight = getMeasuredHeight();
            View fullscreenBtn = findViewById(R.id.fullscreen_btn);
            if (null != player) {
                // In landscape the player keeps its measured size and is centered; in portrait it
                // fills this view.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    int frameWidth = player.getMeasuredWidth();
                    int frameHeight = player.getMeasuredHeight();
                    int frameLeft = (childLeft - frameWidth) / 2;
                    int frameTop = (childHeight - frameHeight) / 2;
                    player.layout(frameLeft, frameTop, frameLeft + frameWidth, frameTop + frameHeight);
                } else {
                    player.layout(0, 0, childLeft, childHeight);
                }
            }
            View migrated = videoInfoView;
            if (null != migrated) {
                int statusWidth = migrated.getMeasuredWidth();
                int statusHeight = migrated.getMeasuredHeight();
                int statusLeft = (childLeft - statusWidth) / 2;
                int statusTop = (childHeight - statusHeight) / 2;
                migrated.layout(statusLeft, statusTop, statusLeft + statusWidth, statusTop + statusHeight);
            }
            if (fullscreenBtn != null && fullscreenBtn.getVisibility() != View.GONE) {
                int btnWidth = fullscreenBtn.getMeasuredWidth();
                int btnHeight = fullscreenBtn.getMeasuredHeight();
                int btnLeft = (childLeft - btnWidth) / 2;
                int btnTop = (childHeight - btnHeight) / 2;
                fullscreenBtn.layout(btnLeft, btnTop, btnLeft + btnWidth, btnTop + btnHeight);
            }
            if (null != cameraNameView && cameraNameView.getVisibility() != GONE) {
                MarginLayoutParams params = (MarginLayoutParams) cameraNameView.getLayoutParams();
                int labelLeft = params.leftMargin;
                int labelTop = params.topMargin;
                int labelWidth = cameraNameView.getMeasuredWidth();
                int labelHeight = cameraNameView.getMeasuredHeight();
                cameraNameView.layout(labelLeft, labelTop, labelLeft + labelWidth, labelTop + labelHeight);
            }
            if (null != hintView && hintView.getVisibility() != GONE) {
                MarginLayoutParams params = (MarginLayoutParams) hintView.getLayoutParams();
                int hintWidth = hintView.getMeasuredWidth();
                int hintHeight = hintView.getMeasuredHeight();
                // The fullscreen button is laid out earlier in the same pass, so getBottom already
                // holds its new position and the hint sits right under it.
                int anchor = null != fullscreenBtn ? fullscreenBtn.getBottom() + params.topMargin : params.topMargin;
                int invitationLeft = (childLeft - hintWidth) / 2;
                hintView.layout(invitationLeft, anchor, invitationLeft + hintWidth, anchor + hintHeight);
            }
            return;
        }
        // Stacked layout: the name label, then the info bar, then the control bar, with topCursor
        // tracking how far down the last placed view ends.
        int childLeft = getMeasuredWidth();
        int childHeight = getMeasuredHeight();
        int controlHeight = controlBar.getMeasuredHeight();
        View fullscreenBtn = findViewById(R.id.fullscreen_btn);
        controlBarHeight = controlHeight;
        contentLayout.layout(0, 0, childLeft, childHeight);
        int topCursor = 0;
        if (cameraNameView != null && cameraNameView.getVisibility() != GONE) {
            MarginLayoutParams params = (MarginLayoutParams) cameraNameView.getLayoutParams();
            int labelLeft = params.leftMargin;
            int labelTop = params.topMargin;
            int labelWidth = cameraNameView.getMeasuredWidth();
            int labelHeight = cameraNameView.getMeasuredHeight();
            cameraNameView.layout(labelLeft, labelTop, labelLeft + labelWidth, labelTop + labelHeight);
            // The next view starts below the label's bottom margin; for example top margin 8,
            // height 40 and bottom margin 4 move the cursor to 52.
            topCursor = labelTop + labelHeight + params.bottomMargin;
        }
        if (infoBar != null && infoBar.getVisibility() != GONE) {
            MarginLayoutParams params = (MarginLayoutParams) infoBar.getLayoutParams();
            int infoLeft = params.leftMargin;
            int infoTop = topCursor + params.topMargin;
            // The info bar spans the full width minus its side margins, clamped at 0 for narrow
            // widths.
            int infoWidth = Math.max(0, childLeft - infoLeft - params.rightMargin);
            int infoHeight = infoBar.getMeasuredHeight();
            infoBar.layout(infoLeft, infoTop, infoLeft + infoWidth, infoTop + infoHeight);
            topCursor = infoTop + infoHeight + params.bottomMargin;
        }
        controlBar.layout(0, topCursor, childLeft, topCursor + controlHeight);
        if (null != player) {
            int frameWidth = player.getMeasuredWidth();
            int frameHeight = player.getMeasuredHeight();
            // Player, status view and button are centered in a box of controlHeight whose top is
            // 0, unlike the control bar, which is shifted down by topCursor; the player's offsets
            // are clamped at 0 when it is larger than that box.
            int left2 = Math.max(0, (childLeft - frameWidth) / 2);
            int top2 = Math.max(0, (controlHeight - frameHeight) / 2);
            playerHeight = frameHeight;
            player.layout(left2, top2, left2 + frameWidth, top2 + frameHeight);
        }
        if (null != videoInfoView) {
            int statusWidth = videoInfoView.getMeasuredWidth();
            int statusHeight = videoInfoView.getMeasuredHeight();
            int left2 = (childLeft - statusWidth) / 2;
            int top2 = (controlHeight - statusHeight) / 2;
            videoInfoView.layout(left2, top2, left2 + statusWidth, top2 + statusHeight);
        }
        if (fullscreenBtn != null && fullscreenBtn.getVisibility() != View.GONE) {
            int btnWidth = fullscreenBtn.getMeasuredWidth();
            int btnHeight = fullscreenBtn.getMeasuredHeight();
            int left2 = (childLeft - btnWidth) / 2;
            int top2 = (controlHeight - btnHeight) / 2;
            fullscreenBtn.layout(left2, top2, left2 + btnWidth, top2 + btnHeight);
        }
        if (null != hintView && hintView.getVisibility() != GONE) {
            MarginLayoutParams params = (MarginLayoutParams) hintView.getLayoutParams();
            int hintWidth = hintView.getMeasuredWidth();
            int hintHeight = hintView.getMeasuredHeight();
            // Anchored to the fullscreen button's new bottom, which was laid out just above.
            int anchor = null != fullscreenBtn ? fullscreenBtn.getBottom() + params.topMargin : params.topMargin;
            int invitationLeft = (childLeft - hintWidth) / 2;
            hintView.layout(invitationLeft, anchor, invitationLeft + hintWidth, anchor + hintHeight);
        }
    }

    /**
     * Chooses a size from orientation, tile count and video aspect, ignoring much of the parent's
     * spec; it must stay in step with onLayout, which reads the sizes set here.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (contentLayout == null || controlBar == null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // A zero height spec, such as an unspecified parent, falls back to the screen height.
            if (height <= 0) {
                height = getContext().getResources().getDisplayMetrics().heightPixels;
            }
            // In portrait the width always comes from the screen, not the spec; the grid split is
            // applied afterwards.
            if (orientation == 1) {
                width = getContext().getResources().getDisplayMetrics().widthPixels;
            }
            if (width > 0) {
                // One dp is subtracted, leaving a gap between neighbouring tiles.
                int regionWidth = width - SizeUtils.dp2px(1.0F);
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (videoSize > 3) {
                        height /= 2;
                    }
                } else {
                    if (videoSize > 1) {
                        regionWidth = (width / 2) - SizeUtils.dp2px(1.0F);
                    }
                    // Example: screen width 1080 and 4 tiles where one dp is 3 px give a region
                    // width of 537; a 1920x1080 video then gives 1080*537/1920 = 302.
                    if (videoWidth > 0 && videoHeight > 0) {
                        height = videoHeight * regionWidth / videoWidth;
                    } else {
                        height = width * 9 / 16;
                    }
                    if (height <= 0) {
                        height = width * 9 / 16;
                    }
                }
                setMeasuredDimension(regionWidth, height);
                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    if (child.getVisibility() == GONE) {
                        continue;
                    }
                    // The player gets an exact size matching the tile; other children are measured
                    // against the parent's original specs.
                    if (child.getId() == R.id.video_player_view) {
                        child.measure(
                                MeasureSpec.makeMeasureSpec(regionWidth, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                    } else {
                        measureChild(child, widthMeasureSpec, heightMeasureSpec);
                    }
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            return;
        }
        // Stacked measure: total height is the name label and info bar plus a control area sized
        // for the video.
        int containerWidth = MeasureSpec.getSize(widthMeasureSpec);
        int containerHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (containerHeight <= 0) {
            containerHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        }
        if (orientation == 1) {
            containerWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        }
        // A width still at 0 after the portrait override falls back to RelativeLayout's own
        // measuring.
        if (containerWidth <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        int availableContentWidth = containerWidth - SizeUtils.dp2px(1.0F);
        int contentWidth = availableContentWidth;
        int nameLabelHeight = 0;
        int allocatedHeight;
        // Landscape splits the available height in two for more than 3 tiles; portrait sizes the
        // control area from the width's aspect ratio.
        if (isLandscape) {
            if (videoSize > 3) {
                containerHeight /= 2;
            }
            allocatedHeight = containerHeight;
        } else {
            if (videoSize > 1) {
                contentWidth = (containerWidth / 2) - SizeUtils.dp2px(1.0F);
            }
            allocatedHeight = computeHeightForWidth(contentWidth);
        }
        // The label is measured first so its height is known before the info bar and control area
        // are sized.
        if (cameraNameView != null && cameraNameView.getVisibility() != GONE) {
            cameraNameView.measure(
                    MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        int usedHeight = 0;
        if (cameraNameView != null && cameraNameView.getVisibility() != GONE) {
            MarginLayoutParams params = (MarginLayoutParams) cameraNameView.getLayoutParams();
            nameLabelHeight = cameraNameView.getMeasuredHeight() + params.topMargin + params.bottomMargin;
        }
        usedHeight += nameLabelHeight;
        if (infoBar != null && infoBar.getVisibility() != GONE) {
            MarginLayoutParams params = (MarginLayoutParams) infoBar.getLayoutParams();
            int infoWidth = Math.max(0, contentWidth - params.leftMargin - params.rightMargin);
            // A MATCH_PARENT or WRAP_CONTENT height is negative and becomes 0 here, so the info
            // bar needs a fixed height in its layout params to be seen.
            int infoHeight = Math.max(params.height, 0);
            infoBar.measure(
                    MeasureSpec.makeMeasureSpec(infoWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(infoHeight, MeasureSpec.EXACTLY));
            usedHeight += (params.topMargin + infoBar.getMeasuredHeight() + params.bottomMargin);
        }
        // In landscape the aspect height is capped by what remains after the label and info bar.
        // Example: height 540 with 60 used leaves 480, so a 16:9 height of 538 for width 957
        // becomes 480.
        if (isLandscape) {
            int availableHeight = Math.max(0, allocatedHeight - usedHeight);
            int computed = computeHeightForWidth(contentWidth);
            if (availableHeight > 0 && computed > availableHeight) {
                computed = availableHeight;
            }
            // A non-positive result falls back to the remaining height, and to at least 1.
            if (computed <= 0) {
                computed = Math.max(1, availableHeight);
            }
            allocatedHeight = computed;
        }
        // Control bar and player heights start from the same value; the player may then shrink to
        // fit the aspect.
        int controlHeight = Math.max(1, allocatedHeight);
        controlBarHeight = controlHeight;
        playerHeight = controlHeight;
        int playerWidth = contentWidth;
        int effectiveWidth = getEffectiveVideoWidth();
        int effectiveHeight = getEffectiveVideoHeight();
        if (effectiveWidth <= 0 || effectiveHeight <= 0) {
            playerWidth = contentWidth;
            playerHeight = controlHeight;
        } else {
            // Fits the video inside contentWidth by controlHeight. Example: 539x303 with a 704x576
            // video has aspect 1.22, less than 539/303, so the height stays 303 and the width
            // becomes 370.
            float aspect = (float) effectiveWidth / (float) effectiveHeight;
            if (aspect > (float) contentWidth / (float) playerHeight) {
                playerHeight = Math.max(1, (int) ((float) contentWidth / aspect));
            } else {
                playerWidth = Math.max(1, (int) ((float) playerHeight * aspect));
            }
        }
        // Portrait wraps the content exactly; landscape keeps the height chosen above.
        if (!isLandscape) {
            containerHeight = usedHeight + controlHeight;
        }
        // The reported width is contentWidth, which is already halved for a portrait grid.
        setMeasuredDimension(contentWidth, containerHeight);
        contentLayout.measure(
                MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(containerHeight, MeasureSpec.EXACTLY));
        controlBar.measure(
                MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(controlHeight, MeasureSpec.EXACTLY));
        if (null != player) {
            player.measure(
                    MeasureSpec.makeMeasureSpec(playerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(playerHeight, MeasureSpec.EXACTLY));
        }
        // The fullscreen button, status view and hint are all given the control area as their
        // bounds.
        View fullscreenBtn = findViewById(R.id.fullscreen_btn);
        if (fullscreenBtn != null && fullscreenBtn.getVisibility() != GONE) {
            measureChild(fullscreenBtn,
                    MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(controlHeight, MeasureSpec.EXACTLY));
        }
        if (null != videoInfoView && videoInfoView.getVisibility() != GONE) {
            measureChild(videoInfoView,
                    MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(controlHeight, MeasureSpec.EXACTLY));
        }
        if (null != hintView && hintView.getVisibility() != GONE) {
            measureChild(hintView,
                    MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(controlHeight, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Pausing the lifecycle releases the player, and onResume does nothing, so playback only
     * returns through a new stream request.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (player != null) {
            player.onVideoPause();
            player.release();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    /**
     * Player callback: clears the status view back to 0.
     */
    @Override
    public void onSuccess() {
        videoInfoView.setStatus(0);
    }

    /**
     * Configure and bind this player to a specific channel.
     */
    public void bindChannel(MachineChannel channel) {
        // The channel is also stored as the view tag, and its number becomes the player's tag and
        // play position.
        setTag(channel);
        this.machineChannel = channel;
        Integer channelNumber = channel.getChannelNumber();
        player.setPlayTag(String.valueOf(channelNumber));
        player.setPlayPosition(channelNumber);
        player.setRotateViewAuto(true);
        player.setLockLand(true);
        player.setReleaseWhenLossAudio(false);
        player.setShowFullAnimation(false);
        player.setIsTouchWiget(false);
        player.setIsTouchWigetFull(false);
        player.setNeedLockFull(false);
        // The callback and state listener are only applied if they were set before this call;
        // setting them later does not reach the player.
        if (null != callBack) {
            player.setVideoAllCallBack(callBack);
        }
        LogUtils.e("--setCameraName--" + channel.toString());
        setCameraName(channel.getChannelName());
        if (null != playerStateListener) {
            player.setPlayerStateListener(playerStateListener);
        }
        // The retry listener resets the status to 0 through onRetry.
        player.setReTryListener(this::onRetry);
        LogUtils.e("初始化完成---" + machineChannel.getChannelName());
    }

    /**
     * Returns false when no player exists; otherwise it asks the player's current instance.
     */
    public boolean isPlaying() {
        return player != null && player.getCurrentPlayer().isInPlayingState();
    }

    /**
     * Set a PlayerListener callback for video state changes.
     */
    public void setCallBack(PlayerListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Set the Device for type-based resolution decisions.
     */
    public void setDevice(Device device) {
        // Applies the type-based default size right away and requests layout.
        this.device = device;
        applyDeviceResolution();
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    /**
     * The flag is stored, and the mute is forwarded only when a player and its underlying media
     * player already exist.
     */
    public void setNeedMute(boolean needMute) {
        this.muted = needMute;
        if (null != this.player) {
            GSYVideoViewBridge manager = this.player.getGSYVideoManager();
            if (null != manager) {
                com.shuyu.gsyvideoplayer.player.IPlayerManager iMediaPlayer = manager.getPlayer();
                if (null != iMediaPlayer) {
                    iMediaPlayer.setNeedMute(needMute);
                }
            }
        }
    }

    /**
     * Expects a Configuration orientation constant. No layout is requested, so the value applies
     * at the next measure pass.
     */
    public void setOrientation(int newConfig) {
        this.orientation = newConfig;
    }

    public void setPlayerStateListener(VideoPlayerCallback listener) {
        this.playerStateListener = listener;
    }

    /**
     * Set the video size (grid mode) for layout calculations.
     */
    public void setVideoSize(int videoSize) {
        // Requests layout because the tile count changes the width and height rules in onMeasure.
        this.videoSize = videoSize;
        requestLayout();
    }

    /**
     * Any value other than VISIBLE pauses and releases the player. The name label is always made
     * visible and the status view always hidden; the null checks cover calls made before
     * onFinishInflate.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (null != player) {
            if (visibility == VISIBLE) {
                player.setVisibility(VISIBLE);
            } else {
                LogUtils.e("---setVisibility--" + visibility);
                player.onVideoPause();
                player.release();
                LogUtils.e("-setVisibility--");
            }
        }
        if (null != cameraNameView) {
            cameraNameView.setVisibility(VISIBLE);
        }
        if (null != videoInfoView) {
            videoInfoView.setVisibility(GONE);
        }
    }

    /**
     * Pauses without releasing, so resumePlayback can continue the same stream; the loader
     * countdown is cancelled.
     */
    public void pausePlayback() {
        if (null != player) {
            player.onVideoPause();
        }
        if (null != streamLoader) {
            streamLoader.cancelCountdown();
        }
    }

    public void resumePlayback() {
        if (player != null) {
            player.onVideoResume();
        }
    }

    /**
     * Sends a speed-control command for the bound channel without a new stream. A speed of 0 or an
     * unbound channel sends nothing; the callback, which must be non-null, runs only on a
     * successful response, and failures stay silent.
     */
    public void setPlaybackSpeed(int speed, VideoControlCallback callback) {
        if (null == machineChannel || speed == 0) {
            return;
        }
        VideoResp videoResp = new VideoResp();
        videoResp.setDeviceId(machineChannel.getDeviceId());
        videoResp.setChannelNumber(machineChannel.getChannelNumber());
        videoResp.setFastForwardOrRewindMultiplier(speed);
        videoResp.setControlType(String.valueOf(3));
        AddressResolver.getApi().videoOperation(videoResp).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
            }
        });
    }

    /**
     * Receives the result of setPlaybackSpeed; only true is ever delivered.
     */
    interface VideoControlCallback {
        void onResult(boolean success);
    }
}
