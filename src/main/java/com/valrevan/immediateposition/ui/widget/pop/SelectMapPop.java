/*
 * Popup of map choices that reports the tapped row to a SelectMapListener as a fixed code and then
 * closes itself; the tv_dis row only closes it.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valrevan.immediateposition.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SelectMapPop extends BaseWindow implements View.OnClickListener {

    private TextView disTv;
    private TextView tvBaiduMap;
    private TextView tvGaudMap;
    private TextView tvAppleMap;
    private TextView tvGoogleMap;

    private FragmentActivity activity;

    private SelectMapListener listener = null;

    public SelectMapPop(FragmentActivity context, final SelectMapListener listener) {
        super(context);
        setLayout(R.layout.pop_select_map);
        activity = context;
        disTv = mainView.findViewById(R.id.tv_dis);
        tvBaiduMap = mainView.findViewById(R.id.tv_baidu_map);
        tvGoogleMap = mainView.findViewById(R.id.tv_google_map);
        tvGaudMap = mainView.findViewById(R.id.tv_gaud_map);
        // The tv_rt_map row is labelled with the tencent_map string and reports code 4.
        tvAppleMap = mainView.findViewById(R.id.tv_rt_map);

        tvBaiduMap.setText(R.string.baidu_map);
        tvGoogleMap.setText(R.string.google_map);
        tvGaudMap.setText(R.string.amap);
        tvAppleMap.setText(R.string.tencent_map);

        tvGaudMap.setVisibility(View.VISIBLE);
        // This row is hidden, so code 4 cannot be chosen from the popup as laid out, while the
        // amap row is forced visible.
        tvAppleMap.setVisibility(View.GONE);

        disTv.setOnClickListener(this);
        tvBaiduMap.setOnClickListener(this);
        tvGoogleMap.setOnClickListener(this);
        tvGaudMap.setOnClickListener(this);
        tvAppleMap.setOnClickListener(this);

        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Codes follow the row id: baidu row 1, google row 2, gaud row 3, rt row 4. The listener
        // runs before dismiss, so the popup is still showing when it is called.
        switch (v.getId()) {
            case R.id.tv_dis:
                dismiss();
                break;
            case R.id.tv_baidu_map:
                listener.onClick(1);
                dismiss();
                break;
            case R.id.tv_google_map:
                listener.onClick(2);
                dismiss();
                break;
            case R.id.tv_gaud_map:
                listener.onClick(3);
                dismiss();
                break;
            case R.id.tv_rt_map:
                listener.onClick(4);
                dismiss();
                break;
            default:
                break;
        }
        // Analytics tracking runs for every click, including tv_dis and ids matched by no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * pos is one of the codes 1 to 4 assigned in onClick.
     */
    public interface SelectMapListener {
        void onClick(int pos);
    }
}
