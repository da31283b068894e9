// Stand-in for the WebRTC Android SDK (org.webrtc.RtpSender): the sending side of a transceiver.
package org.webrtc;

/** Sends one local track. */
public class RtpSender {

    private final String id;
    MediaStreamTrack track;

    RtpSender(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public MediaStreamTrack track() {
        return track;
    }
}
