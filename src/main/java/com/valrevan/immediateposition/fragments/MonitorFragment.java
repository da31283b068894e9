/*
 * Shows every tracked vehicle as a rotated car icon on a Baidu map and opens an info window for
 * the selected vehicle. placeMarkers rebuilds all markers from Glob.statuses, updateMarkers moves
 * or adds them in place, and a marker tap (or prev/next, or changeCar) goes through
 * performMarkerClick. That path fetches an address and then fills the ViewHolder-backed info
 * window. The shared field currentCarId holds the selected car and drives prev/next navigation,
 * camera following in updateMarkers, and the car id passed to the carCenter route. Separate
 * subscriptions to the phone's location feed the my-position overlay, the first camera move and a
 * saved last position.
 */
package com.valrevan.immediateposition.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.chenenyu.router.Router;
import com.google.gson.Gson;
import com.dorvilia.nostalgia.core.Nostalgia;
import com.dorvilia.nostalgia.core.Unbinder;
import com.valrevan.immediateposition.Glob;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.BaseMapFragment;
import com.valrevan.immediateposition.java8.Function;
import com.valrevan.immediateposition.services.ClientApiModule;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorFragment extends BaseMapFragment {

    /**
     * Values for currentLocateAt, which records what the centre button will toggle away from.
     */
    private static final int POSITION_ME = 0;
    private static final int POSITION_CAR = 1;

    /**
     * Keys of the extras Bundle attached to every marker. updateMarkers compares the stored online
     * and speed values with fresh ones to decide whether to swap the icon.
     */
    private static final String BUNDLE_KEY_CAR_ID = "bundle_key_car_id";
    private static final String BUNDLE_KEY_CAR_ONLINE = "bundle_key_car_online";
    private static final String BUNDLE_KEY_CAR_SPEED = "bundle_key_car_speed";

    @BindView(R.id.mv_bmapView)
    TextureMapView bmapView;
    butterknife.Unbinder unbinder;
    private BaiduMap baiduMap;
    private BitmapDescriptor offlineDescriptor;
    private BitmapDescriptor onlineDescriptor;
    private BitmapDescriptor movingDescriptor;
    /**
     * Car id to marker. It is cleared together with baiduMap.clear() so it never holds markers
     * that are gone from the map. Prev/next walk its values in HashMap iteration order.
     */
    private Map<String, Marker> carList = new HashMap<>();
    /**
     * An empty string means no car is selected. It is set by performMarkerClick and reset by
     * placeMarkers and by the refresh button.
     */
    private String currentCarId;
    /**
     * Starts at POSITION_CAR, so the first centre-button press moves the camera to the phone's
     * position.
     */
    private int currentLocateAt = POSITION_CAR;
    @BindView(R.id.layout_login_bar)
    FrameLayout layoutLoginBar;
    @BindView(R.id.image_message)
    ImageView imageMessage;
    private ViewHolder infoWindowHolder;
    private Unbinder nostalgiaUnbinder;
    /**
     * Becomes false after a tap on the map. updateMarkers reopens the window for the selected car
     * only while this is true.
     */
    private boolean isInfoWindowVisible = true;

    /**
     * Set only when placeMarkers completes with at least one status entry. While it is false, the
     * first location fix moves the camera to the phone.
     */
    private boolean carLoaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.frargment_monitor, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(BaiduMap baiduMap, View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(baiduMap, view, savedInstanceState);
        this.baiduMap = baiduMap;
        initMyPosition();
        initDescriptor();
        initInfoWindow();
        // A null token is treated as logged out. That path shows the login bar and clears the map.
        if (Glob.token == null) loggedOutDo();
        else loggedInDo();
        nostalgiaUnbinder = Nostalgia.bind(this);
    }

    @Override
    protected TextureMapView getMapView() {
        return bmapView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_centerMe, R.id.iv_refresh, R.id.iv_mapType, R.id.image_plus, R.id.image_minus, R.id.image_message, R.id.iv_prev, R.id.iv_next, R.id.layout_login_bar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_mapType:
                changeMapType();
                break;
            case R.id.iv_prev:
            case R.id.iv_next:
                Marker marker = carList.get(currentCarId);
                List<Marker> markers = new ArrayList<>(carList.values());
                if (markers.size() == 0) return;
                // If nothing is selected, indexOf returns -1, which is clamped to 0. With 3
                // markers, prev then gives -1, which wraps to 2, and next gives 1.
                int index = markers.indexOf(marker);
                index = Math.max(index, 0);
                if (view.getId() == R.id.iv_prev) {
                    index -= 1;
                    if (index < 0) index = markers.size() - 1;
                } else {
                    index += 1;
                    if(index >= markers.size()) {
                        index = 0;
                    }
                }
                // Goes through the same path as a real tap, so the selection, address lookup and
                // info window all update.
                onMarkerClick(markers.get(index));
                break;
            case R.id.image_plus:
                zoomIn();
                break;
            case R.id.image_minus:
                zoomOut();
                break;
            case R.id.image_message:
                // Without a token, whether null or empty, the message icon leads to login instead
                // of the alert screen.
                if (TextUtils.isEmpty(Glob.token))
                    Router.build("login").go(this);
                else Router.build("alert").go(this);
                break;
            case R.id.layout_login_bar:
                Router.build("login").go(this);
                break;
            case R.id.iv_centerMe:
                switchCameraLocate();
                break;
            case R.id.iv_refresh:
                currentCarId = ""; //清空上次点击的信息
                if (Glob.token == null) {
                    // When logged out there are no cars to reload, so only the camera moves to the
                    // phone's last fix.
                    moveToPhoneLocation(); //未登录时显示手机的位置
                    break;
                }
                showProgress();
                // Reloads the shared data, then fits all cars in view. The lifecycle binding stops
                // the chain when the fragment ends, and errors go to
                // commonProcessException(false).
                refreshBasicData()
                        .compose(bindToLifecycle())
                        .compose(RxUtils.applySchedulers())
                        .subscribe(compositeStatuses -> {
                            zoomToSeeAll();
                            hideProgress();
                        }, commonProcessException(false));
                break;
        }
    }

    /**
     * Each press flips the target once, and the else-if prevents a second flip in the same press.
     * From POSITION_ME the camera goes to the selected car if one exists; from POSITION_CAR it
     * goes to the last valid phone fix. Either branch still flips the state when its target is
     * missing.
     */
    private void switchCameraLocate() {
        if (currentLocateAt == POSITION_ME) {
            Marker marker = carList.get(currentCarId);
            if (marker == null) currentLocateAt = POSITION_CAR;
            else {
                moveTo(marker.getPosition());
                currentLocateAt = POSITION_CAR;
            }
        } else if (currentLocateAt == POSITION_CAR) {
            BDLocation location = RxLocationClient.Holder.get().getLastValidLocation();
            if (location == null) {
                currentLocateAt = POSITION_ME;
                // No fix is available yet, so the user gets an error tip, but the state still
                // becomes POSITION_ME.
                showErrorTip("获得位置失败");
            } else {
                moveTo(LatlngUtils.getLatlng(location));
            }
            currentLocateAt = POSITION_ME;
        }

    }

    /**
     * 移动到手机定位的位置
     */
    private void moveToPhoneLocation() {
        // Does nothing when the location client has no valid fix yet.
        BDLocation location = RxLocationClient.Holder.get().getLastValidLocation();
        if (location != null) {
            moveTo(LatlngUtils.getLatlng(location));
        }
    }

    private void initDescriptor() {
        // Three separate inflations are needed because each becomes its own bitmap. The online
        // view keeps the layout's default image, offline becomes grey and moving becomes green.
        View carOnlineView = LayoutInflater.from(getContext()).inflate(R.layout.car_icon, null, false);
        View carOfflineView = LayoutInflater.from(getContext()).inflate(R.layout.car_icon, null, false);
        View carMovingView = LayoutInflater.from(getContext()).inflate(R.layout.car_icon, null, false);

        ((ImageView) carOfflineView.findViewById(R.id.iv_carSrc)).setImageResource(R.drawable.icon_small_car_grey);
        ((ImageView) carMovingView.findViewById(R.id.iv_carSrc)).setImageResource(R.drawable.icon_small_car_green);

        // Converted once here and reused for every marker in placeMarkers and updateMarkers.
        onlineDescriptor = BitmapUtil.getDescriptorFromView(carOnlineView);
        offlineDescriptor = BitmapUtil.getDescriptorFromView(carOfflineView);
        movingDescriptor = BitmapUtil.getDescriptorFromView(carMovingView);
    }

    private void initInfoWindow() {
        // Inflates a new window view on each call. The parent is passed only for layout params,
        // not attachment. performMarkerClick calls this before every display, so listeners are
        // wired again each time.
        View infoWindow = LayoutInflater.from(getContext()).inflate(R.layout.layout_info_window, ((ViewGroup) getView()), false);
        infoWindowHolder = new ViewHolder(infoWindow);
        setInfoWindowClickListenerUp();
    }

    /**
     * 设置Info_Window的点击事件
     */
    private void setInfoWindowClickListenerUp() {
        View.OnClickListener onClickListener = (view) -> {
            // Maps the tapped action to a carCenter tab: track is 1, path is 2, setting is 3. Any
            // other id keeps 1.
            int tabFlag = 1;
            switch (view.getId()) {
                case R.id.text_track:
                    tabFlag = 1;
                    break;
                case R.id.text_path:
                    tabFlag = 2;
                    break;
                case R.id.text_setting:
                    tabFlag = 3;
                    break;
            }
            // currentCarId is read at tap time, so the route always gets the car whose window is
            // open.
            Router.build("carCenter")
                    .with("carId", currentCarId)
                    .with("tabFlag", tabFlag)
                    .go(getContext());
        };
        infoWindowHolder.textTrack.setOnClickListener(onClickListener);
        infoWindowHolder.textPath.setOnClickListener(onClickListener);
        infoWindowHolder.textSetting.setOnClickListener(onClickListener);

        //点击字段改变
        View.OnClickListener listener = (view) -> {
            Router.build("carCenter")
                    .with("carId", currentCarId)
                    .with("tabFlag", 0) // 0 代表切换到第一界面
                    .go(getContext());
        };
        // Taps on the content areas open carCenter at tab 0.
        infoWindowHolder.mainContent.setOnClickListener(listener);
        infoWindowHolder.subContent.setOnClickListener(listener);
    }

    /**
     * Public entry point for a login state change. It does nothing until the fragment has a view.
     */
    public void loggedInDo() {
        if (getView() != null) {
            layoutLoginBar.setVisibility(View.GONE);
            placeMarkers();

        }
    }

    public void loggedOutDo() {
        if (getView() != null) {
            layoutLoginBar.setVisibility(View.VISIBLE);
            // Hides the window and removes all overlays. carList is emptied to match.
            baiduMap.hideInfoWindow();
            baiduMap.clear();
            carList.clear();
        }
    }

    /**
     * Selects a car by id as if its marker were tapped. If no marker exists for that id, only an
     * info tip is shown.
     */
    public void changeCar(String carId) {
        if (getView() != null) {
            Marker target = carList.get(carId);
            if (target != null) {
                onMarkerClick(target);
            } else showInfoTip("there is no marker here");
        }
    }

    /**
     * Redraws everything from Glob.statuses.
     */
    public void refresh() {
        placeMarkers();
    }

    private void placeMarkers() {
        // If statuses are null, the existing markers stay. If statuses are empty, the map ends up
        // empty and carLoaded stays unchanged.
        if (Glob.statuses == null) return;
        baiduMap.clear();
        carList.clear();
        if (Glob.statuses.size() == 0) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasAny = false;
        for (String carId : Glob.statuses.keySet()) {
            CompositeStatus compositeStatus = Glob.statuses.get(carId);
            Status status = compositeStatus.status;
            // Entries without a Status are skipped, so they get no marker and do not count toward
            // the bounds.
            if (status == null) continue;
            hasAny = true;

            BitmapDescriptor descriptor = offlineDescriptor; //default
            // Icon choice: online with speed above 0 is moving, online otherwise is online, and
            // any online value other than 1 is offline.
            if (status.online == 1) {
                if (status.speed > 0) descriptor = movingDescriptor;
                else descriptor = onlineDescriptor;
            }

            LatLng car = new LatLng(status.latc, status.lonc);
            Bundle extraInfo = new Bundle();
            extraInfo.putString(BUNDLE_KEY_CAR_ID, status.carId);
            extraInfo.putInt(BUNDLE_KEY_CAR_ONLINE, status.online);
            extraInfo.putInt(BUNDLE_KEY_CAR_SPEED, status.speed);
            // An anchor of (0.5, 0.5) centres the icon on the car's point, so rotation turns it in
            // place.
            Marker marker = addMarker(car, descriptor, 0.5f, 0.5f);
            marker.setExtraInfo(extraInfo);
            // The icon is rotated by 360 minus the heading. For example, dir 90 gives 270.
            marker.setRotate(360 - status.dir);
            carList.put(status.carId, marker);
            builder.include(car);
        }
        // The camera fits the bounds only when at least one car was placed, because building empty
        // bounds has no meaningful result.
        if (hasAny) {
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngBounds(builder.build());
            baiduMap.animateMapStatus(msu);
        }
        // A rebuild drops the selection, since the old info window refers to markers that were
        // removed.
        currentCarId = "";
        carLoaded = true;
    }

    /**
     * Incremental version of placeMarkers. It moves existing markers, creates markers for new car
     * ids, and leaves the overlays in place, so no camera refit happens.
     */
    public void updateMarkers() {
        if (Glob.statuses == null || Glob.statuses.size() == 0) return;
        for (String carId : Glob.statuses.keySet()) {
            CompositeStatus compositeStatus = Glob.statuses.get(carId);
            Status status = compositeStatus.status;
            if (status == null) continue;

            BitmapDescriptor descriptor = offlineDescriptor; //default
            if (status.online == 1) {
                if (status.speed > 0) descriptor = movingDescriptor;
                else descriptor = onlineDescriptor;
            }

            LatLng car = new LatLng(status.latc, status.lonc);
            Marker marker = carList.get(status.carId);
            if (marker != null) {
                marker.setPosition(car);
                boolean needUpdateIcon = true;
                if (marker.getExtraInfo() != null) {
                    // The icon is replaced whenever the stored online or speed value differs. For
                    // example, speed 30 changing to 40 still calls setIcon, with the same moving
                    // icon.
                    needUpdateIcon = marker.getExtraInfo().getInt(BUNDLE_KEY_CAR_ONLINE) != status.online
                            || marker.getExtraInfo().getInt(BUNDLE_KEY_CAR_SPEED) != status.speed;
                }
                if (needUpdateIcon) {
                    marker.setIcon(descriptor);
                    if (marker.getExtraInfo() != null) {
                        // Stores the new values so the next update compares against what is
                        // currently displayed.
                        marker.getExtraInfo().putInt(BUNDLE_KEY_CAR_ONLINE, status.online);
                        marker.getExtraInfo().putInt(BUNDLE_KEY_CAR_SPEED, status.speed);
                    }
                }
                marker.setRotate(360 - status.dir);
            } else {
                Bundle extraInfo = new Bundle();
                extraInfo.putString(BUNDLE_KEY_CAR_ID, status.carId);
                extraInfo.putInt(BUNDLE_KEY_CAR_ONLINE, status.online);
                extraInfo.putInt(BUNDLE_KEY_CAR_SPEED, status.speed);
                Marker newMarker = addMarker(car, descriptor, 0.5f, 0.5f);
                newMarker.setExtraInfo(extraInfo);
                newMarker.setRotate(360 - status.dir);
                carList.put(status.carId, newMarker);
            }
            // The selected car keeps the camera on it. If its window was not dismissed, the window
            // is refreshed without a progress indicator.
            if (TextUtils.equals(status.carId, currentCarId)) {
                moveTo(car);
                if (isInfoWindowVisible) {
                    performMarkerClick(carList.get(currentCarId), false);
                }
            }
        }
    }

    /**
     * 缩放地图以显示全部车辆
     */
    private void zoomToSeeAll() {
        if (Glob.statuses == null || Glob.statuses.size() == 0) return;
        super.zoomToSeeAll(Glob.statuses.values(), new Function<CompositeStatus, LatLng>() {
            @Override
            public LatLng apply(CompositeStatus compositeStatus) {
                Status status = compositeStatus.status;
                // Cars without a Status map to null instead of a point.
                return status == null? null: new LatLng(status.latc, status.lonc);
            }
        });
    }


    @SuppressWarnings("unused")
    private void zoomWithMyPosition() {
        if (Glob.statuses == null || Glob.statuses.size() == 0) return;

        showProgress();
        RxLocationClient.Holder.get()
                .locationObservable()
                .compose(MonitorFragment.this.<BDLocation>bindToLifecycle())
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BDLocation>() {
                    @Override
                    public void accept(BDLocation bdLocation) throws Exception {
                        hideProgress();
                        List<LatLng> latLngs = new ArrayList<LatLng>();
                        for (CompositeStatus status : Glob.statuses.values()) {
                            if (status.status == null) continue;
                            LatLng latLng = new LatLng(status.status.latc, status.status.lonc);
                            latLngs.add(latLng);
                        }
                        updateMyPosition(bdLocation);
                        latLngs.add(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                        MonitorFragment.super.zoomToSeeAll(latLngs);
                    }
                }, commonProcessException(true));
    }

    private void initMyPosition() {
        // The saved position puts the camera near the user before the first fix arrives. Malformed
        // JSON is only logged.
        Gson gson = ClientApiModule.getGson();
        String lastPositionStr = SharedPrefsHelper.getString("SP_MY_LAST_POSITION");
        if (!TextUtils.isEmpty(lastPositionStr)) {
            try {
                com.valrevan.immediateposition.services.entities.LatLng myLastPosition = gson.fromJson(lastPositionStr,
                        com.valrevan.immediateposition.services.entities.LatLng.class);
                moveTo(new com.baidu.mapapi.model.LatLng(myLastPosition.getLat(), myLastPosition.getLng()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This subscription lasts for the fragment's lifecycle and redraws the my-position overlay
        // on every fix, on the main thread.
        RxLocationClient.Holder.get()
                .locationObservable()
                .compose(MonitorFragment.this.<BDLocation>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BDLocation>() {
                    @Override
                    public void accept(BDLocation bdLocation) throws Exception {
                        updateMyPosition(bdLocation);
                    }
                }, commonProcessException(false));

        // Only the first fix is used here. It moves the camera only if cars have not been placed
        // yet, and it is saved as JSON under the same key read above.
        RxLocationClient.Holder.get()
                .locationObservable()
                .compose(MonitorFragment.this.<BDLocation>bindToLifecycle())
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BDLocation>() {
                    @Override
                    public void accept(BDLocation bdLocation) throws Exception {
                        if (!carLoaded) {
                            moveTo(LatlngUtils.getLatlng(bdLocation));
                        }

                        String locateStr = gson.toJson(new com.valrevan.immediateposition.services.entities.LatLng(
                                bdLocation.getLatitude(), bdLocation.getLongitude()));
                        SharedPrefsHelper.putString("SP_MY_LAST_POSITION", locateStr);
                    }
                }, commonProcessException(false));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        performMarkerClick(marker, true);
        // Returning true marks the tap as handled.
        return true;
    }

    private void performMarkerClick(Marker marker, boolean showProgress) {
        // Every marker created in this class carries this Bundle, and the id is taken from it.
        final String carId = marker.getExtraInfo().getString(BUNDLE_KEY_CAR_ID);
        // Set before the request so prev/next and the route listeners see the new car even while
        // the address is loading.
        currentCarId = carId;
        if (showProgress) {
            showProgress();
        }
        // Reverse-geocodes the marker's position. The window is built only after the address
        // arrives, and failures go to commonProcessException(true).
        commonRequest(positionService.getAddressDesc(marker.getPosition().latitude, marker.getPosition().longitude, Glob.token))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String desc) throws Exception {
                        hideProgress();
                        isInfoWindowVisible = true;
                        // Zooms to level 20 on the car, then rebuilds and fills a new window. The
                        // window is shown 20 dp above the marker position, hence the negative y
                        // offset.
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(marker.getPosition(), 20));
                        initInfoWindow();
                        setupInfoWindowData(desc, carId);
                        baiduMap.showInfoWindow(new InfoWindow(infoWindowHolder.infoWindow, marker.getPosition(), -dip2px(getContext(), 20)));
                    }
                }, commonProcessException(true));
    }

    /**
     * Converts dp to pixels with the display density, adding 0.5 so the int cast rounds. For
     * example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void setupInfoWindowData(String desc, String carId) {
        // Reads the selected car's data from Glob.statuses. Both its Status and TreeNode must be
        // present, otherwise only an error tip is shown and the window keeps its previous content.
        CompositeStatus compositeStatus = Glob.statuses.get(carId);
        if (compositeStatus == null) {
            showErrorTip("compositeStatus == null");
            return;
        }

        Status status = compositeStatus.status;
        TreeNode node = compositeStatus.node;
        if (status == null || node == null) {
            showErrorTip("status: " + (status == null) + "node: " + (node == null));
            return;
        }
        String speed = "";
        // Offline cars show the time gap since heartTime. Online cars show the speed in km/h, and
        // at speed 0 the time gap since staticTime is appended.
        if (status.online != 1) {
            String time = DateUtils.getTimeGapStr(status.heartTime);
            speed += "离线: " + time;
        } else {
            speed += status.speed + "km/h";
            if (status.speed == 0) {
                String time = DateUtils.getTimeGapStr(status.staticTime);
                speed += "（静止:" + time + "）";
            }
        }
        infoWindowHolder.textCarNo.setText(String.valueOf(compositeStatus.node.machineName));
        infoWindowHolder.textMachineNo.setText(String.valueOf(compositeStatus.node.carNO));
        infoWindowHolder.textSpeed.setText(speed);
        infoWindowHolder.textTime.setText(DateUtils.fromUtc(status.heartTime));
        infoWindowHolder.textPosition.setText(desc);
        infoWindowHolder.textDefenceState.setText(ParseUtils.stateDesc(status.status));
        infoWindowHolder.textLocateState.setText("定位方式： " + ParseUtils.locateType(status.pointType));
        setInfoWindowClickListenerUp();
    }

    @Override
    public void onMapClick(com.baidu.mapapi.model.LatLng latLng) {
        super.onMapClick(latLng);
        // Records that the user dismissed the window so updateMarkers does not reopen it.
        isInfoWindowVisible = false;
        baiduMap.hideInfoWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // nostalgiaUnbinder is set only once onViewCreated has run, hence the null check.
        if (nostalgiaUnbinder != null) {
            nostalgiaUnbinder.unbind();
        }
    }

    /**
     * Holds the info window's root view and its bound children. performMarkerClick fills these
     * children, and the listeners read currentCarId when tapped.
     */
    static class ViewHolder {
        @BindView(R.id.text_desc)
        TextView textDesc;
        @BindView(R.id.text_track)
        TextView textTrack;
        @BindView(R.id.text_path)
        TextView textPath;
        @BindView(R.id.text_setting)
        TextView textSetting;
        View infoWindow;
        @BindView(R.id.text_car_no)
        TextView textCarNo;
        @BindView(R.id.text_speed)
        TextView textSpeed;
        @BindView(R.id.text_machine_no)
        TextView textMachineNo;
        @BindView(R.id.text_time)
        TextView textTime;
        @BindView(R.id.text_position)
        TextView textPosition;
        @BindView(R.id.text_defence_state)
        TextView textDefenceState;
        @BindView(R.id.text_locate_state)
        TextView textLocateState;
        @BindView(R.id.main_content)
        ViewGroup mainContent;
        @BindView(R.id.sub_content)
        ViewGroup subContent;

        ViewHolder(View view) {
            infoWindow = view;
            // Binds the annotated fields to children of view through the generated binding class
            // above.
            ButterKnife.bind(this, view);
        }
    }

}
