/*
 * Gives typed, non-null references to the eight child views of the layout_mine_user_top layout, so
 * callers need not look each one up by id. inflate builds the view tree and passes its root to
 * bind, and bind can also be called directly on a root inflated elsewhere. bind resolves the
 * children in a fixed order and calls the private constructor only when all of them are found.
 * Otherwise it throws a NullPointerException naming the first missing id.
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
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.valrevan.immediateposition.R;

public final class LayoutMineUserTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flNormalUserAvatar;

  @NonNull
  public final ImageView ivNormalCustomerService;

  /**
   * The lookup in bind assigns straight to RoundedImageView, so a layout that declares another
   * class under this id fails with a ClassCastException rather than the missing-id exception.
   */
  @NonNull
  public final RoundedImageView ivNormalUserAvatar;

  @NonNull
  public final ImageView ivNormalUserSetting;

  @NonNull
  public final ImageView ivScanLogin;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvNormalUserAccount;

  @NonNull
  public final TextView tvNormalUserName;

  private LayoutMineUserTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flNormalUserAvatar, @NonNull ImageView ivNormalCustomerService,
      @NonNull RoundedImageView ivNormalUserAvatar, @NonNull ImageView ivNormalUserSetting,
      @NonNull ImageView ivScanLogin, @NonNull TextView tvLogin,
      @NonNull TextView tvNormalUserAccount, @NonNull TextView tvNormalUserName) {
    this.rootView = rootView;
    this.flNormalUserAvatar = flNormalUserAvatar;
    this.ivNormalCustomerService = ivNormalCustomerService;
    this.ivNormalUserAvatar = ivNormalUserAvatar;
    this.ivNormalUserSetting = ivNormalUserSetting;
    this.ivScanLogin = ivScanLogin;
    this.tvLogin = tvLogin;
    this.tvNormalUserAccount = tvNormalUserAccount;
    this.tvNormalUserName = tvNormalUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMineUserTopBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot turn the root's layout_ attributes into layout params,
    // so they are dropped and a later addView uses the container's defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMineUserTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params suited to parent while returning the
    // inflated root itself, which bind needs, rather than parent.
    View root = inflater.inflate(R.layout.layout_mine_user_top, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMineUserTopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that was not
      // found.
      id = R.id.fl_normal_user_avatar;
      FrameLayout flNormalUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (flNormalUserAvatar == null) {
        break missingId;
      }

      id = R.id.iv_normal_customer_service;
      ImageView ivNormalCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (ivNormalCustomerService == null) {
        break missingId;
      }

      id = R.id.iv_normal_user_avatar;
      RoundedImageView ivNormalUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivNormalUserAvatar == null) {
        break missingId;
      }

      id = R.id.iv_normal_user_setting;
      ImageView ivNormalUserSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivNormalUserSetting == null) {
        break missingId;
      }

      id = R.id.iv_scan_login;
      ImageView ivScanLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivScanLogin == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_normal_user_account;
      TextView tvNormalUserAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalUserAccount == null) {
        break missingId;
      }

      id = R.id.tv_normal_user_name;
      TextView tvNormalUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalUserName == null) {
        break missingId;
      }

      // Casting rootView throws a ClassCastException if the layout root is not a ConstraintLayout.
      return new LayoutMineUserTopBinding((ConstraintLayout) rootView, flNormalUserAvatar,
          ivNormalCustomerService, ivNormalUserAvatar, ivNormalUserSetting, ivScanLogin, tvLogin,
          tvNormalUserAccount, tvNormalUserName);
    }
    // getResourceName yields the full resource name, so if the first lookup fails the message ends
    // in id/fl_normal_user_avatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
