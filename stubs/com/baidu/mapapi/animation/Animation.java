// Stand-in for Baidu LBS map SDK (com.baidu.mapapi.animation.Animation): a marker animation with a duration and a listener.
package com.baidu.mapapi.animation;

/** Base of marker animations: holds the duration and the listener that a marker reports to. */
public abstract class Animation {

    /** Told when a marker animation starts, ends, is cancelled or repeats. */
    public interface AnimationListener {

        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }

    private long duration;
    private AnimationListener animationListener;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    public AnimationListener getAnimationListener() {
        return animationListener;
    }
}
