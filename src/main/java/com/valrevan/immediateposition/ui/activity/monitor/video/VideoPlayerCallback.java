package com.valrevan.immediateposition.ui.activity.monitor.video;

/**
 * Notified with the play state (GSY CURRENT_STATE_*) and the instance of a player whose state changed.
 */
public interface VideoPlayerCallback {
    /**
     * @param index  视频播放器状态
     * @param player 视频播放器
     */
    void onPlayerSelected(int index, MyMultiVideoPlayer player);
}
