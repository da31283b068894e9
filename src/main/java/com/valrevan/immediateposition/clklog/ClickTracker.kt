/*
 * Turns user actions across the app into SensorsDataAPI analytics events, and also sets the SDK's
 * auto-tracking and user profile. Most public track methods read their arguments, turn numeric or
 * string codes into fixed English labels, and collect the results in a string map. Each then hands
 * off to one of three senders: trackClick, trackClickWithValue or trackEventWithParams. Those
 * three senders are the only callers of SensorsDataAPI track, and each adds a "click" property
 * equal to the event name. Long timestamps go through formatStartTime or formatEndTime, which
 * return an empty string instead of throwing. The object keeps no mutable state; its only field
 * besides instance is the fixed tapEventNames array.
 */
package com.valrevan.immediateposition.clklog

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.StringUtils
import com.valrevan.immediateposition.core.util.text.DateUtils
import com.valrevan.immediateposition.data.entity.command.CarOrderQueryBody
import com.valrevan.immediateposition.data.entity.command.Command
import com.valrevan.immediateposition.data.entity.dealer.DealerImportUser
import com.valrevan.immediateposition.data.entity.event.EventFilterBean
import com.valrevan.immediateposition.data.entity.fence.AddFence
import com.valrevan.immediateposition.data.entity.me.CustomRankBean
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces
import com.valrevan.immediateposition.data.entity.video.MachineChannel
import com.valrevan.immediateposition.net.AddressResolver
import com.valrevan.immediateposition.ui.activity.monitor.track.TrackActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI.AutoTrackEventType

import org.json.JSONObject

/**
 * 神策数据点击埋点工具类
 */
object ClickTracker {

    /**
     * Java callers reach the tracker through this field.
     */
    @JvmField
    val instance = this

    /**
     * Codes 0 to 4 map to fixed labels, and any other value, including negatives, gives
     * "unknown_map". For example, 2 gives "gaode_map". trackMapSelection, trackMapLayerSwitch and
     * trackSettingsMapType all use this, so changing a label changes all three events.
     */
    fun mapTypeName(mapType: Int): String = when (mapType) {
        0 -> "google_map_tiles"
        1 -> "baidu_map"
        2 -> "gaode_map"
        3 -> "bing_map"
        4 -> "google_map"
        else -> "unknown_map"
    }

    /**
     * 格式化开始时间
     * @param startTime 时间戳（可能为 null）
     * @return 格式化后的开始时间字符串，若为 null 或格式化失败则返回空字符串
     */
    fun formatStartTime(startTime: Long?): String {
        // A null timestamp returns before any DateUtils call. trackStartEndEvent relies on this to
        // send start_time as an empty string rather than leave it out.
        if (startTime == null) return ""
        return try {
            // The timestamp goes through DateUtils.formatMinuteStart, and that result goes through
            // DateUtils.localToUtc. An Exception from either step is caught below, so a caller
            // that stores the result still gets a key, just with an empty value.
            DateUtils.localToUtc(DateUtils.formatMinuteStart(startTime))
        } catch (e: Exception) {
            // Only the exception message is logged, not the exception object.
            LogUtils.e(e.message)
            ""
        }
    }

    /**
     * 格式化结束时间
     * @param endTime 时间戳（可能为 null）
     * @return 格式化后的结束时间字符串，若为 null 或格式化失败则返回空字符串
     */
    fun formatEndTime(endTime: Long?): String {
        if (endTime == null) return ""
        return try {
            // This mirrors formatStartTime but uses DateUtils.formatMinuteEnd, so a start and end
            // taken from the same timestamp can differ.
            DateUtils.localToUtc(DateUtils.formatMinuteEnd(endTime))
        } catch (e: Exception) {
            LogUtils.e(e.message)
            ""
        }
    }

    // 1. 地图选择埋点
    fun trackMapSelection(mapType: Int) {
        val key = when {
            // The event key depends only on whether ActivityUtils.getTopActivity() returns a TrackActivity. Every other
            // result uses the general key.
            ActivityUtils.getTopActivity() is TrackActivity -> {
                "tracking_navigation_selectmap_tap"   // 当前页面是 TrackActivity
            }
            else -> {
                "navigation_selectmap_tap"            // 其他页面（默认）
            }
        }
        // The chosen key is sent with the map label under "map_type". For example, with
        // TrackActivity on top and mapType 1, tracking_navigation_selectmap_tap goes out with
        // map_type=baidu_map.
        trackClickWithValue(key, "map_type", mapTypeName(mapType))
    }

    // 2. 含开始/结束时间的筛选埋点（为 null 的时间不上报）
    fun trackDateSelection(eventName: String, startTime: Long?, endTime: Long?) {
        // A null time leaves its key out of the map. With both null, the event is still sent,
        // carrying only the click property.
        val params = mutableMapOf<String, String>()
        startTime?.let { params["start_time"] = formatStartTime(it) }
        endTime?.let { params["end_time"] = formatEndTime(it) }
        trackEventWithParams(eventName, params)
    }

