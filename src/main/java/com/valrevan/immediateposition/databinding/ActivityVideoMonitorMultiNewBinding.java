/*
 * Binds the inflated activity_video_monitor_multi_new layout to typed, non-null view references,
 * so callers reach its views through fields. inflate creates the view tree and passes it to bind,
 * while bind can also be called on a tree inflated elsewhere. bind checks each required id in a
 * fixed order and either returns a fully filled object or throws for the first id it cannot
 * resolve. Included sub-layouts for the map, the info panel and the bottom bar are kept as their
 * own nested binding objects, and the root is reachable only through getRoot.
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
 * Immutable once built: the private constructor is called only from bind, after every one of its
 * twenty arguments has been checked against null.
 */
public final class ActivityVideoMonitorMultiNewBinding implements ViewBinding {
  /**
   * Private and typed as RelativeLayout, matching the cast in bind; callers reach it through
   * getRoot.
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
   * A fourth video container beyond llVideo, llVideo1 and llVideo2; it is required, so a layout
   * without ll_video3 makes bind throw.
   */
  @NonNull
  public final LinearLayout llVideo3;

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

  private ActivityVideoMonitorMultiNewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomView, @NonNull CardView cardView, @NonNull ImageView ivCloseMap,
      @NonNull ImageView ivNavigation, @NonNull ImageView landBack,
      @NonNull LinearLayout llBottomMap, @NonNull LinearLayout llTop, @NonNull LinearLayout llVideo,
      @NonNull LinearLayout llVideo1, @NonNull LinearLayout llVideo2,
      @NonNull LinearLayout llVideo3, @NonNull ViewWrapperMapViewBinding mapView,
      @NonNull ViewVideoInfoBinding parentInfo, @NonNull LinearLayout titleLand,
      @NonNull CommonTitleView titleView, @NonNull TextView tvAddress,
      @NonNull TextView tvFullScreen, @NonNull TextView tvLandTitle,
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
    this.llVideo3 = llVideo3;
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
  public static ActivityVideoMonitorMultiNewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false yields a detached root whose layout_* attributes get no parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoMonitorMultiNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for generating layout parameters. Attaching with true
    // here would make inflate return the parent rather than the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_video_monitor_multi_new, parent, false);
    // A true attachToParent needs a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the views beneath rootView one by one and exits at the first miss, so only that id is
   * reported. Order matters for the message: ll_video3 is checked after ll_video2 and before
   * mapView. If both ll_video3 and mapView are absent, the error names ll_video3. A found view of
   * the wrong class throws ClassCastException at its assignment instead.
   */
  @NonNull
  public static ActivityVideoMonitorMultiNewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Each break jumps past the return at the end of this block to the error path below, with id
    // left at the failed lookup.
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

      id = R.id.ll_video3;
      LinearLayout llVideo3 = ViewBindings.findChildViewById(rootView, id);
      if (llVideo3 == null) {
        break missingId;
      }

      id = R.id.mapView;
      // Looked up as a plain View because the field keeps the binding built from it by
      // ViewWrapperMapViewBinding.bind, not the view.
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

      // The root must be a RelativeLayout for this cast to succeed; another root type throws
      // ClassCastException even when all children were found.
      return new ActivityVideoMonitorMultiNewBinding((RelativeLayout) rootView, bottomView,
          cardView, ivCloseMap, ivNavigation, landBack, llBottomMap, llTop, llVideo, llVideo1,
          llVideo2, llVideo3, binding_mapView, binding_parentInfo, titleLand, titleView, tvAddress,
          tvFullScreen, tvLandTitle, binding_videoBar);
    }
    // Turns the numeric id into package:type/entry, for example
    // com.valrevan.immediateposition:id/ll_video3, for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown only after a break, so it always names one of the twenty ids looked
    // up above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
