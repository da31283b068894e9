/*
 * Plays back a vehicle's recorded track on a Baidu map, alongside a small overview map that shows
 * the whole route. The view model supplies the car status, its last point and the list of History
 * points, and each result arrives through an observer in initObservers. onHistoryLoaded turns that
 * list into route points, stop lists and speed-colour indexes. It then builds a ValueAnimator
 * whose animated value is an index into a thinned point list. Each frame moves both car markers,
 * syncs the seek bar, maps the frame back to a history index and refreshes the speed bubble, time
 * and mileage texts. resetData must empty the shared lists before every reload, and finish clears
 * the ReplayHandler queue so that delayed work stops.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import com.valrevan.immediateposition.core.util.ui.PermissionDialogs
import com.valrevan.immediateposition.core.util.text.TextHelper
import com.valrevan.immediateposition.core.util.map.MapLocationHelper
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.core.util.map.MapTypeUtils
import com.valrevan.immediateposition.core.util.map.CarIconUtils
import com.valrevan.immediateposition.core.util.log.AppLog
import com.valrevan.immediateposition.core.util.env.LocationTracker
import com.valrevan.immediateposition.core.util.env.StringUtils
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.env.DimenUtils
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.DeviceActionHelper
import com.valrevan.immediateposition.core.util.StatisticsNavigator
import com.valrevan.immediateposition.core.util.EventBusHelper
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.format.DateFormat
import com.baidu.mapapi.map.MyLocationData
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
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
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdate
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.panosdk.plugin.indoor.util.ScreenUtils
import com.baseframe.utils.StatusBarUtil
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ResourceUtils
import com.chenenyu.router.Router
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.base.BaseVMActivity
import com.valrevan.immediateposition.core.util.ClickUtils
import com.valrevan.immediateposition.core.util.map.DivideRouteLineUtil
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.entity.UResponse
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.CarLastPoint
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.map.History
import com.valrevan.immediateposition.data.entity.map.Location
import com.valrevan.immediateposition.data.entity.map.ShareType
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces
import com.valrevan.immediateposition.data.entity.replay.LastTimeData
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics
import com.valrevan.immediateposition.data.entity.user.UserConfigResponse
import com.valrevan.immediateposition.data.event.monitor.MonitorEvent
import com.valrevan.immediateposition.data.event.monitor.MonitorEventType
import com.valrevan.immediateposition.data.event.monitor.ReplaySettingEvent
import com.valrevan.immediateposition.databinding.ActivityBaiduReplayBinding
import com.valrevan.immediateposition.map.baidu.BaiduOverlayFactory
import com.valrevan.immediateposition.map.baidu.BaiduPoiMarkerFactory
import com.valrevan.immediateposition.map.core.MapController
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
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_baidu_replay.fl_back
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
 * 百度轨迹回放
 */
class BaiduReplayActivity : BaseVMActivity<ActivityBaiduReplayBinding>(), MonitorMapSettingsSideBar.MapComponentClickListener, PositionItselfView.PhoneLocateListener, ZoomView.ZoomListener, SingleDeviceOperationView.OperationListener, ReplayBottomView.ReplayListener {
    /**
     * Views are looked up lazily on first use, so none of these properties may be read before the
     * activity's layout is inflated; baiduMap and seekBar in turn depend on them.
     */
    private val mapView by lazy { findViewById<TextureMapView>(R.id.mapView) }
    private val positionItselfView by lazy { findViewById<PositionItselfView>(R.id.positionItselfView) }
    private val zoomView by lazy { findViewById<ZoomView>(R.id.zoomView) }
    private val switchDeviceView by lazy { findViewById<SwitchDeviceView>(R.id.switchDeviceView) }
    private val replayBottomView by lazy { findViewById<ReplayBottomView>(R.id.replay_bottom_view) }
    private val groupManagerListView by lazy { findViewById<MonitorGroupManagerList>(R.id.groupManagerListView) }
    private val settingsSideBar by lazy { findViewById<MonitorMapSettingsSideBar>(R.id.settingsSideBar) }
    private val drawerLayout by lazy { findViewById<DrawerLayout>(R.id.drawerLayout) }
    private val menuLayoutLeft by lazy { findViewById<LinearLayout>(R.id.menuLayoutLeft) }
    private val singleDeviceView by lazy { findViewById<SingleDeviceOperationView>(R.id.vSingleDeviceOperation) }
    /**
     * The seek bar's max is always set to the animator's duration in milliseconds, so its progress
     * and the animator's currentPlayTime use the same units and can be copied either way.
     */
    private val seekBar by lazy { replayBottomView.sbReplay }
    private val toggleLayout by lazy { findViewById<FrameLayout>(R.id.toggleLayout) }
    /**
     * Main map that holds all playback overlays: route polylines, car marker, speed bubble, start,
     * end and stop markers.
     */
    private val baiduMap by lazy { mapView.map }
    private val mapLayerButton by lazy { findViewById<ImageView>(R.id.mapLayerButton) }
    private val replayPanel by lazy { findViewById<ConstraintLayout>(R.id.replayPanel) }
    private val collapsedPanel by lazy { findViewById<RelativeLayout>(R.id.collapsedPanel) }
    private val closeButton by lazy { findViewById<ImageView>(R.id.closeButton) }
    private val distanceText by lazy { findViewById<TextView>(R.id.distanceText) }
    private val timeText by lazy { findViewById<TextView>(R.id.timeText) }
    private val deviceNameText by lazy { findViewById<TextView>(R.id.deviceNameText) }
    private val bottomSpaceView by lazy { findViewById<View>(R.id.vStub) }
    private val hintText by lazy { findViewById<TextView>(R.id.mPullUpTips) }
    private val lowSpeedText by lazy { findViewById<TextView>(R.id.lowSpeedText) }
    private val highSpeedText by lazy { findViewById<TextView>(R.id.highSpeedText) }
    private val midSpeedText by lazy { findViewById<TextView>(R.id.midSpeedText) }

    /**
     * The speed bubble layout is inflated in initView; these three views are reused and turned
     * into a fresh bitmap whenever their text changes.
     */
    private lateinit var infoWindowView: View
    private lateinit var infoWindowTextView: TextView
    private lateinit var unitTextView: TextView
    //是否为首次播放
    private var firstLoad = true

    /**
     * Point type sent with the track request and the share link; it comes from preferences or from
     * a ReplaySettingEvent.
     */
    private var locationType = 0
    /**
     * Height of the bottom view, measured once when an animation starts; highlightPoint treats the
     * screen strip it covers as off-screen when deciding whether to recentre.
     */
    private var bottomPadding = 0
    /**
     * Mileage of the last history point, shown divided by 1000 as the total after the slash in the
     * distance text.
     */
    private var totalMileage = 0.0
    /** 车辆信息  */
    private lateinit var device: Device
    /**
     * Car marker on the main map. drawRoutes creates it, animateMarkers moves it, and the
     * end-of-play reset dereferences it with !!.
     */
    private var arrowMarker: Marker? = null
    /** 播放的线路  */
    private lateinit var polylineOptions: PolylineOptions
    /** 时间筛选框缓存  */
    private lateinit var timeCache: LastTimeData
    /** 小地图播放的线路  */
    private lateinit var smallPolylineOptions: PolylineOptions
    /**
     * Route overlay drawn so far in replay mode 1; each frame adds a new overlay before removing
     * this one.
     */
    private var routeOverlay: Overlay? = null
    private var smallArrowMarker: Marker? = null

    /**
     * 是否使用纠偏坐标
     */
    private var useCorrectedCoords = false

    /**
     * 回放轨迹过滤
     */
    private var filterType = false

    /**
     * 拖动进度条前是否在播放
     */
    private var wasPlaying = false

    /**
     * 是否正在拖动进度条
     */
    private var dragging = false
    /**
     * Play state as the UI sees it. onPlay reads it to choose between pausing and starting or
     * resuming, and it is cleared only by onPlay and resetAnimationState.
     */
    private var playing = false
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<ReplayBottomView>
    /**
     * Last peek height and play-area offset applied by onLayoutChanged; they are kept so that
     * layout work only happens when a value actually changes.
     */
    private var peekHeight = 0
    private var currentHeight = 0

    /**
     * 动画是否正常播放结束
     */
    private var isNormalEnd = true

    /**
     * When true, changeSpeed only rescales the animator and ReplayHandler ignores every message.
     * onPlay sets it false while playing and true on pause, and the animator start/end listeners
     * change it after a delay when corrected coordinates are used.
     */
    private var speedChangeAllowed = true

    /**
     * 等待百度地图加载完成
     */
    private var awaitingMapLoad = true

    /**
     * 是否是第一次进入播放轨迹动画
     */
    private var firstAnimation = true
    /**
     * Read once when the activity is constructed; onDestroy writes the sheet's final state back
     * under the same key.
     */
    private val bottomExpandedByDefault = SPUtils.getInstance().getBoolean("replayBottomExpand", true)
    /**
     * Created in setupMaps over the same map view; zoom, centring, POI markers and the
     * pause/resume/destroy lifecycle go through it, while overlays are added directly on baiduMap.
     */
    private lateinit var mapDelegate: MapController
    private var stopMarker: Marker? = null

    /**
     * 轨迹总里程
     */
    private var routeMileage = 0.0

    /**
     * Index into speedOptions chosen from the bottom view; zoomToLevel also maps it to a zoom
     * level.
     */
    private var speedLevel = 1
    /**
     * Polyline textures; the values in colorIndexes (0, 1, 2 from classifySpeedColor) select from
     * this list in the order listed.
     */
    private val arrowBitmaps: List<BitmapDescriptor> = listOf(
            BitmapDescriptorFactory.fromAsset("Icon_road_green_arrow.png"),
            BitmapDescriptorFactory.fromAsset("Icon_road_yellow_arrow.png"),
            BitmapDescriptorFactory.fromAsset("Icon_road_red_arrow.png"))
    /**
     * Zoom used by applyDevicePosition when centring both maps on the car's last status.
     */
    private val zoomLevel = 16.0

    /**
     * 当前动画进度，值为[0~pointCount]
     */
    private var animationProgress = 0.0

    /**
     * 当前动画进度的整数形式
     */
    private var progressIndex = 0
    /**
     * Animates a float from 0 to animationPoints.size; null before a track is loaded, after
     * resetData and after onDestroy.
     */
    private var progressAnimator: ValueAnimator? = null

    //总播放时间
    private var totalDurationMs = 80000L

    //当前时刻
    private var currentIndex = 0

    //上一次处理的下标
    private var lastIndex = -1
    private var pointCount = 0
    /**
     * Cumulative distances built in setupPlayAnimator: key i holds the distance from point 0 to
     * point i+1. For example, legs of 10, 20 and 30 give {0:10, 1:30, 2:60}.
     */
    private val distanceMap: MutableMap<Int, Double> = LinkedHashMap()

    //速度间隔
    private var speedStep = 2

    //速度
    private var speedDelay = 1000
    /**
     * Bound to the looper of the thread that constructs the activity. Besides speed messages, it
     * also posts marker and bubble updates and delayed resets; finish removes everything queued on
     * it.
     */
    private var handler: ReplayHandler = ReplayHandler(this@BaiduReplayActivity)

