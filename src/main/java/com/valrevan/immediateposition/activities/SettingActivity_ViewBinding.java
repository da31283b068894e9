// Generated code from Butter Knife. Do not modify!
package com.valrevan.immediateposition.activities;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.valrevan.immediateposition.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds SettingActivity's top bar and eleven row layouts. Every row is both a field of the
 * activity and a click target that calls onViewClicked(View) with itself.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Eleven View fields, one per row in the order the rows are bound. Each is held only so unbind
   * can detach that row's listener.
   */
  private View view7f0a13e7;

  private View view7f0a13e8;

  private View view7f0a13e9;

  private View view7f0a13ea;

  private View view7f0a13eb;

  private View view7f0a13ec;

  private View view7f0a13ed;

  private View view7f0a13ee;

  private View view7f0a13ef;

  private View view7f0a13f0;

  /**
   * The last of the eleven, paired with the push row. Each field has one bind block in the
   * constructor and one pair of lines in unbind.
   */
  private View view7f0a13f1;

  /**
   * Binds against the decor view of the activity's window, so it works only once the content view
   * is in place.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The top bar is only a field and gets no listener, so unbind clears it without needing a held
    // View.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    // The error text names both the field and the method, so a missing id reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.layout_image_lock, "field 'layoutImageLock' and method 'onViewClicked'");
    // castView checks that the already-found view is a LinearLayout and throws
    // IllegalStateException otherwise, so the row needs no second lookup.
    target.layoutImageLock = Utils.castView(view, R.id.layout_image_lock, "field 'layoutImageLock'", LinearLayout.class);
    // The raw view is kept as well, because unbind nulls the activity's field before it removes
    // the listeners.
    view7f0a13e7 = view;
    // The anonymous listener captures target, so this view keeps the activity reachable until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the tapped view on is how one handler serves all eleven rows.
        target.onViewClicked(p0);
      }
    });
    // From here on, each row repeats the same steps: find, cast into the activity's field, keep
    // the view, attach the listener.
    view = Utils.findRequiredView(source, R.id.layout_full_screen, "field 'layoutFullScreen' and method 'onViewClicked'");
    target.layoutFullScreen = Utils.castView(view, R.id.layout_full_screen, "field 'layoutFullScreen'", LinearLayout.class);
    view7f0a13e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Rows are bound one after another, so an exception at one row ends the constructor with the
    // earlier rows already wired.
    view = Utils.findRequiredView(source, R.id.layout_stop_sign, "field 'layoutStopSign' and method 'onViewClicked'");
    target.layoutStopSign = Utils.castView(view, R.id.layout_stop_sign, "field 'layoutStopSign'", LinearLayout.class);
    view7f0a13e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A view of another class at this id throws here, before any of the later rows are looked up.
    view = Utils.findRequiredView(source, R.id.layout_poi, "field 'layoutPoi' and method 'onViewClicked'");
    target.layoutPoi = Utils.castView(view, R.id.layout_poi, "field 'layoutPoi'", LinearLayout.class);
    view7f0a13ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same steps again; the held view and the activity's field point at the same object until
    // unbind.
    view = Utils.findRequiredView(source, R.id.layout_home_page, "field 'layoutHomePage' and method 'onViewClicked'");
    target.layoutHomePage = Utils.castView(view, R.id.layout_home_page, "field 'layoutHomePage'", LinearLayout.class);
    view7f0a13eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each row gets its own listener instance, even though all of them call the same handler.
    view = Utils.findRequiredView(source, R.id.layout_use_map, "field 'layoutUseMap' and method 'onViewClicked'");
    target.layoutUseMap = Utils.castView(view, R.id.layout_use_map, "field 'layoutUseMap'", LinearLayout.class);
    view7f0a13ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The held field here differs from the activity's layoutAlertSetting only in type: a plain
    // View versus a LinearLayout.
    view = Utils.findRequiredView(source, R.id.layout_alert_setting, "field 'layoutAlertSetting' and method 'onViewClicked'");
    target.layoutAlertSetting = Utils.castView(view, R.id.layout_alert_setting, "field 'layoutAlertSetting'", LinearLayout.class);
    view7f0a13ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two refresh-time rows are separate views with separate fields and listeners; only the
    // handler tells them apart, by the view it receives.
    view = Utils.findRequiredView(source, R.id.layout_monitor_refresh_time, "field 'layoutMonitorRefreshTime' and method 'onViewClicked'");
    target.layoutMonitorRefreshTime = Utils.castView(view, R.id.layout_monitor_refresh_time, "field 'layoutMonitorRefreshTime'", LinearLayout.class);
    view7f0a13ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_track_refresh_time, "field 'layoutTrackRefreshTime' and method 'onViewClicked'");
    target.layoutTrackRefreshTime = Utils.castView(view, R.id.layout_track_refresh_time, "field 'layoutTrackRefreshTime'", LinearLayout.class);
    view7f0a13ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like every other row, this one is required; the layout must contain its id or binding stops
    // here.
    view = Utils.findRequiredView(source, R.id.layout_fence_radius, "field 'layoutFenceRadius' and method 'onViewClicked'");
    target.layoutFenceRadius = Utils.castView(view, R.id.layout_fence_radius, "field 'layoutFenceRadius'", LinearLayout.class);
    view7f0a13f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The push row is the last one bound, matching the last held field.
    view = Utils.findRequiredView(source, R.id.layout_push, "field 'layoutPush' and method 'onViewClicked'");
    target.layoutPush = Utils.castView(view, R.id.layout_push, "field 'layoutPush'", LinearLayout.class);
    view7f0a13f1 = view;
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
    SettingActivity target = this.target;
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means the exception above is the only outcome of a repeat call, even
    // if later steps were interrupted.
    this.target = null;

    // Fields are cleared in the order they were bound: the top bar, then the eleven rows.
    target.topbar = null;
    target.layoutImageLock = null;
    target.layoutFullScreen = null;
    target.layoutStopSign = null;
    target.layoutPoi = null;
    target.layoutHomePage = null;
    target.layoutUseMap = null;
    target.layoutAlertSetting = null;
    target.layoutMonitorRefreshTime = null;
    target.layoutTrackRefreshTime = null;
    target.layoutFenceRadius = null;
    target.layoutPush = null;

    // Each listener is detached through its held view, because the activity's own row fields are
    // already null at this point.
    view7f0a13e7.setOnClickListener(null);
    view7f0a13e7 = null;
    view7f0a13e8.setOnClickListener(null);
    view7f0a13e8 = null;
    view7f0a13e9.setOnClickListener(null);
    view7f0a13e9 = null;
    view7f0a13ea.setOnClickListener(null);
    view7f0a13ea = null;
    view7f0a13eb.setOnClickListener(null);
    view7f0a13eb = null;
    view7f0a13ec.setOnClickListener(null);
    view7f0a13ec = null;
    view7f0a13ed.setOnClickListener(null);
    view7f0a13ed = null;
    view7f0a13ee.setOnClickListener(null);
    view7f0a13ee = null;
    view7f0a13ef.setOnClickListener(null);
    view7f0a13ef = null;
    view7f0a13f0.setOnClickListener(null);
    view7f0a13f0 = null;
    view7f0a13f1.setOnClickListener(null);
    // After this line the binding holds no views and no activity, and any further unbind throws.
    view7f0a13f1 = null;
  }
}
