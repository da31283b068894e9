/*
 * A home-screen panel that shows either a device model icon or an expired-service layout, switched
 * by bindDevice. Child views are looked up in onFinishInflate, so bindDevice works only on an
 * instance inflated from XML; with the plain constructor the view fields stay null.
 */
package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Device;

public class HomeCenterMenuView extends RelativeLayout {
    public HomeCenterMenuView(Context context) {
        super(context);

    }

    private RelativeLayout contentLayout;
    private ConstraintLayout expiredLayout;
    private ImageView iconView;
    private ImageView firstIcon, secondIcon;
    private ImageView leftIcon, rightIcon;

    /**
     * When showContent is true, device must be non-null. A machineTypeAscription of 1 picks the
     * second icon and any other value the default one; the backgrounds and side icons are then
     * cleared. When false, only the two layouts swap visibility and the view's own visibility is
     * left as it is.
     */
    public void bindDevice(boolean showContent, Device device) {
        if (showContent) {
            contentLayout.setVisibility(VISIBLE);
            expiredLayout.setVisibility(GONE);
            setVisibility(VISIBLE);
            if (device.machineTypeAscription == 1) {
                iconView.setImageResource(R.drawable.ic_home_center_menu_icon_view_2);
            } else {
                iconView.setImageResource(R.drawable.ic_home_center_menu_icon_view);
            }

            contentLayout.setBackground(null);
            setBackground(null);
            leftIcon.setVisibility(GONE);
            rightIcon.setVisibility(GONE);
        } else {
            contentLayout.setVisibility(GONE);
            expiredLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentLayout = findViewById(R.id.layout_gps_brand);
        iconView = findViewById(R.id.iv_model_icon);


        leftIcon = findViewById(R.id.iv_gps_left);
        rightIcon = findViewById(R.id.iv_gps_right);

        expiredLayout = findViewById(R.id.layout_device_expired);
        firstIcon = findViewById(R.id.iv_logo_1);
        secondIcon = findViewById(R.id.iv_logo_2);
    }

    public HomeCenterMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCenterMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
