/*
 * Shows the update prompt with confirm, decline and an optional browser button, each forwarding to
 * an UpdateListener. The strings, the browser flag and the listener are set through chained
 * setters before show and are applied only in onViewCreated, so setting them after the view exists
 * does not change what is shown.
 */
package com.valrevan.immediateposition.update;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valrevan.immediateposition.R;

public class UpdateDialog extends DialogFragment {

    private TextView textUpdate;
    private TextView textPositive;
    private TextView textNegative;
    private TextView textBrowser;
    private String updateStr;
    private String negativeStr;
    private boolean browserEnable = true;
    private UpdateListener updateListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested before the content view is returned, while the dialog
        // window still accepts it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.update_dialog, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textUpdate = view.findViewById(R.id.text_update);
        textPositive = view.findViewById(R.id.text_positive);
        textNegative = view.findViewById(R.id.text_negative);
        textBrowser = view.findViewById(R.id.text_browser);

        // Each click checks for a listener, so a dialog shown without setUpdateListener just
        // ignores taps.
        textPositive.setOnClickListener(v -> {
            if (updateListener != null) {
                updateListener.onPositive();
            }
        });
        textNegative.setOnClickListener(v -> {
            if (updateListener != null) {
                updateListener.onNegative();
            }
        });
        textNegative.setText(negativeStr);

        textUpdate.setText(updateStr);

        // When disabled, the browser button keeps the visibility given in the layout and gets no
        // click handler.
        if (browserEnable) {
            textBrowser.setVisibility(View.VISIBLE);
            textBrowser.setOnClickListener(v -> {
                if (updateListener != null) {
                    updateListener.onBrowser();
                }
            });
        }
    }


    /**
     * Callers get exactly one callback per tap: confirm, decline or open in browser.
     */
    public interface UpdateListener {
        void onPositive();

        void onNegative();

        void onBrowser();
    }

    public UpdateDialog setUpdateStr(String updateStr) {
        this.updateStr = updateStr;
        return this;
    }

    public UpdateDialog setNegativeStr(String negativeStr) {
        this.negativeStr = negativeStr;
        return this;
    }


    /**
     * Defaults to true; false must be set before show to take effect.
     */
    public UpdateDialog setBrowserEnable(boolean browserEnable) {
        this.browserEnable = browserEnable;
        return this;
    }

    public UpdateDialog setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
        return this;
    }
}
