/*
 * Hosts the password-reset screen. It inflates the bound layout and sets its title. On a fresh
 * start it places a SetNewPsdFragment in the container, seeded with the "userName" and "email"
 * extras from the launching intent.
 */
package com.valrevan.immediateposition.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;

import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.databinding.ActivityForgetPasswordBinding;
import com.valrevan.immediateposition.ui.fragment.SetNewPsdFragment;

@Route("ForgetPassword")
public class ForgetPasswordActivity extends BaseActivity {

    private ActivityForgetPasswordBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityForgetPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.title.setTitle(R.string.forget_password_title);
        setupStatusBar();

        // The fragment is added only when there is no saved state, because after recreation the
        // fragment manager restores the existing one and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, SetNewPsdFragment.newInstance(getUserNameExtra(), getEmailExtra()))
                    .commit();
        }
    }

    private String getUserNameExtra() {
        Intent intent = getIntent();
        // An empty string is used only when there is no intent at all; a missing extra still
        // yields null.
        return intent == null ? "" : intent.getStringExtra("userName");
    }

    private String getEmailExtra() {
        Intent intent = getIntent();
        return intent == null ? "" : intent.getStringExtra("email");
    }
}
