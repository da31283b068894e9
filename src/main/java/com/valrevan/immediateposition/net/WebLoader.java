package com.valrevan.immediateposition.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tells whether a web page can be reached, on the calling thread: a HEAD request within the given
 * time, then onSuccess with the answer's HTTP code, or onError with the failure.
 */
public class WebLoader {

    public interface LoadCallback {
        void onSuccess(int webPage);

        void onError(Exception e, int webPage);
    }

    private final LoadCallback callback;

    public WebLoader(LoadCallback callback) {
        this.callback = callback;
    }

    public void checkConnection(String url, int timeoutMs) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            int code = connection.getResponseCode();
            if (code >= 200 && code < 400) {
                callback.onSuccess(code);
            } else {
                callback.onError(new IOException("HTTP " + code), code);
            }
        } catch (Exception e) {
            callback.onError(e, -1);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
