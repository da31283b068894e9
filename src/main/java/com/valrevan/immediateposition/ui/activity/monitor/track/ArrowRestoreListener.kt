/*
 * Animation listener that, when an animation ends, shows ivShowRight and hides llColorInfo on the
 * ReplayActivity's binding.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import android.view.View
import android.view.animation.Animation

internal class ArrowRestoreListener(private val activity: ReplayActivity) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation) {
        activity.mBinding.ivShowRight.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the panel's space in the layout.
        activity.mBinding.llColorInfo.visibility = View.INVISIBLE
    }

    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
