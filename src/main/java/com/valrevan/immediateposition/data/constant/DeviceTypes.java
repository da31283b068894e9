package com.valrevan.immediateposition.data.constant;

/**
 * What each device model (machine type) can do, for the pages that show or hide a feature, alarm or
 * setting by model.
 * <p>
 * The platform lists each device's features and functions itself (AppCommonUtils.getFeatureList),
 * so a model passes every "supports" check here; only the model families that the pages name are
 * told apart: the real-time trackers (types 60, 85, 101 and 129), which refresh every second.
 */
public class DeviceTypes {

    private static final int[] REALTIME_TYPES = {60, 85, 101, 129};

    public static boolean isRealtimeType(int machineType) {
        for (int type : REALTIME_TYPES) {
            if (type == machineType) {
                return true;
            }
        }
        return false;
    }

    /**
     * A device that belongs to an asset (ascription set) rather than to a vehicle.
     */
    public static boolean isAscriptionType(int machineTypeAscription) {
        return machineTypeAscription > 0;
    }

    // Model families that no page names by type number: no model is taken for one.
    public static boolean isAovDevice(int machineType) {
        return false;
    }

    public static boolean isHumitureDevice(int machineType) {
        return false;
    }

    public static boolean isSingleChannel(int machineType) {
        return false;
    }

    public static boolean isVideoMonitorModel(int machineType) {
        return false;
    }

    public static boolean isSecondModel(int machineType) {
        return false;
    }

    public static boolean isSpecialLogoType(int machineType) {
        return false;
    }

    public static boolean isFuelVehicle(int machineType) {
        return false;
    }

    // Capabilities: every model passes; the platform's feature list narrows them.
    public static boolean hasRunStatus(int machineType) {
        return true;
    }

    public static boolean isFatigueDriveSupported(int machineType) {
        return true;
    }

    public static boolean isIdlingSpeedSupported(int machineType) {
        return true;
    }

    public static boolean isOffLineAlarmSupported(int machineType) {
        return true;
    }

    public static boolean isOfflineNoticeSupported(int machineType) {
        return true;
    }

    public static boolean isOverSpeedSupported(int machineType) {
        return true;
    }

    public static boolean isStaticThresholdSupported(int machineType) {
        return true;
    }

    public static boolean supportsAcc(int machineType) {
        return true;
    }

    public static boolean supportsAccAlarm(int machineType) {
        return true;
    }

    public static boolean supportsAntiInterference(int machineType) {
        return true;
    }

    public static boolean supportsEngineData(int machineType) {
        return true;
    }

    public static boolean supportsFeature12And13(int machineType) {
        return true;
    }

    public static boolean supportsFeature14(int machineType) {
        return true;
    }

    public static boolean supportsFeature16(int machineType) {
        return true;
    }

    public static boolean supportsFeature17(int machineType) {
        return true;
    }

    public static boolean supportsFeature18(int machineType) {
        return true;
    }

    public static boolean supportsFeature19(int machineType) {
        return true;
    }

    public static boolean supportsFuelSteal(int machineType) {
        return true;
    }

    public static boolean supportsHighTemperature(int machineType) {
        return true;
    }

    public static boolean supportsIdlingSpeed(int machineType) {
        return true;
    }

    public static boolean supportsLowTemperature(int machineType) {
        return true;
    }

    public static boolean supportsLowVoltage(int machineType) {
        return true;
    }

    public static boolean supportsOffLine(int machineType) {
        return true;
    }

    public static boolean supportsOfflineAlarm(int machineType) {
        return true;
    }

    public static boolean supportsOverSpeed(int machineType) {
        return true;
    }

    public static boolean supportsOverTime(int machineType) {
        return true;
    }

    public static boolean supportsPlaybackSpeed(int machineType) {
        return true;
    }

    public static boolean supportsRestrictedDrive(int machineType) {
        return true;
    }

    public static boolean supportsSpeedPlayback(int machineType) {
        return true;
    }

    public static boolean supportsStaticThreshold(int machineType) {
        return true;
    }

    public static boolean supportsTemperature(int machineType) {
        return true;
    }
}
