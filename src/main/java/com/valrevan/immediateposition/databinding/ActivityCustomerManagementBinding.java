/*
 * Wraps the activity_customer_management layout in an object with one typed, non-null reference
 * for each of its nine required ids, plus the root. Both inflate overloads build the view tree and
 * pass it to bind. bind looks up each id in turn and either calls the private constructor or
 * throws, naming the first id it could not find. Instances hold only these final references, so
 * they keep pointing at the same views for as long as they are kept.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.CustomCheckBoxView;

public final class ActivityCustomerManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivCloseSearch;

  @NonNull
  public final ImageView ivSearch;

  /**
   * Holds the nested binding made from the view found under rl_no_data, not that view itself; what
   * it exposes is decided by LayoutNoDataBinding.bind.
   */
  @NonNull
  public final LayoutNoDataBinding rlNoData;

  @NonNull
  public final RecyclerView rvCustomer;

  @NonNull
  public final ClassicsFooter srFooter;

  @NonNull
  public final ClassicsHeader srHeader;

  @NonNull
  public final SmartRefreshLayout srLayout;

  @NonNull
  public final CustomCheckBoxView tvSubFlag;

  /**
   * Private, so bind is the only way to get an instance, and by then every argument has passed its
   * null check.
   */
  private ActivityCustomerManagementBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etSearch, @NonNull ImageView ivCloseSearch, @NonNull ImageView ivSearch,
      @NonNull LayoutNoDataBinding rlNoData, @NonNull RecyclerView rvCustomer,
      @NonNull ClassicsFooter srFooter, @NonNull ClassicsHeader srHeader,
      @NonNull SmartRefreshLayout srLayout, @NonNull CustomCheckBoxView tvSubFlag) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivCloseSearch = ivCloseSearch;
    this.ivSearch = ivSearch;
    this.rlNoData = rlNoData;
    this.rvCustomer = rvCustomer;
    this.srFooter = srFooter;
    this.srHeader = srHeader;
    this.srLayout = srLayout;
    this.tvSubFlag = tvSubFlag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout params are generated from a parent, and the root comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that parent without
    // adding the view, so the explicit addView below is the only add.
    View root = inflater.inflate(R.layout.activity_customer_management, parent, false);
    // A true attachToParent needs a non-null parent; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerManagementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the written order, so if both iv_search and tv_sub_flag are absent, the
    // exception names iv_search.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_close_search;
      ImageView ivCloseSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSearch == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.rl_no_data;
      View rlNoData = ViewBindings.findChildViewById(rootView, id);
      if (rlNoData == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the remaining ids are
      // checked.
      LayoutNoDataBinding binding_rlNoData = LayoutNoDataBinding.bind(rlNoData);

      id = R.id.rv_customer;
      RecyclerView rvCustomer = ViewBindings.findChildViewById(rootView, id);
      if (rvCustomer == null) {
        break missingId;
      }

      id = R.id.sr_footer;
      ClassicsFooter srFooter = ViewBindings.findChildViewById(rootView, id);
      if (srFooter == null) {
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

      id = R.id.tv_sub_flag;
      CustomCheckBoxView tvSubFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvSubFlag == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ActivityCustomerManagementBinding((LinearLayout) rootView, etSearch, ivCloseSearch,
          ivSearch, binding_rlNoData, rvCustomer, srFooter, srHeader, srLayout, tvSubFlag);
    }
    // getResourceName gives a package:type/entry string, for example
    // com.valrevan.immediateposition:id/et_search, which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
