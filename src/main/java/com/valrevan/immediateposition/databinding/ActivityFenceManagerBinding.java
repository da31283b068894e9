/*
 * Binds the activity_fence_manager layout: inflate creates the view tree and bind resolves fifteen
 * required children by id, wrapping the two included layouts, the status bar and the no-data area,
 * in their own binding classes. All fields are final and filled once in the private constructor,
 * so an instance only exists when every lookup succeeded. Lookups run in a fixed order and stop at
 * the first failure, which becomes a NullPointerException carrying that id's resource name.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;

public final class ActivityFenceManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final LinearLayout bottomLy;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout checkLy;

  @NonNull
  public final LinearLayout chooseFenceLv;

  @NonNull
  public final ImageView fenceIv;

  @NonNull
  public final RecyclerView fenceRecycler;

  @NonNull
  public final TextView fenceTypeTv;

  @NonNull
  public final LayoutStatusBarBinding flViewStatusBar;

  /**
   * Binding of the included no-data layout, not a view; use its own fields to reach the views
   * inside.
   */
  @NonNull
  public final LayoutNoDataBinding noData;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ImageView rightIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final RelativeLayout topbar;

  @NonNull
  public final TextView tvSubmit;

  private ActivityFenceManagerBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
      @NonNull LinearLayout bottomLy, @NonNull CheckBox checkBox, @NonNull LinearLayout checkLy,
      @NonNull LinearLayout chooseFenceLv, @NonNull ImageView fenceIv,
      @NonNull RecyclerView fenceRecycler, @NonNull TextView fenceTypeTv,
      @NonNull LayoutStatusBarBinding flViewStatusBar, @NonNull LayoutNoDataBinding noData,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ImageView rightIv,
      @NonNull TextView titleTv, @NonNull RelativeLayout topbar, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.bottomLy = bottomLy;
    this.checkBox = checkBox;
    this.checkLy = checkLy;
    this.chooseFenceLv = chooseFenceLv;
    this.fenceIv = fenceIv;
    this.fenceRecycler = fenceRecycler;
    this.fenceTypeTv = fenceTypeTv;
    this.flViewStatusBar = flViewStatusBar;
    this.noData = noData;
    this.refreshLayout = refreshLayout;
    this.rightIv = rightIv;
    this.titleTv = titleTv;
    this.topbar = topbar;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFenceManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root's layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFenceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself rather than parent, so bind always
    // receives the root whether or not it is then attached.
    View root = inflater.inflate(R.layout.activity_fence_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFenceManagerBinding bind(@NonNull View rootView) {
    int id;
    // Only the first absent view is reported: if both checkBox and topbar were missing, the break
    // at checkBox leaves id at R.id.checkBox and topbar is never looked up.
    missingId: {
      // The XML id carries a _2 suffix that the field name drops, as do refreshLayout_2,
      // rightIv_2, titleTv_2 and tvSubmit_2 below; renaming the id in the layout means changing
      // these lines.
      id = R.id.backIv_2;
      // The lookup's generic return is assigned to the declared type, so a view with this id of
      // another class throws ClassCastException here rather than breaking out.
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.bottomLy;
      LinearLayout bottomLy = ViewBindings.findChildViewById(rootView, id);
      if (bottomLy == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.checkLy;
      LinearLayout checkLy = ViewBindings.findChildViewById(rootView, id);
      if (checkLy == null) {
        break missingId;
      }

      id = R.id.chooseFenceLv;
      LinearLayout chooseFenceLv = ViewBindings.findChildViewById(rootView, id);
      if (chooseFenceLv == null) {
        break missingId;
      }

      id = R.id.fenceIv;
      ImageView fenceIv = ViewBindings.findChildViewById(rootView, id);
      if (fenceIv == null) {
        break missingId;
      }

      id = R.id.fenceRecycler;
      RecyclerView fenceRecycler = ViewBindings.findChildViewById(rootView, id);
      if (fenceRecycler == null) {
        break missingId;
      }

      id = R.id.fenceTypeTv;
      TextView fenceTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (fenceTypeTv == null) {
        break missingId;
      }

      id = R.id.flViewStatusBar;
      View flViewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (flViewStatusBar == null) {
        break missingId;
      }
      // The included view is wrapped right after it is found, so an exception from
      // LayoutStatusBarBinding.bind leaves this method before the remaining ids are checked.
      LayoutStatusBarBinding binding_flViewStatusBar = LayoutStatusBarBinding.bind(flViewStatusBar);

      id = R.id.noData;
      View noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }
      LayoutNoDataBinding binding_noData = LayoutNoDataBinding.bind(noData);

      id = R.id.refreshLayout_2;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rightIv_2;
      ImageView rightIv = ViewBindings.findChildViewById(rootView, id);
      if (rightIv == null) {
        break missingId;
      }

      id = R.id.titleTv_2;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.topbar;
      RelativeLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tvSubmit_2;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Arguments are positional and several share a type, such as bottomLy, checkLy and
      // chooseFenceLv, so swapping two of them would still compile; the order must follow the
      // constructor's parameters. The cast requires the layout root to be a LinearLayout.
      return new ActivityFenceManagerBinding((LinearLayout) rootView, backIv, bottomLy, checkBox,
          checkLy, chooseFenceLv, fenceIv, fenceRecycler, fenceTypeTv, binding_flViewStatusBar,
          binding_noData, refreshLayout, rightIv, titleTv, topbar, tvSubmit);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
