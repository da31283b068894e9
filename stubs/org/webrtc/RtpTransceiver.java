// Stand-in for the WebRTC Android SDK (org.webrtc.RtpTransceiver): a sender and receiver pair for one media section.
package org.webrtc;

/** One media section of a connection: kind, direction, sender and receiver. */
public class RtpTransceiver {

    /** Which ways media flows. */
    public enum RtpTransceiverDirection {
        SEND_RECV, SEND_ONLY, RECV_ONLY, INACTIVE, STOPPED
    }

    /** Settings of a new transceiver. */
    public static final class RtpTransceiverInit {

        private final RtpTransceiverDirection direction;

        public RtpTransceiverInit() {
            this(RtpTransceiverDirection.SEND_RECV);
        }

        public RtpTransceiverInit(RtpTransceiverDirection direction) {
            this.direction = direction;
        }

        RtpTransceiverDirection getDirection() {
            return direction;
        }
    }

    private final MediaStreamTrack.MediaType mediaType;
    private final String mid;
    private final RtpSender sender;
    private final RtpReceiver receiver;
    private RtpTransceiverDirection direction;

    RtpTransceiver(MediaStreamTrack.MediaType mediaType, String mid, RtpTransceiverDirection direction) {
        this.mediaType = mediaType;
        this.mid = mid;
        this.direction = direction;
        this.sender = new RtpSender("sender-" + mid);
        this.receiver = new RtpReceiver("receiver-" + mid);
    }

    public MediaStreamTrack.MediaType getMediaType() {
        return mediaType;
    }

    public String getMid() {
        return mid;
    }

    public RtpSender getSender() {
        return sender;
    }

    public RtpReceiver getReceiver() {
        return receiver;
    }

    public RtpTransceiverDirection getDirection() {
        return direction;
    }
}
