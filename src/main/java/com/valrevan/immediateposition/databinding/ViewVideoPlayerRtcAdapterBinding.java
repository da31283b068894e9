/*
 * Binds the views of the view_video_player_rtc_adapter layout, whose root is a
 * VideoRTCPlayerAdapterView, into one object of typed fields. Either inflate overload creates the
 * layout and passes the new root to bind, or a caller can pass an already inflated root to bind
 * directly. bind looks up ten required descendants by id in a fixed order and wraps the video_info
 * child in its own ViewVideoInfoMinBinding. If an id cannot be found, bind throws a
 * NullPointerException naming the first missing one. The finished object only holds references and
 * never reassigns them.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.activity.monitor.video.MyMultiVideoPlayer;
import com.valrevan.immediateposition.ui.activity.monitor.video.VideoRTCPlayerAdapterView;

import org.webrtc.SurfaceViewRenderer;

public final class ViewVideoPlayerRtcAdapterBinding implements ViewBinding {
  @NonNull
  private final VideoRTCPlayerAdapterView rootView;

  /**
   * The layout carries both a WebRTC SurfaceViewRenderer under detail_player and a
   * MyMultiVideoPlayer under video_player, and bind requires each of them to exist.
   */
  @NonNull
  public final SurfaceViewRenderer detailPlayer;

  @NonNull
  public final ImageView ivLastFrame;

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
   * This is not a raw view: bind wraps the video_info view in ViewVideoInfoMinBinding, so its
   * children are reached through this nested binding.
   */
  @NonNull
  public final ViewVideoInfoMinBinding videoInfo;

  @NonNull
  public final MyMultiVideoPlayer videoPlayer;

  @NonNull
  public final View viewCameraDivider;

  private ViewVideoPlayerRtcAdapterBinding(@NonNull VideoRTCPlayerAdapterView rootView,
      @NonNull SurfaceViewRenderer detailPlayer, @NonNull ImageView ivLastFrame,
      @NonNull LinearLayout llRootContainer, @NonNull RelativeLayout rlPlayerContent,
      @NonNull View supportView, @NonNull TextView tvCameraName, @NonNull TextView tvToastText,
      @NonNull ViewVideoInfoMinBinding videoInfo, @NonNull MyMultiVideoPlayer videoPlayer,
      @NonNull View viewCameraDivider) {
    this.rootView = rootView;
    this.detailPlayer = detailPlayer;
    this.ivLastFrame = ivLastFrame;
    this.llRootContainer = llRootContainer;
    this.rlPlayerContent = rlPlayerContent;
    this.supportView = supportView;
    this.tvCameraName = tvCameraName;
    this.tvToastText = tvToastText;
    this.videoInfo = videoInfo;
    this.videoPlayer = videoPlayer;
    this.viewCameraDivider = viewCameraDivider;
  }

  @Override
  @NonNull
  public VideoRTCPlayerAdapterView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoPlayerRtcAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent, so the root gets no layout params from a container
    // and is not attached; the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoPlayerRtcAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and addView below attaches when asked, so bind
    // always receives the layout root itself rather than the parent. Passing a parent still lets
    // the inflater build the root's layout params from it.
    View root = inflater.inflate(R.layout.view_video_player_rtc_adapter, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoPlayerRtcAdapterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching. A failed lookup breaks out of this
    // labelled block, so the code after it always sees the id of the first missing view.
    missingId: {
      id = R.id.detail_player;
      SurfaceViewRenderer detailPlayer = ViewBindings.findChildViewById(rootView, id);
      if (detailPlayer == null) {
        break missingId;
      }

      id = R.id.iv_last_frame;
      ImageView ivLastFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivLastFrame == null) {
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
      // This runs before video_player and view_camera_divider are looked up, and it receives the
      // video_info view itself as its root.
      ViewVideoInfoMinBinding binding_videoInfo = ViewVideoInfoMinBinding.bind(videoInfo);

      id = R.id.video_player;
      MyMultiVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.view_camera_divider;
      View viewCameraDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewCameraDivider == null) {
        break missingId;
      }

      // The cast assumes the layout root is a VideoRTCPlayerAdapterView; a root of another type
      // fails here with ClassCastException even after all lookups succeed.
      return new ViewVideoPlayerRtcAdapterBinding((VideoRTCPlayerAdapterView) rootView,
          detailPlayer, ivLastFrame, llRootContainer, rlPlayerContent, supportView, tvCameraName,
          tvToastText, binding_videoInfo, videoPlayer, viewCameraDivider);
    }
    // getResourceName gives the full package:type/entry form. For example, a missing
    // tv_camera_name yields a message ending in id/tv_camera_name, prefixed by the app package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
