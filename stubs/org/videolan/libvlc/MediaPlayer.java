// Stand-in for libVLC for Android (org.videolan.libvlc.MediaPlayer): a player that takes its media and reports opening, playing and pausing to its listener; no native decoder, so nothing is heard or shown.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;

/** Player state machine: play() opens and plays, pause() pauses; each change goes to the listener on the main thread. */
public class MediaPlayer {

    /** A player event; {@link #type} is one of the constants below. */
    public static class Event {
        public static final int Opening = 0x102;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;

        public final int type;

        Event(int type) {
            this.type = type;
        }
    }

    /** Receives player events. */
    public interface EventListener {

        void onEvent(Event event);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Media media;
    private EventListener listener;
    private boolean playing;
    private boolean opened;
    private boolean released;

    public MediaPlayer(Media media) {
        this.media = media;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (released || playing || media == null) {
            return;
        }
        if (!opened) {
            opened = true;
            dispatch(Event.Opening);
        }
        playing = true;
        dispatch(Event.Playing);
    }

    public void pause() {
        if (released || !playing) {
            return;
        }
        playing = false;
        dispatch(Event.Paused);
    }

    /** Frees the player; no event follows. */
    public void release() {
        released = true;
        playing = false;
        listener = null;
        main.removeCallbacksAndMessages(null);
    }

    private void dispatch(final int type) {
        main.post(() -> {
            EventListener target = listener;
            if (target != null) {
                target.onEvent(new Event(type));
            }
        });
    }
}
