// Stand-in for the WebRTC Android SDK (org.webrtc.PeerConnection): runs the offer/answer and ICE steps in memory and calls the app's observers in the order a real negotiation does; no media flows.
package org.webrtc;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A connection to one remote peer. Callbacks arrive on the main thread. ICE connects once the
 * remote description gives a candidate; without one it fails after the
 * receiving timeout.
 */
public class PeerConnection {

    /** Offer/answer state. */
    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    /** ICE connectivity state. */
    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    /** Overall connection state. */
    public enum PeerConnectionState {
        NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED
    }

    /** ICE candidate gathering state. */
    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    /** How media sections map to tracks. */
    public enum SdpSemantics {
        PLAN_B, UNIFIED_PLAN
    }

    /** A STUN or TURN server. */
    public static class IceServer {
        public final List<String> urls = new ArrayList<>();
        public String username = "";
        public String password = "";
    }

    /** Settings of a connection. */
    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;
        /** Milliseconds without incoming traffic before ICE gives up; -1 uses the default. */
        public int iceConnectionReceivingTimeout = -1;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /** Connection events. */
    public interface Observer {

        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onStandardizedIceConnectionChange(IceConnectionState newState) {
        }

        default void onConnectionChange(PeerConnectionState newState) {
        }

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        default void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        }

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }

        default void onTrack(RtpTransceiver transceiver) {
        }
    }

    private static final int DEFAULT_ICE_TIMEOUT_MS = 30000;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Callbacks are posted to the Android main looper here, whereas the library calls observers on
     * its own signaling thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final RTCConfiguration config;
    private final Observer observer;
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    private final List<DataChannel> dataChannels = new ArrayList<>();
    private final Map<String, MediaStream> remoteStreams = new LinkedHashMap<>();
    private final String iceUfrag = randomToken(4);
    private final String icePwd = randomToken(24);
    /**
     * The fingerprint is random bytes with no certificate behind it, unlike the library, which
     * derives it from a generated DTLS certificate.
     */
    private final String fingerprint = randomFingerprint();
    private final long sessionId = Math.abs(RANDOM.nextLong() >> 1);

    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private PeerConnectionState connectionState = PeerConnectionState.NEW;
    private IceGatheringState iceGatheringState = IceGatheringState.NEW;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private IceCandidate localCandidate;
    private IceCandidate remoteCandidate;
    private Runnable iceTimeout;
    private int sdpVersion = 2;

    PeerConnection(RTCConfiguration config, Observer observer) {
        this.config = config == null ? new RTCConfiguration(new ArrayList<>()) : config;
        this.observer = observer;
    }

    // ---- media sections ----

    public RtpTransceiver addTransceiver(MediaStreamTrack.MediaType mediaType, RtpTransceiver.RtpTransceiverInit init) {
        if (signalingState == SignalingState.CLOSED) {
            throw new IllegalStateException("PeerConnection is closed.");
        }
        RtpTransceiver.RtpTransceiverDirection direction = init == null
                ? RtpTransceiver.RtpTransceiverDirection.SEND_RECV : init.getDirection();
        RtpTransceiver transceiver = new RtpTransceiver(mediaType, String.valueOf(transceivers.size()), direction);
        transceivers.add(transceiver);
        post(observer::onRenegotiationNeeded);
        return transceiver;
    }

    /** Sends the track on an unused transceiver of its kind, or on a new send-receive one. */
    public RtpSender addTrack(MediaStreamTrack track) {
        // A null track gives null here, where the library throws a NullPointerException.
        if (track == null) {
            return null;
        }
        MediaStreamTrack.MediaType type = MediaStreamTrack.VIDEO_TRACK_KIND.equals(track.kind())
                ? MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO : MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
        for (RtpTransceiver transceiver : transceivers) {
            if (transceiver.getMediaType() == type && transceiver.getSender().track == null
                    && transceiver.getDirection() != RtpTransceiver.RtpTransceiverDirection.STOPPED) {
                transceiver.getSender().track = track;
                post(observer::onRenegotiationNeeded);
                return transceiver.getSender();
            }
        }
        RtpTransceiver transceiver = addTransceiver(type,
                new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.SEND_RECV));
        transceiver.getSender().track = track;
        return transceiver.getSender();
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label, init);
        boolean first = dataChannels.isEmpty();
        dataChannels.add(channel);
        if (first) {
            post(observer::onRenegotiationNeeded);
        }
        return channel;
    }

    // ---- offer / answer ----

    public void createOffer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState == SignalingState.CLOSED) {
            post(() -> sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed."));
            return;
        }
        applyLegacyOfferOptions(constraints);
        // The offer comes from a fixed template of transceivers and the data channel, not from the
        // codecs the engine supports as in the library.
        final SessionDescription offer = new SessionDescription(SessionDescription.Type.OFFER, buildOffer());
        post(() -> sdpObserver.onCreateSuccess(offer));
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        // Only the v= prefix is checked here; the library parses the whole description and rejects
        // any malformed one.
        if (sdp == null || sdp.description == null || !sdp.description.startsWith("v=")) {
            post(() -> sdpObserver.onSetFailure("SessionDescription is NULL or malformed."));
            return;
        }
        // Only a local offer in the stable state is accepted here; the library also takes a local
        // answer after a remote offer.
        if (sdp.type != SessionDescription.Type.OFFER || signalingState != SignalingState.STABLE) {
            final String state = signalingState.name().toLowerCase(Locale.US);
            post(() -> sdpObserver.onSetFailure("Failed to set local " + sdp.type.canonicalForm()
                    + " sdp: Called in wrong state: " + state));
            return;
        }
        localDescription = sdp;
        signalingState = SignalingState.HAVE_LOCAL_OFFER;
        post(() -> {
            observer.onSignalingChange(SignalingState.HAVE_LOCAL_OFFER);
            sdpObserver.onSetSuccess();
        });
        if (iceGatheringState == IceGatheringState.NEW) {
            gatherCandidates();
        }
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        if (sdp == null || sdp.description == null || !sdp.description.trim().startsWith("v=")) {
            post(() -> sdpObserver.onSetFailure("Failed to parse SessionDescription."));
            return;
        }
        // Only a remote answer to our own offer is accepted here; the library also takes a remote
        // offer in the stable state.
        if (sdp.type != SessionDescription.Type.ANSWER || signalingState != SignalingState.HAVE_LOCAL_OFFER) {
            final String state = signalingState.name().toLowerCase(Locale.US);
            post(() -> sdpObserver.onSetFailure("Failed to set remote " + sdp.type.canonicalForm()
                    + " sdp: Called in wrong state: " + state));
            return;
        }
        remoteDescription = sdp;
        signalingState = SignalingState.STABLE;
        final List<String[]> sections = mediaSections(sdp.description);
        final String candidateLine = firstCandidate(sdp.description);
        post(() -> {
            if (signalingState == SignalingState.CLOSED) {
                return;
            }
            observer.onSignalingChange(SignalingState.STABLE);
            fireRemoteTracks(sections);
            sdpObserver.onSetSuccess();
            startIceChecks();
            // Here ICE can connect only from the first a=candidate line in the answer; if it has
            // none, ICE stays checking until the timeout marks it failed.
            if (candidateLine != null) {
                remoteCandidate = new IceCandidate("0", 0, candidateLine);
                connectIce();
            }
        });
    }

    // ---- state ----

    public IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    public void close() {
        if (signalingState == SignalingState.CLOSED) {
            return;
        }
        cancelIceTimeout();
        signalingState = SignalingState.CLOSED;
        iceConnectionState = IceConnectionState.CLOSED;
        connectionState = PeerConnectionState.CLOSED;
        for (DataChannel channel : dataChannels) {
            channel.setState(DataChannel.State.CLOSED);
        }
        for (MediaStream stream : remoteStreams.values()) {
            for (MediaStreamTrack track : stream.audioTracks) {
                track.dispose();
            }
            for (MediaStreamTrack track : stream.videoTracks) {
                track.dispose();
            }
        }
        observer.onSignalingChange(SignalingState.CLOSED);
        observer.onIceConnectionChange(IceConnectionState.CLOSED);
        observer.onStandardizedIceConnectionChange(IceConnectionState.CLOSED);
        observer.onConnectionChange(PeerConnectionState.CLOSED);
    }

    /**
     * Here dispose only closes and clears the lists, whereas the library also disposes the
     * transceivers and frees the native connection.
     */
    public void dispose() {
        close();
        dataChannels.clear();
        transceivers.clear();
    }

    // ---- steps ----

    private void post(Runnable step) {
        main.post(step);
    }

    /** Legacy OfferToReceiveAudio/Video: adds a receive-only section when none of that kind exists. */
    private void applyLegacyOfferOptions(MediaConstraints constraints) {
        if (constraints == null) {
            return;
        }
        List<MediaConstraints.KeyValuePair> all = new ArrayList<>(constraints.mandatory);
        all.addAll(constraints.optional);
        for (MediaConstraints.KeyValuePair pair : all) {
            MediaStreamTrack.MediaType type = null;
            if ("OfferToReceiveAudio".equals(pair.getKey())) {
                type = MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
            } else if ("OfferToReceiveVideo".equals(pair.getKey())) {
                type = MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO;
            }
            if (type != null && "true".equals(pair.getValue()) && !hasTransceiver(type)) {
                transceivers.add(new RtpTransceiver(type, String.valueOf(transceivers.size()),
                        RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
            }
        }
    }

    private boolean hasTransceiver(MediaStreamTrack.MediaType type) {
        for (RtpTransceiver transceiver : transceivers) {
            if (transceiver.getMediaType() == type) {
                return true;
            }
        }
        return false;
    }

    private String buildOffer() {
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n");
        sdp.append("o=- ").append(sessionId).append(' ').append(sdpVersion++).append(" IN IP4 127.0.0.1\r\n");
        sdp.append("s=-\r\nt=0 0\r\n");
        StringBuilder bundle = new StringBuilder("a=group:BUNDLE");
        int sectionCount = transceivers.size() + (dataChannels.isEmpty() ? 0 : 1);
        for (int i = 0; i < sectionCount; i++) {
            bundle.append(' ').append(i);
        }
        sdp.append(bundle).append("\r\n");
        sdp.append("a=msid-semantic: WMS\r\n");
        for (RtpTransceiver transceiver : transceivers) {
            boolean audio = transceiver.getMediaType() == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
            sdp.append(audio ? "m=audio 9 UDP/TLS/RTP/SAVPF 111 0 8\r\n" : "m=video 9 UDP/TLS/RTP/SAVPF 96 102\r\n");
            appendTransport(sdp, transceiver.getMid());
            sdp.append("a=").append(directionAttribute(transceiver.getDirection())).append("\r\n");
            MediaStreamTrack track = transceiver.getSender().track;
            if (track != null) {
                sdp.append("a=msid:- ").append(track.id()).append("\r\n");
            }
            sdp.append("a=rtcp-mux\r\n");
            if (audio) {
                sdp.append("a=rtpmap:111 opus/48000/2\r\na=fmtp:111 minptime=10;useinbandfec=1\r\n");
                sdp.append("a=rtpmap:0 PCMU/8000\r\na=rtpmap:8 PCMA/8000\r\n");
            } else {
                sdp.append("a=rtcp-rsize\r\n");
                sdp.append("a=rtpmap:96 VP8/90000\r\n");
                sdp.append("a=rtpmap:102 H264/90000\r\n");
                sdp.append("a=fmtp:102 level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f\r\n");
            }
        }
        if (!dataChannels.isEmpty()) {
            sdp.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\n");
            appendTransport(sdp, String.valueOf(transceivers.size()));
            sdp.append("a=sctp-port:5000\r\na=max-message-size:262144\r\n");
        }
        return sdp.toString();
    }

    private void appendTransport(StringBuilder sdp, String mid) {
        sdp.append("c=IN IP4 0.0.0.0\r\n");
        sdp.append("a=ice-ufrag:").append(iceUfrag).append("\r\n");
        sdp.append("a=ice-pwd:").append(icePwd).append("\r\n");
        sdp.append("a=ice-options:trickle\r\n");
        sdp.append("a=fingerprint:sha-256 ").append(fingerprint).append("\r\n");
        sdp.append("a=setup:actpass\r\n");
        sdp.append("a=mid:").append(mid).append("\r\n");
    }

    private static String directionAttribute(RtpTransceiver.RtpTransceiverDirection direction) {
        switch (direction) {
            case SEND_ONLY:
                return "sendonly";
            case RECV_ONLY:
                return "recvonly";
            case INACTIVE:
            case STOPPED:
                return "inactive";
            case SEND_RECV:
            default:
                return "sendrecv";
        }
    }

    /** Gathers one host candidate on the loopback address for the bundled transport. */
    private void gatherCandidates() {
        iceGatheringState = IceGatheringState.GATHERING;
        int port = 49152 + RANDOM.nextInt(16384);
        localCandidate = new IceCandidate("0", 0, "candidate:" + (1 + RANDOM.nextInt(Integer.MAX_VALUE - 1))
                + " 1 udp 2122260223 127.0.0.1 " + port + " typ host generation 0 ufrag " + iceUfrag);
        final IceCandidate candidate = localCandidate;
        post(() -> {
            if (signalingState == SignalingState.CLOSED) {
                return;
            }
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            observer.onIceCandidate(candidate);
            iceGatheringState = IceGatheringState.COMPLETE;
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        });
    }

    /** Splits an SDP into media sections: {kind, direction, streamId, trackId}. */
    private static List<String[]> mediaSections(String sdp) {
        List<String[]> sections = new ArrayList<>();
        String[] current = null;
        for (String raw : sdp.split("\\r?\\n")) {
            String line = raw.trim();
            if (line.startsWith("m=")) {
                int space = line.indexOf(' ');
                current = new String[]{line.substring(2, space < 0 ? line.length() : space), "sendrecv", null, null};
                sections.add(current);
            } else if (current != null) {
                if (line.equals("a=sendrecv") || line.equals("a=sendonly") || line.equals("a=recvonly")
                        || line.equals("a=inactive")) {
                    current[1] = line.substring(2);
                } else if (line.startsWith("a=msid:")) {
                    String[] parts = line.substring(7).trim().split("\\s+");
                    current[2] = parts[0];
                    current[3] = parts.length > 1 ? parts[1] : null;
                }
            }
        }
        return sections;
    }

    private static String firstCandidate(String sdp) {
        for (String raw : sdp.split("\\r?\\n")) {
            String line = raw.trim();
            if (line.startsWith("a=candidate:")) {
                return line.substring(2);
            }
        }
        return null;
    }

    /** For each section where the remote side sends to a receiving transceiver: onTrack, onAddTrack, then onAddStream. */
    private void fireRemoteTracks(List<String[]> sections) {
        List<MediaStream> added = new ArrayList<>();
        // Remote sections are paired with transceivers by position here, where the library matches
        // them by mid.
        for (int i = 0; i < transceivers.size() && i < sections.size(); i++) {
            RtpTransceiver transceiver = transceivers.get(i);
            String[] section = sections.get(i);
            boolean weReceive = transceiver.getDirection() == RtpTransceiver.RtpTransceiverDirection.SEND_RECV
                    || transceiver.getDirection() == RtpTransceiver.RtpTransceiverDirection.RECV_ONLY;
            boolean theySend = "sendrecv".equals(section[1]) || "sendonly".equals(section[1]);
            if (!weReceive || !theySend || transceiver.getReceiver().track != null) {
                continue;
            }
            boolean audio = transceiver.getMediaType() == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
            String trackId = section[3] != null ? section[3] : (audio ? "audio" : "video") + transceiver.getMid();
            MediaStreamTrack track = audio ? new AudioTrack(trackId) : new VideoTrack(trackId);
            transceiver.getReceiver().track = track;
            String streamId = section[2] != null && !"-".equals(section[2]) ? section[2] : "default";
            MediaStream stream = remoteStreams.get(streamId);
            if (stream == null) {
                stream = new MediaStream(streamId);
                remoteStreams.put(streamId, stream);
                added.add(stream);
            }
            if (audio) {
                stream.audioTracks.add((AudioTrack) track);
            } else {
                stream.videoTracks.add((VideoTrack) track);
            }
            observer.onTrack(transceiver);
            observer.onAddTrack(transceiver.getReceiver(), new MediaStream[]{stream});
        }
        for (MediaStream stream : added) {
            observer.onAddStream(stream);
        }
    }

    private void startIceChecks() {
        if (iceConnectionState != IceConnectionState.NEW) {
            return;
        }
        setIceState(IceConnectionState.CHECKING);
        setConnectionState(PeerConnectionState.CONNECTING);
        int timeout = config.iceConnectionReceivingTimeout > 0 ? config.iceConnectionReceivingTimeout : DEFAULT_ICE_TIMEOUT_MS;
        iceTimeout = () -> {
            iceTimeout = null;
            if (iceConnectionState == IceConnectionState.CHECKING) {
                setIceState(IceConnectionState.FAILED);
                setConnectionState(PeerConnectionState.FAILED);
            }
        };
        main.postDelayed(iceTimeout, timeout);
    }

    /** A remote candidate is known: the pair is selected, ICE connects and completes, channels open. */
    private void connectIce() {
        if (iceConnectionState != IceConnectionState.CHECKING || remoteCandidate == null) {
            return;
        }
        // ICE goes straight to connected and completed with no connectivity checks or DTLS
        // handshake, and every data channel opens at once.
        cancelIceTimeout();
        setIceState(IceConnectionState.CONNECTED);
        setConnectionState(PeerConnectionState.CONNECTED);
        observer.onIceConnectionReceivingChange(true);
        observer.onSelectedCandidatePairChanged(
                new CandidatePairChangeEvent(localCandidate, remoteCandidate, 0, "Candidate pair selected"));
        setIceState(IceConnectionState.COMPLETED);
        for (DataChannel channel : dataChannels) {
            channel.setState(DataChannel.State.OPEN);
        }
    }

    private void cancelIceTimeout() {
        if (iceTimeout != null) {
            main.removeCallbacks(iceTimeout);
            iceTimeout = null;
        }
    }

    private void setIceState(IceConnectionState state) {
        iceConnectionState = state;
        observer.onIceConnectionChange(state);
        observer.onStandardizedIceConnectionChange(state);
    }

    private void setConnectionState(PeerConnectionState state) {
        connectionState = state;
        observer.onConnectionChange(state);
    }

    private static String randomToken(int length) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder token = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            token.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return token.toString();
    }

    private static String randomFingerprint() {
        StringBuilder fp = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            if (i > 0) {
                fp.append(':');
            }
            fp.append(String.format(Locale.US, "%02X", RANDOM.nextInt(256)));
        }
        return fp.toString();
    }
}
