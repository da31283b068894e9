// Stand-in for the WebRTC Android SDK (org.webrtc.DefaultVideoEncoderFactory): holds its settings; no codecs here.
package org.webrtc;

/** Encoder factory settings: shared context, Intel VP8 and H.264 High profile switches. */
public class DefaultVideoEncoderFactory implements VideoEncoderFactory {

    private final EglBase.Context eglContext;
    private final boolean enableIntelVp8Encoder;
    private final boolean enableH264HighProfile;

    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
        this.eglContext = eglContext;
        this.enableIntelVp8Encoder = enableIntelVp8Encoder;
        this.enableH264HighProfile = enableH264HighProfile;
    }
}
