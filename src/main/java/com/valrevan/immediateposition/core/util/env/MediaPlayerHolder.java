/*
 * Holds one process-wide media player in static fields, either ExoPlayer or VLC, and routes
 * isPlaying, pause and play to whichever one the last load selected. load records the choice in
 * useVlc, lazily builds the chosen player with its listener, and starts playback through play().
 * release frees both players and LibVLC and nulls the fields so a later load builds fresh ones.
 * Until load creates a player, the control methods do nothing and isPlaying returns false.
 */
package com.valrevan.immediateposition.core.util.env;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class MediaPlayerHolder {
    private static ExoPlayer exoPlayer;
    private static MediaPlayer vlcPlayer;
    private static LibVLC libVLC;
    /**
     * Selects which field the control methods consult. The other player may still exist and is
     * ignored until release.
     */
    private static boolean useVlc = false;
    private static boolean paused = false;

    /**
     * Returns false when the selected player is null, even if the other player is playing.
     */
    public static boolean isPlaying() {
        if (useVlc && vlcPlayer != null) return vlcPlayer.isPlaying();
        if (!useVlc && exoPlayer != null) return exoPlayer.isPlaying();
        return false;
    }

    public static void pause() {
        if (useVlc && vlcPlayer != null) {
            // The isPlaying guard means pausing a stopped player leaves paused unchanged. play()
            // works the same way in reverse.
            if (vlcPlayer.isPlaying()) {
                vlcPlayer.pause();
                paused = true;
            }
        } else if (!useVlc && exoPlayer != null) {
            if (exoPlayer.isPlaying()) {
                exoPlayer.pause();
                paused = true;
            }
        }
    }

    public static void play() {
        if (useVlc && vlcPlayer != null) {
            if (!vlcPlayer.isPlaying()) {
                vlcPlayer.play();
                paused = false;
            }
        } else if (!useVlc && exoPlayer != null) {
            if (!exoPlayer.isPlaying()) {
                exoPlayer.play();
                paused = false;
            }
        }
    }

    public static void load(Context context, String url, boolean useVlcPlayer, Player.EventListener exoEventListener, MediaPlayer.EventListener vlcEventListener) {
        // Set first so the play() call at the end targets the player chosen here.
        useVlc = useVlcPlayer;
        if (useVlc) {
            // A VLC player is built only when none exists. On later VLC loads, the URL and
            // listener are not applied and only useVlc changes.
            if (vlcPlayer == null) {
                // 初始化VLC
                libVLC = new LibVLC(context.getApplicationContext());
                Media media = new Media(libVLC, Uri.parse(url));
                media.setHWDecoderEnabled(true, true);
                //VLC播放延时
                media.addOption(":network-caching=150");
                media.addOption(":clock-jitter=0");
                media.addOption(":clock-synchro=0");

                vlcPlayer = new MediaPlayer(media);
                // The Media handle is released once it has been given to the new player.
                media.release();
                vlcPlayer.setEventListener(vlcEventListener);
                play();
            }
        } else {
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
            // The ExoPlayer is reused across loads, so its listener is added only on creation.
            // Each call replaces the media item and prepares again.
            if (exoPlayer == null) {
                exoPlayer = new SimpleExoPlayer.Builder(context)
                        .build();
                exoPlayer.addListener(exoEventListener);
            }
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();
            play();
        }
    }

    /**
     * The players are freed before libVLC, from which vlcPlayer was built. useVlc is not reset.
     */
    public static void release() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
        if (vlcPlayer != null) {
            vlcPlayer.release();
            vlcPlayer = null;
        }
        if (libVLC != null) {
            libVLC.release();
            libVLC = null;
        }
    }
}