    // 3. 停留时长统计完整埋点（包含 start_time, end_time, dwell_duration, acc_status）
    fun trackDwellEvent(eventName: String, accPosition: Int?, stopInterval: Long?, startTime: Long?, endTime: Long?) {
        // Each of the four properties is present only when its argument is non-null.
        val params = mutableMapOf<String, String>()
        startTime?.let { params["start_time"] = formatStartTime(it) }
        endTime?.let { params["end_time"] = formatEndTime(it) }
        // stopInterval is sent as its plain decimal string, with no unit conversion here. For
        // example, 3600 becomes "3600".
        stopInterval?.let { params["dwell_duration"] = it.toString() }
        accPosition?.let {
            // The same 0/1/2 table appears in trackAccEvent, so a label change has to be made in
            // both places. A code such as 5 becomes "unknown", not left out.
            val accStatus = when (it) {
                0 -> "all"
                1 -> "all_on"
                2 -> "all_off"
                else -> "unknown"
            }
            params["acc_status"] = accStatus
        }
        trackEventWithParams(eventName, params)
    }

    // ACC 状态统计埋点（包含 start_time, end_time, acc_status）
    fun trackAccEvent(eventName: String, accPosition: Int?, startTime: Long?, endTime: Long?) {
        // This is trackDwellEvent without dwell_duration; null arguments are left out the same
        // way.
        val params = mutableMapOf<String, String>()
        startTime?.let { params["start_time"] = formatStartTime(it) }
        endTime?.let { params["end_time"] = formatEndTime(it) }
        accPosition?.let {
            val accStatus = when (it) {
                0 -> "all"
                1 -> "all_on"
                2 -> "all_off"
                else -> "unknown"
            }
            params["acc_status"] = accStatus
        }
        trackEventWithParams(eventName, params)
    }

    // 统计间隔埋点（包含 start_time, end_time, statistical）
    fun trackIntervalStat(eventName: String, intervals: Int?, startTime: Long?, endTime: Long?) {
        val params = mutableMapOf<String, String>()
        startTime?.let { params["start_time"] = formatStartTime(it) }
        endTime?.let { params["end_time"] = formatEndTime(it) }
        // The interval count is sent as the raw number string, with no label translation.
        intervals?.let { params["statistical"] = it.toString() }
        trackEventWithParams(eventName, params)
    }

    // 4. 通用含开始/结束时间的埋点（仅含这两个字段）
    fun trackStartEndEvent(eventName: String, startTime: Long?, endTime: Long?) {
        // Unlike the other time methods, both keys are always present. A null time reaches
        // formatStartTime or formatEndTime and comes back as an empty string.
        val params = mutableMapOf<String, String>()
        params["start_time"] = formatStartTime(startTime)
        params["end_time"] = formatEndTime(endTime)
        trackEventWithParams(eventName, params)
    }

    // 6. 大屏统计功能点击埋点
    private val tapEventNames = arrayOf(
        "statistics_dataoverview_tap",          // 0: 数据概览
        "statistics_mileagestat_tap",           // 1: 里程统计
        "statistics_alertdetails_tap",          // 2: 预警信息
        "statistics_overspeeddetails_tap",      // 3: 超速信息
        "statistics_snapshotstat_tap",          // 4: 抓拍统计
        "statistics_staydetails_tap",           // 5: 停留信息
        "statistics_accstat_tap",               // 6: ACC状态
        "statistics_fuelstat_tap",              // 7: 油量统计
        "statistics_temphumiditystat_tap",      // 8: 温湿度统计
        "statistics_voltageanalysis_tap",       // 9: 电压分析
        "statistics_loadanalysis_tap",          // 10: 载重分析
        "statistics_barcodestat_tap"            // 11: 条码统计
    )
    /**
     * Only indices 0 to 11 send an event; 12 or -1 silently sends nothing. The event for each tab
     * is fixed by its position in tapEventNames, so reordering that array changes what every tab
     * reports.
     */
    fun trackStatisticsTab(tabIndex: Int) {
        if (tabIndex in tapEventNames.indices) {
            trackClick(tapEventNames[tabIndex])
        }
    }

    // 7. 预警信息筛选埋点（alarm_type, start_time, end_time）
    fun trackAlarmTypeFilter(alarmTypes: List<Int>, startTime: Long?, endTime: Long?) {
        // alarm_type is always sent. The codes go out untranslated, for example [1, 3] becomes
        // "1,3". An empty list gives an empty string.
        val params = mutableMapOf<String, String>()
        params["alarm_type"] = alarmTypes.joinToString(",")
        startTime?.let { params["start_time"] = formatStartTime(it) }
        endTime?.let { params["end_time"] = formatEndTime(it) }
        trackEventWithParams("message_alertnotification_filter_tap", params)
    }

    // 预警概览筛选埋点（alarm_type, start_time, end_time）
    fun trackAlertOverviewFilter(types: String?, startTime: Long?, endTime: Long?) {
        val params = mutableMapOf<String, String>()
        // The alarm types string is passed through unchanged, and the key is left out when it is
        // null.
        types?.let { params["alarm_type"] = it }
        startTime?.let { params["start_time"] = formatStartTime(it) }
        endTime?.let { params["end_time"] = formatEndTime(it) }
        trackEventWithParams("profile_alertoverview_filteralert_tap", params)
    }

    // 预警信息日期选择埋点
    fun trackAlertDetailsDateSelect(startTime: Long?, endTime: Long?) {
        // The event name is fixed here; times are handled as in trackDateSelection.
        val params = mutableMapOf<String, String>()
        startTime?.let { params["start_time"] = formatStartTime(it) }
        endTime?.let { params["end_time"] = formatEndTime(it) }
        trackEventWithParams("statistics_alertdetails_selectdate_tap", params)
    }

