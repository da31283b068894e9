package com.valrevan.immediateposition.mvp;

import com.valrevan.immediateposition.data.entity.command.VoiceOverViewMsg;

import java.util.List;

/**
 * The recordings page.
 */
public interface RecordingView {

    void onLoading();

    /**
     * A page of the recordings overview; empty when the request failed.
     */
    void showVoiceList(List<VoiceOverViewMsg> list);

    /**
     * "1" when all recordings were marked read.
     */
    void onReadAllResult(String message);

    void onNoneChosen();

    void onNoUnreadMessage();

    void onDeleteSuccess(String message);
}
