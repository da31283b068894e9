/*
 * Extends NestedScrollView so that one registered listener hears every change in scroll position.
 * onScrollChanged runs the framework behaviour first and then passes this view and the new and old
 * offsets on. Registering a listener replaces the previous one, and passing null stops the
 * notifications.
 */
package com.valrevan.immediateposition.ui.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class ObservableScrollView : NestedScrollView {

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!,
        attrs,
        defStyle
    )

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    interface ScrollListener {
        fun onScrollChanged2(
            scrollView: ObservableScrollView, x: Int, y: Int, oldX: Int, oldY: Int
        )
    }


    private var scrollListener: ScrollListener? = null

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)
        scrollListener?.onScrollChanged2(this, x, y, oldX, oldY)
    }

    fun setScrollViewListener(scrollListener: ScrollListener?) {
        this.scrollListener = scrollListener
    }
}
