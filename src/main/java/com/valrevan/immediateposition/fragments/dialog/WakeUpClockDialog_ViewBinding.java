// Generated code from Butter Knife. Do not modify!
package com.valrevan.immediateposition.fragments.dialog;

import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valrevan.immediateposition.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Ties a WakeUpClockDialog to its layout. Four clock rows and the cancel and confirm texts all
 * report taps to onViewClicked, and the four rows also make up the items list.
 */
public class WakeUpClockDialog_ViewBinding implements Unbinder {
  private WakeUpClockDialog target;

  /**
   * Keeps the layout_clock_1 view so unbind can detach its listener; the next three fields do the
   * same for clocks 2 to 4.
   */
  private View view7f0a1aea;

  private View view7f0a1aeb;

  private View view7f0a1aec;

  private View view7f0a1aed;

  private View view7f0a1805;

  private View view7f0a1806;

  @UiThread
  public WakeUpClockDialog_ViewBinding(final WakeUpClockDialog target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required, so a layout missing any of the six ids makes the constructor
    // throw before any later view is bound.
    view = Utils.findRequiredView(source, R.id.layout_clock_1, "method 'onViewClicked'");
    view7f0a1aea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clock_2, "method 'onViewClicked'");
    view7f0a1aeb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clock_3, "method 'onViewClicked'");
    view7f0a1aec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clock_4, "method 'onViewClicked'");
    view7f0a1aed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Cancel and confirm go to the same onViewClicked as the clock rows, so the dialog must
    // distinguish them by the view it is passed.
    view = Utils.findRequiredView(source, R.id.text_cancel, "method 'onViewClicked'");
    view7f0a1805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_confirm, "method 'onViewClicked'");
    view7f0a1806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list is ordered clock_1 to clock_4, giving indexes 0 to 3. The views are the same
    // objects that just received click listeners.
    target.items = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.layout_clock_1, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_clock_2, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_clock_3, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_clock_4, "field 'items'", ViewGroup.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    WakeUpClockDialog target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // items is the only field set on the dialog, so it is the only one cleared.
    target.items = null;

    // All six views are non-null here because the constructor either bound every one of them or
    // threw.
    view7f0a1aea.setOnClickListener(null);
    view7f0a1aea = null;
    view7f0a1aeb.setOnClickListener(null);
    view7f0a1aeb = null;
    view7f0a1aec.setOnClickListener(null);
    view7f0a1aec = null;
    view7f0a1aed.setOnClickListener(null);
    view7f0a1aed = null;
    view7f0a1805.setOnClickListener(null);
    view7f0a1805 = null;
    view7f0a1806.setOnClickListener(null);
    view7f0a1806 = null;
  }
}
