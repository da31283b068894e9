/*
 * Lets the user change their password. Three fields control a submit button, and the button
 * validates the input on the device and sends the old and new passwords to the update endpoint. On
 * success it logs in again with the new password and closes the screen. Extras read in initView
 * decide whether the old field is prefilled and whether closing the screen opens the "main" route.
 * The three filled flags are shared by the text watchers and updateLoginButton, which swaps the
 * button's background and click handler instead of disabling the view.
 */
package com.valrevan.immediateposition.ui.activity.user;

import android.os.BaseBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.text.InputValidator;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.databinding.ActivityModifyPasswordBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(value = "user/modifyPassword")
public class ModifyPasswordActivity extends BaseVMActivity<ActivityModifyPasswordBinding> {
    /**
     * Each flag is true when its field's text is non-empty; only when all three are true does the
     * button get the submit handler.
     */
    private boolean oldPwdFilled = false;
    private boolean newPwdFilled = false;
    private boolean confirmPwdFilled = false;
    /**
     * Holds the "json" extra; when non-empty it becomes the initial text of the old-password
     * field.
     */
    private String savedJson;
    /**
     * Holds the "type" extra; 1 makes onDestroy open the "main" route, and any other value adds
     * nothing.
     */
    private int openType = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, so with type 1 both the finish after a password change and a back
        // press end on the main route.
        if (openType == 1) {
            Router.build("main").go(this);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        BaseBundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so a missing type behaves like the default.
            openType = bundle.getInt("type");
            savedJson = bundle.getString("json");
        }
        // setupTitleBar reads savedJson, so it must run after the extras are read. It also
        // prefills the old field before the watchers exist, so oldPwdFilled is set from that
        // prefill here.
        setupTitleBar();
        oldPwdFilled = !TextUtils.isEmpty(binding.etPasswordOld.getText().toString());
        // The new and confirm fields start empty, so the button starts in its inactive state.
        showDisabledButton();
        bindTextWatchers();
    }

    @Override
    protected void initObservers() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // ========== 输入监听区域 ==========
    private void bindTextWatchers() {
        // Each watcher recomputes only its own flag and then re-evaluates all three; for example,
        // clearing the confirm field sets confirmPwdFilled to false and swaps back to the inactive
        // handler.
        binding.etPasswordOld.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                oldPwdFilled = !TextUtils.isEmpty(binding.etPasswordOld.getText().toString());
                updateLoginButton();
            }
        });

        binding.etPasswordNew.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                newPwdFilled = !TextUtils.isEmpty(binding.etPasswordNew.getText().toString());
                updateLoginButton();
            }
        });

        binding.etPasswordConfirm.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                confirmPwdFilled = !TextUtils.isEmpty(binding.etPasswordConfirm.getText().toString());
                updateLoginButton();
            }
        });
    }

    /**
     * One empty field is enough to select the inactive look and handler.
     */
    private void updateLoginButton() {
        if (oldPwdFilled && newPwdFilled && confirmPwdFilled) {
            showEnabledButton();
        } else {
            showDisabledButton();
        }
    }

    /**
     * The button stays clickable; in this state a tap only records the click event and submits
     * nothing.
     */
    private void showDisabledButton() {
        binding.btnLogin.setBackground(getResources().getDrawable(R.drawable.btn_login_bg_false));
        binding.btnLogin.setOnClickListener(v -> onDisabledClick(v));
    }

    private void showEnabledButton() {
        binding.btnLogin.setBackground(getResources().getDrawable(R.drawable.btn_login_bg));
        // Replaces the inactive listener, so a tap now goes through validateAndSubmit.
        binding.btnLogin.setOnClickListener(this::onSubmitClick);
    }

    // ========== 页面逻辑 ==========
    private void setupTitleBar() {
        binding.titleView.tvTitle.setText(R.string.change_password);
        binding.titleView.ivBack.setVisibility(View.VISIBLE);
        binding.titleView.ivBack.setOnClickListener(this::onBackClick);
        if (StringUtils.isNotEmpty(savedJson)) {
            binding.etPasswordOld.setText(savedJson);
            // After the stored value prefills the field, the preference entry is overwritten with
            // an empty string.
            SharedPrefsHelper.putString("key_single_password", "");
        }
    }

    @SensorsDataInstrumented
    private static void onDisabledClick(View v) {
        // 禁用状态点击，仅埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSubmitClick(View v) {
        // The click is tracked whether or not validation lets a request through.
        validateAndSubmit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reads the current account and logs in with the new password; the screen finishes on both
     * outcomes, so a failed re-login is not reported here.
     */
    private void onPasswordChanged(String password) {
        String account = AddressResolver.getAccount();
        AddressResolver.login2(account, password, new AddressResolver.ActionCallback() {
            @Override public void onSuccess() { finish(); }
            @Override public void onError(String message) { finish(); }
        });
    }

    private void requestPasswordChange(String oldPwd, String newPwd) {
        showLoadingDialog();
        AddressResolver.getApiService().updateUserPassword(oldPwd, newPwd)
                .enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        // The loading dialog shown in requestPasswordChange is dismissed first in
                        // both callbacks, before any tip appears.
                        dismissLoadingDialog();
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            showWarningTip(getString(R.string.change_success_please_relogin));
                            // newPwd is captured from the enclosing method and reused for the
                            // re-login.
                            onPasswordChanged(newPwd);
                        } else {
                            AppCommonUtils.showResponseError(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        dismissLoadingDialog();
                        showSuccessTip(t.getMessage());
                    }
                });
    }

    public void validateAndSubmit() {
        // Returns at once when ClickUtils reports a repeat click, so one quick double tap cannot
        // send two requests.
        if (ClickUtils.isFastClick()) return;

        String oldPwd = binding.etPasswordOld.getText().toString();
        String newPwd = binding.etPasswordNew.getText().toString();
        String confirm = binding.etPasswordConfirm.getText().toString();

        // Checks run in a fixed order and stop at the first failure: empty fields, then the rule
        // on the new password, then new against confirm, then new against old. For example, old
        // "abc" with new and confirm both "abc" that pass the rule reaches the last check and
        // shows password_same.
        if (TextUtils.isEmpty(oldPwd)) {
            showSuccessTip(getString(R.string.please_enter_old_pwd));
        } else if (TextUtils.isEmpty(newPwd)) {
            showSuccessTip(getString(R.string.please_enter_new_pwd));
        } else if (TextUtils.isEmpty(confirm)) {
            showSuccessTip(getString(R.string.please_enter_confirm_pwd));
        } else if (!InputValidator.isValidPassword(newPwd)) {
            showWarningToast(getString(R.string.pwd_verify));
        } else if (!TextUtils.equals(newPwd, confirm)) {
            showSuccessTip(getString(R.string.pssword_consistent));
        } else if (oldPwd.equals(newPwd)) {
            showSuccessTip(getString(R.string.password_same));
        } else {
            requestPasswordChange(oldPwd, newPwd);
        }
    }


}
