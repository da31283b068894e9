// Generated code from Butter Knife. Do not modify!
package com.valrevan.immediateposition.fragments.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valrevan.immediateposition.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds a HistoryPickerDialog to its layout. It fills fields for two time rows, a switch, a frame
 * and a list of five range rows, and it sends taps on up to ten views to onViewClicked; unbind
 * reverses all of this.
 */
public class HistoryPickerDialog_ViewBinding implements Unbinder {
  private HistoryPickerDialog target;

  private View view7f0a17f9;

  private View view7f0a17fa;

  private View view7f0a1805;

  private View view7f0a1806;

  private View view7f0a1ad6;

  private View view7f0a1ad7;

  private View view7f0a1ad8;

  private View view7f0a1ad9;

  private View view7f0a1ada;

  /**
   * Stays null when the layout has no view with the menu id, which is why unbind checks it before
   * use.
   */
  private View view7f0e0151;

  @UiThread
  public HistoryPickerDialog_ViewBinding(final HistoryPickerDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click, and the description names both uses for the
    // exception message.
    view = Utils.findRequiredView(source, R.id.layout_start_time, "field 'layoutStartTime' and method 'onViewClicked'");
    // Casts the view already found to LinearLayout without searching again, and throws if the view
    // is of another type.
    target.layoutStartTime = Utils.castView(view, R.id.layout_start_time, "field 'layoutStartTime'", LinearLayout.class);
    view7f0a17f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_end_time, "field 'layoutEndTime' and method 'onViewClicked'");
    target.layoutEndTime = Utils.castView(view, R.id.layout_end_time, "field 'layoutEndTime'", LinearLayout.class);
    view7f0a17fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two are fields only: no listener is attached here, and unbind only nulls them.
    target.switchLbs = Utils.findRequiredViewAsType(source, R.id.switch_lbs, "field 'switchLbs'", SwitchCompat.class);
    target.layoutLbs = Utils.findRequiredViewAsType(source, R.id.layout_lbs, "field 'layoutLbs'", FrameLayout.class);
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
    // From here on, each of the five range rows gets a listener and is looked up again below for
    // items, so the same view objects serve both roles.
    view = Utils.findRequiredView(source, R.id.layout_today, "method 'onViewClicked'");
    view7f0a1ad6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_yesterday, "method 'onViewClicked'");
    view7f0a1ad7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_before_yesterday, "method 'onViewClicked'");
    view7f0a1ad8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_last_hour, "method 'onViewClicked'");
    view7f0a1ad9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_custom, "method 'onViewClicked'");
    view7f0a1ada = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike the other lookups, this one calls findViewById directly with a menu resource id and
    // accepts a null result. In that case no exception is thrown, no listener is set, and the
    // field stays null.
    view = source.findViewById(R.menu.menu_history_picker);
    if (view != null) {
      view7f0e0151 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    // Argument order sets list order: index 0 is today, 1 yesterday, 2 before_yesterday, 3
    // last_hour and 4 custom. Each required lookup either returns a view or throws, so nothing is
    // filtered out and the list always has five entries.
    target.items = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.layout_today, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_yesterday, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_before_yesterday, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_last_hour, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_custom, "field 'items'", ViewGroup.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryPickerDialog target = this.target;
    // A second unbind call throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The list reference in items is dropped along with the four single-view fields, though the
    // views keep existing until their layout is released.
    target.layoutStartTime = null;
    target.layoutEndTime = null;
    target.switchLbs = null;
    target.layoutLbs = null;
    target.items = null;

    // Listeners are removed in the same order they were attached, and each of these required
    // fields is non-null at this point.
    view7f0a17f9.setOnClickListener(null);
    view7f0a17f9 = null;
    view7f0a17fa.setOnClickListener(null);
    view7f0a17fa = null;
    view7f0a1805.setOnClickListener(null);
    view7f0a1805 = null;
    view7f0a1806.setOnClickListener(null);
    view7f0a1806 = null;
    view7f0a1ad6.setOnClickListener(null);
    view7f0a1ad6 = null;
    view7f0a1ad7.setOnClickListener(null);
    view7f0a1ad7 = null;
    view7f0a1ad8.setOnClickListener(null);
    view7f0a1ad8 = null;
    view7f0a1ad9.setOnClickListener(null);
    view7f0a1ad9 = null;
    view7f0a1ada.setOnClickListener(null);
    view7f0a1ada = null;
    // This is the only optional view, so the null check mirrors the conditional binding in the
    // constructor.
    if (view7f0e0151 != null) {
      view7f0e0151.setOnClickListener(null);
      view7f0e0151 = null;
    }
  }
}
