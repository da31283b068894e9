/*
 * Shows one device's live position on an osmdroid map and animates each move it reports. The car
 * record is loaded through the view model, and showDeviceStatus then resets the map around the
 * device and starts TrackManager. TrackManager pushes each new status to onStatus, which animates
 * the step from the previous point to the new one using two milestone slicers on a transparent
 * polyline. When the screen pauses, incoming statuses are ignored. On resume, fetchHistory fills
 * the gap from the history API. The same screen also handles the phone's own location marker, the
 * POI layer, tile-source switching from the settings drawer, and device switching through
 * EventBus.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import com.valrevan.immediateposition.core.util.ui.PermissionDialogs
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.map.MapTypeUtils
import com.valrevan.immediateposition.core.util.map.CarIconUtils
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.core.util.log.AppLog
import com.valrevan.immediateposition.core.util.env.LocationTracker
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.map.CoordinateConverter2
import com.valrevan.immediateposition.core.util.DeviceActionHelper
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import com.valrevan.immediateposition.core.util.EventBusHelper
import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.location.Criteria
import android.location.LocationManager
import android.os.Bundle
import android.os.Parcelable
import android.preference.PreferenceManager
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.CollectionUtils
import com.baseframe.utils.StatusBarUtil
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.map.MapNavigator
import com.valrevan.immediateposition.core.util.map.MapOverlayFactory
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.engine.TrackManager
import com.valrevan.immediateposition.data.entity.Result
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.event.monitor.MonitorEvent
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType
import com.valrevan.immediateposition.data.monitor.google.MapTileSources
import com.valrevan.immediateposition.databinding.ActivityGoogleTrackBinding
import com.valrevan.immediateposition.map.google.GoogleMapHelper
import com.valrevan.immediateposition.map.google.GoogleMarkers
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.me.MapTypeSettingActivity
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity
import com.valrevan.immediateposition.ui.fragment.monitor.MonitorFragmentGoogle
import com.valrevan.immediateposition.ui.widget.monitor.MonitorGroupManagerList
import com.valrevan.immediateposition.ui.widget.monitor.MonitorMapSettingsSideBar
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView
import com.valrevan.immediateposition.ui.widget.monitor.RefreshTimeView
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView
import com.valrevan.immediateposition.ui.widget.monitor.SwitchDeviceView
import com.valrevan.immediateposition.ui.widget.monitor.TrackDeviceInfoView
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView
import com.valrevan.immediateposition.ui.widget.pop.NavigationMapListWindow
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.osmdroid.api.IMapController
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import org.osmdroid.views.overlay.infowindow.InfoWindow
import org.osmdroid.views.overlay.milestones.MilestoneManager
import org.osmdroid.views.overlay.milestones.MilestoneMeterDistanceSliceLister

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements the TrackManager listeners and the listener interfaces of the monitor widgets. Most
 * overrides below are therefore callbacks from those views or from TrackManager, and the ones for
 * options this screen does not offer have empty bodies.
 */
