package com.valrevan.immediateposition.ui.activity.monitor.video;

/**
 * Notified with both the index and the instance of the selected player.
 */
public interface VideoPlayerCallback {
    /**
     * @param index  视频播放器索引
     * @param player 视频播放器
     */
    void onPlayerSelected(int index, MyMultiVideoPlayer player);
}
