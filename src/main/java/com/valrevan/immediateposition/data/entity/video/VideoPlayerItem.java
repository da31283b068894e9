/*
 * Pairs one live-view channel with the RTC player view that shows it, plus a numeric id for
 * telling rows apart. The id comes from this class's own counter, separate from the one in
 * VideoBackItem, so the same number can appear in both types.
 */
package com.valrevan.immediateposition.data.entity.video;

import com.valrevan.immediateposition.ui.activity.monitor.video.VideoRTCPlayerAdapterView;

import java.util.concurrent.atomic.AtomicLong;

public class VideoPlayerItem {
    private VideoRTCPlayerAdapterView playerView;
    private MachineChannel machineChannel;
    /** Each item gets its own id when created; the adapter keeps it as the row's stable id. */
    private static final AtomicLong NEXT_ID = new AtomicLong();
    /**
     * Drawn once per construction from the atomic counter: the third item made gets 3 unless
     * setUniqueId later replaces it.
     */
    private long uniqueId = NEXT_ID.incrementAndGet();

    public VideoPlayerItem() {
    }

    public VideoPlayerItem(MachineChannel machineChannel) {
        this.machineChannel = machineChannel;
    }

    public VideoRTCPlayerAdapterView getPlayerView() {
        return playerView;
    }

    public void setPlayerView(VideoRTCPlayerAdapterView playerView) {
        this.playerView = playerView;
    }

    public MachineChannel getMachineChannel() {
        return machineChannel;
    }

    public void setMachineChannel(MachineChannel machineChannel) {
        this.machineChannel = machineChannel;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }
}
