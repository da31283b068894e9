/*
 * Carries the audio offer from creation to posting: once WebRTC confirms it as the peer
 * connection's local description, hands that offer's SDP text and the creating observer's URL to
 * TalkView.sendOffer.
 */
package com.valrevan.immediateposition.ui.widget.view;

import org.webrtc.SessionDescription;

import com.valrevan.immediateposition.ui.activity.monitor.rtc.WebRtcWrapper;

class LocalDescriptionObserver extends WebRtcWrapper.LoggingSdpObserver {
    final SessionDescription sessionDescription;
    final OfferObserver offerObserver;

    LocalDescriptionObserver(final OfferObserver offerObserver, final String logTag, final SessionDescription sessionDescription) {
        super(logTag);
        this.offerObserver = offerObserver;
        this.sessionDescription = sessionDescription;
    }

    @Override
    public void onSetSuccess() {
        super.onSetSuccess();
        offerObserver.talkView.sendOffer(sessionDescription.description, offerObserver.url);
    }
}
