// Stand-in for the WebRTC Android SDK (org.webrtc.RtpReceiver): the receiving side of a transceiver.
package org.webrtc;

/** Receives one remote track. */
public class RtpReceiver {

    private final String id;
    MediaStreamTrack track;

    RtpReceiver(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public MediaStreamTrack track() {
        return track;
    }
}
