/*
 * Shows one device on a map and follows it live. The device from the intent is refreshed through
 * the view model, and the result fills in the device fields, redraws the markers and restarts a
 * TrackManager refresh cycle. Each later TrackManager status that carries the current timestamp
 * slides the car marker along a growing polyline and reloads an embedded street-view page for the
 * new position. Map layer choices (traffic, points of interest, satellite or normal) are stored in
 * shared preferences and applied again when the map loads and on each resume. While paused, live
 * statuses are dropped; on resume the history since the pause time is fetched and appended to the
 * track, and only then do live updates apply again.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import com.valrevan.immediateposition.core.util.ui.PermissionDialogs
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.map.MapLocationHelper
import com.valrevan.immediateposition.core.util.map.MapTypeUtils
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.core.util.env.DimenUtils
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.DeviceActionHelper
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import com.valrevan.immediateposition.core.util.EventBusHelper
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import com.baseframe.utils.StatusBarUtil
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SPUtils
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.map.BearingCalculator
import com.valrevan.immediateposition.core.util.map.MapMarkerFactory
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.engine.TrackManager
import com.valrevan.immediateposition.data.entity.Result
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.data.entity.map.Location
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.event.monitor.MonitorEvent
import com.valrevan.immediateposition.databinding.ActivityMapTrackBinding
import com.valrevan.immediateposition.map.baidu.BaiduPoiMarkerFactory
import com.valrevan.immediateposition.map.callback.MapCallback
import com.valrevan.immediateposition.map.callback.OnMapLoadedCallback
import com.valrevan.immediateposition.map.core.MapController
import com.valrevan.immediateposition.map.core.BasePolyline
import com.valrevan.immediateposition.map.core.MapIcon
import com.valrevan.immediateposition.map.core.MapViews
import com.valrevan.immediateposition.map.overlay.MarkerOverlay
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
import com.valrevan.immediateposition.ui.widget.view.NoScrollWebView
import com.umeng.analytics.MobclickAgent
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the listener for TrackManager status and countdown ticks, the map callback, and the
 * zoom, locate, lock, info, sidebar and operation widgets; initListener and initView register it
 * with each source.
 */
