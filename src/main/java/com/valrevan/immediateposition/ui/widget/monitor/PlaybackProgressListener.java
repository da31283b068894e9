package com.valrevan.immediateposition.ui.widget.monitor;

/**
 * Describe: 回放进度监听
 */
public interface PlaybackProgressListener {

    //回放进度更新
    void onProgressUpdated(long percentage);
    //回放状态结束
    void onPlaybackFinished();

}
