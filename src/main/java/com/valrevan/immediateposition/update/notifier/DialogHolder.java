/*
 * Abstraction for whatever can display a DialogFragment on a notifier's behalf.
 */
package com.valrevan.immediateposition.update.notifier;

import androidx.fragment.app.DialogFragment;

public interface DialogHolder {

    void show(DialogFragment dialog);

}
