/*
 * Gives typed access to the four child views of R.layout.layout_point_interest_title (a
 * FrameLayout, two ImageViews and a TextView) under a LinearLayout root. inflate creates the tree
 * and passes its root to bind, which resolves the ids in order. bind either returns a binding with
 * all four fields set or throws for the first id it cannot find.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.layout_point_interest_title, looked up once in bind.
 */
public final class LayoutPointInterestTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FrameLayout, so bind requires the view under R.id.flStart to be that class or a
   * subclass.
   */
  @NonNull
  public final FrameLayout flStart;

  @NonNull
  public final ImageView ivEnd;

  @NonNull
  public final ImageView ivStart;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; only bind calls it, after all four lookups are non-null. ivEnd and ivStart share a
   * type, so their argument order must match the fields.
   */
  private LayoutPointInterestTitleBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flStart, @NonNull ImageView ivEnd, @NonNull ImageView ivStart,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flStart = flStart;
    this.ivEnd = ivEnd;
    this.ivStart = ivStart;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPointInterestTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPointInterestTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the addView below attaches the view and throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_point_interest_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPointInterestTitleBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so a break leaves it naming the missing view.
    missingId: {
      id = R.id.flStart;
      FrameLayout flStart = ViewBindings.findChildViewById(rootView, id);
      if (flStart == null) {
        break missingId;
      }

      id = R.id.iv_end;
      ImageView ivEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivEnd == null) {
        break missingId;
      }

      id = R.id.iv_start;
      ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new LayoutPointInterestTitleBinding((LinearLayout) rootView, flStart, ivEnd, ivStart,
          tvTitle);
    }
    // For example, if flStart, iv_end and iv_start resolve but tvTitle does not, the message
    // carries the resource name of R.id.tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
