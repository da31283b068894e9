/*
 * Shows one video screen: the "title" extra goes to the title bar, or an empty title when it is
 * absent, and the "url" extra is parsed into a URI for the VideoView, whose MediaController gives
 * the play controls. Playback starts by itself once the player reports it is prepared. It pauses
 * when the screen pauses and is stopped when the screen is destroyed.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

/**
 * Plays one video from its address (the "url" extra) under the "title" extra.
 */
public class VideoActivity extends MySwipBaseBackActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        CommonTitleView titleView = findViewById(R.id.title_view);
        String title = getIntent().getStringExtra("title");
        titleView.setTitle(title != null ? title : "");
        videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        String url = getIntent().getStringExtra("url");
        // With no url or an empty one, no source is set, so the controller has nothing to play.
        if (url != null && !url.isEmpty()) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.setOnPreparedListener(mp -> videoView.start());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // stopPlayback runs before super.onDestroy, so the player is stopped before the base class
        // tears the screen down.
        if (videoView != null) videoView.stopPlayback();
        super.onDestroy();
    }
}
