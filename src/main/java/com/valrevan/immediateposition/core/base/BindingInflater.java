/*
 * Reflectively inflates a view binding by taking the first type argument of a class's direct
 * superclass and calling that binding class's static inflate(LayoutInflater). Any failure is
 * logged and yields null.
 */
package com.valrevan.immediateposition.core.base;

import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.LogUtils;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BindingInflater {
    /** Inflates the binding class given as the first type argument of the caller's superclass. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewBinding> T inflateBinding(Class clazz, LayoutInflater inflater) {
        Type superClass = clazz.getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            try {
                // For FooActivity extends BaseVMActivity<FooBinding>, vbClass is FooBinding; a
                // class one level further down has a non-parameterized superclass and gets null.
                Class<T> vbClass = (Class<T>) ((ParameterizedType) superClass).getActualTypeArguments()[0];
                Method inflate = vbClass.getMethod("inflate", LayoutInflater.class);
                return (T) inflate.invoke(null, inflater);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
        return null;
    }
}