    //播放速度
    private var speedRate = 500.0
    /**
     * Speed bubble shown above the car marker; drawRoutes replaces it each time a track is drawn.
     */
    private var infoWindow: InfoWindow? = null
    /**
     * Local-time range strings for the next request; when one is empty, requestTrack falls back to
     * its default range.
     */
    private var startTimeText: String = ""
    private var endTimeText: String = ""
    private var firstLoadFlag = true
    /**
     * Gates every lookup of the current point's address; it is taken from EnvUtils.isChinese once
     * at construction.
     */
    private var addressEnabled = EnvUtils.isChinese()

    //是否开启poi图层
    private var poiEnabled = false

    //停留图标规则
    private var stopLogoIndex = 3
    /**
     * Speed thresholds for colouring, 100 and 120 by default; loadUserConfig may replace them with
     * the "low,high" pair from the user config.
     */
    private var speedLowLimit = 100
    private var speedHighLimit = 120

    //起终点地址
    private var startAddress: String = ""
    private var endAddress: String = ""
    private var pendingStartTime: String = ""
    private var pendingEndTime: String = ""
    /**
     * Label for the next stop marker drawn during mode-1 playback; every reset sets it back to 1.
     */
    private var stopNumber = 1
    /**
     * Mode 0 draws the full route and all trip markers as soon as data loads. Mode 1 grows the
     * route while playing and adds start, stop and end markers as playback reaches them.
     */
    private var replayMode = SPUtils.getInstance().getInt("replayMode", 0)
    /**
     * Points of the growing mode-1 polyline. drawRoutes seeds it with the first route point, and
     * every frame appends its segment end, so one segment can add several copies.
     */
    private var pendingPoints: ArrayList<LatLng> = ArrayList()
    private var poiGroups: List<PointInterestGroup> = ArrayList()
    /**
     * POI markers currently on the map; clearPoiOverlays destroys them and empties the list.
     */
    private val poiOverlays: MutableList<MarkerOverlay> = ArrayList()
    /**
     * History points of the loaded track, in order; indexes match routePoints, and the same index
     * is used for currentIndex.
     */
    private val historyList: MutableList<History> = ArrayList()

    /** 停留点  */
    private val stopHistories: MutableList<History> = ArrayList()
    /**
     * Parallel to stopHistories: at the same index sit the point before and after each stop, or
     * the stop itself when it is the first or last point.
     */
    private val stopPrevHistories: MutableList<History> = ArrayList()
    private val stopNextHistories: MutableList<History> = ArrayList()
    /**
     * One LatLng per history point, at the same index, in raw or corrected coordinates.
     */
    private val routePoints: ArrayList<LatLng> = ArrayList()
    /**
     * routePoints as returned by DivideRouteLineUtil.divideRouteLine; the animator's value indexes
     * this list, and DivideRouteLineUtil.mDivideRouteLineMap maps its points back to history
     * indexes.
     */
    private var animationPoints: MutableList<LatLng> = ArrayList()
    /** 地图上的所有停留点  */
    private var stopMarkers: MutableList<Marker> = ArrayList()
    /**
     * Divisors of totalDurationMs. With 20000 animation points the total is 20,000,000 ms, so the
     * play time is 40 s at 500 and 10 s at 2000.
     */
    private val speedOptions = arrayOf(250.0, 500.0, 1000.0, 2000.0)
    /**
     * Texture index for each segment, passed to both polylines; onPlay clears it in mode 1 so the
     * animator update listener can refill it.
     */
    private var colorIndexes: MutableList<Int> = ArrayList()
    /**
     * Minimum stop length in seconds for each stopLogoIndex value; index 0 gives 0, so every stop
     * point qualifies. The value is sent with the track request and, in minutes, with the share
     * link.
     */
    private val stopDurations = arrayOf(
            0,
            60,//1分钟
            60 * 2,//2分钟
            60 * 3,//3分钟
            60 * 4,//4分钟
            60 * 5,//5分钟
            60 * 10,//10分钟
            60 * 15,//15分钟
            60 * 20,//20分钟
            60 * 30,//30分钟
            60 * 45,//45分钟
            60 * 60,//60分钟
            60 * 60 * 6,//6小时
            60 * 60 * 12 //12小时
    )
    /**
     * Overview map; it is visible only while playing, and setupMaps turns off all of its gestures.
     */
    private val smallMapView by lazy { findViewById<TextureMapView>(R.id.smallMapView) }
    private val smallBaiduMap by lazy { smallMapView.map }

    /**
     * Holds the activity through a WeakReference so that queued messages do not keep a finished
     * activity reachable.
     */
    class ReplayHandler(activity: Activity) : Handler() {
        private var ref: WeakReference<Activity>?

        init {
            ref = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            // Messages 1, 2, 4 and 8 re-send themselves only while speedStep still equals their
            // code, so picking a new speed ends the old loop; speedStep 4, for example, repeats
            // every 500 ms. Every message that is not dropped then requests the address of the
            // current point.
            val activity = ref!!.get() as BaiduReplayActivity?
            if (activity != null) {
                // Nothing runs while speed changes are allowed, which is the paused or
                // not-yet-started state.
                if (activity.speedChangeAllowed) {
                    return
                }
                when (msg.what) {
                    1 -> {
                        if (activity.speedStep != 1) return
                        activity.handler.sendEmptyMessageDelayed(1, 2000)
                    }
                    2 -> {
                        if (activity.speedStep != 2) return
                        activity.handler.sendEmptyMessageDelayed(2, 1000)
                    }
                    4 -> {
                        if (activity.speedStep != 4) return
                        activity.handler.sendEmptyMessageDelayed(4, 500)
                    }
                    8 -> {
                        if (activity.speedStep != 8) return
                        activity.handler.sendEmptyMessageDelayed(8, 200)
                    }
                }
                // currentIndex is set by highlightPoint from the animation, so this follows the
                // moving car.
                if (activity.historyList.size > 0 && activity.addressEnabled) {
                    activity.requestFirstAddress(activity.historyList[activity.currentIndex])
                }
            }
        }

        companion object
    }

    /**
     * Applies replay settings from the settings screen and refreshes the car status; the status
     * observer then calls updateCarData, which reloads the track with the new values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReplaySetting(bean: ReplaySettingEvent) {
        locationType = bean.locationType
        stopLogoIndex = bean.stopLogo
        replayMode = bean.replayMode
        filterType = bean.isFilterType
        val carId = device.carId
        requestLocationOf(carId)
    }

    /**
     * 分享链接生成
     */
    private fun shareTrack(carId: String, machineName: String, country: String, currentTimeZone: Long, hours: Int, shareName: String, startTime: String, endTime: String) {
        // The share request carries UTC times and the stop interval in minutes: stopLogoIndex 6
        // gives 600 s, which is sent as "10", and index 0 gives "0". On resultCode 1 the returned
        // link goes to shareTo; any other code is shown as a response error.
        val type = ShareType()
        type.carId = carId
        type.name = machineName
        type.lang = country
        type.timeZone = currentTimeZone.toString()
        type.hours = hours.toString()
        type.startTime = DateUtils.localToUtc(startTime)
        type.endTime = DateUtils.localToUtc(endTime)
        type.shareType = "2"
        type.timeFormat = AddressResolver.getCurrentUser().timeScale
        type.mapType = MapTypeUtils.getMapType()
        val intValue = stopDurations[stopLogoIndex]
        type.interval = (if (intValue > 0) intValue / 60 else 0).toString()
        type.pointType = locationType.toString()
        AddressResolver.getApiService().createShareLink(type).enqueue(object : Callback<UResponse<String>> {
            override fun onFailure(call: Call<UResponse<String>>, t: Throwable) {
                ToastUtils.showShort(R.string.share_tip1)
            }

            override fun onResponse(call: Call<UResponse<String>>, response: Response<UResponse<String>>) {
                response.body()?.also { o ->
                    if (o.resultCode == 1) {
                        shareTo(shareName, hours, response.body()!!.data)
                    } else {
                        AppCommonUtils.showResponseError(response)
                    }
                }
            }
        })
    }

