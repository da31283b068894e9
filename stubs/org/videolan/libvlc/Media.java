// Stand-in for libVLC for Android (org.videolan.libvlc.Media): a media source with its options.
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** What a player plays: its address and the options given to it. */
public class Media {

    private final LibVLC libVLC;
    private final Uri uri;
    private final List<String> options = new ArrayList<>();
    private boolean hwDecoderEnabled;
    private boolean hwDecoderForced;

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        this.hwDecoderEnabled = enabled;
        this.hwDecoderForced = force;
    }

    public void addOption(String option) {
        if (option != null) {
            options.add(option);
        }
    }

    /** Drops the caller's hold on the media; the player keeps its own, and this stand-in frees nothing. */
    public void release() {
    }
}
