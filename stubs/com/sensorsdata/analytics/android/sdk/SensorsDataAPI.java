// Stand-in for SensorsData Analytics SDK (com.sensorsdata.analytics.android.sdk.SensorsDataAPI): accepts every call and sends nothing (analytics cloud service).
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Analytics entry point: keeps its settings in memory, records nothing and sends nothing. */
public class SensorsDataAPI {

    /** The auto-tracked event kinds that the app can switch on. */
    public enum AutoTrackEventType {
        APP_START, APP_END, APP_VIEW_SCREEN
    }

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SAConfigOptions configOptions;
    private boolean logEnabled;
    private final List<AutoTrackEventType> autoTrackEvents = new ArrayList<>();

    private SensorsDataAPI() {
    }

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
        INSTANCE.configOptions = options;
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return INSTANCE;
    }

    public void enableLog(boolean enable) {
        this.logEnabled = enable;
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
        autoTrackEvents.clear();
        if (eventTypeList != null) {
            autoTrackEvents.addAll(eventTypeList);
        }
    }

    public void profileSet(JSONObject properties) {
        // Nothing is sent.
    }

    public void track(String eventName, JSONObject properties) {
        // Nothing is sent.
    }
}
