/*
 * Connects MainActivity's view fields and click handler to a view tree, then disconnects them
 * again. The constructor looks up each required view under source, casts it to the field's type
 * and stores it on the activity. Two of those views also get debounced click listeners that
 * forward to target.onViewClicked. This object keeps those two views so that unbind can remove
 * their listeners. unbind clears every field the constructor set and may run only once per
 * instance.
 */
package com.valrevan.immediateposition.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * target is non-null from construction until unbind, and unbind uses a null value as its
     * already-cleared marker.
     */
    private MainActivity target;

    /**
     * This view is kept only so that unbind can detach its click listener. The activity's own
     * field is cleared separately.
     */
    private View btnMessageDelView;

    private View vMessageSelectedView;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails at once with an IllegalStateException that includes the quoted
        // description when the ID is missing or the view has another type. A layout lacking any of
        // these views therefore cannot be bound.
        target.leftLy = Utils.findRequiredViewAsType(source, R.id.left_ly, "field 'leftLy'", LinearLayout.class);
        target.message_alarm = Utils.findRequiredViewAsType(source, R.id.message_alarm, "field 'message_alarm'", ImageView.class);
        target.layout_meIv = Utils.findRequiredViewAsType(source, R.id.layout_meIv, "field 'layout_meIv'", ImageView.class);
        target.layout_monitor = Utils.findRequiredViewAsType(source, R.id.layout_monitor, "field 'layout_monitor'", LinearLayout.class);
        target.layout_msg = Utils.findRequiredViewAsType(source, R.id.layout_msg, "field 'layout_msg'", LinearLayout.class);
        target.layout_me = Utils.findRequiredViewAsType(source, R.id.layout_me, "field 'layout_me'", LinearLayout.class);
        target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
        target.tv_monitor = Utils.findRequiredViewAsType(source, R.id.tv_monitor, "field 'tv_monitor'", TextView.class);
        target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_message'", TextView.class);
        target.tv_me = Utils.findRequiredViewAsType(source, R.id.tv_me, "field 'tv_me'", TextView.class);
        // This field is stored as a plain View, so only presence is checked, not type.
        target.vMessageDel = Utils.findRequiredView(source, R.id.v_message_del_bg, "field 'vMessageDel'");
        target.ivMessageCircle = Utils.findRequiredViewAsType(source, R.id.iv_message_circle_var, "field 'ivMessageCircle'", ImageView.class);
        target.tvMessageText = Utils.findRequiredViewAsType(source, R.id.tv_message_del_text_var, "field 'tvMessageText'", TextView.class);
        // This view is both a field and a click source, so the description names both uses.
        view = Utils.findRequiredView(source, R.id.v_message_selected_bg, "field 'vMessageSelected' and method 'onViewClicked'");
        target.vMessageSelected = view;
        vMessageSelectedView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the main thread has run the
        // re-enable step it posts. A rapid double tap therefore reaches doClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both listeners call the same method with the clicked view, so onViewClicked has
                // to tell the two apart from the view it receives.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_message_cancel_del, "field 'btnMessageDel' and method 'onViewClicked'");
        // The raw view is kept for the listener, while the field gets a Button-typed cast that
        // fails if the view is not a Button.
        target.btnMessageDel = Utils.castView(view, R.id.btn_message_cancel_del, "field 'btnMessageDel'", Button.class);
        btnMessageDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second call to unbind fails here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so any later call reaches the check above and throws.
        this.target = null;

        target.leftLy = null;
        target.message_alarm = null;
        target.layout_meIv = null;
        target.layout_monitor = null;
        target.layout_msg = null;
        target.layout_me = null;
        target.flBottom = null;
        target.tv_monitor = null;
        target.tv_message = null;
        target.tv_me = null;
        target.vMessageDel = null;
        target.ivMessageCircle = null;
        target.tvMessageText = null;
        target.vMessageSelected = null;
        target.btnMessageDel = null;

        // Removing the listeners stops these views from holding the anonymous listeners, each of
        // which captures the activity.
        vMessageSelectedView.setOnClickListener(null);
        vMessageSelectedView = null;
        btnMessageDelView.setOnClickListener(null);
        btnMessageDelView = null;
    }
}
