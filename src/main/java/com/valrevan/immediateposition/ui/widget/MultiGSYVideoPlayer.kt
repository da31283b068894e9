/*
 * A video player view built on StandardGSYVideoPlayer with its own layout and a bottom bar holding
 * a start/pause icon, a mute button, a speed label, a replay icon and a seek bar. init looks up
 * these views and sends their clicks to onClick, which picks an action by view id and passes
 * unknown ids to the base class. Each changeUiTo* override sets the visibility of the base widgets
 * plus layoutBottom for one player state, and starts or stops the loading view when it is a
 * MyLoadView. startWindowFullscreen creates the OrientationUtils that the back-from-fullscreen
 * listener and onSurfaceDestroyed later use. A seek drag sets mHadSeekTouch, which stops
 * setProgressAndTime from moving mProgressBar until the drag ends.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Surface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.ui.widget.pop.SpinnerXpopup
import com.valrevan.immediateposition.ui.widget.view.MyLoadView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer

class MultiGSYVideoPlayer : StandardGSYVideoPlayer {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * The layout returned here must contain every id that init looks up, because all of those
     * fields are non-null lateinit views.
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_multi_gsy_video_player
    }

    override fun init(context: Context) {
        // super.init runs first so the layout from getLayoutId is in place before the findViewById
        // lookups below.
        super.init(context)
        layoutBottom =  findViewById(R.id.layout_bottom)
        startImageView = findViewById(R.id.iv_mstart)
        // Replaces the base loading view with R.id.loading; the state methods below call
        // MyLoadView start and stop only when this view is of that type.
        mLoadingProgressBar = findViewById(R.id.loading)
        mBtnVolume = findViewById(R.id.btn_volume)
        processBar = findViewById(R.id.progress)
        tvSpeed = findViewById(R.id.tv_speed)
        ivReplay = findViewById(R.id.iv_replay)

        // All four views route their clicks to this class's onClick, where they are matched by id.
        startImageView.setOnClickListener(this)
        mBtnVolume.setOnClickListener(this)
        tvSpeed.setOnClickListener(this)
        ivReplay.setOnClickListener(this)

        // On leaving fullscreen, the orientation helper is disabled, resolveByClick switches the
        // orientation back, and the fullscreen layout is then cleared.
        setBackFromFullScreenListener {
            mOrientationUtils.isEnable = false
            mOrientationUtils.resolveByClick()
            clearFullscreenLayout()
        }

        layoutBottom.visibility = View.VISIBLE
        // Shows the current speed with an x suffix; for example, a speed of 1.0 is shown as
        // "1.0x".
        tvSpeed.text = "$speed" + "x"

        initSeekBarListener()
    }

    override fun getEnlargeImageRes(): Int {
        return R.drawable.ic_multi_gsy_video_player
    }

    override fun getShrinkImageRes(): Int {
        return R.drawable.ic_multi_gsy_video_player_2
    }

    override fun onClick(view: View) {
        val id = view.id
        if (R.id.iv_mstart == id) {
            // Playing pauses, paused resumes, and any other state (normal, error, complete) starts
            // playback through startPlayLogic.
            if (CURRENT_STATE_PLAYING == mCurrentState) {
                onVideoPause()
            } else if (CURRENT_STATE_PAUSE == mCurrentState) {
                onVideoResume()
            } else {
                startPlayLogic()
            }
        } else if (R.id.btn_volume == id) {
            // Mute only works while playing; in any other state a toast is shown and the flag and
            // icon stay unchanged.
            if (mCurrentState != CURRENT_STATE_PLAYING) {
                ToastUtils.showShort(R.string.video_not_playing_2)
                return
            }
            // Writes the opposite of the current GSYVideoManager.instance() mute flag and sets the icon for the new value.
            if (GSYVideoManager.instance().isNeedMute) {
                GSYVideoManager.instance().isNeedMute = false
                mBtnVolume.setImageResource(R.drawable.ic_video_monitor_adapter_4)
            } else {
                GSYVideoManager.instance().isNeedMute = true
                mBtnVolume.setImageResource(R.drawable.ic_video_monitor_adapter_3)
            }
        } else if (R.id.tv_speed == id) {
            // Opens a shadowless popup above the speed label, seeded with the current speed; the
            // callback updates both the label and the player's speed.
            XPopup.Builder(context)
                .atView(tvSpeed)
                .hasShadowBg(false)
                .popupPosition(PopupPosition.Top)
                .asCustom(SpinnerXpopup(context, speed, object : SpinnerXpopup.SpeedSelectListener {
                    override fun onSpeedSelect(newSpeed: Float) {
                        tvSpeed.text = "$newSpeed" + "x"
                        speed = newSpeed
                    }
                }))
                .show()
        } else if (R.id.iv_replay == id) {
            // Replay reuses the start icon's click path; after completion the state is neither
            // playing nor paused, so this reaches startPlayLogic.
            startImageView.performClick()
        } else {
            // Ids not handled above, such as the base class's own controls, keep the base
            // behaviour.
            super.onClick(view)
        }
    }

    override fun onSurfaceDestroyed(surface: Surface?): Boolean {
        // The orientation listener is released before the base class handles the surface loss; the
        // null check skips this when no OrientationUtils exists.
        if (mOrientationUtils != null) {
            mOrientationUtils.releaseListener()
        }
        return super.onSurfaceDestroyed(surface)
    }

    override fun hideAllWidget() {
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mTopContainer, View.INVISIBLE)
        setViewShowState(mBottomProgressBar, View.GONE)
        setViewShowState(mStartButton, View.INVISIBLE)
        // The custom bottom bar is hidden together with the base widgets, so auto-hide clears it
        // as well.
        setViewShowState(layoutBottom, View.INVISIBLE)
    }

    /**
     * These views are assigned in init; reading any of them before init runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var startImageView: ImageView
    private lateinit var processBar: SeekBar
    private lateinit var layoutBottom: LinearLayout
    private lateinit var mBtnVolume: ImageView
    private lateinit var tvSpeed: TextView
    private lateinit var ivReplay: ImageView

    private fun initSeekBarListener() {
        // Only drag start and drag end are handled; progress changes during the drag do not seek.
        processBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // While this flag is true, setProgressAndTime leaves the progress bar and time
                // labels alone, so playback updates do not fight the user's drag.
                mHadSeekTouch = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mHadSeekTouch = false
                // The seek is skipped when no manager exists or playback has never started, but
                // the drag flag is still cleared.
                if (gsyVideoManager != null && mHadPlay) {
                    try {
                        // Treats progress as a percentage of duration; for example, progress 25
                        // with a duration of 200000 ms seeks to 50000 ms.
                        val time: Int = seekBar.progress * duration / 100
                        gsyVideoManager.seekTo(time.toLong())
                    } catch (e: Exception) {
                        // A failed seek is only logged as a warning; the flag is already reset and
                        // nothing is rethrown.
                        Debuger.printfWarning(e.toString())
                    }
                }
            }
        })
    }

    /**
     * The base icon update runs first, then this bar's icon is set: the playing state gets one
     * drawable, and error and every other state get the same other drawable.
     */
    override fun updateStartImage() {
        super.updateStartImage()
        if (CURRENT_STATE_PLAYING == mCurrentState) {
            startImageView.setImageResource(R.drawable.ic_video_monitor_adapter_2)
        } else if (CURRENT_STATE_ERROR == mCurrentState) {
            startImageView.setImageResource(R.drawable.ic_video_monitor_adapter)
        } else {
            startImageView.setImageResource(R.drawable.ic_video_monitor_adapter)
        }
        // The replay icon is hidden on every call, so changeUiToCompleteShow must show it after
        // calling this method.
        ivReplay.visibility = View.INVISIBLE
    }

    override fun startWindowFullscreen(
        context: Context?,
        actionBar: Boolean,
        statusBar: Boolean
    ): GSYBaseVideoPlayer {
        // A new OrientationUtils is built on each fullscreen entry; a context that is not an
        // AppCompatActivity throws ClassCastException here.
        mOrientationUtils = OrientationUtils(context as AppCompatActivity, this)
        mOrientationUtils.setEnable(true)
        // The orientation is switched before super builds the fullscreen player, so the new window
        // opens already rotated.
        mOrientationUtils.resolveByClick() //主动切换一下方向
        return super.startWindowFullscreen(context, actionBar, statusBar)
    }

    /**
     * In the normal (idle) state the thumbnail and start button are shown, while the base bottom
     * container is hidden and the custom bar stays visible.
     */
    override fun changeUiToNormal() {
        Debuger.printfLog("changeUiToNormal")
        setViewShowState(mTopContainer, VISIBLE)
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mStartButton, VISIBLE)
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        setViewShowState(mThumbImageViewLayout, VISIBLE)
        setViewShowState(mBottomProgressBar, INVISIBLE)
        setViewShowState(layoutBottom, VISIBLE)
        // The lock button appears only in fullscreen when locking is enabled; the other states
        // below use the same rule.
        setViewShowState(
            mLockScreen,
            if (mIfCurrentIsFullscreen && mNeedLockFull) VISIBLE else GONE
        )
        updateStartImage()
        if (mLoadingProgressBar is MyLoadView) {
            (mLoadingProgressBar as MyLoadView).stopLoading()
        }
    }

    /**
     * While preparing, the loading view is shown and the base bottom container is visible only in
     * fullscreen.
     */
    override fun changeUiToPreparingShow() {
        Debuger.printfLog("changeUiToPreparingShow")
        setViewShowState(mTopContainer, VISIBLE)
        setViewShowState(mBottomContainer, if (mIfCurrentIsFullscreen) VISIBLE else GONE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mLoadingProgressBar, VISIBLE)
        setViewShowState(mThumbImageViewLayout, INVISIBLE)
        setViewShowState(mBottomProgressBar, INVISIBLE)
        setViewShowState(mLockScreen, GONE)
        setViewShowState(layoutBottom, VISIBLE)
        if (mLoadingProgressBar is MyLoadView) {
            // startLoading is called only when getCurrentState() returns 0, so repeated preparing
            // calls leave a view in any other state untouched.
            if ((mLoadingProgressBar as MyLoadView).getCurrentState() == 0) {
                (mLoadingProgressBar as MyLoadView).startLoading()
            }
        }
    }

    /**
     * The loading animation is stopped before updateStartImage switches the bar's icon to its
     * playing form.
     */
    override fun changeUiToPlayingShow() {
        Debuger.printfLog("changeUiToPlayingShow")
        setViewShowState(mTopContainer, VISIBLE)
        setViewShowState(mBottomContainer, if (mIfCurrentIsFullscreen) VISIBLE else GONE)
        setViewShowState(mStartButton, VISIBLE)
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        setViewShowState(mThumbImageViewLayout, INVISIBLE)
        setViewShowState(mBottomProgressBar, INVISIBLE)
        setViewShowState(
            mLockScreen,
            if (mIfCurrentIsFullscreen && mNeedLockFull) VISIBLE else GONE
        )
        setViewShowState(layoutBottom, VISIBLE)
        if (mLoadingProgressBar is MyLoadView) {
            (mLoadingProgressBar as MyLoadView).stopLoading()
        }
        updateStartImage()
    }

    override fun changeUiToPauseShow() {
        Debuger.printfLog("changeUiToPauseShow")
        setViewShowState(mTopContainer, VISIBLE)
        setViewShowState(mBottomContainer, if (mIfCurrentIsFullscreen) VISIBLE else GONE)
        setViewShowState(mStartButton, VISIBLE)
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        setViewShowState(mThumbImageViewLayout, INVISIBLE)
        setViewShowState(mBottomProgressBar, INVISIBLE)
        setViewShowState(
            mLockScreen,
            if (mIfCurrentIsFullscreen && mNeedLockFull) VISIBLE else GONE
        )
        setViewShowState(layoutBottom, VISIBLE)
        if (mLoadingProgressBar is MyLoadView) {
            (mLoadingProgressBar as MyLoadView).stopLoading()
        }
        updateStartImage()
        // updatePauseCover runs after the icon update, so the paused frame is shown under the
        // controls.
        updatePauseCover()
    }

    override fun changeUiToPlayingClear() {
        Debuger.printfLog("changeUiToPlayingClear")
        // The full clear runs first, then the base bottom progress bar is set to GONE instead of
        // INVISIBLE so it takes no space.
        changeUiToClear()
        setViewShowState(mBottomProgressBar, View.GONE)
    }

    override fun changeUiToPauseClear() {
        Debuger.printfLog("changeUiToPauseClear")
        changeUiToClear()
        setViewShowState(mBottomProgressBar, View.GONE)
        updatePauseCover()
    }

    /**
     * Top and bottom containers are hidden, but the start button and custom bar stay visible so
     * playback can be retried from the bar.
     */
    override fun changeUiToError() {
        Debuger.printfLog("changeUiToError")
        setViewShowState(mTopContainer, INVISIBLE)
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mStartButton, VISIBLE)
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        setViewShowState(mThumbImageViewLayout, INVISIBLE)
        setViewShowState(mBottomProgressBar, INVISIBLE)
        setViewShowState(
            mLockScreen,
            if (mIfCurrentIsFullscreen && mNeedLockFull) VISIBLE else GONE
        )
        setViewShowState(layoutBottom, VISIBLE)
        if (mLoadingProgressBar is MyLoadView) {
            (mLoadingProgressBar as MyLoadView).stopLoading()
        }
        updateStartImage()
    }

    override fun changeUiToCompleteShow() {
        Debuger.printfLog("changeUiToCompleteShow")
        setViewShowState(mTopContainer, VISIBLE)
        setViewShowState(mBottomContainer, if (mIfCurrentIsFullscreen) VISIBLE else GONE)
        setViewShowState(mStartButton, VISIBLE)
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        setViewShowState(mThumbImageViewLayout, VISIBLE)
        setViewShowState(mBottomProgressBar, INVISIBLE)
        setViewShowState(
            mLockScreen,
            if (mIfCurrentIsFullscreen && mNeedLockFull) VISIBLE else GONE
        )
        setViewShowState(layoutBottom, VISIBLE)
        if (mLoadingProgressBar is MyLoadView) {
            (mLoadingProgressBar as MyLoadView).stopLoading()
        }
        updateStartImage()
        // Replay is made visible only after updateStartImage, which hides it.
        ivReplay.visibility = View.VISIBLE
    }

    override fun changeUiToCompleteClear() {
        Debuger.printfLog("changeUiToCompleteClear")
        setViewShowState(mTopContainer, INVISIBLE)
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mStartButton, VISIBLE)
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        setViewShowState(mThumbImageViewLayout, VISIBLE)
        setViewShowState(mBottomProgressBar, GONE)
        // The custom bar is hidden, but the thumbnail and start button stay visible; replay ends
        // up hidden through updateStartImage.
        setViewShowState(layoutBottom, INVISIBLE)
        setViewShowState(
            mLockScreen,
            if (mIfCurrentIsFullscreen && mNeedLockFull) VISIBLE else GONE
        )
        if (mLoadingProgressBar is MyLoadView) {
            (mLoadingProgressBar as MyLoadView).stopLoading()
        }
        updateStartImage()
    }

    /**
     * Every widget, including the lock and the custom bar, is hidden, and any MyLoadView animation
     * is stopped.
     */
    override fun changeUiToClear() {
        Debuger.printfLog("changeUiToClear")
        setViewShowState(mTopContainer, INVISIBLE)
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        setViewShowState(mThumbImageViewLayout, INVISIBLE)
        setViewShowState(mBottomProgressBar, INVISIBLE)
        setViewShowState(mLockScreen, GONE)
        setViewShowState(layoutBottom, INVISIBLE)
        if (mLoadingProgressBar is MyLoadView) {
            (mLoadingProgressBar as MyLoadView).stopLoading()
        }
    }

    override fun changeUiToPrepareingClear() {
        Debuger.printfLog("changeUiToPrepareingClear")
        setViewShowState(mTopContainer, INVISIBLE)
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        setViewShowState(mThumbImageViewLayout, INVISIBLE)
        setViewShowState(mBottomProgressBar, INVISIBLE)
        setViewShowState(mLockScreen, GONE)
        // Unlike the other clear states, the custom bar stays visible while preparing, even though
        // the loading view is hidden and stopped.
        setViewShowState(layoutBottom, VISIBLE)
        if (mLoadingProgressBar is MyLoadView) {
            (mLoadingProgressBar as MyLoadView).stopLoading()
        }
    }

    override fun changeUiToPlayingBufferingShow() {
        Debuger.printfLog("changeUiToPlayingBufferingShow")
        setViewShowState(mTopContainer, VISIBLE)
        setViewShowState(mBottomContainer, if (mIfCurrentIsFullscreen) VISIBLE else GONE)
        setViewShowState(mStartButton, INVISIBLE)
        setViewShowState(mLoadingProgressBar, VISIBLE)
        setViewShowState(mThumbImageViewLayout, INVISIBLE)
        setViewShowState(mBottomProgressBar, INVISIBLE)
        setViewShowState(mLockScreen, GONE)
        setViewShowState(layoutBottom, VISIBLE)
        if (mLoadingProgressBar is MyLoadView) {
            // Uses the same state-0 check as preparing before restarting the animation.
            if ((mLoadingProgressBar as MyLoadView).getCurrentState() == 0) {
                (mLoadingProgressBar as MyLoadView).startLoading()
            }
        }
    }

    override fun changeUiToPlayingBufferingClear() {
        Debuger.printfLog("changeUiToPlayingBufferingClear")
        setViewShowState(mTopContainer, INVISIBLE)
        setViewShowState(mBottomContainer, INVISIBLE)
        setViewShowState(mStartButton, INVISIBLE)
        // During buffering the loading view stays visible even though all other controls and the
        // custom bar are cleared.
        setViewShowState(mLoadingProgressBar, VISIBLE)
        setViewShowState(mThumbImageViewLayout, INVISIBLE)
        setViewShowState(mBottomProgressBar, GONE)
        setViewShowState(mLockScreen, GONE)
        setViewShowState(layoutBottom, INVISIBLE)
        if (mLoadingProgressBar is MyLoadView) {
            if ((mLoadingProgressBar as MyLoadView).getCurrentState() == 0) {
                (mLoadingProgressBar as MyLoadView).startLoading()
            }
        }
        updateStartImage()
    }

    override fun setProgressAndTime(
        progress: Int,
        secProgress: Int,
        currentTime: Int,
        totalTime: Int,
        forceChange: Boolean
    ) {
        // The progress listener is notified only while playing, and it still runs when the
        // progress views are missing or a drag is in progress.
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime)
        }
        if (mProgressBar == null || mTotalTimeTextView == null || mCurrentTimeTextView == null) {
            return
        }
        // Skipped during a drag so the position chosen by the user is not overwritten before
        // onStopTrackingTouch seeks.
        if (mHadSeekTouch) {
            return
        }
        mProgressBar.progress = progress
        mTotalTimeTextView.text = CommonUtil.stringForTime(totalTime)
        // A current time of 0 or less leaves the previous current-time text in place, while the
        // total time is always rewritten.
        if (currentTime > 0) mCurrentTimeTextView.text = CommonUtil.stringForTime(currentTime)
    }
}
