/*
 * A side panel that lets the user choose a flat or satellite map layer and toggle map overlays,
 * shown as a four-column grid of switches. On construction it inflates its layout, reads saved
 * preferences, builds settingList, colours the selected layer tile, wires the switch adapter and
 * click handlers, and labels the current map provider. settingList is the shared state: the
 * adapter renders it, and a tap flips a bean and its mirrored Boolean field. The change is then
 * saved, shown in a toast and forwarded to mOnComponentClickListener. Public setters add or remove
 * entries by switchType and refresh the adapter, and getLocalMapLayerSettings re-reads the saved
 * values.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.env.DimenUtils
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.map.MapTypeUtils
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.engine.CarMonitorManager
import com.valrevan.immediateposition.data.entity.map.SubSwitchEvent
import com.valrevan.immediateposition.data.entity.monitor.MapSettingBean
import com.valrevan.immediateposition.ui.adapter.monitor.SideBarSwitchAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.greenrobot.eventbus.EventBus

/**
 * Also serves as the click listener for the layer tiles, so onClick dispatches on the clicked
 * view's id.
 */
class LayerView(ctx: Context, attrs: AttributeSet) : LinearLayout(ctx, attrs), View.OnClickListener {

    private val tvNormalMap: TextView by lazy { findViewById(R.id.tv_normal_map) }
    private val tvSatelliteMap: TextView by lazy { findViewById(R.id.tv_satellite_map) }
    private val rivFloorPlan: RoundedImageView by lazy { findViewById(R.id.riv_normal_map) }
    private val rivSatelliteImagery: RoundedImageView by lazy { findViewById(R.id.riv_satellite_map) }
    private val switchRecyclerView: RecyclerView by lazy { findViewById(R.id.rec_switch) }
    private val tvMapType: TextView by lazy { findViewById(R.id.tv_map_name) }
    private val tvSwitchMapType: TextView by lazy { findViewById(R.id.tv_switch_map) }
    private val iconSwitchMapType: ImageView by lazy { findViewById(R.id.img_switch_map) }
    private val llMapSettings: LinearLayout by lazy { findViewById(R.id.ll_settings) }
    private val tvMapDisplay: TextView by lazy { findViewById(R.id.tv_map_display) }

    /**
     * Receives layer and overlay changes; when null, toggles are still saved and toasted but
     * nothing on the map reacts.
     */
    var mOnComponentClickListener: MonitorStateListener? = null

    private var mapType: Int = 1

    // 默认平面
    private var mapLayerType: Int = 1

    /**
     * Each flag mirrors switchChose of the bean with the matching switchType (1 road, 2 POI, 3
     * device name, 4 cluster, 5 plate, 6 include sub), and the switch click handler flips both
     * together. isShowCluster keeps its default of true because it is never read from preferences.
     */
    private var roadConditionStatus = false
    private var myPoiStatus = false
    private var showDeviceNameStatus = false
    private var isShowCluster = true
    private var isShowPlateNumber = false
    private var isShowIncludeSub = false

    private lateinit var adapter: SideBarSwitchAdapter
    /**
     * Kept as references so setPoiVisible and setIncludeSubVisible can remove and re-add the same
     * object with contains and remove, which compare by equality.
     */
    private var includeSubBean: MapSettingBean? = null
    private var myPoiBean: MapSettingBean? = null

