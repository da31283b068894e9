/*
 * When an animation ends, hides the llColorInfo panel and shows ivShowRight again on the
 * ReplayActivity's binding; start and repeat do nothing.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import android.view.View
import android.view.animation.Animation

internal class ColorInfoHideListener(private val activity: ReplayActivity) : Animation.AnimationListener {
    /**
     * Acting only on end keeps the panel visible for the whole hide animation.
     */
    override fun onAnimationEnd(animation: Animation) {
        activity.mBinding.llColorInfo.visibility = View.INVISIBLE
        activity.mBinding.ivShowRight.visibility = View.VISIBLE
    }

    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
