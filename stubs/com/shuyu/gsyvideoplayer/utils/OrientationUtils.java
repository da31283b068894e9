// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils.OrientationUtils): turns the activity between portrait and landscape for full-screen play; follows no sensor here.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/** Orientation switching of an activity for a player. */
public class OrientationUtils {

    private Activity activity;
    private GSYBaseVideoPlayer videoPlayer;
    private boolean enable = true;
    /** 0 portrait, 1 landscape. */
    private int screenType;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** Switches between portrait and landscape. */
    public void resolveByClick() {
        if (activity == null) {
            return;
        }
        if (screenType == 0) {
            screenType = 1;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            screenType = 0;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Back to portrait; returns the delay in ms before the player may leave full screen. */
    public int backToProtVideo() {
        if (screenType > 0 && activity != null) {
            screenType = 0;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return 300;
        }
        return 0;
    }

    public void releaseListener() {
        activity = null;
        videoPlayer = null;
    }
}
