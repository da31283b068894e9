/*
 * Binds the activity_trip_record layout, resolving eight children of the root and wrapping two
 * included layouts, the status bar and the no-data view, in their own bindings. inflate and bind
 * form one path: the layout is inflated, optionally attached, then handed to bind, which returns a
 * complete binding or throws a NullPointerException naming the first id not found.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_trip_record, looked up once in bind.
 */
public final class ActivityTripRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  /**
   * Binding of the included status bar layout rather than the view itself.
   */
  @NonNull
  public final LayoutStatusBarBinding flViewStatusBar;

  @NonNull
  public final ImageView ivCustomerChose;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final LayoutNoDataBinding llNoData;

  /**
   * The ClassicsHeader is looked up by its own id, separately from refreshLayout, so both must
   * exist in this layout.
   */
  @NonNull
  public final ClassicsHeader refreshHeader;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvTripRecord;

  private ActivityTripRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
      @NonNull LayoutStatusBarBinding flViewStatusBar, @NonNull ImageView ivCustomerChose,
      @NonNull ImageView ivHelp, @NonNull LayoutNoDataBinding llNoData,
      @NonNull ClassicsHeader refreshHeader, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvTripRecord) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.flViewStatusBar = flViewStatusBar;
    this.ivCustomerChose = ivCustomerChose;
    this.ivHelp = ivHelp;
    this.llNoData = llNoData;
    this.refreshHeader = refreshHeader;
    this.refreshLayout = refreshLayout;
    this.rvTripRecord = rvTripRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTripRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTripRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-appropriate layout params;
    // attachToParent true then needs parent to be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_trip_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTripRecordBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns any missing view into a single exit: break skips the return and
    // falls through to the exception.
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.flViewStatusBar;
      View flViewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (flViewStatusBar == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups and only receives the status bar view
      // once it is confirmed non-null.
      LayoutStatusBarBinding binding_flViewStatusBar = LayoutStatusBarBinding.bind(flViewStatusBar);

      // Id iv_customer_chose is stored in field ivCustomerChose; error messages use the id form.
      id = R.id.iv_customer_chose;
      ImageView ivCustomerChose = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomerChose == null) {
        break missingId;
      }

      id = R.id.ivHelp;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.llNoData;
      View llNoData = ViewBindings.findChildViewById(rootView, id);
      if (llNoData == null) {
        break missingId;
      }
      // Same include pattern as the status bar: find as View, check for null, then bind the nested
      // layout.
      LayoutNoDataBinding binding_llNoData = LayoutNoDataBinding.bind(llNoData);

      id = R.id.refreshHeader;
      ClassicsHeader refreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvTripRecord;
      RecyclerView rvTripRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvTripRecord == null) {
        break missingId;
      }

      return new ActivityTripRecordBinding((LinearLayout) rootView, backIv, binding_flViewStatusBar,
          ivCustomerChose, ivHelp, binding_llNoData, refreshHeader, refreshLayout, rvTripRecord);
    }
    // For instance, when rvTripRecord is absent, id still equals R.id.rvTripRecord and the
    // exception message ends in id/rvTripRecord.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
