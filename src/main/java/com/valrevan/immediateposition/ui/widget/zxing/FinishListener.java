/*
 * Finishes the given activity when its dialog is confirmed with any button or is cancelled, so an
 * error dialog ends the scanner.
 */
package com.valrevan.immediateposition.ui.widget.zxing;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the scanner when its error dialog is confirmed or cancelled.
 */
final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Activity activityToFinish;

    FinishListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activityToFinish.finish();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activityToFinish.finish();
    }
}
