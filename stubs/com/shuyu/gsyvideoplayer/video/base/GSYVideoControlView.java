// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView): the player's control widgets, clicks and progress timer.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;

/**
 * Control layer: finds the standard widgets of the layout by id name, handles the start button and
 * blank clicks, hides the controls after a while and reports progress each second while playing.
 */
public abstract class GSYVideoControlView extends GSYVideoView implements View.OnClickListener {

    protected static final int PROGRESS_INTERVAL_MS = 1000;

    protected int mDismissControlTime = 2500;
    protected boolean mHadSeekTouch;
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected boolean mIsTouchWiget = true;
    protected boolean mIsTouchWigetFull = true;

    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected View mThumbImageViewLayout;
    protected View mThumbImageView;
    protected boolean mThumbPlay = true;
    protected SeekBar mProgressBar;
    protected ImageView mFullscreenButton;
    protected ImageView mBackButton;
    protected ImageView mLockScreen;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected TextView mTitleTextView;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ProgressBar mBottomProgressBar;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    private final Handler controlHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                setTextAndProgress(0, false);
                controlHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };
    private final Runnable dismissTask = () -> {
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
            hideAllWidget();
            setViewShowState(mLockScreen, GONE);
        }
    };

    public GSYVideoControlView(Context context) {
        super(context);
    }

    public GSYVideoControlView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mStartButton = findNamedView("start");
        mTitleTextView = findNamedView("title");
        mBackButton = findNamedView("back");
        mFullscreenButton = findNamedView("fullscreen");
        // No OnSeekBarChangeListener is attached here, so dragging this bar never seeks, unlike
        // the library, where the control view listens to the bar and seeks on release.
        mProgressBar = findNamedView("progress");
        mCurrentTimeTextView = findNamedView("current");
        mTotalTimeTextView = findNamedView("total");
        mBottomContainer = findNamedView("layout_bottom");
        mTopContainer = findNamedView("layout_top");
        mBottomProgressBar = findNamedView("bottom_progressbar");
        mThumbImageViewLayout = findNamedView("thumb");
        // The lock button gets no click listener in this stub, so the user never toggles
        // mLockCurScreen, unlike the library, where clicking it locks and unlocks the controls.
        mLockScreen = findNamedView("lock_screen");
        mLoadingProgressBar = findNamedView("loading");
        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(this);
        }
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setOnClickListener(this);
        }
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnClickListener(this);
            mTextureViewContainer.setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mThumbImageViewLayout) {
            if (!mThumbPlay) {
                return;
            }
            if (TextUtils.isEmpty(mUrl)) {
                Debuger.printfError("********" + "url is empty");
                return;
            }
            if (mCurrentState == CURRENT_STATE_NORMAL) {
                startPlayLogic();
            } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                onClickUiToggle();
            }
        } else if (mTextureViewContainer != null && id == mTextureViewContainer.getId()) {
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickBlankFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickBlank(mOriginUrl, mTitle, this);
                }
            }
            startDismissControlViewTimer();
        }
    }

    /** The start button: play from normal, error or complete; pause while playing; resume while paused. */
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            Debuger.printfError("********" + "url is empty");
            return;
        }
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            if (mVideoAllCallBack != null) {
                if (mCurrentState == CURRENT_STATE_NORMAL) {
                    mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
                }
            }
            prepareVideo();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                }
            }
            onVideoResume(false);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            prepareVideo();
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                cancelProgressTimer();
                cancelDismissControlViewTimer();
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                resetProgressAndTime();
                changeUiToPreparingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                startProgressTimer();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                changeUiToCompleteShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_ERROR:
                cancelProgressTimer();
                changeUiToError();
                break;
            default:
                break;
        }
    }

    protected void startProgressTimer() {
        controlHandler.removeCallbacks(progressTask);
        controlHandler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
    }

    protected void cancelProgressTimer() {
        controlHandler.removeCallbacks(progressTask);
    }

    protected void startDismissControlViewTimer() {
        controlHandler.removeCallbacks(dismissTask);
        controlHandler.postDelayed(dismissTask, mDismissControlTime);
    }

    protected void cancelDismissControlViewTimer() {
        controlHandler.removeCallbacks(dismissTask);
    }

    /** Reads position and duration from the manager and shows them. */
    protected void setTextAndProgress(int secProgress, boolean forceChange) {
        int position = getCurrentPositionWhenPlaying();
        int duration = getDuration();
        int progress = duration > 0 ? (int) ((long) position * 100 / duration) : 0;
        setProgressAndTime(progress, secProgress, position, duration, forceChange);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime);
        }
        if (mProgressBar == null || mTotalTimeTextView == null || mCurrentTimeTextView == null || mHadSeekTouch) {
            return;
        }
        if (progress != 0 || forceChange) {
            mProgressBar.setProgress(progress);
        }
        mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
        if (currentTime > 0) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        }
        if (mBottomProgressBar != null && (progress != 0 || forceChange)) {
            mBottomProgressBar.setProgress(progress);
        }
    }

    protected void resetProgressAndTime() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(0);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(0));
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Captures what the video area shows (a blank frame, as nothing is decoded here); null before layout. */
    public void taskShotPic(GSYVideoShotListener listener) {
        taskShotPic(listener, false);
    }

    public void taskShotPic(GSYVideoShotListener listener, boolean high) {
        if (listener == null) {
            return;
        }
        View area = mTextureViewContainer != null ? mTextureViewContainer : this;
        if (area.getWidth() <= 0 || area.getHeight() <= 0) {
            listener.getBitmap(null);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(area.getWidth(), area.getHeight(),
                high ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.BLACK);
        // The library instead hands over the frame taken from its render view.
        listener.getBitmap(bitmap);
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    /**
     * Only stored in this stub: no touch listener is installed, so dragging on the video neither
     * seeks nor changes volume or brightness in any mode, unlike the library's control view.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        mIsTouchWigetFull = isTouchWigetFull;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    /** Puts the cover view into the thumb layout, in place of any earlier one. */
    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout instanceof ViewGroup) {
            mThumbImageView = view;
            ((ViewGroup) mThumbImageViewLayout).removeAllViews();
            ((ViewGroup) mThumbImageViewLayout).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    /** Whether a click on the cover starts playing. */
    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelProgressTimer();
        cancelDismissControlViewTimer();
    }

    protected abstract void hideAllWidget();

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToError();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void onClickUiToggle();
}
