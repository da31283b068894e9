/*
 * Shows a blocking notice dialog with one message and a single button that closes it.
 * NetConfig.isCanNotEditShowing stays true from show until dismiss, so other code can tell that
 * the dialog is on screen. Outside touches and the back and search keys do not close it. As a
 * lifecycle observer it dismisses itself and clears isInit when its owner is destroyed.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.net.NetConfig;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PopCanNotEdit extends Dialog implements LifecycleObserver {

    private boolean isInit = false;
    private TextView contentView;

    public PopCanNotEdit(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        isInit = true;
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_can_not_edit, null);
        contentView = popView.findViewById(R.id.tv_content);
        popView.findViewById(R.id.button).setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        this.setContentView(popView);
        this.setCanceledOnTouchOutside(false);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        this.setOnDismissListener(dialogInterface -> {
            NetConfig.isCanNotEditShowing = false;
        });

        // Returning true for back and search consumes those keys, so only the button or onDestroy
        // closes the dialog.
        this.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH);
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * Runs only when the dialog has been added as an observer to a lifecycle; after it runs,
     * isInit reports false.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        dismiss();
        isInit = false;
    }

    public void setListener(OnPopListener listener) {
        mListener = listener;
    }

    public OnPopListener mListener;

    public interface OnPopListener {
        void onResult(String state);
    }

    /**
     * The text is set before show, so the dialog appears with the new message; if tv_content was
     * not found, only show runs.
     */
    public void showPop(String info) {
        if (contentView != null)
            contentView.setText(info);
        show();
    }

    @Override
    public void show() {
        super.show();
        // Raised after super.show; the dismiss listener set in init lowers it again.
        NetConfig.isCanNotEditShowing = true;
    }
}
