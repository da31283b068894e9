/*
 * As a player's VideoAllCallBack, each event method first logs its own name with LogUtils.e. For
 * the eight events that PlayerCallback mirrors, it then calls the same-named callback method with
 * url and objects unchanged. The callback is assigned only in the constructor, so a listener stays
 * bound to one PlayerCallback, or to none, for its whole lifetime.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import com.blankj.utilcode.util.LogUtils;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Adapts the player's VideoAllCallBack to the smaller PlayerCallback. Eight events are forwarded;
 * every other event only passes its name to LogUtils.e.
 */
public class PlayerListener implements VideoAllCallBack {
    private final String className = getClass().toString();

    /**
     * May be null. Every forwarding method checks it first, so without a callback each event only
     * passes its name to LogUtils.e.
     */
    private PlayerCallback callback;

    public PlayerListener(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * The methods from here through onComplete have no PlayerCallback counterpart. Reacting to one of them
     * means adding a method to PlayerCallback and forwarding it here.
     */
    @Override
    public void onStartPrepared(String url, Object... objects) {
        LogUtils.e("onStartPrepared");
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
        LogUtils.e("onClickStartIcon");
    }

    @Override
    public void onClickResume(String url, Object... objects) {
        LogUtils.e("onClickResume");
    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {
        LogUtils.e("onTouchScreenSeekLight");
    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {
        LogUtils.e("onTouchScreenSeekVolume");
    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {
        LogUtils.e("onTouchScreenSeekPosition");
    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {
        LogUtils.e("onClickStartThumb");
    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
        LogUtils.e("onClickSeekbar");
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
        LogUtils.e("onClickSeekbarFullscreen");
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
        LogUtils.e("onClickResumeFullscreen");
    }

    @Override
    public void onClickStop(String url, Object... objects) {
        LogUtils.e("onClickStop");
    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {
        LogUtils.e("onEnterSmallWidget");
    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
        LogUtils.e("onQuitSmallWidget");
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
        LogUtils.e("onClickStopFullscreen");
    }

    @Override
    public void onComplete(String url, Object... objects) {
        LogUtils.e("onComplete");
    }

    /**
     * Logging comes before the null check, so the event name reaches LogUtils.e even with no
     * callback. Blank taps in normal mode go to onClickBlank instead.
     */
    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
        LogUtils.e("onClickBlankFullscreen");
        if (null != this.callback) {
            this.callback.onClickBlankFullscreen(url, objects);
        }
    }

    /**
     * Entering and leaving fullscreen are forwarded as separate events and the listener records no
     * mode. A callback that needs the current mode must track it from this pair.
     */
    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        LogUtils.e("onEnterFullscreen");
        if (null != this.callback) {
            this.callback.onEnterFullscreen(url, objects);
        }
    }

    /**
     * Only this completion event is forwarded. onComplete above only logs, so a PlayerCallback is
     * not told when the player raises onComplete.
     */
    @Override
    public void onAutoComplete(String url, Object... objects) {
        LogUtils.e("onAutoComplete");
        if (null != this.callback) {
            this.callback.onAutoComplete(url, objects);
        }
    }

    /**
     * objects is handed on as the same array, so whatever extra values the player attached to the
     * error reach the callback unchanged.
     */
    @Override
    public void onPlayError(String url, Object... objects) {
        LogUtils.e("onPlayError");
        if (null != this.callback) {
            this.callback.onPlayError(url, objects);
        }
    }

    /**
     * Forwarded as its own event, separate from onPlayError, so a callback can handle the two
     * differently.
     */
    @Override
    public void onClickStartError(String url, Object... objects) {
        LogUtils.e("onClickStartError");
        if (null != this.callback) {
            this.callback.onClickStartError(url, objects);
        }
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        LogUtils.e("onQuitFullscreen");
        if (null != this.callback) {
            this.callback.onQuitFullscreen(url, objects);
        }
    }

    /**
     * The callback receives onPrepared but never onStartPrepared, which above only logs.
     */
    @Override
    public void onPrepared(String url, Object... objects) {
        LogUtils.e("onPrepared");
        if (null != this.callback) {
            this.callback.onPrepared(url, objects);
        }
    }

    /**
     * Normal-mode counterpart of onClickBlankFullscreen, forwarded to its own PlayerCallback
     * method.
     */
    @Override
    public void onClickBlank(String url, Object... objects) {
        LogUtils.e("onClickBlank");
        if (null != this.callback) {
            this.callback.onClickBlank(url, objects);
        }
    }
}
