// Generated code from Butter Knife. Do not modify!
package com.valrevan.immediateposition.fragments;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valrevan.immediateposition.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects a SettingFragment to its layout: the fence alert and over speed rows are stored in the
 * fragment and, with three more views, get click listeners that all call target.onViewClicked;
 * unbind clears the two fields and the five listeners.
 */
public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is refused.
   */
  private SettingFragment target;

  private View view7f0a1819;

  private View view7f0a1055;

  private View view7f0a1056;

  private View view7f0a17ef;

  private View view7f0a181a;

  /**
   * UI thread only; the first missing or mistyped view aborts with an IllegalStateException,
   * leaving what was bound before it in place.
   */
  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the LinearLayout field and its listener.
    view = Utils.findRequiredView(source, R.id.layout_fence_alert, "field 'layoutFenceAlert' and method 'onViewClicked'");
    target.layoutFenceAlert = Utils.castView(view, R.id.layout_fence_alert, "field 'layoutFenceAlert'", LinearLayout.class);
    view7f0a1819 = view;
    // The debounced listener lets one of several quick taps through to onViewClicked, which
    // receives the tapped view and must branch on it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_over_speed, "field 'layoutOverSpeed' and method 'onViewClicked'");
    target.layoutOverSpeed = Utils.castView(view, R.id.layout_over_speed, "field 'layoutOverSpeed'", LinearLayout.class);
    view7f0a1055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining three views only need a click listener, so they are kept here and not on
    // target.
    view = Utils.findRequiredView(source, R.id.layout_fence, "method 'onViewClicked'");
    view7f0a1056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_back, "method 'onViewClicked'");
    view7f0a17ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_order, "method 'onViewClicked'");
    view7f0a181a = view;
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
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutFenceAlert = null;
    target.layoutOverSpeed = null;

    // Each listener is detached before its field is nulled, since the field is the only handle
    // this binding has on that view.
    view7f0a1819.setOnClickListener(null);
    view7f0a1819 = null;
    view7f0a1055.setOnClickListener(null);
    view7f0a1055 = null;
    view7f0a1056.setOnClickListener(null);
    view7f0a1056 = null;
    view7f0a17ef.setOnClickListener(null);
    view7f0a17ef = null;
    view7f0a181a.setOnClickListener(null);
    view7f0a181a = null;
  }
}
