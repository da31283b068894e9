package com.valrevan.immediateposition.ui.activity.monitor.video;

import com.blankj.utilcode.util.LogUtils;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Adapts the player's VideoAllCallBack to the smaller PlayerCallback. Eight events are forwarded;
 * every other event only passes its name to LogUtils.j.
 */
public class PlayerListener implements VideoAllCallBack {
    private final String className = getClass().toString();

    /**
     * May be null. Every forwarding method checks it first, so without a callback each event only
     * passes its name to LogUtils.j.
     */
    private PlayerCallback callback;

    public PlayerListener(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * The methods from here through E0 have no PlayerCallback counterpart. Reacting to one of them
     * means adding a method to PlayerCallback and forwarding it here.
     */
    @Override
    public void d1(String url, Object... objects) {
        LogUtils.j("onStartPrepared");
    }

    @Override
    public void F0(String url, Object... objects) {
        LogUtils.j("onClickStartIcon");
    }

    @Override
    public void I1(String url, Object... objects) {
        LogUtils.j("onClickResume");
    }

    @Override
    public void g0(String url, Object... objects) {
        LogUtils.j("onTouchScreenSeekLight");
    }

    @Override
    public void N0(String url, Object... objects) {
        LogUtils.j("onTouchScreenSeekVolume");
    }

    @Override
    public void k0(String url, Object... objects) {
        LogUtils.j("onTouchScreenSeekPosition");
    }

    @Override
    public void Y0(String url, Object... objects) {
        LogUtils.j("onClickStartThumb");
    }

    @Override
    public void X0(String url, Object... objects) {
        LogUtils.j("onClickSeekbar");
    }

    @Override
    public void A0(String url, Object... objects) {
        LogUtils.j("onClickSeekbarFullscreen");
    }

    @Override
    public void H0(String url, Object... objects) {
        LogUtils.j("onClickResumeFullscreen");
    }

    @Override
    public void R1(String url, Object... objects) {
        LogUtils.j("onClickStop");
    }

    @Override
    public void O(String url, Object... objects) {
        LogUtils.j("onEnterSmallWidget");
    }

    @Override
    public void G0(String url, Object... objects) {
        LogUtils.j("onQuitSmallWidget");
    }

    @Override
    public void v0(String url, Object... objects) {
        LogUtils.j("onClickStopFullscreen");
    }

    @Override
    public void E0(String url, Object... objects) {
        LogUtils.j("onComplete");
    }

    /**
     * Forwarded events pass url and objects on unchanged, so the receiver gets exactly what the
     * player supplied.
     */
    @Override
    public void g(String url, Object... objects) {
        LogUtils.j("onClickBlankFullscreen");
        if (null != this.callback) {
            this.callback.onClickBlankFullscreen(url, objects);
        }
    }

    @Override
    public void A(String url, Object... objects) {
        LogUtils.j("onEnterFullscreen");
        if (null != this.callback) {
            this.callback.onEnterFullscreen(url, objects);
        }
    }

    @Override
    public void h(String url, Object... objects) {
        LogUtils.j("onAutoComplete");
        if (null != this.callback) {
            this.callback.onAutoComplete(url, objects);
        }
    }

    @Override
    public void j(String url, Object... objects) {
        LogUtils.j("onPlayError");
        if (null != this.callback) {
            this.callback.onPlayError(url, objects);
        }
    }

    @Override
    public void k(String url, Object... objects) {
        LogUtils.j("onClickStartError");
        if (null != this.callback) {
            this.callback.onClickStartError(url, objects);
        }
    }

    @Override
    public void p(String url, Object... objects) {
        LogUtils.j("onQuitFullscreen");
        if (null != this.callback) {
            this.callback.onQuitFullscreen(url, objects);
        }
    }

    @Override
    public void r(String url, Object... objects) {
        LogUtils.j("onPrepared");
        if (null != this.callback) {
            this.callback.onPrepared(url, objects);
        }
    }

    @Override
    public void u(String url, Object... objects) {
        LogUtils.j("onClickBlank");
        if (null != this.callback) {
            this.callback.onClickBlank(url, objects);
        }
    }
}
