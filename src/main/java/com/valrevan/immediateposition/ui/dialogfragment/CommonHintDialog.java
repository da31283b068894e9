/*
 * Shows a hint dialog with an optional title, optional body text and OK and Cancel buttons that
 * both simply dismiss it. Callers configure it through the chained setters before it is shown,
 * since initView reads those fields only once, when onCreateView builds the view. An empty title
 * or content hides the matching view, and hideCancelButton removes the cancel button together with
 * the line1 view. The lifecycle overrides call the base method, then report the event to the
 * tracking helper.
 */
package com.valrevan.immediateposition.ui.dialogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.databinding.DialogCommonHintBinding;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 通用提示弹窗
 */
public class CommonHintDialog extends DialogFragment {
    /**
     * Created in onCreateView and null before it, so initView may only run after inflation.
     */
    private DialogCommonHintBinding binding;
    private String title;
    private String content;
    private boolean hideCancel = false;

    /**
     * Runs once per view creation and turns the configured fields into visibility and text.
     */
    private void initView() {
        binding.okBtn.setOnClickListener(v -> {
            // dismissAllowingStateLoss lets a tap close the dialog even after the host's state has
            // been saved, where a plain dismiss would throw.
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.cancelBtn.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (hideCancel) {
            binding.cancelBtn.setVisibility(View.GONE);
            binding.line1.setVisibility(View.GONE);
        }
        // With no title the title view is removed from the layout rather than left blank.
        if (StringUtils.isNotEmpty(title)) {
            binding.tvTitle.setText(title);
        } else {
            binding.tvTitle.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(content)) {
            binding.tvContent.setText(content);
        } else {
            // Hides the whole content container, not just the text, so no empty area remains.
            binding.rlContent.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏取消按钮
     */
    public CommonHintDialog hideCancelButton() {
        // Returns this for chaining; calling it after the view exists has no effect on the shown
        // dialog.
        hideCancel = true;
        return this;
    }

    /**
     * 设置标题和内容
     */
    public CommonHintDialog setTitleAndContent(String title, String content) {
        // Held only in fields, not in fragment arguments, so they must be set on this same
        // instance before it is shown.
        this.title = title;
        this.content = content;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        if (activity != null) {
            // Keeps the soft keyboard hidden in the host activity's window while the dialog is
            // created.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature only takes effect before the dialog's content is set, which
        // DialogFragment does after this method returns the view.
        Dialog dialog = getDialog();
        if (dialog != null) {
            //去掉dialog的标题
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //去掉dialog的背景
            if (dialog.getWindow() != null) {
                // A transparent window background leaves only the inflated layout's own background
                // visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        binding = DialogCommonHintBinding.inflate(getLayoutInflater());
        initView();
        return binding.getRoot();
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

}
