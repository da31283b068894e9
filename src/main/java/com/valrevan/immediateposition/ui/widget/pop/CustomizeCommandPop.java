/*
 * Shows a dialog with no title and a transparent window background that collects a command and a
 * password in two text fields, then passes both strings to a registered OnPopListener. Callers
 * register a listener with setListener and show the fragment. The confirm handler reads the
 * listener and fields only when tapped, so the listener can be set any time before that tap. The
 * lifecycle overrides only forward each event to the Sensors Analytics fragment tracker after
 * calling the superclass.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ToastUtils;
import com.valrevan.immediateposition.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 自定义指令
 */
public class CustomizeCommandPop extends DialogFragment {

    /**
     * This field is public and also set through setListener. While it is null, a confirm tap only
     * reports the click and the dialog stays open.
     */
    public OnPopListener mListener;

    private EditText mCommandEdit;

    private EditText mPasswordEdit;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog is changed before the inflated view is returned, so the feature request comes
        // before the content is attached. This needs getDialog() to be non-null, which holds only
        // when the fragment is shown as a dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            // The background is transparent so the layout's own background shows instead of the
            // default window frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.pop_customize_command, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        mCommandEdit = view.findViewById(R.id.command_et);
        mPasswordEdit = view.findViewById(R.id.password_et);

        view.findViewById(R.id.confirm_cl).setOnClickListener(v -> {
            if (mListener != null) {
                String command = mCommandEdit.getText().toString();
                String password = mPasswordEdit.getText().toString();
                // Both fields must be non-empty, and whitespace counts as content. For example,
                // command "A1" with an empty password shows the is_empty toast and keeps the
                // dialog open.
                if (!TextUtils.isEmpty(command) && !TextUtils.isEmpty(password)) {
                    mListener.onResult(command,password);
                    // The dialog is dismissed only after the listener has taken the values.
                    dismiss();
                } else {
                    ToastUtils.showShort(R.string.is_empty);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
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

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    public interface OnPopListener {
        /**
         * The command text arrives as code; both values are non-empty.
         */
        void onResult(String code, String password);
    }



    public void setListener( OnPopListener listener) {
        this.mListener = listener;
    }
}
