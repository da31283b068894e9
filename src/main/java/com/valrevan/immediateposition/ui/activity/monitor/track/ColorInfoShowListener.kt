/*
 * Animation listener that swaps ivShowRight for the llColorInfo panel as soon as an animation
 * starts, doing nothing on repeat or end.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import android.view.View
import android.view.animation.Animation

internal class ColorInfoShowListener(private val activity: ReplayActivity) :
    Animation.AnimationListener {
    /**
     * Switching at start lets the panel be seen while its show animation plays.
     */
    override fun onAnimationStart(animation: Animation) {
        activity.mBinding.ivShowRight.visibility = View.INVISIBLE
        activity.mBinding.llColorInfo.visibility = View.VISIBLE
    }

    override fun onAnimationRepeat(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {}
}