    /**
     * Dragging pauses the animator and remembers whether it was playing. Each user move sets
     * currentPlayTime, so the update listener redraws the car at that spot, and releasing resumes
     * play only if it was playing before.
     */
    private fun initSeekBarListener() {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser && dragging) {
                    // ClickUtils.isFastClick throttles the address lookups made while dragging.
                    if (!ClickUtils.isFastClick() && addressEnabled && currentIndex < historyList.size) {
                        requestFirstAddress(historyList[currentIndex])
                    }
                    progressAnimator?.currentPlayTime = progress.toLong()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                Log.d("Logs", "onStartTrackingTouch:")
                // With no animator loaded, dragging stays false, so onProgressChanged ignores the
                // user's moves.
                progressAnimator?.let { processor ->
                    wasPlaying = !processor.isPaused
                    processor.pause()
                    dragging = true
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                Log.d("Logs", "onStopTrackingTouch:")
                progressAnimator?.let {
                    dragging = false
                    if (it.isPaused) {
                        // Resumes only when this drag is what paused a running playback.
                        if (wasPlaying) {
                            it.resume()
                            replayBottomView.setPlayStatus(true)
                        }
                    }
                }
                if (historyList.size > currentIndex && addressEnabled) {
                    requestFirstAddress(historyList[currentIndex])
                }
            }
        })
    }

    /**
     * 分享到第三方应用
     */
    private fun shareTo(name: String, timeType: Int, url: String) {
        // Channel names come from ShareDialogFragment; a name not matched below does nothing. The
        // summary fills the hour count into a string resource.
        val summary = String.format(getString(R.string.share_summary), timeType)
        if (name == "qq") {
            val dialog = QQShareHelper(this)
            dialog.shareWebpageToQQ(device.machineName, url, summary)
        } else if (name == "weixin") {
            val share = WeChatShareHelper(this)
            share.shareWebpage(url, device.machineName, summary, 0)
        } else if (name == "whatsapp") {
            // Intent-based channels catch the exception thrown when no app handles the intent and
            // show a toast instead.
            try {
                val intent = Intent(Intent.ACTION_SEND)
                intent.setPackage("com.whatsapp")
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, device.machineName + " " + url)
                startActivity(intent)
            } catch (e: Exception) {
                ToastUtils.showShort(R.string.no_associated_software)
                e.printStackTrace()
            }
        } else if (name == "copyLy2") {
            TextHelper.copyToClipboard(this, url)
        } else if (name == "lineLy2") {        //line://msg/text/xxxx
            try {
                // The whole message text is URL-encoded into the uri path.
                val uri = Uri.parse("line://msg/text/" + URLEncoder.encode(getString(R.string.nio) + summary + " " + url, "UTF-8"))
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: Exception) {
                ToastUtils.showShort(R.string.no_associated_software)
                e.printStackTrace()
            }
        }
    }

    /**
     * 在小地图上添加起点终点标记
     */
    private fun addStartEndMarkers(startMarker: LatLng, endMarker: LatLng) {
        //起终点
        val startOption = MarkerOptions().zIndex(7)
                .position(startMarker)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_history_start_small))
        // Both markers go on the small map only, with the end marker above the start marker.
        val endOption = MarkerOptions().zIndex(8)
                .position(endMarker)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_history_end_small))
        smallBaiduMap.addOverlay(startOption)
        smallBaiduMap.addOverlay(endOption)
    }

    /**
     * 移动地图
     */
    private fun moveMapTo(latLng: LatLng, zoomLevel: Float) {
        // Sets the same target and zoom on both maps, without animation.
        val status: MapStatus = MapStatus.Builder()
                .target(latLng)
                .zoom(zoomLevel)
                .build()
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status))
        smallBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status))
    }

    /**
     * 移动地图至指定位置
     */
    private fun moveBaiduMapTo(latLng: LatLng) {
        // Recentres the main map only and keeps its current zoom.
        val status: MapStatus = MapStatus.Builder()
                .target(latLng)
                .build()
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status))
    }

    /**
     * 查询车辆最后定位点
     */
    private fun requestCarInfo(carId: String) {
        // The result arrives through the carLastPoint observer, which calls applyLastPoint or
        // hideBottomView.
        viewModel.loadCarLastPoint(carId)
    }

    /**
     * 无最后定位点时显示空状态
     */
    private fun hideBottomView() {
        hideLoading()
        replayBottomView.showEmptyState()
    }

    private fun translateFloatingViews(distance: Float) {
        // Negated so that a positive distance lifts the floating views along with the sheet.
        val translation = -distance
        distanceText.translationY = translation
        timeText.translationY = translation
        deviceNameText.translationY = translation
        zoomView.translationY = translation
        hintText.translationY = translation
    }

    private fun updateSpeedTexts() {
        //底部类型栏设置
        lowSpeedText.text = "0-" + AppCommonUtils.formatIntSpeedWithUnit(speedLowLimit, true)
        // Legend labels for the three speed bands built from speedLowLimit and speedHighLimit;
        // loadUserConfig rewrites them after it loads new limits.
        midSpeedText.text = AppCommonUtils.formatMileageString(speedLowLimit.toString()) + "-" + AppCommonUtils.formatMileageWithUnit(speedHighLimit.toString(), true)
        highSpeedText.text = AppCommonUtils.formatMileageString(speedHighLimit.toString()) + " +" + AppCommonUtils.getSpeedUnit(true)
    }

    /**
     * 获取轨迹
     */
    private fun requestTrack(carId: String, filter: Boolean) {
        // A running animator is flagged as not ending normally, so the end callback fired when
        // resetData cancels it skips the finish handling. With no range set, start defaults to six
        // days ago and end to now, each passed through the DateUtils conversions shown here.
        showLoading()
        progressAnimator?.let {
            if (it.isRunning) {
                isNormalEnd = false
            }
        }
        resetData()
        filterType = filter
        val myStartTime: String = if (StringUtils.isEmpty(startTimeText)) {
            DateUtils.formatDateTime(DateUtils.parseDate(DateUtils.localToUtc(DateUtils.dateDaysAgo(6))))
        } else {
            startTimeText
        }
        val myEndTime: String = if (StringUtils.isEmpty(endTimeText)) {
            DateUtils.formatDateTime(DateUtils.parseDate(DateUtils.localToUtc(DateUtils.formatDate(Date().time))))
        } else {
            endTimeText
        }
        // Both times are converted to UTC for the request; the bottom view shows the strings
        // before that conversion.
        viewModel.loadTrack(carId, DateUtils.localToUtc(myStartTime), DateUtils.localToUtc(myEndTime), filter, locationType, stopDurations[stopLogoIndex].toString())
        replayBottomView.setStartTime(myStartTime)
        replayBottomView.setEndTime(myEndTime)
    }

    /**
     * 设置播放动画
     */
    private fun setupPlayAnimator() {
        // Requires the history and thinned points from onHistoryLoaded, so it is posted from
        // there. The duration is pointCount × 1000 ms divided by speedRate, and seekBar.max is
        // given the same value so that progress equals play time.
        distanceMap.clear()
        for (i in 0 until historyList.size - 1) {
            if (useCorrectedCoords) {
                if (i == 0) {
                    distanceMap[0] = MapUtils.distance(historyList[i].latc, historyList[i].lonc, historyList[i + 1].latc, historyList[i + 1].lonc)
                } else {
                    distanceMap[i] = distanceAt(i - 1) + MapUtils.distance(historyList[i].latc, historyList[i].lonc, historyList[i + 1].latc, historyList[i + 1].lonc)
                }
            } else if (i == 0) {
                distanceMap[0] = MapUtils.distance(historyList[i].lat, historyList[i].lon, historyList[i + 1].lat, historyList[i + 1].lon)
            } else {
                distanceMap[i] = distanceAt(i - 1) + MapUtils.distance(historyList[i].lat, historyList[i].lon, historyList[i + 1].lat, historyList[i + 1].lon)
            }
        }
        pointCount = animationPoints.size
        totalDurationMs = pointCount * 1000L
        // Example: 3000 points at rate 500 give 3,000,000 / 500 = 6000, so both the seek bar max
        // and the duration are 6000 ms.
        seekBar.max = Math.abs(totalDurationMs / speedRate).toInt()
        //播放动画
        progressAnimator = ValueAnimator.ofFloat(0.0f, animationPoints.size.toFloat())
        progressAnimator!!.duration = Math.abs((totalDurationMs / speedRate).toLong())
        progressAnimator!!.interpolator = LinearInterpolator()
        progressAnimator!!.addUpdateListener { animation: ValueAnimator ->
            if (1 == replayMode) {
                // In mode 1 each frame appends the colour of the current history point, so the
                // growing polyline takes its textures from the speeds already played.
                classifySpeedColor(historyList[currentIndex])
            }
            // The whole part of the animated value picks the segment: 12.7 moves the car along
            // points 12→13.
            val i = (animation.animatedValue as Float).toInt()
            if (i >= pointCount - 1 && pointCount > 2) {
                //最后一个点
                val from = animationPoints[pointCount - 2]
                // At the end, for example value 49.x or 50 with 50 points, i ≥ 49 is clamped to
                // the last segment 48→49. With two or fewer points neither branch runs for the
                // final value.
                val to = animationPoints[pointCount - 1]
                animateMarkers(from, to, animation)
                animationProgress = (animation.animatedValue as Float).toDouble()
                progressIndex = animationProgress.toInt()
                highlightPoint(from)
            } else if (i + 1 < pointCount) {
                val from = animationPoints[i]
                val to = animationPoints[i + 1]
                animateMarkers(from, to, animation)
                animationProgress = (animation.animatedValue as Float).toDouble()
                progressIndex = animationProgress.toInt()
                highlightPoint(from)
            }
        }
        progressAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // A natural end shows the finish tip and, one second later, returns the car and
                // the texts to the first point. A cancel from resetData or changeRate only
                // restores the flag.
                if (isNormalEnd) {
                    if (replayMode == 1) {
                        //添加终点
                        val endBundle = Bundle()
                        // The end marker is added only when playback finishes, because mode 1
                        // draws no trip markers while loading.
                        endBundle.putString("type", "endMarker")
                        endBundle.putString("time", historyList.last().pointDt)
                        endBundle.putParcelable("LatLon", routePoints.last())
                        val endOption = MarkerOptions().zIndex(886).position(routePoints.last())
                                .extraInfo(endBundle)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_history_end))
                        baiduMap.addOverlay(endOption)
                    }
                    showSuccessTip(getString(R.string.play_finish))
                    handler.postDelayed({
                        resetAnimationState()
                        if (historyList.isNotEmpty()) {
                            showHistoryInfo(historyList[0])
                            // drawRoutes created arrowMarker before this animator existed, so the
                            // !! holds on this path.
                            moveBaiduMapTo(arrowMarker!!.position) //回到起点
                            if (addressEnabled)
                                requestFirstAddress(historyList[0])
                        }
                    }, 1000L)
                } else {
                    isNormalEnd = true
                }
                if (useCorrectedCoords) {
                    // With corrected coordinates, speed changes are allowed again slightly after
                    // one speed-message period, which stops the ReplayHandler loop.
                    handler.postDelayed({ speedChangeAllowed = true }, speedDelay.toLong() + 100)
                }
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                if (useCorrectedCoords) {
                    // Speed changes are turned off only after a delay of one period plus 200 ms,
                    // so messages already queued still see the old value.
                    handler.postDelayed({ speedChangeAllowed = false }, speedDelay.toLong() + 200)
                }
                replayBottomView.setPlayStatus(true)
                playing = true
                // 记录底部栏高度，用于判断车辆是否移出可见区域
                replayBottomView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    // Measures the bottom view once after layout, then removes itself so it does
                    // not run on every pass.
                    override fun onGlobalLayout() {
                        bottomPadding = replayBottomView.height
                        replayBottomView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                })
            }
        })
        zoomToLevel()
    }

    /**
     * 移动marker
     */
    private fun animateMarkers(from: LatLng, to: LatLng, animation: ValueAnimator) {
        // Marker moves are posted to the handler, so they run on its looper after the current
        // frame. The seek bar copies the animator's play time so the two stay in step.
        handler.post {
            if (null != seekBar) {
                seekBar.progress = animation.currentPlayTime.toInt()
            }
            if (null != arrowMarker) {
                arrowMarker!!.position = from
                arrowMarker!!.rotate = DivideRouteLineUtil.getAngle(from, to).toFloat()
                infoWindow?.setPosition(from)
            }
            if (null != smallArrowMarker) {
                smallArrowMarker!!.position = from
                smallArrowMarker!!.rotate = DivideRouteLineUtil.getAngle(from, to).toFloat()
            }
        }
        if (replayMode == 1) {
            // In mode 1 the route grows to the frame's target point. The new overlay is added
            // before the old one is removed, so the drawn route always stays on the map.
            pendingPoints.add(to)
            if (pendingPoints.size >= 2) {
                polylineOptions.points(pendingPoints)
                //创建折线
                val overlay = baiduMap.addOverlay(polylineOptions)
                routeOverlay?.remove()
                routeOverlay = overlay
            }
        }
    }

    private fun resetAnimationState() {
        // Returns playback to the start. The seek bar is zeroed only on a natural end, because a
        // cancel comes from a reload that resets it on its own.
        wasPlaying = false
        dragging = false
        playing = false
        if (isNormalEnd) {
            seekBar.progress = 0
        }
        replayBottomView.setPlayStatus(false)
        currentIndex = 0
        if (historyList.size > 2) {
            // Places the car on the first thinned point, facing the second.
            val firstPoint = animationPoints[0]
            val secondPoint = animationPoints[1]
            arrowMarker!!.position = firstPoint
            arrowMarker!!.rotate = DivideRouteLineUtil.getAngle(firstPoint, secondPoint).toFloat()
            infoWindow?.setPosition(firstPoint)
        }
        singleDeviceView.visibility = View.VISIBLE
        zoomView.visibility = View.VISIBLE
        replayBottomView.setArrowVisible(true)
        pendingPoints.clear()
        currentIndex = 0
        lastIndex = -1
        stopNumber = 1
    }

    private fun updateInfoWindow(history: History, playCurrentIndex: Int) {
        if (null != arrowMarker) {
            // Speed colours, for example with low 100 and high 120: 130 and 120 are red (≥ high),
            // 110 is orange (101..120), and 100 or below is white. The bubble is re-rendered from
            // its view because InfoWindow shows a bitmap snapshot.
            handler.post { //更新播放速度数据
                if (history.speed >= speedHighLimit) {
                    infoWindowTextView.setTextColor(ColorUtils.getColor(R.color.evaluate_icon_red))
                } else if (speedLowLimit + 1 <= history.speed && speedHighLimit >= history.speed) {
                    infoWindowTextView.setTextColor(ColorUtils.getColor(R.color.evaluate_icon_orange))
                } else {
                    infoWindowTextView.setTextColor(ColorUtils.getColor(R.color.white))
                }
                infoWindowTextView.text = AppCommonUtils.formatMileageString(history.speed.toString())
                //更新infoWindow内容
                infoWindow?.setBitmapDescriptor(BitmapDescriptorFactory.fromView(infoWindowView))
                infoWindow?.setPosition(arrowMarker?.position)

                showTimeText(history.pointDt)
                //显示当前里程和总里程
                SpanUtils.with(distanceText)
                        .append(AppCommonUtils.formatMileageString((history.mileage / 1000.0).toString()) + AppCommonUtils.getMileageUnitName())
                        .setForegroundColor(ColorUtils.getColor(R.color.map_location_time_color))
                        .append("/" + AppCommonUtils.formatMileageString((totalMileage / 1000.0).toString()) + AppCommonUtils.getMileageUnitName())
                        .create()
            }
        } else {
            // With no car marker, the animation is paused instead of updated.
            handler.post {
                if (null != progressAnimator && progressAnimator!!.isRunning) {
                    progressAnimator!!.pause()
                }
            }
        }
    }

    private fun zoomToLevel() {
        // Speed level 0 zooms to 17 and level 1 to 16; levels 4–5 give 13 and 6–7 give 12, and any
        // other level gives 15.
        var targetZoom = 15f
        when (speedLevel) {
            0 -> targetZoom = 17f
            1 -> targetZoom = 16f
            4, 5 -> targetZoom = 13f
            6, 7 -> targetZoom = 12f
            else -> {
            }
        }
        mapDelegate.zoomTo(targetZoom)
    }

    /**
     * 时间文字
     */
    private fun showTimeText(time: String) {
        // The local time is split on spaces into date, time and, for 12-hour strings, a marker
        // such as AM. Dropping the first five characters of a yyyy-MM-dd date leaves MM-dd. At
        // least two parts are required, because list[1] is always read.
        val localTime = DateUtils.formatUtcToLocal(time)
        val list = localTime.split(" ")
        val date = list[0]
        val monthDay = date.substring(5, list[0].length)
        // The third part is shown only when the system uses 12-hour time and it is present.
        if (!DateFormat.is24HourFormat(this) && list.size > 2) {
            SpanUtils.with(timeText)
                    .append(list[1] + " " + list[2])
                    .setForegroundColor(ColorUtils.getColor(R.color.map_location_time_color))
                    .append(monthDay)
                    .setForegroundColor(Color.WHITE)
                    .create()
        } else {
            SpanUtils.with(timeText)
                    .append(list[1] + " ")
                    .setForegroundColor(ColorUtils.getColor(R.color.map_location_time_color))
                    .append(monthDay)
                    .setForegroundColor(Color.WHITE)
                    .create()
        }
    }

    /**
     * 显示轨迹点的信息
     */
    private fun showHistoryInfo(history: History) {
        //更新时间信息
        showTimeText(history.pointDt)
        //更新播放速度数据
        if (history.speed >= speedHighLimit) {
            // Same colour bands as updateInfoWindow, applied right away on the current thread for
            // a static display of one point.
            infoWindowTextView.setTextColor(ColorUtils.getColor(R.color.evaluate_icon_red))
        } else if (speedLowLimit + 1 <= history.speed && speedHighLimit >= history.speed) {
            infoWindowTextView.setTextColor(ColorUtils.getColor(R.color.evaluate_icon_orange))
        } else {
            infoWindowTextView.setTextColor(ColorUtils.getColor(R.color.white))
        }
        infoWindowTextView.text = AppCommonUtils.formatMileageString(history.speed.toString())
        unitTextView.text = AppCommonUtils.getSpeedUnit(true)
        infoWindow?.setBitmapDescriptor(BitmapDescriptorFactory.fromView(infoWindowView))
        infoWindow?.setPosition(arrowMarker?.position)
        //显示当前距离/总距离
        SpanUtils.with(distanceText)
                .append(AppCommonUtils.formatMileageString((history.mileage / 1000.0).toString()) + AppCommonUtils.getMileageUnitName())
                .setForegroundColor(ColorUtils.getColor(R.color.map_location_time_color))
                .append("/" + AppCommonUtils.formatMileageString((totalMileage / 1000.0).toString()) + AppCommonUtils.getMileageUnitName())
                .setForegroundColor(Color.WHITE)
                .create()
        // The bottom view always shows the full track distance, whichever point is displayed.
        replayBottomView.setCurDistance(AppCommonUtils.formatSpeedWithUnit(totalMileage / 1000.0, false))
        deviceNameText.text = device.machineName
        deviceNameText.setTextColor(ColorUtils.getColor(R.color.map_location_time_color))
    }

    /**
     * 重置页面显示
     */
    private fun resetData() {
        // Empties every per-track list and both maps before a new request.
        // DivideRouteLineUtil.mDivideRouteLineMap is shared and is cleared too, because
        // highlightPoint looks up indexes in it.
        currentIndex = 0
        distanceText.text = "---"
        timeText.text = "---"
        deviceNameText.text = "---"
        replayBottomView.setDeviceAddress(getString(R.string.no_address))
        totalDurationMs = 0L
        routeMileage = 0.0
        if (null != progressAnimator) {
            // Cancelling a running animator fires its end callback; requestTrack has already
            // flagged that as not a normal end.
            if (!progressAnimator!!.isPaused)
                progressAnimator!!.cancel()
        }
        progressAnimator = null
        historyList.clear()
        // 停留点信息，包括详情的前后数据点
        stopHistories.clear()
        stopPrevHistories.clear()
        stopNextHistories.clear()
        colorIndexes.clear()
        routePoints.clear()
        animationPoints.clear()
        // clear() removes every overlay, including the car markers and POI markers, which is why
        // drawRoutes always adds new markers and the POI layer is reloaded below.
        baiduMap.clear()
        smallBaiduMap.clear()
        DivideRouteLineUtil.mDivideRouteLineMap.clear()
        replayBottomView.setPlayStatus(false)
        seekBar.progress = 0
        pendingPoints.clear()
        currentIndex = 0
        lastIndex = -1
        //清空地图停留点
        stopNumber = 1
        stopMarkers.clear()
        if (poiEnabled) {
            loadPoiLayer()
        }
    }

    /**
     * 清理POI叠加图
     */
    private fun clearPoiOverlays() {
        // Each POI overlay is destroyed before the list is emptied, so a fresh load does not stack
        // markers.
        if (poiOverlays.size > 0) {
            for (overlay in poiOverlays) {
                overlay.destroy()
            }
        }
        poiOverlays.clear()
    }

    /**
     * 根据速度设置颜色
     */
    private fun classifySpeedColor(element: History) {
        // Example with low 100 and high 120: 99 → 0, 110 → 1, 121 → 2. A speed equal to
        // speedLowLimit fails the first three tests and falls to the last branch, which also gives
        // 0.
        if (element.speed < speedLowLimit) {
            colorIndexes.add(0)
        } else if (speedLowLimit + 1 <= element.speed && speedHighLimit >= element.speed) {
            colorIndexes.add(1)
        } else if (element.speed > speedHighLimit) {
            colorIndexes.add(2)
        } else {
            colorIndexes.add(0)
        }
    }

    /**
     * 地址叠加层
     */
    private fun addAddressOverlay(address: String, history: History, foreHistory: History, lastHistory: History) {
        baiduMap.addOverlay(BaiduOverlayFactory.createStopOverlay(this@BaiduReplayActivity, address, history, foreHistory, lastHistory))
    }

    /**
     * 移动过程中点亮坐标点
     */
    private fun highlightPoint(point: LatLng) {
        // Finds the history index of the current animation point: the first key in
        // DivideRouteLineUtil.mDivideRouteLineMap whose list contains it. currentIndex keeps its
        // old value when no list matches.
        try {
            for ((key, value) in DivideRouteLineUtil.mDivideRouteLineMap) {
                if (value.contains(point)) {
                    currentIndex = key
                    break
                }
            }
            if (baiduMap != null) {
                val map = baiduMap
                if (map.mapStatus != null) {
                    if (map.projection != null) {
                        //当前地图的状态
                        val targetScreen: Point = map.mapStatus.targetScreen
                        //经纬度位置对应地图上的点
                        val screenPoint = map.projection.toScreenLocation(point)
                        // targetScreen is the map's centre on screen, so twice its coordinates
                        // give the map's width and height. Example: centre (540, 1000) with
                        // bottomPadding 400 recentres when y < 0 or y > 1600.
                        val x = screenPoint.x
                        if (x < 0 || x > 2 * targetScreen.x) {
                            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point))
                        } else {
                            val y = screenPoint.y
                            if (y < 0 || y > 2 * targetScreen.y - bottomPadding) {
                                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point))
                            }
                        }
                    }
                }
            }
            // Done once per frame, after the index lookup, so the bubble, time and mileage
            // describe the point now reached.
            updateInfoWindow(historyList[currentIndex], currentIndex)
            runOnUiThread {
                positionItselfView.stopLocating()
            }
            if (replayMode == 1) {
                // Markers are added only when the index changes, so a segment played over many
                // frames adds each marker once.
                if (currentIndex != lastIndex) {
                    if (currentIndex == 0) {
                        //添加起点标记
                        val startBundle = Bundle()
                        startBundle.putString("type", "startMarker")
                        startBundle.putString("time", historyList.first().pointDt)
                        startBundle.putParcelable("LatLon", point)
                        val startOption = MarkerOptions().zIndex(888).position(point)
                                .extraInfo(startBundle)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_history_start))
                        baiduMap.addOverlay(startOption)
                    }
                    //动态绘制停留点
                    for (i in stopHistories.indices) {
                        // A stop matches when the current route point equals its raw or corrected
                        // coordinates. Each match adds a numbered marker and stops searching for
                        // this frame.
                        if ((routePoints[currentIndex].latitude == stopHistories[i].lat && routePoints[currentIndex].longitude == stopHistories[i].lon) || (routePoints[currentIndex].latitude == stopHistories[i].latc && routePoints[currentIndex].longitude == stopHistories[i].lonc)) {
                            AppLog.print("动态绘制停留点6666", currentIndex.toString())
                            val view = LayoutInflater.from(this).inflate(R.layout.layout_custom_marker_d, null)
                            val numTv = view.findViewById<TextView>(R.id.custom_text)
                            numTv.text = stopNumber.toString()
                            val bundle = Bundle()
                            bundle.putString("type", "stopMarker")
                            bundle.putSerializable("stop_mark_carId", stopHistories[i])
                            bundle.putSerializable("stop_mark_carId_fore", stopPrevHistories[i])
                            bundle.putSerializable("stop_mark_carId_last", stopNextHistories[i])
                            val bitmap = BitmapDescriptorFactory.fromView(view)
                            val stopOption = MarkerOptions().zIndex(9).position(point)
                                    .extraInfo(bundle)
                                    .icon(bitmap)
                            stopMarker = baiduMap.addOverlay(stopOption) as Marker
                            stopMarkers.add(stopMarker!!)
                            // The descriptor is recycled after addOverlay has used it.
                            bitmap?.recycle()
                            stopNumber++
                            break
                        }
                    }
                    lastIndex = currentIndex
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示POI图层
     */
    private fun loadPoiLayer() {
        // The result arrives through the pointInterestGroups observer, which calls onPoiList or
        // onPoiLoadFailed.
        showLoading()
        viewModel.loadPointInterestGroups(MapTypeUtils.getMapType())
    }

    /**
     * 将[address]的值设置到start和end的文本中
     */
    private fun updateAddress(address: String, type: Int) {
        // Type 1 is the start address and type 2 the end address. An empty address shows the
        // placeholder and keeps the stored address, which the start and end marker popups use.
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

    private fun requestAddress(history: History, type: Int) {
        // The answer comes back through the historyAddress observer with type as its position.
        viewModel.resolveHistoryAddress(history, type)
    }

    private fun requestFirstAddress(history: History) {
        // Position 0 sends the result to the device-address line; with no history loaded, a
        // loading text is shown instead.
        if (historyList.size > 0) {
            viewModel.resolveHistoryAddress(history, 0)
        } else {
            replayBottomView.setDeviceAddress(getString(R.string.footer_loading))
        }
    }

    private fun distanceAt(i: Int): Double {
        // Keys that are missing, including -1, give 0.0.
        val distance = distanceMap[i]
        return distance ?: 0.0
    }

    private fun bearingAt(startIndex: Int): Double {
        // Needs a following point. drawRoutes calls it only when there are at least two route
        // points, and any other index past the end throws.
        val index = startIndex + 1
        if (index >= routePoints.size) {
            throw RuntimeException("index out of bonds")
        }
        val from = routePoints[startIndex]
        val to = routePoints[index]
        //获取当前坐标到下一坐标的方向
        return DivideRouteLineUtil.getAngle(from, to)
    }

    private fun applyDevicePosition() {
        // Centres both maps on the last known status at zoom 16, then refreshes the status. That
        // refresh starts the chain that loads the track.
        if (device.carStatus != null) {
            if (useCorrectedCoords) {
                moveMapTo(LatLng(device.carStatus.latc, device.carStatus.lonc), zoomLevel.toFloat())
            } else {
                moveMapTo(LatLng(device.carStatus.lat, device.carStatus.lon), zoomLevel.toFloat())
            }
        }
        requestLocationOf(device.carId)
    }

    /**
     * 查询车辆信息
     */
    private fun requestLocationOf(carId: String) {
        // An empty car id ends the chain here, with no request.
        if (StringUtils.isEmpty(carId)) return
        viewModel.refreshCarStatus(carId)
    }

    private fun setupDrawer() {
        // The drawer is the screen width minus one horizontal margin.
        val width = windowManager.defaultDisplay.width
        val linearParams = menuLayoutLeft.layoutParams
        linearParams.width = width - resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        menuLayoutLeft.layoutParams = linearParams

        // Locked closed, so it only opens through onLayerClicked; the bottom view is hidden while
        // it is open.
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

    private fun showGuideHint() {
        // Shown only while the preference flag is false. It is posted so the target view has a
        // size when the hint is measured.
        if (!SharedPrefsHelper.getBoolean("guide_replay_setting")) {
            val view = layoutInflater.inflate(R.layout.hint_view_replay_settings, null, false)
            singleDeviceView.getSettingView().post {
                HintView.Builder.newInstance(this)
                        .setTargetView(singleDeviceView.getSettingView())
                        .setHintView(view)
                        .setDirection(HintView.Direction.LEFT)
                        .setOffset(0, -100)
                        .setMargin(DimenUtils.dp2px(this, -22))
                        .setShape(HintView.Shape.RECTANGULAR)
                        .setRadius(DimenUtils.dp2px(this, 4))
                        .setOnDismissListener { }
                        .build().show()
            }
        }
    }

    private fun setupMaps() {
        mapDelegate = MapViews.createMapController(
                supportFragmentManager,
                window.decorView,
                R.id.mapView
        )
        // Zoom is limited to 4–19.
        baiduMap.setMaxAndMinZoomLevel(19f, 4f)
        baiduMap.uiSettings.setCompassEnabled(false)
        baiduMap.setOnMapLoadedCallback { baiduMap.setMyLocationEnabled(true) }
        val mode = MyLocationConfiguration.LocationMode.NORMAL
        baiduMap.setMyLocationConfiguration(MyLocationConfiguration(mode, true, null))

        smallMapView.showScaleControl(false)
        smallMapView.showZoomControls(false)
        // Removes two child views of the small map by position; the second index counts after the
        // first removal has shifted the rest.
        smallMapView.removeViewAt(1)
        smallMapView.removeViewAt(2)
        smallBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL)
        smallBaiduMap.uiSettings.setCompassEnabled(false)
        smallBaiduMap.setOnMapLoadedCallback { smallBaiduMap.setMyLocationEnabled(true) }
        smallBaiduMap.setMyLocationConfiguration(MyLocationConfiguration(mode, true, null))
        //禁用所有手势
        smallBaiduMap.uiSettings.setAllGesturesEnabled(false)
    }

    private fun setupMarkerClick() {
        // Markers are told apart by the "type" string in their extra bundle. Stop markers ask for
        // stop details, start and end markers open a popup with the stored address and time, and
        // markers carrying "stop_mark_info" are removed when tapped. Returning true consumes every
        // marker click.
        baiduMap.setOnMarkerClickListener { marker: Marker ->
            //获取marker上绑定的类型
            val bundle = marker.extraInfo
            if (bundle != null && bundle["type"] != null) {
                val eventType = bundle["type"]
                if (eventType == "stopMarker") {
                    val stopMap = bundle.getSerializable("stop_mark_carId") as History
                    val stopMapFore = bundle.getSerializable("stop_mark_carId_fore") as History
                    val stopMapLast = bundle.getSerializable("stop_mark_carId_last") as History
                    showStopDetail(stopMap, stopMapFore, stopMapLast)
                } else if (eventType == "startMarker") {
                    val time = bundle["time"] as String
                    val latLng = bundle.getParcelable<LatLng>("LatLon")
                    latLng?.let {
                        baiduMap.addOverlay(BaiduOverlayFactory.createTripPointOverlay(this, 1, startAddress, time, it.latitude, it.longitude))
                    }
                } else if (eventType == "endMarker") {
                    val time = bundle["time"] as String
                    val latLng = bundle.getParcelable<LatLng>("LatLon")
                    latLng?.let {
                        baiduMap.addOverlay(BaiduOverlayFactory.createTripPointOverlay(this, 2, endAddress, time, it.latitude, it.longitude))
                    }
                }
            } else if (bundle != null && marker.extraInfo.getString("stop_mark_info") != null) {
                marker.remove()
            }
            true
        }
    }

    /**
     * 查询停留点详情
     */
    private fun showStopDetail(history: History, foreHistory: History, lastHistory: History) {
        // The result arrives through the historyDataAddress observer, which adds the stop overlay
        // with or without an address.
        showLoading()
        viewModel.resolveHistoryDataAddress(history, foreHistory, lastHistory)
    }

    /**
     * 无轨迹时设置底部栏状态
     */
    private fun toggleBottomSheet() {
        // Called when the track request fails.
        replayBottomView.setTrackState(false, false)
    }

    /**
     * 绘制轨迹
     */
    private fun drawRoutes() {
        // The small map always gets the full dotted route, while the main map gets it up front
        // only in mode 0. Both car markers start on the first point, turned toward the second, and
        // the main one sits on top at zIndex 999.
        if (routePoints.size >= 2) {
            //创建折线
            smallPolylineOptions = PolylineOptions()
                    .width(8)
                    .customTextureList(arrowBitmaps)
                    .textureIndex(colorIndexes)
                    .dottedLine(true)
            // Seeds the mode-1 growing route with its first point.
            pendingPoints.add(routePoints[0])
            smallPolylineOptions.points(routePoints)
            smallBaiduMap.addOverlay(smallPolylineOptions)

            polylineOptions = PolylineOptions()
                    .width(22)
                    .customTextureList(arrowBitmaps)
                    .textureIndex(colorIndexes)
                    .dottedLine(true)
            if (replayMode == 0) {
                polylineOptions.points(routePoints)
                baiduMap.addOverlay(polylineOptions)
            }
            val carIconRes = CarIconUtils.getCarIconRes(device.carType)
            val markerOption = MarkerOptions().flat(true)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory
                            .fromResource(carIconRes))
                    .position(routePoints[0])
                    .rotate(bearingAt(0).toFloat())
                    .zIndex(999)
                    .flat(true)
            val smallCarIconRes = CarIconUtils.getCarIconRes(device.carType)
            val smallMarkerOption = MarkerOptions().flat(true)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory
                            .fromResource(smallCarIconRes))
                    .position(routePoints[0])
                    .rotate(bearingAt(0).toFloat())
                    .flat(true)
            if (null == arrowMarker) {
                // The first marker ever created has its animation cancelled, its period set to 1
                // and its rotation reset to 0.
                arrowMarker = baiduMap.addOverlay(markerOption) as Marker
                arrowMarker!!.cancelAnimation()
                arrowMarker!!.setPeriod(1)
                arrowMarker?.rotate = 0.0f
            } else {
                // The map was cleared on reload, so a new marker is needed even when one was
                // created before.
                arrowMarker = baiduMap.addOverlay(markerOption) as Marker
            }
            val bitmap = BitmapDescriptorFactory.fromView(infoWindowView)
            val lng: LatLng? = arrowMarker?.position
            // The speed window is created with each marker and sits 40 px above the marker's
            // anchor.
            infoWindow = InfoWindow(bitmap, lng, -40, null)
            baiduMap.showInfoWindow(infoWindow)
            if (null == smallArrowMarker) {
                smallArrowMarker = smallBaiduMap.addOverlay(smallMarkerOption) as Marker
                smallArrowMarker!!.cancelAnimation()
                smallArrowMarker!!.setPeriod(1)
            } else {
                smallArrowMarker = smallBaiduMap.addOverlay(smallMarkerOption) as Marker
            }
        }
    }

    private fun onHistoryLoaded(beans: List<History>?) {
        // null does nothing, and an empty list shows the no-track state. A single point also shows
        // a fail tip but leaves the track panel as it was. Two or more points are parsed into the
        // shared lists, drawn and prepared for playback.
        if (beans != null) {
            if (beans.isNotEmpty()) {
                val size = beans.size
                if (size <= 1) {
                    showFailTip(getString(R.string.no_trajectory))
                    replayBottomView.setDeviceAddress(getString(R.string.footer_loading))
                    replayBottomView.setStartAddress(getString(R.string.footer_loading))
                    replayBottomView.setEndAddress(getString(R.string.footer_loading))
                    return
                }
                replayBottomView.setTrackState(true, true)
                // 数据解析
                for (i in beans.indices) {
                    val h = beans[i]
                    historyList.add(h)
                    if (useCorrectedCoords) {
                        routePoints.add(LatLng(h.latc, h.lonc))
                    } else {
                        routePoints.add(LatLng(h.lat, h.lon))
                    }
                    // 时长达到条件并且为停车状态的标注出来
                    if (h.isStop && h.stopTime >= stopDurations[stopLogoIndex].toLong()) {
                        // Example with stopLogoIndex 2 (120 s): a 90 s stop is skipped and a 300 s
                        // stop is marked.
                        stopHistories.add(h)
                        stopPrevHistories.add(if (i == 0) beans[i] else beans[i - 1])
                        if (i == beans.size - 1) {
                            stopNextHistories.add(beans[i])
                        } else {
                            stopNextHistories.add(beans[i + 1])
                        }
                    }
                    classifySpeedColor(h)
                }
                routeMileage = beans[beans.size - 1].mileage
                drawRoutes()
                if (addressEnabled) {
                    requestFirstAddress(historyList[0])
                }
                totalMileage = historyList[historyList.size - 1].mileage
                showHistoryInfo(historyList[0])
                // 抽稀数据
                animationPoints = if (routePoints.size > 15000) {
                    // Tracks with more than 15000 points are thinned with the coarser tolerance,
                    // 0.0001 instead of 0.000015.
                    DivideRouteLineUtil.divideRouteLine(routePoints, 0.0001)
                } else {
                    DivideRouteLineUtil.divideRouteLine(routePoints, 0.000015)
                }
                AppLog.print("轨迹坐标点数量", routePoints.size.toString())
                AppLog.print("车辆路线坐标数量", animationPoints.size.toString())
                // Posted, so the animator is built after this method has finished filling the
                // lists.
                handler.post {
                    setupPlayAnimator()
                }
                // 添加起终点
                val firstHistory = beans[0]
                // Start and end markers always go on the small map; mode 0 also adds them, with
                // the stop markers, to the main map.
                val lastHistory = beans[size - 1]
                if (useCorrectedCoords) {
                    addStartEndMarkers(LatLng(firstHistory.latc, firstHistory.lonc),
                            LatLng(lastHistory.latc, lastHistory.lonc))
                    if (replayMode == 0) {
                        addTripMarkers(LatLng(firstHistory.latc, firstHistory.lonc),
                                LatLng(lastHistory.latc, lastHistory.lonc),
                                firstHistory.pointDt,
                                lastHistory.pointDt)
                    }
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(LatLng(firstHistory.latc, firstHistory.lonc)))
                    smallBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(LatLng(firstHistory.latc, firstHistory.lonc)))
                    // Fits the small map to the whole route once it can be animated.
                    fitRouteBounds(LatLng(firstHistory.latc, firstHistory.lonc))
                } else {
                    addStartEndMarkers(LatLng(firstHistory.lat, firstHistory.lon),
                            LatLng(lastHistory.lat, lastHistory.lon))
                    if (replayMode == 0) {
                        addTripMarkers(LatLng(firstHistory.lat, firstHistory.lon),
                                LatLng(lastHistory.lat, lastHistory.lon),
                                firstHistory.pointDt,
                                lastHistory.pointDt)
                    }
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(LatLng(firstHistory.lat, firstHistory.lon)))
                    smallBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(LatLng(firstHistory.lat, firstHistory.lon)))
                    fitRouteBounds(LatLng(firstHistory.lat, firstHistory.lon))
                }
                // 查询起止地址
                requestAddress(beans[0], 1)
                // Types 1 and 2 send the results to the start and end address fields.
                requestAddress(beans[size - 1], 2)
            } else {
                showFailTip(getString(R.string.no_trajectory))
                replayBottomView.setTrackState(false, false)
                replayBottomView.setDeviceAddress(getString(R.string.footer_loading))
                replayBottomView.setStartAddress(getString(R.string.footer_loading))
                replayBottomView.setEndAddress(getString(R.string.footer_loading))
                replayBottomView.setCurDistance("")
            }
        }
    }

    /**
     * 小地图加载完成后显示整条轨迹
     */
    private fun fitRouteBounds(startPoint: LatLng) {
        // Until the small map reports loaded, the fit is deferred to its load callback, which sets
        // this setter-based callback again; after that it runs at once.
        if (awaitingMapLoad) {
            smallBaiduMap.setOnMapLoadedCallback {
                awaitingMapLoad = false
                smallBaiduMap.animateMapStatus(routeBoundsUpdate())
            }
        } else {
            smallBaiduMap.animateMapStatus(routeBoundsUpdate())
        }
    }

    private fun addTripMarkers(startMarker: LatLng, endMarker: LatLng, startTime: String, endTime: String) {
        //起终点
        val startBundle = Bundle()
        // Used in mode 0. Stop markers are numbered 1..n by re-rendering one inflated view with
        // each number, and are placed on raw or corrected coordinates.
        startBundle.putString("type", "startMarker")
        startBundle.putString("time", startTime)
        startBundle.putParcelable("LatLon", startMarker)
        val startOption = MarkerOptions().zIndex(888).position(startMarker)
                .extraInfo(startBundle)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_history_start))
        val endBundle = Bundle()
        endBundle.putString("type", "endMarker")
        endBundle.putString("time", endTime)
        endBundle.putParcelable("LatLon", endMarker)
        val endOption = MarkerOptions().zIndex(886).position(endMarker)
                .extraInfo(endBundle)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_history_end))
        if (stopHistories.size > 0) {
            val view = LayoutInflater.from(this).inflate(R.layout.layout_custom_marker_d, null)
            val numTv = view.findViewById<TextView>(R.id.custom_text)
            for (i in 0 until stopHistories.size) {
                numTv.text = (i + 1).toString()
                val bundle = Bundle()
                bundle.putString("type", "stopMarker")
                bundle.putSerializable("stop_mark_carId", stopHistories[i])
                bundle.putSerializable("stop_mark_carId_fore", stopPrevHistories[i])
                bundle.putSerializable("stop_mark_carId_last", stopNextHistories[i])
                val bitmap = BitmapDescriptorFactory.fromView(view)
                val stopOption = MarkerOptions().zIndex(9).position(if (useCorrectedCoords) LatLng(stopHistories[i].latc, stopHistories[i].lonc) else LatLng(stopHistories[i].lat, stopHistories[i].lon))
                        .extraInfo(bundle)
                        .icon(bitmap)
                baiduMap.addOverlay(stopOption)
                // Recycled once the overlay has been added.
                bitmap?.recycle()
            }
        }
        baiduMap.addOverlay(startOption)
        baiduMap.addOverlay(endOption)
    }

    override fun onLocatePhone() {
        requestLocationPermission()
    }

    private fun requestLocationPermission() {
        // Both location permissions are requested together. When granted, a one-off position is
        // requested; when denied, the permission dialog is shown.
        requestPermissionsWithCallbacks("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", onGranted = { requestCurrentLocation() }, onDenied = { deniedPermissions ->
            PermissionDialogs.showPermissionDialog(this, deniedPermissions) { _, _ -> }
        })
    }

    /**
     * 开始定位并获取当前位置坐标
     */
    @SuppressLint("CheckResult")
    private fun requestCurrentLocation() {
        // The tracker is created on first use and released again in onPause.
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(this)
        }
        // take(1) ends the subscription after the first location. The position is read on the io
        // scheduler and handled on the main thread.
        LocationTracker.LocationHolder.get().validLocations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1L)
                .subscribe({ location: Location? ->
                    if (location != null) {
                        // The my-location dot gets the raw coordinates, while centring uses the
                        // value that MapUtils.resolve returns.
                        baiduMap.setMyLocationData(MyLocationData.Builder().latitude(location.latitude).longitude(location.longitude).build())
                        val latLng = MapUtils.resolve(location)
                        mapDelegate.setMapCenter(latLng)
                    }
                }, { throwable -> throwable.printStackTrace() })
    }

    fun onStopPointWithAddress(history: History, address: String, foreHistory: History, lastHistory: History) {
        // Both callbacks end the loading started by showStopDetail; with no address, the overlay
        // shows the no-data text.
        hideLoading()
        if (address.isNotEmpty()) {
            addAddressOverlay(address, history, foreHistory, lastHistory)
        } else {
            addAddressOverlay(getString(R.string.no_data), history, foreHistory, lastHistory)
        }
    }

    fun onStopPointLoaded(history: History, foreHistory: History, lastHistory: History) {
        hideLoading()
        addAddressOverlay(getString(R.string.no_data), history, foreHistory, lastHistory)
    }

    fun onPoiList(beans: List<PointInterestGroup>) {
        hideLoading()
        poiGroups = beans
        addPoiMarkers()
    }

    fun onPoiLoadFailed() {
        hideLoading()
    }

    private fun addPoiMarkers() {
        // Clears existing POI markers first, then adds one per place in every group through
        // mapDelegate; places for which the factory returns null are skipped.
        clearPoiOverlays()
        for (i in poiGroups.indices) {
            for (j in poiGroups[i].places.indices) {
                val places: PointPlaces = poiGroups[i].places[j]
                val latLng = com.valrevan.immediateposition.data.entity.map.LatLng()
                latLng.latitude = places.lat
                latLng.longitude = places.lon
                val markerOptions = BaiduPoiMarkerFactory.createPoiIconDescriptor(this, places)
                val baiduMarker = BaiduPoiMarkerFactory.addMarker(mapDelegate, latLng, markerOptions)
                if (baiduMarker != null) poiOverlays.add(baiduMarker)
            }
        }
    }

    fun openMapTypeSetting() {
        startActivity(Intent(this, MapTypeSettingActivity::class.java))
    }

    override fun onLayerClicked() {
        MobclickAgent.onEvent(this, "monitor_playBack_layer")
        drawerLayout.openDrawer(GravityCompat.END)
    }

    override fun onNormalMapSelected() {
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL)
        mapLayerButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_map_layers_normol))
        // Stored as 1 for normal and 2 for satellite; applyMapLayerSettings reads the value back
        // on resume.
        SharedPrefsHelper.putInt("map_layer_type", 1)
    }

    override fun onSatelliteMapSelected() {
        baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE)
        mapLayerButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_map_layers_pressed))
        SharedPrefsHelper.putInt("map_layer_type", 2)
    }

    override fun onRoadConditionToggled(isChooseRoad: Boolean) {
        baiduMap.setTrafficEnabled(isChooseRoad)
        SharedPrefsHelper.putBoolean("road_condition_setting", isChooseRoad)
    }

    override fun onPoiToggled(isChoosePOI: Boolean) {
        // Stored so that resetData and onResume know whether to reload POIs.
        poiEnabled = isChoosePOI
        if (isChoosePOI) {
            loadPoiLayer()
        } else {
            clearPoiOverlays()
        }
        SharedPrefsHelper.putBoolean("my_poi_setting", isChoosePOI)
    }

    override fun initObservers() {
        // Call chain: carStatus → updateCarData, which either loads the track or asks for the last
        // point. carLastPoint → applyLastPoint → requestTrack, and histories → onHistoryLoaded.
        viewModel.carStatus.observe(this, Observer { result ->
            if (result.isOk) {
                updateCarData(result.data)
            } else {
                showNetworkError()
            }
        })
        viewModel.pointInterestGroups.observe(this, Observer { result ->
            if (result.isOk) {
                onPoiList(result.data)
            } else {
                onPoiLoadFailed()
            }
        })
        viewModel.carLastPoint.observe(this, Observer { result ->
            if (result.isOk) {
                applyLastPoint(result.data)
            } else {
                hideBottomView()
            }
        })
        viewModel.histories.observe(this, Observer { result ->
            hideLoading()
            if (result.isOk) {
                onHistoryLoaded(result.data)
            } else {
                toggleBottomSheet()
            }
        })
        // value3 is the resolved address; first, second and third are the stop point and its
        // neighbours.
        viewModel.historyDataAddress.observe(this, Observer { data ->
            if (StringUtils.isNotEmpty(data.value3)) {
                onStopPointWithAddress(data.first, data.value3, data.second, data.third)
            } else {
                onStopPointLoaded(data.first, data.second, data.third)
            }
        })
        // isValue2 marks success. Position 1 or 2 updates the start or end address, and position 0
        // updates the current-point line.
        viewModel.historyAddress.observe(this, Observer { data ->
            if (data.isValue2) {
                if (data.position > 0) {
                    updateAddress(data.value0, data.position)
                } else {
                    updateDeviceAddress(data.value0)
                }
            } else {
                if (data.position > 0) {
                    showNoAddress(data.position)
                } else {
                    showNoDeviceAddress()
                }
            }
        })
    }

    private fun applyLastPoint(data: CarLastPoint?) {
        if (data != null) {
            if (StringUtils.isEmpty(startTimeText)) {
                // Without a chosen range, playback covers the hour before the last point: a last
                // point at time T gives the range T−1h to T, in local time.
                startTimeText = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", DateUtils.formatDateTimeFromMillis(DateUtils.parseSecondMillis(data.pointDt) - 60 * 60 * 1000L))
                endTimeText = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", data.pointDt)
            }
            requestTrack(device.carId, filterType)
        } else {
            replayBottomView.showEmptyState()
        }
    }

    fun updateCarData(data: CarAndStatus) {
        // Copies the fresh status into the shared device. A device that carries its own startTime
        // is loaded straight away over that range with filtering on; otherwise the last point
        // decides the range.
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
        if (StringUtils.isNotEmpty(device.startTime)) {
            startTimeText = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", device.startTime)
            endTimeText = DateUtils.convertUtcToLocal("yyyy-MM-dd HH:mm:ss", device.endTime)
            requestTrack(device.carId, true)
        } else {
            showLoading()
            requestCarInfo(device.carId)
        }
    }

    fun showNetworkError() {
        showFailTip(getString(R.string.network_error))
    }

    private fun showNoAddress(type: Int) {
        if (type == 1) {
            replayBottomView.setStartAddress(getString(R.string.no_address))
        } else if (type == 2) {
            replayBottomView.setEndAddress(getString(R.string.no_address))
        }
    }

    fun showNoDeviceAddress() {
        replayBottomView.setDeviceAddress(getString(R.string.no_data))
    }

    fun updateDeviceAddress(address: String) {
        if (address.isNotEmpty()) {
            replayBottomView.setDeviceAddress(address)
        } else {
            replayBottomView.setDeviceAddress(getString(R.string.no_data))
        }
    }

    override fun onTimeSelected(type: Int, sTime: String, eTime: String) {
        // Re-applies the current speed before reloading the track for the preset range that was
        // chosen.
        timeCache = LastTimeData(sTime, eTime, true)
        timeCache.position = type
        changeSpeed(speedLevel)
        startTimeText = sTime
        endTimeText = eTime
        requestTrack(device.carId, filterType)
    }

    override fun onCustomTime(sTime: String, eTime: String) {
        val carId = device.carId
        // A range picked in the dialog is cached with position 0 and reloads the track.
        DateRangeDialog(this, carId, supportFragmentManager)
                .setStartTime(sTime)
                .setEndTime(eTime)
                .setListener(object : DateRangeDialog.OnRangeSelectListener {
                    override fun onRangeSelect(startTime: String, endTime: String) {
                        timeCache = LastTimeData(startTime, endTime, true)
                        timeCache.position = 0
                        startTimeText = startTime
                        endTimeText = endTime
                        requestTrack(device.carId, filterType)
                    }
                }).show()
    }

    override fun onCommandClicked() {
        MobclickAgent.onEvent(this, "monitor_playBack_command")
        DeviceActionHelper.openCommandList(this, device)
    }

    override fun onFenceClicked() {
        MobclickAgent.onEvent(this, "monitor_playBack_settings")
        startActivity(Intent(this, ReplaySettingActivity::class.java))
    }

    override fun onTripRecord() {
        val bundle = Bundle()
        bundle.putString("carId", device.carId)
        Router.build("TripRecordActivity").with(bundle).go(this)
    }

    private fun openSelectDevice() {
        StatisticsNavigator.resetStatisticsFlags()
        // Flags the device picker as opened from this screen; the chosen device comes back through
        // onNewIntent or a MonitorEvent.
        OperationStatics.instance().isBaiduReplay = true
        val intent = Intent(this, SelectDeviceActivity::class.java)
        val userId = PosApp.instance().currentUserId
        intent.putExtra("user_id", userId.toLong())
        startActivity(intent)
    }

    override fun onShareClicked() {
        val fragment = ShareDialogFragment()
        fragment.setListener(object : ShareDialogFragment.OnShareListener {
            override fun onClick(name: String, selectedTimeType: Int) {
                if (device != null) {
                    // Shares the range currently shown, with the device's country and the
                    // time-zone offset in seconds.
                    shareTrack(device.carId, device.machineName, EnvUtils.getCountry(), DateUtils.timezoneOffsetSeconds(), selectedTimeType, name, startTimeText, endTimeText)
                }
            }
        })
        fragment.showNow(supportFragmentManager, null)
    }

    override fun onZoomIn() {
        mapDelegate.zoomIn()
    }

    override fun onZoomOut() {
        mapDelegate.zoomOut()
    }

    override fun onSpeedChanged(position: Int) {
        changeSpeed(position)
    }

    private fun changeSpeed(position: Int) {
        // When speed changes are allowed (paused or not started), only the duration and seek-bar
        // max are rescaled. Otherwise the speed-message step is changed and changeRate keeps the
        // current position.
        speedLevel = position
        if (speedChangeAllowed && progressAnimator != null) {
            speedRate = speedOptions[position]
            progressAnimator!!.duration = Math.abs((totalDurationMs / speedRate).toLong())
            seekBar.max = Math.abs(totalDurationMs / speedRate).toInt()
        } else {
            applySpeedIndex(position)
            changeRate(speedOptions[speedLevel])
        }
    }

    private fun applySpeedIndex(position: Int) {
        // Example: position 2 gives step 4 and a 500 ms delay, and message 4 is first sent after
        // 500 ms. Positions outside 0–3 keep the previous values.
        when (position) {
            0 -> {
                speedStep = 1
                speedDelay = 2000
            }
            1 -> {
                speedStep = 2
                speedDelay = 1000
            }
            2 -> {
                speedStep = 4
                speedDelay = 500
            }
            3 -> {
                speedStep = 8
                speedDelay = 200
            }
            else -> {
            }
        }
        sendSpeedMessage(speedStep, speedDelay)
    }

    private fun sendSpeedMessage(currentSpeedType: Int, currentSpeed: Int) {
        // The message code is the step, and ReplayHandler matches it against speedStep.
        handler.sendEmptyMessageDelayed(currentSpeedType, currentSpeed.toLong())
    }

    private fun changeRate(rate: Double) {
        speedRate = rate
        progressAnimator?.also { processor ->
            val wasPaused = !processor.isRunning
            // Keeps the relative position. Example: max 40000 and play time 10000 give fraction
            // 0.25; a new duration of 10000 ms then sets play time to 2500.
            val playTime = processor.currentPlayTime * 1.0
            val playFraction = playTime / seekBar.max
            // Cancel fires the end callback; this flag makes it skip the finish handling.
            isNormalEnd = false
            if (processor.isRunning) {
                processor.cancel()
            }
            processor.duration = Math.abs((totalDurationMs / speedRate).toLong())
            seekBar.max = Math.abs(totalDurationMs / speedRate).toInt()
            processor.currentPlayTime = Math.abs((totalDurationMs / speedRate * playFraction).toLong())
            if (wasPaused) {
                processor.pause()
            } else {
                playing = true
                processor.start()
            }
            zoomToLevel()
        }
    }

    override fun onLayoutChanged(bottomHeight: Int, playHeight: Int) {
        Log.d("Logs", "onLayoutChange isDrag:$dragging")
        // Ignored while the seek bar is being dragged.
        if (dragging) {
            return
        }
        replayBottomView.post {
            when {
                // A new peek height resizes the bottom spacer. When the sheet is expanded, the
                // floating views move by the peek and play-height difference. When the play area
                // is shorter than the sheet, the spacer shrinks to the play height.
                bottomHeight != peekHeight -> {
                    peekHeight = bottomHeight
                    bottomSheetBehavior.peekHeight = peekHeight
                    val params = bottomSpaceView.layoutParams as ConstraintLayout.LayoutParams
                    params.height = bottomHeight
                    bottomSpaceView.layoutParams = params
                    replayBottomView.setPlaySpace(false)
                    replayBottomView.setTimeClickAble(true)
                    showTimeRangeDefault()
                }
                bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED -> {
                    replayBottomView.setPlaySpace(false)
                    replayBottomView.setTimeClickAble(true)
                    val i = peekHeight - playHeight
                    if (currentHeight != i) {
                        currentHeight = i
                        translateFloatingViews(i * -1.0f)
                        showTimeRangeDefault()
                    }
                }
                playHeight < bottomHeight -> {
                    //处于底部常态
                    replayBottomView.setPlaySpace(true)
                    replayBottomView.setTimeClickAble(false)
                    hintText.visibility = View.GONE
                    if (currentHeight != playHeight) {
                        val params = bottomSpaceView.layoutParams as ConstraintLayout.LayoutParams
                        params.height = playHeight
                        bottomSpaceView.layoutParams = params
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onMapTypeReselected(saveType: Int) {
        drawerLayout.closeDrawers()
    }

    override fun onPlay(isPlay: Boolean) {
        LogUtils.e("onClickReplayStatus")
        // The first play slides the replay panel out and shows the collapsed panel.
        if (firstAnimation) {
            val replayAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_start)
            replayAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    replayPanel.visibility = View.INVISIBLE
                    collapsedPanel.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationStart(animation: Animation) {}
            })
            replayPanel.startAnimation(replayAnimation)
        }
        firstAnimation = false
        if (replayMode == 1) {
            // Mode 1 starts its textures empty; the animator update listener appends them as play
            // goes on.
            colorIndexes.clear()
        }
        if (isPlay) {
            singleDeviceView.visibility = View.GONE
            zoomView.visibility = View.GONE
            smallMapView.visibility = View.VISIBLE
            replayBottomView.setArrowVisible(false)
        } else {
            singleDeviceView.visibility = View.VISIBLE
            zoomView.visibility = View.VISIBLE
            smallMapView.visibility = View.GONE
            replayBottomView.setArrowVisible(true)
        }
        if (isPlay && firstLoad) {
            firstLoad = false
        }
        if (progressAnimator != null && historyList.size > 0) {
            // A running playback is paused. Otherwise a paused one is resumed, or a fresh one is
            // started after removing earlier dynamic stop markers so their numbering starts again
            // at 1.
            if (playing) {
                playing = false
                replayBottomView.setPlayStatus(false)
                if (progressAnimator!!.isRunning)
                    progressAnimator!!.pause()
                speedChangeAllowed = true
            } else {
                playing = true
                replayBottomView.setPlayStatus(true)
                if (progressAnimator!!.isPaused)
                    progressAnimator!!.resume()
                else {
                    progressAnimator!!.start()
                    //清除所有停留点
                    if (stopMarkers.isNotEmpty()) {
                        for (marker in stopMarkers) {
                            marker.remove()
                        }
                        stopMarkers.clear()
                        stopNumber = 1
                    }
                    AppLog.print("播放完毕重新播放", "0000")
                }
                // Locks speed changes to the running-animator path while playing; the
                // speed-message loop runs only with corrected coordinates.
                speedChangeAllowed = false
                if (useCorrectedCoords) {
                    sendSpeedMessage(speedStep, speedDelay)
                }
            }
        }
    }

    override fun onArrowClick() {
        hintText.visibility = View.GONE
        PosApp.instance().showReplayTip = false
        // Any state other than expanded, including dragging or settling, expands the sheet.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun routeBoundsUpdate(): MapStatusUpdate {
        // Bounds that include every route point; the two values from dip2px(90) and dip2px(50) are
        // passed as the int arguments of newLatLngBounds.
        val build = LatLngBounds.Builder()
        for (latLng in routePoints) {
            build.include(latLng)
        }
        return MapStatusUpdateFactory.newLatLngBounds(build.build(),
                ScreenUtils.dip2px(90, this), ScreenUtils.dip2px(50, this))
    }

    override fun init() {
        // Listeners are attached before initData starts the network chain that fills the views.
        initListener()
        initData()
    }

    fun initData() {
        // Must be set before applyDevicePosition, which picks coordinates by it. Without a device
        // extra, an empty Device is used.
        useCorrectedCoords = EnvUtils.isInChina(this)
        timeCache = LastTimeData("", "", false)
        intent.getParcelableExtra<Device>("device")?.also {
            device = it
        } ?: run { device = Device() }
        // 获取用户限速配置
        loadUserConfig()
        // Replay settings saved by the settings screen; "lacationType" is the key as it stands.
        locationType = SPUtils.getInstance().getInt("lacationType", 0)
        stopLogoIndex = SPUtils.getInstance().getInt("stopLogo", 2)
        replayMode = SPUtils.getInstance().getInt("replayMode", 0)
        filterType = SPUtils.getInstance().getBoolean("filterType", true)

        // Starts the load chain: centre the maps, refresh the status, then load the last point or
        // the track.
        applyDevicePosition()
    }

    fun initListener() {
        fl_back.setOnClickListener {
            finish()
        }
        positionItselfView.setOnClickListener {
            positionItselfView.toggleLocating()
        }
        switchDeviceView.flSwitchDevice.setOnClickListener {
            switchDeviceView.hideTips()
            PosApp.instance().showSwitchDeviceTip = false
            openSelectDevice()
            MobclickAgent.onEvent(this, "monitor_track_vehicleSwitching")
        }
        toggleLayout.setOnClickListener {
            onArrowClick()
        }
        collapsedPanel.setOnClickListener {
            // The collapsed panel hides as soon as the slide-in begins; the two other handlers
            // show it only when their slide-out ends.
            val collapsedAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_start)
            collapsedAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    collapsedPanel.visibility = View.INVISIBLE
                    replayPanel.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
            })
            replayPanel.startAnimation(collapsedAnimation)
        }
        replayPanel.setOnClickListener {
            val replayAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_start)
            replayAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    replayPanel.visibility = View.INVISIBLE
                    collapsedPanel.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            replayPanel.startAnimation(replayAnimation)
        }
        closeButton.setOnClickListener {
            val collapsedAnim = AnimationUtils.loadAnimation(this@BaiduReplayActivity, R.anim.slide_out_start)
            collapsedAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    collapsedPanel.visibility = View.VISIBLE
                    replayPanel.visibility = View.INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            replayPanel.startAnimation(collapsedAnim)
        }
        // This activity listens to the side bar, device operations, locate button, zoom and bottom
        // view.
        settingsSideBar.mOnComponentClickListener = this
        singleDeviceView.mListener = this
        singleDeviceView.setShareHidden(false)
        singleDeviceView.setCommandHidden(false)
        singleDeviceView.setFenceHidden(true)
        singleDeviceView.setGroupAndCarNameHidden(true)
        singleDeviceView.setSettingHidden(true)
        // 回到当前位置
        positionItselfView.mListener = this
        // 放大与缩小
        zoomView.mListener = this
        replayBottomView.mListener = this
    }

    override fun initView() {
        // Registers for EventBus here; onDestroy unregisters.
        showGuideHint()
        EventBusHelper.register(this)
        StatusBarUtil.setTranslucent(this, null)

        if (!PosApp.instance().showSwitchDeviceTip) {
            switchDeviceView.hideTips()
        }
        groupManagerListView.visibility = View.GONE
        settingsSideBar.visibility = View.VISIBLE
        settingsSideBar.updateClusterItem(false)
        settingsSideBar.updateDeviceNameItem(false)
        settingsSideBar.updatePlateNumberItem(false)
        setupMaps()
        setupDrawer()
        initSeekBarListener()
        setupMarkerClick()

        //回放点速度弹窗
        infoWindowView = LayoutInflater.from(this).inflate(R.layout.layout_replay_speed_pop, null)
        infoWindowTextView = infoWindowView.findViewById<TextView>(R.id.info)
        unitTextView = infoWindowView.findViewById<TextView>(R.id.tv_unit)

        setStatusBarLightMode(true)
        // The bottom view is driven by a BottomSheetBehavior, so it must sit in a layout that
        // supports one.
        bottomSheetBehavior = BottomSheetBehavior.from(replayBottomView)
        if (bottomExpandedByDefault) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        if (AppCommonUtils.isEnterpriseCarUser() || AppCommonUtils.isPersonalMode()) {
            switchDeviceView.visibility = View.INVISIBLE
            switchDeviceView.hideTips()
        }
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (dragging) {
                    return
                }
                var distance = 0f
                // The floating views follow the sheet: the extra height times slideOffset.
                // Example: sheet 800, peek 300 and offset 0.5 lift them by 250 px; negative
                // offsets count as 0.
                val i = bottomSheet.height - bottomSheetBehavior.peekHeight
                if (slideOffset > 0) {
                    distance = i * slideOffset
                }
                translateFloatingViews(distance)
                Log.d("Logs", "slideOffset -->>> $slideOffset distance -->>> $distance ")
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Ignored while the seek bar is dragged, like onSlide.
                if (dragging) {
                    return
                }
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        Log.d("Logs", "STATE_COLLAPSED")
                        replayBottomView.setUpAndDownArrow(false)
                        replayBottomView.setAddressSpace(true)
                    }
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        Log.d("behaviour", "STATE_DRAGGING")
                        replayBottomView.setAddressSpace(false)
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        Log.d("Logs", "STATE_EXPANDED")
                        hintText.visibility = View.GONE
                        PosApp.instance().showReplayTip = false
                        replayBottomView.setUpAndDownArrow(true)
                        replayBottomView.setAddressSpace(false)
                    }
                    BottomSheetBehavior.STATE_SETTLING -> Log.d("behaviour", "STATE_SETTLING")
                    BottomSheetBehavior.STATE_HIDDEN -> Log.d("behaviour", "STATE_HIDDEN")
                }
            }
        })
        showTimeRangeDefault()
    }

    fun showTimeRangeDefault() {
        // The pull-up hint shows only while the app still allows the tip and the sheet did not
        // open expanded.
        if (PosApp.instance().showReplayTip && !bottomExpandedByDefault) {
            hintText.visibility = View.VISIBLE
        } else {
            hintText.visibility = View.GONE
        }
    }

    /**
     * 用户配置接口 限速
     */
    private fun loadUserConfig() {
        // Shows the default limits first, then applies the "low,high" pair from the user config
        // when speedColorType > 0. For example "80,110" sets limits of 80 and 110 and rewrites the
        // legend.
        updateSpeedTexts()
        if (AddressResolver.getCurrentUser() == null) {
            return
        }
        AddressResolver.getApiService().getUserConfig(AddressResolver.getCurrentUser().userId).enqueue(object : Callback<UResponse<UserConfigResponse>> {
            override fun onResponse(call: Call<UResponse<UserConfigResponse>>, response: Response<UResponse<UserConfigResponse>>) {
                if (response.body() != null) {
                    if (response.body()?.data != null) {
                        if (response.body()?.resultCode == 1) {
                            val integer = response.body()?.data?.speedColorType
                            val intValue = integer as Int
                            val speedColorValue = response.body()?.data?.speedColorValue
                            if (intValue > 0) {
                                val split = speedColorValue?.split(",")
                                if (split != null) {
                                    speedLowLimit = split[0].toInt()
                                    speedHighLimit = split[1].toInt()
                                    //底部类型栏设置
                                    lowSpeedText.text = "0-" + AppCommonUtils.formatMileageWithUnit(speedLowLimit.toString(), true)
                                    midSpeedText.text = AppCommonUtils.formatMileageString(speedLowLimit.toString()) + "-" + AppCommonUtils.formatMileageWithUnit(speedHighLimit.toString(), true)
                                    highSpeedText.text = AppCommonUtils.formatMileageString(speedHighLimit.toString()) + " +" + AppCommonUtils.getSpeedUnit(true)
                                }
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<UResponse<UserConfigResponse>>, t: Throwable) {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mapDelegate.destroy()
        progressAnimator?.cancel()
        progressAnimator = null
        smallMapView.onDestroy()
        // Saves the final sheet state; the next instance reads it into bottomExpandedByDefault.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            SPUtils.getInstance().put("replayBottomExpand", true)
        } else {
            SPUtils.getInstance().put("replayBottomExpand", false)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Reusing the activity swaps in the new device and reruns the load chain.
        intent.getParcelableExtra<Device>("device")?.also {
            device = it
        } ?: run { device = Device() }
        applyDevicePosition()
    }

    override fun onPause() {
        super.onPause()
        // Releases the location tracker if it was created; requestCurrentLocation creates it again
        // when needed.
        if (!LocationTracker.LocationHolder.isNotInitialized()) LocationTracker.LocationHolder.release()
        MobclickAgent.onPause(this)
        mapDelegate.pause()
        smallMapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        mapDelegate.resume()
        settingsSideBar.getLocalMapLayerSettings()
        // Reapplies the stored traffic, POI and map-type choices; with POIs on, this reloads them.
        applyMapLayerSettings()
        smallMapView.onResume()
    }

    private fun applyMapLayerSettings() {
        val roadConditionOn = SharedPrefsHelper.getBoolean("road_condition_setting")
        val poiOn = SharedPrefsHelper.getBoolean("my_poi_setting")
        val layerMap = SharedPrefsHelper.getInt("map_layer_type")
        baiduMap.setTrafficEnabled(roadConditionOn)
        poiEnabled = poiOn
        if (poiOn) {
            loadPoiLayer()
        } else {
            clearPoiOverlays()
        }
        if (layerMap == 2) {
            mapLayerButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_map_layers_pressed))
            baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE)
        } else {
            mapLayerButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_map_layers_normol))
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL)
        }
    }

    override fun onStart() {
        super.onStart()
        setSwipeBackEnable(false)
    }

    override fun finish() {
        // Drops queued speed messages, marker posts and delayed resets so that none of them runs
        // after the activity finishes.
        handler.removeCallbacksAndMessages(null)
        super.finish()
    }

    override fun onClusterToggled(isChooseCluster: Boolean) {}

    override fun onPlateNumberToggled(isChooseDeviceName: Boolean) {}

    override fun onGroupClicked() {}

    override fun onCarNameToggled(isShow: Boolean) {}

    override fun onDeviceNameToggled(isChooseDeviceName: Boolean) {}

    companion object {
        /**
         * 打开回放
         */
        @JvmStatic
        fun start(ctx: Context, device: Device) {
            // Entry point; initData and onNewIntent read the device from the "device" extra.
            val intent = Intent(ctx, BaiduReplayActivity::class.java)
            intent.putExtra("device", device)
            ctx.startActivity(intent)
        }
    }

    /**
     * Switches to another car: clears the current track and refreshes that car's status, which
     * leads to a new track load.
     */
    @Subscribe
    fun receive(bean: MonitorEvent) {
        if (bean.type == MonitorEventType.BAIDU_REPLAY) {
            resetData()
            device.carId = bean.carId
            requestLocationOf(device.carId)
        }
    }
}
