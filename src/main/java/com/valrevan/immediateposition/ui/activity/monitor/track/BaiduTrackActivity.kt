/*
 * Shows one tracked device live on a Baidu map, with its car marker, a name label, an
 * arrow-textured route line, an optional street-view panel and the phone's own position. A
 * car-status load from the view model rebuilds the overlays and gives the TrackManager singleton
 * the car id, a request timestamp and the machine type. TrackManager's status callbacks then move
 * the marker through eight sampled points per update, while its tick callbacks drive the countdown
 * view. A callback is applied only when it carries the latest timestamp and the screen is not
 * paused; on resume, a history query fills in the gap. Map layer, traffic and POI choices are
 * stored in shared preferences and applied again on resume and after each car load.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import com.valrevan.immediateposition.core.util.ui.PermissionDialogs
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.map.MapTypeUtils
import com.valrevan.immediateposition.core.util.map.CarIconUtils
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.core.util.env.DimenUtils
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.DeviceActionHelper
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import com.valrevan.immediateposition.core.util.EventBusHelper
import android.Manifest
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer

import com.baidu.lbsapi.panoramaview.PanoramaView
import com.baidu.lbsapi.panoramaview.PanoramaViewListener
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.animation.Animation
import com.baidu.mapapi.animation.Transformation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.baseframe.utils.StatusBarUtil
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.map.DivideRouteLineUtil
import com.valrevan.immediateposition.data.constant.DeviceTypes
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.engine.TrackManager
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.event.monitor.MonitorEvent
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType
import com.valrevan.immediateposition.databinding.ActivityBaiduTrackBinding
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
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop
import com.valrevan.immediateposition.ui.widget.pop.NavigationMapListWindow
import com.umeng.analytics.MobclickAgent

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pub.devrel.easypermissions.EasyPermissions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is the listener for TrackManager status and ticks, the map widgets, the operation
 * panel, the orientation sensor and the permission results. All of those callbacks land on this
 * one instance and share the fields below.
 */
