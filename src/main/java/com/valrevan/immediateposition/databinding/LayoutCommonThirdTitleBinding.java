/*
 * Binds a title bar of two FrameLayouts, four ImageViews and a TextView under a LinearLayout root.
 * inflate creates the tree without attaching it, adds it to a parent when asked, and passes it to
 * bind. bind resolves the seven views in a fixed order and throws a NullPointerException naming
 * the first missing id. Two fields take camelCase names from snake_case ids, fl_container and
 * iv_right, which matters when editing the layout. The class shares id names such as ivBack and
 * tvTitle with LayoutCommonTitleBinding, but each bind searches only its own tree.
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
 * Holds the views of R.layout.layout_common_third_title, looked up once in bind.
 */
public final class LayoutCommonThirdTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by R.id.fl_container; the field name is camelCase but the id is not.
   */
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FrameLayout flStart;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCenter;

  @NonNull
  public final ImageView ivLeft;

  /**
   * Looked up by R.id.iv_right, the other snake_case id in this layout.
   */
  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * Two FrameLayouts and four ImageViews share types, so only argument order keeps, for example,
   * ivLeft and ivRight from being swapped; bind must follow this order.
   */
  private LayoutCommonThirdTitleBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull FrameLayout flStart, @NonNull ImageView ivBack,
      @NonNull ImageView ivCenter, @NonNull ImageView ivLeft, @NonNull ImageView ivRight,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.flStart = flStart;
    this.ivBack = ivBack;
    this.ivCenter = ivCenter;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonThirdTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonThirdTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only, and the addView below attaches when asked.
    View root = inflater.inflate(R.layout.layout_common_third_title, parent, false);
    // A true attachToParent requires a non-null parent; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonThirdTitleBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so that the throw after the block can name the missing view.
    int id;
    missingId: {
      // Because the id is snake_case, a missing view is reported as fl_container in the message,
      // not as flContainer.
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.flStart;
      FrameLayout flStart = ViewBindings.findChildViewById(rootView, id);
      if (flStart == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCenter;
      ImageView ivCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivCenter == null) {
        break missingId;
      }

      id = R.id.ivLeft;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      // Likewise reported as iv_right if absent. Renaming the id in the layout requires this line
      // to change too.
      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All seven views were found, and the root is cast to LinearLayout, which throws a
      // ClassCastException for any other class.
      return new LayoutCommonThirdTitleBinding((LinearLayout) rootView, flContainer, flStart,
          ivBack, ivCenter, ivLeft, ivRight, tvTitle);
    }
    // For instance, if only ivCenter is missing, flContainer, flStart and ivBack pass, id equals
    // R.id.ivCenter, and the message shows its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
