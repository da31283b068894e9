// Stand-in for com.chanven.lib.cptr.PtrClassicFrameLayout (Android-Cube-Ultra-Pull-To-Refresh fork).
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

/** The frame with its default header. */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    /**
     * Adds no header here; in the library, this class's constructors give it the classic text
     * header.
     */
    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
