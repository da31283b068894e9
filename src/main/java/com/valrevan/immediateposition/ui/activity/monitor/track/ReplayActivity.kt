/*
 * Replays a device's recorded track on the main map and a mini map. Loading is a chain of
 * view-model answers: car details, then a time window taken from the intent or from the hour
 * before the last reported point, then the track. onHistoryReceived turns the track into shared
 * point, stop and speed-level lists for drawTrack to paint. Playback is a main-thread Handler loop
 * that re-posts itself at the chosen speed. Each tick starts a ValueAnimator that moves the car
 * one segment, and in replayMode 1 the route and stop markers appear as the car passes. Seek
 * drags, settings events and reloads share currentIndex, the flags and the overlays, and
 * resetState clears them before each load.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.core.util.env.LocationTracker
import com.valrevan.immediateposition.core.util.ClickUtils
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.baseframe.utils.StatusBarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.chenenyu.router.Router
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.DeviceActionHelper
import com.valrevan.immediateposition.core.util.EventBusHelper
import com.valrevan.immediateposition.core.util.env.DimenUtils
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.env.SimOperatorUtil
import com.valrevan.immediateposition.core.util.map.BearingCalculator
import com.valrevan.immediateposition.core.util.map.MapMarkerFactory
import com.valrevan.immediateposition.core.util.map.MapTypeUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.core.util.text.TextHelper
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.CarLastPoint
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.data.entity.map.ShareType
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup
import com.valrevan.immediateposition.data.entity.replay.LastTimeData
import com.valrevan.immediateposition.data.entity.user.UserConfigResponse
import com.valrevan.immediateposition.data.event.monitor.DeviceDataEvent
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType
import com.valrevan.immediateposition.data.event.monitor.ReplaySettingEvent
import com.valrevan.immediateposition.databinding.ActivityReplayNewBinding
import com.valrevan.immediateposition.map.baidu.BaiduPoiMarkerFactory
import com.valrevan.immediateposition.map.core.BasePolyline
import com.valrevan.immediateposition.map.core.MapController
import com.valrevan.immediateposition.map.core.MapIcon
import com.valrevan.immediateposition.map.core.MapViews
import com.valrevan.immediateposition.map.overlay.BaseOverlay
import com.valrevan.immediateposition.map.overlay.MarkerOverlay
import com.valrevan.immediateposition.motorcade.monitor.BaseMapActivity
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.dialogfragment.ShareDialogFragment
import com.valrevan.immediateposition.ui.widget.guideview.HintView
import com.valrevan.immediateposition.ui.widget.monitor.MonitorMapSettingsSideBar
import com.valrevan.immediateposition.ui.widget.monitor.ReplayBottomNewView
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView
import com.valrevan.immediateposition.ui.widget.share.QQShareHelper
import com.valrevan.immediateposition.ui.widget.share.WeChatShareHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Date

/**
 * 轨迹回放页面
 * 支持路书模式和轨迹模式
 */
