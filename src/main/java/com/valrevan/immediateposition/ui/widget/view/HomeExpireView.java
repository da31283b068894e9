/*
 * A home-screen card for a device's service period. setDevice fills in the name and either an
 * offline state or a day count relative to the service date, and starts an asynchronous fetch of
 * the enterprise name and contact phone. Clicking the more-info control opens the detail screen
 * for the stored device, and clicking the phone number opens the dialer once a phone has arrived.
 * Each layout pass reports the card's height to the registered listener.
 */
package com.valrevan.immediateposition.ui.widget.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chenenyu.router.Router;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.user.UserInformation;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeExpireView extends LinearLayout implements View.OnClickListener {
    private TextView nameText, statusText, dateText, entNameText, phoneText, labelText;
    private ImageView dateIcon;
    private HeightChangeListener listener;
    private LinearLayout infoLayout;
    private View divider;
    private String phone;
    private Device device;

    public HomeExpireView(Context context) {
        super(context);
    }

    // 加载用户信息
    private void loadUserInfo(String userId) {
        // A null or empty id skips the request, leaving the customer name and phone untouched.
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        AddressResolver.getApiService().getEnterparent(userId).enqueue(new Callback<UResponse<UserInformation>>() {
            @Override
            public void onResponse(Call<UResponse<UserInformation>> call, Response<UResponse<UserInformation>> response) {
                UResponse<UserInformation> uResponse = response.body();
                // A missing body, a non-ok response or missing data leaves the views as they were;
                // onFailure does the same.
                if (uResponse == null || !uResponse.isOk()) {
                    return;
                }
                UserInformation userInformation = uResponse.getData();
                if (userInformation == null) {
                    return;
                }
                String entName = userInformation.entName;
                if (StringUtils.isEmpty(entName)) {
                    entNameText.setText(R.string.home_expire_no_company);
                } else {
                    entNameText.setText(getContext().getString(R.string.home_expire_company_name, entName));
                }
                // The phone is stored for onClick, and the click listener is attached only here.
                // The number is therefore not clickable until a successful response arrives.
                phone = userInformation.phone;
                phoneText.setText(phone);
                phoneText.setOnClickListener(HomeExpireView.this);
            }

            @Override
            public void onFailure(Call<UResponse<UserInformation>> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.more_info == id) {
            if (device == null)
                return;
            MoreDeviceInfoActivity.Companion.start(getContext(), device.carId);
        } else if (R.id.text_customer_phone == id) {
            if (StringUtils.isEmpty(phone))
                return;
            // FLAG_ACTIVITY_NEW_TASK lets the dial intent start even when the view's context is
            // not an activity.
            Router.build(Uri.parse("tel:" + phone)).setAction("android.intent.action.DIAL").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).go(getContext());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameText = findViewById(R.id.text_car_name);
        statusText = findViewById(R.id.text_car_status);
        dateText = findViewById(R.id.text_service_date);
        dateIcon = findViewById(R.id.iv_service_date);
        entNameText = findViewById(R.id.text_customer);
        phoneText = findViewById(R.id.text_customer_phone);
        labelText = findViewById(R.id.tv_service_label);
        infoLayout = findViewById(R.id.layout_service_info);
        divider = findViewById(R.id.divider);

        findViewById(R.id.more_info).setOnClickListener(this);
        // The service date is shown either as text or as an icon, never both, depending on
        // EnvUtils.showTextLabel().
        if (EnvUtils.showTextLabel()) {
            dateText.setVisibility(VISIBLE);
            dateIcon.setVisibility(GONE);
        } else {
            dateIcon.setVisibility(VISIBLE);
            dateText.setVisibility(GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout pass, not only when the height changes, so the listener can receive
        // the same height repeatedly.
        if (listener != null) {
            listener.onHeightChanged(getHeight());
        }
    }

    /**
     * A null device is stored too, which makes the more-info click do nothing, while the views
     * keep their previous contents.
     */
    public void setDevice(Device carDetail) {
        this.device = carDetail;
        if (carDetail == null)
            return;
        nameText.setText(carDetail.machineName);
        // A null carStatus is shown as offline with the grey status style, and the service info
        // and divider are hidden without loading user info.
        if (carDetail.carStatus == null) {
            statusText.setText(R.string.car_status_offline);
            statusText.setBackgroundResource(R.drawable.ic_home_expire_status_text_2);
            statusText.setTextColor(getResources().getColor(R.color.overview_value));
            infoLayout.setVisibility(GONE);
            divider.setVisibility(GONE);
        } else {
            infoLayout.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
            loadUserInfo(carDetail.entId);
            String temp = String.format("%s:", getContext().getString(R.string.home_expire_company));
            labelText.setText(temp);
            long days;
            try {
                // days between the service time and now
                days = TimeUtils.getTimeSpanByNow(device.getServiceTime(), TimeUtils.getSafeDateFormat("yyyy-MM-dd"), 86400000);
                if (days < 0) {
                    statusText.setText(String.format(getContext().getString(R.string.home_expired_days_ago), Math.abs(days)));
                } else if (days == 0) {
                    statusText.setText(getContext().getString(R.string.device_expires_today));
                } else {
                    statusText.setText(String.format(getContext().getString(R.string.device_expired_days), days));
                }
                statusText.setBackgroundResource(R.drawable.ic_home_expire_status_text);
                statusText.setTextColor(getResources().getColor(R.color.expire_status_text));
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    public HomeExpireView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeExpireView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLayoutChange(HeightChangeListener listener) {
        this.listener = listener;
    }

    public interface HeightChangeListener {
        void onHeightChanged(int height);
    }

}
