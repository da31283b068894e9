/*
 * Wraps the dialog_report_car layout and exposes eleven children: five plain Views, four
 * RelativeLayouts, one LinearLayout and a TextView. inflate creates the view tree, detached or
 * added to a parent, and always delegates to bind. bind looks up the children in declaration
 * order, stops at the first one that is missing and throws a NullPointerException with that id's
 * resource name. When all are found, it casts the root to LinearLayout and builds the binding, so
 * every field of an instance is non-null.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.dialog_report_car, looked up once in bind.
 */
public final class DialogReportCarBinding implements ViewBinding {
  /**
   * Root as given to bind, typed LinearLayout by the cast there; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * line1 to line5 are typed as plain View, so any view class at these ids passes the lookup.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final RelativeLayout rlFence;

  @NonNull
  public final RelativeLayout rlLocate;

  @NonNull
  public final RelativeLayout rlSpeed;

  /**
   * Declared as LinearLayout, unlike the RelativeLayout fields around it, so the view at
   * R.id.rlStatus must be a LinearLayout or the lookup's assignment fails.
   */
  @NonNull
  public final LinearLayout rlStatus;

  @NonNull
  public final RelativeLayout rlTravel;

  @NonNull
  public final TextView tvCancel;

  /**
   * Private; only bind constructs, and only after all eleven views were found.
   */
  private DialogReportCarBinding(@NonNull LinearLayout rootView, @NonNull View line1,
      @NonNull View line2, @NonNull View line3, @NonNull View line4,
      @NonNull View line5, @NonNull RelativeLayout rlFence, @NonNull RelativeLayout rlLocate,
      @NonNull RelativeLayout rlSpeed, @NonNull LinearLayout rlStatus,
      @NonNull RelativeLayout rlTravel, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.rlFence = rlFence;
    this.rlLocate = rlLocate;
    this.rlSpeed = rlSpeed;
    this.rlStatus = rlStatus;
    this.rlTravel = rlTravel;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportCarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is neither attached nor given a parent's
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which is what bind expects.
    View root = inflater.inflate(R.layout.dialog_report_car, parent, false);
    // attachToParent true with a null parent would fail at addView, so a parent is required in
    // that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportCarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run top to bottom; the first null result breaks out of the block and skips every
      // later lookup.
      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      View line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.rlFence;
      RelativeLayout rlFence = ViewBindings.findChildViewById(rootView, id);
      if (rlFence == null) {
        break missingId;
      }

      id = R.id.rlLocate;
      RelativeLayout rlLocate = ViewBindings.findChildViewById(rootView, id);
      if (rlLocate == null) {
        break missingId;
      }

      id = R.id.rlSpeed;
      RelativeLayout rlSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rlSpeed == null) {
        break missingId;
      }

      id = R.id.rlStatus;
      // Assigning the found view to a LinearLayout variable is where a type mismatch in the layout
      // would surface as ClassCastException.
      LinearLayout rlStatus = ViewBindings.findChildViewById(rootView, id);
      if (rlStatus == null) {
        break missingId;
      }

      id = R.id.rlTravel;
      RelativeLayout rlTravel = ViewBindings.findChildViewById(rootView, id);
      if (rlTravel == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // All eleven lookups succeeded; the root cast is the last step that can fail.
      return new DialogReportCarBinding((LinearLayout) rootView, line1, line2, line3, line4,
          line5, rlFence, rlLocate, rlSpeed, rlStatus, rlTravel, tvCancel);
    }
    // id still holds the lookup that broke out, e.g. R.id.line3 if line1 and line2 were found but
    // line3 was not, and getResourceName turns it into readable text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
