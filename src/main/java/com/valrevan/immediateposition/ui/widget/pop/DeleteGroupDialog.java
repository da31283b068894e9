/*
 * Shows a centered confirmation dialog for deleting a group, built on the BaseDialog hooks.
 * getLayoutRes supplies the layout, initView finds the two buttons, setWindowManager sizes the
 * window, and initListener wires the buttons. Confirm calls the onClickDetermine listener set
 * through onItemClickListener and then dismisses. Both buttons also log a named click event to
 * ClickTracker and to Sensors Analytics.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baseframe.ui.dialog.BaseDialog;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DeleteGroupDialog extends BaseDialog implements View.OnClickListener {
    private TextView cancelTv, determineTv;
    private onClickDetermine listener;

    public DeleteGroupDialog(FragmentActivity context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_delete_group;
    }

    @Override
    public void initView() {
        cancelTv = findViewById(R.id.cancel_tv);
        // The confirm control is found under confirm_cl and held as a TextView, so that id must
        // name a TextView in the layout.
        determineTv = findViewById(R.id.confirm_cl);
    }

    @Override
    public void setWindowManager() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // This runs after setLayout, so the width from ScreenUtils.getScreenWidth() less SizeUtils.dp2px(84.0F) replaces the
            // MATCH_PARENT width set just above, while the height stays WRAP_CONTENT.
            window.getAttributes().width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(84.0F);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void initListener() {
        // This uses the fields set in initView, so initView must have run first.
        cancelTv.setOnClickListener(this);
        determineTv.setOnClickListener(this);
    }

    /**
     * There is nothing to load; the content comes entirely from the layout.
     */
    @Override
    public void initData() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                dismiss();
                // Each button logs its own event name, so cancel and confirm taps are counted
                // separately.
                ClickTracker.instance.trackClick("groupmanagement_canceldeletegroup_tap");
                break;
            case R.id.confirm_cl:
                // The listener runs before dismiss and must be set through onItemClickListener
                // before the user can confirm.
                listener.onClick();
                dismiss();
                ClickTracker.instance.trackClick("groupmanagement_confirmdeletegroup_tap");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface onClickDetermine {
        void onClick();
    }

    public void onItemClickListener(onClickDetermine listener) {
        this.listener = listener;
    }
}
