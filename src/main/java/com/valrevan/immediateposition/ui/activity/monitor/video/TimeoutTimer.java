/*
 * A CountDownTimer whose ticks do nothing and whose end calls an optional TimeoutListener.
 * Constructors take either a length in milliseconds with a tick interval, or a length in minutes
 * with one-second ticks, defaulting to 30 minutes. Once added as an observer to a Lifecycle, it
 * cancels itself on ON_DESTROY, so the listener is not called after that.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import android.os.CountDownTimer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 自定义、可外部调用的计时器
 */
public class TimeoutTimer extends CountDownTimer implements LifecycleObserver {
    private final String className = getClass().getName();
    private TimeoutListener finishListener;

    /**
     * @param startTime 倒计从...毫秒
     */
    public TimeoutTimer(long startTime, long countDownInterval) {
        super(startTime, countDownInterval);
    }

    public TimeoutTimer(long startTime, long countDownInterval, TimeoutListener listener) {
        this(startTime, countDownInterval);
        this.finishListener = listener;
    }

    public TimeoutTimer(TimeoutListener listener) {
        this(30 * 60 * 1000, 1000, listener);
    }

    /**
     * startMinute is a long, so the product is computed in long arithmetic; for example, 5 gives
     * 300000 ms.
     */
    public TimeoutTimer(long startMinute, TimeoutListener listener) {
        this(startMinute * 60 * 1000, 1000, listener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (null != finishListener) {
            finishListener.onFinish();
        }
    }

    /**
     * 倒计时结束回调
     */
    interface TimeoutListener {
        void onFinish();
    }
}
