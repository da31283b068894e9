/*
 * Connects LoginActivity's annotated fields and handlers to the views of a layout. The constructor
 * looks up each id under a root view, assigns the four view fields and attaches listeners that
 * call onAutoLoginCheck, onViewClicked, onExperience and onForgetPasswordClick. Each view that
 * carries a listener is kept in its own field so unbind can detach it. unbind works once; it
 * clears the target's fields and every listener.
 */
package com.valrevan.immediateposition.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View view2131624128;
    private View view2131624129;
    private View view2131624130;
    private View view2131624131;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the root, so every id must exist somewhere in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // A findRequiredView lookup throws if the id is missing or the view has the wrong type, so
        // the layout and the fields must stay in step.
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_userName, "field 'etUserName'", EditText.class);
        target.etUserPwd = Utils.findRequiredViewAsType(source, R.id.et_userPwd, "field 'etUserPwd'", EditText.class);
        target.cbMarkPwd = Utils.findRequiredViewAsType(source, R.id.cb_markPwd, "field 'cbMarkPwd'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.cb_autoLogin, "field 'cbAutoLogin' and method 'onAutoLoginCheck'");
        target.cbAutoLogin = Utils.castView(view, R.id.cb_autoLogin, "field 'cbAutoLogin'", CheckBox.class);
        // cb_autoLogin is both a field and a listener source; the same view is kept here so its
        // listener can be removed in unbind.
        view2131624128 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onAutoLoginCheck(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
        view2131624129 = view;
        // DebouncingOnClickListener drops repeated clicks in quick succession, so a double tap
        // does not start two sign-in requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_experience, "method 'onExperience'");
        view2131624130 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExperience();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_forget_password, "method 'onForgetPasswordClick'");
        view2131624131 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onForgetPasswordClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws; the target reference is nulled before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUserName = null;
        target.etUserPwd = null;
        target.cbMarkPwd = null;
        target.cbAutoLogin = null;

        ((CompoundButton) view2131624128).setOnCheckedChangeListener(null);
        view2131624128 = null;
        view2131624129.setOnClickListener(null);
        view2131624129 = null;
        view2131624130.setOnClickListener(null);
        view2131624130 = null;
        view2131624131.setOnClickListener(null);
        view2131624131 = null;
    }
}
