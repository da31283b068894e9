/*
 * Shows a centered popup with a title, a message and one confirm button, dimming the host activity
 * window while it is visible. Pressing the button dismisses the popup and finishes the top
 * activity when it is one of four car or fence screens. It then reports an empty string to the
 * listener. showPop raises NetConfig.isUpdateDeviceShowing and the dismiss listener lowers it;
 * that listener also restores full window alpha. As a lifecycle observer the popup dismisses
 * itself and clears isInit when its owner is destroyed.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.ActivityUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.motorcade.home.CarWarningNoticeActivity;
import com.valrevan.immediateposition.motorcade.mine.CarMileageActivity;
import com.valrevan.immediateposition.motorcade.mine.CarTravelListActivity;
import com.valrevan.immediateposition.net.NetConfig;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceNewActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PopUpdateDevice extends PopupWindow implements LifecycleObserver {
    private View mPopView;
    private TextView titleTv;
    private TextView contentTv;
    private Context mContext;
    private boolean isInit = false;
    private TextView tvConfirm;


    public PopUpdateDevice(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        isInit = true;
        mContext = context;
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_update_device, null);
        titleTv = mPopView.findViewById(R.id.title_tv);
        contentTv = mPopView.findViewById(R.id.content_tv);
        tvConfirm = mPopView.findViewById(R.id.button);
        mPopView.findViewById(R.id.button).setOnClickListener(view -> {
            dismiss();
            // The check uses ActivityUtils.getTopActivity rather than mContext, so the screen that
            // gets finished can differ from the one that built the popup; any other top screen
            // stays open.
            Activity activity = ActivityUtils.getTopActivity();
            if (activity instanceof CarWarningNoticeActivity
                    || activity instanceof CarMileageActivity
                    || activity instanceof CarTravelListActivity
                    || activity instanceof FenceNewActivity) {
                activity.finish();
            }
            // The listener is optional; it is called with an empty string only after the top
            // screen has been finished.
            if (mListener != null) {
                mListener.onResult("");
            }
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		});

        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Every dismissal, whether by the button, onDestroy or otherwise, restores alpha 1 and
        // clears the showing flag.
        this.setOnDismissListener(() -> {
            setBackgroundAlpha(1f);
            NetConfig.isUpdateDeviceShowing = false;
        });
    }

    private void setBackgroundAlpha(float alpha) {
        // mContext must be an Activity or the cast throws; 0.5 makes the activity window half
        // transparent and 1 restores it.
        WindowManager.LayoutParams attributes = ((Activity) mContext).getWindow().getAttributes();
        attributes.alpha = alpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(attributes);
    }

    public boolean isInit() {
        return isInit;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        dismiss();
        isInit = false;
    }

    public void setListener(OnPopListener listener) {
        mListener = listener;
    }

    public OnPopListener mListener;

    /**
     * Changes only the button text; the click action stays the same.
     */
    public void setTvConfirm(String info) {
        tvConfirm.setText(info);
    }

    public interface OnPopListener {
        void onResult(String state);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public void showPop(String title, String content) {
        titleTv.setText(title);
        contentTv.setText(content);
        setBackgroundAlpha(0.5f);
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
        // Raised after showAtLocation returns, so the flag stays false if showing throws.
        NetConfig.isUpdateDeviceShowing = true;
    }
}
