// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer): full-screen and small-window copies of a player in the activity content.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.lang.reflect.Constructor;

/** A player that can show itself full screen or in a small window, handing the play state to the copy. */
public abstract class GSYBaseVideoPlayer extends GSYVideoControlView {

    protected boolean mActionBar;
    protected boolean mStatusBar;
    protected boolean mShowFullAnimation = true;
    protected boolean mRotateViewAuto = true;
    protected boolean mRotateWithSystem = true;
    protected boolean mLockLand;
    protected OrientationUtils mOrientationUtils;
    protected View.OnClickListener mBackFromFullScreenListener;
    /** The full-screen or small copy made from this player, while it shows. */
    protected GSYBaseVideoPlayer mCopyPlayer;
    /** For a copy: the player it was made from. */
    protected GSYBaseVideoPlayer mSourcePlayer;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected int getFullId() {
        return GSYVideoManager.FULLSCREEN_ID;
    }

    protected int getSmallId() {
        return GSYVideoManager.SMALL_ID;
    }

    /**
     * Always 0 in this stub, whereas the library returns a drawable resource for the enlarge icon
     * (its own unless one was set); getShrinkImageRes below returns 0 the same way.
     */
    public int getEnlargeImageRes() {
        return 0;
    }

    public int getShrinkImageRes() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v == mFullscreenButton && mFullscreenButton != null) {
            if (mIfCurrentIsFullscreen) {
                if (mBackFromFullScreenListener != null) {
                    mBackFromFullScreenListener.onClick(v);
                } else {
                    clearFullscreenLayout();
                }
            } else {
                startWindowFullscreen(getContext(), mActionBar, mStatusBar);
            }
            return;
        }
        if (v == mBackButton && mBackButton != null && mIfCurrentIsFullscreen) {
            if (mBackFromFullScreenListener != null) {
                mBackFromFullScreenListener.onClick(v);
            } else {
                clearFullscreenLayout();
            }
            return;
        }
        super.onClick(v);
    }

    /** Puts a full-screen copy of this player over the activity content and plays on in it. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        mActionBar = actionBar;
        mStatusBar = statusBar;
        ViewGroup content = contentOf(context);
        if (content == null) {
            return null;
        }
        removeCopy(content, getFullId());
        // Unlike the library, no enter animation and no turn to landscape through OrientationUtils
        // happen here; mShowFullAnimation, mRotateViewAuto and mLockLand are stored by their
        // setters but never read in this stub.
        CommonUtil.hideSupportActionBar(context, actionBar, statusBar);
        GSYBaseVideoPlayer full = makeCopy(context, true);
        if (full == null) {
            return null;
        }
        full.setId(getFullId());
        content.addView(full, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handOver(this, full);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    /** Shows a small copy of this player at the bottom right of the activity content. */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        ViewGroup content = contentOf(getContext());
        if (content == null) {
            return null;
        }
        removeCopy(content, getSmallId());
        GSYBaseVideoPlayer small = makeCopy(getContext(), false);
        if (small == null) {
            return null;
        }
        small.setId(getSmallId());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size.x, size.y);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        content.addView(small, params);
        handOver(this, small);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterSmallWidget(mOriginUrl, mTitle, small);
        }
        return small;
    }

    /** Leaves full screen: the copy is removed and the player it came from plays on. */
    protected void clearFullscreenLayout() {
        GSYBaseVideoPlayer source = mSourcePlayer != null ? mSourcePlayer : this;
        GSYBaseVideoPlayer full = source.mCopyPlayer;
        ViewGroup content = contentOf(getContext());
        if (full == null || content == null) {
            return;
        }
        handOver(full, source);
        content.removeView(full);
        source.mCopyPlayer = null;
        CommonUtil.showSupportActionBar(getContext(), source.mActionBar, source.mStatusBar);
        if (source.mVideoAllCallBack != null) {
            source.mVideoAllCallBack.onQuitFullscreen(source.mOriginUrl, source.mTitle, source);
        }
    }

    /** Follows a rotation: landscape puts this player full screen, portrait brings it back. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mIfCurrentIsFullscreen && mCopyPlayer == null) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (mIfCurrentIsFullscreen || mCopyPlayer != null) {
            backFromFull(activity);
        }
    }

    /** Leaves full screen when this player's full-screen copy shows; true when it did. */
    protected boolean backFromFull(Context context) {
        ViewGroup content = contentOf(context);
        View full = content == null ? null : content.findViewById(getFullId());
        if (full instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) full).clearFullscreenLayout();
            return true;
        }
        return false;
    }

    @Override
    public void onBackFullscreen() {
        clearFullscreenLayout();
    }

    public void setBackFromFullScreenListener(View.OnClickListener listener) {
        mBackFromFullScreenListener = listener;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public boolean isRotateWithSystem() {
        return mRotateWithSystem;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    private static ViewGroup contentOf(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    private static void removeCopy(ViewGroup content, int id) {
        View old = content.findViewById(id);
        if (old != null) {
            content.removeView(old);
        }
    }

    /** A new player of this class for the copy, sharing this player's settings. */
    private GSYBaseVideoPlayer makeCopy(Context context, boolean fullscreen) {
        GSYBaseVideoPlayer copy;
        try {
            Constructor<? extends GSYBaseVideoPlayer> constructor = getClass().getConstructor(Context.class, Boolean.class);
            copy = constructor.newInstance(context, fullscreen);
        } catch (ReflectiveOperationException e) {
            try {
                copy = getClass().getConstructor(Context.class).newInstance(context);
                copy.mIfCurrentIsFullscreen = fullscreen;
            } catch (ReflectiveOperationException e2) {
                return null;
            }
        }
        copy.mSourcePlayer = this;
        mCopyPlayer = copy;
        copy.mUrl = mUrl;
        copy.mOriginUrl = mOriginUrl;
        copy.mTitle = mTitle;
        copy.mCache = mCache;
        copy.mCachePath = mCachePath;
        copy.mMapHeadData.putAll(mMapHeadData);
        copy.mPlayTag = mPlayTag;
        copy.mPlayPosition = mPlayPosition;
        copy.mSpeed = mSpeed;
        copy.mLooping = mLooping;
        copy.mHadPlay = mHadPlay;
        copy.mVideoAllCallBack = mVideoAllCallBack;
        copy.mGSYVideoProgressListener = mGSYVideoProgressListener;
        copy.mNeedLockFull = mNeedLockFull;
        copy.mBackFromFullScreenListener = mBackFromFullScreenListener;
        copy.mActionBar = mActionBar;
        copy.mStatusBar = mStatusBar;
        return copy;
    }

    /** Moves the play state and the manager's listener from one player to the other. */
    private static void handOver(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        GSYVideoViewBridge manager = from.getGSYVideoManager();
        if (manager.listener() == from) {
            manager.setLastListener(from);
            manager.setListener(to);
        }
        to.mHadPlay = from.mHadPlay;
        to.setStateAndUi(from.mCurrentState);
    }
}