    /**
     * List order is grid order; the adapter is given this same list, so click positions index
     * directly into it.
     */
    private val settingList = ArrayList<MapSettingBean>()

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.component_map_layer_setting, this)
        //顶部状态栏高度
        val topMarginStatusBar = QMUIDisplayHelper.getStatusBarHeight(context)
        val linearLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        linearLayoutParams.topMargin = topMarginStatusBar + DimenUtils.dp2px(context, 10)

        // Preferences must be read before initUI, because each bean takes its initial switchChose
        // from these fields. initUI must also run before initSwitchAdapter, so the adapter
        // receives a filled list.
        getUserLocalSettingCache()
        initUI()
        setMapTypeStatus(mapLayerType)
        initSwitchAdapter()
        ev()
        updateMapTypeName()

    }

    /**
     *  获取本地缓存
     */
    private fun getUserLocalSettingCache() {
        // Any stored value other than 2, including a missing entry, becomes 1 (flat); for example,
        // a stored 0 is read as 1.
        mapLayerType = SharedPrefsHelper.getInt("map_layer_type")
        // 默认平面
        if (mapLayerType != 2) mapLayerType = 1

        roadConditionStatus = SharedPrefsHelper.getBoolean("road_condition_setting")
        myPoiStatus = SharedPrefsHelper.getBoolean("my_poi_setting")
        // The device-name switch defaults to on when it has never been saved.
        showDeviceNameStatus =
            SharedPrefsHelper.getBooleanOrDefault("show_device_name_setting", true)
        isShowPlateNumber = SharedPrefsHelper.getBoolean("show_plate_number_setting")
        isShowIncludeSub = SharedPrefsHelper.getBoolean("show_include_sub")
    }

    /**
     * Registers this view as the click handler for the two layer tiles and the map-switch text.
     */
    private fun ev() {
        findViewById<LinearLayout>(R.id.ll_normal_map).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_satellite_map).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_map_switch).setOnClickListener(this)
    }

    /**
     * Builds the starting switches in the order road, POI, cluster and plate. Include-sub is added
     * last outside personal mode. The device-name switch (type 3) is not added here; only
     * setDeviceNameVisible(true) adds it.
     */
    private fun initUI() {
        val roadCondition = context.getString(R.string.road_conditions)
        settingList.add(MapSettingBean(1, R.drawable.selector_layer_road_condition, roadCondition, roadConditionStatus))

        val myPoiName = context.getString(R.string.poi)
        myPoiBean = MapSettingBean(2, R.drawable.selector_layer_my_poi, myPoiName, myPoiStatus)
        settingList.add(myPoiBean!!)

        val clusterName = context.getString(R.string.cluster)
        settingList.add(MapSettingBean(4, R.drawable.selector_map_devices_cluster, clusterName, isShowCluster))

        val plateNumber = context.getString(R.string.number_plate)
        settingList.add(MapSettingBean(5, R.drawable.selector_show_plate_number, plateNumber, isShowPlateNumber))

        // In personal mode includeSubBean stays null until setIncludeSubVisible(true) creates it.
        if (!AppCommonUtils.isPersonalMode()) {
            val includeSubName = context.getString(R.string.include_sub)
            includeSubBean =
                MapSettingBean(6, R.drawable.selector_layer_include_sub, includeSubName, isShowIncludeSub)
            settingList.add(includeSubBean!!)
        }
    }

    private fun initSwitchAdapter() {
        // Four columns, so a fifth switch wraps onto a second row.
        switchRecyclerView.layoutManager = GridLayoutManager(context, 4)
        adapter = SideBarSwitchAdapter(context)
        adapter.setData(settingList)
        adapter.setOnSwitchClickListener(object : SideBarSwitchAdapter.OnSwitchClickListener {
            override fun onSwitchClick(bean: MapSettingBean, position: Int) {
                // Flips the tapped bean, then the when below flips the matching field. Both start
                // from the same saved value, so they stay equal.
                settingList[position].switchChose = !settingList[position].switchChose
                adapter.setData(settingList)
                adapter.notifyDataSetChanged()
                // Each branch flips its field, informs the listener, saves the value and shows an
                // enabled or disabled toast. Type 4 (cluster) is not saved. Type 6 calls no
                // listener method and instead restarts monitoring.
                when (bean.switchType) {
                    1 -> {
                        roadConditionStatus = !roadConditionStatus
                        mOnComponentClickListener?.onTrafficChanged(roadConditionStatus)
                        SharedPrefsHelper.putBoolean("road_condition_setting", roadConditionStatus)
                        if (roadConditionStatus) {
                            ToastUtils.showShort(
                                context.getString(R.string.toast_layer_enabled, context.getString(R.string.road_conditions))
                            )
                        } else {
                            ToastUtils.showShort(
                                context.getString(R.string.toast_layer_disabled, context.getString(R.string.road_conditions))
                            )
                        }
                    }
                    2 -> {
                        myPoiStatus = !myPoiStatus
                        mOnComponentClickListener?.onPoiChanged(myPoiStatus)
                        SharedPrefsHelper.putBoolean("my_poi_setting", myPoiStatus)
                        if (myPoiStatus) {
                            ToastUtils.showShort(
                                context.getString(R.string.toast_layer_enabled, context.getString(R.string.poi))
                            )
                        } else {
                            ToastUtils.showShort(
                                context.getString(R.string.toast_layer_disabled, context.getString(R.string.poi))
                            )
                        }
                    }
                    3 -> {
                        showDeviceNameStatus = !showDeviceNameStatus
                        mOnComponentClickListener?.onShowDeviceNameChanged(showDeviceNameStatus)
                        SharedPrefsHelper.putBoolean("show_device_name_setting", showDeviceNameStatus)
                        if (showDeviceNameStatus) {
                            ToastUtils.showShort(
                                context.getString(R.string.toast_layer_enabled, context.getString(R.string.device_name))
                            )
                        } else {
                            ToastUtils.showShort(
                                context.getString(R.string.toast_layer_disabled, context.getString(R.string.device_name))
                            )
                        }
                    }
                    // Cluster state is not written to preferences, so it returns to true each time
                    // the view is built.
                    4 -> {
                        isShowCluster = !isShowCluster
                        mOnComponentClickListener?.onClusterChanged(isShowCluster)
                        if (isShowCluster) {
                            ToastUtils.showShort(
                                context.getString(R.string.toast_layer_enabled, context.getString(R.string.cluster))
                            )
                        } else {
                            ToastUtils.showShort(
                                context.getString(R.string.toast_layer_disabled, context.getString(R.string.cluster))
                            )
                        }
                    }
                    5 -> {
                        isShowPlateNumber = !isShowPlateNumber
                        mOnComponentClickListener?.onShowPlateNumberChanged(isShowPlateNumber)
                        SharedPrefsHelper.putBoolean("show_plate_number_setting", isShowPlateNumber)
                        if (isShowPlateNumber) {
                            ToastUtils.showShort(
                                context.getString(R.string.toast_layer_enabled, context.getString(R.string.number_plate))
                            )
                        } else {
                            ToastUtils.showShort(
                                context.getString(R.string.toast_layer_disabled, context.getString(R.string.number_plate))
                            )
                        }
                    }
                    6 -> {
                        isShowIncludeSub = !isShowIncludeSub
                        SharedPrefsHelper.putBoolean("show_include_sub", isShowIncludeSub)
                        if (isShowIncludeSub) {
                            ToastUtils.showShort(
                                context.getString(R.string.toast_layer_enabled, context.getString(R.string.include_sub))
                            )
                        } else {
                            ToastUtils.showShort(
                                context.getString(R.string.toast_layer_disabled, context.getString(R.string.include_sub))
                            )
                        }
                        // Marks monitoring active, posts SubSwitchEvent, then restarts the
                        // refresh, so subscribers and the refresh cycle run with the new
                        // include-sub setting.
                        CarMonitorManager.getInstance().isMonitoring = true
                        EventBus.getDefault().post(SubSwitchEvent())
                        CarMonitorManager.getInstance().restartRefresh()
                    }
                }
            }
        })
        switchRecyclerView.adapter = adapter
    }

    private fun updateMapTypeName() {
        // In the domestic environment the switch action shows as text, elsewhere as an icon.
        if (EnvUtils.isDomesticEnv()) {
            tvSwitchMapType.visibility = VISIBLE
            iconSwitchMapType.visibility = GONE
        } else {
            tvSwitchMapType.visibility = GONE
            iconSwitchMapType.visibility = VISIBLE
        }
        // Provider codes map to labels: 0 Google CN, 4 Google HK, 1 Gaode, 2 Google, 3 Baidu. Any
        // other code leaves the label as inflated.
        if (MapTypeUtils.getMapType() == 0) {
            tvMapType.text = context.getString(R.string.map_google_cn)
        } else if (MapTypeUtils.getMapType() == 4) {
            tvMapType.text = context.getString(R.string.map_google_hk)
        } else if (MapTypeUtils.getMapType() == 1) {
            tvMapType.text = context.getString(R.string.map_gaode)
        } else if (MapTypeUtils.getMapType() == 2) {
            tvMapType.text = context.getString(R.string.map_google_normal)
        } else if (MapTypeUtils.getMapType() == 3) {
            tvMapType.text = context.getString(R.string.map_baidu)
        }
    }

    /**
     * A selected tile gets an orange border and yellow text; an unselected one gets a white border
     * and light-grey text.
     */
    private fun setFlatMapBorderColor(selected: Boolean) {
        if (selected) {
            rivFloorPlan.setBorderColor(ColorUtils.getColor(R.color.orange))
            tvNormalMap.setTextColor(ColorUtils.getColor(R.color.orange_FFDD5F))
        } else {
            rivFloorPlan.setBorderColor(ColorUtils.getColor(R.color.white))
            tvNormalMap.setTextColor(ColorUtils.getColor(R.color.color_F7F7F8))
        }
    }

    /**
     * Only 1 (flat) and 2 (satellite) change anything; other values leave both tiles as they are.
     * mapLayerType is normalised to one of these in getUserLocalSettingCache.
     */
    private fun setMapTypeStatus(type: Int) {
        when (type) {
            1 -> {
                setFlatMapBorderColor(true)
                setSatelliteMapBorderColor(false)
            }
            2 -> {
                setFlatMapBorderColor(false)
                setSatelliteMapBorderColor(true)
            }
        }
    }

    private fun setSatelliteMapBorderColor(selected: Boolean) {
        if (selected) {
            rivSatelliteImagery.setBorderColor(ColorUtils.getColor(R.color.orange))
            tvSatelliteMap.setTextColor(ColorUtils.getColor(R.color.orange_FFDD5F))
        } else {
            rivSatelliteImagery.setBorderColor(ColorUtils.getColor(R.color.white))
            tvSatelliteMap.setTextColor(ColorUtils.getColor(R.color.color_F7F7F8))
        }
    }

    /**
     * Re-reads preferences, recolours the layer tiles and resyncs switchChose for types 1 to 3
     * only. It calls notifyDataSetChanged without setData, relying on the adapter holding
     * settingList. It needs the adapter, which init creates.
     */
    fun getLocalMapLayerSettings() {
        getUserLocalSettingCache()
        setMapTypeStatus(mapLayerType)
        settingList.forEach {
            if (it.switchType == 1) {
                it.switchChose = roadConditionStatus
            }
            if (it.switchType == 2) {
                it.switchChose = myPoiStatus
            }
            if (it.switchType == 3) {
                it.switchChose = showDeviceNameStatus
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 动态更新点聚合开关的状态
     */
    fun updateClusterItem(isShow: Boolean) {
        // Only false does anything: the first cluster entry is removed and the loop breaks at
        // once, so it never indexes past the shortened list. Passing true just refreshes the grid.
        if (!isShow) {
            for (index in 0 until settingList.size) {
                if (settingList[index].switchType == 4) {
                    settingList.removeAt(index)
                    break
                }
            }
        }
        adapter.setData(settingList)
        adapter.notifyDataSetChanged()
    }

    /**
     * 点聚合开关状态
     */
    fun setClusterStatus(isOn: Boolean) {
        // Updates the field and the bean without calling the listener, saving or showing a toast,
        // because this syncs the view to a state set elsewhere.
        isShowCluster = isOn
        for (index in 0 until settingList.size) {
            if (settingList[index].switchType == 4) {
                settingList[index].switchChose = isShowCluster
            }
        }
        adapter.setData(settingList)
        adapter.notifyDataSetChanged()
    }

    /**
     * 设置设备名称按钮是否显示
     */
    fun setDeviceNameVisible(isShow: Boolean) {
        // false removes the first device-name entry. true appends a new bean at the end with the
        // saved status, so each true call adds one more entry.
        if (!isShow) {
            for (index in 0 until settingList.size) {
                if (settingList[index].switchType == 3) {
                    settingList.removeAt(index)
                    break
                }
            }
        } else {
            val deviceName = context.getString(R.string.device_name)
            settingList.add(MapSettingBean(3, R.drawable.selector_show_plate_number, deviceName, showDeviceNameStatus))
        }
        adapter.setData(settingList)
        adapter.notifyDataSetChanged()
    }

    /**
     * Set whether the "Include sub-account" switch is displayed
     */
    fun setIncludeSubVisible(isShow: Boolean) {
        // On show, reads the saved value and creates the bean if needed, which happens in personal
        // mode. The contains check keeps the bean from being added twice. On hide, the bean is
        // removed and false is saved, so the switch starts off when shown again. If the bean was
        // never created, remove finds nothing.
        if (isShow) {
            isShowIncludeSub = SharedPrefsHelper.getBoolean("show_include_sub")

            if (includeSubBean == null) {
                val includeSubName = context.getString(R.string.include_sub)
                includeSubBean =
                    MapSettingBean(6, R.drawable.selector_layer_include_sub, includeSubName, isShowIncludeSub)
            }

            includeSubBean!!.switchChose = isShowIncludeSub

            if (!settingList.contains(includeSubBean)) {
                settingList.add(includeSubBean!!)
            }
        } else {
            settingList.remove(includeSubBean)
            SharedPrefsHelper.putBoolean("show_include_sub", false)
        }

        adapter.setData(settingList)
        adapter.notifyDataSetChanged()
    }

    /**
     * Re-inserts the POI bean at index 1, its starting slot after road conditions, unless it is
     * already present. myPoiBean is always set by initUI, so the let body runs. Insertion at 1
     * needs the list to hold at least one entry.
     */
    fun setPoiVisible(isShow: Boolean) {
        if (isShow) {
            myPoiBean?.let {
                if (!settingList.contains(it)) {
                    settingList.add(1, it)
                }
            }
        } else {
            settingList.remove(myPoiBean)
        }
        adapter.setData(settingList)
        adapter.notifyDataSetChanged()
    }

    /**
     * As with the cluster switch, only removal is supported; true just refreshes the grid.
     */
    fun setPlateNumberVisible(isShow: Boolean) {
        if (!isShow) {
            for (index in 0 until settingList.size) {
                if (settingList[index].switchType == 5) {
                    settingList.removeAt(index)
                    break
                }
            }
        }
        adapter.setData(settingList)
        adapter.notifyDataSetChanged()
    }

    /**
     * Hides both the settings block and its display title whenever CarMonitorManager reports a
     * special car, and shows them otherwise.
     */
    fun updateMapSettingsVisibility() {
        if (CarMonitorManager.getInstance().hasSpecialCar()) {
            llMapSettings.visibility = GONE
            tvMapDisplay.visibility = GONE
        } else {
            llMapSettings.visibility = VISIBLE
            tvMapDisplay.visibility = VISIBLE
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_normal_map -> {
                if (mapLayerType == 1) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                mapLayerType = 1
                setMapTypeStatus(mapLayerType)
                mOnComponentClickListener?.onNormalMapSelected()
            }
            R.id.ll_satellite_map -> {
                if (mapLayerType == 2) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                mapLayerType = 2
                setMapTypeStatus(mapLayerType)
                mOnComponentClickListener?.onSatelliteMapSelected()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
