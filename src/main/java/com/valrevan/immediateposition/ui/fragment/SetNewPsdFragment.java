/*
 * Drives an email-code password reset: the user asks for a code, enters it with a new password
 * typed twice, and submits. A success popup then offers to log in with the new password through
 * AddressResolver.login2 and route to the main screen. onCreate reads the arguments and the device
 * id, onCreateView inflates the binding, onViewCreated styles and wires the views, and
 * onActivityCreated warns when no email is bound. onClick fills the shared input fields that
 * submitPasswordReset and goToMain read later. Every network callback hides the loading state
 * first and then returns if the fragment is no longer attached.
 */
package com.valrevan.immediateposition.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baseframe.utils.IdUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chenenyu.router.Router;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.text.InputValidator;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.DeviceTree;
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar;
import com.valrevan.immediateposition.data.event.LoginEvent;
import com.valrevan.immediateposition.data.event.LoginSuccessEvent;
import com.valrevan.immediateposition.databinding.FragmentSetNewpsdBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 设置新密码
 */
public class SetNewPsdFragment extends CustomBaseFragment implements View.OnClickListener {
    /**
     * Account name or IMEI taken from the "userNameOrImei" argument; sent with every request and
     * used for the login.
     */
    private String userName;
    /**
     * Starts as the argument value and is replaced by the trimmed tvEmail text when a code is
     * requested.
     */
    private String email;
    /**
     * Set from the input views just before validation in onClick; submitPasswordReset sends it.
     */
    private String verifyCode;
    /**
     * Set in onClick; submitPasswordReset sends it, and the login and goToMain reuse it.
     */
    private String newPassword;
    private String confirmPassword;
    /**
     * Read once in onCreate and sent with both the code request and the reset request.
     */
    private String deviceId;

    private FragmentSetNewpsdBinding binding;
    /**
     * Assigned by startCountDown and cancelled and cleared in onDestroy so no tick touches the
     * views afterwards.
     */
    private CountDownTimer countDownTimer;

    /**
     * Posts the account and new password as a LoginEvent, opens the "main" route with the password
     * in its bundle, then finishes this activity so back does not return here.
     */
    private void goToMain() {
        EventBus.getDefault().post(new LoginEvent(userName, newPassword));
        Bundle bundle = new Bundle();
        bundle.putString("password", newPassword);
        Router.build("main").with(bundle).go(getActivity());
        getActivity().finish();
    }

    /**
     * Runs a 60-second countdown with 1-second ticks on the get-code label. The label is set to
     * "60" at once so it shows a number before the first tick arrives.
     */
    private void startCountDown() {
        binding.tvGetCode.setText("60");
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // The "ss" pattern reads the remaining milliseconds as a point in time and keeps
                // its seconds. For example, 59400 ms becomes "59" and 1200 ms becomes "01".
                String time = new SimpleDateFormat("ss").format(new Date(millisUntilFinished));
                binding.tvGetCode.setText(time + getString(R.string.user_second));
                // The label stays unclickable while ticks arrive, so a second code request cannot
                // start during the countdown.
                binding.tvGetCode.setClickable(false);
                binding.tvGetCode.setTextColor(getResources().getColor(R.color.text_gray));
            }

