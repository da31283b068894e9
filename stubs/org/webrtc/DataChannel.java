// Stand-in for the WebRTC Android SDK (org.webrtc.DataChannel): a data channel that opens when its connection connects; no remote peer sends on it here.
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** A message channel of a PeerConnection. */
public class DataChannel {

    /** Settings of a new channel. */
    public static class Init {
        public boolean ordered = true;
        public int maxRetransmitTimeMs = -1;
        public int maxRetransmits = -1;
        public String protocol = "";
        public boolean negotiated;
        public int id = -1;
    }

    /** One message. */
    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    /** Told about state changes and messages. */
    public interface Observer {

        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    /** Life cycle of a channel. */
    public enum State {
        CONNECTING, OPEN, CLOSING, CLOSED
    }

    private final String label;
    private final int id;
    private final List<Observer> observers = new ArrayList<>();
    private State state = State.CONNECTING;

    DataChannel(String label, Init init) {
        this.label = label;
        this.id = init == null ? -1 : init.id;
    }

    public String label() {
        return label;
    }

    public int id() {
        return id;
    }

    public State state() {
        return state;
    }

    public void registerObserver(Observer observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    /** Accepted only while open; the bytes go to the transport, which has no peer here. */
    public boolean send(Buffer buffer) {
        return state == State.OPEN && buffer != null;
    }

    public void close() {
        if (state == State.OPEN || state == State.CONNECTING) {
            setState(State.CLOSING);
            setState(State.CLOSED);
        }
    }

    public void dispose() {
        observers.clear();
        state = State.CLOSED;
    }

    /** Called by the connection when its transport connects or closes. */
    void setState(State newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onStateChange();
        }
    }

    @Override
    public String toString() {
        return "DataChannel{" + label + ", " + state + "}";
    }
}
