// Generated code from Butter Knife. Do not modify!
package com.valrevan.immediateposition.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.baidu.mapapi.map.TextureMapView;
import com.valrevan.immediateposition.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects a MonitorFragment to its layout: the map view, the login bar and the message icon go
 * into the fragment's fields, and nine clickable views, two of them those same fields, get
 * listeners that all call target.onViewClicked. unbind clears the three fields and detaches all
 * nine listeners.
 */
public class MonitorFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; its null state is how a repeated unbind is detected.
   */
  private MonitorFragment target;

  /**
   * Each view field below exists only so unbind can reach the view and remove its listener.
   */
  private View view7f0a1809;

  private View view7f0a180a;

  private View view7f0a1815;

  private View view7f0a1816;

  private View view7f0a17f0;

  private View view7f0a17f1;

  private View view7f0a17f2;

  private View view7f0a1817;

  private View view7f0a1818;

  /**
   * Must be called on the UI thread with the inflated layout as source; lookups run top to bottom,
   * and the first missing or mistyped view throws, so earlier assignments and listeners remain.
   */
  @UiThread
  public MonitorFragment_ViewBinding(final MonitorFragment target, View source) {
    this.target = target;

    View view;
    // bmapView is stored but gets no listener from this binding.
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.mv_bmapView, "field 'bmapView'", TextureMapView.class);
    // The login bar is both a field on target and a click source; one findRequiredView call feeds
    // castView, which checks that it is a FrameLayout, and the listener.
    view = Utils.findRequiredView(source, R.id.layout_login_bar, "field 'layoutLoginBar' and method 'onViewClicked'");
    target.layoutLoginBar = Utils.castView(view, R.id.layout_login_bar, "field 'layoutLoginBar'", FrameLayout.class);
    view7f0a1809 = view;
    // Debounced: a second tap that lands before the listener's posted re-enable runs is dropped,
    // so onViewClicked sees one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_message, "field 'imageMessage' and method 'onViewClicked'");
    target.imageMessage = Utils.castView(view, R.id.image_message, "field 'imageMessage'", ImageView.class);
    view7f0a180a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here the views are click sources only and are kept solely in this binding's fields.
    view = Utils.findRequiredView(source, R.id.iv_centerMe, "method 'onViewClicked'");
    view7f0a1815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh, "method 'onViewClicked'");
    view7f0a1816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mapType, "method 'onViewClicked'");
    view7f0a17f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_plus, "method 'onViewClicked'");
    view7f0a17f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_minus, "method 'onViewClicked'");
    view7f0a17f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_prev, "method 'onViewClicked'");
    view7f0a1817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "method 'onViewClicked'");
    view7f0a1818 = view;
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
    // Read into a local so the field can be nulled first while the fragment's fields are still
    // reachable.
    MonitorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bmapView = null;
    target.layoutLoginBar = null;
    target.imageMessage = null;

    // Removing each listener drops the anonymous class and with it the captured target, so a
    // surviving view cannot call back into the fragment.
    view7f0a1809.setOnClickListener(null);
    view7f0a1809 = null;
    view7f0a180a.setOnClickListener(null);
    view7f0a180a = null;
    view7f0a1815.setOnClickListener(null);
    view7f0a1815 = null;
    view7f0a1816.setOnClickListener(null);
    view7f0a1816 = null;
    view7f0a17f0.setOnClickListener(null);
    view7f0a17f0 = null;
    view7f0a17f1.setOnClickListener(null);
    view7f0a17f1 = null;
    view7f0a17f2.setOnClickListener(null);
    view7f0a17f2 = null;
    view7f0a1817.setOnClickListener(null);
    view7f0a1817 = null;
    view7f0a1818.setOnClickListener(null);
    view7f0a1818 = null;
  }
}
