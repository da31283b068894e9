package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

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
        setLayout(2131558749);

        error_tipTv = mainView.findViewById(2131362458);
        sucessfulTv = mainView.findViewById(2131364392);

        error_tipBt = mainView.findViewById(2131362456);

        add_failTv = mainView.findViewById(2131361918);

        error_tipBt.setOnClickListener(this);

        initView();
    }

    private void initView() {
        // activityType picks the texts: 7, 4, 5 and 6 each have their own pair. Other values leave
        // both views as the layout set them.
        if (activityType == 7) {
            sucessfulTv.setText(String.format(activity.getString(2131888134), successful + ""));
            add_failTv.setText(2131886149);
        } else if (activityType == 4) {
            sucessfulTv.setText(2131888459);
            // For type 4 the count is put in front of the string rather than formatted into it,
            // e.g. 3 gives "3" followed by the text.
            add_failTv.setText(successful + activity.getString(2131888276));
        } else if (activityType == 5) {
            sucessfulTv.setText(String.format(activity.getString(2131888132), successful + ""));
            add_failTv.setText(2131887838);
        } else if (activityType == 6) {
            sucessfulTv.setText(String.format(activity.getString(2131888341), successful + ""));
            add_failTv.setText(2131888340);
        }

        // Each failed entry goes on its own line with a trailing newline, e.g. [A, B] gives
        // "A\nB\n". An empty list gives an empty string. failimei must not be null.
        String error_tip = "";
        for (int i = 0; i < failimei.size(); i++) {
            error_tip = error_tip + failimei.get(i) + "\n";
        }

        error_tipTv.setText(error_tip);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the error-tip button has this listener, so this is the only id expected here.
        if (v.getId() == 2131362456) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
