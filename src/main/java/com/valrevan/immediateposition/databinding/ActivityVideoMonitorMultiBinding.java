/*
 * Binds the inflated activity_video_monitor_multi layout to typed, non-null view references, so
 * callers use fields instead of repeated id lookups. An instance comes either from inflate, which
 * builds the view tree and then delegates to bind, or from bind called directly on a tree that is
 * already inflated. bind resolves every required id in a fixed order. It then either builds the
 * object in one constructor call or throws, naming the first id it could not find. Three of the
 * fields hold nested binding objects for included sub-layouts rather than raw views, and the root
 * is exposed only through getRoot.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

/**
 * Every field is final and set once by the private constructor, which only bind calls, and bind
 * passes it only values it has checked against null. A held instance therefore always has all
 * nineteen references filled.
 */
public final class ActivityVideoMonitorMultiBinding implements ViewBinding {
  /**
   * Kept private and typed as RelativeLayout; getRoot is the only way out, and it narrows the
   * ViewBinding return type to this class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivCloseMap;

  @NonNull
  public final ImageView ivNavigation;

  @NonNull
  public final ImageView landBack;

  @NonNull
  public final LinearLayout llBottomMap;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final LinearLayout llVideo;

  @NonNull
  public final LinearLayout llVideo1;

  @NonNull
  public final LinearLayout llVideo2;

  /**
   * Stores the binding object of the included map sub-layout, not the included view itself.
   */
  @NonNull
  public final ViewWrapperMapViewBinding mapView;

  @NonNull
  public final ViewVideoInfoBinding parentInfo;

  @NonNull
  public final LinearLayout titleLand;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvFullScreen;

  @NonNull
  public final TextView tvLandTitle;

  @NonNull
  public final ViewVideoBottomBarBinding videoBar;

  private ActivityVideoMonitorMultiBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomView, @NonNull CardView cardView, @NonNull ImageView ivCloseMap,
      @NonNull ImageView ivNavigation, @NonNull ImageView landBack,
      @NonNull LinearLayout llBottomMap, @NonNull LinearLayout llTop, @NonNull LinearLayout llVideo,
      @NonNull LinearLayout llVideo1, @NonNull LinearLayout llVideo2,
      @NonNull ViewWrapperMapViewBinding mapView, @NonNull ViewVideoInfoBinding parentInfo,
      @NonNull LinearLayout titleLand, @NonNull CommonTitleView titleView,
      @NonNull TextView tvAddress, @NonNull TextView tvFullScreen, @NonNull TextView tvLandTitle,
      @NonNull ViewVideoBottomBarBinding videoBar) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.cardView = cardView;
    this.ivCloseMap = ivCloseMap;
    this.ivNavigation = ivNavigation;
    this.landBack = landBack;
    this.llBottomMap = llBottomMap;
    this.llTop = llTop;
    this.llVideo = llVideo;
    this.llVideo1 = llVideo1;
    this.llVideo2 = llVideo2;
    this.mapView = mapView;
    this.parentInfo = parentInfo;
    this.titleLand = titleLand;
    this.titleView = titleView;
    this.tvAddress = tvAddress;
    this.tvFullScreen = tvFullScreen;
    this.tvLandTitle = tvLandTitle;
    this.videoBar = videoBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoMonitorMultiBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's own layout_* attributes have no parent to produce layout
    // parameters, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoMonitorMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters for the root.
    // Attaching stays false here because inflating with true returns the parent instead of the
    // layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_video_monitor_multi, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view beneath rootView and stops at the first id that yields no view, so
   * later ids are never checked and only that one is reported. A view that exists but has a
   * different class than its local variable fails with a ClassCastException at the assignment,
   * because the generic lookup's cast is applied there.
   */
  @NonNull
  public static ActivityVideoMonitorMultiBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Any break leaves this block and skips the return at its end. Control then falls to the error
    // path below, with id still holding the lookup that failed.
    missingId: {
      id = R.id.bottomView;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.iv_close_map;
      ImageView ivCloseMap = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseMap == null) {
        break missingId;
      }

      id = R.id.iv_navigation;
      ImageView ivNavigation = ViewBindings.findChildViewById(rootView, id);
      if (ivNavigation == null) {
        break missingId;
      }

      id = R.id.landBack;
      ImageView landBack = ViewBindings.findChildViewById(rootView, id);
      if (landBack == null) {
        break missingId;
      }

      id = R.id.ll_bottom_map;
      LinearLayout llBottomMap = ViewBindings.findChildViewById(rootView, id);
      if (llBottomMap == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.ll_video;
      LinearLayout llVideo = ViewBindings.findChildViewById(rootView, id);
      if (llVideo == null) {
        break missingId;
      }

      id = R.id.ll_video1;
      LinearLayout llVideo1 = ViewBindings.findChildViewById(rootView, id);
      if (llVideo1 == null) {
        break missingId;
      }

      id = R.id.ll_video2;
      LinearLayout llVideo2 = ViewBindings.findChildViewById(rootView, id);
      if (llVideo2 == null) {
        break missingId;
      }

      id = R.id.mapView;
      // Included layouts are fetched as a plain View and then handed to their own binding class's
      // bind, whose result is what the field keeps.
      View mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }
      ViewWrapperMapViewBinding binding_mapView = ViewWrapperMapViewBinding.bind(mapView);

      id = R.id.parent_info;
      View parentInfo = ViewBindings.findChildViewById(rootView, id);
      if (parentInfo == null) {
        break missingId;
      }
      ViewVideoInfoBinding binding_parentInfo = ViewVideoInfoBinding.bind(parentInfo);

      id = R.id.title_land;
      LinearLayout titleLand = ViewBindings.findChildViewById(rootView, id);
      if (titleLand == null) {
        break missingId;
      }

      id = R.id.title_view;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvFullScreen;
      TextView tvFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvFullScreen == null) {
        break missingId;
      }

      id = R.id.tv_land_title;
      TextView tvLandTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLandTitle == null) {
        break missingId;
      }

      id = R.id.videoBar;
      View videoBar = ViewBindings.findChildViewById(rootView, id);
      if (videoBar == null) {
        break missingId;
      }
      ViewVideoBottomBarBinding binding_videoBar = ViewVideoBottomBarBinding.bind(videoBar);

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here even after every child was found.
      return new ActivityVideoMonitorMultiBinding((RelativeLayout) rootView, bottomView, cardView,
          ivCloseMap, ivNavigation, landBack, llBottomMap, llTop, llVideo, llVideo1, llVideo2,
          binding_mapView, binding_parentInfo, titleLand, titleView, tvAddress, tvFullScreen,
          tvLandTitle, binding_videoBar);
    }
    // The name has the form package:type/entry, for example
    // com.valrevan.immediateposition:id/card_view, so the error names a layout entry instead of a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only an id assigned inside the block above can reach this line, so the message always names
    // one of the nineteen lookups.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
