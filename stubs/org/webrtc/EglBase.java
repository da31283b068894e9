// Stand-in for the WebRTC Android SDK (org.webrtc.EglBase): the EGL context holder; no GL here, the context is a plain token.
package org.webrtc;

/** Holds an EGL context that renderers and codecs share; here the context only stands for one. */
public interface EglBase {

    /** A shareable EGL context. */
    interface Context {
    }

    static EglBase create() {
        return new EglBase() {
            private final Context context = new Context() {
            };

            @Override
            public Context getEglBaseContext() {
                return context;
            }

            @Override
            public void release() {
            }
        };
    }

    Context getEglBaseContext();

    void release();
}
