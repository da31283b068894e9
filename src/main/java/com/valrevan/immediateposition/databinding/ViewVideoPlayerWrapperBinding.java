/*
 * Binds the view_video_player_wrapper layout, rooted at a VideoPlayerWrapperView, into fields for
 * four required descendants: a MyMultiVideoPlayer, a plain View and two TextViews. inflate creates
 * the layout and passes its root to bind. bind looks each id up in turn and throws a
 * NullPointerException naming the first one it cannot find.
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
import com.valrevan.immediateposition.ui.activity.monitor.video.VideoPlayerWrapperView;

public final class ViewVideoPlayerWrapperBinding implements ViewBinding {
  @NonNull
  private final VideoPlayerWrapperView rootView;

  @NonNull
  public final MyMultiVideoPlayer detailPlayer;

  @NonNull
  public final View supportView;

  @NonNull
  public final TextView tvCameraName;

  @NonNull
  public final TextView tvToastText;

  private ViewVideoPlayerWrapperBinding(@NonNull VideoPlayerWrapperView rootView,
      @NonNull MyMultiVideoPlayer detailPlayer, @NonNull View supportView,
      @NonNull TextView tvCameraName, @NonNull TextView tvToastText) {
    this.rootView = rootView;
    this.detailPlayer = detailPlayer;
    this.supportView = supportView;
    this.tvCameraName = tvCameraName;
    this.tvToastText = tvToastText;
  }

  @Override
  @NonNull
  public VideoPlayerWrapperView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoPlayerWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the root is returned unattached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoPlayerWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does so afterwards when asked, which needs a non-null
    // parent, and bind always gets the layout root.
    View root = inflater.inflate(R.layout.view_video_player_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoPlayerWrapperBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order is detail_player, support_view, tv_camera_name, tv_toast_text. A failing
    // lookup stops the search, so later ids are not checked.
    missingId: {
      id = R.id.detail_player;
      MyMultiVideoPlayer detailPlayer = ViewBindings.findChildViewById(rootView, id);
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

      // This throws ClassCastException if the root is not a VideoPlayerWrapperView, even when
      // every child was found.
      return new ViewVideoPlayerWrapperBinding((VideoPlayerWrapperView) rootView, detailPlayer,
          supportView, tvCameraName, tvToastText);
    }
    // id still holds the failed lookup's id. Its resource name, such as the package followed by
    // id/support_view, completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
