// Stand-in for the WebRTC Android SDK (org.webrtc.VideoFrame): a decoded frame as sinks receive it.
package org.webrtc;

/** A video frame's size and rotation. */
public class VideoFrame {

    private final int width;
    private final int height;
    private final int rotation;

    public VideoFrame(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getRotatedWidth() {
        return rotation % 180 == 0 ? width : height;
    }

    public int getRotatedHeight() {
        return rotation % 180 == 0 ? height : width;
    }

    public int getRotation() {
        return rotation;
    }
}
