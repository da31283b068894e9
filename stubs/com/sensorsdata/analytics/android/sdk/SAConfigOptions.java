// Stand-in for SensorsData Analytics SDK (com.sensorsdata.analytics.android.sdk.SAConfigOptions): holds the settings it is given; nothing is sent.
package com.sensorsdata.analytics.android.sdk;

/** Start-up settings of the analytics stand-in. */
public class SAConfigOptions {
    private final String serverUrl;
    private boolean sessionEnabled;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions enableSession(boolean enable) {
        this.sessionEnabled = enable;
        return this;
    }
}
