/*
 * Gives the car warning notice screen typed access to its views by inflating
 * R.layout.activity_car_warning_notice and finding each required child once in bind. It exposes
 * three icons, a RecyclerView and a SmartRefreshLayout pull-to-refresh container, with the root
 * typed as LinearLayout. The first id not found aborts binding with a NullPointerException naming
 * that id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_car_warning_notice, looked up once in bind.
 */
public final class ActivityCarWarningNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ImageView ivTitleSettings;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Its type comes from the com.scwang.smartrefresh library, so the layout must declare that class
   * under R.id.smartRefresh for the assignment in bind to hold.
   */
  @NonNull
  public final SmartRefreshLayout smartRefresh;

  private ActivityCarWarningNoticeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivFilter, @NonNull ImageView ivTitleSettings,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefresh) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivFilter = ivFilter;
    this.ivTitleSettings = ivTitleSettings;
    this.recyclerView = recyclerView;
    this.smartRefresh = smartRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarWarningNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarWarningNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. The manual addView below does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_car_warning_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarWarningNoticeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivFilter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      // The id is iv_title_settings in R.id, though the field is ivTitleSettings.
      id = R.id.iv_title_settings;
      ImageView ivTitleSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleSettings == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A view of another class under this id would pass the null check and instead fail with
      // ClassCastException at this assignment.
      id = R.id.smartRefresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      return new ActivityCarWarningNoticeBinding((LinearLayout) rootView, ivBack, ivFilter,
          ivTitleSettings, recyclerView, smartRefresh);
    }
    // id still holds the failed lookup. getResourceName expands it to package:id/name for the
    // message, which ends in id/smartRefresh when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
