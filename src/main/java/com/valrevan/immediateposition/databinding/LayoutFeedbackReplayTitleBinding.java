/*
 * Binds the feedback-replay title layout, whose LinearLayout root includes a shared title layout
 * under R.id.titleView. bind finds that included view and wraps it in its own
 * LayoutCommonTitleBinding. Callers reach the title's views through titleView rather than through
 * a plain View.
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

/**
 * Holds the views of R.layout.layout_feedback_replay_title, looked up once in bind.
 */
public final class LayoutFeedbackReplayTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding built from the included view, not the view itself.
   */
  @NonNull
  public final LayoutCommonTitleBinding titleView;

  private LayoutFeedbackReplayTitleBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCommonTitleBinding titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedbackReplayTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedbackReplayTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_feedback_replay_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedbackReplayTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The included layout is found as a plain View because its own binding, not this one,
      // resolves its children.
      id = R.id.titleView;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // The child is bound only after the null check, so a missing include is reported here by
      // name.
      LayoutCommonTitleBinding binding_titleView = LayoutCommonTitleBinding.bind(titleView);

      return new LayoutFeedbackReplayTitleBinding((LinearLayout) rootView, binding_titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
