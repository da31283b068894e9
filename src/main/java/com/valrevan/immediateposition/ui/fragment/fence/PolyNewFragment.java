/*
 * Lets the user draw a polygon fence on a map by tapping vertices, then creates or updates that
 * fence on the server and optionally binds it to vehicles or contacts. The fence and device passed
 * to newInstance are read in onCreate, and onMapReady then binds views, picks one of four modes
 * from which of them is present, and fills the form through initData. Each map tap feeds addPoint,
 * which appends to points and redraws the whole polygon. A submit click checks for 3 to 10 points
 * and a name, formats the points with TextHelper, may ask for oil-control confirmation, and then
 * calls the base-class addFence or updateFence, followed by boundBatch when vehicles must be
 * bound. The fenceType field is written by initView, onDeviceInfoLoaded and the oil checkbox
 * listeners, and is read when the fence is saved.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.PermissionUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.core.util.env.LocationTracker;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.StatisticsNavigator;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.constant.AppConstants;
import com.valrevan.immediateposition.data.engine.FenceCarSelection;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.data.event.ContactsChangedEvent;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.core.MapMarker;
import com.valrevan.immediateposition.map.core.MarkerIconFactory;
import com.valrevan.immediateposition.map.overlay.MapOverlay;
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2;
import com.valrevan.immediateposition.map.overlay.options.PolygonOptions;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceNewActivity;
import com.valrevan.immediateposition.ui.fragment.fence.base.BaseFenceFragment;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;
import com.valrevan.immediateposition.ui.widget.pop.GeneralPopup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives clicks, plus the locate-self, locate-car and zoom callbacks from the map widgets; the
 * host activity must be a FenceNewActivity because checkPersonalMode casts to it.
 */
public class PolyNewFragment extends BaseFenceFragment implements View.OnClickListener, PositionItselfView.PositionItselfListener, PositionCarView.PositionCarListener, ZoomView.ZoomListener {
    /**
     * Icon built by createMarkerView and passed to addPointMarker for every vertex in
     * redrawPolygon; it stays null until onMapReady has run createMarkerView.
     */
    private MapMarker carMarker = null;
    /**
     * One of 1 to 4, set in initView from whether a fence and a device were passed, and used by
     * initData to choose how to fill the form.
     */
    private int mode;
    /**
     * Fence vertices in the order they were tapped or parsed; the cancel and delete paths empty
     * it, and the submit paths accept only 3 to 10 entries.
     */
    private List<LatLng> points = new ArrayList<>();
    private EditText etFenceName;
    private CheckBox cbInSwitch;
    /**
     * 油电报警类型，1-断油电，2-通电
     */
    private int fenceType = 0;
    /**
     * Set to true by initData in modes 2 and 4; it makes saveFence update instead of create, and
     * makes onBack check for unsaved changes.
     */
    private boolean editMode;
    /**
     * Set to the map centre each time a vertex is added, and reset to null by cancel and delete.
     */
    private LatLng centerPoint = null;
    private LinearLayout llSelectCar;
    /**
     * Submit button of the organisation panel; onSubmitConfirm also clicks it from code, so the
     * popup's confirm runs the same validation.
     */
    @BindView(R.id.btn_submit)
    TextView tvSubmit;
    /**
     * Fence being edited, taken from the "geo_id" argument and null when a new fence is being
     * created; whether it is null decides between update and create on every save path.
     */
    private FenceManager fenceManager;
    /**
     * Device taken from the "device" argument; whether it is null decides between modes 1/2 and
     * 3/4.
     */
    private Device device;
    /**
     * Checked with EasyPermissions before the map auto-locates, and requested through
     * checkPermissions when the locate-self button is used.
     */
    private static final String[] PERMISSIONS = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Last count passed to setCarCount.
     */
    private int carCount;
    private TextView tvFenceNumber;
    private CheckBox cbOilPower;
    private CheckBox cbOilPowerIn;
    private CheckBox cbOutSwitch;

    private CheckBox cbFenceType;
    private CheckBox cbPushSub;
    private LinearLayout layoutFenceType;
    private LinearLayout layoutPushSub;
    /**
     * Read from the host activity before initView runs, because initView and the person_submitTv
     * branch both depend on it.
     */
    private boolean personalMode;
    /**
     * Overlays of the current-location marker; showLocationMarker removes and replaces them on
     * each fix, so at most one stays on the map.
     */
    private final List<MapOverlay> overlays = new ArrayList<>();


    Unbinder unbinder;
    @BindView(R.id.mv_bmapView)
    FrameLayout mv_bmapView;
    @BindView(R.id.positionItselfView)
    PositionItselfView positionItselfView;
    @BindView(R.id.zoomView)
    ZoomView zoomView;
    @BindView(R.id.personal_car_fenceLv)
    LinearLayout personal_car_fenceLv;
    @BindView(R.id.person_nameEt)
    EditText person_nameEt;
    @BindView(R.id.poly_panel_layout)
    LinearLayout poly_panel_layout;
    @BindView(R.id.positionCarView)
    PositionCarView positionCarView;
    @BindView(R.id.tv_contact_number)
    TextView tvContactNumber;
    @BindView(R.id.ll_personal_association)
    LinearLayout llPersonalAssociation;
    @BindView(R.id.person_inCB)
    CheckBox person_inCB;
    @BindView(R.id.person_outCB)
    CheckBox person_outCB;
    @BindView(R.id.person_oilpowerCB)
    CheckBox person_oilpowerCB;
    @BindView(R.id.person_oilpower_in_CB)
    CheckBox person_oilpower_in_CB;
    @BindView(R.id.cb_alarm_notification)
    CheckBox cbAlarmNotification;
    @BindView(R.id.tv_speed_unit)
    TextView tvSpeedUnit;
    @BindView(R.id.et_speed_limit)
    EditText editTextSpeedLimit;
    @BindView(R.id.tv_speed_unit_2)
    TextView tvSpeedUnit2;
    @BindView(R.id.cb_alarm_notification_2)
    CheckBox cbAlarmNotification2;
    @BindView(R.id.et_speed_limit_2)
    EditText editTextSpeedLimit2;
    /**
     * Submit button of the personal panel, handled by the person_submitTv branch of onClick.
     */
    @BindView(R.id.person_submitTv)
    TextView person_submitTv;
    /**
     * Exit-confirmation popup, created on first use and reused afterwards.
     */
    private GeneralPopup popup;

