package com.valrevan.immediateposition.data.entity.video;

import com.valrevan.immediateposition.ui.activity.monitor.video.VideoRTCPlayerAdapterView;

public class VideoPlayerItem {
    private VideoRTCPlayerAdapterView playerView;
    private MachineChannel machineChannel;
    private int uniqueId;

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

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }
}
