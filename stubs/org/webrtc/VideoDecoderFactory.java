// Stand-in for the WebRTC Android SDK (org.webrtc.VideoDecoderFactory): the codec factory type a PeerConnectionFactory is built with.
package org.webrtc;

/** Makes video decoders for a PeerConnectionFactory. */
public interface VideoDecoderFactory {
}
