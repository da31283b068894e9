package com.valrevan.immediateposition.data.constant;

import com.blankj.utilcode.util.PathUtils;

/**
 * App-wide constants and the flags that the screens share while the app runs (the platform's
 * switch that MainActivity loads, and the fence pages' selection and display state). The flags
 * live only in memory and start false.
 */
public class AppConstants {

    /**
     * Where downloaded app updates are saved.
     */
    public static final String DOWNLOAD_PATH = PathUtils.getExternalAppDownloadPath();

    public static final boolean ENABLE_FENCE_TYPE = false;
    public static final boolean HAS_FENCE_SELECTED = false;

    /**
     * Platform switch loaded by MainActivity.
     */
    public static boolean serverFlag;

    // Fence list page
    public static int fenceTypeCode = -1;
    public static boolean showBoundFences;
    public static boolean showUnboundFences;
    public static boolean hasDeviceContext;
    public static boolean isSingleCarMode;
    public static boolean fromAddFence;
    public static boolean fenceListChanged;
    public static boolean fenceInitFlag;
    public static boolean fenceResetFlag;
    public static boolean fenceTypeFlag;
    public static boolean active;

    // Fence editing pages
    public static boolean fenceTypeEnabled;
    public static boolean fenceTypeChecked;
    public static boolean fenceSwitchEnabled;
    public static boolean fenceSwitchOn;
    public static boolean fenceAlarmOn;
    public static boolean supportFenceAlarm;
    public static boolean fencePushEnabled;
    public static boolean alarmPushEnabled;
    public static boolean alarmPushChecked;
    public static boolean pushEnabled;
    public static boolean pushChecked;
    public static boolean contactEnabled;
    public static boolean supplierMode;
    public static boolean fleetMode;
    public static boolean mapFeatureEnabled;
    public static boolean defaultFeatureEnabled;
    public static boolean useHighlight;
    public static boolean highlightPending;
    public static boolean fenceControlHighlight;
    public static boolean carCountHighlighted;
    public static boolean carsSelected;
    public static boolean pendingRefresh;

    // Device selection for a fence
    public static boolean selectingDevice;
    public static boolean selectingDevices;
    public static boolean isSelectingDevice;
    public static boolean selectingFenceCars;
    public static boolean selectingFenceDevices;
    public static boolean selectForFence;
    public static boolean selectFromFence;
    public static boolean fromSelectDevice;
}
