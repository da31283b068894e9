// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener): playback progress reports.
package com.shuyu.gsyvideoplayer.listener;

/** Told the progress (percent), buffered percent, position and duration in ms while playing. */
public interface GSYVideoProgressListener {

    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
