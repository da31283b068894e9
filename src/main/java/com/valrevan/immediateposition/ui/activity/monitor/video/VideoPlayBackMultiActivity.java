/*
 * Plays back a vehicle device's recorded video on up to four player views at once, with a
 * timeline, a date picker, a channel chooser, a track map popup and a control bar. init reads the
 * device from the intent and starts the view model, whose status update requests channels.
 * Channels are bound to the players and laid out. A command is then sent, and its success requests
 * the video list that fills the timeline. Picking a point on the timeline sets startTime and
 * endTime, requests track points and, after a device refresh and traffic check, restarts the
 * players. Play state is shared through isPlaying, the four paused flags, startTime/endTime and
 * playTime, and initView must run before init because init uses the views it finds.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import com.valrevan.immediateposition.core.util.text.DateUtils;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lxj.xpopup.XPopup;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.CommandSender;
import com.valrevan.immediateposition.core.util.PlayerStateListener;
import com.valrevan.immediateposition.core.util.TrafficWarning;
import com.valrevan.immediateposition.core.util.ViewModelUtil;
import com.valrevan.immediateposition.core.util.env.ImageSaver;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.data.constant.DeviceTypes;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.CarAndStatus;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.map.History;
import com.valrevan.immediateposition.data.entity.map.VideoResp;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.video.MachineChannel;
import com.valrevan.immediateposition.data.event.AppEvent;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.monitor.VideoPlayBackBar;
import com.valrevan.immediateposition.ui.widget.pop.CameraSelectPop;
import com.valrevan.immediateposition.ui.widget.pop.NavigationMapListWindow;
import com.valrevan.immediateposition.ui.widget.pop.TrackPop;
import com.valrevan.immediateposition.ui.widget.view.PlayBackView;
import com.valrevan.immediateposition.ui.widget.view.VideoBackDateView;
import com.valrevan.immediateposition.ui.widget.view.map.VideoInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for clicks, channel selection, player callbacks, timeline and
 * date events, progress reports, the timer and player state changes, so all of these meet in the
 * shared fields below.
 */
