/*
 * Runs a two-way audio talk session with a device and shows it as the floating "talk" window. Once
 * the device command succeeds, it looks up the car's position and asks the server for a WebRTC
 * pull URL. It then polls once per countdown tick until the server reports the stream ready, and
 * only then creates an audio offer, posts it over HTTP and applies the returned answer.
 * Peer-connection and data-channel callbacks report back through a Handler. Hang-ups, ICE
 * failures, rejections and timeouts end in onDestroy, which clears the shared state and sets
 * destroyed so that callbacks which check it stop early.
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
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lzf.easyfloat.EasyFloat;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.AudioRouteUtil;
import com.valrevan.immediateposition.core.util.CommandSender;
import com.valrevan.immediateposition.core.util.PlayerStateListener;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.map.VideoResp;
import com.valrevan.immediateposition.data.event.AppEvent;
import com.valrevan.immediateposition.data.event.TalkStatusEvent;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.rtc.WebRtcWrapper;
import com.valrevan.immediateposition.ui.widget.pop.CommonConfirmPopup;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 对讲悬浮图标
 */
public class TalkView extends RelativeLayout implements PlayerStateListener, View.OnClickListener, LifecycleObserver {

    private LottieAnimationView animationView;
    private TextView connectingText;
    private Status status;
    private Device device;
    /**
     * Wrapper that creates peerConnection; onDestroy disposes it only after the connection has
     * been closed.
     */
    private WebRtcWrapper rtcClient;
    /**
     * Package-private so the SDP observers can set the local description on it. It is null before
     * startSession and again after onDestroy.
     */
    PeerConnection peerConnection;

    /**
     * Runs the once-per-second call-duration ticker; onDestroy cancels it.
     */
    private Timer timer;
    /**
     * Wall-clock millis at which talking began; the ticker subtracts it from the current time.
     */
    private long startTime;

    /**
     * Set by onStop when the app left the foreground and the talk was stopped, so onResume shows
     * the pending toast once.
     */
    private boolean toastOnResume = false;
    /**
     * Becomes true near the end of onDestroy; async callbacks check it so they do not act on a
     * torn-down view.
     */
    private boolean destroyed = false;
    /**
     * Message shown when the user or a background stop closes the talk. startTalking switches it
     * from request_talk_timeout to start_talk.
     */
    private int toastMessageId = R.string.request_talk_timeout;
    //首次请求默认超时时间
    private int timeoutSeconds = 10;
    /**
     * Gates the periodic car-status refresh in the countdown; getPullStatus clears it once the
     * stream is ready.
     */
    private boolean pullingStatus = false;
    /**
     * Built in startSession but started only when the stream-URL request returns. It is cancelled
     * and nulled once the stream is ready, which also prevents a second offer.
     */
    private CountDownTimer countDownTimer;
    /**
     * WebRTC URL from requestStreamUrl; while it is empty, getPullStatus returns at once.
     */
    private String pullUrl;

    /**
     * Bound to the looper of the thread that constructs the view. WebRTC callbacks send what 1 to
     * start talking and what 2 to end the session.
     */
    private final Handler handler = new Handler(this::handleMessage);
    /**
     * Built on the first tap and reused afterwards, so its text keeps the device name from that
     * first build.
     */
    private BasePopupView popup;
    private AudioReceiver audioReceiver;
    /**
     * Fetched lazily in setAudioMode, so it stays null until remote audio arrives; AudioReceiver
     * checks this.
     */
    private AudioManager audioManager;

    public TalkView(@NonNull Context context) {
        super(context);
    }

