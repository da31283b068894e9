/*
 * Implements a map-settings side bar. It inflates its layout, loads cached layer and switch
 * preferences through SharedPrefsHelper, and shows three things: a normal/satellite layer picker,
 * a three-column grid of on/off switches, and a list of map providers. Layer and switch changes
 * are kept in this view's fields and reported to the host through mOnComponentClickListener. Only
 * the plate-number switch and the provider choice are written back to preferences here. A provider
 * tap first marks a pending type through a select method, then applyMapType compares it with
 * MapTypeUtils.getMapType(), stores it, resets the monitor engine and manager, and starts
 * EmptyActivity.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.makeramen.roundedimageview.RoundedImageView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.clklog.ClickTracker
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.core.util.env.DimenUtils
import com.valrevan.immediateposition.core.util.env.EnvUtils
import com.valrevan.immediateposition.core.util.map.MapTypeUtils
import com.valrevan.immediateposition.data.db.SharedPrefsHelper
import com.valrevan.immediateposition.data.engine.CarMonitorEngine
import com.valrevan.immediateposition.data.engine.CarMonitorManager
import com.valrevan.immediateposition.data.entity.monitor.MapSettingBean
import com.valrevan.immediateposition.ui.activity.monitor.EmptyActivity
import com.valrevan.immediateposition.ui.adapter.monitor.SideBarSwitchAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 监控侧边栏
 * */
class MonitorMapSettingsSideBar : LinearLayout, View.OnClickListener {

    /**
     * Every view lookup here is lazy and resolves on first use, so none of them may be touched
     * before the inflate call in the constructor has run.
     */
    private val tvMapTypeTitle by lazy { findViewById<TextView>(R.id.tv_map_type_title) }
    private val rlNormalMapChoseContainer by lazy { findViewById<RelativeLayout>(R.id.rl_normal_map_chose_container) }
    private val rlSatelliteMapChoseContainer by lazy { findViewById<RelativeLayout>(R.id.rl_satellite_map_chose_container) }
    private val tvNormalMap by lazy { findViewById<TextView>(R.id.tv_normal_map) }
    private val tvSatelliteMap by lazy { findViewById<TextView>(R.id.tv_satellite_map) }
    private val rivFloorPlan by lazy { findViewById<RoundedImageView>(R.id.riv_floor_plan) }
    private val rivSatelliteImagery by lazy { findViewById<RoundedImageView>(R.id.riv_satellite_imagery) }
    private val switchRecyclerView by lazy { findViewById<RecyclerView>(R.id.switch_recyclerView) }
    /**
     * Assigned once in the constructor from settingBeans. Every change to that list in this class
     * is followed by setData and notifyDataSetChanged, except in getLocalMapLayerSettings, which
     * only notifies.
     */
    private val adapter: SideBarSwitchAdapter
    /**
     * Backs the switch grid, so list positions match adapter positions, and onSwitchClick relies
     * on that. Items are told apart by switchType: 1 road conditions, 2 POI, 3 device name, 4
     * cluster, 5 plate number.
     */
    private val settingBeans = ArrayList<MapSettingBean>()
    private val llMapSettings by lazy { findViewById<LinearLayout>(R.id.llMapSettings) }
    private val tvMapDisplay by lazy { findViewById<TextView>(R.id.tvMapDisplay) }
    private val tvMapType by lazy { findViewById<TextView>(R.id.tvMapType) }
    private val tvSwitchMapType by lazy { findViewById<TextView>(R.id.tvSwitchMapType) }
    private val iconSwitchMapType by lazy { findViewById<ImageView>(R.id.iconSwitchMapType) }
    private val rlTitle by lazy { findViewById<RelativeLayout>(R.id.rl_title) }
    private val tvSave by lazy { findViewById<TextView>(R.id.tvSave) }
    private val rlGoogle by lazy { findViewById<RelativeLayout>(R.id.rlGoogle) }
    private val ivGoogle by lazy { findViewById<ImageView>(R.id.ivGoogle) }
    private val rlGoogleNative by lazy { findViewById<RelativeLayout>(R.id.rlGoogleNative) }
    private val ivGoogleNative by lazy { findViewById<ImageView>(R.id.ivGoogleNative) }
    private val rlBaidu by lazy { findViewById<RelativeLayout>(R.id.rlBaidu) }
    private val ivBaidu by lazy { findViewById<ImageView>(R.id.ivBaidu) }
    private val rlAmap by lazy { findViewById<RelativeLayout>(R.id.rlAmap) }
    private val ivAmap by lazy { findViewById<ImageView>(R.id.ivAmap) }
    private val rlBing by lazy { findViewById<RelativeLayout>(R.id.rlBing) }
    private val ivBing by lazy { findViewById<ImageView>(R.id.ivBing) }
    private val llMapType by lazy { findViewById<LinearLayout>(R.id.llMapType) }

