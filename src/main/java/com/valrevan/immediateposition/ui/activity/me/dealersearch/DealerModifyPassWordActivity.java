/*
 * Lets a dealer set a new password for either a device or a customer account, the target being
 * chosen from the launching intent's extras. initView reads that target, attaches watchers to both
 * password fields and starts with the OK button in its disabled state. The watchers keep two fill
 * flags and swap the button's background and click listener to match. A click passes a fast-click
 * guard, then submitPassword validates the fields and sends the request to the device endpoint or
 * the customer endpoint, showing the loading indicator until either callback hides it.
 */
package com.valrevan.immediateposition.ui.activity.me.dealersearch;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.text.InputValidator;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchCustomer;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.databinding.ActivityDealerDeviceModifyPasswordBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(value = "DealerModifyPassWordActivity")
public class DealerModifyPassWordActivity extends BaseVMActivity<ActivityDealerDeviceModifyPasswordBinding> {

    /**
     * Chooses the endpoint in submitPassword; set only by whether a "deviceModify" string extra
     * exists, whatever its value.
     */
    private boolean isDeviceModify;
    private DealerSearchDevice dealerDevice;
    private DealerSearchCustomer dealerCustomer;
    /**
     * Both target fields stay at their defaults (0 and null) when the intent carries none of the
     * expected extras.
     */
    private int targetType;
    private String targetId;

    /**
     * Kept current by the text watchers; the OK button is enabled only while both are true.
     */
    private boolean newPasswordFilled = false;
    private boolean confirmPasswordFilled = false;

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        readIntentExtras();
        addPasswordWatchers();
        disableOkButton();
    }

    /**
     * Runs on every keystroke while both fields hold text, so the drawable and listener are
     * reinstalled repeatedly without harm.
     */
    private void enableOkButton() {
        mBinding.okBtn.setBackground(ResourceUtils.getDrawable(R.drawable.shape_radius20_color999));
        mBinding.okBtn.setOnClickListener(this::onOkClick);
    }

    @Override
    protected void initObservers() {

    }

    /**
     * Device mode takes its target from the "dealer_device" parcelable, e.g. carId 42 gives
     * targetId "42". Customer mode prefers the "dealer_customer" parcelable and falls back to
     * plain "userType"/"userId" extras only when an "extra" string is present.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            String flag = intent.getStringExtra("deviceModify");
            if (flag != null) {
                isDeviceModify = true;
                // The parcelable is fetched once for the null test and again for use; if absent,
                // the device branch leaves the target unset while still in device mode.
                if (intent.getParcelableExtra("dealer_device") != null) {
                    dealerDevice = intent.getParcelableExtra("dealer_device");
                    targetType = dealerDevice.carType;
                    targetId = dealerDevice.carId + "";
                }
            } else {
                isDeviceModify = false;
                if (intent.getParcelableExtra("dealer_customer") != null) {
                    dealerCustomer = intent.getParcelableExtra("dealer_customer");
                    targetType = dealerCustomer.userType;
                    targetId = dealerCustomer.userId + "";
                }
                else if (intent.getStringExtra("extra") != null) {
                    targetType = intent.getIntExtra("userType", 0);
                    targetId = intent.getStringExtra("userId");
                }
            }
        }
    }

    // Listener for the button while either field is empty: only tracks the click.
    @SensorsDataInstrumented
    private static void onDisabledOkClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A fast repeat click is swallowed but still recorded by analytics, so each path tracks the
     * click exactly once.
     */
    @SensorsDataInstrumented
    private void onOkClick(View v) {
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        submitPassword();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The device endpoint receives the new password as typed, without hashing. Only a body
     * reporting ok closes the screen; a failed or empty response leaves it open for another try.
     */
    private void modifyDevicePassword() {
        showLoading();
        AddressResolver.getApiService().setResetPsw(targetId, mBinding.etPasswordNew.getText().toString()).enqueue(new Callback<UResponse>() {
            @Override
            public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                hideLoading();
                if (response.body() != null && response.body().isOk()) {
                    Toast.makeText(DealerModifyPassWordActivity.this, getString(R.string.modify_password_success), Toast.LENGTH_LONG).show();
                    onBackPressed();
                } else {
                    Toast.makeText(DealerModifyPassWordActivity.this, getString(R.string.modify_password_failed), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UResponse> call, Throwable t) {
                hideLoading();
                Toast.makeText(DealerModifyPassWordActivity.this, getString(R.string.modify_password_failed), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The customer endpoint receives the target id as entId and the MD5 hex digest of the new
     * password.
     */
    private void modifyCustomerPassword() {
        showLoading();
        CommonParams commonParams = new CommonParams();
        commonParams.entId = targetId;
        commonParams.updatePassword = EncryptUtils.encryptMD5ToString(mBinding.etPasswordNew.getText().toString());
        AddressResolver.getApiService().enterUpdatePassWord(commonParams).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                hideLoading();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    ToastUtils.showShort(R.string.modify_password_success);
                } else {
                    AppCommonUtils.showErrorToast(response);
                }
                // Any server response closes the screen, including a rejected one after its error
                // toast; only a network failure keeps it open.
                onBackPressed();
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                hideLoading();
                Toast.makeText(DealerModifyPassWordActivity.this, getString(R.string.connect_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Checks run in order: both non-empty, then the format rule on the first field only, then an
     * exact match with the confirmation. For example, "abc123" and "abc124" pass the first check
     * and, if the format rule accepts "abc123", end in the mismatch toast.
     */
    private void submitPassword() {
        String firstNewEt = mBinding.etPasswordNew.getText().toString();
        String secondNewEt = mBinding.etPasswordConfirm.getText().toString();
        // Repeats the emptiness test even though the enabled listener is installed only while both
        // flags are set.
        if (firstNewEt.length() > 0 && secondNewEt.length() > 0) {
            if (!InputValidator.isValidPassword(firstNewEt)) {
                showMessageTip(getString(R.string.password_format_rule));
            } else if (firstNewEt.equals(secondNewEt)) {
                if (isDeviceModify) {
                    modifyDevicePassword();
                } else {
                    modifyCustomerPassword();
                }
            } else {
                Toast.makeText(DealerModifyPassWordActivity.this, getString(R.string.enter_the_same_new_password), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(DealerModifyPassWordActivity.this, getString(R.string.password_cannot_be_empty), Toast.LENGTH_LONG).show();
        }
    }


    private void addPasswordWatchers() {
        mBinding.etPasswordNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field through the binding rather than the Editable argument; both hold
                // the same text here.
                newPasswordFilled = !TextUtils.isEmpty(mBinding.etPasswordNew.getText().toString());
                updateOkButton();
            }
        });

        mBinding.etPasswordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmPasswordFilled = !TextUtils.isEmpty(mBinding.etPasswordConfirm.getText().toString());
                updateOkButton();
            }
        });
    }

    /**
     * Called by both watchers, so the button state follows whichever field changed last while
     * depending on both flags.
     */
    private void updateOkButton() {
        if (newPasswordFilled && confirmPasswordFilled) {
            enableOkButton();
        } else {
            disableOkButton();
        }
    }

    /**
     * The disabled state keeps a listener that only records analytics, so a click there submits
     * nothing.
     */
    private void disableOkButton() {
        mBinding.okBtn.setBackground(ResourceUtils.getDrawable(R.drawable.shape_radius20_colorc1));
        mBinding.okBtn.setOnClickListener(DealerModifyPassWordActivity::onDisabledOkClick);
    }
}
