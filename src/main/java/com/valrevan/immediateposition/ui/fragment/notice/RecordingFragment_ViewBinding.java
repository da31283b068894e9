/*
 * Binds the voice fragment's list, refresh layout and empty tip from a root view, and clears them
 * on unbind.
 */
package com.valrevan.immediateposition.ui.fragment.notice;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valrevan.immediateposition.R;

public class RecordingFragment_ViewBinding implements Unbinder {
    private RecordingFragment target;

    @UiThread
    public RecordingFragment_ViewBinding(RecordingFragment target, View source) {
        this.target = target;

        target.voiceRv = Utils.findRequiredViewAsType(source, R.id.voice_rv, "field 'voiceRv'", RecyclerView.class);
        // The refresh layout is looked up as the RefreshLayout interface, so the view with this id
        // must implement it or the lookup throws.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.tv_order_no_data_tip = Utils.findRequiredViewAsType(source, R.id.tv_order_no_data_tip, "field 'tv_order_no_data_tip'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordingFragment target = this.target;
        // Unbinding twice throws. The first call drops the fragment's references to all three
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.voiceRv = null;
        target.mRefreshLayout = null;
        target.tv_order_no_data_tip = null;
    }
}
