// Stand-in for the WebRTC Android SDK (org.webrtc.CandidatePairChangeEvent): the candidate pair that ICE selected.
package org.webrtc;

/** The local and remote candidates now in use. */
public final class CandidatePairChangeEvent {

    public final IceCandidate local;
    public final IceCandidate remote;
    public final int lastDataReceivedMs;
    public final String reason;

    CandidatePairChangeEvent(IceCandidate local, IceCandidate remote, int lastDataReceivedMs, String reason) {
        this.local = local;
        this.remote = remote;
        this.lastDataReceivedMs = lastDataReceivedMs;
        this.reason = reason;
    }
}
