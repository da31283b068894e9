/*
 * Holds typed references to the views of the device batch transfer screen, rooted in a
 * ConstraintLayout. The inflate overloads inflate that layout and hand its root to bind, which
 * finds twelve children in a fixed order and stops at the first absent one with an exception
 * naming it. Its views match the batch sales binding except for the user choose row, which takes
 * the place of the target customer row. No state is kept beyond the final references set once in
 * the constructor.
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

public final class MeDeviceBatchTransferBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root it receives to ConstraintLayout, so any other root
   * type throws ClassCastException.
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
  public final CommonTitleView title;

  @NonNull
  public final LinearLayout userChooseLy;

  @NonNull
  public final TextView userChooseTv;

  /**
   * Private, so instances come only from bind once every child lookup has returned a view.
   */
  private MeDeviceBatchTransferBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardTypeTv, @NonNull ImageView chooseCustomerIv,
      @NonNull EditText imeiDeviceEt, @NonNull ImageView ivCar, @NonNull ImageView ivPerson,
      @NonNull ImageView ivSign, @NonNull Button okBtn, @NonNull ImageView scanIv,
      @NonNull ScrollView svContainer, @NonNull CommonTitleView title,
      @NonNull LinearLayout userChooseLy, @NonNull TextView userChooseTv) {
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
    this.title = title;
    this.userChooseLy = userChooseLy;
    this.userChooseTv = userChooseTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeDeviceBatchTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; the root's layout_ attributes are ignored
    // because no container is available to build layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeDeviceBatchTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the code below so the inflater returns the layout root itself, which
    // is what bind has to receive; the parent is still passed so layout params are built from it.
    View root = inflater.inflate(R.layout.me_device_batch_transfer, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeDeviceBatchTransferBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it still holds the id whose view was not
    // found.
    int id;
    // Labeled block: the first failed lookup breaks out to the error path, skipping the
    // constructor call.
    missingId: {
      id = R.id.card_type_tv;
      // Searches below rootView only; a view under this id of a type other than TextView fails the
      // cast with ClassCastException rather than giving null.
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

      id = R.id.title;
      CommonTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_choose_ly;
      LinearLayout userChooseLy = ViewBindings.findChildViewById(rootView, id);
      if (userChooseLy == null) {
        break missingId;
      }

      id = R.id.user_choose_tv;
      TextView userChooseTv = ViewBindings.findChildViewById(rootView, id);
      if (userChooseTv == null) {
        break missingId;
      }

      // The root cast happens only after all children were found, so a wrong root type is reported
      // as ClassCastException, not as a missing view.
      return new MeDeviceBatchTransferBinding((ConstraintLayout) rootView, cardTypeTv,
          chooseCustomerIv, imeiDeviceEt, ivCar, ivPerson, ivSign, okBtn, scanIv, svContainer, title,
          userChooseLy, userChooseTv);
    }
    // Names only the first absent view in lookup order; with user_choose_ly and user_choose_tv
    // both absent, the message shows user_choose_ly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
