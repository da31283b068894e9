// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.player.IjkPlayerManager): the ijkplayer engine needs native code, so this one keeps the source and a play clock and decodes nothing (no picture, no sound).
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.os.SystemClock;

import java.util.Map;

/** Engine state: the source, whether it plays, and the position that the play clock gives. */
public class IjkPlayerManager implements IPlayerManager {

    private String url;
    private boolean looping;
    private float speed = 1f;
    private boolean needMute;
    private boolean playing;
    private long positionMs;
    private long playingSince;

    @Override
    public void initVideoPlayer(Context context, String url, Map<String, String> headers, boolean looping, float speed) {
        this.url = url;
        this.looping = looping;
        this.speed = speed <= 0 ? 1f : speed;
        this.positionMs = 0;
        this.playing = false;
    }

    @Override
    public void start() {
        if (!playing) {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void pause() {
        if (playing) {
            positionMs = getCurrentPosition();
            playing = false;
        }
    }

    @Override
    public void stop() {
        pause();
        positionMs = 0;
    }

    @Override
    public void release() {
        stop();
        url = null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long time) {
        positionMs = Math.max(0, time);
        playingSince = SystemClock.uptimeMillis();
    }

    /** Milliseconds played: the time spent playing, scaled by the speed. */
    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return positionMs;
        }
        return positionMs + (long) ((SystemClock.uptimeMillis() - playingSince) * speed);
    }

    /** Unknown without a decoder, as for a live stream. */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getBufferedPercentage() {
        return 0;
    }

    @Override
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    @Override
    public void setSpeed(float speed, boolean soundTouch) {
        if (speed > 0) {
            positionMs = getCurrentPosition();
            playingSince = SystemClock.uptimeMillis();
            this.speed = speed;
        }
    }
}
