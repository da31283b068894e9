/*
 * Wraps the activity_customer_management_sub layout, whose root is a ConstraintLayout, in an
 * object holding twelve required child views as public final fields. inflate creates the tree, and
 * bind resolves each id against it in a fixed order. bind builds an instance through the private
 * constructor only if every lookup returns a view. Otherwise it throws a NullPointerException
 * carrying the resource name of the first id it could not find. Nothing changes after
 * construction, so repeated reads of a field return the same view.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.me.AssetManagementItemView;
import com.valrevan.immediateposition.ui.widget.me.CustomerManagementItemView;
import com.valrevan.immediateposition.ui.widget.me.DeviceManagementItemView;

public final class ActivityCustomerManagementSubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final AssetManagementItemView itemAssetManagement;

  @NonNull
  public final CustomerManagementItemView itemCustomerManagement;

  @NonNull
  public final DeviceManagementItemView itemDeviceManagement;

  @NonNull
  public final ImageView ivHeadPortrait;

  /**
   * Typed as plain View, so any view class placed under line2 is accepted without a cast failure.
   */
  @NonNull
  public final View line2;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvUserType;

  /**
   * Only bind calls this, after confirming all twelve views exist, so no field is ever null.
   */
  private ActivityCustomerManagementSubBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHeader, @NonNull AssetManagementItemView itemAssetManagement,
      @NonNull CustomerManagementItemView itemCustomerManagement,
      @NonNull DeviceManagementItemView itemDeviceManagement, @NonNull ImageView ivHeadPortrait,
      @NonNull View line2, @NonNull ScrollView svContainer, @NonNull CommonTitleView titleView,
      @NonNull TextView tvAccount, @NonNull TextView tvName, @NonNull TextView tvStatus,
      @NonNull TextView tvUserType) {
    this.rootView = rootView;
    this.clHeader = clHeader;
    this.itemAssetManagement = itemAssetManagement;
    this.itemCustomerManagement = itemCustomerManagement;
    this.itemDeviceManagement = itemDeviceManagement;
    this.ivHeadPortrait = ivHeadPortrait;
    this.line2 = line2;
    this.svContainer = svContainer;
    this.titleView = titleView;
    this.tvAccount = tvAccount;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
    this.tvUserType = tvUserType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerManagementSubBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerManagementSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here; attaching is done separately so that it happens only
    // once and only on request.
    View root = inflater.inflate(R.layout.activity_customer_management_sub, parent, false);
    // If attachToParent is true while parent is null, parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerManagementSubBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks stop at the first failure, so with both cl_header and tv_user_type missing only
    // cl_header is reported and the later ids are never looked up.
    missingId: {
      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.item_asset_management;
      // The lookup is generic, so a view of another class under this id gives ClassCastException
      // on this assignment rather than the missing-view exception.
      AssetManagementItemView itemAssetManagement = ViewBindings.findChildViewById(rootView, id);
      if (itemAssetManagement == null) {
        break missingId;
      }

      id = R.id.item_customer_management;
      CustomerManagementItemView itemCustomerManagement = ViewBindings.findChildViewById(rootView, id);
      if (itemCustomerManagement == null) {
        break missingId;
      }

      id = R.id.item_device_management;
      DeviceManagementItemView itemDeviceManagement = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceManagement == null) {
        break missingId;
      }

      id = R.id.iv_head_portrait;
      ImageView ivHeadPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadPortrait == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.sv_container;
      ScrollView svContainer = ViewBindings.findChildViewById(rootView, id);
      if (svContainer == null) {
        break missingId;
      }

      id = R.id.title_view;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_user_type;
      TextView tvUserType = ViewBindings.findChildViewById(rootView, id);
      if (tvUserType == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the root cast fails with ClassCastException
      // if the layout's root is not a ConstraintLayout.
      return new ActivityCustomerManagementSubBinding((ConstraintLayout) rootView, clHeader,
          itemAssetManagement, itemCustomerManagement, itemDeviceManagement, ivHeadPortrait, line2,
          svContainer, titleView, tvAccount, tvName, tvStatus, tvUserType);
    }
    // id still holds the failing lookup's value here, because each step assigns it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
