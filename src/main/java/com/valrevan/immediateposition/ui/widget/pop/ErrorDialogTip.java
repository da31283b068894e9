/*
 * Reports the result of a batch operation: a count line and a failure-list heading chosen by
 * activityType, then the failed entries one per line. Its single button closes the popup and then
 * finishes the host. The constructor stores the arguments, binds the views and then calls
 * initView, so all text is fixed once at creation.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.CollectionUtils;
import com.valrevan.immediateposition.R;

import java.util.List;

/**
 *  Description ： 添加车辆失败弹出框
 */
public class ErrorDialogTip extends BaseWindow implements View.OnClickListener {
    private FragmentActivity activity;
    private TextView error_tipTv,add_failTv;
    private TextView sucessfulTv;
    private int successful;
    private List failimei;
    private Button error_tipBt;
    private int activityType;

    public ErrorDialogTip(FragmentActivity context, int sucessful, List failimei, int activityType) {
        super(context);
        this.activity = context;
        this.successful = sucessful;
        this.failimei = failimei;
        this.activityType=activityType;
        setLayout(R.layout.error_tex_pop);
        error_tipTv = mainView.findViewById(R.id.error_tipTv);
        sucessfulTv = mainView.findViewById(R.id.sucessfulTv);
        error_tipBt = mainView.findViewById(R.id.error_tipBt);
        add_failTv=mainView.findViewById(R.id.add_failTv);
        error_tipBt.setOnClickListener(this);
        initView();
    }

    /**
     * Each of activityType 7, 4, 5 and 6 picks a success string and a failure-list heading; any
     * other value leaves both views with their layout text. The count is turned into a string
     * before formatting, so 3 successes fill the placeholder with "3".
     */
    private void initView() {
        if (activityType == 7) {
            sucessfulTv.setText(String.format(activity.getString(R.string.successful_add_driver1), "" + successful));
            add_failTv.setText(R.string.add_failure_listl);
        } else if(activityType == 4) {
            sucessfulTv.setText(String.format(activity.getString(R.string.successful_add_driver2), "" + successful));
            add_failTv.setText(R.string.send_failed_list1);
        } else if(activityType == 5) {
            sucessfulTv.setText(String.format(activity.getString(R.string.import_location_text1), "" + successful));
            add_failTv.setText(R.string.insert_failed_list);
        } else if(activityType == 6) {
            sucessfulTv.setText(String.format(activity.getString(R.string.delegate_import_driver1), "" + successful));
            add_failTv.setText(R.string.add_failure_listl1);
        }
        // The failure list is written only when CollectionUtils.isNotEmpty(failimei) returns true. Otherwise error_tipTv
        // keeps its layout text.
        String simei = "";
        if (CollectionUtils.isNotEmpty(failimei)) {
            // Each entry is appended followed by a newline, so entries x and y give "x\ny\n",
            // ending with a line break.
            for (int i = 0; i < failimei.size(); i++) {
                simei += failimei.get(i) + "\n";
            }
            error_tipTv.setText(simei);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.error_tipBt:
                //点击确定退出
                dismiss();
                // dismiss runs first; finish is then called on context only if it is not already
                // finishing, which avoids a second finish call.
                if (!context.isFinishing())
                    context.finish();
                break;
        }
    }
}
