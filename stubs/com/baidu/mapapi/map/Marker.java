// Stand-in for Baidu LBS map SDK (com.baidu.mapapi.map.Marker): a marker that its BaiduMap keeps in memory; nothing is drawn.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.Transformation;
import com.baidu.mapapi.model.LatLng;

/** A point item; a move animation puts it at its end point when the duration has passed. */
public final class Marker extends Overlay {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    LatLng position;
    BitmapDescriptor icon;
    float anchorX;
    float anchorY;
    float rotate;
    String title;
    boolean flat;
    boolean draggable;
    float alpha;
    int yOffset;
    int period = 20;

    private Animation animation;
    private Runnable pendingAnimationEnd;

    Marker() {
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public boolean isFlat() {
        return flat;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /** Frames between icon changes of a marker with several icons. */
    public void setPeriod(int period) {
        this.period = period;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Runs the set animation: a Transformation ends with the marker at its last point. */
    public void startAnimation() {
        final Animation running = animation;
        if (running == null) {
            return;
        }
        cancelPending();
        final Animation.AnimationListener listener = running.getAnimationListener();
        if (listener != null) {
            listener.onAnimationStart();
        }
        pendingAnimationEnd = () -> {
            pendingAnimationEnd = null;
            if (running instanceof Transformation) {
                LatLng end = ((Transformation) running).getEndPoint();
                if (end != null) {
                    position = end;
                }
            }
            if (listener != null) {
                listener.onAnimationEnd();
            }
        };
        // The Baidu SDK moves a marker along its animation frame by frame on screen. This stub
        // does nothing while the duration runs. Once it has passed, it sets the position to the
        // Transformation's end point in one step on the main thread.
        MAIN.postDelayed(pendingAnimationEnd, Math.max(0L, running.getDuration()));
    }

    /** Stops a running animation where it is and reports the cancel. */
    public void cancelAnimation() {
        // The position only changes when the delayed step runs, so a cancelled animation leaves
        // the marker at its start point. The SDK would leave it wherever the animation had
        // reached.
        if (pendingAnimationEnd != null) {
            cancelPending();
            Animation.AnimationListener listener = animation == null ? null : animation.getAnimationListener();
            if (listener != null) {
                listener.onAnimationCancel();
            }
        }
    }

    private void cancelPending() {
        if (pendingAnimationEnd != null) {
            MAIN.removeCallbacks(pendingAnimationEnd);
            pendingAnimationEnd = null;
        }
    }

    @Override
    public void remove() {
        cancelPending();
        super.remove();
    }
}
