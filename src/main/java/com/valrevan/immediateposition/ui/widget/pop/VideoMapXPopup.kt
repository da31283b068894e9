/*
 * Shows one device on a map inside an attached popup, drawing a car marker, an optional heading
 * marker and a speed-coloured track that animates between reported positions. onCreate binds the
 * layout and builds the map controller, and initView registers a map-loaded callback that sets
 * isFinishInit, creates the markers and replays the current status. Callers push positions through
 * getCarAndStatus, which stores them on mDevice and, once the map has loaded, runs updateMarker:
 * heading first, then the track and its animation. preLatLng, lineList and textureIndexs hold the
 * track state, and the lock button decides whether the map centre follows the car.
 */
package com.valrevan.immediateposition.ui.widget.pop

import com.valrevan.immediateposition.core.util.map.BearingCalculator
import com.blankj.utilcode.util.ColorUtils
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lxj.xpopup.core.AttachPopupView
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.map.MapMarkerFactory
import com.valrevan.immediateposition.core.util.map.MapUtils
import com.valrevan.immediateposition.data.constant.DeviceTypes
import com.valrevan.immediateposition.data.entity.car.CarAndStatus
import com.valrevan.immediateposition.data.entity.car.Device
import com.valrevan.immediateposition.data.entity.car.Status
import com.valrevan.immediateposition.data.entity.map.LatLng
import com.valrevan.immediateposition.databinding.XpopupVideoMapBinding
import com.valrevan.immediateposition.map.core.BasePolyline
import com.valrevan.immediateposition.map.core.MapController
import com.valrevan.immediateposition.map.core.MapIcon
import com.valrevan.immediateposition.map.core.MapViews
import com.valrevan.immediateposition.map.overlay.MarkerOverlay
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView

/**
 * 视频地图弹窗（使用 MapController 统一接口）
 */