    // 8. 超速信息日期选择埋点（仅date）
    fun trackOverspeedDateSelect(startTime: Long?, endTime: Long?) {
        // This has the same shape as trackAlertDetailsDateSelect, with only the event name
        // differing.
        val params = mutableMapOf<String, String>()
        startTime?.let { params["start_time"] = formatStartTime(it) }
        endTime?.let { params["end_time"] = formatEndTime(it) }
        trackEventWithParams("statistics_overspeeddetails_selectdate_tap", params)
    }

    // 9. 超速时间变更埋点（changestattime_tap）
    fun trackOverspeedTimeChange(startTime: Long?, endTime: Long?) {
        // This sends profile_overspeeddetails_changestattime_tap, not the statistics_ prefixed
        // date event above.
        val params = mutableMapOf<String, String>()
        startTime?.let { params["start_time"] = formatStartTime(it) }
        endTime?.let { params["end_time"] = formatEndTime(it) }
        trackEventWithParams("profile_overspeeddetails_changestattime_tap", params)
    }

    // 10. 运营概览统计时间选择埋点
    fun trackOperationOverviewTime(startTime: Long?, endTime: Long?) {
        // Null times are left out of the map, not sent empty.
        val params = mutableMapOf<String, String>()
        startTime?.let { params["start_time"] = formatStartTime(it) }
        endTime?.let { params["end_time"] = formatEndTime(it) }
        trackEventWithParams("profile_operationoverview_changestattime_tap", params)
    }

    // 11. 里程统计时间选择埋点
    fun trackMileageStatTime(startTime: Long?, endTime: Long?) {
        // This profile_ event is separate from the statistics_mileagestat_selectdate_tap event
        // sent by trackMileageDate.
        val params = mutableMapOf<String, String>()
        startTime?.let { params["start_time"] = formatStartTime(it) }
        endTime?.let { params["end_time"] = formatEndTime(it) }
        trackEventWithParams("profile_mileagestatistics_changestattime_tap", params)
    }

    // 12. 地图图层切换埋点
    fun trackMapLayerSwitch(mapType: Int) {
        // This uses the same labels as trackMapSelection through mapTypeName, but the event key is
        // fixed.
        trackClickWithValue("monitor_maplayer_switchmap_tap", "map_type", mapTypeName(mapType))
    }

    // 14. 个人设置-更换地图图层埋点
    fun trackSettingsMapType(mapType: Int) {
        // The label comes from mapTypeName, so an unrecognised code is sent as "unknown_map".
        trackClickWithValue("profile_settings_changemap_tap", "map_type", mapTypeName(mapType))
    }

    // 15. 个人设置-自定义排序调整埋点
    fun trackCustomSortChange(items: List<CustomRankBean>?) {
        // A null list sends nothing. An empty list still sends the event with menu_sorting as an
        // empty string.
        if (items == null) return

        // 将 index 字段映射为可读的标识符，然后用逗号连接
        val indexList = items.joinToString(",") { item ->
            when (item.index) {
                "1" -> "asset"       // 资产
                "2" -> "device"      // 设备
                "3" -> "customer"    // 客户
                "4" -> "data"        // 数据
                "5" -> "more"        // 更多
                else -> "unknown"
            }
        }
        // The labels keep the list order. For example, items with index "2", "1", "5" send
        // "device,asset,more".
        trackClickWithValue("profile_settings_changecustomsort_tap", "menu_sorting", indexList)
    }
    /**
     * 16. 自动刷新间隔选择埋点
     * @param refreshType 0:不自动刷新, 1:每10秒, 2:每30秒, 3:每1分钟, 4:每3分钟
     */
    fun trackRefreshInterval(eventName: String, refreshType: Int) {
        // Every branch sends the same key under the caller's event name; only the value differs. A
        // negative code or one above 4 sends "unknown".
        when (refreshType) {
            0 -> trackClickWithValue(eventName, "refresh_type", "close_auto_refresh")   // 关闭自动刷新
            1 -> trackClickWithValue(eventName, "refresh_type", "10s")
            2 -> trackClickWithValue(eventName, "refresh_type", "30s")
            3 -> trackClickWithValue(eventName, "refresh_type", "1m")
            4 -> trackClickWithValue(eventName, "refresh_type", "3m")
            else -> trackClickWithValue(eventName, "refresh_type", "unknown")
        }
    }

    /**
     * 分享有效期选择埋点
     * @param validHours 有效时长（小时）
     */
    fun trackShareValidity(eventName: String, validHours: Int) {
        // Only exact hour counts match. For example, 48 gives an empty string, and the event is
        // still sent with that empty share_validity.
        val validity = when (validHours) {
            3 -> "3h"
            6 -> "6h"
            12 -> "12h"
            24 -> "1d"
            72 -> "3d"
            168 -> "1w"
            720 -> "1m"
            else -> ""
        }
        // The caller chooses the event name, while the property key is fixed.
        trackClickWithValue(eventName, "share_validity", validity)
    }

