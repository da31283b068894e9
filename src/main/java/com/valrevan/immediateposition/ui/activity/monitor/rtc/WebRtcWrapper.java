/*
 * Wraps the WebRTC Android library so callers get one shared peer connection factory, one EGL
 * context and an optional local microphone track, and can build peer connections from them. The
 * constructor runs initialize first, which creates the EGL base and the factory. Unless recvOnly
 * is set, it then runs createLocalTracks, which needs both. The two connection builders use that
 * same factory: one sends and receives audio with the local track, the other only receives audio
 * and video. dispose releases everything in dependency order, and the nested observer classes log
 * SDP and peer connection callbacks under a per-connection tag.
 */
package com.valrevan.immediateposition.ui.activity.monitor.rtc;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;

public class WebRtcWrapper {

    private Context context;
    private String logTag = "WebRtcWrapper";
    private EglBase rootEglBase;
    private EglBase.Context eglBaseContext;
    private PeerConnectionFactory peerConnectionFactory;
    private AudioTrack audioTrack;
    private AudioSource audioSource;
    private SurfaceTextureHelper surfaceTextureHelper;
    /**
     * Set once the factory has been disposed, so a second dispose call skips the factory;
     * initialize sets it back to false.
     */
    private boolean factoryDisposed = false;

    /**
     * With recvOnly true no audio source, audio track or capture helper is made and audioTrack
     * stays null, so createAudioConnection needs an instance built with recvOnly false.
     */
    public WebRtcWrapper(Context context, boolean recvOnly) {
        this.context = context;
        initialize();
        if (!recvOnly) {
            createLocalTracks();
        }
    }

    /**
     * PeerConnectionFactory.initialize must run before the builder creates a factory, and it is
     * called here each time, with the internal tracer on. The encoder flags leave the Intel VP8
     * encoder off and turn H.264 High Profile on, and both codec factories use the wrapper's EGL
     * context.
     */
    private PeerConnectionFactory createPeerConnectionFactory2() {
        final DefaultVideoEncoderFactory videoEncoderFactory = new DefaultVideoEncoderFactory(
                eglBaseContext, false, true);
        final DefaultVideoDecoderFactory videoDecoderFactory = new DefaultVideoDecoderFactory(eglBaseContext);
        final PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        PeerConnectionFactory.InitializationOptions initializationOptions =
                PeerConnectionFactory.InitializationOptions.builder(context)
                        .setEnableInternalTracer(true)
                        .createInitializationOptions();
        PeerConnectionFactory.initialize(initializationOptions);
        return PeerConnectionFactory.builder()
                .setVideoEncoderFactory(videoEncoderFactory)
                .setVideoDecoderFactory(videoDecoderFactory)
                .setOptions(options)
                .createPeerConnectionFactory();
    }

    /**
     * Order matters: the EGL context must exist before createPeerConnectionFactory2 reads
     * eglBaseContext for the codec factories.
     */
    private void initialize() {
        rootEglBase = EglBase.create();
        eglBaseContext = rootEglBase.getEglBaseContext();
        peerConnectionFactory = createPeerConnectionFactory2();
        factoryDisposed = false;
    }

    public PeerConnection createAudioConnection(PeerConnection.Observer audioObserver) {
        // An empty ICE server list means no STUN or TURN server is used, so gathering finds only
        // the device's own host candidates.
        ArrayList<PeerConnection.IceServer> iceServers = new ArrayList<>();
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        // Time in milliseconds after which ICE reports that it stopped receiving: 5 seconds here,
        // against 30 seconds for the receive-only connection.
        rtcConfig.iceConnectionReceivingTimeout = 5000;
        PeerConnection connection = getPeerConnectionFactory()
                .createPeerConnection(rtcConfig, audioObserver);
        // createPeerConnection can return null; the caller then gets null back, with no
        // transceiver or track added.
        if (connection != null) {
            // Under Unified Plan, an explicit transceiver sets up an audio section that both sends
            // and receives; addTrack then attaches the local microphone track.
            connection.addTransceiver(
                    MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO,
                    new RtpTransceiver.RtpTransceiverInit(
                            RtpTransceiver.RtpTransceiverDirection.SEND_RECV));
            connection.addTrack(audioTrack);
        }
        return connection;
    }


