/*
 * Collects text in a dialog fragment and hands it to a registered OnPopListener. onCreateView
 * strips the dialog's title bar and background, inflates pop_voice_broadcast and calls initView.
 * initView binds cancel to dismiss and binds confirm to a check. That check either passes
 * non-empty text to the listener and closes the dialog, or shows a toast and stays open. The
 * lifecycle overrides each call super first and then report the event to FragmentTrackHelper for
 * analytics.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VoiceBroadcastSettingPop extends DialogFragment {

    /**
     * onResult only ever receives text that StringUtils.isNotEmpty accepted.
     */
    public interface OnPopListener {
        void onResult(String content);
    }

    /**
     * Set directly or through setListener; while it is null, the confirm button neither reports
     * nor dismisses.
     */
    public OnPopListener mListener;

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, so both the dialog and its
        // window are checked. The title feature is requested here, before the dialog gets its
        // content view, as requestWindowFeature requires.
        if (dialog != null) {
            // 隐藏原生的标题栏
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 设置背景透明
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background means only the inflated layout draws anything
                // behind the content.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        // attachToRoot is false because the fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.pop_voice_broadcast, container, false);
        initView(view);
        return view;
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

    /**
     * Bound in initView and read only when confirm is pressed.
     */
    private EditText mContentView;

    public void initView(View view) {
        mContentView = view.findViewById(R.id.etv_content);
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.btn_sure).setOnClickListener(v -> {
            if (mListener != null) {
                String text = mContentView.getText().toString();
                // Empty text shows the hint toast and keeps the dialog open for another try; only
                // accepted text reaches the listener, followed by dismissal.
                if (StringUtils.isNotEmpty(text)) {
                    mListener.onResult(text);
                    dismiss();
                } else {
                    ToastUtils.showShort(R.string.voice_broadcast_set_tip);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setListener(OnPopListener listener) {
        this.mListener = listener;
    }
}
