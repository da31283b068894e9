/*
 * Lets the user create or edit a polygon fence on a map, either for one device, for a set of
 * selected cars, or with no device. onCreate reads the fence and device from the arguments, and
 * onMapReady then runs a fixed setup chain: reading the host activity flag, wiring views and
 * computing pageMode, drawing existing polygons and filling the form, setting the toggles,
 * starting location updates and attaching listeners. The polygons and allPoints lists are filled
 * from the fence's stored points or from a boundary loaded after an AreaEvent, and they drive
 * drawing, camera placement, unsaved-change checks and saving. On submit, all polygons are joined
 * into one underscore-separated string, and saveFence picks a create, update or bind call from
 * fromNewFence, pageMode, isEditMode and whether a fence was passed in. The global
 * FenceCarDataManager.selectedCarIds cache supplies both the count shown on screen and the cars
 * bound after a fence is created.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.StatisticsNavigator;
import com.valrevan.immediateposition.core.util.env.LocationTracker;
import com.valrevan.immediateposition.core.util.map.CoordinateConverter2;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.data.constant.AppConstants;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.engine.FenceCarDataManager;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.AreaLatLngBean;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.data.event.AreaEvent;
import com.valrevan.immediateposition.data.event.DeviceBindingEvent;
import com.valrevan.immediateposition.databinding.FenceOperationBinding;
import com.valrevan.immediateposition.databinding.FragmentFenceAreaBaiduBinding;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.overlay.MarkerOverlay;
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2;
import com.valrevan.immediateposition.map.overlay.options.PolygonOptions2;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.AreaListActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceNewActivity;
import com.valrevan.immediateposition.ui.fragment.fence.base.FenceBaseFragment;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;
import com.valrevan.immediateposition.ui.widget.pop.GeneralPopup;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 百度地图版围栏操作Fragment。
 * Baidu-map variant of the fence operation fragment.
 */
