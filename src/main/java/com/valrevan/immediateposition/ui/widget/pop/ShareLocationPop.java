/*
 * Two-choice popup that reuses the select-map layout: the baidu row becomes current location (code
 * 1) and the google row becomes live location (code 2). Each choice is reported to
 * ShareLocationListener before the popup closes. Showing the popup with showAtLocation dims the
 * host activity window to alpha 0.5, and the dismiss listener set in the constructor puts the
 * alpha back to 1.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valrevan.immediateposition.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShareLocationPop extends PopupWindow implements View.OnClickListener {

    private TextView disTv;
    private TextView tvCurrentLocation;
    private TextView tvRealtimeLocation;
    private FragmentActivity activity;

    private ShareLocationListener listener = null;

    public ShareLocationPop(FragmentActivity context, final ShareLocationListener listener) {
        super(context);
        this.activity = context;
        // Only tv_dis and the two relabelled rows get click listeners; any other rows in this
        // layout get none from this class.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_select_map, null);
        setContentView(view);
        disTv = view.findViewById(R.id.tv_dis);
        tvCurrentLocation = view.findViewById(R.id.tv_baidu_map);
        tvRealtimeLocation = view.findViewById(R.id.tv_google_map);
        tvCurrentLocation.setText(R.string.current_location);
        tvRealtimeLocation.setText(R.string.share_live_location);
        disTv.setOnClickListener(this);
        tvCurrentLocation.setOnClickListener(this);
        tvRealtimeLocation.setOnClickListener(this);
        this.listener = listener;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        // With focusable and outside-touchable both set, a tap outside closes the popup, and that
        // close also runs the alpha reset.
        setOutsideTouchable(true);
        this.setFocusable(true);
        this.setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the activity's own window, not the popup's. FLAG_DIM_BEHIND is
        // added on both the dim call and the reset call.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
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
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Dimming happens only through this show method, so showing the popup another way leaves the
     * activity at full alpha; any dismiss still sets the alpha to 1.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setBackgroundAlpha(0.5f);
    }

    public interface ShareLocationListener {
        void onClick(int pos);
    }
}
