/*
 * Shows one device's live position on a map: it moves the vehicle marker smoothly to each new fix
 * and draws a route whose arrow colour follows speed. Data flows in through applyStatus, which
 * resets the map, stamps a new request time and configures TrackManager. TrackManager then calls
 * onCarAndStatus, and only updates carrying that same stamp reach applySpeedLevel, which runs
 * updateCarPosition and appendTrackPoint. While the screen is paused, live updates are dropped. On
 * resume, queryHistory fetches the points from pausedAt until now, and the histories observer
 * rebuilds the route and clears isPaused. Around this, a self-restarting CountDownTimer polls run
 * status, and the screen manages a street-view panel, interest-point markers, the phone's own
 * location marker and the map layer settings kept in shared preferences.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import com.valrevan.immediateposition.core.util.map.BearingCalculator
import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import com.baseframe.utils.StatusBarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.DeviceActionHelper
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import com.valrevan.immediateposition.core.util.env.DimenUtils
import com.valrevan.immediateposition.core.util.env.LocationTracker
import com.valrevan.immediateposition.core.util.map.MapMarkerFactory
import com.valrevan.immediateposition.core.util.map.MapTypeUtils
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.ui.PermissionDialogs
import com.valrevan.immediateposition.data.constant.DeviceTypes
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.engine.TrackManager
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.data.entity.map.Location
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.event.monitor.DeviceDataEvent
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType
import com.valrevan.immediateposition.databinding.ActivityTrackBinding
import com.valrevan.immediateposition.map.core.BasePolyline
import com.valrevan.immediateposition.map.core.MapIcon
import com.valrevan.immediateposition.map.core.MapViews
import com.valrevan.immediateposition.map.overlay.MarkerOverlay
import com.valrevan.immediateposition.motorcade.monitor.BaseMapActivity
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity
import com.valrevan.immediateposition.ui.widget.monitor.MonitorMapSettingsSideBar
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView
import com.valrevan.immediateposition.ui.widget.monitor.TrackDeviceInfoView
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop
import com.valrevan.immediateposition.ui.widget.pop.NavigationMapListWindow
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import pub.devrel.easypermissions.EasyPermissions
import java.util.Date

/**
 * The listener interfaces let TrackManager push statuses and countdown ticks, and let the zoom,
 * lock, locate, info-card, side-bar and operation widgets call back into this screen. Each widget
 * is wired to this instance in initView or initListener.
 */
