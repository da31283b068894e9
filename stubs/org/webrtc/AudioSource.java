// Stand-in for the WebRTC Android SDK (org.webrtc.AudioSource): a local audio source; no microphone here.
package org.webrtc;

/** A local audio source made by a PeerConnectionFactory. */
public class AudioSource {

    private final MediaConstraints constraints;
    private boolean disposed;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }

    public void dispose() {
        disposed = true;
    }
}