    public TalkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TalkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from onFinishInflate, so the layout children must already exist. Starts the
     * connecting animation from the talk assets folder, looping without end.
     */
    private void initViews() {
        connectingText = findViewById(R.id.connecting_text);
        animationView = findViewById(R.id.status_animation);
        findViewById(R.id.parent).setOnClickListener(this);
        animationView.setImageAssetsFolder("talk");
        animationView.setAnimation("talk_connect.json");
        animationView.setRepeatCount(-1);
        animationView.playAnimation();
        // The label appears here only when the environment allows it; startTalking shows it
        // regardless.
        if (EnvUtils.isShowStatusText()) {
            connectingText.setVisibility(VISIBLE);
            connectingText.setTextColor(getResources().getColor(R.color.theme));
            connectingText.setText("连接中...");
        } else {
            connectingText.setVisibility(GONE);
        }
    }

    /**
     * Creates an audio peer connection whose callbacks only post to the handler, since WebRTC
     * calls them on its own threads. Also opens a pre-negotiated data channel that carries hang-up
     * messages.
     */
    private void initPeerConnection() {
        rtcClient = new WebRtcWrapper(PosApp.getInstance(), false);
        peerConnection = rtcClient.createAudioConnection(new WebRtcWrapper.LoggingPeerObserver("remotePeerConnection") {

            @Override
            public void onAddStream(final MediaStream stream) {
                super.onAddStream(stream);
                try {
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onIceConnectionChange(final PeerConnection.IceConnectionState state) {
                super.onIceConnectionChange(state);
                LogUtils.e("--onIceConnectionChange--:" + state);
                // Both failed and disconnected end the session through message 2; other states are
                // only logged.
                if (PeerConnection.IceConnectionState.FAILED == state || PeerConnection.IceConnectionState.DISCONNECTED == state) {
                    //这里不再进行重连
                    if (handler != null) {
                        handler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onRemoveStream(final MediaStream stream) {
                super.onRemoveStream(stream);
                LogUtils.e("---onRemoveStream--");
            }
        });

        // If createAudioConnection returns null, no data channel is opened.
        if (peerConnection != null) {
            DataChannel.Init init = new DataChannel.Init();
            init.ordered = true;
            // Negotiated with id 0, the channel is not announced in-band, so the remote side must
            // open a channel with the same id for messages to arrive.
            init.negotiated = true;
            /** The stream id for this datachannel. **/
            init.id = 0;
            DataChannel dataChannel = peerConnection.createDataChannel("dataChannel", init);
            dataChannel.registerObserver(new DataChannel.Observer() {
                @Override
                public void onBufferedAmountChange(long l) {

                }

                @Override
                public void onStateChange() {
                    LogUtils.e("onStateChange: remote data channel state: " + dataChannel.state().toString());
                }

                @Override
                public void onMessage(final DataChannel.Buffer buffer) {
                    // Decodes the whole buffer as UTF-8; an empty payload is ignored, and text
                    // other than "bye" is only logged.
                    final String string = StandardCharsets.UTF_8.decode(buffer.data).toString();
                    LogUtils.e("--onMessage--" + string);
                    if (StringUtils.isEmpty(string)) {
                        return;
                    }
                    //对讲情况下返回了挂断，需要停止对讲
                    if ("bye".equals(string)) {
                        if (handler != null) {
                            handler.sendEmptyMessage(2);
                        }
                    }
                }
            });
        }
    }

    /**
     * Finds this app's process in the running list. Any importance other than foreground counts as
     * background, and a missing entry counts as foreground.
     */
    private boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningProcess : runningProcesses) {
            if (runningProcess.processName.equals(context.getPackageName())) {
                //前台进程级别为100(IMPORTANCE_FOREGROUND = 100)
                return runningProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Message 1 means remote audio arrived: switch the UI to talking and route audio. Message 2
     * closes the window only while it is shown, so a repeated 2 does nothing. Returning false lets
     * the Handler still run its own handleMessage.
     */
    private boolean handleMessage(Message msg) {
        if (1 == msg.what) {
            startTalking();
            setAudioMode();
        } else if (2 == msg.what) {
            if (EasyFloat.isShow("talk")) {
                EasyFloat.dismiss("talk");
                Toast.makeText(PosApp.getInstance(), R.string.talk_disconnect, Toast.LENGTH_SHORT).show();
                onDestroy();
            }
        }
        return false;
    }

    /**
     * 挂断
     */
    private void dismissFloatAndFinish() {
        // Confirm-popup hang-up, with the same steps as stopTalk; the toast depends on whether
        // talking had started.
        if (EasyFloat.isShow("talk")) {
            EasyFloat.dismiss("talk");
            Toast.makeText(PosApp.getInstance(), toastMessageId, Toast.LENGTH_SHORT).show();
            onDestroy();
        }
    }

    /**
     * Caches the AudioManager so AudioReceiver can reapply this routing after Bluetooth changes.
     */
    private void setAudioMode() {
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        // 设置通话类型模式
        AudioRouteUtil.routeAudio(getContext(), audioManager, 3, true);
    }

    /**
     * Posts the raw offer SDP as plain text to the pull URL and expects JSON whose "sdp" field is
     * the answer. A new OkHttpClient is built for each call. A network failure shows an error and
     * stops the talk unless the view is already destroyed.
     */
    final void sendOffer(String offer, String url) {
        OkHttpClient httpClient = new OkHttpClient();
        final RequestBody body = RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), offer);
        final okhttp3.Call resp = httpClient.newCall(new Request.Builder().url(url).post(body).build());

        resp.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                LogUtils.e(e);
                // OkHttp calls back on its own thread, so the UI work is posted to the handler.
                handler.post(() -> {
                    if (!destroyed) {
                        showErrorAndClose();
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                final ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    return;
                }
                // A null body returns without further action; a JSON error is only printed.
                final String respBody = responseBody.string();
                try {
                    final String sdp = (new JSONObject(respBody)).getString("sdp");
                    // Runs on the OkHttp thread and applies the answer directly to the peer
                    // connection.
                    setRemoteSdp(sdp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 开始对讲相关UI
     */
    private void startTalking() {
        // Shows the label even if initViews hid it, because it now carries the call duration.
        connectingText.setVisibility(VISIBLE);
        connectingText.setTextColor(getResources().getColor(R.color.green_sos));
        try {
            // Loads the talking animation synchronously from assets; load errors are logged and
            // leave the animation as it was after any cancel.
            com.airbnb.lottie.LottieComposition composition = com.airbnb.lottie.LottieComposition.Factory.fromFileSync(getContext(), "talking.json");
            if (animationView.isAnimating()) {
                animationView.cancelAnimation();
            }
            if (composition != null) {
                animationView.setComposition(composition);
                animationView.playAnimation();
            }
        } catch (Exception exception) {
            LogUtils.e(exception);
        }
        if (timer == null) {
            timer = new Timer();
        } else {
            // 已取消的 Timer 不能再调度，需要重新创建
            timer.cancel();
            timer = new Timer();
        }
        startTime = System.currentTimeMillis();
        // Starts now and repeats every 1000 ms on the Timer's own thread, posting label updates to
        // the UI. For example, 65 s after startTime the duration is about 65000 ms, which
        // stringForTime formats.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long duration = System.currentTimeMillis() - startTime;
                connectingText.post(() -> {
                    connectingText.setText(CommonUtil.stringForTime((int) duration));
                });
            }
        }, 0, 1000);
        // From here on, closing the talk shows start_talk instead of the timeout message.
        toastMessageId = R.string.start_talk;
        // Subscribers learn the talk is live; onDestroy posts the matching TALK_ENDED.
        EventBus.getDefault().post(new TalkStatusEvent(TalkStatusEvent.TALK_STARTED));
    }

    /**
     * Shared failure path for the device command (onFail) and the offer POST.
     */
    private void showErrorAndClose() {
        ToastUtils.showShort(R.string.web_rtc_error);
        stopTalk();
    }

    /**
     * Fetches the car's status so requestStreamUrl can send a position. Success, failure or empty
     * data all continue to requestStreamUrl.
     */
    private void getCarStatus() {
        AddressResolver.getApiService().getStatusByCarIds(device.carId, MapTypeUtils.getMapTypeCode()).enqueue(new Callback<UResponse<List<Status>>>() {
            @Override
            public void onResponse(Call<UResponse<List<Status>>> call, Response<UResponse<List<Status>>> responses) {
                UResponse<List<Status>> response = responses.body();
                if (AppCommonUtils.isSuccessResponse(responses)) {
                    List<Status> result = response.getData();
                    // Only the first status entry is used. A failed or empty result requests the
                    // stream URL without a location.
                    if (CollectionUtils.isNotEmpty(result)) {
                        status = result.get(0);
                    }
                }
                requestStreamUrl();
            }

            @Override
            public void onFailure(Call<UResponse<List<Status>>> call, Throwable t) {
                requestStreamUrl();
            }
        });
    }

    /**
     * Reached only from getPullStatus, once the server reports the stream ready.
     */
    private void setUrl(String url) {
        createOffer(url);
    }

    /**
     * Closes the window with toastMessageId. Once the window is gone, a repeated call does
     * nothing.
     */
    private void stopTalk() {
        if (EasyFloat.isShow("talk")) {
            EasyFloat.dismiss("talk");
            Toast.makeText(PosApp.getInstance(), toastMessageId, Toast.LENGTH_SHORT).show();
            onDestroy();
        }
    }

    /**
     * Applies the server reply as the ANSWER to the offer already set locally. After onDestroy has
     * nulled peerConnection, it does nothing.
     */
    private void setRemoteSdp(final String sdp) {
        if (peerConnection != null) {
            final WebRtcWrapper.LoggingSdpObserver sdpObserver = new WebRtcWrapper.LoggingSdpObserver("handleRemoteSDP");
            final SessionDescription sessionDescription = new SessionDescription(SessionDescription.Type.ANSWER, sdp);
            peerConnection.setRemoteDescription(sdpObserver, sessionDescription);
        }
    }

    private void initListeners() {

    }

    /**
     * Prepares the session before a stream exists: peer connection, Bluetooth receiver, event
     * subscription and the countdown. The countdown is only built here; requestStreamUrl starts
     * it.
     */
    private void startSession() {
        initPeerConnection();
        audioReceiver = new AudioReceiver();
        IntentFilter filter = new IntentFilter();
        //藍牙广播接收
        AudioRouteUtil.addBluetoothActions(filter);
        AppCommonUtils.registerReceiverCompat(getContext(), audioReceiver, filter);
        if (AppCommonUtils.isMachineType265Or393(device)) {
            // The 265/393 machine types get 150 s instead of the default 10 s.
            timeoutSeconds = 150;
        }
        countDownTimer = new CountDownTimer(timeoutSeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (AppCommonUtils.isMachineType265Or393(device)) {
                    // Example with 150 s: with about 120000 ms left, 120 % 30 == 0, so the status
                    // is refreshed. That refresh requests the stream URL again, which calls
                    // start() on this countdown. The tick whose remaining time equals the full
                    // timeout is excluded.
                    if (pullingStatus && ((millisUntilFinished / 1000) % 30 == 0) && (millisUntilFinished != (timeoutSeconds * 1000L))) {
                        getCarStatus();
                    }
                }
                // Each tick polls the pull status; getPullStatus returns at once until pullUrl is
                // set.
                getPullStatus();
            }

            @Override
            public void onFinish() {
                if (EasyFloat.isShow("talk")) {
                    EasyFloat.dismiss("talk");
                    Toast.makeText(PosApp.getInstance(), R.string.request_timeout, Toast.LENGTH_SHORT).show();
                    onDestroy();
                }
            }
        };
        // Subscribes onReceive; onDestroy unregisters it.
        EventBusHelper.register(this);
    }

    /**
     * Entry point: stores the device and sends the start command, passing status through
     * unchanged. The result comes back through onSuccess or onFail.
     */
    public void startWithDevice(Device device, boolean status) {
        this.device = device;
        CommandSender.INSTANCE.sendCommand(device, status, this);
    }

    /**
     * Requests the WebRTC URL for channel 1. Position is added only when getCarStatus found a
     * status, and the local timezone offset is sent in seconds.
     */
    public void requestStreamUrl() {
        if (device == null) {
            return;
        }
        VideoResp videoResp = new VideoResp();
        videoResp.setDeviceId(device.imei);
        if (status != null) {
            videoResp.setLatitude(status.lat);
            videoResp.setLongitude(status.lon);
        }
        videoResp.setTag("2");
        videoResp.setTransMode("1");
        videoResp.setSteamType("1");
        videoResp.setPlatform("1");
        videoResp.setChannelNumber(1);
        videoResp.setTimeZoneSecond(DateUtils.timezoneOffsetSeconds());
        AddressResolver.getApiService().requestVideoStream(videoResp).enqueue(new Callback<UResponse<VideoResp>>() {
            @Override
            public void onResponse(Call<UResponse<VideoResp>> call, Response<UResponse<VideoResp>> responses) {
                UResponse<VideoResp> response = responses.body();
                if (AppCommonUtils.isSuccessResponse(responses)) {
                    VideoResp result = response.getData();
                    if (result == null) {
                        // A success without data still starts the countdown, so polling never
                        // finds a URL and the talk times out.
                        if (countDownTimer != null) {
                            countDownTimer.start();
                        }
                        return;
                    }

                    // A late reply after onDestroy is ignored.
                    if (destroyed) {
                        return;
                    }

                    pullUrl = result.getWebrtcUrl();
                    // Polling begins: each tick now calls getPullStatus against this URL.
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                } else {
                    // A rejected request ends the talk. A network failure in onFailure starts
                    // the countdown so the talk can time out.
                    AppCommonUtils.showErrorToast(responses);
                    EasyFloat.dismiss("talk");
                    onDestroy();
                }
            }

            @Override
            public void onFailure(Call<UResponse<VideoResp>> call, Throwable t) {
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
            }
        });
    }

    /**
     * Asks whether the device's channel 1 stream is ready; status "0" starts the offer exchange.
     */
    public void getPullStatus() {
        if (StringUtils.isEmpty(pullUrl)) {
            return;
        }
        VideoResp videoResp = new VideoResp();
        videoResp.setDeviceId(device.imei);
        videoResp.setTag("2");
        videoResp.setPlatform("1");
        videoResp.setTransMode("1");
        videoResp.setSteamType("1");
        videoResp.setChannelNumber(1);
        AddressResolver.getApiService().realVideosBylastPtsTag(videoResp).enqueue(new Callback<UResponse<VideoResp>>() {
            @Override
            public void onResponse(Call<UResponse<VideoResp>> call, Response<UResponse<VideoResp>> responses) {
                // Replies that arrive after onDestroy are dropped.
                if (destroyed) {
                    return;
                }
                UResponse<VideoResp> response = responses.body();
                if (AppCommonUtils.isSuccessResponse(responses)) {
                    VideoResp result = response.getData();
                    if (result == null) {
                        return;
                    }
                    //拉流状态 0成功
                    if ("0".equals(result.getStatus()) && countDownTimer != null) {
                        // Checking countDownTimer != null and then nulling it means a second
                        // "ready" reply from a request already in flight does nothing.
                        pullingStatus = false;
                        setUrl(pullUrl);
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<VideoResp>> call, Throwable t) {

            }
        });
    }

    /**
     * Tears down in order: the peer connection is closed before its wrapper is disposed, then the
     * ticker, pending handler work, receiver and countdown. Each step nulls its field, so a repeat
     * call skips them but still posts TALK_ENDED. An exception is logged, and the steps after it
     * do not run.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        try {
            if (peerConnection != null) {
                // close() is skipped when ICE already reports CLOSED.
                if (PeerConnection.IceConnectionState.CLOSED != peerConnection.iceConnectionState()) {
                    peerConnection.close();
                }
                peerConnection = null;
            }
            if (rtcClient != null) {
                rtcClient.dispose();
                rtcClient = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (null != handler) {
                // Removes pending what 1/2 messages and posted failure runnables.
                handler.removeCallbacksAndMessages(null);
            }
            if (audioReceiver != null) {
                // Unregistered from the same context startSession registered it on.
                getContext().unregisterReceiver(audioReceiver);
                audioReceiver = null;
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            CommandSender.INSTANCE.reset();
            // Set after cleanup; callbacks that check it stop from here on.
            destroyed = true;
            EventBus.getDefault().post(new TalkStatusEvent(TalkStatusEvent.TALK_ENDED));
            EasyFloat.dismiss("talk");
            EventBusHelper.unregister(this);
        } catch (final Exception ex) {
            LogUtils.e(ex);
        }
    }

    /**
     * The device command failed; show an error and close.
     */
    @Override
    public void onFail() {
        showErrorAndClose();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        initListeners();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    /**
     * Event type 3 closes the talk without any toast, unlike the other close paths.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(AppEvent event) {
        if (3 == event.type) {
            if (EasyFloat.isShow("talk")) {
                EasyFloat.dismiss("talk");
                onDestroy();
            }
        }
    }

    /**
     * Shows the toast deferred by onStop once the user returns.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (toastOnResume) {
            Toast.makeText(PosApp.getInstance(), toastMessageId, Toast.LENGTH_SHORT).show();
            toastOnResume = false;
        }
    }

    /**
     * A stop while the app is in the background ends the talk, and toastOnResume records this for
     * onResume. A stop while still in the foreground keeps the talk running.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (destroyed) {
            return;
        }
        toastOnResume = isAppInBackground(getContext());
        if (toastOnResume) {
            stopTalk();
        }
    }

    /**
     * The command was accepted: build the session, then start the status, stream URL and polling
     * chain.
     */
    @Override
    public void onSuccess() {
        startSession();
        getCarStatus();
    }

    /**
     * Requests an audio offer with echo cancellation, gain control, noise suppression and
     * high-pass filtering on, and audio mirroring off. OfferObserver and LocalDescriptionObserver
     * carry it on to sendOffer. With a null peerConnection, the exception is logged and nothing is
     * sent.
     */
    public void createOffer(String url) {
        try {
            MediaConstraints sdpMediaConstraints = new MediaConstraints();
            sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
            sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation2", "true"));
            sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googDAEchoCancellation", "true"));
            sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "true"));
            sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl2", "true"));
            sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
            sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression2", "true"));
            sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googTypingNoiseDetection", "true"));
            sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAudioMirroring", "false"));
            sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "true"));
            peerConnection.createOffer(new OfferObserver(this, "createOffer", url), sdpMediaConstraints);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * A tap asks for confirmation before hanging up. Rapid double taps, or taps with no top
     * activity, are ignored.
     */
    @Override
    public void onClick(View v) {
        if (R.id.parent == v.getId()) {
            if (AppCommonUtils.isDoubleClick()) {
                return;
            }
            Activity cur = ActivityUtils.getTopActivity();
            if (cur == null) {
                return;
            }
            if (popup == null) {
                popup = new XPopup.Builder(cur)
                        .asCustom(new CommonConfirmPopup(cur)
                                .setTitle(cur.getString(R.string.talk))
                                .setContent(String.format(getContext().getString(R.string.sure_close_talk), device.machineName))
                                .setOnConfirmListener(() -> dismissFloatAndFinish()));
            }
            // Shown only when not already open and when the host activity is not finishing.
            if (!popup.isShow() && !cur.isFinishing()) {
                popup.show();
            }
        }
    }

    /**
     * 手机蓝牙连接状态变更时接收到的广播。
     */
    class AudioReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Because audioManager is set only in setAudioMode, broadcasts before remote audio
            // arrives are ignored. After that, each Bluetooth change reapplies the same routing.
            if (audioManager == null) {
                return;
            }
            // 根据变化后的连接状态，设置声音播放的模式。
            AudioRouteUtil.routeAudio(context, audioManager, 3, true);
        }
    }
}