class ReplayActivity : BaseMapActivity(), SeekBar.OnSeekBarChangeListener,
    MonitorMapSettingsSideBar.MapComponentClickListener, ZoomView.ZoomListener,
    SingleDeviceOperationView.OperationListener, ReplayBottomNewView.Listener {

    // 动画处理Handler回调
    class PlayHandlerCallback(private val activity: ReplayActivity) : Handler.Callback {
        /**
         * Runs once per tick. While isStopped it returns at once and skips the re-post, so the
         * loop ends there. Otherwise each known code re-posts itself with a fixed delay, so a loop
         * keeps its speed until setPlaySpeed clears the queue: 1 waits 2000 ms, 2 waits 1000, 4
         * waits 500 and 8 waits 200. playInterval is also the length of the segment animation that
         * advanceFrame starts, so one segment fills one tick. An unknown code still advances one
         * frame but is not re-posted.
         */
        override fun handleMessage(msg: Message): Boolean {
            if (activity.isStopped) return false
            when (msg.what) {
                1 -> {
                    activity.playInterval = 2000
                    activity.handler?.sendEmptyMessageDelayed(1, activity.playInterval.toLong())
                }
                2 -> {
                    activity.playInterval = 1000
                    activity.handler?.sendEmptyMessageDelayed(2, activity.playInterval.toLong())
                }
                4 -> {
                    activity.playInterval = 500
                    activity.handler?.sendEmptyMessageDelayed(4, activity.playInterval.toLong())
                }
                8 -> {
                    activity.playInterval = 200
                    activity.handler?.sendEmptyMessageDelayed(8, activity.playInterval.toLong())
                }
            }
            // The next tick is queued before this call. While a seek drag makes advanceFrame skip,
            // the loop keeps running and simply resumes when the drag ends.
            activity.advanceFrame()
            if (activity.historyList.size > 0 && activity.isAddressEnabled && activity.isPlaying) {
                // currentIndex is read after advanceFrame. When playback has just finished,
                // stopPlayback has already reset it to 0.
                activity.addEndMarkerFor(activity.historyList[activity.currentIndex])
            }
            return false
        }
    }

    // ===== 状态字段 =====
    private var isPlaying = false
    /**
     * Starting heading for the car markers, taken from the first two points in onHistoryReceived.
     * Headings for later segments are applied through rotateCarIcon instead.
     */
    private var carBearing = 0f
    private var hasNotch = false
    private var isFilterEnabled = false
    /**
     * Records whether the segment animator was running when a drag began, so onStopTrackingTouch
     * resumes it only in that case.
     */
    private var resumeAfterSeek = false
    /**
     * True while the user drags the seek bar. advanceFrame skips ticks while it is set, and
     * onProgressChanged acts only while it is set.
     */
    private var isSeeking = false
    /**
     * Flipped by each togglePlayPanel call that finds an animator and loaded points. It decides
     * whether that call pauses or resumes the animator.
     */
    private var isAnimationActive = false
    private var isFirstFrame = true
    /**
     * Starts true, so Handler ticks are ignored until togglePlayPanel starts playback. Setting it
     * true again ends the tick loop at its next message.
     */
    private var isStopped = true
    private var isFirstToggle = true
    private var elapsedDistance = 0.0
    private var playSpeedLevel = 1
    private val defaultZoom = 16.0
    private var playAnimator: ValueAnimator? = null
    private var animationDuration = 80000L
    /**
     * Only ever assigned 0 in this class, so every address request that reads it resolves the
     * first point.
     */
    private var pendingIndex = 0
    private var selectedIndex = -1
    /**
     * Handler message code for the current speed. The default 2 matches the default playInterval
     * of 1000 ms.
     */
    private var messageWhat = 2
    private var playInterval = 1000
    private lateinit var infoWindowView: View
    private lateinit var speedText: TextView
    private lateinit var unitText: TextView
    private var isFirstPlay = true
    private var isPoiVisible = false
    private var locationType = 0
    /**
     * Index into stopTimeOptions. The default 3 selects a minimum stop of 180 seconds.
     */
    private var stopIntervalIndex = 3
    private lateinit var binding: ActivityReplayNewBinding
    /** The same binding, under the name that the animation listeners read it by. */
    internal val mBinding: ActivityReplayNewBinding get() = binding
    /**
     * carMarker and vehicleMarker are created by addCarMarkers and moved together on every frame.
     * vehicleMarker exists only for advanced device types.
     */
    private var carMarker: MarkerOverlay? = null
    private var vehicleMarker: MarkerOverlay? = null
    /**
     * Speed bubble above the car. It is created on the first segment or seek, and resetState nulls
     * it so the next load creates a new one.
     */
    private var arrowMarker: MarkerOverlay? = null
    /**
     * In replayMode 1, animateSegment adds the start marker when startMarker is null and removes
     * the end marker until the last segment.
     */
    private var startMarker: MarkerOverlay? = null
    private var endMarker: MarkerOverlay? = null
    /**
     * Index of the point the car stands on. advanceFrame increments it after starting a segment,
     * and onProgressChanged sets it to the seek target.
     */
    private var currentIndex = 0
    /**
     * When set, the device address line follows playback: ticks, seek drags and a finished load
     * each request an address.
     */
    private var isAddressEnabled = false
    private lateinit var lastTimeData: LastTimeData
    private var isMiniMapTracking = false
    /**
     * True until the mini map has first been fitted to the track; see updateSmallMapBounds.
     */
    private var isMapSmallReady = true
    /**
     * In replayMode 1 this line is extended in place through setPoints as the car moves. In
     * replayMode 0 it holds the full route drawn at load.
     */
    private var trackPolyline: BasePolyline? = null
    private val sideBar: MonitorMapSettingsSideBar by lazy {
        findViewById<MonitorMapSettingsSideBar>(R.id.vSettings)
    }
    private val drawer: DrawerLayout by lazy { findViewById<DrawerLayout>(R.id.drawer) }
    private val menuLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.layoutMenu) }
    /**
     * With 0 the whole route and the end marker are drawn at load. With 1 the route and the stop
     * markers are revealed as the car passes them. initData reads the value from preferences
     * again.
     */
    private var replayMode = SPUtils.getInstance().getInt("replayMode", 0)
    private var startTime = ""
    private var endTime = ""
    private var device: Device = Device()
    private var poiGroups: List<PointInterestGroup> = ArrayList()
    private val poiOverlays: MutableList<BaseOverlay> = ArrayList()
    /**
     * One LatLng per loaded point, in the same order as histories, so index i in both lists names
     * the same point.
     */
    private val polyPoints = ArrayList<LatLng>()
    /**
     * Holds the same points as histories. Address requests read this list, while playback and
     * seeking read histories.
     */
    private val historyList: MutableList<History> = ArrayList()
    private var totalMileage = 0.0
    /**
     * Minimum stop length in seconds for each stopIntervalIndex. It filters stop points and is
     * sent with the track and share requests.
     */
    private val stopTimeOptions = arrayOf(0, 60, 120, 180, 240, 300, 600, 900, 1200, 1800, 2700, 3600, 21600, 43200)
    /**
     * Speed bands: a speed below the green limit is level 0, from the green limit up to the yellow
     * limit is level 1, and from the yellow limit up is level 2. loadUserConfig can replace both
     * limits.
     */
    private var speedGreenLimit = 100
    private var speedYellowLimit = 120
    private var startAddress = ""
    private var endAddress = ""
    /**
     * Filled in initView in green, yellow, red order, matching speed levels 0, 1 and 2.
     */
    private val arrowIcons: MutableList<Any> = ArrayList()
    /**
     * One level per segment, so it holds one entry fewer than histories. Entry i colours the
     * segment that ends at point i+1.
     */
    private val speedLevels: MutableList<Int> = ArrayList()
    private var histories: MutableList<History> = ArrayList()
    /**
     * Points that count as stops, in track order. drawTrack builds stopMarkers in the same order,
     * so index lookups line up.
     */
    private var stopHistories: MutableList<History> = ArrayList()
    private var stopMarkers: MutableList<BaseOverlay> = ArrayList()
    private var speedStep = 1
    private var selectedPosition = 0
    /**
     * startTimeText and endTimeText hold the window actually requested, with defaults filled in.
     * They are used for the labels and for the trip record screen.
     */
    private var startTimeText = ""
    private var endTimeText = ""
    /**
     * In replayMode 1, the route vertices passed so far plus the interpolated positions within the
     * current segment.
     */
    private val smoothPoints: MutableList<LatLng> = ArrayList()
    /**
     * Main-looper handler that runs the tick loop. onDestroy nulls it, so later sends through the
     * safe calls are dropped.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper(), PlayHandlerCallback(this))

    /**
     * Reads the time window and the device from the intent. Loading starts only when the device
     * has a carStatus: both maps centre on it at zoom 16 and car info is requested, which leads to
     * applyCarInfo and then to the track. Missing times stay empty, which later selects the
     * last-point window.
     */
    private fun loadIntentParams() {
        startTime = intent.getStringExtra("start_time") ?: ""
        endTime = intent.getStringExtra("end_time") ?: ""
        device = intent.getParcelableExtra("device") ?: Device()
        device.carStatus?.let {
            val latLng = MapUtils.makeLatLng(it)
            moveToPoint(latLng, defaultZoom.toFloat())
            requestCarInfo(device.carId)
        }
    }

    private fun setupDrawer() {
        val screenWidth = windowManager.defaultDisplay.width
        menuLayout.layoutParams.apply {
            // The menu takes the screen width minus a fixed margin.
            width = screenWidth - resources.getDimensionPixelSize(R.dimen.dp_180)
            menuLayout.layoutParams = this
        }
        // The drawer cannot be swiped open; onLayerClicked opens it, and the bottom panel is hidden
        // while it is open.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawer.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerOpened(drawerView: View) {
                binding.vReplayBottom.visibility = View.GONE
            }
            override fun onDrawerClosed(drawerView: View) {
                binding.vReplayBottom.visibility = View.VISIBLE
            }
            override fun onDrawerStateChanged(newState: Int) {}
        })
    }

    /**
     * Shows the settings hint until it has been dismissed once. The flag is written only from the
     * dismiss listener in showReplayGuide.
     */
    private fun showGuideIfNeeded() {
        if (!SharedPrefsHelper.getBoolean("guide_replay_setting")) {
            val view = layoutInflater.inflate(R.layout.layout_replay_guide, null, false)
            // Posting places the hint after the setting view's pending layout has run, so the hint
            // has a measured target.
            binding.vSingleDeviceOperator.getSettingView().post {
                showReplayGuide(this, view)
            }
        }
    }

    private fun showReplayGuide(activity: ReplayActivity, promptView: View) {
        val settingView = activity.binding.vSingleDeviceOperator.getSettingView()
        HintView.Builder.newInstance(activity)
            .setTargetView(settingView)
            .setHintView(promptView)
            .setDirection(HintView.Direction.LEFT)
            .setOffset(0, -100)
            .setMargin(DimenUtils.dp2px(activity, -22))
            .setShape(HintView.Shape.RECTANGULAR)
            .setRadius(DimenUtils.dp2px(activity, 4))
            .setOnDismissListener {
                saveGuideShown()
            }
            .build()
            .show()
    }

    private fun saveGuideShown() {
        SharedPrefsHelper.putBoolean("guide_replay_setting", true)
    }

    /**
     * Besides the clicks, this sets which buttons the operator view shows: setting, share and
     * command are shown, while fence and group/car name are hidden.
     */
    fun initListener() {
        binding.ivBack.setOnClickListener { onBackClick() }
        binding.ivReplayStatus.setOnClickListener { onPlayClick() }
        binding.ivShowRight.setOnClickListener { onShowRightClick() }
        binding.llColorInfo.setOnClickListener { onColorInfoClick() }
        binding.ivShowLeft.setOnClickListener { onShowLeftClick() }
        sideBar.mOnComponentClickListener = this
        binding.vSingleDeviceOperator.mListener = this
        binding.vSingleDeviceOperator.setSettingHidden(false)
        binding.vSingleDeviceOperator.setShareHidden(false)
        binding.vSingleDeviceOperator.setFenceHidden(true)
        binding.vSingleDeviceOperator.setGroupAndCarNameHidden(true)
        binding.vSingleDeviceOperator.setCommandHidden(false)
        binding.vZoom.mListener = this
        binding.vReplayBottom.mListener = this
    }

    private fun onBackClick() {
        finish()
    }

    /**
     * The bottom view's play flag leads. It is flipped first and then copied into isPlaying, and
     * togglePlayPanel starts or stops the tick loop to match.
     */
    private fun onPlayClick() {
        binding.vReplayBottom.setMyPlayStatus(!binding.vReplayBottom.isPlaying())
        isPlaying = binding.vReplayBottom.isPlaying()
        binding.ivReplayStatus.setImageResource(if (isPlaying) R.drawable.replay_stop else R.drawable.replay_start)
        togglePlayPanel(binding.vReplayBottom.isPlaying())

        if (isPlaying) {
            ClickTracker.trackClick("devicetrack_viewtrack_playtrack_tap")
        } else {
            ClickTracker.trackClick("devicetrack_viewtrack_pausetrack_tap")
        }
    }

    /**
     * Slides the speed colour legend in and hides the reveal button once the slide ends.
     */
    private fun onShowRightClick() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_start)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                binding.llColorInfo.visibility = View.VISIBLE
            }
            override fun onAnimationEnd(animation: Animation) {
                binding.ivShowRight.visibility = View.INVISIBLE
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })
        binding.llColorInfo.startAnimation(animation)
    }

    /**
     * Tapping the legend slides it out and brings the reveal button back.
     */
    private fun onColorInfoClick() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_start)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                binding.llColorInfo.visibility = View.INVISIBLE
                binding.ivShowRight.visibility = View.VISIBLE
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })
        binding.llColorInfo.startAnimation(animation)
    }

    /**
     * Runs the same slide-out as tapping the legend.
     */
    private fun onShowLeftClick() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_start)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                binding.llColorInfo.visibility = View.INVISIBLE
                binding.ivShowRight.visibility = View.VISIBLE
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })
        binding.llColorInfo.startAnimation(animation)
    }

    /**
     * Each load step ends in one of these observers, so the chain advances only when an answer
     * arrives. Failures close the loading dialog, and the track and car-info failures also disable
     * or report.
     */
    private fun observeViewModel() {
        viewModel.carAndStatus.observe(this) { result ->
            if (result.isOk) {
                applyCarInfo(result.data)
            } else {
                showLoadError()
            }
        }
        viewModel.carLastPoint.observe(this) { result ->
            if (result.isOk) {
                handleLastPoint(result.data)
            } else {
                onLastPointFailed()
            }
        }
        viewModel.histories.observe(this) { result ->
            if (result.isOk) {
                onHistoryReceived(result.data)
            } else {
                showLoadFailed()
            }
        }
        viewModel.historyDataAddress.observe(this) { historyData ->
            if (historyData != null) {
                // An empty value3 shows the stop bubble with the no-data text instead of an
                // address.
                if (historyData.value3.isNotEmpty()) {
                    applyAddress(historyData.first, historyData.value3)
                } else {
                    showNoDataAddressAt(historyData.first)
                }
            }
        }
        viewModel.historyAddress.observe(this) { addressData ->
            if (addressData.isValue2) {
                if (addressData.position > 0) {
                    applyPointAddress(addressData.value0, addressData.position)
                } else {
                    setAddressOrNoData(addressData.value0)
                }
            } else {
                if (addressData.position > 0) {
                    applyNoAddress(addressData.position)
                } else {
                    showNoData()
                }
            }
        }
        viewModel.pointInterestGroups.observe(this) { result ->
            if (result.isOk) {
                onLoadPoiGroups(result.data)
            } else {
                onPointsLoadFailed()
            }
        }
    }

    override fun onLayerClicked() {
        drawer.openDrawer(GravityCompat.END)
        ClickTracker.trackClick("devicetrack_viewtrack_layer_tap")
    }

    override fun onCalendarClick() {
        val intent = Intent(this, CalendarSelectActivity::class.java)
        intent.putExtra("device", device)
        startActivity(intent)
        ClickTracker.trackClick("devicetrack_viewtrack_datefilter_tap")
    }

    /**
     * Map type 1 is the road map and 2 the satellite map. The choice is saved and applied again by
     * applyLayerSettings on each resume.
     */
    override fun onNormalMapSelected() {
        mapController.setMapType(1)
        SharedPrefsHelper.putInt("map_layer_type", 1)
        ClickTracker.trackClick("viewtrack_layer_roadmap_tap")
    }

    override fun onZoomIn() {
        mapController.zoomIn()
        ClickTracker.trackClick("devicetrack_viewtrack_zoomin_tap")
    }

    override fun onZoomOut() {
        mapController.zoomOut()
        ClickTracker.trackClick("devicetrack_viewtrack_zoomout_tap")
    }

    fun onSettingClick() {
        startActivity(Intent(this, ReplaySettingActivity::class.java))
        ClickTracker.trackClick("devicetrack_viewtrack_settings_tap")
    }

    override fun onCommandClicked() {
        DeviceActionHelper.openCommandList(this, device)
        ClickTracker.trackClick("devicetrack_viewtrack_command_tap")
    }

    /**
     * Turns on the live address line and resolves it at once for historyList[pendingIndex], which
     * is the first point.
     */
    override fun onAddressClick() {
        isAddressEnabled = true
        if (historyList.size > 0) {
            addEndMarkerFor(historyList[pendingIndex])
        }
    }

    /**
     * Cancelling runs the current animator's end listener, which finishes that segment's route and
     * panel updates. setPlaySpeed then restarts the tick loop at the new rate.
     */
    override fun onSpeedChanged(level: Int) {
        playAnimator?.cancel()
        setPlaySpeed(level)
    }

    /**
     * Uses the filled-in time texts, so the trip record gets the default window even when no times
     * were passed.
     */
    override fun onRecordClick() {
        val bundle = Bundle()
        bundle.putString("carId", device.carId)
        bundle.putString("startTime", startTimeText)
        bundle.putString("endTime", endTimeText)
        Router.build("TripRecordActivity").with(bundle).go(this)
        ClickTracker.trackClick("devicetrack_viewtrack_triprecord_tap")
    }

    override fun onRoadConditionToggled(isChecked: Boolean) {
        mapController.setTrafficEnabled(isChecked)
        SharedPrefsHelper.putBoolean("road_condition_setting", isChecked)
        if (isChecked) {
            ClickTracker.trackClick("viewtrack_layer_traffic_enable")
        } else {
            ClickTracker.trackClick("viewtrack_layer_traffic_disable")
        }
    }

    /**
     * The POI load is asynchronous, so the markers appear only when onLoadPoiGroups runs.
     */
    override fun onPoiToggled(isChecked: Boolean) {
        isPoiVisible = isChecked
        if (isChecked) {
            loadPoiLayer()
            ClickTracker.trackClick("viewtrack_layer_poi_enable")
        } else {
            clearPoiOverlays()
            ClickTracker.trackClick("viewtrack_layer_poi_disable")
        }
        SharedPrefsHelper.putBoolean("my_poi_setting", isChecked)
    }

    override fun onSatelliteMapSelected() {
        mapController.setMapType(2)
        SharedPrefsHelper.putInt("map_layer_type", 2)
        ClickTracker.trackClick("viewtrack_layer_satellite_tap")
    }

    /**
     * The dialog returns a platform key and a link validity in hours, which go to onShareSelected.
     */
    override fun onShareClicked() {
        val dialog = ShareDialogFragment()
        dialog.setListener { name, hours -> onShareSelected(name, hours) }
        dialog.showNow(supportFragmentManager, null)
        ClickTracker.trackClick("devicetrack_viewtrack_share_tap")
    }

    fun onSideBarClose(type: Int) {
        drawer.closeDrawers()
    }

    fun onItemSelected(position: Int) {
        this.selectedPosition = position
    }

    fun onGeofenceChanged(isChecked: Boolean) {}
    // The setting button reports through onFenceClicked; the fence button is hidden here.
    override fun onFenceClicked() = onSettingClick()
    override fun onGroupClicked() {}
    override fun onCarNameToggled(isShow: Boolean) {}
    override fun onHeightChanged(height: Int) {}
    override fun onMapTypeReselected(newMapType: Int) {}
    override fun onPlateNumberToggled(isOn: Boolean) {}
    override fun onClusterToggled(isChecked: Boolean) {}
    override fun onDeviceNameToggled(isChecked: Boolean) {}
    fun onRefreshClick() {}
    override fun getMapContainerId(): Int = R.id.baidu_map_view

    /**
     * Data loading starts only here, once the base class has a map controller, because initData
     * and the load chain call mapController.
     */
    override fun onMapLoaded(mapController: MapController?) {
        super.onMapLoaded(mapController)
        initData()
    }

    override fun getMapContainerView(): View = binding.root

    override fun onCreate(savedInstanceState: Bundle?) {
        // Inflated before super.onCreate, because getMapContainerView returns binding.root and
        // reading the lateinit binding earlier would throw.
        binding = ActivityReplayNewBinding.inflate(LayoutInflater.from(this))
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        binding.mapSmall.saveState(savedInstanceState)
        initListener()
        // Observers are attached before any load is requested. The first request comes only from
        // onMapLoaded.
        observeViewModel()
    }

    /**
     * Stops playback for good. Removing all messages and nulling handler ends the tick loop, and
     * cancelling the animator stops frame updates.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        playAnimator?.cancel()
        playAnimator = null
        handler?.let {
            it.removeCallbacksAndMessages(null)
            handler = null
        }
        binding.mapSmall.destroy()
    }

    /**
     * setIntent makes loadIntentParams read the new extras. Only the polyline reference is dropped
     * here; everything else is reset when the new track loads through loadReplay.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        trackPolyline = null
        loadIntentParams()
    }

    override fun onPause() {
        super.onPause()
        if (!LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.release()
        }
        mapController.pause()
        binding.mapSmall.pause()
    }

    /**
     * Layer settings are read again on every resume, so choices saved elsewhere apply here. With
     * the POI layer on, each resume reloads the POI markers.
     */
    override fun onResume() {
        super.onResume()
        mapController.resume()
        sideBar.getLocalMapLayerSettings()
        applyLayerSettings()
        binding.mapSmall.resume()
    }

    override fun onStart() {
        super.onStart()
        binding.mapSmall.start()
    }

    /**
     * Runs in onCreate, before the map has loaded. The EventBus registration here is undone in
     * onDestroy.
     */
    fun initView() {
        showGuideIfNeeded()
        EventBusHelper.register(this)
        StatusBarUtils.setTranslucent(this, null)

        sideBar.visibility = View.VISIBLE
        sideBar.updateClusterItem(false)
        sideBar.updateDeviceNameItem(false)
        sideBar.updatePlateNumberItem(false)
        // The mini map starts hidden; togglePlayPanel shows it only while playing.
        setMiniMapVisible(false)

        setupDrawer()
        setupSeekBarListener()
        setupMarkerListener()

        infoWindowView = LayoutInflater.from(this).inflate(R.layout.layout_replay_speed_pop, null)
        speedText = infoWindowView.findViewById<TextView>(R.id.tv_speed)
        unitText = infoWindowView.findViewById<TextView>(R.id.tv_unit)
        setStatusBarDarkMode(true)

        // An asset that yields no icon is skipped, so arrowIcons can hold fewer than three
        // entries.
        MapViews.createIconFromAsset("Icon_road_green_arrow.png")?.let { arrowIcons.add(it) }
        MapViews.createIconFromAsset("Icon_road_yellow_arrow.png")?.let { arrowIcons.add(it) }
        MapViews.createIconFromAsset("Icon_road_red_arrow.png")?.let { arrowIcons.add(it) }
    }

    /**
     * Acts only on user drags with points loaded. The seek bar max is histories.size, one beyond
     * the last index, and targets at or past the last index are ignored. Example with 10 points:
     * dragging to 4 while at 7 cancels the running segment and jumps the car from point 7 to point
     * 4, while dragging to 9 or 10 changes nothing.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (!CollectionUtils.isEmpty(histories) && isSeeking && fromUser) {
            if (currentIndex != progress && progress < histories.size - 1 && currentIndex < histories.size - 1) {
                playAnimator?.cancel()
                val prev = histories[currentIndex]
                currentIndex = progress
                updateCarPosition(prev, histories[progress])
            }
            // Address lookups during a drag are throttled by ClickUtils.isFastClick. They resolve
            // historyList[pendingIndex], not the seek target.
            if (fromUser && isSeeking && !ClickUtils.isFastClick() && isAddressEnabled && pendingIndex < historyList.size) {
                addEndMarkerFor(historyList[pendingIndex])
            }
        }
    }

    /**
     * Pauses the current segment. Ticks keep arriving, but advanceFrame skips them while isSeeking
     * is set.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        isSeeking = true
        playAnimator?.let {
            resumeAfterSeek = !it.isPaused
            it.pause()
        }
        ClickTracker.trackClick("devicetrack_viewtrack_playbackprogress_slide")
    }

    /**
     * Resumes the paused segment only if it was running when the drag started. The next tick
     * continues from the new currentIndex.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        isSeeking = false
        playAnimator?.let {
            if (it.isPaused && resumeAfterSeek) {
                it.resume()
                binding.vReplayBottom.setMyPlayStatus(true)
            }
        }
        if (historyList.size > 0 && isAddressEnabled) {
            addEndMarkerFor(historyList[pendingIndex])
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReplaySetting(bean: ReplaySettingEvent) {
        // A change in mode, location type, stop interval or filter reloads the track through
        // requestCarInfo, applyCarInfo and loadReplay. A mini-map change alone only updates the
        // flag.
        val reload = replayMode != bean.replayMode ||
            locationType != bean.locationType ||
            stopIntervalIndex != bean.stopIntervalIndex ||
            isFilterEnabled != bean.isFilter
        locationType = bean.locationType
        stopIntervalIndex = bean.stopIntervalIndex
        replayMode = bean.replayMode
        isFilterEnabled = bean.isFilter
        isMiniMapTracking = bean.isShowMiniMap
        if (reload) {
            showLoadingDialog()
            // mapController.clear in resetState removes the old overlays, so dropping this reference
            // makes the next draw build a new polyline.
            trackPolyline = null
            requestCarInfo(device.carId)
        }
    }

    @Subscribe
    fun receive(bean: DeviceDataEvent) {
        // Without a thread mode, EventBus delivers this on the posting thread. The event clears
        // the current replay and loads the given car with the window already held in startTime and
        // endTime.
        if (bean.type == MonitorEventType.BAIDU_REPLAY) {
            resetState()
            requestCarInfo(bean.carId)
        }
    }

    // ===== Business methods =====

    fun initData() {
        // Called from onMapLoaded. Restores the replay settings from preferences under their
        // stored key names. The defaults are location type 0, stop index 3, mode 0, and both
        // filter and mini-map tracking on.
        locationType = SPUtils.getInstance().getInt("lacationType", 0)
        stopIntervalIndex = SPUtils.getInstance().getInt("stopLogo", 3)
        replayMode = SPUtils.getInstance().getInt("replayMode", 0)
        isFilterEnabled = SPUtils.getInstance().getBoolean("filterType", true)
        isMiniMapTracking = SPUtils.getInstance().getBoolean("trackMinMap", true)
        mapController?.setMapPadding(SizeUtils.dp2px(20.0f))
        hasNotch = SimOperatorUtil.isInChina(this)
        lastTimeData = LastTimeData("", "", false)
        // loadUserConfig is called first, but its answer is asynchronous, so a track classified
        // before it arrives keeps the default speed limits.
        loadUserConfig()
        loadIntentParams()
    }

    fun showLoadError() {
        dismissLoadingDialog()
        showWarningToast(getString(R.string.data_fetch_failed))
    }

    /**
     * Used when no window was given: the window becomes the hour that ends at the device's last
     * point. pointDt is treated as a UTC time, and both ends are converted to local text. Example:
     * a last point at 10:30 UTC gives a window from 09:30 to 10:30 UTC, shown in local time.
     */
    private fun handleLastPoint(point: CarLastPoint?) {
        point ?: return
        if (StringUtils.isEmpty(startTime)) {
            val lastTime = DateUtils.parseDateTimeMillis(point.pointDt) - 60 * 60 * 1000L
            startTime = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", DateUtils.formatUtc(Date(lastTime)))
            endTime = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", point.pointDt)
        }
        loadReplay(device.carId, isFilterEnabled)
    }

    private fun onLastPointFailed() {
        dismissLoadingDialog()
    }

    /**
     * Builds all playback state from a freshly loaded track. The lists are only appended to, so
     * resetState in loadReplay must run before each request. A single point still draws but shows
     * the no-data toast. An empty result disables the seek bar and the play button.
     */
    private fun onHistoryReceived(data: List<History>) {
        dismissLoadingDialog()
        val hasData = data.isNotEmpty()
        if (hasData) {
            if (data.size == 1) {
                showWarningToast(getString(R.string.history_none_data))
            }
            val first = data[0]
            var start = first
            // The heading between the first two points is computed whenever there are at least
            // two points; otherwise the previous carBearing is kept. The getDistanceBetween result
            // is used as the icon rotation here and in the animation code.
            if (data.size >= 2) {
                val second = data[1]
                carBearing = AppCommonUtils.getDistanceBetween(start.getLatLng(), second.getLatLng()).toFloat()
            }
            binding.vReplayBottom.setProgressEnabled(true, true)
            binding.ivReplayStatus.isClickable = true
            // For each point, this classifies its speed (skipping the first, since levels are per
            // segment), marks it as a stop when it lasted long enough, records the elapsed time
            // since the first point and appends it to the lists.
            data.forEachIndexed { index, history ->
                historyList.add(history)
                history.latLng = MapUtils.historyToLatLng(history)
                if (index != 0) {
                    val speed = history.speed
                    // Example with limits 100 and 120: a speed of 90 gives level 0, 100 gives
                    // level 1 and 120 gives level 2.
                    if (speed < speedGreenLimit) {
                        speedLevels.add(0)
                    } else if (speedGreenLimit <= speed && speed < speedYellowLimit) {
                        speedLevels.add(1)
                    } else if (speed >= speedYellowLimit) {
                        speedLevels.add(2)
                    } else {
                        speedLevels.add(0)
                    }
                }
                // With stopIntervalIndex 3, a stop of 180 s or more counts, and index 0 makes
                // every point flagged isStop count. The stop's span runs from the previous point's
                // time to the next point's time, using its own time at either end of the track.
                if (history.isStop && history.stopTime >= stopTimeOptions[stopIntervalIndex]) {
                    history.isStopPoint = true
                    history.startDt = if (index == 0) data[index].pointDt else data[index - 1].pointDt
                    history.endDt = if (index == data.size - 1) data[index].pointDt else data[index + 1].pointDt
                    stopHistories.add(history)
                }
                // Milliseconds since the first point; start is still data[0] while the loop runs.
                history.totalTime = DateUtils.parseDateTimeMillis(data[index].pointDt) - DateUtils.parseDateTimeMillis(start.pointDt)
                polyPoints.add(history.latLng)
                histories.add(history)
            }
            animationDuration = polyPoints.size * 1000L
            // Numbers the stops from 0 and splits the drive into legs between stops. The first leg
            // uses the point's own mileage and the time since the track start. Later legs use the
            // differences from the previous stop. avgSpeed is mileage / 1000 over time in hours:
            // 5000 over 1 800 000 ms gives 5 / 0.5 = 10. The first stop gets no avgSpeed.
            if (CollectionUtils.isNotEmpty(stopHistories)) {
                var stopIndex = 0
                for (history in stopHistories) {
                    history.index = stopIndex
                    if (stopIndex == 0) {
                        history.tripMileage = stopHistories[stopIndex].mileage
                        history.driveTime = DateUtils.parseDateTimeMillis(stopHistories[stopIndex].pointDt) - DateUtils.parseDateTimeMillis(start.pointDt)
                    } else {
                        history.tripMileage = stopHistories[stopIndex].mileage - stopHistories[stopIndex - 1].mileage
                        history.driveTime = DateUtils.parseDateTimeMillis(stopHistories[stopIndex].pointDt) - DateUtils.parseDateTimeMillis(stopHistories[stopIndex - 1].pointDt)
                        history.avgSpeed = history.tripMileage / 1000.0 / (history.driveTime * 1.0f / 3600000)
                    }
                    stopIndex++
                }
            }
            start = histories[0]
            val end = histories[histories.size - 1]
            end.driveTime = DateUtils.parseDateTimeMillis(end.pointDt) - DateUtils.parseDateTimeMillis(start.pointDt)
            // The whole-track average is rounded to a whole number, unlike the per-leg values.
            end.avgSpeed = Math.round(end.mileage / 1000.0 / (end.driveTime * 1.0f / 3600000)).toDouble()
            totalMileage = end.mileage
            updateBottomInfo(start)
            // With the live address on, the address line starts again from the first point.
            if (isAddressEnabled) {
                addEndMarkerFor(historyList[0])
            }
            drawTrack()
            updateSmallMapBounds()
            // The start and end labels are resolved separately, and their answers reach
            // applyPointAddress as types 1 and 2.
            requestPointAddress(start, 1)
            requestPointAddress(end, 2)
        } else {
            showWarningToast(getString(R.string.history_none_data))
            binding.vReplayBottom.setProgressEnabled(false, false)
            binding.ivReplayStatus.isClickable = false
            binding.vReplayBottom.setDeviceAddress(getString(R.string.footer_loading))
            binding.vReplayBottom.setStartAddress(getString(R.string.footer_loading))
            binding.vReplayBottom.setEndAddress(getString(R.string.footer_loading))
        }
    }

    /**
     * Only a non-empty address is kept in startAddress or endAddress. The start and end marker
     * bubbles show these values when tapped.
     */
    private fun applyPointAddress(address: String, type: Int) {
        when (type) {
            1 -> {
                if (address.isNotEmpty()) {
                    binding.vReplayBottom.setStartAddress(address)
                    startAddress = address
                } else {
                    binding.vReplayBottom.setStartAddress(getString(R.string.no_address))
                }
            }
            2 -> {
                if (address.isNotEmpty()) {
                    binding.vReplayBottom.setEndAddress(address)
                    endAddress = address
                } else {
                    binding.vReplayBottom.setEndAddress(getString(R.string.no_address))
                }
            }
        }
    }

    /**
     * Answer to a stop-marker tap. It draws the stop bubble with the address or the no-data text
     * and closes the dialog that requestStopAddress opened.
     */
    private fun applyAddress(history: History, address: String) {
        dismissLoadingDialog()
        if (address.isNotEmpty()) {
            showStopInfo(address, history)
        } else {
            showStopInfo(getString(R.string.no_data), history)
        }
    }

    private fun showNoDataAddressAt(history: History) {
        dismissLoadingDialog()
        showStopInfo(getString(R.string.no_data), history)
    }

    fun onPointsLoadFailed() {
        dismissLoadingDialog()
    }

    private fun applyNoAddress(type: Int) {
        when (type) {
            1 -> binding.vReplayBottom.setStartAddress(getString(R.string.no_address))
            2 -> binding.vReplayBottom.setEndAddress(getString(R.string.no_address))
        }
    }

    private fun showNoData() {
        binding.vReplayBottom.setDeviceAddress(getString(R.string.no_data))
    }

    private fun setAddressOrNoData(address: String) {
        if (address.isNotEmpty()) {
            binding.vReplayBottom.setDeviceAddress(address)
        } else {
            binding.vReplayBottom.setDeviceAddress(getString(R.string.no_data))
        }
    }

    /**
     * Pushes one point's details and the whole-track mileage to the bottom panel. It runs on load,
     * at every segment end and on every seek.
     */
    private fun updateBottomInfo(history: History) {
        binding.vReplayBottom.setData(history)
        binding.vReplayBottom.setTotalMillage(totalMileage)
        if (device.machineName != null) {
            binding.vReplayBottom.setDeviceName(device.machineName)
        }
    }

    private fun showLoadFailed() {
        dismissLoadingDialog()
        binding.vReplayBottom.setProgressEnabled(false, false)
        binding.ivReplayStatus.isClickable = false
    }

    fun onLoadPoiGroups(beans: List<PointInterestGroup>) {
        dismissLoadingDialog()
        poiGroups = beans
        loadPoiPlaces()
    }

    /**
     * Paints a freshly loaded track. The start and end markers need at least two points. In
     * replayMode 1 the stop markers are created hidden and only the start point is centred,
     * because the route appears during playback.
     */
    private fun drawTrack() {
        if (CollectionUtils.isEmpty(histories)) return
        // The max is one past the last index, so the final setProgress in advanceFrame fills the
        // bar.
        binding.vReplayBottom.getSeekBar().max = histories.size
        val first = histories[0]
        val last = histories[histories.size - 1]
        val startPoint = first.getLatLng()
        if (histories.size > 1) {
            addStartMarker(first)
        }
        if (CollectionUtils.isNotEmpty(stopHistories)) {
            for (stop in stopHistories) {
                addStopMarker(stop)
            }
        }
        if (replayMode == 1) {
            for (marker in stopMarkers) {
                marker.setVisible(false)
            }
        }
        if (replayMode == 0) {
            if (CollectionUtils.isNotEmpty(histories) && histories.size >= 2) {
                // The route is coloured per segment from speedLevels with the arrowIcons.
                trackPolyline = addRouteLine(polyPoints, arrowIcons, speedLevels)
            }
            if (histories.size > 1) {
                addEndMarker(last)
            }
            mapController.drawRoute(polyPoints)
        } else {
            mapController.setMapCenter(startPoint)
        }
        // Both car markers start at the first point, using the bearing toward the second.
        addCarMarkers(startPoint)
        binding.mapSmall.drawHistory(histories, polyPoints, arrowIcons, speedLevels, device)
    }

    /**
     * The bundle handed to restoreState tags the marker with its type and its point, and
     * onMarkerClick reads it back through saveState. English locales get a separate icon.
     */
    private fun addStartMarker(history: History) {
        val icon = MapViews.createIcon(
            if (EnvUtils.isChinese()) R.drawable.icon_start else R.drawable.icon_start_en
        )
        startMarker = addIconMarker(history.getLatLng(), icon, 110)
        startMarker?.let {
            val bundle = Bundle()
            bundle.putString("type", "startMarker")
            bundle.putSerializable("stop_mark_carId", history)
            it.restoreState(bundle)
        }
    }

    /**
     * Tagged like the start marker, but with the endMarker type.
     */
    private fun addEndMarker(history: History) {
        val icon = MapViews.createIcon(
            if (EnvUtils.isChinese()) R.drawable.icon_end else R.drawable.icon_end_en
        )
        endMarker = addIconMarker(history.getLatLng(), icon, 120)
        endMarker?.let {
            val bundle = Bundle()
            bundle.putString("type", "endMarker")
            bundle.putSerializable("stop_mark_carId", history)
            it.restoreState(bundle)
        }
    }

    /**
     * The label is the stop's 1-based position in stopHistories. Markers that were created are
     * kept in stopMarkers for the visibility changes.
     */
    private fun addStopMarker(history: History) {
        val id = stopHistories.indexOf(history) + 1
        val icon = MapMarkerFactory.getInstance().createTextMarker(id.toString())
        val marker = addIconMarker(history.getLatLng(), icon, 100)
        marker?.let {
            val bundle = Bundle()
            bundle.putString("type", "stopMarker")
            bundle.putSerializable("stop_mark_carId", history)
            it.restoreState(bundle)
            stopMarkers.add(it)
        }
    }

    /**
     * The bubble is tagged only with stop_mark_info, which onMarkerClick matches in its last
     * branch.
     */
    private fun showStopInfo(address: String, history: History) {
        val icon = MapMarkerFactory.getInstance().createHistoryStopPointMarker(this, history, address)
        val marker = addIconMarker(history.latLng, icon, 990)
        marker?.let {
            val bundle = Bundle()
            bundle.putString("stop_mark_info", "stopMarkerInfo")
            it.restoreState(bundle)
        }
    }

    private fun setupSeekBarListener() {
        binding.vReplayBottom.getSeekBar().setOnSeekBarChangeListener(this)
    }

    private fun setupMarkerListener() {
        mapController.getListenerManager().setOnMarkerClickListener { marker ->
            onMarkerClick(this, marker)
        }
    }

    /**
     * Dispatches on the tag bundle set when the marker was created. A stop marker first resolves
     * its address, and applyAddress shows the bubble later. Start and end markers show a bubble at
     * once with the cached label, which stays empty until the type 1 or type 2 address answer has
     * arrived with text. A tagged marker consumes the click, while one without a bundle returns
     * false.
     */
    private fun onMarkerClick(activity: ReplayActivity, marker: BaseOverlay): Boolean {
        val bundle = marker.saveState() ?: return false
        val type = bundle.getString("type")

        if ("stopMarker" == type) {
            val history = bundle.getSerializable("stop_mark_carId") as History
            activity.requestStopAddress(history)
        } else if ("startMarker" == type) {
            val history = bundle.getSerializable("stop_mark_carId") as History
            history.address = activity.startAddress
            val icon = MapMarkerFactory.getInstance().createProgressStopMarker(history.pointDt, 1, history.address)
            val infoMarker = activity.addIconMarker(history.getLatLng(), icon, 990)
            val infoBundle = Bundle()
            infoBundle.putString("stop_mark_info", "stopMarkerInfo")
            infoMarker.restoreState(infoBundle)
        } else if ("endMarker" == type) {
            val history = bundle.getSerializable("stop_mark_carId") as History? ?: return false
            history.address = activity.endAddress
            val icon = MapMarkerFactory.getInstance().createProgressStopMarker(history.pointDt, 2, history.address)
            val infoMarker = activity.addIconMarker(history.getLatLng(), icon, 990)
            val infoBundle = Bundle()
            infoBundle.putString("stop_mark_info", "stopMarkerInfo")
            infoMarker.restoreState(infoBundle)
        } else if ("stopMarkerInfo" == bundle.getString("stop_mark_info")) {
            marker.setTag(activity.mapController.getTag())
        }
        return true
    }

    /**
     * Advanced device types get an extra vehicle marker turned to the starting bearing. The car
     * marker keeps bearing 0 for excluded types.
     */
    private fun addCarMarkers(latLng: LatLng) {
        if (AppCommonUtils.isAdvancedDeviceType(device.carType)) {
            vehicleMarker = addMarkerWithLevel(latLng, MapMarkerFactory.getInstance().createIconMarker(this, 3), 0.5f, 0.5f, carBearing, 133)
        }
        carMarker = addMarkerWithLevel(
            latLng, createCarIcon(), 0.5f, 0.5f,
            if (AppCommonUtils.isExcludedType(device.carType)) 0f else carBearing, 135
        )
    }

    /**
     * Copies the fresh car details into device and centres both maps on it at zoom 17. With both
     * times present it loads the track at once. Otherwise it fetches the last point, and
     * handleLastPoint picks the window and then loads.
     */
    fun applyCarInfo(car: CarAndStatus) {
        device.activeTime = car.activeTime
        device.carId = car.carId
        device.carNO = car.carNO
        device.carStatus = car.carStatus
        // The numeric fields overwrite device only when the response carries them.
        car.carType?.let { device.carType = it.toInt() }
        device.machineName = car.machineName
        car.machineType?.let { device.machineType = it.toInt() }
        car.serviceState?.let { device.serviceState = it.toInt() }
        device.serviceTime = car.serviceTime
        device.entId = car.entId
        device.imei = car.imei
        device.customCarTypeUrl = car.customCarTypeUrl
        moveToDevice(device, 17f)
        binding.mapSmall.updateDevice(device)
        if (!StringUtils.isEmpty(startTime) && !StringUtils.isEmpty(endTime)) {
            loadReplay(device.carId, isFilterEnabled)
        } else {
            showLoadingDialog()
            loadLastPoint(device.carId)
        }
    }

    /**
     * Legend labels for the current limits, which are still the defaults when this runs from
     * loadUserConfig.
     */
    private fun updateSpeedLegend() {
        binding.tvSpeedGreen.text = "0-" + AppCommonUtils.formatIntSpeedWithUnit(speedGreenLimit, true)
        binding.tvSpeedYellow.text = AppCommonUtils.formatMileageString(speedGreenLimit.toString()) + "-" + AppCommonUtils.formatMileageWithUnit(speedYellowLimit.toString(), true)
        binding.tvSpeedRed.text = AppCommonUtils.formatMileageString(speedYellowLimit.toString()) + " +" + AppCommonUtils.getSpeedUnit(true)
    }

    private fun loadPoiLayer() {
        showLoadingDialog()
        viewModel.loadPointInterestGroups(MapTypeUtils.getMapType())
    }

    /**
     * Replaces all POI markers. The old ones are destroyed first, then one marker is added per
     * place in every group. A place whose marker could not be created is not kept.
     */
    private fun loadPoiPlaces() {
        clearPoiOverlays()
        for (i in poiGroups.indices) {
            for (j in poiGroups[i].places.indices) {
                val point = poiGroups[i].places[j]
                val latLng = LatLng()
                latLng.latitude = point.lat
                latLng.longitude = point.lon
                val icon = BaiduPoiMarkerFactory.createPoiIconDescriptor(this, point)
                val marker = BaiduPoiMarkerFactory.addMarker(mapController, latLng, icon)
                if (marker != null) {
                    poiOverlays.add(marker)
                }
            }
        }
    }

    private fun clearPoiOverlays() {
        if (poiOverlays.size > 0) {
            val count = poiOverlays.size
            for (index in 0 until count) {
                poiOverlays[index].destroy()
            }
        }
        poiOverlays.clear()
    }

    /**
     * Any stored map type other than 2 falls back to type 1.
     */
    private fun applyLayerSettings() {
        val roadCondition = SharedPrefsHelper.getBoolean("road_condition_setting")
        val poiEnabled = SharedPrefsHelper.getBoolean("my_poi_setting")
        val mapType = SharedPrefsHelper.getInt("map_layer_type")
        mapController.setTrafficEnabled(roadCondition)
        isPoiVisible = poiEnabled
        if (poiEnabled) {
            loadPoiLayer()
        } else {
            clearPoiOverlays()
        }
        if (mapType == 2) {
            mapController.setMapType(2)
        } else {
            mapController.setMapType(1)
        }
    }

    /**
     * Builds a share link for the current window. The dialog's key only chooses where the link
     * goes afterwards.
     */
    private fun onShareSelected(name: String, hours: Int) {
        if (device != null) {
            requestShare(
                device.carId, device.machineName, EnvUtils.getCountry(), DateUtils.timezoneOffsetSeconds(),
                hours, name, startTime, endTime
            )
        }
    }

    /**
     * The request always sends share type 2 with UTC times, the user's time format, the map type,
     * the stop interval in minutes and the location type. Example: stopIntervalIndex 3 means 180
     * s, which is sent as interval 3, and index 0 sends 0.
     */
    private fun requestShare(carId: String, machineName: String, lang: String, timeZone: Long, hours: Int, shareType: String, startTime: String, endTime: String) {
        val shareRequest = ShareType().apply {
            this.carId = carId
            this.name = machineName
            this.lang = lang
            this.timeZone = timeZone.toString()
            this.hours = hours.toString()
            this.startTime = DateUtils.localToUtc(startTime)
            this.endTime = DateUtils.localToUtc(endTime)
            this.shareType = "2"
            this.timeFormat = AddressResolver.getCurrentUser().timeScale
            this.mapType = MapTypeUtils.getMapType()
            val stopSeconds = stopTimeOptions[stopIntervalIndex]
            this.interval = (if (stopSeconds > 0) stopSeconds / 60 else 0).toString()
            this.pointType = locationType.toString()
        }
        AddressResolver.getApi().createShareLink(shareRequest).enqueue(object : Callback<UResponse<String>> {
            override fun onResponse(call: Call<UResponse<String>>, response: Response<UResponse<String>>) {
                // On resultCode 1 the data field is the link. Any other code shows the server's
                // error, and a response without a body does nothing.
                if (response.body() != null) {
                    if (response.body()!!.resultCode == 1) {
                        val url: String = response.body()!!.data
                        shareToPlatform(shareType, hours, url)
                    } else {
                        AppCommonUtils.showErrorToast(response)
                    }
                }
            }

            override fun onFailure(call: Call<UResponse<String>>, t: Throwable) {
                ToastUtils.showShort(R.string.request_failed_retry)
            }
        })
    }

    private fun shareToPlatform(shareType: String, hours: Int, url: String) {
        // share_summary is filled in with the validity in hours.
        val message = String.format(getString(R.string.share_summary), hours)
        // These keys must match the names ShareDialogFragment passes to the share listener. An
        // unknown key does nothing.
        when (shareType) {
            "weixin" -> {
                WeChatShareHelper(this).shareWebpage(url, device.machineName, message, 0)
                ClickTracker.trackShareValidity("devicetrack_viewtrack_wechatshare_tap", hours)
            }
            "qq" -> {
                QQShareHelper(this).shareWebpageToQQ(device.machineName, url, message)
                ClickTracker.trackShareValidity("devicetrack_viewtrack_qqshare_tap", hours)
            }
            "lineLy2" -> try {
                // LINE is opened through a line URI with the text URL-encoded. If nothing handles
                // the URI, startActivity throws and the no-app toast shows.
                val uri = Uri.parse(
                    "line://msg/text/" + URLEncoder.encode(
                        getString(R.string.check_out) + message + " " + url,
                        "UTF-8"
                    )
                )
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: Exception) {
                ToastUtils.showShort(R.string.share_no_app)
                e.printStackTrace()
            }
            "copyLy2" -> {
                TextHelper.copyToClipboard(this, url)
                ClickTracker.trackClick("devicetrack_viewtrack_copylink_tap")
            }
            "whatsapp" -> {
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    // Limited to the WhatsApp package. If it is not installed, the failure shows
                    // the no-app toast, but the tap is still tracked.
                    shareIntent.setPackage("com.whatsapp")
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "${device.machineName} $url")
                    startActivity(shareIntent)
                } catch (e: Exception) {
                    ToastUtils.showShort(R.string.share_no_app)
                    e.printStackTrace()
                }
                ClickTracker.trackShareValidity("devicetrack_viewtrack_whatsappshare_tap", hours)
            }
        }
    }

    /**
     * Seek path. It moves the car straight to next without animation and brings the rest of the
     * scene in line with currentIndex. The heading runs from prev to next, so a backward seek
     * turns the car toward the target.
     */
    private fun updateCarPosition(prev: History, next: History) {
        if (arrowMarker == null) {
            arrowMarker = addMarkerWithAnchor(prev.getLatLng(), MapMarkerFactory.getInstance().createSpeedMarker(0), 0.5f, 1.0f, 130)
        }
        val prevLatLng = prev.getLatLng()
        val nextLatLng = next.getLatLng()
        val angle = AppCommonUtils.getDistanceBetween(prevLatLng, nextLatLng)
        rotateCarIcon(angle.toFloat())
        binding.mapSmall.setRotate(angle.toDouble())
        arrowMarker?.setIcon(MapMarkerFactory.getInstance().createSpeedMarker(next.speed))
        carMarker?.setPosition(nextLatLng)
        vehicleMarker?.setPosition(nextLatLng)
        binding.mapSmall.setPosition(nextLatLng)
        arrowMarker?.setPosition(nextLatLng)
        arrowMarker?.setAnchor(0.5f, 1.0f)
        if (replayMode == 1) {
            // In this method currentIndex already holds the seek target.
            // onProgressChanged assigns the new index before this call.
            val stopSet = histories.subList(0, currentIndex).filter { it.isStopPoint }.toSet()
            // Stops before currentIndex become visible and later ones are hidden, so a backward
            // seek hides stops again.
            for (stop in stopHistories) {
                setStopMarkerSelected(stop, stop in stopSet)
            }
            smoothPoints.clear()
            // The route keeps only points 0 to currentIndex-1, so for currentIndex 5 that is
            // points 0 to 4. Fewer than two points leaves the line as it was.
            val subPolyPoints = polyPoints.subList(0, currentIndex)
            smoothPoints.addAll(subPolyPoints)
            if (subPolyPoints.size >= 2) {
                if (trackPolyline == null) {
                    trackPolyline = addRouteLine(subPolyPoints, arrowIcons, speedLevels)
                } else {
                    trackPolyline?.setPoints(subPolyPoints)
                }
            }
            if (polyPoints.size > 1 && currentIndex > polyPoints.size - 1) {
                currentIndex = polyPoints.size - 1
            }
            if (currentIndex == histories.size - 1 && endMarker == null) {
                addEndMarker(next)
            }
        }
        // The main map re-centres only when the target leaves the visible area.
        if (isOutOfView(nextLatLng)) {
            centerOn(nextLatLng)
        }
        if (binding.mapSmall.isOutOfBounds(nextLatLng)) {
            binding.mapSmall.moveCamera(nextLatLng, 15f)
        }
        updateBottomInfo(next)
        mapController.invalidate()
    }

    /**
     * Callers pass entries of stopHistories, whose order matches stopMarkers. The size check
     * covers stop markers that were never created.
     */
    private fun setStopMarkerSelected(history: History, selected: Boolean) {
        val index = stopHistories.indexOf(history)
        if (index < stopMarkers.size) {
            stopMarkers[index].setVisible(selected)
        }
    }

    /**
     * The first fit waits for the mini map's load callback. Once fitMapSmall has run,
     * isMapSmallReady is false and later loads fit at once.
     */
    fun updateSmallMapBounds() {
        if (isMapSmallReady) {
            binding.mapSmall.getListenerManager().setOnMapLoadedListener(this::fitMapSmall)
        } else {
            binding.mapSmall.zoomToFit(polyPoints, SizeUtils.dp2px(100.0f), SizeUtils.dp2px(40.0f))
            binding.mapSmall.refresh()
        }
    }

    private fun fitMapSmall() {
        binding.mapSmall.zoomToFit(
            polyPoints,
            SizeUtils.dp2px(100.0f),
            SizeUtils.dp2px(40.0f)
        )
        isMapSmallReady = false
        binding.mapSmall.refresh()
    }

    /**
     * Starts a track load. It clears all state, fills missing times with a default window from six
     * days ago to today, and sends the window in UTC with the filter, the location type and the
     * stop interval in seconds. startTime and endTime keep their values; only the text copies get
     * the defaults.
     */
    private fun loadReplay(carId: String, filter: Boolean) {
        showLoadingDialog()

        playAnimator?.let {
            if (it.isRunning) {
                isFirstFrame = false
            }
        }

        resetState()
        isFilterEnabled = filter
        startTimeText = if (StringUtils.isEmpty(startTime)) {
            DateUtils.formatDateTime(DateUtils.parseDate(DateUtils.dateDaysAgo(6)))
        } else {
            startTime
        }
        endTimeText = if (StringUtils.isEmpty(endTime)) {
            DateUtils.formatDateTime(DateUtils.parseDate(DateUtils.formatDate(Date().time)))
        } else {
            endTime
        }
        viewModel.loadTrack(
            carId,
            DateUtils.localToUtc(startTimeText),
            DateUtils.localToUtc(endTimeText), filter,
            locationType,
            stopTimeOptions[stopIntervalIndex].toString()
        )
        binding.vReplayBottom.setStartTime(startTimeText)
        binding.vReplayBottom.setEndTime(endTimeText)
    }

    /**
     * Returns the screen to an empty, stopped replay. mapController.clear removes every overlay,
     * so arrowMarker is dropped and the POI markers are requested again when that layer is on. A
     * paused animator is not cancelled, only dereferenced.
     */
    private fun resetState() {
        pendingIndex = 0
        binding.vReplayBottom.setDeviceName("---")
        binding.vReplayBottom.setTotalMillage(0.0)
        binding.vReplayBottom.setDeviceTimeText("---")
        if (isAddressEnabled) {
            binding.vReplayBottom.setDeviceAddress(getString(R.string.no_address))
        }
        animationDuration = 80000L
        elapsedDistance = 0.0
        playAnimator?.let {
            if (!it.isPaused) {
                it.cancel()
            }
        }
        playAnimator = null
        historyList.clear()
        stopHistories.clear()
        speedLevels.clear()
        histories.clear()
        polyPoints.clear()
        mapController.clear()
        arrowMarker = null
        BearingCalculator.cache.clear()
        binding.vReplayBottom.setMyPlayStatus(false)
        smoothPoints.clear()
        binding.vReplayBottom.getSeekBar().setProgress(0)
        pendingIndex = 0
        selectedIndex = -1
        currentIndex = 0
        isStopped = true
        isPlaying = false
        binding.ivReplayStatus.setImageResource(R.drawable.replay_start)
        speedStep = 1
        stopMarkers.clear()
        if (isPoiVisible) {
            loadPoiLayer()
        }
    }

    /**
     * Empty ids are ignored, so nothing loads for a device without a carId.
     */
    private fun requestCarInfo(carId: String) {
        if (StringUtils.isEmpty(carId)) return
        viewModel.loadCarAndStatus(carId)
    }

    /**
     * Starts one tick's animation from prev to next. It lasts playInterval ms, so it ends about
     * when the next tick arrives. step is captured here because advanceFrame increments
     * currentIndex right after this returns.
     */
    private fun animateSegment(prev: History, next: History) {
        if (arrowMarker == null) {
            arrowMarker = addMarkerWithAnchor(prev.getLatLng(), MapMarkerFactory.getInstance().createSpeedMarker(0), 0.5f, 1.0f, 130)
        }
        val step = currentIndex
        val prevLatLng = prev.getLatLng()
        val nextLatLng = next.getLatLng()
        // In replayMode 1, the segment's start joins the drawn line before the interpolated frames
        // are appended.
        smoothPoints.add(prevLatLng)
        val angle = AppCommonUtils.getDistanceBetween(prevLatLng, nextLatLng)
        rotateCarIcon(angle.toFloat())
        arrowMarker?.setIcon(MapMarkerFactory.getInstance().createSpeedMarker(next.speed))
        binding.vReplayBottom.setSpeed(next.speed)
        if (replayMode == 1) {
            if (startMarker == null) {
                addStartMarker(prev)
            }
            val nextStep = step + 1
            // The end marker stays only when the next point is the last one; on any other segment
            // it is removed.
            if (nextStep != histories.size - 1) {
                if (endMarker != null) {
                    endMarker?.destroy()
                    endMarker = null
                }
            }
            // Stops up to and including the segment's start point become visible.
            if (step < histories.size - 1) {
                val stopSet = histories.subList(0, nextStep).filter { it.isStopPoint }.toSet()
                for (stop in stopHistories) {
                    setStopMarkerSelected(stop, stop in stopSet)
                }
            }
        }
        val animator = ValueAnimator.ofFloat(0f, 1f)
        playAnimator = animator
        animator.duration = playInterval.toLong()
        animator.interpolator = LinearInterpolator()
        playAnimator?.addUpdateListener { valueAnimator ->
            onAnimationUpdate(nextLatLng, prevLatLng, this, valueAnimator)
        }
        playAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
            }

            // A cancel of a started animator also reaches onAnimationEnd, so seeking, changing
            // speed and resetting run this too.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (replayMode == 1) {
                    // By now currentIndex is step + 1, so the line is rebuilt from route vertices
                    // 0 to step, replacing the interpolated points.
                    if (polyPoints.size > 1 && currentIndex > polyPoints.size - 1) {
                        currentIndex = polyPoints.size - 1
                    }
                    if (step + 1 == histories.size - 1 && endMarker == null) {
                        addEndMarker(next)
                    }
                    smoothPoints.clear()
                    val subPolyPoints = polyPoints.subList(0, currentIndex)
                    smoothPoints.addAll(subPolyPoints)
                    if (subPolyPoints.size >= 2) {
                        if (trackPolyline == null) {
                            trackPolyline = addRouteLine(subPolyPoints, arrowIcons, speedLevels)
                        } else {
                            trackPolyline?.setPoints(subPolyPoints)
                        }
                    }
                }
                if (isOutOfView(nextLatLng)) {
                    centerOn(nextLatLng)
                }
                updateBottomInfo(next)
                try {
                    // The mini-map update is posted 16 ms later and skipped while the mini map is
                    // hidden.
                    binding.mapSmall.postDelayed({
                        // 小地图隐藏时不跟随
                        if (binding.mapSmall.visibility == View.GONE) {
                            return@postDelayed
                        }
                        val position = LatLng(nextLatLng.latitude, nextLatLng.longitude)
                        binding.mapSmall.setRotate(angle.toDouble())
                        binding.mapSmall.setPosition(position)
                        if (binding.mapSmall.isOutOfBounds(nextLatLng)) {
                            binding.mapSmall.moveCamera(nextLatLng, 15f)
                        }
                    }, 16L)
                } catch (e: Exception) {
                    LogUtils.e(e.toString())
                }
            }
        })
        playAnimator?.start()
    }

    /**
     * Interpolates linearly between the segment ends on each frame. Example: a fraction of 0.25
     * gives three quarters of the start plus one quarter of the target. In replayMode 1 each frame
     * position is appended to smoothPoints, so the line grows behind the car.
     */
    private fun onAnimationUpdate(targetLatLng: LatLng, currentLatLng: LatLng, activity: ReplayActivity, updatedAnimation: ValueAnimator) {
        val fraction = updatedAnimation.animatedFraction
        val newLat = targetLatLng.latitude * fraction + currentLatLng.latitude * (1 - fraction)
        val newLon = targetLatLng.longitude * fraction + currentLatLng.longitude * (1 - fraction)
        val updatedPosition = LatLng(newLat, newLon)
        if (activity.replayMode == 1) {
            activity.smoothPoints.add(updatedPosition)
            if (activity.smoothPoints.size >= 2) {
                if (activity.trackPolyline == null) {
                    activity.trackPolyline = activity.addRouteLine(activity.smoothPoints, activity.arrowIcons, activity.speedLevels)
                } else {
                    activity.trackPolyline?.setPoints(activity.smoothPoints)
                }
            }
        }
        activity.carMarker?.setPosition(updatedPosition)
        activity.vehicleMarker?.setPosition(updatedPosition)
        activity.arrowMarker?.setPosition(updatedPosition)
        activity.arrowMarker?.setAnchor(0.5f, 1.0f)
        activity.mapController.invalidate()
    }

    /**
     * Shown only when asked for and when the mini-map tracking setting is on.
     */
    private fun setMiniMapVisible(visible: Boolean) {
        if (visible && isMiniMapTracking) {
            binding.mapSmall.visibility = View.VISIBLE
        } else {
            binding.mapSmall.visibility = View.GONE
        }
    }

    /**
     * Maps levels 0 to 3 to the codes 1, 2, 4 and 8, which mean 2000, 1000, 500 and 200 ms per
     * step. Other levels fall back to 1000 ms. The queue is cleared and the new code posted at
     * once. If playback is stopped, handleMessage drops that message and the loop stays off.
     */
    private fun setPlaySpeed(speed: Int) {
        playSpeedLevel = speed
        messageWhat = when (speed) {
            0 -> 1
            1 -> 2
            2 -> 4
            3 -> 8
            else -> 2
        }
        handler?.removeCallbacksAndMessages(null)
        handler?.sendEmptyMessage(messageWhat)
    }

    /**
     * Called on each tick. While points remain, it animates from currentIndex to currentIndex+1
     * and moves the seek bar. onProgressChanged ignores that setProgress because fromUser is
     * false. With 10 points, nine ticks animate segments 0–1 through 8–9 and the tenth finishes
     * playback. It then fills the seek bar, restores the panel, and stopPlayback rewinds to point
     * 0.
     */
    private fun advanceFrame() {
        if (!isSeeking && !isStopped) {
            if (currentIndex > -1 && currentIndex < histories.size - 1) {
                animateSegment(histories[currentIndex], histories[currentIndex + 1])
                currentIndex++
                binding.vReplayBottom.getSeekBar().setProgress(currentIndex)
            } else {
                if (CollectionUtils.isNotEmpty(histories)) {
                    showToast(getString(R.string.play_finish))
                    binding.vReplayBottom.getSeekBar().setProgress(histories.size)
                    togglePlayPanel(false)
                }
                stopPlayback()
                if (isAddressEnabled && historyList.isNotEmpty()) {
                    addEndMarkerFor(historyList[0])
                }
            }
        }
    }

    /**
     * Ends the loop and rewinds. currentIndex returns to 0, so the next play starts from the first
     * point, and clearing the queue stops further ticks.
     */
    private fun stopPlayback() {
        isSeeking = false
        isStopped = true
        binding.vReplayBottom.setMyPlayStatus(false)
        binding.ivReplayStatus.setImageResource(R.drawable.replay_start)
        isPlaying = false
        smoothPoints.clear()
        currentIndex = 0
        playAnimator?.cancel()
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Requests the address of the given point with type 0, which the historyAddress observer
     * writes to the device address line.
     */
    private fun addEndMarkerFor(history: History) {
        if (historyList.size > 0) {
            viewModel.resolveHistoryAddress(history, 0)
        } else {
            binding.vReplayBottom.setDeviceAddress(getString(R.string.footer_loading))
        }
    }

    private fun requestPointAddress(history: History, type: Int) {
        viewModel.resolveHistoryAddress(history, type)
    }

    /**
     * Advanced device types turn the separate vehicle marker. Other types pass the angle to
     * AppCommonUtils.applyOverlayZoom with the car marker.
     */
    private fun rotateCarIcon(angle: Float) {
        if (AppCommonUtils.isAdvancedDeviceType(device.carType)) {
            vehicleMarker?.setRotation(angle)
        } else {
            AppCommonUtils.applyOverlayZoom(carMarker, angle, device.carType)
        }
    }

    /**
     * Flips isStopped. Starting clears the queue and posts the current speed code, which restarts
     * the tick loop. Stopping lets the next tick see isStopped and end the loop. Only the first
     * call slides the colour legend out. playing sets the control layout: while playing, the
     * operator and zoom views hide and the mini map may show, and pausing restores them.
     */
    fun togglePlayPanel(playing: Boolean) {
        if (isStopped) {
            handler?.removeCallbacksAndMessages(null)
            handler?.sendEmptyMessage(messageWhat)
            isStopped = false
        } else {
            isStopped = true
        }
        if (isFirstToggle) {
            val animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_start)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    binding.llColorInfo.visibility = View.INVISIBLE
                    binding.ivShowRight.visibility = View.VISIBLE
                }
                override fun onAnimationRepeat(animation: Animation) {}
            })
            binding.llColorInfo.startAnimation(animation)
        }
        isFirstToggle = false
        if (playing) {
            binding.vReplayBottom.setMyPlayStatus(true)
            binding.vSingleDeviceOperator.visibility = View.GONE
            binding.vZoom.visibility = View.GONE
            setMiniMapVisible(true)
            isPlaying = true
        } else {
            binding.vSingleDeviceOperator.visibility = View.VISIBLE
            binding.vZoom.visibility = View.VISIBLE
            setMiniMapVisible(false)
            // Pausing turns the live address off until onAddressClick enables it again.
            isAddressEnabled = false
            isPlaying = false
        }
        if (playing && isFirstPlay) {
            isFirstPlay = false
        }
        // isAnimationActive alternates on each call that finds an animator. One call pauses a
        // running segment and the next resumes a paused one, independent of playing.
        if (playAnimator != null && historyList.size > 0) {
            if (isAnimationActive) {
                isAnimationActive = false
                if (playAnimator!!.isRunning) {
                    playAnimator!!.pause()
                }
            } else {
                isAnimationActive = true
                if (playAnimator!!.isPaused) {
                    playAnimator!!.resume()
                }
            }
        }
    }

    private fun loadLastPoint(carId: String) {
        viewModel.loadCarLastPoint(carId)
    }

    /**
     * The loading dialog stays until the historyDataAddress observer handles the answer.
     */
    private fun requestStopAddress(history: History) {
        showLoadingDialog()
        viewModel.resolveHistoryDataAddress(history, history, history)
    }

    private fun moveToPoint(latLng: LatLng, zoom: Float) {
        binding.mapSmall.moveCamera(latLng, zoom)
        mapController.moveCamera(latLng, zoom)
    }

    @SuppressLint("SetTextI18n")
    private fun loadUserConfig() {
        updateSpeedLegend()
        if (AddressResolver.getCurrentUser() == null) {
            return
        }
        AddressResolver.getApi().getUserConfig(AddressResolver.getCurrentUser().userId)
            .enqueue(object : Callback<UResponse<UserConfigResponse>> {
                override fun onFailure(call: Call<UResponse<UserConfigResponse>>, throwable: Throwable) {}

                override fun onResponse(
                    call: Call<UResponse<UserConfigResponse>>,
                    response: Response<UResponse<UserConfigResponse>>
                ) {
                    if (response.body() != null) {
                        if (response.body()?.data != null) {
                            if (response.body()?.resultCode == 1) {
                                val speedColorType = response.body()?.data?.speedColorType as Int
                                val speedColorValue = response.body()?.data?.speedColorValue
                                if (speedColorType > 0) {
                                    val list = speedColorValue?.split(",")
                                    if (list != null) {
                                        speedGreenLimit = list[0].toInt()
                                        speedYellowLimit = list[1].toInt()
                                        binding.tvSpeedGreen.text = "0-" + AppCommonUtils.formatMileageWithUnit(speedGreenLimit.toString(), true)
                                        binding.tvSpeedYellow.text = AppCommonUtils.formatMileageString(speedGreenLimit.toString()) + "-" + AppCommonUtils.formatMileageWithUnit(speedYellowLimit.toString(), true)
                                        binding.tvSpeedRed.text = AppCommonUtils.formatMileageString(speedYellowLimit.toString()) + " +" + AppCommonUtils.getSpeedUnit(true)
                                    }
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Type 16 with a custom image URL uses the device's own marker, falling back to a fixed car
     * icon when none can be made. Every other type uses the icon for its car type.
     */
    private fun createCarIcon(): MapIcon? {
        val icon: MapIcon? = if (device.carType == 16 && !StringUtils.isEmpty(device.customCarTypeUrl)) {
            MapMarkerFactory.getInstance().createDeviceMarker(this, device)
                ?: MapMarkerFactory.getInstance().createCarMarker(this, 3, 3)
        } else {
            MapMarkerFactory.getInstance().createCarMarker(this, device.carType, 3)
        }
        return icon
    }

    companion object {
        @JvmStatic
        fun start(ctx: Context, device: Device) {
            val intent = Intent(ctx, ReplayActivity::class.java)
            intent.putExtra("device", device)
            ctx.startActivity(intent)
        }
    }
}
