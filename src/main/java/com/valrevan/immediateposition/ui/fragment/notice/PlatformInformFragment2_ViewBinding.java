/*
 * Binds the notice fragment's refresh layout, list and empty-state view from a root view, and
 * clears them again on unbind.
 */
package com.valrevan.immediateposition.ui.fragment.notice;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;

public class PlatformInformFragment2_ViewBinding implements Unbinder {
    private PlatformInformFragment2 target;

    @UiThread
    public PlatformInformFragment2_ViewBinding(PlatformInformFragment2 target, View source) {
        this.target = target;

        // Each lookup is required: findRequiredViewAsType throws if the id is missing or the view
        // has another type, and names the field in the message.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRvInform = Utils.findRequiredViewAsType(source, R.id.rv_inform, "field 'mRvInform'", RecyclerView.class);
        target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'mRlNoData'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlatformInformFragment2 target = this.target;
        // Bindings can be cleared only once, and a second unbind throws. The first call drops the
        // fragment's references to all three views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRvInform = null;
        target.mRlNoData = null;
    }
}
