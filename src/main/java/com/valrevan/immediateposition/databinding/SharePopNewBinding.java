/*
 * Inflates or wraps the share_pop_new layout and resolves eight child views by ID into public
 * final fields. Both inflate overloads funnel into bind, which performs every lookup in one
 * ordered pass and hands the results to the private constructor, so a finished instance never
 * holds a null view. bind also accepts a hierarchy inflated elsewhere, provided its root is a
 * LinearLayout.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.share_pop_new, looked up once in bind.
 */
public final class SharePopNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, as are lineLy, mementLy, weixinLy and whatsappLy, so only View methods
   * are reachable on them without a cast.
   */
  @NonNull
  public final View copyLy2;

  @NonNull
  public final TextView disTv;

  @NonNull
  public final View lineLy;

  @NonNull
  public final LinearLayout llShareTime;

  @NonNull
  public final View mementLy;

  @NonNull
  public final Spinner spinnerTime;

  @NonNull
  public final View weixinLy;

  @NonNull
  public final View whatsappLy;

  private SharePopNewBinding(@NonNull LinearLayout rootView, @NonNull View copyLy2,
      @NonNull TextView disTv, @NonNull View lineLy, @NonNull LinearLayout llShareTime,
      @NonNull View mementLy, @NonNull Spinner spinnerTime, @NonNull View weixinLy,
      @NonNull View whatsappLy) {
    this.rootView = rootView;
    this.copyLy2 = copyLy2;
    this.disTv = disTv;
    this.lineLy = lineLy;
    this.llShareTime = llShareTime;
    this.mementLy = mementLy;
    this.spinnerTime = spinnerTime;
    this.weixinLy = weixinLy;
    this.whatsappLy = whatsappLy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows ViewBinding's View return type to LinearLayout, matching the cast made in bind.
    return rootView;
  }

  @NonNull
  public static SharePopNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharePopNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root instead of the parent,
    // while passing parent still lets the inflater build matching layout params; the manual
    // addView then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.share_pop_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharePopNewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so breaking out on the first null leaves it naming that view;
    // if disTv is absent, lineLy and the later views are never searched and the message ends with
    // id/disTv.
    missingId: {
      id = R.id.copy_ly2;
      View copyLy2 = ViewBindings.findChildViewById(rootView, id);
      if (copyLy2 == null) {
        break missingId;
      }

      id = R.id.disTv;
      TextView disTv = ViewBindings.findChildViewById(rootView, id);
      if (disTv == null) {
        break missingId;
      }

      id = R.id.lineLy;
      View lineLy = ViewBindings.findChildViewById(rootView, id);
      if (lineLy == null) {
        break missingId;
      }

      id = R.id.llShareTime;
      LinearLayout llShareTime = ViewBindings.findChildViewById(rootView, id);
      if (llShareTime == null) {
        break missingId;
      }

      id = R.id.mementLy;
      View mementLy = ViewBindings.findChildViewById(rootView, id);
      if (mementLy == null) {
        break missingId;
      }

      id = R.id.spinnerTime;
      Spinner spinnerTime = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTime == null) {
        break missingId;
      }

      id = R.id.weixinLy;
      View weixinLy = ViewBindings.findChildViewById(rootView, id);
      if (weixinLy == null) {
        break missingId;
      }

      id = R.id.whatsappLy;
      View whatsappLy = ViewBindings.findChildViewById(rootView, id);
      if (whatsappLy == null) {
        break missingId;
      }

      return new SharePopNewBinding((LinearLayout) rootView, copyLy2, disTv, lineLy, llShareTime,
          mementLy, spinnerTime, weixinLy, whatsappLy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
