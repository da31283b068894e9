/*
 * Loads the parent enterprise's user information once on creation and fills the email, contact
 * name and phone fields, showing "-" for any empty value. The phone button hands the phone field's
 * current text to the system dialer, and the back button closes the screen.
 */
package com.valrevan.immediateposition.motorcade.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.user.UserInformation;
import com.valrevan.immediateposition.databinding.ActivityCarServiceProviderBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车队管家 服务商
 */
public class CarServiceProviderActivity extends MySwipBaseBackActivity implements View.OnClickListener {

    private ActivityCarServiceProviderBinding binding;

    private void init() {
        loadUserInfo();
    }

    private void initView() {
        binding.ivBack.setOnClickListener(this);
        binding.btPhone.setOnClickListener(this);
    }

    /**
     * A failure is ignored and a non-success response changes nothing, so the fields then keep
     * their layout text.
     */
    private void loadUserInfo() {
        AddressResolver.getApiService()
                .getParentEnt()
                .enqueue(new Callback<UResponse<UserInformation>>() {
                    @Override
                    public void onFailure(Call<UResponse<UserInformation>> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<UResponse<UserInformation>> call, Response<UResponse<UserInformation>> response) {
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            // Each of the three fields falls back to "-" on its own when its value
                            // is empty.
                            UserInformation userInformation = response.body().getData();
                            if (StringUtils.isEmpty(userInformation.email)) {
                                binding.etEmail.setText("-");
                            } else {
                                binding.etEmail.setText(userInformation.email);
                            }
                            if (StringUtils.isEmpty(userInformation.linkMan)) {
                                binding.etName.setText("-");
                            } else {
                                binding.etName.setText(userInformation.linkMan);
                            }
                            if (StringUtils.isEmpty(userInformation.phone)) {
                                binding.etPhone.setText("-");
                            } else {
                                binding.etPhone.setText(userInformation.phone);
                            }
                        }
                    }
                });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     * The number is whatever the phone field shows at that moment, which may be the "-"
     * placeholder.
     */
    private void dialPhone() {
        Uri dialUri = Uri.parse("tel:" + binding.etPhone.getText().toString());
        Intent intent = new Intent(Intent.ACTION_DIAL, dialUri);
        startActivity(intent);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (R.id.ivBack == v.getId()) {
            finish();
        } else if (R.id.bt_phone == v.getId()) {
            dialPhone();
        }
        // Every click is reported to the analytics helper after its branch runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = ActivityCarServiceProviderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
