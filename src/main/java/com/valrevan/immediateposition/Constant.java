/*
 * Gathers the app's fixed values in nested holder classes: server address and action path,
 * third-party SDK ids, storage paths, event tags, stored-value keys, intent extra and action
 * names, and the numeric result codes of the server protocol. Other classes read them by name; for
 * example, AlertHomeActivity puts an alert group into an Intent under Extra.ALERT_TYPE.
 */
package com.valrevan.immediateposition;

import android.os.Environment;

/**
 * 项目的常量
 */
public class Constant {

    public static final String PLATFORM_ID = "5";
    public static final String BUGLY_APPID = "YOUR_BUGLY_APP_ID";
    public static final String MI_PUSH_APPID = "YOUR_MI_PUSH_APP_ID";
    public static final String MI_PUSH_APPKEY = "YOUR_MI_PUSH_APP_KEY";
    public static final String URL_COMMON = "http://common.platform.example/";
    public static final String ACTION_CALIBRATE = "calibrate/commonOriginal.do";
    public static final String WX_APPID = "YOUR_WX_APP_ID";
    public static final String WX_PARTENER_ID = "YOUR_WX_PARTNER_ID";

    public static class DIR {
        /**
         * Computed once, when DIR is first loaded, from the external storage root at that moment.
         * UPDATE appends its subfolder to this path, so both paths end in a slash.
         */
        public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/immidate/";
        public static final String UPDATE = ROOT_PATH + "update/";
    }

    public static class UserType {
        public static final int SINGLE_CAR = 5;
    }

    /**
     * 事件标签
     */
    public static class Event {
        /**
         * Tag strings that name events. Every value is distinct, so a listener can tell the events
         * apart by string alone.
         */
        public static final String CHANGE_CAR = "TAG_CHANGE_CAR";
        public static final String DATA_DIRTY = "TAG_DATA_DIRTY";
        public static final String TRACK_DURATION_DIRTY = "TAG_TRACK_DURATION_DIRTY";
        public static final String MONIROR_DURATION_DIRTY = "TAG_MONITOR_DURATION_DIRTY";
        public static final String LOGGED_IN = "TAG_LOGGED";
        public static final String LOGGED_OUT = "TAG_LOGGED_OUT";
        public static final String LOGGED_IN_LOST = "TAG_LOGGED_IN_LOST";
        public static final String CANCEL_BOOKING = "TAG_CANCEL_BOOKING";
        public static final String PAY_RESULT_CODE = "TAG_PAY_RESULT_CODE";

    }

    /**
     * Keys for stored values such as name, password, token, the two refresh durations, last
     * position and default fence radius.
     */
    public static class SpKey {
        public static final String NAME = "SP_NAME";
        public static final String PASSWORD = "SP_PASSWORD";
        public static final String TOKEN = "SP_TOKEN";
        public static final String MONITOR_REFRESH_DURATION = "SP_MONITOR_REFRESH_DURATION";
        public static final String TRACK_REFRESH_DURATION = "SP_TRACK_REFRESH_DURATION";
        public static final String MY_LAST_POSITION = "SP_MY_LAST_POSITION";
        public static final String DEFAULT_FENCE_RADIUS = "SP_DEFAULT_FENCE_RADIUS";
    }

    public static class Extra {
        public static final String ALERT_TYPE = "ALERT_TYPE";

    }
    public static class Action {
        public static final String LOGIN = "ACTION_LOGIN";
        public static final String QUIT = "ACTION_QUIT";
    }

    /**
     * Result codes of server replies: 1 for success, 0 for failure, and a separate negative code
     * for an invalid token.
     */
    public static class NetworkProtocol {
        public static final int SUCCEED = 1;
        public static final int FAILED = 0;
        public static final int TOKEN_INVALID = -1002;
    }
}
