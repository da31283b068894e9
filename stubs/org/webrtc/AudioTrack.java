// Stand-in for the WebRTC Android SDK (org.webrtc.AudioTrack): an audio track; no audio device here.
package org.webrtc;

/** An audio track with a playout volume. */
public class AudioTrack extends MediaStreamTrack {

    private double volume = 1.0;

    AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }
}
