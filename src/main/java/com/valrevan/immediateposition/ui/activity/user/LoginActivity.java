/*
 * Drives the login screen. It prefills the account fields from the cached account list and shows a
 * cached avatar once typing in the user-name field pauses. A login is sent through AddressResolver
 * only after the agreement box is checked, and success posts login events, resets monitoring state
 * and opens the main page. A scanned 15-character code fills the fields and presses the login
 * button. The forgot-password link first looks the account up on the server and then routes to
 * "ForgetPassword" with the user name and email. EventBus registration in initView pairs with
 * unregistration in onDestroy, so a sticky LoginEvent can close the screen.
 */
package com.valrevan.immediateposition.ui.activity.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baseframe.utils.StatusBarUtils;
import com.baseframe.utils.IdUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.heytap.msp.push.HeytapPushManager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.PrivacyUrls;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.ui.PermissionLists;
import com.valrevan.immediateposition.data.cache.UserExtraCache;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.DeviceTree;
import com.valrevan.immediateposition.data.entity.me.ParentUser;
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar;
import com.valrevan.immediateposition.data.entity.user.User;
import com.valrevan.immediateposition.data.event.LoginEvent;
import com.valrevan.immediateposition.data.event.LoginSuccessEvent;
import com.valrevan.immediateposition.data.event.LoginTypeEvent;
import com.valrevan.immediateposition.databinding.LoginBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.push.PushManager;
import com.valrevan.immediateposition.ui.activity.WebActivity;
import com.valrevan.immediateposition.ui.adapter.LoginUserAdapter;
import com.valrevan.immediateposition.ui.widget.pop.LoginAgreementPop;
import com.valrevan.immediateposition.ui.widget.zxing.CaptureActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route("login")
public class LoginActivity extends BaseVMActivity<LoginBinding> implements View.OnClickListener {

    /**
     * Feeds the dropdown of cached accounts; its data is set to null whenever the dropdown is
     * hidden.
     */
    private LoginUserAdapter cachedUserAdapter;
    /**
     * Tells toggleCachedUsers whether the dropdown is currently open.
     */
    private boolean cachedUsersShown = false;
    /**
     * Loaded once when the activity is constructed; onAvatarClick edits and saves this list, while
     * showCachedUsers and initData read the cache again instead.
     */
    private ArrayList<User> cachedUsers = UserExtraCache.getInstance().getExtraUsers();
    /**
     * Holds the password last taken from the field by the login button, so the agreement-popup
     * callback can log in with it later.
     */
    private String password;
    /**
     * Read from the "type" extra in initView; 1 shows the title bar, and the value is also posted
     * in a LoginTypeEvent after a personal-mode login.
     */
    private int loginType = 0;
    /**
     * Reset to true at the start of every lookup message and cleared when a cached user name
     * equals the typed text.
     */
    private boolean noMatch;

    private TextWatcher userNameWatcher;
    /**
     * Message 1 compares the typed name with every cached user and loads the avatar of each match,
     * so the last match wins. When nothing matches it restores the default icon. A null cache list
     * changes nothing on screen. Returning false leaves the message unconsumed, as the Handler
     * contract allows.
     */
    private final Handler delayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            noMatch = true;
            if (1 == msg.what) {
                if (cachedUsers != null) {
                    for (User user : cachedUsers) {
                        if (binding.etUserName.getText().toString().equals(user.userName)) {
                            loadUserAvatar(user.imageUrl);

                            noMatch = false;
                        }
                    }
                    if (noMatch) {
                        binding.infoIv.setImageResource(R.mipmap.ic_login_binding);
                    }
                }
            }

