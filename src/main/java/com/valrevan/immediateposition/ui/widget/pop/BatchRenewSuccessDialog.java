/*
 * Result popup shown after a batch operation, closed by its button. It shows a success line and a
 * failure heading chosen by activityType, and lists the failed entries one per line. All text is
 * set once in the constructor from the values passed in.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.valrevan.immediateposition.R;
import java.util.List;

public class BatchRenewSuccessDialog extends BaseWindow implements View.OnClickListener {
    private TextView error_tipTv;
    private Button error_tipBt;
    private TextView add_failTv;
    private FragmentActivity activity;
    private int successful;
    private TextView sucessfulTv;
    private List failimei;
    private int activityType;


    public BatchRenewSuccessDialog(FragmentActivity activity, int successful, List failimei, int activityType) {
        super(activity);
        this.activity = activity;
        this.successful = successful;
        this.failimei = failimei;
        this.activityType = activityType;
        // setLayout must run before the lookups below, since they all read mainView.
        setLayout(R.layout.pop_batch_renew_success);

        error_tipTv = mainView.findViewById(R.id.error_tipTv);
        sucessfulTv = mainView.findViewById(R.id.sucessfulTv);

        error_tipBt = mainView.findViewById(R.id.error_tipBt);

        add_failTv = mainView.findViewById(R.id.add_failTv);

        error_tipBt.setOnClickListener(this);

        initView();
    }

    private void initView() {
        // Types 7, 5 and 6 format the count into their success string. Type 4 shows a fixed
        // success text and puts the count in front of the failure suffix, for example 3 followed
        // by that suffix. Any other type leaves both views as the layout defines them.
        if (activityType == 7) {
            sucessfulTv.setText(String.format(activity.getString(R.string.batch_transfer_success), successful + ""));
            add_failTv.setText(R.string.batch_renew_failed);
        } else if (activityType == 4) {
            sucessfulTv.setText(R.string.batch_renew_done);
            add_failTv.setText(successful + activity.getString(R.string.batch_failed_suffix));
        } else if (activityType == 5) {
            sucessfulTv.setText(String.format(activity.getString(R.string.batch_sale_success), successful + ""));
            add_failTv.setText(R.string.batch_transfer_failed);
        } else if (activityType == 6) {
            sucessfulTv.setText(String.format(activity.getString(R.string.batch_renew_success), successful + ""));
            add_failTv.setText(R.string.batch_renew_failed_label);
        }

        String error_tip = "";
        // Each entry is followed by a newline, so entries x and y give x, newline, y, newline; an
        // empty list gives an empty string. failimei must not be null.
        for (int i = 0; i < failimei.size(); i++) {
            error_tip = error_tip + failimei.get(i) + "\n";
        }

        error_tipTv.setText(error_tip);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the error_tipBt button has this listener, so the check just confirms it before
        // closing with BaseWindow's slide-out.
        if (v.getId() == R.id.error_tipBt) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