    // 19. 积分卡充值记录筛选埋点
    fun trackPointCardFilter(cardType: Int, revenueType: Int, startTime: Long?, endTime: Long?) {
        val params = mutableMapOf<String, String>()
        startTime?.let { params["start_time"] = formatStartTime(it) }
        endTime?.let { params["end_time"] = formatEndTime(it) }
        // card_type is always set, with codes outside 1 to 4 giving "unknown".
        if (cardType == 1) {
            params["card_type"] = "annual_import"
        }else if (cardType == 2) {
            params["card_type"] = "lifetime_import"
        }else if (cardType == 3){
            params["card_type"] = "annual_card"
        }else if (cardType == 4){
            params["card_type"] = "lifetime_card"
        }else{
            params["card_type"] = "unknown"
        }
        // Any revenueType other than 0 or 1, for example 2 or -1, is reported as "all".
        if (revenueType == 0){
            params["revenue_type"] = "expenditure"
        }else if (revenueType == 1){
            params["revenue_type"] = "revenue"
        }else{
            params["revenue_type"] = "all"
        }
        trackEventWithParams("profile_pointcardrecord_filter_tap", params)
    }

    // 20. 保存POI埋点
    fun trackPoiSave(points: PointPlaces?) {
        // A null argument sends nothing. poi_name is optional, while icon_type is always written
        // from iconType's string form.
        if (points == null) return
        val params = mutableMapOf<String, String>()
        points.name?.let { params["poi_name"] = it }
        params["icon_type"] = points.iconType.toString()
        trackEventWithParams("profile_poimanagement_savepoi_tap", params)
    }

    // 23. 轨迹回放时间段选择埋点
    fun trackTrackPlaybackTimeSelect(startTime: String?, endTime: String?) {
        val params = mutableMapOf<String, String>()
        // These are strings passed to DateUtils.localToUtc outside any try here. An exception from
        // toUtc reaches the caller, and no event is sent.
        startTime?.let { params["start_time"] = DateUtils.localToUtc(it) }
        endTime?.let { params["end_time"] = DateUtils.localToUtc(it) }
        // Unlike the Long based methods, the strings skip formatStartTime and formatEndTime and go
        // straight to localToUtc.
        trackEventWithParams("devicetrack_viewtrack_tap", params)
    }

    // 轨迹回放设置-定位方式切换埋点
    fun trackPositioningMode(mode: Int) {
        // An unknown mode gives an empty string, and the event is still sent.
        val modeStr = when (mode) {
            0 -> "gnss"
            1 -> "gnss+lbs"
            2 -> "gnss+lbs+wifi"
            3 -> "gnss+wifi"
            else -> ""
        }
        trackClickWithValue("viewtrack_playbacksettings_changepositioningmode_tap", "positioning_method", modeStr)
    }

    // 25. 通用时间区间埋点（为 null 的时间不上报）
    fun trackStatTimeRange(eventName: String, startTime: Long?, endTime: Long?) {
        // This has the same body as trackDateSelection. Only the caller's event name decides which
        // event is recorded.
        val params = mutableMapOf<String, String>()
        startTime?.let { params["start_time"] = formatStartTime(it) }
        endTime?.let { params["end_time"] = formatEndTime(it) }
        trackEventWithParams(eventName, params)
    }

    // 26. 通用时间区间埋点（为 null 的时间不上报）
    fun trackDetailTimeRange(eventName: String, startTime: Long?, endTime: Long?) {
        // This is identical to trackStatTimeRange.
        val params = mutableMapOf<String, String>()
        startTime?.let { params["start_time"] = formatStartTime(it) }
        endTime?.let { params["end_time"] = formatEndTime(it) }
        trackEventWithParams(eventName, params)
    }

    // 通用时间区间埋点（为 null 的时间不上报）
    fun trackQueryTimeRange(eventName: String, startTime: Long?, endTime: Long?) {
        // This is identical to trackStatTimeRange; the event name comes from the caller.
        val params = mutableMapOf<String, String>()
        startTime?.let { params["start_time"] = formatStartTime(it) }
        endTime?.let { params["end_time"] = formatEndTime(it) }
        trackEventWithParams(eventName, params)
    }

    // 通用时间区间埋点（为 null 的时间不上报）
    fun trackFilterTimeRange(eventName: String, startTime: Long?, endTime: Long?) {
        // This is identical to trackStatTimeRange.
        val params = mutableMapOf<String, String>()
        startTime?.let { params["start_time"] = formatStartTime(it) }
        endTime?.let { params["end_time"] = formatEndTime(it) }
        trackEventWithParams(eventName, params)
    }

    // 通用时间区间埋点（为 null 的时间不上报）
    fun trackReportTimeRange(eventName: String, startTime: Long?, endTime: Long?) {
        // This is identical to trackStatTimeRange.
        val params = mutableMapOf<String, String>()
        startTime?.let { params["start_time"] = formatStartTime(it) }
        endTime?.let { params["end_time"] = formatEndTime(it) }
        trackEventWithParams(eventName, params)
    }

    // 通用时间区间埋点（为 null 的时间不上报）
    fun trackTimeRangeConfirm(eventName: String, startTime: Long?, endTime: Long?) {
        // This is identical to trackStatTimeRange.
        val params = mutableMapOf<String, String>()
        startTime?.let { params["start_time"] = formatStartTime(it) }
        endTime?.let { params["end_time"] = formatEndTime(it) }
        trackEventWithParams(eventName, params)
    }

