/*
 * Gives typed access to the views of the activity_monitor_search_device layout, so callers need no
 * lookups of their own. Both inflate overloads inflate that layout and pass its root to bind. bind
 * looks up eight required views by id in a fixed order and stops at the first one it cannot find.
 * When every view is present, it builds a holder whose public fields are final and non-null.
 * Otherwise it throws NullPointerException naming the absent id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ActivityMonitorSearchDeviceBinding implements ViewBinding {
  /**
   * The outermost LinearLayout of the layout, returned by getRoot. It is the same object bind
   * received, only cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDeviceInfo;

  @NonNull
  public final ImageView ivDeleteCondition;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final LinearLayout llSearchHistory;

  @NonNull
  public final RecyclerView rvHistoryRecord;

  @NonNull
  public final RecyclerView rvSearchHistory;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final View viewTop;

  private ActivityMonitorSearchDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etDeviceInfo, @NonNull ImageView ivDeleteCondition,
      @NonNull ImageView ivScan, @NonNull LinearLayout llSearchHistory,
      @NonNull RecyclerView rvHistoryRecord, @NonNull RecyclerView rvSearchHistory,
      @NonNull TextView tvCancel, @NonNull View viewTop) {
    this.rootView = rootView;
    this.etDeviceInfo = etDeviceInfo;
    this.ivDeleteCondition = ivDeleteCondition;
    this.ivScan = ivScan;
    this.llSearchHistory = llSearchHistory;
    this.rvHistoryRecord = rvHistoryRecord;
    this.rvSearchHistory = rvSearchHistory;
    this.tvCancel = tvCancel;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMonitorSearchDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMonitorSearchDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from it without
    // attaching. Attaching is done separately below, so both branches finish through bind(root).
    View root = inflater.inflate(R.layout.activity_monitor_search_device, parent, false);
    // If attachToParent is true, parent must not be null, since the addView call would otherwise
    // throw NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMonitorSearchDeviceBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after any break, it still holds the id whose
    // lookup failed, and the message below can name it.
    int id;
    missingId: {
      id = R.id.et_device_info;
      // The assignment to a typed local casts the found view. If the layout gave this id a
      // different view class, a ClassCastException is thrown here, not the missing-view error.
      EditText etDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceInfo == null) {
        break missingId;
      }

      id = R.id.iv_delete_condition;
      ImageView ivDeleteCondition = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteCondition == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.ll_search_history;
      LinearLayout llSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (llSearchHistory == null) {
        break missingId;
      }

      id = R.id.rv_history_record;
      RecyclerView rvHistoryRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvHistoryRecord == null) {
        break missingId;
      }

      id = R.id.rv_search_history;
      RecyclerView rvSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchHistory == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast requires the root passed to bind
      // to be a LinearLayout.
      return new ActivityMonitorSearchDeviceBinding((LinearLayout) rootView, etDeviceInfo,
          ivDeleteCondition, ivScan, llSearchHistory, rvHistoryRecord, rvSearchHistory, tvCancel,
          viewTop);
    }
    // The message uses the full resource name, for example
    // "com.valrevan.immediateposition:id/iv_scan".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
