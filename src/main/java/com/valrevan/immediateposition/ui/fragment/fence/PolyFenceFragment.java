/*
 * Lets the user draw a polygon geofence on a map by tapping up to ten vertices, shows its
 * perimeter, area and edge lengths, and saves it through the base fragment's add and update calls,
 * optionally binding devices afterwards. newInstance puts the fence and device into the arguments,
 * onCreate reads them, and onMapReady runs setup in a fixed order and installs the map and marker
 * click handlers. Every change to `points` goes through redrawFence, which clears the whole map
 * and rebuilds all overlays and the measure panel. Vertex markers carry their type and index in a
 * state bundle, so onMarkerClick can tell vertices from edge labels and open the delete bar. On
 * submit, 3 to 10 vertices and a name are required, then submitFence picks a save path from
 * pageMode and the new-fence flag.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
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

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.StatisticsNavigator;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.core.util.map.PolygonMeasure;
import com.valrevan.immediateposition.core.util.map.MapMarkers;
import com.valrevan.immediateposition.core.util.map.MeasureFormatter;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.data.constant.AppConstants;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.engine.FenceCarDataManager;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.data.entity.map.MeasureMetrics;
import com.valrevan.immediateposition.data.event.DeviceBindingEvent;
import com.valrevan.immediateposition.databinding.FenceOperationBinding;
import com.valrevan.immediateposition.databinding.FragmentFencePolyBaiduBinding;
import com.valrevan.immediateposition.map.core.MapIcon;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.overlay.BaseOverlay;
import com.valrevan.immediateposition.map.overlay.MarkerOverlay;
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2;
import com.valrevan.immediateposition.map.overlay.options.PolygonOptions2;
import com.valrevan.immediateposition.map.overlay.options.PolylineOptions2;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceNewActivity;
import com.valrevan.immediateposition.ui.fragment.fence.base.FenceBaseFragment;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;
import com.valrevan.immediateposition.ui.widget.pop.GeneralPopup;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PolyFenceFragment extends FenceBaseFragment implements View.OnClickListener,
        PositionItselfView.PhoneLocateListener,
        PositionCarView.PositionCarListener,
        ZoomView.ZoomListener {
    /**
     * Checked before zooming to the phone's own location when a fence is being created or edited
     * without a device (modes 3 and 4).
     */
    private static final String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Created on the first unsaved-changes prompt and reused after that, so its listeners are
     * attached only once.
     */
    private GeneralPopup exitPopup;
    private View tipView;                                   // 周长/面积提示区域
    private ImageView tipIcon;
    private TextView perimeterText;
    private TextView areaText;
    /**
     * List order is drawing order, and each vertex marker stores its position in this list as its
     * index. Removing or adding a point shifts later indices, so redrawFence must run after every
     * change to keep the stored indices in step.
     */
    private List<LatLng> points = new ArrayList<>();          // 多边形围栏的顶点，最多10个
    private EditText nameEdit;               // 围栏命名
    private CheckBox inSwitchBox;              // 进入此围栏报警开关
    private CheckBox outSwitchBox;             // 离开此围栏报警开关

    private CheckBox pushCheckBox, pushSubBox;
    private TextView fenceCountText;
    private LinearLayout detailLayout;
    private LinearLayout pushSubLayout;
    private LinearLayout selectDeviceLayout; // 显示所绑定的设备，点击可以绑定设备
    private CheckBox controlPoiOneBox, controlPoiTwoBox;        // 主机放入此围栏下发不同指令的开关
    private boolean isEditing;           // 是否为编辑围栏的页面
    /**
     * 1 means a device but no fence, 2 means a fence and a device, 3 means neither, and 4 means a
     * fence but no device. Set in initView and read by initData, isAllowed and submitFence.
     */
    private int pageMode;                    // 从上一个页面跳转到此界面，此界面当前处于的模式
    // 从其他页面跳转时传进来的值
    private FenceManager fenceManager;
    private Device device;
    private int fenceCount;
    /**
     * 0 when neither command box is checked, otherwise 1 or 2 for the checked box. Sent to the
     * save calls as isSupportControlPoil.
     */
    private int controlPoiType = 0;          // 给主机下发不同指令的开关
    /**
     * Copied from FenceNewActivity.isSingleCar(). Inside submitFence it decides between the
     * auto-bind-to-this-car paths and the bind-selected-devices paths.
     */
    private boolean isFenceNewMode;
    private FragmentFencePolyBaiduBinding binding;
    /**
     * Holds only the current-location markers, so setCurrentLocation can destroy the old one
     * before adding a new one. Vertex, label and device markers are not tracked here.
     */
    private final List<MarkerOverlay> markers = new ArrayList<>();

    private Location location;

    /**
     * Dot icon shared by all vertex markers. Built lazily because getContext() may be null when it
     * is first needed.
     */
    private MapIcon markerIcon = null;
    private static final int FENCE_VERTEX_MAX = 10;
    /**
     * Bundle key and the two values used to tag markers, so the marker click handler can tell a
     * vertex from an edge label.
     */
    private static final String FENCE_MARKER_TYPE = "fence_marker_type";
    private static final String FENCE_VERTEX_INDEX = "fence_vertex_index";
    private static final String MARKER_TYPE_VERTEX = "vertex";
    private static final String MARKER_TYPE_EDGE_LABEL = "edge_label";
    /**
     * Length of the window after a vertex is added during which a click on that vertex's marker is
     * swallowed instead of opening the delete bar.
     */
    private static final int PENDING_BLOCK_MS = 500;
    private int selectedVertex = -1;                         // 当前被编辑的顶点下标，-1 表示无
    /**
     * Index of the vertex added by the last map tap. Together with pendingTime it is cleared as
     * soon as one click on that vertex is swallowed.
     */
    private int pendingVertex = -1;                          // 刚新增的顶点
    /**
     * An absolute SystemClock.uptimeMillis() deadline, not a duration.
     */
    private long pendingTime = 0L;                           // pendingVertex 的过期时间
    private View vertexMenu;                                // 顶点"删除"操作条
    private TextView hintText;                              // 底部提示文字
    /**
     * Holds the map centre as of the last vertex tap. Reset to null whenever the points are
     * cleared.
     */
    private LatLng mapCenter = null;

    /**
     * Either argument may be null, and which ones are null decides pageMode in initView. For
     * example, passing a fence with a null device gives mode 4.
     */
    public static PolyFenceFragment newInstance(FenceManager fenceManager, Device device) {
        PolyFenceFragment fenceFragment = new PolyFenceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("geo_id", fenceManager);
        bundle.putParcelable("device", device);
        fenceFragment.setArguments(bundle);
        return fenceFragment;
    }

    @Override
    protected void onFenceListChanged() {
        super.onFenceListChanged();
        points.clear();
        mapCenter = null;
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void zoomIn() {
        mapController.zoomIn();
    }

    @Override
    protected void zoomOut() {
        mapController.zoomOut();
    }

    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fenceManager = getArguments().getParcelable("geo_id");
        device = getArguments().getParcelable("device");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflater == null) return null;
        EventBusHelper.register(this);
        binding = FragmentFencePolyBaiduBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onMapReady(MapController mapController, View view, @Nullable Bundle savedInstanceState) {
        super.onMapReady(mapController, view, savedInstanceState);
        loadNewFenceFlag();
        initView(view);
        bindOverlayViews(view);
        initMarkerIcon();
        initData();
        refreshFenceSwitches();
        subscribeLocationUpdates();
        initListener();

        // Clicks go to onMarkerClick and onMapClick. The marker handler returns true to consume
        // clicks on vertices and edge labels.
        mapController.getListenerManager().setOnMarkerClickListener(marker -> onMarkerClick(marker));
        mapController.getListenerManager().setOnMapClickListener(latLng -> onMapClick(mapController, latLng));
    }

    /**
     * Casts the host to FenceNewActivity, so this fragment must be hosted there. The flag is left
     * false when the activity is finishing.
     */
    private void loadNewFenceFlag() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            isFenceNewMode = ((FenceNewActivity) getActivity()).isSingleCar();
        }
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        bindViews(view);

        inSwitchBox = view.findViewById(R.id.all_in_switch);                     // 此围栏的进入报警开关
        outSwitchBox = view.findViewById(R.id.all_out_switch);                    // 此围栏的离开报警开关
        controlPoiOneBox = view.findViewById(R.id.control_poi_one_checkBox);    // 给主机下发指令开关1
        controlPoiTwoBox = view.findViewById(R.id.control_poi_two_checkBox);        // 给主机下发指令开关2

        nameEdit = view.findViewById(R.id.geo_name_text);                           // 围栏命名
        fenceCountText = view.findViewById(R.id.fence_count_text);  //绑定设备的数量
        pushCheckBox = view.findViewById(R.id.select_device_checkBox);          // 选择设备的Checkbox
        pushSubBox = view.findViewById(R.id.pushSubCheckBox);
        detailLayout = view.findViewById(R.id.detail_layout);                   // 下方信息
        pushSubLayout = view.findViewById(R.id.push_sub_layout);
        binding.fenceOperation.tvSubmit.setOnClickListener(this);                       // 保存按钮
        view.findViewById(R.id.fence_delete_tv).setOnClickListener(this);       // 删除按钮
        view.findViewById(R.id.fence_count_tv).setOnClickListener(this);
        view.findViewById(R.id.select_device_checkBox).setOnClickListener(this);
        selectDeviceLayout = view.findViewById(R.id.device_bind_layout);
        selectDeviceLayout.setOnClickListener(this);

        // Example: a fence with no device gives mode 4, and neither a fence nor a device gives
        // mode 3.
        if (fenceManager != null) {                                   // 编辑已有围栏
            if (device != null) {                                       // 通过设备选择围栏
                pageMode = 2;
            } else {
                pageMode = 4;
            }
        } else {
            if (device != null) {
                pageMode = 1;
            } else {
                pageMode = 3;
            }
        }
        setCompactMode(isAllowed(isFenceNewMode, pageMode));

        if (isFenceNewMode && fenceManager != null && fenceManager.name != null) {
            nameEdit.setText(fenceManager.name);
            nameEdit.setSelection(fenceManager.name.length());
        }

        // Shows the size of a selection that already exists in the shared selected-car set, but
        // only when not in compact mode.
        if (!compact && !FenceCarDataManager.selectedCarIds.isEmpty()) {
            setFenceCount(FenceCarDataManager.selectedCarIds.size());
        }

        binding.fenceGenericWidget.vPositionCar.setMListener(this);
        binding.fenceGenericWidget.vPositionItself.setMListener(this);
        binding.fenceGenericWidget.vZoom.setMListener(this);

        // Tapping the locate-phone button stops any locate that is running and resets its icon.
        binding.fenceGenericWidget.vPositionItself.setOnClickListener(v -> {
            binding.fenceGenericWidget.vPositionItself.stopLocating();
            binding.fenceGenericWidget.vPositionItself.resetIcon();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.fenceGenericWidget.vPositionCar.setOnClickListener(v -> {
            binding.fenceGenericWidget.vPositionCar.dispatchCarClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // A value of 1 checks the first box and 2 checks the second. Any other value, for example
        // 0, leaves both unchecked but is still copied into controlPoiType.
        if (fenceManager != null) {
            controlPoiOneBox.setChecked((fenceManager.isSupportControlPoil == 1));
            controlPoiTwoBox.setChecked(fenceManager.isSupportControlPoil == 2);
            controlPoiType = fenceManager.isSupportControlPoil;
        }
        updateAlarmViews(controlPoiOneBox, controlPoiTwoBox);
    }

    private void initListener() {
        controlPoiOneBox.setOnCheckedChangeListener((buttonView, isChecked) -> onControlPoiOneChanged(buttonView, isChecked));
        controlPoiTwoBox.setOnCheckedChangeListener((buttonView, isChecked) -> onControlPoiTwoChanged(buttonView, isChecked));
        binding.fenceOperation.cbAlarmNotification.setOnCheckedChangeListener((buttonView, isChecked) -> onAlarmChanged(buttonView, isChecked));
    }

    /**
     * 添加设备和当前位置的标记
     */
    private void addLocationMarker() {
        // Re-adds the non-fence markers after a map clear. The device marker is not tracked, but
        // the location marker goes into `markers` so the next location update can replace it.
        if (device != null) {
            addDeviceMarker(mapController);
        }
        if (location != null) {
            LatLng point = new LatLng();
            point.latitude = location.latitude;
            point.longitude = location.longitude;
            MarkerOverlay marker = createLocationMarker(point);
            if (marker != null) markers.add(marker);
        }
    }

    /**
     * The anchor at bottom centre puts the tip of the car icon on the position. Nothing is drawn
     * when resolveLatLng gives null.
     */
    private void addDeviceMarker(MapController mapController) {
        MarkerOptions2 options = mapController.getOptionsFactory().createMarkerOptions();
        options.setIcon(createCarMarker(device));
        options.setAnchor(0.5f, 1.0f); // bottom
        LatLng devicePoint = resolveLatLng(device);
        if (devicePoint != null) {
            options.setPosition(devicePoint);
            mapController.addMarker(options);
        }
    }

    @Override
    public void onCarClick() {
        // Moves to the device while keeping the current zoom level.
        mapController.moveCamera(resolveLatLng(device), mapController.getZoomLevel());
    }

    /**
     * Tags the marker with type "vertex" and its list index through restoreState, which
     * onMarkerClick reads back with saveState.
     */
    private MarkerOverlay addVertexMarker(LatLng point, int vertexIndex) {
        if (markerIcon == null) {
            initMarkerIcon();
        }
        MarkerOptions2 options = mapController.getOptionsFactory().createMarkerOptions();
        options.setIcon(markerIcon);
        options.setPosition(point);
        options.setAnchor(0.5f, 0.5f);
        options.setAlpha(12f);
        MarkerOverlay marker = mapController.addMarker(options);
        if (marker != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FENCE_MARKER_TYPE, MARKER_TYPE_VERTEX);
            bundle.putInt(FENCE_VERTEX_INDEX, vertexIndex);
            marker.restoreState(bundle);
        }
        return marker;
    }

    /**
     * Ignores an index outside the list, for example -1 after the bar has been hidden. Removing a
     * vertex shifts later ones down, so with 5 points, deleting index 1 turns indices 2 to 4 into
     * 1 to 3. redrawFence then rebuilds every marker with its new index.
     */
    private void deleteSelectedVertex() {
        if (selectedVertex < 0 || selectedVertex >= points.size()) {
            return;
        }
        points.remove(selectedVertex);
        hideVertexMenu();
        redrawFence();
    }

    /** 顶点操作条的"删除"按钮点击 */
    @SensorsDataInstrumented
    private void onVertexMenuDeleteClick(View v) {
        // Wired in bindOverlayViews to the delete text inside the vertex bar.
        deleteSelectedVertex();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /** 在选中顶点上方展示 "删除" 操作条，并让其悬浮在地图之上 */
    private void showVertexMenu(MarkerOverlay marker, int vertexIndex) {
        // Records the selection first, then places the bar centred above the marker's screen
        // point, clamped to the top-left edge. Example: point (300, 500), bar 120×60 px, gap 18 dp
        // = 54 px at density 3. That gives a left margin of 300-60 = 240 and a top margin of
        // 500-60-54 = 386.
        selectedVertex = vertexIndex;
        LatLng position = marker.getPosition();
        if (position == null || vertexMenu == null || mapController == null || getContext() == null) return;
        Point screenPoint = mapController.toScreenPoint(position);
        if (screenPoint == null) return;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vertexMenu.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // 操作条的尺寸先量一下，用于居中
        if (vertexMenu.getWidth() == 0) {
            vertexMenu.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        int menuWidth = vertexMenu.getMeasuredWidth();
        int menuHeight = vertexMenu.getMeasuredHeight();

        int gap = com.valrevan.immediateposition.core.util.env.DimenUtils.dp2px(getContext(), 18);
        lp.leftMargin = Math.max(0, screenPoint.x - menuWidth / 2);
        lp.topMargin = Math.max(0, screenPoint.y - menuHeight - gap);
        lp.gravity = Gravity.START | Gravity.TOP;
        vertexMenu.setLayoutParams(lp);
        vertexMenu.setVisibility(View.VISIBLE);
        // Keeps the bar drawn above the map view in the same parent.
        vertexMenu.bringToFront();
    }

    /**
     * Clearing selectedVertex to -1 makes any later deleteSelectedVertex call do nothing.
     */
    private void hideVertexMenu() {
        selectedVertex = -1;
        if (vertexMenu != null) {
            vertexMenu.setVisibility(View.GONE);
        }
    }

    /** 短时间内忽略对刚添加顶点的点击 */
    private void markVertexPending(int vertexIndex) {
        // Uses uptimeMillis, which is not changed by wall-clock changes.
        pendingVertex = vertexIndex;
        pendingTime = SystemClock.uptimeMillis() + PENDING_BLOCK_MS;
    }

    /**
     * One-shot check: a match clears the pending state. Example: vertex added at t=1000 gives a
     * deadline of 1500. A click at 1200 is swallowed, and a second click at 1300 opens the menu.
     */
    private boolean isVertexJustAdded(int vertexIndex) {
        if (vertexIndex == pendingVertex && SystemClock.uptimeMillis() <= pendingTime) {
            pendingVertex = -1;
            pendingTime = 0L;
            return true;
        }
        return false;
    }

    /**
     * Edge labels only hide the bar. A vertex with an in-range index either has its click
     * swallowed or opens the delete bar. Any other marker, such as the device or location marker,
     * returns false so the map's default handling runs.
     */
    private boolean onMarkerClick(MarkerOverlay marker) {
        BaseBundle bundle = marker.saveState();
        if (bundle != null && MARKER_TYPE_EDGE_LABEL.equals(bundle.getString(FENCE_MARKER_TYPE))) {
            hideVertexMenu();
            return true;
        }
        if (bundle != null && MARKER_TYPE_VERTEX.equals(bundle.getString(FENCE_MARKER_TYPE))) {
            int vertexIndex = bundle.getInt(FENCE_VERTEX_INDEX, -1);
            if (vertexIndex >= 0 && vertexIndex < points.size()) {
                if (isVertexJustAdded(vertexIndex)) {
                    hideVertexMenu();
                    return true;
                }
                showVertexMenu(marker, vertexIndex);
                return true;
            }
        }
        return false;
    }

    /**
     * Each tap hides the bar and appends a vertex until the tenth. The pending index is taken
     * before the add, so it equals the new vertex's index. For example, with 3 points the new
     * vertex gets index 3.
     */
    private void onMapClick(MapController mapController, LatLng latLng) {
        if (latLng == null) return;
        hideVertexMenu();
        if (points.size() >= FENCE_VERTEX_MAX) {
            ToastUtils.showShort(R.string.fence_vertex_max_tips);
            return;
        }
        markVertexPending(points.size());
        points.add(latLng);
        mapCenter = mapController.getMapCenter();
        redrawFence();
    }

    /**
     * Ignores null. Otherwise it destroys the previous location markers one by one, so only one is
     * shown as updates arrive.
     */
    private void setCurrentLocation(Location location) {
        if (location != null) {
            this.location = location;
            for (MarkerOverlay overlay : markers) {
                overlay.destroy();
            }
            markers.clear();
            LatLng point = new LatLng();
            point.latitude = location.latitude;
            point.longitude = location.longitude;
            MarkerOverlay marker = createLocationMarker(point);
            if (marker != null) {
                markers.add(marker);
            }
        }
    }

    /**
     * 初始化创建顶点的图标
     */
    private void initMarkerIcon() {
        // Leaves markerIcon null when detached. addVertexMarker retries before each use.
        if (getContext() == null) return;
        markerIcon = MapMarkers.createDotMarker(getContext());
    }

    /**
     * 清除地图，并重新绘制围栏
     */
    private void redrawFence() {
        // Clears every overlay rather than tracking them one by one, then rebuilds in this order:
        // location and device markers, vertices, the shape, self-intersection highlights, edge
        // labels and the measure panel. `markers` is emptied without destroy because clear() has
        // already removed those overlays.
        if (mapController == null) return;
        hideVertexMenu();
        mapController.clear();
        markers.clear();
        addLocationMarker();

        // 没有顶点：刷新测量信息，返回
        if (points.isEmpty()) {
            // With no vertices, only the markers from addLocationMarker remain, and the panel is
            // hidden.
            refreshMeasureInfo();
            return;
        }

        // 绘制顶点 marker
        for (int i = 0; i < points.size(); i++) {
            addVertexMarker(points.get(i), i);
        }

        // 绘制多边形（≥3 个点）或 polyline（==2）
        if (points.size() >= 3) {
            drawPolygon(points);
            drawIntersectionHighlights(points);
        } else if (points.size() == 2) {
            PolylineOptions2 lineOptions = mapController.getOptionsFactory().createPolylineOptions();
            lineOptions.setPoints(points);
            lineOptions.width(4);
            lineOptions.setColor(ContextCompat.getColor(requireContext(), R.color.theme_color));
            mapController.addPolyline(lineOptions);
        }

        drawEdgeLabels();
        refreshMeasureInfo();
    }

    /**
     * Hides the panel when there are no points. Under 3 points it shows only the combined
     * perimeter text or hint, otherwise separate perimeter and area lines. The hint text is always
     * hidden, because null is passed.
     */
    private void refreshMeasureInfo() {
        if (perimeterText == null || tipView == null) return;
        if (points.isEmpty()) {
            tipView.setVisibility(View.GONE);
            setTextOrHide(hintText, null);
            return;
        }
        if (tipIcon != null) {
            tipIcon.setImageResource(R.drawable.ic_fence_measure);
        }
        MeasureMetrics metrics = PolygonMeasure.computeMetrics(points);
        String perimeterPrefix = getString(R.string.fence_perimeter);
        String areaPrefix = getString(R.string.fence_area);

        if (metrics.getPointCount() < 3) {
            perimeterText.setText(MeasureFormatter.formatPerimeterAreaOrHint(metrics, perimeterPrefix, areaPrefix));
            areaText.setVisibility(View.GONE);
        } else {
            perimeterText.setText(MeasureFormatter.formatLabeledPerimeter(perimeterPrefix, metrics.getPerimeterMeters()));
            areaText.setText(MeasureFormatter.formatLabeledArea(areaPrefix, metrics.getAreaSqMeters()));
            areaText.setVisibility(View.VISIBLE);
        }
        tipView.setVisibility(View.VISIBLE);
        setTextOrHide(hintText, null);
    }

    /**
     * Empty or null text hides the view instead of showing a blank line.
     */
    private void setTextOrHide(TextView view, String text) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /**
     * 在每条边中点贴一个长度标签；短于 1m 的边跳过
     */
    private void drawEdgeLabels() {
        // With 3 or more points the ring is closed, so there are n edges and the last one wraps
        // back to vertex 0. For example, 4 points give 0-1, 1-2, 2-3 and 3-0. Two points give one
        // edge. Edges shorter than 1 m get no label.
        if (points.size() < 2 || getContext() == null) return;
        int edgeCount = points.size() >= 3 ? points.size() : points.size() - 1;
        for (int i = 0; i < edgeCount; i++) {
            LatLng a = points.get(i);
            LatLng b = points.get((i + 1) % points.size());
            double length = MapUtils.distance(a.latitude, a.longitude, b.latitude, b.longitude);
            if (length < 1) continue;
            String text = MeasureFormatter.formatLength(length);
            MapIcon labelIcon = MapMarkers.createLabelMarker(getContext(), text);
            if (labelIcon == null) continue;
            // The label sits at the plain average of the two endpoints' latitude and longitude.
            LatLng mid = new LatLng((a.latitude + b.latitude) / 2.0,
                    (a.longitude + b.longitude) / 2.0);
            MarkerOptions2 options = mapController.getOptionsFactory().createMarkerOptions();
            options.setIcon(labelIcon);
            options.setPosition(mid);
            options.setAnchor(0.5f, 0.5f);
            options.setAlpha(11f);
            BaseOverlay labelMarker = mapController.addMarker(options);
            if (labelMarker != null) {
                Bundle bundle = new Bundle();
                // The edge_label tag makes a click on the label only hide the vertex bar.
                bundle.putString(FENCE_MARKER_TYPE, MARKER_TYPE_EDGE_LABEL);
                labelMarker.restoreState(bundle);
            }
        }
    }

    /**
     * 绘制多边形填充与边框
     */
    private void drawPolygon(List<LatLng> poly) {
        // Draws each ring returned by PolygonMeasure.toRings. If there are none and the shape does
        // not cross itself, the vertex list is drawn as one polygon. If there are none and it does
        // cross itself, nothing is filled.
        int fillColor = ContextCompat.getColor(requireContext(), R.color.fence_fill);
        int strokeColor = ContextCompat.getColor(requireContext(), R.color.theme_color);
        List<List<LatLng>> parts = PolygonMeasure.toRings(poly);
        // 拆分结果为空且不自交时，整体作为一个多边形绘制
        for (List<LatLng> part : parts.isEmpty() && !PolygonMeasure.isSelfIntersecting(poly)
                ? Collections.singletonList(poly) : parts) {
            PolygonOptions2 options = mapController.getOptionsFactory().createPolygonOptions();
            options.setColor(fillColor);
            options.setPoints(part);
            options.setStrokeStyle(2, strokeColor);
            mapController.addOverlay(options);
        }
    }

    /**
     * 自交的多边形（4+ 点）：把自交的边标红
     */
    private void drawIntersectionHighlights(List<LatLng> poly) {
        // Three points cannot cross themselves, so fewer than 4 return at once. Each returned
        // index i marks the edge from vertex i to vertex i+1, wrapping at the end, and is drawn in
        // red over the outline. Indices out of range are skipped.
        if (poly.size() < 4) return;
        if (!PolygonMeasure.isSelfIntersecting(poly)) return;

        Set<Integer> firstEdges = PolygonMeasure.findIntersectingEdges(poly);
        if (firstEdges.isEmpty()) return;
        int color = ContextCompat.getColor(requireContext(), R.color.color_FF0000);
        for (Integer i : firstEdges) {
            if (i == null || i < 0 || i >= poly.size()) continue;
            LatLng a = poly.get(i);
            LatLng b = poly.get((i + 1) % poly.size());
            PolylineOptions2 options = mapController.getOptionsFactory().createPolylineOptions();
            List<LatLng> pts = new ArrayList<>(2);
            pts.add(a);
            pts.add(b);
            options.setPoints(pts);
            options.width(5);
            options.setColor(color);
            mapController.addPolyline(options);
        }
    }


    /**
     * 初始化地图的数据：
     */
    private void initData() {
        // Fills the form and map for the current pageMode, then always ends with one redrawFence
        // and the speed-limit restore. Calling it again after clearing `points` resets an edited
        // fence to its saved state.
        FenceOperationBinding fence = binding.fenceOperation;
        bindSpeedInput(fence.speedLimitEt, fence.tvSpeedUnit, fence.cbAlarmNotification);
        switch (pageMode) {  // 根据进入此页面的模式填充数据
            // Device with no fence: the default name is the device name followed by today's date
            // with dashes removed, and both alarms are on.
            case 1: {
                binding.fenceGenericWidget.vPositionCar.setVisibility(View.VISIBLE);
                setFenceCount(0);
                addDeviceMarker(mapController);
                // The device marker added just above is wiped by the final redrawFence, which adds
                // it again through addLocationMarker because device is set.
                moveToDevice(device);
                setFenceName(device.machineName + DateUtils.todayDate().replace("-", ""));
                setSwitches(true, true);
                break;
            }
            case 2: { // 编辑某个设备的围栏
                binding.fenceGenericWidget.vPositionCar.setVisibility(View.VISIBLE);
                isEditing = true;
                // addAll appends, so callers clear `points` before running this again. When the
                // stored point string is empty, nothing else in this case is filled.
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    points.addAll(MapUtils.parsePoints(fenceManager.points));
                    redrawFence();
                    if (points != null && points.size() > 0) {
                        zoomToPoint(points.get(0));
                    }
                    // Runs after zoomToPoint, so the camera ends on the device at zoom 16, not on
                    // the first vertex.
                    moveToDevice(device);
                    setFenceName(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    addDeviceMarker(mapController);
                    setFenceCount(fenceManager.carNum); // 绑定围栏的数量
                }
                break;
            }
            case 3: { // 新建围栏
                // Forced compact mode overrides the value set in initView for this mode.
                setCompactMode(true);
                binding.fenceGenericWidget.vPositionCar.setVisibility(View.GONE);
                String todayDateStr = DateUtils.todayDate().replace("-", "");
                nameEdit.setText(todayDateStr); // 默认用当前日期作为围栏名称
                setSwitches(true, true);
                if (EasyPermissions.hasPermissions(this.getContext(), LOCATION_PERMISSIONS)) {
                    zoomToLocation();
                }
                break;
            }
            case 4: { // 编辑未关联设备进入的围栏
                binding.fenceGenericWidget.vPositionCar.setVisibility(View.GONE);
                isEditing = true;
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    points.addAll(MapUtils.parsePoints(fenceManager.points));
                    redrawFence();
                    if (points != null && points.size() > 0) {
                        zoomToPoint(points.get(0));
                    } else if (EasyPermissions.hasPermissions(this.getContext(), LOCATION_PERMISSIONS)) {
                        zoomToLocation();
                    }
                    setFenceName(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    setFenceCount(fenceManager.carNum); // 绑定围栏的数量
                }
                break;
            }
        }
        redrawFence();

        restoreSpeedLimit();
    }

    /**
     * A switch value of "1" turns on the speed-limit box and shows its input and unit. The stored
     * limit is shown only when its formatted form passes isValidSpeed.
     */
    private void restoreSpeedLimit() {
        if (fenceManager == null) return;
        if (fenceManager.speedLimitSwitch != null && fenceManager.speedLimitSwitch.equals("1")) {
            limitCheckBox.setChecked(true);
            speedInput.setVisibility(View.VISIBLE);
            unitLabel.setVisibility(View.VISIBLE);
            setSpeedInputVisible(true);
        }
        if (fenceManager.speedLimit != null && isValidSpeed(AppCommonUtils.formatMileageString(fenceManager.speedLimit))) {
            speedInput.setText(AppCommonUtils.formatMileageString(fenceManager.speedLimit));
        }

    }
    //勾选是否启动
    @SensorsDataInstrumented
    private void onAlarmChanged(CompoundButton cb, boolean ischecked) {
        // Shows or hides the speed input to match the alarm box.
        setSpeedInputVisible(ischecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(cb);
    }

    /*
     * 将围栏绑定到所选的车辆
     * */
    private void bindFenceDevices(int fenceId, String carId) {
        // Sends the fence id as a string and the car ids as one comma-separated string. A network
        // failure hides the loading state but leaves the page open, so the user can try again.
        AddressResolver.getApiService().boundBatch("" + fenceId, carId).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                hideLoading();
                // Result code 1 closes the page with a success notice. Any other result shows a
                // notice and also closes the page, because the fence has already been created.
                if (response.body() != null && response.body().getResultCode() == 1) {
                    ToastUtils.showShort(R.string.fence_add_success);
                    closeActivity();
                } else {
                    ToastUtils.showShort(R.string.bind_failed);
                    closeActivity();
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                hideLoading();
                ToastUtils.showShort(R.string.server_no_response);
            }
        });
    }

    /**
     * 将地图跳转到此坐标点
     */
    public void moveToPoint(LatLng point) {
        // Clears all overlays and the name but leaves `points` intact, so the next redrawFence
        // brings the vertices back.
        mapController.clear();
        setFenceName("");
        mapController.moveCamera(point, mapController.getZoomLevel());
    }

    /**
     * 将聚焦到设备的位置
     */
    private void moveToDevice(Device device) {
        // Zoom 16 for the device. zoomToPoint uses a wider zoom of 14 to frame a saved fence.
        LatLng devicePoint = resolveLatLng(device);
        if (devicePoint != null) {
            mapController.moveCamera(devicePoint, 16f);
        }
    }

    private void zoomToPoint(LatLng latLng) {
        mapController.moveCamera(latLng, 14f);
    }

    /**
     * 设置要绑定的设备数
     */
    public void setFenceCount(int count) {
        // Shown in brackets, for example "[3]". The background changes only when mapFeatureEnabled
        // is on.
        fenceCount = count; // 需要绑定设备的总数
        fenceCountText.setText("[" + count + "]");

        if (AppConstants.mapFeatureEnabled) {
            if (AppConstants.defaultFeatureEnabled) {
                fenceCountText.setBackgroundResource(R.color.fence_count_selected);
            } else {
                fenceCountText.setBackground(this.getResources().getDrawable(R.drawable.fence_count_bg));
            }
        }
    }

    private void setSwitches(boolean inSwitch, boolean outSwitch) {
        inSwitchBox.setChecked(inSwitch);
        outSwitchBox.setChecked(outSwitch);
    }

    /**
     * Shows the denied-permissions dialog, with a button that only dismisses it.
     */
    private Unit onPermissionDenied(List<String> deniedPermissions) {
        showPermissionDeniedDialog(deniedPermissions, (dialog, which) -> dismissDialog(dialog, which));
        return null;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Handles the form buttons by view id. Each early return in the submit branch tracks the
        // click itself, because it skips the shared tracking call at the end.
        switch (v.getId()) {
            case R.id.fence_delete_tv:
                // For a saved fence, reloads it from fenceManager through initData. For a new
                // fence, clears back to an empty drawing with both alarms off.
                if (fenceManager != null) {
                    points.clear();
                    mapCenter = null;
                    mapController.clear();
                    initData();
                } else {
                    points.clear();
                    mapCenter = null;
                    mapController.clear();
                    // 恢复到新建围栏的初始状态
                    addDeviceMarker(mapController);
                    initMarkerIcon();
                    setFenceName("");
                    redrawFence();
                    setSwitches(false, false);
                }
                break;
            case R.id.device_bind_layout:                   // 选择要绑定的设备

                // While device binding is checked, tapping the device row does nothing.
                if (this.pushCheckBox.isChecked()) {
                    break;
                } else {
                    if (fenceManager != null) {  //当前处于编辑状态，可以出现选择设备列表
                        AppConstants.pendingRefresh = true;
                        StatisticsNavigator.resetStatisticsFlags();
                        Intent intent = new Intent(getActivity(), SelectDeviceActivity.class);
                        // Expects currentUserId to be a numeric string; otherwise parseLong
                        // throws.
                        intent.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                        intent.putExtra("select_type", 2);
                        intent.putExtra("geo_id", fenceManager);
                        intent.putExtra("fence_type", "1");
                        startActivity(intent);
                    } else {    // 新建围栏时需先保存围栏
                        showMessageIfNotEmpty(getString(R.string.add_fence_first_tip));
                    }
                }
                break;
            case R.id.fence_count_tv:
                if (this.fenceManager != null) {
                    confirmDeleteFence(fenceManager);
                }
                break;
            case R.id.select_device_checkBox: {             // 勾选绑定设备
                // The sub-option follows the main box: it is checked and shown when the main box
                // is on, and unchecked and made invisible when it is off.
                if (!pushCheckBox.isChecked()) {
                    pushSubBox.setChecked(false);
                    pushSubLayout.setVisibility(View.INVISIBLE);
                    fenceCountText.setBackground(this.getResources().getDrawable(R.drawable.fence_count_bg));
                } else {
                    pushSubBox.setChecked(true);
                    pushSubLayout.setVisibility(View.VISIBLE);
                    fenceCountText.setBackgroundResource(R.color.fence_count_selected);
                }
                break;
            }
            case R.id.tvSubmit_2:
                // 提交之前校验顶点数：3~10个
                if (points.size() < 3) {
                    ToastUtils.showShort(R.string.fence_vertex_min_tips);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (points.size() > 10) {
                    ToastUtils.showShort(R.string.fence_vertex_max_tips);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                final String name = nameEdit.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showNotice(getString(R.string.fence_name_tip));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                String pointStr = TextHelper.formatCoordinates(points);
                if (fenceManager != null) { //设置是否有进入报警和出去报警
                    // Copies the alarm switches into the fence object before saving; the save
                    // calls also read them straight from the boxes.
                    fenceManager.inSwitch = inSwitchBox.isChecked();
                    fenceManager.outSwitch = outSwitchBox.isChecked();
                }

                // When a command box is checked, saving waits for the auth dialog's callback.
                // Otherwise it saves at once with the current controlPoiType.
                boolean controlPoil = isAnyChecked(controlPoiOneBox, controlPoiTwoBox);
                if (controlPoil) { // 需要额外的认证控制命令
                    showAuthDialog(() -> submitWithControlPoi(pointStr, name));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else {
                    submitFence(pointStr, name, controlPoiType);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 给主机下发指令的
    private void submitWithControlPoi(String points, String name){
        // Reads controlPoiType when the auth callback runs, not when the dialog was opened.
        submitFence(points, name, controlPoiType);
    }

    /**
     * 更新围栏信息
     */
    private void updateFenceInfo(String points, String name, Integer isSupportControlPoil) {
        // Updates the fence, then on success hides loading, shows the update notice and closes the
        // page. Perimeter and area are null when there are fewer than 3 vertices.
        Double perimeter = calculatePerimeter();//围栏周长
        Double areaSqMeters = calculateArea();//围栏面积

        updateFence(fenceManager.carFenceId, 1, 200, points, name,
                inSwitchBox.isChecked(),
                outSwitchBox.isChecked(),
                pushCheckBox.isChecked(),
                pushSubBox.isChecked(),
                null, null, isSupportControlPoil, perimeter, areaSqMeters,
                new FenceSaveListener() {
                    @Override
                    public void onSaved(int actionType, int fenceId) {
                        hideLoading();
                        ToastUtils.showShort(R.string.update_fence_tip);
                        closeActivity();
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * 提交，保存/修改围栏信息
     */
    private void submitFence(String points, String name, Integer isSupportControlPoil) {
        // If isAllowed is false, saveFence runs whatever the other flags are. If it is true,
        // isFenceNewMode picks between the update / auto-bind-this-car pair and the update /
        // bind-selected-devices pair, and fenceManager picks update or create within that pair.
        if (isAllowed(isFenceNewMode, pageMode)) {
            if (isFenceNewMode) {
                if (fenceManager != null) {
                    updateFenceInfo(points, name, isSupportControlPoil);
                } else { // 新建围栏自动绑定车辆
                    createFenceForCar(points, name, isSupportControlPoil);
                }
            } else {
                if (fenceManager != null) { // 修改围栏
                    updateExistingFence(points, name, isSupportControlPoil);
                } else { // 新建围栏并绑定所选设备
                    createFenceAndBind(points, name, isSupportControlPoil);
                }
            }
        } else { // 不用绑定车辆
            saveFence(points, name, isSupportControlPoil);
        }
    }

    /**
     * Chooses create or update by isEditing, which initData sets in modes 2 and 4, and closes the
     * page on success.
     */
    private void saveFence(String points, String name, Integer isSupportControlPoil) {
        Double perimeter = calculatePerimeter();//围栏周长
        Double areaSqMeters = calculateArea();//围栏面积
        if (!isEditing) {   // 创建一个新围栏
            addFence(1, 200, points, name,
                    inSwitchBox.isChecked(),
                    outSwitchBox.isChecked(),
                    pushCheckBox.isChecked(),
                    pushSubBox.isChecked(),
                    null,
                    null, isSupportControlPoil, perimeter, areaSqMeters,
                    new FenceSaveListener() {
                        @Override
                        public void onSaved(int actionType, int fenceId) {
                            closeActivity();
                        }

                        @Override
                        public void onFail() {

                        }

                    });
        } else {            // 修改
            updateFence(fenceManager.carFenceId,
                    1, 200,
                    points, name,
                    inSwitchBox.isChecked(),
                    outSwitchBox.isChecked(),
                    pushCheckBox.isChecked(),
                    pushSubBox.isChecked(),
                    null,
                    null,
                    isSupportControlPoil,
                    perimeter,
                    areaSqMeters,
                    new FenceSaveListener() {
                        @Override
                        public void onSaved(int actionType, int fenceId) {
                            closeActivity();
                        }

                        @Override
                        public void onFail() {

                        }
                    });
        }
    }

    /**
     * Joins the ids with commas and drops the trailing one, for example {"7","9"} becomes "7,9,"
     * and then "7,9". Needs at least one id: with an empty set, substring(0, -1) throws. The only
     * caller checks the size first.
     */
    private void bindSelectedDevices(int fenceId) {
        StringBuilder deviceBuilder = new StringBuilder();
        for (String deviceId : FenceCarDataManager.selectedCarIds) {        // 所选设备的id
            deviceBuilder.append(deviceId);
            deviceBuilder.append(",");
        }
        String deviceIds = deviceBuilder.toString();
        bindFenceDevices(fenceId, deviceIds.substring(0, deviceIds.length() - 1));
    }

    /**
     * 新增围栏，并绑定所选设备
     */
    private void createFenceAndBind(String points, String name, Integer isSupportControlPoil) {
        // Creates the fence. If the page is still open, it binds the devices chosen earlier, or
        // closes the page when none were chosen.
        Double perimeter = calculatePerimeter();//围栏周长
        Double areaSqMeters = calculateArea();//围栏面积

        addFence(1, 200, points, name,
                inSwitchBox.isChecked(),
                outSwitchBox.isChecked(),
                pushCheckBox.isChecked(),             // 勾选了绑定车辆
                pushSubBox.isChecked(),
                null, null, isSupportControlPoil, perimeter, areaSqMeters,
                new FenceSaveListener() {
                    @Override
                    public void onSaved(int actionType, int fenceId) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // 有所选设备时自动进行绑定
                        if (FenceCarDataManager.selectedCarIds.size() > 0) {
                            bindSelectedDevices(fenceId);
                        } else {
                            closeActivity();
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * Cancelling the exit prompt closes the page without saving.
     */
    private void onPopupCancel() {
        closeActivity();
    }

    /**
     * Confirming goes through the submit button, so all the normal checks and save paths run. The
     * popup's text is ignored.
     */
    private void onPopupConfirm(String content) {
        binding.fenceOperation.tvSubmit.performClick();
    }

    // 更新围栏
    private void updateExistingFence(String points, String name, Integer isSupportControlPoil) {
        // Updates the fence and closes the page, but only if the activity is still alive when the
        // callback arrives.
        Double perimeter = calculatePerimeter();//围栏周长
        Double areaSqMeters = calculateArea();//围栏面积

        updateFence(fenceManager.carFenceId, 1, 200,
                points, name,
                inSwitchBox.isChecked(),
                outSwitchBox.isChecked(),
                pushCheckBox.isChecked(),
                pushSubBox.isChecked(),
                null, null, isSupportControlPoil, perimeter, areaSqMeters,
                new FenceSaveListener() {
                    @Override
                    public void onSaved(int actionType, int fenceId) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        closeActivity();
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * 新增围栏，并自动绑定车机
     */
    private void createFenceForCar(String points, String name, Integer isSupportControlPoil) {
        // Creates the fence, then binds it to this fragment's device. Only result code 1 shows the
        // success notice and closes the page; any other result just hides loading.
        Double perimeter = calculatePerimeter();//围栏周长
        Double areaSqMeters = calculateArea();//围栏面积

        addFence(1, 200, points, name,
                inSwitchBox.isChecked(),
                outSwitchBox.isChecked(),
                pushCheckBox.isChecked(),
                pushSubBox.isChecked(),
                null, null, isSupportControlPoil, perimeter, areaSqMeters,
                new FenceSaveListener() {
                    @Override
                    public void onSaved(int actionType, int fenceId) {
                        showLoading();
                        AddressResolver.getApiService().boundBatch("" + fenceId, device.carId).enqueue(new Callback<UResponse<String>>() {
                            @Override
                            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                                hideLoading();
                                if (response.body() != null && response.body().getResultCode() == 1) {
                                    ToastUtils.showShort(R.string.fence_add_success);
                                    closeActivity();
                                }
                            }

                            @Override
                            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                                hideLoading();
                                ToastUtils.showShort(R.string.server_no_response);
                            }
                        });
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    @SensorsDataInstrumented
    private void onControlPoiOneChanged(CompoundButton buttonView, boolean ischecked) {
        if (ischecked) { //主机放入此围栏下发开关1
            controlPoiType = 1;
            controlPoiTwoBox.setChecked(false);
        } else {
            if (!controlPoiTwoBox.isChecked()) {
                controlPoiType = 0;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @SensorsDataInstrumented
    private void onControlPoiTwoChanged(CompoundButton buttonView, boolean ischecked) {
        if (ischecked) { // 主机放入此围栏下发开关2
            controlPoiType = 2;
            controlPoiOneBox.setChecked(false);
        } else {
            if (!controlPoiOneBox.isChecked()) {
                controlPoiType = 0;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    private void setFenceName(String name) {
        nameEdit.setText(name);
    }

    /**
     * Compares the form with the saved fence: name, point string, entry alarm, speed-limit switch,
     * speed value and exit alarm. It returns true at the first difference. The speed is formatted
     * to two decimals before comparing, so 60 is compared as "60.00". With no saved fence it
     * reports no changes.
     */
    private boolean hasUnsavedChanges() {
        if (fenceManager == null) {
            return false;
        }
        if (!nameEdit.getText().toString().equals(fenceManager.name)) {
            return true;
        }
        if (!TextHelper.formatCoordinates(points).equals(fenceManager.points)) {
            return true;
        }
        if (inSwitchBox.isChecked() != fenceManager.inSwitch) {
            return true;
        }
        if (!Objects.equals(fenceManager.speedLimitSwitch, alarmFlag)) {
            return true;
        }
        if (speedText != null) {
            String newSpeed = AppCommonUtils.formatSpeedValue(Double.parseDouble(speedText));
            DecimalFormat formater = new DecimalFormat("0.00");
            String result = formater.format(Double.parseDouble(newSpeed));
            if (!result.equals(fenceManager.speedLimit)) {
                return true;
            }
        }
        return outSwitchBox.isChecked() != fenceManager.outSwitch;
    }

    /**
     * Shows the prompt only if it is not already showing and the activity is not finishing, so
     * repeated back presses don't stack popups.
     */
    private void showExitConfirm() {
        if (getActivity() == null) {
            return;
        }
        if (exitPopup == null) {
            exitPopup = new GeneralPopup(getActivity());
            exitPopup.setListener(this::onPopupConfirm);
            exitPopup.setCancelListener(this::onPopupCancel);
        }
        if (!exitPopup.isShowing() && !getActivity().isFinishing()) {
            exitPopup.showPop(getContext().getString(R.string.changes_not_saved), StringUtils.getString(R.string.confirm_exit));
        }
    }

    @Override
    public void finishActivity() {
        if (!isEditing) {
            closeActivity();
            return;
        }
        if (!hasUnsavedChanges()) {
            closeActivity();
            return;
        }
        showExitConfirm();
    }

    /**
     * The measure panel and vertex bar live in the first child of the binding root. The panel is
     * pushed to 40 dp from the top and 16 dp from the left, for example 80 and 32 px at density 2.
     */
    private void bindOverlayViews(View root) {
        View overlay = binding.getRoot().getChildAt(0);
        tipView = overlay.findViewById(R.id.tips_layout);
        tipIcon = overlay.findViewById(R.id.tips_icon);
        perimeterText = overlay.findViewById(R.id.perimeter_text);
        areaText = overlay.findViewById(R.id.area_text);
        if (tipView != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tipView.getLayoutParams();
            layoutParams.topMargin = (int) (getResources().getDisplayMetrics().density * 40f);
            layoutParams.leftMargin = (int) (getResources().getDisplayMetrics().density * 16f);
            tipView.setLayoutParams(layoutParams);
        }

        vertexMenu = overlay.findViewById(R.id.vertex_delete_menu);
        if (vertexMenu != null) {
            vertexMenu.findViewById(R.id.vertex_delete_tv)
                    .setOnClickListener(v -> onVertexMenuDeleteClick(v));
        }

        hintText = root.findViewById(R.id.fence_point_tips);
    }

    /**
     * Moves to the fix at a fixed zoom of 16.
     */
    private void zoomMapTo(Location location) throws Exception {
        mapController.moveCamera(MapUtils.fromLocation(location), 16f);
    }

    /**
     * Recentres on the fix while keeping the user's zoom.
     */
    private void centerMapOn(Location location) throws Exception {
        mapController.setMapCenter(MapUtils.fromLocation(location));
    }

    /**
     * Makes two subscriptions, both ended by the lifecycle binding. The first redraws the location
     * marker on every fix. The second takes only the first fix, for the one-time recentre in
     * onFirstLocation.
     */
    private void subscribeLocationUpdates() {
        if (com.valrevan.immediateposition.core.util.env.LocationTracker.LocationHolder.isNotInitialized()) {
            com.valrevan.immediateposition.core.util.env.LocationTracker.LocationHolder.init(getContext());
        }
        com.valrevan.immediateposition.core.util.env.LocationTracker.LocationHolder.get().currentLocations()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLocationUpdate, createErrorConsumer(false));
        com.valrevan.immediateposition.core.util.env.LocationTracker.LocationHolder.get().currentLocations()
                .compose(bindToLifecycle())
                .take(1L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFirstLocation, createErrorConsumer(false));
    }

    /**
     * With map features off, both push boxes are cleared and the extra panel hidden. With them on,
     * fence type 0 clears and hides, type 1 checks the main box and restores the sub-box from
     * pushSubFlag, and no fence means a new one with both boxes checked.
     */
    private void refreshFenceSwitches() {
        if (AppConstants.mapFeatureEnabled) {
            if (fenceManager != null) {
                if (fenceManager.fenceType == 0) {
                    setExtraPanelVisible(false);
                    pushCheckBox.setChecked(false);
                    pushSubBox.setChecked(false);
                    fenceCountText.setBackground(this.getResources().getDrawable(R.drawable.fence_count_bg));
                } else if (fenceManager.fenceType == 1) {
                    setExtraPanelVisible(true);
                    pushCheckBox.setChecked(true);
                    if (fenceManager.pushSubFlag) {
                        pushSubBox.setChecked(true);
                    } else {
                        pushSubBox.setChecked(false);
                    }
                    fenceCountText.setBackgroundResource(R.color.fence_count_selected);
                }
            } else {
                setExtraPanelVisible(true);
                pushCheckBox.setChecked(true);
                pushSubBox.setChecked(true);
            }
        } else {
            pushCheckBox.setChecked(false);
            pushSubBox.setChecked(false);
            setExtraPanelVisible(false);
        }
    }

    /**
     * Acts only on the app-wide firstLocate flag, which it clears, so this happens once per app
     * run. Users whose userType is not 2 get the map recentred and the position saved as JSON
     * under SP_MY_LAST_POSITION.
     */
    private void onFirstLocation(Location location) throws Exception {
        if (PosApp.getInstance().firstLocate) {
            PosApp.getInstance().firstLocate = false;
            if (AddressResolver.getCurrentUser() != null && AddressResolver.getCurrentUser().userType != 2) {
                LatLng latLng = MapUtils.fromLocation(location);
                mapController.setMapCenter(latLng);
                SharedPrefsHelper.putString("SP_MY_LAST_POSITION", GsonUtils.toJson(latLng));
            }
        }
    }

    private void onLocationUpdate(Location location) throws Exception {
        setCurrentLocation(location);
    }

    @SuppressLint("CheckResult")
    private void zoomToLocation() {
        if (com.valrevan.immediateposition.core.util.env.LocationTracker.LocationHolder.isNotInitialized()) {
            com.valrevan.immediateposition.core.util.env.LocationTracker.LocationHolder.init(getContext());
        }
        com.valrevan.immediateposition.core.util.env.LocationTracker.LocationHolder.get().validLocations()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1L)
                .subscribe(this::zoomMapTo, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isAdded()) {
                            showMessageIfNotEmpty(getString(R.string.location_failed));
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void centerOnLocation() {
        if (com.valrevan.immediateposition.core.util.env.LocationTracker.LocationHolder.isNotInitialized()) {
            com.valrevan.immediateposition.core.util.env.LocationTracker.LocationHolder.init(getContext());
        }
        com.valrevan.immediateposition.core.util.env.LocationTracker.LocationHolder.get().validLocations()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1L)
                .subscribe(this::centerMapOn, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isAdded()) {
                            showMessageIfNotEmpty(getString(R.string.location_failed));
                        }
                    }
                });
    }

    @Override
    public void onLocatePhone() {
        askPermissions(this::onPermissionGranted, this::onPermissionDenied,
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
    }

    private static void dismissDialog(QMUIDialog dialog, int which) {
        dialog.dismiss();
    }

    private Unit onPermissionGranted(List<String> grantedPermissions) {
        centerOnLocation();
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(DeviceBindingEvent event) {
        if (!compact) {
            setFenceCount(FenceCarDataManager.selectedCarIds.size());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing when already detached.
     */
    private void closeActivity() {
        Activity fenceActivity = getActivity();
        if (fenceActivity != null) {
            fenceActivity.finish();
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
    public void onZoomIn() {
        zoomIn();
    }

    @Override
    public void onZoomOut() {
        zoomOut();
    }

    @Override
    public void parseAlarmFlags(String polyPoint) {
        super.parseAlarmFlags(polyPoint);
        if (controlPoiOneBox != null) {
            if (fenceManager != null) {
                controlPoiOneBox.setChecked((fenceManager.isSupportControlPoil == 1));
                controlPoiTwoBox.setChecked(fenceManager.isSupportControlPoil == 2);
                controlPoiType = fenceManager.isSupportControlPoil;
            }
            updateAlarmViews(controlPoiOneBox, controlPoiTwoBox);
        }
    }

    /**
     * 计算围栏的总长度
     *
     * @return 测量周长（米）
     */
    private Double calculatePerimeter() {
        // Returns null rather than 0 for fewer than 3 points; the save calls accept this nullable
        // value as it is.
        if (points == null || points.size() < 3) return null;
        return PolygonMeasure.computeMetrics(points).getPerimeterMeters();
    }

    /**
     * 计算围栏面积平方米
     */
    private Double calculateArea() {
        // Same rule as calculatePerimeter: null under 3 points, otherwise the area in square
        // metres.
        if (points == null || points.size() < 3) return null;
        return PolygonMeasure.computeMetrics(points).getAreaSqMeters();
    }
}
