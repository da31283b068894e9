package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 添加POI组弹窗
 */
public class AddPoiGroupPop extends BaseWindow implements View.OnClickListener {

    private AddPoiGroupListener listener;

    private EditText add_groupEt;

    public AddPoiGroupPop(FragmentActivity activity, AddPoiGroupListener listener) {
        super(activity);
        // setLayout creates mainView, so it must run before the lookups below.
        setLayout(2131558654);
        add_groupEt = mainView.findViewById(2131361919);
        TextView cancelTv = mainView.findViewById(2131362084);
        TextView confirmTv = mainView.findViewById(2131363789);

        add_groupEt.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);

        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        int id = v.getId();
        if (2131362084 == id) {
            dismiss();
        } else if (2131363789 == id) {
            String name = add_groupEt.getText().toString();
            // When the check rejects the name, a toast is shown and the pop stays open.
            if (StringUtils.isEmpty(name)) {
                ToastUtils.showShort(2131886998);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The listener runs before dismiss. A null listener passed to the constructor would
            // throw here.
            listener.onClick(name);
            dismiss();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface AddPoiGroupListener {
        void onClick(String groupName);
    }

}