    //    27. 指令查询筛选
    fun trackCommandQuery(eventName: String, body: CarOrderQueryBody?) {
        // A null body sends no event.
        if (body == null) return

        val params = mutableMapOf<String, String>()

        // 1. 类型 (sendType)
        val sendTypeStr = when (body.sendType) {
            1 -> "online_command"
            2 -> "offline command"
            3 -> "online_command、offline command"
            else -> "unknown"
        }
        params["type"] = sendTypeStr

        // 2. 指令状态 (stateList)
        val stateMap = mapOf(
            0 to "Successful",
            1 to "Failed",
            2 to "no_Response",
            3 to "Issued",
            4 to "no_sent",
            5 to "Expired"
        )
        // The output follows stateMap's insertion order, not the order of stateList. Duplicates
        // collapse and codes outside 0 to 5 are dropped. For example, [3, 0, 3, 9] gives
        // "Successful,Issued".
        val stateList = body.stateList
        val selectedStates = mutableListOf<String>()
        // Entries are only mapped when CollectionUtils.isNotEmpty(stateList) is true. Otherwise command_status stays
        // empty.
        if (CollectionUtils.isNotEmpty(stateList)) {
            for ((key, value) in stateMap) {
                if (stateList?.contains(key) == true) {
                    selectedStates.add(value)
                }
            }
        }

        // command_status is always sent. When nothing matches, or the CollectionUtils.isNotEmpty check fails, it is an
        // empty string rather than absent.
        params["command_status"] = selectedStates.joinToString(",")

        // The date strings are sent as given, with no formatStartTime or localToUtc step, and are
        // left out when null.
        if (body.startDate != null) params["start_time"] = body.startDate
        if (body.endDate != null) params["end_time"] = body.endDate

        // 4. 指令类型 (orderTypeList)
        val typeMap = mapOf(
            0 to "setup",
            1 to "query",
            4 to "custom"
        )
        // Only codes 0, 1 and 4 have labels, so 2 or 3 are dropped. The output order follows
        // typeMap: [4, 0] gives "setup,custom". command_type, like command_status, is always
        // present, possibly empty.
        val orderTypeList = body.orderTypeList
        val selectedOrderTypes = mutableListOf<String>()
        if (CollectionUtils.isNotEmpty(orderTypeList)) {
            for ((key, value) in typeMap) {
                if (orderTypeList?.contains(key) == true) {
                    selectedOrderTypes.add(value)
                }
            }

        }
        params["command_type"] = selectedOrderTypes.joinToString(",")

        trackEventWithParams(eventName, params)
    }

    // 28. 车辆详情发送指令埋点（指令ID和指令名称）
    fun trackSendCommand(command: Command?) {
        // A null command sends nothing. The id and name are each left out when null.
        if (command == null) return
        val params = mutableMapOf<String, String>()
        command.orderId?.let { params["command_id"] = it }
        command.orderName?.let { params["command_name"] = it }
        trackEventWithParams("command_sendcommand_tap", params)
    }

    //29 提交设备修改有效期
    fun trackDeviceRenewal(selectModel: DealerImportUser?) {
        // A null model, or any type other than 2 or 3, returns without tracking. The event that is
        // sent carries no properties besides click.
        if (selectModel == null) return
        // 判断来源：修改有效期 (type=2) 或 升级设备 (type=3)
        val eventName = when (selectModel.type) {
            2 -> "profile_devicerenewal_confirmmodifyexpiry_tap"  // 修改有效期
            3 -> "profile_upgradedevice_confirmupgrade_tap"       // 升级设备
            else -> return  // 其他情况不上报
        }
        trackClick(eventName)
    }

    // 31. 播放速度选择埋点
    fun trackPlaybackSpeed(playRate: Int) {
        // An unknown rate sends an empty speed_selection rather than skipping the event.
        val speedStr = when (playRate) {
            0 -> "slow"
            1 -> "normal"
            2 -> "fast"
            3 -> "very_fast"
            else -> ""
        }
        trackClickWithValue("devicetrack_viewtrack_playbackrate_tap", "speed_selection", speedStr)
    }

    // 回放视频-确认选择通道埋点（通道名称用顿号连接）
    fun trackPlaybackVideoChannels(list: List<MachineChannel>) {
        // Nothing is tracked when CollectionUtils.isEmpty(list) is true. Otherwise the value is the channel names
        // joined with "、", for example "CH1、CH2".
        if (CollectionUtils.isEmpty(list)) return
        trackClickWithValue(
            "playbackvideo_channel_confirmchannel_tap",
            "select_channel_count",
            list.joinToString("、") { it.channelName }
        )
    }

    // 视频监控-确认选择通道埋点（通道名称用顿号连接）
    fun trackVideoMonitorChannels(list: List<MachineChannel>) {
        // This is the same as trackPlaybackVideoChannels except for the event name.
        if (CollectionUtils.isEmpty(list)) return
        trackClickWithValue(
            "videomonitor_channel_confirmchannel_tap",
            "select_channel_count",
            list.joinToString("、") { it.channelName }
        )
    }

    /**
     * 帮助与反馈-文章点击埋点
     * @param totalFunction "1":常见问题, "2":用户手册, 其他:功能介绍
     */
    fun trackHelpArticle(totalFunction: String) {
        // Any value other than "1" or "2" is reported as feature_introduction, so the key is
        // always present.
        val params = mutableMapOf<String, String>()
        params["article_type"] = when (totalFunction) {
            "1" -> "faq"
            "2" -> "user_manual"
            else -> "feature_introduction"
        }
        trackEventWithParams("profile_helpandfeedback_article_tap", params)
    }

