package com.valrevan.immediateposition.core.util;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

/**
 * Starts the GSY player options for one stream; the caller adds its callbacks and builds it onto
 * its player.
 */
public class VideoBuilder {

    public static GSYVideoOptionBuilder newBuilder(String url, String title) {
        return new GSYVideoOptionBuilder()
                .setUrl(url)
                .setVideoTitle(title);
    }
}
