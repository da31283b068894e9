/*
 * Binds the view_video_player_rtc layout, whose root is a VideoRTCPlayerView, to typed fields for
 * five required descendants. The inflate overloads create the layout and pass its root to bind.
 * bind looks the children up in a fixed order and throws a NullPointerException naming the first
 * id it cannot find. Unlike the RTC adapter binding, it holds no container, divider, last-frame
 * image or nested info binding.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.activity.monitor.video.MyMultiVideoPlayer;
import com.valrevan.immediateposition.ui.activity.monitor.video.VideoRTCPlayerView;

import org.webrtc.SurfaceViewRenderer;

public final class ViewVideoPlayerRtcBinding implements ViewBinding {
  @NonNull
  private final VideoRTCPlayerView rootView;

  @NonNull
  public final SurfaceViewRenderer detailPlayer;

  @NonNull
  public final View supportView;

  @NonNull
  public final TextView tvCameraName;

  @NonNull
  public final TextView tvToastText;

  @NonNull
  public final MyMultiVideoPlayer videoPlayer;

  private ViewVideoPlayerRtcBinding(@NonNull VideoRTCPlayerView rootView,
      @NonNull SurfaceViewRenderer detailPlayer, @NonNull View supportView,
      @NonNull TextView tvCameraName, @NonNull TextView tvToastText,
      @NonNull MyMultiVideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.detailPlayer = detailPlayer;
    this.supportView = supportView;
    this.tvCameraName = tvCameraName;
    this.tvToastText = tvToastText;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public VideoRTCPlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoPlayerRtcBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoPlayerRtcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps bind's argument the layout root itself;
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_video_player_rtc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoPlayerRtcBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in declaration order, so if both tv_camera_name and video_player are
    // missing, only tv_camera_name is named in the exception.
    missingId: {
      id = R.id.detail_player;
      SurfaceViewRenderer detailPlayer = ViewBindings.findChildViewById(rootView, id);
      if (detailPlayer == null) {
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

      id = R.id.video_player;
      MyMultiVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // This fails with ClassCastException if the layout root is not a VideoRTCPlayerView.
      return new ViewVideoPlayerRtcBinding((VideoRTCPlayerView) rootView, detailPlayer, supportView,
          tvCameraName, tvToastText, videoPlayer);
    }
    // id still holds the id whose lookup failed, and its package:id/name form completes the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