    /**
     * 34. 即将到期筛选埋点（event_name = "profile_expiringsoon_filter_tap"）
     * @param isIncludeChild 是否包含下级用户数据
     * @param selectType 到期类型：0=全部, 1=平台到期, 2=用户到期
     * @param selectTime 到期时间：1=30天到期, 2=7天到期, 3=已过期, 其他=全部
     */
    fun trackExpiringFilter(isIncludeChild: Boolean, selectType: Int, selectTime: Int?) {
        // All three properties are always present, whatever the inputs.
        val params = mutableMapOf<String, String>()

        // 1. 是否包含下级数据 (include_subordinate_status)
        if (isIncludeChild) {
            params["include_subordinate_status"] = "on"
        } else {
            params["include_subordinate_status"] = "off"
        }

        // 2. 到期类型 (expiration_type)
        when (selectType) {
            0 -> params["expiration_type"] = "all"
            1 -> params["expiration_type"] = "platform_expiration"
            2 -> params["expiration_type"] = "user_expiration"
            else -> params["expiration_type"] = "unknown"
        }

        // 3. 到期时间 (expiration_time)
        when (selectTime) {
            // A null selectTime, or any value other than 1 to 3, falls to "all". For example,
            // selectType 1 with selectTime null gives platform_expiration and all.
            1 -> params["expiration_time"] = "expiring_30_days"
            2 -> params["expiration_time"] = "expiring_7_days"
            3 -> params["expiration_time"] = "expired"
            else -> params["expiration_time"] = "all"
        }

        trackEventWithParams("profile_expiringsoon_filter_tap", params)
    }

    /**
     * 35. 保存围栏埋点
     * event_name = "geofence_addfence_save_tap"
     * @param addFence 用户填写的围栏参数
     */
    fun trackAddFence(addFence: AddFence?) {
        // A null fence sends no event.
        if (addFence == null) return

        val params = mutableMapOf<String, String>()

        // 1. 围栏类型 (fence_type)
        when (addFence.fenceType) {
            // An unrecognised fenceType still sends the event, with fence_type "unknown".
            0 -> params["fence_type"] = "circle"                  // 圆形围栏
            1 -> params["fence_type"] = "polygon"                 // 多边形围栏
            2 -> params["fence_type"] = "administrative_area"     // 行政区域围栏
            else -> params["fence_type"] = "unknown"
        }

        // 2. 围栏名称 (fence_name)
        addFence.name?.let {
            params["fence_name"] = it
        }

        // 3. 告警设置 (alarm_setting)
        val alarmList = mutableListOf<String>()

        // 进入告警 (inSwitch == true ? "entry_alarm" : null)
        if (addFence.inSwitch == true) {
            // Comparing with true means a null switch counts as off. This applies to outSwitch
            // below as well.
            alarmList.add("entry_alarm")
        }

        // 离开告警 (outSwitch == true ? "exit_alarm" : null)
        if (addFence.outSwitch == true) {
            alarmList.add("exit_alarm")
        }

        // 离开断油 (isSupportControlPoil() == 1 ? "exit_fuel_cutoff" : ...)
        if (addFence.isSupportControlPoil == 1) {
            // The else-if lets at most one fuel cutoff entry be added; values other than 1 or 2
            // add none.
            alarmList.add("exit_fuel_cutoff")
        }
        // 进入断油 (isSupportControlPoil() == 2 ? "intrusion_fuel_cutoff" : ...)
        else if (addFence.isSupportControlPoil == 2) {
            alarmList.add("intrusion_fuel_cutoff")
        }

        // 围栏限速 (!isEmpty(speedLimit) ? "geofence_speed_limit" : null)
        if (!StringUtils.isEmpty(addFence.speedLimit)) {
            // The entries join in fixed order: entry, exit, fuel, speed. For example, inSwitch
            // true, isSupportControlPoil 2 and speedLimit "60" give
            // "entry_alarm,intrusion_fuel_cutoff,geofence_speed_limit" with speed_value "60". With
            // nothing selected, alarm_setting is an empty string.
            alarmList.add("geofence_speed_limit")
        }

        // 将勾选的项用逗号拼接
        params["alarm_setting"] = alarmList.joinToString(",")

        // 4. 速度值 (speed_value)
        addFence.speedLimit?.let {
            // speed_value is added whenever speedLimit is non-null, independently of the StringUtils.isEmpty
            // check that controls geofence_speed_limit.
            params["speed_value"] = it
        }

        // 发送埋点
        trackEventWithParams("geofence_addfence_save_tap", params)
    }

