package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.valrevan.immediateposition.R;

/**
 * Player of the live video screen. Play and pause can also be driven by a button outside the
 * player (the screen's bottom bar), the sound can be switched off and on, and the full-screen
 * copy shows a talk button that asks the screen to open the intercom.
 */
public class MyGSYVideoPlayer extends StandardGSYVideoPlayer {

    public interface TalkListener {
        void onTalk();
    }

    private TalkListener talkListener;
    private TextView talkButton;
    private boolean muted;

    public MyGSYVideoPlayer(Context context) {
        super(context);
    }

    public MyGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MyGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** An outside button that starts and pauses playback like the player's own start button. */
    public void setPlayButton(View playButton) {
        if (playButton != null) playButton.setOnClickListener(v -> clickStartIcon());
    }

    public void setTalkListener(TalkListener listener) {
        talkListener = listener;
    }

    public void setTalkBtnVisible(int visibility) {
        if (talkButton == null) {
            talkButton = new TextView(getContext());
            talkButton.setText(R.string.talk);
            talkButton.setTextColor(Color.WHITE);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            talkButton.setPadding(padding, padding, padding, padding);
            talkButton.setOnClickListener(v -> {
                if (talkListener != null) talkListener.onTalk();
            });
            addView(talkButton, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.END | Gravity.CENTER_VERTICAL));
        }
        talkButton.setVisibility(visibility);
    }

    /** Switches the sound off, or on again. */
    public void toggleVolume() {
        muted = !muted;
        if (getGSYVideoManager() != null && getGSYVideoManager().getPlayer() != null) {
            getGSYVideoManager().getPlayer().setNeedMute(muted);
        }
    }

    /** Leaves full screen and returns to the player in the page. */
    public void exitFullscreen() {
        onBackFullscreen();
    }
}
