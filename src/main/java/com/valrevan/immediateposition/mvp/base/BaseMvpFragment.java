package com.valrevan.immediateposition.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baseframe.presenter.BasePresenter;
import com.valrevan.immediateposition.core.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the message pages: inflates getLayoutId, binds the views (ButterKnife), then runs
 * initView, createPresenter, initData and initListener, in that order, and attaches the page to its
 * presenter as the presenter's view. The page receives its EventBus events while its view exists.
 * Tips and the loading dialog are the host screen's (BaseActivity).
 *
 * @param <P> the presenter type
 */
public abstract class BaseMvpFragment<P extends BasePresenter<?, ?>> extends Fragment {

    protected Context context;
    protected P presenter;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    /**
     * Sets presenter; runs after initView, so the views are there.
     */
    protected abstract void createPresenter();

    protected void initView(View view) {
        initView();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        createPresenter();
        if (presenter != null) {
            ((BasePresenter<Object, ?>) presenter).attachView(this);
        }
        registerEventBus();
        initData();
        initListener();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * Registers this page for its EventBus events; a page with no event method is left out.
     */
    protected void registerEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // No @Subscribe method on this page.
        }
    }

    /**
     * The pages show their own empty and error views; there is no shared status view to set up.
     */
    protected void initMultipleStatusView() {
    }

    @Nullable
    private BaseActivity host() {
        return context instanceof BaseActivity ? (BaseActivity) context : null;
    }

    public void showLoading(String msg) {
        BaseActivity host = host();
        if (host != null) {
            host.showLoadingTip(msg);
        }
    }

    public void hideLoading() {
        BaseActivity host = host();
        if (host != null) {
            host.dismissLoadingDialog();
        }
    }

    public void showSuccessTip(String msg) {
        hideLoading();
        BaseActivity host = host();
        if (host != null) {
            host.showSuccessTip(msg);
        }
    }

    public void showFailTip(String msg) {
        hideLoading();
        BaseActivity host = host();
        if (host != null) {
            host.showFailTip(msg);
        }
    }

    public void showTip(String msg) {
        BaseActivity host = host();
        if (host != null) {
            host.showMessageTip(msg);
        }
    }

    public void showSuccess(String msg) {
        showSuccessTip(msg);
    }

    public void showSuccessMessage(String msg) {
        showSuccessTip(msg);
    }

    public void showSuccessToast(String msg) {
        showSuccessTip(msg);
    }

    public void showError(String msg) {
        showFailTip(msg);
    }

    public void showErrorTip(String msg) {
        showFailTip(msg);
    }

    public void showErrorMessage(String msg) {
        showFailTip(msg);
    }

    public void showErrorToast(String msg) {
        showFailTip(msg);
    }

    public void showFailMessage(String msg) {
        showFailTip(msg);
    }

    public void showFailure(String msg) {
        showFailTip(msg);
    }

    public void showMessage(String msg) {
        hideLoading();
        showTip(msg);
    }
}
