/*
 * A video player view built on the library's standard player that looks up its player manager by a
 * string key made from the play position and the play tag, so each key has its own manager. It
 * overrides every UI-state hook the base calls: top and bottom containers stay hidden outside
 * fullscreen, and a custom loading view and the surface background follow the state. A play/pause
 * image toggles playback, a screenshot image saves a frame to the gallery, and the start button
 * also fires a retry callback. After each size change or prepare it reports the video size, and
 * most UI-state changes report the current state and this view through updateStartImage.
 */
package com.valrevan.immediateposition.ui.activity.monitor.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.ImageSaver;
import com.valrevan.immediateposition.ui.widget.view.MyLoadView;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.FileNotFoundException;

public class MyMultiVideoPlayer extends StandardGSYVideoPlayer {

    /**
     * Shown and hidden together with bottomLayout when the toggle area is clicked in fullscreen.
     */
    private LinearLayout toolbarLayout;

    private RelativeLayout bottomLayout;
    /**
     * Made visible only by changeUiToPreparingShow; every other state hook hides it.
     */
    private TextView preparingText;
    /**
     * Its icon follows the mute flag, read from the global manager in init and set by setMute;
     * clicks on it do nothing here.
     */
    private ImageView muteButton;
    /**
     * Its icon is switched between pause and play in updateStartImage; clicking it pauses, resumes
     * or starts playback.
     */
    private ImageView playPauseButton;

    /**
     * Receives the current state and this view on every updateStartImage call.
     */
    private VideoPlayerCallback playerStateListener;

    /**
     * Called only with a width and height that are both greater than zero.
     */
    public interface VideoSizeChangedListener {
        void onSizeChanged(int width, int height);
    }

    private VideoSizeChangedListener videoSizeChangedListener;

    public void setOnVideoSizeChangedListener(VideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }

