/*
 * Binds the activity_update_reminder layout by resolving ten required children of the root
 * LinearLayout: a Button, an ImageView, a nested LinearLayout, a RecyclerView, a
 * SmartRefreshLayout, a CommonTitleView and four TextViews. inflate builds the tree and calls
 * bind; bind looks the ids up in a fixed order inside a labeled block and either returns a fully
 * populated binding or throws a NullPointerException naming the first missing id. The title here
 * is a custom view stored directly, not an included layout with its own binding.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

/**
 * Holds the views of R.layout.activity_update_reminder, looked up once in bind.
 */
public final class ActivityUpdateReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btRenewal;

  @NonNull
  public final ImageView ivSelectAllStatus;

  /**
   * A LinearLayout nested under the root, distinct from rootView even though both share the type.
   */
  @NonNull
  public final LinearLayout llSelectedAll;

  @NonNull
  public final RecyclerView rvExpirationReminder;

  @NonNull
  public final SmartRefreshLayout srLayout;

  /**
   * Typed as the CommonTitleView widget itself, so callers use it directly rather than going
   * through a nested binding.
   */
  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvQuickExpirationReminderNumber;

  @NonNull
  public final TextView tvRenewal;

  @NonNull
  public final TextView tvStatisticsTimeContent;

  /**
   * Reachable only from bind, which passes values that all passed a null check.
   */
  private ActivityUpdateReminderBinding(@NonNull LinearLayout rootView, @NonNull Button btRenewal,
      @NonNull ImageView ivSelectAllStatus, @NonNull LinearLayout llSelectedAll,
      @NonNull RecyclerView rvExpirationReminder, @NonNull SmartRefreshLayout srLayout,
      @NonNull CommonTitleView titleView, @NonNull TextView tvCancel,
      @NonNull TextView tvQuickExpirationReminderNumber, @NonNull TextView tvRenewal,
      @NonNull TextView tvStatisticsTimeContent) {
    this.rootView = rootView;
    this.btRenewal = btRenewal;
    this.ivSelectAllStatus = ivSelectAllStatus;
    this.llSelectedAll = llSelectedAll;
    this.rvExpirationReminder = rvExpirationReminder;
    this.srLayout = srLayout;
    this.titleView = titleView;
    this.tvCancel = tvCancel;
    this.tvQuickExpirationReminderNumber = tvQuickExpirationReminderNumber;
    this.tvRenewal = tvRenewal;
    this.tvStatisticsTimeContent = tvStatisticsTimeContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root carries no parent layout params and is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root; when attachToParent is true the next line adds it to
    // parent, which must then be non-null.
    View root = inflater.inflate(R.layout.activity_update_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateReminderBinding bind(@NonNull View rootView) {
    // Holds whichever id is being resolved so the code after the block can name it.
    int id;
    missingId: {
      id = R.id.bt_renewal;
      Button btRenewal = ViewBindings.findChildViewById(rootView, id);
      if (btRenewal == null) {
        break missingId;
      }

      id = R.id.iv_select_all_status;
      ImageView ivSelectAllStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectAllStatus == null) {
        break missingId;
      }

      id = R.id.ll_selected_all;
      LinearLayout llSelectedAll = ViewBindings.findChildViewById(rootView, id);
      if (llSelectedAll == null) {
        break missingId;
      }

      id = R.id.rv_expiration_reminder;
      RecyclerView rvExpirationReminder = ViewBindings.findChildViewById(rootView, id);
      if (rvExpirationReminder == null) {
        break missingId;
      }

      id = R.id.sr_layout;
      SmartRefreshLayout srLayout = ViewBindings.findChildViewById(rootView, id);
      if (srLayout == null) {
        break missingId;
      }

      id = R.id.titleView;
      // The view under id titleView must be a CommonTitleView; a different class throws
      // ClassCastException at this assignment.
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_quick_expiration_reminder_number;
      TextView tvQuickExpirationReminderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickExpirationReminderNumber == null) {
        break missingId;
      }

      id = R.id.tv_renewal;
      TextView tvRenewal = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewal == null) {
        break missingId;
      }

      id = R.id.tv_statistics_time_content;
      TextView tvStatisticsTimeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvStatisticsTimeContent == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the root cast requires a LinearLayout top
      // view.
      return new ActivityUpdateReminderBinding((LinearLayout) rootView, btRenewal,
          ivSelectAllStatus, llSelectedAll, rvExpirationReminder, srLayout, titleView, tvCancel,
          tvQuickExpirationReminderNumber, tvRenewal, tvStatisticsTimeContent);
    }
    // For example, if tv_renewal is absent but all earlier ids exist, id equals R.id.tv_renewal
    // and the message ends in id/tv_renewal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
