// Stand-in for the WebRTC Android SDK (org.webrtc.SurfaceTextureHelper): a capture-thread helper; no camera or GL here.
package org.webrtc;

/** Texture helper for capturers; holds its thread name until disposed. */
public class SurfaceTextureHelper {

    private final String threadName;
    private final EglBase.Context sharedContext;
    private boolean disposed;

    private SurfaceTextureHelper(String threadName, EglBase.Context sharedContext) {
        this.threadName = threadName;
        this.sharedContext = sharedContext;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName, sharedContext);
    }

    public void dispose() {
        disposed = true;
    }
}
