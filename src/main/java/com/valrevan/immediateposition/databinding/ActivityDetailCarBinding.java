/*
 * Ties a detail screen's root LinearLayout and twenty-two child views to final fields so callers
 * read them directly instead of searching the view tree again. The inflate overloads build the
 * view tree, then hand the root to bind. bind looks up each required id in turn and either passes
 * every view to the private constructor or throws on the first one it cannot find. Every public
 * field of a returned instance therefore refers to a view that was found beneath the same root.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

/**
 * Holds the views of R.layout.activity_detail_car, looked up once in bind.
 */
public final class ActivityDetailCarBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the very view passed to bind, cast to LinearLayout, so it is the
   * top of the tree that holds all the other fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final EditText ivEdit;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RelativeLayout rlCurrentLocation;

  @NonNull
  public final RelativeLayout rlIcci;

  @NonNull
  public final RelativeLayout rlImei;

  @NonNull
  public final RelativeLayout rlLatLng;

  @NonNull
  public final TextView tvActivationTime;

  @NonNull
  public final TextView tvCurrentLocation;

  @NonNull
  public final TextView tvDeviceModel;

  /**
   * Both this field and tvImei are typed as the app's own MediumBoldTextView, so the view found
   * under that id must be of that class or a subclass.
   */
  @NonNull
  public final MediumBoldTextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceStatus;

  @NonNull
  public final TextView tvFuel;

  @NonNull
  public final TextView tvFuelUnit;

  @NonNull
  public final TextView tvIcci;

  @NonNull
  public final MediumBoldTextView tvImei;

  @NonNull
  public final TextView tvLicensePlateNumber;

  @NonNull
  public final TextView tvLngLat;

  @NonNull
  public final TextView tvLocationTime;

  @NonNull
  public final TextView tvNowSpeed;

  @NonNull
  public final TextView tvSignTime;

  @NonNull
  public final TextView tvTotalMillege;

  private ActivityDetailCarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull EditText ivEdit, @NonNull ImageView ivIcon,
      @NonNull RelativeLayout rlCurrentLocation, @NonNull RelativeLayout rlIcci,
      @NonNull RelativeLayout rlImei, @NonNull RelativeLayout rlLatLng,
      @NonNull TextView tvActivationTime, @NonNull TextView tvCurrentLocation,
      @NonNull TextView tvDeviceModel, @NonNull MediumBoldTextView tvDeviceName,
      @NonNull TextView tvDeviceStatus, @NonNull TextView tvFuel, @NonNull TextView tvFuelUnit,
      @NonNull TextView tvIcci, @NonNull MediumBoldTextView tvImei,
      @NonNull TextView tvLicensePlateNumber, @NonNull TextView tvLngLat,
      @NonNull TextView tvLocationTime, @NonNull TextView tvNowSpeed, @NonNull TextView tvSignTime,
      @NonNull TextView tvTotalMillege) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivEdit = ivEdit;
    this.ivIcon = ivIcon;
    this.rlCurrentLocation = rlCurrentLocation;
    this.rlIcci = rlIcci;
    this.rlImei = rlImei;
    this.rlLatLng = rlLatLng;
    this.tvActivationTime = tvActivationTime;
    this.tvCurrentLocation = tvCurrentLocation;
    this.tvDeviceModel = tvDeviceModel;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvFuel = tvFuel;
    this.tvFuelUnit = tvFuelUnit;
    this.tvIcci = tvIcci;
    this.tvImei = tvImei;
    this.tvLicensePlateNumber = tvLicensePlateNumber;
    this.tvLngLat = tvLngLat;
    this.tvLocationTime = tvLocationTime;
    this.tvNowSpeed = tvNowSpeed;
    this.tvSignTime = tvSignTime;
    this.tvTotalMillege = tvTotalMillege;
  }

  /**
   * Narrowed from ViewBinding's View return type to LinearLayout, so callers can use LinearLayout
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and attachToParent false, so the inflated tree stays detached until
   * the caller adds it somewhere, for example through setContentView.
   */
  @NonNull
  public static ActivityDetailCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets the inflater build layout
    // params from the parent's type, while the attach decision is left to the branch below.
    View root = inflater.inflate(R.layout.activity_detail_car, parent, false);
    // parent is marked @Nullable, but it must be non-null whenever attachToParent is true, because
    // it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run after any attach, so a missing id still throws even though the view may already
    // have been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDetailCarBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so on leaving the labelled block it holds the id of the lookup
    // that failed. For example, if every view up to tvFuel is found but tvFuel is absent, id
    // equals R.id.tvFuel when control reaches the throw.
    int id;
    // A labelled block rather than a loop. Each failed check breaks straight out of it, skipping
    // the return and landing on the error path, so only the first missing id is ever reported.
    missingId: {
      id = R.id.ivBack;
      // findChildViewById returns a generic type, so the result is cast to the declared local type
      // on assignment. A view found under this id but of another class fails with
      // ClassCastException, not with the missing-view error.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // Field names are the camel-case form of the ids, so iv_edit becomes ivEdit and
      // rl_current_location becomes rlCurrentLocation. Renaming an id in the layout changes the
      // name used here.
      id = R.id.iv_edit;
      EditText ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.rl_current_location;
      RelativeLayout rlCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (rlCurrentLocation == null) {
        break missingId;
      }

      id = R.id.rl_icci;
      RelativeLayout rlIcci = ViewBindings.findChildViewById(rootView, id);
      if (rlIcci == null) {
        break missingId;
      }

      id = R.id.rl_imei;
      RelativeLayout rlImei = ViewBindings.findChildViewById(rootView, id);
      if (rlImei == null) {
        break missingId;
      }

      id = R.id.rl_lat_lng;
      RelativeLayout rlLatLng = ViewBindings.findChildViewById(rootView, id);
      if (rlLatLng == null) {
        break missingId;
      }

      id = R.id.tvActivationTime;
      TextView tvActivationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvActivationTime == null) {
        break missingId;
      }

      id = R.id.tvCurrentLocation;
      TextView tvCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLocation == null) {
        break missingId;
      }

      id = R.id.tvDeviceModel;
      TextView tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      MediumBoldTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvDeviceStatus;
      TextView tvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatus == null) {
        break missingId;
      }

      id = R.id.tvFuel;
      TextView tvFuel = ViewBindings.findChildViewById(rootView, id);
      if (tvFuel == null) {
        break missingId;
      }

      id = R.id.tvFuelUnit;
      TextView tvFuelUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvFuelUnit == null) {
        break missingId;
      }

      id = R.id.tvIcci;
      TextView tvIcci = ViewBindings.findChildViewById(rootView, id);
      if (tvIcci == null) {
        break missingId;
      }

      id = R.id.tvImei;
      MediumBoldTextView tvImei = ViewBindings.findChildViewById(rootView, id);
      if (tvImei == null) {
        break missingId;
      }

      id = R.id.tvLicensePlateNumber;
      TextView tvLicensePlateNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvLicensePlateNumber == null) {
        break missingId;
      }

      id = R.id.tvLngLat;
      TextView tvLngLat = ViewBindings.findChildViewById(rootView, id);
      if (tvLngLat == null) {
        break missingId;
      }

      id = R.id.tvLocationTime;
      TextView tvLocationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationTime == null) {
        break missingId;
      }

      id = R.id.tvNowSpeed;
      TextView tvNowSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvNowSpeed == null) {
        break missingId;
      }

      id = R.id.tvSignTime;
      TextView tvSignTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSignTime == null) {
        break missingId;
      }

      id = R.id.tvTotalMillege;
      TextView tvTotalMillege = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMillege == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a view tree whose top is not a LinearLayout
      // throws ClassCastException even if every child id is present.
      return new ActivityDetailCarBinding((LinearLayout) rootView, ivBack, ivEdit, ivIcon,
          rlCurrentLocation, rlIcci, rlImei, rlLatLng, tvActivationTime, tvCurrentLocation,
          tvDeviceModel, tvDeviceName, tvDeviceStatus, tvFuel, tvFuelUnit, tvIcci, tvImei,
          tvLicensePlateNumber, tvLngLat, tvLocationTime, tvNowSpeed, tvSignTime, tvTotalMillege);
    }
    // Turns the numeric id into its resource name, in the form package:id/entry, so the message
    // names the view, for example id/tvFuel.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown on purpose, so a missing view fails at bind time rather
    // than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
