// Stand-in for the WebRTC Android SDK (org.webrtc.SurfaceViewRenderer): a plain SurfaceView that takes a video track and shows nothing (no GL renderer).
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** Video view: a sink for a track; reports the first frame and size changes to its events, draws nothing. */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {

    private RendererCommon.RendererEvents events;
    private boolean initialized;
    private boolean paused;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.events = rendererEvents;
        this.initialized = true;
        this.paused = false;
        this.firstFrameRendered = false;
    }

    public void pauseVideo() {
        paused = true;
    }

    public void release() {
        initialized = false;
        events = null;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (!initialized || paused || frame == null) {
            return;
        }
        RendererCommon.RendererEvents listener = events;
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            if (listener != null) {
                listener.onFirstFrameRendered();
            }
        }
        if (frame.getRotatedWidth() != frameWidth || frame.getRotatedHeight() != frameHeight
                || frame.getRotation() != frameRotation) {
            frameWidth = frame.getRotatedWidth();
            frameHeight = frame.getRotatedHeight();
            frameRotation = frame.getRotation();
            if (listener != null) {
                listener.onFrameResolutionChanged(frameWidth, frameHeight, frameRotation);
            }
        }
    }
}
