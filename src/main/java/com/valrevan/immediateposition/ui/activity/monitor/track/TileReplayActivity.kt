/*
 * Plays back a vehicle's recorded track on an osmdroid map, with a small overview map, a bottom
 * sheet of playback controls and a seek bar. The device comes in through the "device" extra, and
 * the view model loads its car and status. That result starts either a one-hour window ending at
 * the last point or the device's stored range. loadTrack clears the previous run and asks for
 * history. onHistoryLoaded fills the index-aligned lists mDeviceMarkerList, mTrackPoints and
 * mDistanceList, plus speed segments and parking lists, then draws both maps and builds a
 * ValueAnimator. Each animator tick moves the car milestone to the animated distance and calls
 * updateCurrentPosition, which maps that distance to a point index and refreshes the info panel.
 * EventBus events for replay settings and device switching reload the track through the same path.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import com.valrevan.immediateposition.core.util.ui.PermissionDialogs
import com.valrevan.immediateposition.core.util.text.TextHelper
import com.valrevan.immediateposition.core.util.map.MapTypeUtils
import com.valrevan.immediateposition.core.util.map.CarIconUtils
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.core.util.log.AppLog
import com.valrevan.immediateposition.core.util.env.LocationTracker
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.env.DimenUtils
import com.valrevan.immediateposition.core.util.AppCommonUtils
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
import android.text.format.DateFormat
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.location.Criteria
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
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
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import com.baseframe.utils.StatusBarUtil
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.chenenyu.router.Router
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.env.CommandEncoder
import com.valrevan.immediateposition.core.util.env.MarkerIconFactory
import com.valrevan.immediateposition.core.util.map.StreetViewHelper
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.entity.Result
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.CarLastPoint
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.map.AddressData
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.data.entity.map.HistoryData
import com.valrevan.immediateposition.data.entity.map.ShareType
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup
import com.valrevan.immediateposition.data.entity.replay.LastTimeData
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.entity.user.UserConfigResponse
import com.valrevan.immediateposition.data.event.monitor.MonitorEvent
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType
import com.valrevan.immediateposition.data.event.monitor.ReplaySettingEvent
import com.valrevan.immediateposition.data.monitor.google.MapTileSources
import com.valrevan.immediateposition.databinding.ActivityTileReplayBinding
import com.valrevan.immediateposition.map.google.GoogleMarkers
import com.valrevan.immediateposition.map.google.GoogleMapHelper
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.me.MapTypeSettingActivity
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity
import com.valrevan.immediateposition.ui.dialogfragment.ShareDialogFragment
import com.valrevan.immediateposition.ui.widget.MilestoneLabelDisplayer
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
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_tile_replay.*
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Date
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.osmdroid.api.IMapController
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import org.osmdroid.views.overlay.milestones.MilestoneBitmapDisplayer
import org.osmdroid.views.overlay.milestones.MilestoneLister
import org.osmdroid.views.overlay.milestones.MilestoneManager
import org.osmdroid.views.overlay.milestones.MilestoneMeterDistanceSliceLister
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as listener for the map settings side bar, the own-location button, the zoom buttons, the
 * single-device operation bar and the replay bottom sheet, so most user actions arrive through the
 * override methods below rather than through click listeners set here.
 */
