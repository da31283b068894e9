/*
 * Wires VoiceMsgSecondaryActivity to its layout in two ways. It stores sixteen views into the
 * activity's fields, casting each to the type the field needs, and it sends clicks from seven
 * views to target.onViewClicked. Five views are both stored and clickable, so one lookup serves
 * both; backIv and selectAll are click-only. unbind reverses both halves: it nulls the activity's
 * fields, then detaches each listener and drops the binding's own references.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;

public class VoiceMsgSecondaryActivity_ViewBinding implements Unbinder {
    private VoiceMsgSecondaryActivity target;

    /**
     * Views with click listeners, held only so unbind can detach them.
     */
    private View backView;

    private View cancelDeleteView;

    private View selectAllView;

    private View deleteView;

    private View delView;

    private View shareView;

    private View calendarView;

    /**
     * Must run after the layout holding all these ids is set. findRequiredView and
     * findRequiredViewAsType throw when an id is missing, and the cast helpers throw when the
     * found view is not of the requested class.
     */
    @UiThread
    public VoiceMsgSecondaryActivity_ViewBinding(final VoiceMsgSecondaryActivity target, View source) {
        this.target = target;

        View view;
        // view_status and tv_order_no_data_tip are stored as plain View, so no type check is made
        // for them.
        target.view_status = Utils.findRequiredView(source, R.id.view_status, "field 'view_status'");
        view = Utils.findRequiredView(source, R.id.delete_iv, "field 'deleteIv' and method 'onViewClicked'");
        // castView reuses the view already found for the listener, so each id is looked up only
        // once even when it is both a field and a click source.
        target.deleteIv = Utils.castView(view, R.id.delete_iv, "field 'deleteIv'", ImageView.class);
        deleteView = view;
        // Every click handler forwards to the same onViewClicked, which must branch on v.getId().
        // The debouncing listener drops repeat clicks that arrive before the current one is
        // dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cancelDeleteIv, "field 'cancelDeleteIv' and method 'onViewClicked'");
        target.cancelDeleteIv = Utils.castView(view, R.id.cancelDeleteIv, "field 'cancelDeleteIv'", ImageView.class);
        cancelDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivCalendar, "field 'ivCalendar' and method 'onViewClicked'");
        target.ivCalendar = Utils.castView(view, R.id.ivCalendar, "field 'ivCalendar'", ImageView.class);
        calendarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.removeLy = Utils.findRequiredViewAsType(source, R.id.removeLy, "field 'removeLy'", LinearLayout.class);
        target.checkAllTv = Utils.findRequiredViewAsType(source, R.id.checkAllTv, "field 'checkAllTv'", TextView.class);
        target.checkAllIv = Utils.findRequiredViewAsType(source, R.id.checkAllIv, "field 'checkAllIv'", ImageView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        // refreshLayout is requested as the RefreshLayout interface, so the view under this id
        // must implement it.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
        target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ClassicsFooter.class);
        target.tv_order_no_data_tip = Utils.findRequiredView(source, R.id.tv_order_no_data_tip, "field 'tv_order_no_data_tip'");
        view = Utils.findRequiredView(source, R.id.shareLy, "field 'shareLy' and method 'onViewClicked'");
        // shareLy and delLy are cast to TextView, so the layout must use a TextView or a subclass
        // of it for these ids.
        target.shareLy = Utils.castView(view, R.id.shareLy, "field 'shareLy'", TextView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.delLy, "field 'delLy' and method 'onViewClicked'");
        target.delLy = Utils.castView(view, R.id.delLy, "field 'delLy'", TextView.class);
        delView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvMsgTips = Utils.findRequiredViewAsType(source, R.id.tvMsgTips, "field 'tvMsgTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.backIv, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.selectAll, "method 'onViewClicked'");
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local first so the activity's fields can still be cleared after
        // this.target is set to null. A second unbind throws because the field is already null.
        VoiceMsgSecondaryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // After this, code in the activity that reads these fields will see null, so nothing may
        // touch them once unbind has run.
        target.view_status = null;
        target.deleteIv = null;
        target.titleTv = null;
        target.cancelDeleteIv = null;
        target.ivCalendar = null;
        target.removeLy = null;
        target.checkAllTv = null;
        target.checkAllIv = null;
        target.listview = null;
        target.refreshLayout = null;
        target.header = null;
        target.footer = null;
        target.tv_order_no_data_tip = null;
        target.shareLy = null;
        target.delLy = null;
        target.tvMsgTips = null;

        // Listeners are detached after the fields are cleared. Each view is still reachable here
        // through the binding's own reference.
        deleteView.setOnClickListener(null);
        deleteView = null;
        cancelDeleteView.setOnClickListener(null);
        cancelDeleteView = null;
        calendarView.setOnClickListener(null);
        calendarView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        delView.setOnClickListener(null);
        delView = null;
        backView.setOnClickListener(null);
        backView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
    }
}
