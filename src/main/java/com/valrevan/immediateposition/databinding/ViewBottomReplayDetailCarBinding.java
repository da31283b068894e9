/*
 * Inflates or wraps the view_bottom_replay_detail_car layout and binds four children, ivPlay,
 * replayView, sbBar and tvName, under a LinearLayout root. inflate hands the new hierarchy to
 * bind, which searches for the children in declaration order and stops at the first one missing,
 * reporting its resource name in a NullPointerException. The replayView ID is also used by
 * ViewBottomReplayCarBinding, but here it must resolve to a CarReplayDetailBottomView.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.motorcade.view.CarReplayDetailBottomView;

/**
 * Holds the views of R.layout.view_bottom_replay_detail_car, looked up once in bind.
 */
public final class ViewBottomReplayDetailCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final CarReplayDetailBottomView replayView;

  @NonNull
  public final SeekBar sbBar;

  @NonNull
  public final TextView tvName;

  private ViewBottomReplayDetailCarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPlay, @NonNull CarReplayDetailBottomView replayView,
      @NonNull SeekBar sbBar, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.replayView = replayView;
    this.sbBar = sbBar;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomReplayDetailCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomReplayDetailCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout params can be derived; attaching happens below so the call
    // returns the inflated root.
    View root = inflater.inflate(R.layout.view_bottom_replay_detail_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomReplayDetailCarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      // Same ID name as in ViewBottomReplayCarBinding; the assigned type decides the expected
      // class, and a mismatched view throws ClassCastException instead of reaching the null check.
      id = R.id.replayView;
      CarReplayDetailBottomView replayView = ViewBindings.findChildViewById(rootView, id);
      if (replayView == null) {
        break missingId;
      }

      id = R.id.sbBar;
      SeekBar sbBar = ViewBindings.findChildViewById(rootView, id);
      if (sbBar == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ViewBottomReplayDetailCarBinding((LinearLayout) rootView, ivPlay, replayView,
          sbBar, tvName);
    }
    // Control arrives here only after a break, with id holding the lookup that failed, for example
    // the sbBar ID if the seek bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
