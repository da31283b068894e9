/*
 * Gives typed references to the views of a device-functions layout: a set of LinearLayout rows,
 * three plain divider views and four text views. The inflate overloads build the tree and pass its
 * root to bind. bind checks eighteen ids under that root, one after another, and creates an
 * instance only when all eighteen are found. The finished object only reads back these references;
 * it holds no other state.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Construction goes only through bind, so every field of an existing instance refers to a view
 * that was actually found.
 */
public final class ActivityDealerDeviceFunctionsBinding implements ViewBinding {
  /**
   * The root field is typed LinearLayout because bind casts the received view to that type when it
   * builds the instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout alarmMessageLv;

  @NonNull
  public final LinearLayout dealerAddLv;

  @NonNull
  public final LinearLayout dealerInstructionLv;

  @NonNull
  public final LinearLayout dealerPlaybackLv;

  @NonNull
  public final LinearLayout dealerSalesLv;

  @NonNull
  public final LinearLayout dealerTrackLv;

  @NonNull
  public final LinearLayout dealerTransferLv;

  @NonNull
  public final LinearLayout deviceRenewalLv;

  /**
   * The divider fields are typed plain View, since bind fetches them without any narrower type.
   */
  @NonNull
  public final View dividerLineOne;

  @NonNull
  public final View dividerLineThree;

  @NonNull
  public final View dividerLineTwo;

  @NonNull
  public final LinearLayout llDeviceDetailContainer;

  @NonNull
  public final LinearLayout modifyPasswordLv;

  @NonNull
  public final LinearLayout resetTv;

  @NonNull
  public final TextView tvDeviceExpiredData;

  @NonNull
  public final TextView tvDeviceImei;

  @NonNull
  public final TextView tvDeviceType;

  @NonNull
  public final TextView tvMachineName;

