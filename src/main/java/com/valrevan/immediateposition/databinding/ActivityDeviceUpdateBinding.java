/*
 * Binds the activity_device_update layout: a LinearLayout root with an IMEI EditText, image and
 * text views, two inner LinearLayouts and a Button. Callers create it through either inflate
 * overload or by calling bind on an already inflated tree. bind checks ten ids one after another.
 * It builds the instance only when all ten are present; otherwise it throws NullPointerException
 * carrying the resource name of the first one missing. The fields are final references to views in
 * the tree, so edits made through them show up directly on screen.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_device_update, looked up once in bind.
 */
public final class ActivityDeviceUpdateBinding implements ViewBinding {
  /**
   * Private and read through getRoot, unlike the ten public child fields below.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chooseCustomerIv;

  @NonNull
  public final TextView deviceTypeTv;

  /**
   * An inner LinearLayout container, distinct from the root, found among the root's descendants.
   */
  @NonNull
  public final LinearLayout equipmentModelLy;

  /**
   * Bound from R.id.imei_device_et; the underscores in the id are dropped in the field name.
   */
  @NonNull
  public final EditText imeiDeviceEt;

  @NonNull
  public final TextView lifelongNumberTv;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final TextView ordinaryImportPointTv;

  @NonNull
  public final ImageView scanIv;

  @NonNull
  public final LinearLayout superiorCustomerLy;

  @NonNull
  public final TextView superiorCustomerTv;

  private ActivityDeviceUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView chooseCustomerIv, @NonNull TextView deviceTypeTv,
      @NonNull LinearLayout equipmentModelLy, @NonNull EditText imeiDeviceEt,
      @NonNull TextView lifelongNumberTv, @NonNull Button okBtn,
      @NonNull TextView ordinaryImportPointTv, @NonNull ImageView scanIv,
      @NonNull LinearLayout superiorCustomerLy, @NonNull TextView superiorCustomerTv) {
    this.rootView = rootView;
    this.chooseCustomerIv = chooseCustomerIv;
    this.deviceTypeTv = deviceTypeTv;
    this.equipmentModelLy = equipmentModelLy;
    this.imeiDeviceEt = imeiDeviceEt;
    this.lifelongNumberTv = lifelongNumberTv;
    this.okBtn = okBtn;
    this.ordinaryImportPointTv = ordinaryImportPointTv;
    this.scanIv = scanIv;
    this.superiorCustomerLy = superiorCustomerLy;
    this.superiorCustomerTv = superiorCustomerTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root's XML layout_* attributes are
    // ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, which bind expects to be a
    // LinearLayout.
    View root = inflater.inflate(R.layout.activity_device_update, parent, false);
    // When attachToParent is true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each one writes id first. Example: if both okBtn and scanIv
    // are absent, okBtn is checked first, the break leaves id as R.id.okBtn, and scanIv is never
    // searched.
    missingId: {
      id = R.id.chooseCustomerIv;
      ImageView chooseCustomerIv = ViewBindings.findChildViewById(rootView, id);
      if (chooseCustomerIv == null) {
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

      // The id uses underscores (imei_device_et) while the field is camelCase imeiDeviceEt;
      // renaming the id in XML requires changing this line.
      id = R.id.imei_device_et;
      EditText imeiDeviceEt = ViewBindings.findChildViewById(rootView, id);
      if (imeiDeviceEt == null) {
        break missingId;
      }

      id = R.id.lifelongNumberTv;
      TextView lifelongNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (lifelongNumberTv == null) {
        break missingId;
      }

      id = R.id.okBtn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.ordinaryImportPointTv;
      TextView ordinaryImportPointTv = ViewBindings.findChildViewById(rootView, id);
      if (ordinaryImportPointTv == null) {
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

      // Reached only when all ten lookups succeeded. The cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ActivityDeviceUpdateBinding((LinearLayout) rootView, chooseCustomerIv,
          deviceTypeTv, equipmentModelLy, imeiDeviceEt, lifelongNumberTv, okBtn,
          ordinaryImportPointTv, scanIv, superiorCustomerLy, superiorCustomerTv);
    }
    // getResourceName turns the stored int into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
