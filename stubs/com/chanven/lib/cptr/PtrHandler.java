// Stand-in for com.chanven.lib.cptr.PtrHandler (Android-Cube-Ultra-Pull-To-Refresh fork): decides and starts a refresh.
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {
    /** Whether a downward pull may start a refresh now. */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** The pull went far enough: load, then call {@link PtrFrameLayout#refreshComplete()}. */
    void onRefreshBegin(PtrFrameLayout frame);
}
