// Stand-in for the WebRTC Android SDK (org.webrtc.DefaultVideoDecoderFactory): holds its settings; no codecs here.
package org.webrtc;

/** Decoder factory settings: the shared context. */
public class DefaultVideoDecoderFactory implements VideoDecoderFactory {

    private final EglBase.Context eglContext;

    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
        this.eglContext = eglContext;
    }
}
