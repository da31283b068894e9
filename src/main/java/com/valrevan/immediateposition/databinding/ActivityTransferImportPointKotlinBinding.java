/*
 * Binds the activity_transfer_import_point_kotlin layout to typed fields. The LinearLayout root
 * holds a ScrollView, an overview CardView, EditTexts for a number and remarks, two
 * GradientTextViews, an image, two target rows with their TextViews, and an ok Button. Callers use
 * either inflate overload or call bind on an existing root, and inflate always finishes in bind.
 * bind fetches the twelve views by id in a fixed order and passes them to the private constructor.
 * The fields are final, so the binding keeps the same view references for its whole life. A view
 * missing from the layout ends binding with a NullPointerException naming that id.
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

public final class ActivityTransferImportPointKotlinBinding implements ViewBinding {
  /**
   * The layout root, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvImportPointTransferOverview;

  @NonNull
  public final EditText etImportPointTransferNumber;

  @NonNull
  public final EditText etImportPointTransferRemarks;

  /**
   * gtvLifelong and gtvYearlong use the project's GradientTextView type. If the layout declares
   * another view class under either id, the typed assignment in bind throws ClassCastException
   * instead of the missing-view error.
   */
  @NonNull
  public final GradientTextView gtvLifelong;

  @NonNull
  public final GradientTextView gtvYearlong;

  @NonNull
  public final ImageView ivImportPoint;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final LinearLayout rlImportPointTransferTargetCardType;

  @NonNull
  public final LinearLayout rlImportPointTransferTargetUser;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final TextView tvImportPointTargetUserName;

  @NonNull
  public final TextView tvImportPointTransferTargetCardType;

  private ActivityTransferImportPointKotlinBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvImportPointTransferOverview,
      @NonNull EditText etImportPointTransferNumber,
      @NonNull EditText etImportPointTransferRemarks, @NonNull GradientTextView gtvLifelong,
      @NonNull GradientTextView gtvYearlong, @NonNull ImageView ivImportPoint, @NonNull Button okBtn,
      @NonNull LinearLayout rlImportPointTransferTargetCardType,
      @NonNull LinearLayout rlImportPointTransferTargetUser, @NonNull ScrollView svContainer,
      @NonNull TextView tvImportPointTargetUserName,
      @NonNull TextView tvImportPointTransferTargetCardType) {
    this.rootView = rootView;
    this.cvImportPointTransferOverview = cvImportPointTransferOverview;
    this.etImportPointTransferNumber = etImportPointTransferNumber;
    this.etImportPointTransferRemarks = etImportPointTransferRemarks;
    this.gtvLifelong = gtvLifelong;
    this.gtvYearlong = gtvYearlong;
    this.ivImportPoint = ivImportPoint;
    this.okBtn = okBtn;
    this.rlImportPointTransferTargetCardType = rlImportPointTransferTargetCardType;
    this.rlImportPointTransferTargetUser = rlImportPointTransferTargetUser;
    this.svContainer = svContainer;
    this.tvImportPointTargetUserName = tvImportPointTargetUserName;
    this.tvImportPointTransferTargetCardType = tvImportPointTransferTargetCardType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransferImportPointKotlinBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent no container-supplied layout parameters are created, and the view is never
    // added to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransferImportPointKotlinBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false because with true the inflater would return parent instead of the
    // new root, and bind needs the root. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_transfer_import_point_kotlin, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException, so callers
    // asking to attach must supply the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransferImportPointKotlinBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Reaching the end of this block means every view was found. Any null lookup jumps past the
    // return to the throw. If ok_btn and sv_container were both absent, ok_btn is checked first,
    // so only it would be named.
    missingId: {
      id = R.id.cv_import_point_transfer_overview;
      CardView cvImportPointTransferOverview = rootView.findViewById(id);
      if (cvImportPointTransferOverview == null) {
        break missingId;
      }

      id = R.id.et_import_point_transfer_number;
      EditText etImportPointTransferNumber = rootView.findViewById(id);
      if (etImportPointTransferNumber == null) {
        break missingId;
      }

      id = R.id.et_import_point_transfer_remarks;
      EditText etImportPointTransferRemarks = rootView.findViewById(id);
      if (etImportPointTransferRemarks == null) {
        break missingId;
      }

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

      id = R.id.rl_import_point_transfer_target_card_type;
      LinearLayout rlImportPointTransferTargetCardType = rootView.findViewById(id);
      if (rlImportPointTransferTargetCardType == null) {
        break missingId;
      }

      id = R.id.rl_import_point_transfer_target_user;
      LinearLayout rlImportPointTransferTargetUser = rootView.findViewById(id);
      if (rlImportPointTransferTargetUser == null) {
        break missingId;
      }

      id = R.id.sv_container;
      ScrollView svContainer = rootView.findViewById(id);
      if (svContainer == null) {
        break missingId;
      }

      id = R.id.tv_import_point_target_user_name;
      TextView tvImportPointTargetUserName = rootView.findViewById(id);
      if (tvImportPointTargetUserName == null) {
        break missingId;
      }

      id = R.id.tv_import_point_transfer_target_card_type;
      TextView tvImportPointTransferTargetCardType = rootView.findViewById(id);
      if (tvImportPointTransferTargetCardType == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's LinearLayout root. A view of another type passed
      // to bind fails here with a ClassCastException even when every id was found.
      return new ActivityTransferImportPointKotlinBinding((LinearLayout) rootView,
          cvImportPointTransferOverview, etImportPointTransferNumber, etImportPointTransferRemarks,
          gtvLifelong, gtvYearlong, ivImportPoint, okBtn, rlImportPointTransferTargetCardType,
          rlImportPointTransferTargetUser, svContainer, tvImportPointTargetUserName,
          tvImportPointTransferTargetCardType);
    }
    // getResourceName gives the full name, so a missing ok_btn is reported as
    // "com.valrevan.immediateposition:id/ok_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
