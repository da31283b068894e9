/*
 * Replays a device's recorded track on a map, moving a car marker point by point while a seek bar,
 * a bottom sheet and map-layer controls stay in step with it. Loading runs as a chain: the device
 * from the intent leads to a car-status request, then to either an explicit time range or the hour
 * before the device's last point, and then to a track request. Each track result fills historyList
 * and polyPoints, marks stop points and draws the markers. Playback is a message loop in
 * ReplayHandler: each message calls playNextStep, which animates one segment through
 * animateBetween and advances currentStep, while the seek bar can move the car to any step.
 * Address lookups, POI groups and share links come back through view-model observers or network
 * callbacks, and map-layer choices and the bottom-sheet state are stored in shared preferences.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import com.valrevan.immediateposition.core.util.ui.PermissionDialogs
import com.valrevan.immediateposition.core.util.text.TextHelper
import com.valrevan.immediateposition.core.util.map.MapLocationHelper
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.core.util.map.MapTypeUtils
import com.valrevan.immediateposition.core.util.map.CarIconUtils
import com.valrevan.immediateposition.core.util.map.BearingCalculator
import com.valrevan.immediateposition.core.util.env.LocationTracker
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.env.DimenUtils
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.DeviceActionHelper
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.format.DateFormat
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baseframe.utils.StatusBarHelper
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.chenenyu.router.Router
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.ScreenAdapter
import com.valrevan.immediateposition.core.util.map.MapMarkerFactory
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.CarLastPoint
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.data.entity.map.Location
import com.valrevan.immediateposition.data.entity.map.ShareType
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup
import com.valrevan.immediateposition.data.entity.replay.LastTimeData
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.entity.user.UserConfigResponse
import com.valrevan.immediateposition.data.event.monitor.MonitorEvent
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType
import com.valrevan.immediateposition.data.event.monitor.ReplaySettingEvent
import com.valrevan.immediateposition.databinding.ActivityMapReplayBinding
import com.valrevan.immediateposition.map.baidu.BaiduPoiMarkerFactory
import com.valrevan.immediateposition.map.callback.OnMapLoadedCallback
import com.valrevan.immediateposition.map.callback.MarkerClickCallback
import com.valrevan.immediateposition.map.core.MapController
import com.valrevan.immediateposition.map.core.BasePolyline
import com.valrevan.immediateposition.map.core.MapIcon
import com.valrevan.immediateposition.map.core.MapViews
import com.valrevan.immediateposition.map.overlay.MarkerOverlay
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.me.MapTypeSettingActivity
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity
import com.valrevan.immediateposition.ui.dialogfragment.ShareDialogFragment
import com.valrevan.immediateposition.ui.widget.dialog.DateRangeDialog
import com.valrevan.immediateposition.ui.widget.guideview.HintView
import com.valrevan.immediateposition.ui.widget.monitor.MonitorGroupManagerList
import com.valrevan.immediateposition.ui.widget.monitor.MonitorMapSettingsSideBar
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView
import com.valrevan.immediateposition.ui.widget.monitor.ReplayBottomView
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView
import com.valrevan.immediateposition.ui.widget.monitor.SwitchDeviceView
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView
import com.valrevan.immediateposition.ui.widget.share.QQShareHelper
import com.valrevan.immediateposition.ui.widget.share.WeChatShareHelper
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_map_replay.fl_back
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.Date

/**
 * The activity implements the listener interfaces of its child views, so the side bar, zoom,
 * locate, device-operation and replay panels all report back through the override methods below
 * once initListener has set each view's mListener to this.
 */
