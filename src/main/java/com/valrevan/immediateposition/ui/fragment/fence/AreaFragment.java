/*
 * Lets the user create or edit a geofence made of one or more map polygons, either for a vehicle
 * or as a personal fence, and saves it through the base fence fragment's addFence and editFence
 * calls. The arguments read in onCreate decide a mode, and onMapReady then wires the views, loads
 * or seeds the fence data, and draws the polygons and the device marker. Polygons reach
 * polygonPaths in one of two ways: by parsing the saved points string, or by fetching a chosen
 * area's geometry after a FenceEvent. Each submit joins them back into one string with "_" between
 * polygons. After a new fence is added, the selected cars or the current device may be bound to it
 * in a second request, and each fully successful save finishes the host activity.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.core.util.map.CoordinateConverter2;
import com.valrevan.immediateposition.core.util.env.LocationTracker;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.StatisticsNavigator;
import com.valrevan.immediateposition.core.util.EventBusHelper;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.TextureMapView;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.data.constant.AppConstants;
import com.valrevan.immediateposition.data.engine.FenceCarSelection;
import com.valrevan.immediateposition.data.event.FenceEvent;
import com.valrevan.immediateposition.data.event.ContactsChangedEvent;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.AreaLatLngBean;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2;
import com.valrevan.immediateposition.map.overlay.options.PolygonOptions;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.AreaListActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceActivity;
import com.valrevan.immediateposition.ui.fragment.fence.base.BaseFenceFragment;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;
import com.valrevan.immediateposition.ui.widget.pop.GeneralPopup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click, locate-self, locate-car and zoom listener; the annotated views are bound
 * by ButterKnife in onCreateView, and the other widgets are looked up in initView.
 */
public class AreaFragment extends BaseFenceFragment implements View.OnClickListener , PositionItselfView.PositionItselfListener , PositionCarView.PositionCarListener, ZoomView.ZoomListener{

