// Stand-in for the WebRTC Android SDK (org.webrtc.VideoEncoderFactory): the codec factory type a PeerConnectionFactory is built with.
package org.webrtc;

/** Makes video encoders for a PeerConnectionFactory. */
public interface VideoEncoderFactory {
}
