/*
 * Maps integer alarm type codes to a name string resource, two image resources and four feature
 * flags, all registered once in a static initializer. Each public getter looks the code up and
 * falls back when it is unregistered: a default icon or image, a generic name, or false for every
 * flag. The table is written only during class initialization, so later reads see a fixed set of
 * entries. isAlarmSupported combines two of the flags instead of reading one.
 */
package com.valrevan.immediateposition.data.constant;

import android.content.Context;

import androidx.annotation.Nullable;

import com.valrevan.immediateposition.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlarmTypeConfig {
    /**
     * Keyed by type code. Lookups for an unregistered code return null, and every getter below
     * checks for that before reading fields.
     */
    private static final Map<Integer, AlarmTypeInfo> typeInfos = new LinkedHashMap<>();

    static {
        // Arguments in order: code, name, image, icon, then historySupported, mapSupported,
        // trackingSupported, alarmSupported. For code 1 that gives history and map true, tracking
        // and alarm false.
        registerType(1, R.string.alarm_sos, R.drawable.sos, R.drawable.shape_red, true, true, false, false);
        registerType(2, R.string.alarm_over_speed, R.drawable.overspeed, R.drawable.overspeed_point, true, true, false, false);
        registerType(3, R.string.alarm_in_out_fence, R.drawable.in_fence, R.drawable.in_fence_point, true, true, false, true);
        registerType(4, R.string.alarm_vibration, R.drawable.vibration, R.drawable.vibration_point, true, true, false, false);
        registerType(5, R.string.alarm_low_battery, R.drawable.low_battery, R.drawable.low_battery_point, true, true, false, false);
        // Code 6 has history false but alarm true, so isAlarmSupported(6) is false while
        // isTrackingSupported(6) and isMapSupported(6) are true.
        registerType(6, R.string.alarm_power_interrupt, R.drawable.power_down, R.drawable.power_down_point, false, true, true, true);
        registerType(7, R.string.alarm_move, R.drawable.object_move, R.drawable.object_move_point, true, true, false, false);
        // Codes 8 and 11 reuse the name strings of codes 3 and 10 with different images, so a name
        // alone does not identify a code.
        registerType(8, R.string.alarm_in_out_fence, R.drawable.in_fence_ding, R.drawable.in_fence_ding_point, false, true, false, false);
        registerType(9, R.string.alarm_out_fence, R.drawable.out_fence_ding, R.drawable.out_fence_ding_point, false, true, false, false);
        registerType(10, R.string.alarm_main_power_cut, R.drawable.main_power_cut, R.drawable.main_power_cut_point, true, true, false, false);
        registerType(11, R.string.alarm_main_power_cut, R.drawable.main_power_cut_ding, R.drawable.main_power_cut_ding_point, false, true, false, false);
        registerType(12, R.string.alarm_power_on, R.drawable.power_up_ding, R.drawable.power_up_ding_point, false, true, false, false);
        registerType(13, R.string.wifi_server_control, R.drawable.wifi_server_ding, R.drawable.wifi_server_ding_point, false, true, false, false);
        registerType(14, R.string.sos, R.drawable.sos_ding, R.drawable.sos_ding_point, false, true, false, false);
        registerType(15, R.string.alarm_open_door_ding, R.drawable.open_door_ding, R.drawable.open_door_ding_point, false, true, false, false);
        registerType(16, R.string.weak_wifi_ding, R.drawable.weak_wifi_ding, R.drawable.weak_wifi_ding_point, false, true, false, false);
        // Codes 17, 18 and 19 are the only ones with mapSupported false; they still report
        // tracking true.
        registerType(17, R.string.alarm_unknown, R.drawable.alarm_unknown, R.drawable.alarm_unknown_point, false, false, true, true);
        registerType(18, R.string.alarm_unknown, R.drawable.alarm_unknown, R.drawable.alarm_unknown_point, false, false, true, true);
        registerType(19, R.string.alarm_power_interrupt, R.drawable.power_down, R.drawable.power_down_point, false, false, true, true);
        registerType(20, R.string.shock_alarm_ding, R.drawable.shock_alarm_ding, R.drawable.shock_alarm_ding_point, false, true, false, false);
        registerType(21, R.string.alarm_unvalid_positioning, R.drawable.unvalid_positioning, R.drawable.unvalid_positioning_point, true, true, false, false);
        registerType(22, R.string.uart_over_limit_ding, R.drawable.uart_over_limit_ding, R.drawable.shape_yellow, false, true, false, false);
        registerType(23, R.string.alarm_res_overdue_ding, R.drawable.alarm_res_overdue_ding, R.drawable.shape_yellow, false, true, false, false);
        registerType(24, R.string.alarm_uart_deformation_ding, R.drawable.alarm_uart_deformation_ding, R.drawable.shape_yellow, false, true, false, false);
        registerType(25, R.string.unknown_event_ding, R.drawable.unknown_event_ding, R.drawable.shape_yellow, true, true, false, false);
        registerType(26, R.string.alarm_unknown, R.drawable.alarm_unknown, R.drawable.alarm_unknown_point, false, true, true, true);
        registerType(27, R.string.alarm_power_interrupt, R.drawable.power_down, R.drawable.power_down_point, false, true, true, true);
        // Codes 28 and 29 set all four flags. With code 3, they are the only codes for which
        // isAlarmSupported returns true.
        registerType(28, R.string.alarm_unknown, R.drawable.alarm_unknown, R.drawable.alarm_unknown_point, true, true, true, true);
        registerType(29, R.string.alarm_power_interrupt, R.drawable.power_down, R.drawable.power_down_point, true, true, true, true);
        // The image for code 30 comes from mipmap rather than drawable, so image ids here are not
        // all drawables.
        registerType(30, R.string.unknown_ding, R.mipmap.unknown_ding, R.drawable.unknown_ding_point, true, true, false, false);
        registerType(31, R.string.alarm_collision, R.drawable.collision, R.drawable.collision_point, true, true, false, false);
        registerType(32, R.string.alarm_rapid_speedup, R.drawable.rapid_speedup, R.drawable.rapid_speedup_point, true, true, false, false);
        registerType(33, R.string.alarm_swift_turn, R.drawable.swift_turn, R.drawable.swift_turn_point, true, true, false, false);
        registerType(40, R.string.alarm_conflict_login, R.drawable.conflict_login, R.drawable.conflict_login_point, true, true, false, false);
        registerType(45, R.string.alarm_engine_plug, R.drawable.engine_plug, R.drawable.engine_plug_point, true, true, false, false);
        registerType(50, R.string.alarm_aircon, R.drawable.aircon, R.drawable.aircon_point, true, true, false, false);
        registerType(55, R.string.door_open, R.drawable.door_open, R.drawable.door_open_point, true, true, false, false);
        registerType(60, R.string.alarm_mileage, R.drawable.alarm_mileage, R.drawable.alarm_mileage_point, true, true, false, false);
        registerType(70, R.string.alarm_unusual_move, R.drawable.unusual_move, R.drawable.unusual_move_point, true, true, false, false);
        registerType(71, R.string.alarm_unusual_move_cross, R.drawable.unusual_move_cross, R.drawable.unusual_move_cross_point, true, true, false, false);
        registerType(72, R.string.temporary_safety, R.drawable.safe_drive, R.drawable.safe_drive_point, true, true, false, false);
        // Registration order does not affect lookups, which go by key; a later put with the same
        // code would replace this entry.
        registerType(141, R.string.rfid_verify_event_alarm, R.drawable.rfid_verify_event_alarm, R.drawable.rfid_verify_event_alarm_point, true, true, false, false);

        registerType(73, R.string.detour_alarm, R.drawable.detour_alarm, R.drawable.detour_alarm_point, true, true, false, false);
        registerType(74, R.string.detour_recovery, R.drawable.detour_recovery, R.drawable.detour_recovery_point, true, true, false, false);
        registerType(76, R.string.harsh_acceleration, R.drawable.harsh_acceleration, R.drawable.harsh_acceleration_point, true, true, false, false);
        registerType(77, R.string.unkown_alarm, R.drawable.unkown_alarm, R.drawable.unkown_alarm_ding, true, true, false, false);
        registerType(78, R.string.unkown, R.drawable.unkown, R.drawable.unkown_ding, true, true, false, false);

        registerType(79, R.string.hard_acceleration_event, R.drawable.hard_acceleration, R.drawable.hard_acceleration_point, true, true, false, false);
        registerType(80, R.string.hard_braking_event, R.drawable.hard_braking, R.drawable.hard_braking_point, true, true, false, false);
        registerType(81, R.string.right_turn_event, R.drawable.right_turn, R.drawable.right_turn_point, true, true, false, false);
        registerType(82, R.string.left_turn_event, R.drawable.left_turn, R.drawable.left_turn_point, true, true, false, false);
        // Code 113 repeats every resource and flag of code 82, and 91 does the same for 84.
        registerType(113, R.string.left_turn_event, R.drawable.left_turn, R.drawable.left_turn_point, true, true, false, false);

        registerType(83, R.string.rollover_event, R.drawable.rollover_event, R.drawable.rollover_event_point, true, true, false, false);
        registerType(84, R.string.collision_alarm_event, R.drawable.collision_alarm, R.drawable.collision_alarm_point, true, true, false, false);
        registerType(91, R.string.collision_alarm_event, R.drawable.collision_alarm, R.drawable.collision_alarm_point, true, true, false, false);

        registerType(85, R.string.lane_departure_event, R.drawable.lane_departure, R.drawable.lane_departure_point, true, true, false, false);
        registerType(86, R.string.headway_alert, R.drawable.headway_alert, R.drawable.headway_alert_point, true, true, false, false);
        registerType(87, R.string.crash_sound, R.drawable.crash_sound, R.drawable.crash_sound_point, true, true, false, false);
        registerType(88, R.string.tampering_alarm, R.drawable.tampering_alarm, R.drawable.tampering_alarm_point, true, true, false, false);
        registerType(89, R.string.approach_alarm, R.drawable.approach_alarm, R.drawable.approach_alarm_point, true, true, false, false);
        registerType(90, R.string.abnormal_shaking, R.drawable.unvalid_positioning, R.drawable.unvalid_positioning_point, true, true, false, false);
        registerType(92, R.string.driver_change, R.drawable.driver_change, R.drawable.ic_position_yellow, true, true, false, false);
        registerType(93, R.string.abnormal_firmware_upgrades, R.drawable.abnormal_firmware_upgrade, R.drawable.abnormal_firmware_upgrade_point, true, true, false, false);
        registerType(94, R.string.water_immersion_alarm, R.drawable.water_immersion_alarm, R.drawable.water_immersion_alarm_point, true, true, false, false);
        registerType(95, R.string.overweight_alarm, R.drawable.overweight_alarm, R.drawable.overweight_alarm_point, true, true, false, false);
        registerType(96, R.string.high_temperature_alarm, R.drawable.high_temperature_alarm, R.drawable.high_temperature_alarm_point, true, true, false, false);
        registerType(97, R.string.mileage_alarm, R.drawable.mileage_alarm, R.drawable.mileage_alarm_point, true, true, false, false);
        registerType(101, R.string.simultaneous_login, R.drawable.similar_sim, R.drawable.similar_sim_point, true, true, false, false);
        registerType(107, R.string.go_offline, R.drawable.go_offline, R.drawable.go_offline_point, true, true, false, false);
        registerType(108, R.string.back_online, R.drawable.back_online, R.drawable.back_online_point, true, true, false, false);
        registerType(109, R.string.abnormal_shutdown, R.drawable.abnormal_shutdown, R.drawable.abnormal_shutdown_point, true, true, false, false);
        registerType(111, R.string.reset, R.drawable.reset, R.drawable.reset_point, true, true, false, false);
        registerType(114, R.string.low_power_reset, R.drawable.low_power_reset, R.drawable.low_power_reset_point, true, true, false, false);
        // Codes 116 and 117 reuse the images of codes 40 and 45 but have their own names.
        registerType(116, R.string.rapid_acceleration, R.drawable.conflict_login, R.drawable.conflict_login_point, true, true, false, false);
        registerType(117, R.string.harsh_braking, R.drawable.engine_plug, R.drawable.engine_plug_point, true, true, false, false);
        registerType(118, R.string.face_recognition, R.drawable.face_recognition, R.drawable.face_recognition_point, true, true, false, false);
        registerType(121, R.string.call_12110, R.drawable.to12110, R.drawable.to12110_point, true, true, false, false);
        registerType(122, R.string.call_120, R.drawable.to120, R.drawable.to120_point, true, true, false, false);
        registerType(123, R.string.fatigue_driving, R.drawable.fatigue_driving, R.drawable.fatigue_driving_point, true, true, false, false);
        registerType(124, R.string.phone_calling, R.drawable.phone_calling, R.drawable.phone_calling_point, true, true, false, false);
        registerType(125, R.string.not_fasten_seat_belt, R.drawable.not_fasten_seat_belt, R.drawable.not_fasten_seat_belt_point, true, true, false, false);
        registerType(127, R.string.idle, R.drawable.idle, R.drawable.idle_point, true, true, false, false);
        registerType(128, R.string.smoking, R.drawable.smoking, R.drawable.smoking_point, true, true, false, false);
        registerType(132, R.string.rotating, R.drawable.rotating, R.drawable.rotating_point, true, true, false, false);
        registerType(134, R.string.not_wearing_work_wear, R.drawable.not_wearing_work_wear, R.drawable.not_wearing_work_wear_point, true, true, false, false);
        registerType(136, R.string.abnormal_cellphone_without, R.drawable.abnormal_cellphone_without, R.drawable.abnormal_cellphone_without_point, true, true, false, false);
        registerType(137, R.string.abnormal_data, R.drawable.abnormal_data, R.drawable.abnormal_data_point, true, true, false, false);
        registerType(138, R.string.abnormal_charging, R.drawable.abnormal_charging, R.drawable.abnormal_charging_point, true, true, false, false);
        registerType(139, R.string.strong_low_temperature, R.drawable.strong_low_temperature, R.drawable.strong_low_temperature_point, true, true, false, false);
        registerType(140, R.string.abnormal_broadcast, R.drawable.abnormal_broadcast, R.drawable.abnormal_broadcast_point, true, true, false, false);


    }

    /**
     * The context is not read. Unregistered codes, or entries with a zero icon id, fall back to
     * shape_yellow; for example, getIconRes(ctx, 34) gives shape_yellow because 34 is not
     * registered.
     */
    public static int getIconRes(Context context, int type) {
        AlarmTypeInfo info = typeInfos.get(type);
        if (info != null && info.iconRes != 0) {
            return info.iconRes;
        }

        return R.drawable.shape_yellow;
    }


    /**
     * The context is not read and may be null. Unregistered codes, or a zero image id, fall back
     * to unknown_event_ding.
     */
    public static int getImageRes(@Nullable Context context, int type) {
        AlarmTypeInfo info = typeInfos.get(type);
        if (info != null && info.imageRes != 0) {
            return info.imageRes;
        }

        return R.drawable.unknown_event_ding;
    }


    /**
     * With a null context this returns "" even for a registered code. With a context, an
     * unregistered code or a zero name id gives the unkown_ding string; for example, code 2
     * resolves alarm_over_speed.
     */
    public static String getName(@Nullable Context context, int type) {
        AlarmTypeInfo info = typeInfos.get(type);
        if (context != null && info != null && info.nameRes != 0) {
            return context.getString(info.nameRes);
        }

        return context != null ? context.getString(R.string.unkown_ding) : "";
    }

    /**
     * False for unregistered codes and for 17, 18 and 19.
     */
    public static boolean isMapSupported(int type) {
        AlarmTypeInfo info = typeInfos.get(type);
        return info != null && info.mapSupported;
    }


    /**
     * False for unregistered codes and for 6, 8, 9, 11 to 20, 22 to 24, 26 and 27.
     */
    public static boolean isHistorySupported(int type) {
        AlarmTypeInfo info = typeInfos.get(type);
        return info != null && info.historySupported;
    }

    /**
     * True only for codes 6, 17, 18, 19, 26, 27, 28 and 29.
     */
    public static boolean isTrackingSupported(int type) {
        AlarmTypeInfo info = typeInfos.get(type);
        return info != null && info.trackingSupported;
    }

    /**
     * Requires both alarmSupported and historySupported. For code 26, alarm is true but history is
     * false, so the result is false; only 3, 28 and 29 pass.
     */
    public static boolean isAlarmSupported(int type) {
        AlarmTypeInfo info = typeInfos.get(type);
        return info != null && info.alarmSupported && info.historySupported;
    }


    /**
     * @param type     报警类型
     * @param nameRes  名称资源ID
     * @param imageRes 图片资源ID
     * @param iconRes  图标资源ID
     */
    private static void registerType(int type, int nameRes, int imageRes, int iconRes,
                                     boolean historySupported, boolean mapSupported,
                                     boolean trackingSupported, boolean alarmSupported) {
        // A code registered twice keeps only the last call's values.
        typeInfos.put(type, new AlarmTypeInfo(nameRes, imageRes, iconRes, historySupported, mapSupported, trackingSupported, alarmSupported));
    }

    /**
     * An immutable-in-practice record of one code's resources and flags: it is built only by
     * registerType and read by the getters.
     */
    private static class AlarmTypeInfo {
        public AlarmTypeInfo(int nameRes, int imageRes, int iconRes, boolean historySupported, boolean mapSupported, boolean trackingSupported, boolean alarmSupported) {
            this.nameRes = nameRes;
            this.imageRes = imageRes;
            this.iconRes = iconRes;
            this.historySupported = historySupported;
            this.mapSupported = mapSupported;
            this.trackingSupported = trackingSupported;
            this.alarmSupported = alarmSupported;
        }

        int nameRes;
        int imageRes;
        int iconRes;
        boolean historySupported;
        boolean mapSupported;
        boolean trackingSupported;
        boolean alarmSupported;
    }
}
