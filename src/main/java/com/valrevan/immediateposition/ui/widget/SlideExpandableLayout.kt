/*
 * A vertical LinearLayout that records the heights of its first two children during layout and,
 * while not expanded, takes ACTION_MOVE events away from its children. The second child's first
 * non-zero height is exposed through secondViewHeight, and canMove is only stored by setCanMove.
 */
package com.valrevan.immediateposition.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

class SlideExpandableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var firstChildHeight = 0
    private var secondChildHeight = 0
    private lateinit var firstChild: View
    private lateinit var secondChild: View
    private var canMove = true
    private var expanded = true
    /**
     * Reads 0 until a layout has seen the second child with a non-zero height.
     */
    val secondViewHeight: Int
        get() = secondChildHeight

    init {
        orientation = VERTICAL
    }

    private fun isMoveEvent(ev: MotionEvent): Boolean {
        return ev.action == MotionEvent.ACTION_MOVE
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    // While collapsed, move events are kept from the children
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (!expanded && isMoveEvent(ev)) {
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // With fewer than two children nothing is recorded, and firstChild and secondChild stay
        // uninitialized until a layout with two children occurs.
        if (childCount < 2) return
        firstChild = getChildAt(0)
        secondChild = getChildAt(1)
        firstChildHeight = firstChild.height
        // The second child's height is captured only at the first layout where it is non-zero, so
        // later size changes never reach secondViewHeight.
        if (secondChildHeight == 0) {
            secondChildHeight = secondChild.height
        }
    }

    fun setOnExpandListener(listener: OnExpandListener) {}

    fun setCanMove(canMove: Boolean) {
        this.canMove = canMove
    }


    interface OnExpandListener
}
