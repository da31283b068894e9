/*
 * Binds the item_group_child2 layout to typed fields for its LinearLayout root and twenty
 * descendants: two check boxes, two image views, a LinearLayout, a RelativeLayout, a plain View
 * and thirteen text views. Both inflate overloads build the tree and always end in bind. bind
 * checks the descendants one at a time, in a fixed order. It either returns a binding with every
 * field non-null or throws a NullPointerException naming the first id it could not find.
 * listItemLv is not looked up; it is the root itself, so it and getRoot return the same object.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valrevan.immediateposition.R;

public final class ItemGroupChild2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field keeps the exact capitalised spelling of its id, FencheckCB. It is a separate check
   * box from checkCB, and each is found under its own id.
   */
  @NonNull
  public final CheckBox FencheckCB;

  @NonNull
  public final CheckBox checkCB;

  @NonNull
  public final ImageView imageCar;

  @NonNull
  public final ImageView ivCameraFlag;

  /**
   * The same object as rootView. bind assigns it by casting the root, not by a lookup.
   */
  @NonNull
  public final LinearLayout listItemLv;

  @NonNull
  public final LinearLayout llExpired;

  @NonNull
  public final View paddingView;

  @NonNull
  public final RelativeLayout rlImageCar;

  @NonNull
  public final TextView tvArrearsTv;

  @NonNull
  public final TextView tvCar;

  @NonNull
  public final TextView tvFlag;

  @NonNull
  public final TextView tvIdlingSpeed;

  @NonNull
  public final TextView tvInactivated;

  @NonNull
  public final TextView tvNoLocation;

  @NonNull
  public final TextView tvOfflineTime;

  @NonNull
  public final TextView tvOverTime;

  @NonNull
  public final TextView tvReminderTv;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvStaticTime;

  @NonNull
  public final TextView tvStatus;

  /**
   * Filled from the id tvTime_2, not from an id named tvTime.
   */
  @NonNull
  public final TextView tvTime;

  /**
   * Private, so the only way to get an instance is through bind, after every argument has been
   * checked for null.
   */
  private ItemGroupChild2Binding(@NonNull LinearLayout rootView, @NonNull CheckBox FencheckCB,
      @NonNull CheckBox checkCB, @NonNull ImageView imageCar, @NonNull ImageView ivCameraFlag,
      @NonNull LinearLayout listItemLv, @NonNull LinearLayout llExpired,
      @NonNull View paddingView, @NonNull RelativeLayout rlImageCar,
      @NonNull TextView tvArrearsTv, @NonNull TextView tvCar, @NonNull TextView tvFlag,
      @NonNull TextView tvIdlingSpeed, @NonNull TextView tvInactivated,
      @NonNull TextView tvNoLocation, @NonNull TextView tvOfflineTime,
      @NonNull TextView tvOverTime, @NonNull TextView tvReminderTv, @NonNull TextView tvSpeed,
      @NonNull TextView tvStaticTime, @NonNull TextView tvStatus, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.FencheckCB = FencheckCB;
    this.checkCB = checkCB;
    this.imageCar = imageCar;
    this.ivCameraFlag = ivCameraFlag;
    this.listItemLv = listItemLv;
    this.llExpired = llExpired;
    this.paddingView = paddingView;
    this.rlImageCar = rlImageCar;
    this.tvArrearsTv = tvArrearsTv;
    this.tvCar = tvCar;
    this.tvFlag = tvFlag;
    this.tvIdlingSpeed = tvIdlingSpeed;
    this.tvInactivated = tvInactivated;
    this.tvNoLocation = tvNoLocation;
    this.tvOfflineTime = tvOfflineTime;
    this.tvOverTime = tvOverTime;
    this.tvReminderTv = tvReminderTv;
    this.tvSpeed = tvSpeed;
    this.tvStaticTime = tvStaticTime;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupChild2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupChild2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root correct layout params. The
    // view is added only if attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_group_child2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupChild2Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break carries the id of the view that
    // failed. With several views absent, only the earliest in this order is reported; for example,
    // a missing checkCB hides a missing tvTime_2.
    missingId: {
      id = R.id.FencheckCB;
      CheckBox FencheckCB = ViewBindings.findChildViewById(rootView, id);
      if (FencheckCB == null) {
        break missingId;
      }

      id = R.id.checkCB;
      CheckBox checkCB = ViewBindings.findChildViewById(rootView, id);
      if (checkCB == null) {
        break missingId;
      }

      id = R.id.image_car;
      ImageView imageCar = ViewBindings.findChildViewById(rootView, id);
      if (imageCar == null) {
        break missingId;
      }

      id = R.id.ivCameraFlag;
      ImageView ivCameraFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraFlag == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the root is reused directly
      // rather than looked up. The cast comes after the first four lookups. A root that is not a
      // LinearLayout therefore throws ClassCastException here, before any later missing ids are
      // checked.
      LinearLayout listItemLv = (LinearLayout) rootView;

      id = R.id.ll_expired;
      LinearLayout llExpired = ViewBindings.findChildViewById(rootView, id);
      if (llExpired == null) {
        break missingId;
      }

      id = R.id.paddingView;
      View paddingView = ViewBindings.findChildViewById(rootView, id);
      if (paddingView == null) {
        break missingId;
      }

      id = R.id.rlImageCar;
      RelativeLayout rlImageCar = ViewBindings.findChildViewById(rootView, id);
      if (rlImageCar == null) {
        break missingId;
      }

      id = R.id.tvArrearsTv;
      TextView tvArrearsTv = ViewBindings.findChildViewById(rootView, id);
      if (tvArrearsTv == null) {
        break missingId;
      }

      id = R.id.tv_car;
      TextView tvCar = ViewBindings.findChildViewById(rootView, id);
      if (tvCar == null) {
        break missingId;
      }

      id = R.id.tvFlag;
      TextView tvFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvFlag == null) {
        break missingId;
      }

      id = R.id.tvIdlingSpeed;
      TextView tvIdlingSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvIdlingSpeed == null) {
        break missingId;
      }

      id = R.id.tv_inactivated;
      TextView tvInactivated = ViewBindings.findChildViewById(rootView, id);
      if (tvInactivated == null) {
        break missingId;
      }

      id = R.id.tv_no_location;
      TextView tvNoLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvNoLocation == null) {
        break missingId;
      }

      id = R.id.tv_offline_time;
      TextView tvOfflineTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOfflineTime == null) {
        break missingId;
      }

      id = R.id.tvOverTime;
      TextView tvOverTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOverTime == null) {
        break missingId;
      }

      id = R.id.tvReminderTv;
      TextView tvReminderTv = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderTv == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_static_time;
      TextView tvStaticTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStaticTime == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The last check. The id tvTime_2 feeds the tvTime field, so the name to search for in the
      // layout is tvTime_2.
      id = R.id.tvTime_2;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, and listItemLv is the same reference, so
      // the two fields always point at one view.
      return new ItemGroupChild2Binding((LinearLayout) rootView, FencheckCB, checkCB, imageCar,
          ivCameraFlag, listItemLv, llExpired, paddingView, rlImageCar, tvArrearsTv, tvCar, tvFlag,
          tvIdlingSpeed, tvInactivated, tvNoLocation, tvOfflineTime, tvOverTime, tvReminderTv,
          tvSpeed, tvStaticTime, tvStatus, tvTime);
    }
    // Reached only by a break. The numeric id is turned into its resource name so the exception
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
