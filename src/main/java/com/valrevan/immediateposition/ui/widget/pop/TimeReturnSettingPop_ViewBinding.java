/*
 * Binds TimeReturnSettingPop's views and click handlers, and releases them again. The constructor
 * finds four display views plus the confirm and cancel views in the inflated layout, assigns them
 * to the dialog's fields, and sends both clicks to onViewClicked. unbind clears those fields and
 * listeners, and it can run only once.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class TimeReturnSettingPop_ViewBinding implements Unbinder {
    private TimeReturnSettingPop target;

    /**
     * The confirm and cancel views are kept so that unbind can remove their listeners.
     */
    private View view2131363636;
    private View view2131362080;

    @UiThread
    public TimeReturnSettingPop_ViewBinding(TimeReturnSettingPop target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.etNum = Utils.findRequiredViewAsType(source, R.id.etNum, "field 'etNum'", EditText.class);
        target.spinnerTv = Utils.findRequiredViewAsType(source, R.id.spinnerTv, "field 'spinnerTv'", TextView.class);
        target.secondTv = Utils.findRequiredViewAsType(source, R.id.secondTv, "field 'secondTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.confirmTv, "method 'onViewClicked'");
        view2131363636 = view;
        // DebouncingOnClickListener drops rapid repeat clicks before passing a click on to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancelTv, "method 'onViewClicked'");
        view2131362080 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeReturnSettingPop target = this.target;
        // A second call throws because the first one cleared target. Nulling the view fields is
        // what lets the dialog's query callback detect that it has been unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.etNum = null;
        target.spinnerTv = null;
        target.secondTv = null;

        view2131363636.setOnClickListener(null);
        view2131363636 = null;
        view2131362080.setOnClickListener(null);
        view2131362080 = null;
    }
}
