/*
 * Connects CarCenterActivity's four tab views to its onTabClick handler and fills its tabs list.
 * The constructor finds each tab under the root view, keeps it in a private field, and gives it a
 * debounced listener that passes the clicked view to onTabClick as a ViewGroup. It then builds the
 * tabs list from the same four ids. unbind() clears the list and detaches the four listeners, and
 * fails if it is called a second time.
 */
package com.valrevan.immediateposition.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class CarCenterActivity_ViewBinding implements Unbinder {
  private CarCenterActivity target;

  private View view7f080115;

  private View view7f08011f;

  private View view7f080119;

  private View view7f080109;

  /**
   * Searches from the decor view, so setContentView has to run before binding.
   */
  @UiThread
  public CarCenterActivity_ViewBinding(CarCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lookups throw if any tab id is missing, so a bound activity always has all four tabs.
   */
  @UiThread
  public CarCenterActivity_ViewBinding(final CarCenterActivity target, View source) {
    this.target = target;

    View view;
    // The tab's view field is not set here; this lookup only wires the click, and the list below
    // covers the field.
    view = Utils.findRequiredView(source, R.id.layout_info, "method 'onTabClick'");
    view7f080115 = view;
    // Rapid repeat clicks are dropped, so a double tap switches fragments once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(Utils.castParam(p0, "doClick", 0, "onTabClick", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_track, "method 'onTabClick'");
    view7f08011f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(Utils.castParam(p0, "doClick", 0, "onTabClick", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_play_back, "method 'onTabClick'");
    view7f080119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(Utils.castParam(p0, "doClick", 0, "onTabClick", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting, "method 'onTabClick'");
    view7f080109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(Utils.castParam(p0, "doClick", 0, "onTabClick", 0, ViewGroup.class));
      }
    });
    // The order here sets each tab's list index: info 0, track 1, play back 2, setting 3. The
    // required lookups cannot return null, so the filtered list keeps all four entries.
    target.tabs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'tabs'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_track, "field 'tabs'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_play_back, "field 'tabs'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_setting, "field 'tabs'", ViewGroup.class));
  }

  /**
   * Calling it a second time throws, because target is nulled on the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    CarCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing tabs leaves the activity with no tab references.
    target.tabs = null;

    // Detaching the listeners matters because each one captures the activity through its final
    // target parameter.
    view7f080115.setOnClickListener(null);
    view7f080115 = null;
    view7f08011f.setOnClickListener(null);
    view7f08011f = null;
    view7f080119.setOnClickListener(null);
    view7f080119 = null;
    view7f080109.setOnClickListener(null);
    view7f080109 = null;
  }
}