class MapTrackActivity : BaseVMActivity<ActivityMapTrackBinding>(), TrackManager.StatusListener,
    TrackManager.TickListener, PositionItselfView.PhoneLocateListener, ZoomView.ZoomListener,
    PositionItselfView.LockListener, TrackDeviceInfoView.TrackDeviceInfoListener,
    MonitorMapSettingsSideBar.MapComponentClickListener, SingleDeviceOperationView.OperationListener,
    MapCallback {

    /**
     * Each view is looked up lazily on first access, so none of them can be used before the layout
     * is inflated.
     */
    private val backContainer: FrameLayout by lazy { findViewById<FrameLayout>(R.id.layout_back) }
    private val mapTypeButton: ImageView by lazy { findViewById<ImageView>(R.id.ivMapType) }
    private val refreshTimeView: RefreshTimeView by lazy { findViewById<RefreshTimeView>(R.id.rtv) }
    private val positionItselfPrimary: PositionItselfView by lazy { findViewById<PositionItselfView>(R.id.piv_locate) }
    private val positionItselfLock: PositionItselfView by lazy { findViewById<PositionItselfView>(R.id.piv_lock) }
    private val zoomView: ZoomView by lazy { findViewById<ZoomView>(R.id.zoomN) }
    private val switchDeviceView: SwitchDeviceView by lazy { findViewById<SwitchDeviceView>(R.id.sdv) }
    private val trackDeviceInfoView: TrackDeviceInfoView by lazy { findViewById<TrackDeviceInfoView>(R.id.trackInfo) }
    private val groupManagerList: MonitorGroupManagerList by lazy { findViewById<MonitorGroupManagerList>(R.id.groupList) }
    private val mapSettingsSideBar: MonitorMapSettingsSideBar by lazy { findViewById<MonitorMapSettingsSideBar>(R.id.sbMapSet) }
    private val drawerLayout: DrawerLayout by lazy { findViewById<DrawerLayout>(R.id.drawerLayout) }
    private val leftMenuLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.layoutLeftMenu) }
    private val singleDeviceOperationView: SingleDeviceOperationView by lazy { findViewById<SingleDeviceOperationView>(R.id.sdoperation) }
    private val bottomContainer: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.layout_bottom) }
    private val streetViewWebView: NoScrollWebView by lazy { findViewById<NoScrollWebView>(R.id.svWebView) }
    private val fullscreenContainer: FrameLayout by lazy { findViewById<FrameLayout>(R.id.fl_fullscreen) }
    private val streetViewEnlargeButton: ImageView by lazy { findViewById<ImageView>(R.id.iv_enlarge) }
    private val streetViewCloseButton: ImageView by lazy { findViewById<ImageView>(R.id.iv_close) }

    /**
     * Stays null until initMap runs, and every map call goes through ?., so map work requested
     * earlier is silently skipped.
     */
    private var mapView: MapController? = null
    /**
     * Assigned in initData; runIfDeviceReady checks isInitialized before code that reads it from
     * user callbacks.
     */
    private lateinit var device: Device
    /**
     * Car icon at the device position, rotated to its heading; it is destroyed and recreated by
     * moveToDeviceLocation, so only one exists at a time.
     */
    private var carMarker: MarkerOverlay? = null
    /**
     * Device icon anchored at its bottom centre; it moves together with the car marker on every
     * animation frame.
     */
    private var statusMarker: MarkerOverlay? = null
    /**
     * Marks the phone's own position and is replaced on each onLocationChanged.
     */
    private var locationMarker: MarkerOverlay? = null
    private var carType = 0
    private var machineType = 0
    /**
     * Timestamp handed to TrackManager in updateDeviceStatus; onStatus drops any status whose time
     * differs, so only statuses for the latest restart are drawn.
     */
    private var lastUpdateTime: Long = 0
    /**
     * Created once trackPoints holds at least two points, then updated in place with setPoints.
     */
    private var trackLine: BasePolyline? = null
    /**
     * The current three-second slide between two positions; it is cancelled in resetTrack and
     * onDestroy.
     */
    private var animator: ValueAnimator? = null
    /**
     * Written by moveToLatLng just before buildStreetViewHtml reads it into the iframe src.
     */
    private var streetViewUrl: String? = null
    /**
     * Start point of the next animation segment; set from the device position, the last history
     * point or the last animated target.
     */
    private var lastLatLng: LatLng? = null
    private val poiMarkers = ArrayList<MarkerOverlay>()
    /**
     * Start of the history query in loadHistory; set together with isPaused in onPause.
     */
    private var pauseTime: Date? = null
    /**
     * True from onPause until the history request finishes in any way; while it is set, onStatus
     * ignores incoming statuses.
     */
    private var isPaused = false
    /**
     * Mirrors bottomContainer visibility so onStreetView knows which way to toggle.
     */
    private var isBottomPanelVisible = true
    /**
     * Set by onLockCar; when true, every animation frame moves the camera to the car.
     */
    private var isFollowingCar = true
    /**
     * Holds the previous and the new position of the current segment, which the animator
     * interpolates between.
     */
    private val recentPath = ArrayList<LatLng>()
    /**
     * Zoom used when the camera first jumps to the device; later moves keep the map's current
     * zoom.
     */
    private var defaultZoomLevel = 14.5f
    /**
     * Phone coordinates from onLocationChanged, passed to the info view on each status; they stay
     * 0.0 until a location arrives.
     */
    private var currentLat = 0.0
    private var currentLon = 0.0
    private var machineName = ""
    private var carId = ""
    /**
     * Every point drawn in the track line; it grows with each history point and each animation
     * frame, and only resetTrack clears it.
     */
    private var trackPoints: MutableList<LatLng> = ArrayList()
    private val googleMapsApiKey = "YOUR_GOOGLE_MAPS_API_KEY"
    /**
     * The "lat,lon" text used in the street-view URL; moveToLatLng replaces the initial value with
     * the device position.
     */
    private var streetViewLocation = "25.032863,121.562943"
    /**
     * Heading, pitch and field of view are fixed query parameters on every street-view URL.
     */
    private val streetViewHeading = 90
    private val streetViewPitch = -20
    private val streetViewFov = 90

    /**
     * Listeners are set before the car request goes out, so TrackManager callbacks are already
     * routed here when the first status arrives.
     */
    override fun init() {
        initListener()
        initData()
    }

    fun initData() {
        // Falls back to an empty Device when the extra is missing, so the lateinit field is always
        // set after this line.
        device = intent.getParcelableExtra<Device>("device") ?: Device()
        val carId = device.carId
        // The answer comes back through the carStatus observer into onCarLoaded, which starts the
        // tracking.
        subscribeCar(carId)
    }

    fun initListener() {
        // TrackManager keeps one status listener but a list of tick listeners; onDestroy removes
        // this tick listener again.
        TrackManager.getInstance().setStatusListener(this)
        TrackManager.getInstance().addTickListener(this)
        backContainer.setOnClickListener { finish() }
        zoomView.mListener = this
        trackDeviceInfoView.mListener = this
        positionItselfPrimary.mListener = this
        positionItselfPrimary.setOnClickListener {
            positionItselfPrimary.toggleLocating()
        }
        positionItselfLock.mLockListener = this
        positionItselfLock.resetIcon()
        positionItselfLock.setOnClickListener {
            positionItselfLock.toggleLock()
        }
        // Records an analytics event and clears the app-wide tip flag, so initView hides the tip
        // on later screens too, then opens device selection.
        switchDeviceView.flSwitchDevice.setOnClickListener {
            MobclickAgent.onEvent(this, "monitor_track_vehicleSwitching")
            switchDeviceView.hideTips()
            PosApp.instance().showSwitchDeviceTip = false
            openSelectDevice()
        }
        // Closing street view moves the operation bar back under the switch view at 57dp and
        // checks again whether it covers the zoom control.
        streetViewCloseButton.setOnClickListener(View.OnClickListener {
            MobclickAgent.onEvent(this, "monitor_track_streetView_close")
            bottomContainer.visibility = View.GONE
            isBottomPanelVisible = false
            anchorOperationViewBelow(R.id.sdv, 57)
            updateRefreshButtonPosition()
        })
        streetViewEnlargeButton.setOnClickListener {
            MobclickAgent.onEvent(this, "monitor_track_streetView_enlarge")
            // The new MATCH_PARENT params carry no constraints, so the panel fills the parent; the
            // full-screen overlay becomes the tap target that restores it.
            bottomContainer.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            streetViewEnlargeButton.visibility = View.GONE
            streetViewCloseButton.visibility = View.GONE
            fullscreenContainer.visibility = View.VISIBLE
        }
        fullscreenContainer.setOnClickListener {
            // Restores the panel to 168dp high, 3dp below the switch view, and puts the operation
            // bar 10dp below the panel.
            bottomContainer.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                DimenUtils.dp2px(this, 168)
            ).apply {
                topToBottom = R.id.sdv
                topMargin = DimenUtils.dp2px(this@MapTrackActivity, 3)
            }
            streetViewEnlargeButton.visibility = View.VISIBLE
            streetViewCloseButton.visibility = View.VISIBLE
            fullscreenContainer.visibility = View.GONE
            anchorOperationViewBelow(R.id.layout_bottom, 10)
        }
    }

    /**
     * Creates the map and the street-view WebView, registers for EventBus (unregistered in
     * onDestroy), then sets up the sidebar, the operation bar and the drawer.
     */
    override fun initView() {
        initMap()
        initWebView()
        setImmersive(true)
        EventBusHelper.register(this)
        StatusBarUtil.setTranslucent(this, null)
        // Hides the switch tip when an earlier tap has already cleared the app-wide flag.
        if (!PosApp.instance().showSwitchDeviceTip) {
            switchDeviceView.hideTips()
        }
        // Personal-mode and enterprise-car users cannot switch devices; INVISIBLE keeps the view's
        // space in the layout.
        if (AppCommonUtils.isPersonalMode() || AppCommonUtils.isEnterpriseCarUser()) {
            switchDeviceView.visibility = View.INVISIBLE
            switchDeviceView.hideTips()
        }
        // The layer sidebar is shown in place of the group list, and its clicks arrive through the
        // MapComponentClickListener methods below.
        groupManagerList.visibility = View.GONE
        mapSettingsSideBar.visibility = View.VISIBLE
        mapSettingsSideBar.updateClusterItem(false)
        mapSettingsSideBar.updateDeviceNameItem(false)
        mapSettingsSideBar.updatePoiItem(false)
        mapSettingsSideBar.mOnComponentClickListener = this
        singleDeviceOperationView.mListener = this
        // Fence stays available while command and share are hidden in the operation bar.
        singleDeviceOperationView.setFenceHidden(false)
        singleDeviceOperationView.setCommandHidden(true)
        singleDeviceOperationView.setShareHidden(true)
        initDrawer()

        // Checks once at start whether the operation bar covers the zoom control.
        updateRefreshButtonPosition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The permission request runs right after super; if granted, startLocationService starts
        // phone location updates.
        requestLocationPermissions()
    }

    private fun zoomOutMap() {
        mapView?.zoomOut()
    }

    /**
     * Moves the camera to the stored device position at the default zoom, redraws the car marker
     * and then the status marker there.
     */
    private fun moveToDeviceLocation() {
        val latLng: LatLng = device.carStatus.latLng
        lastLatLng = latLng
        moveMapTo(latLng, defaultZoomLevel)
        // Car types 1 and 2 are drawn unrotated; any other type is rotated from the status dir
        // value, the same rule updateCarMarker uses.
        val dir = if (device.carType == 1) {
            0f
        } else if (device.carType == 2) {
            0f
        } else {
            MapUtils.dirToRotation(device.carStatus.dir)
        }

        // The old car marker is destroyed first so repeated resets leave a single car icon.
        carMarker?.destroy()
        carMarker = addMarker(
            latLng,
            getCarBitmapDescriptor(device.carStatus),
            0.5f,
            0.5f,
            10f,
            dir
        )

        updateStatusMarker(device.carStatus)
    }

    private fun getCarBitmapDescriptor(status: Status): MapIcon? =
        MapMarkerFactory.getInstance().createDeviceMarker(this, device)

    /**
     * Clears all map overlays and both path lists and stops any running slide; then it redraws the
     * markers at the current status and reloads street view there.
     */
    private fun resetTrack(status: Status) {
        mapView?.clear()
        recentPath.clear()
        trackPoints.clear()
        animator?.cancel()
        moveToDeviceLocation()
        moveToLatLng(status.latLng)
    }

    /**
     * Sizes the left menu to the screen width minus the x74 dimension; for a 1080 px screen and an
     * x74 of 100 px it becomes 980 px wide.
     */
    private fun initDrawer() {
        val wm = windowManager
        val width = wm.defaultDisplay.width
        val leftLayoutParams = leftMenuLayout.layoutParams
        leftLayoutParams.width = width - this.resources.getDimensionPixelSize(R.dimen.x74)
        leftMenuLayout.layoutParams = leftLayoutParams
        // Locked closed means a swipe cannot open the drawer; only onLayerClicked opens it,
        // through openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            // The info card is hidden while the drawer is open and shown again once it closes.
            override fun onDrawerOpened(drawerView: View) {
                trackDeviceInfoView.visibility = View.GONE
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerStateChanged(newState: Int) {}

            override fun onDrawerClosed(drawerView: View) {
                trackDeviceInfoView.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Resets the statistics flags and marks the track source before opening device selection for
     * the current user id, passed as a Long.
     */
    private fun openSelectDevice() {
        StatisticsNavigator.resetStatisticsFlags()
        OperationStatics.instance().isBaiduTrack = true
        val intent = Intent(this, SelectDeviceActivity::class.java)
        intent.putExtra("user_id", PosApp.instance().currentUserId.toLong())
        startActivity(intent)
    }

    // 加载该位置的街景
    private fun moveToLatLng(latLng: LatLng) {
        if (latLng != null) {
            // Doubles are joined with a comma; for example 22.5 and 114.1 give "22.5,114.1", which
            // goes into the location query parameter.
            streetViewLocation = "" + latLng.latitude + "," + latLng.longitude
            streetViewUrl = "https://www.google.com/maps/embed/v1/streetview?key=$googleMapsApiKey" +
                    "&location=$streetViewLocation&heading=$streetViewHeading&pitch=$streetViewPitch&fov=$streetViewFov"
            // The iframe page is loaded as inline HTML with no base URL; only the iframe itself
            // fetches from the network.
            streetViewWebView.loadDataWithBaseURL(
                null, buildStreetViewHtml() ?: "", "text/html", "utf-8", null
            )
        }
    }

    /**
     * Runs the block only when the device has been assigned and has a status, so user callbacks
     * that arrive early do nothing.
     */
    private fun runIfDeviceReady(stuffToDo: () -> Unit) {
        if (this::device.isInitialized && device.carStatus != null) {
            stuffToDo()
        }
    }

    // 缩放控件被操作栏遮挡时隐藏
    private fun updateRefreshButtonPosition() {
        // Posting waits until the operation bar has been laid out with any new params. Its bottom
        // is its visible height plus its top y on screen.
        singleDeviceOperationView.post {
            // 获取视图在屏幕上的位置
            val trackDeviceInfoViewBounds = Rect()
            singleDeviceOperationView.getGlobalVisibleRect(trackDeviceInfoViewBounds)

            // 获取视图在屏幕上的绝对位置
            val trackDeviceInfoViewLocation = IntArray(2)
            singleDeviceOperationView.getLocationOnScreen(trackDeviceInfoViewLocation)
            val trackDeviceInfoViewBottom =
                (trackDeviceInfoViewBounds.height() + trackDeviceInfoViewLocation[1])

            // 放大缩小控件位置
            zoomView.post {
                val refreshButtonLocation = IntArray(2)
                zoomView.getLocationOnScreen(refreshButtonLocation)
                // The zoom control is hidden when its top is at or above that bottom; for example,
                // a bar at y 400 with visible height 300 ends at 700, so a zoom top of 650 gives
                // -50 and the control is hidden.
                if (refreshButtonLocation[1] - trackDeviceInfoViewBottom <= 0) {
                    zoomView.visibility = View.GONE
                } else {
                    zoomView.visibility = View.VISIBLE
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // Scrolling and scroll bars are off so the embedded panorama takes the touch gestures, and
        // JavaScript is enabled for the embedded page.
        streetViewWebView.isScrollContainer = false
        streetViewWebView.isVerticalScrollBarEnabled = false
        streetViewWebView.isHorizontalScrollBarEnabled = false
        // 设置WebView属性，能够执行Javascript脚本
        streetViewWebView.settings.javaScriptEnabled = true
        streetViewWebView.settings.userAgentString = "User-Agent:Android"

        // MapTrackWebViewClient cancels any SSL error, so a page with a bad certificate is not
        // shown.
        streetViewWebView.webViewClient = MapTrackWebViewClient()
    }

    /**
     * Builds a page whose only content is an iframe that fills 100% of the view, with
     * streetViewUrl as its src; moveToLatLng sets that URL before calling it.
     */
    private fun buildStreetViewHtml(): String? {
        return "<!DOCTYPE html>" +
                "\n<html lang=\"en\" style=\"height:100%;width:100%\">" +
                "\n" +
                "\n<head>" +
                "\n  <meta charset=\"UTF-8\" />" +
                "\n  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\" />" +
                "\n  <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\" />" +
                "\n</head>" +
                "\n" +
                "\n<body style='margin:0;padding:0;width:100%;height:100%'>" +
                "\n  <iframe" +
                "\n    id=\"wv_iframe\"" +
                "\n    frameborder=\"0\"" +
                "\n    src=\"" + streetViewUrl + "\"" +
                "\n    style=\"margin:0;padding:0;width:100%;height:100%\">" +
                "\n  </iframe>" +
                "\n</body>" +
                "\n<script></script>" +
                "\n" +
                "\n</html>"

    }

    /**
     * Replaces the operation bar's params outright: its top goes under the given view with margin
     * dp, and its end is aligned to llMain with a 10dp margin. Any constraint not set here is
     * dropped.
     */
    private fun anchorOperationViewBelow(id: Int, margin: Int) {
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topToBottom = id
        layoutParams.endToEnd = R.id.llMain
        layoutParams.topMargin = DimenUtils.dp2px(this, margin)
        layoutParams.marginEnd = DimenUtils.dp2px(this, 10)
        singleDeviceOperationView.layoutParams = layoutParams
    }

    /**
     * Requests the track points from pauseTime until now. Both times are formatted as local time
     * and converted to UTC; the filter (default true), point type (default 0) and stop interval
     * come from preferences and app settings.
     */
    private fun loadHistory() {
        val filterType = SPUtils.getInstance().getBoolean("filterType", true)
        val lacationType = SPUtils.getInstance().getInt("lacationType", 0)
        val deviceId = device.carId ?: ""
        val endDate = Date()
        val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val startTime: String = DateUtils.localToUtc(sdf.format(pauseTime))
        val endTime: String = DateUtils.localToUtc(sdf.format(endDate))
        val params: MutableMap<String, Any> = HashMap()
        params["carId"] = deviceId
        params["startTime"] = startTime
        params["endTime"] = endTime
        params["mapType"] = MapTypeUtils.getMapType()
        params["filter"] = filterType
        val interval: String = AppCommonUtils.getStopIntervalSeconds()
        params["interval"] = interval
        params["pointType"] = lacationType
        // Every path clears isPaused: success, empty data, a failed body, an exception and a
        // network failure. Live statuses apply again only after the gap is drawn or given up.
        AddressResolver.getApiService().queryHistory(params)
            .enqueue(object : Callback<UResponse<List<History>>> {
                override fun onResponse(
                    call: Call<UResponse<List<History>>>,
                    response: Response<UResponse<List<History>>>
                ) {
                    try {
                        val body = response.body()
                        if (body != null && body.isOk) {
                            val historyDatas: List<History>? = body.data
                            // When CollectionUtils.isEmpty reports true for the data, the pause flag is cleared and
                            // nothing is drawn.
                            if (CollectionUtils.isEmpty(historyDatas)) {
                                isPaused = false
                                return
                            }
                            drawHistoryTrack(historyDatas)
                        }
                        isPaused = false
                    } catch (e: Exception) {
                        e.printStackTrace()
                        isPaused = false
                    }
                }

                override fun onFailure(call: Call<UResponse<List<History>>>, t: Throwable) {
                    isPaused = false
                }
            })
    }

    /**
     * Appends each non-null history point to trackPoints after the existing ones and draws a new
     * polyline once there are two or more. The car marker then moves to the last point, and the
     * next animation starts from it.
     */
    private fun drawHistoryTrack(historyList: List<History>?) {
        if (historyList != null) {
            for (history in historyList) {
                if (history == null) {
                    continue
                }
                val latLng = LatLng(history.latc, history.lonc)
                trackPoints.add(latLng)
            }
            // For example, 5 existing points plus 3 fetched give an 8-point line.
            if (trackPoints.size >= 2) {
                trackLine = addPolyline(trackPoints)
            }
            val latLng = trackPoints[trackPoints.size - 1]
            carMarker?.setPosition(latLng)
            recentPath.clear()
            recentPath.add(latLng)
            lastLatLng = latLng
        }
    }

    /**
     * Asks for coarse and fine location together. If both are granted, phone location starts; if
     * not, the denied list is shown in a dialog whose buttons do nothing more.
     */
    private fun requestLocationPermissions() {
        requestPermissionsWithCallbacks(
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            onGranted = {
                startLocationService()
            },
            onDenied = { deniedPermissions ->
                PermissionDialogs.showPermissionDialog(this@MapTrackActivity, deniedPermissions) { _, _ -> }
            }
        )
    }

    private fun initLocationPermissionsAndLocate() {
        requestLocationPermissions()
    }

    /**
     * Attaches a map controller to R.id.map; once the map reports loaded, the stored layer
     * settings are applied.
     */
    private fun initMap() {
        val contentView: View = findViewById(android.R.id.content)
        mapView = MapViews.createMapController(supportFragmentManager, contentView, R.id.map)
        mapView?.getListenerManager()?.setOnMapLoadedListener(
            object : OnMapLoadedCallback {
                override fun onMapLoaded() {
                    refreshMapLayers()
                }
            }
        )
    }

    /**
     * The groups arrive through the pointInterestGroups observer, which calls onPoiLoaded.
     */
    private fun loadPoi() {
        viewModel.loadPointInterestGroups(MapTypeUtils.getMapType())
    }

    fun onPoiLoadFailed() {}

    @Subscribe
    fun receive(bean: MonitorEvent) {}

    /**
     * Records an analytics event and asks for location permissions again, which start location
     * updates if they are granted.
     */
    override fun onLocatePhone() {
        // 打开请求定位权限
        MobclickAgent.onEvent(this, "monitor_track_location")
        initLocationPermissionsAndLocate()
    }

    @SuppressLint("CheckResult")
    private fun startLocationService() {
        MapLocationHelper.getInstance().startLocation(this, true)
    }

    override fun onCommandClicked() {
        DeviceActionHelper.showCarInfoPopup(this, device)
    }

    override fun onLayerClicked() {
        MobclickAgent.onEvent(this, "monitor_track_layer")
        drawerLayout.openDrawer(GravityCompat.END)
    }

    /**
     * Stops TrackManager and removes this tick listener before destroying it, unregisters from
     * EventBus, destroys the map and stops any running slide and phone location before super.
     */
    override fun onDestroy() {
        TrackManager.getInstance().reset()
        TrackManager.getInstance().removeTickListener(this)
        TrackManager.getInstance().destroy()
        EventBus.getDefault().unregister(this)
        mapView?.destroy()
        animator?.cancel()
        animator = null

        MapLocationHelper.getInstance().stopLocation()
        super.onDestroy()
    }

    /**
     * The pause time marks where loadHistory will start, and from here on onStatus drops incoming
     * statuses.
     */
    override fun onPause() {
        mapView?.pause()
        super.onPause()
        MobclickAgent.onPause(this)
        // 记录暂停时间
        isPaused = true
        pauseTime = Date()
    }

    /**
     * Reads the sidebar settings again and applies them, so changes made on other screens show up;
     * after any pause it fetches the history gap.
     */
    override fun onResume() {
        super.onResume()
        mapView?.resume()
        MobclickAgent.onResume(this)
        mapSettingsSideBar.getLocalMapLayerSettings()
        refreshMapLayers()
        if (isPaused) {
            loadHistory()
        }
    }

    private fun subscribeCar(carId: String) {
        viewModel.refreshCarStatus(carId)
    }

    private fun setTrafficEnabled(enabled: Boolean) {
        mapView?.setTrafficEnabled(enabled)
    }

    override fun finish() {
        super.finish()
        // Tells the monitor page that this screen has closed.
        MonitorFragmentGoogle.monitorFlag = true
    }

    fun showNetworkError() {
        val message = getString(R.string.network_error)
        showToast(message)
    }

    /**
     * Car results go to onCarLoaded, or a network toast on failure; point-of-interest results go
     * to onPoiLoaded or onPoiLoadFailed.
     */
    private fun observeViewModels() {
        viewModel.carStatus.observe(
            this,
            Observer<Result<CarAndStatus>> {
                if (it.isOk) {
                    onCarLoaded(it.data)
                } else {
                    showNetworkError()
                }
            }
        )
        viewModel.pointInterestGroups.observe(
            this,
            Observer<Result<List<PointInterestGroup>>> {
                if (it.isOk) {
                    onPoiLoaded(it.data)
                } else {
                    onPoiLoadFailed()
                }
            }
        )
    }

    /**
     * Builds the status LatLng from latc and lonc, then copies the result into the device object
     * held in the lateinit field, so later reads see the fresh values.
     */
    fun onCarLoaded(car: CarAndStatus) {
        car.carStatus.latLng = LatLng(car.carStatus.latc, car.carStatus.lonc)
        machineType = car.machineType.toInt()
        machineName = car.machineName
        carId = car.carId

        val carDevice = device
        carDevice.activeTime = car.activeTime
        carDevice.carId = car.carId
        carDevice.carNO = car.carNO
        carDevice.carStatus = car.carStatus
        carDevice.carType = car.carType.toInt()
        carDevice.machineName = car.machineName
        carDevice.machineType = car.machineType.toInt()
        carDevice.serviceState = car.serviceState.toInt()
        carDevice.serviceTime = car.serviceTime
        carDevice.userId = car.userId.toLong()
        carDevice.imei = car.imei

        // Starts tracking from the new status, then checks the zoom overlap and the countdown
        // visibility for this machine type.
        updateDeviceStatus(car.carId, car.carStatus, car.carType.toInt(), car.machineType.toInt())

        updateRefreshButtonPosition()
        updateRefreshVisibility(car.machineType.toInt())
    }

    /**
     * For machine types 85, 60 and 101 the countdown shows only when the stored refresh duration
     * is -1; with the default of 10 it is hidden. Every other type always shows it.
     */
    private fun updateRefreshVisibility(machineType: Int) {
        if (machineType == 85 || machineType == 60 || machineType == 101) {
            if (SharedPrefsHelper.getIntOrDefault(
                    "SP_TRACK_REFRESH_DURATION_NEW",
                    10
                ) == -1
            ) {
                refreshTimeView.visibility = View.VISIBLE
            } else {
                refreshTimeView.visibility = View.GONE
            }
        } else {
            refreshTimeView.visibility = View.VISIBLE
        }
    }

    fun onPoiLoaded(pois: List<PointInterestGroup>) {
        addPoiMarkers(pois)
    }

    /**
     * Applies three stored settings: traffic on or off, points of interest loaded or cleared, and
     * a layer type where 2 selects the satellite style and any other value the normal one.
     */
    private fun refreshMapLayers() {
        val trafficEnabled: Boolean = SharedPrefsHelper.getBoolean("road_condition_setting")
        val poiEnabled = SharedPrefsHelper.getBoolean("my_poi_setting")
        val mapLayerType: Int = SharedPrefsHelper.getInt("map_layer_type")
        setTrafficEnabled(trafficEnabled)
        if (poiEnabled) {
            loadPoi()
        } else {
            clearPoiMarkers()
        }
        if (mapLayerType == 2) {
            mapView?.setMapType(2)
            mapTypeButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.map_ic_layer_light))
        } else {
            mapView?.setMapType(1)
            mapTypeButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.map_ic_layer))
        }
    }

    /**
     * Storing the type lets refreshMapLayers apply it again on map load and on the next resume.
     */
    private fun setMapTypeSatellite() {
        mapView?.setMapType(2)
        mapTypeButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.map_ic_layer_light))
        SharedPrefsHelper.putInt("map_layer_type", 2)
    }

    private fun setMapTypeNormal() {
        mapView?.setMapType(1)
        mapTypeButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.map_ic_layer))
        SharedPrefsHelper.putInt("map_layer_type", 1)
    }

    /**
     * Destroys each marker on the map before emptying the list, so nothing is left behind.
     */
    private fun clearPoiMarkers() {
        for (marker in poiMarkers) {
            marker.destroy()
        }
        poiMarkers.clear()
    }

    /**
     * Clears the previous markers first so repeated loads do not pile up duplicates. Each place is
     * anchored at its bottom centre, and places whose marker could not be added are skipped.
     */
    private fun addPoiMarkers(pois: List<PointInterestGroup>) {
        clearPoiMarkers()
        for (group in pois) {
            for (place in group.places) {
                val marker = addMarker(
                    LatLng(place.lat, place.lon),
                    getPlaceBitmapDescriptor(place),
                    0.5f,
                    1.0f,
                    9f,
                    0f
                )
                if (marker != null) {
                    poiMarkers.add(marker)
                }
            }
        }
    }

    private fun moveMapTo(position: LatLng, zoom: Float) {
        mapView?.moveCamera(position, zoom)
    }

    /**
     * Returns null when there is no map or no options factory. Anchor and rotation are applied
     * only when greater than zero, so a rotation of 0 keeps the marker's default orientation.
     */
    private fun addMarker(
        position: LatLng,
        desc: MapIcon?,
        anchorX: Float,
        anchorY: Float,
        zIndex: Float,
        rotation: Float
    ): MarkerOverlay? {
        val options = mapView?.getOptionsFactory()
            ?.createMarkerOptions()
        if (desc != null && options != null) {
            options.setIcon(desc)
        }
        options?.setPosition(position)
        if (anchorX > 0 && anchorY > 0 && options != null) {
            options.setAnchor(anchorX, anchorY)
        }
        if (zIndex > 0 && options != null) {
            options.setAlpha(zIndex)
        }
        if (rotation > 0 && options != null) {
            options.setRotation(rotation)
        }
        return if (options != null) mapView?.addMarker(options) else null
    }

    override fun onReplay() {
        MapReplayActivity.start(this, device)
    }

    /**
     * Does nothing until the device has a status with a position; the position is passed through
     * resolveBaiduLatLng before the navigation app list opens.
     */
    override fun onNavigate() {
        runIfDeviceReady {
            val latLng = device.carStatus.latLng
            if (latLng != null) {
                NavigationMapListWindow(this, MapUtils.resolveBaiduLatLng(latLng)).show()
            }
        }
    }

    override fun onMore() {
        // Uses the carId from the last onCarLoaded, which is empty until the car has loaded.
        MoreDeviceInfoActivity.start(this, carId)
    }

    override fun onMapTypeReselected(saveType: Int) {
        drawerLayout.closeDrawers()
    }

    override fun onZoomIn() {
        mapView?.zoomIn()
    }

    override fun onZoomOut() {
        zoomOutMap()
    }

    /**
     * TrackManager calls this with the seconds left before its next refresh.
     */
    override fun onTick(time: Int) {
        refreshTimeView.setCountDown(time)
    }

    /**
     * When the panel is hidden, the bar goes under the switch view at 57dp; when it is shown, the
     * bar goes 10dp below the panel and street view reloads for the current position. Either way
     * the zoom overlap is checked again.
     */
    override fun onStreetView() {
        // 街景栏显示或者隐藏
        if (isBottomPanelVisible) {
            bottomContainer.visibility = View.GONE
            isBottomPanelVisible = !isBottomPanelVisible
            anchorOperationViewBelow(R.id.sdv, 57)
        } else {
            bottomContainer.visibility = View.VISIBLE
            isBottomPanelVisible = !isBottomPanelVisible
            anchorOperationViewBelow(R.id.layout_bottom, 10)
            // 显示时加载当前位置的街景
            runIfDeviceReady {
                val carStatus = device.carStatus
                if (carStatus != null) {
                    val latLng: LatLng = carStatus.latLng
                    moveToLatLng(latLng)
                }
            }
        }
        updateRefreshButtonPosition()
    }

    /**
     * Turning follow on moves the camera to the car at the current zoom; after that, animation
     * frames keep following for as long as the flag stays true.
     */
    override fun onLockCar(follow: Boolean) {
        isFollowingCar = follow
        runIfDeviceReady {
            val carStatus = device.carStatus
            if (follow && carStatus != null) {
                mapView?.let {
                    moveMapTo(carStatus.latLng, it.getZoomLevel())
                }
            }
        }
    }

    // 更新设备状态显示
    private fun updateDeviceStatus(
        carId: String,
        status: Status?,
        carType: Int,
        machineType: Int
    ) {
        // A null status leaves the screen unchanged.
        if (status == null) {
            return
        }
        this.carType = carType
        // Redraws everything at the status position before TrackManager starts refreshing for this
        // car.
        resetTrack(status)

        // The same timestamp goes to TrackManager, and onStatus compares against it, so statuses
        // from an earlier cycle are ignored.
        lastUpdateTime = System.currentTimeMillis()
        TrackManager.getInstance().setCarId(carId)
        TrackManager.getInstance().setTimestamp(lastUpdateTime)
        TrackManager.getInstance().setMode(machineType)
        TrackManager.getInstance().restartRefresh()
        // this.machineType was already set in onCarLoaded before this call.
        trackDeviceInfoView.bindStatus(status, this.machineType) // 更新车辆信息显示
    }

    override fun onFenceClicked() {
        MobclickAgent.onEvent(this, "monitor_track_geo")
        // Records an analytics event and opens the geofence feature for this device.
        AppCommonUtils.openFeature(this, device, 6)
    }

    override fun onGroupClicked() {}

    override fun onCarNameToggled(isShow: Boolean) {}

    /**
     * Applies the traffic layer right away and stores it for refreshMapLayers.
     */
    override fun onRoadConditionToggled(isChooseRoad: Boolean) {
        setTrafficEnabled(isChooseRoad)
        SharedPrefsHelper.putBoolean("road_condition_setting", isChooseRoad)
    }

    override fun onPlateNumberToggled(isChooseDeviceName: Boolean) {}

    override fun onClusterToggled(isChooseCluster: Boolean) {}

    fun onMapTypeSettingClick() {
        startActivity(Intent(this, MapTypeSettingActivity::class.java))
    }

    override fun onShareClicked() {}

    override fun onDeviceNameToggled(isChooseDeviceName: Boolean) {}

    override fun onSatelliteMapSelected() {
        // 卫星
        setMapTypeSatellite()
    }

    override fun onNormalMapSelected() {
        // 矢量
        setMapTypeNormal()
    }

    /**
     * Loads or clears the markers right away and stores the choice for refreshMapLayers.
     */
    override fun onPoiToggled(isChoosePOI: Boolean) {
        // POI 切換
        if (isChoosePOI) {
            loadPoi()
        } else {
            clearPoiMarkers()
        }
        SharedPrefsHelper.putBoolean("my_poi_setting", isChoosePOI)
    }

    /**
     * Replaces the phone marker and stores the coordinates for the info card; the map is centred
     * on the phone each time.
     */
    override fun onLocationChanged(location: Location?, fromUser: Boolean) {
        locationMarker?.destroy()
        val lat: LatLng = MapUtils.toLatLng(location)
        locationMarker = addMarker(
            lat,
            MapViews.createIcon(R.drawable.location),
            0.5f,
            0.5f,
            1.0f,
            0f
        )
        currentLat = lat.latitude
        currentLon = lat.longitude
        mapView?.setMapCenter(lat)
    }

    /**
     * Runs only when the position differs from lastLatLng. The path becomes [previous, new], the
     * car turns to the bearing between them, and a linear three-second slide begins.
     */
    private fun animateCarMove(location: Status) {
        val newLocation = location.latLng
        if (lastLatLng != newLocation) {
            recentPath.clear()
            lastLatLng?.let { recentPath.add(it) }
            lastLatLng = newLocation
            recentPath.add(newLocation)
            // On the first call lastLatLng is null, so the path has only the new point and no
            // slide runs.
            if (recentPath.size > 1) {
                val dir = MapUtils.toRotation(BearingCalculator.getBearing(recentPath[0], recentPath[1]))
                carMarker?.setRotation(dir)
                // 动画更新周期3s
                animator = ValueAnimator.ofFloat(0f, 1f)
                animator?.duration = 3000L
                animator?.interpolator = LinearInterpolator()
                animator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        // Frames that arrive after the activity starts finishing are skipped.
                        if (isFinishing) {
                            return
                        }
                        val fraction = animation.animatedFraction
                        println("动画间隔：$fraction 分割点：${recentPath.size}")
                        // 计算动画前后点的插值作为当前点，定位模拟
                        val lat = recentPath[1].latitude * fraction + recentPath[0].latitude * (1 - fraction)
                        val lng = recentPath[1].longitude * fraction + recentPath[0].longitude * (1 - fraction)
                        val latLng = LatLng(lat, lng)
                        carMarker?.setPosition(latLng)
                        statusMarker?.setPosition(latLng)
                        // Each frame appends a point, so the line grows by one point per frame
                        // rather than per status.
                        trackPoints.add(latLng)

                        // 跟车时地图视角跟随移动
                        if (isFollowingCar) {
                            mapView?.let {
                                val level = it.getZoomLevel()
                                moveMapTo(latLng, level)
                            }
                        }
                        // The line is created once there are two points and updated in place after
                        // that.
                        if (trackPoints.size > 1) {
                            if (trackLine == null) {
                                trackLine = addPolyline(trackPoints)
                            } else {
                                trackLine?.setPoints(trackPoints)
                            }
                        }
                    }
                })
                animator?.start()
            }
        }
    }

    private fun getDeviceBitmapDescriptor(device: Device): MapIcon? =
        MapMarkerFactory.getInstance().createDeviceIconMarker(this, device)

    private fun getPlaceBitmapDescriptor(place: PointPlaces): MapIcon =
        BaiduPoiMarkerFactory.createPoiIconDescriptor(this, place)

    // 更新汽车位置标记 & 滑动
    private fun onStatusChanged(data: Status) {
        // Statuses at speed 0.9 or less are ignored entirely, so a car at 0.5 stays put and no
        // street view reloads, while 1.2 goes on.
        if (data.speed <= 0.9) {
            return // 小于 0.9 不处理
        }
        // Icon and dir rotation come first; when the position changed, animateCarMove then sets
        // the rotation again from the bearing, and street view reloads for the new position.
        updateCarMarker(data)
        animateCarMove(data)

        moveToLatLng(data.latLng)
    }

    // 更新汽车标记图标和角度
    private fun updateCarMarker(status: Status) {
        carMarker?.setIcon(getCarBitmapDescriptor(status))
        // Types 1 and 2 keep their icon unrotated, as in moveToDeviceLocation.
        if (device.carType != 1 && device.carType != 2) {
            carMarker?.setRotation(MapUtils.dirToRotation(status.dir))
        }
    }

    // 更新设备定位点标记
    private fun updateStatusMarker(status: Status) {
        // The old status marker is destroyed first so only one is on the map.
        statusMarker?.destroy()
        val descriptor = getDeviceBitmapDescriptor(device)
        val latLng: LatLng = status.latLng
        statusMarker = addMarker(latLng, descriptor, 0.5f, 1.0f, 10f, 0f)
    }

    /**
     * Returns null without a map or options factory; the line is 30 wide in c_2589FF.
     */
    private fun addPolyline(points: List<LatLng>): BasePolyline? {
        val options = mapView?.getOptionsFactory()
            ?.createPolylineOptions()
        options?.setPoints(points)
        options?.width(30)
        options?.setColor(ColorUtils.getColor(R.color.c_2589FF))
        return options?.let { mapView?.addPolyline(it) }
    }

    /**
     * Dropped while paused. Otherwise the work runs on the UI thread, and a status whose time no
     * longer matches lastUpdateTime is discarded there.
     */
    override fun onStatus(status: Status, time: Long) {
        if (isPaused) {
            return
        }
        runOnUiThread(Runnable {
            // 只保留最新的
            if (time != lastUpdateTime) {
                return@Runnable
            }

            // The status latLng is built from latc and lonc before anything reads it.
            status.latLng = LatLng(status.latc, status.lonc)
            device.carStatus = status

            onStatusChanged(status)

            trackDeviceInfoView.setLatLon(currentLat, currentLon)
            trackDeviceInfoView.bindStatus(status, machineType)
        })
    }

    override fun initObservers() {
        observeViewModels()
    }

    companion object {
        /**
         * Puts the device into the "device" extra that initData reads.
         */
        @JvmStatic
        fun start(ctx: Context, device: Device) {
            val intent = Intent(ctx, MapTrackActivity::class.java)
            intent.putExtra("device", device)
            ctx.startActivity(intent)
        }
    }
}
