/*
 * Changes the signed-in user's password. The three fields are checked locally, then the old and
 * new passwords are sent with Glob.token. On a result code of 1 the user is signed out: the saved
 * token is removed, TAG_LOGGED_OUT is posted and Glob state is cleared. A success tip follows, and
 * after 1500 ms MainActivity is started with ACTION_LOGIN so the user signs in again.
 */
package com.valrevan.immediateposition.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.dorvilia.nostalgia.core.Nostalgia;
import com.valrevan.immediateposition.Glob;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.BaseActivity;
import com.valrevan.immediateposition.util.RxUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

@Route("user/modifyPassword")
public class ModifyPasswordActivity extends BaseActivity {
    @BindView(R.id.et_password_old)
    EditText etPasswordOld;
    @BindView(R.id.et_password_new)
    EditText etPasswordNew;
    @BindView(R.id.et_password_confirm)
    EditText etPasswordConfirm;
    @BindView(R.id.topbar)
    QMUITopBar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ButterKnife.bind(this);
        initTopBar();
    }

    private void initTopBar() {
        // The top bar's back button behaves like the system back key.
        topbar.addLeftBackImageButton().setOnClickListener(v -> onBackPressed());
        topbar.setTitle("修改密码");
    }

    @OnClick(R.id.btn_login)
    public void onViewClicked() {
        String passwordOld = etPasswordOld.getText().toString();
        String passwordNew = etPasswordNew.getText().toString();
        String passwordConfirm = etPasswordConfirm.getText().toString();
        // The empty check runs before the match test, so three empty fields report the input error
        // rather than a mismatch.
        if (TextUtils.isEmpty(passwordOld) || TextUtils.isEmpty(passwordNew) || TextUtils.isEmpty(passwordConfirm)) {
            showErrorTip("输入有误");
            return;
        } else if (!TextUtils.equals(passwordNew, passwordConfirm)) {
            showErrorTip("两次输入密码不同");
            return;
        }
        showProgress();
        RxUtils.rawRequestNetwork(this, positionService.modifyPassword(passwordOld, passwordNew, Glob.token))
                .compose(bindToLifecycle())
                .compose(RxUtils.applySchedulers())
                .subscribe(response -> {
                            // Only a result code of 1 counts as success; any other code shows the
                            // server's message and keeps the session.
                            if (response.getResultCode() == 1) {
                                //修改成功后退出登录
                                SharedPrefsHelper.removePref("SP_TOKEN");
                                Nostalgia.post("TAG_LOGGED_OUT");
                                // Glob.token is cleared together with the saved SP_TOKEN, so
                                // neither the in-memory nor the stored state keeps the old
                                // session.
                                Glob.statuses.clear();
                                Glob.token = null;
                                Glob.groups.clear();
                                noticeSucceedAndClose();
                            } else {
                                showErrorTip(response.getMessage());
                            }
                            // Runs after both branches, so the progress indicator is hidden
                            // whether or not the change was accepted.
                            hideProgress();
                        },
                        commonProcessException(true)
                );
    }

    private void noticeSucceedAndClose() {
        showSuccessTip("修改成功");
        Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                            //回到主页并重新登录
                            setResult(RESULT_OK);
                            // RESULT_OK is set just before MainActivity is launched with
                            // ACTION_LOGIN; the timer delivers on the main thread, where starting
                            // an activity belongs.
                            Intent intent = new Intent(this, MainActivity.class);
                            intent.setAction("ACTION_LOGIN");
                            startActivity(intent);
                        },
                        Throwable::printStackTrace
                );
    }
}
