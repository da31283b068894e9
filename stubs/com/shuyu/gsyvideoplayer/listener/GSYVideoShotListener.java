// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener): receives a screenshot of the player.
package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

/** Receives the captured frame. */
public interface GSYVideoShotListener {

    void getBitmap(Bitmap bitmap);
}
