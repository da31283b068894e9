package com.valrevan.immediateposition.data.entity.video;

import com.valrevan.immediateposition.ui.activity.monitor.video.VideoPlayerWrapperAdapterView;

public class VideoBackItem {
    private VideoPlayerWrapperAdapterView playerView;
    private int uniqueId;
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

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public MachineChannel getMachineChannel() {
        return machineChannel;
    }

    public void setMachineChannel(MachineChannel machineChannel) {
        this.machineChannel = machineChannel;
    }
}