public class VideoPlayBackMultiActivity extends MySwipBaseBackActivity implements View.OnClickListener,
        CameraSelectPop.CameraSelectListener, PlayerCallback, VideoPlayerCallback, PlayBackView.PlaybackListener, VideoBackDateView.DateSelectListener,
        GSYVideoProgressListener, TimeoutTimer.TimeoutListener, PlayerStateListener {

    /**
     * Latches once playback time reaches the first track point, and lets the track animation start
     * only once. It is cleared when a new track is drawn and when the track popup is dismissed.
     */
    private boolean trackStarted = false;
    /**
     * Kept in step by onConfigurationChanged and read through isLandscape. Button icons and
     * back-press handling depend on it.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * The four players in fixed slots: 1 and 2 sit in the top row (twoViewLayout) and 3 and 4 sit
     * in bottomRowLayout.
     */
    private VideoPlayerWrapperView videoView1, videoView2, videoView3, videoView4;
    /**
     * One flag per player, updated in onPlayerSelected and forced back to true by stopAllPlayers.
     * isPlaying is cleared only when all four are true. They start true so a player that never
     * plays counts as paused.
     */
    private boolean paused1 = true, paused2 = true, paused3 = true, paused4 = true;
    private LinearLayout controlLayout, twoViewLayout, bottomRowLayout, titleContainer, playerContainer;
    private PlayBackView playBackView;
    private VideoInfoView videoInfoView;
    private VideoPlayBackBar playBackBar;
    private CommonTitleView titleView;
    private TextView machineNameText, timeText;
    /**
     * The same four players in slot order, built in init before the channel observer is
     * registered, because onChannelsLoaded indexes into it.
     */
    private VideoPlayerWrapperView[] playerViews;
    private TrackPop trackPop;

    private VideoViewModel playbackViewModel;
    private CameraSelectPop cameraSelectPop;

    private Device device;
    /**
     * channelList holds every channel of the device; selectedChannels is the subset shown,
     * normally one to four entries. onChannelsLoaded points both at the same list until
     * loadChannels or onSelect replaces the selection.
     */
    private List<MachineChannel> channelList, selectedChannels;
    /**
     * deviceStatus comes from the view model's status stream; lastCarStatus comes from
     * CarStatusCallback and is what the navigation button uses for its coordinates.
     */
    private Status deviceStatus, lastCarStatus;
    /**
     * Recordings for the chosen date as delivered by the view model, before refreshPlaybackList
     * narrows them to the selected channels.
     */
    private List<VideoResp.Video> videoList;

    /**
     * The player last opened full screen from onClickBlank, so back-press and onFinish can take it
     * out of full screen.
     */
    private MyMultiVideoPlayer fullscreenPlayer;
    private TimeoutTimer playbackTimer;
    /**
     * Formatted by DateUtils from a timeline point in onDateSelected, then used for every range
     * request and for the track-point query. startAllPlayers refuses to start while either is
     * empty.
     */
    private String startTime, endTime;

    private boolean isPlaying, inFullscreen, isMuted, isWakeUp;
    /**
     * speedLevel indexes updateSpeedText and is passed with every range request; it changes only
     * when a player reports back from fastForwardOrRewind.
     */
    private Integer speedLevel = 0, defaultSpeed = 3;
    /**
     * Copied from the device in init; a value of 1 selects the short timer interval in
     * startProgressTimer.
     */
    private int packVersion = 1;
    /**
     * Highest player position reported since the last timeline pick. syncTrackPosition adds it to
     * the parsed start time.
     */
    private int playTime;

    /**
     * Set by onSelect. While set, refreshPlaybackList also updates the info view status, and the
     * next onDateSelected only clears it and returns.
     */
    private boolean channelChanged = false;

    /**
     * Levels 0 and 1 both show 1.0X and each higher level doubles the rate, so level 3 shows 4.0X.
     * A level outside 0 to 5 leaves the text as it was.
     */
    private void updateSpeedText(Integer level) {
        switch (level) {
            case 1:
            case 0:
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

    /**
     * 设置标题栏的节点图标
     */
    private void updateTitleIcon() {
        // dataStatus 3 and 2 each pick their own end icon and any other value clears it. This runs
        // again after fetchDeviceInfo refreshes dataStatus.
        if (device.dataStatus == 3) {
            titleView.setTitleDrawableEnd(ResourceUtils.getDrawable(R.drawable.ic_restrict));
        } else if (device.dataStatus == 2) {
            titleView.setTitleDrawableEnd(ResourceUtils.getDrawable(R.drawable.ic_recommend));
        } else {
            titleView.setTitleDrawableEnd(null);
        }
    }


    /**
     * Height 0 with weight 1 makes the top row share the container with the bottom row, which
     * undoes the fixed height that setHalfHeight gives it in the two-channel layout.
     */
    private void resetPlayerLayoutWeight() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        twoViewLayout.setLayoutParams(params);
    }

    /**
     * 更新播放回放列表
     */
    private void refreshPlaybackList() {
        // When either list is empty, videoList is passed through unfiltered, which may be null or
        // empty, so the timeline is cleared or shows everything.
        if (CollectionUtils.isEmpty(videoList) || CollectionUtils.isEmpty(selectedChannels)) {
            playBackView.setList(videoList);
            return;
        }

        // With four channels selected every recording belongs to a shown player, so no filtering
        // is done.
        if (4 == selectedChannels.size()) {
            if (channelChanged) {
                videoInfoView.setStatus(CollectionUtils.isNotEmpty(videoList) ? 5 : 9);
            }
            playBackView.setList(videoList);
        } else {
            // Order follows selectedChannels, not the server list. With channels 3 and 1 selected
            // and videos on channels 1, 2 and 3, the result holds channel 3's videos, then channel
            // 1's, and channel 2's are dropped.
            List<VideoResp.Video> tempList = new ArrayList<>();
            for (MachineChannel selectedChannel : selectedChannels) {
                Integer channelId = selectedChannel.getChannelNumber();
                for (VideoResp.Video video : videoList) {
                    if (video.getLogicChannelId().equals(channelId)) {
                        tempList.add(video);
                    }
                }
            }
            // The info view changes only right after a channel selection: 5 when the filtered list
            // has entries, 9 when it is empty.
            if (channelChanged) {
                videoInfoView.setStatus(CollectionUtils.isNotEmpty(tempList) ? 5 : 9);
            }
            playBackView.setList(tempList);
        }
    }

    /**
     * 根据选择的通道来适配布局
     */
    private void layoutPlayers(List<MachineChannel> selectedList) {
        // An empty selection changes nothing, and the timeline is not refreshed either.
        if (CollectionUtils.isEmpty(selectedList)) {
            return;
        }
        int channelCount = selectedList.size();
        // One channel: only player 1 is bound and the other three are paused and removed from the
        // layout together with the bottom row.
        if (1 == channelCount) {
            bindChannelToPlayer(videoView1, selectedList.get(0));
            resetPlayerLayoutWeight();
            pausePlayer(videoView2);
            pausePlayer(videoView3);
            pausePlayer(videoView4);
            videoView2.setVisibility(View.GONE);
            videoView3.setVisibility(View.GONE);
            videoView4.setVisibility(View.GONE);
            bottomRowLayout.setVisibility(View.GONE);

        } else if (2 == channelCount) {
            bindChannelToPlayer(videoView1, selectedList.get(0));
            bindChannelToPlayer(videoView2, selectedList.get(1));
            setHalfHeight(twoViewLayout);
            pausePlayer(videoView3);
            pausePlayer(videoView4);
            bottomRowLayout.setVisibility(View.GONE);
            videoView3.setVisibility(View.GONE);
            videoView4.setVisibility(View.GONE);

        } else if (3 == channelCount) {
            bindChannelToPlayer(videoView1, selectedList.get(0));
            bindChannelToPlayer(videoView2, selectedList.get(1));
            bindChannelToPlayer(videoView3, selectedList.get(2));
            resetPlayerLayoutWeight();
            pausePlayer(videoView4);
            videoView4.setVisibility(View.INVISIBLE);
            bottomRowLayout.setVisibility(View.VISIBLE);

        } else if (4 == channelCount) {
            bottomRowLayout.setVisibility(View.VISIBLE);
            resetPlayerLayoutWeight();
            bindChannelToPlayer(videoView1, selectedList.get(0));
            bindChannelToPlayer(videoView2, selectedList.get(1));
            bindChannelToPlayer(videoView3, selectedList.get(2));
            bindChannelToPlayer(videoView4, selectedList.get(3));
        }
        refreshPlaybackList();
    }

    /**
     * 显示摄像头选择
     */
    private void showCameraSelect() {
        // The popup is built once with the full channel list, and each later call only refreshes
        // the selected set before showing it under the title.
        if (CollectionUtils.isEmpty(channelList)) {
            return;
        }
        if (cameraSelectPop == null) {
            // The second argument is the same 2 passed to saveChannelList and getChannelList for
            // this screen's saved selection.
            cameraSelectPop = new CameraSelectPop(this, 2);
            cameraSelectPop.setChannelList(channelList);
            cameraSelectPop.setListener(this);
        }
        cameraSelectPop.setSelectList(selectedChannels);
        cameraSelectPop.showAsDropDown(titleView);
        ClickTracker.instance.trackClick("playbackvideo_channel_tap");
    }


    /**
     * 流量检测
     */
    private void checkDeviceDataThen(boolean needStop, Function0<Unit> action) {
        // With needStop the warning shows once and ends by finishing when dataStatus is 3, and the
        // action is never run. Otherwise the regular warning ends in finishOrRun, which runs the
        // action unless dataStatus is 3.
        if (needStop) {
            TrafficWarning.INSTANCE.warnDataUsageOnce(this, device, this::finishIfDeviceStopped);
        } else {
            TrafficWarning.INSTANCE.warnDataUsage(this, device, () -> finishOrRun(action));
        }
    }

    /**
     * 开启播放计时器, 时长由设备的套餐版本决定
     */
    private void startProgressTimer() {
        // Called from onPlayerSelected only on the change from not playing to playing. A package
        // version of 1 gives 5 and any other value gives 30.
        long interval = packVersion == 1 ? 5L : 30L;
        playbackTimer = new TimeoutTimer(interval, this);
        playbackTimer.start();
    }

    /**
     * 播放
     */
    private void startAllPlayers() {
        // Does nothing before channels load, and only shows a toast when no timeline point has
        // been chosen yet.
        if (CollectionUtils.isEmpty(channelList)) {
            return;
        }
        if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) {
            ToastUtils.showShort(R.string.please_choose_date);
            return;
        }

        // The overlay is hidden before the players start. togglePlayer skips players that are not
        // visible, so only the current layout's players begin.
        videoInfoView.setVisibility(View.GONE);
        togglePlayer(videoView1);
        togglePlayer(videoView2);
        togglePlayer(videoView3);
        togglePlayer(videoView4);

        // The mute setting is applied to all four players, hidden ones included, so a player shown
        // later already matches the volume button.
        videoView1.setNeedMute(isMuted);
        videoView2.setNeedMute(isMuted);
        videoView3.setNeedMute(isMuted);
        videoView4.setNeedMute(isMuted);
    }

    /**
     * 播放指定播放器
     */
    private void togglePlayer(VideoPlayerWrapperView playerView) {
        // Players hidden by the current layout are skipped.
        if (playerView == null || playerView.getVisibility() != View.VISIBLE) {
            return;
        }
        // 5: 暂停状态, 直接恢复播放
        if (5 == playerView.getCurrentState()) {
            playerView.resumePlayback();
        } else {
            // Any state other than paused starts a fresh request for the whole startTime to
            // endTime range at the current speed level.
            playerView.requestPlaybackRange(startTime, endTime, speedLevel);
        }
    }

    /**
     * 有回放视频,重新请求数据
     */
    private void updatePlayersWithVideos(List<VideoResp.Video> videos) {
        // Status 0 is set on the overlay before each shown player is reloaded for the new range.
        videoInfoView.setStatus(0);
        updatePlayerVideo(videoView1, videos);
        updatePlayerVideo(videoView2, videos);
        updatePlayerVideo(videoView3, videos);
        updatePlayerVideo(videoView4, videos);
    }

    /**
     * Players with no channel and hidden players are left alone. Visible ones are paused first so
     * a new range request never overlaps the old stream.
     */
    private void updatePlayerVideo(VideoPlayerWrapperView playerView, List<VideoResp.Video> videos) {
        MachineChannel channel = playerView.getMachineChannel();
        if (null == channel) {
            return;
        }
        if (playerView.getVisibility() == View.VISIBLE) {
            playerView.pausePlayback();
            // A channel with no recording in the given list is parked in its paused look instead
            // of requesting a range that has no video.
            if (hasVideoForChannel(videos, channel.getChannelNumber())) {
                playerView.requestPlaybackRange(startTime, endTime, speedLevel);
            } else {
                playerView.showPausedState();
            }
        }
    }

    /**
     * 关闭进度定时器
     */
    private void stopProgressTimer() {
        // Null until the first time playback starts, so the check covers stopping before anything
        // has played.
        if (playbackTimer != null) {
            playbackTimer.cancel();
        }
    }

    /**
     * 暂停播放
     */
    private void stopAllPlayers() {
        // Before channels load this returns early and leaves isPlaying and the button icon
        // untouched.
        if (CollectionUtils.isEmpty(channelList)) {
            return;
        }
        pausePlayer(videoView1);
        pausePlayer(videoView2);
        pausePlayer(videoView3);
        pausePlayer(videoView4);

        // Setting isPlaying and the flags here, instead of waiting for each player's callback,
        // means later pause callbacks find isPlaying false and do not stop the timer a second
        // time.
        stopProgressTimer();
        isPlaying = false;
        playBackBar.getPlayBtn().setImageResource(isLandscape() ? R.drawable.ic_landscape_play : R.drawable.ic_replay_play);

        paused1 = true;
        paused2 = true;
        paused3 = true;
        paused4 = true;
    }

    private void pausePlayer(VideoPlayerWrapperView playerView) {
        // Visibility is checked on the inner player, and only a player in the playing state is
        // asked to pause.
        if (playerView != null && playerView.getVideoPlayer() != null && playerView.getVideoPlayer().getVisibility() == View.VISIBLE) {
            if (playerView.isInPlayingState()) {
                playerView.pausePlayback();
            }
        }
    }

    /**
     * 加载车辆状态
     */
    private void fetchCarStatus() {
        // The reply is handled by CarStatusCallback, which fills names, car data and the map
        // marker.
        AddressResolver.getService().getCarAndStatus(device.carId, MapTypeUtils.getMapType()).enqueue(new VideoPlayBackMultiActivity.CarStatusCallback());
    }

    /**
     * 保存车辆状态
     */
    private void applyCarStatus(CarAndStatus carAndStatus) {
        // Status and custom type URL are always copied. carType arrives as a string and is parsed,
        // and an empty or unparsable value keeps the device's previous type.
        if (this.device == null || carAndStatus == null) {
            return;
        }
        this.device.carStatus = carAndStatus.carStatus;
        this.device.customCarTypeUrl = carAndStatus.customCarTypeUrl;
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(carAndStatus.carType)) {
            try {
                this.device.carType = Integer.parseInt(carAndStatus.carType);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /**
     * 截图
     */
    private void takeScreenshot() {
        if (CollectionUtils.isEmpty(selectedChannels)) {
            return;
        }
        // Each layout needs at least one shown player to be playing, and a single playing player
        // is enough for the composers.
        int channelCount = selectedChannels.size();
        if (1 == channelCount) {
            if (!videoView1.isInPlayingState()) {
                ToastUtils.showShort(R.string.not_play_no_screenshots);
                return;
            }
            // Single channel: the bitmap from player 1 goes straight to saveScreenshot.
            videoView1.getVideoPlayer().taskShotPic(this::saveScreenshot);

        } else if (2 == channelCount) {
            if (!videoView1.isInPlayingState() && !videoView2.isInPlayingState()) {
                ToastUtils.showShort(R.string.not_play_no_screenshots);
                return;
            }

            // Two channels are composed using the top row's height, since that row holds both
            // players.
            VideoSnapshotComposer.composeTwoPlayerShots(this, twoViewLayout.getHeight(),
                    videoView1, videoView2);

        } else if (3 == channelCount) {
            if (!videoView1.isInPlayingState() && !videoView2.isInPlayingState() && !videoView3.isInPlayingState()) {
                ToastUtils.showShort(R.string.not_play_no_screenshots);
                return;
            }
            // Three channels use the four-slot composer with the whole container height and null
            // in the fourth slot.
            VideoSnapshotComposer.composeFourPlayerShots(this, playerContainer.getHeight(),
                    videoView1, videoView2, videoView3, null);

        } else if (4 == channelCount) {
            if ((!videoView1.isInPlayingState()) && (!videoView2.isInPlayingState())
                    && (!videoView3.isInPlayingState()) && (!videoView4.isInPlayingState())) {
                ToastUtils.showShort(R.string.not_play_no_screenshots);
                return;
            }

            VideoSnapshotComposer.composeFourPlayerShots(this, playerContainer.getHeight(),
                    videoView1, videoView2, videoView3, videoView4);
        }
    }

    /**
     * 加载设备信息
     */
    private void fetchDeviceInfo(boolean needStop, Function0<Unit> action) {
        // This refreshes dataStatus and the data sizes before the traffic check runs. On a network
        // failure, an empty result or a response that is not successful, the check still runs
        // with the values already held.
        if (device == null) {
            return;
        }
        // The query carries a single car id, and only the first device in the reply is read.
        ArrayList<String> carIds = new ArrayList<>();
        carIds.add(device.carId);
        CommonParams params = new CommonParams();
        params.carIds = carIds;
        AddressResolver.getService().queryDevices(params).enqueue(new Callback<UResponse<ArrayList<Device>>>() {
            @Override
            public void onFailure(Call<UResponse<ArrayList<Device>>> call, Throwable t) {
                // A failed request still goes on to the traffic check and the action.
                VideoPlayBackMultiActivity.this.checkDeviceDataThen(needStop, action);
            }

            @Override
            public void onResponse(Call<UResponse<ArrayList<Device>>> call, Response<UResponse<ArrayList<Device>>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    if (CollectionUtils.isNotEmpty(response.body().data)) {
                        Device newData = response.body().data.get(0);
                        device.dataStatus = newData.dataStatus;
                        device.usedDataSize = newData.usedDataSize;
                        device.totalDataSize = newData.totalDataSize;
                        // The refreshed device is pushed to the title icon and to all four players
                        // before the check, so the check and the players see the same values.
                        updateTitleIcon();
                        setDeviceOnPlayers();
                        checkDeviceDataThen(needStop, action);
                    } else {
                        VideoPlayBackMultiActivity.this.checkDeviceDataThen(needStop, action);
                    }
                } else {
                    checkDeviceDataThen(needStop, action);
                }
            }
        });
    }

    /**
     * Returns the name of the first channel with that number, or an empty string when the list is
     * empty, the number is null or nothing matches.
     */
    private String findChannelName(Integer target) {
        String result = "";
        if (!CollectionUtils.isEmpty(channelList) && target != null) {
            Iterator<MachineChannel> iterator = channelList.iterator();

            while (iterator.hasNext()) {
                MachineChannel channel = iterator.next();
                if (target.equals(channel.getChannelNumber())) {
                    result = channel.getChannelName();
                    break;
                }
            }
        }

        return result;
    }


    /**
     * 先下发指令
     */
    private void loadPlaybackData(Device tmpDevice) {
        // Only a null argument stops the call; the command itself is sent for the device field.
        // Status 6 is shown while the command is in flight, and onSuccess then requests the video
        // list.
        if (tmpDevice == null) {
            return;
        }
        videoInfoView.setStatus(6);
        CommandSender.INSTANCE.sendCommand(device, isWakeUp, this);
    }

    /**
     * Stops at the first recording whose logic channel equals the number; a null number or an
     * empty list gives false.
     */
    private boolean hasVideoForChannel(List<VideoResp.Video> videos, Integer channelNumber) {
        boolean hasVideo = false;
        if (!CollectionUtils.isEmpty(videos) && channelNumber != null) {
            Iterator<VideoResp.Video> iterator = videos.iterator();

            while (iterator.hasNext()) {
                VideoResp.Video video = iterator.next();
                if (channelNumber.equals(video.getLogicChannelId())) {
                    LogUtils.e("--video.getLogicChannelId()--" + video.getLogicChannelId());
                    hasVideo = true;
                    break;
                }
            }
        }

        return hasVideo;
    }

    /**
     * 将通道绑定到播放器上
     */
    private void bindChannelToPlayer(VideoPlayerWrapperView playerView, MachineChannel channel) {
        // Making the player visible here restores players hidden by a smaller layout. The channel
        // object's name is rewritten from channelList, so the shared MachineChannel itself
        // changes.
        if (playerView != null && channel != null) {
            playerView.setVisibility(View.VISIBLE);
            playerView.pausePlayback();
            channel.setChannelName(findChannelName(channel.getChannelNumber()));
            playerView.setMachineChannel(channel);
        }
    }

    /**
     * The map view is added as a lifecycle observer, and the navigation view's clicks go to
     * onClick, where the lazy rebuild path calls this again.
     */
    private void initTrackPop() {
        trackPop = new TrackPop(this);
        trackPop.getNavigationView().setOnClickListener(this);
        getLifecycle().addObserver(trackPop.getWrapperMapView());
    }

    private boolean isLandscape() {
        return Configuration.ORIENTATION_LANDSCAPE == this.orientation;
    }

    /**
     * Only runs while the track popup is showing.
     */
    private void syncTrackPosition(int playTime) {
        if (!trackPop.isShowing()) {
            return;
        }
        if (!trackStarted) {
            List<History> historyList = playbackViewModel.historyData.getValue();
            if (CollectionUtils.isEmpty(historyList)) {
                return;
            }
            History history = historyList.get(0);
            if (history == null) {
                return;
            }
            String pointDt = history.pointDt;
            if (StringUtils.isEmpty(pointDt)) {
                return;
            }

            // The start time parsed from startTime plus playTime is compared with the first track
            // point. If startTime parses to T and the first point to T+5000, the track starts once
            // playTime reaches 5000.
            long currentTime = DateUtils.parseSecondMillis(startTime) + playTime;
            long historyTime = DateUtils.parseSecondMillis(pointDt);

            if (currentTime >= historyTime) {
                trackPop.getWrapperMapView().setStart(true);
                trackStarted = true;
            }
        } else {
            // After the latch, each progress tick calls setStart again while the map is still not
            // ready.
            if (!trackPop.getWrapperMapView().isMapReady()) {
                trackPop.getWrapperMapView().setStart(true);
            }
        }
    }

    /**
     * Both fields point at the same list, so channelList and the selection start identical until
     * loadChannels replaces selectedChannels.
     */
    private void onChannelsLoaded(List<MachineChannel> data) {
        selectedChannels = data;
        channelList = selectedChannels;

        // Every channel gets the tag, the device imei and the current status, but only the first
        // four are attached to players. With six channels, players 1 to 4 get channels 0 to 3.
        int adjustedChannelCount = Math.min(data.size(), 4);
        for (int i = 0; i < data.size(); i++) {
            MachineChannel channel = data.get(i);
            channel.setTag("1");
            channel.setDeviceId(this.device.imei);
            channel.setStatus(deviceStatus);
        }

        for (int i = 0; i < adjustedChannelCount; i++) {
            MachineChannel channel = data.get(i);
            playerViews[i].setMachineChannel(channel);
            playerViews[i].setTag(channel);
        }
        // loadChannels then swaps in the saved or default selection and lays out the players.
        loadChannels();
    }

    private void showAddress(String address) {
        trackPop.getAddressView().setText(address);
    }

    /**
     * Each status update asks again for the channels and for the address of the new status, so the
     * channel observer and layout can run more than once.
     */
    private void onStatusChanged(Status status) {
        deviceStatus = status;
        playbackViewModel.requestChannels(device.machineType, 1);
        playbackViewModel.requestAddress(status);
        // The loading text style is 0 for a wake-up launch and 4 otherwise.
        if (isWakeUp) {
            videoInfoView.setLoadTextStatus(0);
        } else {
            videoInfoView.setLoadTextStatus(4);
        }
    }

    /**
     * The raw list from the view model is stored first because refreshPlaybackList reads the
     * field, not the argument.
     */
    private void onVideosLoaded(List videos) {
        videoList = videos;
        refreshPlaybackList();
    }

    private void setVideoInfoStatus(Integer status) {
        videoInfoView.setStatus(status);
    }

    /**
     * The latch is cleared and the map stopped before the new track is drawn, so syncTrackPosition
     * waits for the new first point.
     */
    private void onTrackPointsLoaded(List historyList) {
        trackStarted = false;
        trackPop.getWrapperMapView().setStart(false);
        trackPop.getWrapperMapView().drawTrack(historyList, device);
    }

    /**
     * Wraps startAllPlayers as a Function0 for the overlay button's traffic check.
     */
    private Unit startPlaybackAfterLoad() {
        startAllPlayers();
        return null;
    }

    private void init() {
        Intent intent = getIntent();
        // A missing device finishes the activity and none of the setup below runs.
        this.device = intent.getParcelableExtra("device");
        isWakeUp = intent.getBooleanExtra("is_wake_up", false);
        if (this.device == null) {
            this.finish();

        } else {
            this.packVersion = this.device.packVersion;
            // The view model gets the device and its imei before polling and the status request
            // start, since the status observer immediately drives the channel request.
            this.playbackViewModel = ViewModelUtil.createViewModel(this, VideoViewModel.class);
            playbackViewModel.setDeviceId(this.device.imei);
            playbackViewModel.setDevice(device);
            playbackViewModel.startPolling(isWakeUp);
            playbackViewModel.setTag("1");
            playbackViewModel.requestDeviceStatus(device.carId);

            // 绑定生命周期
            this.getLifecycle().addObserver(videoView1);
            // Each player is registered as a lifecycle observer of the activity.
            this.getLifecycle().addObserver(videoView2);
            this.getLifecycle().addObserver(videoView3);
            this.getLifecycle().addObserver(videoView4);

            //设备编号
            machineNameText.setText(this.device.machineName);
            // 播放器集合
            playerViews = new VideoPlayerWrapperView[]{videoView1, videoView2, videoView3, videoView4};

            //监听
            playbackViewModel.channelData.observe(this, list -> onChannelsLoaded(list));
            playbackViewModel.addressData.observe(this, address -> showAddress(address));
            playbackViewModel.deviceStatusData.observe(this, status -> onStatusChanged(status));
            playbackViewModel.videoListData.observe(this, videos -> onVideosLoaded(videos));
            playbackViewModel.playStateData.observe(this, status -> setVideoInfoStatus(status));
            playbackViewModel.historyData.observe(this, data -> onTrackPointsLoaded(data));

            // The command is sent right away, and the car status and device are pushed in parallel
            // with the status stream.
            loadPlaybackData(device);
            fetchCarStatus();
            setDeviceOnPlayers();

            // 设置播放倍速
            if (DeviceTypes.supportsPlaybackSpeed(this.device.machineType)) {
                playBackBar.getmSpeedBtn().setVisibility(View.VISIBLE);
                updateSpeedText(speedLevel);
            }
            updateTitleIcon();
        }
    }

    /**
     * UI相关
     */
    private void initView() {
        this.videoView1 = findViewById(R.id.videoView1);
        this.videoView2 = findViewById(R.id.videoView2);
        this.videoView3 = findViewById(R.id.videoView3);
        this.videoView4 = findViewById(R.id.videoView4);
        this.videoInfoView = findViewById(R.id.videoInfoView);
        this.machineNameText = findViewById(R.id.machineNameText);

        // One listener is shared by all four players. The activity also takes state and progress
        // reports from each of them.
        PlayerListener listener = new PlayerListener(this);
        this.videoView1.setCallBack(listener);
        this.videoView2.setCallBack(listener);
        this.videoView3.setCallBack(listener);
        this.videoView4.setCallBack(listener);

        this.videoView1.setPlayerStateListener(this);
        this.videoView2.setPlayerStateListener(this);
        this.videoView3.setPlayerStateListener(this);
        this.videoView4.setPlayerStateListener(this);
        this.videoView1.getVideoPlayer().setGSYVideoProgressListener(this);
        this.videoView2.getVideoPlayer().setGSYVideoProgressListener(this);
        this.videoView3.getVideoPlayer().setGSYVideoProgressListener(this);
        this.videoView4.getVideoPlayer().setGSYVideoProgressListener(this);

        this.twoViewLayout = findViewById(R.id.twoViewLayout);
        this.bottomRowLayout = findViewById(R.id.bottomRowLayout);
        this.controlLayout = findViewById(R.id.control_layout);

        VideoBackDateView dateView = findViewById(R.id.dateView);
        this.playBackView = findViewById(R.id.playBackView);
        this.timeText = findViewById(R.id.timerText);
        this.playBackView.setOnPlaybackViewListener(this);
        dateView.setSelectListener(this);

        this.playBackBar = findViewById(R.id.playBackBar);
        this.titleView = findViewById(R.id.title);
        this.titleContainer = findViewById(R.id.titleContainer);
        this.playerContainer = findViewById(R.id.playerContainer);

        findViewById(R.id.backView).setOnClickListener(this);
        // The title's right text opens the channel chooser through the listener set below, not a
        // screenshot action.
        titleView.setRightText(R.string.real_time_screenshot);
        titleView.setRightTextSize(16);
        initTrackPop();

        // 播放器控制条中按钮
        playBackBar.getPlayBtn().setOnClickListener(this);
        // The play button starts unselected; isPlaying decides its icon from here on.
        playBackBar.getPlayBtn().setSelected(false);
        playBackBar.getLocationBtn().setOnClickListener(this);
        playBackBar.getScreenShotBtn().setOnClickListener(this);
        playBackBar.getSmallBtn().setOnClickListener(this);
        playBackBar.getVolumeBtn().setOnClickListener(this);
        playBackBar.getmSpeedBtn().setOnClickListener(this);

        videoInfoView.getButtonBottomView().setOnClickListener(this);
        titleView.setMOnRightClickListener(this::showCameraSelect);

        // Sets the portrait container height once at start, before any configuration change.
        adjustVideoHeight();

        // The overlay's top button repeats the play button: it pauses when playing, otherwise it
        // refreshes the device and starts after the traffic check.
        videoInfoView.getButtonTopView().setOnClickListener( (View.OnClickListener) (view) -> {
            if (isPlaying) {
                stopAllPlayers();
                ClickTracker.instance.trackClick("playbackvideo_pause_tap");
            } else {
                fetchDeviceInfo(false, () -> VideoPlayBackMultiActivity.this.startPlaybackAfterLoad());
                ClickTracker.instance.trackClick("playbackvideo_play_tap");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Tapping the title refreshes the device and runs the one-time traffic warning.
        titleView.setTitleClickListener(this::refreshPlaybackData);
    }

    /**
     * Fills the action parameter for the needStop path, which never invokes its action.
     */
    private static Unit noOpResult() {
        return null;
    }

    /**
     * This path may finish the activity when the refreshed dataStatus is 3, but never starts
     * playback.
     */
    private void refreshPlaybackData() {
        fetchDeviceInfo(true, () -> noOpResult());
    }

    /**
     * Same as startPlaybackAfterLoad, used by the control bar's play button.
     */
    private Unit startPlaybackAfterFetch() {
        startAllPlayers();
        return null;
    }

    /**
     * Resends the command and so reloads the video list for the current date.
     */
    private Unit reloadDevice() {
        loadPlaybackData(device);
        return null;
    }

    /**
     * The loading view is hidden after 3000 ms whatever the players report back.
     */
    private void changeSpeed(int level) {
        showLoading();
        setPlayersSpeed(level);
        playBackBar.postDelayed(this::hideLoading, 3000L);
    }

    /**
     * Applies the videos at the chosen timeline point to the shown players.
     */
    private Unit refreshVideoPlayers(List videos) {
        updatePlayersWithVideos(videos);
        return null;
    }

    /**
     * Runs once per player reply, so with several players it repeats. The level is stored and
     * shown without looking at the success flag.
     */
    private void onSpeedSelected(Integer level, boolean success) {
        speedLevel = level;
        updateSpeedText(level);
    }

    /**
     * Only dataStatus 3 finishes the activity; any other value does nothing.
     */
    private Unit finishIfDeviceStopped() {
        if (device.dataStatus == 3) {
            finish();
        }
        return null;
    }

    /**
     * Runs the action only when the device's dataStatus is not 3.
     */
    private Unit finishOrRun(Function0<Unit> action) {
        if (device.dataStatus == 3) {
            finish();
        } else {
            action.invoke();
        }
        return null;
    }

    /**
     * 保存视频截图
     **/
    private void saveScreenshot(Bitmap bitmap) {
        // A null bitmap is ignored, and the success toast is shown only when saving does not
        // throw.
        if (bitmap != null) {
            try {
                ImageSaver.saveBitmap(this, bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
            ToastUtils.showShort(R.string.save_success);
        }
    }

    // 修改所有播放器的播放倍速
    private void setPlayersSpeed(Integer speed) {
        // Does nothing before channels load, and otherwise asks all four players, hidden ones
        // included.
        if (CollectionUtils.isEmpty(channelList)) {
            return;
        }
        setPlayerSpeed(speed, videoView1);
        setPlayerSpeed(speed, videoView2);
        setPlayerSpeed(speed, videoView3);
        setPlayerSpeed(speed, videoView4);
    }

    private void setPlayerSpeed(Integer speed, VideoPlayerWrapperView playerView) {
        // Each player reports back separately and updates speedLevel through onSpeedSelected.
        playerView.fastForwardOrRewind(speed, (success) -> onSpeedSelected(speed, success));
    }

    private void loadChannels() {
        // Skipped until the first channel list has arrived.
        if (CollectionUtils.isEmpty(selectedChannels)) {
            return;
        }
        // The saved selection for this device replaces the list. Without one, single-channel types
        // show the first channel and other types the first two, as views into channelList.
        selectedChannels = AppCommonUtils.getChannelList(device, 2);
        if (CollectionUtils.isEmpty(selectedChannels)) {
            if (DeviceTypes.isSingleChannel(device.machineType)) {
                selectedChannels = channelList.subList(0, 1);
            } else {
                selectedChannels = channelList.subList(0, 2);
            }
        }
        layoutPlayers(selectedChannels);
    }

    /**
     * 把设备信息传给播放器
     */
    private void setDeviceOnPlayers() {
        // All four players get the same device object, so a refresh of its data reaches every
        // player.
        videoView1.setDevice(device);
        videoView2.setDevice(device);
        videoView3.setDevice(device);
        videoView4.setDevice(device);
    }

    /**
     * 调整视频播放窗口大小
     */
    private void adjustVideoHeight() {
        // The container gets 3/4 of (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(3)), plus SizeUtils.dp2px(24). If that first term is 1000,
        // the container is 750 plus the SizeUtils.dp2px(24) part.
        int videoHeight = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(3)) * 3 / 4 + SizeUtils.dp2px(24);
        playerContainer.getLayoutParams().height = videoHeight;
    }

    /**
     * 设置视频大小为窗口的一半
     */
    private void setHalfHeight(LinearLayout layout) {
        // Half of the portrait ratio without the extra 24dp: if the screen width minus 3dp is
        // 1000, the row gets 375.
        int halfHeight = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(3)) * 3 / 8;
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, halfHeight));
    }

    /**
     * 进入全屏
     */
    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        // Read by back-press and onFinish to leave full screen first.
        inFullscreen = true;
    }

    /**
     * PlaybackView 滑动的回调事件(且当前滑动点在视频范围内)
     */
    @Override
    public void onDateSelected(String dateTime, long position, List<VideoResp.Video> list) {
        LogUtils.e("-----timeInMillis-----" + dateTime);
        for (VideoResp.Video video : list) {
            LogUtils.e("-----logicChannelId-----" + video.getLogicChannelId());
        }
        // The first callback after a channel selection only clears the flag, so the time text and
        // the players stay as they were.
        if (channelChanged) {
            channelChanged = false;
            return;
        }
        timeText.setText(dateTime);
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        VideoResp.Video video = list.get(0);
        if (video == null) {
            return;
        }
        // The position is in milliseconds and is turned into seconds for formatting: a position of
        // 3,600,000 passes 3600. playTime is reset so progress counts from this new start.
        startTime = DateUtils.formatSeconds(position / 1000);
        playTime = 0;
        // The end time comes from the first video under the point, given the parsed start.
        endTime = video.getRequestEndTime(DateUtils.parseSecondMillis(startTime));
        // 请求轨迹点
        playbackViewModel.requestHistory(device.carId, DateUtils.localToUtc(startTime), DateUtils.localToUtc(endTime));
        //请求回放列表
        fetchDeviceInfo(false, () -> refreshVideoPlayers(list));
    }

    @Override
    public void onProgress(int progress, int secondProgress, int currentPosition, int duration) {
        // playTime is reset when a new start is picked, and Math.max stops it from decreasing
        // while that range plays. A player reporting a lower position does not move the track back.
        this.playTime = Math.max(currentPosition, playTime);
        LogUtils.e("--mCurrentTime--" + this.playTime);
        syncTrackPosition(this.playTime);
    }

    // 选择日期回调
    @Override
    public void onDateChanged(Date date) {
        // Players stop and the timeline is cleared before the command is resent, so the new video
        // list arrives for the new date.
        stopAllPlayers();
        playbackViewModel.setDate(date);
        playBackView.setList(null);
        loadPlaybackData(device);
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        // The player that failed is read from the second extra argument and matched against each
        // slot. Only that slot's own info view gets status 11.
        MyMultiVideoPlayer playerManager = (MyMultiVideoPlayer) objects[1];
        if (playerManager.equals(videoView1.getVideoPlayer())) {
            videoView1.getVideoInfoView().setStatus(11);
        } else if (playerManager.equals(videoView2.getVideoPlayer())) {
            videoView2.getVideoInfoView().setStatus(11);
        } else if (playerManager.equals(videoView3.getVideoPlayer())) {
            videoView3.getVideoInfoView().setStatus(11);
        } else if (playerManager.equals(videoView4.getVideoPlayer())) {
            videoView4.getVideoInfoView().setStatus(11);
        }
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
    }

    @Override
    public void onNoVideoFound(String dateTime, long position) {
        // Only acts when a video list has loaded: status 4 is shown and playback stops. Before any
        // list arrives a gap is ignored.
        if (CollectionUtils.isNotEmpty(playbackViewModel.videoListData.getValue())) {
            videoInfoView.setStatus(4);
            stopAllPlayers();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onBackPressed() {
        // Back leaves full screen first, then landscape, and only then closes the activity.
        if (this.inFullscreen) {
            if (fullscreenPlayer != null) {
                fullscreenPlayer.onBackFullscreen();
            }
        } else if (Configuration.ORIENTATION_LANDSCAPE == this.orientation) { // 横竖屏切换
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The play button stops when playing, otherwise it refreshes the device and starts the
        // players after the traffic check.
        if (R.id.playBtn == vId) {
            if (isPlaying) {
                stopAllPlayers();
                ClickTracker.instance.trackClick("playbackvideo_pause_tap");
            } else {
                fetchDeviceInfo(false, () -> startPlaybackAfterFetch());
                ClickTracker.instance.trackClick("playbackvideo_play_tap");
            }
        } else if (R.id.locationBtn == vId) {
            // The popup is rebuilt if missing. Hiding it also clears the track latch and stops the
            // map, so reopening waits for the first point again.
            if (trackPop == null) {
                initTrackPop();
            }
            if (trackPop.isShowing()) {
                trackStarted = false;
                trackPop.getWrapperMapView().setStart(false);
                trackPop.dismiss();
            } else {
                // The offset starts at SizeUtils.dp2px(74). The navigation bar height is added when
                // hasNoNavigationBar returns true.
                int baseYOffset = SizeUtils.dp2px(74);
                int yOffset = !AppCommonUtils.isNavigationBarShowing(this)
                        ? baseYOffset + AppCommonUtils.getNavigationBarHeight(this)
                        : baseYOffset;
                trackPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, yOffset);
            }
            ClickTracker.instance.trackClick("playbackvideo_locate_tap");
        } else if (R.id.screenShotBtn == vId) {
            takeScreenshot();
            ClickTracker.instance.trackClick("playbackvideo_screenshot_tap");
        } else if (R.id.smallBtn == vId) {
            if (isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ClickTracker.instance.trackClick("playbackvideo_thumbnailview_tap");
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                ClickTracker.instance.trackClick("playbackvideo_fullscreen_tap");
            }
        } else if (R.id.backView == vId) {
            if (isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ClickTracker.instance.trackClick("playbackvideo_thumbnailview_tap");
            }
        } else if (R.id.iv_navigation == vId) {
            // Navigation needs a known car status with a non-zero raw position, but opens the map
            // list at the converted latc/lonc coordinates.
            if (lastCarStatus == null) {
                // The click is reported before each early return, because the report at the end of
                // the method is skipped then.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (lastCarStatus.lat == 0.0 && lastCarStatus.lon == 0.0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            LatLng point = new LatLng(lastCarStatus.latc, lastCarStatus.lonc);
            NavigationMapListWindow navigationMapListWin = new NavigationMapListWindow(this, point);
            navigationMapListWin.show();

        } else if (R.id.volumeBtn == vId) {
            // Volume changes only while playing; when not playing the toast reuses the screenshot
            // string.
            if (!isPlaying) {
                ToastUtils.showShort(R.string.not_play_no_screenshots);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Only visible players change here, while isMuted is kept for startAllPlayers, which
            // applies it to all four on the next start.
            if (!isMuted) {
                if (videoView1.getVisibility() == View.VISIBLE) {
                    videoView1.setNeedMute(true);
                }
                if (videoView2.getVisibility() == View.VISIBLE) {
                    videoView2.setNeedMute(true);
                }
                if (videoView3.getVisibility() == View.VISIBLE) {
                    videoView3.setNeedMute(true);
                }
                if (videoView4.getVisibility() == View.VISIBLE) {
                    videoView4.setNeedMute(true);
                }
                isMuted = true;
                playBackBar.getVolumeBtn().setImageResource(isLandscape() ? R.drawable.ic_landscape_replay_voice_close : R.drawable.ic_replay_voice_close);
                ClickTracker.instance.trackClick("playbackvideo_disablemute_tap");

            } else {
                if (videoView1.getVisibility() == View.VISIBLE) {
                    videoView1.setNeedMute(false);
                }
                if (videoView2.getVisibility() == View.VISIBLE) {
                    videoView2.setNeedMute(false);
                }
                if (videoView3.getVisibility() == View.VISIBLE) {
                    videoView3.setNeedMute(false);
                }
                if (videoView4.getVisibility() == View.VISIBLE) {
                    videoView4.setNeedMute(false);
                }
                playBackBar.getVolumeBtn().setImageResource(isLandscape() ? R.drawable.ic_landscape_replay_voice_open : R.mipmap.ic_replay_voice_open);
                isMuted = false;
                ClickTracker.instance.trackClick("playbackvideo_enablemute_tap");
            }

        } else if (R.id.button_bottom == vId) {
            // The bottom overlay button resends the command after the device refresh and traffic
            // check.
            fetchDeviceInfo(false, () -> reloadDevice());
        } else if (R.id.speedBtn == vId) {
            // The popup opens at the current level, and a chosen level goes to changeSpeed.
            new XPopup.Builder(this).asCustom(new VideoSpeedSelectPopupWindow(this, speedLevel, (level) -> changeSpeed(level))).show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stored first so isLandscape and the icon choices below use the new orientation.
        this.orientation = newConfig.orientation;
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Both popups are closed in landscape.
            if (cameraSelectPop != null && cameraSelectPop.isShowing()) {
                cameraSelectPop.dismiss();
            }
            if (trackPop != null && trackPop.isShowing()) {
                trackPop.dismiss();
            }
            // 隐藏ActionBar
            CommonUtil.hideSupportActionBar(this, true, true);
            titleView.setVisibility(View.GONE);
            titleContainer.setVisibility(View.GONE);
            //设置宽高
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            playerContainer.setLayoutParams(layoutParams);
            playerContainer.setPadding(0, 0, 0, 0);

            // 横屏需要调整视频播放窗口大小
            resetPlayerLayoutWeight();
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) playBackBar.getLayoutParams();
            layoutParams1.bottomMargin = SizeUtils.dp2px(5);
            playBackBar.getPlayBtn().setBackgroundResource(R.drawable.tag_green_corners3);
            playBackBar.getRightView().setBackgroundResource(R.drawable.tag_green_corners3);

            playBackBar.getLocationBtn().setVisibility(View.GONE);
            // Icons are picked from the current isPlaying and isMuted, so switching orientation
            // keeps the bar in step with playback.
            playBackBar.getPlayBtn().setImageResource(isPlaying ? R.drawable.ic_landscape_replay_pause : R.drawable.ic_landscape_play);
            playBackBar.getScreenShotBtn().setImageResource(R.drawable.ic_landscape_screenshot);
            playBackBar.getVolumeBtn().setImageResource(isMuted ? R.drawable.ic_landscape_replay_voice_close : R.drawable.ic_landscape_replay_voice_open);
            playBackBar.getSmallBtn().setImageResource(R.drawable.ic_landscape_replay_small);
            playBackBar.getmSpeedBtn().setTextColor(getResources().getColor(R.color.white));

            Drawable drawable = ResourceUtils.getDrawable(R.mipmap.ic_relpay_down_land);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            playBackBar.getmSpeedBtn().setCompoundDrawables(null, null, drawable, null);
            controlLayout.setVisibility(View.VISIBLE);
        } else {
            CommonUtil.showSupportActionBar(this, true, true);
            titleView.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.VISIBLE);
            // Portrait restores the fixed container height and padding.
            adjustVideoHeight();
            playerContainer.setPadding(0, SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playBackBar.getLayoutParams();
            layoutParams.bottomMargin = SizeUtils.dp2px(30);
            // The two-channel half-height top row is restored only when exactly two channels are
            // selected, since landscape reset it to a weight.
            if (CollectionUtils.isNotEmpty(selectedChannels) && selectedChannels.size() == 2) {
                setHalfHeight(twoViewLayout);
            }
            playBackBar.getRightView().setBackgroundResource(R.drawable.tag_green_corners);
            playBackBar.getLocationBtn().setVisibility(View.VISIBLE);

            playBackBar.getPlayBtn().setBackgroundResource(R.drawable.tag_green_corners);
            playBackBar.getPlayBtn().setImageResource(isPlaying ? R.drawable.ic_replay_pause : R.drawable.ic_replay_play);
            playBackBar.getScreenShotBtn().setImageResource(R.mipmap.ic_land_scape_screenshot);
            playBackBar.getVolumeBtn().setImageResource(isMuted ? R.drawable.ic_replay_voice_close : R.mipmap.ic_replay_voice_open);
            playBackBar.getSmallBtn().setImageResource(R.mipmap.ic_land_scape_replay_big);
            playBackBar.getmSpeedBtn().setTextColor(getResources().getColor(R.color.green));
            Drawable drawable = ResourceUtils.getDrawable(R.mipmap.ic_relpay_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            playBackBar.getmSpeedBtn().setCompoundDrawables(null, null, drawable, null);
            controlLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set and initView finds the views before init uses them.
        setupStatusBar();
        setContentView(R.layout.activity_video_play_back_two);
        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so it no longer calls back into the destroyed activity, and the
        // shared CommandSender state is reset.
        if (playbackTimer != null) {
            playbackTimer.cancel();
        }
        CommandSender.INSTANCE.reset();
    }

    @Override
    public void onFail() {
        // Hides loading, shows a toast and closes the activity.
        hideLoading();
        ToastUtils.showShort(R.string.file_replay_notcp_doubleterminal);
        finish();
    }

    @Override
    public void onFinish() {
        // Leaves full screen and landscape, stops and releases all four players, then shows status
        // 7 on the overlay.
        if (this.inFullscreen && fullscreenPlayer != null) {
            fullscreenPlayer.onBackFullscreen();
        }
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        stopAllPlayers();
        videoView1.releasePlayer();
        videoView2.releasePlayer();
        videoView3.releasePlayer();
        videoView4.releasePlayer();
        videoInfoView.setStatus(7);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tip appears only when something was playing, but the players are always stopped.
        if (isPlaying) {
            showMessageTip(com.blankj.utilcode.util.StringUtils.getString(R.string.video_close));
        }
        stopAllPlayers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the timeline already holds data, the overlay shows status 5 and the timeline
        // reloads.
        if (CollectionUtils.isNotEmpty(playBackView.getListData())) {
            videoInfoView.setStatus(5);
            playBackView.reloadData();
        }
    }

    @Override
    public void onSelect(List<MachineChannel> list) {
        // The flag is set before layout so refreshPlaybackList updates the overlay status, and the
        // selection is saved under the same 2 that loadChannels reads.
        channelChanged = true;
        AppCommonUtils.saveChannelList(device, list, 2);
        selectedChannels = list;
        layoutPlayers(list);
        // 埋点
        ClickTracker.instance.trackPlaybackVideoChannels(list);
    }

    /**
     * 成功下发指令
     */
    @Override
    public void onSuccess() {
        // Load text 4 is shown while the list is requested by car id; the video list observer then
        // fills the timeline.
        videoInfoView.setLoadTextStatus(4);
        playbackViewModel.requestVideoSerial(device.carId);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        inFullscreen = false;
    }

    @Override
    public void onTimeChanged(String dateTime, long position) {
        timeText.setText(dateTime);
    }

    @Override
    public void onPrepared(String s, Object... objects) {
        // Each prepared player posts an AppEvent with code 1 on the default EventBus.
        EventBus.getDefault().post(new AppEvent(1));
    }

    /**
     * 点击播放器
     */
    @Override
    public void onClickBlank(String url, Object... objects) {
        // In landscape a tap toggles both the control layout and the bar between VISIBLE and
        // INVISIBLE.
        if (isLandscape()) {
            if (controlLayout.getVisibility() == View.VISIBLE) {
                controlLayout.setVisibility(View.INVISIBLE);
                playBackBar.setVisibility(View.INVISIBLE);
            } else {
                controlLayout.setVisibility(View.VISIBLE);
                playBackBar.setVisibility(View.VISIBLE);
            }

        } else {
            // In portrait, rapid repeat taps are ignored, and the tapped player from the second
            // extra argument is opened full screen and remembered.
            if (AppCommonUtils.isDoubleClick()) {
                return;
            }
            MyMultiVideoPlayer playerManager = (MyMultiVideoPlayer) objects[1];
            if (playerManager == null) {
                return;
            }

            fullscreenPlayer = playerManager;
            playerManager.startWindowFullscreen(this, true, true);
        }
    }

    /**
     * 多播放器时需要使用当前播放器监听
     */
    @Override
    public void onPlayerSelected(int state, MyMultiVideoPlayer player) {
        // State 2 is the playing state, as the comment below notes.
        LogUtils.e("---onStateChange---:" + state);
        // 2: 播放中
        if (state == 2) {
            // Only the first player to start flips isPlaying, sets the pause icon and starts the
            // timer.
            if (!isPlaying) {
                isPlaying = true;
                playBackBar.getPlayBtn().setImageResource(isLandscape() ? R.drawable.ic_landscape_replay_pause : R.drawable.ic_replay_pause);
                startProgressTimer();
            }
            if (videoView1.getVideoPlayer().getVisibility() == View.VISIBLE && player.equals(videoView1.getVideoPlayer())) {
                paused1 = false;
                LogUtils.e("---onStateChange---:播放器1开始播放");

            }
            if (videoView2.getVideoPlayer().getVisibility() == View.VISIBLE && player.equals(videoView2.getVideoPlayer())) {
                paused2 = false;
                LogUtils.e("---onStateChange---:播放器2开始播放");
            }
            if (videoView3.getVisibility() == View.VISIBLE && player.equals(videoView3.getVideoPlayer())) {
                paused3 = false;
                LogUtils.e("---onStateChange---:播放器3开始播放");
            }
            if (videoView4.getVideoPlayer().getVisibility() == View.VISIBLE && player.equals(videoView4.getVideoPlayer())) {
                paused4 = false;
                LogUtils.e("---onStateChange---:播放器4开始播放");
            }
        } else {
            // Any other state marks that player paused. With players 1 and 2 playing, a pause on 1
            // keeps isPlaying; a pause on 2 then leaves all four flags true, and playback is
            // marked stopped.
            if (player.equals(videoView1.getVideoPlayer())) {
                paused1 = true;
                LogUtils.e("---onStateChange---:播放器1暂停播放");
            }
            if (player.equals(videoView2.getVideoPlayer())) {
                paused2 = true;
                LogUtils.e("---onStateChange---:播放器2暂停播放");
            }
            if (player.equals(videoView3.getVideoPlayer())) {
                paused3 = true;
                LogUtils.e("---onStateChange---:播放器3暂停播放");
            }
            if (player.equals(videoView4.getVideoPlayer())) {
                paused4 = true;
                LogUtils.e("---onStateChange---:播放器4暂停播放");
            }
            if (paused1 && paused2 && paused3 && paused4 && isPlaying) {
                isPlaying = false;
                playBackBar.getPlayBtn().setImageResource(isLandscape() ? R.drawable.ic_landscape_play : R.drawable.ic_replay_play);
                stopProgressTimer();
            }
        }

    }

    /**
     * Failures are ignored, and only an ok body with data is used.
     */
    private class CarStatusCallback implements Callback<UResponse<CarAndStatus>> {
        CarStatusCallback() {
        }

        @Override
        public void onFailure(Call<UResponse<CarAndStatus>> call, Throwable t) {
        }

        @Override
        public void onResponse(Call<UResponse<CarAndStatus>> call, Response<UResponse<CarAndStatus>> response) {
            UResponse<CarAndStatus> body = response.body();
            if (body != null && body.isOk()) {
                CarAndStatus carAndStatus = body.getData();
                if (carAndStatus == null) {
                    return;
                }

                // The machine name is pushed to all four players before the car data is stored.
                videoView1.setMachineName(carAndStatus.machineName);
                videoView2.setMachineName(carAndStatus.machineName);
                videoView3.setMachineName(carAndStatus.machineName);
                videoView4.setMachineName(carAndStatus.machineName);

                applyCarStatus(carAndStatus);
                // Kept for the navigation button, and shown as a device marker on the track map
                // when present.
                lastCarStatus = carAndStatus.carStatus;
                if (lastCarStatus != null && trackPop.getWrapperMapView() != null) {
                    trackPop.getWrapperMapView().showDevice(lastCarStatus.latc, lastCarStatus.lonc, device);
                }
            }

        }
    }

}
