// Stand-in for the WebRTC Android SDK (org.webrtc.PeerConnectionFactory): makes connections, audio sources and tracks without loading the native library.
package org.webrtc;

import android.content.Context;

/** Factory of connections and local media. initialize() must be called before a factory is built. */
public class PeerConnectionFactory {

    private static boolean initialized;

    /** Process-wide start-up settings. */
    public static class InitializationOptions {

        final Context applicationContext;
        final boolean enableInternalTracer;

        private InitializationOptions(Context applicationContext, boolean enableInternalTracer) {
            this.applicationContext = applicationContext;
            this.enableInternalTracer = enableInternalTracer;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        /** Builds the start-up settings. */
        public static class Builder {

            private final Context applicationContext;
            private boolean enableInternalTracer;

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public Builder setEnableInternalTracer(boolean enable) {
                this.enableInternalTracer = enable;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(applicationContext, enableInternalTracer);
            }
        }
    }

    /** Network settings of a factory. */
    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
        public boolean disableNetworkMonitor;
    }

    /** Builds a factory from its codecs and options. */
    public static class Builder {

        private VideoEncoderFactory videoEncoderFactory;
        private VideoDecoderFactory videoDecoderFactory;
        private Options options;

        Builder() {
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory factory) {
            this.videoEncoderFactory = factory;
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory factory) {
            this.videoDecoderFactory = factory;
            return this;
        }

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (!initialized) {
                throw new IllegalStateException(
                        "PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
            }
            // The video encoder and decoder factories are dropped here; the library builds its
            // codecs from them.
            return new PeerConnectionFactory(options);
        }
    }

    private final Options options;
    private boolean disposed;

    private PeerConnectionFactory(Options options) {
        this.options = options;
    }

    public static void initialize(InitializationOptions options) {
        // The options are ignored and no native library is loaded, unlike the library, which loads
        // and initializes it here.
        initialized = true;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** A new connection, or null once the factory is disposed. */
    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        // Once the factory is disposed this returns null, where the library throws
        // IllegalStateException.
        if (disposed || observer == null) {
            return null;
        }
        return new PeerConnection(rtcConfig, observer);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource(constraints);
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        // The source is ignored here, whereas the library creates the track from it.
        return new AudioTrack(id);
    }

    public void dispose() {
        disposed = true;
    }
}
