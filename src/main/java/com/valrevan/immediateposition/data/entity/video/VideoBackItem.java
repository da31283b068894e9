/*
 * Pairs one playback channel with the player view that shows it, plus a numeric id a list can use
 * to tell rows apart. The id comes from a counter shared by every instance of this class, so ids
 * rise 1, 2, 3 in creation order, though setUniqueId can overwrite one.
 */
package com.valrevan.immediateposition.data.entity.video;

import com.valrevan.immediateposition.ui.activity.monitor.video.VideoPlayerWrapperAdapterView;

import java.util.concurrent.atomic.AtomicLong;

public class VideoBackItem {
    private VideoPlayerWrapperAdapterView playerView;
    /** Each item gets its own id when created; the adapter keeps it as the row's stable id. */
    private static final AtomicLong NEXT_ID = new AtomicLong();
    /**
     * Runs for both constructors before their bodies; the counter is atomic, so items made on
     * different threads still get distinct values.
     */
    private long uniqueId = NEXT_ID.incrementAndGet();
    private MachineChannel machineChannel;

    public VideoBackItem() {
    }

    public VideoBackItem(MachineChannel machineChannel) {
        this.machineChannel = machineChannel;
    }

    public VideoPlayerWrapperAdapterView getPlayerView() {
        return playerView;
    }

    public void setPlayerView(VideoPlayerWrapperAdapterView playerView) {
        this.playerView = playerView;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public MachineChannel getMachineChannel() {
        return machineChannel;
    }

    public void setMachineChannel(MachineChannel machineChannel) {
        this.machineChannel = machineChannel;
    }
}
