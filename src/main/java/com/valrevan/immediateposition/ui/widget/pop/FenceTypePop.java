/*
 * Drop-down chooser for a fence type. Three rows take their labels from the fence_type string
 * array, and tapping one reports that label with a fixed id to the listener and closes the popup.
 * The constructor inflates the binding first, then fills the labels, then wires the clicks,
 * because both later steps read mBinding.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.databinding.FenceTypeChooseBinding;

public class FenceTypePop extends PopupWindow {
    private FenceTypeChooseBinding mBinding;
    private String[] fenceType;
    private View view;
    private FenceTypeListener listener;

    public FenceTypePop(Context context, View view, FenceTypeListener listener) {
        super(context);
        this.view = view;
        this.listener = listener;
        initView(context);
        initData(context);
        initListener();
    }

    /**
     * The array must hold at least three entries; in initListener index 0 maps to id 0, index 1 to
     * id -1 and index 2 to id 1.
     */
    private void initData(Context context) {
        fenceType = context.getResources().getStringArray(R.array.fence_type);
        mBinding.bicycleFenceTv.setText(fenceType[0]);
        mBinding.allFenceTv.setText(fenceType[1]);
        mBinding.fleetFenceTv.setText(fenceType[2]);
    }

    private void initListener() {
        mBinding.bicycleFenceTv.setOnClickListener(v -> {
            listener.onClick(fenceType[0], 0);
            // The listener runs before dismiss, so it sees the popup still open.
            dismiss();
        });
        mBinding.allFenceTv.setOnClickListener(v -> {
            listener.onClick(fenceType[1], -1);
            dismiss();
        });
        mBinding.fleetFenceTv.setOnClickListener(v -> {
            listener.onClick(fenceType[2], 1);
            dismiss();
        });
    }

    private void initView(Context context) {
        mBinding = FenceTypeChooseBinding.inflate(LayoutInflater.from(context), null, false);
        setContentView(mBinding.getRoot());

        // The width is copied from the anchor once, here, so the anchor should already be laid
        // out; a view that has not been measured reports 0.
        setWidth(view.getWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
    }

    public interface FenceTypeListener {
        void onClick(String type, int id);
    }
}
