/*
 * Connects VoiceMsgActivity to its layout. The constructor looks up eight views in the given root
 * by resource id and sends clicks on every one of them to the single target.onViewClicked handler.
 * unbind later detaches those listeners. The binding keeps its own references to the clicked views
 * so it can detach them, and it writes no fields on the activity. Construct it once on the UI
 * thread after the layout is set, and call unbind exactly once.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valrevan.immediateposition.R;

public class VoiceMsgActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the click callbacks. unbind sets it to null, and that null also marks
     * the binding as already unbound.
     */
    private VoiceMsgActivity target;

    /**
     * Each of these view fields is kept only so unbind can remove the listener it installed.
     */
    private View backView;

    private View headerRightView;

    private View titleView;

    private View cancelDeleteView;

    private View selectAllView;

    private View delView;

    private View shareView;

    private View msgTipsView;

    /**
     * Every listener passes the clicked view itself, so onViewClicked must tell the eight sources
     * apart by v.getId().
     */
    @UiThread
    public VoiceMsgActivity_ViewBinding(final VoiceMsgActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the root has no view with this id, so the layout must contain
        // all eight ids. The string appears only in that error message.
        view = Utils.findRequiredView(source, R.id.backIv, "method 'onViewClicked'");
        backView = view;
        // DebouncingOnClickListener drops further clicks that arrive before the current one has
        // been dispatched, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.headerRight, "method 'onViewClicked'");
        headerRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.headerTitle, "method 'onViewClicked'");
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancelDeleteIv, "method 'onViewClicked'");
        cancelDeleteView = view;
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
        view = Utils.findRequiredView(source, R.id.delLy, "method 'onViewClicked'");
        delView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.shareLy, "method 'onViewClicked'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMsgTips, "method 'onViewClicked'");
        msgTipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * A second call throws IllegalStateException because the first call already set target to
     * null.
     */
    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Removing the listeners breaks the link from the views back to the activity. The fields
        // are then nulled so the binding holds no views either.
        backView.setOnClickListener(null);
        backView = null;
        headerRightView.setOnClickListener(null);
        headerRightView = null;
        titleView.setOnClickListener(null);
        titleView = null;
        cancelDeleteView.setOnClickListener(null);
        cancelDeleteView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        delView.setOnClickListener(null);
        delView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        msgTipsView.setOnClickListener(null);
        msgTipsView = null;
    }
}
