/*
 * Popup that asks for a new POI group name. Confirm passes a non-empty name to the
 * AddPoiGroupListener and closes; cancel just closes. BaseWindow.setLayout must inflate mainView
 * before any view is looked up.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valrevan.immediateposition.R;

/**
 * 添加POI组弹窗
 */
public class AddPoiGroupPop extends BaseWindow implements View.OnClickListener {

    private AddPoiGroupListener listener;

    private EditText add_groupEt;

    public AddPoiGroupPop(FragmentActivity activity, AddPoiGroupListener listener) {
        super(activity);
        setLayout(R.layout.pop_add_poi_group);
        // These lookups read mainView, which setLayout assigns; if setLayout left it unset, they
        // throw.
        add_groupEt = mainView.findViewById(R.id.add_groupEt);
        TextView cancelTv = mainView.findViewById(R.id.cancelDeleteIv);
        TextView confirmTv = mainView.findViewById(R.id.okBtn);

        // The edit field shares this click handler, but onClick has no branch for its id, so its
        // taps are only tracked.
        add_groupEt.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);

        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        int id = v.getId();
        if (R.id.cancelDeleteIv == id) {
            dismiss();
        } else if (R.id.okBtn == id) {
            String name = add_groupEt.getText().toString();
            // StringUtils.isEmpty rejects only null or zero-length text. A name made of spaces
            // passes and is handed on untrimmed.
            if (StringUtils.isEmpty(name)) {
                ToastUtils.showShort(R.string.poi_group_name_empty);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            listener.onClick(name);
            dismiss();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface AddPoiGroupListener {
        void onClick(String groupName);
    }

}
