/*
 * Keeps the given context and looks up the AudioManager system service from it once, in the
 * constructor; isRegistered starts false.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import android.content.Context;
import android.media.AudioManager;

public class VolumeChangeObserver {
    private boolean isRegistered = false;
    private Context context;
    private AudioManager audioManager;

    public VolumeChangeObserver(Context context) {
        this.context = context;
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

}
