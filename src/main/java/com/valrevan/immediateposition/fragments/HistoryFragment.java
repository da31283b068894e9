/*
 * Shows a vehicle's recorded track for a chosen time span on a Baidu map and replays it point by
 * point. The date dialog and its two wheel pickers supply start and end times, onTimePicked
 * fetches the records, and setData stores them in data. setData also draws start and end markers
 * plus a green polyline, and sizes the seek bar so each progress value is an index into data.
 * Playback is an RxJava interval that moves a progress marker to data[playCursor] on each tick.
 * The seek bar, the speed menu or dialog, and stop and hide events call tryPause, which clears
 * isPlaying so the interval stream ends; playCursor, isPlaying and interval are the state these
 * paths share.
 */
package com.valrevan.immediateposition.fragments;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.valrevan.immediateposition.Glob;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.BaseMapFragment;
import com.valrevan.immediateposition.fragments.dialog.HistoryPickerDialog;
import com.valrevan.immediateposition.services.entities.CompositeStatus;
import com.valrevan.immediateposition.services.entities.History;
import com.valrevan.immediateposition.util.BitmapUtil;
import com.valrevan.immediateposition.util.DateUtils;
import com.valrevan.immediateposition.util.ParseUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryFragment extends BaseMapFragment implements PopupMenu.OnMenuItemClickListener{
    /**
     * Bundle key under which newInstance stores the car id and onCreate reads it back.
     */
    protected static final String ARG_CAR_ID = "carId";
    @BindView(R.id.mv_bmapView)
    TextureMapView mvBmapView;
    @BindView(R.id.image_speed)
    ImageView imageSpeed;
    @BindView(R.id.image_date)
    ImageView imageDate;
    @BindView(R.id.image_play)
    ImageView imagePlay;
    @BindView(R.id.seekbar_progress)
    SeekBar seekbarProgress;
    @BindView(R.id.text_title_car_id)
    TextView textTitleCarId;
    @BindView(R.id.text_desc)
    TextView textDesc;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound
     * views are only valid between those two calls.
     */
    Unbinder unbinder;

    private PopupMenu popupMenu;
    /**
     * Key into Glob.statuses and the id sent with the history request; stays null if the fragment
     * was created without arguments.
     */
    protected String carId;
    /**
     * Date range dialog; it must exist before onViewCreated triggers the date button, because
     * onViewClicked calls dialog.isAdded().
     */
    private HistoryPickerDialog dialog;
    TimePickerDialog startPicker;
    TimePickerDialog endPicker;

    /**
     * Index in data of the next record to show; it is kept on pause so play resumes from the same
     * point, and reset sets it back to 0.
     */
    private int playCursor = 0;

    /**
     * Tick periods in milliseconds; a smaller value replays faster, and indexOfInternal maps each
     * one to a position in the speed dialog list.
     */
    private static final int INTERVAL_VERY_FAST = 80;
    private static final int INTERVAL_FAST = 200;
    private static final int INTERVAL_NORMAL = 300;
    private static final int INTERVAL_SLOW = 800;
    private static final int INTERVAL_VERY_SLOW = 1000;

    /**
     * Read only when tryPlay subscribes, so a new speed takes effect only after playback is
     * restarted.
     */
    private int interval = INTERVAL_NORMAL;

    private BitmapDescriptor startDescriptor;
    private BitmapDescriptor endDescriptor;
    private BitmapDescriptor progressDescriptor;
    /**
     * Created lazily by moveProgressMarker and set to null by hideProgressMarker, so a null value
     * means no marker is on the map.
     */
    private Marker progressMarker;
    private BitmapDescriptor stopperDescriptor;
    /**
     * One options object reused for every track; setData replaces its points before each
     * addOverlay.
     */
    private PolylineOptions polylineOptions;
    private BaiduMap baiduMap;

    /**
     * Playback flag that the interval stream checks on each tick; clearing it is how pausing ends
     * the stream.
     */
    private boolean isPlaying = false;

    /**
     * Subscription of the current playback stream, kept so tryPlay can dispose an older one before
     * starting another.
     */
    private Disposable playDisposable;

    /**
     * Records of the current track, replaced as a whole by setData; the seek bar, the playback
     * stream and the cursor all index into it.
     */
    private List<History> data = new ArrayList<>();

    /**
     * Factory that puts the car id in the arguments bundle, where onCreate picks it up.
     */
    public static HistoryFragment newInstance(String carId) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CAR_ID, carId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the car id before any view exists, since onViewCreated uses it to look up the cached
     * status.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            carId = getArguments().getString(ARG_CAR_ID);
        }
    }

    /**
     * Inflates the layout and binds the annotated views; they stay bound until onDestroyView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.frargment_history, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    /**
     * Gives the base map fragment the bound map view to manage.
     */
    @Override
    protected TextureMapView getMapView() {
        return mvBmapView;
    }


    /**
     * Runs with the map ready: builds the pickers, speed menu, marker icons, seek bar and line
     * style, then places the marker on the car's last known position.
     */
    @Override
    public void onViewCreated(BaiduMap baiduMap, View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(baiduMap, view, savedInstanceState);
        this.baiduMap = baiduMap;
        initTimePickerDialog();
        initPopupWindow();
        initDescriptor();
        initSeekBar();
        initPolyline();
        // Cached status of this car; when it is missing, the title keeps its layout text and the
        // map keeps its default position.
        CompositeStatus compositeStatus = Glob.statuses.get(carId);
        if (compositeStatus != null && compositeStatus.node != null) {
            textTitleCarId.setText(compositeStatus.node.machineName);
        }
        if (compositeStatus != null && compositeStatus.status != null) {
            // LatLng takes latitude first, so latc and lonc are passed in that order.
            LatLng latLng = new LatLng(compositeStatus.status.latc, compositeStatus.status.lonc);
            moveTo(latLng);
            // The true flag also zooms to level 17 around the current position.
            moveProgressMarker(latLng, true);
        }
        //触发弹出日期选择框
        imageDate.performClick();
    }

    /**
     * Builds the icons for start, end and stop points by inflating the car_icon layout and
     * rendering it to a bitmap; the progress icon is loaded straight from its drawable instead.
     */
    private void initDescriptor() {
        View startView = LayoutInflater.from(getContext()).inflate(R.layout.car_icon, null, false);
        View endView = LayoutInflater.from(getContext()).inflate(R.layout.car_icon, null, false);
        View progressView = LayoutInflater.from(getContext()).inflate(R.layout.car_icon, null, false);
        View stopperView = LayoutInflater.from(getContext()).inflate(R.layout.car_icon, null, false);
        ((ImageView)startView.findViewById(R.id.iv_carSrc)).setImageResource(R.drawable.icon_history_start);
        ((ImageView)endView.findViewById(R.id.iv_carSrc)).setImageResource(R.drawable.icon_history_end);
        ((ImageView)progressView.findViewById(R.id.iv_carSrc)).setImageResource(R.drawable.icon_history_progress);
        ((ImageView)stopperView.findViewById(R.id.iv_carSrc)).setImageResource(R.drawable.icon_history_stopper);
        startDescriptor = BitmapUtil.getDescriptorFromView(startView);
        endDescriptor = BitmapUtil.getDescriptorFromView(endView);
        progressDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_history_progress);
        stopperDescriptor = BitmapUtil.getDescriptorFromView(stopperView);
    }

    /**
     * Wires the seek bar so dragging jumps the replay to a record and touching it pauses playback.
     */
    private void initSeekBar() {
        seekbarProgress.setMax(2);
        seekbarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                handleSeekBarChanged(progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                handleTrackingTouchStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Only user drags move the cursor, so setProgress calls from the playback tick don't jump the
     * cursor back; progress 0 is skipped here, and on a five point track max is 4, so values 1 to
     * 4 select data[1] to data[4].
     */
    private void handleSeekBarChanged(int progress, boolean fromUser) {
        if (fromUser &&progress > 0 && progress <= data.size()) {
            History history = data.get(progress);
            directSetCursor(history, false);
            // Storing the dragged index lets the next tryPlay continue from the record now shown.
            playCursor = progress;
        }
    }

    private void handleTrackingTouchStart() {
        tryPause();
    }

    /**
     * Sets the colour and width that every track drawn by setData uses.
     */
    private void initPolyline() {
        polylineOptions = new PolylineOptions();
        polylineOptions.color(Color.GREEN);
        polylineOptions.width(10);
    }


    /**
     * Releases the ButterKnife bindings; the bound views must not be touched after this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * One handler for all toolbar buttons, switched on the clicked view id.
     */
    @OnClick({R.id.image_back, R.id.image_speed, R.id.image_date, R.id.image_play, R.id.iv_mapType, R.id.image_plus, R.id.image_minus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                getActivity().finish();
                break;
            case R.id.image_speed:
                showSpeedChoiceDialog();
                break;
            case R.id.image_date:
                // Pausing first keeps the replay from moving while a new range is picked; the
                // isAdded check stops a second show of a dialog already attached.
                tryPause();
                if (!dialog.isAdded()) {
                    dialog.show(getChildFragmentManager(),null);
                }
                break;
            case R.id.image_play:
                // The play button toggles, so one press resumes from playCursor and the next
                // pauses.
                if (!isPlaying) {
                    tryPlay();
                } else {
                    tryPause();
                }
                break;
            case R.id.iv_mapType:
                changeMapType();
                break;
            case R.id.image_plus:
                zoomIn();
                break;
            case R.id.image_minus:
                zoomOut();
                break;
        }
    }

    /**
     * Anchors the speed menu to the speed button; item picks arrive in onMenuItemClick.
     */
    private void initPopupWindow() {
        popupMenu = new PopupMenu(getContext(),imageSpeed);
        popupMenu.inflate(R.menu.menu_speed);
        popupMenu.setOnMenuItemClickListener(this);
    }

    /**
     * Creates the range dialog and the start and end wheel pickers; picker results are written
     * back into the dialog, and the dialog's confirm starts the request.
     */
    private void initTimePickerDialog() {
        dialog = new HistoryPickerDialog();
        dialog.setTimePickerListener(new HistoryPickerDialog.TimePickerListener() {
            @Override
            public void onStartTimeSelectorShow() {
                if (!startPicker.isAdded()) {
                    startPicker.show(getChildFragmentManager(),"");
                }
            }

            @Override
            public void onEndTimeSelectorShow() {
                if (!endPicker.isAdded()) {
                    endPicker.show(getChildFragmentManager(),"");
                }
            }

            @Override
            public void onTimePicked(String startTime, String endTime, boolean filter) {
                // Shows a progress indicator, sends both times converted to UTC, and on success
                // hands the list to setData, which hides the indicator again.
                showProgress();
                commonRequest(
                        positionService.getHistory(carId, 1, DateUtils.toUtc(startTime), DateUtils.toUtc(endTime), Glob.token))
                        .subscribe(HistoryFragment.this::setData,
                        commonProcessException(true));
            }
        });
        // Each picker allows only the last 365 days up to now, fixed when it is built; 365L keeps
        // the product a long, since 31,536,000,000 ms would overflow an int.
        startPicker = new TimePickerDialog.Builder().setCallBack((timePickerView, millseconds) -> {
            dialog.updateStartTime(new Date(millseconds));
        }).setCancelStringId("取消").setSureStringId("确定").setTitleStringId("选择开始时间")
                .setYearText("年").setMonthText("月").setDayText("日")
                .setHourText("时").setMinuteText("分")
                .setCyclic(false).setMinMillseconds(System.currentTimeMillis() - 365L * 24 * 60 * 60 * 1000)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(getContext(), R.color.timepicker_dialog_bg)).setType(Type.ALL)
                .setWheelItemTextNormalColor(ContextCompat.getColor(getContext(),
                        R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(getContext(), R.color.main_blue))
                .setWheelItemTextSize(12).build();

        // Same settings as the start picker, but its result goes to the dialog's end time.
        endPicker = new TimePickerDialog.Builder().setCallBack((timePickerView, millseconds) -> {
            dialog.updateEndTime(new Date(millseconds));
        }).setCancelStringId("取消").setSureStringId("确定").setTitleStringId("选择结束时间")
                .setYearText("年").setMonthText("月").setDayText("日")
                .setHourText("时").setMinuteText("分")
                .setCyclic(false).setMinMillseconds(System.currentTimeMillis() - 365L * 24 * 60 * 60 * 1000)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(getContext(), R.color.timepicker_dialog_bg)).setType(Type.ALL)
                .setWheelItemTextNormalColor(ContextCompat.getColor(getContext(),
                        R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(getContext(), R.color.main_blue))
                .setWheelItemTextSize(12).build();
    }

    /**
     * Replaces the shown track: reset stops playback and rewinds, the map is cleared, then data is
     * refilled and the overlays are rebuilt.
     */
    final void setData(List<History> histories) {
        reset();
        baiduMap.clear();
        data.clear();
        data.addAll(histories);
        hideProgress();
        List<LatLng> latLngs = new ArrayList<>();
        int length = histories.size();
        for (int i = 0; i < length; ++i) {
            History history = histories.get(i);
            LatLng latLng = historyToLatlng(history);
            latLngs.add(latLng);
        }
        // With two or more points, markers go on the first and last, and the seek bar max is size
        // minus 1, so five points give a range of 0 to 4 that matches the indices of data.
        if (latLngs.size() > 1) {
            addMarker(latLngs.get(0), startDescriptor);
            addMarker(latLngs.get(latLngs.size() - 1), endDescriptor);
            polylineOptions.points(latLngs);
            baiduMap.addOverlay(polylineOptions);
            zoomToSeeAll(latLngs);
            seekbarProgress.setEnabled(true);
            seekbarProgress.setMax(latLngs.size() - 1);
        } else if (latLngs.size() ==1) {
            LatLng latLng = latLngs.get(0);
            addMarker(latLng, endDescriptor);
            moveTo(latLng);
            seekbarProgress.setEnabled(true);
            seekbarProgress.setMax(0);
        } else {
            // An empty result shows a tip and disables the seek bar, so no drag can reach the
            // empty list.
            showInfoTip("该时段没有轨迹");
            seekbarProgress.setEnabled(false);
        }
    }

    /**
     * Starts the interval stream from the current playCursor; it does nothing when already
     * playing, and shows a tip when no records are loaded.
     */
    private void tryPlay() {
        if (!isPlaying) {
            if (data.size() == 0) {
                showInfoTip("未选择日期或该日期无记录");
            } else {
                isPlaying = true;
                imagePlay.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
                // Disposing the previous stream keeps only one interval advancing playCursor.
                if (playDisposable != null) {
                    playDisposable.dispose();
                }
                // Ticks every interval ms on the main thread and ends once the cursor has passed
                // the last record or isPlaying has been cleared; bindToLifecycle also ends it with
                // the fragment.
                playDisposable = Observable.interval(interval, TimeUnit.MILLISECONDS)
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeUntil(aLong -> playCursor >= data.size() || !isPlaying)
                        .subscribe(aLong -> {
                            // A null entry resets playback and throws, which sends the error to
                            // commonProcessException.
                            History history = data.get(playCursor);
                            if (history == null) {
                                reset();
                                throw new IndexOutOfBoundsException("播放越位");
                            }
                            seekbarProgress.setProgress(playCursor);
                            // Only the first record zooms to level 17; later ones keep the zoom
                            // level and just recentre on the marker.
                            directSetCursor(history, playCursor == 0);
                            playCursor++;
                        }, commonProcessException(true), () -> {
                            // On completion, a pause in mid track keeps the cursor for a later
                            // resume; a finished track, for example three records with the cursor
                            // at 3, shows the done tip and resets to 0.
                            if (!isPlaying && (playCursor != data.size()) && playCursor != 0) {
                                doPause();
                            } else if (playCursor == data.size() || playCursor == 0){
                                showInfoTip("播放完毕");
                                reset();
                            }
                        });
            }
        }
    }

    /**
     * Moves the marker to the record's position and shows its time, speed and locate type.
     */
    private void directSetCursor(History history, boolean defaultZoom) {
        moveProgressMarker(historyToLatlng(history), defaultZoom);
        updateDesc(history);
    }

    private LatLng historyToLatlng(History history) {
        return new LatLng(history.latc, history.lonc);
    }

    /**
     * Creates the marker centred on the point the first time, else makes it visible if needed and
     * moves it, then recentres the map.
     */
    private void moveProgressMarker(LatLng latLng,boolean defaultZoom) {
        if (progressMarker == null) {
            progressMarker = addMarker(latLng, progressDescriptor, 0.5f, 0.5f);
        } else if (!progressMarker.isVisible()) {
            progressMarker.setVisible(true);
            progressMarker.setPosition(latLng);
        } else {
            progressMarker.setPosition(latLng);
        }
        if (defaultZoom) {
            moveTo(latLng, 17);
        } else {
            moveTo(latLng);
        }
    }

    /**
     * Removes the marker from the map and drops the reference, so the next moveProgressMarker
     * creates a new one.
     */
    private void hideProgressMarker() {
        if (progressMarker != null) {
            progressMarker.remove();
            progressMarker = null;
        }
    }



    /**
     * Clears isPlaying, which the running stream checks on its next tick, and shows the play icon
     * again.
     */
    private void tryPause() {
        if (isPlaying) {
            isPlaying = false;
            doPause();
        } else {
            doPause();
        }
    }

    /**
     * Only swaps the button back to the play icon; playCursor and the marker stay where they are.
     */
    private void doPause() {
        imagePlay.setImageResource(R.drawable.icon_play);
    }

    /**
     * Stops playback, rewinds the cursor and seek bar to 0, removes the marker and hides the
     * description line.
     */
    private void reset() {
        isPlaying = false;
        playCursor = 0;
        imagePlay.setImageResource(R.drawable.icon_play);
        hideProgressMarker();
        resetDesc();
        seekbarProgress.setProgress(0);
    }

    /**
     * Speed menu handler: pauses, sets the chosen interval, and if playback was running restarts
     * it after one new interval.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        //之前是否在播放
        final boolean isPlayingThisMoment = isPlaying;
        // The playing state is captured above because this call clears isPlaying.
        tryPause();
        switch (item.getItemId()) {
            case R.id.nav_very_slow:
                interval = INTERVAL_VERY_SLOW;
                break;
            case R.id.nav_slow:
                interval = INTERVAL_SLOW;
                break;
            case R.id.nav_normal:
                interval = INTERVAL_NORMAL;
                break;
            case R.id.nav_quick:
                interval = INTERVAL_FAST;
                break;
            case R.id.nav_very_quick:
                interval = INTERVAL_VERY_FAST;
                break;
        }
        Observable.timer(interval, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong) -> {
                    if (isPlayingThisMoment) {
                        tryPlay();
                    }
                },commonProcessException(false));
        // Returning false reports the menu item click as not consumed.
        return  false;
    }

    /**
     * Dialog version of the speed choice with the current speed checked; it pauses first and
     * resumes afterwards only if playback had been running.
     */
    private void showSpeedChoiceDialog() {
        //之前是否在播放
        final boolean isPlayingThisMoment = isPlaying;
        tryPause();
        String[] items = new String[]{"很慢","慢","普通","快","很快"};
        // Maps the current interval to its position in the items array, which lists speeds from
        // slowest to fastest.
        int checkedIndex = indexOfInternal(interval);
        new QMUIDialog.CheckableDialogBuilder(getActivity())
                .setCheckedIndex(checkedIndex)
                .addItems(items, (dialogInterface, which) -> {
                    switch (which) {
                        case 0:
                            interval = INTERVAL_VERY_SLOW;
                            break;
                        case 1:
                            interval = INTERVAL_SLOW;
                            break;
                        case 2:
                            interval = INTERVAL_NORMAL;
                            break;
                        case 3:
                            interval = INTERVAL_FAST;
                            break;
                        case 4:
                            interval = INTERVAL_VERY_FAST;
                            break;
                    }
                    dialogInterface.dismiss();
                    // The new interval applies only once tryPlay subscribes again, so a running
                    // replay is restarted after one new tick period.
                    if (isPlayingThisMoment) {
                        Observable.timer(interval, TimeUnit.MILLISECONDS)
                                .compose(bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((aLong) -> {
                                    if (isPlayingThisMoment) {
                                        tryPlay();
                                    }
                                },commonProcessException(false));
                    }
                }).show();
    }

    /**
     * Unknown values fall back to index 2, the normal speed.
     */
    private int indexOfInternal(int internal) {
        switch(internal) {
            case INTERVAL_VERY_SLOW:
                return 0;
            case INTERVAL_SLOW:
                return 1;
            case INTERVAL_NORMAL:
                return 2;
            case INTERVAL_FAST:
                return 3;
            case INTERVAL_VERY_FAST:
                return 4;
            default:
                return 2;
        }
    }

    /**
     * Pausing when the fragment stops leaves the cursor in place, so play resumes from it later.
     */
    @Override
    public void onStop() {
        super.onStop();
        tryPause();
    }

    /**
     * Only hiding pauses; showing again does not resume on its own.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            tryPause();
        }
    }

    /**
     * Shows the description line if it was hidden and fills it with the local time, speed in km/h
     * and locate type of the record.
     */
    private void updateDesc(History history) {
        if (textDesc.getVisibility() != View.VISIBLE) {
            textDesc.setVisibility(View.VISIBLE);
        }
        String timeStr = DateUtils.fromUtc(history.pointDt);
        String desc = timeStr + "  "+history.speed + "km/h  定位方式： " +
                ParseUtils.locateType(history.pointType);
        textDesc.setText(desc);
    }

    /**
     * GONE also frees the line's space until updateDesc shows it again.
     */
    private void resetDesc() {
        textDesc.setVisibility(View.GONE);
    }

}
