/*
 * Dialog fragment with a password field, a send button and a cancel button. onCreateView removes
 * the title, makes the window background transparent, inflates the layout and wires the buttons in
 * initView. Send passes non-empty text to the OnPopListener and otherwise shows a short toast;
 * cancel dismisses the dialog. The lifecycle and visibility overrides call super first and then
 * forward the event to the Sensors Data fragment tracking helper.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ToastUtils;
import com.valrevan.immediateposition.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 密码编辑
 */
public class UserAuthConfigDialog extends DialogFragment {

    /**
     * mPasswordEdit is bound in initView and read on each send click.
     */
    private EditText mCommandEdit, mPasswordEdit;
    /**
     * Receives the entered text. It can be set directly or through setListener; while it is null,
     * a send click only reaches the tracking call.
     */
    public OnPopListener mListener;

    private void initView(View view) {
        mPasswordEdit = view.findViewById(R.id.password_edit);

        TextView preference = view.findViewById(R.id.modify);
        // The button's layout id is modify, but its label is replaced here with the send string.
        preference.setText(requireContext().getResources().getText(R.string.send));
        // Send does not dismiss the dialog, so the caller has to dismiss it from onResult if
        // needed. The text is not trimmed, so input of only spaces counts as non-empty and is
        // passed on.
        view.findViewById(R.id.modify).setOnClickListener(v -> {
            if (mListener != null) {
                String password = mPasswordEdit.getText().toString();
                if (!TextUtils.isEmpty(password)) {
                    mListener.onResult(password);
                } else {
                    ToastUtils.showShort(R.string.enter_command_name);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the dialog's content is set, which is why it sits in onCreateView.
        // getDialog returns a dialog here only when the fragment is shown as a dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Transparent so only the inflated layout's own background shows around the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.pop_modify_command, container, false);
        initView(view);
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public void setListener(OnPopListener listener) {
        mListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public interface OnPopListener {
        void onResult(String name);
    }
}
