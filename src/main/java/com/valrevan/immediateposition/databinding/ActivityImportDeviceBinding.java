/*
 * Binds the activity_import_device layout, which has a ConstraintLayout root and seventeen
 * required children: text views, two EditText fields, an ImageView, a ScrollView, a Button,
 * several LinearLayout rows and a CommonTitleView. A binding comes from inflating the layout or
 * from wrapping a root that already exists. Both routes go through bind, which checks each child
 * in a fixed order and builds the object only when all of them are present. The fields hold the
 * views themselves, so text typed into the EditText fields is read live from those views, not
 * copied into the binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

public final class ActivityImportDeviceBinding implements ViewBinding {
  /**
   * The root is the only view not found by id; it is the very object passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardTypeTv;

  @NonNull
  public final TextView deviceTypeTv;

  @NonNull
  public final LinearLayout equipmentModelLy;

  /**
   * Holds the view, not its contents, so imeiEt.getText() always returns what is currently
   * entered.
   */
  @NonNull
  public final EditText imeiEt;

  @NonNull
  public final TextView lifelongNumberTv;

  @NonNull
  public final LinearLayout llPeriod;

  @NonNull
  public final LinearLayout llVersion;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final TextView ordinaryImportPointTv;

  @NonNull
  public final EditText remarksEt;

  @NonNull
  public final ImageView scanIv;

  @NonNull
  public final LinearLayout superiorCustomerLy;

  @NonNull
  public final TextView superiorCustomerTv;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final CommonTitleView title;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final LinearLayout userRemarksIvLy;

  /**
   * Private so that the only way to get an instance is through bind, which guarantees that none of
   * the arguments is null.
   */
  private ActivityImportDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardTypeTv, @NonNull TextView deviceTypeTv,
      @NonNull LinearLayout equipmentModelLy, @NonNull EditText imeiEt,
      @NonNull TextView lifelongNumberTv, @NonNull LinearLayout llPeriod,
      @NonNull LinearLayout llVersion, @NonNull Button okBtn,
      @NonNull TextView ordinaryImportPointTv, @NonNull EditText remarksEt,
      @NonNull ImageView scanIv, @NonNull LinearLayout superiorCustomerLy,
      @NonNull TextView superiorCustomerTv, @NonNull ScrollView svContainer,
      @NonNull CommonTitleView title, @NonNull TextView tvVersion,
      @NonNull LinearLayout userRemarksIvLy) {
    this.rootView = rootView;
    this.cardTypeTv = cardTypeTv;
    this.deviceTypeTv = deviceTypeTv;
    this.equipmentModelLy = equipmentModelLy;
    this.imeiEt = imeiEt;
    this.lifelongNumberTv = lifelongNumberTv;
    this.llPeriod = llPeriod;
    this.llVersion = llVersion;
    this.okBtn = okBtn;
    this.ordinaryImportPointTv = ordinaryImportPointTv;
    this.remarksEt = remarksEt;
    this.scanIv = scanIv;
    this.superiorCustomerLy = superiorCustomerLy;
    this.superiorCustomerTv = superiorCustomerTv;
    this.svContainer = svContainer;
    this.title = title;
    this.tvVersion = tvVersion;
    this.userRemarksIvLy = userRemarksIvLy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching; the caller decides later where the
   * returned root goes.
   */
  @NonNull
  public static ActivityImportDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only so that it can generate LayoutParams for the root. Attaching
   * is done separately with addView, so a null parent is allowed only when attachToParent is
   * false.
   */
  @NonNull
  public static ActivityImportDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_import_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast with a NullPointerException if any of the seventeen ids is absent under rootView;
   * otherwise it returns a fully populated binding.
   */
  @NonNull
  public static ActivityImportDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookups follow the field order, not the order of the views in the layout. If cardTypeTv
    // and ok_btn were both absent, only cardTypeTv would be reported, because the first failed
    // lookup breaks out of the block.
    missingId: {
      id = R.id.cardTypeTv;
      TextView cardTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeTv == null) {
        break missingId;
      }

      id = R.id.deviceTypeTv;
      TextView deviceTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeTv == null) {
        break missingId;
      }

      id = R.id.equipmentModelLy;
      LinearLayout equipmentModelLy = ViewBindings.findChildViewById(rootView, id);
      if (equipmentModelLy == null) {
        break missingId;
      }

      id = R.id.imeiEt;
      EditText imeiEt = ViewBindings.findChildViewById(rootView, id);
      if (imeiEt == null) {
        break missingId;
      }

      id = R.id.lifelongNumberTv;
      TextView lifelongNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (lifelongNumberTv == null) {
        break missingId;
      }

      id = R.id.ll_period;
      LinearLayout llPeriod = ViewBindings.findChildViewById(rootView, id);
      if (llPeriod == null) {
        break missingId;
      }

      id = R.id.ll_version;
      LinearLayout llVersion = ViewBindings.findChildViewById(rootView, id);
      if (llVersion == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.ordinaryImportPointTv;
      TextView ordinaryImportPointTv = ViewBindings.findChildViewById(rootView, id);
      if (ordinaryImportPointTv == null) {
        break missingId;
      }

      id = R.id.remarksEt;
      EditText remarksEt = ViewBindings.findChildViewById(rootView, id);
      if (remarksEt == null) {
        break missingId;
      }

      id = R.id.scanIv;
      ImageView scanIv = ViewBindings.findChildViewById(rootView, id);
      if (scanIv == null) {
        break missingId;
      }

      id = R.id.superiorCustomerLy;
      LinearLayout superiorCustomerLy = ViewBindings.findChildViewById(rootView, id);
      if (superiorCustomerLy == null) {
        break missingId;
      }

      id = R.id.superiorCustomerTv;
      TextView superiorCustomerTv = ViewBindings.findChildViewById(rootView, id);
      if (superiorCustomerTv == null) {
        break missingId;
      }

      id = R.id.svContainer;
      ScrollView svContainer = ViewBindings.findChildViewById(rootView, id);
      if (svContainer == null) {
        break missingId;
      }

      // R.id.title is also used in ActivityImportConfirmBinding, but each lookup searches only
      // under its own rootView, so the shared id does not clash.
      id = R.id.title;
      CommonTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.userRemarksIvLy;
      LinearLayout userRemarksIvLy = ViewBindings.findChildViewById(rootView, id);
      if (userRemarksIvLy == null) {
        break missingId;
      }

      // Runs only when no break fired; the cast to ConstraintLayout throws ClassCastException if
      // the layout root is of another type.
      return new ActivityImportDeviceBinding((ConstraintLayout) rootView, cardTypeTv, deviceTypeTv,
          equipmentModelLy, imeiEt, lifelongNumberTv, llPeriod, llVersion, okBtn,
          ordinaryImportPointTv, remarksEt, scanIv, superiorCustomerLy, superiorCustomerTv,
          svContainer, title, tvVersion, userRemarksIvLy);
    }
    // Reached only by a break, so id here is always the first missing one, never a later one.
    String missingId = rootView.getResources().getResourceName(id);
    // The resolved name is appended to a fixed prefix, so the message ends with the view's
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
