/*
 * Shows a QMUI tip dialog and hides it again 1500 ms later on the main thread. The scheduled flag
 * blocks overlapping shows while an auto-dismiss is pending, and cancelled silences this
 * controller once cancel has been called. While the app instance's tipDialogEnabled flag is false,
 * a show call only sets that flag instead of displaying the dialog.
 */
package com.valrevan.immediateposition.core.util.ui;

import android.os.Looper;
import android.os.Message;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.valrevan.immediateposition.PosApp;

public class TipDialogController implements android.os.Handler.Callback {


    /**
     * True from a successful show until its delayed dismiss runs; while true, further show calls
     * are ignored.
     */
    private boolean scheduled = false;  //防重拍
    /**
     * Set by cancel and never reset here, so later show calls return immediately.
     */
    private boolean cancelled = false;  //是否主动关闭
    private android.os.Handler handler = new android.os.Handler(Looper.getMainLooper(), this);

    private QMUITipDialog tipDialog; //save for dismiss

    private void dismissIfNotCancelled() {

        if (!cancelled && tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        }
        scheduled = false;
    }

    public void cancel() {
        cancelled = true;

        // Removes the pending auto-dismiss so it cannot run after cancel.
        handler.removeCallbacksAndMessages(null);
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    public void show(QMUITipDialog tipDialog) {

        if (cancelled) {
            return;
        }

        if (scheduled) {
            return;
        }

        tipDialog.setCancelable(true);
        this.tipDialog = tipDialog;

        // 标记未置位时只置位，不显示
        if (!PosApp.getInstance().tipDialogEnabled) {
            PosApp.getInstance().tipDialogEnabled = true;
            return;
        }

        if (!cancelled) {
            this.tipDialog.show();
        }

        scheduled = true;

        int delay = 1500;
        // After 1500 ms the dialog is hidden unless cancel ran first, and scheduled is cleared so
        // the next show can proceed.
        handler.postDelayed(this::dismissIfNotCancelled, delay);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false means no Message is consumed here; only the posted runnable does work.
        return false;
    }

}
