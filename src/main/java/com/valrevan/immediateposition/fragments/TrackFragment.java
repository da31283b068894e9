/*
 * Shows one car, chosen by the id passed to newInstance, on a Baidu map with a status marker, an
 * info window and a green trail. After the view is created it builds the marker icons and the info
 * window, places the marker from the shared Glob.statuses map, then ticks every second and
 * refreshes on a configurable period. Each refresh moves the marker, swaps its icon when online
 * state or speed changes, reopens the info window unless the user tapped the map, and appends the
 * position to the trail. Buttons handle back, map type, zoom, centring on the user's location and
 * a manual refresh.
 */
package com.valrevan.immediateposition.fragments;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.valrevan.immediateposition.Glob;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.BaseMapFragment;
import com.valrevan.immediateposition.services.entities.CompositeStatus;
import com.valrevan.immediateposition.services.entities.Status;
import com.valrevan.immediateposition.services.entities.TreeNode;
import com.valrevan.immediateposition.util.BitmapUtil;
import com.valrevan.immediateposition.util.DateUtils;
import com.valrevan.immediateposition.util.LatlngUtils;
import com.valrevan.immediateposition.util.ParseUtils;
import com.valrevan.immediateposition.util.RxLocationClient;
import com.valrevan.immediateposition.util.RxUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TrackFragment extends BaseMapFragment {

    /**
     * Keys in each marker's extra-info bundle: the car id lets onMarkerClick find the car, and
     * online and speed let updateMarkers detect a state change.
     */
    private static final String BUNDLE_KEY_CAR_ID = "bundle_key_car_id";
    private static final String BUNDLE_KEY_CAR_ONLINE = "bundle_key_car_online";
    private static final String BUNDLE_KEY_CAR_SPEED = "bundle_key_car_speed";

    /**
     * Argument key written by newInstance and read back in onCreate into carId.
     */
    protected static final String ARG_CAR_ID = "carId";

    protected String carId;

    @BindView(R.id.mv_bmapView)
    TextureMapView mvBmapView;
    @BindView(R.id.text_title_car_id)
    TextView textTitleCarId;
    private BaiduMap baiduMap;
    private Marker marker;
    private BitmapDescriptor onlineDescriptor;
    private BitmapDescriptor offlineDescriptor;
    private BitmapDescriptor movingDescriptor;

    Unbinder unbinder;

    /**
     * Seconds between automatic refreshes, 30 unless the shared preference parses; zero or below
     * turns auto refresh off.
     */
    private int duration = 30;

    /**
     * Gate for the auto-refresh timer; ticks are dropped while it is false.
     */
    private boolean visible = true;

    /**
     * Every position seen by updateMarkers, in arrival order; the trail polyline is redrawn from
     * the whole list.
     */
    private List<LatLng> points = new ArrayList<>();
    private Polyline trailLine;

    /**
     * Whether periodic updates should reopen the info window; set by a marker click and cleared by
     * a map click.
     */
    private boolean isInfoWindowVisible = true;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TrackFragment.
     */
    public static TrackFragment newInstance(String carId) {
        TrackFragment fragment = new TrackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CAR_ID, carId);
        fragment.setArguments(args);
        return fragment;
    }

    public TrackFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            carId = getArguments().getString(ARG_CAR_ID);
        }
    }

    private void initDescriptor() {
        // Three separate inflations are needed because each view gets its own image before being
        // rendered into a descriptor; the online one keeps the layout's default image.
        View online = LayoutInflater.from(getContext()).inflate(R.layout.car_icon, null, false);
        View offline = LayoutInflater.from(getContext()).inflate(R.layout.car_icon, null, false);
        View moving = LayoutInflater.from(getContext()).inflate(R.layout.car_icon, null, false);

        ((ImageView) offline.findViewById(R.id.iv_carSrc)).setImageResource(R.drawable.icon_small_car_grey);
        ((ImageView) moving.findViewById(R.id.iv_carSrc)).setImageResource(R.drawable.icon_small_car_green);

        onlineDescriptor = BitmapUtil.getDescriptorFromView(online);
        offlineDescriptor = BitmapUtil.getDescriptorFromView(offline);
        movingDescriptor = BitmapUtil.getDescriptorFromView(moving);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frargment_track, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(BaiduMap baiduMap, View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(baiduMap, view, savedInstanceState);
        this.baiduMap = baiduMap;

        // Descriptors and the info-window holder must exist before placeMarkers, which picks an
        // icon and, through onMarkerClick, fills the holder.
        initDescriptor();
        initInfoWindow();

        placeMarkers();

        CompositeStatus compositeStatus = Glob.statuses.get(carId);
        if (compositeStatus != null && compositeStatus.node != null) {
            textTitleCarId.setText(compositeStatus.node.machineName);
        }

        //按时刷新数据
        try {
            // If the preference is missing or not an integer, the exception is caught and duration
            // keeps its current value, 30 by default.
            duration = Integer.valueOf(SharedPrefsHelper.getString("SP_TRACK_REFRESH_DURATION"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // interval emits 0, 1, 2, … starting one second in; with duration 30, ticks 0, 30, 60
        // pass, so refreshes start at 1 s, 31 s and 61 s. The duration > 0 filter runs before the
        // modulo, so a zero duration never reaches the division. An error reaching subscribe ends
        // the stream, and later ticks no longer refresh.
        Observable.interval(1, TimeUnit.SECONDS).compose(bindToLifecycle())
                .filter((Long aLong) -> visible) //fragment可见时自动刷新
                .filter((Long aLong) -> duration > 0)//duration大于零才自动刷新
                .filter(aLong -> !TextUtils.isEmpty(Glob.token))//token不为空才自动刷新
                .filter((Long aLong) -> aLong % duration == 0)//时间到
                .observeOn(Schedulers.io())//转换为io线程
                .flatMap((Long aLong) -> refreshBasicData())//更新数据
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())//转换为UI线程
                .subscribe(stringCompositeStatusMap -> updateMarkers(), commonProcessException(false));//更新图标
    }

    private void refreshData() {
        // Manual refresh: shows progress, reloads the shared data, then centres on the marker's
        // position before updateMarkers moves it, and hides progress.
        showProgress();
        //刷新数据
        refreshBasicData()
                .compose(bindToLifecycle())
                .compose(RxUtils.applySchedulers())
                .subscribe(stringCompositeStatusMap -> {
                    if (marker != null) {
                        moveTo(marker.getPosition());
                    }
                    updateMarkers();
                    hideProgress();
                }, commonProcessException(true));
    }

    private void placeMarkers() {
        // Does nothing when no statuses are loaded yet; clear() then removes every overlay already
        // on the map before the marker is re-added.
        if (Glob.statuses == null || Glob.statuses.size() == 0) return;
        baiduMap.clear();

        CompositeStatus compositeStatus = Glob.statuses.get(carId);
        if (compositeStatus == null || compositeStatus.status == null) {
            showErrorTip("status.status == null");
            return;
        }

        BitmapDescriptor descriptor;
        // Icon choice: online == 1 with speed > 0 is moving (green), online == 1 with speed 0 or
        // below is online, and any other online value is offline (grey); e.g. online 1 and speed 0
        // gives onlineDescriptor.
        if (compositeStatus.status.online == 1) {
            if (compositeStatus.status.speed > 0) {
                descriptor = movingDescriptor;
            } else {
                descriptor = onlineDescriptor;
            }
        } else {
            descriptor = offlineDescriptor;
        }

        LatLng latLng = new LatLng(compositeStatus.status.latc, compositeStatus.status.lonc);

        Bundle extraInfo = new Bundle();
        extraInfo.putString(BUNDLE_KEY_CAR_ID, compositeStatus.status.carId);
        extraInfo.putInt(BUNDLE_KEY_CAR_ONLINE, compositeStatus.status.online);
        extraInfo.putInt(BUNDLE_KEY_CAR_SPEED, compositeStatus.status.speed);
        // Anchor 0.5, 0.5 centres the icon on the position, so rotation turns it about the car's
        // point.
        marker = addMarker(latLng, descriptor, 0.5F, 0.5F);
        // The bundle travels with the marker; the rotation that follows uses 360 - dir, so dir 90
        // becomes 270.
        marker.setExtraInfo(extraInfo);
        //由于marker获取到的dir与BaiduMap的旋转方向相反, 所以这里取反
        marker.setRotate(360 - compositeStatus.status.dir);

        //居中
        moveTo(latLng, 17);

        //直接点击标记
        onMarkerClick(marker);
    }

    private void updateMarkers() {
        // Applies the latest Glob.statuses entry to the existing marker; nothing moves if
        // placeMarkers never created one.
        if (Glob.statuses == null || Glob.statuses.size() == 0) return;

        CompositeStatus compositeStatus = Glob.statuses.get(carId);
        if (compositeStatus == null) {
            showErrorTip("compositeStatus == null");
            return;
        }
        Status status = compositeStatus.status;
        if (status == null) {
            showErrorTip("status == null");
            return;
        }

        if (marker != null) {
            BitmapDescriptor descriptor;
            //定义车辆marker
            if (status.online == 1) {
                if (status.speed > 0) {
                    descriptor = movingDescriptor;
                } else {
                    descriptor = onlineDescriptor;
                }
            } else {
                descriptor = offlineDescriptor;
            }

            LatLng latLng = new LatLng(status.latc, status.lonc);

            //移动标记
            marker.setPosition(latLng);

            //在线状态改变, 更换图标
            boolean stateChage = marker.getExtraInfo() == null || marker.getExtraInfo().getInt(BUNDLE_KEY_CAR_ONLINE) != status.online || marker.getExtraInfo().getInt(BUNDLE_KEY_CAR_SPEED) != status.speed;
            // The icon is reset when no bundle exists or the stored online or speed differs, so
            // any speed change counts, e.g. 40 to 45 reapplies the same moving icon; the new
            // values are then written into the bundle so the next comparison uses them.
            if (stateChage) {
                marker.setIcon(descriptor);
                if (marker.getExtraInfo() != null) {
                    marker.getExtraInfo().putInt(BUNDLE_KEY_CAR_ONLINE, status.online);
                    marker.getExtraInfo().putInt(BUNDLE_KEY_CAR_SPEED, status.speed);
                }
            }

            //由于marker获取到的dir与BaiduMap的旋转方向相反, 所以这里取反
            marker.setRotate(360 - status.dir);

            // A map click clears this flag, so periodic updates stop reopening the window until a
            // marker is clicked again; reopening goes through onMarkerClick so the address is
            // fetched afresh.
            if (isInfoWindowVisible) {
                baiduMap.hideInfoWindow();
                onMarkerClick(marker);
            }

            // Appended after the marker moves, so every refresh adds exactly one point, including
            // repeats of the same position.
            updateTrail(latLng);
        }
    }

    private boolean comparePoints(LatLng l1, LatLng l2) {
        // Exact double equality: coordinates differing only in the last digit count as different
        // points.
        return l1.latitude == l2.latitude && l1.longitude == l2.longitude;
    }

    private void focus() {
        showProgress();
        // Uses only the first location fix, then zooms so both the car and the user's position are
        // in view.
        RxLocationClient.Holder.get().locationObservable()
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bdLocation -> {
                            hideProgress();

                            List<LatLng> points = new ArrayList<>();
                            points.add(getPosition());
                            points.add(LatlngUtils.getLatlng(bdLocation));

                            zoomToSeeAll(points);

                            updateMyPosition(bdLocation);
                        }
                        , commonProcessException(true));
    }

    private LatLng getPosition() {
        // Reads the car's latest position from the shared statuses map by this fragment's carId.
        CompositeStatus status = Glob.statuses.get(carId);
        return LatlngUtils.getLatlng(status);
    }

    @Override
    protected TextureMapView getMapView() {
        return mvBmapView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings of this fragment's own views, created in onCreateView.
        unbinder.unbind();
    }

    private void updateTrail(LatLng latLng) {
        points.add(latLng);
        // A polyline needs at least two points, so it is first added on the second update; later
        // calls reuse it and replace its points with the whole list.
        if (points.size() >= 2) {
            if (trailLine == null) {
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.points(points);
                polylineOptions.color(Color.GREEN);
                polylineOptions.width(10);
                trailLine = (Polyline) baiduMap.addOverlay(polylineOptions);
            }

            trailLine.setPoints(points);

            // Hides the window synchronously; the address request started by onMarkerClick in
            // updateMarkers shows it again when it succeeds.
            baiduMap.hideInfoWindow();
            if (isInfoWindowVisible) {
            }
        }
    }

    @OnClick({R.id.image_back, R.id.iv_mapType, R.id.image_plus,
            R.id.text_track, R.id.text_path, R.id.text_setting, R.id.text_desc, R.id.image_minus, R.id.iv_centerMe, R.id.iv_refresh})
    public void onViewClicked(View view) {
        // Only back, map type, zoom in and out, centre-on-me and refresh have handling here; other
        // bound ids fall through to default.
        switch (view.getId()) {
            case R.id.image_back:
                getActivity().finish();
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
            case R.id.iv_centerMe:
                focus();
                break;
            case R.id.iv_refresh:
                refreshData();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        //用于点击选中车辆时, 刷新选中车辆信息
        String carId = marker.getExtraInfo().getString(BUNDLE_KEY_CAR_ID);

        showProgress();
        // The window appears only after the address lookup for the marker's position succeeds; the
        // window is then centred at zoom 17, filled and shown offset by 20 dp converted to pixels.
        commonRequest(positionService.getAddressDesc(marker.getPosition().latitude, marker.getPosition().longitude, Glob.token))
                .subscribe(s -> {
                    hideProgress();

                    moveTo(marker.getPosition(), 17);

                    setupInfoWindowData(s, carId);

                    isInfoWindowVisible = true;

                    baiduMap.showInfoWindow(new InfoWindow(infoWindowHolder.infoWindow, marker.getPosition(), -MonitorFragment.dip2px(getContext(), 20.0F)));
                }, commonProcessException(true));

        return false;
    }

    /**
     * Built once in initInfoWindow and reused for every showing of the info window.
     */
    private ViewHolder infoWindowHolder;

    private void setupInfoWindowData(String addressDesc, String carId) {
        // The car is looked up again, so the window shows the latest shared data, not the values
        // stored in the marker.
        CompositeStatus compositeStatus = Glob.statuses.get(carId);
        if (compositeStatus == null) {
            showErrorTip("compositeStatus == null");
            return;
        }

        Status status = compositeStatus.status;
        TreeNode node = compositeStatus.node;
        if (status == null || node == null) {
            // Reports which part is missing, e.g. "status: truenode: false" when only the status
            // is absent.
            showErrorTip("status: " + (status == null) + "node: " + (node == null));
            return;
        }

        String speedLast = "";
        // Offline cars show the time since heartTime; online cars show the speed, e.g. "45km/h",
        // with the time since staticTime appended when speed is 0.
        if (status.online != 1) {
            String timeGap = DateUtils.getTimeGapStr(status.heartTime);
            speedLast += "离线: " + timeGap;
        } else {
            speedLast += (status.speed + "km/h");
            if (status.speed == 0) {
                String timeGap = DateUtils.getTimeGapStr(status.staticTime);
                speedLast += "（静止:" + timeGap + "）";
            }
        }

        infoWindowHolder.textCarNo.setText(String.valueOf(compositeStatus.node.machineName));
        infoWindowHolder.textSpeed.setText(speedLast);
        infoWindowHolder.textTime.setText(DateUtils.fromUtc(status.heartTime));
        infoWindowHolder.textPosition.setText(addressDesc);
        infoWindowHolder.textDefenceState.setText(ParseUtils.stateDesc(status.status));
        infoWindowHolder.textDesc.setVisibility(View.GONE);
        infoWindowHolder.textLocateState.setText("定位方式： " + ParseUtils.locateType(status.pointType));
    }

    private void initInfoWindow() {
        // Passing getView() gives the inflated root its layout params without attaching it, so
        // this must run after the view exists.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_info_window, (ViewGroup) getView(), false);
        infoWindowHolder = new ViewHolder(view);

        // The control panel inside the info window stays hidden, so its track, path and setting
        // entries are never shown.
        infoWindowHolder.controlPanel.setVisibility(View.GONE);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        super.onMapClick(latLng);

        // Lets the user dismiss the window so that periodic updates no longer reopen it.
        isInfoWindowVisible = false;
        baiduMap.hideInfoWindow();
    }

    /**
     * Holds the info window's views; the root is kept in infoWindow because InfoWindow is built
     * from it.
     */
    static class ViewHolder {
        @BindView(R.id.text_car_no)
        TextView textCarNo;
        @BindView(R.id.text_speed)
        TextView textSpeed;
        @BindView(R.id.text_time)
        TextView textTime;
        @BindView(R.id.text_position)
        TextView textPosition;
        @BindView(R.id.text_defence_state)
        TextView textDefenceState;
        @BindView(R.id.text_locate_state)
        TextView textLocateState;
        @BindView(R.id.text_desc)
        TextView textDesc;
        @BindView(R.id.text_track)
        TextView textTrack;
        @BindView(R.id.text_path)
        TextView textPath;
        @BindView(R.id.text_setting)
        TextView textSetting;
        @BindView(R.id.layout_control_panel)
        ViewGroup controlPanel;
        View infoWindow;

        ViewHolder(View infoWindow) {
            this.infoWindow = infoWindow;
            // Fills the annotated fields through TrackFragment$ViewHolder_ViewBinding; the
            // returned Unbinder is discarded.
            ButterKnife.bind(this, infoWindow);
        }
    }
}
