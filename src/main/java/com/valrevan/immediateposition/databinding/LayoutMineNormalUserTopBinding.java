/*
 * Binds the layout_mine_normal_user_top layout to typed fields. Its ConstraintLayout root holds an
 * avatar FrameLayout with a RoundedImageView, customer-service and setting icons, ten TextViews
 * for names, account, device and counters, and two plain Views. inflate always ends in bind, which
 * searches the root for the sixteen views one id at a time, in a fixed order, and passes them to
 * the private constructor. The object only stores references: text, images and visibility live in
 * the views themselves. Binding fails with a NullPointerException naming the first id not found.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.valrevan.immediateposition.R;

public final class LayoutMineNormalUserTopBinding implements ViewBinding {
  /**
   * The ConstraintLayout root, reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flNormalUserAvatar;

  @NonNull
  public final ImageView ivNormalCustomerService;

  /**
   * Typed as RoundedImageView, so the iv_normal_user_avatar entry in the layout must use that
   * class or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RoundedImageView ivNormalUserAvatar;

  @NonNull
  public final ImageView ivNormalUserSetting;

  @NonNull
  public final TextView tvAlarmNumber;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvMileageNumber;

  @NonNull
  public final TextView tvNormalDeviceName;

  @NonNull
  public final TextView tvNormalSwitchDevice;

  @NonNull
  public final TextView tvNormalUserAccount;

  @NonNull
  public final TextView tvNormalUserName;

  @NonNull
  public final TextView tvSpeedingNumber;

  @NonNull
  public final TextView tvSpeedingNumberTitle;

  @NonNull
  public final TextView tvTravlledDistance;

  /**
   * vNormalOne and vNormalTwo are typed as plain View, so any widget class under those ids
   * satisfies the lookup, and callers get only View methods.
   */
  @NonNull
  public final View vNormalOne;

  @NonNull
  public final View vNormalTwo;

  private LayoutMineNormalUserTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flNormalUserAvatar, @NonNull ImageView ivNormalCustomerService,
      @NonNull RoundedImageView ivNormalUserAvatar, @NonNull ImageView ivNormalUserSetting,
      @NonNull TextView tvAlarmNumber, @NonNull TextView tvLogin,
      @NonNull TextView tvMileageNumber, @NonNull TextView tvNormalDeviceName,
      @NonNull TextView tvNormalSwitchDevice, @NonNull TextView tvNormalUserAccount,
      @NonNull TextView tvNormalUserName, @NonNull TextView tvSpeedingNumber,
      @NonNull TextView tvSpeedingNumberTitle, @NonNull TextView tvTravlledDistance,
      @NonNull View vNormalOne, @NonNull View vNormalTwo) {
    this.rootView = rootView;
    this.flNormalUserAvatar = flNormalUserAvatar;
    this.ivNormalCustomerService = ivNormalCustomerService;
    this.ivNormalUserAvatar = ivNormalUserAvatar;
    this.ivNormalUserSetting = ivNormalUserSetting;
    this.tvAlarmNumber = tvAlarmNumber;
    this.tvLogin = tvLogin;
    this.tvMileageNumber = tvMileageNumber;
    this.tvNormalDeviceName = tvNormalDeviceName;
    this.tvNormalSwitchDevice = tvNormalSwitchDevice;
    this.tvNormalUserAccount = tvNormalUserAccount;
    this.tvNormalUserName = tvNormalUserName;
    this.tvSpeedingNumber = tvSpeedingNumber;
    this.tvSpeedingNumberTitle = tvSpeedingNumberTitle;
    this.tvTravlledDistance = tvTravlledDistance;
    this.vNormalOne = vNormalOne;
    this.vNormalTwo = vNormalTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMineNormalUserTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container-supplied layout parameters and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMineNormalUserTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return the ConstraintLayout root, not parent.
    // That root is what bind casts, and it is attached separately when requested.
    View root = inflater.inflate(R.layout.layout_mine_normal_user_top, parent, false);
    // attachToParent true assumes a non-null parent; a null one throws a NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMineNormalUserTopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null result at any step breaks to the error path below, so the constructor runs only when
    // all sixteen views exist. fl_normal_user_avatar is checked first and v_normal_two last. With
    // both tv_login and v_normal_one gone, only tv_login is named.
    missingId: {
      id = R.id.fl_normal_user_avatar;
      FrameLayout flNormalUserAvatar = rootView.findViewById(id);
      if (flNormalUserAvatar == null) {
        break missingId;
      }

      id = R.id.iv_normal_customer_service;
      ImageView ivNormalCustomerService = rootView.findViewById(id);
      if (ivNormalCustomerService == null) {
        break missingId;
      }

      id = R.id.iv_normal_user_avatar;
      RoundedImageView ivNormalUserAvatar = rootView.findViewById(id);
      if (ivNormalUserAvatar == null) {
        break missingId;
      }

      id = R.id.iv_normal_user_setting;
      ImageView ivNormalUserSetting = rootView.findViewById(id);
      if (ivNormalUserSetting == null) {
        break missingId;
      }

      id = R.id.tv_alarm_number;
      TextView tvAlarmNumber = rootView.findViewById(id);
      if (tvAlarmNumber == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_mileage_number;
      TextView tvMileageNumber = rootView.findViewById(id);
      if (tvMileageNumber == null) {
        break missingId;
      }

      id = R.id.tv_normal_device_name;
      TextView tvNormalDeviceName = rootView.findViewById(id);
      if (tvNormalDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_normal_switch_device;
      TextView tvNormalSwitchDevice = rootView.findViewById(id);
      if (tvNormalSwitchDevice == null) {
        break missingId;
      }

      id = R.id.tv_normal_user_account;
      TextView tvNormalUserAccount = rootView.findViewById(id);
      if (tvNormalUserAccount == null) {
        break missingId;
      }

      id = R.id.tv_normal_user_name;
      TextView tvNormalUserName = rootView.findViewById(id);
      if (tvNormalUserName == null) {
        break missingId;
      }

      id = R.id.tv_speeding_number;
      TextView tvSpeedingNumber = rootView.findViewById(id);
      if (tvSpeedingNumber == null) {
        break missingId;
      }

      id = R.id.tv_speeding_number_title;
      TextView tvSpeedingNumberTitle = rootView.findViewById(id);
      if (tvSpeedingNumberTitle == null) {
        break missingId;
      }

      // The id keeps the layout's spelling, tv_travlled_distance, and the field mirrors it;
      // renaming either side alone would break the lookup.
      id = R.id.tv_travlled_distance;
      TextView tvTravlledDistance = rootView.findViewById(id);
      if (tvTravlledDistance == null) {
        break missingId;
      }

      id = R.id.v_normal_one;
      View vNormalOne = rootView.findViewById(id);
      if (vNormalOne == null) {
        break missingId;
      }

      id = R.id.v_normal_two;
      View vNormalTwo = rootView.findViewById(id);
      if (vNormalTwo == null) {
        break missingId;
      }

      // The cast means rootView must be the layout's ConstraintLayout root; a root of any other
      // type throws ClassCastException here after all lookups succeed.
      return new LayoutMineNormalUserTopBinding((ConstraintLayout) rootView, flNormalUserAvatar,
          ivNormalCustomerService, ivNormalUserAvatar, ivNormalUserSetting, tvAlarmNumber, tvLogin,
          tvMileageNumber, tvNormalDeviceName, tvNormalSwitchDevice, tvNormalUserAccount,
          tvNormalUserName, tvSpeedingNumber, tvSpeedingNumberTitle, tvTravlledDistance, vNormalOne,
          vNormalTwo);
    }
    // A missing tv_login, for example, is reported as
    // "com.valrevan.immediateposition:id/tv_login".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
