/*
 * Receives the audio offer created by TalkView.createOffer and applies it as the peer connection's
 * local description. A LocalDescriptionObserver built from this observer then posts the offer to
 * the URL kept here.
 */
package com.valrevan.immediateposition.ui.widget.view;

import org.webrtc.SessionDescription;

import com.valrevan.immediateposition.ui.activity.monitor.rtc.WebRtcWrapper;

class OfferObserver extends WebRtcWrapper.LoggingSdpObserver {
    final TalkView talkView;
    final String url;

    OfferObserver(TalkView talkView, final String logTag, String url) {
        super(logTag);
        this.talkView = talkView;
        this.url = url;
    }

    @Override
    public void onCreateSuccess(final SessionDescription sessionDescription) {
        super.onCreateSuccess(sessionDescription);
        talkView.peerConnection.setLocalDescription(new LocalDescriptionObserver(this, "local", sessionDescription), sessionDescription);
    }
}
