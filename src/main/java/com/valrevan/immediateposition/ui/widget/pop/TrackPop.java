/*
 * Builds a popup that fills the screen width and wraps its height, holding an address text, a map
 * view, a navigation icon and a close icon from one layout. The constructor inflates and
 * configures everything, and callers then fill or wire the views through the getters. Only the
 * close icon gets a listener here; its click dismisses the popup, and each click routed to onClick
 * is also passed to the analytics helper.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.map.WrapperMapView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TrackPop extends PopupWindow implements View.OnClickListener {
    private Context mContext;

    /*
     *Views
     */
    private TextView mAddressView;
    private WrapperMapView mWrapperMapView;
    /**
     * No listener is attached here, so any navigation action has to be set by the caller through
     * getNavigationView.
     */
    private ImageView mNavigationView;
    private ImageView mCloseView;

    public TrackPop(Context context) {
        super(context);
        initView(context);
        init();
    }

    private void init() {
    }

    /**
     * Fills every view field, so it has to run before any getter is used; the constructor calls it
     * right after super.
     */
    private void initView(Context context) {
        this.mContext = context;
        /*
         *初始化
         */
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_track, null);
        mAddressView = contentView.findViewById(R.id.tv_address);
        mNavigationView = contentView.findViewById(R.id.iv_navigation);
        mCloseView = contentView.findViewById(R.id.iv_close);
        mWrapperMapView = contentView.findViewById(R.id.wrapper_map_view);
        /*
         *设置监听
         * */
        mCloseView.setOnClickListener(this);
        /*
         *设置
         * */
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置一个透明的背景
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The popup does not take window focus and ignores touches outside it, so it stays open
        // until the close icon is tapped or code dismisses it.
        setFocusable(false);
        setTouchable(true);
        //点击外部是否消失
        setOutsideTouchable(false);
        /*
         * 获取焦点，点击返回键使pop消失
         * */
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
    }

    public TextView getAddressView() {
        return mAddressView;
    }

    public ImageView getCloseView() {
        return mCloseView;
    }

    public ImageView getNavigationView() {
        return mNavigationView;
    }

    public WrapperMapView getWrapperMapView() {
        return mWrapperMapView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the close icon is checked; clicks from other views that a caller registers with
        // this listener only reach the tracking call.
        if (R.id.iv_close == view.getId()) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
