// Stand-in for the WebRTC Android SDK (org.webrtc.NetworkMonitor): network change monitor; nothing is watched here.
package org.webrtc;

/** Watches network changes for the connections; monitoring starts and stops on request. */
public class NetworkMonitor {

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    private boolean monitoring;

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public void stopMonitoring() {
        monitoring = false;
    }
}
