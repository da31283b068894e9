/*
 * Binds a scrollable car status panel: the same four CarStatusView fields as
 * LayoutCarStatusNormalBinding plus a NestedScrollView, under a LinearLayout root. inflate builds
 * the tree unattached and adds it to a parent only on request. bind looks up the four status views
 * and then nsvCarStatus, throwing a NullPointerException with the name of the first missing id.
 * LayoutCarStatusTotalViewBinding binds an included view with this class, so that view must pass
 * the same lookups.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CarStatusView;

/**
 * Holds the views of R.layout.layout_car_status_scroll, looked up once in bind.
 */
public final class LayoutCarStatusScrollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CarStatusView csvAll;

  @NonNull
  public final CarStatusView csvNoActive;

  @NonNull
  public final CarStatusView csvOffline;

  @NonNull
  public final CarStatusView csvOnline;

  /**
   * Looked up last, after the four status views. Whether it encloses them is decided by the layout
   * file, not by this class.
   */
  @NonNull
  public final NestedScrollView nsvCarStatus;

  /**
   * The four CarStatusView arguments share one type, so their order alone maps them to the right
   * fields.
   */
  private LayoutCarStatusScrollBinding(@NonNull LinearLayout rootView,
      @NonNull CarStatusView csvAll, @NonNull CarStatusView csvNoActive,
      @NonNull CarStatusView csvOffline, @NonNull CarStatusView csvOnline,
      @NonNull NestedScrollView nsvCarStatus) {
    this.rootView = rootView;
    this.csvAll = csvAll;
    this.csvNoActive = csvNoActive;
    this.csvOffline = csvOffline;
    this.csvOnline = csvOnline;
    this.nsvCarStatus = nsvCarStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCarStatusScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCarStatusScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below through addView.
    View root = inflater.inflate(R.layout.layout_car_status_scroll, parent, false);
    // Attaching requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCarStatusScrollBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the throw after the block can name a missing
    // view.
    int id;
    missingId: {
      // These are the same R.id values LayoutCarStatusNormalBinding uses. Each lookup searches
      // only below the given rootView, so each binding finds the copy inside its own tree.
      id = R.id.csvAll;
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

      id = R.id.nsvCarStatus;
      NestedScrollView nsvCarStatus = ViewBindings.findChildViewById(rootView, id);
      if (nsvCarStatus == null) {
        break missingId;
      }

      // All five views were found, and the root is cast to LinearLayout.
      return new LayoutCarStatusScrollBinding((LinearLayout) rootView, csvAll, csvNoActive,
          csvOffline, csvOnline, nsvCarStatus);
    }
    // For example, if only nsvCarStatus is missing, the four status views pass, id equals
    // R.id.nsvCarStatus, and the message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
