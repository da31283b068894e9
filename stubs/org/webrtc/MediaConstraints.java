// Stand-in for the WebRTC Android SDK (org.webrtc.MediaConstraints): key/value constraints for offers and sources.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/** Mandatory and optional constraints. */
public class MediaConstraints {

    /** One constraint. */
    public static class KeyValuePair {

        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return key + ": " + value;
        }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();
    public final List<KeyValuePair> optional = new ArrayList<>();
}
