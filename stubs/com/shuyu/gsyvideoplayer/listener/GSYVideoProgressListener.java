// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener): playback progress reports.
package com.shuyu.gsyvideoplayer.listener;

/** Told the progress (percent), buffered percent, position and duration in ms while playing. */
public interface GSYVideoProgressListener {

    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
