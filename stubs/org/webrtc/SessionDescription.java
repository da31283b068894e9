// Stand-in for the WebRTC Android SDK (org.webrtc.SessionDescription): an SDP offer or answer.
package org.webrtc;

import java.util.Locale;

/** SDP text with its type. */
public class SessionDescription {

    /** Role of an SDP in the negotiation. */
    public enum Type {
        OFFER, PRANSWER, ANSWER, ROLLBACK;

        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }

    @Override
    public String toString() {
        return type.canonicalForm() + ": " + description;
    }
}
