// Stand-in for com.baseframe.ui.fragment.BaseFragment (made-up base library, no registry serves it): fragment base with layout and presenter.
package com.baseframe.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baseframe.presenter.BasePresenter;

/**
 * Inflates {@link #getLayoutRes()}, creates the presenter from {@link #createPresenter()} and,
 * once the view exists, runs initView, initData and initListener, in that order.
 *
 * @param <P> the presenter type
 */
public abstract class BaseFragment<P> extends Fragment {

    protected Context mContext;
    protected View mRootView;
    protected P mPresenter;

    @LayoutRes
    protected abstract int getLayoutRes();

    protected abstract P createPresenter();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter<Object, ?>) mPresenter).attachView(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutRes(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initListener();
    }

    public View findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    @Override
    public void onDestroy() {
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter<?, ?>) mPresenter).detachView();
        }
        super.onDestroy();
    }
}
