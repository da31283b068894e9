/*
 * Connects ExpirationReminderActivity's view fields and its onClick handler to the views under a
 * source view, and later disconnects them. The constructor resolves each required view by ID,
 * casting it where the field has a specific type, and fails at once if a view is missing or of the
 * wrong type. Seven views get a DebouncingOnClickListener that forwards to target.onClick, and
 * each is kept in a field here so unbind can remove its listener. unbind works once: it nulls the
 * activity's bound fields and these references, and a second call throws.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;

public class ExpirationReminderActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private ExpirationReminderActivity target;

  /**
   * This field and the six below keep the clickable views only so unbind can clear their
   * listeners. The activity holds no field for three of them.
   */
  private View expiredReminderNumberView;

  private View quickExpirationReminderNumberView;

  private View rightView;

  private View tickView;

  private View selectAllStatusContainerView;

  private View clickTargetView;

  private View otherClickTargetView;

  @UiThread
  public ExpirationReminderActivity_ViewBinding(ExpirationReminderActivity target, View source) {
    this.target = target;

    // The description strings are used in the exception message when a lookup or cast fails,
    // naming the field or method that could not be bound.
    target.srHeader = Utils.findRequiredViewAsType(source, R.id.sr_header, "field 'srHeader'", ClassicsHeader.class);
    View view;
    // Looked up first as a plain View so that the same reference can be cast into the field and
    // also receive the click listener.
    view = Utils.findRequiredView(source, R.id.tv_expired_reminder_number, "field 'tvExpiredReminderNumber' and method 'onClick'");
    target.tvExpiredReminderNumber = Utils.castView(view, R.id.tv_expired_reminder_number, "field 'tvExpiredReminderNumber'", TextView.class);
    expiredReminderNumberView = view;
    // The debouncing listener ignores clicks that arrive before the previous click's re-enable
    // task has run on the main thread, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener here calls the same onClick, so the activity must tell the views apart by
        // v's ID.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quick_expiration_reminder_number, "field 'tvQuickExpirationReminderNumber' and method 'onClick'");
    target.tvQuickExpirationReminderNumber = Utils.castView(view, R.id.tv_quick_expiration_reminder_number, "field 'tvQuickExpirationReminderNumber'", TextView.class);
    quickExpirationReminderNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvExpirationReminder = Utils.findRequiredViewAsType(source, R.id.rv_expiration_reminder, "field 'rvExpirationReminder'", RecyclerView.class);
    target.srLayout = Utils.findRequiredViewAsType(source, R.id.sr_layout, "field 'srLayout'", SmartRefreshLayout.class);
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
    target.ivSelectAllStatus = Utils.findRequiredViewAsType(source, R.id.iv_select_all_status, "field 'ivSelectAllStatus'", ImageView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    target.tvExpiredReminder = Utils.findRequiredViewAsType(source, R.id.tv_expired_reminder, "field 'tvExpiredReminder'", TextView.class);
    target.tvStatisticsTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_statistics_time_content, "field 'tvStatisticsTimeContent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tick, "field 'ivTick' and method 'onClick'");
    target.ivTick = Utils.castView(view, R.id.iv_tick, "field 'ivTick'", ImageView.class);
    tickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View with no cast, so a view of any type with this ID is accepted.
    target.flRight = Utils.findRequiredView(source, R.id.fl_right, "field 'flRight'");
    target.constantId = Utils.findRequiredView(source, R.id.constant_id, "field 'constantId'");
    // Bound only for its click handler; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.fl_select_all_status, "method 'onClick'");
    selectAllStatusContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The view must still exist in the layout, or the constructor fails.
    view = Utils.findRequiredView(source, R.id.expiration_reminder_activity_view_060f, "method 'onClick'");
    clickTargetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Like the view above, this one is bound only for onClick and must be present in the layout.
    view = Utils.findRequiredView(source, R.id.expiration_reminder_activity_view_0bf0, "method 'onClick'");
    otherClickTargetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpirationReminderActivity target = this.target;
    // Checked before anything is cleared, so a second call fails without touching the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the activity's views be released. The activity must not use them after
    // unbind.
    target.srHeader = null;
    target.tvExpiredReminderNumber = null;
    target.tvQuickExpirationReminderNumber = null;
    target.rvExpirationReminder = null;
    target.srLayout = null;
    target.clBottom = null;
    target.ivSelectAllStatus = null;
    target.rlNoData = null;
    target.tvExpiredReminder = null;
    target.tvStatisticsTimeContent = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivTick = null;
    target.flRight = null;
    target.constantId = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views no
    // longer reach the activity through them.
    expiredReminderNumberView.setOnClickListener(null);
    expiredReminderNumberView = null;
    quickExpirationReminderNumberView.setOnClickListener(null);
    quickExpirationReminderNumberView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    tickView.setOnClickListener(null);
    tickView = null;
    selectAllStatusContainerView.setOnClickListener(null);
    selectAllStatusContainerView = null;
    clickTargetView.setOnClickListener(null);
    clickTargetView = null;
    otherClickTargetView.setOnClickListener(null);
    otherClickTargetView = null;
  }
}
