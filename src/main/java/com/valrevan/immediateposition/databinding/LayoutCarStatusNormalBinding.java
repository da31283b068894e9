/*
 * Binds a status panel of four CarStatusView widgets plus a ConstraintLayout, all under a
 * LinearLayout root. inflate builds the tree unattached, adds it to a parent only on request, and
 * calls bind. bind resolves clRoot and then the four status views in order, throwing a
 * NullPointerException that names the first missing id. LayoutCarStatusTotalViewBinding calls this
 * bind on an included view, so that included root must also be a LinearLayout containing these
 * ids.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CarStatusView;

/**
 * Holds the views of R.layout.layout_car_status_normal, looked up once in bind.
 */
public final class LayoutCarStatusNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A ConstraintLayout found below the root; it is a separate object from the rootView returned by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * The binding only stores the CarStatusView reference; it sets no counts or states on it.
   */
  @NonNull
  public final CarStatusView csvAll;

  @NonNull
  public final CarStatusView csvNoActive;

  @NonNull
  public final CarStatusView csvOffline;

  @NonNull
  public final CarStatusView csvOnline;

  /**
   * Four arguments share the CarStatusView type, so only their order decides which field gets
   * which view; bind must pass them in this order.
   */
  private LayoutCarStatusNormalBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull CarStatusView csvAll,
      @NonNull CarStatusView csvNoActive, @NonNull CarStatusView csvOffline,
      @NonNull CarStatusView csvOnline) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.csvAll = csvAll;
    this.csvNoActive = csvNoActive;
    this.csvOffline = csvOffline;
    this.csvOnline = csvOnline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCarStatusNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCarStatusNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only, and attaching is done by the addView below.
    View root = inflater.inflate(R.layout.layout_car_status_normal, parent, false);
    // Requires a non-null parent whenever attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCarStatusNormalBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.clRoot;
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.csvAll;
      // The generic lookup is cast to CarStatusView at this assignment. A view of another class
      // with this id throws a ClassCastException.
      CarStatusView csvAll = ViewBindings.findChildViewById(rootView, id);
      if (csvAll == null) {
        break missingId;
      }

      id = R.id.csvNoActive;
      CarStatusView csvNoActive = ViewBindings.findChildViewById(rootView, id);
      if (csvNoActive == null) {
        break missingId;
      }

      id = R.id.csvOffline;
      CarStatusView csvOffline = ViewBindings.findChildViewById(rootView, id);
      if (csvOffline == null) {
        break missingId;
      }

      id = R.id.csvOnline;
      CarStatusView csvOnline = ViewBindings.findChildViewById(rootView, id);
      if (csvOnline == null) {
        break missingId;
      }

      // Reached only once all five lookups succeed. The root is then cast to LinearLayout.
      return new LayoutCarStatusNormalBinding((LinearLayout) rootView, clRoot, csvAll, csvNoActive,
          csvOffline, csvOnline);
    }
    // For instance, if csvOffline is absent, clRoot, csvAll and csvNoActive were already found, id
    // equals R.id.csvOffline, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
