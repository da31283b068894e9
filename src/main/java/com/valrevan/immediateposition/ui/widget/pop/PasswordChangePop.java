/*
 * Non-cancelable dialog that holds the password given by setPassword and, on OK, routes to
 * "user/modifyPassword" with type 1 and that password under "json", then closes. As a lifecycle
 * observer it closes itself when its registered owner is destroyed.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.chenenyu.router.Router;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.databinding.PopChangePasswordBinding;

/**
 * Asks a user who logged in with the initial (single) password to change it. OK opens the change
 * password screen with the old password prefilled; the dialog goes away with its host.
 */
public class PasswordChangePop extends Dialog implements DefaultLifecycleObserver {

    private final Activity activity;
    private final PopChangePasswordBinding binding;
    /**
     * This must be set before OK is tapped; if never set, the bundle carries null.
     */
    private String password;

    public PasswordChangePop(Activity activity) {
        super(activity);
        this.activity = activity;
        binding = PopChangePasswordBinding.inflate(activity.getLayoutInflater());
        // Back and outside taps are ignored, so only OK or the owner's destruction closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated in the constructor but attached here, when the dialog is first
        // shown.
        setContentView(binding.getRoot());
        binding.tvContent.setText(R.string.change_password);
        binding.okBtn.setOnClickListener(this::onOkClick);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    private void onOkClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("json", password);
        Router.build("user/modifyPassword").with(bundle).go(activity);
        dismiss();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // The observer removes itself so the destroyed owner no longer refers to it. It dismisses
        // only if still showing.
        owner.getLifecycle().removeObserver(this);
        if (isShowing()) dismiss();
    }
}