class TileTrackActivity : BaseVMActivity<ActivityGoogleTrackBinding>(),
    TrackManager.StatusListener, TrackManager.TickListener,
    PositionItselfView.LockListener, ZoomView.ZoomListener,
    TrackDeviceInfoView.TrackDeviceInfoListener, MonitorMapSettingsSideBar.MapComponentClickListener,
    SingleDeviceOperationView.OperationListener, PositionItselfView.PhoneLocateListener {

    companion object {
        @JvmStatic
        fun start(ctx: Context, device: Device) {
            val starter = Intent(ctx, TileTrackActivity::class.java)
            starter.putExtra("device", device)
            ctx.startActivity(starter)
        }
    }

    /**
     * Set in initData. updateCarInfo then overwrites its fields with the server record, so replay,
     * fence and share actions use fresh data.
     */
    private lateinit var device: Device
    /**
     * Last status shown. It stays null until the first car result arrives, and onNavigate and
     * onLockCar do nothing while it is null.
     */
    private var status: Status? = null
    /**
     * pathLine is the green, already travelled track. deviceLine is drawn transparent and only
     * carries the milestone managers that paint the animated segment and arrow.
     */
    private lateinit var pathLine: Polyline
    private lateinit var deviceLine: Polyline
    /**
     * deviceMarker marks the start position set by showDeviceStatus. stopMarker is rebuilt at the
     * end of each animated step, and a history fetch may move it to the last history point.
     */
    private lateinit var deviceMarker: Marker
    private lateinit var stopMarker: Marker
    private lateinit var percentageAnimator: ValueAnimator
    /**
     * Marker built by GoogleMarkers for the device; onAnimationEnd moves it to each new position.
     */
    private var singleNameMarker: Marker? = null
    private var carType: Int = 0
    /**
     * False for car types 1 and 2, so those icons are never rotated to the heading.
     */
    private var rotateEnabled: Boolean = false
    /**
     * One-shot flags read in onAnimationStart: the marker they name is removed once when the next
     * movement animation begins, then the flag is cleared.
     */
    private var removeStartMarker: Boolean = false
    private var removeStopMarker: Boolean = false
    /**
     * True when the latest step covers more than zero metres. Only then is the animator started,
     * so its listeners never run for a step that did not move.
     */
    private var hasDistance: Boolean = false
    /**
     * Current animated distance in metres along the step from pathPoints[0] to pathPoints[1].
     */
    private var animatedDistance: Double = 0.0
    private var machineType: Int = 0
    /**
     * Timestamp handed to TrackManager.setTimestamp. onStatus drops any status whose
     * resultMillions differs from it.
     */
    private var lastUpdateTime: Long = 0L
    /**
     * Time of the last onPause. fetchHistory uses it as the start of the gap to back-fill.
     */
    private var pauseTime: Date? = null
    /**
     * True from onPause until the history fetch completes, whatever its outcome. While it is set,
     * onStatus ignores updates so they cannot interleave with the back-filled path.
     */
    private var isPaused: Boolean = false
    /**
     * Phone position in the active map's coordinate system, written by subscribeLocation and shown
     * by trackDeviceInfoView on every status.
     */
    private var locationLatitude: Double = 0.0
    private var locationLongitude: Double = 0.0
    private var deviceName: String = ""
    private var deviceCarId: String = ""
    /**
     * Defaults to true, so each animated step recentres the map on the device until the lock view
     * turns it off.
     */
    private var isCarLocked: Boolean = true
    /**
     * Zoom applied each time showDeviceStatus recentres on a device.
     */
    private var zoomLevel: Double = 16.0

    /**
     * Between updates this holds exactly one point, the last drawn position. onStatus appends the
     * new point, animates from index 0 to index 1, and then shrinks the list back to the new
     * point.
     */
    private val pathPoints: MutableList<GeoPoint> = ArrayList()
    private val geoPoints: MutableList<GeoPoint> = ArrayList()
    /**
     * Index 0 is the path milestone built in initOverlays. Index 1 is the arrow milestone, which
     * showDeviceStatus replaces each time so there is never more than one.
     */
    private val milestoneManagers: MutableList<MilestoneManager> = ArrayList()

    /**
     * pathSlicer limits the path milestone to 0..d metres, so the drawn segment grows.
     * markerSlicer pins the arrow milestone to exactly d metres, so the icon travels along the
     * step.
     */
    private val pathSlicer = MilestoneMeterDistanceSliceLister()
    private val markerSlicer = MilestoneMeterDistanceSliceLister()

    /**
     * Every POI marker currently added to the map, kept so clearPoiMarkers can remove them.
     */
    private val poiMarkers: MutableList<Marker> = ArrayList()
    /**
     * Holds at most one marker, the phone location. It is cleared before each new fix is drawn.
     */
    private val locationMarkers: MutableList<Marker> = ArrayList()

    /**
     * Views are looked up on first use.
     */
    private val mapView: MapView by lazy { findViewById(R.id.mapView) }
    private val backLayout: FrameLayout by lazy { findViewById(R.id.back_layout) }
    private val mapLayerIcon: ImageView by lazy { findViewById(R.id.map_layer_icon) }
    private val countDownView: RefreshTimeView by lazy { findViewById(R.id.countDownView) }
    private val locationView: PositionItselfView by lazy { findViewById(R.id.locationView) }
    private val lockView: PositionItselfView by lazy { findViewById(R.id.lockView) }
    private val zoomView: ZoomView by lazy { findViewById(R.id.zoomView) }
    private val switchDeviceView: SwitchDeviceView by lazy { findViewById(R.id.scvSwitchView) }
    private val trackDeviceInfoView: TrackDeviceInfoView by lazy { findViewById(R.id.driverInfoView) }
    private val groupManagerList: MonitorGroupManagerList by lazy { findViewById(R.id.group_manager_list) }
    private val mapSettingsSideBar: MonitorMapSettingsSideBar by lazy { findViewById(R.id.mMapSettingsSideBar) }
    private val drawerLayout: DrawerLayout by lazy { findViewById(R.id.drawer_layout) }
    private val leftMenuLayout: LinearLayout by lazy { findViewById(R.id.llInflateLayout) }
    /**
     * Resolves the same view id as countDownView, so both properties refer to one view.
     */
    private val refreshTimeView: RefreshTimeView by lazy { findViewById(R.id.countDownView) }
    private val operationView: SingleDeviceOperationView by lazy { findViewById(R.id.sdov) }

    private val mapController: IMapController by lazy { mapView.controller }

    /**
     * Listeners are wired before initData starts the car request.
     */
    override fun init() {
        initListener()
        initData()
    }

    fun initData() {
        // Falls back to an empty Device when the extra is missing, so the lateinit field is always
        // set.
        device = intent.getParcelableExtra("device") ?: Device()
        val carId = device.carId
        requestCarData(carId)
        // Must run before any car result is shown, because showDeviceStatus uses pathLine,
        // deviceLine and milestoneManagers.
        initOverlays()
    }

    fun initListener() {
        backLayout.setOnClickListener { finish() }
        locationView.setOnClickListener {
            locationView.toggleLocating()
        }
        // Assigns the listener before resetIcon so the lock view starts in its reset state with
        // this activity receiving onLockCar.
        lockView.mLockListener = this
        lockView.resetIcon()
        lockView.setOnClickListener {
            lockView.toggleLock()
        }
        switchDeviceView.flSwitchDevice.setOnClickListener {
            switchDeviceView.hideTips()
            PosApp.instance().showSwitchDeviceTip = false
            openSelectDevice()
            MobclickAgent.onEvent(this, "monitor_track_vehicleSwitching")
        }
        locationView.mListener = this
        zoomView.mListener = this
        trackDeviceInfoView.mListener = this
        // The countdown's listener re-requests the current car, which goes through updateCarInfo
        // and restarts TrackManager.
        refreshTimeView.setListener { requestCarData(device.carId) }
    }

    override fun initView() {
        // Registered through EventBusHelper; onDestroy unregisters with the default EventBus.
        EventBusHelper.register(this)
        StatusBarUtil.setColor(this, null)
        GoogleMapHelper.setupMapView(this, mapView)
        groupManagerList.visibility = View.GONE
        mapSettingsSideBar.visibility = View.VISIBLE
        mapSettingsSideBar.updateDeviceNameItem(false)
        mapSettingsSideBar.updatePoiItem(false)
        mapSettingsSideBar.updateClusterItem(false)
        mapSettingsSideBar.mOnComponentClickListener = this
        operationView.mListener = this
        operationView.setFenceHidden(false)
        operationView.setGroupAndCarNameHidden(true)
        operationView.setShareHidden(true)
        setupDrawer()
        // The switch-device tip is hidden for good once the user has tapped the switch button,
        // since that clears the app-wide flag.
        if (!PosApp.instance().showSwitchDeviceTip) {
            switchDeviceView.hideTips()
        }
        // On tablets and foldables the switch button keeps its layout space but is invisible.
        if (EnvUtils.isTablet() || EnvUtils.isFoldable()) {
            switchDeviceView.setVisibility(View.INVISIBLE)
            switchDeviceView.hideTips()
        }
        setupMap()
        setupMapTouch()
    }

    /**
     * Sizes the settings drawer and hides the device info panel while the drawer is open.
     */
    private fun setupDrawer() {
        val displayMetrics: Int = windowManager.defaultDisplay.width
        val layoutParams = leftMenuLayout.layoutParams
        // Drawer width is the display width minus the dp_105 dimension. For example, 1080 px minus
        // 315 px gives 765 px.
        layoutParams.width = displayMetrics - resources.getDimensionPixelSize(R.dimen.dp_105)
        leftMenuLayout.layoutParams = layoutParams
        // Locked closed, so swiping cannot open it; it opens only through openDrawer in
        // onLayerClicked.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerOpened(drawerView: View) {
                trackDeviceInfoView.visibility = View.GONE
            }
            override fun onDrawerClosed(drawerView: View) {
                trackDeviceInfoView.visibility = View.VISIBLE
            }
            override fun onDrawerStateChanged(newState: Int) {}
        })
    }

    private fun setupMapTouch() {
        // Any touch on the map stops following the phone location.
        mapView.setOnTouchListener { v, event ->
            locationView.stopLocating()
            // Returning false leaves the event to the map, so panning and zooming still work.
            false
        }
    }

    private fun initOverlays() {
        pathLine = Polyline(mapView)
        deviceLine = Polyline(mapView)
        // Becomes milestoneManagers[0], which onStatus attaches to deviceLine.
        milestoneManagers.add(MapOverlayFactory.createMilestone(pathSlicer))
    }

    private fun setupMap() {
        // Loads osmdroid's configuration from the default shared preferences before the map is set
        // up further.
        Configuration.getInstance().load(this, PreferenceManager.getDefaultSharedPreferences(this))
        mapView.setBuiltInZoomControls(false)
        mapView.setMultiTouchControls(true)
        val tileSystem = MapView.getTileSystem()
        // Limits scrolling to the tile system's latitude and longitude bounds. With repetition off
        // on both axes, the world is drawn once and cannot be scrolled past its edges.
        mapView.setScrollableAreaLimitDouble(BoundingBox(
            tileSystem.maxLatitude, tileSystem.maxLongitude,
            tileSystem.minLatitude, tileSystem.minLongitude
        ))
        mapView.setVerticalMapRepetitionEnabled(false)
        mapView.setHorizontalMapRepetitionEnabled(false)
    }

    /**
     * Starts the phone-location stream on grant. On denial it shows a dialog that only dismisses
     * itself.
     */
    private fun requestLocationPermission() {
        requestPermissionsWithCallbacks(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, onGranted = {
            subscribeLocation()
        }, onDenied = { deniedPermissions ->
            PermissionDialogs.showPermissionDialog(this, deniedPermissions) { dialog, _ ->
                dialog.dismiss()
            }
        })
    }

    /**
     * Asks the history API for the device's points from pauseTime to now, appends them to the
     * green path and then clears isPaused. onResume calls it only after a pause, so pauseTime has
     * been set.
     */
    private fun fetchHistory() {
        val filterType = SPUtils.getInstance().getBoolean("filterType", true)
        val locationType = SPUtils.getInstance().getInt("lacationType", 0)
        val carId = device.carId ?: ""
        val date = Date()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        // Both bounds are formatted as local wall-clock time and converted to UTC strings by
        // DateUtils.
        val startTime = DateUtils.localToUtc(sdf.format(pauseTime))
        val endTime = DateUtils.localToUtc(sdf.format(date))
        // Filter flag, point type, map type and stop interval come from stored settings, so the
        // back-filled path uses the same options as other history queries.
        val params = HashMap<String, Any>()
        params["carId"] = carId
        params["startTime"] = startTime
        params["endTime"] = endTime
        params["mapType"] = MapTypeUtils.getMapType()
        params["filter"] = filterType
        params["interval"] = AppCommonUtils.getStopIntervalSeconds()
        params["pointType"] = locationType

        // Asynchronous Retrofit call. Both callbacks end by clearing isPaused so live updates
        // resume even when the request fails.
        AddressResolver.getApiService().queryHistory(params)
            .enqueue(object : Callback<UResponse<List<History>>> {
                override fun onFailure(call: Call<UResponse<List<History>>>, t: Throwable) { isPaused = false }
                override fun onResponse(call: Call<UResponse<List<History>>>, response: Response<UResponse<List<History>>>) {
                    try {
                        val result = response.body()
                        // A body that is missing or not ok draws nothing but still falls through
                        // to clear isPaused.
                        if (result != null && result.isOk) {
                            val data = result.data
                            // An empty history means nothing moved while paused; live tracking
                            // resumes at once.
                            if (CollectionUtils.isEmpty(data)) { isPaused = false; return }
                            drawHistoryPath(data)
                        }
                        // Also reached after a successful draw, so every path out of onResponse
                        // reopens onStatus.
                        isPaused = false
                    } catch (e: Exception) { e.printStackTrace(); isPaused = false }
                }
            })
    }

    /**
     * Centres the map on the phone's last known position, then subscribes to live fixes through
     * requestLocationPermission.
     */
    private fun locateDevice() {
        requestPermissionsWithCallbacks(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, onGranted = {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Reached only if neither location permission is held despite the grant callback.
                ToastUtils.showShort(R.string.no_location)
                return@requestPermissionsWithCallbacks
            }
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val provider = locationManager.getBestProvider(Criteria(), false)
            val location = locationManager.getLastKnownLocation(provider ?: "")
            if (location != null) {
                // Uses the raw coordinates of the last known location without converting them for
                // the map type.
                mapView.controller.animateTo(GeoPoint(location.latitude, location.longitude))
            }
            requestLocationPermission()
        }, onDenied = { deniedPermissions ->
            PermissionDialogs.showPermissionDialog(this, deniedPermissions) { dialog, _ ->
                dialog.dismiss()
            }
        })
    }

    /**
     * Sets the statistics flags so the device picker knows it was opened from this screen, then
     * passes the current user id as a Long.
     */
    private fun openSelectDevice() {
        StatisticsNavigator.resetStatisticsFlags()
        OperationStatics.instance().isTileTrack = true
        val intent = Intent(this, SelectDeviceActivity::class.java)
        intent.putExtra("user_id", PosApp.instance().currentUserId.toLong())
        startActivity(intent)
    }

    /**
     * Starts location updates without prompting: if neither permission is already held it returns,
     * otherwise it goes through requestLocationPermission, whose grant path subscribes.
     */
    private fun checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        requestLocationPermission()
    }

    /**
     * Rebuilds the POI layer: old markers are removed from the map and the list, then one marker
     * per place in every group is added.
     */
    private fun addPoiMarkers(poiGroupList: List<PointInterestGroup>) {
        clearPoiMarkers()
        poiMarkers.clear()
        for (i in poiGroupList.indices) {
            for (j in poiGroupList[i].places.indices) {
                val marker = GoogleMarkers.createPlaceMarker(this, mapView, poiGroupList[i].places[j])
                poiMarkers.add(marker)
                mapView.overlays.add(marker)
            }
        }
        mapView.invalidate()
    }

    @SuppressLint("CheckResult")
    private fun subscribeLocation() {
        // Initialises the shared location holder only once. onPause releases it, so a later
        // subscription re-creates it.
        if (LocationTracker.LocationHolder.isNotInitialized()) LocationTracker.LocationHolder.init(this)
        // Work runs on the io scheduler and results arrive on the main thread, where overlays may
        // be changed. The error handler is empty, so failures end the stream silently.
        LocationTracker.LocationHolder.get().validLocations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ location ->
                if (location == null) return@subscribe
                // Removes the previous fix's marker so exactly one location marker is shown.
                mapView.overlays.removeAll(locationMarkers)
                locationMarkers.clear()
                val marker = Marker(mapView)
                // The result is ordered longitude first, latitude second. Map type 0 inside the
                // mainland gets GCJ-02, map type 3 gets BD-09, and any other case keeps WGS-84.
                // For example, map type 3 while overseas still converts to BD-09, because that
                // branch does not check the region.
                val latLng: DoubleArray = if (!EnvUtils.isOverseas() && MapTypeUtils.getMapType() == 0) {
                    val gcj = CoordinateConverter2.wgs84ToGcj02(location.latitude, location.longitude)
                    doubleArrayOf(gcj[1], gcj[0])
                } else if (MapTypeUtils.getMapType() == 3) {
                    val bd09 = CoordinateConverter2.wgs84ToBd09(location.latitude, location.longitude)
                    doubleArrayOf(bd09[1], bd09[0])
                } else {
                    doubleArrayOf(location.longitude, location.latitude)
                }
                // Stored for trackDeviceInfoView.setLatLon in onStatus.
                locationLatitude = latLng[1]
                locationLongitude = latLng[0]
                marker.setPosition(GeoPoint(latLng[1], latLng[0]))
                marker.setIcon(ResourceUtils.getDrawable(R.drawable.location))
                marker.setRotation(location.direction)
                marker.setInfoWindow(null as InfoWindow?)
                // Inserted at index 0 so osmdroid draws it first, beneath the device markers and
                // path.
                mapView.overlays.add(0, marker)
                locationMarkers.add(marker)
            }, { })
    }

    /**
     * Adds the device marker built by GoogleMarkers at the device's position. A device without
     * carStatus gets no marker.
     */
    private fun addSingleDeviceMarker(device: Device) {
        val carStatus = device.carStatus ?: return
        // Inside China the latc/lonc pair is used, otherwise lat/lon. The same choice is repeated
        // wherever a status or history point is placed on the map.
        val point = if (EnvUtils.isInChina(PosApp.instance())) {
            GeoPoint(carStatus.latc, carStatus.lonc)
        } else {
            GeoPoint(carStatus.lat, carStatus.lon)
        }
        singleNameMarker = GoogleMarkers.createDeviceMarker(this, mapView, point, device, false)
        // Returning false lets osmdroid handle the tap as it normally would.
        singleNameMarker!!.setOnMarkerClickListener { _, _ -> false }
        mapView.overlays.add(singleNameMarker)
    }

    /**
     * Sends the current map centre, not the device position, together with the device name and car
     * id.
     */
    private fun openStreetView() {
        val latLng = LatLng()
        latLng.latitude = mapView.mapCenter.latitude
        latLng.longitude = mapView.mapCenter.longitude
        val intent = Intent(this, StreetViewWebViewActivity::class.java)
        intent.putExtra("LATLNG", latLng as Parcelable)
        intent.putExtra("device_name", deviceName)
        intent.putExtra("device_carId", deviceCarId)
        startActivity(intent)
    }

    /**
     * Map types 0, 2 and 3 each pick a tile source; any other type leaves the current source in
     * place.
     */
    private fun setDefaultTileSource() {
        when (MapTypeUtils.getMapType()) {
            0 -> mapView.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE)
            2 -> mapView.setTileSource(MapTileSources.SECONDARY_TILE_SOURCE)
            // Index into osmdroid's registered tile sources; setSatelliteTileSource uses index 4
            // for the same map type.
            3 -> mapView.setTileSource(TileSourceFactory.getTileSources()[0])
        }
    }

    private fun setSatelliteTileSource() {
        when (MapTypeUtils.getMapType()) {
            0 -> mapView.setTileSource(MapTileSources.FALLBACK_TILE_SOURCE)
            2 -> mapView.setTileSource(MapTileSources.HYBRID_TILE_SOURCE)
            3 -> mapView.setTileSource(TileSourceFactory.getTileSources()[4])
        }
    }

    /**
     * Resets the map for a newly loaded device, draws its first position and restarts TrackManager
     * with the car id, timestamp and mode. A null status leaves everything unchanged.
     */
    private fun showDeviceStatus(carId: String, status: Status?, carType: Int, machineType: Int) {
        if (status == null) return
        this.status = status
        this.carType = carType
        // Car types 1 and 2 keep a fixed icon; all other types rotate to the heading.
        rotateEnabled = (carType != 1 && carType != 2)
        // Removes every overlay, including POI and phone-location markers, so a new device starts
        // from an empty map.
        mapView.overlays.clear()

        val points: MutableList<GeoPoint> = ArrayList()
        val loc = if (EnvUtils.isInChina(PosApp.instance())) {
            GeoPoint(status.latc, status.lonc)
        } else {
            GeoPoint(status.lat, status.lon)
        }
        // Both the green path and pathPoints restart from this single point, which keeps the
        // one-point invariant onStatus relies on.
        points.add(loc)
        pathLine.setPoints(points)
        pathPoints.clear()
        pathPoints.add(loc)

        val carArrow = BitmapFactory.decodeResource(resources, CarIconUtils.getCarIconRes(carType))
        // Drops the previous device's arrow manager before adding one with this car type's icon.
        if (milestoneManagers.size >= 2) {
            milestoneManagers.removeAt(1)
        }
        milestoneManagers.add(MapOverlayFactory.createArrowMilestone(markerSlicer, carArrow, rotateEnabled))
        // Sets the zoom and centre without animation, so the map jumps straight to the device.
        mapController.setZoom(zoomLevel)
        mapController.setCenter(loc)

        // Start-position marker. removeStartMarker makes the first moving animation remove it.
        deviceMarker = buildDeviceMarker(mapView, carType, status)
        deviceMarker.setOnMarkerClickListener { _, _ -> false }
        mapView.overlays.add(deviceMarker)
        removeStartMarker = true
        // Uses the device field, so updateCarInfo must copy the new record into it before calling
        // here.
        addSingleDeviceMarker(device)
        // The same timestamp is stored locally and handed to TrackManager, so statuses started by
        // an earlier request fail the check in onStatus.
        lastUpdateTime = System.currentTimeMillis()
        trackDeviceInfoView.bindStatus(status, this.machineType)
        // restartRefresh comes last, after the id, timestamp and mode it reads are set.
        TrackManager.getInstance().setCarId(carId)
        TrackManager.getInstance().setTimestamp(lastUpdateTime)
        TrackManager.getInstance().setMode(machineType)
        TrackManager.getInstance().restartRefresh()
        mapView.invalidate()
    }

    /**
     * Appends every non-null history point to the green path and re-anchors the live animation on
     * the last point.
     */
    private fun drawHistoryPath(list: List<History?>?) {
        if (list == null) return
        for (history in list) {
            if (history != null) {
                val point = if (EnvUtils.isInChina(PosApp.instance())) {
                    GeoPoint(history.latc, history.lonc)
                } else {
                    GeoPoint(history.lat, history.lon)
                }
                pathLine.addPoint(point)
            }
        }
        pathLine.setColor(Color.GREEN)
        // Added at index 0 so the path is drawn beneath the markers.
        mapView.overlayManager.add(0, pathLine)
        mapView.invalidate()
        locationView.stopLocating()
        val allPoints = pathLine.points
        // pathLine still holds at least the start point from showDeviceStatus, so the last element
        // exists even if every history entry was null.
        val lastPoint = allPoints[allPoints.size - 1]
        if (::stopMarker.isInitialized) stopMarker.setPosition(lastPoint)
        // The next live step animates from the end of the back-filled path instead of from the
        // point shown before the pause.
        pathPoints.clear()
        pathPoints.add(lastPoint)
    }

    /**
     * Extends the solid green path to a status once its animated step has finished.
     */
    private fun appendStatusToPath(status: Status?) {
        if (status == null) return
        pathLine.setColor(Color.GREEN)
        val point = if (EnvUtils.isInChina(PosApp.instance())) {
            GeoPoint(status.latc, status.lonc)
        } else {
            GeoPoint(status.lat, status.lon)
        }
        pathLine.addPoint(point)
        pathLine.setInfoWindow(null)
        // Adds pathLine to the overlays again at index 0 after each step.
        mapView.overlayManager.add(0, pathLine)
        mapView.invalidate()
        locationView.stopLocating()
    }

    // Hides the zoom buttons when they would overlap the operation panel
    private fun adjustZoomVisibility() {
        // Both measurements are posted so they read positions after layout. For example, if
        // operationView's visible height is 400 and its top is at y=1500, its bottom is 1900; a
        // zoomView top at 1850 gives 1850 − 1900 ≤ 0, so the zoom view is hidden.
        operationView.post {
            val rect = Rect()
            operationView.getGlobalVisibleRect(rect)
            val yOnScreen = IntArray(2)
            operationView.getLocationOnScreen(yOnScreen)
            val sdovBottom = rect.height() + yOnScreen[1]
            zoomView.post {
                val imageLocation = IntArray(2)
                zoomView.getLocationOnScreen(imageLocation)
                if (imageLocation[1] - sdovBottom <= 0) {
                    zoomView.visibility = View.GONE
                } else {
                    zoomView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Chooses whether the refresh countdown is visible.
     */
    private fun updateRefreshVisibility(machineType: Int) {
        // For machine types 85, 60 and 101 the countdown shows only when the stored refresh
        // duration is -1; the default of 10 hides it. Every other machine type always shows it.
        if (machineType == 85 || machineType == 60 || machineType == 101) {
            if (SharedPrefsHelper.getIntOrDefault("SP_TRACK_REFRESH_DURATION_NEW", 10) == -1) {
                countDownView.visibility = View.VISIBLE
            } else {
                countDownView.visibility = View.GONE
            }
        } else {
            countDownView.visibility = View.VISIBLE
        }
    }

    /**
     * Removes the markers from the map but keeps the list; addPoiMarkers clears the list itself.
     */
    private fun clearPoiMarkers() {
        if (CollectionUtils.isNotEmpty(poiMarkers)) {
            for (marker in poiMarkers) {
                marker.remove(mapView)
            }
            mapView.invalidate()
        }
    }

    /**
     * Builds an info-window-less marker with the icon for this car type and status. Callers add it
     * to the map themselves.
     */
    private fun buildDeviceMarker(mapView: MapView, carType: Int, status: Status): Marker {
        val marker = Marker(mapView)
        marker.setIcon(CarIconUtils.getCarIcon(carType, status))
        marker.setPosition(
            if (EnvUtils.isInChina(PosApp.instance())) {
                GeoPoint(status.latc, status.lonc)
            } else {
                GeoPoint(status.lat, status.lon)
            }
        )
        // Same rule as rotateEnabled: types 1 and 2 are never rotated.
        if (carType != 1 && carType != 2) {
            marker.setRotation(status.dir)
        }
        marker.setInfoWindow(null as InfoWindow?)
        return marker
    }

    /**
     * The result arrives later through viewModel.carResult, which initObservers routes to
     * updateCarInfo.
     */
    private fun requestCarData(carId: String) {
        viewModel.loadCarInfo(carId)
    }

    fun showNetworkError() {
        showToast(getString(R.string.network_error))
    }

    /**
     * Applies a loaded car record: the fields are copied into device, then the map is redrawn, and
     * the zoom and countdown visibility are updated.
     */
    fun updateCarInfo(data: CarAndStatus) {
        machineType = data.machineType.toInt()
        deviceName = data.machineName
        deviceCarId = data.carId
        // Copying happens before showDeviceStatus because addSingleDeviceMarker reads
        // device.carStatus.
        device.activeTime = data.activeTime
        device.carId = data.carId
        device.carNO = data.carNO
        device.carStatus = data.carStatus
        device.carType = data.getCarType().toInt()
        device.machineName = data.machineName
        device.machineType = data.machineType.toInt()
        device.serviceState = data.serviceState.toInt()
        device.serviceTime = data.serviceTime
        device.userId = data.getUserId().toLong()
        device.imei = data.imei
        // machineType was already stored above, so bindStatus inside showDeviceStatus sees the new
        // value.
        showDeviceStatus(data.carId, data.carStatus, data.getCarType().toInt(), data.machineType.toInt())
        // Runs after the redraw so it measures the operation panel as laid out for this device.
        adjustZoomVisibility()
        updateRefreshVisibility(data.machineType.toInt())
    }

    /**
     * Loads POI groups for the current map type; the result reaches showPoiGroups through
     * initObservers.
     */
    private fun showPoiLayer() {
        viewModel.loadPointInterestGroups(MapTypeUtils.getMapType())
    }

    private fun onPoiError() { }

    private fun showPoiGroups(beans: List<PointInterestGroup>) {
        addPoiMarkers(beans)
    }

    /**
     * Re-applies the stored POI toggle and map layer after the side bar has reloaded its settings.
     * A stored layer type of 2 selects satellite tiles; any other value selects the default tiles.
     */
    private fun applyMapSettings() {
        val isChooseDevicePOI = SharedPrefsHelper.getBoolean("my_poi_setting")
        val mapLayerType = SharedPrefsHelper.getInt("map_layer_type")
        if (isChooseDevicePOI) {
            showPoiLayer()
        } else {
            clearPoiMarkers()
        }
        if (mapLayerType == 2) {
            setSatelliteTileSource()
            mapLayerIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_map_type_hybrid_selected))
        } else {
            setDefaultTileSource()
            mapLayerIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_map_type_normal_selected))
        }
    }

    fun openMapTypeSettings() {
        startActivity(Intent(this, MapTypeSettingActivity::class.java))
    }

    override fun onZoomOut() {
        mapController.zoomOut()
    }

    /**
     * Called by TrackManager with each new status, possibly off the main thread, hence
     * runOnUiThread. It animates the step from the last drawn point to the new one and then makes
     * the new point the anchor.
     */
    override fun onStatus(status: Status, resultMillions: Long) {
        hideLoading()
        // Ignored while paused or while the history back-fill is still running.
        if (isPaused) return
        LogUtils.e("onCarStatus")
        runOnUiThread {
            // Drops statuses tagged with a timestamp other than the current lastUpdateTime, such
            // as a previous device's.
            if (resultMillions != lastUpdateTime) return@runOnUiThread
            this@TileTrackActivity.status = status
            trackDeviceInfoView.setLatLon(locationLatitude, locationLongitude)
            trackDeviceInfoView.bindStatus(status, machineType)
            val point = if (EnvUtils.isInChina(PosApp.instance())) {
                GeoPoint(status.latc, status.lonc)
            } else {
                GeoPoint(status.lat, status.lon)
            }
            // pathPoints now holds [previous, new], the two ends of the step.
            pathPoints.add(point)
            // The line itself stays invisible; only its milestones, the growing segment and the
            // moving arrow, are drawn.
            deviceLine.setColor(Color.TRANSPARENT)
            deviceLine.setPoints(pathPoints)
            deviceLine.setMilestoneManagers(milestoneManagers)
            deviceLine.setInfoWindow(null)
            // Inserts deviceLine at index 0 of the overlays on every status.
            mapView.overlayManager.add(0, deviceLine)
            // For example, a 120 m step makes the animator run from 0 to 120 over one second. At
            // 50% animatedDistance is 60, so the path milestone covers 0–60 m and the arrow sits
            // at 60 m. A zero-metre step leaves hasDistance false and nothing is animated.
            val distance = MapUtils.distance(
                pathPoints[0].getLatitude(), pathPoints[0].getLongitude(),
                pathPoints[1].getLatitude(), pathPoints[1].getLongitude()
            ).toFloat()
            hasDistance = distance > 0
            LogUtils.e("isDistance:$hasDistance")
            // A new animator is built for each status, so listeners from earlier steps stay on
            // their own animators.
            percentageAnimator = ValueAnimator.ofFloat(0f, distance)
            percentageAnimator.duration = 1000
            percentageAnimator.addUpdateListener { animation ->
                if (hasDistance) {
                    LogUtils.e("addUpdateListener")
                    animatedDistance = animation.animatedValue.toString().toDouble()
                    // Grows the drawn segment from the start of the step to the current distance.
                    pathSlicer.setMeterDistanceSlice(0.0, animatedDistance)
                    // Start and end are equal, so the arrow milestone is drawn at one spot that
                    // moves with the animation.
                    markerSlicer.setMeterDistanceSlice(animatedDistance, animatedDistance)
                    mapView.invalidate()
                }
            }
            percentageAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Skips the map updates when the animation ends after the activity has started
                    // finishing.
                    if (isFinishing) return
                    LogUtils.e("onAnimationEnd")
                    appendStatusToPath(status)
                    // Leaves a static marker at the step's end; removeStopMarker makes the next
                    // step's start remove it.
                    stopMarker = buildDeviceMarker(mapView, carType, status)
                    mapView.overlays.add(stopMarker)
                    removeStopMarker = true
                    // Recentres only while the lock is on; onLockCar changes the flag.
                    if (isCarLocked) {
                        mapView.getController().animateTo(point)
                    }
                    // Updates deviceMarker even though it may already be off the map after the
                    // first step, so its icon, heading and position stay current.
                    deviceMarker.setIcon(CarIconUtils.getCarIcon(carType, status))
                    deviceMarker.setRotation(status.dir)
                    deviceMarker.setPosition(point)
                    singleNameMarker?.setPosition(point)
                }
                // Runs only for real movement. It removes the static markers so that the moving
                // arrow is the only device icon during the step.
                override fun onAnimationStart(animation: Animator) {
                    if (!hasDistance) return
                    LogUtils.e("onAnimationStart-->")
                    LogUtils.e("isRemoveStartMarker-->:$removeStartMarker")
                    LogUtils.e("isRemoveStopMarker-->:$removeStopMarker")
                    // True only for the first step after showDeviceStatus.
                    if (removeStartMarker) {
                        deviceMarker.remove(mapView)
                        removeStartMarker = false
                    }
                    if (removeStopMarker) {
                        stopMarker.remove(mapView)
                        removeStopMarker = false
                    }
                }
            })
            // Not started for a zero-distance step, so neither listener runs and the previous
            // markers remain.
            if (hasDistance) percentageAnimator.start()
            // Restores the one-point invariant right away, without waiting for the animation, so
            // the next status measures from this point.
            pathPoints.clear()
            pathPoints.add(point)
        }
    }

    /**
     * Opens the navigation app list using the status's lat/lon pair wrapped in a Baidu LatLng.
     */
    override fun onNavigate() {
        if (status == null) return
        val latLng = com.baidu.mapapi.model.LatLng(status!!.lat, status!!.lon)
        NavigationMapListWindow(this, latLng).show()
    }

    /**
     * The drawer is locked closed against swipes, so this is how the settings drawer opens.
     */
    override fun onLayerClicked() {
        MobclickAgent.onEvent(this, "monitor_track_layer")
        drawerLayout.openDrawer(Gravity.END)
    }

    /**
     * Street view is offered only outside the mainland; elsewhere a toast explains it is
     * unavailable.
     */
    override fun onStreetView() {
        if (EnvUtils.isOverseas()) {
            openStreetView()
        } else {
            ToastUtils.showShort(R.string.only_support_overseas)
        }
    }

    override fun onZoomIn() {
        mapController.zoomIn()
    }

    override fun onTick(time: Int) {
        countDownView.setCountDown(time)
    }

    /**
     * Sets the monitor fragment's static flag after the activity finishes.
     */
    override fun finish() {
        super.finish()
        MonitorFragmentGoogle.monitorFlag = true
    }

    /**
     * Opens external navigation to the map centre: Google Maps for map type 2, Amap for any other
     * type.
     */
    override fun onRoadConditionToggled(isChooseRoad: Boolean) {
        val center = mapView.mapCenter
        if (MapTypeUtils.getMapType() == 2) {
            MapNavigator.navigateWithGoogleMaps(this, center.latitude, center.longitude)
        } else {
            MapNavigator.navigateWithAmap(this, center.latitude, center.longitude)
        }
    }

    override fun onReplay() {
        TileReplayActivity.start(this, device)
    }

    /**
     * Only closes the drawer; tile changes come through onNormalMapSelected and
     * onSatelliteMapSelected.
     */
    override fun onMapTypeReselected(saveType: Int) {
        drawerLayout.closeDrawers()
    }

    override fun onMore() {
        MoreDeviceInfoActivity.start(this, deviceCarId)
    }

    /**
     * Applies the default tiles now and stores layer type 1, which applyMapSettings treats as
     * default on the next resume.
     */
    override fun onNormalMapSelected() {
        setDefaultTileSource()
        mapLayerIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_map_type_normal_selected))
        SharedPrefsHelper.putInt("map_layer_type", 1)
    }

    /**
     * Applies the POI choice now and stores it for applyMapSettings.
     */
    override fun onPoiToggled(isChoosePOI: Boolean) {
        if (isChoosePOI) {
            showPoiLayer()
        } else {
            clearPoiMarkers()
        }
        SharedPrefsHelper.putBoolean("my_poi_setting", isChoosePOI)
    }

    /**
     * Registers with the TrackManager singleton; onDestroy removes the tick listener and resets
     * and destroys the manager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TrackManager.getInstance().addTickListener(this)
        TrackManager.getInstance().setStatusListener(this)
        setImmersive(true)
        // Starts the phone-location stream only if permission was already granted; no prompt
        // appears on launch.
        checkLocationPermission()
    }

    /**
     * Stops TrackManager before the activity goes away, so it cannot keep delivering statuses.
     */
    override fun onDestroy() {
        TrackManager.getInstance().reset()
        TrackManager.getInstance().removeTickListener(this)
        TrackManager.getInstance().destroy()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        // Detaches the map after super.onDestroy.
        mapView.onDetach()
    }

    /**
     * Stops the phone-location stream and marks the pause. From here onStatus ignores updates
     * until onResume's history fetch completes.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        if (!LocationTracker.LocationHolder.isNotInitialized()) LocationTracker.LocationHolder.release()
        isPaused = true
        // Recorded as the start of the gap that fetchHistory back-fills.
        pauseTime = Date()
        mapView.onPause()
    }

    /**
     * Restores tiles and POIs from stored settings. After a pause, it restarts location and
     * back-fills the path missed while paused.
     */
    override fun onResume() {
        super.onResume()
        mapView.onResume()
        MobclickAgent.onResume(this)
        // Must run before applyMapSettings, which reads the stored POI and layer choices.
        mapSettingsSideBar.getLocalMapLayerSettings()
        applyMapSettings()
        // Not true on the first resume, so the initial load goes only through the car request.
        if (isPaused) {
            checkLocationPermission()
            fetchHistory()
        }
    }

    /**
     * Applies satellite tiles and stores layer type 2 for applyMapSettings.
     */
    override fun onSatelliteMapSelected() {
        setSatelliteTileSource()
        mapLayerIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_map_type_hybrid_selected))
        SharedPrefsHelper.putInt("map_layer_type", 2)
    }

    override fun onShareClicked() {
        AppCommonUtils.openFeature(this, device, 11)
    }

    override fun onClusterToggled(isChooseCluster: Boolean) {}

    override fun onLocatePhone() {
        MobclickAgent.onEvent(this, "monitor_track_location")
        locateDevice()
    }

    override fun onFenceClicked() {
        MobclickAgent.onEvent(this, "monitor_track_geo")
        AppCommonUtils.openFeature(this, device, 6)
    }

    /**
     * Called by the lock view when the user toggles it.
     */
    override fun onLockCar(isLockCar: Boolean) {
        AppLog.log("锁定车辆在地图中央\u003c\u003c\u003c", isLockCar.toString())
        // Stored even when no status is loaded yet, so later animation ends follow the new choice.
        isCarLocked = isLockCar
        // With no status there is no device position to move to.
        if (status == null) return
        if (isLockCar) {
            val point = if (EnvUtils.isInChina(PosApp.instance())) {
                GeoPoint(status!!.latc, status!!.lonc)
            } else {
                GeoPoint(status!!.lat, status!!.lon)
            }
            mapView.getController().animateTo(point)
        }
    }

    override fun onDeviceNameToggled(isChooseDeviceName: Boolean) {}
    override fun onGroupClicked() {}
    override fun onCarNameToggled(isChooseDeviceName: Boolean) {}
    override fun onCommandClicked() {}
    override fun onPlateNumberToggled(isOn: Boolean) {}

    /**
     * Routes view-model results: car data to updateCarInfo and POI groups to showPoiGroups. A
     * failed car load shows a toast, and a failed POI load is ignored.
     */
    override fun initObservers() {
        viewModel.carResult.observe(this) { result: Result<*> ->
            if (result.isOk) {
                // Unchecked cast; an ok result is expected to carry a CarAndStatus.
                updateCarInfo(result.data as CarAndStatus)
            } else {
                showNetworkError()
            }
        }
        viewModel.pointInterestGroups.observe(this) { result: Result<*> ->
            if (result.isOk) {
                showPoiGroups(result.data as List<PointInterestGroup>)
            } else {
                onPoiError()
            }
        }
    }

    @Subscribe
    fun receive(bean: MonitorEvent) {
        // Only TILE_TRACK events switch this screen to another car. The car id is stored first so
        // later reloads and actions use it, and the new data then arrives through updateCarInfo.
        if (bean.type == MonitorEventType.TILE_TRACK) {
            device.carId = bean.carId
            requestCarData(bean.carId)
        }
    }
}