    /**
     * 36. 事件中心筛选查询埋点 (event_name = "profile_eventcenter_filter_tap")
     *
     * @param emergencyList 处理状态列表 (eventState)
     * @param riskList 风险等级列表 (eventSeverity)
     * @param filterTypes 事件类型列表 (多个)
     * @param startTime 开始时间 (eventStart)
     * @param endTime 结束时间 (eventEnd)
     */
    fun trackEventCenterFilter(
        emergencyList: ArrayList<String>?,
        riskList: ArrayList<String>?,
        filterTypes: ArrayList<EventFilterBean>?,
        startTime: String?,
        endTime: String?
    ) {
        // Any exception inside, such as one from DateUtils.parseMinuteMillis, is logged by the
        // outer catch and the event is not sent. Failures inside formatStartTime still become
        // empty strings.
        try {
            val params = mutableMapOf<String, String>()

            // 1. 处理状态 (event_state)
            // 1:待处理, 2:处理中, 3:已处理
            if (!emergencyList.isNullOrEmpty()) {
                // Input order and duplicates are kept. For example, ["1", "3"] gives
                // "pending,resolved".
                val stateStr = emergencyList.joinToString(",") { index ->
                    when (index) {
                        "1" -> "pending"
                        "2" -> "in_progress"
                        else -> "resolved" // index=3 或其他默认为 resolved
                    }
                }
                params["event_state"] = stateStr
            }

            // 2. 风险等级 (event_severity)
            // 1:低风险, 2:中风险, 3:高风险
            if (!riskList.isNullOrEmpty()) {
                // Input order is kept, and any value other than "1" or "2" reports high_risk.
                val severityStr = riskList.joinToString(",") { index ->
                    when (index) {
                        "1" -> "low_risk"
                        "2" -> "medium_risk"
                        else -> "high_risk"       // index=3
                    }
                }
                params["event_severity"] = severityStr
            }

            // 3. 事件类型 (event_type)
            val typeList = ArrayList<String>()
            // Only alarms with isSelect set contribute, across every bean, and their alarmType
            // values go out untranslated. If nothing is selected, event_type is left out even
            // though filterTypes was non-empty.
            if (!filterTypes.isNullOrEmpty()) {
                filterTypes.forEach { filterBean ->
                    filterBean.alarms.forEach { alarm ->
                        if (alarm.isSelect) {
                            typeList.add(alarm.alarmType.toString()) // 收集 alarmType
                        }
                    }
                }
                if (typeList.isNotEmpty()) {
                    // The empty prefix and postfix give the same result as a plain comma join.
                    params["event_type"] = typeList.joinToString(",", prefix = "", postfix = "")
                }
            }

            // 4. 开始时间 (start_time)
            if (startTime != null) {
                // The string is first turned into milliseconds by DateUtils.parseMinuteMillis and
                // then passed to formatStartTime. A parse failure therefore reaches the outer
                // catch instead of becoming an empty value.
                val timestamp = DateUtils.parseMinuteMillis(startTime)
                params["start_time"] = formatStartTime(timestamp)
            }

            // 5. 结束时间 (end_time)
            if (endTime != null) {
                val timestamp = DateUtils.parseMinuteMillis(endTime)
                params["end_time"] = formatEndTime(timestamp)
            }

            // 发送埋点
            trackEventWithParams("profile_eventcenter_filter_tap", params)

        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }

    /**
     * 37. 车辆预警处理结果埋点
     * @param resultType 处理结果: 2:已解决, 其他:未解决
     * @param method 处理方法: 2:微信通知, 3:误报, 其他:电话通知
     */
    fun trackAlertHandle(eventName: String, resultType: Int?, method: Int?) {
        // Each property is present only when its argument is non-null. Only resultType 2 counts as
        // resolved, so 0, 1 or 3 all report unresolved.
        val params = mutableMapOf<String, String>()

        if (resultType!=null){
            if (resultType==2){
                params["result"] = "resolved"
            }else{
                params["result"] = "unresolved"

            }
        }


        if (method!=null){
            when (method) {
                // Methods other than 2 or 3, for example 0 or 1, report phone_notification.
                2 -> params["method"] = "weChat_notification"
                3 -> params["method"] = "false_alarm"
                else -> params["method"]="phone_notification"
            }
        }

        trackEventWithParams(eventName, params)
    }

    /**
     * 38. 载重分析时间筛选埋点
     * event_name: "statistics_loadanalysis_selectdate_tap"
     *
     * @param startTime 开始时间戳 (Date.getTime())
     * @param endTime 结束时间戳 (Date.getTime())
     */
    fun trackLoadAnalysisDate(startTime: Long?, endTime: Long?) {
        // This works like trackLoadAnalysisDate callers expect from trackDateSelection, with the
        // event name fixed.
        val params = mutableMapOf<String, String>()

        // 1. 开始时间 (start_time)
        if (startTime != null) {
            params["start_time"] = formatStartTime(startTime)
        }

        // 2. 结束时间 (end_time)
        if (endTime != null) {
            params["end_time"] = formatEndTime(endTime)
        }

        // 发送埋点
        trackEventWithParams("statistics_loadanalysis_selectdate_tap", params)
    }

    /**
     * 39. 里程统计时间筛选埋点
     * event_name: "statistics_mileagestat_selectdate_tap"
     *
     * @param startTime 开始时间戳
     * @param endTime 结束时间戳
     */
    fun trackMileageDate(startTime: Long?, endTime: Long?) {
        // This is the same as trackLoadAnalysisDate apart from the fixed event name.
        val params = mutableMapOf<String, String>()

        // 1. 开始时间 (start_time)
        if (startTime != null) {
            params["start_time"] = formatStartTime(startTime)
        }

        // 2. 结束时间 (end_time)
        if (endTime != null) {
            params["end_time"] = formatEndTime(endTime)
        }

        // 发送埋点
        trackEventWithParams("statistics_mileagestat_selectdate_tap", params)
    }

    /**
     * 40. 添加保养项目埋点
     * event_name: "mileagemaintenance_addproject_save_tap"
     *
     * @param resetKmState 是否记录行驶里程 (switchKm)
     * @param resetHourState 是否记录工作时长 (switchHour)
     * @param resetMonthState 是否记录时间(月) (switchMonth)
     * @param isRemind 是否开启提醒 (isRemind)
     */
    fun trackMaintenanceProject(resetKmState: Boolean, resetHourState: Boolean, resetMonthState: Boolean, isRemind: Boolean) {
        // All four flags are always sent, as "yes" or "no".
        val params = mutableMapOf<String, String>()

        // 1. 按行驶里程记录 (mileage_cycle)
        params["mileage_cycle"] = if (resetKmState) "yes" else "no"

        // 2. 按工作时长记录 (runtime_cycle)
        params["runtime_cycle"] = if (resetHourState) "yes" else "no"

        // 3. 按时间记录 (time_cycle)
        params["time_cycle"] = if (resetMonthState) "yes" else "no"

        // 4. 保养提醒 (maintenance_reminder)
        params["maintenance_reminder"] = if (isRemind) "yes" else "no"

        // 发送埋点
        trackEventWithParams("mileagemaintenance_addproject_save_tap", params)
    }

    /**
     * 添加保养提醒埋点
     * @param type 提醒方式：0=里程和时间, 1=按里程, 2=按时间
     * @param startDate 保养日期，未选择时为空
     * @param pushEndUser 是否推送给终端用户：1=推送
     */
    fun trackAddMaintain(type: Int, startDate: String?, pushEndUser: Int) {
        val params = mutableMapOf<String, String>()
        // maintenance_type is always present, with unknown codes sent as "unknown".
        params["maintenance_type"] = when (type) {
            0 -> "mileage_and_time"
            1 -> "mileage"
            2 -> "time"
            else -> "unknown"
        }
        // The date is sent as given, with no time conversion, and only when it is neither null nor
        // empty. push_end_user is "yes" only for exactly 1.
        if (!startDate.isNullOrEmpty()) params["maintenance_date"] = startDate
        params["push_end_user"] = if (pushEndUser == 1) "yes" else "no"
        trackEventWithParams("mileagemaintenance_addnew_save_tap", params)
    }

    // ========== 公共工具方法 ==========

    fun customerType():String{
        // With no current user, this returns an empty string. userType 2 always gives "4" whatever
        // entType is. Otherwise entType's string is used, for example userType 1 with entType 3
        // gives "3". setProfileUser sends this as customer_type.
        var user = AddressResolver.getCurrentUser()
        if (user ==null){ return ""}
        return if (2 == user.userType) "4" else user.entType.toString()
    }

    fun enableAutoTrackEvents() {
        // Three event types are passed to enableAutoTrack: app start, app end and screen view.
        val eventList = ArrayList<AutoTrackEventType>()
        eventList.add(AutoTrackEventType.APP_START)
        eventList.add(AutoTrackEventType.APP_END)
        // 是否追踪 $AppViewScreen 事件
        eventList.add(AutoTrackEventType.APP_VIEW_SCREEN)
        SensorsDataAPI.sharedInstance().enableAutoTrack(eventList)
    }

    fun setProfileUser() {
        // getCurrentUser is called again for each field. If it returns null, the !! throws and the
        // catch logs it, so profileSet is skipped.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("customer_id", AddressResolver.getCurrentUser()!!.userId)
            // customer_account and customer_name both take userName.
            jsonObject.put("customer_account", AddressResolver.getCurrentUser()!!.userName)
            jsonObject.put("customer_name", AddressResolver.getCurrentUser()!!.userName)
            jsonObject.put("customer_type", customerType())
            // The log line calls getCurrentUser again, and calls DateUtils.localToUtc on
            // DateUtils.nowDateTime().
            LogUtils.e("userName:" + AddressResolver.getCurrentUser()!!.userName + "),LOGIN_TIME:" + DateUtils.localToUtc(DateUtils.nowDateTime()))
            SensorsDataAPI.sharedInstance().profileSet(jsonObject)
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }

    /**
     * 通用点击埋点
     */
    fun trackClick(event: String) {
        // The only property is click, set to the event name itself. Any exception from JSONObject
        // or the SDK is logged and swallowed.
        try {
            val json = JSONObject().apply {
                put("click", event)
            }
            SensorsDataAPI.sharedInstance().track(event, json)
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    /**
     * 带键值对的通用点击埋点
     */
    fun trackClickWithValue(event: String, key: String, value: String) {
        try {
            val json = JSONObject().apply {
                // The caller's key is written before click. If the key is "click", the event name
                // overwrites the caller's value.
                put(key, value)
                put("click", event)
            }
            SensorsDataAPI.sharedInstance().track(event, json)
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    /**
     * 多参数埋点
     */
    fun trackEventWithParams(event: String, params: Map<String, String>?) {
        try {
            val json = JSONObject()
            // Null or empty params still send the event with only click. Because click is written
            // last, a "click" entry in params is replaced by the event name.
            if (!params.isNullOrEmpty()) {
                params.forEach { (k, v) -> json.put(k, v) }
            }
            json.put("click", event)
            SensorsDataAPI.sharedInstance().track(event, json)
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }


}
