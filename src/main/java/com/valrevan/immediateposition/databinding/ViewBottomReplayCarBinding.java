/*
 * Inflates or wraps the view_bottom_replay_car layout and exposes its single CarReplayBottomView
 * child, found by the replayView ID, alongside the LinearLayout root. bind is the only place
 * instances are created, so the field is set exactly once from a successful lookup.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.motorcade.view.CarReplayBottomView;

/**
 * Holds the views of R.layout.view_bottom_replay_car, looked up once in bind.
 */
public final class ViewBottomReplayCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CarReplayBottomView replayView;

  private ViewBottomReplayCarBinding(@NonNull LinearLayout rootView,
      @NonNull CarReplayBottomView replayView) {
    this.rootView = rootView;
    this.replayView = replayView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomReplayCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomReplayCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_bottom_replay_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomReplayCarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.replayView;
      // The generic lookup result is assigned straight to CarReplayBottomView, so a view with this
      // ID of an unrelated class fails with ClassCastException here rather than reaching the null
      // check.
      CarReplayBottomView replayView = ViewBindings.findChildViewById(rootView, id);
      if (replayView == null) {
        break missingId;
      }

      // Reached only when replayView was found; the cast of rootView assumes a LinearLayout root.
      return new ViewBottomReplayCarBinding((LinearLayout) rootView, replayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