    @Override
    public void onPositionCar() {
        // Re-centres on the device and keeps the current zoom level.
        mapController.moveCamera(getDeviceLatLng(device), mapController.getZoomLevel());
    }

    private void closeActivity() {
        // Server callbacks can arrive after the fragment has detached, which is why the activity
        // is checked for null before finishing it.
        Activity activity = getActivity();
        if (activity != null) activity.finish();
    }


    /**
     * Draws the device icon with anchor (0.5, 1), which places the bottom centre of the icon on
     * the coordinate; nothing is added when the device has no coordinates.
     */
    private void addCarMarker(MapController map) {
        MarkerOptions2 markerOptions = map.getOptionsFactory().newMarkerOptions();
        markerOptions.icon(getDeviceIcon(device));
        markerOptions.anchor(0.5f, 1);
        LatLng carLatlng = getDeviceLatLng(device);
        if (carLatlng != null) {
            markerOptions.position(carLatlng);
            map.addMarker(markerOptions);
        }
    }

    /**
     * 创建覆盖点图标
     */
    private void createMarkerView() {
        // Inflated with no parent because the view is only converted into a marker icon and never
        // attached.
        View markerView = LayoutInflater.from(getContext()).inflate(R.layout.map_marker_new_car, null, false);
        ((ImageView) markerView.findViewById(R.id.ivCar)).setImageResource(R.drawable.map_marker_car);
        carMarker = MarkerIconFactory.INSTANCE.fromView(markerView);
    }

