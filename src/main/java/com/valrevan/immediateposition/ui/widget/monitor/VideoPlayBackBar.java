/*
 * Holds references to the controls of a playback bar so host code can reach them through getters
 * and attach its own behavior. The controls include a text speed button and a right-side
 * container. The bar sets no click listeners itself. The views are looked up in onFinishInflate,
 * so they exist only when the bar is inflated from XML and are null before then.
 */
package com.valrevan.immediateposition.ui.widget.monitor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import com.valrevan.immediateposition.R;

public class VideoPlayBackBar extends RelativeLayout implements LifecycleObserver {

    private ImageView playBtn;
    private TextView speedBtn;
    private ImageView locationBtn;
    private ImageView screenShotBtn;
    private ImageView volumeBtn;
    private ImageView smallBtn;
    private LinearLayout rightView;

    public VideoPlayBackBar(Context context) {
        super(context);
    }

    public VideoPlayBackBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayBackBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageView getLocationBtn() {
        return locationBtn;
    }

    public ImageView getPlayBtn() {
        return playBtn;
    }

    public LinearLayout getRightView() {
        return rightView;
    }

    public ImageView getScreenShotBtn() {
        return screenShotBtn;
    }

    public ImageView getSmallBtn() {
        return smallBtn;
    }

    public ImageView getVolumeBtn() {
        return volumeBtn;
    }

    /**
     * The speed control is a TextView, unlike the image buttons returned by the other getters.
     */
    public TextView getmSpeedBtn() {
        return speedBtn;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playBtn = findViewById(R.id.playBtn);
        speedBtn = findViewById(R.id.speedBtn);
        locationBtn = findViewById(R.id.locationBtn);
        screenShotBtn = findViewById(R.id.screenShotBtn);
        volumeBtn = findViewById(R.id.volumeBtn);
        smallBtn = findViewById(R.id.smallBtn);
        rightView = findViewById(R.id.rightView);
    }

    /**
     * Runs on ON_RESUME of any lifecycle this bar is added to as an observer. Its body is empty,
     * as is onPause's.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

    }
}