public class FenceAreaBaiduFragment extends FenceBaseFragment implements View.OnClickListener,
        PositionItselfView.PhoneLocateListener, PositionCarView.PositionCarListener,
        ZoomView.ZoomListener {
    /**
     * 定位权限列表。
     * Location permissions.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
    };
    /**
     * View binding inflated in onCreateView; the submit button, area row and map widgets are
     * reached through its fenceOperation and fenceGenericWidget children, so it must exist before
     * onMapReady runs initView.
     */
    private FragmentFenceAreaBaiduBinding binding;
    /**
     * 围栏名称输入框。
     * Fence name input box.
     */
    private EditText nameEdit;
    /**
     * Shows the bound or selected car count as "[n]"; its background switches between a drawable
     * and a colour according to the alarm-push flags and the fence switch.
     */
    private TextView fenceCountView;
    /**
     * The entry and exit alarm boxes are sent with every add or update call, and on submit they
     * are also copied into fenceManager.
     */
    private CheckBox inSwitchBox;
    private CheckBox outSwitchBox;
    /**
     * The two POI boxes are kept mutually exclusive by their change listeners, and the result is
     * mirrored in poiMode.
     */
    private CheckBox poiOneBox;
    private CheckBox poiTwoBox;
    private LinearLayout speedLayout;
    /**
     * While this box is checked, a click on the device-selection row does nothing; toggling it
     * shows or hides the push row and re-skins the count view.
     */
    private CheckBox fenceSwitchBox;
    private LinearLayout pushLayout;
    private CheckBox pushSwitchBox;
    /**
     * Clicks on this row open device selection, but only for an existing fence whose fence switch
     * is unchecked.
     */
    private LinearLayout selectDeviceLayout;
    /**
     * 服务端返回的围栏实体，修改时非空。
     * Fence entity from server; non-null when editing.
     */
    private FenceManager fenceManager;
    /**
     * 新建/编辑围栏时绑定的设备。
     * Device bound when creating or editing a fence.
     */
    private Device device;
    /**
     * Set to true only by initData for pageMode 2 and 4; finishActivity uses it to decide whether
     * to check for unsaved changes, and saveFence uses it to choose update over create when
     * isAllowed is false.
     */
    private boolean isEditMode;
    /**
     * Read from the host activity in readFenceFromActivity; it stays false if the activity is
     * already finishing at that point.
     */
    private boolean fromNewFence;
    /**
     * Captured in onAttach and used for finishing checks, colours and intents, so it is the host
     * activity and not only the context.
     */
    private Activity activity;
    /**
     * 1为新建且带设备，2为编辑且带设备，3为新建且无设备，4为编辑且无设备。
     * 1 = new with device, 2 = edit with device, 3 = new without device, 4 = edit without device.
     */
    private int pageMode;
    /**
     * Created on first use in showExitPopup and reused afterwards, so the listeners are attached
     * only once.
     */
    private GeneralPopup confirmPopup;
    /**
     * 多边形围栏多个坐标的集合。外层为电子围栏，内层为单个电子围栏顶点。
     * <p>
     * Collection of polygon vertex lists for fences. Outer list = fences, inner list = vertices per fence.
     */
    private List<List<LatLng>> polygons = new ArrayList<>();
    /**
     * 固定区域的id。
     * ID of the fixed area.
     */
    private String areaId = "";
    /**
     * 固定区域的名称。
     * Name of the fixed area.
     */
    private String areaName = "";
    /**
     * 固定区域所有坐标的集合，用于计算中心点与缩放级别。
     * <p>
     * Collection of all fixed-area coordinates; used for the center/zoom calculation.
     */
    private List<LatLng> allPoints = new ArrayList<>();
    /**
     * 是否可选固定区域。
     * Whether the fixed-area selection is available.
     */
    private boolean isAreaSelectable = false;
    /**
     * 0表示两项都未勾选，1表示勾选第一项，2表示勾选第二项，默认值为0。
     * <p>
     * 0 = neither option checked, 1 = first option checked, 2 = second option checked; default 0.
     */
    private int poiMode = 0;

    /**
     * 将车辆绑定到围栏。
     * Bind vehicles to a fence.
     */
    private void submitFenceCars(int fenceId, String carIds) {
        // Sends the fence id as a string together with a comma-separated list of car ids. A
        // network failure hides the loading state and shows the no-response toast, and the screen
        // stays open so the user can retry.
        AddressResolver.getApiService().boundBatch(fenceId + "", carIds).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                hideLoading();
                ToastUtils.showShort(R.string.car_lock_no_response);
            }

            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                hideLoading();
                // Only resultCode 1 counts as success and closes the screen. A null body or any
                // other code hides the loading state, shows the failure message and leaves the screen open.
                if (response.body() == null || response.body().getResultCode() != 1) {
                    ToastUtils.showShort(R.string.car_lock_no_response);
                    return;
                }
                ToastUtils.showShort(R.string.car_info_saved);
                closeFragment();
            }
        });
    }

    /**
     * 提交电子围栏和设备间的绑定关系。
     * Submit the binding between a fence and a device.
     */
    private void submitFenceDevice(int fenceId) {
        // Same flow as submitFenceCars, but it binds only the passed device's carId, so device
        // must be non-null when this path is reached.
        AddressResolver.getApiService().boundBatch(fenceId + "", device.carId).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                hideLoading();
                ToastUtils.showShort(R.string.car_lock_no_response);
            }

            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                hideLoading();
                // As in submitFenceCars, only resultCode 1 shows the saved toast and finishes the
                // host activity.
                if (response.body() == null || response.body().getResultCode() != 1) {
                    ToastUtils.showShort(R.string.car_lock_no_response);
                    return;
                }
                ToastUtils.showShort(R.string.car_info_saved);
                closeFragment();
            }
        });
    }

    /**
     * 检查定位权限。
     * Check the location permission.
     */
    private void checkLocationPermission() {
        // Locates only when both permissions are already granted; no request is made here, so
        // without permission the map keeps its current centre until the user taps the locate
        // button.
        if (EasyPermissions.hasPermissions(getContext(), LOCATION_PERMISSIONS)) {
            requestLocationAndSave();
        }
    }

    /**
     * 提交已选择的车辆。
     * Submit the selected vehicles.
     *
     * @param fenceId 围栏id
     */
    private void submitSelectedCars(int fenceId) {
        // Builds "id1,id2,...," with a trailing comma and then drops the last character; for
        // example, ids 12 and 34 give "12,34," and then "12,34".
        StringBuilder carIds = new StringBuilder();
        for (String s : FenceCarDataManager.selectedCarIds) {
            carIds.append(s).append(",");
        }
        String trimStr = carIds.toString();
        // The callers run this only when selectedCarIds is non-empty, because an empty set would
        // make the end index -1 and substring would throw.
        String finalStr = trimStr.substring(0, trimStr.length() - 1);
        submitFenceCars(fenceId, finalStr);
    }

    /**
     * 关闭操作界面。
     * Close the operation UI.
     */
    private void closeFragment() {
        // Finishes the whole host activity rather than removing only this fragment.
        requireActivity().finish();
    }

    /**
     * 根据固定区域的id在地图上展示出其边界。
     * Display the fixed area's boundary on the map based on its id.
     *
     * @param areaId 固定区域id
     */
    private void loadAreaBoundary(String areaId) {
        // Fetches the boundary of a fixed area, replaces the drawn polygons with it and frames the
        // camera on it. A null body or a network failure shows the load-failed toast and leaves
        // the map as it was.
        AddressResolver.getApiService().getAreaLatLng(areaId).enqueue(new Callback<AreaLatLngBean>() {
            @Override
            public void onFailure(Call<AreaLatLngBean> call, Throwable t) {
                ToastUtils.showShort(R.string.device_load_failed);
            }

            @Override
            public void onResponse(Call<AreaLatLngBean> call, Response<AreaLatLngBean> response) {
                AreaLatLngBean bean = response.body();
                if (bean != null) {
                    // Both lists are emptied before the map check, so if the map is already gone
                    // the old shapes are dropped from memory but nothing new is drawn.
                    polygons.clear();
                    allPoints.clear();
                    List<AreaLatLngBean.FeaturesBean> fb = bean.getFeatures();
                    // Only the first feature of the response is used; any further features are
                    // ignored.
                    AreaLatLngBean.FeaturesBean fb0 = fb.get(0);
                    if (mapController == null) {
                        return;
                    }
                    mapController.clear();
                    // The nesting is a list of polygons, each a list of rings, each ring a list of
                    // [first, second] number pairs. Only the first ring of each polygon is read,
                    // so holes are not drawn. Index 0 is passed as the first argument to the
                    // converter, and element 0 of the result becomes the longitude.
                    List<List<List<List<Double>>>> coordinates = fb0.getGeometry().getCoordinates();
                    for (List<List<List<Double>>> gc : coordinates) {
                        List<LatLng> points = new ArrayList<>();
                        //第一个元素才是点列表
                        for (List<Double> list : gc.get(0)) {
                            //坐标转换
                            double[] gcjPoints =
                                    CoordinateConverter2.convert(list.get(0), list.get(1));
                            LatLng latLng = new LatLng();
                            latLng.longitude = gcjPoints[0];
                            latLng.latitude = gcjPoints[1];
                            points.add(latLng);
                            allPoints.add(latLng);
                        }
                        // Each converted ring is kept in polygons for saving and change checks,
                        // and every point is also added to allPoints for framing.
                        polygons.add(points);
                        //用于渲染多边形
                        PolygonOptions2 options = mapController.getOptionsFactory().createPolygonOptions();
                        // Polygons get the fence fill colour and a 2-pixel outline in the link
                        // colour, the same style that drawPolygons uses.
                        options.setColor(ContextCompat.getColor(getContext(), R.color.fence_area_fill));
                        options.setPoints(points);
                        options.setStrokeStyle(2,
                                ContextCompat.getColor(getContext(), R.color.link_text));
                        mapController.addOverlay(options);
                        //将地图中心点移动到区域的中心
                        LatLng centerPoint = MapUtils.getCenter2(allPoints);
                        mapController.moveCamera(centerPoint, MapUtils.getZoomForBounds(allPoints, centerPoint));
                    }
                    //绘制完图形后绘制车辆位置
                    drawDeviceMarker(mapController);
                } else {
                    ToastUtils.showShort(R.string.device_load_failed);
                }
            }
        });
    }

    /**
     * 保存多坐标点的电子围栏。
     * Save a multi-coordinate electronic fence.
     */
    private void saveFence(String name, StringBuilder coordinates, String coordinatesStr, Integer poiMode) {
        // When isAllowed holds: with fromNewFence, an existing fence gets its in/out values copied
        // and is updated, and a missing fence is created and bound to the one device. Without
        // fromNewFence, an existing fence is updated and a missing one is created and bound to the
        // selected cars. When isAllowed fails, isEditMode alone picks between creating from the
        // plain string and updating. Every branch passes the same poiMode.
        if (isAllowed(fromNewFence, pageMode)) {
            if (fromNewFence) {
                if (fenceManager != null) {
                    // 将进出状态值取出并赋值给实体类的成员变量
                    // Extract the in/out state values and assign them to the entity fields.
                    fenceManager.inSwitch = inSwitchBox.isChecked();
                    fenceManager.outSwitch = outSwitchBox.isChecked();
                    updateFenceWithPoi(name, coordinates, poiMode);
                } else {
                    // 新建围栏并进行绑定
                    // Create fence and bind
                    createFenceAndBind(name, coordinates, poiMode);
                }
            } else {
                if (fenceManager != null) {
                    updateFenceWithPoi(name, coordinates, poiMode);
                } else {
                    // 新建围栏
                    // Create fence
                    createFenceWithCars(name, coordinates, poiMode);
                }
            }
        } else {
            if (!isEditMode) {
                //新建围栏
                //Create an electronic fence
                createFenceForPoints(name, coordinatesStr, poiMode);
            } else {
                // 编辑围栏
                // Edit the electronic fence
                updateFenceWithoutPoi(name, coordinatesStr, poiMode);
            }
        }
    }

    /**
     * 定位并将地图中心移动到当前位置。
     * Locate and move the map center to the current position.
     */
    @SuppressLint("CheckResult")
    private void requestLocationAndCenter() {
        // Loading is hidden in centerOnLocation when a location arrives; the error path only shows
        // a notice.
        showLoading();
        // The location holder is shared, so it is initialised lazily on first use by whichever
        // locate path runs first.
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
        }
        // take(1) keeps only the first valid location. bindToLifecycle disposes the stream when
        // the fragment's lifecycle ends, and observeOn moves delivery to the main thread so the
        // map can be touched.
        LocationTracker.LocationHolder.get().validLocations()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(this::centerOnLocation,
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // getString needs the fragment to be attached, so the notice is
                                // skipped when an error arrives after detaching.
                                if (isAdded()) {
                                    showNotice(getString(R.string.fence_area_not_supported));
                                }
                            }
                        });
    }

    /**
     * 定位后保存到上一次定位点。
     * Locate and save as the last known location point.
     */
    @SuppressLint("CheckResult")
    private void requestLocationAndSave() {
        // Same one-shot valid-location stream as requestLocationAndCenter, but without a loading
        // indicator, and the result is stored as the last known position.
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
        }
        LocationTracker.LocationHolder.get().validLocations()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(this::centerOnLocationAndSave,
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (isAdded()) {
                                    showNotice(getString(R.string.fence_area_not_supported));
                                }
                            }
                        });
    }

    /**
     * 启动位置更新
     * Start location updates
     */
    private void startLocationUpdates() {
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
        }
        // The first subscription follows every current location and moves the phone marker. The
        // second takes only the first location to centre the map once. Both are bound to the
        // lifecycle.
        LocationTracker.LocationHolder.get().currentLocations()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLocationUpdate, createErrorConsumer(false));

        LocationTracker.LocationHolder.get().currentLocations()
                .compose(bindToLifecycle())
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::centerOnFirstLocation, createErrorConsumer(false));
    }

    /**
     * 从 Activity 读取围栏配置。
     * Read fence configuration from the Activity.
     */
    private void readFenceFromActivity() {
        // The cast assumes the host is FenceNewActivity; any other host would throw a
        // ClassCastException here.
        if (!activity.isFinishing()) {
            // Whether the fence screen was opened for one car (its "single_car" extra).
            fromNewFence = ((FenceNewActivity) activity).isSingleCar();
        }
    }

    /**
     * 初始化开关状态。
     * Initialize switch states.
     */
    private void initToggles() {
        // With alarm push enabled, an existing fence of type 0 hides the extra panel and clears
        // both switches, while type 1 shows the panel and takes the push state from pushSubFlag;
        // any other type leaves the toggles untouched. A new fence starts with both switches on.
        // With alarm push disabled, both are off and the panel is hidden.
        if (AppConstants.alarmPushEnabled) {
            if (fenceManager != null) {
                if (fenceManager.fenceType == 0) {
                    setExtraPanelVisible(false);
                    fenceSwitchBox.setChecked(false);
                    pushSwitchBox.setChecked(false);
                    fenceCountView.setBackground(getResources().getDrawable(R.drawable.ic_fence_area_baidu_fence_count_view));
                } else if (fenceManager.fenceType == 1) {
                    setExtraPanelVisible(true);
                    fenceSwitchBox.setChecked(true);
                    if (fenceManager.pushSubFlag) {
                        pushSwitchBox.setChecked(true);
                    } else {
                        pushSwitchBox.setChecked(false);
                    }
                    fenceCountView.setBackgroundResource(R.color.fence_count_bg_2);
                }
            } else {
                setExtraPanelVisible(true);
                fenceSwitchBox.setChecked(true);
                pushSwitchBox.setChecked(true);
            }
        } else {
            fenceSwitchBox.setChecked(false);
            pushSwitchBox.setChecked(false);
            setExtraPanelVisible(false);
        }
    }

    /**
     * 判断页面是否有改变没有保存，有返回true否则false
     * Determine whether the page has changes that have not been saved. Returns true if so, false otherwise.
     */
    private boolean hasUnsavedChanges() {
        // Compares the form with the loaded fence in a fixed order and returns true at the first
        // difference: name, polygon presence, joined points string, entry switch, speed-limit
        // flag, speed value, then exit switch. The POI option is not compared.
        if (fenceManager == null) {
            // 这是新建状态，直接返回false，可退出。
            // This is a new (create) state; return false directly, can exit.
            return false;
        }
        // 修改了围栏名称
        // The fence name has been modified.
        if (!nameEdit.getText().toString().equals(fenceManager.name)) {
            return true;
        }
        // For an existing fence, having no polygons left counts as a change, even though submit
        // would refuse to save in that state.
        if (polygons.size() <= 0) {
            // 此时所有的区域都被删掉了
            // All areas deleted at this point.
            return true;
        }
        // 遍历区域，得到全部坐标串，若有不同则可保存
        // Traverse regions, obtain all coordinate strings; if they differ then save.
        StringBuilder areaPointsStr = new StringBuilder();
        for (int i = 0; i < polygons.size(); i++) {
            // 坐标串间用_分割，第一个不加
            // Coordinate strings separated by _; first is not added.
            if (i != 0) {
                areaPointsStr.append("_");
            }
            areaPointsStr.append(TextHelper.formatCoordinates(polygons.get(i)));
        }
        if (!areaPointsStr.toString().equals(fenceManager.points)) {
            return true;
        }
        if (inSwitchBox.isChecked() != fenceManager.inSwitch) {
            return true;
        }
        // TextUtils.equals treats two nulls as equal, so a fence with no flag and no current flag
        // counts as unchanged.
        if (!TextUtils.equals(fenceManager.speedLimitSwitch, alarmFlag)) {
            return true;
        }
        if (speedText != null) {
            // speedText must parse as a double; otherwise parseDouble throws. The value is
            // normalised by formatSpeedValue and then padded to two decimals, so a normalised 60
            // becomes "60.00", and it must equal the stored speedLimit string exactly.
            String speed = AppCommonUtils.formatSpeedValue(Double.parseDouble(speedText));
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            String p = decimalFormat.format(Double.parseDouble(speed));
            if (!fenceManager.speedLimit.equals(p)) {
                return true;
            }
        }
        return outSwitchBox.isChecked() != fenceManager.outSwitch;
    }

    /**
     * 根据经纬度地点对象将地图中心点设置到该处。
     * Set the map center to the given latitude/longitude location object.
     */
    private void centerOnLocation(Location location) throws Exception {
        // Ends the loading state that requestLocationAndCenter started, then centres at zoom 19,
        // closer than the level-16 moves used elsewhere.
        hideLoading();
        LatLng point = MapUtils.toLatLng(location);
        mapController.moveCamera(point, 19);
    }

    /**
     * Setting the other box to false fires its listener with isChecked false; that listener sees
     * this box still checked and leaves poiMode alone. For example, checking one while two is
     * checked gives poiMode 1, two unchecked, and poiMode still 1. Unchecking one while two is
     * unchecked gives 0.
     */
    @SensorsDataInstrumented
    private void onPoiOneChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // 两项互斥
            // The two options are mutually exclusive.
            poiMode = 1;
            poiTwoBox.setChecked(false);
        } else if (!poiTwoBox.isChecked()) {
            poiMode = 0;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * Mirror of onPoiOneChanged: checking two sets poiMode to 2 before unchecking one, so the
     * listener fired for one keeps the value 2.
     */
    @SensorsDataInstrumented
    private void onPoiTwoChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // 两项互斥
            // The two options are mutually exclusive.
            poiMode = 2;
            poiOneBox.setChecked(false);
        } else if (!poiOneBox.isChecked()) {
            poiMode = 0;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * The alarm box only shows or hides the speed input; the flag itself is kept by the base
     * class.
     */
    @SensorsDataInstrumented
    private void onAlarmChanged(CompoundButton buttonView, boolean isChecked) {
        setSpeedInputVisible(isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * 将地图中心点设置到该处并保存为上一次定位点。
     * Set the map center to the given location and save it as the last known position.
     */
    private void centerOnLocationAndSave(Location location) throws Exception {
        // Centres at zoom 16 and stores the point as JSON under SP_MY_LAST_POSITION, so it
        // survives the fragment.
        LatLng point = MapUtils.toLatLng(location);
        mapController.moveCamera(point, 16);
        SharedPrefsHelper.putString("SP_MY_LAST_POSITION", GsonUtils.toJson(point));
    }

    /**
     * 位置更新事件处理。
     * Handle location update events.
     */
    private void onLocationUpdate(Location location) throws Exception {
        // Runs for every location from startLocationUpdates and replaces the phone marker each
        // time.
        showLocationMarker(location);
    }

    /**
     * 首次位置更新事件处理。
     * Handle first location update events.
     */
    private void centerOnFirstLocation(Location location) throws Exception {
        // firstLocate is a one-shot application-wide flag, cleared on first use, so this
        // auto-centering happens at most once per process.
        if (PosApp.getInstance().firstLocate) {
            PosApp.getInstance().firstLocate = false;
            // Auto-centring is skipped when no user is logged in or when the user's userType is 2,
            // but the one-shot flag is still cleared.
            if (AddressResolver.getCurrentUser() != null
                    && AddressResolver.getCurrentUser().userType != 2) {
                LatLng point = MapUtils.toLatLng(location);
                mapController.setMapCenter(point);
            }
        }
    }

    @SensorsDataInstrumented
    private void onPositionItselfClick(View view) {
        binding.fenceGenericWidget.vPositionItself.toggleLocating();
        binding.fenceGenericWidget.vPositionItself.stopLocating();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPositionCarClick(View view) {
        binding.fenceGenericWidget.vPositionCar.dispatchCarClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 使用当前勾选项保存围栏。
     * Save the fence with the currently checked option.
     */
    private void saveFenceWithPoi(String name, StringBuilder coordinates, String coordinatesStr) {
        // Reads this.poiMode when it runs, which is when the auth dialog calls back, so the
        // options in effect at that moment are saved.
        saveFence(name, coordinates, coordinatesStr, this.poiMode);
    }

    /**
     * 权限许可后将焦点移动到用户当前位置。
     * After permission is granted, move focus to user's current location.
     */
    private Unit onPermissionGranted(List perms) {
        // Returns null for the Kotlin Unit return type that askPermissions expects from its
        // callbacks.
        requestLocationAndCenter();
        return null;
    }

    /**
     * 权限拒绝后显示提示
     * Prompt shown after permission denial.
     */
    private Unit onPermissionDenied(List perms) {
        // Shows the base class's denial dialog with a button that only dismisses it.
        showPermissionDeniedDialog(perms, (dialog, which) -> dialog.dismiss());
        return null;
    }

    /**
     * The code argument is ignored; clicking the submit button sends the popup's OK through the
     * same validation as a direct save.
     */
    private void submitFromPopup(String code) {
        // 点击确定按钮，进行提交保存
        // Click OK to start save
        binding.fenceOperation.tvSubmit.performClick();
    }

    private void closeFromPopup() {
        // 点击取消按钮，直接退出
        // Click cancel to exit directly
        closeFragment();
    }

    /**
     * Either argument may be null; onCreate reads them back under the same "geo_id" and "device"
     * keys, and initView turns their presence into pageMode.
     */
    public static FenceAreaBaiduFragment newInstance(FenceManager fenceManager, Device device) {
        FenceAreaBaiduFragment detailFragment = new FenceAreaBaiduFragment();
        Bundle args = new Bundle();
        args.putParcelable("geo_id", fenceManager);
        args.putParcelable("device", device);
        detailFragment.setArguments(args);
        return detailFragment;
    }

    /**
     * 根据点集合描画多边形区域。
     * Draw polygon regions based on the point collection.
     */
    private void drawPolygons() {
        // With at least one polygon the map is cleared and every polygon is redrawn with the
        // shared fill and outline. With none, the existing overlays are left in place. The device
        // marker is added in both cases.
        if (polygons.size() > 0) {
            if (mapController == null) {
                return;
            }
            mapController.clear();

            for (List<LatLng> points : polygons) {
                PolygonOptions2 options = mapController.getOptionsFactory().createPolygonOptions();
                options.setColor(ContextCompat.getColor(activity, R.color.fence_area_fill));
                options.setPoints(points);
                options.setStrokeStyle(2,
                        ContextCompat.getColor(activity, R.color.link_text));
                mapController.addOverlay(options);
            }

        }
        drawDeviceMarker(mapController);
    }

    private void drawDeviceMarker(MapController map) {
        // Without a device there is nothing to mark, as in pageMode 3 and 4.
        if (device == null) {
            return;
        }

        MarkerOptions2 options = map.getOptionsFactory().createMarkerOptions();
        options.setIcon(createCarMarker(device));
        // 锚点为标注的水平底部中心
        options.setAnchor(0.5f, 1f);
        // resolveLatLng may give null, and then no marker is added.
        LatLng latLng = resolveLatLng(device);
        if (latLng != null) {
            options.setPosition(latLng);
            map.addMarker(options);
        }
    }

    private void setInOutSwitches(boolean inChecked, boolean outChecked) {
        inSwitchBox.setChecked(inChecked);
        outSwitchBox.setChecked(outChecked);
    }

    /**
     * 重新定位到单车的位置并移动到地图中央。
     * Reposition to the vehicle's location and move it to the map center.
     */
    private void centerOnDevice(Device device) {
        // Centres the camera on the device's resolved position at zoom 16.
        LatLng latLng = resolveLatLng(device);
        mapController.moveCamera(latLng, 16);
    }

    /**
     * Fills the map and form according to pageMode, then always redraws the polygons and applies
     * the saved speed limit. It is also run again by the reset button for an existing fence, after
     * the map and both point lists are cleared.
     */
    private void initData() {
        FenceOperationBinding op = binding.fenceOperation;
        bindSpeedInput(op.speedLimitEt, op.tvSpeedUnit, op.cbAlarmNotification);
        switch (pageMode) {
            case 1:
                // 新建且带设备
                // new with device
                binding.fenceGenericWidget.vPositionCar.setVisibility(View.VISIBLE);
                setFenceCount(0);
                drawDeviceMarker(mapController);
                centerOnDevice(device);
                // The default name is the device's machineName followed by today's date string
                // with its dashes removed.
                String defaultName = device.machineName + DateUtils.todayDate().replace("-", "");
                setAreaName(defaultName);
                setInOutSwitches(true, true);
                break;
            case 2:
                // 编辑且带设备
                // edit with device
                binding.fenceGenericWidget.vPositionCar.setVisibility(View.VISIBLE);
                isEditMode = true;
                // Stored points hold polygons separated by "_". Each part is parsed once into its
                // own polygon and again into the flat allPoints list used for centring and zoom.
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    for (String s : fenceManager.points.split("_")) {
                        polygons.add(MapUtils.parsePoints(s));
                        allPoints.addAll(MapUtils.parsePoints(s));
                    }
                    drawPolygons();
                    if (polygons != null && polygons.size() > 0) {
                        // 设置默认中心点为区域中心，缩放程度自动计算
                        // Set the default center to the center of the area and automatically calculate the zoom level.
                        LatLng centerPoint = MapUtils.getCenter2(allPoints);
                        mapController.moveCamera(centerPoint, MapUtils.getZoomForBounds(allPoints, centerPoint));

                    }
                    setAreaName(fenceManager.name);
                    setInOutSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    drawDeviceMarker(mapController);
                    setFenceCount(fenceManager.carNum);
                }
                break;
            case 3:
                // 新建且无设备
                // new without device
                setCompactMode(true);
                binding.fenceGenericWidget.vPositionCar.setVisibility(View.GONE);
                String areaName = DateUtils.todayDate().replace("-", "");//解析当前日期
                setAreaName(areaName);
                setInOutSwitches(true, true);
                // Centres on the phone only if location permission is already granted.
                checkLocationPermission();
                break;
            case 4:
                // 编辑且无设备
                // edit without device
                binding.fenceGenericWidget.vPositionCar.setVisibility(View.GONE);
                isEditMode = true;
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    for (String s : fenceManager.points.split("_")) {
                        polygons.add(MapUtils.parsePoints(s));
                        allPoints.addAll(MapUtils.parsePoints(s));
                    }
                    drawPolygons();
                    if (polygons != null && polygons.size() > 0) {
                        // 设置默认中心点为区域中心，缩放程度自动计算
                        // Set the default center to the center of the area and automatically calculate the zoom level.
                        LatLng centerPoint = MapUtils.getCenter2(allPoints);
                        mapController.moveCamera(centerPoint, MapUtils.getZoomForBounds(allPoints, centerPoint));
                    } else {
                        checkLocationPermission();
                    }
                    setAreaName(fenceManager.name);
                    setInOutSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    setFenceCount(fenceManager.carNum);
                }
                break;
            default:
                break;
        }
        // Runs for every mode, so a newly created fence with a device also gets the device marker
        // drawn here.
        drawPolygons();
        // applySpeedLimit does nothing for a new fence because fenceManager is null.
        applySpeedLimit();
    }

    /**
     * Attached last in onMapReady, so the programmatic setChecked calls in initView and
     * parseAlarmFlags don't reach these handlers; those paths set poiMode directly instead.
     */
    private void initListener() {
        poiOneBox.setOnCheckedChangeListener((buttonView, isChecked) -> onPoiOneChanged(buttonView, isChecked));
        poiTwoBox.setOnCheckedChangeListener((buttonView, isChecked) -> onPoiTwoChanged(buttonView, isChecked));
        binding.fenceOperation.cbAlarmNotification.setOnCheckedChangeListener((buttonView, isChecked) -> onAlarmChanged(buttonView, isChecked));
    }

    /**
     * Finds the views, sends their clicks to onClick, and derives pageMode and isAreaSelectable
     * from whether a fence and a device were passed. compact mode follows isAllowed. When
     * fromNewFence holds and the fence has a name, the name is prefilled with the cursor at its
     * end.
     */
    private void initView(View view) {
        bindViews(view);
        inSwitchBox = view.findViewById(R.id.inSwitchBox);
        outSwitchBox = view.findViewById(R.id.outSwitchBox);
        poiOneBox = view.findViewById(R.id.poiOneBox);
        poiTwoBox = view.findViewById(R.id.poiTwoBox);
        nameEdit = view.findViewById(R.id.nameEt_3);
        fenceCountView = view.findViewById(R.id.fenceCountView);
        fenceSwitchBox = view.findViewById(R.id.fenceSwitchBox);
        pushSwitchBox = view.findViewById(R.id.pushSwitchBox);
        speedLayout = view.findViewById(R.id.speedLayout);
        pushLayout = view.findViewById(R.id.pushLayout);
        binding.fenceOperation.tvSubmit.setOnClickListener(this);
        view.findViewById(R.id.resetText).setOnClickListener(this);
        view.findViewById(R.id.deleteText).setOnClickListener(this);
        view.findViewById(R.id.fenceSwitchBox).setOnClickListener(this);
        selectDeviceLayout = view.findViewById(R.id.selectDeviceLayout_2);
        // pageMode encodes fenceManager presence (edit or new) and device presence: 1
        // new+device, 2 edit+device, 3 new, 4 edit.
        selectDeviceLayout.setOnClickListener(this);
        // 围栏为空则为新建，否则为编辑；再根据是否传入设备区分
        // Null fence means create, otherwise edit; then distinguished by whether a device was passed
        if (fenceManager != null) {
            if (device != null) {
                pageMode = 2;
            } else {
                pageMode = 4;
            }
            binding.fenceOperation.tvCurrentAreaContent.setText(fenceManager.areaName);
            isAreaSelectable = false;
        } else {
            if (device != null) {
                pageMode = 1;
            } else {
                pageMode = 3;
            }
            isAreaSelectable = true;
        }
        // fromNewFence must already be set by readFenceFromActivity, or isAllowed would see its
        // default false.
        boolean allowFence = isAllowed(fromNewFence, pageMode);
        setCompactMode(allowFence);
        if (fromNewFence && fenceManager != null && fenceManager.name != null) {
            nameEdit.setText(fenceManager.name);
            nameEdit.setSelection(fenceManager.name.length());
        }
        // When not compact, a non-empty global selection cache shows its size as the car count.
        if (!compact) {
            if (!FenceCarDataManager.selectedCarIds.isEmpty()) {
                setFenceCount(FenceCarDataManager.selectedCarIds.size());
            }
        }
        binding.fenceOperation.clArea.setVisibility(View.VISIBLE);
        // Only a new fence can open the area list; for an existing fence the row just shows the
        // stored area name.
        if (isAreaSelectable) {
            binding.fenceOperation.tvCurrentAreaContent.setOnClickListener(this);
        }

        binding.fenceGenericWidget.vPositionCar.setMListener(this);
        binding.fenceGenericWidget.vPositionItself.setMListener(this);
        binding.fenceGenericWidget.vZoom.setMListener(this);
        binding.fenceGenericWidget.vPositionItself.setOnClickListener(this::onPositionItselfClick);
        binding.fenceGenericWidget.vPositionCar.setOnClickListener(this::onPositionCarClick);
        if (fenceManager != null) {
            // isSupportControlPoil 1 checks the first box and 2 the second, and the raw value is
            // copied into poiMode unchanged.
            poiOneBox.setChecked(fenceManager.isSupportControlPoil == 1);
            poiTwoBox.setChecked(fenceManager.isSupportControlPoil == 2);
            this.poiMode = fenceManager.isSupportControlPoil;
        }
        updateAlarmViews(poiOneBox, poiTwoBox);
    }

    /**
     * Writes only the name input, despite the method name; the areaName field keeps its own value.
     */
    private void setAreaName(String areaName) {
        nameEdit.setText(areaName);
    }

    /**
     * Restores the saved speed settings of an existing fence. The flag string must be exactly "1"
     * to show and check the speed input, and the stored limit is shown only if its
     * formatMileageString form passes isValidSpeed.
     */
    private void applySpeedLimit() {
        if (fenceManager != null) {
            // 只有当电子围栏的限速标志位为1时，才显示之前的设置，更改状态。
            // Only when the speed-limit flag of the electronic fence is 1 are the previous settings displayed and the state changed.
            if (fenceManager.speedLimitSwitch != null
                    && fenceManager.speedLimitSwitch.equals("1")) {
                limitCheckBox.setChecked(true);
                speedInput.setVisibility(View.VISIBLE);
                unitLabel.setVisibility(View.VISIBLE);
                setSpeedInputVisible(true);
            }
            if (fenceManager.speedLimit != null && isValidSpeed(AppCommonUtils.formatMileageString(fenceManager.speedLimit))) {
                speedInput.setText(AppCommonUtils.formatMileageString(fenceManager.speedLimit));
            }
        }

    }

    /**
     * The popup's OK runs submitFromPopup and its cancel closes the screen; it is shown only if it
     * is not already showing and the host is not finishing.
     */
    private void showExitPopup() {
        if (confirmPopup == null) {
            confirmPopup = new GeneralPopup(getActivity());
            confirmPopup.setListener(this::submitFromPopup);
            confirmPopup.setCancelListener(this::closeFromPopup);
        }
        if (!confirmPopup.isShowing() && !activity.isFinishing()) {
            confirmPopup.showPop(getContext().getString(R.string.dialog_confirm_title), StringUtils.getString(R.string.fence_area_delete_confirm));
        }
    }

    /**
     * Updates the existing fence from the plain coordinate string and closes the screen when
     * saving succeeds; onFail is empty, so a failed save leaves the screen open.
     */
    private void updateFenceWithoutPoi(String name, String coordinatesStr, Integer poiMode) {
        updateFence(fenceManager.carFenceId, 2, 200, coordinatesStr, name,
                inSwitchBox.isChecked(), outSwitchBox.isChecked(),
                fenceSwitchBox.isChecked(), pushSwitchBox.isChecked(), areaId, areaName,
                poiMode, null, null, new FenceSaveListener() {
                    @Override
                    public void onSaved(int code, int carFenceId) {
                        closeFragment();
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * Same update call as updateFenceWithoutPoi, built from the StringBuilder; on success it
     * closes only while the host activity is still present and not finishing.
     */
    private void updateFenceWithPoi(String name, StringBuilder coordinates, Integer poiMode) {
        updateFence(fenceManager.carFenceId,
                2,
                200,
                coordinates.toString(),
                name,
                inSwitchBox.isChecked(),
                outSwitchBox.isChecked(),
                fenceSwitchBox.isChecked(),
                pushSwitchBox.isChecked(),
                areaId,
                areaName,
                poiMode,
                null,
                null, new FenceSaveListener() {
                    @Override
                    public void onSaved(int code, int carFenceId) {
                        if (activity != null && !activity.isFinishing()) {
                            ToastUtils.showShort(R.string.fence_area_load_failed);
                            closeFragment();
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * Holds the current phone-location marker; each update destroys the old markers first, so at
     * most one remains.
     */
    private final List<MarkerOverlay> overlays = new ArrayList<>();

    /**
     * A null location is ignored and the previous marker stays where it was.
     */
    private void showLocationMarker(Location location) {
        if (location != null) {
            for (MarkerOverlay locationOverlay : overlays) {
                locationOverlay.destroy();
            }
            overlays.clear();
            LatLng latLng = new LatLng();
            latLng.latitude = location.latitude;
            latLng.longitude = location.longitude;
            MarkerOverlay marker = createLocationMarker(latLng);
            overlays.add(marker);
        }
    }

    /**
     * 新建围栏，成功后绑定已选择的车辆。
     * Create a fence and bind the selected vehicles on success.
     */
    private void createFenceWithCars(String name, StringBuilder coordinates, Integer poiMode) {
        // Creates the fence, then binds every car in the global selection using the new fence id;
        // with an empty selection it closes right away. Closing after binding happens in
        // submitFenceCars, and only when binding succeeds.
        addFence(2, 200, coordinates.toString(), name, inSwitchBox.isChecked(),
                outSwitchBox.isChecked(), fenceSwitchBox.isChecked(), pushSwitchBox.isChecked(),
                areaId, areaName, poiMode, null, null, new FenceSaveListener() {
                    @Override
                    public void onSaved(int code, int carFenceId) {
                        if (activity != null && !activity.isFinishing()) {
                            // 已选择要绑定的车辆时，全部进行绑定操作
                            // Bind all selected vehicles if any
                            if (FenceCarDataManager.selectedCarIds.size() > 0) {
                                submitSelectedCars(carFenceId);
                            } else {
                                closeFragment();
                            }
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * 创建新建围栏并绑定到车辆。
     * Create a new fence and bind it to the car.
     */
    private void createFenceAndBind(String name, StringBuilder coordinates, Integer poiMode) {
        // Loading is shown before binding the single device, and submitFenceDevice hides it on
        // success, failure or a rejected response.
        addFence(2, 200, coordinates.toString(), name, inSwitchBox.isChecked(),
                outSwitchBox.isChecked(), fenceSwitchBox.isChecked(), pushSwitchBox.isChecked(),
                areaId, areaName, poiMode, null, null, new FenceSaveListener() {
                    @Override
                    public void onSaved(int code, int carFenceId) {
                        showLoading();
                        // 绑定操作
                        // bind function
                        submitFenceDevice(carFenceId);
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * 以点集合字符串创建围栏。
     * Create the fence from the point collection string.
     */
    private void createFenceForPoints(String name, String coordinates, Integer poiMode) {
        // Same create-then-bind flow as createFenceWithCars, but with the plain string and a check
        // on getActivity() in place of the cached activity.
        addFence(2, 200, coordinates, name, inSwitchBox.isChecked(),
                outSwitchBox.isChecked(), fenceSwitchBox.isChecked(), pushSwitchBox.isChecked(),
                areaId, areaName, poiMode, null, null, new FenceSaveListener() {
                    @Override
                    public void onSaved(int code, int carFenceId) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (FenceCarDataManager.selectedCarIds.size() > 0) {
                                submitSelectedCars(carFenceId);
                            } else {
                                closeFragment();
                            }
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host for later finish and intent calls; the cast assumes the context is an
        // Activity.
        activity = (Activity) context;
    }

    /**
     * 根据id区分各自点击事件。
     * Distinguish each click event by id.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Every path calls trackViewOnClick exactly once: the early returns call it themselves
        // before returning, and the rest reach the call at the end.
        switch (v.getId()) {
            case R.id.selectDeviceLayout_2:
                // 判断围栏是否已创建，否则将弹窗提示。
                // Determine whether the fence has been created, otherwise a prompt is shown.
                if (fenceSwitchBox.isChecked()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (fenceManager != null) {
                    StatisticsNavigator.resetStatisticsFlags();
                    Intent intent = new Intent(activity, SelectDeviceActivity.class);
                    // currentUserId must be numeric, or Long.parseLong throws
                    // NumberFormatException.
                    intent.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                    intent.putExtra("select_type", 2);
                    intent.putExtra("geo_id", fenceManager);
                    intent.putExtra("fence_type", "2");
                    startActivity(intent);
                } else {
                    showNotice(getString(R.string.fence_area_unavailable));
                }
                break;
            case R.id.fenceSwitchBox:
                // 设置告警推送选项
                // Set warning push options
                if (!fenceSwitchBox.isChecked()) {
                    // INVISIBLE hides the push row but keeps its space, so the layout does not
                    // shift when the switch is toggled.
                    pushSwitchBox.setChecked(false);
                    pushLayout.setVisibility(View.INVISIBLE);
                    fenceCountView.setBackground(getResources().getDrawable(R.drawable.ic_fence_area_baidu_fence_count_view));
                } else {
                    pushSwitchBox.setChecked(true);
                    pushLayout.setVisibility(View.VISIBLE);
                    fenceCountView.setBackgroundResource(R.color.fence_count_bg_2);
                }
                break;
            case R.id.deleteText:
                if (fenceManager != null) {
                    confirmDeleteFence(fenceManager);
                }
                break;
            case R.id.resetText:
                // 丢弃区域按钮事件，恢复进入页面时的状态
                // Drop region button event; restore the state when entering the page.
                if (fenceManager != null) {
                    // 编辑围栏
                    // edit electronic fencing
                    mapController.clear();
                    polygons.clear();
                    allPoints.clear();
                    initData();
                } else {
                    // 新建围栏
                    // New fence
                    mapController.clear();
                    // A new fence keeps only the device marker, clears the name and turns both
                    // in/out switches off.
                    drawDeviceMarker(mapController);
                    setAreaName("");
                    setInOutSwitches(false, false);
                }
                break;
            case R.id.tvSubmit_2:
                // 情况一 名称为空
                // Situation 1: the name is empty
                String areaName = nameEdit.getText().toString();
                if (TextUtils.isEmpty(areaName)) {
                    showErrorMessage(getString(R.string.fence_area_name_empty));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // 情况二 无多边形区域情况
                // Situation 2: No polygon region
                if (polygons.size() <= 0) {
                    // 未绘制电子围栏，不能保存
                    // unable to save without drawing electronic fences
                    Toast.makeText(activity, R.string.fence_area_draw_first, Toast.LENGTH_LONG).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // 情况三 多个多边形区域
                // Situation 3: Multiple polygon areas
                StringBuilder coordinates = new StringBuilder();
                // Polygon strings are joined with "_", so polygons A and B give "A_B"; this is the
                // same format hasUnsavedChanges and initData parse.
                for (int i = 0; i < polygons.size(); i++) {
                    if (i != 0) {
                        // 坐标串间用_分割，第一个不加
                        // Coordinate strings separated by _; first is not added.
                        coordinates.append("_");
                    }
                    coordinates.append(TextHelper.formatCoordinates(polygons.get(i)));
                }
                // 多边形区域的点集合字符串
                // point collection string for polygon region
                String coordinatesStr = coordinates.toString();

                // Copying the switches here also changes the values hasUnsavedChanges later
                // compares against.
                if (fenceManager != null) {
                    fenceManager.inSwitch = inSwitchBox.isChecked();
                    fenceManager.outSwitch = outSwitchBox.isChecked();
                }
                // With either POI box checked, saving waits for the auth dialog's callback;
                // otherwise it saves straight away.
                if (isAnyChecked(poiOneBox, poiTwoBox)) {
                    showAuthDialog(() -> saveFenceWithPoi(areaName, coordinates, coordinatesStr));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                saveFence(areaName, coordinates, coordinatesStr, this.poiMode);
                break;
            case R.id.tv_current_area_content_2:
                // 跳转到区域选择的页面上
                // Jump to the area selection page.
                Intent intent = new Intent(activity, AreaListActivity.class);
                // Opens the area list with type 3; the chosen area comes back through
                // onReceive(AreaEvent).
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 读取传入的围栏信息。
     * Read the passed-in fence information.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without arguments, both fenceManager and device stay null, which initView treats as
        // pageMode 3.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fenceManager = bundle.getParcelable("geo_id");
            device = bundle.getParcelable("device");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here is paired with unregistration in onDestroyView, so events are received
        // only while the view exists.
        EventBusHelper.register(this);
        binding = FragmentFenceAreaBaiduBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(AreaEvent event) {
        // Types 2 and 3 are handled the same way. Any other type keeps the previous area values
        // but still runs the code below.
        if (event.getType() == 2) {
            areaId = event.getAreaId();
            areaName = event.getAreaName();
        } else if (event.getType() == 3) {
            areaId = event.getAreaId();
            areaName = event.getAreaName();
        }
        // With a non-empty area id, the fence name is replaced by the area name and the area
        // boundary replaces the drawn polygons.
        if (!TextUtils.isEmpty(areaId)) {
            // 得到区域后显示区域名称并加载区域边界
            // Show the area name and load the area boundary
            nameEdit.setText(areaName);
            loadAreaBoundary(areaId);
        }
        if (isAreaSelectable) {
            // 可选择区域，显示为区域名称 + 修改
            String fullStr = areaName + "  修改";

            // The span covers the last two characters, the edit label; for example, "X" becomes "X
            // 修改" with length 5, and positions 3 to 5 are coloured.
            SpannableString spannable = new SpannableString(fullStr);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#3884FE")), spannable.length() - 2, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.fenceOperation.tvCurrentAreaContent.setText(spannable);
        } else {
            binding.fenceOperation.tvCurrentAreaContent.setText(areaName);
        }
    }

    @Override
    public void onLocatePhone() {
        // 申请定位权限后定位到当前位置
        // Request location permission, then locate to the current position
        askPermissions(perms -> onPermissionGranted(perms), perms -> onPermissionDenied(perms),
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
    }

    @Override
    public void onZoomOut() {
        zoomOut();
    }

    @Override
    public void onCarClick() {
        // Unlike centerOnDevice, which always uses zoom 16, this keeps the current zoom level.
        LatLng latLng = resolveLatLng(device);
        // 重新定位到单车的位置并移动到地图中央
        // Reposition to the single car position and move to the map center
        mapController.moveCamera(latLng, mapController.getZoomLevel());
    }

    @Override
    public void finishActivity() {
        // A new fence is closed without any check; only edit mode compares against the loaded
        // fence before leaving.
        if (!isEditMode) {
            closeFragment();
        } else {
            // 是编辑围栏，没有未保存的改动则直接退出
            // Editing a fence; exit directly if nothing is unsaved
            if (!hasUnsavedChanges()) {
                closeFragment();
            } else {
                showExitPopup();
            }
        }
    }

    @Override
    public void parseAlarmFlags(String alarmFlag) {
        super.parseAlarmFlags(alarmFlag);
        if (poiOneBox != null) {
            if (fenceManager != null) {
                poiOneBox.setChecked(fenceManager.isSupportControlPoil == 1);
                poiTwoBox.setChecked(fenceManager.isSupportControlPoil == 2);
                this.poiMode = fenceManager.isSupportControlPoil;
            }
            updateAlarmViews(poiOneBox, poiTwoBox);
        }
    }

    @Override
    public void onZoomIn() {
        zoomIn();
    }

    @Override
    public void onMapReady(MapController map, View contentView, @Nullable Bundle savedInstanceState) {
        super.onMapReady(map, contentView, savedInstanceState);
        // The order matters. fromNewFence must be read before initView passes it to isAllowed, and
        // initView sets pageMode and the view fields that initData and initToggles use.
        readFenceFromActivity();
        initView(contentView);
        initData();
        initToggles();
        startLocationUpdates();
        initListener();
    }

    @Override
    protected void zoomIn() {
        mapController.zoomIn();
    }

    /**
     * Clears all overlays and the name input, then moves to the point at the current zoom;
     * polygons and allPoints are not touched.
     */
    public void moveToPoint(LatLng latLng) {
        mapController.clear();
        setAreaName("");
        mapController.moveCamera(latLng, mapController.getZoomLevel());
    }

    @Override
    protected void zoomOut() {
        mapController.zoomOut();
    }

    /**
     * 更新围栏中已绑定车辆的数目。
     * Update the number of bound vehicles in the fence.
     */
    public void setFenceCount(int carCount) {
        // For example, 3 cars display as "[3]". The background changes only when alarm push is
        // enabled, and then it follows alarmPushChecked.
        fenceCountView.setText("[" + carCount + "]");
        if (AppConstants.alarmPushEnabled) {
            if (AppConstants.alarmPushChecked) {
                fenceCountView.setBackgroundResource(R.color.fence_count_bg_2);
            } else {
                fenceCountView.setBackground(getResources().getDrawable(R.drawable.ic_fence_area_baidu_fence_count_view));
            }
        }
    }

    @Override
    protected void onFenceListChanged() {
        super.onFenceListChanged();
        polygons.clear();
        activity.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(DeviceBindingEvent event) {
        // In compact mode the count is not taken from the global selection cache.
        if (compact) return;
        // 读取全局选择缓存中的车辆数并显示
        // Read and show the number of vehicles in the global selection cache
        setFenceCount(FenceCarDataManager.selectedCarIds.size());
    }
}