    /**
     * Asks for incoming audio and incoming video and sends nothing, so it needs no local track and
     * works on a recvOnly instance.
     */
    public PeerConnection createRecvOnlyConnection(PeerConnection.Observer audioObserver) {
        ArrayList<PeerConnection.IceServer> iceServers = new ArrayList<>();
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        rtcConfig.iceConnectionReceivingTimeout = 30000;
        PeerConnection connection = getPeerConnectionFactory()
                .createPeerConnection(rtcConfig, audioObserver);
        if (connection != null) {
            connection.addTransceiver(
                    MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO,
                    new RtpTransceiver.RtpTransceiverInit(
                            RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
            connection.addTransceiver(
                    MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO,
                    new RtpTransceiver.RtpTransceiverInit(
                            RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
        }
        return connection;
    }

    public EglBase.Context getEglBaseContext2() {
        return eglBaseContext;
    }

    public PeerConnectionFactory getPeerConnectionFactory() {
        return peerConnectionFactory;
    }

    /**
     * Needs the factory from initialize. The track takes the fixed id "101", and the capture
     * helper runs on a thread named CaptureThread that shares the EGL context.
     */
    public void createLocalTracks() {
        audioSource = peerConnectionFactory.createAudioSource(new MediaConstraints());
        audioTrack = peerConnectionFactory.createAudioTrack("101", audioSource);
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBaseContext);
    }

    /**
     * Null checks let a receive-only instance, which never created tracks, go through the same
     * steps. Any exception is caught and printed, so dispose does not throw to its caller, but a
     * failure part way leaves the later steps undone.
     */
    public void dispose() {
        try {
            // Track, source and helper are released before the factory that created them.
            if (audioTrack != null) {
                audioTrack.dispose();
            }
            if (audioSource != null) {
                audioSource.dispose();
            }
            if (surfaceTextureHelper != null) {
                surfaceTextureHelper.dispose();
            }
            // factoryDisposed keeps a repeated dispose from disposing the factory twice.
            if (!factoryDisposed && peerConnectionFactory != null) {
                peerConnectionFactory.dispose();
                factoryDisposed = true;
            }
            rootEglBase.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * SDP observer that only logs, for offer, answer and set-description results that need no
     * further handling.
     */
    public static class LoggingSdpObserver implements SdpObserver {

        private String logTag;

        public LoggingSdpObserver(String connectionId) {
            // The tag is the runtime class's simple name plus the id, e.g. id audio1 gives
            // LoggingSdpObserver-audio1; a subclass would put its own name first.
            this.logTag = this.getClass().getSimpleName() + "-" + connectionId;
        }

        @Override
        public void onCreateSuccess(SessionDescription sessionDescription) {
            Log.d(logTag, "onCreateSuccess:" + sessionDescription);
        }

        @Override
        public void onSetSuccess() {
            Log.d(logTag, "onSetSuccess");
        }

        @Override
        public void onCreateFailure(String error) {
            Log.d(logTag, "onCreateFailure:" + error);
        }

        @Override
        public void onSetFailure(String error) {
            Log.d(logTag, "onSetFailure:" + error);
        }
    }

    /**
     * Peer connection observer that logs each callback except onAddTrack; the logging calls
     * toString on its arguments, so a null state, candidate, stream or channel would throw a
     * NullPointerException.
     */
    public static class LoggingPeerObserver implements PeerConnection.Observer {

        private String logTag;

        public LoggingPeerObserver(String connectionId) {
            this.logTag = this.getClass().getSimpleName() + "-" + connectionId;
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            Log.d(logTag, "onSignalingChange:" + signalingState.toString());
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            Log.d(logTag, "onIceConnectionChange:" + iceConnectionState.toString());
        }

        @Override
        public void onIceConnectionReceivingChange(boolean b) {
            Log.d(logTag, "onIceConnectionReceivingChange:" + b);
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            Log.d(logTag, "onIceGatheringChange:" + iceGatheringState.toString());
        }

        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {
            Log.d(logTag, "onIceCandidate:" + iceCandidate.toString());
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
            // Arrays.toString prints the candidates inside brackets and gives "null" for a null
            // array.
            Log.d(logTag, "onIceCandidatesRemoved:" + Arrays.toString(iceCandidates));
        }

        @Override
        public void onAddStream(MediaStream mediaStream) {
            Log.d(logTag, "onAddStream:" + mediaStream.toString());
        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {
            Log.d(logTag, "onRemoveStream:" + mediaStream.toString());
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
            Log.d(logTag, "onDataChannel:" + dataChannel.toString());
        }

        @Override
        public void onRenegotiationNeeded() {
            Log.d(logTag, "onRenegotiationNeeded");
        }

        @Override
        public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
            // do nothing
        }
    }
}