  /**
   * The constructor copies its arguments into the fields without checks; bind has already rejected
   * any null before calling it.
   */
  private ActivityDealerDeviceFunctionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout alarmMessageLv, @NonNull LinearLayout dealerAddLv,
      @NonNull LinearLayout dealerInstructionLv, @NonNull LinearLayout dealerPlaybackLv,
      @NonNull LinearLayout dealerSalesLv, @NonNull LinearLayout dealerTrackLv,
      @NonNull LinearLayout dealerTransferLv, @NonNull LinearLayout deviceRenewalLv,
      @NonNull View dividerLineOne, @NonNull View dividerLineThree, @NonNull View dividerLineTwo,
      @NonNull LinearLayout llDeviceDetailContainer, @NonNull LinearLayout modifyPasswordLv,
      @NonNull LinearLayout resetTv, @NonNull TextView tvDeviceExpiredData,
      @NonNull TextView tvDeviceImei, @NonNull TextView tvDeviceType,
      @NonNull TextView tvMachineName) {
    this.rootView = rootView;
    this.alarmMessageLv = alarmMessageLv;
    this.dealerAddLv = dealerAddLv;
    this.dealerInstructionLv = dealerInstructionLv;
    this.dealerPlaybackLv = dealerPlaybackLv;
    this.dealerSalesLv = dealerSalesLv;
    this.dealerTrackLv = dealerTrackLv;
    this.dealerTransferLv = dealerTransferLv;
    this.deviceRenewalLv = deviceRenewalLv;
    this.dividerLineOne = dividerLineOne;
    this.dividerLineThree = dividerLineThree;
    this.dividerLineTwo = dividerLineTwo;
    this.llDeviceDetailContainer = llDeviceDetailContainer;
    this.modifyPasswordLv = modifyPasswordLv;
    this.resetTv = resetTv;
    this.tvDeviceExpiredData = tvDeviceExpiredData;
    this.tvDeviceImei = tvDeviceImei;
    this.tvDeviceType = tvDeviceType;
    this.tvMachineName = tvMachineName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The no-parent overload gives the root no parent layout parameters, leaving it to the caller to
   * add the root somewhere or use it as content.
   */
  @NonNull
  public static ActivityDealerDeviceFunctionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach, so the returned root is always the layout's own root,
   * which bind needs. The optional addView afterwards does the attaching instead. Because of that
   * call, parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ActivityDealerDeviceFunctionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dealer_device_functions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of lookups only decides which id is reported. For example, if both
   * divider_line_three and tv_device_imei are absent, divider_line_three comes first, so it alone
   * is named and tv_device_imei is never searched for.
   */
  @NonNull
  public static ActivityDealerDeviceFunctionsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.alarm_message_lv;
      LinearLayout alarmMessageLv = ViewBindings.findChildViewById(rootView, id);
      if (alarmMessageLv == null) {
        break missingId;
      }

      id = R.id.dealer_add_lv;
      LinearLayout dealerAddLv = ViewBindings.findChildViewById(rootView, id);
      if (dealerAddLv == null) {
        break missingId;
      }

      id = R.id.dealer_instruction_lv;
      LinearLayout dealerInstructionLv = ViewBindings.findChildViewById(rootView, id);
      if (dealerInstructionLv == null) {
        break missingId;
      }

      id = R.id.dealer_playback_lv;
      LinearLayout dealerPlaybackLv = ViewBindings.findChildViewById(rootView, id);
      if (dealerPlaybackLv == null) {
        break missingId;
      }

      id = R.id.dealer_sales_lv;
      LinearLayout dealerSalesLv = ViewBindings.findChildViewById(rootView, id);
      if (dealerSalesLv == null) {
        break missingId;
      }

      id = R.id.dealer_track_lv;
      LinearLayout dealerTrackLv = ViewBindings.findChildViewById(rootView, id);
      if (dealerTrackLv == null) {
        break missingId;
      }

      id = R.id.dealer_transfer_lv;
      LinearLayout dealerTransferLv = ViewBindings.findChildViewById(rootView, id);
      if (dealerTransferLv == null) {
        break missingId;
      }

      id = R.id.device_renewal_lv;
      LinearLayout deviceRenewalLv = ViewBindings.findChildViewById(rootView, id);
      if (deviceRenewalLv == null) {
        break missingId;
      }

      // The three divider views are read as plain View, so any view type with these ids satisfies
      // the check.
      id = R.id.divider_line_one;
      View dividerLineOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerLineOne == null) {
        break missingId;
      }

      id = R.id.divider_line_three;
      View dividerLineThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerLineThree == null) {
        break missingId;
      }

      id = R.id.divider_line_two;
      View dividerLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerLineTwo == null) {
        break missingId;
      }

      id = R.id.ll_device_detail_container;
      LinearLayout llDeviceDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceDetailContainer == null) {
        break missingId;
      }

      id = R.id.modify_password_lv;
      LinearLayout modifyPasswordLv = ViewBindings.findChildViewById(rootView, id);
      if (modifyPasswordLv == null) {
        break missingId;
      }

      id = R.id.reset_tv;
      LinearLayout resetTv = ViewBindings.findChildViewById(rootView, id);
      if (resetTv == null) {
        break missingId;
      }

      id = R.id.tv_device_expired_data;
      TextView tvDeviceExpiredData = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceExpiredData == null) {
        break missingId;
      }

      id = R.id.tv_device_imei;
      TextView tvDeviceImei = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceImei == null) {
        break missingId;
      }

      id = R.id.tv_device_type;
      TextView tvDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceType == null) {
        break missingId;
      }

      id = R.id.tv_machine_name;
      TextView tvMachineName = ViewBindings.findChildViewById(rootView, id);
      if (tvMachineName == null) {
        break missingId;
      }

      // This is reached only after all eighteen checks pass, and it fails with ClassCastException
      // if the layout's root is not a LinearLayout.
      return new ActivityDealerDeviceFunctionsBinding((LinearLayout) rootView, alarmMessageLv,
          dealerAddLv, dealerInstructionLv, dealerPlaybackLv, dealerSalesLv, dealerTrackLv,
          dealerTransferLv, deviceRenewalLv, dividerLineOne, dividerLineThree, dividerLineTwo,
          llDeviceDetailContainer, modifyPasswordLv, resetTv, tvDeviceExpiredData, tvDeviceImei,
          tvDeviceType, tvMachineName);
    }
    // The numeric id is turned into its resource name so the error message points at a readable
    // view id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
