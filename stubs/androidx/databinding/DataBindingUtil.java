// Stand-in for androidx.databinding.DataBindingUtil (databinding runtime, not served at any version tried).
package androidx.databinding;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Inflates a layout and builds its binding through the module mappers. Without the annotation
 * processor there is no merged mapper: the app's own {@code <package>.DataBinderMapperImpl} is
 * found by name and the mappers that it collects are asked after it.
 */
public final class DataBindingUtil {

    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();
    private static List<DataBinderMapper> sMappers;

    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View root = content.getChildCount() > 0 ? content.getChildAt(content.getChildCount() - 1) : content;
        return bind(activity, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        synchronized (BINDINGS) {
            return (T) BINDINGS.get(view);
        }
    }

    static void remember(View root, ViewDataBinding binding) {
        if (root != null) {
            synchronized (BINDINGS) {
                BINDINGS.put(root, binding);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(Context context, View root, int layoutId) {
        for (DataBinderMapper mapper : mappers(context)) {
            ViewDataBinding binding = mapper.getDataBinding(null, root, layoutId);
            if (binding != null) {
                remember(root, binding);
                return (T) binding;
            }
        }
        throw new IllegalArgumentException("No data binding for layout 0x" + Integer.toHexString(layoutId));
    }

    private static synchronized List<DataBinderMapper> mappers(Context context) {
        if (sMappers == null) {
            List<DataBinderMapper> found = new ArrayList<>();
            try {
                Class<?> app = Class.forName(context.getPackageName() + ".DataBinderMapperImpl");
                collect((DataBinderMapper) app.getDeclaredConstructor().newInstance(), found);
            } catch (ReflectiveOperationException | LinkageError e) {
                // no module of this app declares a data-binding layout
            }
            sMappers = found;
        }
        return sMappers;
    }

    private static void collect(DataBinderMapper mapper, List<DataBinderMapper> into) {
        for (DataBinderMapper known : into) {
            if (known.getClass() == mapper.getClass()) {
                return;
            }
        }
        into.add(mapper);
        for (DataBinderMapper child : mapper.collectMappers()) {
            collect(child, into);
        }
    }
}
