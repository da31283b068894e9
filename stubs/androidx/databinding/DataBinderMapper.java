// Stand-in for androidx.databinding.DataBinderMapper (databinding runtime, not served at any version tried).
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Maps a layout id to the binding class made for it. Each module has one; collectMappers names the
 * mappers of the modules it depends on.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinding(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinding(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public List<DataBinderMapper> collectMappers() {
        return Collections.emptyList();
    }
}
