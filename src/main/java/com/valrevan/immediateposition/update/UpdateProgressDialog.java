/*
 * Shows download progress as a bar and a percent label, with an optional minimize button that
 * calls a MinimizeListener. Minimizability and the listener are set through chained setters before
 * show; updateProgress is called repeatedly by the download code and is ignored until the views
 * exist.
 */
package com.valrevan.immediateposition.update;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrevan.immediateposition.R;

public class UpdateProgressDialog extends DialogFragment {
    private TextView textMinimize;
    private TextView textProgress;
    private ProgressBar updateProgress;


    /**
     * Read only in onViewCreated, so it must be set before the dialog is shown; false hides the
     * button entirely.
     */
    private boolean minimizable = false;
    private MinimizeListener minimizeListener;


    public UpdateProgressDialog setMinimizeListener(MinimizeListener minimizeListener) {
        this.minimizeListener = minimizeListener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.progress_dialog, null);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        textMinimize = view.findViewById(R.id.text_minimize);
        textProgress = view.findViewById(R.id.text_progress);
        updateProgress = view.findViewById(R.id.progress_update);


        // GONE rather than INVISIBLE, so the hidden button takes no space.
        textMinimize.setVisibility(minimizable ? View.VISIBLE : View.GONE);
        textMinimize.setOnClickListener(v -> {
            if (minimizeListener != null) {
                minimizeListener.onMinimize();
            }
        });
    }


    public UpdateProgressDialog setMinimizable(boolean minimizable) {
        this.minimizable = minimizable;
        return this;
    }

    /**
     * Both views are null-checked because progress can arrive before onViewCreated; those early
     * values are dropped, not queued. For 42 the bar is set to 42 and the label reads 42%.
     */
    public void updateProgress(int progress) {
        if (updateProgress != null) {
            updateProgress.setProgress(progress);
        }
        if (textProgress != null) {
            textProgress.setText(progress + "%");
        }

    }

    public interface MinimizeListener {
        void onMinimize();
    }
}
