/*
 * Binds MainActivity's three tab layouts. layout_list, layout_monitor and layout_me each get a
 * click listener that passes the clicked view to onTabClick, and all three are gathered into the
 * tabs list. Listener views are held in fields so unbind can detach them, and unbind throws if
 * called twice.
 */
package com.valrevan.immediateposition.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View view2131624132;
    private View view2131624133;
    private View view2131624134;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.layout_list, "method 'onTabClick'");
        view2131624132 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked View to onTabClick's parameter type and fails if the
                // types do not match.
                target.onTabClick(Utils.castParam(p0, "doClick", 0, "onTabClick", 0));
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_monitor, "method 'onTabClick'");
        view2131624133 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClick(Utils.castParam(p0, "doClick", 0, "onTabClick", 0));
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_me, "method 'onTabClick'");
        view2131624134 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClick(Utils.castParam(p0, "doClick", 0, "onTabClick", 0));
            }
        });
        // tabs is ordered me, monitor, list, the reverse of the order listeners are attached
        // above, so code that indexes tabs gets layout_me at index 0 and layout_list at index 2.
        target.tabs = Utils.listOf(
            Utils.findRequiredViewAsType(source, R.id.layout_me, "field 'tabs'", ViewGroup.class),
            Utils.findRequiredViewAsType(source, R.id.layout_monitor, "field 'tabs'", ViewGroup.class),
            Utils.findRequiredViewAsType(source, R.id.layout_list, "field 'tabs'", ViewGroup.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabs = null;

        // Clearing the listeners stops clicks after unbind from calling onTabClick on the unbound
        // activity.
        view2131624132.setOnClickListener(null);
        view2131624132 = null;
        view2131624133.setOnClickListener(null);
        view2131624133 = null;
        view2131624134.setOnClickListener(null);
        view2131624134 = null;
    }
}