class VideoMapXPopup(context: Context, mDevice: Device) : AttachPopupView(context), PositionItselfView.LockListener,
    DefaultLifecycleObserver {
    /**
     * When true the map centre follows the car; the lock view changes it through onLockCar.
     */
    private var isLockCar: Boolean = true
    private var mBinding: XpopupVideoMapBinding? = null
    protected var mapWrapper: MapController? = null
    private val polyline = ArrayList<LatLng>()
    private var carMarker: MarkerOverlay? = null
    private var dirMarker: MarkerOverlay? = null
    private var historyMarker: BasePolyline? = null
    private var runningMarker: BasePolyline? = null
    private var mMapAnimator: ValueAnimator? = null
    /**
     * History track points, kept in step with textureIndexs: every point is appended together with
     * its colour index, so both lists always have the same size.
     */
    private var lineList: MutableList<LatLng> = ArrayList()
    private val textureIndexs = ArrayList<Int>()
    var mDevice: Device = mDevice

    // 纹理集合
    private val customTextureList = ArrayList<Any>()
    /**
     * The last point the track has reached; null until the first status arrives, then set when
     * each movement animation ends.
     */
    private var preLatLng: LatLng? = null
    private var isSecondModel: Boolean = false

    /**
     * Set only in the map-loaded callback; statuses that arrive earlier are stored on mDevice but
     * not drawn.
     */
    private var isFinishInit = false

    // 颜色相关
    private var speedOne = 100
    /**
     * Speeds from speedOne to speedTwo inclusive give index 1, and higher speeds give 2.
     */
    private var speedTwo = 120
    /**
     * Used as an index into customTextureList, which holds only the arrow textures that loaded in
     * initView.
     */
    private var speedPosition = 0 // 0-绿色 1-黄色 2-红色
    /**
     * Once set, every later status has its runStatus overwritten with this value.
     */
    private var machineRunStatus: Int? = null

    /**
     * 添加标注
     */
    private fun addMarker(
        latLng: LatLng,
        descriptor: MapIcon?,
        anchorU: Float,
        anchorV: Float,
        rotateAngle: Float,
        zIndex: Int
    ): MarkerOverlay? {
        // Returns null when there is no icon or no controller, so carMarker and dirMarker can stay
        // null, and every later use guards against that.
        if (descriptor == null || mapWrapper == null) return null

        val markerOptions = mapWrapper!!.getOptionsFactory().createMarkerOptions()
        markerOptions.setIcon(descriptor)
        markerOptions.setPosition(latLng)
        markerOptions.setAnchor(anchorU, anchorV)
        markerOptions.setRotation(rotateAngle)
        markerOptions.setAlpha(zIndex.toFloat())

        return mapWrapper?.addMarker(markerOptions)
    }

    /**
     * 添加纹理折线
     */
    private fun addPolyLine(
        lineList: List<LatLng>,
        bitmapList: List<Any>,
        index: List<Int>
    ): BasePolyline? {
        // Each point gets a texture from bitmapList through its entry in index, so the two point
        // and index lists must line up.
        if (mapWrapper == null) return null

        val polylineOptions = mapWrapper!!.getOptionsFactory().createPolylineOptions()
        polylineOptions.setPoints(lineList)
        polylineOptions.width(22)
        polylineOptions.setColors(bitmapList, index)
        polylineOptions.setColor(ColorUtils.getColor(R.color.color_alarm_offline))

        return mapWrapper?.addPolyline(polylineOptions)
    }

    /**
     * 创建车辆标注物
     */
    private fun createCarMarker(device: Device?, anchorV: Float): MarkerOverlay? {
        if (device == null || device.carStatus == null) return null

        // Excluded car types stay upright at 0°, and every other type is rotated from the reported
        // dir.
        val angle =
            if (AppCommonUtils.isExcludedType(device.carType)) 0f else MapUtils.dirToRotation(
                device.carStatus!!.dir
            )
        val latLng = MapUtils.makeLatLng(device.carStatus!!)

        return addMarker(
            latLng,
            MapMarkerFactory.getInstance().createDeviceMarker(context, device),
            0.5f, anchorV, angle, 999
        )
    }

    /**
     * 创建方向标注物
     */
    private fun createDirMarker(device: Device?, anchorV: Float): MarkerOverlay? {
        if (device == null || device.carStatus == null) return null

        // Only advanced device types get a direction marker; any other type yields null.
        if (!AppCommonUtils.isAdvancedDeviceType(device.carType)) return null

        val latLng = MapUtils.makeLatLng(device.carStatus!!)
        val angle = MapUtils.dirToRotation(device.carStatus!!.dir)

        return addMarker(
            latLng,
            MapMarkerFactory.getInstance()
                .createIconMarker(context, AppCommonUtils.getDeviceStatusCode(device)),
            0.5f, anchorV, angle, 998
        )
    }

    /**
     * 初始化车辆标注物
     */
    private fun initCarMarker() {
        // dirMarker is created before carMarker, so both are placed at the same carStatus
        // position.
        if (AppCommonUtils.isAdvancedDeviceType(mDevice.carType)) {
            dirMarker = createDirMarker(mDevice, 0.5f)
        }
        carMarker = createCarMarker(mDevice, 0.5f)
    }

    /**
     * 初始化车辆图标
     */
    private fun initDescriptor(deviceStatus: Status): MapIcon {
        // Picks the icon in steps: type 16 with a custom URL tries the device marker and falls
        // back to type 3; an online device uses its run-status code; an offline one uses code 2;
        // any exception gives type 3 with code 2.
        try {
            // 自定义车辆图标
            if (mDevice.carType == 16
                && !mDevice.customCarTypeUrl.isNullOrEmpty()
            ) {
                return MapMarkerFactory.getInstance().createDeviceMarker(context, mDevice)
                    ?: MapMarkerFactory.getInstance()
                        .createCarMarker(context, 3, AppCommonUtils.getRunStatusCode(deviceStatus))
            }

            // 根据在线状态返回不同图标
            return if (deviceStatus.online == 1) {
                MapMarkerFactory.getInstance().createCarMarker(
                    context, mDevice.carType,
                    AppCommonUtils.getRunStatusCode(deviceStatus)
                )
            } else {
                MapMarkerFactory.getInstance().createCarMarker(context, mDevice.carType, 2)
            }
        } catch (e: Exception) {
            return MapMarkerFactory.getInstance().createCarMarker(context, 3, 2)
        }
    }

    private fun initListener() {
        // 锁定车辆按钮点击事件
        if (mBinding != null && mBinding!!.vLockCar != null) {
            mBinding!!.vLockCar!!.setOnClickListener({ v: View? ->
                mBinding?.vLockCar?.toggleLock()
            })
        }

        if (mBinding != null && mBinding!!.ivCloseMap != null) {
            mBinding!!.ivCloseMap!!.setOnClickListener({ v: View? ->
                dismiss()
            })
        }

        // 锁定车辆状态
        mBinding?.vLockCar?.mLockListener = this
        // 地图互动
        getPopupImplView().setOnTouchListener({ v: View?, event: MotionEvent? -> false })

        // 导航
        if (mBinding != null && mBinding!!.ivNavigation != null) {
            mBinding!!.ivNavigation!!.setOnClickListener({ v: View ->
                val deviceStatus = mDevice.carStatus

                if (deviceStatus != null) {
                    // A raw position of 0,0 is treated as having no fix, and navigation is
                    // skipped; otherwise the corrected latc/lonc become the Baidu destination.
                    if (deviceStatus.lat == 0.0 && deviceStatus.lon == 0.0) return@setOnClickListener

                    // 跳转导航
                    val destination = com.baidu.mapapi.model.LatLng(
                        deviceStatus.latc,
                        deviceStatus.lonc
                    )
                    // The navigation window is only opened when the popup's context is an
                    // Activity.
                    if (getContext() is Activity) {
                        NavigationMapListWindow((getContext() as Activity), destination).show()
                    }
                }
            })
        }
    }

    /**
     * 初始化轨迹
     */
    private fun initPolyline() {
        val latLng = MapUtils.makeLatLng(mDevice.carStatus)
        polyline.add(latLng)
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // The steps inside run once the map reports it has loaded: the camera is adjusted,
        // isFinishInit is set, the markers are created, and the stored status is replayed so the
        // car appears at once.
        mapWrapper?.getListenerManager()?.setOnMapLoadedListener({
            mapWrapper?.scrollBy(5f, 19f)
            mapWrapper?.setRotation(17f)
            isFinishInit = true
            initCarMarker()
            initPolyline()

            val deviceStatus = mDevice.carStatus
            if (deviceStatus != null) updateMarker(deviceStatus)
        })

        // 检测车机类型
        isSecondModel = DeviceTypes.isSecondModel(mDevice.machineType)

        // 默认初始化纹理颜色
        var texture = MapViews.Companion.createIconFromAsset("Icon_road_green_arrow.png")
        if (texture != null) {
            customTextureList.add(texture)
        }

        texture = MapViews.Companion.createIconFromAsset("Icon_road_yellow_arrow.png")
        if (texture != null) {
            customTextureList.add(texture)
        }

        texture = MapViews.Companion.createIconFromAsset("Icon_road_red_arrow.png")
        if (texture != null) {
            customTextureList.add(texture)
        }

        // 初始化锁定车辆状态
        if (mBinding != null && mBinding!!.vLockCar != null) {
            mBinding!!.vLockCar!!.resetIcon()
        }
    }

    private fun syncDeviceInfo(data: CarAndStatus) {
        // Numeric fields arrive as strings and go through toInt/toLongOrNull; an unparseable or
        // null value leaves the old field unchanged, while the string fields below are copied as
        // they are.
        data.carType.toIntOrNull()?.let {
            mDevice.carType = it
        }
        data.machineType?.toIntOrNull()?.let {
            mDevice.machineType = it
            // isSecondModel is recomputed whenever the machine type changes.
            isSecondModel = DeviceTypes.isSecondModel(it)
        }
        data.serviceState?.toIntOrNull()?.let {
            mDevice.serviceState = it
        }
        mDevice.activeTime = data.activeTime
        mDevice.carId = data.carId
        mDevice.carNO = data.carNO
        mDevice.machineName = data.machineName
        mDevice.serviceTime = data.serviceTime
        data.userId?.toLongOrNull()?.let {
            mDevice.userId = it
        }
        mDevice.imei = data.imei
        mDevice.customCarTypeUrl = data.customCarTypeUrl
    }

    /**
     * 更新车辆标注物
     */
    private fun updateCarMarker(status: Status) {
        // 切换车图
        carMarker?.setIcon(initDescriptor(status))
        // 更新方向图标
        updateDirMarker(status)

        // Heading choice: with no previous point, or when the position has not changed, the
        // reported dir is used; after a move, the bearing from preLatLng to the corrected
        // latc/lonc is converted to a rotation.
        var toRotate = 0f
        if (preLatLng == null) {
            toRotate = MapUtils.dirToRotation(status.dir)
        } else if (preLatLng!!.latitude != status.latc || preLatLng!!.longitude != status.lonc) {
            // 更新设备车辆角度
            toRotate = BearingCalculator.getBearing(
                preLatLng,
                LatLng(status.latc, status.lonc)
            ).toFloat()
            toRotate = MapUtils.bearingToRotation(toRotate)
        } else {
            toRotate = MapUtils.dirToRotation(status.dir)
        }

        if (dirMarker != null) {
            dirMarker?.setRotation(toRotate)
        }

        // 此类车型的图标不旋转
        if (AppCommonUtils.isExcludedType(mDevice.carType)) {
            carMarker?.setRotation(0f)
        } else {
            carMarker?.setRotation(toRotate)
        }
        // 刷新地图
        mapWrapper?.invalidate()
    }

    /**
     * 更新方向标注物
     */
    private fun updateDirMarker(status: Status) {
        // A device that stops being an advanced type loses its heading marker; an advanced one
        // gets it created lazily, for example after syncDeviceInfo changes carType.
        if (!AppCommonUtils.isAdvancedDeviceType(mDevice.carType)) {
            // 清除方向图标
            dirMarker?.destroy()
            dirMarker = null
            return
        }

        if (dirMarker == null) {
            // 初始化方向图标
            dirMarker = createDirMarker(mDevice, 0.5f)
        }

        dirMarker?.setIcon(
            MapMarkerFactory.getInstance().createIconMarker(
                context,
                AppCommonUtils.getRunStatusCode(status)
            )
        )
    }

    /**
     * 添加动画轨迹
     */
    private fun updateLinePath(status: Status) {
        // A status without latLng is ignored; getCarAndStatus fills latLng before it gets here.
        val newPoint = status.latLng ?: return

        // The first point only seeds the history and preLatLng and centres the map if locked; no
        // animation runs.
        if (preLatLng == null) {
            preLatLng = newPoint
            lineList.add(newPoint)
            // 记录轨迹颜色位置
            textureIndexs.add(speedPosition)
            if (isLockCar) {
                mapWrapper?.setMapCenter(newPoint)
            }
            return
        }

        // 国内地图先将中心移到上一个点，动画过程中再逐步平移
        if (isLockCar && AppCommonUtils.isDomesticMap()) {
            mapWrapper?.setMapCenter(preLatLng!!)
        }

        // 点不变
        if (preLatLng == newPoint) {
            return
        }

        // 确保上一个点已记录到历史轨迹中
        if (lineList.isEmpty() || lineList.last() != preLatLng) {
            lineList.add(preLatLng!!) // 记录历史坐标
            textureIndexs.add(speedPosition)
        }

        // 有新的轨迹之后 将历史的线画在地图上
        if (lineList.size >= 2) {
            // 将 List<Int> 转换为 IntArray 以添加到 Marker 中
            val textureIndexArr = textureIndexs.toIntArray()

            if (historyMarker == null) {
                historyMarker = addPolyLine(lineList, customTextureList, textureIndexs)
            } else {
                // 修改历史线
                historyMarker!!.setPointsWithColors(lineList, customTextureList, textureIndexArr)
            }
        }

        // 添加位移动画
        val finalNewPoint: LatLng = newPoint
        // Cancelling runs the previous animator's onAnimationEnd, so its target is still appended
        // to lineList and becomes preLatLng, which finalOldPoint then takes.
        mMapAnimator?.cancel()
        // Read after cancel, so it is the target of any animation that was still running.
        val finalOldPoint: LatLng = preLatLng!!
        mMapAnimator = ValueAnimator.ofFloat(0f, 1f)
        // 8000 ms with a linear interpolator, so the car moves at a constant rate from the old
        // point to the new one.
        mMapAnimator!!.setDuration(800 * 10) // 设置动画的运行时长，单位：毫秒
        mMapAnimator!!.setInterpolator(LinearInterpolator()) // 设置插值器
        mMapAnimator!!.addUpdateListener { it ->
            // 添加监听器，获取动画过程中的实时进度
            val animatedFraction = it.animatedFraction
            // 根据这个值设置标记的坐标
            val dLatitude = animatedFraction * finalNewPoint.latitude + (1 - animatedFraction) * finalOldPoint.latitude
            val dLongitude = animatedFraction * finalNewPoint.longitude + (1 - animatedFraction) * finalOldPoint.longitude
            val point = LatLng(dLatitude, dLongitude)

            // 移动车辆和方向标注
            if (carMarker != null) {
                mapWrapper?.moveOverlay(carMarker!!, point)
            }
            if (dirMarker != null) {
                mapWrapper?.moveOverlay(dirMarker!!, point)
            }

            // 执行实时轨迹渲染
            val runLinePoints = listOf(finalOldPoint, point)
            val colorIndexes = ArrayList<Int>()
            colorIndexes.add(speedPosition)
            if (runningMarker == null) {
                runningMarker = addPolyLine(runLinePoints, customTextureList, colorIndexes)
            } else {
                runningMarker?.setPointsWithColors(runLinePoints, customTextureList, colorIndexes.toIntArray())
                if (mapWrapper != null && runningMarker != null) {
                    try {
                        runningMarker!!.setPointsWithColors(runLinePoints, customTextureList, colorIndexes.toIntArray())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        runningMarker = addPolyLine(runLinePoints, customTextureList, colorIndexes)
                    }
                }
            }

            // 国内地图跟随动画逐步平移中心点
            if (isLockCar && AppCommonUtils.isDomesticMap()) {
                mapWrapper?.setMapCenter(point)
            }
        }
        mMapAnimator!!.addListener(object : AnimatorListenerAdapter() {
            // 添加另一个监听器，在动画结束时执行操作
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The target and its colour are appended to the history before the line is
                // redrawn; preLatLng moves to the target last.
                lineList.add(finalNewPoint)
                textureIndexs.add(speedPosition)

                val textureIndexArr = textureIndexs.toIntArray()

                // 修改 历史轨迹线
                if (historyMarker != null && mapWrapper != null) {
                    try {
                        historyMarker!!.setPointsWithColors(
                            lineList,
                            customTextureList,
                            textureIndexArr
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // 非国内地图在动画结束时再平移
                if (isLockCar && !AppCommonUtils.isDomesticMap()) {
                    mapWrapper?.setMapCenter(finalNewPoint)
                }

                preLatLng = finalNewPoint
            }
        })
        mMapAnimator!!.start() // 开始动画
    }

    /**
     * 更新地图标注
     */
    private fun updateMarker(status: Status) {
        // 根据速度和速度界限值确定轨迹颜色（0 -> 绿色，1 -> 黄色，2 -> 红色）
        speedPosition = if (status.speed >= speedOne && status.speed <= speedTwo) {
            1
        } else if (status.speed >= speedOne) {
            2
        } else {
            0
        }

        // Order matters: updateCarMarker computes the heading from preLatLng to the new point
        // before updateLinePath seeds preLatLng or starts animating toward it.
        updateCarMarker(status)
        updateLinePath(status)
    }

    // 屏幕宽度作为弹框宽度
    override fun getPopupWidth(): Int {
        // The popup spans the full screen width in pixels.
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * Null until onCreate has bound the layout.
     */
    val navigationBottom: View?
        get() = this.mBinding?.ivNavigation

    override fun onCreate() {
        // The binding and the controller must exist before initView and initListener, since both
        // read them and initView registers the map-loaded callback on the controller.
        super<AttachPopupView>.onCreate()

        // 1. 初始化 Binding
        mBinding = XpopupVideoMapBinding.bind(getPopupImplView())

        // 2. 初始化地图
        mapWrapper = MapViews.Companion.createBasicController(getRootView(), R.id.mapView)

        mapWrapper?.saveState(null)

        // 3. 初始化视图和监听器
        initView()
        initListener()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
    }

    /**
     * These lifecycle callbacks forward to the map controller and take effect only while this
     * popup is registered as an observer of a LifecycleOwner.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        mapWrapper?.start()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        mapWrapper?.resume()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        mapWrapper?.pause()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        mapWrapper?.stop()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The animator is cancelled while the map still exists, because cancelling runs
        // onAnimationEnd, which redraws the history line on it.
        mMapAnimator?.cancel()

        // 清理资源
        historyMarker = null
        runningMarker = null

        // 销毁地图
        mapWrapper?.destroy()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.xpopup_video_map
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops the movement animation when the popup closes; its end handler still appends the
        // target point.
        mMapAnimator?.cancel()
    }

    override fun onLockCar(isLockCar: Boolean) {
        // Re-locking recentres the map at once on the latest stored position.
        this.isLockCar = isLockCar
        if (isLockCar) {
            mapWrapper?.setMapCenter(MapUtils.makeLatLng(mDevice.carStatus))
        }
    }

    fun setAddress(address: String) {
        // An empty address is ignored, so the previous text stays.
        if (address.length > 0) mBinding?.tvAddress?.setText(address)
    }

    /**
     * 更新方向图片
     */
    fun setMachineRunStatus(runStatus: Int) {
        // Stored so that later statuses in getCarAndStatus also carry it; the icons refresh here
        // only after the map has loaded.
        machineRunStatus = runStatus
        val deviceStatus = mDevice.carStatus ?: return
        deviceStatus.runStatus = runStatus
        if (isFinishInit) {
            carMarker?.setIcon(initDescriptor(deviceStatus))
            updateDirMarker(deviceStatus)
            mapWrapper?.invalidate()
        }
    }

    fun getCarAndStatus(status: Status) {
        if (machineRunStatus != null) {
            status.runStatus = machineRunStatus!!
        }
        // The status is stored on mDevice even before loading, so the map-loaded callback can
        // replay it.
        status.latLng = MapUtils.makeLatLng(status)
        mDevice.carStatus = status

        if (isFinishInit) updateMarker(status)
    }

    fun getCarAndStatus(data: CarAndStatus) {
        // Device fields are synced first, so the icon and heading-marker choices use the new
        // carType when the status is processed.
        syncDeviceInfo(data)

        val deviceStatus = data.carStatus ?: return

        getCarAndStatus(deviceStatus)
    }
}
