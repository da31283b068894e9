/*
 * Binds the views of the fence_manager layout, whose root is a LinearLayout. It covers a top bar
 * with back, title and right-hand controls, a fence-type chooser, a RecyclerView inside a
 * SmartRefreshLayout, a bottom row with a check box and a submit text, and an included status-bar
 * layout. bind looks up every view in a fixed order. The included layout's view is bound through
 * LayoutStatusBarBinding, so that field holds a nested binding rather than a raw view. Both
 * inflate methods finish by calling bind, and the private constructor is reached only when every
 * lookup succeeded.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;

public final class FenceManagerBinding implements ViewBinding {
  /**
   * This is the view given to bind. getRoot returns it unchanged as a LinearLayout.
   */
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

  /**
   * Unlike the other fields this holds a binding object, not a View. Callers reach the included
   * status-bar layout's views and root through it.
   */
  @NonNull
  public final LayoutStatusBarBinding flViewStatusBar;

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

  private FenceManagerBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
      @NonNull LinearLayout bottomLy, @NonNull CheckBox checkBox, @NonNull LinearLayout checkLy,
      @NonNull LinearLayout chooseFenceLv, @NonNull ImageView fenceIv,
      @NonNull RecyclerView fenceRecycler, @NonNull TextView fenceTypeTv,
      @NonNull LayoutStatusBarBinding flViewStatusBar, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull ImageView rightIv, @NonNull TextView titleTv, @NonNull RelativeLayout topbar,
      @NonNull TextView tvSubmit) {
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
  public static FenceManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached from any parent, and its root's layout_ attributes are not applied
    // against one. The caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FenceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, which bind expects.
    // Attaching is done separately below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fence_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FenceManagerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    // A missing view breaks out to the throw with id still set to the failed lookup. Because the
    // order is fixed, only the first missing view is named.
    missingId: {
      id = R.id.backIv;
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.bottomLy;
      LinearLayout bottomLy = rootView.findViewById(id);
      if (bottomLy == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.check_ly;
      LinearLayout checkLy = rootView.findViewById(id);
      if (checkLy == null) {
        break missingId;
      }

      id = R.id.chooseFenceLv;
      LinearLayout chooseFenceLv = rootView.findViewById(id);
      if (chooseFenceLv == null) {
        break missingId;
      }

      id = R.id.fenceIv;
      ImageView fenceIv = rootView.findViewById(id);
      if (fenceIv == null) {
        break missingId;
      }

      id = R.id.fenceRecycler;
      RecyclerView fenceRecycler = rootView.findViewById(id);
      if (fenceRecycler == null) {
        break missingId;
      }

      id = R.id.fenceTypeTv;
      TextView fenceTypeTv = rootView.findViewById(id);
      if (fenceTypeTv == null) {
        break missingId;
      }

      id = R.id.fl_view_status_bar;
      // The included layout is found by the id set on its include tag and typed only as View here.
      // Its own children are resolved by the nested bind call.
      View flViewStatusBar = rootView.findViewById(id);
      if (flViewStatusBar == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups. If a later view is missing,
      // that binding is discarded along with the rest.
      LayoutStatusBarBinding binding_flViewStatusBar = LayoutStatusBarBinding.bind(flViewStatusBar);

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rightIv;
      ImageView rightIv = rootView.findViewById(id);
      if (rightIv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.topbar;
      RelativeLayout topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws. The nested binding is passed in place
      // of the raw status-bar view.
      return new FenceManagerBinding((LinearLayout) rootView, backIv, bottomLy, checkBox, checkLy,
          chooseFenceLv, fenceIv, fenceRecycler, fenceTypeTv, binding_flViewStatusBar,
          refreshLayout, rightIv, titleTv, topbar, tvSubmit);
    }
    // Worked example: if check_box is absent, backIv and bottomLy were found and id holds
    // R.id.check_box. getResourceName then yields the package:id/check_box name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
