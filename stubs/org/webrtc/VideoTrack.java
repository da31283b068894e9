// Stand-in for the WebRTC Android SDK (org.webrtc.VideoTrack): a video track that hands frames to its sinks; no frames arrive here.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/** A video track and the sinks that show it. */
public class VideoTrack extends MediaStreamTrack {

    private final List<VideoSink> sinks = new ArrayList<>();

    VideoTrack(String id) {
        super(id, VIDEO_TRACK_KIND);
    }

    public void addSink(VideoSink sink) {
        if (sink != null && !sinks.contains(sink)) {
            sinks.add(sink);
        }
    }
}
