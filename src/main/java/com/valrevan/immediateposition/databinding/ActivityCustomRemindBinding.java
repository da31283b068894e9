/*
 * Binds the activity_custom_remind layout, which has a LinearLayout root, to an image, a nested
 * title binding and six text views. inflate loads the layout detached, optionally adds it to a
 * parent, and calls bind. bind checks the ids in a fixed order and wraps the view found under
 * titleView in a LayoutCommonTitleBinding right after finding it. It then either constructs the
 * binding or throws a NullPointerException naming the first id missing.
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

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

public final class ActivityCustomRemindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCarIc;

  /**
   * Holds the LayoutCommonTitleBinding built over the view found under titleView, not that view
   * itself.
   */
  @NonNull
  public final LayoutCommonTitleBinding titleView;

  @NonNull
  public final TextView tvBigTitle;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final MediumBoldTextView tvDeviceName;

  @NonNull
  public final TextView tvExpirationTime;

  @NonNull
  public final TextView tvRemarkContent;

  @NonNull
  public final TextView tvRemarkTitle;

  /**
   * Private; bind is its only caller here and passes the arguments in declaration order, with the
   * nested title binding in second place.
   */
  private ActivityCustomRemindBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCarIc,
      @NonNull LayoutCommonTitleBinding titleView, @NonNull TextView tvBigTitle,
      @NonNull TextView tvCreateTime, @NonNull MediumBoldTextView tvDeviceName,
      @NonNull TextView tvExpirationTime, @NonNull TextView tvRemarkContent,
      @NonNull TextView tvRemarkTitle) {
    this.rootView = rootView;
    this.ivCarIc = ivCarIc;
    this.titleView = titleView;
    this.tvBigTitle = tvBigTitle;
    this.tvCreateTime = tvCreateTime;
    this.tvDeviceName = tvDeviceName;
    this.tvExpirationTime = tvExpirationTime;
    this.tvRemarkContent = tvRemarkContent;
    this.tvRemarkTitle = tvRemarkTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. A true attachToParent adds the root with addView below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_custom_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomRemindBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // If, say, tv_create_time is missing, then iv_car_ic, titleView and tv_big_title were already
    // found and the title view was already bound, so id holds R.id.tv_create_time when the block
    // exits.
    missingId: {
      id = R.id.iv_car_ic;
      ImageView ivCarIc = ViewBindings.findChildViewById(rootView, id);
      if (ivCarIc == null) {
        break missingId;
      }

      id = R.id.titleView;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // The nested title is bound before the later lookups, so an exception from
      // LayoutCommonTitleBinding.bind surfaces ahead of a missing tv_big_title or any later id.
      LayoutCommonTitleBinding binding_titleView = LayoutCommonTitleBinding.bind(titleView);

      id = R.id.tv_big_title;
      TextView tvBigTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBigTitle == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      TextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      MediumBoldTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_expiration_time;
      TextView tvExpirationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvExpirationTime == null) {
        break missingId;
      }

      id = R.id.tv_remark_content;
      TextView tvRemarkContent = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkContent == null) {
        break missingId;
      }

      id = R.id.tv_remark_title;
      TextView tvRemarkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the root must be a LinearLayout for this
      // cast.
      return new ActivityCustomRemindBinding((LinearLayout) rootView, ivCarIc, binding_titleView,
          tvBigTitle, tvCreateTime, tvDeviceName, tvExpirationTime, tvRemarkContent, tvRemarkTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
