/*
 * Binds the activity_batch_renewal_kotlin layout, rooted at a RelativeLayout, to typed public
 * final fields. inflate leads to bind, and bind builds the object through the private constructor
 * only after every lookup has succeeded. The first ID that is not found ends the lookups and is
 * reported by name in a NullPointerException.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

/**
 * Each field is set once at bind time and stays non-null for the life of the object.
 */
public final class ActivityBatchRenewalKotlinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etDeviceRenewalImeiList;

  @NonNull
  public final TextView gtvLifelong;

  @NonNull
  public final TextView gtvYearlong;

  @NonNull
  public final ImageView ivGotoChoseDevices;

  @NonNull
  public final ImageView ivGotoScanDevice;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final LinearLayout rlDeviceRenewalTargetCardType;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final CommonTitleView title;

  @NonNull
  public final TextView tvDeviceRenewalTargetCardType;

  /**
   * Private; callers go through bind or inflate, and this method only copies the references it is
   * given.
   */
  private ActivityBatchRenewalKotlinBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etDeviceRenewalImeiList, @NonNull TextView gtvLifelong,
      @NonNull TextView gtvYearlong, @NonNull ImageView ivGotoChoseDevices,
      @NonNull ImageView ivGotoScanDevice, @NonNull Button okBtn,
      @NonNull LinearLayout rlDeviceRenewalTargetCardType, @NonNull ScrollView svContainer,
      @NonNull CommonTitleView title, @NonNull TextView tvDeviceRenewalTargetCardType) {
    this.rootView = rootView;
    this.etDeviceRenewalImeiList = etDeviceRenewalImeiList;
    this.gtvLifelong = gtvLifelong;
    this.gtvYearlong = gtvYearlong;
    this.ivGotoChoseDevices = ivGotoChoseDevices;
    this.ivGotoScanDevice = ivGotoScanDevice;
    this.okBtn = okBtn;
    this.rlDeviceRenewalTargetCardType = rlDeviceRenewalTargetCardType;
    this.svContainer = svContainer;
    this.title = title;
    this.tvDeviceRenewalTargetCardType = tvDeviceRenewalTargetCardType;
  }

  /**
   * Returns the RelativeLayout root, narrowing the View type declared by ViewBinding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached and without container layout params.
   */
  @NonNull
  public static ActivityBatchRenewalKotlinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only informs layout params during inflation; addView runs afterwards, and only when
   * attachToParent is true, so a null parent is accepted only when attachToParent is false.
   */
  @NonNull
  public static ActivityBatchRenewalKotlinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_batch_renewal_kotlin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView only, never rootView itself, and casts rootView to RelativeLayout once
   * all lookups succeed; a root of another type throws ClassCastException.
   */
  @NonNull
  public static ActivityBatchRenewalKotlinBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // A break skips the return and reaches the throw, with id holding the lookup that failed.
    missingId: {
      id = R.id.etDeviceRenewalImeiList;
      EditText etDeviceRenewalImeiList = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceRenewalImeiList == null) {
        break missingId;
      }

      // gtv_lifelong and gtv_yearlong are snake-case entries behind camel-case fields, and error
      // messages use the entry names.
      id = R.id.gtv_lifelong;
      TextView gtvLifelong = ViewBindings.findChildViewById(rootView, id);
      if (gtvLifelong == null) {
        break missingId;
      }

      id = R.id.gtv_yearlong;
      TextView gtvYearlong = ViewBindings.findChildViewById(rootView, id);
      if (gtvYearlong == null) {
        break missingId;
      }

      id = R.id.ivGotoChoseDevices;
      ImageView ivGotoChoseDevices = ViewBindings.findChildViewById(rootView, id);
      if (ivGotoChoseDevices == null) {
        break missingId;
      }

      id = R.id.ivGotoScanDevice;
      ImageView ivGotoScanDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivGotoScanDevice == null) {
        break missingId;
      }

      id = R.id.okBtn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      // The lookup's return type follows the variable, so a view that is not a LinearLayout under
      // this ID fails with ClassCastException at this assignment, not with a null.
      id = R.id.rlDeviceRenewalTargetCardType;
      LinearLayout rlDeviceRenewalTargetCardType = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceRenewalTargetCardType == null) {
        break missingId;
      }

      id = R.id.svContainer;
      ScrollView svContainer = ViewBindings.findChildViewById(rootView, id);
      if (svContainer == null) {
        break missingId;
      }

      id = R.id.title;
      CommonTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvDeviceRenewalTargetCardType;
      TextView tvDeviceRenewalTargetCardType = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceRenewalTargetCardType == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, where several TextViews and ImageViews
      // sit side by side, so a swap of the same type compiles silently.
      return new ActivityBatchRenewalKotlinBinding((RelativeLayout) rootView,
          etDeviceRenewalImeiList, gtvLifelong, gtvYearlong, ivGotoChoseDevices, ivGotoScanDevice,
          okBtn, rlDeviceRenewalTargetCardType, svContainer, title, tvDeviceRenewalTargetCardType);
    }
    // Example: if okBtn were absent, the message would end in id/okBtn, and the lookups after it
    // would not run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
