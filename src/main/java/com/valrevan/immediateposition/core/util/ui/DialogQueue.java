/*
 * Keeps a FIFO list of pending DialogFragments and shows the head one through the given
 * FragmentManager, but only while the started flag is set. resume sets the flag and shows one
 * dialog, pause clears it, and clear also drops every pending dialog.
 */
package com.valrevan.immediateposition.core.util.ui;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.LinkedList;
import java.util.List;

/**
 * 对话框队列
 */
public class DialogQueue {
    private FragmentManager fragmentManager;
    private List<DialogFragment> pendingDialogs;
    private boolean started;

    public DialogQueue(FragmentManager fragmentManager) {

        started = false;

        this.fragmentManager = fragmentManager;
        pendingDialogs = new LinkedList<>();
    }

    private void showNext() {
        if (!started) {
            return;
        }

        if (pendingDialogs.size() == 0) {
            return;
        }

        // The head is removed before the isAdded check, so a dialog that is already attached is
        // dropped rather than shown a second time.
        DialogFragment dialog = pendingDialogs.remove(0);
        if (dialog.isAdded()) {
            return;
        }

        dialog.show(fragmentManager, null);
    }

    public void clear() {
        started = false;
        pendingDialogs.clear();
    }

    public void pause() {
        started = false;
    }

    public void resume() {
        started = true;
        showNext();
    }
}