class TileReplayActivity : BaseVMActivity<ActivityTileReplayBinding>(),
    MonitorMapSettingsSideBar.MapComponentClickListener,
    PositionItselfView.PhoneLocateListener,
    ZoomView.ZoomListener,
    SingleDeviceOperationView.OperationListener,
    ReplayBottomView.ReplayListener {
    /**
     * Each view below is resolved by findViewById on first access, so none of them may be touched
     * before the layout is inflated.
     */
    private val vMapView: MapView by lazy { findViewById<MapView>(R.id.mapView) }
    private val vPositionItself by lazy { findViewById<PositionItselfView>(R.id.pivLocation) }
    private val vZoom by lazy { findViewById<ZoomView>(R.id.zoomView) }
    private val vSwitchDevice by lazy { findViewById<SwitchDeviceView>(R.id.sdvSwitchDevice) }
    private val vReplayBottom by lazy { findViewById<ReplayBottomView>(R.id.bottomView) }
    private val vGroupManagerList by lazy { findViewById<MonitorGroupManagerList>(R.id.groupManagerList) }
    private val vMapSettingsSideBar by lazy { findViewById<MonitorMapSettingsSideBar>(R.id.monitorMapSettingsSideBar) }
    private val vDrawerLayout by lazy { findViewById<DrawerLayout>(R.id.drawerLayout) }
    private val vMenuLayoutLeft by lazy { findViewById<LinearLayout>(R.id.llPlaySeekbar) }
    private val vSingleDeviceOperation by lazy { findViewById<SingleDeviceOperationView>(R.id.singleView) }
    /**
     * The seek bar lives inside the bottom sheet. Its progress is in animator milliseconds, not
     * metres, and its max follows the current animation duration.
     */
    private val mSeekBar: SeekBar by lazy { vReplayBottom.sbReplay }
    private val vProgressLayout by lazy { findViewById<FrameLayout>(R.id.flProgress) }
    private val vLayerIcon by lazy { findViewById<ImageView>(R.id.ivSuspend) }
    private val vSuspendLayout by lazy { findViewById<ConstraintLayout>(R.id.clSuspend) }
    private val vUndoneLayout by lazy { findViewById<RelativeLayout>(R.id.rlUndone) }
    private val vDoneIcon by lazy { findViewById<ImageView>(R.id.ivDone) }
    private val vMileageText by lazy { findViewById<TextView>(R.id.tvStartAddress) }
    private val vTimeText by lazy { findViewById<TextView>(R.id.tvDeviceTime) }
    private val vDeviceNameText by lazy { findViewById<TextView>(R.id.tvDeviceName) }
    private val vEmptyView by lazy { findViewById<View>(R.id.viewEmpty) }
    private val vTipText by lazy { findViewById<TextView>(R.id.tvNetworkText) }

    /**
     * Assigned in initData and replaced in onNewIntent. Any callback that reads it before initData
     * runs throws because it is lateinit.
     */
    private lateinit var mDevice: Device
    /**
     * Created in showDeviceMarker each time a device finishes loading.
     */
    private lateinit var mDeviceMarker: Marker
    private val mPoiMarkers: MutableList<Marker> = ArrayList()

    private val mLocationMarkers: MutableList<Marker> = ArrayList()
    /**
     * Shared by the arrow milestones on both maps. Setting its slice to (d, d) leaves only the
     * milestone at distance d, so the car icon sits at the animated distance on both maps at once.
     */
    private val mMilestoneLister = MilestoneMeterDistanceSliceLister()
    /**
     * mParkingList, mParkingForeList and mParkingNextList are parallel: entry k of each is the
     * stop point, the point before it and the point after it. Parking marker ids index all three.
     */
    private val mParkingList: MutableList<History> = ArrayList()
    private val mParkingForeList: MutableList<History> = ArrayList()
    private val mParkingNextList: MutableList<History> = ArrayList()
    /**
     * Index-aligned with mTrackPoints and mDistanceList. currentIndex addresses all three.
     */
    val mDeviceMarkerList: MutableList<History> = ArrayList()
    private val mTrackPoints: MutableList<GeoPoint> = ArrayList()
    private val mMilestoneManagers: MutableList<MilestoneManager> = ArrayList()
    private var mAnimator: ValueAnimator? = null
    /**
     * Consecutive runs of points that are all at or above the speed threshold, or all below it.
     * Filled by addTrackPoint and flushed at the end of onHistoryLoaded.
     */
    private var mSpeedSegments: MutableList<GeoPointsForSpeed> = ArrayList()
    /**
     * When true, every position uses the latc/lonc pair of a History, otherwise lat/lon. The
     * choice is read once in initData.
     */
    private var useCorrectedPoint: Boolean = false
    private var hasTrack: Boolean = false
    private var isPlaying: Boolean = false
    private var isReplayStarted: Boolean = false
    /**
     * Records at the start of a seek-bar drag whether the animator was running, so
     * onStopTrackingTouch resumes only in that case.
     */
    private var wasPlaying: Boolean = false
    /**
     * True while the user holds the seek bar. Bottom sheet callbacks and onLayoutChanged return
     * early during that time, and only while it is true do seek-bar changes move the animator.
     */
    private var isDrag: Boolean = false
    private var isFilter = false
    private var isFirstPlay = true
    private var mZoomLevel = 16.0
    private var mTotalDistance: Double = 0.0
    private val mMapController: IMapController by lazy { vMapView.controller }
    /**
     * Replaced in drawSmallMapTrack by 1000 ms per track point. For example, 250 points give
     * 250000 ms at 1x speed.
     */
    private var mDuration = 80000
    private var mCurrentDistance: Double = 0.0
    /**
     * The animated distance truncated to whole metres. updateCurrentPosition compares it against
     * mDistanceList.
     */
    private var mCurrentMeter = 0
    /**
     * Index of the point the car has reached in the three aligned lists. Reset to 0 by clearTrack
     * and at the end of a replay.
     */
    var currentIndex = 0
    private var mSpeedIndex = 0
    private var isFirstStart = true
    /**
     * Cumulative distances where entry i is the distance from point 0 to point i+1, and the last
     * entry repeats the total. For gaps of 100 m and 50 m over three points the list is [100, 150,
     * 150].
     */
    private val mDistanceList = mutableListOf<Double>()
    private var isShowPoi = false
    private var mLocationType: Int = 0
    /**
     * Index into mStopIntervals. With 3 the parking threshold is 180 seconds. initData overwrites
     * it from preferences with a default of 2, which is 120 seconds.
     */
    private var mStopIndex: Int = 3
    /**
     * Bottom sheet height, measured once the animation starts. updateCurrentPosition subtracts it
     * from the visible map area.
     */
    private var mBottomViewHeight: Int = 0
    /**
     * The mileage field of the last history point. The info panel divides it by 1000 for display.
     */
    private var mTotalMileage: Double = 0.0

    // Parking thresholds in seconds
    private val mStopIntervals = arrayOf(0, 60, 120, 180, 240, 300, 600, 900, 1200, 1800, 2700, 3600, 21600, 43200)
    /**
     * Holds the last chosen time range and its position type. Set from onTimeSelected and the
     * custom range dialog.
     */
    private lateinit var mTimeCache: LastTimeData
    private var mStartAddress = ""
    private var mEndAddress = ""
    private val vSmallMapView by lazy { findViewById<MapView>(R.id.mapview_google) }
    private val mSmallMapController: IMapController by lazy { vSmallMapView.controller }
    private val vSmallMapFrame by lazy { findViewById<View>(R.id.canvasView) }

    /**
     * Mode 0 draws the whole speed-coloured route on the large map up front. Mode 1 draws it piece
     * by piece during playback and adds start, end and parking markers as the car reaches them.
     * drawTrack adds those markers immediately for any mode other than 1.
     */
    private var mReplayMode: Int = SPUtils.getInstance().getInt("replayMode", 0)
    /**
     * Transparent polylines that carry the milestone managers rather than visible lines. Both are
     * recreated on every successful history load because clearTrack removes all overlays.
     */
    private lateinit var mLineForPath: Polyline
    private lateinit var smallLineForPath: Polyline
    /**
     * Kept as passed to loadTrack, so they may be empty. Sharing and the settings reload reuse
     * them.
     */
    private var mStartTime = ""
    private var mEndTime = ""
    /**
     * Buffer for mode 1 drawing. After each piece is drawn it keeps only the last point, so the
     * next piece starts where the previous one ended.
     */
    private val mDrawnPoints = arrayListOf<GeoPoint>()
    private val mSmallMilestoneManagers = mutableListOf<MilestoneManager>()
    /**
     * Label number for parking markers added during mode 1 playback. It counts from 1 in the order
     * the car reaches the stops.
     */
    private var mParkingNumber = 1
    /**
     * Parking indices that already have a marker in mode 1, so a stop is marked only once per
     * track.
     */
    private val mShownParkingIndices = mutableSetOf<Int>()
    private var mStartMarkerShown = false
    private var mEndMarkerShown = false
    private lateinit var behavior: BottomSheetBehavior<ReplayBottomView>
    /**
     * mPeekHeight is the last total height applied as the sheet's peek height. mTranslateDistance
     * is the last expanded-state offset passed to translateInfo.
     */
    private var mPeekHeight = 0
    private var mTranslateDistance = 0

    companion object {
        @JvmStatic
        fun start(ctx: Context, device: Device) {
            Intent(ctx, TileReplayActivity::class.java).run {
                putExtra("device", device)
                ctx.startActivity(this)
            }
        }
    }

    /**
     * initSeekBar has to run before any track loads, because clearTrack and the animator write the
     * seek bar. The behavior field is assigned here and read by onArrowClick, onLayoutChanged and
     * onDestroy.
     */
    override fun initView() {
        initGuide()
        EventBusHelper.register(this)
        StatusBarUtil.setTransparent(this, null)
        if (!PosApp.instance().showSwitchDeviceTip) {
            vSwitchDevice.hideTips()
        }
        GoogleMapHelper.setupMapView(this, vMapView)
        GoogleMapHelper.setupMapView(this, vSmallMapView)
        vGroupManagerList.visibility = View.GONE
        vMapSettingsSideBar.visibility = View.VISIBLE
        vMapSettingsSideBar.updateClusterItem(false)
        vMapSettingsSideBar.updatePoiItem(false)
        vMapSettingsSideBar.updateDeviceNameItem(false)
        initDrawer()
        initSeekBar()
        setImmersive(true)
        if (EnvUtils.isTablet() || EnvUtils.isFoldable()) {
            vSwitchDevice.visibility = View.INVISIBLE
            vSwitchDevice.hideTips()
        }
        behavior = BottomSheetBehavior.from(vReplayBottom)
        // Restores the expanded or collapsed choice that onDestroy saved. The default is expanded.
        if (SPUtils.getInstance().getBoolean("replayBottomExpand", true)) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (isDrag) return
                // slideOffset runs from 0 at the peek height to 1 when fully expanded. For a 600
                // px sheet with a 200 px peek and offset 0.5, the info views move up by 200 px. A
                // negative offset, toward hidden, gives 0.
                val sheetHeight = bottomSheet.height - behavior.peekHeight
                val distance = if (slideOffset > 0) sheetHeight * slideOffset else 0f
                translateInfo(distance)
                Log.d("behaviour", String.format("slideOffset -->>> %s distance -->>> %s ", slideOffset, distance))
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Drags of the seek bar inside the sheet are ignored here so they do not change
                // the arrow or address layout.
                if (isDrag) return
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        Log.d("behaviour", "STATE_EXPANDED")
                        vTipText.visibility = View.GONE
                        // Expanding the sheet once turns off the replay tip for the rest of the
                        // app session, through the PosApp flag.
                        PosApp.instance().showReplayTip = false
                        vReplayBottom.setUpAndDownArrow(true)
                        vReplayBottom.setAddressSpace(false)
                    }
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        Log.d("behaviour", "STATE_DRAGGING")
                        vReplayBottom.setAddressSpace(false)
                    }
                    BottomSheetBehavior.STATE_SETTLING -> Log.d("behaviour", "STATE_SETTLING")
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        Log.d("behaviour", "STATE_COLLAPSED")
                        vReplayBottom.setUpAndDownArrow(false)
                        vReplayBottom.setAddressSpace(true)
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> Log.d("behaviour", "STATE_HIDDEN")
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> Log.d("behaviour", "STATE_HALF_EXPANDED")
                }
            }
        })
        // Reflects the session-wide PosApp flag, so the tip stays hidden once any expansion or
        // arrow tap has cleared it.
        updateTipVisibility()
    }

    fun updateTipVisibility() {
        if (PosApp.instance().showReplayTip) {
            vTipText.visibility = View.VISIBLE
        } else {
            vTipText.visibility = View.GONE
        }
    }

    /**
     * Listeners are attached before data is requested, so views and the bottom sheet listener are
     * wired before any result arrives.
     */
    override fun init() {
        initListener()
        initData()
    }

    private fun initGuide() {
        // The hint is shown only while the "guide_replay_setting" preference is false. It is
        // posted so the setting button has been laid out and can serve as the anchor.
        if (!SharedPrefsHelper.getBoolean("guide_replay_setting")) {
            val guideView = layoutInflater.inflate(R.layout.guide_replay_setting, null, false)
            vSingleDeviceOperation.getSettingView().post {
                HintView.Builder.newInstance(this)
                    .setTargetView(vSingleDeviceOperation.getSettingView())
                    .setHintView(guideView)
                    .setDirection(HintView.Direction.LEFT)
                    .setOffset(0, -100)
                    .setMargin(DimenUtils.dp2px(this, -22))
                    .setShape(HintView.Shape.RECTANGULAR)
                    .setRadius(DimenUtils.dp2px(this, 4))
                    .setOnDismissListener {}.build().show()
            }
        }
    }

    /**
     * Preference values read here override the field defaults. The stop index defaults to 2 here
     * and filtering to true, then the device is loaded by its carId.
     */
    fun initData() {
        useCorrectedPoint = EnvUtils.useCorrectedPoint(this)
        // A missing extra gives a fresh Device. loadDevice then does nothing if that object's
        // carId is empty.
        mDevice = intent.getParcelableExtra<Device>("device") ?: Device()
        mTimeCache = LastTimeData("", "", false)
        loadUserConfig()

        mLocationType = SPUtils.getInstance().getInt("lacationType", 0)
        mStopIndex = SPUtils.getInstance().getInt("stopLogo", 2)
        mReplayMode = SPUtils.getInstance().getInt("replayMode", 0)
        isFilter = SPUtils.getInstance().getBoolean("filterType", true)
        loadDevice(mDevice.carId)
    }

    fun initListener() {
        fl_back.setOnClickListener {
            finish()
        }
        vPositionItself.setOnClickListener {
            vPositionItself.toggleLocating()
        }
        vSwitchDevice.flSwitchDevice.setOnClickListener {
            vSwitchDevice.hideTips()
            PosApp.instance().showSwitchDeviceTip = false
            switchDevice()
            MobclickAgent.onEvent(this, "monitor_track_vehicleSwitching")
        }

        // Slides the suspended panel in. Visibility is swapped when the animation starts, so the
        // panel is visible while it slides.
        vUndoneLayout.setOnClickListener {
            val inAnimation = AnimationUtils.loadAnimation(
                this, R.anim.slide_in_start
            )
            inAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    vUndoneLayout.visibility = View.INVISIBLE
                    vSuspendLayout.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {

                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
            vSuspendLayout.startAnimation(inAnimation)
        }

        // Slides the panel back out. Visibility is swapped only when the animation ends, so the
        // panel stays visible during the slide.
        vSuspendLayout.setOnClickListener {
            val outAnimation = AnimationUtils.loadAnimation(
                this, R.anim.slide_out_start
            )
            outAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    vSuspendLayout.visibility = View.INVISIBLE
                    vUndoneLayout.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {

                }

                override fun onAnimationStart(animation: Animation) {

                }
            })
            vSuspendLayout.startAnimation(outAnimation)
        }

        vDoneIcon.setOnClickListener {
            val outAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_start)
            outAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    vUndoneLayout.visibility = View.VISIBLE
                    vSuspendLayout.visibility = View.INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
            vSuspendLayout.startAnimation(outAnimation)
        }

        vProgressLayout.setOnClickListener {
            onArrowClick()
        }

        // The side bar, operation bar, location button, zoom view and bottom sheet all report back
        // through this activity's override methods.
        vMapSettingsSideBar.mOnComponentClickListener = this
        vSingleDeviceOperation.mListener = this
        vSingleDeviceOperation.setShareHidden(false)
        vSingleDeviceOperation.setSettingHidden(false)
        vSingleDeviceOperation.setCommandHidden(true)
        vSingleDeviceOperation.setFenceHidden(true)
        vSingleDeviceOperation.setGroupAndCarNameHidden(true)

        vPositionItself.mListener = this
        vZoom.mListener = this
        vReplayBottom.mListener = this

        // Returning false leaves the touch to the map, so panning and zooming still work. Any
        // touch only stops the follow-location mode.
        vMapView.setOnTouchListener { _, _ ->
            vPositionItself.stopLocating()
            false
        }
    }

    /**
     * Makes the drawer as wide as the screen minus 70 dp. It is locked closed, so only code such
     * as onLayerClicked opens it. The bottom sheet is hidden while the drawer is open.
     */
    private fun initDrawer() {
        val wm = this.windowManager
        val width = wm.defaultDisplay.width
        val params = vMenuLayoutLeft.layoutParams
        params.width = width - resources.getDimensionPixelSize(R.dimen.dp_70)
        vMenuLayoutLeft.layoutParams = params
        vDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        vDrawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {

            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

            }

            override fun onDrawerClosed(drawerView: View) {
                vReplayBottom.visibility = View.VISIBLE
            }

            override fun onDrawerOpened(drawerView: View) {
                vReplayBottom.visibility = View.GONE
            }
        })
    }

    override fun onStart() {
        super.onStart()
        setSwipeBackEnable(false)
    }

    /**
     * Fills the speed legend from the user's config. Only a body with resultCode 1 and data is
     * used, and a failed call leaves the labels unchanged.
     */
    private fun loadUserConfig() {
        if (AddressResolver.getCurrentUser() == null) return
        AddressResolver.getApiService().getUserConfig(AddressResolver.getCurrentUser().userId).enqueue(object : Callback<UResponse<UserConfigResponse>> {
            override fun onResponse(
                call: Call<UResponse<UserConfigResponse>>,
                response: Response<UResponse<UserConfigResponse>>
            ) {
                if (response.body() != null && response.body()?.getData() != null && response.body()?.resultCode == 1) {
                    val colorType = response.body()?.data?.speedColorType as Int
                    val speedColorValue = response.body()?.data?.speedColorValue

                    // A positive colour type means custom thresholds in speedColorValue as "a,b".
                    // For "60,120" the legend reads 0-60, 60-120 and 120, each formatted with the
                    // mileage unit.
                    if (colorType > 0) {
                        val values = speedColorValue?.split(",")
                        tv_speed_green.text = "0-" + AppCommonUtils.formatMileageWithUnit(values?.get(0), true)
                        tv_speed_yellow.text =
                            AppCommonUtils.formatMileageString(values?.get(0)) + "-" + AppCommonUtils.formatMileageWithUnit(values?.get(1), true)
                        tv_speed_red.text = AppCommonUtils.formatMileageWithUnit(values?.get(1), true).toString()
                    }
                }
            }

            override fun onFailure(call: Call<UResponse<UserConfigResponse>>, throwable: Throwable) {

            }
        })
    }

    /**
     * Runs on every onResume, so POI and layer choices made in other screens apply when the user
     * returns. A layer type of 2 selects satellite tiles and any other value selects normal tiles.
     */
    private fun initMapSettings() {
        val isOpenPOI = SharedPrefsHelper.getBoolean("my_poi_setting")
        val mapLayerType = SharedPrefsHelper.getInt("map_layer_type")
        isShowPoi = isOpenPOI
        if (isOpenPOI) {
            loadPoi()
        } else {
            removePoi()
        }

        if (mapLayerType == 2) {
            setSatelliteTileSource()
            vLayerIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_gaode_normal))
        } else {
            setNormalTileSource()
            vLayerIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_gaode_normal2))
        }
    }

    /**
     * Adds one point to the aligned track lists and both milestone polylines, and splits the route
     * into speed runs at 120. When a run ends, its last point is copied into the new run so the
     * coloured lines join without a gap.
     */
    private fun addTrackPoint(
        bean: History, tmp: MutableList<GeoPoint>, tmpOver: MutableList<GeoPoint>
    ) {
        val lat: Double
        val lon: Double
        if (useCorrectedPoint) {
            lat = bean.latc
            lon = bean.lonc
        } else {
            lat = bean.lat
            lon = bean.lon
        }
        mTrackPoints.add(GeoPoint(lat, lon))
        // For speeds 50, 60, 130, 140, 70 the normal run [p0, p1] is flushed at p2. The over-speed
        // run [p1, p2, p3] is flushed at p4, and the normal buffer restarts as [p3, p4] for
        // onHistoryLoaded to flush.
        if (bean.speed >= 120) {
            if (tmp.isNotEmpty()) {
                val node = tmp[tmp.size - 1]
                tmpOver.add(node)
                mSpeedSegments.add(GeoPointsForSpeed(ArrayList(tmp), false))
                tmp.clear()
            }
            tmpOver.add(GeoPoint(lat, lon))
        } else {
            if (tmpOver.isNotEmpty()) {
                val node = tmpOver[tmpOver.size - 1]

                tmp.add(node)

                mSpeedSegments.add(GeoPointsForSpeed(ArrayList(tmpOver), true))
                tmpOver.clear()
            }
            tmp.add(GeoPoint(lat, lon))
        }

        mLineForPath.addPoint(
            GeoPoint(
                lat, lon
            )
        )
        smallLineForPath.addPoint(
            GeoPoint(
                lat,
                lon
            )
        )
    }

    /**
     * Progress is in animator milliseconds. Setting currentPlayTime fires the animator's update
     * listener, which moves the car and calls updateCurrentPosition.
     */
    private fun initSeekBar() {
        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress changes made by the animator itself arrive while isDrag is false and
                // are ignored here, so they do not feed back into the animator.
                if (!isDrag || !hasTrack) return
                mAnimator?.currentPlayTime = progress.toLong()
                refreshAddress()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                mAnimator?.let {
                    // An animator that has not started reports isPaused as false, so it counts as
                    // playing here. pause() does nothing in that state.
                    wasPlaying = !it.isPaused
                    it.pause()
                    isDrag = true
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mAnimator?.let {
                    isDrag = false
                    if (it.isPaused) {
                        if (wasPlaying) {
                            it.resume()
                            vReplayBottom.setPlayStatus(true)
                        }
                    }
                }

                // The address is refreshed after the drag even if nothing moved, so the bottom
                // sheet shows the address of the point the car finally rests on.
                refreshAddress()
            }
        })
    }

    /**
     * Draws start and stop markers on the small map. It also attaches the car-icon arrow milestone
     * and a label milestone to the transparent path line, and for modes other than 1 adds numbered
     * parking, start and end markers to the large map. It needs at least one point in
     * mTrackPoints.
     */
    private fun drawTrack() {
        Marker(vSmallMapView).apply {
            icon = ResourceUtils.getDrawable(R.drawable.ic_start)
            position = mTrackPoints[0]
        }.also {
            vSmallMapView.overlays.add(it)
        }

        Marker(vSmallMapView).apply {
            icon = ResourceUtils.getDrawable(R.drawable.ic_stop)
            position = mTrackPoints[mTrackPoints.size - 1]
        }.also {
            vSmallMapView.overlays.add(it)
        }

        val icon = CarIconUtils.getCarIconRes(mDevice.carType)
        val arrowBitmap = BitmapFactory.decodeResource(resources, icon)
        // The car icon bitmap becomes the moving milestone. Because the lister's slice is a single
        // distance, only one icon is drawn.
        val lineArrow = createArrowMilestone(mMilestoneLister, arrowBitmap)
        mMilestoneManagers.add(lineArrow)
        mMilestoneManagers.add(createLabelMilestone(mMilestoneLister))
        mLineForPath.setMilestoneManagers(mMilestoneManagers)
        mLineForPath.color = Color.TRANSPARENT
        // Returning true consumes taps on the line, so the map underneath does not react to them.
        mLineForPath.setOnClickListener { _, _, _ ->
            true
        }
        vMapView.overlayManager.add(mLineForPath)

        if (mReplayMode != 1) {
            if (mParkingList.isNotEmpty()) {
                var i = 0
                mParkingList.forEach { bean: History ->
                    val marker = Marker(vMapView)
                    marker.id = i.toString()
                    if (useCorrectedPoint) {
                        marker.position = GeoPoint(bean.latc, bean.lonc)
                    } else {
                        marker.position = GeoPoint(bean.lat, bean.lon)
                    }
                    // The loop counter keeps changing, so its current value is copied for the
                    // click lambda. The marker id stores the same value, which then indexes the
                    // parallel parking lists.
                    val index = i
                    marker.setOnMarkerClickListener { clicked: Marker, _: MapView? ->
                        loadParkingAddress(
                            bean,
                            mParkingForeList[index],
                            mParkingNextList[index],
                            clicked,
                            clicked.id.toInt()
                        )
                        true
                    }
                    val view = View.inflate(this, R.layout.layout_map_parking_flag, null)
                    // i is incremented before the label is set, so labels start at 1 while marker
                    // ids start at 0.
                    i++
                    view.findViewById<TextView>(R.id.tvContent).text = i.toString()
                    marker.icon = MarkerIconFactory.fromView(view)
                    vMapView.overlays.add(marker)
                }
            }
            addStartMarker()
            addEndMarker()
        }
    }

    /**
     * Turns the animated distance into an index in the aligned lists, keeps that point on screen,
     * and in mode 1 adds markers and line pieces as they are reached. Any exception skips the
     * update for that frame.
     */
    private fun updateCurrentPosition() {
        try {
            val current = mCurrentMeter

            var topMax = false
            var bottomMin = false
            var index = 0
            // Stops at the first entry that is at or above the current metre once an earlier entry
            // was below it. For [100, 150, 150] and 120 m it stops at index 1. If no such pair
            // exists, currentIndex keeps its previous value.
            for (slotDistance in mDistanceList) {
                val delta = slotDistance - current
                if (delta < 0) bottomMin = true else if (delta >= 0) topMax = true
                if (topMax && bottomMin) {
                    currentIndex = index
                    break
                }
                index++
            }

            // The centre pixel doubled stands in for the view size. The map recenters when the
            // point leaves that area, which also excludes the bottom sheet height along the bottom
            // edge.
            val centerPoint = vMapView.projection.toPixels(
                vMapView.mapCenter, null
            )
            val currentPoint = vMapView.projection.toPixels(
                mTrackPoints[currentIndex],
                null
            )
            if (currentPoint.x < 0 ||
                currentPoint.x > centerPoint.x * 2 ||
                currentPoint.y < 0 ||
                currentPoint.y > centerPoint.y * 2 - mBottomViewHeight
            ) {
                vMapView.controller.setCenter(
                    mTrackPoints[currentIndex]
                )
            }

            // mDistanceList[i] is the distance to point i+1, so the found index is moved one step
            // ahead. With 120 m in the example, index 1 becomes point 2, the next point on the
            // track.
            if (currentIndex != 0) {
                currentIndex++
            }
            // Clamps to the last point so the list reads below cannot go past the end.
            if (currentIndex >= mDeviceMarkerList.size - 1) {
                currentIndex = mDeviceMarkerList.size - 1
            }

            vPositionItself.stopLocating()

            // Mode 1 reveals the route while it plays. The start and end markers are each added at
            // most once per track, through their flags.
            if (mReplayMode == 1) {
                if (currentIndex == 0 && !mStartMarkerShown) {
                    mStartMarkerShown = true
                    addStartMarker()
                } else if (currentIndex == mTrackPoints.size - 1 && !mEndMarkerShown) {
                    mEndMarkerShown = true
                    addEndMarker()
                }
                if (mParkingList.isNotEmpty()) {
                    var parkingIndex = 0
                    for (b in mParkingList) {
                        // Parking is found by an exact coordinate match against either the
                        // corrected or the raw pair. A marker is added the first time the car
                        // reaches a parking point, and mParkingNumber counts up in the order the
                        // points are reached.
                        if (!mShownParkingIndices.contains(parkingIndex) && (mTrackPoints[currentIndex].latitude == b.latc && mTrackPoints[currentIndex].longitude == b.lonc ||
                            mTrackPoints[currentIndex].latitude == b.lat && mTrackPoints[currentIndex].longitude == b.lon)
                        ) {
                            val i = parkingIndex
                            mShownParkingIndices.add(i)
                            Marker(vMapView).apply {
                                id = i.toString()
                                if (useCorrectedPoint) {
                                    position = GeoPoint(b.latc, b.lonc)
                                } else {
                                    position = GeoPoint(b.lat, b.lon)
                                }
                            }.also { marker ->
                                marker.setOnMarkerClickListener { clicked: Marker, _: MapView? ->
                                    val foreHistory = mParkingForeList[i]
                                    val lastHistory = mParkingNextList[i]
                                    loadParkingAddress(b, foreHistory, lastHistory, clicked, clicked.id.toInt())
                                    true
                                }
                                val view = View.inflate(this, R.layout.layout_map_parking_flag, null)
                                view.findViewById<TextView>(R.id.tvContent).text = mParkingNumber.toString()
                                marker.icon = MarkerIconFactory.fromView(view)
                                vMapView.overlays.add(marker)
                            }
                            // The break limits this to one new parking marker per animation frame.
                            mParkingNumber++
                            break
                        }
                        parkingIndex++
                    }
                }

                val polyline = mTrackPoints[currentIndex]

                // isReplayStarted stays false until the animator's onAnimationStart, so the call
                // from onHistoryLoaded draws nothing. changeSpeed and a settings change also clear
                // the flag.
                if (!mDrawnPoints.contains(polyline) && isReplayStarted) {
                    mDrawnPoints.add(polyline)
                    AppLog.debug("当前轨迹位置下标", currentIndex.toString())

                    // With two buffered points a short line is drawn, red if the History at
                    // currentIndex is at or above 120 and green otherwise. It is inserted at
                    // overlay index 0 so markers stay on top.
                    if (mDrawnPoints.size >= 2) {
                        val history = mDeviceMarkerList[currentIndex]

                        Polyline(vMapView).apply {
                            setOnClickListener { _, _, _ ->
                                true
                            }
                            color = if (history.speed >= 120) Color.RED else Color.GREEN
                            setPoints(mDrawnPoints)

                        }.also {
                            vMapView.overlayManager.add(0, it)
                            mDrawnPoints.clear()
                            mDrawnPoints.add(polyline)
                        }
                    }
                }
            }

            // The info panel and device time follow the History at the clamped currentIndex.
            updateInfo(mDeviceMarkerList[currentIndex], currentIndex)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // When permission is already held, the request completes and startLocation begins
            // showing the phone's own position.
            requestLocationPermission()
        }
        vMapSettingsSideBar.getLocalMapLayerSettings()
        initMapSettings()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        // Location updates stop while the screen is not visible. startLocation rebuilds the
        // tracker when permission is granted again.
        if (!LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.release()
        }
    }

    /**
     * Cancelling and clearing the animator stops its update listener from touching views after
     * destruction. The sheet's expanded state is saved for the next initView.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        mAnimator?.cancel()
        mAnimator = null

        SPUtils.getInstance().put("replayBottomExpand", behavior.state == BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * The new device replaces the old one and the load chain runs again. Its loadTrack call clears
     * the old track first.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        mDevice = intent.getParcelableExtra<Device>("device") ?: Device()
        loadDevice(mDevice.carId)
    }

    /**
     * Each view-model stream is routed to a success or failure handler. All of them are observed
     * with this activity as lifecycle owner, so they deliver only while it is active.
     */
    override fun initObservers() {
        viewModel.carAndStatus.observe(this, Observer<Result<CarAndStatus>> { result ->
            if (result.isOk) {
                onDeviceLoaded(result.data)
            } else {
                onNetworkError()
            }
        })

        viewModel.pointInterestGroups.observe(
            this, Observer<Result<List<PointInterestGroup>>> { result ->
                if (result.isOk) {
                    onPoiLoaded(result.data)
                } else {
                    onPoiFailed()
                }
            }
        )

        viewModel.carLastPoint.observe(this, Observer<Result<CarLastPoint>> { result ->
            if (result.isOk) {
                onLastPointLoaded(result.data)
            } else {
                onLastPointFailed()
            }
        })

        // Loading is hidden whether the track request succeeds or fails.
        viewModel.histories.observe(this, Observer<Result<List<History>>> { result ->
            hideLoading()
            if (result.isOk) onHistoryLoaded(result.data)
            else onTrackFailed()
        })

        // An empty value3 is treated as a failed parking address lookup. A missing marker is
        // replaced by a new one so the info marker still has an anchor.
        viewModel.historyDataAddress.observe(this, Observer<HistoryData> { bean ->
            if (!bean.value3.isNullOrEmpty()) {
                onParkingAddressLoaded(
                    bean.first,
                    bean.second,
                    bean.third,
                    bean.marker ?: Marker(vMapView),
                    bean.index,
                    bean.value3
                )
            } else {
                onParkingAddressFailed(
                    bean.first, bean.second, bean.third, bean.marker
                        ?: Marker(vMapView), bean.index
                )
            }
        })

        // A position of 1 or 2 marks the start or end address requested by loadAddress. A position
        // of 0 is the moving car's address from refreshAddress.
        viewModel.historyAddress.observe(this, Observer<AddressData> { bean ->
            if (bean.isValue2) {
                if (bean.position > 0) {
                    onStartEndAddressLoaded(bean.value0, bean.position)
                } else {
                    onAddressLoaded(bean.value0)
                }
            } else {
                if (bean.position > 0) {
                    onStartEndAddressFailed(bean.position)
                } else {
                    onAddressFailed()
                }
            }
        })

    }

    /**
     * An empty carId stops the chain here, so no track is requested.
     */
    private fun loadDevice(carId: String) {
        if (StringUtils.isEmpty(carId)) return
        viewModel.loadCarAndStatus(carId)
    }

    private fun loadLastPoint(carId: String) {
        showLoading()
        viewModel.loadCarLastPoint(carId)
    }

    /**
     * Copies the loaded fields into mDevice, keeping its startTime and endTime. Without a start
     * time the last point decides the window. Otherwise the stored range is loaded with filtering
     * on.
     */
    fun onDeviceLoaded(data: CarAndStatus) {
        if (data.carId == null) return
        mDevice.run {
            activeTime = data.activeTime
            carId = data.carId
            carNO = data.carNO
            carStatus = data.carStatus
            carType = data.carType.toInt()
            machineName = data.machineName
            machineType = data.machineType.toInt()
            serviceState = data.serviceState.toInt()
            serviceTime = data.serviceTime
            userId = data.userId.toLong()
            imei = data.imei
        }

        showDeviceMarker()

        if (StringUtils.isEmpty(mDevice.startTime)) {
            loadLastPoint(mDevice.carId)
        } else {
            loadTrack(mDevice.carId, mDevice.startTime, mDevice.endTime, true)
        }
    }

    fun onNetworkError() {
        showToast(getString(R.string.network_error))
    }

    override fun onZoomIn() {
        mMapController.zoomIn()
    }

    override fun onZoomOut() {
        mMapController.zoomOut()
    }

    fun onMapTypeSetting() {
        startActivity(Intent(this, MapTypeSettingActivity::class.java))
    }

    /**
     * Sets the zoom on both maps. The large map is centred on the last known status only when one
     * exists, using the same corrected or raw choice as the track.
     */
    private fun showDeviceMarker() {
        mSmallMapController.setZoom(12.0)
        mMapController.setZoom(mZoomLevel)

        if (mDevice.carStatus != null) {
            mMapController.setCenter(
                if (useCorrectedPoint) {
                    GeoPoint(
                        mDevice.carStatus.latc, mDevice.carStatus.lonc
                    )
                } else {
                    GeoPoint(
                        mDevice.carStatus.lat, mDevice.carStatus.lon
                    )
                }
            )
        }

        mDeviceMarker =
            GoogleMarkers.createDeviceMarker(
                this, vMapView, mDevice.carType, mDevice.carStatus
            )
        vMapView.overlays.add(mDeviceMarker)
    }

    override fun onLocatePhone() {
        locateMyself()
    }

    private fun loadPoi() {
        viewModel.loadPointInterestGroups(MapTypeUtils.getMapType())
    }

    fun onPoiLoaded(beans: List<PointInterestGroup>) {
        showPoi(beans)
    }

    /**
     * The choice is stored under the same key that initMapSettings reads on the next resume.
     */
    override fun onPoiToggled(isChoosePOI: Boolean) {
        isShowPoi = isChoosePOI
        if (isChoosePOI) {
            loadPoi()
        } else {
            removePoi()
        }
        SharedPrefsHelper.putBoolean("my_poi_setting", isChoosePOI)
    }

    /**
     * Starts a new track request after clearing everything. An empty start defaults to six hours
     * ago and an empty end to now. Both are sent as UTC, together with the stop threshold in
     * seconds as text, for example "180" for index 3.
     */
    fun loadTrack(carId: String, sTime: String, eTime: String, filter: Boolean) {
        clearTrack()
        isFilter = filter
        val curStartTime = sTime.ifEmpty {
            DateUtils.formatDateTime(DateUtils.parseDateTime(DateUtils.toLocalDisplay(DateUtils.getHoursAgo(6))))
        }

        val curEndTime = eTime.ifEmpty {
            DateUtils.formatDateTime(DateUtils.parseDateTime(DateUtils.toLocalDisplay(DateUtils.formatDate(Date().time))))
        }

        viewModel.loadTrack(
            carId, DateUtils.localToUtc(curStartTime),
            DateUtils.localToUtc(curEndTime),
            filter, mLocationType, mStopIntervals[mStopIndex].toString()
        )

        // The raw arguments are stored and shown, not the filled-in defaults, so an empty start or
        // end stays empty in the bottom sheet and in later reloads.
        mStartTime = sTime
        mEndTime = eTime
        vReplayBottom.run {
            setStartTime(DateUtils.toLocalDisplay(sTime))
            setEndTime(DateUtils.toLocalDisplay(eTime))
        }

    }

    /**
     * Disables playback controls. The old track was already cleared by loadTrack.
     */
    fun onTrackFailed() {
        hasTrack = false
        vReplayBottom.setTrackState(false, false)
    }

    /**
     * A null list does nothing. An empty list or a single point shows the no-trajectory state. Two
     * or more points build the aligned lists, parking lists and speed runs, then draw both maps,
     * create the animator and request start and end addresses.
     */
    private fun onHistoryLoaded(beans: List<History>?) {
        hideLoading()
        if (beans != null) {
            if (beans.isNotEmpty()) {
                if (beans.size <= 1) {
                    showToast(getString(R.string.no_trajectory))
                    vReplayBottom.setDeviceAddress(getString(R.string.footer_loading))
                    vReplayBottom.setStartAddress(getString(R.string.footer_loading))
                    vReplayBottom.setEndAddress(getString(R.string.footer_loading))
                    return
                }
                hasTrack = true
                vReplayBottom.setTrackState(true, true)
                mMapController.animateTo(
                    if (useCorrectedPoint) {
                        GeoPoint(beans[0].latc, beans[0].lonc)
                    } else {
                        GeoPoint(beans[0].lat, beans[0].lon)
                    }
                )
                // The path lines are rebuilt for each load because clearTrack removed every
                // overlay, including the previous ones.
                mLineForPath = Polyline(vMapView)
                smallLineForPath = Polyline(vSmallMapView)
                mTotalDistance = 0.0
                mParkingList.clear()
                mDeviceMarkerList.clear()
                mTrackPoints.clear()
                mDistanceList.clear()
                val size = beans.size
                if (size >= 2) {
                    val noOverSpeed = ArrayList<GeoPoint>()
                    val overSpeed = ArrayList<GeoPoint>()
                    for ((index, history) in beans.withIndex()) {
                        val next = index + 1
                        if (next < size) {
                            // The distance to the next point is added before the entry is
                            // appended, which gives the shifted cumulative layout that
                            // updateCurrentPosition relies on.
                            mTotalDistance += if (useCorrectedPoint) {
                                MapUtils.distance(history.latc, history.lonc, beans[next].latc, beans[next].lonc)
                            } else {
                                MapUtils.distance(history.lat, history.lon, beans[next].lat, beans[next].lon)
                            }
                        }
                        mDistanceList.add(mTotalDistance)
                        // A point counts as parking only if it is a stop lasting at least the
                        // chosen threshold. With index 3, a 200 s stop is kept and a 150 s stop is
                        // dropped.
                        if (history.isStop && history.stopTime >= mStopIntervals[mStopIndex].toLong()) {
                            mParkingList.add(history)
                            // The first and last points use themselves as their missing neighbour,
                            // so all three parking lists stay the same length.
                            if (index == 0) {
                                mParkingForeList.add(beans[index])
                            } else {
                                mParkingForeList.add(beans[index - 1])
                            }
                            if (index == beans.size - 1) {
                                mParkingNextList.add(beans[index])
                            } else {
                                mParkingNextList.add(beans[next])
                            }
                        }
                        mDeviceMarkerList.add(history)
                        addTrackPoint(history, noOverSpeed, overSpeed)
                    }
                    AppLog.debug("轨迹点数量", mDeviceMarkerList.size.toString())
                    mTotalMileage = mDeviceMarkerList[mDeviceMarkerList.size - 1].mileage
                    vReplayBottom.setCurDistance(AppCommonUtils.formatSpeedWithUnit(mTotalMileage / 1000.0, false))
                    // With currentIndex at 0 these calls fill the address and info panel for the
                    // first point before playback starts.
                    refreshAddress()
                    updateCurrentPosition()
                    // The final open runs are flushed here. This must happen before
                    // drawSmallMapTrack, which reads mSpeedSegments.
                    if (noOverSpeed.isNotEmpty()) {
                        mSpeedSegments.add(GeoPointsForSpeed(ArrayList(noOverSpeed), false))
                        noOverSpeed.clear()
                    }
                    if (overSpeed.isNotEmpty()) {
                        mSpeedSegments.add(GeoPointsForSpeed(ArrayList(overSpeed), true))
                        overSpeed.clear()
                    }
                    // drawSmallMapTrack runs first because it sets mDuration and the seek bar max
                    // and creates the animator.
                    drawSmallMapTrack()
                    drawTrack()
                    // States 1 and 2 make the replies update the start and end addresses. Those
                    // addresses are later shown in the start and end marker popups.
                    loadAddress(beans[0], 1)
                    loadAddress(beans[size - 1], 2)
                    zoomToTrack()
                } else {
                    mTrackPoints.add(
                        if (useCorrectedPoint) {
                            GeoPoint(beans[0].latc, beans[0].lonc)
                        } else {
                            GeoPoint(beans[0].lat, beans[0].lon)
                        }
                    )
                    val marker = Marker(vMapView)
                    marker.icon = ResourceUtils.getDrawable(R.drawable.ic_track_end)
                    marker.position = mTrackPoints[mTrackPoints.size - 1]
                    marker.setOnMarkerClickListener { _, _ -> true }
                    vMapView.overlays.add(0, marker)
                    vReplayBottom.setTrackState(false, false)
                    loadAddress(beans[0], 1)
                }
            } else {
                hasTrack = false
                showToast(getString(R.string.no_trajectory))
                vReplayBottom.setTrackState(false, false)
                vReplayBottom.setDeviceAddress(getString(R.string.footer_loading))
                vReplayBottom.setStartAddress(getString(R.string.footer_loading))
                vReplayBottom.setEndAddress(getString(R.string.footer_loading))
                vReplayBottom.setCurDistance("")
            }
        }
    }

    /**
     * Sets the replay length to one second per point, at 1x speed. It draws red and green speed
     * runs on the small map, and on the large map only in mode 0. It then attaches the car
     * milestone to the small map and builds the animator.
     */
    private fun drawSmallMapTrack() {
        mDuration = mTrackPoints.size * 1000
        mSeekBar.max = mDuration
        for (segment in mSpeedSegments) {
            val polyline = Polyline(vSmallMapView)
            polyline.color = if (segment.isOverSpeed) Color.RED else Color.GREEN
            for (point in segment.data) {
                polyline.addPoint(point)
            }
            // Runs are inserted at overlay index 0 so the start and stop markers stay above them.
            vSmallMapView.overlayManager.add(0, polyline)
        }
        if (mReplayMode == 0) {
            for (segment in mSpeedSegments) {
                val line = Polyline(vMapView)
                line.paint.strokeJoin = Paint.Join.ROUND
                line.setOnClickListener { _, _, _ -> true }
                line.color = if (segment.isOverSpeed) Color.RED else Color.GREEN
                for (point in segment.data) {
                    line.addPoint(point)
                }
                vMapView.overlayManager.add(line)
            }
        }
        val icon = CarIconUtils.getCarIconRes(mDevice.carType)
        val arrowBitmapSmall = BitmapFactory.decodeResource(resources, icon)
        // The small map's car uses the same lister as the large map, so both icons move together
        // on every slice update.
        mSmallMilestoneManagers.add(createArrowMilestone(mMilestoneLister, arrowBitmapSmall))
        smallLineForPath.setMilestoneManagers(mSmallMilestoneManagers)
        smallLineForPath.color = Color.TRANSPARENT
        smallLineForPath.setOnClickListener { _, _, _ -> true }
        vSmallMapView.overlayManager.add(smallLineForPath)
        initAnimator()
    }

    override fun onSatelliteMapSelected() {
        setSatelliteTileSource()
        vLayerIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_gaode_normal))
        SharedPrefsHelper.putInt("map_layer_type", 2)
    }

    override fun onNormalMapSelected() {
        setNormalTileSource()
        vLayerIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_gaode_normal2))
        SharedPrefsHelper.putInt("map_layer_type", 1)
    }

    /**
     * Tile sources are chosen by the app-wide map type. Types other than 0, 2 and 3 leave the
     * current source unchanged.
     */
    private fun setNormalTileSource() {
        when (MapTypeUtils.getMapType()) {
            0 -> vMapView.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE)
            2 -> vMapView.setTileSource(MapTileSources.SECONDARY_TILE_SOURCE)
            3 -> vMapView.setTileSource(TileSourceFactory.getTileSources()[0])
        }
    }

    private fun setSatelliteTileSource() {
        when (MapTypeUtils.getMapType()) {
            0 -> vMapView.setTileSource(MapTileSources.FALLBACK_TILE_SOURCE)
            2 -> vMapView.setTileSource(MapTileSources.HYBRID_TILE_SOURCE)
            3 -> vMapView.setTileSource(TileSourceFactory.getTileSources()[4])
        }
    }

    /**
     * Resets all track state, both maps and the seek bar before a new load. end() fires
     * onAnimationEnd at once. That runs before the lists are cleared, so the handler can still
     * read mDeviceMarkerList when isReplayStarted is true.
     */
    private fun clearTrack() {
        mAnimator?.let {
            if (it.isRunning) {
                it.end()
            }
        }
        vMileageText.text = "---"
        vTimeText.text = "---"
        vDeviceNameText.text = "---"
        vReplayBottom.setPlayStatus(false)
        vReplayBottom.setDeviceAddress(getString(R.string.no_address))
        hasTrack = false
        mParkingList.clear()
        mParkingForeList.clear()
        mParkingNextList.clear()
        mDeviceMarkerList.clear()
        mDistanceList.clear()
        mTrackPoints.clear()
        mSpeedSegments.clear()
        currentIndex = 0
        mCurrentDistance = 0.0
        mSeekBar.progress = 0
        // A zero-length slice at 0 leaves no milestone to draw until a new animation runs.
        mMilestoneLister.setMeterDistanceSlice(mCurrentDistance, mCurrentDistance)
        // Clearing overlays also removes POI, device and own-location markers. POIs are requested
        // again below when enabled.
        vMapView.overlays.clear()
        vMapView.invalidate()
        vSmallMapView.overlays.clear()
        vSmallMapView.invalidate()
        mDrawnPoints.clear()
        currentIndex = 0
        mParkingNumber = 1
        mShownParkingIndices.clear()
        mStartMarkerShown = false
        mEndMarkerShown = false
        mMilestoneManagers.clear()
        mSmallMilestoneManagers.clear()
        if (isShowPoi) {
            loadPoi()
        }
    }

    private fun createLabelMilestone(pMilestoneLister: MilestoneLister): MilestoneManager {
        return MilestoneManager(pMilestoneLister, MilestoneLabelDisplayer(0.0, false, this))
    }

    /**
     * The bitmap is centred on the path point using half its width and height. The true flag turns
     * it to follow the path direction.
     */
    private fun createArrowMilestone(pMilestoneLister: MilestoneLister, pBitmap: Bitmap): MilestoneManager {
        return MilestoneManager(
            pMilestoneLister,
            MilestoneBitmapDisplayer(
                0.0, true, pBitmap,
                pBitmap.width / 2, pBitmap.height / 2
            )
        )
    }

    /**
     * State 0 routes the reply to onAddressLoaded for the point at currentIndex. Without a track
     * only the loading text is shown.
     */
    fun refreshAddress() {
        if (hasTrack) {
            viewModel.resolveHistoryAddress(mDeviceMarkerList[currentIndex], 0)
        } else {
            vReplayBottom.setDeviceAddress(getString(R.string.footer_loading))
        }
    }

    fun onAddressFailed() {
        vReplayBottom.setDeviceAddress(getString(R.string.no_address))
    }

    fun onAddressLoaded(address: String) {
        if (address.isNotEmpty()) {
            vReplayBottom.setDeviceAddress(address)
        } else {
            vReplayBottom.setDeviceAddress(getString(R.string.no_address))
        }
    }

    fun onStartEndAddressFailed(type: Int) {
        if (type == 1) {
            vReplayBottom.setStartAddress(getString(R.string.no_address))
        } else if (type == 2) {
            vReplayBottom.setEndAddress(getString(R.string.no_address))
        }
    }

    /**
     * The stored start and end addresses are what the start and end marker popups display. Before
     * they arrive, those popups get an empty address.
     */
    fun onStartEndAddressLoaded(address: String, type: Int) {
        if (address.isNotEmpty()) {
            if (type == 1) {
                vReplayBottom.setStartAddress(address)
                mStartAddress = address
            } else if (type == 2) {
                vReplayBottom.setEndAddress(address)
                mEndAddress = address
            }

        } else {
            if (type == 1) {
                vReplayBottom.setStartAddress(getString(R.string.no_address))
            } else if (type == 2) {
                vReplayBottom.setEndAddress(getString(R.string.no_address))
            }

        }
    }

    /**
     * Markers are detached from the map, but the list keeps them until showPoi clears it.
     */
    private fun removePoi() {
        if (mPoiMarkers.size > 0) {
            for (i in mPoiMarkers.indices) {
                mPoiMarkers[i].remove(vMapView)
            }
            vMapView.invalidate()
        }
    }

    /**
     * Animates the map to the last known fix of the best provider. It returns with a toast if
     * neither location permission is granted (0 is the granted value), and does nothing when no
     * fix is cached.
     */
    private fun locateMyself() {
        if (ContextCompat.checkSelfPermission(
                this, "android.permission.ACCESS_FINE_LOCATION"
            ) != 0 && ContextCompat.checkSelfPermission(
                this, "android.permission.ACCESS_COARSE_LOCATION"
            ) != 0
        ) {
            ToastUtils.showShort(R.string.location_permission_tips)
            return
        }
        val locationManager =
            this
                .getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val provider = locationManager.getBestProvider(Criteria(), false)
        val location = locationManager.getLastKnownLocation(provider ?: "")
        location?.let {
            vMapView.controller.animateTo(
                GeoPoint(
                    location.latitude,
                    location.longitude
                )
            )
        }
    }

    /**
     * A grant starts live location updates. A denial shows the app's permission explanation dialog
     * for the denied permissions.
     */
    private fun requestLocationPermission() {
        requestPermissionsWithCallbacks("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", onGranted = {
            startLocation()
        }, onDenied = { deniedPermissions ->
            PermissionDialogs.showPermissionDialog(this, deniedPermissions) { _, _ -> }
        })
    }

    override fun onClusterToggled(isChooseCluster: Boolean) {
    }

    fun onRefresh() {
    }

    /**
     * Opens street imagery at the current map centre. Map type 2 uses the panorama viewer, and
     * every other type uses street view.
     */
    override fun onRoadConditionToggled(isChooseRoad: Boolean) {
        val centerPoint = vMapView.mapCenter

        if (MapTypeUtils.getMapType() == 0) {
            StreetViewHelper.openStreetView(this, centerPoint.latitude, centerPoint.longitude)
        } else if (MapTypeUtils.getMapType() == 2) {
            StreetViewHelper.openPanorama(this, centerPoint.latitude, centerPoint.longitude)
        } else {
            StreetViewHelper.openStreetView(this, centerPoint.latitude, centerPoint.longitude)
        }
    }

    override fun onPlateNumberToggled(isChooseDeviceName: Boolean) {
    }

    override fun onDeviceNameToggled(isChooseDeviceName: Boolean) {
    }

    fun onLastPointFailed() {
        hideLoading()
        vReplayBottom.showEmptyState()
    }

    /**
     * The window runs from one hour (3600000 ms) before the last point to the last point, both
     * converted from UTC to local time. A last point at 10:30 UTC gives 09:30 to 10:30 UTC.
     */
    fun onLastPointLoaded(data: CarLastPoint?) {
        if (data != null) {
            val sTime = DateUtils.convertUtcToLocal(
                "yyyy-MM-dd HH:mm:ss",
                DateUtils.formatDateTimeFromMillis(DateUtils.parseSecondMillis(data.pointDt) - 3600000L)
            )
            val eTime = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", data.pointDt)
            loadTrack(mDevice.carId, sTime, eTime, isFilter)
        } else {
            vReplayBottom.showEmptyState()
        }
    }

    /**
     * Sends the generated share URL through the channel the dialog named. WhatsApp and LINE show
     * the uninstall toast if their intent cannot start. "copyLy2" only copies the URL, and unknown
     * names do nothing.
     */
    private fun shareTo(name: String, timeType: Int, url: String) {
        val content = String.format(getString(R.string.share_summary), timeType)
        when (name) {
            "weixin" -> {
                WeChatShareHelper(this).apply {
                    shareWebpage(url, mDevice.machineName, content, 0)
                }
            }
            "qq" -> {
                QQShareHelper(this).apply {
                    shareWebpageToQQ(mDevice.machineName, url, content)
                }
            }
            "whatsapp" -> {
                try {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.setPackage("com.whatsapp")
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_TEXT, mDevice.machineName + " " + url)
                    startActivity(intent)
                } catch (e: Exception) {
                    ToastUtils.showShort(R.string.uninstall)
                    e.printStackTrace()
                }
            }

            "lineLy2" -> {
                try {
                    val uri =
                        Uri.parse("line://msg/text/" + URLEncoder.encode(getString(R.string.share_vehicle_location) + content + " " + url, "UTF-8"))
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } catch (e: Exception) {
                    ToastUtils.showShort(R.string.uninstall)
                    e.printStackTrace()
                }
            }

            "copyLy2" -> {
                TextHelper.copyToClipboard(this, url)
            }

            else -> {

            }
        }
    }

    override fun onCommandClicked() {
        MobclickAgent.onEvent(this, "monitor_playBack_command")
        DeviceActionHelper.openCommandList(this, mDevice)
    }

    override fun onFenceClicked() {
        MobclickAgent.onEvent(this, "monitor_playBack_settings")
        startActivity(Intent(this, ReplaySettingActivity::class.java))
    }

    /**
     * The dialog's channel name and hours value go to shareTrack. shareTrack creates the link on
     * the server and then calls shareTo.
     */
    override fun onShareClicked() {
        ShareDialogFragment().apply {
            setListener(object : ShareDialogFragment.OnShareListener {
                override fun onClick(name: String, c: Int) {
                    mDevice.run {
                        shareTrack(
                            carId,
                            machineName,
                            EnvUtils.getCountry(),
                            DateUtils.timezoneOffsetSeconds(),
                            c,
                            name,
                            mStartTime,
                            mEndTime,
                            AppCommonUtils.getShareUrl(
                                carId,
                                mStartTime,
                                mEndTime
                            )
                        )
                    }
                }
            })
        }.showNow(supportFragmentManager, null)
    }

    override fun onTripRecord() {
        Router.build("TripRecordActivity").with(Bundle().apply {
            putString("carId", mDevice.carId)
        }).go(this)
    }

    override fun onMapTypeReselected(saveType: Int) {
        vDrawerLayout.closeDrawers()
    }

    private fun loadAddress(bean: History, state: Int) {
        viewModel.resolveHistoryAddress(bean, state)
    }

    private fun loadParkingAddress(history: History, foreHistory: History, lastHistory: History, marker: Marker, index: Int) {
        showLoading()
        viewModel.resolveHistoryDataAddress(history, foreHistory, lastHistory, marker, index)
    }

    override fun onGroupClicked() {}

    override fun onCarNameToggled(isShow: Boolean) {}

    override fun onLayerClicked() {
        MobclickAgent.onEvent(this, "monitor_playBack_layer")
        vDrawerLayout.openDrawer(GravityCompat.END)
    }

    /**
     * Toggles the sheet between expanded and collapsed, and hides the tip for the session.
     */
    override fun onArrowClick() {
        vTipText.visibility = View.GONE
        PosApp.instance().showReplayTip = false
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * isPlay from the bottom view only decides which controls are visible. Whether the animator
     * pauses or runs is decided by toggling isPlaying. The suspended panel slides out on the first
     * call only.
     */
    override fun onPlay(isPlay: Boolean) {
        if (isFirstPlay) {
            val outAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_start)
            outAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    vSuspendLayout.visibility = View.INVISIBLE
                    vUndoneLayout.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {

                }

                override fun onAnimationStart(animation: Animation) {

                }
            })
            vSuspendLayout.startAnimation(outAnimation)
        }
        isFirstPlay = false
        if (isPlay) {
            vProgressLayout.visibility = View.GONE
            vSwitchDevice.visibility = View.GONE
            vZoom.visibility = View.GONE
            vSmallMapView.visibility = View.VISIBLE
            vSmallMapFrame.visibility = View.VISIBLE
            vReplayBottom.setArrowVisible(false)
        } else {
            vSwitchDevice.visibility = View.VISIBLE
            vZoom.visibility = View.VISIBLE
            vSmallMapView.visibility = View.GONE
            vSmallMapFrame.visibility = View.GONE
            vReplayBottom.setArrowVisible(true)
        }
        if (isPlay && isFirstStart) {
            isFirstStart = false
        }
        val animator = mAnimator
        if (animator != null && hasTrack) {
            if (isPlaying) {
                isPlaying = false
                vReplayBottom.setPlayStatus(false)
                if (animator.isRunning) {
                    animator.pause()
                }
            } else {
                isPlaying = true
                vReplayBottom.setPlayStatus(true)
                // A paused animator resumes from where it stopped. Otherwise start() plays from
                // the beginning, which is the case after a replay ended.
                if (animator.isPaused) {
                    animator.resume()
                } else {
                    animator.start()
                }
            }
        }
    }

    /**
     * The chosen range is cached with its type before the new track is requested.
     */
    override fun onTimeSelected(type: Int, sTime: String, eTime: String) {
        mTimeCache = LastTimeData(sTime, eTime, true)
        mTimeCache.position = type
        loadTrack(mDevice.carId, sTime, eTime, isFilter)
    }

    override fun onCustomTime(sTime: String, eTime: String) {
        val carId = mDevice.carId
        DateRangeDialog(this, carId, supportFragmentManager).setStartTime(sTime).setEndTime(eTime)
            .setListener(object : DateRangeDialog.OnRangeSelectListener {
                override fun onRangeSelect(sTime: String, eTime: String) {
                    mTimeCache = LastTimeData(sTime, eTime, true)
                    mTimeCache.position = 0
                    loadTrack(mDevice.carId, sTime, eTime, isFilter)
                }
            }).show()
    }

    /**
     * Speed index 0 to 3 maps to 1x, 2x, 4x and 8x playback.
     */
    override fun onSpeedChanged(speed: Int) {
        val speeds = arrayOf(1.0, 2.0, 4.0, 8.0)
        mSpeedIndex = speed
        changeSpeed(speeds[speed])
    }

    /**
     * Rescales the animator and seek bar while keeping the fraction already played. With 100000 ms
     * at 1x and 30000 ms played, 4x gives a duration of 25000 ms and a play time of 7500 ms.
     * isReplayStarted is cleared first so the onAnimationEnd fired by end() does not reset the
     * index or recenter.
     */
    private fun changeSpeed(speed: Double) {
        isReplayStarted = false
        mAnimator?.let { animator ->
            val isPaused = !animator.isStarted || animator.isPaused
            val progress = animator.currentPlayTime * 1.0 / mSeekBar.max
            animator.end()
            animator.duration = abs((mDuration / speed).toLong())
            mSeekBar.max = abs(mDuration / speed).toInt()
            animator.currentPlayTime = abs((mDuration / speed * progress).toLong())
            if (isPaused) {
                animator.pause()
            } else {
                isPlaying = true
                animator.start()
                vReplayBottom.setPlayStatus(true)
            }
        }
    }

    /**
     * Keeps the sheet and the spacer view in step with the bottom view's measured heights. The
     * work is posted so it runs after the current layout pass. Changes made during a seek-bar drag
     * are ignored.
     */
    override fun onLayoutChanged(totalHeight: Int, playHeight: Int) {
        Log.d("Logs", "onLayoutChange isDrag:$isDrag")
        if (isDrag) return
        vReplayBottom.post {
            // A new total height becomes the peek height and the spacer height, so the map content
            // ends above the collapsed sheet.
            if (totalHeight != mPeekHeight) {
                mPeekHeight = totalHeight
                behavior.peekHeight = mPeekHeight
                val params = vEmptyView.layoutParams as ConstraintLayout.LayoutParams
                params.height = totalHeight
                vEmptyView.layoutParams = params
                vReplayBottom.setPlaySpace(false)
                vReplayBottom.setTimeClickAble(true)
                updateTipVisibility()
            } else if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                vReplayBottom.setPlaySpace(false)
                vReplayBottom.setTimeClickAble(true)
                // When expanded, the info views are moved by the peek height minus the play
                // height. For a 300 px peek and a 180 px play area, translationY becomes +120.
                // Repeats with the same value are skipped.
                val distance = mPeekHeight - playHeight
                if (mTranslateDistance != distance) {
                    mTranslateDistance = distance
                    translateInfo(distance * -1.0f)
                    updateTipVisibility()
                }
            } else if (playHeight < totalHeight) {
                vReplayBottom.setPlaySpace(true)
                vReplayBottom.setTimeClickAble(false)
                vTipText.visibility = View.GONE
                if (mTranslateDistance != playHeight) {
                    val params = vEmptyView.layoutParams as ConstraintLayout.LayoutParams
                    params.height = playHeight
                    vEmptyView.layoutParams = params
                }
            }
        }
    }

    /**
     * Negative translation lifts the info labels, the zoom buttons and the tip by the given
     * distance so they stay above the sheet.
     */
    private fun translateInfo(distance: Float) {
        val translation = -distance
        vMileageText.translationY = translation
        vTimeText.translationY = translation
        vDeviceNameText.translationY = translation
        vZoom.translationY = translation
        vTipText.translationY = translation
    }

    /**
     * Builds a share request from the current device, time window and replay settings, creates the
     * link on the server, and on resultCode 1 passes the returned URL to shareTo. Other result
     * codes show the server message, and a network failure shows a generic error.
     */
    private fun shareTrack(
        carId: String, machineName: String,
        country: String, currentTimeZone: Long,
        timeType: Int, name: String, startTime: String,
        endTime: String, shareUrl: String
    ) {
        val type = ShareType()
        type.let {
            it.carId = carId
            it.name = machineName
            it.lang = country
            it.timeZone = currentTimeZone.toString()
            it.hours = timeType.toString()
            it.startTime = DateUtils.localToUtc(startTime)
            it.endTime = DateUtils.localToUtc(endTime)
            it.shareType = "2"
            it.shareUrl = shareUrl
            it.timeFormat = AddressResolver.getCurrentUser().timeScale
            it.mapType = MapTypeUtils.getMapType()
            // The stop threshold is sent in minutes. 180 s becomes "3", and a 0 threshold stays
            // "0".
            it.interval = mStopIntervals[mStopIndex].let { interval ->
                if (interval > 0) interval / 60 else 0
            }.toString()
            it.pointType = mLocationType.toString()
        }

        AddressResolver.getApiService().createShareLink(type).enqueue(object : Callback<UResponse<String>> {
            override fun onResponse(
                call: Call<UResponse<String>>, response: Response<UResponse<String>>
            ) {
                if (response.body() != null) {
                    if (response.body()!!.resultCode == 1) {
                        shareTo(name, timeType, response.body()!!.data!!)
                    } else {
                        response.body()!!.message?.let {
                            ToastUtils.showShort(it)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<UResponse<String>>, e: Throwable) {
                ToastUtils.showShort(R.string.soft_error)
            }
        })
    }

    /**
     * Animates distance linearly from 0 to the total over mDuration. The car therefore moves at a
     * constant distance rate in replay time, not at one point per second: 5000 m over 50000 ms
     * covers 100 m per replay second at 1x.
     */
    private fun initAnimator() {
        val animator = ValueAnimator.ofFloat(0f, mTotalDistance.toFloat())
        mAnimator = animator
        mAnimator!!.duration = abs(
            mDuration.toLong()
        )
        mAnimator!!.interpolator = LinearInterpolator()
        mAnimator!!.addUpdateListener {
            mCurrentDistance = (it.animatedValue as Float).toDouble()
            mCurrentMeter = mCurrentDistance.toInt()
            mMilestoneLister.setMeterDistanceSlice(mCurrentDistance, mCurrentDistance)
            // Programmatic progress updates are ignored by the seek-bar listener because isDrag is
            // false outside a drag.
            mSeekBar.progress = it.currentPlayTime.toInt()
            vMapView.invalidate()
            vSmallMapView.invalidate()
            updateCurrentPosition()
        }
        mAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                vProgressLayout.visibility = View.GONE
                vReplayBottom.setArrowVisible(false)
                isReplayStarted = true
                // A one-shot layout listener records the sheet height the first time layout runs
                // after playback starts.
                vReplayBottom.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        mBottomViewHeight = vReplayBottom.height
                        vReplayBottom.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            }

            // Also runs when clearTrack or changeSpeed call end(). The index reset and recentring
            // happen only when a replay had really started. An empty list is caught below.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                try {
                    vReplayBottom.setArrowVisible(true)
                    vZoom.visibility =
                        View.VISIBLE
                    mSeekBar.progress = 0
                    vReplayBottom.setPlayStatus(false)
                    isPlaying = false

                    if (isReplayStarted) {
                        currentIndex = 0

                        if (useCorrectedPoint) {
                            vMapView.controller.animateTo(
                                GeoPoint(
                                    mDeviceMarkerList[0].latc, mDeviceMarkerList[0].lonc
                                )
                            )
                        } else {
                            vMapView.controller.animateTo(
                                GeoPoint(
                                    mDeviceMarkerList[0].lat, mDeviceMarkerList[0].lon
                                )
                            )
                        }
                    }
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Opens device selection with the statistics flags reset and the replay flag set. receive()
     * reloads when a MonitorEvent of type TILE_REPLAY arrives.
     */
    private fun switchDevice() {
        StatisticsNavigator.resetStatisticsFlags()
        OperationStatics.instance().isTileReplay = true
        startActivity(
            Intent(
                this, SelectDeviceActivity::class.java
            ).putExtra("user_id", PosApp.instance().currentUserId.toLong())
        )
    }

    /**
     * Shows the point's local time, the mileage as current over total (both divided by 1000 and
     * formatted with the unit name), and the device name.
     */
    private fun updateInfo(bean: History, pCurrentCursor: Int) {
        vReplayBottom.setDeviceTime(DateUtils.formatUtcToLocal(bean.pointDt))

        for (i in 0 until pCurrentCursor) {
            if (useCorrectedPoint) {
                MapUtils.distance(
                    mDeviceMarkerList[i].latc, mDeviceMarkerList[i].lonc, mDeviceMarkerList[i + 1].latc, mDeviceMarkerList[i + 1].lonc
                )
            } else {
                MapUtils.distance(
                    mDeviceMarkerList[i].lat, mDeviceMarkerList[i].lon, mDeviceMarkerList[i + 1].lat, mDeviceMarkerList[i + 1].lon
                )
            }
        }

        SpanUtils.with(vMileageText).append(AppCommonUtils.formatMileageString((bean.mileage / 1000.0).toString()) + AppCommonUtils.getMileageUnitName())
            .setForegroundColor(ColorUtils.getColor(R.color.dashBoardColor)).append("/" + AppCommonUtils.formatMileageString((mTotalMileage / 1000.0).toString()) + AppCommonUtils.getMileageUnitName())
            .setForegroundColor(Color.WHITE).create()

        showTime(bean.pointDt)

        vDeviceNameText.run {
            text = mDevice.machineName
            setTextColor(
                ColorUtils.getColor(R.color.dashBoardColor)
            )
        }
    }

    /**
     * Splits the local time text on spaces. It drops the first five characters of the date, so a
     * yyyy-MM-dd date shows as MM-dd. In 12-hour mode, with a third part present, the AM/PM part
     * is added after the time.
     */
    private fun showTime(time: String) {
        val list = DateUtils.formatUtcToLocal(time).split(" ")
        val date = list[0].substring(5, list[0].length)
        if (!DateFormat.is24HourFormat(this) && list.size > 2) {
            SpanUtils.with(vTimeText).append(list[1] + " " + list[2])
                .setForegroundColor(ColorUtils.getColor(R.color.dashBoardColor)).append(date).setForegroundColor(Color.WHITE).create()
        } else {
            SpanUtils.with(vTimeText).append(list[1] + " ").setForegroundColor(ColorUtils.getColor(R.color.dashBoardColor)).append(date).setForegroundColor(Color.WHITE).create()
        }
    }

    /**
     * Fits the small map to the whole track only when that map already has a nonzero on-screen
     * height. Otherwise the fit is skipped.
     */
    private fun zoomToTrack() {
        if (mTrackPoints.isNotEmpty()) {
            println("Check Height: " + vSmallMapView.getIntrinsicScreenRect(null).height())
            if (vSmallMapView.getIntrinsicScreenRect(null).height() > 0) {
                val box = BoundingBox.fromGeoPoints(mTrackPoints)
                vSmallMapView.zoomToBoundingBox(box, true)
                vSmallMapView.invalidate()
            }
        }
    }

    fun onPoiFailed() {

    }

    /**
     * Rebuilds every POI marker from all places of all groups and records them for removePoi.
     */
    private fun showPoi(poiGroupList: List<PointInterestGroup>) {
        removePoi()
        mPoiMarkers.clear()
        for (j in poiGroupList.indices) {
            for (index in poiGroupList[j].places.indices) {
                vMapView.apply {
                    val marker = GoogleMarkers.createPlaceMarker(
                        this@TileReplayActivity, this, poiGroupList[j].places[index]
                    )
                    mPoiMarkers.add(marker)
                    overlays.add(marker)
                }
            }
        }
        vMapView.invalidate()
    }

    fun onParkingAddressFailed(history: History, foreHistory: History, lastHistory: History, marker: Marker, index: Int) {
        hideLoading()
        showParkingInfo(
            history, foreHistory, lastHistory, marker,
            index, getString(R.string.no_data)
        )
    }

    fun onParkingAddressLoaded(
        history: History,
        foreHistory: History,
        lastHistory: History,
        marker: Marker,
        index: Int,
        address: String
    ) {
        hideLoading()
        if (address.isNotEmpty()) {
            showParkingInfo(history, foreHistory, lastHistory, marker, index, address)
        } else {
            showParkingInfo(
                history, foreHistory, lastHistory, marker, index,
                getString(R.string.no_data)
            )
        }
    }

    /**
     * Adds an info marker for the tapped parking stop. Tapping the info marker removes it again.
     */
    private fun showParkingInfo(
        history: History,
        foreHistory: History,
        lastHistory: History,
        marker: Marker,
        index: Int,
        address: String
    ) {
        GoogleMarkers.createParkingInfo(
            this,
            vMapView,
            history,
            foreHistory,
            lastHistory,
            marker,
            index,
            address
        ).apply {
            setOnMarkerClickListener { marker1: Marker, view: MapView ->
                marker1.remove(vMapView)
                view.invalidate()
                true
            }
        }.also {
            vMapView.overlays.add(it)
        }
        vMapView.invalidate()
    }

    /**
     * Adds the start flag below other overlays. Tapping it opens a popup with the start address
     * and the first point's time, and tapping the popup removes it.
     */
    private fun addStartMarker() {
        val marker = Marker(vMapView)
        marker.icon = ResourceUtils.getDrawable(R.drawable.ic_track_start)
        marker.position = mTrackPoints[0]
        marker.setOnMarkerClickListener { clicked: Marker, view: MapView ->
            val infoMarker = GoogleMarkers.createStartEndInfo(
                this, vMapView, clicked, 1, mStartAddress, mDeviceMarkerList[0].pointDt
            )
            infoMarker.setOnMarkerClickListener { marker1: Marker, view1: MapView ->
                marker1.remove(vMapView)
                view1.invalidate()
                true
            }
            view.overlays.add(infoMarker)
            view.invalidate()
            true
        }
        vMapView.overlays.add(0, marker)
    }

    /**
     * Same as the start flag but for the last point, using the end address and the last History's
     * time.
     */
    private fun addEndMarker() {
        val marker = Marker(vMapView)
        marker.icon = ResourceUtils.getDrawable(R.drawable.ic_track_end)
        marker.position = mTrackPoints[mTrackPoints.size - 1]
        marker.setOnMarkerClickListener { clicked: Marker, view: MapView ->
            val infoMarker = GoogleMarkers.createStartEndInfo(
                this, vMapView, clicked, 2, mEndAddress,
                mDeviceMarkerList[mDeviceMarkerList.size - 1].pointDt
            )
            infoMarker.setOnMarkerClickListener { marker1: Marker, view1: MapView ->
                marker1.remove(vMapView)
                view1.invalidate()
                true
            }
            view.overlays.add(infoMarker)
            view.invalidate()
            true
        }
        vMapView.overlays.add(0, marker)
    }

    /**
     * New settings replace the stored ones and the same time window is loaded again.
     * isReplayStarted is cleared first so the animator end fired by clearTrack does not recenter
     * the map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReplaySetting(bean: ReplaySettingEvent) {
        mLocationType = bean.locationType
        mStopIndex = bean.stopLogo
        mReplayMode = bean.replayMode
        isFilter = bean.isFilter
        isReplayStarted = false
        loadTrack(mDevice.carId, mStartTime, mEndTime, isFilter)
    }

    /**
     * With no thread mode given, EventBus delivers this on the posting thread. Only TILE_REPLAY
     * events clear the track and reload with the new carId.
     */
    @Subscribe
    fun receive(bean: MonitorEvent) {
        if (bean.type == MonitorEventType.TILE_REPLAY) {
            clearTrack()
            mDevice.carId = bean.carId
            loadDevice(mDevice.carId)
        }
    }

    /**
     * A run of consecutive points that share one speed class, which drawSmallMapTrack draws red
     * when over speed and green otherwise.
     */
    data class GeoPointsForSpeed(val data: ArrayList<GeoPoint>, val isOverSpeed: Boolean)

    /**
     * Only one own-location marker is kept: the old one is removed before a new fix is drawn.
     * LocationTracker.LocationHolder is initialised again here because onPause releases it.
     */
    @SuppressLint("CheckResult")
    private fun startLocation() {
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(this)
        }

        /**
         * Fixes are produced on the IO scheduler and handled on the main thread. Errors are
         * swallowed and null results are skipped, so the marker simply stops updating.
         */
        LocationTracker.LocationHolder.get().validLocations().subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe({ result ->
            result?.let {
                vMapView.overlays.removeAll(mLocationMarkers)
                mLocationMarkers.clear()
                // The array holds longitude first, so the GeoPoint reads index 1 as latitude and
                // index 0 as longitude.
                val lonLat = doubleArrayOf(it.longitude, it.latitude)
                val marker = Marker(vMapView)
                marker.position = GeoPoint(lonLat[1], lonLat[0])
                val imageResource = R.drawable.ic_user_direction_pointer
                marker.icon = ResourceUtils.getDrawable(
                    imageResource
                )
                // The pointer icon is rotated to the fix's direction, and the info window is
                // removed so taps on it open nothing.
                marker.rotation = it.direction
                marker.infoWindow = null
                vMapView.overlays.add(0, marker)
                mLocationMarkers.add(marker)
            }
        }) { throwable: Throwable ->

        }
    }
}