    /**
     * 根据权限来设置：删除按钮的是否显示
     */
    private void setDeleteVisibility(View v) {
        // The delete button is shown only when the current user holds the "fence:delete"
        // permission.
        if (PermissionUtils.hasPermission("fence:delete")) {
            v.findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.btn_delete).setVisibility(View.GONE);
        }
    }

    /**
     * 填充速度限制
     */
    private void fillSpeedLimit() {
        // Turns the speed-limit switch and its fields on only when speedLimitSwitch equals "1";
        // any other value leaves them as initSpeedLimit set them. The stored speed is copied into
        // the field only if its formatted form passes isSpeedValid.
        if (fenceManager != null) {
            if (fenceManager.speedLimitSwitch != null) {
                if (fenceManager.speedLimitSwitch.equals("1")) {
                    speedLimitCheckBox.setChecked(true);
                    speedLimitEditText.setVisibility(View.VISIBLE);
                    speedUnitView.setVisibility(View.VISIBLE);
                    setSpeedLimitEnabled(true);
                }
            }

            if (fenceManager.speedLimit != null) {
                if (isSpeedValid(AppCommonUtils.formatSpeed(fenceManager.speedLimit)))
                    speedLimitEditText.setText(AppCommonUtils.formatSpeed(fenceManager.speedLimit));
            }
        }
    }

    /**
     * 进行UI的限制显示
     */
    private void updateFenceTypeViews() {
        // Covers three cases. With the feature disabled, the section is hidden and both boxes are
        // unchecked. For a new fence it is shown with both boxes checked. For an existing fence,
        // fenceType 0 hides it, 1 shows it and mirrors pushSubFlag, and any other value leaves the
        // views untouched.
        if (AppConstants.fenceTypeEnabled) {
            if (fenceManager != null) {
                if (fenceManager.fenceType == 0) {
                    layoutFenceType.setVisibility(View.GONE);
                    cbFenceType.setChecked(false);
                    cbPushSub.setChecked(false);
                    tvFenceNumber.setBackground(getResources().getDrawable(R.drawable.transparent_solid_rect));
                } else if (fenceManager.fenceType == 1) {
                    layoutFenceType.setVisibility(View.VISIBLE);
                    cbFenceType.setChecked(true);
                    if (fenceManager.pushSubFlag) cbPushSub.setChecked(true);
                    else cbPushSub.setChecked(false);
                    tvFenceNumber.setBackgroundResource(R.color.red);
                }
            } else {
                layoutFenceType.setVisibility(View.VISIBLE);
                cbFenceType.setChecked(true);
                cbPushSub.setChecked(true);
            }
        } else {
            cbFenceType.setChecked(false);
            cbPushSub.setChecked(false);
            layoutFenceType.setVisibility(View.GONE);
        }
    }

    /**
     * 显示退出确认的弹窗
     */
    private void showExitConfirm() {
        if (popup == null) {
            popup = new GeneralPopup(getActivity());
            // Confirming re-submits through the submit button; cancelling closes without saving.
            popup.setListener(this::onSubmitConfirm);
            popup.setCancelListener(this::onCancelPopup);
        }
        // Shown only when it is not already visible, so repeated back presses do not stack popups.
        if (!popup.isShowing()) popup.showPop(getContext().getString(R.string.exitContext), StringUtils.getString(R.string.exitCommit));
    }

    /**
     * 检测是否有改变
     */
    private boolean hasChanges() {
        // Returns true at the first field that differs from the loaded fence, and always returns
        // false when no fence was loaded.
        if (fenceManager == null) return false;
        if (!etFenceName.getText().toString().equals(fenceManager.name)) return true;
        // Points are compared as their formatted string, so the same vertices in a different order
        // count as a change.
        if (!TextHelper.formatCoordinates(points).equals(fenceManager.points)) return true;
        if (cbInSwitch.isChecked() != fenceManager.inSwitch) return true;
        if (!TextUtils.equals(fenceManager.speedLimitSwitch, speedLimitSwitchValue)) return true;
        if (cbOutSwitch.isChecked() != fenceManager.outSwitch) return true;
        // The entered speed is converted and formatted to two decimals before comparing. For
        // example, if convertSpeed turns "60" into "60", the compared value is "60.00".
        if (speedLimitValue != null) {
            String convertedSpeed = AppCommonUtils.convertSpeed(Double.parseDouble(speedLimitValue));
            String speedLimit = new DecimalFormat("0.00").format(Double.parseDouble(convertedSpeed));
            if (!fenceManager.speedLimit.equals(speedLimit)) return true;
        }
        return false;
    }

    /**
     * 保存围栏，通用接口，非联系人，非绑定，不关联，最基础
     */
    private void saveFence(String points, String name, Integer type) {
        // Save path of the organisation panel, using cbInSwitch and cbOutSwitch. A new fence goes
        // through addFence and an edited one through updateFence, keyed by carFenceId. On success
        // the activity closes; on failure nothing happens and the form stays open.
        if (!editMode) {
            addFence(1, 200, points, name, cbInSwitch.isChecked(), cbOutSwitch.isChecked(), cbFenceType.isChecked(), cbPushSub.isChecked(), null, null, type, new FenceCallback() {
                        @Override
                        public void onSuccess(int code, int id) {
                            closeActivity();
                        }

                        @Override
                        public void onFail() {

                        }
                    }
            );
        } else {
            updateFence(fenceManager.carFenceId, 1, 200, points, name, cbInSwitch.isChecked(),
                    cbOutSwitch.isChecked(), cbFenceType.isChecked(), cbPushSub.isChecked(), null, null, type,
                    new FenceCallback() {
                        @Override
                        public void onSuccess(int code, int id) {
                            closeActivity();
                        }

                        @Override
                        public void onFail() {

                        }
                    }
            );
        }
    }

    /**
     * 油电确认后保存围栏
     *
     * @param points points
     * @param name   name
     */
    private void saveFenceWithOil(String points, String name) {
        // Called only after confirmOilControl accepts, and reads fenceType at that moment.
        saveFence(points, name, fenceType);
    }

    /**
     * 创建或者修改围栏，自己创建（非个人）
     *
     * @param points points
     * @param name   name
     */
    private void createOrUpdateFence(String points, String name) {
        // Personal-mode save, which uses the person panel's in/out boxes. An existing fence is
        // updated; otherwise a new one is created and bound to the device.
        if (fenceManager != null) {
            updateDeviceFence(points, name, fenceType);
        } else {
            createFenceForDevice(points, name, fenceType);
        }
    }

    /**
     * 指定某个设备
     */
    private void updateDeviceFence(String points, String name, Integer type) {
        // Updates the fence by carFenceId, hides the loading indicator, shows a success toast and
        // closes the activity.
        updateFence(fenceManager.carFenceId, 1, 200, points, name, person_inCB.isChecked(),
                person_outCB.isChecked(), cbFenceType.isChecked(), cbPushSub.isChecked(), null, null, type,
                new FenceCallback() {
                    @Override
                    public void onSuccess(int code, int id) {
                        hideLoading();
                        showToast(getString(R.string.update_success));
                        closeActivity();
                    }

                    @Override
                    public void onFail() {

                    }
                }
        );
    }

    /**
     * 有围栏时更新，没有时创建并关联所选车辆
     */
    private void saveCarFence(String points, String name) {
        // Save path of the person panel outside personal mode. An existing fence is updated;
        // otherwise a new one is created and bound to the selected vehicles.
        if (fenceManager != null) {
            updatePersonalFence(points, name, fenceType);
        } else {
            createFenceWithContacts(points, name, fenceType);
        }
    }

    /**
     * 更新围栏信息
     *
     * @param points points
     * @param name   name
     */
    private void updatePersonalFence(String points, String name, Integer type) {
        updateFence(fenceManager.carFenceId, 1, 200, points, name, person_inCB.isChecked(),
                person_outCB.isChecked(), cbFenceType.isChecked(), cbPushSub.isChecked(), null, null, type,
                new FenceCallback() {
                    @Override
                    public void onSuccess(int code, int id) {
                        // Leaves the activity alone if it is gone or already finishing.
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        closeActivity();
                    }

                    @Override
                    public void onFail() {

                    }
                }
        );
    }

    /**
     * 创建围栏，成功后和设备进行绑定
     *
     * @param points    points
     * @param name      name
     * @param fenceType 围栏的类型
     */
    private void createFenceForDevice(String points, String name, Integer fenceType) {
        // Creates the fence first, then binds the new id to device.carId through boundBatch. The
        // activity closes only when the result code is 1; any other code or a network failure
        // hides the loading indicator and keeps the form open.
        addFence(1, 200, points, name, person_inCB.isChecked(), person_outCB.isChecked(), cbFenceType.isChecked(), cbPushSub.isChecked(), null, null, fenceType,
                new FenceCallback() {
                    @Override
                    public void onSuccess(int code, int id) {
                        showLoading();
                        // "" + id turns the int id into the string boundBatch takes.
                        AddressResolver.getApiService().boundBatch("" + id,
                                device.carId).enqueue(new Callback<UResponse<String>>() {
                            @Override
                            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                                hideLoading();
                                showToast(getString(R.string.submit_failed));
                            }

                            @Override
                            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                                hideLoading();
                                if (response.body() != null && response.body().getResultCode() == 1) {
                                    showToast(getString(R.string.submit_success));
                                    closeActivity();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * 创建围栏，有选中的车辆时再进行绑定
     *
     * @param points points
     * @param name   name
     */
    private void createFenceWithContacts(String points, String name, Integer fenceType) {
        // After creation, the fence is bound to the selected vehicles through submitCarIds when
        // any are selected; otherwise the activity just closes.
        addFence(1, 200, points, name, person_inCB.isChecked(), person_outCB.isChecked(), cbFenceType.isChecked(), cbPushSub.isChecked(), null, null, fenceType,
                new FenceCallback() {
                    @Override
                    public void onSuccess(int code, int id) {
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        // The size check guarantees submitCarIds a non-empty selection, which its
                        // trailing-comma trim needs.
                        if (FenceCarSelection.selectedIds.size() > 0) submitCarIds(id);
                        else closeActivity();
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * Binds fence id to a comma-separated id list and closes only when the response body has
     * result code 1.
     */
    private void submitBindCars(int id, String contactNames) {
        AddressResolver.getApiService().boundBatch("" + id, contactNames).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                hideLoading();
                showToast(getString(R.string.submit_failed));
            }

            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                hideLoading();
                if (response.body() != null && response.body().getResultCode() == 1) {
                    showToast(getString(R.string.submit_success));
                    closeActivity();
                }
            }
        });
    }

    /**
     * Joins the selected ids with commas and drops the last comma, so {"A1","B2"} gives "A1,B2,"
     * and then "A1,B2". An empty selection would make substring(0, -1) throw, so callers check the
     * size first.
     */
    private void submitCarIds(int id) {
        StringBuilder sb = new StringBuilder();
        for (String carNum : FenceCarSelection.selectedIds) {
            sb.append(carNum).append(",");
        }
        String carNum = sb.toString();
        carNum = carNum.substring(0, carNum.length() - 1);
        submitBindCars(id, carNum);
    }

    @Override
    public void onZoomIn() {
        zoomIn();
    }

    @Override
    public void onZoomOut() {
        zoomOut();
    }

    /**
     * 新建的
     */
    public static PolyNewFragment newInstance(FenceManager manager, Device device) {
        // The "geo_id" and "device" keys must match the ones onCreate reads; either value may be
        // null, and that choice picks the mode.
        PolyNewFragment fragment = new PolyNewFragment();
        Bundle args = new Bundle();
        args.putParcelable("geo_id", manager);
        args.putParcelable("device", device);
        fragment.setArguments(args);
        return fragment;
    }

    // 显示权限弹窗的标题/内容提示
    private void showPermissionDialog(List<String> deniedPermissions, List<String> alwaysDeniedPermissions) {
        // The always-denied list is not used; the dialog only dismisses itself.
        showPermissionDeniedDialog(deniedPermissions, (dialog, which) -> dialog.dismiss());
    }

    @Override
    protected void onDeleteSuccess() {
        // Local state is cleared before the activity finishes, once the base class has handled the
        // deletion.
        super.onDeleteSuccess();
        points.clear();
        centerPoint = null;
        if (getActivity() != null) getActivity().finish();
    }


    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is expected to be non-null because newInstance always sets a Bundle.
        fenceManager = getArguments().getParcelable("geo_id");
        device = getArguments().getParcelable("device");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflater == null) return null;
        // Registered here so ContactsChangedEvent reaches onReceive; onDestroy unregisters it.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_poly_new, container, false);
    }

    /**
     * 添加点到地图中，是服务于地图的回调
     *
     * @param map map
     * @param lng lng
     */
    private void addPoint(MapController map, LatLng lng) {
        // Taps with no coordinate are ignored. No upper limit applies here, so more than 10 points
        // can be drawn, but submit rejects them.
        if (lng == null) return;
        points.add(lng);
        centerPoint = map.getMapCenter();
        redrawPolygon();
    }

    /**
     * 重绘地图上的各个点和多边形
     */
    private void redrawPolygon() {
        if (mapController == null) return;
        // With no points the map is left as it is.
        if (CollectionUtils.isEmpty(points)) return;
        // The map is cleared first, so each redraw replaces the previous polygon and markers.
        mapController.clear();
        // The car marker has to be added again because clear() removed it.
        if (device != null) addCarMarker(mapController);
        // Every vertex is drawn with the same carMarker icon.
        for (LatLng lng : points) addPointMarker(lng, carMarker);
        PolygonOptions polygon = mapController.getOptionsFactory().newPolygonOptions();
        polygon.fillColor(ContextCompat.getColor(getContext(), R.color.color_1338A4));
        polygon.points(points);
        polygon.stroke(2, ContextCompat.getColor(getContext(), R.color.white));
        mapController.addPolygon(polygon);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ContactsChangedEvent event) {
        // Shows the number of selected ids in brackets, e.g. "[3]".
        tvContactNumber.setText("[" + FenceCarSelection.selectedIds.size() + "]");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_car:
                // Vehicle association is blocked while the fence-type box is checked.
                if (cbFenceType.isChecked()) return;
                // Vehicles can be bound only to a fence that already exists; for a new fence a tip
                // is shown instead.
                if (fenceManager != null) {
                    AppConstants.selectFromFence = true;
                    StatisticsNavigator.resetStatisticsFlags();
                    Intent intent = new Intent(getActivity(), SelectDeviceActivity.class);
                    // currentUserId must hold a numeric string, or parseLong throws
                    // NumberFormatException.
                    intent.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                    intent.putExtra("select_type", 2);
                    intent.putExtra("geo_id", fenceManager);
                    intent.putExtra("fence_type", "1");
                    startActivity(intent);
                } else {
                    showTip(getString(R.string.save_no_bind));
                }
                break;
            case R.id.btn_cancel:
                // For an existing fence, cancel clears everything and reloads the original data
                // through initData. For a new fence it resets to the car marker, an empty name and
                // both switches off.
                if (fenceManager != null) {
                    points.clear();
                    centerPoint = null;
                    mapController.clear();
                    initData();
                    break;
                }
                points.clear();
                centerPoint = null;
                mapController.clear();
                addCarMarker(mapController);
                createMarkerView();
                setFenceName("");
                setSwitches(false, false);
                break;
            case R.id.ll_personal_association:
                if (cbFenceType.isChecked()) return;
                //个人-联系人
                Intent intent = new Intent(getActivity(), SelectDeviceActivity.class);
                intent.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                intent.putExtra("select_type", 2);
                intent.putExtra("geo_id", fenceManager);
                intent.putExtra("fence_type", "1");
                intent.putExtra("create_fence", true);
                startActivity(intent);
                break;
            case R.id.btn_submit:
                // Two points show least_three and eleven show most_ten; only 3 to 10 points reach
                // the save step.
                if (points.size() < 3) {
                    showToast(getString(R.string.least_three));
                    return;
                } else if (points.size() > 10) {
                    showToast(getString(R.string.most_ten));
                    return;
                }
                String name = etFenceName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showWarning(getString(R.string.data_cannot_be_empty));
                    return;
                }
                String formatPoints = TextHelper.formatCoordinates(points);
                // 同步进出开关状态
                if (fenceManager != null) {
                    // The current switch states are copied onto the loaded fence before saving.
                    fenceManager.inSwitch = cbInSwitch.isChecked();
                    fenceManager.outSwitch = cbOutSwitch.isChecked();
                }
                // Confirmation is asked only when a visible oil checkbox is checked; a hidden box
                // is ignored even if it is checked.
                if ((cbOilPower.getVisibility() == View.VISIBLE && cbOilPower.isChecked()) || (cbOilPowerIn.getVisibility() == View.VISIBLE && cbOilPowerIn.isChecked()))
                    confirmOilControl(() -> saveFenceWithOil(formatPoints, name));
                else saveFence(formatPoints, name, fenceType);
                break;

            case R.id.person_submitTv:
                // Personal mode saves through createOrUpdateFence; otherwise the person panel
                // saves through saveCarFence, which binds vehicles for new fences.
                if (personalMode) {
                    if (points.size() < 3) {
                        showToast(getString(R.string.least_three));
                        return;
                    } else if (points.size() > 10) {
                        showToast(getString(R.string.most_ten));
                        return;
                    }
                    String persName = person_nameEt.getText().toString();
                    if (TextUtils.isEmpty(persName)) {
                        showWarning(getString(R.string.data_cannot_be_empty));
                        return;
                    }
                    String formatPoints1 = TextHelper.formatCoordinates(points);
                    if (fenceManager != null) {
                        fenceManager.inSwitch = cbInSwitch.isChecked();
                        fenceManager.outSwitch = cbOutSwitch.isChecked();
                    }
                    if ((person_oilpowerCB.getVisibility() == View.VISIBLE && person_oilpowerCB.isChecked()) || (person_oilpower_in_CB.getVisibility() == View.VISIBLE && person_oilpower_in_CB.isChecked()))
                        confirmOilControl(() -> createOrUpdateFence(formatPoints1, persName));
                    else createOrUpdateFence(formatPoints1, persName);
                } else {
                    if (points.size() < 3) {
                        showToast(getString(R.string.least_three));
                        return;
                    } else if (points.size() > 10) {
                        showToast(getString(R.string.most_ten));
                        return;
                    }
                    String persName = person_nameEt.getText().toString();
                    if (TextUtils.isEmpty(persName)) {
                        showWarning(getString(R.string.data_cannot_be_empty));
                        return;
                    }
                    String formatPoints1 = TextHelper.formatCoordinates(points);
                    if ((person_oilpowerCB.getVisibility() == View.VISIBLE && person_oilpowerCB.isChecked()) || (person_oilpower_in_CB.getVisibility() == View.VISIBLE && person_oilpower_in_CB.isChecked()))
                        confirmOilControl(() -> saveCarFence(formatPoints1, persName));
                    else saveCarFence(formatPoints1, persName);
                }
                break;
            case R.id.btn_delete:
                // Deletion applies only to a loaded fence; after success the base class calls
                // onDeleteSuccess.
                if (fenceManager != null) deleteFence(fenceManager);
                break;
            case R.id.fence_fragment_new_cbFenceType:
                // Checking the fence type forces push-sub on and shows its row with a red count
                // background. Unchecking clears push-sub and hides the row but keeps its space
                // (INVISIBLE).
                if (cbFenceType.isChecked()) {
                    cbPushSub.setChecked(true);
                    layoutPushSub.setVisibility(View.VISIBLE);
                    tvFenceNumber.setBackgroundResource(R.color.red);
                } else {
                    cbPushSub.setChecked(false);
                    layoutPushSub.setVisibility(View.INVISIBLE);
                    tvFenceNumber.setBackground(getResources().getDrawable(R.drawable.transparent_solid_rect));
                }
                break;
            default:
                break;
        }
    }

    private void setSwitches(boolean in, boolean out) {
        cbInSwitch.setChecked(in);
        cbOutSwitch.setChecked(out);
    }

    /**
     * 设置围栏名称
     */
    private void setFenceName(String txt) {
        // Both name fields are written, so the name shows in whichever panel is visible.
        etFenceName.setText(txt);
        person_nameEt.setText(txt);
    }

    /**
     * 定位到车辆
     */
    private void moveToDevice(Device device) {
        LatLng carLatlng = getDeviceLatLng(device);
        // Zooms to level 16 on the device, and does nothing when the device has no coordinates.
        if (carLatlng != null) mapController.moveCamera(carLatlng, 16);
    }

    /**
     * 移动到指定的点
     */
    private void moveToPoint(LatLng latLng) {
        // Uses a fixed zoom of 14, wider than the 16 used for the device.
        mapController.moveCamera(latLng, 14);
    }

    /**
     * 清空地图和名称，并移动到指定的点
     */
    public void resetToPoint(LatLng lng) {
        // Clears every overlay and the name, then moves to the point at the current zoom.
        mapController.clear();
        setFenceName("");
        MapController map = mapController;
        map.moveCamera(lng, map.getZoomLevel());
    }

    private void checkPersonalMode() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The cast needs the host to be FenceNewActivity. If the activity is null or
            // finishing, personalMode keeps its previous value, false on first use.
            personalMode = ((FenceNewActivity) getActivity()).isPersonalFence();
        }
    }


    @SuppressLint("CheckResult")
    private void locateToCurrent() {
        // Takes one valid fix and stops; bindLifecycle ties the subscription to the fragment
        // lifecycle, and the failure tip shows only while the fragment is added.
        if (LocationTracker.LocationHolder.isNotInitialized()) LocationTracker.LocationHolder.init(getContext());
        LocationTracker.LocationHolder.get().validLocations().compose(bindLifecycle()).observeOn(AndroidSchedulers.mainThread()).take(1).subscribe(this::moveToLocation, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (isAdded()) showTip(getString(R.string.gps_locate_fail));
            }
        });
    }

    private void moveToLocation(Location location) throws Exception {
        // Moves the map centre without changing the zoom, unlike zoomToLocation, which also sets
        // zoom 16.
        mapController.moveCenter(MapUtils.toLatLng(location));
    }

    private void zoomToLocation(Location location) throws Exception {
        mapController.moveCamera(MapUtils.toLatLng(location), 16f);
    }

    @SuppressLint("CheckResult")
    private void locateAndZoom() {
        if (LocationTracker.LocationHolder.isNotInitialized()) LocationTracker.LocationHolder.init(getContext());
        // Same single-fix pattern as locateToCurrent, but it zooms to level 16 on the fix.
        LocationTracker.LocationHolder.get().validLocations().compose(bindLifecycle()).observeOn(AndroidSchedulers.mainThread()).take(1).subscribe(location -> zoomToLocation(location), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (isAdded()) showTip(getString(R.string.gps_locate_fail));
            }
        });
    }

    private void startLocationUpdates() {
        if (LocationTracker.LocationHolder.isNotInitialized()) LocationTracker.LocationHolder.init(getContext());
        // Two subscriptions: the first redraws the location marker on every fix, and the second
        // takes only the first fix for onFirstLocation.
        LocationTracker.LocationHolder.get().validLocations().compose(bindLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onLocationUpdate, errorHandler(false));
        LocationTracker.LocationHolder.get().validLocations().compose(bindLifecycle()).take(1).observeOn(AndroidSchedulers.mainThread()).subscribe(location -> onFirstLocation(location), errorHandler(false));
    }

    private void onFirstLocation(Location location) throws Exception {
        // firstLocation is a flag on the application object, so the recentre happens once per
        // process, not once per screen. It is skipped when there is no current user or the user
        // type is 2.
        if (PosApp.getInstance().firstLocation) {
            PosApp.getInstance().firstLocation = false;
            if (AddressResolver.getCurrentUser() != null && AddressResolver.getCurrentUser().userType != 2) {
                mapController.moveCenter(MapUtils.toLatLng(location));
            }
        }
    }

    private void onLocationUpdate(Location location) throws Exception {
        showLocationMarker(location);
    }

    private void showLocationMarker(Location location) {
        if (location != null) {
            //移除之前的覆盖物
            for (MapOverlay overlay : overlays)
                overlay.remove();
            overlays.clear();
            LatLng currentLatLngCustomer = new LatLng();
            currentLatLngCustomer.latitude = location.latitude;
            currentLatLngCustomer.longitude = location.longitude;
            MapOverlay overlay = addLocationMarker(currentLatLngCustomer);
            overlays.add(overlay);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the EventBusHelper.register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 重新设置围栏的车的个数
     */
    public void setCarCount(int carCount) {
        this.carCount = carCount;
        // The count is shown in brackets. The background is updated only when the fence-type
        // feature is enabled, and it follows the global AppConstants.fenceTypeChecked, not the
        // checkbox.
        tvFenceNumber.setText("[" + carCount + "]");
        if (AppConstants.fenceTypeEnabled) {
            if (AppConstants.fenceTypeChecked) {
                tvFenceNumber.setBackgroundResource(R.color.red);
            } else {
                tvFenceNumber.setBackground(getResources().getDrawable(R.drawable.transparent_solid_rect));
            }
        }
    }

    @Override
    public void onMapReady(MapController map, View view, @Nullable Bundle savedInstanceState) {
        super.onMapReady(map, view, savedInstanceState);
        // ButterKnife must bind first because initView uses the bound fields. checkPersonalMode
        // must run before initView, and initView must set mode before initData reads it.
        unbinder = ButterKnife.bind(this, view);
        // 首先要把状态给初始化
        checkPersonalMode();
        // 按钮和点击事件的初始化
        initView(view);
        // 图标的初始化
        createMarkerView();
        // 根据传递或者跳转来进行数据填充
        initData();
        // 是否支持关联
        updateFenceTypeViews();
        // 开始监听定位
        startLocationUpdates();
        setDeleteVisibility(view);
        // 事件的绑定和监听
        initListener();

        // The tap listener is installed last, so taps made during setup are not recorded as
        // vertices.
        map.getListenerManager().setOnMapClickListener(lng -> {
            addPoint(map, lng);
        });
    }

    /**
     * 初始化事件绑定
     */
    private void initListener() {
        // The listeners are attached only after initView has set the initial checked states, so
        // those setChecked calls do not trigger them and fenceType keeps the value copied from the
        // fence.
        cbOilPower.setOnCheckedChangeListener(this::onFirstOilCheckChanged);
        cbOilPowerIn.setOnCheckedChangeListener(this::onSecondOilCheckChanged);

        person_oilpowerCB.setOnCheckedChangeListener(this::onPersonalOilChanged);
        person_oilpower_in_CB.setOnCheckedChangeListener(this::onPersonalOilInChanged);
        cbAlarmNotification.setOnCheckedChangeListener(this::onAlarmChanged);
        cbAlarmNotification2.setOnCheckedChangeListener(this::onAlarm2Changed);
    }

    /**
     * 初始化界面的显示
     */
    private void initView(View v) {
        cbInSwitch = v.findViewById(R.id.fragment_polygon_cbInSwitch);
        cbOutSwitch = v.findViewById(R.id.fragment_polygon_cbOutSwitch);
        cbOilPower = v.findViewById(R.id.powerOffCB);
        cbOilPowerIn = v.findViewById(R.id.powerOnCB);
        etFenceName = v.findViewById(R.id.fragment_polygon_etName);
        tvFenceNumber = v.findViewById(R.id.fence_fragment_tv_fenceNumber);
        cbFenceType = v.findViewById(R.id.fence_fragment_new_cbFenceType);
        cbPushSub = v.findViewById(R.id.fence_fragment_new_cbPushSub);
        layoutFenceType = v.findViewById(R.id.fence_fragment_new_layoutFenceType);
        layoutPushSub = v.findViewById(R.id.fence_fragment_new_layoutPushSub);
        tvSubmit.setOnClickListener(this);
        v.findViewById(R.id.btn_cancel).setOnClickListener(this);
        v.findViewById(R.id.btn_delete).setOnClickListener(this);
        v.findViewById(R.id.fence_fragment_new_cbFenceType).setOnClickListener(this);
        v.findViewById(R.id.person_submitTv).setOnClickListener(this);

        // 关联车辆
        llSelectCar = v.findViewById(R.id.ll_select_car);
        llSelectCar.setOnClickListener(this);
        llPersonalAssociation.setOnClickListener(this);
        tvContactNumber.setText("[" + FenceCarSelection.selectedIds.size() + "]");

        // 根据是否有围栏和设备判断模式
        if (fenceManager != null) {
            if (device != null) mode = 2;
            else mode = 4;
        } else {
            if (device != null) mode = 1;
            else mode = 3;
        }
        // Personal mode hides the organisation panel and the association row and shows the person
        // panel with the existing name, cursor at the end.
        if (personalMode) {
            poly_panel_layout.setVisibility(View.GONE);
            personal_car_fenceLv.setVisibility(View.VISIBLE);
            llPersonalAssociation.setVisibility(View.GONE);
            if (fenceManager != null) {
                if (fenceManager.name != null) {
                    person_nameEt.setText(fenceManager.name);
                    person_nameEt.setSelection(fenceManager.name.length());
                }
            }
        }

        positionCarView.setMListener(this);
        positionItselfView.setMListener(this);
        zoomView.setMListener(this);
        positionItselfView.setOnClickListener(this::onItselfViewClicked);
        positionCarView.setOnClickListener((v1) -> positionCarView.locate());
        // isSupportControlPoil 1 checks the first box of each pair, 2 checks the second, and any
        // other value leaves both unchecked; the value is also copied into fenceType.
        if (fenceManager != null) {
            // 锁油电
            cbOilPower.setChecked(fenceManager.isSupportControlPoil == 1);
            person_oilpowerCB.setChecked(fenceManager.isSupportControlPoil == 1);

            cbOilPowerIn.setChecked(fenceManager.isSupportControlPoil == 2);
            person_oilpower_in_CB.setChecked(fenceManager.isSupportControlPoil == 2);
            fenceType = fenceManager.isSupportControlPoil;
        }
        // Visibility follows oilOffSupported and oilOnSupported; the submit branches ignore hidden
        // boxes.
        cbOilPower.setVisibility(oilOffSupported ? View.VISIBLE : View.GONE);
        cbOilPowerIn.setVisibility(oilOnSupported ? View.VISIBLE : View.GONE);

        person_oilpowerCB.setVisibility(oilOffSupported ? View.VISIBLE : View.GONE);
        person_oilpower_in_CB.setVisibility(oilOnSupported ? View.VISIBLE : View.GONE);
    }

    /**
     * 个人模式的油电
     *
     * @param compoundButton compoundButton
     * @param isChecked      isChecked
     */
    private void onPersonalOilInChanged(CompoundButton compoundButton, boolean isChecked) {
        // The two boxes exclude each other, and fenceType is reset to 0 only when both are clear.
        // Example: with power-off checked (1), checking power-on sets 2 and unchecks power-off;
        // that fires onPersonalOilChanged(false), which sees power-on still checked and keeps 2.
        if (isChecked) {
            fenceType = 2;
            person_oilpowerCB.setChecked(false);
        } else {
            if (!person_oilpowerCB.isChecked()) fenceType = 0;
        }
    }

    /**
     * Mirror of onPersonalOilInChanged: checking this box sets fenceType 1 and clears the other
     * box.
     */
    private void onPersonalOilChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            fenceType = 1;
            person_oilpower_in_CB.setChecked(false);
        } else {
            if (!person_oilpower_in_CB.isChecked()) fenceType = 0;
        }
    }

    /**
     * Same exclusion rule for the organisation panel: checking this box sets fenceType 2 and
     * clears cbOilPower.
     */
    private void onSecondOilCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            fenceType = 2;
            cbOilPower.setChecked(false);
        } else {
            if (!cbOilPower.isChecked()) fenceType = 0;
        }
    }

    /**
     * Checking this box sets fenceType 1 and clears cbOilPowerIn; unchecking it sets 0 only when
     * the other box is also clear.
     */
    private void onFirstOilCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        //机构模式
        if (isChecked) {
            fenceType = 1;
            cbOilPowerIn.setChecked(false);
        } else {
            if (!cbOilPowerIn.isChecked()) fenceType = 0;
        }
    }

    private void onAlarmChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both alarm switches enable or disable the speed-limit input in the same way.
        setSpeedLimitEnabled(isChecked);
    }

    private void onAlarm2Changed(CompoundButton compoundButton, boolean isChecked) {
        setSpeedLimitEnabled(isChecked);
    }

    private void initData() {
        // The first speed-limit set is always initialised; modes 1 to 3 also initialise the second
        // set.
        initSpeedLimit(editTextSpeedLimit, tvSpeedUnit, cbAlarmNotification);
        switch (mode) {
            case 1:
            case 2:
                // Mode 2 loads the fence only when its points string is non-empty; with no points
                // the name, switches and count stay at their defaults. The camera moves to the
                // first vertex and then to the device, so the device view wins.
                if (mode == 2) {
                    //编辑围栏
                    positionCarView.setVisibility(View.VISIBLE);
                    editMode = true;
                    if (!TextUtils.isEmpty(fenceManager.points)) {
                        points.addAll(MapUtils.parsePoints(fenceManager.points));
                        redrawPolygon();
                        if (points != null && points.size() > 0) moveToPoint(points.get(0));
                        moveToDevice(device);
                        setFenceName(fenceManager.name);
                        setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                        addCarMarker(mapController);
                        setCarCount(fenceManager.carNum);
                    }
                } else {
                    //添加围栏
                    positionCarView.setVisibility(View.VISIBLE);
                    // Default name is the device machineName followed by the current date-time
                    // with dashes removed; both switches start on.
                    setCarCount(0);
                    addCarMarker(mapController);
                    moveToDevice(device);
                    setFenceName(device.machineName + DateUtils.nowDateTime().replace("-", ""));
                    setSwitches(true, true);
                }
                initSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 3:
                //策略中-添加围栏
                poly_panel_layout.setVisibility(View.GONE);
                personal_car_fenceLv.setVisibility(View.VISIBLE);
                positionCarView.setVisibility(View.GONE);
                String fenceName = DateUtils.nowDateTime().replace("-", "");
                person_nameEt.setText(fenceName);
                // Auto-locates only when permission is already granted; no request is made here.
                if (EasyPermissions.hasPermissions(getContext(), PERMISSIONS)) locateAndZoom();
                initSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 4:
                //策略中-编辑围栏
                positionCarView.setVisibility(View.GONE);
                editMode = true;
                // With points, the camera moves to the first vertex, or to the current location if
                // parsing gave none and permission is granted.
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    points.addAll(MapUtils.parsePoints(fenceManager.points));
                    redrawPolygon();
                    if (points != null && points.size() > 0) moveToPoint(points.get(0));
                    else if (EasyPermissions.hasPermissions(getContext(), PERMISSIONS))
                        locateAndZoom();
                    setFenceName(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    setCarCount(fenceManager.carNum);
                }
                break;
        }
        // After any mode, the polygon is drawn again from points; this does nothing when points is
        // empty.
        redrawPolygon();
        // Speed-limit values from the fence are applied last, after the speed-limit fields have
        // been initialised.
        fillSpeedLimit();
    }

    private void onItselfViewClicked(View v) {
        //自己回归中心
        positionItselfView.resetIcon();
        positionItselfView.locate();
    }

    @Override
    public void onPositionItself() {
        // Locates once when permission is granted; otherwise shows the denial dialog.
        checkPermissions(this::locateToCurrent, (deniedPermission, alwaysDeniedPermissions) -> showPermissionDialog(deniedPermission, alwaysDeniedPermissions), PERMISSIONS);
    }

    @Override
    public void onBack() {
        // New fences close at once; edited fences ask for confirmation only when hasChanges finds
        // a difference.
        if (!editMode) closeActivity();
        else {
            if (hasChanges()) showExitConfirm();
            else closeActivity();
        }
    }

    private void onSubmitConfirm(String s) {
        // 重现提交的代码
        tvSubmit.performClick();
    }

    private void onCancelPopup() {
        closeActivity();
    }

    @Override
    public void onDeviceInfoLoaded(String speedLimit) {
        // This can run before the views are bound, hence the null checks. It repeats initView's
        // oil setup, but because the listeners may already be attached here, the setChecked calls
        // can fire them, and the final assignment then restores fenceType from the fence.
        super.onDeviceInfoLoaded(speedLimit);
        if (cbOilPower == null) return;
        if (person_oilpowerCB == null) return;
        if (fenceManager != null) {
            // 锁油电
            cbOilPower.setChecked(fenceManager.isSupportControlPoil == 1);
            cbOilPowerIn.setChecked(fenceManager.isSupportControlPoil == 2);

            person_oilpowerCB.setChecked(fenceManager.isSupportControlPoil == 1);
            person_oilpower_in_CB.setChecked(fenceManager.isSupportControlPoil == 2);
            fenceType = fenceManager.isSupportControlPoil;
        }
        cbOilPower.setVisibility(oilOffSupported ? View.VISIBLE : View.GONE);
        cbOilPowerIn.setVisibility(oilOnSupported ? View.VISIBLE : View.GONE);

        person_oilpowerCB.setVisibility(oilOffSupported ? View.VISIBLE : View.GONE);
        person_oilpower_in_CB.setVisibility(oilOnSupported ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void zoomIn() {
        // Zooms the map in by one step through the controller.
        mapController.zoomIn();
    }

    @Override
    protected void zoomOut() {
        // Zooms the map out by one step through the controller.
        mapController.zoomOut();
    }
}
