/*
 * Binds the view_video_player_wrapper_1 layout, a RelativeLayout root holding a MyMultiVideoPlayer
 * and a camera-name TextView. inflate creates the layout and calls bind, which finds both views by
 * id and throws a NullPointerException naming the first one that is missing.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.activity.monitor.video.MyMultiVideoPlayer;

public final class ViewVideoPlayerWrapper1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Under the same detail_player id, this layout has a MyMultiVideoPlayer, where the RTC layouts
   * put a SurfaceViewRenderer.
   */
  @NonNull
  public final MyMultiVideoPlayer detailPlayer;

  @NonNull
  public final TextView tvCameraName;

  private ViewVideoPlayerWrapper1Binding(@NonNull RelativeLayout rootView,
      @NonNull MyMultiVideoPlayer detailPlayer, @NonNull TextView tvCameraName) {
    this.rootView = rootView;
    this.detailPlayer = detailPlayer;
    this.tvCameraName = tvCameraName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoPlayerWrapper1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoPlayerWrapper1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does that afterwards when asked, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_video_player_wrapper_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoPlayerWrapper1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // detail_player is checked before tv_camera_name, so if both are absent, the message names
    // detail_player.
    missingId: {
      id = R.id.detail_player;
      MyMultiVideoPlayer detailPlayer = ViewBindings.findChildViewById(rootView, id);
      if (detailPlayer == null) {
        break missingId;
      }

      id = R.id.tv_camera_name;
      TextView tvCameraName = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraName == null) {
        break missingId;
      }

      // The root here is a plain RelativeLayout rather than a custom player view, so any
      // RelativeLayout root passes this cast.
      return new ViewVideoPlayerWrapper1Binding((RelativeLayout) rootView, detailPlayer,
          tvCameraName);
    }
    // The id left in id is the one whose lookup failed; getResourceName turns it into its
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
