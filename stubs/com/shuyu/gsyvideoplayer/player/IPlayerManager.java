// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.player.IPlayerManager): the decoder behind a player manager.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;

import java.util.Map;

/** A media engine: takes a source, plays, pauses, seeks and reports position and size. */
public interface IPlayerManager {

    void initVideoPlayer(Context context, String url, Map<String, String> headers, boolean looping, float speed);

    void start();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    void seekTo(long time);

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    int getBufferedPercentage();

    void setNeedMute(boolean needMute);

    void setSpeed(float speed, boolean soundTouch);
}
