/*
 * Shows short or long toasts through one Toast kept per instance; each show cancels the previous
 * toast before making the next.
 */
package com.valrevan.immediateposition.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * One toast per screen: a new message replaces the one still showing.
 */
public class SimpleToast {

    private final Context context;
    private Toast toast;

    public SimpleToast(Context context) {
        this.context = context;
    }

    public void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private void show(String msg, int duration) {
        // Null or empty text shows nothing and leaves the current toast up.
        if (TextUtils.isEmpty(msg)) return;
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, duration);
        toast.show();
    }
}
