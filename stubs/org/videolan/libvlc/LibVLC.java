// Stand-in for libVLC for Android (org.videolan.libvlc.LibVLC): the engine instance; loads no native library.
package org.videolan.libvlc;

import android.content.Context;

/** A VLC engine instance that media and players are made from. */
public class LibVLC {

    private final Context appContext;

    public LibVLC(Context context) {
        this.appContext = context;
    }

    /** Frees the engine; this stand-in holds no native engine, so there is nothing to free. */
    public void release() {
    }
}
