package com.valrevan.immediateposition.ui.activity.monitor.video;

import com.valrevan.immediateposition.core.util.text.DateUtils;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.CommandSender;
import com.valrevan.immediateposition.core.util.PlayerStateListener;
import com.valrevan.immediateposition.core.util.SignalMonitor;
import com.valrevan.immediateposition.core.util.TrafficWarning;
import com.valrevan.immediateposition.core.util.ViewModelUtil;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.ui.PermissionDialogs;
import com.valrevan.immediateposition.data.constant.DeviceTypes;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.CarAndStatus;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.map.History;
import com.valrevan.immediateposition.data.entity.map.VideoResp;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.video.MachineChannel;
import com.valrevan.immediateposition.data.entity.video.VideoBackItem;
import com.valrevan.immediateposition.data.event.AppEvent;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.monitor.VideoPlayBackBar;
import com.valrevan.immediateposition.ui.widget.pop.CameraSelectPop;
import com.valrevan.immediateposition.ui.widget.pop.CommonConfirmPopup;
import com.valrevan.immediateposition.ui.widget.pop.NavigationMapListWindow;
import com.valrevan.immediateposition.ui.widget.pop.SignalXPopup;
import com.valrevan.immediateposition.ui.widget.pop.TrackPop;
import com.valrevan.immediateposition.ui.widget.view.PlayBackView;
import com.valrevan.immediateposition.ui.widget.view.VideoBackDateView;
import com.valrevan.immediateposition.ui.widget.view.map.VideoInfoView;
import com.valrevan.immediateposition.ui.adapter.me.statistics.SpacingItemDecoration;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPlayBackAdapterActivity extends MySwipBaseBackActivity implements View.OnClickListener, CameraSelectPop.CameraSelectListener, PlayerCallback, VideoPlayerCallback, PlayBackView.PlaybackListener, VideoBackDateView.DateSelectListener, GSYVideoProgressListener, TimeoutTimer.TimeoutListener, PlayerStateListener {
    /**
     * Read from the "is_wake_up" intent extra and passed to the view model's polling and to
     * CommandSender; it also picks the loading text status (0 or 4) in onStatusChanged.
     */
    private boolean isWakeUp;
    /**
     * Highest progress position reported since the last time pick; onDateSelected resets it to 0
     * and onProgress only raises it.
     */
    private int playedSeconds;
    private Device device;
    private Status deviceStatus;
    private Status carStatus;
    private VideoInfoView videoInfoView;
    private TextView titleText;
    /**
     * Formatted start of the requested playback range, set in onDateSelected; startPlayback
     * refuses to run while this or endTime is empty.
     */
    private String startTime;
    private String endTime;
    /**
     * Full video list from the view model, kept unfiltered; refreshVideoList filters it by the
     * selected channels each time either changes.
     */
    private List<VideoResp.Video> videos;
    private ImageView backButton;
    private ImageView speedIcon;
    private ImageView dataStatusIcon;
    private VideoPlayBackBar playBackBar;
    private PlayBackView playbackView;
    /**
     * Replaced by a new TimeoutTimer on each start of playback, and cancelled when all players
     * pause and in onDestroy.
     */
    private TimeoutTimer timer;
    private CameraSelectPop cameraSelectPop;
    private FrameLayout anchorView;
    private LinearLayout bottomBar;
    private LinearLayout controlLayout;
    /**
     * Mirrors the last configuration passed to onConfigurationChanged; isLandscape and the icon
     * choices read it.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private FrameLayout videoContainer;
    private VideoViewModel viewModel;
    /**
     * Every channel the view model reported, whereas channels holds the subset currently shown;
     * the two start as the same list in onChannelsLoaded.
     */
    private List<MachineChannel> allChannels;
    private List<MachineChannel> channels;
    /**
     * Speed index, 0 to 5, sent with each range request and mapped to a label by setSpeedText; it
     * changes only through onPlayerSpeedChanged.
     */
    private Integer speed = 0;
    private Integer defaultSpeed = 3;
    private RecyclerView recyclerView;
    private boolean muted;
    /**
     * True from the first player reporting state 2 until pauseAllPlayers runs or every player
     * reports it is no longer playing; the play button, volume toggle and pause toast all depend
     * on it.
     */
    private boolean playing;
    /**
     * Set by onEnterFullscreen and cleared by onQuitFullscreen; while set, back presses leave the
     * player's window fullscreen instead of the activity.
     */
    private boolean fullscreen;
    private TextView channelText;
    private LinearLayout aovLayout;
    /**
     * Copied from the device in init; startTimer uses it to choose the timer duration.
     */
    private int packVersion = 1;
    /**
     * Whether the map track animation has been started for the current range; reset when the
     * history changes or the map popup closes.
     */
    private boolean trackStarted = false;
    /**
     * Set when the user picks channels; it makes refreshVideoList update the overlay status, and
     * makes the next onDateSelected consume itself and clear the flag.
     */
    private boolean channelChanged = false;
    /**
     * Last signal level string reported by the SignalMonitor, passed to the signal popup.
     */
    private String speedLevel = "1";
    /**
     * The player last sent into window fullscreen by a portrait blank tap; back presses and
     * onFinish call its onBackFullscreen.
     */
    private MyMultiVideoPlayer fullscreenPlayer;
    private TextView timeText;
    private ChannelAdapter adapter;
    /**
     * Built in loadChannels, then refilled from the adapter's data in setChannels, so each entry
     * is the same item object the adapter binds and holds that item's player view.
     */
    private List<VideoBackItem> playerItems;
    private TrackPop trackPop;
    /**
     * Created in init, started in onStart and stopped in onStop; it reports signal levels to
     * onSpeedLevelChanged and popup requests to onSignalPopupRequested.
     */
    private SignalMonitor pollHelper;

    private void requestStoragePermission() {
        // Request code 125 matches @AfterPermissionGranted(125) on onStoragePermissionGranted, so
        // granting the permission runs the screenshot capture.
        EasyPermissions.requestPermissions(this,
                PermissionDialogs.getPermissionTip(this, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE)),
                125, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void applySpeedToPlayers(Integer speed) {
        // Items whose player view has not been bound yet are skipped, so they keep their previous
        // speed.
        if (CollectionUtils.isEmpty(allChannels)) {
            return;
        }

        if (playerItems == null) {
            return;
        }
        for (VideoBackItem item : playerItems) {
            VideoPlayerWrapperAdapterView player = item.getPlayerView();
            if (null == player) {
                continue;
            }
            setPlayerSpeed(speed, player);
        }
    }

    private void setPlayerSpeed(Integer speed, VideoPlayerWrapperAdapterView player) {
        // The callback receives the requested speed, not a value read back from the player, so the
        // speed field and label change only when a player invokes it, once per answering player.
        player.setPlaybackSpeed(speed, enforcing -> onPlayerSpeedChanged(speed, enforcing));
    }

    private void loadChannels() {
        try {
            // onChannelsLoaded assigns channels just before this call, so an empty loaded list
            // ends here with no items built.
            if (CollectionUtils.isEmpty(channels)) {
                return;
            }
            // Replaces the loaded list with the selection saved under key 2, which onSelect writes
            // through saveChannelList with the same key.
            channels = AppCommonUtils.getChannelList(device, 2);
            playerItems = new ArrayList<>();
            if (CollectionUtils.isEmpty(channels)) {
                // With no saved selection, every channel is shown.
                channels = allChannels;
            }

            // A saved selection larger than what the device now reports falls back to all
            // channels; for example, 4 saved channels against 2 reported shows both reported
            // channels.
            if (channels.size() > allChannels.size()) channels = allChannels;

            for (MachineChannel channel : channels) {
                playerItems.add(new VideoBackItem(channel));
            }
            setChannels(channels);
        } catch (Exception e) {
            // Any exception is only logged, so the fields assigned before it keep their new
            // values.
            LogUtils.e(e.getMessage());
        }
    }

    private void updatePlayersDevice() {
        // Pushes the current device, including data-usage fields just refreshed by
        // fetchDeviceInfo, into every bound player.
        if (playerItems != null) {
            for (VideoBackItem item : playerItems) {
                VideoPlayerWrapperAdapterView player = item.getPlayerView();
                if (null != player) {
                    player.setDevice(device);
                }
            }
        }
    }

    /**
     * Sizes the landscape grid by the number of player items; the channels argument only guards
     * against an empty list.
     */
    private void updateFullscreenGrid(List<MachineChannel> channels) {
        if (CollectionUtils.isEmpty(channels)) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (playerItems != null) {
            for (VideoBackItem item : playerItems) {
                VideoPlayerWrapperAdapterView player = item.getPlayerView();
                if (null != player) {
                    player.setVideoSize(playerItems.size());
                }
            }

        }
        adapter.setVideoSize(playerItems.size());
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            // Columns per count: 1 gives 1, 2 to 4 give 2, 5 or 6 give 3, and more give 4; for
            // example, 6 channels give 3 columns in 2 rows.
            if (playerItems.size() == 1) {
                gridManager.setSpanCount(1);
            } else if (playerItems.size() >= 2 && playerItems.size() <= 4) {
                gridManager.setSpanCount(2);
            } else if (playerItems.size() >= 5 && playerItems.size() <= 6) {
                gridManager.setSpanCount(3);
            } else {
                gridManager.setSpanCount(4);
            }
        }
        recyclerView.requestLayout();
    }


    /**
     * Portrait grid sized by the channels argument; onBackPressed, the small button and the exit
     * button call it when returning to portrait.
     */
    private void updateThumbnailGrid(List<MachineChannel> channels) {
        if (CollectionUtils.isEmpty(channels)) return;
        if (playerItems != null) {
            for (VideoBackItem item : playerItems) {
                VideoPlayerWrapperAdapterView player = item.getPlayerView();
                if (null != player) {
                    player.setVideoSize(channels.size());

                }
            }

        }
        adapter.setVideoSize(channels.size());
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            // One column for a single channel and two otherwise, so 5 channels fill 3 rows with
            // the last one half empty.
            if (channels.size() == 1) {
                gridManager.setSpanCount(1);
            } else {
                gridManager.setSpanCount(2);
            }
        }

        recyclerView.requestLayout();
    }


    private void setSpeedIcon(String level) {
        // The level is stored even when it has no icon, so the signal popup still receives it.
        speedLevel = level;
        // For machine type 201 the icon is never made visible here, though a known level still
        // sets its image.
        if (!AppCommonUtils.isMachineType201(device)) speedIcon.setVisibility(View.VISIBLE);
        switch (level) {
            case "1":
                speedIcon.setImageResource(R.mipmap.icon_speed_one);
                break;
            case "2":
                speedIcon.setImageResource(R.mipmap.icon_speed_two);
                break;
            case "3":
                speedIcon.setImageResource(R.mipmap.icon_speed_three);
                break;
            case "4":
                speedIcon.setImageResource(R.mipmap.icon_speed_four);
                break;
            case "5":
                speedIcon.setImageResource(R.mipmap.icon_speed_five);
                break;
            // Any level other than "1" to "5" hides the icon.
            default:
                speedIcon.setVisibility(View.GONE);
                break;
        }
    }

    private void setSpeedText(int speed) {


        // Each index above 1 doubles the rate: 0 and 1 show 1.0X, 2 shows 2.0X, 3 shows 4.0X, 4
        // shows 8.0X and 5 shows 16.0X; other values leave the label unchanged.
        switch (speed) {
            case 0:
            case 1:
                playBackBar.getmSpeedBtn().setText("1.0X");
                break;
            case 2:
                playBackBar.getmSpeedBtn().setText("2.0X");
                break;
            case 3:
                playBackBar.getmSpeedBtn().setText("4.0X");
                break;
            case 4:
                playBackBar.getmSpeedBtn().setText("8.0X");
                break;
            case 5:
                playBackBar.getmSpeedBtn().setText("16.0X");
                break;
        }
    }

    private void updateDataStatusIcon() {
        // A dataStatus of 3 also makes finishIfOffline and finishOrRun close the activity, so this
        // icon appears just before that check runs.
        if (device.dataStatus == 3) {
            dataStatusIcon.setImageResource(R.drawable.icon_lack_data);
            dataStatusIcon.setVisibility(View.VISIBLE);
        } else if (device.dataStatus == 2) {
            dataStatusIcon.setImageResource(R.drawable.icon_low_level_data);
            dataStatusIcon.setVisibility(View.VISIBLE);
        } else {
            dataStatusIcon.setVisibility(View.GONE);
        }
    }

    private void refreshVideoList() {
        // With no videos or no selected channels, the unfiltered list, which may be null, goes to
        // the playback view.
        if (CollectionUtils.isEmpty(videos) || CollectionUtils.isEmpty(channels)) {
            playbackView.setList(videos);
            return;
        }
        List<VideoResp.Video> list = new ArrayList<>();
        // The outer loop runs over channels, so the result is grouped in channel order; for
        // example, channels [1, 3] against videos on 1, 2 and 3 gives channel 1's videos and then
        // channel 3's.
        for (MachineChannel channel : channels) {
            Integer channelNumber = channel.getChannelNumber();
            for (VideoResp.Video video : videos) {
                if (video.getLogicChannelId().equals(channelNumber)) {
                    list.add(video);
                }
            }
        }
        if (channelChanged) {
            // After a channel pick, the overlay shows status 5 if any video remains for the new
            // selection, or 9 if none does.
            videoInfoView.setStatus(CollectionUtils.isNotEmpty(list) ? 5 : 9);
        }

        playbackView.setList(list);
    }

    private void setChannels(List<MachineChannel> channels) {
        if (CollectionUtils.isEmpty(channels)) return;
        // Fresh items are built, but updateChannels keeps the old item objects whose device and
        // channel number match, so already bound players survive the change.
        List<VideoBackItem> list = new ArrayList<>();
        for (MachineChannel channel : channels) {
            list.add(new VideoBackItem(channel));
        }
        adapter.updateChannels(list);
        // The thumbnail sizing is applied here whatever the current orientation.
        updateThumbnailGrid(channels);

        if (playerItems != null) {
            playerItems.clear();
            // playerItems is refilled from the adapter after the diff, so both refer to the same
            // item objects.
            playerItems.addAll(adapter.getData());
        }

        refreshVideoList();
    }

    private void showCameraSelect() {
        if (CollectionUtils.isEmpty(allChannels)) {
            return;
        }
        // The popup is built once with allChannels as its choices; only its selection is refreshed
        // on later opens, and the result comes back through onSelect.
        if (cameraSelectPop == null) {
            cameraSelectPop = new CameraSelectPop(this, 2);
            cameraSelectPop.setChannelList(allChannels);
            cameraSelectPop.setListener(this);
        }
        cameraSelectPop.setSelectList(channels);
        cameraSelectPop.showAsDropDown(anchorView);
        ClickTracker.INSTANCE.trackClick("playbackvideo_channel_tap");
    }

    private void checkDeviceStatus(boolean onlyCheck, Function0<Unit> reality) {
        // onlyCheck shows the once-only data-usage warning and then may close the activity;
        // otherwise the warning's callback either closes on dataStatus 3 or runs reality.
        if (onlyCheck) {
            TrafficWarning.INSTANCE.warnDataUsageOnce(this, device, this::finishIfOffline);
        } else {
            TrafficWarning.INSTANCE.warnDataUsage(this, device, () -> finishOrRun(reality));
        }
    }

    private void showSignalPopup() {
        new XPopup.Builder(this)
                .dismissOnTouchOutside(true)
                .asCustom(new SignalXPopup(this, speedLevel)).show();
    }

    private void startTimer() {
        // Duration is 5 for packVersion 1 and 30 for any other version.
        long duration = packVersion == 1 ? 5 : 30;
        timer = new TimeoutTimer(duration, this);
        timer.start();
    }

    private void startPlayback() {
        // Does nothing until channels are loaded and a range has been picked; the toast covers the
        // second case.
        if (CollectionUtils.isEmpty(allChannels)) return;
        if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) {
            ToastUtils.showShort(R.string.playback_date_empty);
            return;
        }
        // Hides the activity-level overlay and resumes each visible bound player, reapplying the
        // current mute flag to it.
        videoInfoView.setVisibility(View.GONE);
        if (playerItems != null) {
            for (VideoBackItem item : playerItems) {
                VideoPlayerWrapperAdapterView player = item.getPlayerView();
                if (null != player && player.getVisibility() == View.VISIBLE) {
                    resumePlayer(player);
                    player.setNeedMute(muted);
                }
            }
        }
    }

    private void resumePlayer(VideoPlayerWrapperAdapterView player) {
        // Also serves as the adapter's view callback, so a view that reattaches while idle in
        // state 3 comes back through here.
        if (player != null && player.getVisibility() == View.VISIBLE) {
            // state 5: the previous playback has completed
            if (5 == player.getCurrentState()) {
                player.resumePlayback();
            } else {
                player.requestPlaybackRange(startTime, endTime, speed);
            }
        }
    }

    private void updatePlayersWithVideos(List<VideoResp.Video> videos) {
        // Clears the overlay status before each visible player is checked against the new list.
        videoInfoView.setStatus(0);
        if (playerItems != null) {
            for (VideoBackItem item : playerItems) {
                VideoPlayerWrapperAdapterView player = item.getPlayerView();
                if (null != player && player.getVisibility() == View.VISIBLE) {
                    updatePlayer(player, videos);
                }
            }
        }
    }

    private void updatePlayer(VideoPlayerWrapperAdapterView player, List<VideoResp.Video> videos) {
        MachineChannel channel = player.getMachineChannel();
        // A player with no bound channel is left as it is.
        if (channel == null) return;
        if (player.getVisibility() == View.VISIBLE) {
            // Pausing first means a player whose channel has no video ends up paused and hidden
            // rather than still playing the old range.
            player.pausePlayback();
            if (hasVideoForChannel(videos, channel.getChannelNumber())) {
                player.requestPlaybackRange(startTime, endTime, speed);
            } else {
                player.hidePlayer();
            }
        }
    }

    private void takeScreenshot() {
        // On Android 10 and later the capture runs directly; on Android 7 to 9 it needs
        // WRITE_EXTERNAL_STORAGE, asked for through a confirm popup; below Android 7 nothing
        // happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            captureScreenshots();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                captureScreenshots();
            } else {
                new XPopup.Builder(this)
                        .asCustom(new CommonConfirmPopup(this)
                                .setTitle(getString(R.string.video_screenshot))
                                .setContent(getString(R.string.video_screenshot_info))
                                .setConfirmText(com.blankj.utilcode.util.StringUtils.getString(R.string.allow))
                                .setOnConfirmListener(this::requestStoragePermission))
                        .show();
            }
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void fetchDeviceInfo(boolean onlyCheck, Function0<Unit> reality) {
        // With no device, the gate never runs and reality is never invoked.
        if (device == null) return;
        ArrayList<String> list = new ArrayList<>();
        list.add(device.carId);
        CommonParams params = new CommonParams();
        params.carIds = list;
        AddressResolver.getApiService().queryDevices(params).enqueue(new Callback<UResponse<ArrayList<Device>>>() {
            @Override
            public void onResponse(Call<UResponse<ArrayList<Device>>> call, Response<UResponse<ArrayList<Device>>> response) {
                // When the response is not successful, the check runs with the values already
                // held, as on a failure.
                if (AppCommonUtils.isSuccessResponse(response)) {
                    if (CollectionUtils.isNotEmpty(response.body().data)) {
                        // Only the first returned device is used, and only its three data-usage
                        // fields are copied into the held device.
                        Device newDevice = response.body().data.get(0);
                        device.dataStatus = newDevice.dataStatus;
                        device.usedDataSize = newDevice.usedDataSize;
                        device.totalDataSize = newDevice.totalDataSize;
                        // The icon and players are refreshed before the gate, so closing on
                        // dataStatus 3 shows the updated state.
                        updateDataStatusIcon();
                        updatePlayersDevice();
                        checkDeviceStatus(onlyCheck, reality);
                    } else {
                        checkDeviceStatus(onlyCheck, reality);
                    }
                } else {
                    checkDeviceStatus(onlyCheck, reality);
                }
            }

            @Override
            public void onFailure(Call<UResponse<ArrayList<Device>>> call, Throwable t) {
                // A network failure still runs the gate, using the dataStatus already held.
                checkDeviceStatus(onlyCheck, reality);
            }
        });
    }

    // 视频暂停
    private void pauseAllPlayers() {
        // Returns before touching the playing flag or the timer while no channels are loaded.
        if (CollectionUtils.isEmpty(allChannels)) return;
        if (playerItems != null) {
            for (VideoBackItem item : playerItems) {
                VideoPlayerWrapperAdapterView player = item.getPlayerView();
                // Only players whose inner video player is visible and currently playing are
                // paused; the others keep their state.
                if (player != null
                        && player.getVideoPlayer() != null
                        && player.getVideoPlayer().getVisibility() == View.VISIBLE
                        && player.isPlaying()) {
                    player.pausePlayback();
                }
            }
        }
        // The timer is cancelled, the flag cleared and the play icon reset for the current
        // orientation, even if no player was playing.
        cancelTimer();
        playing = false;
        playBackBar.getPlayBtn().setImageResource(isLandscape() ? R.drawable.back_btn_play_hor : R.drawable.btn_play);
    }

    private void fetchCarStatus() {
        // Fetches the vehicle with its latest status for the current map type; a failure is
        // ignored and leaves the earlier state in place.
        AddressResolver.getApiService().getCarAndStatus(device.carId, MapTypeUtils.getMapTypeCode()).enqueue(new Callback<UResponse<CarAndStatus>>() {
            @Override
            public void onResponse(Call<UResponse<CarAndStatus>> call, Response<UResponse<CarAndStatus>> response) {
                UResponse<CarAndStatus> body = response.body();
                if (body != null && body.isOk()) {
                    CarAndStatus carAndStatus = body.getData();
                    if (carAndStatus == null) {
                        return;
                    }
                    if (playerItems != null) {
                        for (VideoBackItem item : playerItems) {
                            VideoPlayerWrapperAdapterView player = item.getPlayerView();
                            if (player != null) {
                                // The machine name is pushed to every bound player before the
                                // status is stored.
                                player.setMachineName(carAndStatus.machineName);
                            }
                        }
                    }
                    applyCarStatus(carAndStatus);
                    // Kept for the navigation button, which needs it to open the map chooser.
                    carStatus = carAndStatus.carStatus;
                    // The marker uses the latc and lonc coordinates; trackPop already exists
                    // because initView runs before init.
                    if (carStatus != null && trackPop.getWrapperMapView() != null)
                        trackPop.getWrapperMapView().showDevice(carStatus.latc, carStatus.lonc, device);

                }
            }

            @Override
            public void onFailure(Call<UResponse<CarAndStatus>> call, Throwable t) {

            }
        });
    }

    private void applyCarStatus(CarAndStatus carAndStatus) {
        if (device == null || carAndStatus == null) return;
        device.carStatus = carAndStatus.carStatus;
        device.customCarTypeUrl = carAndStatus.customCarTypeUrl;
        // A carType that does not parse as an integer leaves the previous carType unchanged.
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(carAndStatus.carType)) {
            try {
                device.carType = Integer.parseInt(carAndStatus.carType);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    private String getChannelName(Integer channelNumber) {
        // Linear search over allChannels; a missing channel or a null number gives "".
        if (CollectionUtils.isEmpty(allChannels) || null == channelNumber) return "";
        for (MachineChannel channel : allChannels) {
            if (channelNumber.equals(channel.getChannelNumber())) {
                return channel.getChannelName();
            }
        }
        return "";
    }

    private void captureScreenshots() {
        if (CollectionUtils.isEmpty(playerItems)) return;
        List<VideoPlayerWrapperAdapterView> validChannels = new ArrayList<>();
        // The local playing shadows the field and only tells whether any visible player is
        // currently playing.
        boolean playing = false;
        for (VideoBackItem item : playerItems) {
            VideoPlayerWrapperAdapterView player = item.getPlayerView();
            if (player == null || player.getVisibility() != View.VISIBLE) continue;
            if (player.isPlaying()) {
                playing = true;
                validChannels.add(player);
            }
        }
        // With no playing player the toast is shown and no capture happens.
        if (!playing) {
            ToastUtils.showShort(R.string.playback_not_playing);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The container height and orientation go to the composer along with only the players
            // that were playing.
            VideoSnapshotComposer.captureWrapperList(this, videoContainer.getHeight(), validChannels, orientation);
        }
    }

    private void requestVideo(Device device) {
        // Only the argument's nullness is checked; the command is sent for the device field, with
        // this activity as the sender's listener.
        if (device == null) return;
        // Overlay status 6 is shown while the command is outstanding.
        videoInfoView.setStatus(6);
        CommandSender.INSTANCE.sendCommand(this.device, this.isWakeUp, this);
    }

    private void updateAovVisibility() {
        // The AOV flag is taken only from the machine type and drives both the playback view and
        // the AOV row.
        boolean enabled = DeviceTypes.isAovDevice(device.machineType);
        playbackView.setAovVideoEnabled(enabled);
        aovLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private boolean hasVideoForChannel(List<VideoResp.Video> videos, Integer channel) {
        // True on the first video whose logic channel id equals the channel number; empty input or
        // a null channel gives false.
        if (CollectionUtils.isEmpty(videos) || null == channel) {
            return false;
        }
        for (VideoResp.Video item : videos) {
            if (channel.equals(item.getLogicChannelId())) {
                LogUtils.e("--video.getLogicChannelId()--" + item.getLogicChannelId());
                return true;
            }
        }
        return false;
    }

    private void initTrackPop() {
        trackPop = new TrackPop(this);
        trackPop.getNavigationView().setOnClickListener(this);
        // Registering the map view as a lifecycle observer lets it follow the activity's
        // lifecycle.
        getLifecycle().addObserver(trackPop.getWrapperMapView());
    }

    private boolean isLandscape() {
        return Configuration.ORIENTATION_LANDSCAPE == orientation;
    }

    private void updateTrackPosition(int seconds) {
        // Runs only while the map popup is shown.
        if (!trackPop.isShowing()) return;
        if (!trackStarted) {
            // Before the track starts, the first history point's time is compared with the range
            // start plus the played offset, so the animation begins once playback reaches the
            // first recorded point.
            List<History> list = viewModel.historyData.getValue();
            if (CollectionUtils.isEmpty(list)) return;

            History firstPosition = list.get(0);
            if (firstPosition == null) return;

            String dt = firstPosition.pointDt;
            if (StringUtils.isEmpty(dt)) return;

            // The local startTime shadows the field and holds the parsed range start.
            long startTime = DateUtils.parseSecondMillis(this.startTime);
            long dtTime = DateUtils.parseSecondMillis(dt);
            if (startTime + seconds >= dtTime) {
                trackPop.getWrapperMapView().setStart(true);
                trackStarted = true;
            }
        } else {
            // Once started, setStart is sent again while the map reports not ready.
            if (!trackPop.getWrapperMapView().isMapReady()) {
                trackPop.getWrapperMapView().setStart(true);
            }
        }
    }

    private void onChannelsLoaded(List<MachineChannel> list) {
        // Both fields point at the same list at first; loadChannels may then narrow channels to
        // the saved selection.
        channels = list;
        allChannels = list;
        for (int i = 0; i < list.size(); i++) {
            MachineChannel channel = list.get(i);
            // Each channel is tagged "1", given the device's IMEI and the latest device status
            // before any player binds it.
            channel.setTag("1");
            channel.setDeviceId(device.imei);
            channel.setStatus(deviceStatus);
        }
        loadChannels();
    }

    private void setAddress(String address) {
        trackPop.getAddressView().setText(address);
    }

    private void onStatusChanged(Status status) {
        // Every status update asks for the channels again with argument 1, so the channel list and
        // grid are rebuilt on each status change.
        deviceStatus = status;
        viewModel.requestChannels(device.machineType, 1);
        viewModel.requestAddress(status);
        // The loading text status is 0 when the device is being woken up and 4 otherwise.
        if (isWakeUp) {
            videoInfoView.setLoadTextStatus(0);
        } else {
            videoInfoView.setLoadTextStatus(4);
        }
    }

    private void onVideosChanged(List<VideoResp.Video> list) {
        videos = list;
        refreshVideoList();
    }

    private void onLoadStatusChanged(Integer status) {
        videoInfoView.setStatus(status);
    }

    private void init() {
        Intent intent = getIntent();
        device = intent.getParcelableExtra("device");
        isWakeUp = intent.getBooleanExtra("is_wake_up", false);
        // initView has already run, so a missing device closes the activity after its views exist.
        if (device == null) {
            finish();
            return;
        }
        updateAovVisibility();
        packVersion = device.packVersion;
        viewModel = ViewModelUtil.createViewModel(this, VideoViewModel.class);
        viewModel.setDeviceId(device.imei);
        viewModel.setDevice(device);
        // Observers are registered after polling starts; LiveData hands each new observer its
        // latest value once active, so earlier results still arrive.
        viewModel.startPolling(isWakeUp);
        viewModel.setTag("1");
        viewModel.requestDeviceStatus(device.carId);
        titleText.setText(device.machineName);
        viewModel.channelData.observe(this, this::onChannelsLoaded);
        viewModel.addressData.observe(this, this::setAddress);
        viewModel.deviceStatusData.observe(this, this::onStatusChanged);
        viewModel.videoListData.observe(this, this::onVideosChanged);
        viewModel.playStateData.observe(this, this::onLoadStatusChanged);
        viewModel.historyData.observe(this, this::onTrackPointsChanged);
        // Sends the device command; the video serial request follows in onSuccess.
        requestVideo(device);
        fetchCarStatus();
        updatePlayersDevice();
        // The speed button shows only for machine types that support speed playback, starting at
        // the label for speed 0, which is 1.0X.
        if (DeviceTypes.supportsSpeedPlayback(device.machineType)) {
            playBackBar.getmSpeedBtn().setVisibility(View.VISIBLE);
            setSpeedText(speed);
        }
        updateDataStatusIcon();
        // onStart, which follows onCreate, starts this monitor, so it exists before it is started.
        pollHelper = new SignalMonitor(device.carId, this::onSpeedLevelChanged, this::onSignalPopupRequested);

        if (AppCommonUtils.isMachineType201(device))
            speedIcon.setVisibility(View.GONE);
    }

    /**
     * Sets up the grid and connects every control to the handlers before init supplies any data.
     */
    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        // Starts with two columns, the same layout the portrait thumbnail grid uses for two or
        // more channels.
        GridLayoutManager gridManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridManager);
        adapter = new ChannelAdapter();
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, 0, 2, 3));
        // With up to 12 cached views and no recycling, each player view stays tied to its own item
        // instead of being reused for another channel.
        recyclerView.setItemViewCacheSize(12);
        recyclerView.setHasFixedSize(true);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        // The replacement pool discards every holder and never returns one; together with
        // setIsRecyclable(false) in onCreateViewHolder, no player view is reused.
        recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool() {

            @Override
            public void putRecycledView(RecyclerView.ViewHolder viewHolder) {

            }

            @Override
            public RecyclerView.ViewHolder getRecycledView(int viewType) {
                return null;
            }

        });
        recyclerView.setAdapter(adapter);
        // A zero change duration makes item updates redraw in place instead of cross-fading the
        // player views.
        if (recyclerView.getItemAnimator() != null)
            recyclerView.getItemAnimator().setChangeDuration(0);
        // Each player's callbacks reach this activity through the PlayerListener passed to the
        // adapter.
        PlayerListener playerListener = new PlayerListener(this);
        adapter.setPlayerCallback(playerListener);
        adapter.setPlayerStateListener(this);
        adapter.setProgressListener(this);
        adapter.setLifecycle(getLifecycle());

        videoInfoView = findViewById(R.id.videoInfoView);
        titleText = findViewById(R.id.title);
        videoContainer = findViewById(R.id.video_container);
        controlLayout = findViewById(R.id.ll_video_control);
        VideoBackDateView videoBackDateView = findViewById(R.id.video_date);
        playbackView = findViewById(R.id.calendar);
        timeText = findViewById(R.id.time_text);
        playbackView.setOnPlaybackViewListener(this);
        videoBackDateView.setSelectListener(this);
        playBackBar = findViewById(R.id.play_bar);

        anchorView = findViewById(R.id.fl_pop);
        backButton = findViewById(R.id.back_bt);
        speedIcon = findViewById(R.id.icon_speed);
        dataStatusIcon = findViewById(R.id.icon_data_status);
        channelText = findViewById(R.id.text_channel);
        bottomBar = findViewById(R.id.ll_bottom_bar);
        aovLayout = findViewById(R.id.ll_aov);

        findViewById(R.id.iv_exit).setOnClickListener(this);
        channelText.setText(R.string.aov_play_back_channel);
        initTrackPop();
        playBackBar.getPlayBtn().setOnClickListener(this);
        playBackBar.getPlayBtn().setSelected(false);
        playBackBar.getLocationBtn().setOnClickListener(this);
        playBackBar.getScreenShotBtn().setOnClickListener(this);
        playBackBar.getSmallBtn().setOnClickListener(this);
        playBackBar.getVolumeBtn().setOnClickListener(this);
        playBackBar.getmSpeedBtn().setOnClickListener(this);
        videoInfoView.getButtonBottomView().setOnClickListener(this);
        channelText.setOnClickListener(this::onChannelClick);
        videoInfoView.getButtonTopView().setOnClickListener(this::onPlayClick);
        // Views that reattach while idle in state 3 are handed to resumePlayer.
        adapter.setViewCallback(this::resumePlayer);
        dataStatusIcon.setOnClickListener(this::onRefreshClick);
        speedIcon.setOnClickListener(this::onSignalClick);
        backButton.setOnClickListener(this::onBackClick);
    }

    private void onTrackPointsChanged(List<History> list) {
        // A new history resets the track start and stops the animation before the new track is
        // drawn, so updateTrackPosition decides afresh when to start it.
        trackStarted = false;
        trackPop.getWrapperMapView().setStart(false);
        trackPop.getWrapperMapView().drawTrack(list, device);
    }

    /**
     * The monitor's level callback, returning null as Kotlin's Unit-typed callback expects.
     */
    private Unit onSpeedLevelChanged(String level) {
        setSpeedIcon(level);
        return null;
    }

    private Unit onSignalPopupRequested() {
        showSignalPopup();
        return null;
    }

    @SensorsDataInstrumented
    private void onPlayClick(View view) {
        // The overlay's top button acts like the play button: it pauses when playing, and
        // otherwise starts playback only after the data-usage gate.
        if (playing) {
            pauseAllPlayers();
            ClickTracker.INSTANCE.trackClick("playbackvideo_pause_tap");
        } else {
            fetchDeviceInfo(false, this::playAfterFetch);
            ClickTracker.INSTANCE.trackClick("playbackvideo_play_tap");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private static Unit emptyAction() {
        return null;
    }

    @SensorsDataInstrumented
    private void onRefreshClick(View view) {
        // With onlyCheck true, only the once-only warning runs, and the activity may close;
        // nothing else follows.
        fetchDeviceInfo(true, () -> emptyAction());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @AfterPermissionGranted(125)
    private void onStoragePermissionGranted() {
        // Runs once the storage permission asked for with code 125 is granted.
        captureScreenshots();
    }

    @SensorsDataInstrumented
    private void onSignalClick(View view) {
        showSignalPopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // Routes through onBackPressed, so fullscreen and landscape are left before the activity
        // closes.
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onChannelClick(View view) {
        showCameraSelect();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private Unit playAfterFetch() {
        // Starts playback once the data-usage gate in fetchDeviceInfo has passed.
        startPlayback();
        return null;
    }

    private Unit resumeAfterFetch() {
        startPlayback();
        return null;
    }

    private Unit reloadVideo() {
        // Used by the overlay's bottom button: the device command is resent after the gate.
        requestVideo(device);
        return null;
    }

    private void onSpeedSelected(int selectedSpeed) {
        // The loading indicator hides after 3000 ms whether or not any player has answered.
        showLoading();
        applySpeedToPlayers(selectedSpeed);
        playBackBar.postDelayed(this::hideLoading, 3000);
    }

    private Unit onVideoListFetched(List<VideoResp.Video> list) {
        updatePlayersWithVideos(list);
        return null;
    }

    private void onPlayerSpeedChanged(Integer speed, boolean enforcing) {
        // The enforcing flag is not used; the speed field and label take the requested value.
        this.speed = speed;
        setSpeedText(speed);
    }

    private Unit finishIfOffline() {
        // A dataStatus of 3 closes the activity after the once-only warning; otherwise nothing
        // happens.
        if (device.dataStatus == 3) finish();
        return null;
    }

    private Unit finishOrRun(Function0 reality) {
        // dataStatus 3 closes the activity; any other value runs the pending action.
        if (device.dataStatus == 3) finish();
        else reality.invoke();
        return null;
    }

    /**
     * 播放页控制
     */
    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        // While this flag is set, onBackPressed and onFinish exit the player's window fullscreen.
        fullscreen = true;
    }

    @Override
    public void onDateSelected(String time, long startTime, List<VideoResp.Video> videos) {
        LogUtils.e("-----timeInMillis-----" + time);
        for (VideoResp.Video video : videos) {
            LogUtils.e("-----logicChannelId-----" + video.getLogicChannelId());
        }
        // The first time callback after a channel pick is consumed: it clears the flag and leaves
        // the range and players unchanged.
        if (channelChanged) {
            channelChanged = false;
            return;
        }
        timeText.setText(time);
        // The time label is updated even when no video is given, but the range is not.
        if (CollectionUtils.isEmpty(videos)) return;

        VideoResp.Video video = videos.get(0);
        if (video == null) return;

        // The picked start arrives in milliseconds and is reduced to seconds before formatting.
        long startStamp = startTime / 1000;
        this.startTime = DateUtils.formatSeconds(startStamp);
        playedSeconds = 0;
        // The range end comes from the first video, given the parsed start; playedSeconds is reset
        // so the track restarts from the new start.
        this.endTime = video.getRequestEndTime(DateUtils.parseSecondMillis(this.startTime));
        // The track history is requested for the same range converted from local time to UTC.
        viewModel.requestHistory(
                device.carId,
                DateUtils.localToUtc(this.startTime),
                DateUtils.localToUtc(this.endTime)
        );
        // The players are updated only after the data-usage gate passes; if the activity closes on
        // dataStatus 3, they are not touched.
        fetchDeviceInfo(false, () -> {
            onVideoListFetched(videos);
            return null;
        });
    }

    @Override
    public void onProgress(int mProgress, int mSecondaryProgress, int currentPosition, int duration) {
        // playedSeconds is reset when a new start is picked. Within that range it only grows,
        // because it is the max of itself and the new position, so seeking back never rewinds the
        // track.
        updateTrackPosition(playedSeconds = Math.max(currentPosition, playedSeconds));
    }

    @Override
    public void onDateChanged(Date date) {
        // A new date pauses playback, clears the list, and resends the device command, so the
        // video list is fetched again for that date.
        pauseAllPlayers();
        viewModel.setDate(date);
        playbackView.setList(null);
        requestVideo(device);
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {

    }

    @Override
    public void onAutoComplete(String url, Object... objects) {

    }


    /**
     * 播放器状态回调
     */
    @Override
    public void onPlayError(String url, Object... objects) {
        // The event's second argument is taken as the failing player; only the wrapper holding
        // that player gets status 11.
        MyMultiVideoPlayer videoPlayer = (MyMultiVideoPlayer) objects[1];
        if (playerItems != null) {
            for (VideoBackItem item : playerItems) {
                VideoPlayerWrapperAdapterView player = item.getPlayerView();
                if (player == null
                        || player.getVideoPlayer() == null
                        || !videoPlayer.equals(player.getVideoPlayer())) {
                    continue;
                }
                player.getVideoInfoView().setStatus(11);
                break;
            }
        }
    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onNoVideoFound(String time, long startTime) {
        // Only when the view model holds videos are status 4 shown and playback paused; otherwise
        // the callback does nothing.
        if (CollectionUtils.isNotEmpty(viewModel.videoListData.getValue())) {
            videoInfoView.setStatus(4);
            pauseAllPlayers();
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onBackPressed() {
        // Exits in order: the player's window fullscreen first, then landscape back to portrait,
        // and only then the activity.
        if (fullscreen) {
            if (fullscreenPlayer != null) {
                fullscreenPlayer.onBackFullscreen();
            }
            return;
        }
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            updateThumbnailGrid(channels);
        } else {
            finish();
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Every branch reaches the single trackViewOnClick at the end, and the early returns call
        // it themselves, so each click is tracked exactly once.
        if (R.id.playBtn == view.getId()) {
            if (playing) {
                pauseAllPlayers();
                ClickTracker.INSTANCE.trackClick("playbackvideo_pause_tap");
            } else {
                fetchDeviceInfo(false, this::resumeAfterFetch);
                ClickTracker.INSTANCE.trackClick("playbackvideo_play_tap");
            }
        } else if (R.id.locationBtn == view.getId()) {
            // Recreates the map popup if it is missing, then toggles it; closing it also stops the
            // track animation.
            if (trackPop == null) {
                initTrackPop();
            }
            if (trackPop.isShowing()) {
                trackStarted = false;
                trackPop.getWrapperMapView().setStart(false);
                trackPop.dismiss();
            } else {
                // 74 dp plus the navigation bar height when isNavigationBarShowing reports false,
                // passed as the vertical offset from the bottom.
                int xOffset = SizeUtils.dp2px(74);
                if (!AppCommonUtils.isNavigationBarShowing(this)) {
                    xOffset = xOffset + AppCommonUtils.getNavigationBarHeight(this);
                }
                trackPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, xOffset);
            }
            ClickTracker.INSTANCE.trackClick("playbackvideo_locate_tap");
        } else if (R.id.screenShotBtn == view.getId()) {
            takeScreenshot();
            ClickTracker.INSTANCE.trackClick("playbackvideo_screenshot_tap");
        } else if (R.id.smallBtn == view.getId()) {
            if (isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                updateThumbnailGrid(channels);
                ClickTracker.INSTANCE.trackClick("playbackvideo_thumbnailview_tap");
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                updateFullscreenGrid(channels);
                ClickTracker.INSTANCE.trackClick("playbackvideo_fullscreen_tap");
            }
        } else if (R.id.iv_exit == view.getId()) {
            if (isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                updateThumbnailGrid(channels);
                ClickTracker.INSTANCE.trackClick("playbackvideo_thumbnailview_tap");
            }
        } else if (R.id.iv_navigation == view.getId()) {
            // Navigation needs a known car status and a raw position other than 0,0; the chooser
            // then opens at the latc and lonc coordinates.
            if (carStatus == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (carStatus.lat == 0 && carStatus.lon == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            LatLng latLng = new LatLng(carStatus.latc, carStatus.lonc);
            new NavigationMapListWindow(this, latLng).show();
        } else if (R.id.volumeBtn == view.getId()) {
            // Mute can only be toggled while playing; it applies to visible bound players, and the
            // field keeps the state for players resumed later.
            if (!playing) {
                ToastUtils.showShort(R.string.playback_not_playing);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            if (!muted) {
                if (playerItems != null) {
                    for (VideoBackItem item : playerItems) {
                        VideoPlayerWrapperAdapterView player = item.getPlayerView();
                        if (player == null || player.getVisibility() != View.VISIBLE) {
                            continue;
                        }
                        player.setNeedMute(true);
                    }
                }
                muted = true;
                playBackBar.getVolumeBtn().setImageResource(isLandscape() ? R.drawable.back_btn_voice_close_hor : R.drawable.btn_voice_close);
                ClickTracker.INSTANCE.trackClick("playbackvideo_disablemute_tap");
            } else {
                if (playerItems != null) {
                    for (VideoBackItem item : playerItems) {
                        VideoPlayerWrapperAdapterView player = item.getPlayerView();
                        if (player == null || player.getVisibility() != View.VISIBLE) {
                            continue;
                        }
                        player.setNeedMute(false);
                    }
                }
                this.playBackBar.getVolumeBtn().setImageResource(isLandscape() ? R.drawable.back_btn_voice_open_hor : R.mipmap.btn_voice_open);
                muted = false;
                ClickTracker.INSTANCE.trackClick("playbackvideo_enablemute_tap");
            }
        } else if (R.id.button_bottom == view.getId()) {
            // The overlay's bottom button resends the device command after the data-usage gate.
            fetchDeviceInfo(false, this::reloadVideo);
        } else if (R.id.speedBtn == view.getId()) {
            // The popup starts at the current speed index and reports the pick to onSpeedSelected.
            new XPopup.Builder(this)
                    .asCustom(new VideoSpeedSelectPopupWindow(this, speed, this::onSpeedSelected))
                    .show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        // Landscape hides the action bar, channel anchor, bottom bar and location button, makes
        // the container fill the screen with a 5 dp bar margin, and picks landscape icons from
        // playing and muted; portrait reverses this with 10 dp padding and a 30 dp margin.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            // Both popups are anchored to portrait-only views, so they are dismissed before those
            // views are hidden.
            if (cameraSelectPop != null && cameraSelectPop.isShowing()) {
                cameraSelectPop.dismiss();
            }

            if (trackPop != null && trackPop.isShowing()) {
                trackPop.dismiss();
            }

            CommonUtil.hideSupportActionBar(this, true, true);
            anchorView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoContainer.setLayoutParams(params);
            videoContainer.setPadding(0, 0, 0, 0);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.playBackBar.getLayoutParams();
            layoutParams.bottomMargin = SizeUtils.dp2px(5);
            playBackBar.getPlayBtn().setBackgroundResource(R.drawable.btn_bg_semi_transparent);
            playBackBar.getRightView().setBackgroundResource(R.drawable.btn_bg_semi_transparent);
            playBackBar.getLocationBtn().setVisibility(View.GONE);
            playBackBar.getPlayBtn().setImageResource(playing ? R.drawable.back_btn_pause_hor : R.drawable.back_btn_play_hor);
            playBackBar.getScreenShotBtn().setImageResource(R.drawable.back_btn_camera_hor);
            playBackBar.getVolumeBtn().setImageResource(muted ? R.drawable.back_btn_voice_close_hor : R.drawable.back_btn_voice_open_hor);
            playBackBar.getSmallBtn().setImageResource(R.drawable.btn_zoom_small);
            playBackBar.getmSpeedBtn().setTextColor(getResources().getColor(R.color.white));
            Drawable drawable = ResourceUtils.getDrawable(R.mipmap.icon_arrow_up_white);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            playBackBar.getmSpeedBtn().setCompoundDrawables(null, null, drawable, null);
            controlLayout.setVisibility(View.VISIBLE);
            // setOrientation rebinds every item so each player picks up the new orientation.
            adapter.setOrientation(newConfig.orientation);
        } else {
            CommonUtil.showSupportActionBar(this, true, true);
            anchorView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoContainer.setLayoutParams(params);
            videoContainer.setPadding(0, SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.playBackBar.getLayoutParams();
            layoutParams.bottomMargin = SizeUtils.dp2px(30);
            playBackBar.getRightView().setBackgroundResource(R.drawable.btn_bg_trans);
            playBackBar.getLocationBtn().setVisibility(View.VISIBLE);
            playBackBar.getPlayBtn().setBackgroundResource(R.drawable.btn_bg_trans);
            playBackBar.getPlayBtn().setImageResource(playing ? R.drawable.btn_pause : R.drawable.btn_play);
            playBackBar.getScreenShotBtn().setImageResource(R.mipmap.btn_camera);
            playBackBar.getVolumeBtn().setImageResource(muted ? R.drawable.btn_voice_close : R.mipmap.btn_voice_open);
            playBackBar.getSmallBtn().setImageResource(R.mipmap.btn_zoom_big);
            playBackBar.getmSpeedBtn().setTextColor(getResources().getColor(R.color.app_primary_color));
            Drawable drawable = ResourceUtils.getDrawable(R.mipmap.btn_arrow_down_white);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            playBackBar.getmSpeedBtn().setCompoundDrawables(null, null, drawable, null);
            controlLayout.setVisibility(View.GONE);
            adapter.setOrientation(newConfig.orientation);
        }
    }

    /**
     * 生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before init, which writes into the views it finds.
        setupStatusBar();
        setContentView(R.layout.activity_video_back_adapter);
        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // The shared CommandSender object is reset when the activity is destroyed.
        CommandSender.INSTANCE.reset();
    }

    @Override
    public void onFail() {
        // A device that does not respond ends the activity after a toast.
        hideLoading();
        ToastUtils.showShort(R.string.device_not_respond);
        finish();
    }

    @Override
    public void onFinish() {
        // Leaves window fullscreen and landscape, pauses, releases every bound player, and leaves
        // status 7 on the overlay.
        if (fullscreen && fullscreenPlayer != null) {
            fullscreenPlayer.onBackFullscreen();
        }
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        pauseAllPlayers();
        if (playerItems != null) {
            for (VideoBackItem item : playerItems) {
                VideoPlayerWrapperAdapterView player = item.getPlayerView();
                if (null != player) {
                    player.releasePlayer();
                }
            }
        }
        videoInfoView.setStatus(7);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause toast shows only when something was playing; players are paused either way.
        if (playing) showToast(com.blankj.utilcode.util.StringUtils.getString(R.string.pause_video));
        pauseAllPlayers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the calendar still holds data, status 5 is shown and the list is reloaded.
        if (CollectionUtils.isNotEmpty(playbackView.getListData())) {
            videoInfoView.setStatus(5);
            playbackView.reloadData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (pollHelper != null) pollHelper.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (pollHelper != null) pollHelper.stop();
    }

    @Override
    public void onSelect(List<MachineChannel> list) {
        channelChanged = true;
        // Saved under key 2, the same key loadChannels reads, so the selection is restored the
        // next time channels load.
        AppCommonUtils.saveChannelList(device, list, 2);
        channels = list;
        setChannels(channels);
        ClickTracker.INSTANCE.trackPlaybackVideoChannels(list);
    }

    @Override
    public void onSuccess() {
        // After the command succeeds, the video serial is requested; the resulting list arrives
        // through the videoListData observer.
        videoInfoView.setLoadTextStatus(4);
        viewModel.requestVideoSerial(device.carId);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        fullscreen = false;
    }

    @Override
    public void onTimeChanged(String time, long startTime) {
        timeText.setText(time);
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        // Posts AppEvent(1) on the EventBus each time a player reports it is prepared.
        EventBus.getDefault().post(new AppEvent(1));
    }

    @Override
    public void onClickBlank(String url, Object... objects) {
        // In landscape, a blank tap toggles the control layout and play bar; in portrait, it opens
        // the tapped player in window fullscreen, ignoring double taps.
        if (isLandscape()) {
            if (controlLayout.getVisibility() == View.VISIBLE) {
                controlLayout.setVisibility(View.INVISIBLE);
                playBackBar.setVisibility(View.INVISIBLE);
            } else {
                controlLayout.setVisibility(View.VISIBLE);
                playBackBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (AppCommonUtils.isDoubleClick()) {
                return;
            }
            // The event's second argument is taken as the tapped player and remembered so back
            // presses can leave its fullscreen.
            MyMultiVideoPlayer player = (MyMultiVideoPlayer) objects[1];
            if (player == null) return;
            fullscreenPlayer = player;
            player.startWindowFullscreen(this, true, true);
        }
    }

    @Override
    public void onPlayerSelected(int playState, MyMultiVideoPlayer videoPlayer) {
        LogUtils.e("---onStateChange---:" + playState);
        boolean allStop = true;
        // Only the first player to start flips playing, sets the pause icon and starts the timer;
        // the loop after it only logs the index of the matching player.
        if (playState == 2) {//开始播放
            if (!playing) {
                playing = true;
                playBackBar.getPlayBtn().setImageResource(isLandscape() ? R.drawable.back_btn_pause_hor : R.drawable.btn_pause);
                startTimer();
            }
            if (playerItems != null) {

                for (int i = 0; i < playerItems.size(); i++) {
                    VideoPlayerWrapperAdapterView player = playerItems.get(i).getPlayerView();
                    if (player == null
                            || player.getVideoPlayer() == null
                            || player.getVideoPlayer().getVisibility() != View.VISIBLE
                            || !videoPlayer.equals(player.getVideoPlayer())) {
                        continue;
                    }
                    LogUtils.e("---onStateChange---:播放器" + (i + 1) + "开始播放");
                    break;
                }
            }
        } else {//暂停播放
            // Any player still playing keeps the flag set; for example, with three players, two
            // pausing leaves it true and the third pausing clears it and cancels the timer.
            if (playerItems != null) {
                for (int i = 0; i < playerItems.size(); i++) {
                    VideoPlayerWrapperAdapterView player = playerItems.get(i).getPlayerView();
                    if (player == null || player.getVideoPlayer() == null) continue;
                    if (videoPlayer.equals(player.getVideoPlayer())) {
                        LogUtils.e("---onStateChange---:播放器" + (i + 1) + "暂停播放");
                    }
                    if (player.isPlaying()) allStop = false;
                }
            }
            if (allStop && playing) {
                playing = false;
                playBackBar.getPlayBtn().setImageResource(isLandscape() ? R.drawable.back_btn_play_hor : R.drawable.btn_play);
                cancelTimer();
            }
        }
    }


    /**
     * Receives a bound player whose view reattached while idle in state 3; the activity supplies
     * resumePlayer.
     */
    interface PlayerViewCallback {
        void onPlayerViewReady(VideoPlayerWrapperAdapterView player);
    }


    /**
     * Binds each VideoBackItem to its own VideoPlayerWrapperAdapterView; stable ids come from the
     * item's unique id, and holders are never recycled, so a player stays with its channel.
     */
    public class ChannelAdapter extends BaseQuickAdapter<VideoBackItem, BaseViewHolder> {
        private int orientation = Configuration.ORIENTATION_PORTRAIT;
        /**
         * Zero means no size has been set yet, and convert then leaves the player's size alone.
         */
        private int videoSize = 0;
        private Device device;
        private PlayerListener playerCallback;
        private VideoPlayerCallback playerStateListener;
        private GSYVideoProgressListener progressListener;
        private Lifecycle lifecycle;
        private PlayerViewCallback viewCallback;

        public ChannelAdapter() {
            // onCreateViewHolder inflates this same layout itself so it can attach the listeners
            // to each new view.
            super(R.layout.siji_item_video_play_backs, new ArrayList<>());
            // long id 稳定性
            setHasStableIds(true);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder,  VideoBackItem item) {
            // Every bind sets the orientation, uses the item's unique id, narrowed to int, as the
            // view id, and links the item to its player.
            VideoPlayerWrapperAdapterView player = (VideoPlayerWrapperAdapterView) holder.itemView;
            player.setOrientation(orientation);
            player.setId((int) item.getUniqueId());
            item.setPlayerView(player);
            // The tag marks a view as set up, so the channel binding and lifecycle registration
            // happen once per view; later binds keep that first channel.
            if (holder.itemView.getTag(R.id.video_player_binding_tag_key) == null) {
                player.bindChannel(item.getMachineChannel());
                holder.itemView.setTag(R.id.video_player_binding_tag_key, Boolean.TRUE);
                bindPlayerChannel(player, item.getMachineChannel());
                lifecycle.addObserver(player);
            }
            player.setVisibility(View.VISIBLE);
            if(videoSize != 0 ) player.setVideoSize(videoSize);
            // With this set to false, losing audio focus does not release the player.
            player.getVideoPlayer().setReleaseWhenLossAudio(false);
        }

        private void bindPlayerChannel(VideoPlayerWrapperAdapterView player, MachineChannel channel) {
            // Pauses before binding and fills the channel name from the activity's allChannels.
            if (player != null && channel != null) {
                player.setVisibility(View.VISIBLE);
                player.pausePlayback();
                channel.setChannelName(getChannelName(channel.getChannelNumber()));
                player.bindChannel(channel);
            }
        }

        @Override
        public long getItemId(int position) {
            VideoBackItem item = getData().get(position);
            // Unique per item so stable ids stay valid; a null item gives NO_ID.
            return item == null ? RecyclerView.NO_ID : item.getUniqueId();
        }

        public void setPlayerCallback(PlayerListener callback) {
            playerCallback = callback;
        }

        public void setProgressListener(GSYVideoProgressListener progressListener) {
            this.progressListener = progressListener;
        }

        public void setLifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
        }

        public void setOrientation(int orientation) {
            // Rebinds every item so each player gets the new orientation.
            this.orientation = orientation;
            notifyDataSetChanged();
        }

        public void setPlayerStateListener(VideoPlayerCallback playerStateListener) {
            this.playerStateListener = playerStateListener;
        }

        public void setViewCallback(PlayerViewCallback viewCallback) {
            this.viewCallback = viewCallback;
        }

        public void setVideoSize(int videoSize) {
            // Nothing is rebound here; the size applies on the next bind, so callers also set it
            // on bound players directly.
            this.videoSize = videoSize;
        }

        public void updateChannels(List<VideoBackItem> newChannels) {
            List<VideoBackItem> oldChannels = new ArrayList<>(getData());

            // Old items are keyed by device id and channel number; if two old items share a key,
            // the later one is kept.
            Map<String, VideoBackItem> oldChannelMap = new HashMap<>();
            for (VideoBackItem item : oldChannels) {
                MachineChannel channel = item.getMachineChannel();
                if (channel != null) {
                    String key = channel.getDeviceId() + "_" + channel.getChannelNumber();
                    oldChannelMap.put(key, item);
                }
            }

            List<VideoBackItem> updatedList = new ArrayList<>(newChannels.size());
            for (VideoBackItem newItem : newChannels) {
                MachineChannel newChannel = newItem.getMachineChannel();
                String key = newChannel != null
                        ? newChannel.getDeviceId() + "_" + newChannel.getChannelNumber()
                        : null;

                VideoBackItem oldItem = key != null ? oldChannelMap.get(key) : null;
                // A matching old item is reused with the new channel object, keeping its unique id
                // and player view; otherwise the new item is inserted.
                if (oldItem != null) {
                    oldItem.setMachineChannel(newItem.getMachineChannel());
                    updatedList.add(oldItem);
                } else {
                    updatedList.add(newItem);
                }
            }
            // The new list follows the order of newChannels; for example, old [1, 2] and new [2,
            // 3] reuse channel 2's item, remove channel 1 and insert channel 3.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldChannels.size();
                }

                @Override
                public int getNewListSize() {
                    return updatedList.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    MachineChannel oldChannel = oldChannels.get(oldItemPosition).getMachineChannel();
                    MachineChannel newChannel = updatedList.get(newItemPosition).getMachineChannel();
                    if (oldChannel == null || newChannel == null) {
                        // Items without a channel are matched by unique id instead.
                        return oldChannels.get(oldItemPosition).getUniqueId() == updatedList.get(newItemPosition).getUniqueId();
                    }
                    return Objects.equals(oldChannel.getDeviceId(), newChannel.getDeviceId()) &&
                            Objects.equals(oldChannel.getChannelNumber(), newChannel.getChannelNumber());
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    MachineChannel oldChannel = oldChannels.get(oldItemPosition).getMachineChannel();
                    MachineChannel newChannel = updatedList.get(newItemPosition).getMachineChannel();
                    // Status and name are the only content checked, so items that differ only in
                    // other channel fields are not redrawn.
                    return Objects.equals(oldChannel.getStatus(), newChannel.getStatus()) &&
                            Objects.equals(oldChannel.getChannelName(), newChannel.getChannelName());
                }
            });
            // Applies the computed diff and makes updatedList the adapter's data.
            setDiffNewData(diffResult, updatedList);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.siji_item_video_play_backs, parent, false);
            VideoPlayerWrapperAdapterView videoPlayerWrapperAdapterView = (VideoPlayerWrapperAdapterView) view;
            // Listeners are attached once when a view is created, since binds only set
            // orientation, channel and size.
            videoPlayerWrapperAdapterView.setPlayerStateListener(playerStateListener);
            videoPlayerWrapperAdapterView.getVideoPlayer().setGSYVideoProgressListener(progressListener);
            videoPlayerWrapperAdapterView.setCallBack(playerCallback);
            if (null != device) {
                videoPlayerWrapperAdapterView.setDevice(device);
            }
            BaseViewHolder viewHolder = new BaseViewHolder(view);
            // Marks the holder as not recyclable, which the discarding pool set in initView backs
            // up.
            viewHolder.setIsRecyclable(false);
            return viewHolder;
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            VideoPlayerWrapperAdapterView player = (VideoPlayerWrapperAdapterView) holder.itemView;
            if (player != null && player.getVisibility() == View.VISIBLE) {
                // A visible player that is not playing and reports playState 3 is handed to the
                // view callback to resume or request its range.
                if (!player.isPlaying() && 3 == player.playState) {
                    LogUtils.e("onViewAttachedToWindow-----" + player.getMachineChannel().getChannelNumber());
                    viewCallback.onPlayerViewReady(player);
                }
            }
        }
    }
}
