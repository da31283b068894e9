// Stand-in for the WebRTC Android SDK (org.webrtc.RendererCommon): renderer event callbacks.
package org.webrtc;

/** Shared renderer types. */
public class RendererCommon {

    private RendererCommon() {
    }

    /** Told about the frames a renderer shows. */
    public interface RendererEvents {

        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
