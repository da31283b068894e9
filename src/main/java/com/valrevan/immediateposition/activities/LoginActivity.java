/*
 * Signs a user in, either with typed credentials or with a fixed experience account, then loads
 * basic data, announces the login and closes itself. onCreate binds views before
 * tryRestorePassword, so the saved name and password have fields to fill. Both login paths run the
 * same pipeline: the signIn result goes into Glob.user and Glob.token, refreshBasicData is chained
 * after it, and the success handler registers the push id and schedules finish. Only the
 * typed-credential path writes the remember-password and auto-login choices through
 * SharedPrefsHelper.
 */
package com.valrevan.immediateposition.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.dorvilia.nostalgia.core.Nostalgia;
import com.valrevan.immediateposition.Glob;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.BaseActivity;
import com.valrevan.immediateposition.util.RxUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

@Route("login")
public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_userName)
    EditText etUserName;
    @BindView(R.id.et_userPwd)
    EditText etUserPwd;
    @BindView(R.id.cb_markPwd)
    CheckBox cbMarkPwd;
    @BindView(R.id.cb_autoLogin)
    CheckBox cbAutoLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        tryRestorePassword();
    }

    /**
     * Checking auto-login also checks remember-password; unchecking it leaves remember-password
     * unchanged.
     */
    @OnCheckedChanged(R.id.cb_autoLogin)
    public void onAutoLoginCheck(boolean isChecked) {
        //自动登录时，同时记住密码
        if (isChecked) {
            cbMarkPwd.setChecked(true);
        }
    }

    @OnClick(R.id.btn_login)
    public void onViewClicked() {
        String userName = etUserName.getText().toString();
        String password = etUserPwd.getText().toString();
        // If either field is empty, a tip is shown and no request is sent.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            showErrorTip("请输入账户名或密码");
            return;
        }
        showProgress();
        //先login,再获取一堆信息
        RxUtils.requestNetwork(this, positionService.signIn(userName, password), false)
                .flatMap(user -> {
                    // Glob.user and Glob.token are set before refreshBasicData is returned, so
                    // that chained request runs with the new token; the subscriber then receives
                    // the refresh result, not the user.
                    Glob.user = user;
                    Glob.token = user.token;
                    return refreshBasicData();
                })
                .compose(bindToLifecycle())
                .compose(RxUtils.applySchedulers())
                .subscribe(resultData -> {
                            hideProgress();
                            showSuccessTip("登录成功");
                            // The check boxes and text fields are read at success time, so edits
                            // made while the request ran are what gets stored.
                            tryStorePasswordAndLoginStatus();
                            Nostalgia.post("TAG_LOGGED");
                            // Glob.user is already set here; push returns early if it or
                            // Glob.pushId is missing.
                            push(Glob.pushId);
                            //登录成功停留后finish
                            Observable.timer(1500, TimeUnit.MILLISECONDS)
                                    .compose(RxUtils.applySchedulers())
                                    .subscribe(aLong -> {
                                                // Runs 1500 ms after success, which leaves the
                                                // success tip on screen before the activity closes.
                                                finish();
                                            },
                                            Throwable::printStackTrace);
                        },
                        commonProcessException(true)
                );
    }

    /**
     * Same pipeline as onViewClicked but with fixed credentials, and without storing credentials
     * or login status.
     */
    @OnClick(R.id.tv_experience)
    public void onExperience() {
        showProgress();
        RxUtils.requestNetwork(this, positionService.signIn("test01", "123456"), false)
                .flatMap(user -> {
                    Glob.user = user;
                    Glob.token = user.token;
                    return refreshBasicData();
                })
                .compose(bindToLifecycle())
                .compose(RxUtils.applySchedulers())
                .subscribe(resultData -> {
                            hideProgress();
                            showSuccessTip("登录成功");
                            Nostalgia.post("TAG_LOGGED");
                            push(Glob.pushId);
                            //登录成功停留后finish
                            Observable.timer(1500, TimeUnit.MILLISECONDS)
                                    .compose(RxUtils.applySchedulers())
                                    .subscribe(aLong -> {
                                                finish();
                                            },
                                            Throwable::printStackTrace);
                        },
                        commonProcessException(true)
                );
    }

    /**
     * Registers pushId with the server using Glob.token; does nothing when no user is signed in or
     * pushId is null, and reports failures through RxUtils.reportBugly without telling the user.
     */
    void push(String pushId) {
        if (Glob.user == null || pushId == null)
            return;
        commonRequest(positionService.bindPush(String.valueOf(1), pushId, Glob.token))
                .subscribe(RxUtils.emptyOnNext(), RxUtils.reportBugly());
    }

    /**
     * With remember-password checked, the current name and password are stored; otherwise both
     * keys are removed. The token is written under SP_TOKEN only when auto-login is checked.
     */
    private void tryStorePasswordAndLoginStatus() {
        if (cbMarkPwd.isChecked()) {
            SharedPrefsHelper.putString("SP_NAME", etUserName.getText().toString());
            SharedPrefsHelper.putString("SP_PASSWORD", etUserPwd.getText().toString());
        } else {
            SharedPrefsHelper.removePref("SP_NAME");
            SharedPrefsHelper.removePref("SP_PASSWORD");
        }
        if (cbAutoLogin.isChecked()) {
            SharedPrefsHelper.putString("SP_TOKEN", Glob.token);
        }
    }

    /**
     * Fills both fields and checks remember-password only when both stored values are non-empty,
     * so a saved name without a password restores nothing.
     */
    private void tryRestorePassword() {
        String userName = SharedPrefsHelper.getString("SP_NAME");
        String userPwd = SharedPrefsHelper.getString("SP_PASSWORD");
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
            etUserName.setText(userName);
            etUserPwd.setText(userPwd);
            cbMarkPwd.setChecked(true);
        }
    }

    /**
     * Only shows an info tip; no request is made.
     */
    @OnClick(R.id.text_forget_password)
    public void onForgetPasswordClick() {
        showInfoTip("请联系卖家修改密码");
    }
}
