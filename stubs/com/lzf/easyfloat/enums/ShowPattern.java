// Stand-in for com.lzf.easyfloat.enums.ShowPattern (EasyFloat 2.x): where a float stays visible.
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    /** Only on the activity that showed it. */
    CURRENT_ACTIVITY,
    /** On whichever activity of the app is in front. */
    FOREGROUND,
    /** Only while the app is in the background (needs a system overlay: not shown here). */
    BACKGROUND,
    /** Always; inside the app it follows the front activity. */
    ALL_TIME
}
