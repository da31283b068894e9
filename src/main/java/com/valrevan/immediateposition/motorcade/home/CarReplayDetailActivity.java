/*
 * Replays one vehicle's recorded track on the map for a chosen time range. After the map loads,
 * the screen fetches the vehicle's current details and its track points, works out speed levels
 * and stop points, draws the track with start, end and stop markers, and puts a car marker and a
 * speed bubble on the first point. Playback runs on a Handler message that posts itself again
 * after one of four delays; each tick animates the car from the current point to the next over
 * that delay. The seek bar, the play button and the settings view change the position, the pause
 * state and the speed. A second, smaller map is shown only when the mini-map preference is on, and
 * it follows the car's position and rotation.
 */
package com.valrevan.immediateposition.motorcade.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.map.MapMarkerFactory;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.CarAndStatus;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.History;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.databinding.ActivityReplayDetailCarBinding;
import com.valrevan.immediateposition.map.callback.MarkerClickCallback;
import com.valrevan.immediateposition.map.core.BasePolyline;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.core.MapViews;
import com.valrevan.immediateposition.map.overlay.BaseOverlay;
import com.valrevan.immediateposition.map.overlay.MarkerOverlay;
import com.valrevan.immediateposition.motorcade.monitor.BaseMapActivity;
import com.valrevan.immediateposition.motorcade.pop.ExportTypePopup;
import com.valrevan.immediateposition.motorcade.view.CarReplayDetailBottomView;
import com.valrevan.immediateposition.motorcade.view.CarReplaySettingView;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.net.ApiService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarReplayDetailActivity extends BaseMapActivity implements CarReplaySettingView.CarReplaySettingDownloadListener, View.OnClickListener,
        CarReplaySettingView.CarReplaySettingListener, MarkerClickCallback, CarReplayDetailBottomView.CarReplayDetailListener, SeekBar.OnSeekBarChangeListener {
    private Device device;
    private String startTime, endTime;
    private MarkerOverlay speedMarker;//车速图标显示辅助
    /**
     * Copied from the last point's cumulative mileage and passed to updateInfo on every frame, so
     * the bottom panel always shows the whole trip's total.
     */
    private double totalMileage;//总里程
    //当前轨迹回放模式  默认轨迹模式
    private int replayMode;
    /**
     * Read from the "trackMinMap" preference; it gates both setMiniMapVisible and the mini map's
     * updateDevice call.
     */
    private boolean showMiniMap;
    /**
     * When true, fitTrackView waits for the mini map's loaded callback before zooming to the
     * track; fitMapToTrack resets it.
     */
    private boolean fitPending = false;

    //轨迹回放的参数设置，过滤、图标  从设置页面返回重新处理
    private boolean filter;
    /**
     * Read from the "lacationType" preference and sent as the point type of the history request.
     */
    private int locationType;
    ActivityReplayDetailCarBinding binding;
    /**
     * Car icon moved along the track during playback; renderTrack destroys and recreates it on
     * every load.
     */
    private MarkerOverlay carMarker;
    // 各种图标显示
    private MarkerOverlay startMarker, endMarker;
    /**
     * In replay mode 0 this is the whole track line; in mode 1 it is created once trackPoints
     * holds two points and then updated as the car moves.
     */
    private BasePolyline trackLine;
    private String startAddress, endAddress;
    //回放历史坐标集合、停点集合、线路图标、轨迹速度等级、
    private final List<History> stopPoints = new ArrayList<>();
    /**
     * Exactly three icons, in the order green, yellow, red, so that a speed level of 0, 1 or 2
     * doubles as an index into this list.
     */
    private final List<Object> arrowIcons = new ArrayList<>();
    /**
     * One entry per track point, kept parallel to allPoints in mode 0 and to trackPoints in mode
     * 1, so the line can colour each segment.
     */
    private final List<Integer> speedLevels = new ArrayList<>();
    /**
     * Points drawn so far in replay mode 1, growing from the first point up to the car's current
     * position.
     */
    private final List<LatLng> trackPoints = new ArrayList<>();
    /**
     * Interpolated positions used only when AppCommonUtils.isNotDomesticMap() is true; they are
     * removed from trackPoints again when each segment's animation ends.
     */
    private final List<LatLng> tempTrackPoints = new ArrayList<>();

    // playback control
    public static int MSG_TICK_SLOW = 1;
    /**
     * The four MSG_TICK codes are Handler "what" values, and each is paired with the TICK_DELAY of
     * the same speed: 1 with 1000 ms, 2 with 250 ms, 4 with 125 ms and 8 with 67 ms.
     */
    public static int MSG_TICK_NORMAL = 2;
    public static int MSG_TICK_FAST = 4;
    public static int MSG_TICK_FASTEST = 8;
    public static long TICK_DELAY_SLOW = 1000;
    public static long TICK_DELAY_NORMAL = 250;
    public static long TICK_DELAY_FAST = 125;
    public static long TICK_DELAY_FASTEST = 67;
    /**
     * Which tick code the playback loop posts; onSpeedChanged replaces it with the speed control's
     * progress value.
     */
    private int tickWhat = MSG_TICK_NORMAL;
    /**
     * Interval between ticks, and also the length of each segment animation, so one segment
     * finishes about when the next tick arrives.
     */
    private long tickDelay = TICK_DELAY_NORMAL;
    /**
     * Starts paused. seeking is true while the seek bar is being dragged, and playNextFrame does
     * nothing during that time.
     */
    private boolean paused = true, seeking = false;
    /**
     * Remembers whether playback was running when a drag began, so onStopTrackingTouch knows
     * whether to restart it.
     */
    private boolean resumeAfterSeek = false;
    /**
     * Index into stopThresholds; init and loadPreferences replace it with the "stopLogo"
     * preference, which defaults to 2 (a threshold of 120).
     */
    private int stopThresholdIndex = 3;
    /**
     * Minimum stopTime, in the same unit as History.stopTime, for a stop to be marked; index 0
     * marks every stop.
     */
    private final int[] stopThresholds = {0, 60, 120, 180, 240, 300, 600, 900, 1200, 1800, 2700, 3600, 21600, 43200};

    //轨迹所有坐标
    private final List<LatLng> allPoints = new ArrayList<>();
    //轨迹所有的点
    private final List<History> histories = new ArrayList<>();

    /**
     * Index into histories of the point the car sits on; it is also the seek bar's progress value.
     */
    private int currentIndex;
    private int mapStyle;
    /**
     * Animator for the current segment; resetPlayback cancels it.
     */
    private ValueAnimator moveAnimator;

    @Override
    protected View getMapContainerView() {
        return binding.getRoot();
    }

    @Override
    protected int getMapContainerId() {
        return R.id.vMapSmall;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The binding is built before super.onCreate, because getMapContainerView reads binding
        // and would otherwise see null if it were called during the base class's setup.
        binding = ActivityReplayDetailCarBinding.inflate(LayoutInflater.from(this));
        super.onCreate(savedInstanceState);
        setupStatusBar();
        setContentView(binding.getRoot());
        init();
        initView();
        binding.vMapSmall.saveState(savedInstanceState);
    }

    /**
     * Reads the device and the minute-precision time range from the launching Intent. If there is
     * no Intent, device stays null and both loadHistory and loadCarInfo return at once.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent == null) return;
        device = intent.getParcelableExtra("device");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        replayMode = SPUtils.getInstance().getInt("replayMode", 0);
        stopThresholdIndex = SPUtils.getInstance().getInt("stopLogo", 2);
        filter = SPUtils.getInstance().getBoolean("filterType", true);
        locationType = SPUtils.getInstance().getInt("lacationType", 0);
        // The order of these three adds sets the speed level that each colour stands for.
        arrowIcons.add(MapViews.Companion.createIconFromAsset("Icon_road_green_arrow.png"));
        arrowIcons.add(MapViews.Companion.createIconFromAsset("Icon_road_yellow_arrow.png"));
        arrowIcons.add(MapViews.Companion.createIconFromAsset("Icon_road_red_arrow.png"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The mini map's start and stop follow the Activity's own lifecycle.
        binding.vMapSmall.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        binding.vMapSmall.stop();
    }

    /**
     * Removing every pending message first keeps a single tick chain alive, even if playback is
     * started while earlier ticks are still queued.
     */
    private void startPlayback() {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(tickWhat);
        binding.bottom.replayView.setPlayStatus(true);
        paused = false;
    }

    /**
     * No messages are removed here; the next tick sees paused, returns before playNextFrame and
     * posts nothing, so the loop ends by itself.
     */
    private void pausePlayback() {
        binding.bottom.replayView.setPlayStatus(false);
        paused = true;
    }

    /**
     * Connects the listeners for marker clicks, the replay panel, the settings view, the buttons
     * and the seek bar, then loads the replay preferences.
     */
    private void initView() {
        mapController.getListenerManager().setOnMarkerClickListener(this);
        binding.bottom.replayView.setListener(this);
        binding.mapSetting.settingView.setMapListener(this);
        binding.mapSetting.settingView.setDownLoadListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.bottom.ivPlay.setOnClickListener(this);
        binding.bottom.sbBar.setOnSeekBarChangeListener(this);
        binding.bottom.replayView.setupView();
        loadPreferences();
    }

    /**
     * Refreshes every replay setting from SharedPreferences; onResume calls it so that changes
     * made on the settings screen apply before the track is reloaded.
     */
    private void loadPreferences() {
        replayMode = SPUtils.getInstance().getInt("replayMode", 0);
        stopThresholdIndex = SPUtils.getInstance().getInt("stopLogo", 2);
        filter = SPUtils.getInstance().getBoolean("filterType", true);
        locationType = SPUtils.getInstance().getInt("lacationType", 0);
        showMiniMap = SPUtils.getInstance().getBoolean("trackMinMap", true);
        replayMode = SPUtils.getInstance().getInt("replayMode", 0);
    }

    //浏览页面历史请求接口
    public void loadHistory() {
        // Without a device or carId, no request is made and the map stays empty.
        if (null == device || null == device.carId) return;
        CommonParams params = new CommonParams();
        params.setCarId(device.carId);
        // The minute-precision strings get ":00" and ":59" added, so the range covers every second
        // of the first and last minute before it is converted to UTC.
        params.setStartTime(DateUtils.localToUtc(startTime + ":00"));
        params.setEndTime(DateUtils.localToUtc(endTime + ":59"));
        params.setMapType();
        params.setFilter(filter);
        params.setInterval(AppCommonUtils.getStopIntervalSeconds());
        params.setPointType(locationType);
        showLoadingDialog();
        AddressResolver.getApi().getHistory(params).enqueue(new Callback<UResponse<List<History>>>() {
            @Override
            public void onResponse(@NonNull Call<UResponse<List<History>>> call, @NonNull Response<UResponse<List<History>>> response) {
                // The loading dialog is closed before anything else, whether the response succeeds
                // or fails.
                dismissLoadingDialog();
                UResponse<List<History>> body = response.body();
                // A null body shows nothing, while a body that is not OK shows the server's error
                // toast; in both cases the track is left as it was.
                if (null == body || !body.isOk()) {
                    if (null != body) AppCommonUtils.showErrorToast(response);
                    return;
                }
                List<History> list = body.getData();
                // The mini map is shown or hidden only after a successful response, even if that
                // response has no points.
                setMiniMapVisible(showMiniMap);
                if (CollectionUtils.isNotEmpty(list)) {
                    onHistoryLoaded(list);
                } else {
                    // 如果无结果，提示用户
                    showWarningToast(getString(R.string.ad_no_trip_details));
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<History>>> call, Throwable t) {
                dismissLoadingDialog();

            }
        });
    }

    //历史结果请求展示
    private void onHistoryLoaded(List<History> list) {
        // Rebuilds every derived list from the points returned by the server: positions, speed
        // levels and stop points, then per-stop trip figures and whole-trip figures, and finally
        // renders the track and zooms to it.
        if (CollectionUtils.isEmpty(list)) return;
        histories.clear();
        allPoints.clear();
        stopPoints.clear();
        speedLevels.clear();
        trackPoints.clear();
        // The first point is the reference time for each stop's totalTime and for the first stop's
        // driveTime.
        History startHis = list.get(0);
        for (int i = 0; i < list.size(); i++) {
            History his = list.get(i);
            his.latLng = MapUtils.historyToLatLng(his);
            // Worked values: speed 99 gives level 0, 110 gives 1 and 130 gives 2; a speed of
            // exactly 100 matches none of the first three tests and reaches the else branch,
            // giving 0.
            if (his.speed < 100) {
                speedLevels.add(0);
            } else if (his.speed > 100 && his.speed <= 120) {
                speedLevels.add(1);
            } else if (his.speed > 120) {
                speedLevels.add(2);
            } else {
                speedLevels.add(0);
            }
            // A stop is kept only if it lasted at least the selected threshold; with index 2, a
            // stop of 90 gives nothing and a stop of 150 is marked.
            if (his.isStop && his.stopTime >= stopThresholds[stopThresholdIndex]) {
                his.isStopPoint = true;
                // The stop's start and end times come from the neighbouring points, and at the
                // first or last point the stop point's own time is used instead.
                if (i == 0) {
                    his.startDt = list.get(i).pointDt;
                } else {
                    his.startDt = list.get(i - 1).pointDt;
                }
                if (i == list.size() - 1) {
                    his.endDt = list.get(i).pointDt;
                } else {
                    his.endDt = list.get(i + 1).pointDt;
                }
                // Milliseconds from the first point of the track to this stop.
                his.totalTime = DateUtils.parseSecondMillis(list.get(i).pointDt) - DateUtils.parseSecondMillis(startHis.pointDt);
                stopPoints.add(his);
            }
            allPoints.add(his.getLatLng());
            histories.add(his);
        }
        // Figures for each leg from one marked stop to the next. The first stop measures from the
        // start of the track and gets no avgSpeed.
        if (CollectionUtils.isNotEmpty(stopPoints)) {//统计停车段的一些骑车信息
            for (int i = 0; i < stopPoints.size(); i++) {
                History stopPoint = stopPoints.get(i);
                stopPoint.index = i;
                if (i == 0) {
                    stopPoint.tripMileage = stopPoints.get(i).mileage;
                    stopPoint.driveTime = DateUtils.parseSecondMillis(stopPoints.get(i).pointDt) - DateUtils.parseSecondMillis(startHis.pointDt);
                } else {
                    stopPoint.tripMileage = stopPoints.get(i).mileage - stopPoints.get(i - 1).mileage;
                    stopPoint.driveTime = DateUtils.parseSecondMillis(stopPoints.get(i).pointDt) - DateUtils.parseSecondMillis(stopPoints.get(i - 1).pointDt);
                    // Mileage divided by 1000, over hours (ms / 3,600,000). Example: 15000 of
                    // mileage over 1,800,000 ms gives 15 / 0.5 = 30.
                    stopPoint.avgSpeed = (stopPoint.tripMileage / 1000) / ((stopPoint.driveTime * 1F / (1000 * 60 * 60)));
                }
            }
        }
        History headHistory = histories.get(0);
        History tailHistory = histories.get(histories.size() - 1);
        // Whole-trip figures go on the last point, and its cumulative mileage becomes
        // totalMileage; avgSpeed is rounded here, but not for the stops.
        tailHistory.driveTime = DateUtils.parseSecondMillis(tailHistory.pointDt) - DateUtils.parseSecondMillis(headHistory.pointDt);
        tailHistory.avgSpeed = Math.round((tailHistory.mileage / 1000) / ((tailHistory.driveTime  * 1F / (1000 * 60 * 60))));
        totalMileage = tailHistory.mileage;

        binding.bottom.replayView.updateInfo(headHistory, totalMileage);//这里其实是展示第一个点的信息
        renderTrack();//根据加载的记录渲染轨迹

        // Zooms the mini map so that the whole track fits.
        fitTrackView();//轨迹适配一屏

        //检索轨迹的起点和终点位置
        loadEndpointAddress(headHistory, 1);
        // Both lookups run in the background; the results are only stored and are used later when
        // the start or end marker is clicked.
        loadEndpointAddress(tailHistory, 2);
    }

    //地址解析 1-起点，其他-终点
    private void loadEndpointAddress(History startHis, int markerType) {
        //根据坐标解析成地址
        AddressResolver.resolveAddress(startHis.lat, startHis.lon, startHis.latc, startHis.lonc, startHis.carId, 111, new AddressResolver.AddressCallback() {
            @Override
            public void onSuccess(String addr) {
                // If a marker is clicked before this callback runs, the popup gets a null address.
                if (1 == markerType) {
                    startAddress = addr;
                } else {
                    endAddress = addr;
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Mode 0 draws the complete line, the stop, start and end markers, and the route at once. Any
     * other mode only centres the map and clears the marker and line references, so that
     * animateSegment can build them step by step. Both modes then reset playback and place a fresh
     * car marker and speed bubble on the first point.
     */
    private void renderTrack() {
        if (CollectionUtils.isEmpty(histories)) return;
        // The maximum equals the number of points, so full progress means one step past the last
        // index.
        binding.bottom.sbBar.setMax(histories.size());
        History firstPoint = histories.get(0);
        History lastPoint = histories.get(histories.size() - 1);
        LatLng startPosition = firstPoint.getLatLng();
        // The mode is read again from preferences, so the value saved by the settings screen wins
        // over the field.
        replayMode = SPUtils.getInstance().getInt("replayMode", 0);
        if (replayMode == 0) {
            // A line needs at least two points; a track with a single point gets markers but no
            // line.
            if (CollectionUtils.isNotEmpty(histories) && histories.size() >= 2) {
                trackLine = addRouteLine(allPoints, arrowIcons, speedLevels);
            }
            if (CollectionUtils.isNotEmpty(stopPoints)) {
                for (History stopPoint : stopPoints) {
                    addStopMarker(stopPoint);
                }
            }
            addStartMarker();
            addEndMarker(lastPoint);
            //添加起点和终点之间的路由
            mapController.drawRoute(allPoints);
        } else {
            // Mode 1 starts with an empty map centred on the first point.
            mapController.setMapCenter(startPosition);
            startMarker = null;
            endMarker = null;
            trackLine = null;
        }
        // Cancels any running animation and ticks before the markers are recreated, so that no old
        // animator moves a destroyed marker.
        resetPlayback();
        if (carMarker != null) {
            carMarker.destroy();
        }
        // The car faces the device's last reported direction when status is known, and a
        // normalised 0 otherwise.
        if (device.carStatus != null) {
            carMarker = addMarkerWithLevel(startPosition, MapMarkerFactory.getInstance().createCarMarker(this, device.carType, 3), 0.5F, 0.5F, MapUtils.normalizeRotation(device.carStatus.dir), 135);
        } else {
            carMarker = addMarkerWithLevel(startPosition, MapMarkerFactory.getInstance().createCarMarker(this, device.carType, 3), 0.5F, 0.5F, MapUtils.normalizeRotation(0), 135);
        }
        if (null != speedMarker) {
            speedMarker.destroy();
        }
        // Anchor (0.5, 1) puts the bubble's bottom centre on the car's position.
        speedMarker = addMarkerWithAnchor(startPosition, MapMarkerFactory.getInstance().createSpeedMarker(0), 0.5f
                , 1f, 130);

        // The mini map gets the same points, icons and speed levels as the main map.
        binding.vMapSmall.drawHistory(histories, allPoints, arrowIcons, speedLevels, device);
    }

    private void addStopMarker(History stopPoint) {
        // The label is the stop's 1-based position in stopPoints, so the first stop shows "1".
        int index = stopPoints.indexOf(stopPoint);
        BaseOverlay zoomOverlay = addIconMarker(stopPoint.getLatLng(), MapMarkerFactory.getInstance().createTextMarker(String.valueOf(index + 1)), 100);
        if (zoomOverlay == null) return;
        Bundle state = new Bundle();
        state.putString("type", "stopMarker");
        // The History is stored in the marker's Bundle, and onMarkerClick reads it back through
        // saveState.
        state.putSerializable("stop_mark_carId", stopPoint);
        zoomOverlay.restoreState(state);
    }

    private void addStartMarker() {
        if (CollectionUtils.isEmpty(histories)) return;
        // Guard for mode 1, where addStartMarker runs on every animation start and on every seek.
        if (startMarker != null) return;
        History firstPoint = histories.get(0);
        startMarker = addIconMarker(firstPoint.getLatLng(), MapViews.Companion.createIcon(R.drawable.icon_start_logo), 110);
        if (null != startMarker) {
            Bundle state = new Bundle();
            state.putString("type", "startMarker");
            state.putSerializable("stop_mark_carId", firstPoint);
            startMarker.restoreState(state);
        }
    }

    private void addEndMarker(History lastPoint) {
        endMarker = addIconMarker(lastPoint.getLatLng(), MapViews.Companion.createIcon(R.drawable.icon_end_logo), 120);
        if (null != endMarker) {
            Bundle state = new Bundle();
            state.putString("type", "endMarker");
            state.putSerializable("stop_mark_carId", lastPoint);
            endMarker.restoreState(state);
        }
    }

    private void fitTrackView() {
        // fitPending is never set to true in this class, so the fit normally happens at once.
        if (fitPending) {
            binding.vMapSmall.getListenerManager().setOnMapLoadedListener(this::fitMapToTrack);
            return;
        }
        fitMapToTrack();
    }

    private void fitMapToTrack() {
        // The padding values are in dp and are converted to pixels.
        binding.vMapSmall.zoomToFit(allPoints, SizeUtils.dp2px(100f), SizeUtils.dp2px(40f));
        fitPending = false;
        binding.vMapSmall.clear();
    }

    private void setMiniMapVisible(boolean visible) {
        // Showing the mini map needs both the argument and the preference to be true. The settings
        // panel is then placed 12 dp below the mini map card; otherwise it sits directly under the
        // back button.
        if (visible && showMiniMap) {
            binding.vMapSmall.setVisibility(View.VISIBLE);
            binding.cvMap.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.mapSetting.getRoot().getLayoutParams();
            lp.topMargin = SizeUtils.dp2px(12);
            lp.topToBottom = R.id.cvMap;
        } else {
            binding.vMapSmall.setVisibility(View.GONE);
            binding.cvMap.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.mapSetting.getRoot().getLayoutParams();
            lp.topMargin = 0;
            lp.topToBottom = R.id.ivBack;
        }
    }

    @Override
    public boolean onMarkerClick(MarkerOverlay marker) {
        // Reads back the Bundle that was attached with restoreState when the marker was created;
        // markers without one are not handled.
        Bundle extraInfo = marker.saveState();
        if (extraInfo == null) return false;

        final String type = extraInfo.getString("type");
        if ("stopMarker".equals(type)) {
            History stopPoint = (History) extraInfo.getSerializable("stop_mark_carId");
            //点击停车点获取地址
            loadStopAddress(stopPoint);
        } else if ("startMarker".equals(type)) {
            History history = (History) extraInfo.getSerializable("stop_mark_carId");
            history.address = startAddress;
            // The start point's info popup uses the address found by loadEndpointAddress, which
            // may still be null, and it is tagged so that a later click on it is recognised.
            BaseOverlay zoomOverlap = addIconMarker(history.getLatLng(), MapMarkerFactory.getInstance().createHistoryStartMarker(1, history, device.machineName), 990);
            Bundle state = new Bundle();
            state.putString("stop_mark_info", "stopMarkerInfo");
            zoomOverlap.restoreState(state);

        } else if ("endMarker".equals(type)) {
            History history = (History) extraInfo.getSerializable("stop_mark_carId");
            history.address = endAddress;
            BaseOverlay zoomOverlap = addIconMarker(history.getLatLng(), MapMarkerFactory.getInstance().createHistoryStartMarker(2, history, device.machineName), 990);
            Bundle state = new Bundle();
            state.putString("stop_mark_info", "stopMarkerInfo");
            zoomOverlap.restoreState(state);
        } else if ("stopMarkerInfo".equals(extraInfo.getString("stop_mark_info"))) {
            marker.setTag(mapController.getTag());
        }
        return true;
    }

    private void loadStopAddress(History stopPoint) {
        // The address is looked up only once, and is cached on the History so that later clicks
        // show it at once.
        if (StringUtils.isEmpty(stopPoint.address)) {
            AddressResolver.resolveAddress(stopPoint.lat, stopPoint.lon, stopPoint.latc, stopPoint.lonc, stopPoint.carId, 111, new AddressResolver.AddressCallback() {
                @Override
                public void onSuccess(String addr) {
                    stopPoint.address = addr;
                    showStopInfo(stopPoint);
                    stopPoint.address = addr;
                }

                @Override
                public void onFail() {
                    // On failure a placeholder text is stored, so later clicks reuse it and do not
                    // retry.
                    stopPoint.address = StringUtils.getString(R.string.ag_not_extracted_address);
                    showStopInfo(stopPoint);
                }
            });
        } else {
            showStopInfo(stopPoint);
        }
    }

    //显示停点信息
    private void showStopInfo(History history) {
        // Adds the stop's info popup at the stop's position, tagged so that onMarkerClick treats a
        // click on it as a popup click.
        BaseOverlay zoomOverlap = addIconMarker(history.latLng, MapMarkerFactory.getInstance().createHistoryStopMarker(history, device.machineName), 990);
        if (zoomOverlap == null) return;
        Bundle state = new Bundle();
        state.putString("stop_mark_info", "stopMarkerInfo");
        zoomOverlap.restoreState(state);
    }

    @Override
    public void onMapLoaded(MapController map) {
        // Loading is delayed until the map is ready, so that markers and lines have a map to go
        // on.
        super.onMapLoaded(map);
        loadCarInfo();
        loadHistory();
    }

    //加载车辆信息
    private void loadCarInfo() {
        // Refreshes the device from the server and then moves the camera to the vehicle; on
        // failure nothing changes.
        if (null == device || StringUtils.isEmpty(device.carId)) return;
        AddressResolver.getApi().getCarAndStatus(device.carId, MapTypeUtils.getMapTypeCode()).enqueue(new Callback<UResponse<CarAndStatus>>() {
            @Override
            public void onResponse(@NonNull Call<UResponse<CarAndStatus>> call, @NonNull Response<UResponse<CarAndStatus>> response) {
                UResponse<CarAndStatus> body = response.body();
                if (null == body) return;
                if (body.isOk()) {
                    CarAndStatus car = body.getData();
                    device.activeTime = car.activeTime;
                    device.carId = car.carId;
                    device.carNO = car.carNO;
                    device.carStatus = car.carStatus;//状态
                    device.carType = Integer.parseInt(car.getCarType());
                    device.machineName = car.machineName;
                    device.machineType = Integer.parseInt(car.machineType);
                    device.serviceState = Integer.parseInt(car.serviceState);
                    device.serviceTime = car.serviceTime;
                    device.userId = Long.parseLong(car.entId);
                    device.imei = car.imei;
                    binding.bottom.tvName.setText(device.machineName);//标题
                    // Moves the camera to the device at zoom level 17, after the title has been
                    // set from the refreshed machine name.
                    moveToDevice(device, 17);
                    if (showMiniMap && null != device && null != device.carStatus) {
                        binding.vMapSmall.updateDevice(device);
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<CarAndStatus>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ivBack == id) {//返回
            finish();
        } else if (R.id.ivPlay == id) {//播放、暂停
            // Toggles between the two states; startPlayback begins again at currentIndex.
            if (paused) {
                startPlayback();
            } else {
                pausePlayback();
            }
        }
    }

    /**
     * Same three bands as in onHistoryLoaded, except that a speed of exactly 100 gives level 1
     * here.
     */
    private int speedLevelOf(History h) {
        if (h.speed < 100) return 0;
        if (h.speed <= 120) return 1;
        return 2;
    }

    /**
     * Goes back to the first point in the paused state and cancels the running animation and all
     * queued ticks. The null check on handler matters because onDestroy sets it to null.
     */
    private void resetPlayback() {
        currentIndex = 0;
        paused = true;
        seeking = false;
        binding.bottom.replayView.setPlayStatus(false);
        if (null != moveAnimator) {
            moveAnimator.cancel();
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Each call animates one segment and advances the index. With 5 points, indices 0 to 3 each
     * animate a segment; once currentIndex reaches 4, the end message is shown and playback
     * resets.
     */
    private void playNextFrame() {
        if (seeking || paused) return;
        if (currentIndex > -1 && currentIndex < histories.size() - 1) {
            History prevSegment = histories.get(currentIndex);
            History seg = histories.get(currentIndex + 1);
            animateSegment(prevSegment, seg);
            currentIndex++;
            binding.bottom.sbBar.setProgress(currentIndex);
        } else {
            if (CollectionUtils.isNotEmpty(histories)) {
                showFailTip(getString(R.string.ag_playback_end));
                //恢复初始的播放状态，更新seekbar进度
                binding.bottom.sbBar.setProgress(histories.size());
            }
            resetPlayback();
        }
    }

    /**
     * Rotates the car, updates the speed bubble and animates the car from one point to the next
     * over tickDelay. In mode 1 the line also grows during the move, and the start, stop and end
     * markers appear as they are reached.
     */
    private void animateSegment(History from, History to) {
        LatLng start = from.getLatLng();
        LatLng end = to.getLatLng();
        // tracked polyline points
        trackPoints.add(start);

        // In mode 1 the level list is emptied at the first segment, so that it matches trackPoints
        // from then on.
        if (1 == replayMode) {
            if (trackPoints.size() == 1) speedLevels.clear();
            speedLevels.add(speedLevelOf(from));
        }
        //车标旋转角度
        double dir = AppCommonUtils.getDistanceBetween(start, end);
        // The value returned by getDistanceBetween is used as the rotation angle for both the car
        // marker and the mini map.
        AppCommonUtils.applyOverlayZoom(carMarker, (float) dir, device.carType);
        binding.vMapSmall.setRotate((float) dir);
        //车速气泡更新
        speedMarker.setIcon(MapMarkerFactory.getInstance().createSpeedMarker(to.speed));
        //偏移动画
        moveAnimator = ValueAnimator.ofFloat(0, 1);
        // Each segment lasts one tick interval; at the fastest setting that is 67 ms.
        moveAnimator.setDuration(tickDelay);
        moveAnimator.setInterpolator(new LinearInterpolator());
        moveAnimator.addUpdateListener(animation -> interpolateCar(end, start, to, animation));
        moveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // In mode 1, markers are added as the car reaches them.
                if (replayMode == 1) {
                    if (startMarker == null) addStartMarker();
                    if (from.isStopPoint) addStopMarker(from);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (replayMode == 1) {
                    // Keeps currentIndex no greater than the last index of allPoints.
                    if (allPoints.size() > 1 && currentIndex > (allPoints.size() - 1)) {
                        currentIndex = (allPoints.size() - 1);
                    }
                    // The end marker is added once, when the final segment finishes.
                    if (currentIndex == histories.size() - 1 && endMarker == null) {
                        addEndMarker(to);
                    }
                    // Removes the interpolated points added during this segment, so that only
                    // whole track points stay in trackPoints.
                    if (AppCommonUtils.isNotDomesticMap()) {
                        trackPoints.removeAll(tempTrackPoints);
                        tempTrackPoints.clear();
                    }
                }
                // Pans each map only when the end of the segment has left its visible area.
                if (isOutOfView(end)) {
                    centerOn(end);
                }
                if (binding.vMapSmall.isOutOfBounds(end)) {
                    binding.vMapSmall.moveCamera(end, 15f);
                }
            }
        });
        moveAnimator.start();
        // The panel shows the destination point's data as soon as the move begins.
        binding.bottom.replayView.updateInfo(to, totalMileage);
    }

    private void interpolateCar(LatLng end, LatLng start, History to, ValueAnimator animator) {
        // Straight-line blend between the two points. Example: a start latitude of 30, an end
        // latitude of 31 and a fraction of 0.25 give 30.25.
        float frac = animator.getAnimatedFraction();
        double lat = end.latitude * frac + start.latitude * (1 - frac);
        double lng = end.longitude * frac + start.longitude * (1 - frac);
        LatLng newPos = new LatLng(lat, lng);
        if (null != carMarker) {
            carMarker.setPosition(newPos);
        }
        binding.vMapSmall.setPosition(newPos);
        speedMarker.setPosition(newPos);
        speedMarker.setAnchor(0.5f, 1f);

        if (replayMode == 1) {
            // Here trackPoints also receives every point in tempTrackPoints, and onAnimationEnd
            // removes them again.
            if (AppCommonUtils.isNotDomesticMap()) {
                tempTrackPoints.add(newPos);
                trackPoints.addAll(tempTrackPoints);
            } else {
                trackPoints.add(newPos);
                speedLevels.add(speedLevelOf(to));
            }
            // The first time two points are available the line is created, and after that only its
            // points are replaced.
            if (trackPoints.size() >= 2) {
                if (null == trackLine) {
                    trackLine = addRouteLine(trackPoints, arrowIcons, speedLevels);
                } else {
                    trackLine.setPoints(trackPoints);
                }
            }
        }
        mapController.invalidate();
    }

    /**
     * Each message advances one frame and then posts the same "what" again after its delay, which
     * keeps the loop running. A "what" other than the four tick codes runs one frame and is not
     * posted again.
     */
    private Handler handler = new Handler(msg -> {
        if (paused) return false;
        int what = msg.what;
        LogUtils.e("handleMessage--->" + what);
        playNextFrame();
        // The delay is taken from the message's code, so a speed change also changes how long the
        // next segment animation lasts.
        if (MSG_TICK_SLOW == what) {
            tickDelay = TICK_DELAY_SLOW;
            this.handler.sendEmptyMessageDelayed(MSG_TICK_SLOW, tickDelay);
        } else if (MSG_TICK_NORMAL == what) {
            tickDelay = TICK_DELAY_NORMAL;
            this.handler.sendEmptyMessageDelayed(MSG_TICK_NORMAL, tickDelay);
        } else if (MSG_TICK_FAST == what) {
            tickDelay = TICK_DELAY_FAST;
            this.handler.sendEmptyMessageDelayed(MSG_TICK_FAST, tickDelay);
        } else if (MSG_TICK_FASTEST == what) {
            tickDelay = TICK_DELAY_FASTEST;
            this.handler.sendEmptyMessageDelayed(MSG_TICK_FASTEST, tickDelay);
        }
        return false;
    });

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback is paused for the drag, and whether it was running is remembered.
        seeking = true;
        resumeAfterSeek = !paused;
        if (!paused) {
            pausePlayback();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            seeking = false;
            // The progress value is the number of points up to the chosen position, and it becomes
            // the new currentIndex.
            int toIndex = seekBar.getProgress();
            if (CollectionUtils.isEmpty(histories)) return;
            // Points before the chosen position; a progress of 0 makes the list empty, and the
            // method returns before anything moves.
            List<History> list = histories.subList(0, toIndex);
            if (CollectionUtils.isEmpty(list)) return;
            // In mode 1 the line is rebuilt from the first point up to the chosen position, with a
            // matching level list.
            if (replayMode == 1) {
                trackPoints.clear();
                speedLevels.clear();
                for (History h : list) {
                    trackPoints.add(h.getLatLng());
                    speedLevels.add(speedLevelOf(h));
                }
                if (trackPoints.size() >= 2) {
                    if (null != trackLine) {
                        trackLine.destroy();
                    }
                    trackLine = addRouteLine(trackPoints, arrowIcons, speedLevels);
                }
                addStartMarker();
                // Away from the last index, any end marker already drawn is removed, so that it
                // can be added again when playback gets there.
                if (toIndex != histories.size() - 1 && null != endMarker) {
                    endMarker.destroy();
                    endMarker = null;
                }
                mapController.invalidate();
            }
            currentIndex = toIndex;
            if (!resumeAfterSeek) {
                // This reads the last two entries of list; with a single entry, it is used for
                // both. Anything thrown in this method is caught below.
                History end = list.get(Math.max(0, list.size() - 2));
                History to = list.get(list.size() - 1);
                LatLng endPos = to.getLatLng();
                //车标旋转角度
                double dir = AppCommonUtils.calculateDistance(end.latLng, to.latLng, device.carType);
                if (!AppCommonUtils.isExcludedType(device.carType)) {
                    dir = 0;
                }
                if (null != carMarker) {
                    carMarker.setPosition(endPos);
                    carMarker.setRotation((float) dir);
                }
                binding.vMapSmall.setPosition(endPos);
                binding.vMapSmall.setRotate((float) dir);

                //车速气泡更新
                speedMarker.setIcon(MapMarkerFactory.getInstance().createSpeedMarker(to.speed));
                //更新车速气泡位置
                speedMarker.setPosition(endPos);
                speedMarker.setAnchor(0.5f, 1f);

                //绘制轨迹
                if (1 == replayMode) {
                    mapController.drawRoute(trackPoints);
                }
            } else {
                // If playback was running before the drag, it resumes from the new index.
                startPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMapStyle(int type) {
        this.mapStyle = type;
    }

    @Override
    public int getMapType() {
        return toggleMapType();
    }

    @Override
    public void onSpeedChanged(int progress) {
        // The speed control's progress value is used directly as the tick code. The queue is
        // cleared and a tick is posted at once, so the new rate takes effect right away.
        tickWhat = progress;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(tickWhat);
    }

    @Override
    public void onDownloadClick() {
        //导出
        ExportTypePopup popup = new ExportTypePopup(this, CarReplayDetailActivity::onDialogValue);
        String url = getString(R.string.ab_app_download_position);
        // The download position text gets "&start&end" added before it is passed to the export
        // popup.
        url = url + "&" + startTime + "&" + endTime;
        popup.setRequestUrl(ApiService.downLoadPositionUrl, url);
        if (null != device) {
            popup.setCarId(device.carId);
        }
        popup.setTimeRange(startTime, endTime);
        popup.setRangeType(2);
        popup.setInterval(AppCommonUtils.getStopIntervalSeconds());
        popup.showAtBottom(getWindow().getDecorView());
    }

    private static void onDialogValue(final int value) {
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.vMapSmall.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When histories is not empty (for example on return from the settings screen), the
        // updated preferences are applied and the track is fetched and drawn again. On the first
        // resume the list is still empty, and onMapLoaded does the loading.
        if (CollectionUtils.isNotEmpty(histories)) {
            loadPreferences();
            mapController.clear();
            startMarker = null;
            loadHistory();
        }
        binding.vMapSmall.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are cleared and the handler is set to null, which resetPlayback checks
        // for.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        binding.vMapSmall.destroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.vMapSmall.clear2();
    }
}
