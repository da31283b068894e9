/*
 * Declares the eight player events that PlayerListener forwards. Each receives the video URL and
 * the extra arguments exactly as the player passed them.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

public interface PlayerCallback {
    void onEnterFullscreen(String url, Object... objects);

    void onClickBlankFullscreen(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    void onClickStartError(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onClickBlank(String url, Object... objects);
}
