// Stand-in for the WebRTC Android SDK (org.webrtc.MediaStream): a remote stream with its audio and video tracks.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/** A stream: the tracks a remote peer groups under one id. */
public class MediaStream {

    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    private final String id;

    MediaStream(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "[" + id + ":A=" + audioTracks.size() + ":V=" + videoTracks.size() + "]";
    }
}
