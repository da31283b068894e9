package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.map.WrapperMapView;

/**
 * Player of the recorded-video (playback) screen. It carries a location button that the screen
 * uses to show the track map, and it stops the map's track while the video is paused.
 */
public class MyBackGSYVideoPlayer extends StandardGSYVideoPlayer {

    private TextView locationView;
    private WrapperMapView wrapperMapView;

    public MyBackGSYVideoPlayer(Context context) {
        super(context);
    }

    public MyBackGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MyBackGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The location button over the player; made on first use. */
    public TextView getLocationView() {
        if (locationView == null) {
            locationView = new TextView(getContext());
            locationView.setId(R.id.locationTv);
            locationView.setText(R.string.video_location);
            locationView.setTextColor(Color.WHITE);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            locationView.setPadding(padding, padding, padding, padding);
            addView(locationView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.END | Gravity.TOP));
        }
        return locationView;
    }

    /** The map whose track follows this video. */
    public void setWrapperMapView(WrapperMapView wrapperMapView) {
        this.wrapperMapView = wrapperMapView;
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        if (wrapperMapView != null) {
            wrapperMapView.setStart(false);
        }
    }

    /** Leaves full screen and returns to the player in the page. */
    public void quitFullscreen() {
        onBackFullscreen();
    }
}
