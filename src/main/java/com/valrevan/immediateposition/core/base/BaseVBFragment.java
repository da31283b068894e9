/*
 * Base fragment that inflates the view binding named by the subclass's type argument and creates a
 * fragment-scoped ApiViewModel in onCreate. Once the view exists it runs initData2, initView and
 * initListener2 in that order. The attached context is kept for subclasses.
 */
package com.valrevan.immediateposition.core.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

public abstract class BaseVBFragment<T extends ViewBinding> extends CustomBaseFragment {

    protected Context context;
    protected T binding;
    protected ApiViewModel viewModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ApiViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reflection reads the binding type from this subclass's direct generic superclass; null
        // means inflation failed.
        binding = BindingInflater.inflateBinding(getClass(), inflater);
        if (binding == null) {
            // Finishes the host and returns no view, so the framework skips onViewCreated and the
            // init hooks never run with a null binding.
            if (getActivity() != null) getActivity().finish();
            return null;
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data comes first, so initView and the listeners can use what initData2 prepared.
        initData2();
        initView();
        initListener2();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) binding.getRoot().findViewById(id);
    }

    protected abstract void initListener2();
    protected abstract void initData2();
    protected abstract void initView();

}
