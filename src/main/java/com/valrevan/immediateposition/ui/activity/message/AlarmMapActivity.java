/*
 * Shows one alarm on an osmdroid map as two markers at the same point: a plain pin, and a card
 * built from the detail layout that opens the alarm's attachments when tapped. onCreate sets the
 * order: the bound views are filled first, then readIntentData copies the alarm into fields, then
 * the map is configured, and only then are the markers built from those fields. The shared
 * OperationStatics.instance().isMoveAlarmMap flag picks the input path. Either coordinates come
 * from that singleton and the text from intent extras, or everything comes from a serialized
 * UserAlarm extra. A switch view toggles street and satellite tiles, and an optional tick button
 * fetches the device's current status and opens TileTrackActivity.
 */
package com.valrevan.immediateposition.ui.activity.message;

import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.FunctionCache;
import com.valrevan.immediateposition.core.util.DeviceActionHelper;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baseframe.utils.StatusBarUtil;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.MarkerIconFactory;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.command.CarOrderLog;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.data.monitor.google.MapTileSources;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TileTrackActivity;
import com.valrevan.immediateposition.ui.widget.monitor.SwitchMapStatusView;

import java.util.List;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.tilesource.bing.BingMapTileSource;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlarmMapActivity extends MySwipBaseBackActivity implements SwitchMapStatusView.SwitchClickListener {

    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_tick)
    ImageView ivTick;

    @BindView(R.id.switch_map_status)
    SwitchMapStatusView switchMapStatusView;

    private String title;
    private String address;
    private String speed;
    private String alarmTime;
    private double lat;
    private double lon;
    /**
     * Both markers and the map centre use latc and lonc, not lat and lon.
     */
    private double latc;
    private double lonc;
    /**
     * Set only on the non-move path, where the remark, attachments and machine name are read from
     * it.
     */
    private UserAlarm userAlarm;
    private String carId;
    /**
     * Read only from the adjustTime extra, so it stays false when the caller omits it.
     */
    private boolean adjustTime = false;
    private String machineName;
    /**
     * Filled only on the move path, parsed from the json extra; the other path reads
     * userAlarm.attachments instead.
     */
    private List<CarOrderLog.Attachment> attachments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_map);
        // Fills the @BindView fields through AlarmMapActivity_ViewBinding; every later step
        // touches those views, so binding must come right after setContentView.
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucent(this, null);
        setSwipeBackEnable(true);
        readIntentData();
        initView();
        initTitleBar();
        initTickVisibility();

        addCarMarker();
        addInfoMarker();
        initSwitchMapView();
    }

    /**
     * Inflates the detail card with no parent, fills its rows, then turns it into the marker's
     * icon with MarkerIconFactory.fromView, so the card is drawn as a picture and the inner views
     * get no taps of their own.
     */
    private void addInfoMarker() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_alarm_detail, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvSpeed = view.findViewById(R.id.tv_speed);
        TextView tvTime = view.findViewById(R.id.tv_time);
        TextView tvAddress = view.findViewById(R.id.tv_address);
        LinearLayout llRemark = view.findViewById(R.id.ll_remark);
        TextView tvRemark = view.findViewById(R.id.tv_remark);
        LinearLayout llSpeed = view.findViewById(R.id.ll_speed);
        LinearLayout llTime = view.findViewById(R.id.ll_time);
        LinearLayout llUserRemark = view.findViewById(R.id.ll_user_remark);
        TextView tvUserRemark = view.findViewById(R.id.tv_user_remark);
        TextView tv_view = view.findViewById(R.id.tv_view);
        // Branches on the same flag as readIntentData, so each side reads the fields that path
        // filled; on the move path the remark and alarmType are read straight from the intent
        // here.
        if (OperationStatics.instance().isMoveAlarmMap) {
            if (getIntent().hasExtra("remark")) {
                String remark = getIntent().getStringExtra("remark");
                if (!TextUtils.isEmpty(remark)) {
                    // A missing extra gives 0, which matches neither branch, so no remark row is
                    // shown.
                    int alarmType = getIntent().getIntExtra("alarmType", 0);
                    if (alarmType == 26 || alarmType == 27) {
                        llRemark.setVisibility(View.VISIBLE);
                        // Only the text before the first comma is shown: "abc,def" shows "abc",
                        // and a remark with no comma shows in full.
                        tvRemark.setText(remark.split(",")[0]);
                    } else if (alarmType == 73 || alarmType == 74) {
                        llUserRemark.setVisibility(View.VISIBLE);
                        tvUserRemark.setText(remark.split(",")[0]);
                    }
                }
            }
            // CollectionUtils.isNotEmpty treats null as empty, so a missing json extra also hides
            // the view label.
            if (CollectionUtils.isNotEmpty(attachments)) {
                tv_view.setVisibility(View.VISIBLE);
            } else {
                tv_view.setVisibility(View.GONE);
            }
        } else {
            // Same remark rule as the move path, but the type and text come from the deserialized
            // UserAlarm.
            if (!TextUtils.isEmpty(userAlarm.remark)) {
                if (userAlarm.alarmType == 26 || userAlarm.alarmType == 27) {
                    llRemark.setVisibility(View.VISIBLE);
                    tvRemark.setText(userAlarm.remark.split(",")[0]);
                } else if (userAlarm.alarmType == 73 || userAlarm.alarmType == 74) {
                    llUserRemark.setVisibility(View.VISIBLE);
                    tvUserRemark.setText(userAlarm.remark.split(",")[0]);
                }
            }

            if (userAlarm != null && CollectionUtils.isNotEmpty(userAlarm.attachments)) {
                tv_view.setVisibility(View.VISIBLE);
            } else {
                tv_view.setVisibility(View.GONE);
            }
        }
        tvTitle.setText(title);
        tvSpeed.setText(AppCommonUtils.formatMileageWithUnit(speed, true));
        // "-" means no time, so the row is hidden. adjustTime true shows the time as given;
        // otherwise it goes through DateUtils.formatUtcToLocal.
        if (alarmTime.equals("-")) {
            llTime.setVisibility(View.GONE);
        } else {
            llTime.setVisibility(View.VISIBLE);
            tvTime.setText(adjustTime ? alarmTime : DateUtils.formatUtcToLocal(alarmTime));
        }

        // The speed text is set even when the row is hidden, so "-" still reaches formatMileageWithUnit.
        if (speed.equals("-")) {
            llSpeed.setVisibility(View.GONE);
        } else {
            llSpeed.setVisibility(View.VISIBLE);
        }

        tvAddress.setText(address);
        // The card marker is the one that reacts to taps; the pin under it swallows its own taps.
        Marker marker = new Marker(mMapView);
        marker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker, MapView mapView) {
                // The flag is read again at tap time rather than stored, so the branch follows the
                // singleton's value when the user taps.
                if (OperationStatics.instance().isMoveAlarmMap) {
                    DeviceActionHelper.openAttachment(AlarmMapActivity.this, attachments, machineName);
                } else {
                    DeviceActionHelper.openAttachment(AlarmMapActivity.this, userAlarm.attachments, userAlarm.machineName);
                }
                // Returning true marks the tap as handled, so osmdroid's default marker behaviour
                // does not run.
                return true;
            }
        });
        marker.setPosition(new GeoPoint(latc, lonc));
        // The icon is a snapshot taken now; later changes to the inflated view do not reach the
        // map.
        marker.setIcon(MarkerIconFactory.fromView(view));
        mMapView.getOverlays().add(marker);
    }

    /**
     * Copies one alarm into fields from either the OperationStatics singleton plus extras or from
     * the "alert" extra; later steps read only these fields.
     */
    private void readIntentData() {
        // On this path the coordinates are not in the intent, so the caller must fill the
        // singleton before starting the activity.
        if (OperationStatics.instance().isMoveAlarmMap) {
            lat = OperationStatics.instance().lat;
            lon = OperationStatics.instance().lon;
            latc = OperationStatics.instance().latc;
            lonc = OperationStatics.instance().lonc;
            title = getIntent().getStringExtra("title");
            speed = getIntent().getStringExtra("speed");
            address = getIntent().getStringExtra("address");
            alarmTime = getIntent().getStringExtra("locationTime");
            carId = getIntent().getStringExtra("carId");
            adjustTime = getIntent().getBooleanExtra("adjustTime", false);
            machineName = getIntent().getStringExtra("machineName");
            // Attachments arrive as a JSON string and are parsed into CarOrderLog.Attachment
            // items.
            String json = getIntent().getStringExtra("json");
            // attachments stays unset when StringUtils.isEmpty accepts json.
            if (!StringUtils.isEmpty(json))
                attachments = AppCommonUtils.parseJsonList(json, CarOrderLog.Attachment.class);
        } else {
            title = getIntent().getStringExtra("title");
            // The following lines read fields of this object directly, so the "alert" extra must
            // hold a UserAlarm.
            userAlarm = (UserAlarm) getIntent().getSerializableExtra("alert");
            address = getIntent().getStringExtra("address");
            carId = getIntent().getStringExtra("carId");
            // Concatenating with "" turns the speed into its text form, and the result is never a
            // null String.
            speed = userAlarm.speed + "";
            alarmTime = userAlarm.alarmTime;
            lat = userAlarm.lat;
            lon = userAlarm.lon;
            latc = userAlarm.latC;
            lonc = userAlarm.lonC;
            adjustTime = getIntent().getBooleanExtra("adjustTime", false);
        }
    }

    /**
     * Sets the tick icon only; whether the tick is shown and clickable is decided later in
     * initTickVisibility.
     */
    private void initTitleBar() {
        tvTitle.setText(title);
        flBack.setVisibility(View.VISIBLE);
        // Routes the back button through onBackPressed, so it behaves like the system back key.
        flBack.setOnClickListener(this::onBackClick);
        tvRight.setVisibility(View.GONE);
        ivTick.setBackgroundResource(R.drawable.cmd_confirm);
    }

    private void onTickClick(View view) {
        requestTrackData();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Runs at the end of initView and replaces its defaults per map type: type 0 repeats them,
     * types 2 and 3 narrow the zoom range, and any other value only resets the default tile
     * source.
     */
    private void initMapSource() {
        IMapController mapController = mMapView.getController();
        if (MapTypeUtils.getMapType() == 0) {
            // These zoom levels do not last: addCarMarker later sets zoom 16 during onCreate.
            mapController.setZoom(2.0D);
            mMapView.setMaxZoomLevel(22d);
            mMapView.setMinZoomLevel(2d);
            mMapView.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE);
        } else if (MapTypeUtils.getMapType() == 2) {
            mapController.setZoom(4.0D);
            mMapView.setMaxZoomLevel(20d);
            mMapView.setMinZoomLevel(4d);
            mMapView.setTileSource(MapTileSources.SECONDARY_TILE_SOURCE);
        } else if (MapTypeUtils.getMapType() == 3) {
            mapController.setZoom(4.0D);
            mMapView.setMaxZoomLevel(19d);
            mMapView.setMinZoomLevel(4d);
            BingMapTileSource.retrieveBingKey(this);
            BingMapTileSource bingRoadTileSource = new BingMapTileSource(null);
            // Bing metadata is fetched off the main thread
            new Thread(bingRoadTileSource::initMetaData).start();
            TileSourceFactory.addTileSource(bingRoadTileSource);
        } else {
            mMapView.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE);
        }
    }

    /**
     * Only type 2 has its own street source; every other type, including 3, switches to the
     * default source.
     */
    private void setStreetTileSource() {
        if (MapTypeUtils.getMapType() == 2) {
            mMapView.setTileSource(MapTileSources.SECONDARY_TILE_SOURCE);
        } else {
            mMapView.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE);
        }
    }

    /**
     * Type 2 pairs with the hybrid source; every other type gets the fallback source.
     */
    private void setSatelliteTileSource() {
        if (MapTypeUtils.getMapType() == 2) {
            mMapView.setTileSource(MapTileSources.HYBRID_TILE_SOURCE);
        } else {
            mMapView.setTileSource(MapTileSources.FALLBACK_TILE_SOURCE);
        }
    }

    private void initView() {
        // osmdroid's settings are loaded from the default shared preferences before any map setup.
        Configuration.getInstance().load(this, PreferenceManager.getDefaultSharedPreferences(this));
        IMapController mapController = mMapView.getController();
        mapController.setZoom(2.0D);
        mMapView.setMaxZoomLevel(22d);
        mMapView.setMinZoomLevel(2d);
        mMapView.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE);
        mMapView.setBuiltInZoomControls(false);
        mMapView.setMultiTouchControls(true);
        // Limits panning to the tile system's latitude and longitude bounds (north, east, south,
        // west), so the view cannot scroll past the projected world.
        mMapView.setScrollableAreaLimitDouble(new BoundingBox(MapView.getTileSystem().getMaxLatitude(), MapView.getTileSystem().getMaxLongitude(), MapView.getTileSystem().getMinLatitude(), MapView.getTileSystem().getMinLongitude()));
        initMapSource();
    }

    private void initSwitchMapView() {
        switchMapStatusView.setSwitchClickListener(this);
    }

    /**
     * The tick is shown only when FunctionCache reports menu item "2070". INVISIBLE keeps its
     * space in the title bar, and the listener is cleared so the hidden view does nothing.
     */
    private void initTickVisibility() {
        if (FunctionCache.hasMenuItem("2070")) {
            ivTick.setVisibility(View.VISIBLE);
            ivTick.setOnClickListener(this::onTickClick);
        } else {
            ivTick.setVisibility(View.INVISIBLE);
            ivTick.setOnClickListener(null);
        }
    }

    /**
     * Fetches the current status for carId under the active map type and hands the first result to
     * TileTrackActivity; the loading indicator is hidden in both callbacks.
     */
    private void requestTrackData() {
        showLoading();
        AddressResolver.getApiService().getStatusByCarIds(carId, MapTypeUtils.getMapType()).enqueue(new Callback<UResponse<List<Status>>>() {
            @Override
            public void onFailure(Call<UResponse<List<Status>>> call, Throwable t) {
                hideLoading();
                showToast(getString(R.string.request_failed));
            }

            @Override
            public void onResponse(Call<UResponse<List<Status>>> call, Response<UResponse<List<Status>>> response) {
                hideLoading();
                // Any null step or an empty list counts as failure and shows the query-failed
                // toast.
                if (response != null && response.body() != null && response.body().getData() != null
                        && response.body().getData().size() > 0) {
                    Device device = new Device();
                    // Concatenation stores the text "null" when carId is null, rather than a null
                    // field.
                    device.carId = "" + carId;
                    // The move path uses the title as the device name; the other path prefers
                    // userAlarm.machineName and falls back to the title.
                    if (OperationStatics.instance().isMoveAlarmMap) {
                        device.machineName = title;
                    } else {
                        if (userAlarm != null)
                            device.machineName = userAlarm.machineName;
                        else
                            device.machineName = title;
                    }

                    // Only the first Status in the list is used; any others are ignored.
                    device.carStatus = response.body().getData().get(0);
                    TileTrackActivity.start(AlarmMapActivity.this, device);
                } else {
                    showToast(getString(R.string.query_data_fail));
                }
            }
        });
    }

    /**
     * Centres the map at zoom 16 on latc and lonc and drops a pin there; its listener returns
     * true, so taps on it do nothing.
     */
    private void addCarMarker() {
        Marker marker = new Marker(mMapView);
        marker.setOnMarkerClickListener((marker1, mapView) -> true);
        marker.setIcon(getDrawable(R.drawable.ic_marker));
        mMapView.getController().setZoom(16d);
        mMapView.getController().setCenter(new GeoPoint(latc, lonc));
        marker.setPosition(new GeoPoint(latc, lonc));
        mMapView.getOverlays().add(marker);
    }

    @Override
    public void onSwitchedOn() {
        if (mMapView != null) {
            setSatelliteTileSource();
        }
    }

    @Override
    public void onSwitchedOff() {
        if (mMapView != null) {
            setStreetTileSource();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDetach releases the map view's resources when the activity is destroyed.
        if (mMapView != null) {
            mMapView.onDetach();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mMapView != null) {
            // Forwards pause and resume to the MapView so it follows the activity lifecycle.
            this.mMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mMapView != null) {
            this.mMapView.onResume();
        }
    }
}