class BaiduTrackActivity : BaseVMActivity<ActivityBaiduTrackBinding>(),
    TrackManager.StatusListener, TrackManager.TickListener,
    PositionItselfView.LockListener, ZoomView.ZoomListener,
    PositionItselfView.PhoneLocateListener,
    TrackDeviceInfoView.TrackDeviceInfoListener,
    MonitorMapSettingsSideBar.MapComponentClickListener, SingleDeviceOperationView.OperationListener, SensorEventListener,
    EasyPermissions.PermissionCallbacks {
    /**
     * Both location permissions, passed to PermissionDialogs to build the rationale text when
     * locationPassiveTask requests them.
     */
    private val locationPermissions = listOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * Each view lookup runs on first access and its result is cached for the rest of the
     * activity's life.
     */
    private val mapView by lazy { findViewById<TextureMapView>(R.id.mapView) }
    private val flBack by lazy { findViewById<FrameLayout>(R.id.flBack) }
    private val mapLayerIcon by lazy { findViewById<ImageView>(R.id.ivMonitorMapSettings) }
    private val refreshTimeView by lazy { findViewById<RefreshTimeView>(R.id.refreshTimeView) }
    private val positionItselfView by lazy { findViewById<PositionItselfView>(R.id.positionItselfView) }
    private val lockPositionView by lazy { findViewById<PositionItselfView>(R.id.lockPositionView) }
    private val zoomView by lazy { findViewById<ZoomView>(R.id.zoomView) }
    private val switchDeviceView by lazy { findViewById<SwitchDeviceView>(R.id.switchDeviceView) }
    private val trackDeviceInfoView by lazy { findViewById<TrackDeviceInfoView>(R.id.trackDeviceInfoView) }
    private val groupManagerList by lazy { findViewById<MonitorGroupManagerList>(R.id.groupManagerList) }
    private val mapSettingsSideBar by lazy { findViewById<MonitorMapSettingsSideBar>(R.id.mapSettingsSideBar) }
    private val drawerLayout by lazy { findViewById<DrawerLayout>(R.id.drawerLayout) }
    private val menuLayoutLeft by lazy { findViewById<LinearLayout>(R.id.menuLayoutLeft) }
    private val singleDeviceOperationView by lazy { findViewById<SingleDeviceOperationView>(R.id.singleDeviceOperationView) }
    private val streetViewLayout by lazy { findViewById<RelativeLayout>(R.id.streetViewLayout) }
    private val panoramaView by lazy { findViewById<PanoramaView>(R.id.panoramaView) }
    private val streetViewEnlargeContainer by lazy { findViewById<FrameLayout>(R.id.streetViewEnlargeContainer) }
    private val refreshTimeViewSecond by lazy { findViewById<RefreshTimeView>(R.id.refreshTimeView) }
    private val streetViewEnlargeButton by lazy { findViewById<ImageView>(R.id.streetViewEnlargeButton) }
    private val streetViewCloseButton by lazy { findViewById<ImageView>(R.id.streetViewCloseButton) }
    /**
     * Set from the launch extra in onCreate, then overwritten field by field on each car-status
     * load, so later calls that take device (commands, fence, replay, label text) refer to the
     * current car.
     */
    private lateinit var device: Device
    /**
     * Most recent applied status. It stays null until the first car load or accepted callback, and
     * while it is null onNavigate, onLockCar and the street-view show path do nothing.
     */
    private var lastStatus: Status? = null
    private lateinit var baiduMap: BaiduMap
    private lateinit var polylineOptions: PolylineOptions
    /**
     * Rebuilt by resetCarOverlays on every car load because baiduMap.clear() removes it; moved
     * only through Transformation animations.
     */
    private lateinit var carMarker: Marker
    /**
     * Name label drawn above the car marker; updateCarMarker removes it and adds a new one rather
     * than editing it.
     */
    private var statusMarker: Marker? = null
    private lateinit var myLocationListener: MyLocationListener
    private var locationClient: LocationClient? = null
    private lateinit var sensorManager: SensorManager
    /**
     * Heading of the previous sensor event; the next event is compared with it to skip changes of
     * 1 degree or less.
     */
    private var lastHeading = 0.0
    private var direction = 0
    /**
     * Phone latitude, longitude and accuracy from the location listener, reused by the sensor
     * handler, onLocatePhone and onStatus; all three stay zero until the first fix.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    private var accuracy = 0f
    private var myLocationData: MyLocationData? = null
    /**
     * True while the street-view panel layout is in effect and the operation view sits under the
     * panel; onStreetView and the panorama error path switch it.
     */
    private var isDefaultLayout = true
    /**
     * Set when the panorama description finishes loading and cleared on a load error; onStreetView
     * shows the panel only while this is true.
     */
    private var isPanoramaReady = false
    /**
     * While true, each animation step also recentres the map on the moving car.
     */
    private var isLockCar = true
    private var carType = 0
    private var machineType = 0
    /**
     * Chosen from the machine type; shortens the eight-step run from 8000 ms to 1000 ms and each
     * marker move from 1000 ms to 142 ms.
     */
    private var isFastMode = false
    /**
     * Timestamp handed to TrackManager on the latest car load. onStatus drops callbacks carrying
     * any other value, so results for an earlier car load are ignored.
     */
    private var lastRequestTime = 0L
    /**
     * Start point of the next marker transformation; it advances to each end point as soon as that
     * move starts.
     */
    private lateinit var preLatLng: LatLng
    /**
     * The route polyline currently on the map; each redraw adds the new line first and then
     * removes this one.
     */
    private var routeOverlay: Overlay? = null
    /**
     * Animator step being handled and the last step already drawn; -1 means none, so step 0 of a
     * fresh run is always drawn.
     */
    private var animationIndex = 0
    private var lastAnimationIndex = -1
    /**
     * Animator of the current update; it is cancelled before a new one starts, so only the newest
     * run drives the marker.
     */
    private var arrowAnimator: ValueAnimator? = null
    private lateinit var infoWindowView: View
    /**
     * Both are set in onPause. onResume uses them to query the missed track, and onStatus ignores
     * callbacks while isPaused is still true.
     */
    private var pauseTime: Date? = null
    private var isPaused = false
    /**
     * Holds the last known point plus the incoming one; animateArrows trims it back to the newest
     * point after each use.
     */
    private val trailPoints = ArrayList<LatLng>()
    private var defaultZoom = 16f
    private var machineName = ""
    private var carId = ""
    /**
     * POI markers currently on the map, kept so clearPoiMarks can remove them one by one.
     */
    private val poiMarkers = ArrayList<Marker>()
    /**
     * Coordinates last sent to the panorama view, compared with each new status so an unchanged
     * position does not reload it.
     */
    private val lastPanoramaLatLng = com.valrevan.immediateposition.data.entity.map.LatLng()
    /**
     * Every point drawn in the route polyline since the last car reset, including history points
     * fetched after a pause.
     */
    private val routePoints: MutableList<LatLng> = ArrayList()

    companion object Launcher {
        @JvmStatic
        fun start(ctx: Context, device: Device?) {
            // A null device opens nothing; the "device" extra key must match the one onCreate
            // reads.
            if (device == null) return
            val intent = Intent(ctx, BaiduTrackActivity::class.java)
            intent.putExtra("device", device)
            ctx.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TrackManager.getInstance().setStatusListener(this)
        TrackManager.getInstance().addTickListener(this)

        // A missing extra falls back to an empty Device so the setup below can still run.
        device = intent.getParcelableExtra<Device>("device") ?: Device()
        // The status request is sent before the map exists; its result comes back through the
        // carStatus observer and goes on to applyCarAndStatus.
        subscribeCar(device.carId)
        // initMap must come first because it assigns baiduMap, which addCarMarker, setupPanorama's
        // callers and the location listener use; initTrackLine must precede any animateArrows call
        // because it creates the polyline options.
        initMap()
        locationPassiveTask()
        initTrackLine()
        addCarMarker()
        setupPanorama()
        // The first onStatus callback hides this loading indicator.
        showLoading()
    }

    override fun onDestroy() {
        // Releases TrackManager's car state, tick listener and singleton, then the event bus, the
        // location layer, the sensor and the panorama; the map view is destroyed just before
        // super.
        TrackManager.getInstance().reset()
        TrackManager.getInstance().removeTickListener(this)
        TrackManager.getInstance().destroy()
        EventBus.getDefault().unregister(this)
        baiduMap.isMyLocationEnabled = false
        sensorManager.unregisterListener(this)
        panoramaView.destroy()
        mapView.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        // Stops phone location, then records pauseTime and isPaused so onResume can fetch the
        // track driven in between.
        mapView.onPause()
        stopLocation()
        super.onPause()
        MobclickAgent.onPause(this)
        isPaused = true
        pauseTime = Date()
    }

    override fun onResume() {
        mapView.onResume()
        restartLocation()
        super.onResume()
        MobclickAgent.onResume(this)
        // The side bar reloads its stored choices first; applyMapSettings then applies the same
        // preference keys to the map.
        mapSettingsSideBar.getLocalMapLayerSettings()
        applyMapSettings()
        // Only a resume that follows a pause fetches the missed track; the first resume after
        // onCreate skips it because isPaused starts false.
        if (isPaused) queryHistory()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied on this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun init() {
        initData()
        initListener()
    }

    fun initData() {}

    fun initListener() {
        flBack.setOnClickListener { finish() }
        zoomView.mListener = this
        trackDeviceInfoView.mListener = this
        positionItselfView.mListener = this
        // Each tap re-runs the permission check and the location start, then toggles the button's
        // own state.
        positionItselfView.setOnClickListener {
            locationPassiveTask()
            positionItselfView.toggleLocating()
        }
        // This activity is registered as the lock listener here; onLockCar is where the lock flag
        // is stored.
        lockPositionView.mLockListener = this
        lockPositionView.resetIcon()
        lockPositionView.setOnClickListener {
            lockPositionView.toggleLock()
        }
        switchDeviceView.flSwitchDevice.setOnClickListener {
            // Each tap logs an analytics event through MobclickAgent before opening the device
            // list.
            MobclickAgent.onEvent(this, "monitor_track_vehicleSwitching")
            switchDeviceView.hideTips()
            // Clearing the app-wide flag keeps the tip hidden on later opens of this screen, since
            // initView checks it.
            PosApp.instance().showSwitchDeviceTip = false
            openSelectDevice()
        }

        // Same result as hiding through onStreetView: panel gone, operation view moved under the
        // switch-device view with a 57 dp gap, and the zoom overlap checked again.
        streetViewCloseButton.setOnClickListener {
            MobclickAgent.onEvent(this, "monitor_track_streetView_close")
            streetViewLayout.visibility = View.GONE
            // 强行切换到非默认样式
            isDefaultLayout = false
            setPanoramaLayout(R.id.switchDeviceView, 57)
            updateRefreshPosition()
        }

        // Gives the panel match-parent size so it fills the screen; the close and enlarge buttons
        // hide, and the container becomes the tap target that shrinks it again.
        streetViewEnlargeButton.setOnClickListener {
            MobclickAgent.onEvent(this, "monitor_track_streetView_enlarge")
            streetViewLayout.layoutParams =
                ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
            streetViewEnlargeButton.visibility = View.GONE
            streetViewCloseButton.visibility = View.GONE
            streetViewEnlargeContainer.visibility = View.VISIBLE
        }

        // Restores the 168 dp panel pinned 3 dp below the switch-device view and puts the
        // operation view back under it with a 10 dp gap.
        streetViewEnlargeContainer.setOnClickListener {
            val params =
                ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(
                    this,
                    168
                )
            )
            params.topToBottom = R.id.switchDeviceView
            params.topMargin = DimenUtils.dp2px(this, 3)
            streetViewLayout.layoutParams = params
            streetViewEnlargeButton.visibility = View.VISIBLE
            streetViewCloseButton.visibility = View.VISIBLE
            streetViewEnlargeContainer.visibility = View.GONE
            setPanoramaLayout(R.id.streetViewLayout, 10)
        }

        // Tapping the countdown view requests the car status again, which runs the full car reset
        // through applyCarAndStatus.
        refreshTimeViewSecond.setListener({ subscribeCar(device.carId) })
    }

    override fun initView() {
        EventBusHelper.register(this)
        StatusBarUtil.setTranslucent(this, null)
        if (!PosApp.instance().showSwitchDeviceTip) switchDeviceView.hideTips()
        // Enterprise-car and personal-mode users get no switch control; INVISIBLE rather than GONE
        // keeps its space, so views constrained below it keep their place.
        if (AppCommonUtils.isEnterpriseCarUser() || AppCommonUtils.isPersonalMode()) {
            switchDeviceView.visibility = View.INVISIBLE
            switchDeviceView.hideTips()
        }
        // The group list is hidden and three side-bar items are switched off, leaving map layer,
        // traffic and POI choices for this screen.
        groupManagerList.visibility = View.GONE
        mapSettingsSideBar.visibility = View.VISIBLE
        mapSettingsSideBar.updateClusterItem(false)
        mapSettingsSideBar.updateDeviceNameItem(false)
        mapSettingsSideBar.updatePoiItem(false)
        mapSettingsSideBar.mOnComponentClickListener = this
        singleDeviceOperationView.mListener = this
        singleDeviceOperationView.setFenceHidden(false)
        singleDeviceOperationView.setShareHidden(true)
        singleDeviceOperationView.setGroupAndCarNameHidden(true)
        setupDrawer()
        // Runs after the view setup so the zoom control's overlap with the operation view is
        // checked once the first layout is done.
        updateRefreshPosition()
    }

    override fun initObservers() {
        // Both streams carry a wrapper with isOk; a failed car load shows a network-error tip,
        // while a failed POI load goes to the empty onPoiFailed.
        viewModel.carStatus.observe(this, Observer {
            if (it.isOk) {
                applyCarAndStatus(it.data)
            } else {
                showNetworkError()
            }
        })

        viewModel.pointInterestGroups.observe(this, Observer {
            if (it.isOk) {
                setPoiGroups(it.data)
            } else {
                onPoiFailed()
            }
        })
    }

    @Subscribe
    fun receive(bean: MonitorEvent) {
        // Events of other types are ignored; a BAIDU_TRACK event switches this screen to another
        // car by storing its id and requesting its status, which then resets all car overlays.
        if (bean.type == MonitorEventType.BAIDU_TRACK) {
            device.carId = bean.carId
            subscribeCar(bean.carId)
        }
    }

    fun applyCarAndStatus(data: CarAndStatus) {
        // Copies the loaded car into device first, so the label text and later feature launches
        // see the new car, then passes the status on to initCarState.
        machineType = data.machineType.toInt()
        machineName = data.machineName
        carId = data.carId
        device.activeTime = (data.activeTime)
        device.carId = (data.carId)
        device.carNO = (data.carNO)
        device.carStatus = (data.carStatus)
        device.carType = (data.getCarType().toInt())
        device.machineName = (data.machineName)
        device.machineType = (data.machineType.toInt())
        device.serviceState = (data.serviceState.toInt())
        device.serviceTime = (data.serviceTime)
        device.userId = (data.getUserId().toLong())
        device.imei = (data.imei)
        initCarState(data.carId, data.carStatus, data.getCarType().toInt(), data.machineType.toInt())
        updateRefreshPosition()
        updateRefreshVisibility(data.machineType.toInt())
        // isFastMode is set after initCarState; that call only seeds the trail and starts no
        // animation, so the new value takes effect from the next status.
        isFastMode = DeviceTypes.isRealtimeType(this.machineType)
    }

    private fun updateRefreshPosition() {
        // Both reads run in posted runnables so they see positions after the pending layout pass.
        singleDeviceOperationView.post {
            val singleDeviceRect = Rect()
            singleDeviceOperationView.getGlobalVisibleRect(singleDeviceRect)
            val singleDeviceLocation = IntArray(2)
            singleDeviceOperationView.getLocationOnScreen(singleDeviceLocation)
            // The operation view's bottom is its visible height plus its screen y. Example: a view
            // at y 300 with visible height 420 ends at 720; a zoom top of 700 gives -20 and hides
            // the control, while 760 gives 40 and shows it.
            val singleDeviceBottom = singleDeviceRect.height() + singleDeviceLocation[1]
            zoomView.post {
                val zoomLocation = IntArray(2)
                zoomView.getLocationOnScreen(zoomLocation)
                val zoomTop = zoomLocation[1]
                // Hide the zoom buttons when they would overlap the operation view
                if (zoomTop - singleDeviceBottom <= 0) {
                    zoomView.setVisibility(View.GONE)
                } else {
                    zoomView.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    fun setPoiGroups(beans: List<PointInterestGroup>) {
        addPoiMarkers(beans)
    }

    fun showNetworkError() {
        showMessageTip(getString(R.string.network_error))
    }

    fun onPoiFailed() {}

    fun openMapTypeSetting() {
        startActivity(Intent(this, MapTypeSettingActivity::class.java))
    }

    override fun onZoomOut() {
        // Zooms the map one level out with animation; onZoomIn does the same one level in.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut())
    }

    override fun onZoomIn() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn())
    }

    override fun onSensorChanged(event: SensorEvent) {
        // values[0] is used as the heading in degrees and replaces the stored direction field when
        // it changes enough.
        val direction = event.values[0].toDouble()
        // lastHeading is updated on every event, so the threshold holds between consecutive
        // events: 10.0, 10.6, 11.2 never redraws, while a jump from 10.0 to 11.5 does. The redraw
        // reuses the last fix's position and accuracy.
        if (abs(direction - lastHeading) > 1.0) {
            this.direction = direction.toInt()
            myLocationData = MyLocationData.Builder()
                .accuracy(accuracy)
                .direction(this.direction.toFloat())
                .latitude(latitude)
                .longitude(longitude)
                .build()
            baiduMap.setMyLocationData(myLocationData)
        }
        lastHeading = direction
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Only request code 1011, the code used in locationPassiveTask, starts location; the
        // client is created and then restarted.
        if (requestCode == 1011) {
            startLocation()
            restartLocation()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Any denial, whatever the request code, opens the dialog that leads to the app settings.
        showPermissionDialog()
    }

    override fun onStatus(status: Status, requestTime: Long) {
        // The loading indicator is hidden even when the status is then dropped because the screen
        // is paused.
        hideLoading()
        if (isPaused) return
        // The rest runs on the UI thread whatever thread TrackManager calls from.
        runOnUiThread {
            // Only a callback whose requestTime equals lastRequestTime is applied, so results tied
            // to an older car load are discarded.
            if (requestTime == lastRequestTime) {
                lastStatus = status
                updateCarStatus(status)
                updatePanoramaPosition(status)
                // The info view is given the phone's coordinates together with the car's status.
                trackDeviceInfoView.setLatLon(latitude, longitude)
                trackDeviceInfoView.bindStatus(status, machineType)
            }
        }
    }

    override fun onNavigate() {
        val status = lastStatus ?: return
        // Navigation uses the status's lat and lon fields, while the map markers use latc and
        // lonc.
        NavigationMapListWindow(this, LatLng(status.lat, status.lon)).show()
    }

    override fun onLayerClicked() {
        MobclickAgent.onEvent(this, "monitor_track_layer")
        // setupDrawer locks the drawer closed for gestures, so this call is how the layer drawer
        // opens.
        drawerLayout.openDrawer(Gravity.END)
    }

    override fun onReplay() {
        BaiduReplayActivity.start(this, device)
    }

    override fun onMapTypeReselected(saveType: Int) {
        // Re-selecting the current map type only closes the drawer.
        drawerLayout.closeDrawers()
    }

    override fun onPoiToggled(isChoosePOI: Boolean) {
        // Each side-bar toggle applies at once and is saved under the same key applyMapSettings
        // reads on resume and after each car load.
        if (isChoosePOI) showPoiLayer() else clearPoiMarks()
        SharedPrefsHelper.putBoolean("my_poi_setting", isChoosePOI)
    }

    override fun onRoadConditionToggled(isChooseRoad: Boolean) {
        baiduMap.isTrafficEnabled = isChooseRoad
        SharedPrefsHelper.putBoolean("road_condition_setting", isChooseRoad)
    }

    override fun onNormalMapSelected() {
        baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        mapLayerIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.map_normal))
        SharedPrefsHelper.putInt("map_layer_type", BaiduMap.MAP_TYPE_NORMAL)
    }

    override fun onSatelliteMapSelected() {
        baiduMap.mapType = BaiduMap.MAP_TYPE_SATELLITE
        mapLayerIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.map_satellite))
        SharedPrefsHelper.putInt("map_layer_type", BaiduMap.MAP_TYPE_SATELLITE)
    }

    override fun onLocatePhone() {
        MobclickAgent.onEvent(this, "monitor_track_location")
        // Centres on the phone's last fix at zoom 16; before any fix that position is 0, 0.
        moveMapTo(LatLng(latitude, longitude), defaultZoom)
    }

    override fun onCommandClicked() {
        DeviceActionHelper.openCommandList(this, device)
    }

    override fun onFenceClicked() {
        MobclickAgent.onEvent(this, "monitor_track_geo")
        // Opens feature 6 from AppCommonUtils for the current device.
        AppCommonUtils.openFeature(this, device, 6)
    }

    override fun onMore() {
        MoreDeviceInfoActivity.start(this, carId)
    }

    override fun onStreetView() {
        // Hiding always succeeds; showing needs a loaded panorama, otherwise the panel stays
        // hidden and a toast explains why.
        if (isDefaultLayout) {
            streetViewLayout.visibility = View.GONE
            // 强行切换到非默认样式
            isDefaultLayout = !isDefaultLayout
            setPanoramaLayout(R.id.switchDeviceView, 57)
        } else {
            if (isPanoramaReady) {
                streetViewLayout.visibility = View.VISIBLE
                val status = lastStatus ?: return
                // When showing, the panorama is moved to the last status before the panel's layout
                // is switched in.
                updatePanoramaPosition(status)

                // 强行切换到默认样式
                isDefaultLayout = !isDefaultLayout
                setPanoramaLayout(R.id.streetViewLayout, 10)
            } else {
                streetViewLayout.visibility = View.GONE
                showToast()
            }
        }
        // Runs after the layout change so the zoom control's overlap with the moved operation view
        // is checked again.
        updateRefreshPosition()

    }

    /**
     * Locking recentres on the last known corrected position at the current zoom. Before any
     * status has arrived, the map is left where it is.
     */
    override fun onLockCar(lock: Boolean) {
        isLockCar = lock
        if (lock) {
            lastStatus?.run {
                moveMapTo(LatLng(latc, lonc), baiduMap.mapStatus.zoom)
            }
        }
    }

    override fun onGroupClicked() {}

    override fun onCarNameToggled(isChooseDeviceName: Boolean) {}

    override fun onDeviceNameToggled(isChooseDeviceName: Boolean) {}

    override fun onClusterToggled(isChooseCluster: Boolean) {}

    override fun onShareClicked() {}

    override fun onPlateNumberToggled(isOn: Boolean) {}

    override fun onTick(time: Int) {
        // Shows the countdown value TrackManager passes on each tick.
        refreshTimeView.setCountDown(time)
    }

    override fun finish() {
        super.finish()
        // Sets the monitor fragment's static flag after the activity has started finishing.
        MonitorFragmentGoogle.monitorFlag = true
    }

    private fun initMap() {
        mapView.showZoomControls(false)
        baiduMap = mapView.map
        // The compass and the rotation and overlook gestures are turned off, so the user cannot
        // rotate or tilt the map.
        baiduMap.uiSettings.isCompassEnabled = false
        baiduMap.uiSettings.isRotateGesturesEnabled = false
        baiduMap.uiSettings.isOverlookingGesturesEnabled = false

        // Centres on the launch status at zoom 16 when the device carries one.
        device.carStatus?.run { moveMapTo(LatLng(latc, lonc), defaultZoom) }

        baiduMap.isMyLocationEnabled = true
        // NORMAL mode with the direction shown and the default icon; the sensor registered below
        // supplies that direction.
        baiduMap.setMyLocationConfiguration(MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null))
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        // Orientation events arrive at UI rate until onDestroy unregisters the listener.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI)
    }

    private fun addCarMarker() {
        // Car types 1 and 2 get an unrotated marker; every other type is rotated by the status
        // heading. zIndex 9 keeps it under the label marker at 10.
        carMarker = (if (device.carType == 1 || device.carType == 2) {
            baiduMap.addOverlay(
                MarkerOptions()
                    .zIndex(9)
                    .position(LatLng(device.carStatus.latc, device.carStatus.lonc))
                    .anchor(0.5f, 0.5f)
                    .icon(getCarIcon(device.carStatus))
            )
        } else {
            baiduMap.addOverlay(
                MarkerOptions()
                    .zIndex(9)
                    .position(LatLng(device.carStatus.latc, device.carStatus.lonc))
                    .anchor(0.5f, 0.5f)
                    .rotate(MapUtils.toRotation(device.carStatus.dir))
                    .icon(getCarIcon(device.carStatus))
            )
        }) as Marker
        // The name label is added right after the car marker, at the same position.
        updateCarMarker(device.carStatus)
    }

    // Status types: 1 online, 2 offline, 3 online and moving
    private fun getCarIcon(status: Status): BitmapDescriptor {
        // Example: online 1 with speed 12 picks state 3, online 1 with speed 0 picks 1, and any
        // other online value picks 2 whatever the speed.
        return if (status.online == 1) {
            if (status.speed > 0) BitmapDescriptorFactory.fromResource(CarIconUtils.getIconRes(device.carType, 3))
            else BitmapDescriptorFactory.fromResource(CarIconUtils.getIconRes(device.carType, 1))
        } else {
            BitmapDescriptorFactory.fromResource(CarIconUtils.getIconRes(device.carType, 2))
        }
    }

    private fun setupDrawer() {
        val wm = windowManager
        val display = wm.defaultDisplay
        val params = menuLayoutLeft.layoutParams
        // The menu width is the screen width minus the third_category_width dimension.
        params.width = display.width - resources.getDimensionPixelSize(R.dimen.third_category_width)
        menuLayoutLeft.layoutParams = params
        // Gestures cannot open the drawer; onLayerClicked opens it in code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {}

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            // The info card is hidden while the drawer is open and shown again when it closes.
            override fun onDrawerOpened(drawerView: View) {
                trackDeviceInfoView.visibility = View.GONE
            }

            override fun onDrawerClosed(drawerView: View) {
                trackDeviceInfoView.visibility = View.VISIBLE
            }
        })
    }

    private fun startLocation() {
        // Asks for high-accuracy fixes in bd09ll coordinates every 5000 ms, with GPS on, address
        // and location description included, and simulated GPS refused.
        val option = LocationClientOption()
            .apply {
                setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
                setCoorType("bd09ll")
                setScanSpan(5000)
                setIsNeedAddress(true)
                setOpenGps(true)
                setLocationNotify(true)
                setIsNeedLocationDescribe(true)
                setIgnoreKillProcess(false)
                SetIgnoreCacheException(false)
                setEnableSimulateGps(false)
                setNeedDeviceDirect(true)
            }
        // Any earlier client is stopped before a new one replaces it, so repeated taps of the
        // locate button or a permission grant leave one running client.
        locationClient?.stop()
        locationClient = LocationClient(this, option)
        myLocationListener = MyLocationListener()
        locationClient?.registerLocationListener(myLocationListener)
        locationClient?.start()
    }

    inner class MyLocationListener : BDAbstractLocationListener() {
        /**
         * A null fix is ignored. Each fix is stored for the sensor handler and onLocatePhone, and
         * the location dot is redrawn with the latest sensor heading.
         */
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null) return
            latitude = location.latitude
            longitude = location.longitude
            accuracy = location.radius
            myLocationData = MyLocationData.Builder()
                .accuracy(location.radius)
                .direction(direction.toFloat())
                .latitude(location.latitude)
                .longitude(location.longitude)
                .build()
            baiduMap.setMyLocationData(myLocationData)
        }
    }

    private fun setupPanorama() {
        // Topology links are shown and medium image definition is used.
        panoramaView.setShowTopoLink(true)
        panoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle)
        panoramaView.setPanoramaViewListener(object : PanoramaViewListener {
            override fun onLoadPanoramaBegin() {}

            override fun onLoadPanoramaEnd(s: String?) {}

            // A load error marks street view unavailable: panel hidden, operation view moved under
            // the switch-device view, and onStreetView will show a toast until a later description
            // load succeeds.
            override fun onLoadPanoramaError(s: String?) {
                // The callbacks change views and flags, so each body is posted to the UI thread.
                runOnUiThread {
                    isPanoramaReady = false

                    streetViewLayout.visibility = View.GONE

                    // 强行切换到非默认样式
                    isDefaultLayout = false
                    setPanoramaLayout(R.id.switchDeviceView, 57)

                    updateRefreshPosition()
                }
            }

            // Only a finished description load marks the panorama ready; onLoadPanoramaEnd leaves
            // the flag alone.
            override fun onDescriptionLoadEnd(s: String?) {
                runOnUiThread {
                    isPanoramaReady = true

                    updateRefreshPosition()
                }
            }

            override fun onCustomMarkerClick(s: String?) {}

            override fun onMoveStart() {}

            override fun onMoveEnd() {}

            override fun onMessage(s: String?, i: Int) {}
        })

        // The first panorama request uses the launch status.
        updatePanoramaPosition(device.carStatus)
    }

    private fun updatePanoramaPosition(status: Status) {
        // setPanorama takes longitude before latitude. A request is sent only when the corrected
        // coordinates differ from the last ones, so repeated statuses for a parked car do not
        // reload the view.
        if (lastPanoramaLatLng.latitude != status.latc || lastPanoramaLatLng.longitude != status.lonc) {
            panoramaView.setPanorama(status.lonc, status.latc, 2)
        }
        lastPanoramaLatLng.latitude = status.latc
        lastPanoramaLatLng.longitude = status.lonc
    }

    private fun initTrackLine() {
        // Width 20 with an arrow texture from assets; the same options object is reused for every
        // redraw with a new point list.
        polylineOptions = PolylineOptions()
            .width(20)
            .customTexture(BitmapDescriptorFactory.fromAsset("Icon_road_green_arrow.png"))
        // Seeds the trail with the launch position.
        trailPoints.add(LatLng(device.carStatus.latc, device.carStatus.lonc))
    }

    /**
     * This fills in the track driven while the screen was paused. The range runs from pauseTime
     * (set in onPause) to now. Both ends are formatted as local wall-clock strings and converted
     * with DateUtils.localToUtc. Locale.US keeps the digits in ASCII for the server.
     */
    private fun queryHistory() {
        // The filter and point-type choices come from SPUtils rather than SharedPrefsHelper, with
        // defaults true and 0; the keys are used as they stand.
        val tzType = SPUtils.getInstance().getBoolean("filterType", true)
        val pointTypeBean = SPUtils.getInstance().getInt("lacationType", 0)
        val carId = device.carId ?: ""
        val date = Date()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        // pauseTime is always set here because queryHistory runs only when onResume finds
        // isPaused, which onPause sets together with pauseTime.
        val startTimeStr = sdf.format(pauseTime)
        val endTimeStr = sdf.format(date)
        val startTime = DateUtils.localToUtc(startTimeStr)
        val endTime = DateUtils.localToUtc(endTimeStr)
        val hashMap: HashMap<String, Any> = HashMap()
        hashMap["carId"] = carId
        hashMap["startTime"] = startTime
        hashMap["endTime"] = endTime
        hashMap["mapType"] = MapTypeUtils.getMapType()
        hashMap["filter"] = tzType
        // The stop interval comes from AppCommonUtils in seconds, and the map type matches the one
        // used for POI loading.
        hashMap["interval"] = AppCommonUtils.getStopIntervalSeconds()
        hashMap["pointType"] = pointTypeBean

        AddressResolver.getApiService()
            .queryHistory(hashMap)
            .enqueue(object : Callback<UResponse<List<History>>> {
                override fun onResponse(
                    call: Call<UResponse<List<History>>>,
                    response: Response<UResponse<List<History>>>
                ) {
                    // isPaused is cleared on an empty list, on a non-OK body and after drawing, so
                    // live statuses are applied again only once the gap is handled; onFailure
                    // clears it too.
                    try {
                        val historyList = response.body()
                        if (historyList != null && historyList.isOk()) {
                            val histories = historyList.data
                            if (CollectionUtils.isEmpty(histories)) {
                                isPaused = false
                                return
                            }
                            drawHistoryTrack(histories)
                        }
                        isPaused = false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<UResponse<List<History>>>, t: Throwable) {
                    isPaused = false
                }
            })
    }

    private fun drawHistoryTrack(histories: List<History?>?) {
        // Appends each non-null history point to routePoints, so the line continues from the
        // points animated before the pause.
        histories?.let {
            it.forEach { h ->
                h?.run {
                    routePoints.add(LatLng(latc, lonc))
                }
            }
            // The polyline is redrawn once at least two points exist; the new line goes on before
            // the old one is removed.
            if (routePoints.size >= 2) {
                val overlay = baiduMap.addOverlay(polylineOptions.points(routePoints))
                routeOverlay?.remove()
                routeOverlay = overlay
            }
            // The car marker jumps to the last point without animation; preLatLng follows it, and
            // the trail is reset to that point so the next status animates from there.
            val latLng = routePoints[routePoints.size - 1]
            carMarker.position = latLng
            preLatLng = latLng
            trailPoints.clear()
            trailPoints.add(latLng)
        }
    }

    private fun moveMapTo(latLng: LatLng, zoomLevel: Float) {
        // Animates target and zoom together; callers pass the current zoom to recentre without
        // zooming.
        val mapStatus = MapStatus.Builder().target(latLng).zoom(zoomLevel).build()
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus))
    }

    private fun openSelectDevice() {
        // Marks the statistics singleton with isBaiduTrack before opening the device list for the
        // current user.
        StatisticsNavigator.resetStatisticsFlags()
        OperationStatics.instance().isBaiduTrack = true
        val intent = Intent(this, SelectDeviceActivity::class.java)
        intent.putExtra("user_id", PosApp.instance().currentUserId.toLong())
        startActivity(intent)
    }

    private fun addPoiMarkers(poiGroupList: List<PointInterestGroup>) {
        // Existing POI markers are cleared first, so a reload does not stack duplicates.
        clearPoiMarks()
        poiGroupList.forEach {
            it.places.forEachIndexed { _, points ->
                val latLng = LatLng(points.lat, points.lon)
                val bitmapDescriptor = createPoiIcon(points)
                val marker = baiduMap.addOverlay(
                    MarkerOptions()
                        .zIndex(9)
                        .position(latLng)
                        .anchor(0.5f, 1.0f)
                        .icon(bitmapDescriptor)
                ) as Marker
                poiMarkers.add(marker)
                // Each descriptor is recycled right after its marker has been added.
                bitmapDescriptor.recycle()
            }
        }
    }

    private fun updateCarMarker(status: Status) {
        // The old label is removed and a new one added at the status position, lifted by yOffset
        // -40 and drawn at zIndex 10 over the car.
        statusMarker?.remove()
        // The label's text and colours come from device's own machineName and carStatus, not from
        // the status argument; during animation only its position changes, at the end of each
        // marker move.
        val bitmapDescriptor = createInfoWindowIcon(device)
        statusMarker = (baiduMap.addOverlay(
            MarkerOptions()
                .zIndex(10)
                .position(LatLng(status.latc, status.lonc))
                .yOffset(-40)
                .icon(bitmapDescriptor)
        )) as Marker
    }

    private fun showToast() {
        val toastView = LayoutInflater.from(this).inflate(R.layout.toast, null)
        val toastText = toastView.findViewById<TextView>(R.id.toast_text)
        toastText.text = getString(R.string.street_view_is_not_supported)
        val toast = Toast(applicationContext)
        // Custom toast layout shown near the top, 70 dp down.
        toast.setGravity(Gravity.TOP, 0, DimenUtils.dp2px(this, 70))
        toast.duration = Toast.LENGTH_SHORT // 设置显示时长
        toast.view = toastView
        toast.show()
    }

    override fun showPermissionDialog() {
        val generalQueryInfoWindow = GeneralQueryInfoPop(this).apply {
            setTvConfirm(getString(R.string.flow_call_confirm))
            setListener(object : GeneralQueryInfoPop.OnPopListener {
                override fun onResult(eventBackType: String?) {
                    // Confirming hands off to AppCommonUtils.openAppSettings so location can be
                    // granted there by hand.
                    AppCommonUtils.openAppSettings(this@BaiduTrackActivity)
                }

            })
        }
        generalQueryInfoWindow.showPop(getString(R.string.permission_authorization), getString(R.string.flow_call_permissions_no_open_content))
    }

    private fun locationPassiveTask() {
        // With both permissions granted, location starts at once.
        val locationPermission = EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        if (locationPermission) {
            startLocation()
            restartLocation()
        } else {
            // Otherwise an explanation pop is posted on positionItselfView's queue; confirming it
            // requests both permissions under code 1011, which onPermissionsGranted checks.
            positionItselfView.post {
                AppCommonUtils.showQueryInfoPop(this@BaiduTrackActivity, StringUtils.getString(R.string.location_permission), object : GeneralQueryInfoPop.OnPopListener {
                        override fun onResult(eventBackType: String?) {
                            EasyPermissions.requestPermissions(
                                this@BaiduTrackActivity, PermissionDialogs.getPermissionTip(this@BaiduTrackActivity, locationPermissions),
                                1011, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        }

                    })
            }
        }
    }

    private fun restartLocation() {
        // Both this and stopLocation are no-ops until startLocation has created a client.
        locationClient?.restart()
    }

    private fun stopLocation() {
        locationClient?.stop()
    }

    private fun initCarState(carId: String, status: Status?, carType: Int, machineType: Int) {
        // A null status ends here with nothing reset.
        status ?: return
        lastStatus = status
        this.carType = carType
        // The overlays are cleared and rebuilt; animateArrows then finds one point in the emptied
        // trail, so it only seeds it and starts no animation.
        resetCarOverlays(status)
        animateArrows(LatLng(status.latc, status.lonc))
        moveMapTo(LatLng(status.latc, status.lonc), baiduMap.mapStatus.zoom)
        updatePanoramaPosition(status)
        // A new timestamp is recorded and handed to TrackManager together with the car id and mode
        // before its refresh restarts; later callbacks must carry this value for onStatus to apply
        // them.
        lastRequestTime = System.currentTimeMillis()
        TrackManager.getInstance().setCarId(carId)
        TrackManager.getInstance().setTimestamp(lastRequestTime)
        TrackManager.getInstance().setMode(machineType)
        TrackManager.getInstance().restartRefresh()
        trackDeviceInfoView.bindStatus(status, this.machineType)
        // Map settings are applied last because baiduMap.clear() in resetCarOverlays removed the
        // POI markers.
        applyMapSettings()
    }

    private fun setPanoramaLayout(id: Int, topMargin: Int) {
        // Replaces the operation view's params: below the given view by topMargin dp, end-aligned
        // to tvSwitchMSG with a 10 dp end margin. Callers pass (switchDeviceView, 57) when the
        // panel is hidden and (streetViewLayout, 10) when it is shown.
        val params =
            ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        params.topToBottom = id
        params.endToEnd = R.id.tvSwitchMSG
        params.topMargin = DimenUtils.dp2px(this, topMargin)
        params.setMarginEnd(DimenUtils.dp2px(this, 10))
        singleDeviceOperationView.setLayoutParams(params)
    }

    private fun updateCarRotation(status: Status) {
        // Same rule as addCarMarker: types 1 and 2 are never rotated, and the others turn at once
        // without animation.
        if (device.carType != 1 && device.carType != 2) carMarker.rotate =
            MapUtils.toRotation(status.dir)
    }

    private fun updateRefreshVisibility(machineType: Int) {
        // For machine types 85, 60, 101 and 129, the countdown view shows only when the duration
        // stored under SP_TRACK_REFRESH_DURATION_NEW is -1; the default of 10 hides it. Any other
        // machine type always shows it.
        if ((
                machineType == 85 ||
                    machineType == 60 ||
                    machineType == 101 ||
                    machineType == 129
                )
        ) {
            val refreshTime: Int = SharedPrefsHelper.getIntOrDefault("SP_TRACK_REFRESH_DURATION_NEW", 10)
            if (refreshTime == -1) {
                refreshTimeView.setVisibility(View.VISIBLE)
            } else {
                refreshTimeView.setVisibility(View.GONE)
            }
        } else {
            refreshTimeView.setVisibility(View.VISIBLE)
        }
    }

    private fun animateArrows(latLng: LatLng) {
        // With one point in the trail this only seeds it. With two, the segment goes through
        // DivideRouteLineUtil.divide with 0.0001, and the trail is cut back to the new point
        // afterwards whether or not an animation starts.
        trailPoints.add(latLng)
        if (trailPoints.size >= 2) {
            val routeList: List<LatLng> = DivideRouteLineUtil.divide(trailPoints, 0.0001)
            val animationPoints: MutableList<LatLng> = ArrayList()
            if (routeList.size > 2) {
                // Eight points are sampled at step max(size / 8, 1), clamped to the last index.
                // Example: 40 points give step 5 and indices 0, 5 … 35; 5 points give step 1 and
                // indices 0, 1, 2, 3, 4, 4, 4, 4.
                val step: Int = maxOf(routeList.size / 8, 1)
                for (i in 0..7) animationPoints.add(routeList[minOf(i * step, routeList.size - 1)])
                // Resetting the drawn step lets index 0 of this run through the check in
                // animateCarMove.
                lastAnimationIndex = -1
                arrowAnimator?.cancel()
                // The animator runs from 0 to 7, and truncating its value gives step indices 0 to
                // 7, with 7 reached only at the end. Over 8000 ms each step lasts about 1143 ms,
                // and over 1000 ms about 143 ms, close to the 1000 ms and 142 ms marker moves.
                arrowAnimator = ValueAnimator.ofFloat(
                    0f,
                    7f
                ).apply {
                    duration = if (isFastMode) 1000L else 8000L
                    interpolator = LinearInterpolator()
                    addUpdateListener { animation ->
                        animationIndex = (animation.animatedValue as Float).toInt()
                        val latLng1: LatLng = animationPoints[animationIndex]
                        animateCarMove(latLng1)
                        // While locked, the camera follows each sampled point at the current zoom.
                        if (isLockCar) moveMapTo(
                            LatLng(latLng1.latitude, latLng1.longitude),
                            baiduMap.mapStatus.zoom
                        )
                    }
                }
                arrowAnimator?.start()
            }
            trailPoints.clear()
            trailPoints.add(latLng)
        }
    }

    private fun clearPoiMarks() {
        LogUtils.e("clearPoiMark")
        // Removes each tracked POI marker and empties the list; other overlays stay.
        poiMarkers.forEach {
            it.remove()
        }
        poiMarkers.clear()
    }

    private fun resetCarOverlays(status: Status) {
        // baiduMap.clear() removes every overlay, including the route, the label and the POI
        // markers, so the rest of this method and the caller rebuild or reload them.
        baiduMap.clear()
        trailPoints.clear()
        routePoints.clear()
        // The old marker's running move is cancelled before its replacement is added.
        carMarker.cancelAnimation()
        // Cancelling the animator stops the frames from the previous car's segment, which would
        // otherwise move the new marker. lastAnimationIndex is reset so index 0 of the next run is
        // not skipped.
        arrowAnimator?.cancel()
        lastAnimationIndex = -1
        // The replacement marker is always created with the status rotation, whatever the car
        // type.
        carMarker = (baiduMap.addOverlay(
            MarkerOptions()
                .zIndex(9)
                .position(LatLng(status.latc, status.lonc))
                .anchor(0.5f, 0.5f)
                .rotate(MapUtils.toRotation(status.dir))
                .icon(getCarIcon(status))
        )) as Marker
        // The next transformation starts from this reset position.
        preLatLng = LatLng(status.latc, status.lonc)
        updateCarMarker(status)
    }

    private fun createInfoWindowIcon(device: Device): BitmapDescriptor {
        // The label layout is inflated on every call, kept in infoWindowView and rendered to a
        // bitmap at the end.
        infoWindowView = LayoutInflater.from(this).inflate(R.layout.name_pop_baidu, null)
        val textView = infoWindowView.findViewById<TextView>(R.id.tvNumber)
        val rlWindow = infoWindowView.findViewById<View>(R.id.rlWindow)
        textView.text = device.machineName
        val icon: BitmapDescriptor = if (device.carStatus.online == 1) {
            if (device.carStatus.speed > 0) BitmapDescriptorFactory.fromResource(CarIconUtils.getIconRes(this.device.carType, 3))
            else BitmapDescriptorFactory.fromResource(CarIconUtils.getIconRes(this.device.carType, 1))
        } else {
            BitmapDescriptorFactory.fromResource(CarIconUtils.getIconRes(this.device.carType, 2))
        }
        // Colour and background follow the split used by getCarIcon: online and moving is green
        // with the online background, online and still uses the stop background, and anything else
        // is grey with the outline background.
        if (device.carStatus.online == 1) {
            if (device.carStatus.speed > 0) {
                textView.setTextColor(ColorUtils.getColor(R.color.cGreen2FE951))
                rlWindow.setBackgroundResource(R.drawable.icon_contan_car_online)
            } else {
                textView.setTextColor(ColorUtils.getColor(R.color.cFFE951))
                rlWindow.setBackgroundResource(R.drawable.icon_contan_car_stop)
            }
        } else {
            textView.setTextColor(ColorUtils.getColor(R.color.cEDEDED))
            rlWindow.setBackgroundResource(R.drawable.icon_contan_car_outline)
        }
        return BitmapDescriptorFactory.fromView(infoWindowView)
    }

    private fun updateCarStatus(status: Status) {
        // Rotation is applied at once, while the position change goes through the animation.
        updateCarRotation(status)
        animateArrows(LatLng(status.latc, status.lonc))
    }

    private fun createPoiIcon(points: PointPlaces): BitmapDescriptor {
        val markerView = LayoutInflater.from(this).inflate(R.layout.marker_view, null)
        val title = markerView.findViewById<TextView>(R.id.title)
        title.text = points.name
        val iconType = points.iconType
        val image = markerView.findViewById<ImageView>(R.id.turn_image)
        // Type 1 shows the company icon, 3 home and 4 school; 2 and every other value share
        // map_poi_other.
        when (iconType) {
            1 -> {
                image.setImageResource(R.drawable.place_company)
            }
            2 -> {
                image.setImageResource(R.drawable.map_poi_other)
            }
            3 -> {
                image.setImageResource(R.drawable.place_home)
            }
            4 -> {
                image.setImageResource(R.drawable.place_school)
            }
            else -> {
                image.setImageResource(R.drawable.map_poi_other)
            }
        }
        return BitmapDescriptorFactory.fromView(markerView)
    }

    private fun subscribeCar(carId: String) {
        // The result arrives through the carStatus observer registered in initObservers.
        viewModel.refreshCarStatus(carId)
    }

    private fun showPoiLayer() {
        // Groups are requested for the current map type; the result reaches setPoiGroups through
        // the observer, which replaces all POI markers.
        viewModel.loadPointInterestGroups(MapTypeUtils.getMapType())
    }

    private fun animateCarMove(b: LatLng) {
        // Runs once per animator step; the index check skips the repeated frames within a step.
        if (animationIndex != lastAnimationIndex) {
            val latLngs = arrayOf(preLatLng, b)
            // The marker moves from preLatLng to the new point over 1000 ms, or 142 ms in fast
            // mode; the label jumps to the point when the move ends.
            val transformation = Transformation(*latLngs).apply {
                setDuration(if (isFastMode) 142L else 1000L)
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart() {}

                    override fun onAnimationEnd() {
                        statusMarker?.position = b
                    }

                    override fun onAnimationCancel() {}

                    override fun onAnimationRepeat() {}
                })
            }
            with(carMarker) {
                // Any move still running is cancelled so the new one starts from the marker's
                // current state.
                cancelAnimation()
                setAnimation(transformation)
                startAnimation()
            }
            preLatLng = b
            // The point is appended to the route, and the line is redrawn as soon as two points
            // exist: new line first, old one removed after.
            routePoints.add(b)
            if (routePoints.size >= 2) {
                baiduMap.addOverlay(polylineOptions.points(routePoints)).run {
                    routeOverlay?.remove()
                    routeOverlay = this
                }
            }
            lastAnimationIndex = animationIndex
        }
    }

    private fun applyMapSettings() {
        // Reads the three keys the side-bar callbacks save. Traffic follows its flag, the POI
        // layer is reloaded or cleared, and any stored layer value other than satellite falls back
        // to the normal map and icon.
        val tfCondition = SharedPrefsHelper.getBoolean("road_condition_setting")
        val poiSetting = SharedPrefsHelper.getBoolean("my_poi_setting")
        val layerSetting = SharedPrefsHelper.getInt("map_layer_type")
        baiduMap.isTrafficEnabled = tfCondition
        if (poiSetting) {
            showPoiLayer()
        } else {
            clearPoiMarks()
        }
        when (layerSetting) {
            BaiduMap.MAP_TYPE_SATELLITE -> {
                baiduMap.mapType = BaiduMap.MAP_TYPE_SATELLITE
                mapLayerIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.map_satellite))
            }
            BaiduMap.MAP_TYPE_NORMAL -> {
                baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
                mapLayerIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.map_normal))
            }
            else -> {
                baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
                mapLayerIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.map_normal))
            }
        }
    }
}
