/*
 * Binds the alert-option screen's views into an AlertOptionActivity and wires their clicks. The
 * constructor looks up the top bar and sixteen LinearLayout rows under one root view and stores
 * each row on the activity. It also keeps each row in a private field and attaches a debounced
 * click listener to it. Every row's listener calls the same target.onViewClicked with the clicked
 * row, so the activity has to tell rows apart by the view it receives. unbind() reverses this
 * once: it clears the activity's fields, then detaches and forgets each listener.
 */
package com.valrevan.immediateposition.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.valrevan.immediateposition.R;

public class AlertOptionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() treats null as "already cleared", so this
   * field is also the guard against a second unbind.
   */
  private AlertOptionActivity target;

  /**
   * Each of the sixteen view fields below holds one clickable row, kept only so unbind() can
   * detach its listener later.
   */
  private View view2131624086;

  private View view2131624087;

  private View view2131624088;

  private View view2131624089;

  private View view2131624090;

  private View view2131624091;

  private View view2131624092;

  /**
   * Holds the layoutUseless row, which the constructor binds between layoutMove and
   * layoutExternalLowVoltage.
   */
  private View view2131624101;

  private View view2131624093;

  private View view2131624094;

  private View view2131624095;

  private View view2131624096;

  private View view2131624097;

  private View view2131624098;

  private View view2131624099;

  private View view2131624100;

  /**
   * Uses the window's decor view as the search root, so ids are found anywhere in the activity's
   * content; the layout must already be set with setContentView before this runs.
   */
  @UiThread
  public AlertOptionActivity_ViewBinding(AlertOptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup below is required: a missing id or a view of the wrong class makes ButterKnife
   * throw, and construction stops at the first failure.
   */
  @UiThread
  public AlertOptionActivity_ViewBinding(final AlertOptionActivity target, View source) {
    this.target = target;

    View view;
    // The top bar is only assigned, with no click handling, so it has no matching view field and
    // unbind() only nulls it on the activity.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    // The description string names both the field and the click method, so a failed lookup message
    // points at both bindings.
    view = Utils.findRequiredView(source, R.id.layout_vibrate, "field 'layoutVibrate' and method 'onViewClicked'");
    // Checks that the same view is a LinearLayout before storing it, since layoutVibrate is typed
    // that way on the activity.
    target.layoutVibrate = Utils.castView(view, R.id.layout_vibrate, "field 'layoutVibrate'", LinearLayout.class);
    // Kept here, not read back from the activity, because unbind() nulls the activity's field
    // before it detaches listeners.
    view2131624086 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes a ViewGroup, so the plain View handed to doClick is cast; a
        // LinearLayout passes this cast.
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, ViewGroup.class));
      }
    });
    // The same four steps repeat for every row: look up the view, cast and store it on the
    // activity, keep it for unbind(), and attach a listener that forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.layout_power_off, "field 'layoutPowerOff' and method 'onViewClicked'");
    target.layoutPowerOff = Utils.castView(view, R.id.layout_power_off, "field 'layoutPowerOff'", LinearLayout.class);
    view2131624087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_low_power, "field 'layoutLowPower' and method 'onViewClicked'");
    target.layoutLowPower = Utils.castView(view, R.id.layout_low_power, "field 'layoutLowPower'", LinearLayout.class);
    view2131624088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_SOS, "field 'layoutSOS' and method 'onViewClicked'");
    target.layoutSOS = Utils.castView(view, R.id.layout_SOS, "field 'layoutSOS'", LinearLayout.class);
    view2131624089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_over_speed, "field 'layoutOverSpeed' and method 'onViewClicked'");
    target.layoutOverSpeed = Utils.castView(view, R.id.layout_over_speed, "field 'layoutOverSpeed'", LinearLayout.class);
    view2131624090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fence, "field 'layoutFence' and method 'onViewClicked'");
    target.layoutFence = Utils.castView(view, R.id.layout_fence, "field 'layoutFence'", LinearLayout.class);
    view2131624091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_move, "field 'layoutMove' and method 'onViewClicked'");
    target.layoutMove = Utils.castView(view, R.id.layout_move, "field 'layoutMove'", LinearLayout.class);
    view2131624092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, ViewGroup.class));
      }
    });
    // Bound the same way as every other row.
    view = Utils.findRequiredView(source, R.id.layout_useless, "field 'layoutUseless' and method 'onViewClicked'");
    target.layoutUseless = Utils.castView(view, R.id.layout_useless, "field 'layoutUseless'", LinearLayout.class);
    view2131624101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, ViewGroup.class));
      }
    });
    // The lookup throws if this id is absent from the layout, even though it follows the other
    // rows.
    view = Utils.findRequiredView(source, R.id.layout_external_low_voltage, "field 'layoutExternalLowVoltage' and method 'onViewClicked'");
    target.layoutExternalLowVoltage = Utils.castView(view, R.id.layout_external_low_voltage, "field 'layoutExternalLowVoltage'", LinearLayout.class);
    view2131624093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_out_area, "field 'layoutOutArea' and method 'onViewClicked'");
    target.layoutOutArea = Utils.castView(view, R.id.layout_out_area, "field 'layoutOutArea'", LinearLayout.class);
    view2131624094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_disassemble, "field 'layoutDisassemble' and method 'onViewClicked'");
    target.layoutDisassemble = Utils.castView(view, R.id.layout_disassemble, "field 'layoutDisassemble'", LinearLayout.class);
    view2131624095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_light, "field 'layoutLight' and method 'onViewClicked'");
    target.layoutLight = Utils.castView(view, R.id.layout_light, "field 'layoutLight'", LinearLayout.class);
    view2131624096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_magnet, "field 'layoutMagnet' and method 'onViewClicked'");
    target.layoutMagnet = Utils.castView(view, R.id.layout_magnet, "field 'layoutMagnet'", LinearLayout.class);
    view2131624097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_unwrap, "field 'layoutUnwrap' and method 'onViewClicked'");
    target.layoutUnwrap = Utils.castView(view, R.id.layout_unwrap, "field 'layoutUnwrap'", LinearLayout.class);
    view2131624098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bluetooth, "field 'layoutBluetooth' and method 'onViewClicked'");
    target.layoutBluetooth = Utils.castView(view, R.id.layout_bluetooth, "field 'layoutBluetooth'", LinearLayout.class);
    view2131624099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, ViewGroup.class));
      }
    });
    // Last row bound; after this, all sixteen view fields are non-null until unbind() runs.
    view = Utils.findRequiredView(source, R.id.layout_signal_block, "field 'layoutSignalBlock' and method 'onViewClicked'");
    target.layoutSignalBlock = Utils.castView(view, R.id.layout_signal_block, "field 'layoutSignalBlock'", LinearLayout.class);
    view2131624100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, ViewGroup.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertOptionActivity target = this.target;
    // A second call finds target already null and fails here, before touching any view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the check above trips on any later call.
    this.target = null;

    // Drops the activity's references to the bound views, including the top bar.
    target.topbar = null;
    target.layoutVibrate = null;
    target.layoutPowerOff = null;
    target.layoutLowPower = null;
    target.layoutSOS = null;
    target.layoutOverSpeed = null;
    target.layoutFence = null;
    target.layoutMove = null;
    target.layoutUseless = null;
    target.layoutExternalLowVoltage = null;
    target.layoutOutArea = null;
    target.layoutDisassemble = null;
    target.layoutLight = null;
    target.layoutMagnet = null;
    target.layoutUnwrap = null;
    target.layoutBluetooth = null;
    target.layoutSignalBlock = null;

    // The anonymous listeners capture the final target parameter, so detaching them removes the
    // last path from these views back to the activity.
    view2131624086.setOnClickListener(null);
    view2131624086 = null;
    view2131624087.setOnClickListener(null);
    view2131624087 = null;
    view2131624088.setOnClickListener(null);
    view2131624088 = null;
    view2131624089.setOnClickListener(null);
    view2131624089 = null;
    view2131624090.setOnClickListener(null);
    view2131624090 = null;
    view2131624091.setOnClickListener(null);
    view2131624091 = null;
    view2131624092.setOnClickListener(null);
    view2131624092 = null;
    view2131624101.setOnClickListener(null);
    view2131624101 = null;
    view2131624093.setOnClickListener(null);
    view2131624093 = null;
    view2131624094.setOnClickListener(null);
    view2131624094 = null;
    view2131624095.setOnClickListener(null);
    view2131624095 = null;
    view2131624096.setOnClickListener(null);
    view2131624096 = null;
    view2131624097.setOnClickListener(null);
    view2131624097 = null;
    view2131624098.setOnClickListener(null);
    view2131624098 = null;
    view2131624099.setOnClickListener(null);
    view2131624099 = null;
    view2131624100.setOnClickListener(null);
    view2131624100 = null;
  }
}
