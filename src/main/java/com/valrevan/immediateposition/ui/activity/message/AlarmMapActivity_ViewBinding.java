/*
 * Fills each @BindView field of an AlarmMapActivity with the view of the matching id found under a
 * source view, and clears them all again on unbind.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.monitor.SwitchMapStatusView;

import org.osmdroid.views.MapView;

public class AlarmMapActivity_ViewBinding implements Unbinder {
    private AlarmMapActivity target;

    @UiThread
    public AlarmMapActivity_ViewBinding(AlarmMapActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
        target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", FrameLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.ivTick = Utils.findRequiredViewAsType(source, R.id.iv_tick, "field 'ivTick'", ImageView.class);
        target.switchMapStatusView = Utils.findRequiredViewAsType(source, R.id.switch_map_status, "field 'switchMapStatusView'", SwitchMapStatusView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmMapActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the guard above catches any later call.
        this.target = null;

        target.mMapView = null;
        target.flBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.ivTick = null;
        target.switchMapStatusView = null;
    }
}
