/*
 * Binds the activity_transfer_renewal_point_kotlin layout to typed fields. Its LinearLayout root
 * holds a ScrollView, an overview CardView, number and remarks EditTexts, two GradientTextViews,
 * an ImageView, two target rows with their TextViews, and an ok Button. Both inflate overloads
 * funnel into bind, which resolves the twelve views by id, in a set order, and passes them to the
 * private constructor. bind can also be called directly on a root that was inflated elsewhere.
 * When a view is absent, binding stops with a NullPointerException whose message carries that
 * view's resource name.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.GradientTextView;

public final class ActivityTransferRenewalPointKotlinBinding implements ViewBinding {
  /**
   * Private root reference; callers get it from getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvRenewalPointTransferOverview;

  @NonNull
  public final EditText etRenewalPointTransferNumber;

  @NonNull
  public final EditText etRenewalPointTransferRemarks;

  @NonNull
  public final GradientTextView gtvLifelong;

  @NonNull
  public final GradientTextView gtvYearlong;

  /**
   * This layout also binds the iv_import_point id, so the field keeps the ivImportPoint name.
   */
  @NonNull
  public final ImageView ivImportPoint;

  /**
   * The find in bind is typed as Button, so an ok_btn declared as another widget class fails with
   * ClassCastException there rather than reaching this field.
   */
  @NonNull
  public final Button okBtn;

  @NonNull
  public final LinearLayout rlRenewalPointTransferTargetCardType;

  @NonNull
  public final LinearLayout rlRenewalPointTransferTargetUser;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final TextView tvRenewalPointTargetUserName;

  @NonNull
  public final TextView tvRenewalPointTransferTargetCardType;

  private ActivityTransferRenewalPointKotlinBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvRenewalPointTransferOverview,
      @NonNull EditText etRenewalPointTransferNumber,
      @NonNull EditText etRenewalPointTransferRemarks, @NonNull GradientTextView gtvLifelong,
      @NonNull GradientTextView gtvYearlong, @NonNull ImageView ivImportPoint, @NonNull Button okBtn,
      @NonNull LinearLayout rlRenewalPointTransferTargetCardType,
      @NonNull LinearLayout rlRenewalPointTransferTargetUser, @NonNull ScrollView svContainer,
      @NonNull TextView tvRenewalPointTargetUserName,
      @NonNull TextView tvRenewalPointTransferTargetCardType) {
    this.rootView = rootView;
    this.cvRenewalPointTransferOverview = cvRenewalPointTransferOverview;
    this.etRenewalPointTransferNumber = etRenewalPointTransferNumber;
    this.etRenewalPointTransferRemarks = etRenewalPointTransferRemarks;
    this.gtvLifelong = gtvLifelong;
    this.gtvYearlong = gtvYearlong;
    this.ivImportPoint = ivImportPoint;
    this.okBtn = okBtn;
    this.rlRenewalPointTransferTargetCardType = rlRenewalPointTransferTargetCardType;
    this.rlRenewalPointTransferTargetUser = rlRenewalPointTransferTargetUser;
    this.svContainer = svContainer;
    this.tvRenewalPointTargetUserName = tvRenewalPointTargetUserName;
    this.tvRenewalPointTransferTargetCardType = tvRenewalPointTransferTargetCardType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransferRenewalPointKotlinBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent means no layout parameters from a container and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransferRenewalPointKotlinBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the layout's root rather than parent, so bind
    // always receives the right view. Attaching, when requested, happens separately just below.
    View root = inflater.inflate(R.layout.activity_transfer_renewal_point_kotlin, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransferRenewalPointKotlinBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labelled block lets any null lookup skip the constructor call and fall through to the
    // throw. A fully found set returns from inside the block, so the throw is never reached in
    // that case.
    missingId: {
      id = R.id.cv_renewal_point_transfer_overview;
      CardView cvRenewalPointTransferOverview = rootView.findViewById(id);
      if (cvRenewalPointTransferOverview == null) {
        break missingId;
      }

      id = R.id.et_renewal_point_transfer_number;
      EditText etRenewalPointTransferNumber = rootView.findViewById(id);
      if (etRenewalPointTransferNumber == null) {
        break missingId;
      }

      id = R.id.et_renewal_point_transfer_remarks;
      EditText etRenewalPointTransferRemarks = rootView.findViewById(id);
      if (etRenewalPointTransferRemarks == null) {
        break missingId;
      }

      // gtv_lifelong and gtv_yearlong are looked up as GradientTextView, so the layout must
      // declare that class for both.
      id = R.id.gtv_lifelong;
      GradientTextView gtvLifelong = rootView.findViewById(id);
      if (gtvLifelong == null) {
        break missingId;
      }

      id = R.id.gtv_yearlong;
      GradientTextView gtvYearlong = rootView.findViewById(id);
      if (gtvYearlong == null) {
        break missingId;
      }

      id = R.id.iv_import_point;
      ImageView ivImportPoint = rootView.findViewById(id);
      if (ivImportPoint == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.rl_renewal_point_transfer_target_card_type;
      LinearLayout rlRenewalPointTransferTargetCardType = rootView.findViewById(id);
      if (rlRenewalPointTransferTargetCardType == null) {
        break missingId;
      }

      id = R.id.rl_renewal_point_transfer_target_user;
      LinearLayout rlRenewalPointTransferTargetUser = rootView.findViewById(id);
      if (rlRenewalPointTransferTargetUser == null) {
        break missingId;
      }

      id = R.id.sv_container;
      ScrollView svContainer = rootView.findViewById(id);
      if (svContainer == null) {
        break missingId;
      }

      id = R.id.tv_renewal_point_target_user_name;
      TextView tvRenewalPointTargetUserName = rootView.findViewById(id);
      if (tvRenewalPointTargetUserName == null) {
        break missingId;
      }

      id = R.id.tv_renewal_point_transfer_target_card_type;
      TextView tvRenewalPointTransferTargetCardType = rootView.findViewById(id);
      if (tvRenewalPointTransferTargetCardType == null) {
        break missingId;
      }

      // The LinearLayout cast means bind accepts only this layout's root. Any other root type
      // throws ClassCastException here even after all lookups succeed.
      return new ActivityTransferRenewalPointKotlinBinding((LinearLayout) rootView,
          cvRenewalPointTransferOverview, etRenewalPointTransferNumber,
          etRenewalPointTransferRemarks, gtvLifelong, gtvYearlong, ivImportPoint, okBtn,
          rlRenewalPointTransferTargetCardType, rlRenewalPointTransferTargetUser, svContainer,
          tvRenewalPointTargetUserName, tvRenewalPointTransferTargetCardType);
    }
    // The reported name has the "package:id/entry" form, for example
    // "com.valrevan.immediateposition:id/sv_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
