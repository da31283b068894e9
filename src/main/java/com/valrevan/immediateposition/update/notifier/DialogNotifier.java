/*
 * Reports progress through an UpdateProgressDialog: prepare hands the dialog to the DialogHolder
 * for display, updateProgress forwards values only while the dialog is visible, and hide dismisses
 * it even after state has been saved.
 */
package com.valrevan.immediateposition.update.notifier;

import com.valrevan.immediateposition.update.UpdateProgressDialog;

public class DialogNotifier implements ProgressNotifier {
    private UpdateProgressDialog updateProgressDialog;
    private DialogHolder dialogHolder;

    public DialogNotifier(UpdateProgressDialog updateProgressDialog, DialogHolder dialogHolder) {
        this.updateProgressDialog = updateProgressDialog;
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void prepare() {
        dialogHolder.show(updateProgressDialog);
    }

    @Override
    public void updateProgress(int progress) {
        // Updates that arrive before the dialog is shown, or after it is dismissed, are dropped.
        if (updateProgressDialog.isVisible()) { updateProgressDialog.updateProgress(progress); }
    }

    @Override
    public void hide() {
        updateProgressDialog.dismissAllowingStateLoss();
    }

}
