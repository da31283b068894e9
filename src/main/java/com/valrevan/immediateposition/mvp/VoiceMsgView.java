package com.valrevan.immediateposition.mvp;

import com.valrevan.immediateposition.data.entity.command.VoiceOverViewMsg;

import java.util.List;

/**
 * The voice message page.
 */
public interface VoiceMsgView {

    void onLoading();

    /**
     * A page of the voice message overview; empty when the request failed.
     */
    void onVoiceListLoaded(List<VoiceOverViewMsg> data);

    void onMarkingAllRead();

    /**
     * "1" when all voice messages were marked read.
     */
    void onMarkReadResult(String result);

    void onDeleting();

    /**
     * "1" when the chosen devices' voice messages were deleted.
     */
    void onDeleteFinished(String result);
}
