/*
 * Holds the four required views of activity_renew_notification. These are a SmartRefreshLayout and
 * a RecyclerView, plus two includes kept as nested bindings: a no-data layout and the common title
 * layout. inflate builds the tree and hands it to bind. bind searches each id in order and
 * constructs the immutable binding only if all four are found; otherwise it throws with the name
 * of the first missing id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_renew_notification, looked up once in bind.
 */
public final class ActivityRenewNotificationBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout rfLayout;

  /**
   * Nested binding built from R.id.rl_noData. Fields are camel-cased from the underscore ids, so
   * renaming an id changes both the lookup and the field name.
   */
  @NonNull
  public final LayoutNoDataBinding rlNoData;

  @NonNull
  public final RecyclerView rvNotification;

  @NonNull
  public final LayoutCommonTitleBinding titleView;

  /**
   * Private, so an instance exists only once bind has found all four views.
   */
  private ActivityRenewNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull SmartRefreshLayout rfLayout, @NonNull LayoutNoDataBinding rlNoData,
      @NonNull RecyclerView rvNotification, @NonNull LayoutCommonTitleBinding titleView) {
    this.rootView = rootView;
    this.rfLayout = rfLayout;
    this.rlNoData = rlNoData;
    this.rvNotification = rvNotification;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRenewNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRenewNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the parent to layout parameters only. The manual addView below needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_renew_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRenewNotificationBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the failed view. For
    // example, with rf_layout found but rl_noData missing, the message names rl_noData.
    missingId: {
      id = R.id.rf_layout;
      SmartRefreshLayout rfLayout = ViewBindings.findChildViewById(rootView, id);
      if (rfLayout == null) {
        break missingId;
      }

      id = R.id.rl_noData;
      View rlNoData = ViewBindings.findChildViewById(rootView, id);
      if (rlNoData == null) {
        break missingId;
      }
      LayoutNoDataBinding binding_rlNoData = LayoutNoDataBinding.bind(rlNoData);

      id = R.id.rv_notification;
      RecyclerView rvNotification = ViewBindings.findChildViewById(rootView, id);
      if (rvNotification == null) {
        break missingId;
      }

      id = R.id.titleView;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // An exception from this nested bind propagates directly and bypasses the missing-id message
      // below.
      LayoutCommonTitleBinding binding_titleView = LayoutCommonTitleBinding.bind(titleView);

      // ClassCastException here if the root is not a LinearLayout.
      return new ActivityRenewNotificationBinding((LinearLayout) rootView, rfLayout,
          binding_rlNoData, rvNotification, binding_titleView);
    }
    // Runs only after a break; the failed int id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