class MapReplayActivity : BaseVMActivity<ActivityMapReplayBinding>(),
    MonitorMapSettingsSideBar.MapComponentClickListener,
    PositionItselfView.PhoneLocateListener, ZoomView.ZoomListener,
    SingleDeviceOperationView.OperationListener, ReplayBottomView.ReplayListener {

    /**
     * The device being replayed. It comes from the "device" intent extra (an empty Device if
     * missing) in initData and onNewIntent, and onCarStatusLoaded then copies the server's status
     * fields into it.
     */
    private lateinit var mDevice: Device
    /**
     * Holds the last chosen time range and its picker position. onTimeSelected and onCustomTime
     * rebuild it on every pick; initData starts it with empty times.
     */
    private lateinit var mTimeCache: LastTimeData

    /**
     * Passed to viewModel.loadTrack as the filter flag. It is read from the "filterType"
     * preference (default true), replaced by ReplaySettingEvent, and also overwritten by whatever
     * fetchReplay is called with.
     */
    private var filterEnabled = false

    /**
     * True between touch-down and release on the seek bar. While set, playNextStep skips its step
     * and the bottom-sheet callbacks and onLayoutChanged ignore layout changes, so a drag does not
     * fight the playback loop or move the info views.
     */
    private var isDragging = false

    private var isSeekDragging = false

    /**
     * Mirrors the POI switch: when true, POI groups are requested and drawn; when false, their
     * overlays are removed. resetReplayState also uses it to redraw POIs after clearing the map.
     */
    private var addressPopupEnabled = false

    private lateinit var mMapDelegate: MapController

    /**
     * The moving car icon. drawReplayMarkers creates it at the first point, and animateBetween
     * rotates it to each segment's bearing and slides it along the segment.
     */
    private var carMarker: MarkerOverlay? = null

    private var startMarker: MarkerOverlay? = null

    /**
     * Popup label drawn over the start marker while its "show" flag is on; the marker-click
     * handler creates it and destroys it.
     */
    private var startLabel: MarkerOverlay? = null

    private var endMarker: MarkerOverlay? = null

    /**
     * Popup label for the end marker, shown and removed by the marker-click handler in the same
     * way as startLabel.
     */
    private var endLabel: MarkerOverlay? = null

    /**
     * Speed badge that travels with the car marker. It starts with speed 0 and gets a new icon
     * with the destination point's speed at the start of every segment.
     */
    private var carLabel: MarkerOverlay? = null

    private var infoWindow: InfoWindow? = null

    /**
     * Inflated once in initView from layout_replay_speed_pop and reused. updateInfoWindow rewrites
     * its two text views for each point.
     */
    private lateinit var infoWindowView: View

    private lateinit var infoWindowText: TextView

    private lateinit var unitText: TextView

    /**
     * True until the first onPlay. That call slides the speed panel away and measures the bottom
     * view height once, then clears the flag.
     */
    private var panelAnimPending = true

    private var firstPlay = true

    /**
     * Height of replayBottomView, measured on the first global layout after the first play.
     * isPointOffScreen subtracts it from the usable map height so the car counts as off screen
     * when it goes under the panel.
     */
    private var speedAnimHeight = 0

    /**
     * The mileage of the last point in the loaded track. updateInfoWindow shows it divided by 1000
     * as the total, next to the current point's mileage.
     */
    private var mileageTotal = 0.0

    private val defaultZoom = 15.0

    /**
     * Index into historyList where the car currently is. playNextStep advances it, seek-bar drags
     * set it, and resetReplayState and stopPlayback reset it to 0. The progressive drawing in
     * animateBetween also reads it as the index of the segment's end point.
     */
    private var currentStep = 0

    /**
     * The animator of the most recent segment. A new one is created for every step, and only the
     * latest is kept so that onDestroy can cancel it.
     */
    private var animator: ValueAnimator? = null

    /**
     * The track line. In replayMode 1 it is created from the first two points and lengthened on
     * every step. Otherwise drawReplayMarkers draws it once with every point.
     */
    private var carPolyline: BasePolyline? = null

    /**
     * Bottom-sheet wrapper around replayBottomView. It is assigned in initView and dereferenced in
     * initListener, onArrowClick, onLayoutChanged and onDestroy, so initView has to run before any
     * of them.
     */
    private lateinit var behavior: BottomSheetBehavior<ReplayBottomView>

    private val positionItselfView: PositionItselfView by lazy { findViewById(R.id.position_itself_view) }

    private val zoomView: ZoomView by lazy { findViewById(R.id.zoom_view) }

    private val switchDeviceView: SwitchDeviceView by lazy { findViewById(R.id.switch_device_view) }

    private val replayBottomView: ReplayBottomView by lazy { findViewById(R.id.replay_bottom_view) }

    private val groupManagerList: MonitorGroupManagerList by lazy { findViewById(R.id.group_manager_list) }

    private val mapSettingsSideBar: MonitorMapSettingsSideBar by lazy { findViewById(R.id.map_settings_side_bar) }

    private val drawerLayout: DrawerLayout by lazy { findViewById(R.id.drawer_layout) }

    private val menuLayoutLeft: LinearLayout by lazy { findViewById(R.id.menu_layout_left) }

    private val singleDeviceView: SingleDeviceOperationView by lazy { findViewById(R.id.single_device_view) }

    /**
     * The replay panel's seek bar. Its max is set to historyList.size and its progress follows
     * currentStep, so one unit equals one track point.
     */
    private val seekBar: SeekBar by lazy { replayBottomView.sbReplay }

    private val frameLayout: FrameLayout by lazy { findViewById(R.id.back) }

    private val mapLayerIcon: ImageView by lazy { findViewById(R.id.iv_map_layer) }

    private val replaySpeedPanel: ConstraintLayout by lazy { findViewById(R.id.cl_last_replay) }

    private val expandLayout: RelativeLayout by lazy { findViewById(R.id.rl_replay) }

    private val collapseButton: ImageView by lazy { findViewById(R.id.iv_collapse) }

    private val mileageText: TextView by lazy { findViewById(R.id.tv_mileage) }

    private val timeText: TextView by lazy { findViewById(R.id.tv_time) }

    private val deviceNameText: TextView by lazy { findViewById(R.id.tv_device) }

    private val speedTipText: TextView by lazy { findViewById(R.id.tv_speed_tip) }

    private val maxSpeedText: TextView by lazy { findViewById(R.id.max_speed) }

    private val minSpeedText: TextView by lazy { findViewById(R.id.min_speed) }

    private val speedRangeText: TextView by lazy { findViewById(R.id.speed_range) }

    private val replayMaskView: View by lazy { findViewById(R.id.replay_mask_view) }

    /**
     * POI groups from the last successful load. drawPoiMarkers walks every place in every group.
     */
    private var pointPlaces: List<PointInterestGroup> = ArrayList()

    /**
     * The coordinates of historyList in the same order and with the same length. It feeds the
     * polyline, and in replayMode 1 its prefix up to currentStep is the drawn part.
     */
    private val polyPoints = ArrayList<LatLng>()

    /**
     * The loaded track points, in server order. Playback, the seek bar and the address lookups all
     * index into this list.
     */
    private val historyList = ArrayList<History>()

    /**
     * The points flagged as stops in onHistoryLoaded, in track order. drawReplayMarkers numbers
     * them from 1.
     */
    private val stopHistories = ArrayList<History>()

    // true while playback is paused or stopped
    private var isPlaying = true

    /**
     * Speed choice 0 to 3. applySpeedIndex maps it to a message code and a frame time: 0→1/1000
     * ms, 1→2/250 ms, 2→4/125 ms, 3→8/67 ms.
     */
    private var speedIndex = 1

    /**
     * Index into stopTimes that picks the minimum stop duration. initData reads it from the
     * "stopLogo" preference (default 2, which is 120), and ReplaySettingEvent can replace it.
     */
    private var stopLogo = 3

    /**
     * Message code that starts and continues the playback loop. ReplayHandler turns each code back
     * into its delay, so it must stay one of 1, 2, 4 or 8.
     */
    private var fastSpeedSteps = 2

    /**
     * Duration in ms of each segment animation. It matches the ReplayHandler delay for the same
     * speed, so one segment finishes about when the next message arrives.
     */
    private var frameInterval = 250

    /**
     * Drives playback. Every message plays one step and reschedules itself, and the handler is
     * cleared on reset, on finish and on destroy.
     */
    private var mapHandler: Handler = ReplayHandler(this)

    /**
     * Stop-duration thresholds that stopLogo selects. A point counts as a stop only when its
     * stopTime is at least the chosen value, and shareReplay sends the value divided by 60, e.g.
     * 900 → 15.
     */
    private val stopTimes = arrayOf(0, 60, 120, 180, 240, 300, 600, 900, 1200, 1800, 2700, 3600, 21600, 43200)

    /**
     * The resolved start address. It is set when the type-1 address arrives and is used as the
     * text of the start-marker popup.
     */
    private var startAddress = ""

    /**
     * The resolved end address. It is set when the type-2 address arrives and is used as the text
     * of the end-marker popup.
     */
    private var endAddress = ""

    /**
     * A value of 1 selects progressive drawing, where the line, stop markers and end marker appear
     * as the car reaches them. Any other value draws them all up front. initData reads the
     * preference again and ReplaySettingEvent can change it.
     */
    private var replayMode = SPUtils.getInstance().getInt("replayMode", 0)

    /**
     * The range strings exactly as given to fetchReplay, possibly empty. They are reused for
     * refetching after a settings change, for the marker popups and for share requests.
     */
    private var pendingStart = ""

    private var pendingEnd = ""

    /**
     * Whether the sheet was expanded when the activity was last destroyed. It is read once at
     * construction and decides the initial sheet state and whether the speed tip may appear.
     */
    private val bottomExpanded = SPUtils.getInstance().getBoolean("replayBottomExpand", true)

    /**
     * The numbered stop markers that drawReplayMarkers creates when not in progressive mode;
     * resetReplayState empties it.
     */
    private var stopOverlayList: MutableList<MarkerOverlay> = ArrayList()

    /**
     * Progressive-mode stop markers keyed by their History. A later pass over the same point
     * removes its marker, and a restart in onPlay destroys them all.
     */
    private var stopOverlays = HashMap<History, MarkerOverlay>()

    /**
     * The POI markers currently on the map, kept so clearPoiOverlays can destroy them.
     */
    private val poiOverlays = ArrayList<MarkerOverlay>()

    /**
     * Address popups for stop markers, keyed by History, so a second tap on the same stop can
     * destroy its popup.
     */
    private var overlayCache = HashMap<History, MarkerOverlay>()

    /**
     * Lower speed threshold. loadUserConfig replaces it with the first value of the user's speed
     * colour setting, and updateInfoWindow colours speeds above it and below minPoint differently.
     */
    private var maxPoint = 100

    /**
     * Upper speed threshold, taken from the second value of the user's speed colour setting.
     * Speeds at or above it get the orange text colour.
     */
    private var minPoint = 120

    /**
     * Point type sent to loadTrack and shared as pointType. It is read from the preference key
     * "lacationType", spelled that way, so the same spelling must be kept wherever the key is
     * written.
     */
    private var locationType = 0

    /**
     * The last height reported to onLayoutChanged. It is used as the sheet's peek height and
     * compared with each new report.
     */
    private var lastLayoutHeight = 0

    /**
     * The last expanded-state offset applied in onLayoutChanged, kept so the views are only moved
     * when the offset changes.
     */
    private var dragOffset = 0

    /**
     * Runs on every start, not just the first one, so the swipe-back setting is applied again
     * after returning from another screen.
     */
    override fun onStart() {
        super.onStart()
        setSwipeBackEnable(false)
    }

    /**
     * Connects every click, seek and sheet listener. It runs from init and reads behavior, which
     * initView assigns.
     */
    fun initListener() {
        fl_back.setOnClickListener { finish() }
        positionItselfView.setOnClickListener { positionItselfView.toggleLocating() }
        // Tapping the switcher hides its tip and clears the app-wide flag, so initView hides the
        // tip on later visits as well; then it opens device selection.
        switchDeviceView.flSwitchDevice.setOnClickListener {
            switchDeviceView.hideTips()
            PosApp.instance().showSwitchDeviceTip = false
            openSelectDevice()
            MobclickAgent.onEvent(this, "monitor_track_vehicleSwitching")
        }
        frameLayout.setOnClickListener {
            onArrowClick()
        }
        // The compact row and the speed panel swap visibility. Expanding sets visibility when the
        // slide-in starts, while both collapse handlers wait for the slide-out to end, so the
        // panel stays visible during the slide.
        expandLayout.setOnClickListener {
            val anim: Animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_start)
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    expandLayout.visibility = View.INVISIBLE
                    replaySpeedPanel.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {}

                override fun onAnimationRepeat(animation: Animation) {}
            })
            replaySpeedPanel.startAnimation(anim)
        }
        // Tapping the expanded panel itself runs the same slide-out as the collapse button below.
        replaySpeedPanel.setOnClickListener {
            val anim: Animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_start)
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    replaySpeedPanel.visibility = View.INVISIBLE
                    expandLayout.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            replaySpeedPanel.startAnimation(anim)
        }
        collapseButton.setOnClickListener {
            val anim: Animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_start)
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    expandLayout.visibility = View.VISIBLE
                    replaySpeedPanel.visibility = View.INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            replaySpeedPanel.startAnimation(anim)
        }
        mapSettingsSideBar.mOnComponentClickListener = this
        singleDeviceView.mListener = this
        positionItselfView.mListener = this
        zoomView.mListener = this
        replayBottomView.mListener = this
        // The seek bar moves the car directly. Each user change animates one segment from the
        // current step to the chosen one instead of replaying the points in between.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    try {
                        // A jump is made only during a drag, only to a different index, and only
                        // below max - 1. With 10 points max is 10, so indices 0 to 8 can be
                        // reached this way; the try/catch absorbs index errors on a stale list.
                        if (isDragging && currentStep != progress && progress < seekBar.max - 1) {
                            animateBetween(historyList[currentStep], historyList[progress])
                            currentStep = progress
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                Log.d("Logs", "onStartTrackingTouch:")
                isDragging = true
            }

            // On release, the address of wherever the car ended up is requested with type 0 and
            // arrives through the historyAddress observer.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                Log.d("Logs", "onStopTrackingTouch:")
                isDragging = false
                if (historyList.size > currentStep) {
                    requestCurrentAddress(historyList[currentStep])
                }
            }
        })
        // While the sheet slides, the time, mileage, device name, zoom and tip views are lifted by
        // the part of the slide above the peek height. This is skipped while the seek bar is being
        // dragged.
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (isDragging) return
                // Only positive offsets move the views. For a sheet 900 high with a peek of 300,
                // an offset of 0.5 gives 0.5 × 600 = 300 px.
                val distance =
                    (if (slideOffset > 0) slideOffset * (bottomSheet.height - behavior.peekHeight) else 0).toFloat()
                translateInfoViews(distance)
                Log.d(
                    "Logs",
                    String.format(
                        "slideOffset -->>> %s distance -->>> %s ",
                        slideOffset,
                        distance
                    )
                )
            }

            // Collapsed and expanded states switch the arrow direction and the address spacing,
            // and dragging removes the spacing. Settling and hidden only log.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (isDragging) return
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        Log.d("Logs", "STATE_COLLAPSED")
                        replayBottomView.setUpAndDownArrow(false)
                        replayBottomView.setAddressSpace(true)
                    }

                    // Once the sheet has been expanded, the app-wide showReplayTip flag is
                    // cleared, so updateSpeedTipVisibility never shows the tip again in this
                    // process.
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        Log.d("Logs", "STATE_EXPANDED")
                        speedTipText.visibility = View.GONE
                        PosApp.instance().showReplayTip = false
                        replayBottomView.setUpAndDownArrow(true)
                        replayBottomView.setAddressSpace(false)
                    }

                    BottomSheetBehavior.STATE_DRAGGING -> {
                        Log.d("behaviour", "STATE_DRAGGING")
                        replayBottomView.setAddressSpace(false)
                    }

                    BottomSheetBehavior.STATE_SETTLING -> {
                        Log.d("behaviour", "STATE_SETTLING")
                    }

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        Log.d("behaviour", "STATE_HIDDEN")
                    }

                    else -> {}
                }
            }
        })
    }

    /**
     * Listeners are wired before data loading starts, so results arriving through the observers
     * find the views already connected.
     */
    override fun init() {
        initListener()
        initData()
    }

    /**
     * Both map-type choices are written to "map_layer_type", which applyLayerSettings reads again
     * on map load and on every resume.
     */
    override fun onNormalMapSelected() {
        mMapDelegate.setMapType(1)
        mapLayerIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.iv_map_layer_normal))
        SharedPrefsHelper.putInt("map_layer_type", 1)
    }

    override fun onSatelliteMapSelected() {
        mMapDelegate.setMapType(2)
        mapLayerIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.iv_map_layer))
        SharedPrefsHelper.putInt("map_layer_type", 2)
    }

    override fun onRoadConditionToggled(isChooseRoad: Boolean) {
        mMapDelegate.setTrafficEnabled(isChooseRoad)
        SharedPrefsHelper.putBoolean("road_condition_setting", isChooseRoad)
    }

    /**
     * Turning POIs on starts an asynchronous load whose result onPoiLoaded draws. Turning them off
     * destroys the existing markers at once. The choice is saved under "my_poi_setting".
     */
    override fun onPoiToggled(isChoosePOI: Boolean) {
        addressPopupEnabled = isChoosePOI
        if (addressPopupEnabled) {
            loadPoiGroups()
        } else {
            clearPoiOverlays()
        }
        SharedPrefsHelper.putBoolean("my_poi_setting", isChoosePOI)
    }

    override fun onClusterToggled(isChooseCluster: Boolean) {
    }

    /**
     * Picking the map type again only closes the drawer, because the type was already applied by
     * the selection callbacks.
     */
    override fun onMapTypeReselected(saveType: Int) {
        drawerLayout.closeDrawers()
    }

    override fun onPlateNumberToggled(isChooseDeviceName: Boolean) {
    }

    override fun onDeviceNameToggled(isChooseDeviceName: Boolean) {
    }

    override fun onGroupClicked() {}

    override fun onCarNameToggled(isShow: Boolean) {}

    fun onMenuClosed() {
    }

    override fun onLocatePhone() {
        requestLocationPermission()
    }

    /**
     * The panel reports a speed position, and setSpeedIndex stores it and restarts the loop at the
     * matching pace.
     */
    override fun onSpeedChanged(position: Int) {
        setSpeedIndex(position)
    }

    /**
     * Opens the range dialog with the current times. A chosen range resets the picker position to
     * 0 and reloads the track with the current filter.
     */
    override fun onCustomTime(sTime: String, eTime: String) {
        DateRangeDialog(
            this, mDevice.carId, supportFragmentManager
        ).setStartTime(sTime).setEndTime(eTime)
            .setListener(object : DateRangeDialog.OnRangeSelectListener {
                override fun onRangeSelect(sTime: String, eTime: String) {
                    mTimeCache = LastTimeData(sTime, eTime, true)
                    mTimeCache.setPosition(0)
                    fetchReplay(mDevice.carId, sTime, eTime, filterEnabled)
                }
            })
            .show()
    }

    override fun onFenceClicked() {
        MobclickAgent.onEvent(this, "monitor_playBack_settings")
        startActivity(Intent(this, ReplaySettingActivity::class.java))
    }

    override fun onTripRecord() {
        val bundle = Bundle()
        bundle.putString("carId", mDevice.carId)
        Router.build("TripRecordActivity").with(bundle).go(this)
    }

    /**
     * A preset range stores its picker index, applies the current speed index again and reloads
     * the track for the new times.
     */
    override fun onTimeSelected(i: Int, sTime: String, eTime: String) {
        mTimeCache = LastTimeData(sTime, eTime, true)
        mTimeCache.setPosition(i)
        setSpeedIndex(speedIndex)
        fetchReplay(mDevice.carId, sTime, eTime, filterEnabled)
    }

    override fun onCommandClicked() {
        MobclickAgent.onEvent(this, "monitor_playBack_command")
        DeviceActionHelper.openCommandList(this, mDevice)
    }

    /**
     * The share dialog returns a platform name and an hours value. shareReplay requests a link for
     * the range that is currently loaded, using the raw pendingStart and pendingEnd strings.
     */
    override fun onShareClicked() {
        val fragment = ShareDialogFragment()
        fragment.setListener(object : ShareDialogFragment.OnShareListener {
            override fun onClick(name: String, hours: Int) {
                shareReplay(
                    mDevice.carId,
                    mDevice.machineName,
                    EnvUtils.getCountry(),
                    DateUtils.timezoneOffsetSeconds(),
                    hours,
                    name,
                    pendingStart,
                    pendingEnd
                )
            }
        })
        fragment.showNow(supportFragmentManager, null)
    }

    fun onMapTypeSettingClick() {
        startActivity(Intent(this, MapTypeSettingActivity::class.java))
    }

    override fun onZoomOut() {
        mMapDelegate.zoomOut()
    }

    override fun onZoomIn() {
        mMapDelegate.zoomIn()
    }

    override fun onLayerClicked() {
        MobclickAgent.onEvent(this, "monitor_playBack_layer")
        drawerLayout.openDrawer(Gravity.END)
    }

    /**
     * The arrow toggles only between expanded and collapsed; any other state expands the sheet.
     * Using the arrow also hides the speed tip for good.
     */
    override fun onArrowClick() {
        speedTipText.visibility = View.GONE
        PosApp.instance().showReplayTip = false
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Handles both play and pause. The isPlaying field is inverted (true means paused), so pausing
     * sets it true, and ReplayHandler then returns early on its next message without rescheduling.
     */
    override fun onPlay(isPlay: Boolean) {
        // Only the first play slides the speed panel away and measures the bottom view height. The
        // height listener removes itself after one layout.
        if (panelAnimPending) {
            val anim: Animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_start)
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    replaySpeedPanel.visibility = View.INVISIBLE
                    expandLayout.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationStart(animation: Animation) {}
            })
            replaySpeedPanel.startAnimation(anim)
            replayBottomView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    speedAnimHeight = replayBottomView.height
                    replayBottomView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            })
        }
        panelAnimPending = false
        // During playback the device-operation and zoom views and the sheet arrow are hidden, and
        // a pause shows them again.
        if (isPlay) {
            singleDeviceView.visibility = View.GONE
            zoomView.visibility = View.GONE
            replayBottomView.setArrowVisible(false)
        } else {
            singleDeviceView.visibility = View.VISIBLE
            zoomView.visibility = View.VISIBLE
            replayBottomView.setArrowVisible(true)
        }
        if (isPlay && firstPlay) {
            firstPlay = false
        }
        if (!isPlay) {
            replayBottomView.setPlayStatus(false)
            isPlaying = true
        } else {
            // Playback starting at progress 0 or at the last index counts as a restart. In
            // progressive mode the stop markers, end marker and line from the previous run are
            // removed first, so that they can be redrawn step by step.
            replayBottomView.setPlayStatus(true)
            // restarting from the beginning or the end clears what the last run drew
            if (seekBar.progress >= seekBar.max - 1 || seekBar.progress == 0) {
                if (replayMode == 1) {
                    for (overlay in stopOverlays.values) {
                        overlay.destroy()
                    }
                    stopOverlays.clear()
                    endMarker?.destroy()
                    carPolyline?.destroy()
                    carPolyline = null
                }
            }
            // Clearing the inverted flag lets ReplayHandler run, and the first message is sent at
            // once with the current speed code.
            isPlaying = false
            scheduleNextFrame(fastSpeedSteps)
        }
    }

    /**
     * Applies the stored traffic, POI and map-type preferences to the map. It runs when the map
     * finishes loading and on every resume, so changes made in other screens take effect. Any type
     * other than 2 gets the type-1 map and icon.
     */
    private fun applyLayerSettings() {
        val isHideTraffic = SharedPrefsHelper.getBoolean("road_condition_setting")
        val isChoosePOI = SharedPrefsHelper.getBoolean("my_poi_setting")
        val type = SharedPrefsHelper.getInt("map_layer_type")
        mMapDelegate.setTrafficEnabled(isHideTraffic)
        addressPopupEnabled = isChoosePOI
        if (addressPopupEnabled) {
            loadPoiGroups()
        } else {
            clearPoiOverlays()
        }
        if (type == 2) {
            mapLayerIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.iv_map_layer))
            mMapDelegate.setMapType(2)
        } else {
            mapLayerIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.iv_map_layer_normal))
            mMapDelegate.setMapType(1)
        }
    }

    /**
     * Loads playback settings from preferences, takes the device from the intent, then starts the
     * user-config request and the car-status request. The track itself is loaded only after car
     * status arrives.
     */
    fun initData() {
        locationType = SPUtils.getInstance().getInt("lacationType", 0)
        stopLogo = SPUtils.getInstance().getInt("stopLogo", 2)
        replayMode = SPUtils.getInstance().getInt("replayMode", 0)
        filterEnabled = SPUtils.getInstance().getBoolean("filterType", true)
        mTimeCache = LastTimeData("", "", false)
        mDevice = intent.getParcelableExtra("device") ?: Device()
        loadUserConfig()
        loadDeviceCar()
    }

    /**
     * A settings change from ReplaySettingActivity replaces all four playback settings and reloads
     * the same range. The empty-range defaults in fetchReplay apply if no range was chosen yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReplaySetting(bean: ReplaySettingEvent) {
        locationType = bean.locationType
        stopLogo = bean.stopLogo
        replayMode = bean.replayMode
        filterEnabled = bean.isFilter
        fetchReplay(mDevice.carId, pendingStart, pendingEnd, filterEnabled)
    }

    /**
     * Reads the user's speed colour setting and, when its type is positive, turns the
     * comma-separated value into the two thresholds and the three legend labels. Failures and
     * bodies without data leave the defaults of 100 and 120.
     */
    private fun loadUserConfig() {
        if (AddressResolver.getCurrentUser() == null) {
            return
        }
        AddressResolver.getApiService().getUserConfig(AddressResolver.getCurrentUser().userId)
            .enqueue(object : Callback<UResponse<UserConfigResponse>> {
                override fun onResponse(
                    call: Call<UResponse<UserConfigResponse>>,
                    response: Response<UResponse<UserConfigResponse>>,
                ) {
                    if (response.body() == null || response.body()?.data == null) {
                        return
                    }
                    if (response.body()?.resultCode == 1) {
                        val type = response.body()?.data?.speedColorType as Int
                        val value = response.body()?.data?.speedColorValue
                        if (type > 0) {
                            var speedArray: List<String>? = null
                            if (value != null) {
                                speedArray = value.split(",")
                            }
                            if (speedArray != null) {
                                // For the value "80,120", maxPoint becomes 80 and minPoint 120, so
                                // the legend reads 0-80, 80-120 and 120, each formatted with the
                                // speed unit.
                                maxPoint = speedArray[0].toInt()
                                minPoint = speedArray[1].toInt()
                                minSpeedText.text =
                                    "0-" + AppCommonUtils.formatIntSpeedWithUnit(maxPoint, true)
                                speedRangeText.text =
                                    AppCommonUtils.formatMileageString(maxPoint.toString()) + "-" + AppCommonUtils.formatIntSpeedWithUnit(
                                        minPoint,
                                        true
                                    )
                                maxSpeedText.text =
                                    AppCommonUtils.formatIntSpeedWithUnit(minPoint, true).toString()
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<UResponse<UserConfigResponse>>, t: Throwable) {
                }
            })
    }

    /**
     * Sets up the screen before any data arrives: adapts sizes, shows the first-run guide,
     * configures which side-bar and device-operation items are visible, creates the map, drawer
     * and marker click handling, inflates the speed popup, and restores the saved sheet state.
     */
    override fun initView() {
        ScreenAdapter.apply(this)
        showGuideIfNeeded()
        StatusBarHelper.setTranslucent(this, null)
        if (!PosApp.instance().showSwitchDeviceTip) {
            switchDeviceView.hideTips()
        }
        groupManagerList.visibility = View.GONE
        mapSettingsSideBar.visibility = View.VISIBLE
        mapSettingsSideBar.updateClusterItem(false)
        mapSettingsSideBar.updateDeviceNameItem(false)
        mapSettingsSideBar.updatePoiItem(false)
        singleDeviceView.setGroupAndCarNameHidden(false)
        singleDeviceView.setSettingHidden(false)
        singleDeviceView.setCommandHidden(true)
        singleDeviceView.setShareHidden(true)
        singleDeviceView.setFenceHidden(true)
        // In personal mode the device switcher is made invisible and its tip is hidden.
        if (AppCommonUtils.isPersonalMode()) {
            switchDeviceView.visibility = View.INVISIBLE
            switchDeviceView.hideTips()
        }
        initMap()
        setupDrawer()
        setMarkerClickListener()
        // The popup view is inflated once here; updateInfoWindow later only changes its text and
        // colour.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_replay_speed_pop, null)
        infoWindowView = view
        infoWindowText = infoWindowView.findViewById<TextView>(R.id.tv_content)
        unitText = infoWindowView.findViewById<TextView>(R.id.speed_uint)
        showLoading()
        // Behavior must exist before initListener installs the sheet callback. Expanding here when
        // the saved flag says so restores how the user left the sheet.
        behavior = BottomSheetBehavior.from(replayBottomView)
        if (bottomExpanded) behavior.state = BottomSheetBehavior.STATE_EXPANDED
        updateSpeedTipVisibility()
    }

    /**
     * Creates the map controller inside R.id.map. Once the map has loaded, it centres on the
     * device's cached status position at the default zoom and applies the stored layer settings.
     */
    private fun initMap() {
        mMapDelegate = MapViews.createMapController(
            supportFragmentManager,
            window.decorView,
            R.id.map
        )
        mMapDelegate.getListenerManager().setOnMapLoadedListener(object : OnMapLoadedCallback {
            override fun onMapLoaded() {
                moveMap(
                    LatLng(
                        mDevice.carStatus.latc,
                        mDevice.carStatus.lonc,
                    ),
                    defaultZoom.toFloat()
                )
                applyLayerSettings()
            }
        })
    }

    /**
     * Requests fresh car status, which leads to the track load. Meanwhile the map is moved to the
     * cached status position when the device carries one.
     */
    private fun loadDeviceCar() {
        fetchCarStatus(mDevice.carId)
        mDevice.carStatus?.let {
            moveMap(LatLng(it.latc, it.lonc), defaultZoom.toFloat())
        }
    }

    /**
     * Sets the drawer width to the screen width minus dp_56 and locks it closed, so only
     * onLayerClicked opens it by code. The replay panel is hidden while the drawer is open.
     */
    private fun setupDrawer() {
        val width = windowManager.defaultDisplay.width
        val layoutParams = menuLayoutLeft.layoutParams
        layoutParams.width = width - resources.getDimensionPixelSize(R.dimen.dp_56)
        menuLayoutLeft.layoutParams = layoutParams
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerOpened(drawerView: View) {
                replayBottomView.visibility = View.GONE
            }

            override fun onDrawerClosed(drawerView: View) {
                replayBottomView.visibility = View.VISIBLE
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })
    }

    /**
     * Returns the screen to its no-track state before a new load: placeholder texts, stopped loop,
     * emptied lists, cleared map and a seek bar at 0. Because the map is cleared, POI markers are
     * requested again when POIs are on.
     */
    private fun resetReplayState() {
        mileageText.text = "---"
        timeText.text = "---"
        deviceNameText.text = "---"
        replayBottomView.setDeviceAddress(getString(R.string.no_address))
        // Removing all messages ends the playback loop, so a new track cannot be stepped by a
        // message queued for the old one.
        mapHandler.removeCallbacksAndMessages(null)
        historyList.clear()
        stopHistories.clear()
        mMapDelegate.clear()
        polyPoints.clear()
        replayBottomView.setPlayStatus(false)
        seekBar.progress = 0
        currentStep = 0
        stopOverlayList.clear()
        overlayCache.clear()
        poiOverlays.clear()
        if (addressPopupEnabled) {
            loadPoiGroups()
        }
    }

    /**
     * Draws the car, start marker and speed badge. Unless replayMode is 1, it also draws the end
     * marker, numbered stop markers and the full line. Each marker stores a Bundle with its type
     * and a "show" flag, which the click handler reads later.
     */
    private fun drawReplayMarkers() {
        mMapDelegate.clear()

        runIfEnoughHistory {
            // One seek-bar unit per point: with 10 points, max is 10 and progress can run 0 to 9
            // during playback.
            seekBar.max = historyList.size
            val first = historyList[0].latLng
            val second = historyList[1].latLng
            val start = historyList[0]
            val carDrawable = CarIconUtils.getCarIconRes(mDevice.carType)
            // The car starts pointing from the first point toward the second, which is why at
            // least two points are required.
            val angle = BearingCalculator.getBearing(first, second)
            val logoAnchorX = 0.5f
            val logoAnchorY = 0.5f
            val carMarkerIndex = 999f
            carMarker = addMarker(
                first,
                MapViews.createIcon(carDrawable),
                logoAnchorX,
                logoAnchorY,
                carMarkerIndex,
                angle
            )
            moveMapTo(first)

            startMarker = addMarker(
                first,
                MapViews.createIcon(R.drawable.map_start_logo),
                0.5f,
                1f,
                998f,
                0f
            )
            startMarker?.let {
                val bundle = Bundle()
                bundle.putString("type", "startMarker")
                bundle.putString("time", pendingStart)
                bundle.putBoolean("show", false)
                bundle.putParcelable("LatLon", first)
                it.restoreState(bundle)
            }
            val startPoint = historyList[0].latLng
            // The speed badge starts at 0 and is replaced at the start of every segment.
            val speedLabelBitmap = MapMarkerFactory.getInstance().createSpeedMarker(0)
            carLabel = addMarker(startPoint, speedLabelBitmap, 0.5f, 1f, 999f, 0f)

            // Progressive mode stops here; animateBetween adds the line, stops and end marker as
            // the car reaches them.
            if (replayMode == 1) {
                return@runIfEnoughHistory
            }

            val endPoint = historyList[historyList.size - 1].latLng
            endMarker = addMarker(
                endPoint,
                MapViews.createIcon(R.drawable.map_end_logo),
                0.5f,
                1f,
                998f,
                0f
            )
            endMarker?.let {
                val bundle = Bundle()
                bundle.putString("type", "endMarker")
                bundle.putString("time", pendingEnd)
                bundle.putParcelable("LatLon", endPoint)
                bundle.putBoolean("show", false)
                it.restoreState(bundle)
            }

            // Stop markers are labelled 1, 2, 3 in track order. Each carries its History in the
            // bundle, so a tap can look up that stop's address.
            if (stopHistories.size > 0) {
                for (i in stopHistories.indices) {
                    val stopHistory = stopHistories[i]
                    val stopLabelBitmap = MapMarkerFactory.getInstance().createTextMarker((i + 1).toString())
                    val pointPosition = stopHistory.latLng
                    val stopMarker = addMarker(
                        pointPosition,
                        stopLabelBitmap,
                        0.5f,
                        1f,
                        997f,
                        0f
                    )
                    stopMarker?.let {
                        val bundle = Bundle()
                        bundle.putString("type", "stopMarker")
                        bundle.putBoolean("show", false)
                        bundle.putSerializable("stop_mark_carId", stopHistory)
                        it.restoreState(bundle)
                        stopOverlayList.add(it)
                    }
                }
            }

            // 动画线
            if (historyList.size >= 2) {
                carPolyline = addPolyline(polyPoints)
            }
        }
    }

    /**
     * Builds marker options from the map controller's factory and adds the marker, returning null
     * when the factory gives no options. The anchor is set only when both values are positive, and
     * rotation only when the angle is positive, so an angle of 0 keeps the icon's default
     * orientation.
     */
    private fun addMarker(
        latLng: LatLng,
        descriptor: MapIcon?,
        anchorX: Float,
        anchorY: Float,
        zIndex: Float,
        rotate: Float
    ): MarkerOverlay? {
        val factory = mMapDelegate.getOptionsFactory()
        val marker = factory?.createMarkerOptions()

        if (descriptor != null) marker?.setIcon(descriptor)
        marker?.setPosition(latLng)

        if (anchorX > 0 && anchorY > 0) {
            marker?.setAnchor(anchorX, anchorY)
        }

        if (zIndex > 0) {
            marker?.setAlpha(zIndex)
        }

        if (rotate > 0) {
            marker?.setRotation(rotate)
        }

        return marker?.let { mMapDelegate.addMarker(it) }
    }

    private fun addPolyline(
        lineList: List<LatLng>
    ): BasePolyline? {
        val factory = mMapDelegate.getOptionsFactory()
        val polyline = factory?.createPolylineOptions()

        polyline?.let {
            it.setPoints(lineList)
            it.width(20)
            it.setColor(ColorUtils.getColor(R.color.color_track_line))
        }

        return polyline?.let { mMapDelegate.addPolyline(it) }
    }

    /**
     * Handles taps on the replay markers by their bundle type: start and end markers toggle a
     * popup with time and address, and stop markers toggle an address popup. The handler always
     * returns true, so it consumes the tap.
     */
    private fun setMarkerClickListener() {
        mMapDelegate.getListenerManager().setOnMarkerClickListener(object : MarkerClickCallback {
            override fun onMarkerClick(mapOverlay: MarkerOverlay): Boolean {
                val bundle = mapOverlay.saveState()
                if (bundle != null && bundle.get("type") != null) {
                    val type = bundle.get("type")
                    // On the first tap of a stop marker the address is fetched, and
                    // onStopAddressLoaded then adds the popup to overlayCache. On the next tap the
                    // cached popup is destroyed. The "show" flag in the bundle from saveState is
                    // flipped after each tap.
                    if (type == "stopMarker") {
                        val stopHistory = bundle.getSerializable("stop_mark_carId") as History
                        val show: Boolean = bundle.get("show") as Boolean
                        val addressMarker = overlayCache[stopHistory]
                        if (!show) {
                            fetchHistoryAddress(stopHistory)
                        } else {
                            addressMarker?.destroy()
                        }
                        bundle.putBoolean("show", !show)
                    } else if (type == "startMarker") {
                        val show: Boolean = bundle.get("show") as Boolean
                        if (!show) {
                            val time = bundle.get("time") as String
                            val latLng = bundle.getParcelable<LatLng>("LatLon")
                            startLabel = latLng?.let {
                                addMarker(
                                    latLng,
                                    MapMarkerFactory.getInstance().createProgressStopMarker(time, 1, startAddress),
                                    0.5f,
                                    1f,
                                    999f,
                                    0f
                                )
                            }
                        } else {
                            //如果显示者隐藏
                            startLabel?.destroy()
                        }
                        bundle.putBoolean("show", !show)
                    } else if (type == "endMarker") {
                        val show: Boolean = bundle.get("show") as Boolean
                        if (!show) {
                            val time = bundle.get("time") as String
                            val latLng = bundle.getParcelable<LatLng>("LatLon")
                            endLabel = latLng?.let {
                                addMarker(
                                    latLng,
                                    MapMarkerFactory.getInstance().createProgressStopMarker(time, 0, endAddress),
                                    0.5f,
                                    1f,
                                    999f,
                                    0f
                                )
                            }
                        } else {
                            //如果显示者隐藏
                            endLabel?.destroy()
                        }
                        bundle.putBoolean("show", !show)
                    }
                }
                return true
            }
        })
    }

    /**
     * Shows loading and asks the view model for POI groups of the current map type. The result
     * arrives in onPoiLoaded, or in onPoiFailed, which only hides loading.
     */
    private fun loadPoiGroups() {
        showLoading()
        viewModel.loadPointInterestGroups(MapTypeUtils.getMapType())
    }

    /**
     * Clears the old POI markers first, so repeated loads do not stack copies, then adds one
     * marker per place across all groups and keeps every marker the factory returns.
     */
    private fun drawPoiMarkers() {
        clearPoiOverlays()
        for (i in pointPlaces.indices) {
            for (j in pointPlaces[i].places.indices) {
                val place = pointPlaces[i].places[j]
                val lng = LatLng()
                lng.latitude = place.lat
                lng.longitude = place.lon
                val descriptor = BaiduPoiMarkerFactory.createPoiIconDescriptor(this, place)
                val logo = BaiduPoiMarkerFactory.addMarker(
                    mMapDelegate,
                    lng,
                    descriptor
                )
                if (null != logo) {
                    poiOverlays.add(logo)
                }
            }
        }
    }

    private fun clearPoiOverlays() {
        if (poiOverlays.isNotEmpty()) {
            for (i in poiOverlays.indices) {
                poiOverlays[i].destroy()
            }
        }
        poiOverlays.clear()
    }

    /**
     * Moves the car along one segment. It first rotates the car to the segment's bearing, updates
     * the speed badge and popup with the end point's data, and then interpolates the position
     * linearly over frameInterval ms. When the animation ends, progressive mode extends the
     * drawing and the map pans if the end point has left the screen.
     */
    private fun animateBetween(start: History, end: History) {
        var startPos = start.latLng
        val endPos = end.latLng
        val angle = BearingCalculator.getBearing(startPos, endPos)
        println("Logger 方向：${angle}")
        carMarker?.setRotation(angle)

        carLabel?.let {
            val textBitmapDescriptor =
                MapMarkerFactory.getInstance().createSpeedMarker(end.speed)
            it.setIcon(textBitmapDescriptor)
        }

        updateInfoWindow(end)

        // At fraction 0.25 between latitudes 30.0 and 30.4 the car is at 30.0 × 0.75 + 30.4 × 0.25
        // = 30.1, and longitude is mixed the same way. Updates are skipped once the activity is
        // finishing.
        animator = ValueAnimator.ofFloat(0f, 1f)
        animator?.duration = frameInterval.toLong()
        animator?.interpolator = LinearInterpolator()
        animator?.addUpdateListener { animation ->
            if (!isFinishing) {
                val fraction = animation.animatedFraction
                println("动画间隔：${fraction}")
                val interpolated = LatLng(
                    endPos.latitude * fraction + startPos.latitude * (1 - fraction),
                    fraction * endPos.longitude + (1 - fraction) * startPos.longitude
                )
                carMarker?.setPosition(interpolated)
                carLabel?.setPosition(interpolated)
            }
        }
        animator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // In progressive mode the line shows points 0 through currentStep. playNextStep
                // has already advanced currentStep when the animation ends, so a segment from step
                // 3 to 4 draws points 0..4.
                if (replayMode == 1) {
                    if (polyPoints.size > 1) {
                        // The step is clamped to the last index of polyPoints, so a larger step
                        // cannot make the sublist run past the end of the list.
                        if (currentStep > polyPoints.size - 1)
                            currentStep = polyPoints.size - 1
                        val points = polyPoints.subList(0, currentStep + 1)
                        if (points.size > 1) {
                            //初始化
                            if (carPolyline == null)
                                carPolyline = addPolyline(points)
                            else
                                carPolyline?.setPoints(points)
                        }
                    }

                    // Arriving at a stop point adds a marker numbered stopOverlays.size + 1;
                    // arriving at a point that already has one removes that marker's drawing, e.g.
                    // when the seek bar goes back over it.
                    if (end.isStopPoint) {
                        if (stopOverlays.isNotEmpty() && stopOverlays.containsKey(end)) {
                            stopOverlays[end]?.destroy()
                        } else {
                            val stopIndex = (stopOverlays.size + 1).toString()
                            val stopMarker = addMarker(
                                end.latLng,
                                MapMarkerFactory.getInstance().createTextMarker(stopIndex),
                                0.5f,
                                1f,
                                997f,
                                0f
                            )
                            stopMarker?.let {
                                stopOverlays[end] = it
                            }
                        }
                    }
                    // The end marker is drawn once the car reaches the last index.
                    if (currentStep == historyList.size - 1) {
                        endMarker = addMarker(
                            end.latLng,
                            MapViews.createIcon(R.drawable.map_end_logo),
                            0.5f,
                            1f,
                            998f,
                            0f
                        )
                    }
                }

                // The map only pans when the segment's end falls outside the visible area, so the
                // view stays put while the car is still on screen.
                if (isPointOffScreen(endPos)) {
                    moveMapTo(endPos)
                }
            }

        })
        animator?.start()
    }

    /**
     * Sets both centre and zoom; moveMapTo below changes only the centre and keeps the user's
     * zoom.
     */
    private fun moveMap(target: LatLng, zoom: Float) {
        mMapDelegate.moveCamera(target, zoom)
    }

    private fun moveMapTo(target: LatLng) {
        mMapDelegate.setMapCenter(target)
    }

    /**
     * Copies the fresh status into mDevice. A device that carries a startTime replays that range,
     * converted from UTC to local time and filtered. Any other device replays the hour before its
     * last point, which fetchLastPoint requests.
     */
    fun onCarStatusLoaded(data: CarAndStatus) {
        mDevice.activeTime = data.activeTime
        mDevice.carId = data.carId
        mDevice.carNO = data.carNO
        mDevice.carStatus = data.carStatus
        mDevice.carType = data.getCarType().toInt()
        mDevice.machineName = data.machineName
        mDevice.machineType = data.machineType.toInt()
        mDevice.serviceState = data.serviceState.toInt()
        mDevice.serviceTime = data.serviceTime
        mDevice.userId = data.getUserId().toLong()
        mDevice.imei = data.imei
        if (!StringUtils.isEmpty(mDevice.startTime)) {
            fetchReplay(
                mDevice.carId,
                DateUtils.convertUtcToLocal(
                    "yyyy-MM-dd HH:mm:ss",
                    mDevice.startTime
                ),
                DateUtils.convertUtcToLocal(
                    "yyyy-MM-dd HH:mm:ss",
                    mDevice.endTime
                ),
                true
            )
        } else {
            fetchLastPoint(mDevice.carId)
        }
    }

    fun onCarStatusFailed() {
        showToast(getString(R.string.network_error))
    }

    /**
     * Builds a one-hour window ending at the last point. pointDt is parsed to ms and 3 600 000 ms
     * is subtracted; both ends are converted to local time before fetchReplay. A null result shows
     * the empty state.
     */
    fun onLastPointLoaded(data: CarLastPoint?) {
        if (data != null) {
            val sTime = DateUtils.convertUtcToLocal(
                "yyyy-MM-dd HH:mm:ss",
                DateUtils.formatDateTimeFromMillis(
                    DateUtils.parseSecondMillis(
                        data.pointDt
                    ) - 3600000L
                )
            )
            val eTime = DateUtils.convertUtcToLocal(
                "yyyy-MM-dd HH:mm:ss",
                data.pointDt
            )
            fetchReplay(mDevice.carId, sTime, eTime, filterEnabled)
        } else {
            replayBottomView.showEmptyState()
        }
    }

    fun onLastPointFailed() {
        replayBottomView.showEmptyState()
    }

    /**
     * Starts a track load: it shows loading, clears the previous replay and stores the filter,
     * then sends the range converted to UTC together with the stop threshold in seconds as text.
     * The result arrives in onHistoryLoaded or onHistoryFailed.
     */
    fun fetchReplay(carId: String, sTime: String, eTime: String, filterEnabled: Boolean) {
        showLoading()
        resetReplayState()
        this.filterEnabled = filterEnabled
        // An empty start falls back to DateUtils.dateDaysAgo(6), and an empty end to the current
        // date, both passed through the same display, parse and format chain.
        val startTime = if (sTime.isEmpty()) {
            DateUtils.formatDateTime(
                DateUtils.parseDateTime(
                    DateUtils.toLocalDisplay(
                        DateUtils.dateDaysAgo(6)
                    )
                )
            )
        } else sTime

        val endTime = if (eTime.isEmpty()) {
            DateUtils.formatDateTime(
                DateUtils.parseDateTime(
                    DateUtils.toLocalDisplay(
                        DateUtils.formatDate(Date().time)
                    )
                )
            )
        } else eTime

        viewModel.loadTrack(
            carId,
            DateUtils.localToUtc(startTime),
            DateUtils.localToUtc(endTime),
            filterEnabled,
            locationType,
            stopTimes[stopLogo].toString()
        )
        // The raw strings are kept, so an empty range stays empty and the fallback is recomputed
        // on the next refetch. The start and end labels are set from these raw values, not from
        // the fallbacks.
        pendingStart = sTime
        pendingEnd = eTime
        val localStartTime = DateUtils.toLocalDisplay(sTime)
        replayBottomView.setStartTime(localStartTime)
        val localEndTime = DateUtils.toLocalDisplay(eTime)
        replayBottomView.setEndTime(localEndTime)
    }

    /**
     * Turns a track result into playback state. With fewer than two points it only shows a message
     * and placeholders. Otherwise it sets each point's LatLng, marks stop points, fills
     * historyList and polyPoints, draws the markers, and requests the current, start and end
     * addresses as types 0, 1 and 2.
     */
    private fun onHistoryLoaded(data: List<History>?) {
        hideLoading()
        if (data != null) {
            if (data.isNotEmpty()) {
                var index = 0
                if (data.size <= 1) {
                    showToast(getString(R.string.no_trajectory))
                    replayBottomView.setDeviceAddress(getString(R.string.footer_loading))
                    replayBottomView.setStartAddress(getString(R.string.footer_loading))
                    replayBottomView.setEndAddress(getString(R.string.footer_loading))
                    return
                }
                replayBottomView.setTrackState(true, true)
                for (history in data) {
                    history.latLng = LatLng(history.latc, history.lonc)
                    // With a 120-second threshold, a point with isStop set and stopTime 300
                    // becomes a stop. Its startDt is the previous point's time and its endDt the
                    // next point's time; the first and last points use their own time for the
                    // missing neighbour.
                    if (history.isStop && history.stopTime >= stopTimes[stopLogo]) {
                        history.isStopPoint = true
                        history.startDt =
                            if (index == 0) data.get(index).pointDt else data.get(index - 1).pointDt
                        history.endDt =
                            if (index == data.size - 1) data.get(index).pointDt else data.get(index + 1).pointDt
                        stopHistories.add(history)
                    }
                    polyPoints.add(history.latLng)
                    historyList.add(history)
                    ++index
                }
                // The total comes from the last point's mileage.
                mileageTotal = data[data.size - 1].mileage
                drawReplayMarkers()
                updateInfoWindow(data[0])
                requestCurrentAddress(data[0])
                requestAddressFor(data[0], 1)
                requestAddressFor(data[data.size - 1], 2)
            } else {
                showToast(getString(R.string.no_trajectory))
                replayBottomView.setTrackState(false, false)
                replayBottomView.setDeviceAddress(getString(R.string.footer_loading))
                replayBottomView.setStartAddress(getString(R.string.footer_loading))
                replayBottomView.setEndAddress(getString(R.string.footer_loading))
                replayBottomView.setCurDistance("")
            }
        }
    }

    fun onHistoryFailed() {
        hideLoading()
        replayBottomView.setTrackState(false, false)
    }

    /**
     * Type 0 means the car's current position. The answer comes back through the historyAddress
     * observer and is shown as the device address; with no track loaded a placeholder is shown
     * instead.
     */
    private fun requestCurrentAddress(history: History) {
        if (historyList.size > 0) {
            viewModel.resolveHistoryAddress(history, 0)
        } else {
            replayBottomView.setDeviceAddress(getString(R.string.footer_loading))
        }
    }

    /**
     * Type 1 is the track start and type 2 the track end; onEndpointAddressLoaded routes the
     * answer by that type.
     */
    private fun requestAddressFor(history: History, type: Int) {
        viewModel.resolveHistoryAddress(history, type)
    }

    /**
     * Adds the stop popup even when the address is empty, using no_data, so a tap always puts
     * something on the map.
     */
    fun onStopAddressLoaded(history: History, address: String) {
        hideLoading()
        if (address.isNotEmpty()) {
            addAddressMarker(address, history)
        } else {
            addAddressMarker(getString(R.string.no_data), history)
        }
    }

    fun onStopAddressFailed(history: History) {
        hideLoading()
        addAddressMarker(getString(R.string.no_data), history)
    }

    /**
     * Draws the stop's address popup and records it by History, so the marker-click handler can
     * remove it on the next tap.
     */
    private fun addAddressMarker(address: String, history: History) {
        val marker = addMarker(
            history.latLng,
            MapMarkerFactory.getInstance().createHistoryStopPointMarker(this, history, address),
            0.5f,
            1f,
            997f,
            0f
        )
        if (marker != null) {
            overlayCache[history] = marker
        }
    }

    /**
     * Routes every view-model result to its handler. In historyAddress, a position above 0 means a
     * start or end lookup, and position 0 means the car's current address.
     */
    override fun initObservers() {
        viewModel.carStatus.observe(this) {
            if (it.isOk) {
                onCarStatusLoaded(it.data!!)
            } else {
                onCarStatusFailed()
            }
        }
        viewModel.pointInterestGroups.observe(this) {
            if (it.isOk) {
                onPoiLoaded(it.data!!)
            } else {
                onPoiFailed()
            }
        }
        viewModel.carLastPoint.observe(this) {
            if (it.isOk) {
                onLastPointLoaded(it.data)
            } else {
                onLastPointFailed()
            }
        }
        viewModel.histories.observe(this) {
            if (it.isOk) {
                onHistoryLoaded(it.data)
            } else {
                onHistoryFailed()
            }
        }
        viewModel.historyDataAddress.observe(this) {
            if (!it.value3.isNullOrEmpty()) {
                onStopAddressLoaded(it.first, it.value3)
            } else {
                onStopAddressFailed(it.first)
            }
        }
        viewModel.historyAddress.observe(this) {
            if (it.isValue2) {
                if (it.position > 0) {
                    onEndpointAddressLoaded(it.value0, it.position)
                } else {
                    showDeviceAddress(it.value0)
                }
            } else {
                if (it.position > 0) {
                    onEndpointAddressFailed(it.position)
                } else {
                    showNoDataAddress()
                }
            }
        }
    }

    fun showNoDataAddress() {
        replayBottomView.setDeviceAddress(getString(R.string.no_data))
    }

    /**
     * An empty address shows no_data rather than a blank row.
     */
    fun showDeviceAddress(address: String) {
        if (address.isNotEmpty()) {
            replayBottomView.setDeviceAddress(address)
        } else {
            replayBottomView.setDeviceAddress(getString(R.string.no_data))
        }
    }

    /**
     * Stores resolved endpoint addresses for the marker popups besides showing them in the panel.
     * Type 1 is the start and type 2 the end; other types are ignored.
     */
    fun onEndpointAddressLoaded(address: String, type: Int) {
        if (address.isNotEmpty()) {
            if (type == 1) {
                replayBottomView.setStartAddress(address)
                startAddress = address
            } else if (type == 2) {
                replayBottomView.setEndAddress(address)
                endAddress = address
            }
        } else {
            if (type == 1) {
                replayBottomView.setStartAddress(getString(R.string.no_address))
            } else if (type == 2) {
                replayBottomView.setEndAddress(getString(R.string.no_address))
            }

        }
    }

    fun onEndpointAddressFailed(type: Int) {
        if (type == 1) {
            replayBottomView.setStartAddress(getString(R.string.no_address))
        } else if (type == 2) {
            replayBottomView.setEndAddress(getString(R.string.no_address))
        }
    }

    /**
     * Keeps the groups and redraws all POI markers from them.
     */
    fun onPoiLoaded(data: List<PointInterestGroup>) {
        hideLoading()
        pointPlaces = data
        drawPoiMarkers()
    }

    fun onPoiFailed() {
        hideLoading()
    }

    /**
     * Runs the block only with at least two points, because drawReplayMarkers reads indices 0 and
     * 1.
     */
    private fun runIfEnoughHistory(stuffToDo: () -> Unit) {
        if (historyList.size >= 2) stuffToDo()
    }

    private fun fetchCarStatus(carId: String) {
        viewModel.refreshCarStatus(carId)
    }

    private fun fetchLastPoint(carId: String) {
        viewModel.loadCarLastPoint(carId)
    }

    /**
     * Looks up a stop's address. The same History fills all three arguments and returns through
     * historyDataAddress as its first value, which identifies the stop.
     */
    private fun fetchHistoryAddress(history: History) {
        showLoading()
        viewModel.resolveHistoryDataAddress(history, history, history)
    }

    /**
     * Refreshes the overlays for one point: time, coloured speed, the speed popup, current and
     * total mileage, and the device name.
     */
    private fun updateInfoWindow(position: History) {
        showTime(position.pointDt)
        val speed = position.speed
        // With thresholds 100 and 120: a speed of 130 gets color_ff6600, a speed of 80 gets white,
        // and a speed of 110 fails both earlier tests and gets color_fa5151.
        if (speed >= minPoint) {
            infoWindowText.setTextColor(ColorUtils.getColor(R.color.color_ff6600))
        } else if (maxPoint + 1 > speed || minPoint < speed) {
            infoWindowText.setTextColor(ColorUtils.getColor(R.color.white))
        } else {
            infoWindowText.setTextColor(ColorUtils.getColor(R.color.color_fa5151))
        }

        infoWindowText.text = AppCommonUtils.formatMileageString(position.speed.toString())
        unitText.text = AppCommonUtils.getSpeedUnit(true)
        infoWindow?.setBitmapDescriptor(BitmapDescriptorFactory.fromView(infoWindowView))

        // Shown as current/total, each divided by 1000 and followed by the mileage unit, with the
        // current value in blue and the total in white.
        SpanUtils.with(mileageText)
            .append(
                AppCommonUtils.formatMileageString((position.mileage / 1000).toString())
                        + AppCommonUtils.getMileageUnitName()
            )
            .setForegroundColor(ColorUtils.getColor(R.color.color_1677ff))
            .append(
                "/" + AppCommonUtils.formatMileageString((mileageTotal / 1000).toString()) + AppCommonUtils.getMileageUnitName()
            )
            .setForegroundColor(Color.WHITE)
            .create()

        val distance = AppCommonUtils.formatSpeedWithUnit(mileageTotal / 1000.0, false)
        replayBottomView.setCurDistance(distance)

        deviceNameText.text = mDevice.machineName
        deviceNameText.setTextColor(ColorUtils.getColor(R.color.color_1677ff))
    }

    /**
     * Splits the local time string on spaces and drops the first five characters of its first
     * part. The time goes in blue ahead of the date in white; in 12-hour format with three parts,
     * the third part follows the time.
     */
    private fun showTime(time: String) {
        val timeStr = DateUtils.formatUtcToLocal(time)
        val split = timeStr.split(" ")
        val substring = split[0].substring(5, split[0].length)
        if (DateFormat.is24HourFormat(this) || split.size <= 2) {
            SpanUtils.with(timeText)
                .append(split[1] + " ")
                .setForegroundColor(ColorUtils.getColor(R.color.color_1677ff))
                .append(substring)
                .setForegroundColor(Color.WHITE)
                .create()
        } else {
            SpanUtils.with(timeText)
                .append(split[1] + " " + split[2])
                .setForegroundColor(ColorUtils.getColor(R.color.color_1677ff))
                .append(substring)
                .setForegroundColor(Color.WHITE)
                .create()
        }
    }

    /**
     * Resets the statistics flags and sets isBaiduReplay before opening device selection for the
     * current user id.
     */
    private fun openSelectDevice() {
        StatisticsNavigator.resetStatisticsFlags()
        OperationStatics.instance().isBaiduReplay = true
        val intent = Intent(this, SelectDeviceActivity::class.java)
        val id = PosApp.instance().currentUserId.toLong()
        intent.putExtra("user_id", id)
        startActivity(intent)
    }

    /**
     * Reacts to panel height reports. A new height b becomes the sheet's peek height and the mask
     * height. While expanded, the views are shifted by lastLayoutHeight - c. Otherwise, when c is
     * below b, the mask shrinks to c and the tip hides. All of it is skipped during a seek drag
     * and runs after a post.
     */
    override fun onLayoutChanged(b: Int, c: Int) {
        Log.d("Logs", "onLayoutChange isDrag:" + isDragging)

        if (isDragging) return

        replayBottomView.post {
            if (b != lastLayoutHeight) {
                lastLayoutHeight = b
                behavior.peekHeight = lastLayoutHeight
                val param = replayMaskView.layoutParams as ConstraintLayout.LayoutParams
                param.height = b
                replayMaskView.layoutParams = param

                replayBottomView.setPlaySpace(false)
                replayBottomView.setTimeClickAble(true)
                updateSpeedTipVisibility()
            } else if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                replayBottomView.setPlaySpace(false)
                replayBottomView.setTimeClickAble(true)
                // For a last height of 300 and c of 200 the distance is 100, and
                // translateInfoViews(-100) sets a translationY of 100. It is applied only when
                // that offset differs from the last one.
                val distance = lastLayoutHeight - c
                if (dragOffset != distance) {
                    dragOffset = distance
                    translateInfoViews(-1 * distance.toFloat())
                    updateSpeedTipVisibility()
                }
            } else {
                if (c < b) {
                    replayBottomView.setPlaySpace(true)
                    replayBottomView.setTimeClickAble(false)

                    speedTipText.visibility = View.GONE
                    if (dragOffset != c) {
                        val param = replayMaskView.layoutParams as ConstraintLayout.LayoutParams
                        param.height = c
                        replayMaskView.layoutParams = param
                    }
                }
            }
        }
    }

    /**
     * A positive distance moves the overlay views up by that many pixels, and a negative one moves
     * them down.
     */
    private fun translateInfoViews(distance: Float) {
        mileageText.translationY = -distance
        timeText.translationY = -distance
        deviceNameText.translationY = -distance
        zoomView.translationY = -distance
        speedTipText.translationY = -distance
    }

    /**
     * The tip is visible only while the app-wide flag is set and the sheet was not expanded at
     * last exit.
     */
    fun updateSpeedTipVisibility() {
        if (PosApp.instance().showReplayTip && !bottomExpanded) {
            speedTipText.visibility = View.VISIBLE
        } else {
            speedTipText.visibility = View.GONE
        }
    }

    /**
     * When the activity is reused, the new intent's device replaces the current one and the
     * status-then-track chain runs again.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        mDevice = intent.getParcelableExtra("device") ?: Device()
        loadDeviceCar()
    }

    /**
     * Resumes the map, reloads the side bar's stored layer choices and applies them again, so
     * changes made in MapTypeSettingActivity show up.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        mMapDelegate.resume()
        //地图类型更新
        mapSettingsSideBar.getLocalMapLayerSettings()
        applyLayerSettings()
    }

    /**
     * Releases the shared location tracker if locateMe started it, so location updates do not
     * continue in the background, then pauses analytics and the map.
     */
    override fun onPause() {
        super.onPause()
        //判断定位服务，如果在运行则停止服务
        if (!LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.release()
        }
        MobclickAgent.onPause(this)
        mMapDelegate.pause()
    }

    /**
     * Stops the map, the playback loop and any running segment animation, then saves whether the
     * sheet was expanded for the next launch.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mMapDelegate.destroy()
        mapHandler.removeCallbacksAndMessages(null)
        animator?.cancel()
        animator = null
        //保存用户菜单设置状态
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            SPUtils.getInstance().put("replayBottomExpand", true)
        } else {
            SPUtils.getInstance().put("replayBottomExpand", false)
        }
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Until "guide_replay_setting" is set, shows a hint beside the settings button. It is posted
     * to that view so it runs after the view has been laid out.
     */
    private fun showGuideIfNeeded() {
        if (!SharedPrefsHelper.getBoolean("guide_replay_setting")) {
            val view = layoutInflater.inflate(R.layout.guide_replay_layout, null, false)
            singleDeviceView.getSettingView().post(Runnable {
                HintView.Builder.newInstance(this@MapReplayActivity)
                    .setTargetView(singleDeviceView.getSettingView())
                    .setHintView(view)
                    .setDirection(HintView.Direction.LEFT)
                    .setOffset(0, -100)
                    .setMargin(DimenUtils.dp2px(this@MapReplayActivity, -22))
                    .setShape(HintView.Shape.RECTANGULAR)
                    .setRadius(DimenUtils.dp2px(this@MapReplayActivity, 4))
                    .setOnClickListener(object : HintView.OnGuideClickListener {
                        override fun onViewClick() {
                        }
                    })
                    .build().show()
            })
        }
    }

    /**
     * Asks for both location permissions. On grant it locates the phone, and on denial it shows
     * the permission dialog with the denied list.
     */
    private fun requestLocationPermission() {
        requestPermissionsWithCallbacks(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, onGranted = {
            locateMe()
        }, onDenied = { deniedPermissions ->
            PermissionDialogs.showPermissionDialog(
                this@MapReplayActivity,
                deniedPermissions
            ) { _, _ -> }
        })
    }

    /**
     * Sends the share link by platform key. "qq" and "weixin" use their helpers, "whatsapp" and
     * "lineLy2" use intents with a toast if no app handles them, and "copyLy2" copies the link.
     * Unknown keys do nothing.
     */
    private fun share(shareplatform: String, isSharePhone: Int, location: String) {
        val text = String.format(getString(R.string.share_summary), isSharePhone)
        if (shareplatform == "qq") {
            val qq = QQShareHelper(this)
            qq.shareWebpageToQQ(mDevice.machineName, location, text)
        } else if (shareplatform == "weixin") {
            val weChatShare = WeChatShareHelper(this)
            weChatShare.shareWebpage(location, mDevice.machineName, text, 0)
        } else if (shareplatform == "whatsapp") {
            try {
                val intent = Intent(Intent.ACTION_SEND)
                intent.setPackage("com.whatsapp")
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, mDevice.machineName + " " + location)
                startActivity(intent)
            } catch (e: Exception) {
                ToastUtils.showShort(R.string.tostDikir)
                e.printStackTrace()
            }
        } else if (shareplatform == "copyLy2") {
            TextHelper.copyToClipboard(this, location)
        } else if (shareplatform == "lineLy2") {
            try {
                val lineText = getString(R.string.app_share_url) + text + " " + location
                val uri = Uri.parse(
                    "line://msg/text/" + URLEncoder.encode(
                        lineText,
                        "UTF-8"
                    )
                )
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            } catch (e: Exception) {
                ToastUtils.showShort(R.string.tostDikir)
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds a share request for the given range: times converted to UTC, type "2", the user's
     * time scale, the map type, the stop interval in minutes and the point type. On success the
     * returned link is shared through the chosen platform.
     */
    private fun shareReplay(
        carId: String,
        carNo: String,
        liveLan: String,
        liveTimeZone: Long,
        isSharePhone: Int,
        platformName: String,
        beginTime: String,
        endTime: String
    ) {
        val shareType = ShareType()
        shareType.carId = carId
        shareType.name = carNo
        shareType.lang = liveLan
        shareType.timeZone = liveTimeZone.toString()
        shareType.hours = isSharePhone.toString()
        shareType.startTime = DateUtils.localToUtc(beginTime)
        shareType.endTime = DateUtils.localToUtc(endTime)
        shareType.shareType = "2"
        shareType.timeFormat = AddressResolver.getCurrentUser().timeScale
        shareType.mapType = MapTypeUtils.getMapType()
        // Stop seconds become minutes, e.g. 600 → "10"; a threshold of 0 gives "0".
        shareType.interval =
            (if (stopTimes[stopLogo] <= 0) 0 else stopTimes[stopLogo] / 60).toString()
        shareType.pointType = locationType.toString()
        AddressResolver.getApiService().createShareLink(shareType)
            .enqueue(object : Callback<UResponse<String>> {
                override fun onResponse(
                    call: Call<UResponse<String>>,
                    response: Response<UResponse<String>>
                ) {
                    // Only resultCode 1 carries the link in data. Other codes show the server
                    // message when there is one, and a network failure shows net_fail.
                    if (response.body() != null) {
                        if (response.body()!!
                                .resultCode == 1
                        ) {
                            share(platformName, isSharePhone, response.body()!!.data)
                        } else {
                            if (response.body()!!
                                    .message != null
                            ) {
                                ToastUtils.showShort(response.body()!!.message)
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<UResponse<String>>, t: Throwable) {
                    ToastUtils.showShort(R.string.net_fail)
                }
            })
    }

    /**
     * Starts the shared tracker if needed and takes the first valid location only. It drops a
     * location marker there and centres the map on it; errors are ignored.
     */
    @SuppressLint("CheckResult")
    private fun locateMe() {
        if (LocationTracker.LocationHolder.isNotInitialized()) LocationTracker.LocationHolder.init(this)
        LocationTracker.LocationHolder.get()
            .validLocations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .take(1L)
            .subscribe(object : Consumer<Location?> {
                override fun accept(location: Location?) {
                    location?.let {
                        addMarker(MapUtils.resolve(it), MapViews.createIcon(R.drawable.location), 0.5f, 0.5f, 1f, 0f)
                        moveMapTo(MapUtils.resolve(it))
                    }
                }
            }, Consumer<Throwable> { })
    }

    /**
     * Drives the playback loop on the main thread. The activity is held through a WeakReference,
     * so queued messages do not keep a finished activity in memory.
     */
    private class ReplayHandler(activity: Activity) : Handler() {
        private var activityRef: WeakReference<Activity>?

        init {
            activityRef = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            // Messages that arrive after the activity has been collected are dropped.
            val theActivity = activityRef!!.get() as MapReplayActivity?
            if (theActivity != null) {
                // When paused (the inverted flag is true) the handler returns without
                // rescheduling, which ends the loop until onPlay sends a new message.
                if (theActivity.isPlaying) return
                // Each message plays one step and then queues the next with the delay for its
                // code, so 2 repeats every 250 ms. Codes outside 1, 2, 4 and 8 play one step and
                // stop.
                theActivity.playNextStep()
                // the message code is the playback speed; it reschedules itself at that speed's frame interval
                when (msg.what) {
                    1 -> {
                        theActivity.mapHandler.sendEmptyMessageDelayed(1, 1000.toLong())
                    }

                    2 -> {
                        theActivity.mapHandler.sendEmptyMessageDelayed(2, 250.toLong())
                    }

                    4 -> {
                        theActivity.mapHandler.sendEmptyMessageDelayed(4, 125.toLong())
                    }

                    8 -> {
                        theActivity.mapHandler.sendEmptyMessageDelayed(8, 67.toLong())
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Returns to the paused, not-dragging state at step 0 and shows the controls again. The seek
     * bar keeps its last progress, which onPlay's restart check relies on.
     */
    private fun stopPlayback() {
        isSeekDragging = false
        isDragging = false
        isPlaying = true
        replayBottomView.setPlayStatus(false)
        currentStep = 0

        //回复回放操作面板
        singleDeviceView.visibility = View.VISIBLE
        zoomView.visibility = View.VISIBLE
        replayBottomView.setArrowVisible(true)
    }

    /**
     * Stores the index so a later time selection can apply it again, then switches the loop to
     * that pace.
     */
    private fun setSpeedIndex(index: Int) {
        speedIndex = index
        applySpeedIndex(index)
    }

    /**
     * Indices outside 0 to 3 leave the previous code and frame time. Either way the loop is
     * restarted, but if playback is paused the handler returns at once.
     */
    private fun applySpeedIndex(idx: Int) {
        when (idx) {
            0 -> {
                fastSpeedSteps = 1
                frameInterval = 1000
            }

            1 -> {
                fastSpeedSteps = 2
                frameInterval = 250
            }

            2 -> {
                fastSpeedSteps = 4
                frameInterval = 125
            }

            3 -> {
                fastSpeedSteps = 8
                frameInterval = 67
            }
        }
        scheduleNextFrame(fastSpeedSteps)
    }

    /**
     * Clears any queued message before sending, so only one loop runs when the speed changes or
     * play is pressed again.
     */
    private fun scheduleNextFrame(steps: Int) {
        mapHandler.removeCallbacksAndMessages(null)
        mapHandler.sendEmptyMessage(steps)
    }

    /**
     * Advances one segment and moves the seek bar along with it. With 5 points the segments run
     * 0→1 through 3→4; at step 4 the finish message shows and playback stops. Steps are skipped
     * while the seek bar is being dragged.
     */
    private fun playNextStep() {
        if (isDragging) return
        if (currentStep > -1 && currentStep < historyList.size - 1) {
            animateBetween(
                historyList[currentStep],
                historyList[currentStep + 1]
            )
            currentStep++
            seekBar.progress = currentStep
        } else {
            showToast(getString(R.string.play_finish))
            stopPlayback()
            mapHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * The lower edge is raised by the measured panel height. For a centre of (540, 960) and a
     * panel of 400, the visible y range is 0 to 1520. It returns false when either point is
     * unavailable.
     */
    fun isPointOffScreen(point: LatLng): Boolean {
        // the map reports its center point, so twice its coordinates is the visible size
        val screenSize = mMapDelegate.getCenterPoint()
        val screenPos = mMapDelegate.toScreenPoint(point)
        if (screenPos == null || screenSize == null) return false
        val isOffX = screenPos.x < 0 || screenPos.x > screenSize.x * 2
        val isOffY = screenPos.y < 0 || screenPos.y > screenSize.y * 2 - speedAnimHeight
        if (isOffX || isOffY) {
            return true
        }
        return false
    }

    /**
     * On a BAIDU_REPLAY event, clears the replay, switches mDevice to the event's carId, and
     * reloads status, which starts the track load again.
     */
    @Subscribe
    fun receive(monitorEvent: MonitorEvent) {
        if (monitorEvent.type === MonitorEventType.BAIDU_REPLAY) {
            resetReplayState()
            mDevice.carId = monitorEvent.carId
            fetchCarStatus(mDevice.carId)
        }
    }

    /**
     * Opens the replay screen for a device, which initData reads back from the "device" extra.
     */
    companion object {
        @JvmStatic
        fun start(ctx: Context, device: Device) {
            val intent = Intent(ctx, MapReplayActivity::class.java)
            intent.putExtra("device", device)
            ctx.startActivity(intent)
        }
    }
}