class TrackActivity : BaseMapActivity(),
    TrackManager.CarAndStatusListener,
    TrackManager.TickListener,
    PositionItselfView.PhoneLocateListener,
    ZoomView.ZoomListener,
    PositionItselfView.LockListener,
    TrackDeviceInfoView.TrackDeviceInfoListener,
    MonitorMapSettingsSideBar.MapComponentClickListener,
    SingleDeviceOperationView.OperationListener {

    // 视图绑定
    private lateinit var binding: ActivityTrackBinding

    // 设备数据
    private lateinit var device: Device
    /**
     * The latest accepted status, with latLng already set from latc/lonc. onLockCar and onNavigate
     * need it. onStreetView also needs it before it can open the panel.
     */
    private var status: Status? = null
    /**
     * The position the vehicle marker last reached. appendTrackPoint animates from here and
     * updates it only when an animation ends. Setting it to null makes the next status start a
     * fresh route instead of animating.
     */
    private var lastLatLng: LatLng? = null

    // 轨迹折线数据
    private val trackPoints: ArrayList<LatLng> = ArrayList()

    // 历史轨迹
    private var routePoints: MutableList<LatLng> = mutableListOf()
    /**
     * Arrow bitmaps for the route, loaded in initView in green, yellow, red order. Speed levels 0,
     * 1 and 2 are passed alongside as the per-point colour indexes.
     */
    private val arrowIcons: MutableList<Any> = mutableListOf()
    /**
     * One speed level per entry of routePoints, kept in step with it. Every add to routePoints is
     * paired with an add here, and both lists are cleared together.
     */
    private val speedLevels: MutableList<Int> = mutableListOf()
    private var lastIndex: Int = -1

    // Marker
    private var vehicleOverlay: MarkerOverlay? = null
    /**
     * The name label marker. The map-centre listener in initListener moves it to each new map
     * centre.
     */
    private var positionOverlay: MarkerOverlay? = null
    /**
     * The second vehicle marker, created only for advanced device types. It takes the rotation and
     * the run-status icon, while vehicleOverlay carries the car icon.
     */
    private var carOverlay: MarkerOverlay? = null
    /**
     * Holds at most the current phone-location marker. updateLocation destroys the old ones before
     * adding a new one.
     */
    private val locationOverlays: MutableList<MarkerOverlay> = mutableListOf()

    // Polyline
    private var historyPolyline: BasePolyline? = null
    /**
     * The live route line, created lazily by updateTrackOverlay once two points exist. It is
     * nulled in resetTrackState so the next route builds a new line after mapController.clear.
     */
    private var trackPolyline: BasePolyline? = null
    /**
     * A two-point segment drawn from the animation start to the marker's current interpolated
     * position on each animation frame.
     */
    private var animPolyline: BasePolyline? = null

    // 动画
    private var moveAnimator: ValueAnimator? = null

    // 暂停时间
    private var pausedAt: Date? = null

    // 手机定位位置
    private var lastLatitude: Double = 0.0
    /**
     * This value and lastLatitude are the phone's last fix. They stay 0.0 until updateLocation
     * runs. onLocatePhone and the info card's setLatLon read them.
     */
    private var lastLongitude: Double = 0.0

    // 兴趣点标记
    private val pointOverlays = ArrayList<MarkerOverlay>()

    /**
     * The zoom used by moveMapToPoint for the initial camera move and for onLocatePhone.
     */
    private var zoomLevel: Float = 16f
    private var carType: Int = 0
    private var machineType: Int = 0
    /**
     * Set in applyStatus and handed to TrackManager. onCarStatusUpdate drops any update whose
     * timestamp differs, which discards responses for a previous device or request.
     */
    private var requestTimestamp: Long = 0L
    /**
     * When true, the map follows the car. Domestic maps re-centre on every animation frame; other
     * maps re-centre when each move ends.
     */
    private var carLocked: Boolean = true
    /**
     * When true, the next onStreetView call hides the panel; when false, it tries to show the
     * panel. ivShutdown and an unavailable panorama set it to false.
     */
    private var streetViewCollapsed: Boolean = true
    private var streetViewAvailable: Boolean = false
    /**
     * Decides the marker animation length in appendTrackPoint: realtime types always get 1000 ms.
     */
    private var realtimeDevice: Boolean = false

    // 速度分级及阈值
    private var speedLevel = 0
    /**
     * Speeds below 100 give level 0, 100 to 120 inclusive give level 1, and above 120 give level
     * 2. For example, a speed of 110 gives 1 and 130 gives 2.
     */
    private var lowSpeedThreshold = 100
    /**
     * The upper bound of level 1. Speeds above it map to level 2 in both applySpeedLevel and
     * applyHistory.
     */
    private var highSpeedThreshold = 120

    // 工作状态轮询
    private var refreshTimer: CountDownTimer? = null
    /**
     * The period between getUserInfo polls. The timer's onFinish restarts it, so polls repeat
     * every 20 s until it is cancelled.
     */
    private var refreshIntervalMs = 20_000L
    /**
     * Passed to getUserInfo. It is true only for the first call after startRefreshTimer runs on a
     * fresh timer, and resetTrackState sets it back to true.
     */
    private var refreshEnabled = true

    private var carIdText: String = ""
    private var machineNameText: String = ""

    // 标志位
    private var isPaused = false
    /**
     * Blocks a new marker animation while one runs. Statuses arriving meanwhile are not animated,
     * though the route line is still updated. The end listener clears it, and resetTrackState
     * clears it.
     */
    private var isAnimating = false
    private val locationPermissions = listOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * Raises the isBaiduTrack flag before opening the device picker. A device chosen there is
     * expected to come back as a DeviceDataEvent, which receive handles.
     */
    private fun openDeviceSelector() {
        StatisticsNavigator.resetStatisticsFlags()
        OperationStatics.instance().isBaiduTrack = true
        startActivity(Intent(this, SelectDeviceActivity::class.java).apply {
            // The user id is read from the app singleton and sent as a Long under "user_id".
            putExtra("user_id", PosApp.instance().currentUserId.toLong())
        })
    }

    /**
     * Rebuilds all interest-point markers from scratch. The old ones are destroyed first so
     * repeated loads do not stack markers. Each place's marker anchors at its horizontal centre
     * and bottom edge, with a z value of 9, and only markers the map actually returns are kept for
     * later clearing.
     */
    private fun addPlaceOverlays(list: List<PointInterestGroup>) {
        clearPointOverlays()
        list.forEach {
            for (place in it.places.indices) {
                val latLng = LatLng(it.places[place].lat, it.places[place].lon)
                addMarker(
                    latLng,
                    createPlaceMarker(it.places[place]),
                    0.5f,
                    1.0f,
                    9f
                )?.let { pointOverlays.add(it) }
            }
        }
    }

    /**
     * Places the operation view below the given anchor and aligns it to the right edge of
     * clContainer, with dp margins converted to pixels. Callers use vSwitchDevice with 57 dp when
     * the street view is hidden and pvStreet with 10 dp when it is shown.
     */
    private fun setStreetViewLayout(anchorId: Int, topMargin: Int) {
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        params.topToBottom = anchorId
        params.endToEnd = R.id.clContainer
        params.topMargin = DimenUtils.dpToPx(this, topMargin)
        params.setMarginEnd(DimenUtils.dpToPx(this, 10))
        binding.vSingleDeviceOperator.layoutParams = params
    }

    /**
     * Advanced device types rotate carOverlay directly. Every other type hands the rotation and
     * car type to AppCommonUtils.applyOverlayZoom for vehicleOverlay.
     */
    private fun updateCarRotation(rotation: Float) {
        if (AppCommonUtils.isAdvancedDeviceType(device.carType))
            carOverlay?.setRotation(rotation)
        else
            AppCommonUtils.applyOverlayZoom(vehicleOverlay, rotation, device.carType)
    }

    /**
     * Hides the zoom control when it would overlap the operation view. The nested posts measure
     * both views after layout. For example, if the operator's top is at 300 px with a visible
     * height of 200 px, its bottom is 500. A zoom top at 480 gives -20, which is not positive, so
     * the control is hidden.
     */
    private fun postLayoutCheck() {
        binding.vSingleDeviceOperator.post {
            val rect = Rect()
            binding.vSingleDeviceOperator.getGlobalVisibleRect(rect)
            val location = IntArray(2)
            binding.vSingleDeviceOperator.getLocationOnScreen(location)
            val endY = rect.height() + location[1]
            binding.vZoom.post {
                val zoomLocation = IntArray(2)
                binding.vZoom.getLocationOnScreen(zoomLocation)
                if (zoomLocation[1] - endY <= 0) {
                    binding.vZoom.visibility = View.GONE
                } else {
                    binding.vZoom.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Replaces the name marker with a freshly built static marker for the current device, so a
     * device change never leaves two labels.
     */
    private fun updatePositionOverlay() {
        positionOverlay?.destroy()
        positionOverlay = createStaticCarMarker(device)
        mapController.invalidate()
    }

    /**
     * Shows a custom-layout toast 70 dp below the top, used when the street view is unavailable
     * for this car.
     */
    private fun showHintToast() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_toast, null)
        view.findViewById<TextView>(R.id.tvMessage).text = getString(R.string.car_not_support_streetview)
        val toast = Toast(applicationContext)
        toast.setGravity(Gravity.TOP, 0, DimenUtils.dpToPx(this, 70))
        toast.duration = Toast.LENGTH_SHORT
        toast.view = view
        toast.show()
    }

    /**
     * Shown when location permission is denied. Confirming opens the app's system settings page.
     */
    private fun showQueryInfoDialog() {
        val pop = GeneralQueryInfoPop(this)
        pop.setTvConfirm(getString(R.string.confirm))
        pop.setListener { AppCommonUtils.openAppSettings(this) }
        pop.showPop(getString(R.string.notice), getString(R.string.permission_location_notify))
    }

    /**
     * Realtime types show the countdown only when the stored refresh duration is -1; a missing
     * value defaults to 10, which hides it. All other types always show it. This visibility later
     * picks the 5000 ms or 1000 ms animation length in appendTrackPoint.
     */
    private fun updateRefreshVisibility(carstatusUrl: Int) {
        if (DeviceTypes.isRealtimeType(carstatusUrl)) {
            val refreshDuration = 10
            if (SharedPrefsHelper.getIntOrDefault("SP_TRACK_REFRESH_DURATION_NEW", refreshDuration) == -1) {
                binding.vRefreshTime.visibility = View.VISIBLE
            } else {
                binding.vRefreshTime.visibility = View.GONE
            }
        } else {
            binding.vRefreshTime.visibility = View.VISIBLE
        }
    }

    /**
     * Car type 16 with a non-empty custom icon URL tries the device's own marker first. If that
     * returns null, it falls back to the type-3 car marker. Every other type uses its own car-type
     * marker in the colour of its run-status code.
     */
    private fun createCarMarker(status: Status): MapIcon? {
        return if (device.carType == 16 && !device.customCarTypeUrl.isNullOrEmpty()) {
            MapMarkerFactory.getInstance().createDeviceMarker(
                this,
                device
            ) ?: MapMarkerFactory.getInstance().createCarMarker(this, 3, AppCommonUtils.getRunStatusCode(status))
        } else {
            MapMarkerFactory.getInstance().createCarMarker(this, device.carType, AppCommonUtils.getRunStatusCode(status))
        }
    }

    /**
     * Refreshes the icons, then sets the heading. On the first status, when lastLatLng is null,
     * the reported direction dir is converted with toBearing. Afterwards, the heading is the
     * bearing from the last reached position to the new latc/lonc, but only when the position
     * changed, so a stationary car keeps its heading.
     */
    private fun updateCarPosition(status: Status) {
        updateCarOverlayIcons(status)

        val previousLatLng = lastLatLng
        if (previousLatLng == null) {
            lastLatLng = LatLng(status.latc, status.lonc)
            val rotation = MapUtils.toBearing(status.dir)
            updateCarRotation(rotation)
        } else {
            if (previousLatLng.latitude != status.latc || lastLatLng?.longitude != status.lonc) {
                val bearing = BearingCalculator.getBearing(
                    lastLatLng,
                    LatLng(status.latc, status.lonc)
                )
                val rotation = MapUtils.toRotation(bearing.toFloat())
                updateCarRotation(rotation)
            }
        }

        // The name marker's icon is rebuilt from device on every status so label changes show up.
        positionOverlay?.setIcon(MapMarkerFactory.getInstance().createNameMarker(device))
        mapController.invalidate()
    }

    /**
     * Clears the shown run status before reloading, so an old value does not linger while
     * loadCarAndStatus runs. The carAndStatus observer receives the result.
     */
    private fun refreshDeviceInfo(carId: String) {
        binding.vTrackDeviceInfo.resetMachineRunStatus()
        viewModel.loadCarAndStatus(carId)
    }

    /**
     * A polyline needs at least two points, so one point is a no-op. The first call creates the
     * line; later calls replace its points and colour indexes in place.
     */
    private fun updateTrackOverlay() {
        if (routePoints.size < 2) return
        val ids = speedLevels.toIntArray()
        trackPolyline?.let {
            it.setPointsWithColors(routePoints, arrowIcons, ids)
        } ?: run {
            trackPolyline = addRouteLine(routePoints, arrowIcons, speedLevels)
        }
    }

    /**
     * The carAndStatus observer calls this for any failed or empty result.
     */
    private fun showLoadError() {
        showWarningToast(getString(R.string.source_failure))
    }

    /**
     * Rebuilds the route from the history fetched after a pause, skipping null entries and grading
     * each point's speed with the same thresholds as live updates. Only when at least two points
     * result does it move both vehicle markers to the last point and make that point the new
     * animation start. trackPoints is reset to that point too.
     */
    private fun applyHistory(list: List<History?>?) {
        if (list != null) {
            routePoints.clear()
            speedLevels.clear()

            for (history in list) {
                if (history != null) {
                    val latLng: LatLng = MapUtils.historyToLatLng(history)
                    routePoints.add(latLng)
                    speedLevels.add(
                        when {
                            history.speed < lowSpeedThreshold -> 0
                            history.speed in lowSpeedThreshold..highSpeedThreshold -> 1
                            else -> 2
                        },
                    )
                }
            }

            // The history line is created once. Later histories only replace its points, and the
            // colours stay as first built.
            if (routePoints.size >= 2) {
                if (historyPolyline == null) {
                    historyPolyline = addRouteLine(routePoints, arrowIcons, speedLevels)
                } else {
                    historyPolyline?.setPoints(routePoints)
                }
            }

            if (routePoints.size > 1) {
                val latLng: LatLng = routePoints[routePoints.size - 1]
                carOverlay?.setPosition(latLng)
                vehicleOverlay?.setPosition(latLng)
                lastLatLng = latLng
                trackPoints.clear()
                trackPoints.add(latLng)
            }
        }
        mapController.invalidate()
    }

    /**
     * Entry point for a loaded device record. It copies the record into device and loads the
     * machine type. It then starts tracking through applyStatus, rechecks the layout and the
     * countdown visibility, and starts status polling. startRefreshTimer runs last, after
     * applyStatus, whose resetTrackState cancels the old timer and re-arms refreshEnabled.
     */
    private fun applyCarAndStatus(carAndStatus: CarAndStatus) {
        // Uses toInt(), so a non-numeric machine type string throws here. updateDeviceFromCar
        // parses the same fields leniently instead.
        machineType = carAndStatus.machineType.toInt()
        machineNameText = carAndStatus.machineName
        carIdText = carAndStatus.carId

        device.activeTime = carAndStatus.activeTime
        device.carId = carAndStatus.carId
        device.carNO = carAndStatus.carNO
        carAndStatus.carStatus?.let {
            // A position of exactly 0.0 on either axis is treated as having no fix, and
            // device.carStatus keeps its previous value.
            if (it.lat != 0.0 && it.lon != 0.0) {
                device.carStatus = carAndStatus.carStatus
                routePoints.add(LatLng(device.carStatus.lat, device.carStatus.lon))
            }
        }

        device.carType = carAndStatus.getCarType().toInt()
        device.machineName = carAndStatus.machineName
        device.machineType = carAndStatus.machineType.toInt()
        device.serviceState = carAndStatus.serviceState.toInt()
        device.serviceTime = carAndStatus.serviceTime
        device.userId = carAndStatus.getUserId().toLong()
        device.imei = carAndStatus.imei
        device.customCarTypeUrl = carAndStatus.customCarTypeUrl

        // Passes the car id to loadMachineType when it parses as a Long. The machineType observer
        // applies the result only if it still matches device.carId.
        persistCarId(carAndStatus.carId)

        applyStatus(
            carAndStatus.carId,
            carAndStatus.carStatus,
            carAndStatus.getCarType().toInt(),
            carAndStatus.machineType.toInt()
        )
        postLayoutCheck()
        updateRefreshVisibility(carAndStatus.machineType.toInt())

        realtimeDevice = DeviceTypes.isRealtimeType(machineType)
        startRefreshTimer()
    }

    /**
     * Extends the route with a new status and starts a smooth marker move. With no previous
     * position, it just records the point and optionally centres the map. An unchanged position
     * returns early. Otherwise, the old position is ensured to be the route's last point, the line
     * is redrawn, and a linear animation carries the markers from the old point to the new one.
     * The new point joins the route only when the animation ends.
     */
    private fun appendTrackPoint(status: Status) {
        // A status without latLng is ignored. Callers set latLng from latc/lonc before calling
        // this.
        val latLng = status.latLng ?: return

        val previous = lastLatLng
        if (previous == null) {
            lastLatLng = latLng
            routePoints.add(latLng)
            speedLevels.add(speedLevel)

            if (carLocked) mapController.setMapCenter(latLng)
            updateTrackOverlay()
            return
        }

        if (previous == latLng) return

        // Without this, the first segment of a move would have no start point in the route.
        if (routePoints.isEmpty() || routePoints.last() != lastLatLng) {
            routePoints.add(lastLatLng!!)
            speedLevels.add(speedLevel)
        }
        updateTrackOverlay()

        // This is the animation start point. The new position becomes lastLatLng only when the
        // animation ends.
        val to = lastLatLng!!
        // 检查是否正在动画中
        if (isAnimating) return

        // 使用 ValueAnimator 实现平滑移动
        isAnimating = true
        moveAnimator?.cancel() // 取消之前的动画
        moveAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            // Non-realtime devices take 5000 ms while the countdown is visible, and 1000 ms
            // otherwise. Realtime devices always take 1000 ms.
            if (!realtimeDevice) {
                if (binding.vRefreshTime.visibility != View.GONE)
                    duration = 5000
                else
                    duration = 1000
            } else {
                duration = 1000
            }
        }
        moveAnimator?.interpolator = LinearInterpolator()

        // 在动画更新时更新标记位置
        moveAnimator?.addUpdateListener { animator ->
            animateMarker(latLng, to, animator)
        }

        // 在动画结束时确保标记到达最终位置
        moveAnimator?.addListener(object : AnimatorListenerAdapter() {
            // Skipped by resetTrackState, which removes listeners before cancelling. A cancelled
            // move on device change therefore adds no stale point.
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                isAnimating = false
                // Once the activity is finishing, the route and map are no longer touched.
                // isAnimating is still cleared.
                if (!isFinishing) {
                    routePoints.add(latLng)
                    speedLevels.add(speedLevel)
                    updateTrackOverlay()
                    // 线路居中
                    if (carLocked && !AppCommonUtils.isDomesticMap()) {
                        mapController.setMapCenter(latLng)
                    }
                    lastLatLng = latLng
                }
            }
        })
        moveAnimator?.start()
    }

    /**
     * Despite the name, nothing is stored. A non-numeric car id skips the lookup.
     */
    private fun persistCarId(carId: String) {
        carId.toLongOrNull()?.let { viewModel.loadMachineType(it) }
    }

    /**
     * Linear interpolation between the two points by the animated fraction. For example, going
     * from 30.0 to 30.1 latitude at fraction 0.25 gives 30.1 × 0.25 + 30.0 × 0.75 = 30.025. Both
     * vehicle markers move only when vehicleOverlay exists, and animPolyline draws the partial
     * segment in the current speed colour.
     */
    private fun animateMarker(endPoint: LatLng, startPoint: LatLng, animator: ValueAnimator) {
        if (isFinishing) return

        val fraction = animator.animatedFraction
        val lat = endPoint.latitude * fraction + startPoint.latitude * (1 - fraction)
        val lng = endPoint.longitude * fraction + startPoint.longitude * (1 - fraction)

        val newPosition = LatLng(lat, lng)

        vehicleOverlay?.let {
            carOverlay?.let { overlay ->
                mapController.setOverlayPosition(overlay, newPosition)
            }
            mapController.setOverlayPosition(vehicleOverlay!!, newPosition)
        }

        val partialPoints = listOf(startPoint, newPosition)
        val partialColors = mutableListOf(speedLevel)
        animPolyline?.let {
            it.setPointsWithColors(partialPoints, arrowIcons, partialColors.toIntArray())
        } ?: run {
            animPolyline = addRouteLine(partialPoints, arrowIcons, partialColors)
        }

        // Domestic maps centre on every frame. Other maps centre only when the move ends, in the
        // end listener.
        if (carLocked && AppCommonUtils.isDomesticMap()) {
            mapController.setMapCenter(newPosition)
        }
    }

    /**
     * Loads the interest points for the current map type. The pointInterestGroups observer draws
     * them.
     */
    private fun applyPoiSetting() {
        viewModel.loadPointInterestGroups(MapTypeUtils.getMapType())
    }

    /**
     * Clears all map content and route state for a new device or a fresh start. Markers are
     * rebuilt 100 ms later through updateDevice, because mapController.clear removed them. The
     * refresh timer is cancelled and refreshEnabled is re-armed, so the next startRefreshTimer
     * creates a new timer with a first call flagged true.
     */
    private fun resetTrackState() {
        mapController.clear()
        trackPoints.clear()
        routePoints.clear()
        speedLevels.clear()
        // The running move is cancelled without its end listener, and isAnimating is cleared so
        // the next status can animate.
        moveAnimator?.removeAllListeners()
        moveAnimator?.cancel()
        isAnimating = false
        trackPolyline = null
        animPolyline = null
        lastIndex = -1
        lastLatLng = null

        binding.mapView.postDelayed({ updateDevice() }, 100)

        refreshTimer?.cancel()
        refreshTimer = null
        refreshEnabled = true
    }

    private fun applyPointGroups(list: List<PointInterestGroup>) {
        addPlaceOverlays(list)
    }

    /**
     * 从本地设置读取地图样式定义
     */
    private fun applyMapLayerSettings() {
        // A stored layer type of 2 selects map type 2, the value onSatelliteMapSelected stores.
        // Any other value, including an unset one, selects type 1.
        val trafficEnabled = SharedPrefsHelper.getBoolean("road_condition_setting")
        val poiEnabled = SharedPrefsHelper.getBoolean("my_poi_setting")
        val mapTypeSetting = SharedPrefsHelper.getInt("map_layer_type")

        mapController.setTrafficEnabled(trafficEnabled)
        if (poiEnabled) {
            applyPoiSetting()
        } else {
            clearPointOverlays()
        }

        if (mapTypeSetting == 2) {
            mapController?.setMapType(2)
            binding.ivBack.setImageDrawable(ResourceUtils.getDrawable(R.drawable.map_weixing))
            binding.ivBack.setImageDrawable(ResourceUtils.getDrawable(R.drawable.map_weixing))
        } else {
            mapController.setMapType(1)
            binding.ivBack.setImageDrawable(ResourceUtils.getDrawable(R.drawable.map_nomal))
            binding.ivBack.setImageDrawable(ResourceUtils.getDrawable(R.drawable.map_nomal))
        }
    }

    /**
     * The level set here is used for every point appendTrackPoint adds for this status.
     * applySpeedLevel must run before appendTrackPoint so the colour matches the new speed.
     */
    private fun applySpeedLevel(status: Status) {
        speedLevel = when {
            status.speed < lowSpeedThreshold -> 0
            status.speed in lowSpeedThreshold..highSpeedThreshold -> 1
            status.speed > highSpeedThreshold -> 2
            else -> 0
        }

        updateCarPosition(status)
        appendTrackPoint(status)
    }

    /**
     * Takes a single valid fix, then shows the phone marker and centres the map on it. The chain
     * is bound to the activity lifecycle, and errors are ignored.
     */
    @SuppressLint("CheckResult")
    private fun requestLocation() {
        // The shared location holder is created on first use.
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(this)
        }
        LocationTracker.LocationHolder.get()
            .validLocations()
            .compose(bindToLifecycle())
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onLocationReceived(it) }, { onLocationError(it) })
    }

    /**
     * Copies a live update onto device. Numeric fields go through toIntOrNull/toLongOrNull, so a
     * null or non-numeric value keeps the previous one instead of throwing. carType and
     * machineType are mirrored into the activity fields, and realtimeDevice is recomputed whenever
     * a machine type parses.
     */
    private fun updateDeviceFromCar(carAndStatus: CarAndStatus) {
        machineNameText = carAndStatus.machineName
        carIdText = carAndStatus.carId
        device.activeTime = carAndStatus.activeTime
        device.carId = carAndStatus.carId
        device.carNO = carAndStatus.carNO
        val getCarType = carAndStatus.getCarType().toIntOrNull()
        if (getCarType != null) {
            device.carType = getCarType
            carType = getCarType
        }
        device.machineName = carAndStatus.machineName

        val machineTypeRaw = carAndStatus.machineType
        if (machineTypeRaw != null) {
            val machineTypeInt = machineTypeRaw.toIntOrNull()
            if (machineTypeInt != null) {
                machineType = machineTypeInt
                device.machineType = machineTypeInt
                realtimeDevice = DeviceTypes.isRealtimeType(machineTypeInt)
            }
        }

        val serviceStateRaw = carAndStatus.serviceState
        if (serviceStateRaw != null) {
            val serviceStateInt = serviceStateRaw.toIntOrNull()
            if (serviceStateInt != null) {
                device.serviceState = serviceStateInt
            }
        }
        device.serviceTime = carAndStatus.serviceTime
        val userIdRaw = carAndStatus.getUserId()
        if (userIdRaw != null) {
            val userIdLong = userIdRaw.toLongOrNull()
            if (userIdLong != null) {
                device.userId = userIdLong
            }
        }
        device.imei = carAndStatus.imei
        device.customCarTypeUrl = carAndStatus.customCarTypeUrl
    }

    /**
     * Centres on the fix after updating the marker. MapUtils.resolve converts the Location into a
     * map LatLng.
     */
    private fun onLocationReceived(it: Location) {
        updateLocation(it)
        mapController.setMapCenter(MapUtils.resolve(it))
    }

    private fun onLocationError(it: Throwable) {
        // no-op
    }

    /**
     * A null location changes nothing. Otherwise, the old phone marker is destroyed and replaced,
     * and the fix is stored for onLocatePhone and the info card.
     */
    private fun updateLocation(location: Location?) {
        location?.let {
            locationOverlays.forEach { marker ->
                marker.destroy()
            }
            locationOverlays.clear()
            val myLatLng = LatLng().apply {
                this.latitude = it.latitude
                this.longitude = it.longitude
            }
            lastLatitude = myLatLng.latitude
            lastLongitude = myLatLng.longitude
            val overlay = createLocationMarker(myLatLng)
            overlay?.let { locationOverlays.add(it) }
            mapController.invalidate()
        }
    }

    /**
     * Builds the vehicle markers at the device's stored status: carOverlay only for advanced
     * types, and vehicleOverlay for every type. The name marker is then replaced. It is called on
     * map load and 100 ms after each reset.
     */
    private fun updateDevice() {
        if (AppCommonUtils.isAdvancedDeviceType(device.carType)) {
            carOverlay = createMovingCarMarker(device, 0.5f)
        }
        vehicleOverlay = createDirectionalCarMarker(device, 0.5f)
        updatePositionOverlay()
    }

    /**
     * Advanced types get a run-status icon on carOverlay. Every type gets the car marker from
     * createCarMarker on vehicleOverlay. A null icon leaves the old one in place.
     */
    private fun updateCarOverlayIcons(status: Status) {
        if (AppCommonUtils.isAdvancedDeviceType(device.carType)) {
            val iconMarker = MapMarkerFactory.getInstance().createIconMarker(
                this,
                AppCommonUtils.getRunStatusCode(status)
            )
            if (iconMarker != null) carOverlay?.setIcon(iconMarker)
        }
        val newMarker = createCarMarker(status)
        if (newMarker != null) vehicleOverlay?.setIcon(newMarker)
    }

    /**
     * The drawer is sized to the screen width minus a fixed dimension. It is locked closed, so it
     * opens only through onLayerClicked.
     */
    private fun initDrawer() {
        // 设置抽屉的宽度，这里的数值代表距离屏幕右边剩余的宽度
        val display = windowManager.defaultDisplay
        val screenWidth = display.width
        val params = binding.sideBarContainer.menuLayoutLeft.layoutParams
        val menuWidth = resources.getDimensionPixelSize(R.dimen.layout_height_722)
        params.width = screenWidth - menuWidth
        binding.sideBarContainer.menuLayoutLeft.layoutParams = params

        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: View) {
                // 让悬浮窗消失
                binding.vTrackDeviceInfo.visibility = View.GONE
            }

            override fun onDrawerClosed(drawerView: View) {
                // 让悬浮窗显示
                binding.vTrackDeviceInfo.visibility = View.VISIBLE
                // 地图类型为 2 或 3 时隐藏街景按钮
                if (MapTypeUtils.getMapType() != 2 && MapTypeUtils.getMapType() != 3)
                    // Map types 2 and 3 have no street view, so the button stays hidden for them
                    // after the drawer closes.
                    binding.vTrackDeviceInfo.setStreetViewVisibility(View.VISIBLE)
                else
                    binding.vTrackDeviceInfo.setStreetViewVisibility(View.GONE)
            }

            override fun onDrawerStateChanged(newState: Int) { }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) { }
        })
    }

    /**
     * The panorama listener result is handled on the UI thread. When no panorama is available, the
     * panel is hidden, the flag is set so the next tap tries to open it, and the operation view
     * moves back under vSwitchDevice.
     */
    private fun onStreetViewState(available: Boolean) {
        if (available) {
            runOnUiThread {
                streetViewAvailable = true
                postLayoutCheck()
            }
        } else {
            runOnUiThread {
                streetViewAvailable = false
                binding.rlStreetViewContainer.visibility = View.GONE
                streetViewCollapsed = false
                setStreetViewLayout(R.id.vSwitchDevice, 57)
                postLayoutCheck()
            }
        }
    }

    /**
     * Runs once the map has loaded. Markers are created before refreshDeviceInfo requests the
     * device record, so applyStatus finds vehicleOverlay ready to move.
     */
    private fun onMapReady() {
        mapController.scrollBy(5f, 19f)
        mapController?.zoomTo(17f)
        updateDevice()
        addCurrentTrackPoint()
        initStreetView()
        refreshDeviceInfo(device.carId)
    }

    /**
     * Places the camera on the device's stored status at zoomLevel. Any map type other than 1
     * starts with the street view marked available.
     */
    private fun initCarPosition() {
        if (::device.isInitialized) {
            moveMapToPoint(MapUtils.makeLatLng(device.carStatus), zoomLevel)
        }
        if (MapTypeUtils.getMapType() != 1) {
            streetViewAvailable = true
        }
    }

    /**
     * With both location permissions, it requests one fix. Otherwise, it shows an explanation
     * first and then asks with request code 1011. The answer reaches onPermissionsGranted or
     * onPermissionsDenied through onRequestPermissionsResult.
     */
    private fun locationPassiveTask() {
        if (EasyPermissions.hasPermissions(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            requestLocation()
        } else {
            binding.vPositionItself.post {
                AppCommonUtils.showQueryInfoPop(this, StringUtils.getString(R.string.location_permission_explain)) {
                    EasyPermissions.requestPermissions(
                        this,
                        PermissionDialogs.getPermissionTip(this, locationPermissions),
                        1011,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                }
            }
        }
    }

    /**
     * Hides the panel and its button for map types 2 and 3. The panorama is still attached to
     * pvStreet, and it gets the stored status when there is one.
     */
    private fun initStreetView() {
        if (MapTypeUtils.getMapType() == 2 || MapTypeUtils.getMapType() == 3) {
            binding.rlStreetViewContainer.visibility = View.GONE
            binding.vTrackDeviceInfo.setStreetViewVisibility(View.GONE)
        }
        mapController.attachToContainer(binding.pvStreet)
        if (device.carStatus != null) {
            mapController.updateStatus(device.carStatus)
        }
    }

    /**
     * Seeds trackPoints with the device's stored position when the map loads.
     */
    private fun addCurrentTrackPoint() {
        trackPoints.add(MapUtils.makeLatLng(device.carStatus))
    }

    /**
     * Polls only for machine types that report run status, and only one timer exists at a time.
     * The first poll goes out immediately with refreshEnabled, and later polls send false. The
     * timer has no real ticks; each onFinish polls and restarts it, giving one call every
     * refreshIntervalMs.
     */
    private fun startRefreshTimer() {
        if (!DeviceTypes.hasRunStatus(device.machineType)) return
        if (refreshTimer != null) return
        viewModel.getUserInfo(device.carId, refreshEnabled)
        refreshEnabled = false
        val timer = object : CountDownTimer(refreshIntervalMs, 1000L) {
            override fun onFinish() {
                viewModel.getUserInfo(device.carId, refreshEnabled)
                start()
            }

            override fun onTick(millisUntilFinished: Long) {}
        }
        refreshTimer = timer
        timer.start()
    }

    /**
     * Requests the route from the pause time until now, with both times converted from local time
     * to UTC. The filter flag defaults to true and the location type to 0, read under the keys as
     * spelled. The histories observer receives the result.
     */
    private fun queryHistory() {
        val filterType = SPUtils.getInstance().getBoolean("filterType", true)
        val locationType = SPUtils.getInstance().getInt("lacationType", 0)
        viewModel.loadTrack(
            device.carId ?: "",
            DateUtils.localToUtc(DateUtils.formatDateTime(pausedAt)),
            DateUtils.localToUtc(DateUtils.formatDateTime(Date())),
            filterType,
            locationType,
            AppCommonUtils.getStopIntervalSeconds()
        )
    }

    private fun moveMapToPoint(latLng: LatLng, zoom: Float) {
        mapController.moveCamera(latLng, zoom)
    }

    /**
     * Must run before the map loads, because it registers the map-loaded listener that calls
     * onMapReady, as well as the panorama and centre listeners.
     */
    fun initListener() {
        binding.flBack.setOnClickListener {
            finish()
        }
        binding.vZoom.mListener = this
        binding.vTrackDeviceInfo.mListener = this
        binding.vPositionItself.mListener = this
        binding.vPositionItself.setOnClickListener {
            locationPassiveTask()
            // Each tap asks for a fresh location and flips the button's locating state.
            binding.vPositionItself.toggleLocating()
        }
        binding.vLockCar.mLockListener = this
        binding.vLockCar.resetIcon()
        binding.vLockCar.setOnClickListener {
            binding.vLockCar.toggleLock()
            ClickTracker.trackClick("tracking_trackdevice_tap")
        }
        binding.vSwitchDevice.flSwitchDevice.setOnClickListener {
            binding.vSwitchDevice.hideTips()
            PosApp.instance().showSwitchDeviceTip = false
            openDeviceSelector()
            ClickTracker.trackClick("tracking_switchvehicle_tap")
        }
        binding.ivShutdown.setOnClickListener { _ ->
            binding.rlStreetViewContainer.visibility = View.GONE
            streetViewCollapsed = false
            setStreetViewLayout(R.id.vSwitchDevice, 57)
            postLayoutCheck()
            ClickTracker.trackClick("tracking_closestreetview_tap")
        }
        // Full screen stretches the street-view container to its parent and swaps the close and
        // expand buttons for a back button.
        binding.ivFullScreen.setOnClickListener { _ ->
            binding.rlStreetViewContainer.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            binding.ivFullScreen.visibility = View.GONE
            binding.ivShutdown.visibility = View.GONE
            binding.flStreetBack.visibility = View.VISIBLE
            ClickTracker.trackClick("tracking_zoominstreetview_tap")
        }
        // Back restores the panel to 168 dp tall, 3 dp below vSwitchDevice, and moves the
        // operation view back under the panorama.
        binding.flStreetBack.setOnClickListener { _ ->
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                DimenUtils.dpToPx(this, 168)
            )
            params.topToBottom = R.id.vSwitchDevice
            params.topMargin = DimenUtils.dpToPx(this, 3)
            binding.rlStreetViewContainer.layoutParams = params
            binding.ivFullScreen.visibility = View.VISIBLE
            binding.ivShutdown.visibility = View.VISIBLE
            binding.flStreetBack.visibility = View.GONE
            setStreetViewLayout(R.id.pvStreet, 10)
        }

        mapController.getListenerManager().setOnPanoramaStateListener { onStreetViewState(it) }
        mapController.getListenerManager().setOnMapCenterChangeListener { latLng ->
            positionOverlay?.let { mapController.moveOverlay(it, latLng) }
        }
        mapController.getListenerManager().setOnMapLoadedListener { onMapReady() }
    }

    /**
     * Sets up the widgets before any data arrives: the EventBus registration, the switch-device
     * tip, the side-bar items and the operation view's hidden actions. The arrow icons are loaded
     * in green, yellow, red order so speed levels 0 to 2 index them.
     */
    fun initView() {
        EventBusHelper.register(this)
        StatusBarUtils.setupStatusBar(this, null)
        if (!PosApp.instance().showSwitchDeviceTip) binding.vSwitchDevice.hideTips()
        // Enterprise-car users and personal mode cannot switch devices. The view is made invisible
        // rather than gone, so it still anchors the street-view layout.
        if (AppCommonUtils.isEnterpriseCarUser() || AppCommonUtils.isPersonalMode()) binding.vSwitchDevice.visibility = View.INVISIBLE

        binding.sideBarContainer.sbMonitorMapSetting.visibility = View.VISIBLE
        binding.sideBarContainer.sbMonitorMapSetting.updateClusterItem(false)
        binding.sideBarContainer.sbMonitorMapSetting.updateDeviceNameItem(false)
        binding.sideBarContainer.sbMonitorMapSetting.updatePoiItem(false)
        binding.sideBarContainer.sbMonitorMapSetting.mOnComponentClickListener = this
        binding.vSingleDeviceOperator.mListener = this
        binding.vSingleDeviceOperator.setFenceHidden(false)
        binding.vSingleDeviceOperator.setGroupAndCarNameHidden(true)
        binding.vSingleDeviceOperator.setShareHidden(true)

        initDrawer()
        postLayoutCheck()

        MapViews.createIconFromAsset("Icon_road_green_arrow.png")?.let { arrowIcons.add(it) }
        MapViews.createIconFromAsset("Icon_road_yellow_arrow.png")?.let { arrowIcons.add(it) }
        MapViews.createIconFromAsset("Icon_road_red_arrow.png")?.let { arrowIcons.add(it) }
    }

    /**
     * binding is inflated before super.onCreate, so binding.root is available to
     * getMapContainerView from the start. TrackManager listeners are set before the device is
     * read. A missing "device" extra yields an empty Device.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityTrackBinding.inflate(LayoutInflater.from(this))
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        initView()
        initListener()

        TrackManager.getInstance().setCarAndStatusListener(this)
        TrackManager.getInstance().addTickListener(this)

        device = intent.getParcelableExtra("device") ?: Device()

        initCarPosition()
        setStatusBarDarkMode(true)

        observeViewModel()
    }

    /**
     * Detaches from TrackManager and destroys it, unregisters from EventBus, clears the map,
     * releases the map listeners and stops the poll timer before calling the base class.
     */
    override fun onDestroy() {
        TrackManager.getInstance().clearCarAndStatusListener()
        TrackManager.getInstance().removeTickListener(this)
        TrackManager.getInstance().destroy()
        EventBus.getDefault().unregister(this)
        trackPolyline = null
        animPolyline = null
        mapController.clear()
        mapController.onResume()
        mapController.getListenerManager().release()
        refreshTimer?.cancel()
        refreshTimer = null
        super.onDestroy()
    }

    /**
     * Locking also centres on the last accepted status right away. Unlocking leaves the camera
     * where it is.
     */
    override fun onLockCar(lock: Boolean) {
        carLocked = lock
        status?.let {
            if (lock) {
                val latLng = MapUtils.makeLatLng(it)
                mapController.setMapCenter(latLng)
            }
        }
    }

    /**
     * pausedAt marks the start of the history window queried on resume. isPaused makes
     * onCarAndStatus drop live updates until the history result arrives.
     */
    override fun onPause() {
        super.onPause()
        isPaused = true
        pausedAt = Date()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Layer settings are reapplied on every resume so changes made elsewhere show up. The history
     * query runs only after a real pause, and phone location tracking resumes only when both
     * permissions are held.
     */
    override fun onResume() {
        super.onResume()
        binding.sideBarContainer.sbMonitorMapSetting.getLocalMapLayerSettings()
        applyMapLayerSettings()

        if (isPaused) {
            queryHistory()
        }

        if (EasyPermissions.hasPermissions(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            subscribeLocation()
        }
    }

    /**
     * Applies a live status only if it belongs to the current request. The order matters: device
     * and status are updated first, then the speed level drives the marker move, and the street
     * view and info card follow.
     */
    private fun onCarStatusUpdate(currentTimestamp: Long, carAndStatus: CarAndStatus, carStatus: Status) {
        if (currentTimestamp == requestTimestamp) {
            updateDeviceFromCar(carAndStatus)
            carStatus.latLng = LatLng(carStatus.latc, carStatus.lonc)
            status = carStatus
            device.carStatus = status
            applySpeedLevel(carStatus)

            mapController.updateStatus(carStatus)
            binding.vTrackDeviceInfo.setLatLon(lastLatitude, lastLongitude)
            binding.vTrackDeviceInfo.bindStatus(carStatus, machineType)

            persistCarId(carAndStatus.carId)
        }
    }

    /**
     * A BAIDU_TRACK event switches to another device, whose car id is the payload. Clearing
     * lastLatLng and historyPolyline makes the new device start a fresh route and a fresh history
     * line.
     */
    @Subscribe
    fun receive(bean: DeviceDataEvent) {
        if (bean.type == MonitorEventType.BAIDU_TRACK) {
            lastLatLng = null
            historyPolyline = null
            refreshDeviceInfo(bean.payload)
        }
    }

    override fun onPlateNumberToggled(isOn: Boolean) {
    }

    /**
     * The loading dialog is closed even when the update is then ignored. Updates are dropped while
     * paused or when they carry no status. The rest runs on the UI thread.
     */
    override fun onCarAndStatus(carAndStatus: CarAndStatus, currentTimestamp: Long) {
        dismissLoadingDialog()
        if (isPaused) return
        val carStatus = carAndStatus.carStatus ?: return
        runOnUiThread { onCarStatusUpdate(currentTimestamp, carAndStatus, carStatus) }
    }

    override fun getMapContainerView(): View {
        return binding.root
    }

    override fun onLocatePhone() {
        moveMapToPoint(LatLng(lastLatitude, lastLongitude), zoomLevel)
    }

    override fun onZoomIn() {
        mapController.zoomIn()
        ClickTracker.trackClick("tracking_zoominmap_tap")
    }

    override fun onZoomOut() {
        mapController.zoomOut()
        ClickTracker.trackClick("tracking_zoomoutmap_tap")
    }

    /**
     * Applies type 1 and saves it, so applyMapLayerSettings restores it on the next resume.
     */
    override fun onNormalMapSelected() {
        mapController.setMapType(1)
        binding.ivBack.setImageDrawable(ResourceUtils.getDrawable(R.drawable.map_nomal))
        SharedPrefsHelper.putInt("map_layer_type", 1)
    }

    override fun onSatelliteMapSelected() {
        mapController?.setMapType(2)
        binding.ivBack.setImageDrawable(ResourceUtils.getDrawable(R.drawable.map_weixing))
        SharedPrefsHelper.putInt("map_layer_type", 2)
    }

    override fun onRoadConditionToggled(isOn: Boolean) {
        mapController.setTrafficEnabled(isOn)
        SharedPrefsHelper.putBoolean("road_condition_setting", isOn)
    }

    /**
     * Only request code 1011, used by locationPassiveTask, starts location updates.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (requestCode == 1011) {
            subscribeLocation()
        }
    }

    override fun onClusterToggled(isOn: Boolean) { }

    override fun onDeviceNameToggled(isOn: Boolean) { }

    /**
     * The choice is applied immediately and saved, so applyMapLayerSettings restores it on resume.
     */
    override fun onPoiToggled(isOn: Boolean) {
        if (isOn) {
            applyPoiSetting()
        } else {
            clearPointOverlays()
        }
        SharedPrefsHelper.putBoolean("my_poi_setting", isOn)
    }

    override fun onFenceClicked() {
        AppCommonUtils.openFeature(this, device, 6)
        ClickTracker.trackClick("tracking_fence_tap")
    }

    /**
     * If the panel is marked to hide, it is hidden and the operation view moves under
     * vSwitchDevice. Otherwise, when street view is available and a status exists, the panel opens
     * on that status and the operation view moves under the panorama. When it is unavailable, a
     * hint toast is shown instead.
     */
    override fun onStreetView() {
        if (streetViewCollapsed) {
            binding.rlStreetViewContainer.visibility = View.GONE
            streetViewCollapsed = !streetViewCollapsed
            setStreetViewLayout(R.id.vSwitchDevice, 57)
        } else {
            if (streetViewAvailable) {
                binding.rlStreetViewContainer.visibility = View.VISIBLE
                val s = status ?: return
                mapController.updateStatus(s)
                streetViewCollapsed = !streetViewCollapsed
                setStreetViewLayout(R.id.pvStreet, 10)
            } else {
                binding.rlStreetViewContainer.visibility = View.GONE
                showHintToast()
            }
        }
        postLayoutCheck()
        ClickTracker.trackClick("tracking_streetview_tap")
    }

    /**
     * Uses the raw lat/lon rather than latc/lonc, converts them through resolveBaiduLatLng, and
     * offers the navigation app list. Nothing happens before a status has arrived.
     */
    override fun onNavigate() {
        val s = status ?: return
        val latLng = LatLng()
        latLng.latitude = s.lat
        latLng.longitude = s.lon
        val baiDuLatLng = MapUtils.resolveBaiduLatLng(latLng)
        NavigationMapListWindow(this, baiDuLatLng).show()
        ClickTracker.trackClick("tracking_navigation_tap")
    }

    override fun onMore() {
        MoreDeviceInfoActivity.start(this, carIdText)
    }

    override fun onShareClicked() {

    }

    /**
     * TrackManager reports the countdown, which is shown on the refresh widget.
     */
    override fun onTick(count: Int) {
        binding.vRefreshTime.setCountDown(count)
    }

    override fun onCarNameToggled(isShow: Boolean) {

    }

    override fun onCommandClicked() {
        DeviceActionHelper.openCommandList(this, device)
        ClickTracker.trackClick("monitor_devicecard_command_tap")
    }

    override fun onLayerClicked() {
        binding.drawerLayout.openDrawer(Gravity.END)
        ClickTracker.trackClick("tracking_maplayer_tap")
    }

    override fun getMapContainerId(): Int {
        return R.id.map_container
    }

    override fun onReplay() {
        ReplayActivity.start(this, device)
    }

    override fun onMapTypeReselected(type: Int) {
        binding.drawerLayout.closeDrawers()
    }

    override fun onGroupClicked() {

    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        showQueryInfoDialog()
    }

    /**
     * Centres the map only on the app's first fix, because firstLocate is cleared on the app
     * singleton, and not for a current user whose userType is 2.
     */
    private fun onLocationForPoint(location: Location) {
        if (PosApp.instance().firstLocate) {
            PosApp.instance().firstLocate = false
            AddressResolver.getCurrentUser()?.apply {
                if (this.userType != 2) {
                    val latLng = MapUtils.resolve(location)
                    mapController.setMapCenter(latLng)
                }
            }
        }
    }

    /**
     * There are two subscriptions. The first keeps the phone marker current. The second takes one
     * fix to center the map, once per app while firstLocate is set, and skips users of type 2.
     */
    @SuppressLint("CheckResult")
    private fun subscribeLocation() {
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(this)
        }

        LocationTracker.LocationHolder.get().currentLocations()
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ location ->
                updateLocation(location)
            }, createErrorConsumer(false))

        LocationTracker.LocationHolder.get().currentLocations()
            .compose(bindToLifecycle())
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ location ->
                onLocationForPoint(location)
            }, createErrorConsumer(false))
    }

    /**
     * Wires four results. Device records start tracking. Machine-type results update the run
     * status only if they match the current car id, so late replies for another device are
     * dropped. Interest points are drawn. Histories rebuild the route.
     */
    private fun observeViewModel() {
        viewModel.carAndStatus.observe(this) {
            if (it.isOk() && it.data != null) {
                applyCarAndStatus(it.data!!)
            } else {
                showLoadError()
            }
        }

        viewModel.machineType.observe(this) {
            if (it.isOk() && it.data != null && it.data!!.carId == device.carId) {
                binding.vTrackDeviceInfo.setMachineRunStatus(it.data!!.runStatus)
            }
        }

        viewModel.pointInterestGroups.observe(this) {
            if (it.isOk() && it.data != null) {
                applyPointGroups(it.data!!)
            }
        }

        viewModel.histories.observe(this) {
            if (it.isOk() && it.data != null) {
                if (!CollectionUtils.isEmpty(it.data)) {
                    applyHistory(it.data)
                }
                // isPaused clears on any successful history result, even an empty one. Live
                // updates then resume.
                isPaused = false
            }
        }
    }

    /**
     * Destroys every interest-point marker and empties the list, so toggling the points off leaves
     * none on the map.
     */
    private fun clearPointOverlays() {
        pointOverlays.forEach {
            it.destroy()
        }
        pointOverlays.clear()
    }

    /**
     * Builds a marker from a layout showing the place name. Icon types 1 to 4 pick their own
     * drawable, and any other type uses the default.
     */
    private fun createPlaceMarker(places: PointPlaces): MapIcon? {
        val pointIconDefault = LayoutInflater.from(this).inflate(R.layout.point_icon_default, null)
        pointIconDefault.findViewById<TextView>(R.id.address).text = places.name

        when (places.iconType) {
            1 -> pointIconDefault.findViewById<ImageView>(R.id.point_icon)
                .setImageResource(R.drawable.point_icon_enterprise)
            2 -> pointIconDefault.findViewById<ImageView>(R.id.point_icon)
                .setImageResource(R.drawable.point_icon_default)
            3 -> pointIconDefault.findViewById<ImageView>(R.id.point_icon)
                .setImageResource(R.drawable.point_icon_school)
            4 -> pointIconDefault.findViewById<ImageView>(R.id.point_icon)
                .setImageResource(R.drawable.point_icon_home)
            else -> pointIconDefault.findViewById<ImageView>(R.id.point_icon)
                .setImageResource(R.drawable.point_icon_default)
        }

        return MapViews.fromView(pointIconDefault)
    }

    /**
     * Starts tracking one device. A null status changes nothing. Otherwise, the status is recorded
     * and the map is reset before the first point is added. requestTimestamp is set before it is
     * handed to TrackManager, so the updates that follow match it. Finally, the refresh is
     * restarted.
     */
    private fun applyStatus(carId: String, carStatus: Status?, visibleCarType: Int, carstatusUrl: Int) {
        val currentStatus = carStatus ?: return
        currentStatus.latLng = LatLng(currentStatus.latc, currentStatus.lonc)
        status = currentStatus
        carType = visibleCarType
        resetTrackState()

        appendTrackPoint(currentStatus)

        mapController.updateStatus(currentStatus)
        requestTimestamp = System.currentTimeMillis()
        TrackManager.getInstance().setCarId(carId)
        TrackManager.getInstance().setTimestamp(requestTimestamp)
        TrackManager.getInstance().setMode(carstatusUrl)
        TrackManager.getInstance().restartRefresh()

        binding.vTrackDeviceInfo.bindStatus(currentStatus, machineType)
    }

    companion object {
        /**
         * Sends the device under "device", the key onCreate reads.
         */
        @JvmStatic
        fun launch(ctx: Context, device: Device) {
            ctx.startActivity(Intent(ctx, TrackActivity::class.java).apply {
                putExtra("device", device)
            })
        }
    }
}
