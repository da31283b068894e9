/*
 * Holds typed references to the views of the device batch sales screen, rooted in a
 * ConstraintLayout. Both inflate overloads inflate the layout and pass its root to bind, which
 * looks up twelve children in a fixed order and throws on the first one absent. Callers therefore
 * get either a complete binding or an exception naming that view. Ten of the ids and view types
 * are shared with the batch transfer binding; only the customer row pair differs.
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

public final class MeDeviceBatchSalesBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to ConstraintLayout, so binding a root of any
   * other type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardTypeTv;

  @NonNull
  public final ImageView chooseCustomerIv;

  @NonNull
  public final EditText imeiDeviceEt;

  @NonNull
  public final ImageView ivCar;

  @NonNull
  public final ImageView ivPerson;

  @NonNull
  public final ImageView ivSign;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final ImageView scanIv;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final LinearLayout targetCustomerLy;

  @NonNull
  public final TextView targetCustomerTv;

  @NonNull
  public final CommonTitleView title;

  /**
   * Private, so the only way to get an instance is bind, after all twelve lookups have succeeded.
   */
  private MeDeviceBatchSalesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardTypeTv, @NonNull ImageView chooseCustomerIv,
      @NonNull EditText imeiDeviceEt, @NonNull ImageView ivCar, @NonNull ImageView ivPerson,
      @NonNull ImageView ivSign, @NonNull Button okBtn, @NonNull ImageView scanIv,
      @NonNull ScrollView svContainer, @NonNull LinearLayout targetCustomerLy,
      @NonNull TextView targetCustomerTv, @NonNull CommonTitleView title) {
    this.rootView = rootView;
    this.cardTypeTv = cardTypeTv;
    this.chooseCustomerIv = chooseCustomerIv;
    this.imeiDeviceEt = imeiDeviceEt;
    this.ivCar = ivCar;
    this.ivPerson = ivPerson;
    this.ivSign = ivSign;
    this.okBtn = okBtn;
    this.scanIv = scanIv;
    this.svContainer = svContainer;
    this.targetCustomerLy = targetCustomerLy;
    this.targetCustomerTv = targetCustomerTv;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeDeviceBatchSalesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes are ignored, since no container exists to
    // build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeDeviceBatchSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but does not attach, so it returns the layout
    // root that bind needs rather than the parent.
    View root = inflater.inflate(R.layout.me_device_batch_sales, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeDeviceBatchSalesBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path reports the id that failed, not a later one.
    int id;
    missingId: {
      id = R.id.card_type_tv;
      // Searches the descendants of rootView; a view under this id of a type other than TextView
      // fails the cast with ClassCastException instead of returning null.
      TextView cardTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeTv == null) {
        break missingId;
      }

      id = R.id.choose_customer_iv;
      ImageView chooseCustomerIv = ViewBindings.findChildViewById(rootView, id);
      if (chooseCustomerIv == null) {
        break missingId;
      }

      id = R.id.imei_device_et;
      EditText imeiDeviceEt = ViewBindings.findChildViewById(rootView, id);
      if (imeiDeviceEt == null) {
        break missingId;
      }

      id = R.id.iv_car;
      ImageView ivCar = ViewBindings.findChildViewById(rootView, id);
      if (ivCar == null) {
        break missingId;
      }

      id = R.id.iv_person;
      ImageView ivPerson = ViewBindings.findChildViewById(rootView, id);
      if (ivPerson == null) {
        break missingId;
      }

      id = R.id.iv_sign;
      ImageView ivSign = ViewBindings.findChildViewById(rootView, id);
      if (ivSign == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.scan_iv;
      ImageView scanIv = ViewBindings.findChildViewById(rootView, id);
      if (scanIv == null) {
        break missingId;
      }

      id = R.id.sv_container;
      ScrollView svContainer = ViewBindings.findChildViewById(rootView, id);
      if (svContainer == null) {
        break missingId;
      }

      id = R.id.target_customer_ly;
      LinearLayout targetCustomerLy = ViewBindings.findChildViewById(rootView, id);
      if (targetCustomerLy == null) {
        break missingId;
      }

      id = R.id.target_customer_tv;
      TextView targetCustomerTv = ViewBindings.findChildViewById(rootView, id);
      if (targetCustomerTv == null) {
        break missingId;
      }

      id = R.id.title;
      CommonTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only here, after every child was found, so a wrong root type shows up as
      // a ClassCastException rather than as a missing-view message.
      return new MeDeviceBatchSalesBinding((ConstraintLayout) rootView, cardTypeTv,
          chooseCustomerIv, imeiDeviceEt, ivCar, ivPerson, ivSign, okBtn, scanIv, svContainer,
          targetCustomerLy, targetCustomerTv, title);
    }
    // Reports only the first missing view in lookup order: if both scan_iv and title were absent,
    // the message would name scan_iv, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