    public MyMultiVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }


    public MyMultiVideoPlayer(Context context) {
        super(context);
    }


    public MyMultiVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Called on a click on the start button, before the base class handles that click.
     */
    private ReTryListener reTryListener;

    /**
     * Left empty, so no timer to dismiss the controls is started from here.
     */
    @Override
    protected void startDismissControlViewTimer() {

    }

    @Override
    protected void init(Context context) {
        // Must run first: the lookups below and mTextureViewContainer rely on the layout it sets
        // up from getLayoutId.
        super.init(context);

        toolbarLayout = findViewById(R.id.toolbar);
        bottomLayout = findViewById(R.id.bottom_layout);
        preparingText = findViewById(R.id.preparing_text);

        // The layout must contain every id looked up here, or setOnClickListener fails with a
        // NullPointerException during construction.
        findViewById(R.id.iv_edit).setOnClickListener(this);

        muteButton = findViewById(R.id.add_local_img);
        playPauseButton = findViewById(R.id.add_remote_img);

        muteButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);

        mTextureViewContainer.setBackgroundColor(getResources().getColor(R.color.blackF0));

        // The first icon comes from the shared GSYVideoManager mute flag, not from this view's
        // keyed manager.
        muteButton.setImageResource(com.shuyu.gsyvideoplayer.GSYVideoManager.instance().isNeedMute() ? R.drawable.ic_voice_close : R.drawable.ic_voice_open);

        // A listener that ignores every focus change, so losing audio focus does not pause or stop
        // playback through this listener.
        onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_multi_player;
    }

    @Override
    public int getShrinkImageRes() {
        return R.drawable.ic_my_multi_video_player;
    }

    /**
     * Routes clicks by view id; any id not handled here, and the toggle area and start button
     * after their own work, falls through to the base handler.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.add_remote_img == id) {
            // Playing pauses and paused resumes; any other state, such as normal, error or
            // complete, starts playback from the beginning.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                onVideoPause();
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                onVideoResume();
            } else {
                startPlayLogic();
            }
        } else if (R.id.add_local_img == id) {
            // the mute button is handled outside this view
        } else if (R.id.toggle_bars_area == id) {
            if (mIfCurrentIsFullscreen) {
                // The toolbar's visibility decides both bars, so if they ever differ the bottom
                // bar simply follows the toolbar.
                if (toolbarLayout.getVisibility() == View.VISIBLE) {
                    toolbarLayout.setVisibility(View.INVISIBLE);
                    bottomLayout.setVisibility(View.INVISIBLE);
                } else {
                    toolbarLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
            super.onClick(v);
        } else if (R.id.iv_edit == id) {
            // The frame is captured through the base class and handed to saveScreenshot, which may
            // receive null.
            taskShotPic(this::saveScreenshot, true);
        } else if (R.id.start == id) {
            if (reTryListener != null) {
                reTryListener.onRetry();
            }
            super.onClick(v);
        } else {
            super.onClick(v);
        }
    }

    /**
     * A null bitmap is ignored without a message; the success toast shows only when the gallery
     * save returns without a FileNotFoundException.
     */
    private void saveScreenshot(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        try {
            ImageSaver.saveToGallery(getContext(), bitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        ToastUtils.showShort(R.string.video_save_picture_success);
    }


    /**
     * The manager is looked up by the current key on every call, so changing mPlayPosition or
     * mPlayTag after playback starts points this view at a different manager. The application
     * context is passed each time.
     */
    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        KeyedVideoPlayer.getInstance(getKey()).initContext(getContext().getApplicationContext());
        return KeyedVideoPlayer.getInstance(getKey());
    }


    /**
     * Releases only the manager stored under this view's key, leaving other keys' players running.
     */
    @Override
    protected void releaseVideos() {
        KeyedVideoPlayer.releaseInstance(getKey());
    }


    /**
     * Missing values are logged but never rejected: for example position 3 and tag "cam" give
     * "MyMultiVideo3cam", while a null tag gives "MyMultiVideo3null" after an error log.
     */
    public String getKey() {
        if (mPlayPosition == -22) {
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }

        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }

        return "MyMultiVideo" + mPlayPosition + mPlayTag;
    }


    /**
     * 暂停状态
     */
    @Override
    public void onVideoPause() {
        super.onVideoPause();
        // Applied after the base pause so that the normal layout, with the thumbnail shown and the
        // loader stopped, is what remains on screen.
        changeUiToNormal();
    }

    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
        // Size is reported from both this hook and onPrepared, so a listener can get the same size
        // more than once.
        notifyVideoSizeChanged();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        notifyVideoSizeChanged();
    }

    private void notifyVideoSizeChanged() {
        if (videoSizeChangedListener == null) {
            return;
        }
        int videoWidth = getCurrentVideoWidth();
        int videoHeight = getCurrentVideoHeight();
        // Skips sizes not yet known, such as 0 by 0 before the first frame.
        if (videoWidth > 0 && videoHeight > 0) {
            videoSizeChangedListener.onSizeChanged(videoWidth, videoHeight);
        }
    }


    @Override
    protected void changeUiToPrepareingClear() {
        // Touches only the loader and the background; the visibility of the other views is left as
        // the base class set it.
        Debuger.printfLog("changeUiToPrepareingClear");
        if (mLoadingProgressBar instanceof MyLoadView) {
            ((MyLoadView) mLoadingProgressBar).stopLoading();
            mTextureViewContainer.setBackgroundColor(getResources().getColor(R.color.blackD6));
        }
    }


    @Override
    protected void changeUiToPlayingShow() {
        Debuger.printfLog("changeUiToPlayingShow");
        // Outside fullscreen the top and bottom containers are hidden in every state, so in
        // windowed mode only this view's own toolbar and bottom layout can show controls.
        if (!mIfCurrentIsFullscreen) {
            setViewShowState(mTopContainer, View.GONE);
            setViewShowState(mBottomContainer, View.GONE);
        }
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        // The lock icon appears only in fullscreen, and only when mNeedLockFull is set.
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        setViewShowState(preparingText, INVISIBLE);

        // Every state without loading stops the custom loader and switches to the blackD6
        // background; the loading states start it and use blackF0.
        if (mLoadingProgressBar instanceof MyLoadView) {
            ((MyLoadView) mLoadingProgressBar).stopLoading();
            mTextureViewContainer.setBackgroundColor(getResources().getColor(R.color.blackD6));
        }
        updateStartImage();
    }


    @Override
    protected void changeUiToNormal() {
        // Unlike most other state hooks, this one stops the loader but does not reset the
        // background color.
        Debuger.printfLog("changeUiToNormal");
        if (!mIfCurrentIsFullscreen) {
            setViewShowState(mTopContainer, View.GONE);
            setViewShowState(mBottomContainer, View.GONE);
        }
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(preparingText, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);

        updateStartImage();

        if (mLoadingProgressBar instanceof MyLoadView) {
            ((MyLoadView) mLoadingProgressBar).stopLoading();
        }
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        Debuger.printfLog("changeUiToPlayingBufferingShow");
        if (!mIfCurrentIsFullscreen) {
            setViewShowState(mTopContainer, View.GONE);
            setViewShowState(mBottomContainer, View.GONE);
        }
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(preparingText, INVISIBLE);
        setViewShowState(mLockScreen, GONE);

        // Logs the state on every buffering show, in addition to the Debuger trace.
        LogUtils.e("mCurrentState---" + mCurrentState);

        if (mLoadingProgressBar instanceof MyLoadView) {
            // startLoading is called only when getCurrentState() returns 0, and here the
            // background is left unchanged, unlike the other two loading states.
            if (((MyLoadView) mLoadingProgressBar).getCurrentState() == 0) {
                ((MyLoadView) mLoadingProgressBar).startLoading();
            }
        }
    }

    @Override
    protected void changeUiToPauseShow() {
        Debuger.printfLog("changeUiToPauseShow");
        if (!mIfCurrentIsFullscreen) {
            setViewShowState(mTopContainer, View.GONE);
            setViewShowState(mBottomContainer, View.GONE);
        }
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        setViewShowState(preparingText, INVISIBLE);

        if (mLoadingProgressBar instanceof MyLoadView) {
            ((MyLoadView) mLoadingProgressBar).stopLoading();
            mTextureViewContainer.setBackgroundColor(getResources().getColor(R.color.blackD6));
        }
        updateStartImage();
        updatePauseCover();
    }

    @Override
    protected void changeUiToError() {
        Debuger.printfLog("changeUiToError");
        if (!mIfCurrentIsFullscreen) {
            setViewShowState(mTopContainer, View.GONE);
            setViewShowState(mBottomContainer, View.GONE);
        }
        setViewShowState(mStartButton, mIfCurrentIsFullscreen ? INVISIBLE : VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(preparingText, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);

        if (mLoadingProgressBar instanceof MyLoadView) {
            ((MyLoadView) mLoadingProgressBar).stopLoading();
            mTextureViewContainer.setBackgroundColor(getResources().getColor(R.color.blackD6));
        }
        updateStartImage();
    }

    @Override
    protected void changeUiToCompleteShow() {
        Debuger.printfLog("changeUiToCompleteShow");
        if (!mIfCurrentIsFullscreen) {
            setViewShowState(mTopContainer, View.GONE);
            setViewShowState(mBottomContainer, View.GONE);
        }
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(preparingText, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);

        if (mLoadingProgressBar instanceof MyLoadView) {
            ((MyLoadView) mLoadingProgressBar).stopLoading();
            mTextureViewContainer.setBackgroundColor(getResources().getColor(R.color.blackD6));
        }
        updateStartImage();
    }

    @Override
    protected void changeUiToCompleteClear() {
        Debuger.printfLog("changeUiToCompleteClear");
        if (!mIfCurrentIsFullscreen) {
            setViewShowState(mTopContainer, View.GONE);
            setViewShowState(mBottomContainer, View.GONE);
        }
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(preparingText, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);

        if (mLoadingProgressBar instanceof MyLoadView) {
            ((MyLoadView) mLoadingProgressBar).stopLoading();
            mTextureViewContainer.setBackgroundColor(getResources().getColor(R.color.blackD6));
        }
        updateStartImage();
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        Debuger.printfLog("changeUiToPlayingBufferingClear");

        if (!mIfCurrentIsFullscreen) {
            setViewShowState(mTopContainer, View.GONE);
            setViewShowState(mBottomContainer, View.GONE);
        }
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(preparingText, INVISIBLE);
        setViewShowState(mLockScreen, GONE);

        if (mLoadingProgressBar instanceof MyLoadView) {
            if (((MyLoadView) mLoadingProgressBar).getCurrentState() == 0) {
                ((MyLoadView) mLoadingProgressBar).startLoading();
                mTextureViewContainer.setBackgroundColor(getResources().getColor(R.color.blackF0));
            }
        }
        updateStartImage();
    }


    @Override
    protected void changeUiToClear() {
        Debuger.printfLog("changeUiToClear");
        if (!mIfCurrentIsFullscreen) {
            setViewShowState(mTopContainer, View.GONE);
            setViewShowState(mBottomContainer, View.GONE);
        }
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(preparingText, INVISIBLE);
        setViewShowState(mLockScreen, GONE);

        if (mLoadingProgressBar instanceof MyLoadView) {
            ((MyLoadView) mLoadingProgressBar).stopLoading();
            mTextureViewContainer.setBackgroundColor(getResources().getColor(R.color.blackD6));
        }
    }


    @Override
    protected void changeUiToPreparingShow() {
        Debuger.printfLog("changeUiToPreparingShow");

        if (!mIfCurrentIsFullscreen) {
            setViewShowState(mTopContainer, View.GONE);
            setViewShowState(mBottomContainer, View.GONE);
        }

        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(preparingText, VISIBLE);

        // The text is taken from resources on every call, so it follows the current locale.
        preparingText.setText(StringUtils.getString(R.string.video_preparing));

        if (mLoadingProgressBar instanceof MyLoadView) {
            if (((MyLoadView) mLoadingProgressBar).getCurrentState() == 0) {
                ((MyLoadView) mLoadingProgressBar).startLoading();
                mTextureViewContainer.setBackgroundColor(getResources().getColor(R.color.blackF0));
            }
        }
    }


    @Override
    protected boolean backFromFull(Context context) {
        // Delegates to the keyed helper with this view's key, so only the fullscreen view tied to
        // this key is closed.
        return KeyedVideoPlayer.exitFullscreenIfShowing(context, getKey());
    }

    @Override
    protected int getFullId() {
        // The base class uses this id to find its fullscreen button in the layout.
        return R.id.fullscreen;
    }

    @Override
    protected int getSmallId() {
        // The base class uses this id to find the close button of the small window.
        return R.id.small_close;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        return super.startWindowFullscreen(context, actionBar, statusBar);
    }


    /**
     * 设置小窗口播放样式
     */
    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // The cast relies on the base class building the small window from this same class; the
        // copy's start button is hidden and then cleared, so later code on that copy must allow
        // for a null mStartButton.
        MyMultiVideoPlayer gsyVideoPlayer = (MyMultiVideoPlayer) super.showSmallVideo(size, actionBar, statusBar);
        gsyVideoPlayer.mStartButton.setVisibility(GONE);
        gsyVideoPlayer.mStartButton = null;
        return gsyVideoPlayer;
    }


    /**
     * 按钮播放暂停状态
     */
    @Override
    protected void updateStartImage() {
        ImageView imageView = (ImageView) mStartButton;
        // Only the playing state shows the pause icon; error and every other state show the play
        // icon.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (playPauseButton != null) {
                playPauseButton.setImageResource(R.drawable.ic_video_pause);
            }
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            if (playPauseButton != null) {
                playPauseButton.setImageResource(R.drawable.ic_play_circle);
            }
        } else {
            if (playPauseButton != null) {
                playPauseButton.setImageResource(R.drawable.ic_play_circle);
            }
        }

        // Reached from the playing, normal, pause, error, both complete and buffering-clear hooks,
        // but not from the preparing, prepare-clear, buffering-show or clear hooks.
        if (playerStateListener != null) {
            playerStateListener.onPlayerSelected(mCurrentState, this);
        }
    }


    /**
     * Does nothing, and leaves the icon unchanged, when the keyed manager has no player yet. The
     * manager is looked up again on each of the three calls.
     */
    public void setMute(boolean mute) {
        if (getGSYVideoManager() != null && getGSYVideoManager().getPlayer() != null) {
            getGSYVideoManager().getPlayer().setNeedMute(mute);
            muteButton.setImageResource(mute ? R.drawable.ic_voice_close : R.drawable.ic_voice_open);
        }
    }

    public void setReTryListener(ReTryListener reTryListener) {
        this.reTryListener = reTryListener;
    }

    public void setPlayerStateListener(VideoPlayerCallback listener) {
        playerStateListener = listener;
    }

    /**
     * Package-private, so only code in this package can implement it and pass it to
     * setReTryListener.
     */
    interface ReTryListener {
        void onRetry();
    }
}
