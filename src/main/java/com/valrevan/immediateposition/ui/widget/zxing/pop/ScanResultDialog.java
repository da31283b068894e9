package com.valrevan.immediateposition.ui.widget.zxing.pop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valrevan.immediateposition.R;

/**
 * Tells the user that the scanned code is not one the app can use. Closing it (button or back)
 * calls the close listener, which lets the scanner start again.
 */
public class ScanResultDialog extends DialogFragment {

    public interface OnCloseListener {
        void onClose();
    }

    private OnCloseListener onCloseListener;

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_scan_result, container, false);
        view.findViewById(R.id.tv_close).setOnClickListener(v -> close());
        setCancelable(false);
        return view;
    }

    private void close() {
        if (onCloseListener != null) {
            onCloseListener.onClose();
        } else {
            dismiss();
        }
    }
}
