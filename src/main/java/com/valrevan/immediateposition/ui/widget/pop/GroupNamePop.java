/*
 * A centered BaseWindow popup built from the PopGroupNameBinding layout, with its root as
 * mainView. Confirm trims the typed text; if it is empty, a tip is shown and the popup stays open,
 * otherwise the name goes to the listener and the popup closes. showPop() hides any old tip and
 * centers the popup on the activity's decor view.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.databinding.PopGroupNameBinding;

/**
 * Edits a group's name. Confirm hands the trimmed, non-empty name to the listener and closes.
 */
public class GroupNamePop extends BaseWindow {

    public interface OnClickSureListener {
        void onSure(String name);
    }

    private final PopGroupNameBinding binding;
    private OnClickSureListener listener;

    public GroupNamePop(Activity context) {
        super(context);
        shouldAnimation = false;
        binding = PopGroupNameBinding.inflate(context.getLayoutInflater());
        mainView = binding.getRoot();
        init();
        binding.tvCancel.setOnClickListener(v -> dismiss());
        binding.tvConfirm.setOnClickListener(this::onConfirm);
    }

    private void onConfirm(View v) {
        String name = binding.etName.getText().toString().trim();
        // Input made only of spaces trims to "", so it is rejected here.
        if (TextUtils.isEmpty(name)) {
            binding.tvTip.setVisibility(View.VISIBLE);
            binding.tvTip.setText(R.string.name);
            return;
        }
        binding.tvTip.setVisibility(View.GONE);
        if (listener != null) listener.onSure(name);
        dismiss();
    }

    public void setOnClickSureListener(OnClickSureListener listener) {
        this.listener = listener;
    }

    public void setName(String name) {
        binding.etName.setText(name);
        // Moves the cursor to the end; "Fleet" gives selection 5.
        binding.etName.setSelection(binding.etName.getText().length());
    }

    public void showPop() {
        // Hides a tip left over from an earlier empty confirm.
        binding.tvTip.setVisibility(View.GONE);
        showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
