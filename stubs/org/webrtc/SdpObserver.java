// Stand-in for the WebRTC Android SDK (org.webrtc.SdpObserver): told how creating or setting an SDP went.
package org.webrtc;

/** Outcome of createOffer/createAnswer and setLocal/RemoteDescription. */
public interface SdpObserver {

    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
