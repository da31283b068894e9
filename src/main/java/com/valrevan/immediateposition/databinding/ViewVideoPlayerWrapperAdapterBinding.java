/*
 * Binds the view_video_player_wrapper_adapter layout, rooted at a VideoPlayerWrapperAdapterView,
 * into fields for eight required descendants, one of them wrapped as a nested
 * ViewVideoInfoMinBinding. inflate creates the layout without letting the inflater attach it and
 * passes the root to bind. bind searches the ids in a fixed order, and the first missing one ends
 * the search with a NullPointerException carrying that id's resource name. Compared with the RTC
 * adapter binding, detail_player here is itself the MyMultiVideoPlayer, and there is no
 * SurfaceViewRenderer, video_player or last-frame image.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.activity.monitor.video.MyMultiVideoPlayer;
import com.valrevan.immediateposition.ui.activity.monitor.video.VideoPlayerWrapperAdapterView;

public final class ViewVideoPlayerWrapperAdapterBinding implements ViewBinding {
  @NonNull
  private final VideoPlayerWrapperAdapterView rootView;

  @NonNull
  public final MyMultiVideoPlayer detailPlayer;

  @NonNull
  public final LinearLayout llRootContainer;

  @NonNull
  public final RelativeLayout rlPlayerContent;

  @NonNull
  public final View supportView;

  @NonNull
  public final TextView tvCameraName;

  @NonNull
  public final TextView tvToastText;

  /**
   * This holds the nested binding built from video_info, not the video_info view itself.
   */
  @NonNull
  public final ViewVideoInfoMinBinding videoInfo;

  @NonNull
  public final View viewCameraDivider;

  private ViewVideoPlayerWrapperAdapterBinding(@NonNull VideoPlayerWrapperAdapterView rootView,
      @NonNull MyMultiVideoPlayer detailPlayer, @NonNull LinearLayout llRootContainer,
      @NonNull RelativeLayout rlPlayerContent, @NonNull View supportView,
      @NonNull TextView tvCameraName, @NonNull TextView tvToastText,
      @NonNull ViewVideoInfoMinBinding videoInfo, @NonNull View viewCameraDivider) {
    this.rootView = rootView;
    this.detailPlayer = detailPlayer;
    this.llRootContainer = llRootContainer;
    this.rlPlayerContent = rlPlayerContent;
    this.supportView = supportView;
    this.tvCameraName = tvCameraName;
    this.tvToastText = tvToastText;
    this.videoInfo = videoInfo;
    this.viewCameraDivider = viewCameraDivider;
  }

  @Override
  @NonNull
  public VideoPlayerWrapperAdapterView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoPlayerWrapperAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoPlayerWrapperAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView after inflation, so bind still receives the layout
    // root; a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.view_video_player_wrapper_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoPlayerWrapperAdapterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, and breaking out of this block leaves it holding the
    // first id that was not found.
    missingId: {
      id = R.id.detail_player;
      MyMultiVideoPlayer detailPlayer = ViewBindings.findChildViewById(rootView, id);
      if (detailPlayer == null) {
        break missingId;
      }

      id = R.id.ll_root_container;
      LinearLayout llRootContainer = ViewBindings.findChildViewById(rootView, id);
      if (llRootContainer == null) {
        break missingId;
      }

      id = R.id.rl_player_content;
      RelativeLayout rlPlayerContent = ViewBindings.findChildViewById(rootView, id);
      if (rlPlayerContent == null) {
        break missingId;
      }

      id = R.id.support_view;
      View supportView = ViewBindings.findChildViewById(rootView, id);
      if (supportView == null) {
        break missingId;
      }

      id = R.id.tv_camera_name;
      TextView tvCameraName = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraName == null) {
        break missingId;
      }

      id = R.id.tv_toast_text;
      TextView tvToastText = ViewBindings.findChildViewById(rootView, id);
      if (tvToastText == null) {
        break missingId;
      }

      id = R.id.video_info;
      View videoInfo = ViewBindings.findChildViewById(rootView, id);
      if (videoInfo == null) {
        break missingId;
      }
      // The nested binding is built as soon as video_info is found, before view_camera_divider is
      // checked, and it is given the video_info view as its own root.
      ViewVideoInfoMinBinding binding_videoInfo = ViewVideoInfoMinBinding.bind(videoInfo);

      id = R.id.view_camera_divider;
      View viewCameraDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewCameraDivider == null) {
        break missingId;
      }

      // This is reached only when all eight lookups succeed. The cast throws ClassCastException if
      // the root is not a VideoPlayerWrapperAdapterView.
      return new ViewVideoPlayerWrapperAdapterBinding((VideoPlayerWrapperAdapterView) rootView,
          detailPlayer, llRootContainer, rlPlayerContent, supportView, tvCameraName, tvToastText,
          binding_videoInfo, viewCameraDivider);
    }
    // For example, for a missing view_camera_divider the message ends in id/view_camera_divider
    // after the app package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
