// Stand-in for the WebRTC Android SDK (org.webrtc.VideoSink): receives video frames.
package org.webrtc;

/** Receives the frames of a video track. */
public interface VideoSink {

    void onFrame(VideoFrame frame);
}
