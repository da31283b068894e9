// Generated code from Butter Knife. Do not modify!
package com.valrevan.immediateposition.fragments.dialog;

import android.view.View;
import android.view.ViewGroup;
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
 * Binds a WeekdayPickerDialog to its layout. It sets a switch field and a start-time row that is
 * also a click target, and it routes taps on seven day rows, an optional menu view, and the cancel
 * and confirm texts to onViewClicked; the day rows also fill items.
 */
public class WeekdayPickerDialog_ViewBinding implements Unbinder {
  private WeekdayPickerDialog target;

  private View view7f0a17f9;

  private View view7f0a1aef;

  private View view7f0a1af0;

  private View view7f0a1af1;

  private View view7f0a1af2;

  private View view7f0a1af3;

  private View view7f0a1af4;

  private View view7f0a1af5;

  /**
   * Remains null when no view carries the menu id, so unbind checks it first.
   */
  private View view7f0e015f;

  private View view7f0a1805;

  private View view7f0a1806;

  @UiThread
  public WeekdayPickerDialog_ViewBinding(final WeekdayPickerDialog target, View source) {
    this.target = target;

    View view;
    // A field only; the switch gets no listener here, and unbind just nulls it.
    target.switchWeekday = Utils.findRequiredViewAsType(source, R.id.switch_weekday, "field 'switchWeekday'", SwitchCompat.class);
    // One lookup provides both the LinearLayout field and the click target, and castView throws if
    // the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.layout_start_time, "field 'layoutStartTime' and method 'onViewClicked'");
    target.layoutStartTime = Utils.castView(view, R.id.layout_start_time, "field 'layoutStartTime'", LinearLayout.class);
    view7f0a17f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each day row, Monday to Sunday, gets its own listener and is looked up again below for
    // items.
    view = Utils.findRequiredView(source, R.id.layout_monday, "method 'onViewClicked'");
    view7f0a1aef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tuesday, "method 'onViewClicked'");
    view7f0a1af0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_wednesday, "method 'onViewClicked'");
    view7f0a1af1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_thursday, "method 'onViewClicked'");
    view7f0a1af2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_friday, "method 'onViewClicked'");
    view7f0a1af3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_saturday, "method 'onViewClicked'");
    view7f0a1af4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sunday, "method 'onViewClicked'");
    view7f0a1af5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Uses findViewById directly with a menu resource id, so a missing view is accepted: no
    // exception, no listener, and the field stays null.
    view = source.findViewById(R.menu.menu_weekday_picker);
    if (view != null) {
      view7f0e015f = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    // Required lookups resume after the optional one, so a missing text_cancel still throws even
    // when the menu view was absent.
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
    // The list runs Monday to Sunday, so index 0 is Monday and index 6 is Sunday. Every lookup is
    // required, so it always holds seven rows.
    target.items = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.layout_monday, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_tuesday, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_wednesday, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_thursday, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_friday, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_saturday, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.layout_sunday, "field 'items'", ViewGroup.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekdayPickerDialog target = this.target;
    // Reached on a second call, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the three dialog fields, including the items list, so the dialog no longer reaches
    // these views.
    target.switchWeekday = null;
    target.layoutStartTime = null;
    target.items = null;

    // The order of removal follows the binding order, including the optional view in the middle.
    view7f0a17f9.setOnClickListener(null);
    view7f0a17f9 = null;
    view7f0a1aef.setOnClickListener(null);
    view7f0a1aef = null;
    view7f0a1af0.setOnClickListener(null);
    view7f0a1af0 = null;
    view7f0a1af1.setOnClickListener(null);
    view7f0a1af1 = null;
    view7f0a1af2.setOnClickListener(null);
    view7f0a1af2 = null;
    view7f0a1af3.setOnClickListener(null);
    view7f0a1af3 = null;
    view7f0a1af4.setOnClickListener(null);
    view7f0a1af4 = null;
    view7f0a1af5.setOnClickListener(null);
    view7f0a1af5 = null;
    // The null check matches the conditional binding, since this view may never have been found.
    if (view7f0e015f != null) {
      view7f0e015f.setOnClickListener(null);
      view7f0e015f = null;
    }
    // Required like the day rows, so these two are non-null and can be cleared without a check.
    view7f0a1805.setOnClickListener(null);
    view7f0a1805 = null;
    view7f0a1806.setOnClickListener(null);
    view7f0a1806 = null;
  }
}
