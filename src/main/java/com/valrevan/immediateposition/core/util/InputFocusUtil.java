/*
 * Gives an EditText focus and sets the window to keep the soft keyboard visible, deferring both
 * through the view's message queue.
 */
package com.valrevan.immediateposition.core.util;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.EditText;

public class InputFocusUtil {

    public static void focusWhenReady(Activity activity, EditText editText) {
        // post runs the work on the UI thread after the messages already queued.
        editText.post(() -> focusAndSetSoftInput(editText, activity));
    }

    private static void focusAndSetSoftInput(EditText editText, Activity activity) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

}
