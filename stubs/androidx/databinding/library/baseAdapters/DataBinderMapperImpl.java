// Stand-in for androidx.databinding.library.baseAdapters.DataBinderMapperImpl (databinding adapters' mapper, not served).
package androidx.databinding.library.baseAdapters;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** The base-adapters module has no layouts of its own: it binds none. */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinding(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinding(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }
}
