package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.valrevan.immediateposition.R;

/**
 * Tells the user that a permission was withdrawn while the app ran: shows the given title and text,
 * and opens the app's system settings page on confirm.
 */
public class PermissionChangedPop extends BaseWindow implements View.OnClickListener {

    private final TextView titleTv;
    private final TextView contentTv;

    public PermissionChangedPop(Activity context) {
        super(context);
        setLayout(R.layout.pop_permission_changed);
        titleTv = mainView.findViewById(R.id.tvTitle);
        contentTv = mainView.findViewById(R.id.tvContent);
        mainView.findViewById(R.id.tvCancel).setOnClickListener(this);
        mainView.findViewById(R.id.tvConfirm).setOnClickListener(this);
        setOutsideTouchable(false);
    }

    public void showPop(String title, String content) {
        titleTv.setText(title);
        contentTv.setText(content);
        showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvConfirm) {
            PermissionUtils.launchAppDetailsSettings();
        }
        dismiss();
    }
}
