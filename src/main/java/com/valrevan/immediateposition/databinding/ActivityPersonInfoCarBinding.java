/*
 * Binds the activity_person_info_car layout, which has a LinearLayout root and nine required
 * children: four image views, two LinearLayouts, two TextViews and an included title area. inflate
 * turns the layout into a view tree and hands its root to bind. bind searches each id in the order
 * written and throws at the first absent one. The title view is wrapped by
 * LayoutCommonTitleBinding.bind, the same nested binding type that ActivityPersonInfoBinding uses
 * for ly_title.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.valrevan.immediateposition.R;

public final class ActivityPersonInfoCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivEmail;

  @NonNull
  public final ImageView ivName;

  @NonNull
  public final RoundedImageView ivPortrait;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llName;

  /**
   * Holds the nested binding for the view with id title, not the view itself.
   */
  @NonNull
  public final LayoutCommonTitleBinding title;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  /**
   * Only bind calls this, after every lookup returned non-null.
   */
  private ActivityPersonInfoCarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivEmail, @NonNull ImageView ivName, @NonNull RoundedImageView ivPortrait,
      @NonNull LinearLayout llEmail, @NonNull LinearLayout llName,
      @NonNull LayoutCommonTitleBinding title, @NonNull TextView tvEmail, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivEmail = ivEmail;
    this.ivName = ivName;
    this.ivPortrait = ivPortrait;
    this.llEmail = llEmail;
    this.llName = llName;
    this.title = title;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonInfoCarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is returned standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonInfoCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attach as false so that attaching is done by addView below; the parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_person_info_car, parent, false);
    // attachToParent set to true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonInfoCarBinding bind(@NonNull View rootView) {
    int id;
    // The search order is iv_arrow, iv_email, iv_name, iv_portrait, ll_email, ll_name, title,
    // tv_email, tv_name. id always holds the last id tried, so the exception names the first one
    // missing.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_email;
      ImageView ivEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivEmail == null) {
        break missingId;
      }

      id = R.id.iv_name;
      ImageView ivName = ViewBindings.findChildViewById(rootView, id);
      if (ivName == null) {
        break missingId;
      }

      id = R.id.iv_portrait;
      RoundedImageView ivPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivPortrait == null) {
        break missingId;
      }

      id = R.id.ll_email;
      LinearLayout llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.title;
      // Typed as View because it goes to LayoutCommonTitleBinding.bind rather than into a field.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      LayoutCommonTitleBinding binding_title = LayoutCommonTitleBinding.bind(title);

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityPersonInfoCarBinding((LinearLayout) rootView, ivArrow, ivEmail, ivName,
          ivPortrait, llEmail, llName, binding_title, tvEmail, tvName);
    }
    // For a missing iv_arrow, the message ends with the app package followed by :id/iv_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
