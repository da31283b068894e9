// Stand-in for androidx.databinding.ViewDataBinding (databinding runtime, not served at any version tried).
package androidx.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Base of the generated data-binding classes: keeps the root view and the component it was made with. */
public abstract class ViewDataBinding implements ViewBinding {

    private final View mRoot;
    private final DataBindingComponent mBindingComponent;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mBindingComponent = bindingComponent;
        mRoot = root;
        DataBindingUtil.remember(root, this);
    }

    @NonNull
    @Override
    public View getRoot() {
        return mRoot;
    }

    public DataBindingComponent getDataBindingComponent() {
        return mBindingComponent;
    }
}