            return false;
        }
    });

    /**
     * Posted with a delay by the text watcher; it turns the debounced timer into message 1 for the
     * handler callback above.
     */
    private final Runnable lookupTask = () -> triggerAccountLookup();

    private void triggerAccountLookup() {
        delayHandler.sendEmptyMessage(1);
    }

    private void initAccountWatcher() {
        // The initial avatar is set only in the China region; the debounced watcher below is
        // installed in every region.
        if (PosApp.getInstance() != null && PosApp.getInstance().isChinaRegion) {
            // With text present and cached users available, each matching entry loads its avatar.
            // An empty field or empty cache shows the default icon. No icon is set when text is
            // present but nothing matches.
            if (binding.etUserName.getText().length() > 0 && CollectionUtils.isNotEmpty(cachedUsers)) {
                for (User user : cachedUsers) {
                    if (binding.etUserName.getText().toString().equals(user.userName)) {
                        loadUserAvatar(user.imageUrl);
                    }
                }
            } else {
                binding.infoIv.setImageResource(R.mipmap.ic_login_binding);
            }
        }

        userNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending lookup and schedules a new one 800 ms later,
                // so the lookup runs only after typing pauses. For example, typing "abc" with 200
                // ms gaps gives one lookup, 800 ms after the "c".
                delayHandler.removeCallbacks(lookupTask);
                delayHandler.postDelayed(lookupTask, 800);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // initView runs initData before this method, so the prefilled text never reaches the
        // watcher; the block above handles the initial icon instead.
        binding.etUserName.addTextChangedListener(userNameWatcher);
    }

    @Override
    protected void init() {
        // Exactly one of the two icon pairs is visible, depending on the environment setting.
        if (EnvUtils.useAlternateIcons()) {
            binding.userIv.setVisibility(View.VISIBLE);
            binding.pwdIv.setVisibility(View.VISIBLE);
            binding.ivUser.setVisibility(View.GONE);
            binding.ivPsd.setVisibility(View.GONE);
        } else {
            binding.userIv.setVisibility(View.GONE);
            binding.pwdIv.setVisibility(View.GONE);
            binding.ivUser.setVisibility(View.VISIBLE);
            binding.ivPsd.setVisibility(View.VISIBLE);
        }

        // The demo-login entry is hidden in debug mode.
        if (PosApp.getInstance().isDebugMode) binding.experienceTv.setVisibility(View.GONE);
        if (loginType == 1) {
            binding.title.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the title's layout space, so the form does not shift between login
            // types.
            binding.title.setVisibility(View.INVISIBLE);
        }
        // Builds the agreement sentence with two clickable spans. Each span is given its colour
        // before its click handler, and the handlers open the user agreement and the privacy
        // policy.
        SpanUtils.with(binding.tvRead)
                .append(StringUtils.getString(R.string.login_read_agree))
                .append("《" + StringUtils.getString(R.string.login_user_agreement) + "》")
                .setForegroundColor(getResources().getColor(R.color.link_text))
                .setClickSpan(getResources().getColor(R.color.link_text), false, view -> openUserAgreement(view))
                .append(StringUtils.getString(R.string.login_and))
                .append("《" + StringUtils.getString(R.string.login_privacy_policy) + "》")
                .setForegroundColor(getResources().getColor(R.color.link_text))
                .setClickSpan(getResources().getColor(R.color.link_text), false, view -> openPrivacyPolicy(view))
                .create();
        // Click listeners are attached only here, at the end of init.
        initListener();
    }

    /**
     * 打开用户协议
     */
    @SensorsDataInstrumented
    private void openUserAgreement(View view) {
        // The page opens first and the view click is then reported to analytics, as the
        // @SensorsDataInstrumented handlers do throughout.
        WebActivity.start(this, PrivacyUrls.getServiceAgreementUrl(this), StringUtils.getString(R.string.login_user_agreement));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 打开隐私政策
     */
    @SensorsDataInstrumented
    private void openPrivacyPolicy(View view) {
        WebActivity.start(this, PrivacyUrls.getPrivacyPolicyUrl(this), StringUtils.getString(R.string.login_privacy_policy));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBar(this, null);
        // Registration is needed for the sticky LoginEvent subscriber; onDestroy unregisters.
        EventBusHelper.register(this);
        // Without extras, loginType keeps its default 0; getInt also returns 0 when the "type" key
        // is absent.
        if (getIntent().getExtras() != null)
            loginType = getIntent().getExtras().getInt("type");
        initCachedUserList();
        initData();
        initAccountWatcher();
    }

    /**
     * Wires the dropdown adapter. An avatar tap removes the first cached user with the same id and
     * saves the list. It then fills the form with the new first entry, or clears the form and
     * closes the dropdown when none remain. An item tap fills that account and closes the
     * dropdown.
     */
    private void initCachedUserList() {
        cachedUserAdapter = new LoginUserAdapter(this);
        cachedUserAdapter.setOnUserActionListener(new LoginUserAdapter.OnUserActionListener() {
            @Override
            public void onAvatarClick(User user) {
                if (CollectionUtils.isNotEmpty(cachedUsers)) {
                    for (int i = 0; i < cachedUsers.size(); i++) {
                        if (user.userId == cachedUsers.get(i).userId) {
                            cachedUsers.remove(i);
                            break;
                        }
                    }
                }
                // The list is saved even when no entry matched, so the cache always mirrors
                // cachedUsers after an avatar tap.
                UserExtraCache.getInstance().saveExtraUsers(cachedUsers);
                if (CollectionUtils.isNotEmpty(cachedUsers)) {
                    fillAccount(cachedUsers.get(0).userName, cachedUsers.get(0).password);
                    cachedUserAdapter.setUsers(cachedUsers);
                } else {
                    fillAccount("", "");
                    hideCachedUsers();
                }
            }

            @Override
            public void onItemClick(User user) {
                fillAccount(user.userName, user.password);
                hideCachedUsers();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.cacheUserRv.setLayoutManager(layoutManager);
        binding.cacheUserRv.setAdapter(cachedUserAdapter);
    }

    /**
     * Reads the cache directly rather than the cachedUsers field. A null first entry or an empty
     * or null list clears both fields.
     */
    private void initData() {
        // 预填缓存中的第一个用户
        ArrayList<User> users = UserExtraCache.getInstance().getExtraUsers();
        if (CollectionUtils.isNotEmpty(users)) {
            User user = users.get(0);
            if (user != null) {
                fillAccount(user.userName, user.password);
            } else {
                fillAccount("", "");
            }
        } else {
            fillAccount("", "");
        }
    }

    private void fillAccount(String name, String password) {
        // A null name leaves both fields untouched, including the password.
        if (name != null) {
            binding.etUserName.setText(name);
            // Puts the cursor after the filled name.
            binding.etUserName.setSelection(name.length());
            binding.etUserPwd.setText(password);
        }
    }

    /**
     * 已缓存的用户信息
     */
    public void toggleCachedUsers() {
        // Returns early only when the cached list exists and is empty; a null list still toggles,
        // and showCachedUsers then hands null to the adapter.
        if (UserExtraCache.getInstance().getExtraUsers() != null && UserExtraCache.getInstance().getExtraUsers().size() == 0)
            return;
        if (!cachedUsersShown) {
            showCachedUsers();
        } else {
            hideCachedUsers();
        }
    }

    private void showCachedUsers() {
        binding.cacheUserRv.setVisibility(View.VISIBLE);
        cachedUserAdapter.setUsers(UserExtraCache.getInstance().getExtraUsers());
        cachedUsersShown = true;
        // Rotates the arrow 180° to mark the open state; hideCachedUsers turns it back to 0°.
        binding.imageCachedUser.animate().rotation(180f).start();
    }

    private void hideTestUrlSettings() {
        binding.tvTestUrlSettings.setVisibility(View.GONE);
    }

    private void hideCachedUsers() {
        cachedUserAdapter.setUsers(null);
        binding.imageCachedUser.animate().rotation(0f).start();
        cachedUsersShown = false;
        binding.cacheUserRv.setVisibility(View.GONE);
    }

    /**
     * The scanner is started with request code 1, and its result arrives in onActivityResult.
     */
    private void startScan() {
        // 权限齐全时直接扫码，否则先提示再申请相机权限
        if (PermissionLists.getMissingCameraPermissions(this).length == 0) {
            startActivityForResult(new Intent(this, CaptureActivity.class), 1);
        } else {
            showCameraPermissionDialog();
        }
    }

    /**
     * Explains the need before the system prompt. OK asks for CAMERA with request code 100, which
     * onRequestPermissionsResult handles; cancel only dismisses.
     */
    private void showCameraPermissionDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.dialog_tip)
                .setCanceledOnTouchOutside(false)
                .setMessage(getResources().getString(R.string.login_permission_title) + "\n" + getResources().getString(R.string.login_permission_storage))
                .addAction(R.string.import_confirm_cancel, (dialog, index) -> dialog.dismiss())
                .addAction(R.string.dialog_ok, (dialog, index) -> {
                    dialog.dismiss();
                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
                })
                .show();
    }

    /**
     * Only a 15-character result is used. For "123456789012345", substring(9, 15) gives "012345",
     * the last six characters, as the default password. A cached user with the same name and a
     * non-empty password overrides it, the last such entry winning.
     */
    private void fillFromScanResult(String result) {
        // 只处理15位的扫码结果
        if (null != result && 15 == result.length()) {
            binding.etUserName.setText(result);
            binding.etUserName.setSelection(result.length());
            //密码默认为用户名倒数6位
            String pwd = result.substring(9, 15);
            ArrayList<User> users = UserExtraCache.getInstance().getExtraUsers();
            if (null != users && 0 != users.size()) {
                for (User user : users) {
                    if (user.userName.equals(result) && !TextUtils.isEmpty(user.password))
                        pwd = user.password;
                }
            }
            binding.etUserPwd.setText(pwd);
            //直接登录
            binding.btnLogin.performClick();
        }
    }

    /**
     * An empty account shows a tip and sends no request. Otherwise a fresh id from IdUtils.newId
     * goes with the account, and the loading dialog is dismissed in both callbacks.
     */
    private void checkAccountForReset(String account) {
        if (TextUtils.isEmpty(account)) {
            showSuccessTip(getString(R.string.login_account_empty));
            return;
        }
        String key = IdUtils.newId();
        showLoadingDialog();
        AddressResolver.getApiService().findAccount(key, account).enqueue(new Callback<UResponse<ParentUser>>() {
            @Override
            public void onFailure(Call<UResponse<ParentUser>> call, Throwable t) {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(Call<UResponse<ParentUser>> call, Response<UResponse<ParentUser>> response) {
                dismissLoadingDialog();
                // A missing response or body ends with the generic failure toast.
                if (null == response || null == response.body()) {
                    showWarningToast(getResources().getString(R.string.device_load_failed));
                    return;
                }
                UResponse<ParentUser> parentUser = response.body();
                try {
                    // getDeclaredField searches only the class's own fields, not inherited ones.
                    // If UResponse does not declare resultCode itself, the catch below shows the
                    // generic failure toast and nothing is routed.
                    parentUser.getClass().getDeclaredField("resultCode");
                    // On success the account and the email from the reply are passed as "userName"
                    // and "email", the extras ForgetPasswordActivity reads to seed its fragment.
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        String email = response.body().getData().entEmailSensitive;
                        Bundle bundle = new Bundle();
                        bundle.putString("userName", account);
                        bundle.putString("email", email);
                        Router.build("ForgetPassword").with(bundle).go(LoginActivity.this);
                    } else if (response.body().getResultCode() == -10006) {
                        showSuccessTip(getString(R.string.login_account_locked));
                    } else {
                        showWarningToast(response.body().message);
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    showWarningToast(getResources().getString(R.string.device_load_failed));
                }

            }
        });
    }

    private void loginWithCredentials(String account, String pass) {
        showLoadingDialog();
        // On success the order is: toast, an optional LoginTypeEvent, a sticky LoginSuccessEvent,
        // a state reset, the global logged-in flags, password saving, then the main page. Errors
        // show the server message or the generic failure text.
        AddressResolver.login2(account, pass, new AddressResolver.ActionCallback() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                AppCommonUtils.showToastWithIcon(R.string.login_success);
                if (AppCommonUtils.isPersonalMode())
                    EventBus.getDefault().post(new LoginTypeEvent(loginType));
                EventBus.getDefault().postSticky(new LoginSuccessEvent());
                // Flags the monitor to re-centre and clears the selected device, so the main page
                // starts without a previously chosen car.
                CarMonitorManager.getInstance().setCenterPointPending(true);
                // 重置点车
                DeviceTree.instance().setDeviceNumber("");
                SwitchCar.instance().isUpdateCurrentName = true;
                // 设置已经登录
                PosApp.getInstance().isLoggedIn = true;
                PosApp.getInstance().isFirstLaunch = true;
                AddressResolver.loginFlag = true;
                AppCommonUtils.saveSinglePasswordIfMatched(pass);
                goToMain();
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(R.string.device_load_failed);
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    /**
     * Finishing removes login from the back stack once the main page is opened.
     */
    private void goToMain() {
        Bundle bundle = new Bundle();
        bundle.putString("password", password);
        AppCommonUtils.openMainPage(this);
        finish();
    }

    /**
     * Glide.with throws for a destroyed activity, and a debounced lookup can fire late, so the
     * load is skipped once the screen is finishing or destroyed. The placeholder and error images
     * are the default icon, cropped to a circle.
     */
    private void loadUserAvatar(String url) {
        // 检查 Activity 是否仍然活跃
        if (!isDestroyed() && !isFinishing()) {
            Glide.with(this)
                    .load(url)
                    .placeholder(R.mipmap.ic_login_binding)
                    .error(R.mipmap.ic_login_binding)
                    .circleCrop()
                    .into(binding.infoIv);
        }
    }

    @Override
    protected void initObservers() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (null != data) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                fillFromScanResult(bundle.getString("result_string"));
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(LoginActivity.this, getString(R.string.scan_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (ClickUtils.isFastClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (R.id.image_cached_user == id) {//关闭、打开缓存的用户记录
            toggleCachedUsers();
        } else if (R.id.btn_login == id) {//登录（账号密码）
            String account = binding.etUserName.getText().toString();
            password = binding.etUserPwd.getText().toString();
            // Both fields must be non-empty before any login attempt.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                showSuccessTip(getString(R.string.login_fill_all));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // With the box unchecked, a popup is shown at the bottom and the window is dimmed to
            // alpha 0.4. Confirming checks the box and logs in with the captured values;
            // dismissing restores alpha 1.0. This path skips the sign-in tap event recorded below.
            if (!binding.cbAgree.isChecked()) {
                LoginAgreementPop loginAgreementPop = new LoginAgreementPop(this, () -> {
                    binding.cbAgree.setChecked(true);
                    loginWithCredentials(account, password);
                });
                // The same LayoutParams object is changed now and again on dismiss, so both states
                // are applied to one instance.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                loginAgreementPop.setOnDismissListener(() -> {
                    lp.alpha = 1.0f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(lp);
                });
                loginAgreementPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                lp.alpha = 0.4f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            loginWithCredentials(account, password);

            ClickTracker.instance.trackClick("loginpage_signin_tap");
        } else if (R.id.experience_tv == id) {//体验登录
            // The demo account skips the field check and the agreement check.
            loginWithCredentials("test01", "123456");

            ClickTracker.instance.trackClick("loginpage_tryexperience_tap");
        } else if (R.id.login_scan_iv == id) { //扫码登录
            startScan();

            ClickTracker.instance.trackClick("loginpage_otherloginmethod_scanqr");
        } else if (R.id.tv_read == id) {
            // A tap outside the two spans simply checks the agreement box.
            binding.cbAgree.setChecked(true);
        } else if (R.id.tv_forget_password == id) {//重置密码跳转
            String userName = binding.etUserName.getText().toString();
            checkAccountForReset(userName);
        } else if (R.id.tv_test_url_settings == id) {
            // onResume hides this entry each time the screen resumes.
            startActivity(new Intent(this, UrlSettingActivity.class));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initListener() {
        binding.btnLogin.setOnClickListener(this);
        binding.experienceTv.setOnClickListener(this);
        binding.loginScanIv.setOnClickListener(this);
        binding.tvRead.setOnClickListener(this);
        binding.tvForgetPassword.setOnClickListener(this);
        binding.tvTestUrlSettings.setOnClickListener(this);
        // 已经登录过的用户
        binding.imageCachedUser.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is closed before the window goes away, since a dialog still showing
        // on a destroyed activity leaks its window.
        dismissLoadingDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Because the subscription is sticky, a LoginEvent posted before registration is also
     * delivered, and it closes this screen unless it is already finishing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void autoLoginEvent(LoginEvent event) {
        if (!isFinishing()) {
            if (event == null) return;
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 with the first permission granted opens the scanner; a denial does
        // nothing.
        if (100 == requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(this, CaptureActivity.class), 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Push registration runs on every resume, but only where Heytap push is supported, and the
        // URL-settings entry is hidden each time.
        if (HeytapPushManager.isSupportPush(this)) {
            PushManager.getInstance().register(getApplicationContext());
        }
        hideTestUrlSettings();
    }
}
