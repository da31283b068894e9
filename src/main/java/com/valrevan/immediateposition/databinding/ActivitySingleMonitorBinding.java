/*
 * Turns the activity_single_monitor layout into one object whose public final fields point at its
 * eight required child views, with the LinearLayout root kept private and returned by getRoot.
 * Callers either use an inflate method, which always ends in bind, or pass an already inflated
 * root straight to bind. bind looks up every child before the constructor runs, so an instance
 * exists only once all eight views have been found. The first absent id aborts the lookup with a
 * NullPointerException naming that id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.motorcade.view.CarTrackBottomView;

/**
 * Holds the views of R.layout.activity_single_monitor, looked up once in bind.
 */
public final class ActivitySingleMonitorBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to it; getRoot hands back this same
   * instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CarTrackBottomView bottomView;

  @NonNull
  public final ImageView ivTitleBack;

  @NonNull
  public final ImageView ivTitleRefresh;

  @NonNull
  public final TextView tvBottomTitle;

  @NonNull
  public final TextView tvTopTitle;

  @NonNull
  public final View viewLayer;

  @NonNull
  public final View viewNavigation;

  @NonNull
  public final View viewNavigator;

  private ActivitySingleMonitorBinding(@NonNull LinearLayout rootView,
      @NonNull CarTrackBottomView bottomView, @NonNull ImageView ivTitleBack,
      @NonNull ImageView ivTitleRefresh, @NonNull TextView tvBottomTitle,
      @NonNull TextView tvTopTitle, @NonNull View viewLayer, @NonNull View viewNavigation,
      @NonNull View viewNavigator) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.ivTitleBack = ivTitleBack;
    this.ivTitleRefresh = ivTitleRefresh;
    this.tvBottomTitle = tvBottomTitle;
    this.tvTopTitle = tvTopTitle;
    this.viewLayer = viewLayer;
    this.viewNavigation = viewNavigation;
    this.viewNavigator = viewNavigator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent, which is
    // the view bind must search and cast; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_single_monitor, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleMonitorBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id that was not found.
    int id;
    missingId: {
      id = R.id.bottomView;
      CarTrackBottomView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.ivTitleBack;
      ImageView ivTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBack == null) {
        break missingId;
      }

      id = R.id.ivTitleRefresh;
      ImageView ivTitleRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleRefresh == null) {
        break missingId;
      }

      id = R.id.tvBottomTitle;
      TextView tvBottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTitle == null) {
        break missingId;
      }

      id = R.id.tvTopTitle;
      TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTitle == null) {
        break missingId;
      }

      id = R.id.viewLayer;
      View viewLayer = ViewBindings.findChildViewById(rootView, id);
      if (viewLayer == null) {
        break missingId;
      }

      id = R.id.viewNavigation;
      View viewNavigation = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigation == null) {
        break missingId;
      }

      id = R.id.viewNavigator;
      View viewNavigator = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigator == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root passed in is not a LinearLayout.
      return new ActivitySingleMonitorBinding((LinearLayout) rootView, bottomView, ivTitleBack,
          ivTitleRefresh, tvBottomTitle, tvTopTitle, viewLayer, viewNavigation, viewNavigator);
    }
    // For example, if bottomView and ivTitleBack are found but ivTitleRefresh is not, id is still
    // R.id.ivTitleRefresh here and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
