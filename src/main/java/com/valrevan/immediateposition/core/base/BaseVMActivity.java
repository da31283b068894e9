/*
 * Base activity that sets up the status bar and sets the view binding named by the subclass's type
 * argument as the content view. It then creates an activity-scoped ApiViewModel and calls
 * initObservers, initView and init in that order.
 */
package com.valrevan.immediateposition.core.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.BarUtils;

import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;

public abstract class BaseVMActivity<T extends ViewBinding> extends MySwipBaseBackActivity {

    protected T binding;
    /** The same binding, under the name that some screens read it by. */
    protected T mBinding;
    protected ApiViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = BindingInflater.inflateBinding(getClass(), getLayoutInflater());
        if (binding == null) {
            // On failure nothing else runs: there is no content view, viewModel stays null and no
            // subclass hook is called.
            finish();
            return;
        }
        mBinding = binding;
        setContentView(binding.getRoot());
        initRefreshLayoutStrings();
        // The view model exists before initObservers, the first hook that can read it.
        viewModel = new ViewModelProvider(this).get(ApiViewModel.class);
        initObservers();
        initView();
        init();
    }

    protected void finishWithResult() {
        // Sends RESULT_OK with no data intent.
        setResult(RESULT_OK);
        finish();
    }

    /** With light set, the status bar shows dark icons for a light background. */
    protected void setStatusBarLightMode(boolean light) {
        BarUtils.setStatusBarLightMode(this, light);
    }

    protected abstract void init();
    protected abstract void initView();
    protected abstract void initObservers();

}