            public void onFinish() {
                // When the countdown ends, the label becomes a clickable resend prompt again.
                binding.tvGetCode.setText(R.string.has_send_again);
                binding.tvGetCode.setClickable(true);
                countDownTimer.cancel();
                binding.tvGetCode.setTextColor(getResources().getColor(R.color.color_508cee));
            }
        }.start();
    }

    /**
     * Logs in with the account and the new password. It shows loading until login2 answers through
     * onError or onSuccess.
     */
    private void resetPassword(String userName, String password) {
        showLoading();
        AddressResolver.login2(userName, password, new AddressResolver.ActionCallback() {
            @Override
            public void onError(String message) {
                hideLoading();
                // A late answer after the user has left the screen does nothing.
                if (!isAdded()) return;
                // The server code "no_available" maps to a local string, and an empty (or null, after
                // a network failure) message is shown as a timeout.
                if ("no_available".equals(message)) {
                    // A failed login shows its message in one of three ways: the local unavailable
                    // text for the server code "no_available", a timeout text for an empty
                    // message, or the message itself.
                    showMessageIfNotEmpty(getString(R.string.is_no_available));
                } else if (TextUtils.isEmpty(message)) {
                    showMessageIfNotEmpty(getString(R.string.timeout_try_again));
                } else {
                    showMessageIfNotEmpty(message);
                }

            }

            @Override
            public void onSuccess() {
                hideLoading();
                if (!isAdded()) return;
                // The event is posted sticky, so subscribers that register later still receive it.
                // The following lines reset the selected device number, set the global login
                // flags, and then leave for the main screen.
                EventBus.getDefault().postSticky(new LoginSuccessEvent());
                showProgressMessage(getString(R.string.is_login));
                DeviceTree.instance().setDeviceNumber("");
                SwitchCar.instance().isUpdateCurrentName = true;
                PosApp.getInstance().isLoggedIn = true;
                PosApp.getInstance().isFirstLaunch = true;
                AddressResolver.loginFlag = true;
                goToMain();
            }
        });
    }

    /**
     * 提交新密码
     */
    private void submitPasswordReset() {
        showLoading();
        // Sends the device id, the code, the account and the new password. The result code picks
        // the outcome in onResponse.
        AddressResolver.getApiService().resetPasswordByEmail(deviceId, verifyCode, userName, newPassword)
                .enqueue(new Callback<UResponse>() {
                    @Override
                    public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                        hideLoading();
                        // A late answer after the user has left the screen does nothing.
                        if (!isAdded()) return;
                        // With no response or no body, nothing is shown; the loading state was
                        // already hidden.
                        if (response != null) {
                            if (response.body() != null) {
                                switch (response.body().getResultCode()) {
                                    // Result 1 means the password changed. The popup's confirm
                                    // button logs in with the same account and new password, and
                                    // its cancel button closes the activity.
                                    case 1:
                                        GeneralQueryInfoPop generalQueryInfoPop = new GeneralQueryInfoPop(getActivity());
                                        generalQueryInfoPop.setTvConfirm(getString(R.string.user_left_login));
                                        // The popup is neither focusable nor closed by outside
                                        // touches, so the user leaves it through its buttons.
                                        generalQueryInfoPop.setFocusable(false);
                                        generalQueryInfoPop.setOutsideTouchable(false);
                                        generalQueryInfoPop.setCancelListener(() -> getActivity().finish());
                                        generalQueryInfoPop.setListener(content -> {
                                            resetPassword(userName, newPassword);
                                        });
                                        String modifySuccessStr = getString(R.string.user_change_psd_success);
                                        generalQueryInfoPop.showPop(getString(R.string.tips), modifySuccessStr);
                                        break;
                                    // -139 and -138 map to local messages, and any other code
                                    // shows the server's message.
                                    case -139:
                                        showErrorMessage(getString(R.string.msg_error_same_email));
                                        break;
                                    case -138:
                                        showErrorMessage(getString(R.string.msg_error_invalid_name));
                                        break;
                                    default:
                                        showErrorMessage(response.body().message);
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse> call, Throwable throwable) {
                        hideLoading();
                        if (!isAdded()) return;
                        // A transport failure shows the timeout text and does not retry.
                        showErrorMessage(getString(R.string.timeout_try_again));
                    }
                });
    }

    private void requestVerifyCode() {
        showLoading();
        // Sends only the device id and account; the email is checked in onClick but not sent here.
        AddressResolver.getApiService().verificationUuidAndEmail(deviceId, userName)
                .enqueue(new Callback<UResponse>() {
                    @Override
                    public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                        hideLoading();
                        if (!isAdded()) return;
                        // A response without a body is ignored silently.
                        if (response.body() == null) {
                            return;
                        }
                        int resultCode = response.body().getResultCode();
                        // 1 confirms the mail was sent and -20020 has its own message. Other codes
                        // show the server message only when it is not empty. The countdown started
                        // beforehand keeps running whatever the result.
                        if (resultCode == 1) {
                            showProgressMessage(getString(R.string.tips_send_email_success));
                        } else if (resultCode == -20020) {
                            showErrorMessage(getString(R.string.msg_error_send_code));
                        } else {
                            if (response.body().isNotEmptyMsg())
                                showErrorMessage(response.body().message);
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse> call, Throwable throwable) {
                        hideLoading();
                        if (!isAdded()) return;
                        showErrorMessage(getString(R.string.data_loading_error));
                    }
                });
    }

    private void initListener() {
        binding.tvGetCode.setOnClickListener(this);
        binding.ivWrong.setOnClickListener(this);
        binding.btBackLogin.setOnClickListener(this);
        binding.btChangePsd.setOnClickListener(this);
        // The clear button is visible only while the code field has text, and it hides again as
        // soon as the field is empty.
        binding.etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0)
                    binding.ivWrong.setVisibility(View.VISIBLE);
                else
                    binding.ivWrong.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.etNewPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.etConfirmPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        // The overseas build strips the title icons and sets the titles from string resources.
        if (EnvUtils.isOverseas()){
            binding.tvUserNameTitle.setCompoundDrawables(null,null,null,null);
            binding.tvEmailTitle.setCompoundDrawables(null,null,null,null);
            binding.tvVerifyCodeTitle.setCompoundDrawables(null,null,null,null);
            binding.tvNewPsdTitle.setCompoundDrawables(null,null,null,null);
            binding.tvConfirmPsdTitle.setCompoundDrawables(null,null,null,null);

            binding.tvUserNameTitle.setText(getResources().getString(R.string.login_my_account));
            binding.tvEmailTitle.setText(getResources().getString(R.string.my_email));
            binding.tvVerifyCodeTitle.setText(getResources().getString(R.string.user_verify_code));
            binding.tvNewPsdTitle.setText(getResources().getString(R.string.register_new_psd));
            binding.tvConfirmPsdTitle.setText(getResources().getString(R.string.psd_confirm_psd));
        }

        // tvEmail is later read back in onClick as the email for the code request.
        binding.tvUserName.setText(userName);
        binding.tvEmail.setText(email);

        QMUIRoundButtonDrawable btn1Background = new QMUIRoundButtonDrawable();
        btn1Background.setIsRadiusAdjustBounds(true);
        btn1Background.setColor(getResources().getColor(R.color.color_508cee));

        // The back button gets a different fill colour from the confirm button; both use
        // bounds-based radii.
        QMUIRoundButtonDrawable btnBackBackground = new QMUIRoundButtonDrawable();
        btnBackBackground.setIsRadiusAdjustBounds(true);
        btnBackBackground.setColor(getResources().getColor(R.color.communal_bk));

        binding.btBackLogin.setBackground(btnBackBackground);
        binding.btChangePsd.setBackground(btn1Background);

        // Unlike ServiceInfoFragment, the link to the contact screen is always built here,
        // whatever the email.
        SpanUtils.with(binding.tvChangeWay)
                .append(getString(R.string.forget_change_way) + "？")
                .append(getString(R.string.forget_change_by_email))
                .setForegroundColor(getResources().getColor(R.color.color_508cee))
                .setClickSpan(getResources().getColor(R.color.color_508cee), false, v -> {
                    replaceFragment(ServiceInfoFragment.newInstance(userName, email));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .create();
    }

    /**
     * The account is stored under "userNameOrImei", the same key ServiceInfoFragment uses, so
     * either screen can build the other.
     */
    public static SetNewPsdFragment newInstance(String userName, String email) {
        Bundle bundle = new Bundle();
        bundle.putString("userNameOrImei", userName);
        bundle.putString("email", email);
        SetNewPsdFragment fragment = new SetNewPsdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no bound email, a code cannot be requested, so a popup points the user to the
        // contact screen. Its cancel button is hidden, leaving only the confirm action.
        if (TextUtils.isEmpty(email)) {
            // Posting to the view's queue delays the popup until after the current layout work has
            // run on the attached view.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    GeneralQueryInfoPop generalQueryInfoPop = new GeneralQueryInfoPop(getActivity());
                    generalQueryInfoPop.setCancelGone();
                    generalQueryInfoPop.setTvConfirm(getString(R.string.binding_email));
                    generalQueryInfoPop.setFocusable(false);
                    generalQueryInfoPop.setOutsideTouchable(false);
                    generalQueryInfoPop.setListener(content -> {
                        // email is empty here, so ServiceInfoFragment will not show its link back
                        // to this screen.
                        replaceFragment(ServiceInfoFragment.newInstance(userName, email));
                    });
                    String warning = getString(R.string.forget_psd_email_warning);
                    generalQueryInfoPop.showPop(getString(R.string.tips), warning);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userName = getArguments().getString("userNameOrImei");
        email = getArguments().getString("email");
        deviceId = IdUtils.getDeviceId();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSetNewpsdBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which write to the binding and read
        // resources.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Every handled click falls through to the analytics call after the switch.
        switch (v.getId()) {
            case R.id.tv_get_code://获取验证码
                // The code is requested only when the displayed email is non-empty; otherwise the
                // click does nothing.
                email = binding.tvEmail.getText().toString().trim();
                if (!TextUtils.isEmpty(email)) {
                    startCountDown();
                    requestVerifyCode();
                }
                break;
            case R.id.iv_wrong:
                // Clearing the field also lets the watcher hide the clear button, which is hidden
                // here as well.
                binding.etVerifyCode.setText("");
                binding.ivWrong.setVisibility(View.GONE);
                break;
            case R.id.bt_back_login:
                getActivity().finish();
                break;
            case R.id.bt_change_psd://确定修改
                // The checks run in order and only the first failing one shows its message. For
                // example, code "1234" with "abc" in both password fields passes the three empty
                // checks, then isValidPassword decides, and only a valid, matching pair reaches
                // submitPasswordReset.
                verifyCode = binding.etVerifyCode.getText().toString().trim();
                newPassword = binding.etNewPsd.getText().toString().trim();
                confirmPassword = binding.etConfirmPsd.getText().toString().trim();

                if (TextUtils.isEmpty(verifyCode)) {
                    showErrorMessage(getResources().getString(R.string.input_em_verify_code));
                } else if (TextUtils.isEmpty(newPassword)) {
                    showErrorMessage(getResources().getString(R.string.input_em_password));
                } else if (TextUtils.isEmpty(confirmPassword)) {
                    showErrorMessage(getResources().getString(R.string.check_em_password));
                } else if (!InputValidator.isValidPassword(newPassword)) {
                    showErrorMessage(getResources().getString(R.string.user_less_than_nine_characters));
                } else if (!TextUtils.equals(newPassword, confirmPassword)) {
                    showErrorMessage(getResources().getString(R.string.password_not_consistent));
                } else {
                    submitPasswordReset();
                }

                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