    /**
     * Only checked, never requested, in checkLocationPermission; onPositionItself passes the same
     * two permissions to checkPermissions, which also handles denial.
     */
    private static final String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    @BindView(R.id.cb_alarm_notification)
    CheckBox cbAlarmNotification;
    @BindView(R.id.cb_alarm_notification_2)
    CheckBox cbAlarmNotification2;
    @BindView(R.id.cl_area)
    LinearLayout cl_area;
    @BindView(R.id.cl_person_area)
    LinearLayout cl_person_area;
    @BindView(R.id.editTextSpeedLimit)
    EditText editTextSpeedLimit;
    @BindView(R.id.editTextSpeedLimit2)
    EditText editTextSpeedLimit2;
    @BindView(R.id.ll_personal_association)
    LinearLayout llPersonalAssociation;
    @BindView(R.id.mv_bmapView)
    TextureMapView mv_bmapView;
    @BindView(R.id.person_inCB)
    CheckBox person_inCB;
    @BindView(R.id.person_nameEt)
    EditText person_nameEt;
    @BindView(R.id.person_oilpowerCB)
    CheckBox person_oilpowerCB;
    @BindView(R.id.person_oilpower_in_CB)
    CheckBox person_oilpower_in_CB;
    @BindView(R.id.person_outCB)
    CheckBox person_outCB;
    @BindView(R.id.person_submitTv)
    TextView person_submitTv;
    @BindView(R.id.personal_car_fenceLv)
    LinearLayout personal_car_fenceLv;
    @BindView(R.id.poly_panel_layout)
    LinearLayout poly_panel_layout;
    @BindView(R.id.positionCarView)
    PositionCarView positionCarView;
    @BindView(R.id.positionItselfView)
    PositionItselfView positionItselfView;
    Unbinder unbinder;
    @BindView(R.id.tvContactNumber)
    TextView tvContactNumber;
    @BindView(R.id.tvSpeedUnit)
    TextView tvSpeedUnit;
    @BindView(R.id.tvSpeedUnit2)
    TextView tvSpeedUnit2;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.tv_current_area_content)
    TextView tv_current_area_content;
    @BindView(R.id.tv_person_current_area_content)
    TextView tv_person_current_area_content;
    @BindView(R.id.zoomView)
    ZoomView zoomView;
    /**
     * Set in onAttach from the context; readFenceFlag casts it to FenceActivity, and finishing and
     * toasts go through it.
     */
    private Activity activity;
    private BaiduMap baiduMap;
    /**
     * Set true only in initData modes 2 and 4, that is when an existing fence came in as an
     * argument. The save paths use it to pick editFence over addFence, and onBackClick checks for
     * unsaved changes only when it is true.
     */
    private boolean hasPolygon;
    /**
     * Derived in initView from which of fenceManager and device are non-null; 0 falls to the
     * default branch of initData and draws nothing.
     */
    private int mode;//  0,无意义 1.设备新增 2.设备修改 3.手动新增 4.手动修改
    private TextView tvFenceCount;
    /**
     * Non-null when the screen is opened for a vehicle; drawCarMarker returns early without it,
     * and moveToDevice and onPositionCar read its position.
     */
    private Device device;
    /**
     * The fence being edited, or null when creating one; both submit paths overwrite its inSwitch
     * and outSwitch from the checkboxes before sending.
     */
    private FenceManager fenceManager;
    // 围栏规则
    private CheckBox cbInSwitch, cbOutSwitch, cbOilPowerCar, cbOilPowerCarIn;
    private EditText etName;
    private CheckBox cbFenceOn, cbPushSub;
    private LinearLayout llFenceCheck, llFenceContent;
    /**
     * Each inner list is one polygon ring, and the order is kept when serializing, so path i
     * becomes segment i of the "_"-joined points string.
     */
    private List<List<LatLng>> polygonPaths = new ArrayList<>();//围栏区域集合
    /**
     * --------------------个人围栏---------------------------------
     */

    private boolean isPersonal;//区分是 个人围栏 还是 车辆围栏
    /**
     * Stays empty until a FenceEvent supplies an area; it is passed to every addFence and
     * editFence call, and while it is empty onReceive does not load any points.
     */
    private String areaId = "";
    private String areaName = "";
    /**
     * Flat copy of every point in polygonPaths, used only to compute the map centre and fit zoom;
     * it is cleared together with polygonPaths so the camera never fits stale points.
     */
    private List<LatLng> allPoints = new ArrayList<>();
    private LinearLayout llSelectDevice;
    /**
     * Set true in both branches of initView, so the area labels always get the coloured suffix and
     * click listeners.
     */
    private boolean showModifyHint = false;
    /**
     * Created on the first exit prompt and reused for later ones.
     */
    private GeneralPopup generalPopup;

    // 油路控制选项，0 表示未选择
    private int oilType = 0;

    /**
     * Stores both arguments under "geo_id" and "device" for onCreate; either may be null. Which
     * ones are null selects the mode in initView: a fence means edit, a device alone means create
     * for that device, and neither means a manual fence.
     */
    public static AreaFragment newInstance(FenceManager fenceManager, Device device) {
        AreaFragment fragment = new AreaFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("geo_id", fenceManager);
        bundle.putParcelable("device", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Redraws from polygonPaths with the primary colour fill and a stroke width of 2. The map is
     * cleared only when at least one path exists, so with no paths the old overlays stay and only
     * a car marker is added on top.
     */
    private void drawAreas() {
        if (polygonPaths.size() > 0) {
            if (mapController == null) {
                return;
            }
            mapController.clear();

            for (List<LatLng> path : polygonPaths) {
                PolygonOptions polygon = mapController.getOverlayFactory().createPolygon();
                polygon.fillColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                polygon.points(path);
                polygon.stroke(2, ContextCompat.getColor(activity, R.color.colorPrimaryAlpha));
                mapController.addPolygon(polygon);
            }
        }
        drawCarMarker(mapController);
    }

    /**
     * The icon is anchored at its horizontal centre and bottom edge (0.5, 1), so its bottom point
     * sits on the device position. Nothing is drawn when there is no device or getDeviceLatLng
     * returns null.
     */
    private void drawCarMarker(MapController mapController) {

        if (device == null) {
            return;
        }
        MarkerOptions2 markerOptions = mapController.getOverlayFactory().createMarker();
        markerOptions.icon(getDeviceIcon(device));
        markerOptions.anchor(0.5f, 1);
        LatLng latLng = getDeviceLatLng(device);
        if (latLng == null) {
            return;
        }
        markerOptions.position(latLng);
        mapController.addMarker(markerOptions);
    }

    /**
     * Sets only the vehicle panel's checkboxes; person_inCB and person_outCB keep their state.
     */
    private void setSwitches(boolean inSwitch, boolean outSwitch) {
        cbInSwitch.setChecked(inSwitch);
        cbOutSwitch.setChecked(outSwitch);
    }

    /**
     * Adds the fence using the personal panel's in/out checkboxes and the vehicle panel's fence-on
     * and push flags. On success, if the host is still alive, it binds the cars chosen in
     * FenceCarSelection, or finishes at once when none were chosen; a failure leaves the screen
     * open.
     */
    private void saveNewFence(String fenceName, StringBuilder builder, Integer oilType) {
        addFence(2, 200, builder.toString(), fenceName, person_inCB.isChecked(), person_outCB.isChecked(), cbFenceOn.isChecked(), cbPushSub.isChecked(), areaId, areaName, oilType, new FenceCallback() {
            @Override
            public void onSuccess(int chnnel, int geoId) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (FenceCarSelection.selectedCarIds.size() > 0) {
                    submitWithContacts(geoId);
                } else {
                    finishActivity();
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Used for a new personal fence opened with a device: after addFence succeeds it shows loading
     * and binds device.carId to the new geoId through bindCarToFence, whose callbacks hide the
     * loading again.
     */
    private void saveExistingFence(String fenceName, StringBuilder builder, Integer oilType) {
        addFence(2, 200, builder.toString(), fenceName, person_inCB.isChecked(), person_outCB.isChecked(), cbFenceOn.isChecked(), cbPushSub.isChecked(), areaId, areaName, oilType, new FenceCallback() {
            @Override
            public void onSuccess(int chnnel, int geoId) {
                showLoading();
                // 这个接口执行完毕收，再执行一次绑定接口
                bindCarToFence(geoId);

            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Dispatches saves for the personal panel's submit button. A new personal fence with a device
     * goes to saveExistingFence, and a new one without a device goes to saveNewFence. Any edit
     * (hasPolygon true) goes to updateFence, and a new vehicle fence goes to saveNewFence.
     */
    private void saveFence(String fenceName, StringBuilder builder) {
        // 1 判断是否是个人围栏
        if (isPersonal) {
            // Copies the switches into the edited fence object before sending, so later
            // isFenceChanged comparisons see the submitted values.
            if (fenceManager != null) {
                fenceManager.inSwitch = cbInSwitch.isChecked();
                fenceManager.outSwitch = cbOutSwitch.isChecked();
            }
            if (!hasPolygon) {
                // 是个人围栏 并且是新增的
                if (device != null) {
                    saveExistingFence(fenceName, builder, oilType);
                } else {
                    saveNewFence(fenceName, builder, oilType);
                }
            } else {
                // 表示是个人围栏进来的修改
                updateFence(fenceName, builder.toString(), oilType);
            }

        } else {//车辆绑定围栏
            if (!hasPolygon) {
                // 表示是新增
                saveNewFence(fenceName, builder, oilType);
            } else {
                // 表示车辆围栏进来的修改
                updateFence(fenceName, builder.toString(), oilType);
            }

        }
    }

    /**
     * Back leaves at once while creating; while editing it compares the form with the loaded fence
     * and opens showExitConfirm only when something differs.
     */
    @Override
    public void onBackClick() {
        if (!hasPolygon) {
            finishActivity();
        } else {
            if (isFenceChanged()) {
                showExitConfirm();
            } else {
                finishActivity();
            }
        }
    }

    /**
     * Reports a change when the name, the serialized polygons or either in/out switch differs from
     * fenceManager; oil control, speed limit and push flags are not compared. It returns false
     * when there is no fence, and true when every polygon has been removed.
     */
    private boolean isFenceChanged() {
        if (fenceManager == null) {
            return false;
        }
        if (!etName.getText().toString().equals(fenceManager.name)) {
            return true;
        }
        if (polygonPaths.size() <= 0) {
            return true;
        }
        // Rebuilds the string the same way the submit buttons do, so polygons A and B become
        // formatCoordinates(A) + "_" + formatCoordinates(B), and compares it with the stored
        // points as plain text.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < polygonPaths.size(); i++) {
            if (i != 0) {
                stringBuilder.append("_");
            }
            stringBuilder.append(TextHelper.formatCoordinates(polygonPaths.get(i)));
        }
        if (!stringBuilder.toString().equals(fenceManager.points)) {
            return true;
        }
        if (cbInSwitch.isChecked() != fenceManager.inSwitch) {
            return true;
        }
        return cbOutSwitch.isChecked() != fenceManager.outSwitch;
    }

    /**
     * Works like saveNewFence, except that the in/out flags come from the vehicle panel's
     * cbInSwitch and cbOutSwitch and the liveness check uses getActivity() rather than the stored
     * activity field.
     */
    private void saveNewFenceByText(String fenceName, String points, Integer oilType) {
        addFence(2, 200, points, fenceName, cbInSwitch.isChecked(), cbOutSwitch.isChecked(), cbFenceOn.isChecked(), cbPushSub.isChecked(), areaId, areaName, oilType, new FenceCallback() {
            @Override
            public void onSuccess(int chnnel, int geoId) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (FenceCarSelection.selectedCarIds.size() > 0) {
                    submitWithContacts(geoId);
                } else {
                    finishActivity();
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Vehicle-panel counterpart of saveFence: new fences go through saveNewFenceByText and edits
     * through updateFence, with no personal or device branch.
     */
    private void saveFenceByText(String fenceName, String points) {
        if (!hasPolygon) {
            // 表示是新增
            saveNewFenceByText(fenceName, points, oilType);
        } else {
            // 表示车辆围栏进来的修改
            updateFence(fenceName, points, oilType);
        }

    }

    /**
     * Keeps both panels' name fields in step, so whichever panel is visible shows the same name.
     */
    private void setNames(String name) {
        etName.setText(name);
        person_nameEt.setText(name);
    }

    private void submitWithCars(int geoId, String carId) {
        // AppCommonUtils.isNewApi picks which bind endpoint is used. Both take geoId as a string
        // plus comma-separated car ids.
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApiService().boundFleetBatch(geoId + "", carId).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    // Every outcome hides the loading indicator first; a response that
                    // isSuccessResponse rejects leaves the screen open, and only an accepted one
                    // shows the message and finishes.
                    hideLoading();
                    if(!AppCommonUtils.isSuccessResponse(response)){
                        return;
                    }
                    showSuccess(getString(R.string.submit_success));
                    finishActivity();
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    // The failure text is shown through showSuccess.
                    showSuccess(getString(R.string.request_failure));
                }
            });
            return;
        }
        AddressResolver.getApiService().boundBatch(geoId + "", carId).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                hideLoading();
                if(!AppCommonUtils.isSuccessResponse(response)){
                    return;
                }
                showSuccess(getString(R.string.submit_success));
                finishActivity();
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                hideLoading();
                showSuccess(getString(R.string.request_failure));
            }
        });
    }

    /**
     * Joins the selected car ids with commas and drops the trailing comma, so ["12","34"] gives
     * "12,34," and then "12,34". Callers invoke it only when the selection is non-empty; with an
     * empty list substring(0, -1) would throw.
     */
    private void submitWithContacts(int geoId) {
        StringBuilder mIds = new StringBuilder();
        final List<String> commonUseIds = FenceCarSelection.selectedCarIds;
        for (String id : commonUseIds) {
            mIds.append(id).append(",");
        }
        String carIds = mIds.toString();
        carIds = carIds.substring(0, carIds.length() - 1);
        submitWithCars(geoId, carIds);
    }

    /**
     * Restores the saved speed alarm. The switch is only ever turned on, when speedLimitSwitch is
     * "1", never off, and the limit text is filled only when the formatted value passes
     * isValidSpeed.
     */
    private void applySpeedLimit() {
        // 超速报警
        if (fenceManager != null) {
            if (fenceManager.speedLimitSwitch != null && fenceManager.speedLimitSwitch.equals("1")) {
                cbSpeedAlarm.setChecked(true);
                etSpeedLimit.setVisibility(View.VISIBLE);
                tvSpeedLimitUnit.setVisibility(View.VISIBLE);
                setSpeedAlarmEnabled(true);
            }
            if (fenceManager.speedLimit != null && isValidSpeed(AppCommonUtils.formatNumber(fenceManager.speedLimit))) {
                etSpeedLimit.setText(AppCommonUtils.formatNumber(fenceManager.speedLimit));
            }
        }
    }

    /**
     * Does the same two-endpoint binding as submitWithCars, but for the single device; device must
     * be non-null, which saveFence ensures before choosing this path.
     */
    private void bindCarToFence(int geoId) {
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApiService().boundFleetBatch(geoId + "", device.carId).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if(!AppCommonUtils.isSuccessResponse(response)){
                        return;
                    }
                    showSuccess(getString(R.string.submit_success));
                    finishActivity();
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showSuccess(getString(R.string.request_failure));
                }
            });
            return;
        }

        AddressResolver.getApiService().boundBatch(geoId + "", device.carId).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                hideLoading();
                if(!AppCommonUtils.isSuccessResponse(response)){
                    return;
                }
                showSuccess(getString(R.string.submit_success));
                finishActivity();
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                hideLoading();
                showSuccess(getString(R.string.request_failure));
            }
        });

    }

    /**
     * With showModifyHint, the label is the name, two spaces and a two-character suffix, and the
     * colour span covers exactly the last two characters: for a 4-character name the text is 8
     * long and the span runs from 6 to 8.
     */
    private void setAreaName(String areaName) {
        if (showModifyHint) {
            SpannableString modifyText = new SpannableString(areaName + "  " + "修改");
            modifyText.setSpan(new ForegroundColorSpan(Color.parseColor("#3884FE")), modifyText.length() - 2, modifyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_current_area_content.setText(modifyText);
            tv_person_current_area_content.setText(modifyText);
        } else {
            tv_current_area_content.setText(areaName);
            tv_person_current_area_content.setText(areaName);
        }
    }

    @Override
    protected void zoomIn() {
        // Reached from the ZoomView callback onZoomIn.
        mapController.zoomIn();
    }

    @Override
    protected void zoomOut() {
        // Reached from the ZoomView callback onZoomOut.
        mapController.zoomOut();
    }

    /**
     * Centres on the user only if both location permissions are already granted; it never asks for
     * them, so without permission the map stays where it is.
     */
    private void checkLocationPermission() {
        if (EasyPermissions.hasPermissions(getContext(), LOCATION_PERMISSIONS)) {
            locateAndCenter();
        }
    }

    /**
     * Edits the fence identified by fenceManager.carFenceId, so fenceManager must be non-null,
     * which holds whenever hasPolygon is true. The in/out flags come from the vehicle panel
     * whichever panel submitted; success finishes and failure is ignored here.
     */
    private void updateFence(String fenceName, String points, Integer oilType) {
        editFence(fenceManager.carFenceId, 2, 200, points, fenceName, cbInSwitch.isChecked(), cbOutSwitch.isChecked(), cbFenceOn.isChecked(), cbPushSub.isChecked(), areaId, areaName, oilType, new FenceCallback() {
            @Override
            public void onSuccess(int chnnel, int geoId) {
                finishActivity();
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void onPermissionsDenied(List perms, List extraPerms) {
        // The dialog's button only dismisses it; location is not requested again.
        showPermissionDeniedDialog(perms, (dialog, which) -> {
            dialog.dismiss();

        });
    }

    private void finishActivity() {
        // requireActivity throws IllegalStateException if the fragment is no longer attached.
        requireActivity().finish();
    }

    /**
     * Moves to the point at the current zoom after clearing all overlays and both name fields;
     * polygonPaths is left untouched, so a later submit still sends the earlier paths.
     */
    public void setCenter(LatLng latLng) {
        mapController.clear();
        setNames("");
        mapController.moveTo(latLng, mapController.getZoomLevel());
    }

    public void setCarCount(int carCount) {
        // Shows the count as "[n]"; the highlighted background follows the global fence switch
        // flags and is left unchanged when fenceSwitchEnabled is false.
        tvFenceCount.setText("[" + carCount + "]");
        if (AppConstants.fenceSwitchEnabled) {
            if (AppConstants.fenceSwitchOn) {
                tvFenceCount.setBackgroundResource(R.color.colorPrimaryDark);
            } else {
                tvFenceCount.setBackground(getResources().getDrawable(R.drawable.shape_circle_eff2fe));
            }
        }
    }

    private void loadAreaPoints(String areaId) {
        // Fetches the chosen area's geometry and replaces the current polygons with it. Only the
        // first feature is read; its coordinates nest polygons, rings, points and coordinate
        // pairs, and only the first ring of each polygon is kept.
        AddressResolver.getApiService().getAreaLatLng(areaId).enqueue(new Callback<AreaLatLngBean>() {
            @Override
            public void onResponse(Call<AreaLatLngBean> call, Response<AreaLatLngBean> response) {

                AreaLatLngBean data = response.body();
                if (data == null) {
                    ToastUtils.showShort(R.string.alarm_get_point_error);
                    return;
                }
                polygonPaths.clear();
                allPoints.clear();
                // An empty features list throws IndexOutOfBoundsException here, inside the
                // callback.
                AreaLatLngBean.FeaturesBean featuresBean = data.getFeatures().get(0);
                if (mapController == null) return;
                mapController.clear();
                List<List<List<List<Double>>>> coordinates = featuresBean.getGeometry().getCoordinates();
                for (List<List<List<Double>>> areas : coordinates) {
                    List<LatLng> linePoint = new ArrayList<>();
                    List<List<Double>> area = areas.get(0);
                    for (List<Double> point : area) {
                        // The converted array holds longitude at index 0 and latitude at index 1.
                        double[] latLng = CoordinateConverter2.convert(point.get(0), point.get(1));
                        LatLng latLng1 = new LatLng();
                        latLng1.longitude = latLng[0];
                        latLng1.latitude = latLng[1];
                        linePoint.add(latLng1);
                        allPoints.add(latLng1);
                    }
                    polygonPaths.add(linePoint);
                    PolygonOptions polygon = mapController.getOverlayFactory().createPolygon();
                    polygon.fillColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    polygon.points(linePoint);
                    polygon.stroke(2, ContextCompat.getColor(getContext(), R.color.colorPrimaryAlpha));
                    mapController.addPolygon(polygon);
                    // The camera is refitted after every polygon using all points collected so
                    // far, so the last move fits the whole area.
                    LatLng centerPoint = MapUtils.getCenter(allPoints);
                    mapController.moveTo(centerPoint, MapUtils.getFitZoom(allPoints, centerPoint));
                }
                // The car marker is added after the clear above, so it stays on top of the new
                // polygons.
                drawCarMarker(mapController);
            }

            @Override
            public void onFailure(Call<AreaLatLngBean> call, Throwable t) {
                ToastUtils.showShort(R.string.alarm_get_point_error);
            }
        });
    }

    /**
     * Sets up widgets and map content for the current mode. It appends to polygonPaths and
     * allPoints, so callers clear both first, as tvReset does, to avoid duplicate polygons. The
     * first speed-limit widget set is always initialised; the second only in modes 1 to 3.
     */
    private void initData() {
        initSpeedLimit(editTextSpeedLimit,tvSpeedUnit,cbAlarmNotification);

        switch (mode) {
            case 1:
                positionCarView.setVisibility(View.VISIBLE);
                setCarCount(0);
                drawCarMarker(mapController);
                moveToDevice(device);
                // The default name is the device name followed by the current date-time with its
                // dashes removed.
                setNames(device.machineName + DateUtils.nowDateTime().replace("-", ""));
                setSwitches(true, true);
                initSpeedLimit(editTextSpeedLimit2,tvSpeedUnit2,cbAlarmNotification2);
                break;
            case 2:
                positionCarView.setVisibility(View.VISIBLE);
                hasPolygon = true;
                // With an empty points string nothing is drawn and neither the name nor the
                // switches are filled in, but the second speed-limit set is still initialised.
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    // Each "_"-separated segment is one polygon, parsed twice: once for its own
                    // path and once to extend allPoints.
                    String[] strings = fenceManager.points.split("_");
                    for (String string : strings) {
                        polygonPaths.add(MapUtils.parsePoints(string));
                        allPoints.addAll(MapUtils.parsePoints(string));
                    }
                    drawAreas();
                    if (polygonPaths != null && polygonPaths.size() > 0) {
                        LatLng centerPoint = MapUtils.getCenter(allPoints);
                        mapController.moveTo(centerPoint, MapUtils.getFitZoom(allPoints, centerPoint));
                    }
                    setNames(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    drawCarMarker(mapController);
                    setCarCount(fenceManager.carNum);
                }
                initSpeedLimit(editTextSpeedLimit2,tvSpeedUnit2,cbAlarmNotification2);
                break;
            case 3:
                poly_panel_layout.setVisibility(View.GONE);
                personal_car_fenceLv.setVisibility(View.VISIBLE);
                positionCarView.setVisibility(View.GONE);

                // A manual new fence starts with a timestamp name in the vehicle-panel name field
                // only, and centres on the user if permission is already granted.
                @SuppressLint("SimpleDateFormat") String dd = DateUtils.nowDateTime().replace("-", "");
                etName.setText(dd);
                checkLocationPermission();
                initSpeedLimit(editTextSpeedLimit2,tvSpeedUnit2,cbAlarmNotification2);

                break;
            case 4:
                //编辑个人围栏
                positionCarView.setVisibility(View.GONE);
                hasPolygon = true;
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    String[] strings = fenceManager.points.split("_");
                    for (String string : strings) {
                        polygonPaths.add(MapUtils.parsePoints(string));
                        allPoints.addAll(MapUtils.parsePoints(string));
                    }
                    drawAreas();
                    if (polygonPaths != null && polygonPaths.size() > 0) {
                        LatLng centerPoint = MapUtils.getCenter(allPoints);
                        mapController.moveTo(centerPoint, MapUtils.getFitZoom(allPoints, centerPoint));
                    } else {
                        checkLocationPermission();
                    }
                    setNames(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    setCarCount(fenceManager.carNum);
                }
                break;
            default:
                break;
        }

        applySpeedLimit();

    }

    /**
     * Looks up the views ButterKnife does not bind, registers click listeners and chooses the
     * mode. It must run after readFenceFlag, because the personal layout switch reads isPersonal.
     */
    private void initView(View view) {
        cbInSwitch = view.findViewById(R.id.cb_in_switch);
        cbOutSwitch = view.findViewById(R.id.cb_out_switch);
        cbOilPowerCar = view.findViewById(R.id.cb_oilpower);
        cbOilPowerCarIn = view.findViewById(R.id.cb_oilpower_in);
        etName = view.findViewById(R.id.etName);
        tvFenceCount = view.findViewById(R.id.tvFenceCount);
        cbFenceOn = view.findViewById(R.id.cbFenceOn);
        cbPushSub = view.findViewById(R.id.cbPushSub);
        llFenceCheck = view.findViewById(R.id.llFenceCheck);
        llFenceContent = view.findViewById(R.id.llFenceContent);
        tvSubmit.setOnClickListener(this);
        view.findViewById(R.id.tvReset).setOnClickListener(this);
        view.findViewById(R.id.llFenceLoading).setOnClickListener(this);
        view.findViewById(R.id.cbFenceOn).setOnClickListener(this);
        view.findViewById(R.id.person_submitTv).setOnClickListener(this);
        llSelectDevice = view.findViewById(R.id.llSelectDevice);
        llSelectDevice.setOnClickListener(this);
        llPersonalAssociation.setOnClickListener(this);
        // Shows how many cars are in the shared FenceCarSelection list;
        // onReceive(ContactsChangedEvent) refreshes it later.
        tvContactNumber.setText("[" + FenceCarSelection.selectedCarIds.size() + "]");
        // manager有值 表示是编辑电子围栏
        if (fenceManager != null) {
            if (device != null) {
                mode = 2;//车辆编辑围栏
            } else {
                mode = 4;//手动编辑围栏
            }
            showModifyHint = true;
            setAreaName(fenceManager.areaName);
        } else {
            if (device != null) {
                mode = 1;//车辆新增围栏
            } else {
                mode = 3;//手动新增围栏
            }
            showModifyHint = true;
        }

        // 是个人围栏的话 要显示特殊样式界面
        if(isPersonal) {
            // For a personal fence the vehicle panel is hidden and the personal panel shown, with
            // the saved name copied in and the cursor placed at its end.
            poly_panel_layout.setVisibility(View.GONE);
            personal_car_fenceLv.setVisibility(View.VISIBLE);
            llPersonalAssociation.setVisibility(View.GONE);
            if (fenceManager != null && fenceManager.name != null) {
                person_nameEt.setText(fenceManager.name);
                person_nameEt.setSelection(fenceManager.name.length());
            }
        }

        // Both area rows are shown whichever panel is active.
        cl_area.setVisibility(View.VISIBLE);
        cl_person_area.setVisibility(View.VISIBLE);
        if (showModifyHint) {
            tv_current_area_content.setOnClickListener(this);
            tv_person_current_area_content.setOnClickListener(this);
        }

        positionCarView.setMListener(this);
        positionItselfView.setMListener(this);
        zoomView.setMListener(this);

        positionItselfView.setOnClickListener((v) -> {
            positionItselfView.startAnimation();
            positionItselfView.locate();
        });

        positionCarView.setOnClickListener(this::onPositionCarClick);

        // Restores the saved oil choice in both panels: value 1 checks the first checkbox, 2 the
        // second, and any other value neither, while oilType copies the raw value. These
        // setChecked calls run before initListener, so no listener changes oilType yet.
        if (fenceManager != null) {
            cbOilPowerCar.setChecked(fenceManager.isSupportControlPoil == 1);
            person_oilpowerCB.setChecked(fenceManager.isSupportControlPoil == 1);

            cbOilPowerCarIn.setChecked(fenceManager.isSupportControlPoil == 2);
            person_oilpower_in_CB.setChecked(fenceManager.isSupportControlPoil == 2);

            oilType = fenceManager.isSupportControlPoil;
        }

        // Each oil checkbox is visible only when the matching support flag, supportOilCut or
        // supportOilRecover, is set.
        cbOilPowerCar.setVisibility(supportOilCut ? View.VISIBLE : View.GONE);
        cbOilPowerCarIn.setVisibility(supportOilRecover ? View.VISIBLE : View.GONE);

        person_oilpowerCB.setVisibility(supportOilCut ? View.VISIBLE : View.GONE);
        person_oilpower_in_CB.setVisibility(supportOilRecover ? View.VISIBLE : View.GONE);

    }

    /**
     * 移动到当前设备位置
     */
    private void moveToDevice(Device device) {
        // Uses a fixed zoom of 16, the same as moveToLocation.
        mapController.moveTo(getDeviceLatLng(device), 16);
    }

    @Override
    public void onZoomIn() {
        zoomIn();
    }

    @Override
    public void onZoomOut() {
        zoomOut();
    }

    @Override
    public void onPositionCar() {
        // Recentres on the device at the current zoom; positionCarView is hidden in modes 3 and 4,
        // where there is no device.
        mapController.moveTo(getDeviceLatLng(device), mapController.getZoomLevel());
    }

    @Override
    public void onPositionItself() {
        // Requests the two location permissions if needed, then takes a single fix through
        // locateOnce; denial opens the dialog from onPermissionsDenied.
        checkPermissions(() -> locateOnce(), (perms, extraPerms) -> {
            onPermissionsDenied(perms, extraPerms);
        }, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
    }


    private void onPositionCarClick(View view) {
        positionCarView.locate();
    }

    private void confirmSave(String s) {
        // The popup's string argument is ignored; confirming clicks the vehicle panel's submit
        // button, so the save goes through the tvSubmit validation and save path.
        tvSubmit.performClick();
    }

    private void closeFragment() {
        finishActivity();

    }

    private void showExitConfirm() {
        // Confirm saves through confirmSave and cancel leaves through closeFragment; the popup is
        // shown only if it is not already visible.
        if (generalPopup == null) {
            generalPopup = new GeneralPopup(getActivity());
            generalPopup.setListener(this::confirmSave);
            generalPopup.setCancelListener(this::closeFragment);
        }
        if (!generalPopup.isShowing()) {
            generalPopup.showPop(getContext().getString(R.string.do_you_save_electrical_fence), StringUtils.getString(R.string.requestAbort));
        }
    }

    /**
     * Shows loading, takes only the first valid location and unsubscribes with the fragment
     * lifecycle. Success hides loading in moveToMyLocation; the error path hides it here and shows
     * a message only while the fragment is still added.
     */
    @SuppressLint("CheckResult")
    private void locateOnce() {
        showLoading();
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
        }
        LocationTracker.LocationHolder.get().validLocations().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).take(1).subscribe(this::moveToMyLocation, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoading();
                if (isAdded()) {
                    showMessage(getString(R.string.get_location_info_fail));
                }
            }
        });
    }

    private void moveToLocation(Location location) throws Exception {
        // Used by the silent centring in locateAndCenter at zoom 16, while moveToMyLocation zooms
        // closer, to 19, after an explicit tap.
        mapController.moveTo(MapUtils.toLatLng(location), 16);
    }

    private void moveToMyLocation(Location location) throws Exception {
        hideLoading();
        mapController.moveTo(MapUtils.toLatLng(location), 19);
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // The built-in zoom controls and compass are turned off, and the my-location layer is
        // enabled only once the map reports it has loaded.
        mv_bmapView.showZoomControls(false);
        baiduMap = mv_bmapView.getMap();
        baiduMap.getUiSettings().setCompassEnabled(false);
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                baiduMap.setMyLocationEnabled(true);
            }
        });
        // 定位模式
        MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        // The location layer uses NORMAL mode, and null is passed for the custom location marker.
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, null));
    }

    /**
     * Works like locateOnce but shows no loading indicator and uses a lower zoom; errors only show
     * a message while the fragment is added.
     */
    @SuppressLint("CheckResult")
    private void locateAndCenter() {
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
        }
        LocationTracker.LocationHolder.get().validLocations().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).take(1).subscribe(this::moveToLocation, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (isAdded()) {
                    showMessage(getString(R.string.get_location_info_fail));
                }
            }
        });
    }

    private void showLoadingView(View view) {
        // Makes the view with id llFenceLoading visible; its click in onClick deletes the edited
        // fence.
        view.findViewById(R.id.llFenceLoading).setVisibility(View.VISIBLE);
    }

    private void initListener() {
        // Keeps the two oil checkboxes in each panel mutually exclusive and tracks the choice in
        // oilType. Example: with the first box checked (oilType 1), checking the second sets
        // oilType to 2 and unchecks the first; the first's listener then sees the second still
        // checked and leaves oilType at 2. Unchecking the only checked box resets oilType to 0.
        cbOilPowerCar.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                oilType = 1;
                cbOilPowerCarIn.setChecked(false);
            } else {
                if (!cbOilPowerCarIn.isChecked()) {
                    oilType = 0;
                }
            }
        });
        cbOilPowerCarIn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                oilType = 2;
                cbOilPowerCar.setChecked(false);
            } else {
                if (!cbOilPowerCar.isChecked()) {
                    oilType = 0;
                }
            }
        });

        person_oilpowerCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                oilType = 1;
                person_oilpower_in_CB.setChecked(false);
            } else {
                if (!person_oilpower_in_CB.isChecked()) {
                    oilType = 0;
                }
            }
        });
        person_oilpower_in_CB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                oilType = 2;
                person_oilpowerCB.setChecked(false);
            } else {
                if (!person_oilpowerCB.isChecked()) {
                    oilType = 0;
                }
            }
        });

        // Both speed-alarm checkboxes drive the same setSpeedAlarmEnabled state.
        cbAlarmNotification.setOnCheckedChangeListener((buttonView, isChecked) -> setSpeedAlarmEnabled(isChecked));

        cbAlarmNotification2.setOnCheckedChangeListener((buttonView, isChecked) -> setSpeedAlarmEnabled(isChecked));

    }

    @Override
    protected void onFenceDeleted() {
        // After the base class handles the deletion, the local paths are dropped and the host
        // activity is closed.
        super.onFenceDeleted();
        polygonPaths.clear();
        activity.finish();
    }

    /**
     * 读取是否为个人围栏
     */
    private void readFenceFlag() {
        // The host must be a FenceActivity, or the cast throws ClassCastException; when the host
        // is finishing, isPersonal keeps its default of false.
        if (!activity.isFinishing()) {
            isPersonal = ((FenceActivity) activity).isPersonalFence();
        }
    }

    /**
     * The fence-type row appears only when the global fence switch feature is on. Type 0 hides it
     * and clears both flags; type 1 shows it with fence-on set and push taken from pushSubFlag; a
     * new fence shows it with both flags on. Any other type value leaves the checkboxes as they
     * are.
     */
    private void applyFenceType() {
        if (AppConstants.fenceSwitchEnabled) {
            if (fenceManager != null) {
                if (fenceManager.fenceType == 0) {
                    llFenceCheck.setVisibility(View.GONE);
                    cbFenceOn.setChecked(false);
                    cbPushSub.setChecked(false);
                    tvFenceCount.setBackground(getResources().getDrawable(R.drawable.shape_circle_eff2fe));
                } else if (fenceManager.fenceType == 1) {
                    llFenceCheck.setVisibility(View.VISIBLE);
                    cbFenceOn.setChecked(true);
                    cbPushSub.setChecked(fenceManager.pushSubFlag);
                    tvFenceCount.setBackgroundResource(R.color.colorPrimaryDark);
                }
            } else {
                llFenceCheck.setVisibility(View.VISIBLE);
                cbFenceOn.setChecked(true);
                cbPushSub.setChecked(true);
            }
        } else {
            cbFenceOn.setChecked(false);
            cbPushSub.setChecked(false);
            llFenceCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbFenceOn:
                // Turning the fence switch on also ticks push and shows the content; turning it
                // off clears push and makes the content INVISIBLE, so its space is kept.
                if (cbFenceOn.isChecked()) {
                    cbPushSub.setChecked(true);
                    llFenceContent.setVisibility(View.VISIBLE);
                    tvFenceCount.setBackgroundResource(R.color.colorPrimaryDark);
                } else {
                    cbPushSub.setChecked(false);
                    llFenceContent.setVisibility(View.INVISIBLE);
                    tvFenceCount.setBackground(getResources().getDrawable(R.drawable.shape_circle_eff2fe));
                }
                break;
            case R.id.llSelectDevice:
                // Car selection is blocked while the fence switch is on, and from the vehicle
                // panel it also needs an already saved fence; otherwise the user is asked to save
                // first.
                if (cbFenceOn.isChecked()) {
                    return;
                }
                if (fenceManager != null) {
                    // 跳转传参
                    StatisticsNavigator.resetStatisticsFlags();
                    Intent intent = new Intent(activity, SelectDeviceActivity.class);
                    // currentUserId is parsed as a long, so a null or non-numeric id throws
                    // NumberFormatException.
                    intent.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                    intent.putExtra("select_type", 2);
                    intent.putExtra("geo_id", fenceManager);
                    intent.putExtra("fence_type", "2");
                    startActivity(intent);

                } else {
                    showMessage(getString(R.string.please_save_first));
                }
                break;
            case R.id.tv_current_area_content:
            case R.id.tv_person_current_area_content:
                Intent intent = new Intent(activity, AreaListActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            // The personal variant opens the same selector even when fenceManager is null, and
            // marks the request with create_fence.
            case R.id.ll_personal_association:
                if (cbFenceOn.isChecked()) {
                    return;
                }
                Intent intent2 = new Intent(activity, SelectDeviceActivity.class);
                intent2.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                intent2.putExtra("select_type", 2);
                intent2.putExtra("geo_id", fenceManager);
                intent2.putExtra("fence_type", "2");
                intent2.putExtra("create_fence", true);
                startActivity(intent2);
                break;
            case R.id.person_submitTv:
                // Validates the personal name and serializes the polygons as "_"-joined segments.
                // It asks through confirmOilControl only when a visible oil checkbox is ticked,
                // and then saves through saveFence.
                String fenceName = person_nameEt.getText().toString();
                if (TextUtils.isEmpty(fenceName)) {
                    showWarning(getString(R.string.fence_name_is_null));
                    return;
                }

                if (polygonPaths.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < polygonPaths.size(); i++) {
                        if (i != 0) {
                            stringBuilder.append("_");
                        }
                        stringBuilder.append(TextHelper.formatCoordinates(polygonPaths.get(i)));
                    }
                    // 判断更改了车辆点选状态才提示
                    if ((person_oilpowerCB.getVisibility() == View.VISIBLE && person_oilpowerCB.isChecked())|| (person_oilpower_in_CB.getVisibility() == View.VISIBLE && person_oilpower_in_CB.isChecked())) {
                        confirmOilControl(() -> {
                            saveFence(fenceName, stringBuilder);
                        });
                    } else {
                        saveFence(fenceName, stringBuilder);
                    }
                } else {
                    Toast.makeText(activity, R.string.area_null_error, Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.tvSubmit:
                // 取名
                String name = etName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showWarning(getString(R.string.fence_name_is_null));
                    return;
                }
                if (polygonPaths.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < polygonPaths.size(); i++) {
                        if (i != 0) {
                            stringBuilder.append("_");
                        }
                        stringBuilder.append(TextHelper.formatCoordinates(polygonPaths.get(i)));
                    }
                    String carFencePath = stringBuilder.toString();
                    // The switch states are copied into the edited fence before the request, as
                    // saveFence does for the personal panel.
                    if (fenceManager != null) {
                        fenceManager.inSwitch = cbInSwitch.isChecked();
                        fenceManager.outSwitch = cbOutSwitch.isChecked();
                    }
                    // 判断更改了车辆点选状态才提示
                    if ((cbOilPowerCar.getVisibility() == View.VISIBLE && cbOilPowerCar.isChecked()) || (cbOilPowerCarIn.getVisibility() == View.VISIBLE && cbOilPowerCarIn.isChecked())) {
                        confirmOilControl(() -> {
                            saveFenceByText(name, carFencePath);
                        });
                    } else {
                        if (!hasPolygon) {
                            // 表示是新增
                            saveNewFenceByText(name, carFencePath, oilType);
                        } else {
                            // 表示车辆围栏进来的修改
                            updateFence(name, carFencePath, oilType);
                        }
                    }
                } else {
                    Toast.makeText(activity, R.string.area_null_error, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tvReset:
                // With a loaded fence, reset clears everything and replays initData to restore the
                // saved state. Without one it clears the map, redraws the car and empties the
                // names and switches, while polygonPaths keeps its contents.
                if (fenceManager != null) {
                    mapController.clear();
                    polygonPaths.clear();
                    allPoints.clear();
                    initData();
                } else {
                    mapController.clear();
                    drawCarMarker(mapController);
                    setNames("");
                    setSwitches(false, false);
                }
                break;
            case R.id.llFenceLoading:
                if (fenceManager != null) {
                    // Deletes through the base class; onFenceDeleted then closes the screen.
                    deleteFence(fenceManager);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Refreshes the selected-car count whenever the selection changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ContactsChangedEvent msg) {
        tvContactNumber.setText("[" + FenceCarSelection.selectedCarIds.size() + "]");
    }

    /**
     * Types 2 and 3 take the area id and name from the event; any other type keeps the previous
     * values. Whenever an area id is set, both name fields take the area name and its geometry is
     * loaded, replacing the polygons; the label is refreshed in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(FenceEvent msg) {

        if (msg.getType() == 2) {
            areaId = msg.getAreaId();
            areaName = msg.getAreaName();
        } else if (msg.getType() == 3) {
            areaId = msg.getAreaId();
            areaName = msg.getAreaName();
        }
        // 选择后修改各种数据
        if (!TextUtils.isEmpty(areaId)) {
            person_nameEt.setText(areaName);
            etName.setText(areaName);
            loadAreaPoints(areaId);
        }
        setAreaName(areaName);

    }

    @Override
    public void onOilControlLoaded(String url) {
        super.onOilControlLoaded(url);

        if(cbOilPowerCar == null || person_oilpowerCB == null){
            return;
        }

        if (fenceManager != null) {
            cbOilPowerCar.setChecked(fenceManager.isSupportControlPoil == 1);
            cbOilPowerCarIn.setChecked(fenceManager.isSupportControlPoil == 2);

            person_oilpowerCB.setChecked(fenceManager.isSupportControlPoil == 1);
            person_oilpower_in_CB.setChecked(fenceManager.isSupportControlPoil == 2);

            oilType = fenceManager.isSupportControlPoil;
        }

        cbOilPowerCar.setVisibility(supportOilCut ? View.VISIBLE : View.GONE);
        cbOilPowerCarIn.setVisibility(supportOilRecover ? View.VISIBLE : View.GONE);

        person_oilpowerCB.setVisibility(supportOilCut ? View.VISIBLE : View.GONE);
        person_oilpower_in_CB.setVisibility(supportOilRecover ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the two arguments written by newInstance; with no bundle both stay null, which
        // leads to manual-create mode.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fenceManager = bundle.getParcelable("geo_id");
            device = bundle.getParcelable("device");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registers for FenceEvent and ContactsChangedEvent before the view is inflated;
        // onDestroyView unregisters through the default EventBus.
        EventBusHelper.register(this);
        View root = inflater.inflate(R.layout.fragment_area_fence, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        // The map view is destroyed first, and unregistering comes before unbind, so main-thread
        // event handlers that touch bound views stop before those views are released.
        mv_bmapView.onDestroy();
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onMapReady(MapController mapController, View view, @Nullable Bundle savedInstanceState) {
        // Runs once the base class has a map controller. readFenceFlag sets isPersonal for
        // initView, and initView picks the mode used by initData. applyFenceType needs the views
        // found in initView, and initListener comes last so the earlier setChecked calls do not
        // alter oilType.
        super.onMapReady(mapController, view, savedInstanceState);
        this.readFenceFlag();
        this.initView(view);
        this.initData();
        this.applyFenceType();
        this.initMap();
        this.showLoadingView(view);
        this.initListener();
    }


}