    /**
     * The active layer, set from preferences or from the layer containers' clicks. This view never
     * writes it back to preferences.
     */
    private var mapLayerType = 1
    /**
     * These fields mirror each switch's on/off state, and a tap flips both the field and its bean.
     * They must therefore start equal, which holds because initSettingBeans builds the beans from
     * these fields after getUserLocalSettingCache has loaded them.
     */
    private var roadConditionOn = false
    private var plateNumberOn = false
    
    /**
     * Never read from preferences. It starts false and changes only through a grid tap or
     * setClusterStatus.
     */
    private var clusterOn = false
    private var showDeviceNameOn = false
    private var poiOn = false

    /**
     * The provider chosen in the list but not yet applied, which applyMapType compares with the
     * stored type. It starts at 1 and is synced by refreshMapTypeSelection; a stored type outside
     * 0–4 leaves it at 1.
     */
    private var pendingMapType = 1
    

    /**
     * 地图组件点击监听
     * */
    var mOnComponentClickListener: MapComponentClickListener? = null

    /**
     * The order matters. The layout is inflated before any lazy view is used, the cache is loaded
     * before the beans are built, and the adapter is created before the listener that uses it. The
     * title gets a top margin of status-bar height plus 10dp; for example, a 63px bar at density
     * 3.0 gives 63 + 30 = 93px.
     */
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        val statusBarHeight = QMUIDisplayHelper.getStatusBarHeight(getContext())
        val param = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        param.topMargin = statusBarHeight + DimenUtils.dp2px(getContext(), 10)
        LayoutInflater.from(getContext()).inflate(R.layout.map_settings_side_bar, this)
        rlTitle.layoutParams = param
        getUserLocalSettingCache()
        initSettingBeans()
        setMapTypeStatus(mapLayerType)
        adapter = SideBarSwitchAdapter(getContext()!!)
        // With three columns, the five switches fill one full row and two cells of a second row.
        val layoutManager = GridLayoutManager(getContext(), 3)
        switchRecyclerView.layoutManager = layoutManager
        adapter.setData(settingBeans)
        switchRecyclerView.adapter = adapter
        adapter.setOnSwitchClickListener(object : SideBarSwitchAdapter.OnSwitchClickListener {
            override fun onSwitchClick(bean: MapSettingBean, position: Int) {
                // The bean is flipped by position, and the matching field is then chosen by the
                // bean's switchType. This keeps the field and the bean in step even after an
                // update method has removed items and shifted positions.
                settingBeans[position].switchChose = !settingBeans[position].switchChose
                adapter.setData(settingBeans)
                adapter.notifyDataSetChanged()
                when (bean.switchType) {
                    1 -> {
                        roadConditionOn = !roadConditionOn
                        mOnComponentClickListener?.onRoadConditionToggled(roadConditionOn)
                    }
                    2 -> {
                        poiOn = !poiOn
                        mOnComponentClickListener?.onPoiToggled(poiOn)
                        // One string is used for switching POI on and another for switching it
                        // off, and each is filled with the POI label.
                        if (poiOn) {
                            ToastUtils.showShort(StringUtils.getString(R.string.opop, StringUtils.getString(R.string.poi)))
                        } else {
                            ToastUtils.showShort(StringUtils.getString(R.string.close_be, StringUtils.getString(R.string.poi)))
                        }
                    }
                    3 -> {
                        showDeviceNameOn = !showDeviceNameOn
                        mOnComponentClickListener?.onDeviceNameToggled(showDeviceNameOn)
                    }
                    4 -> {
                        clusterOn = !clusterOn
                        mOnComponentClickListener?.onClusterToggled(clusterOn)
                    }
                    5 -> {
                        plateNumberOn = !plateNumberOn
                        mOnComponentClickListener?.onPlateNumberToggled(plateNumberOn)
                        // Only the plate-number state is persisted here; the other switches are
                        // only reported to the listener.
                        SharedPrefsHelper.putBoolean("show_plate_number_setting", plateNumberOn)
                    }
                }
            }
        })
        // These two containers and tvSave are handled by onClick, while the provider rows below
        // use lambdas that select and apply at once.
        findViewById<LinearLayout>(R.id.ll_normal_map_chose_container).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_satellite_map_chose_container).setOnClickListener(this)
        tvSave.setOnClickListener(this)
        // Selecting and applying in the same tap means no save step is needed for a provider
        // change.
        rlGoogle.setOnClickListener {
            selectGoogleType()
            applyMapType()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        rlGoogleNative.setOnClickListener {
            selectGoogleNativeType()
            applyMapType()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        rlBaidu.setOnClickListener {
            selectBaiduType()
            applyMapType()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        rlAmap.setOnClickListener {
            selectAmapType()
            applyMapType()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        rlBing.setOnClickListener {
            selectBingType()
            applyMapType()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Runs last so that the provider label, the check marks and pendingMapType all reflect the
        // stored map type.
        refreshMapViews()

    }

    /**
     * Builds the five switches in display order, each seeded from the field loaded by
     * getUserLocalSettingCache. Because clusterOn is still false here, the cluster switch always
     * starts off.
     */
    private fun initSettingBeans() {
        settingBeans.add(
            MapSettingBean(
                1,
                R.drawable.ic_car_condition,
                getContext().getString(R.string.road_conditions),
                roadConditionOn
            )
        )
        settingBeans.add(
            MapSettingBean(
                2,
                R.drawable.ic_my_poi,
                getContext().getString(R.string.poi),
                poiOn
            )
        )
        settingBeans.add(
            MapSettingBean(
                3,
                R.drawable.ic_display_device_name,
                getContext().getString(R.string.show_device_name),
                showDeviceNameOn
            )
        )
        settingBeans.add(
            MapSettingBean(
                4,
                R.drawable.ic_point_cluster,
                getContext().getString(R.string.cluster),
                clusterOn
            )
        )
        settingBeans.add(
                MapSettingBean(
                    5,
                    R.drawable.ic_plate_number,
                    getContext().getString(R.string.number_plate),
                    plateNumberOn
                )
            )
        // This method is called only from the constructor, so the list holds five items here and
        // the 25dp bottom margin is always applied.
        if (settingBeans.size > 3) {
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            params.bottomMargin = DimenUtils.dp2px(getContext(), 25)
            llMapSettings.layoutParams = params
        }
        // When hasSpecialCar returns true, the switch section and its heading are hidden;
        // otherwise both are shown.
        if (CarMonitorManager.getInstance().hasSpecialCar()) {
            llMapSettings.visibility = GONE
            tvMapDisplay.visibility = GONE
        } else {
            llMapSettings.visibility = VISIBLE
            tvMapDisplay.visibility = VISIBLE
        }
    }

    /**
     * 刷新地图类型
     * */
    private fun refreshMapViews() {
        // tvSave is hidden because provider taps apply their choice directly.
        tvSave.visibility = GONE
        // Exactly one of the text label and the icon is visible, chosen by useTextMapTypeSwitch.
        if (EnvUtils.useTextMapTypeSwitch()) {
            tvSwitchMapType.visibility = VISIBLE
            iconSwitchMapType.visibility = GONE
        } else {
            tvSwitchMapType.visibility = GONE
            iconSwitchMapType.visibility = VISIBLE
        }
        // The Google, Google native and Bing rows are shown only when isFeatureDisabled returns
        // true. The Baidu and Amap rows are not touched here.
        if (AppCommonUtils.isFeatureDisabled()) {
            rlGoogle.visibility = VISIBLE
            rlGoogleNative.visibility = VISIBLE
            rlBing.visibility = VISIBLE
        } else {
            rlGoogle.visibility = GONE
            rlGoogleNative.visibility = GONE
            rlBing.visibility = GONE
        }
        // 0 Google, 4 Google native, 1 Baidu, 2 Amap, 3 Bing
        if (MapTypeUtils.getMapType() == 0) {
            // Each branch calls getMapType again. A stored value outside 0–4 matches no branch and
            // leaves tvMapType unchanged.
            tvMapType.text = getContext().getString(R.string.google_map)
        } else if (MapTypeUtils.getMapType() == 4) {
            tvMapType.text = getContext().getString(R.string.google_native_map)
        } else if (MapTypeUtils.getMapType() == 1) {
            tvMapType.text = getContext().getString(R.string.baidu_map)
        } else if (MapTypeUtils.getMapType() == 2) {
            tvMapType.text = getContext().getString(R.string.gaode_map)
        } else if (MapTypeUtils.getMapType() == 3) {
            tvMapType.text = getContext().getString(R.string.bing_map)
        }
        refreshMapTypeSelection()
    }

    /**
     * Returns at once when the pending type equals the stored one. Otherwise it writes
     * SP_MAP_TYPE, logs a click event for Baidu, Amap or Bing, clears and resets the monitor
     * engine and manager, and starts EmptyActivity. For example, with 1 stored, a tap on Amap sets
     * pending to 2, so 2 is saved and the reset runs.
     */
    private fun applyMapType() {
        val current = MapTypeUtils.getMapType()
        if (pendingMapType == current) return
        when (pendingMapType) {
            0 -> {
                SharedPrefsHelper.putInt(
                    "SP_MAP_TYPE",
                    0
                )
            }
            4 -> {
                // Google native needs Google Play services. If the availability code is not
                // SUCCESS, a toast is shown and the method returns before anything is saved or
                // reset.
                val availability = GoogleApiAvailability.getInstance()
                val code = availability.isGooglePlayServicesAvailable(getContext())
                if (code != ConnectionResult.SUCCESS) {
                    ToastUtils.showShort(R.string.can_not_use_goole)
                    return
                }
                SharedPrefsHelper.putInt(
                    "SP_MAP_TYPE",
                    4
                )
            }
            1 -> {
                SharedPrefsHelper.putInt(
                    "SP_MAP_TYPE",
                    1
                )
                ClickTracker.instance.trackClick("viewtrack_layer_baidumap_tap")
            }
            2 -> {
                SharedPrefsHelper.putInt(
                    "SP_MAP_TYPE",
                    2
                )
                ClickTracker.instance.trackClick("viewtrack_layer_amap_tap")
            }
            3 -> {
                SharedPrefsHelper.putInt(
                    "SP_MAP_TYPE",
                    3
                )
                ClickTracker.instance.trackClick("viewtrack_layer_bingmap_tap")
            }
        }
        // Reached for every changed type except a failed Play services check. Listeners are
        // cleared before the engine refresh and the manager reset.
        CarMonitorEngine.getInstance().clearAllListeners()
        CarMonitorEngine.getInstance().refreshAll()
        CarMonitorManager.getInstance().clearGroupListeners()
        CarMonitorManager.getInstance().reset()
        val intent = Intent(getContext(), EmptyActivity::class.java)
        getContext().startActivity(intent)
    }

    /**
     * 更新点聚合 item
     * */
    fun updateClusterItem(show: Boolean) {
        // When show is false, the first bean with switchType 4 is removed. When show is true, the
        // list is only rebound, so an item removed earlier is never added back.
        if (show.not()) {
            for (index in settingBeans.indices) {
                if (settingBeans[index].switchType == 4) {
                    settingBeans.removeAt(index)
                    break
                }
            }
        }
        adapter.setData(settingBeans)
        adapter.notifyDataSetChanged()
    }

    /**
     * 更新兴趣点item
     * */
    fun updatePoiItem(show: Boolean) {
        // Only the first bean of type 2 is removed. Passing true just rebinds the list.
        if (show.not()) {
            // The break is needed because indices is fixed before the loop starts. Continuing
            // after removeAt would shift later items down and finally read one past the shortened
            // list.
            for (index in settingBeans.indices) {
                if (settingBeans[index].switchType == 2) {
                    settingBeans.removeAt(index)
                    break
                }
            }
        }
        adapter.setData(settingBeans)
        adapter.notifyDataSetChanged()
    }

    /**
     * 更新设备名称item
     * */
    fun updateDeviceNameItem(show: Boolean) {
        // Follows the same pattern for switchType 3. Later items move up one position, and the
        // adapter sees this after setData.
        if (show.not()) {
            for (index in settingBeans.indices) {
                if (settingBeans[index].switchType == 3) {
                    settingBeans.removeAt(index)
                    break
                }
            }
        }
        adapter.setData(settingBeans)
        adapter.notifyDataSetChanged()
    }

    /**
     * 更新车牌item
     * */
    fun updatePlateNumberItem(show: Boolean) {
        // Removing the type 5 item leaves plateNumberOn and its stored preference as they were.
        if (show.not()) {
            for (index in settingBeans.indices) {
                if (settingBeans[index].switchType == 5) {
                    settingBeans.removeAt(index)
                    break
                }
            }
        }
        adapter.setData(settingBeans)
        adapter.notifyDataSetChanged()
    }

    /**
     * 获取本地地图图层设置
     * */
    fun getLocalMapLayerSettings() {
        // Reloads preferences, repaints the layer picker, and copies the road, POI and device-name
        // states into their beans. Beans of type 4 and 5 keep their current switchChose.
        getUserLocalSettingCache()
        setMapTypeStatus(mapLayerType)
        for (settingBean in settingBeans) {
            when (settingBean.switchType) {
                1 -> {
                    settingBean.switchChose = roadConditionOn
                }
                2 -> {
                    settingBean.switchChose = poiOn
                }
                3 -> {
                    settingBean.switchChose = showDeviceNameOn
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 获取用户的本地设置缓存
     * */
    private fun getUserLocalSettingCache() {
        // A missing or out-of-range layer value falls back to 1. The booleans take whatever
        // getBoolean returns for each key.
        mapLayerType = SharedPrefsHelper.getInt("map_layer_type")
        // 1 normal map, 2 satellite map
        if (mapLayerType != 1 && mapLayerType != 2) mapLayerType =
            1
        roadConditionOn = SharedPrefsHelper.getBoolean("road_condition_setting")
        poiOn = SharedPrefsHelper.getBoolean("my_poi_setting")
        showDeviceNameOn = SharedPrefsHelper.getBoolean("show_device_name_setting")
        plateNumberOn = SharedPrefsHelper.getBoolean("show_plate_number_setting")
    }

    /**
     * When selected, the normal-map thumbnail gets the highlight border and selected text color;
     * otherwise it gets a white border and normal text.
     */
    private fun setFlatMapBorderColor(select: Boolean) {
        if (select) {
            rivFloorPlan.borderColor = ColorUtils.getColor(R.color.withe_map_layer_selected_color)
            tvNormalMap.setTextColor(ColorUtils.getColor(R.color.white_map_settings_text_selected))
        } else {
            rivFloorPlan.borderColor = ColorUtils.getColor(R.color.white)
            tvNormalMap.setTextColor(ColorUtils.getColor(R.color.white_map_settings_text_normal))
        }
    }

    private fun setSatelliteMapBorderColor(select: Boolean) {
        if (select) {
            rivSatelliteImagery.borderColor = ColorUtils.getColor(R.color.withe_map_layer_selected_color)
            tvSatelliteMap.setTextColor(ColorUtils.getColor(R.color.white_map_settings_text_selected))
        } else {
            rivSatelliteImagery.borderColor = ColorUtils.getColor(R.color.white)
            tvSatelliteMap.setTextColor(ColorUtils.getColor(R.color.white_map_settings_text_normal))
        }
    }

    /**
     * The chosen layer's marker is shown and the other is set to INVISIBLE, so both keep their
     * space, and both borders are updated. Any value other than 1 or 2 changes nothing.
     */
    private fun setMapTypeStatus(mapType: Int) {
        when (mapType) {
            1 -> {
                rlNormalMapChoseContainer.visibility = VISIBLE
                rlSatelliteMapChoseContainer.visibility = INVISIBLE
                setFlatMapBorderColor(true)
                setSatelliteMapBorderColor(false)
            }
            2 -> {
                rlNormalMapChoseContainer.visibility = INVISIBLE
                rlSatelliteMapChoseContainer.visibility = VISIBLE
                setFlatMapBorderColor(false)
                setSatelliteMapBorderColor(true)
            }
        }
    }

    /**
     * Every path reports the click to SensorsDataAutoTrackHelper exactly once. The early returns
     * report it themselves, and all other paths, including unmatched ids, reach the call at the
     * end.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_normal_map_chose_container -> {
                // Tapping the layer that is already active only logs the click. Otherwise the
                // field, the markers and the listener are all updated.
                if (mapLayerType == 1) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                mapLayerType = 1
                setMapTypeStatus(1)
                mOnComponentClickListener?.onNormalMapSelected()
            }
            R.id.ll_satellite_map_chose_container -> {
                if (mapLayerType == 2) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                mapLayerType = 2
                setMapTypeStatus(2)
                mOnComponentClickListener?.onSatelliteMapSelected()
            }
            R.id.tvSave -> {
                // When the pending provider matches the stored one, the listener gets
                // onMapTypeReselected with the constant 1 rather than the type, and nothing is
                // saved.
                val currentMapType: Int = MapTypeUtils.getMapType()
                if (pendingMapType == currentMapType) {
                    mOnComponentClickListener?.onMapTypeReselected(1)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                applyMapType()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 设置地图聚合显示状态
     * */
    fun setClusterStatus(cluster: Boolean) {
        // Sets both the field and every bean of type 4, so the next tap flips from this value. If
        // updateClusterItem has already removed the bean, only the field changes.
        clusterOn = cluster
        for (index in settingBeans.indices) {
            if (settingBeans[index].switchType == 4) {
                settingBeans[index].switchChose = clusterOn
            }
        }
        adapter.setData(settingBeans)
        adapter.notifyDataSetChanged()
    }

    /**
     * A type outside 0–4 selects nothing, so pendingMapType and the check marks stay as they were.
     */
    private fun refreshMapTypeSelection() {
        when (MapTypeUtils.getMapType()) {
            0 -> selectGoogleType()
            4 -> selectGoogleNativeType()
            2 -> selectAmapType()
            1 -> selectBaiduType()
            3 -> selectBingType()
        }
    }

    /**
     * Each select method sets pendingMapType and gives exactly one of the five provider icons the
     * chosen image. It neither saves nor applies the choice.
     */
    private fun selectGoogleType() {
        pendingMapType = 0
        ivGoogle.setImageResource(R.drawable.choose_cs)
        ivGoogleNative.setImageResource(R.drawable.normal_unc)
        ivBaidu.setImageResource(R.drawable.normal_unc)
        ivAmap.setImageResource(R.drawable.normal_unc)
        ivBing.setImageResource(R.drawable.normal_unc)
    }

    private fun selectGoogleNativeType() {
        pendingMapType = 4
        ivGoogle.setImageResource(R.drawable.normal_unc)
        ivGoogleNative.setImageResource(R.drawable.choose_cs)
        ivBaidu.setImageResource(R.drawable.normal_unc)
        ivAmap.setImageResource(R.drawable.normal_unc)
        ivBing.setImageResource(R.drawable.normal_unc)
    }

    private fun selectAmapType() {
        pendingMapType = 2
        ivGoogle.setImageResource(R.drawable.normal_unc)
        ivGoogleNative.setImageResource(R.drawable.normal_unc)
        ivBaidu.setImageResource(R.drawable.normal_unc)
        ivAmap.setImageResource(R.drawable.choose_cs)
        ivBing.setImageResource(R.drawable.normal_unc)
    }

    private fun selectBaiduType() {
        pendingMapType = 1
        ivGoogle.setImageResource(R.drawable.normal_unc)
        ivGoogleNative.setImageResource(R.drawable.normal_unc)
        ivBaidu.setImageResource(R.drawable.choose_cs)
        ivAmap.setImageResource(R.drawable.normal_unc)
        ivBing.setImageResource(R.drawable.normal_unc)
    }

    private fun selectBingType() {
        pendingMapType = 3
        ivGoogle.setImageResource(R.drawable.normal_unc)
        ivGoogleNative.setImageResource(R.drawable.normal_unc)
        ivBaidu.setImageResource(R.drawable.normal_unc)
        ivAmap.setImageResource(R.drawable.normal_unc)
        ivBing.setImageResource(R.drawable.choose_cs)
    }

    /**
     * These callbacks carry layer choices from onClick, switch toggles from the grid, and
     * reselection from the save path. onSwitchChanged has an empty default body, so implementers
     * may leave it out.
     */
    interface MapComponentClickListener {
        fun onNormalMapSelected()
        fun onSatelliteMapSelected()
        fun onPoiToggled(isOn: Boolean)
        fun onMapTypeReselected(newMapType: Int)
        fun onClusterToggled(isOn: Boolean)
        fun onPlateNumberToggled(isOn: Boolean)
        fun onDeviceNameToggled(isOn: Boolean)
        fun onRoadConditionToggled(isOn: Boolean)
        fun onSwitchChanged(isOn: Boolean) {}
    }
}
