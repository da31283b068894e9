/*
 * Binds the activity_device_management layout: a LinearLayout root holding a CarStatusTotalView, a
 * SearchView, a SmartRefreshLayout with its ClassicsHeader, a RecyclerView and an included no-data
 * layout. inflate builds the tree and passes its root to bind, which resolves six ids in a fixed
 * order and stops at the first absent one. The included layout is not stored as a raw View but
 * wrapped in its own LayoutNoDataBinding, so its inner views are reached through rlNoDataDevice.
 * Every field is final and set once in the private constructor.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CarStatusTotalView;
import com.valrevan.immediateposition.ui.widget.SearchView;

/**
 * Holds the views of R.layout.activity_device_management, looked up once in bind.
 */
public final class ActivityDeviceManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CarStatusTotalView carStatusView;

  /**
   * A nested binding rather than a view: the included layout's own children are reached through
   * this object's fields, and its root view through its getRoot.
   */
  @NonNull
  public final LayoutNoDataBinding rlNoDataDevice;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ClassicsHeader srHeader;

  @NonNull
  public final SmartRefreshLayout srLayout;

  private ActivityDeviceManagementBinding(@NonNull LinearLayout rootView,
      @NonNull CarStatusTotalView carStatusView, @NonNull LayoutNoDataBinding rlNoDataDevice,
      @NonNull RecyclerView rvDevice, @NonNull SearchView searchView,
      @NonNull ClassicsHeader srHeader, @NonNull SmartRefreshLayout srLayout) {
    this.rootView = rootView;
    this.carStatusView = carStatusView;
    this.rlNoDataDevice = rlNoDataDevice;
    this.rvDevice = rvDevice;
    this.searchView = searchView;
    this.srHeader = srHeader;
    this.srLayout = srLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and no attach, so the root's layout_* attributes from XML
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater's return value as the layout root, which bind needs to
    // cast to LinearLayout.
    View root = inflater.inflate(R.layout.activity_device_management, parent, false);
    // A true attachToParent needs a non-null parent; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceManagementBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id naming the view that was not found, in
    // the order listed below.
    missingId: {
      id = R.id.carStatusView;
      CarStatusTotalView carStatusView = ViewBindings.findChildViewById(rootView, id);
      if (carStatusView == null) {
        break missingId;
      }

      id = R.id.rlNoDataDevice;
      // Found as a plain View because only its id is checked here; typed access to its contents
      // comes from the wrapping on the next step.
      View rlNoDataDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlNoDataDevice == null) {
        break missingId;
      }
      // The wrap runs before rv_device is searched, so the nested bind has already run even if a
      // later required view turns out to be missing.
      LayoutNoDataBinding binding_rlNoDataDevice = LayoutNoDataBinding.bind(rlNoDataDevice);

      // Field names drop the underscores of the ids: R.id.rv_device fills rvDevice, search_view
      // fills searchView, sr_header fills srHeader and sr_layout fills srLayout.
      id = R.id.rv_device;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.sr_header;
      ClassicsHeader srHeader = ViewBindings.findChildViewById(rootView, id);
      if (srHeader == null) {
        break missingId;
      }

      id = R.id.sr_layout;
      SmartRefreshLayout srLayout = ViewBindings.findChildViewById(rootView, id);
      if (srLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed. The nested binding, not the raw
      // included view, is what gets stored.
      return new ActivityDeviceManagementBinding((LinearLayout) rootView, carStatusView,
          binding_rlNoDataDevice, rvDevice, searchView, srHeader, srLayout);
    }
    // Runs after any break. For example, a layout lacking sr_header but containing the other five
    // views reports sr_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
