/*
 * Binds the activity_edit_car layout: a LinearLayout root with four EditTexts, a back ImageView, a
 * RecyclerView and three TextViews. inflate creates the tree and calls bind, which checks nine ids
 * in a fixed sequence. When all are found, bind passes them with the cast root to the private
 * constructor. When one is absent, it throws NullPointerException naming that id, and later ids
 * are not searched. The resulting fields are final references into the live view tree.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_edit_car, looked up once in bind.
 */
public final class ActivityEditCarBinding implements ViewBinding {
  /**
   * Private; getRoot hands it out typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDeviceName;

  @NonNull
  public final EditText etMileage;

  @NonNull
  public final EditText etNumberPlate;

  @NonNull
  public final EditText etOil;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A TextView paired with the etMileage field; both are looked up independently, so either one
   * missing stops bind.
   */
  @NonNull
  public final TextView tvMileageLabel;

  @NonNull
  public final TextView tvOilUnit;

  @NonNull
  public final TextView tvSave;

  private ActivityEditCarBinding(@NonNull LinearLayout rootView, @NonNull EditText etDeviceName,
      @NonNull EditText etMileage, @NonNull EditText etNumberPlate, @NonNull EditText etOil,
      @NonNull ImageView ivBack, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvMileageLabel, @NonNull TextView tvOilUnit, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.etDeviceName = etDeviceName;
    this.etMileage = etMileage;
    this.etNumberPlate = etNumberPlate;
    this.etOil = etOil;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.tvMileageLabel = tvMileageLabel;
    this.tvOilUnit = tvOilUnit;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditCarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root's XML layout_* attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.activity_edit_car, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditCarBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup so that a break leaves it naming the missing view.
    // Example: if only tvOilUnit is absent, eight lookups run, the ninth (tvSave) is skipped, and
    // the message names tvOilUnit.
    missingId: {
      id = R.id.etDeviceName;
      EditText etDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceName == null) {
        break missingId;
      }

      id = R.id.etMileage;
      EditText etMileage = ViewBindings.findChildViewById(rootView, id);
      if (etMileage == null) {
        break missingId;
      }

      id = R.id.etNumberPlate;
      EditText etNumberPlate = ViewBindings.findChildViewById(rootView, id);
      if (etNumberPlate == null) {
        break missingId;
      }

      id = R.id.etOil;
      EditText etOil = ViewBindings.findChildViewById(rootView, id);
      if (etOil == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvMileageLabel;
      TextView tvMileageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMileageLabel == null) {
        break missingId;
      }

      id = R.id.tvOilUnit;
      TextView tvOilUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvOilUnit == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // Reached only when all nine views exist. The cast throws ClassCastException if the layout
      // root is not a LinearLayout.
      return new ActivityEditCarBinding((LinearLayout) rootView, etDeviceName, etMileage,
          etNumberPlate, etOil, ivBack, recyclerView, tvMileageLabel, tvOilUnit, tvSave);
    }
    // getResourceName converts the int id left by the break into the readable name used in the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
