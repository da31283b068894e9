/*
 * Binds R.layout.fragment_capture_statistics: a LinearLayout root with a RecyclerView inside a
 * SmartRefreshLayout, a selection area (a CheckBox and a LinearLayout) and a bottom RelativeLayout
 * with three TextViews. It also includes two layouts that are bound through their own binding
 * classes. bind checks ten IDs in a fixed sequence and builds the holder only if none is missing.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.fragment_capture_statistics, looked up once in bind.
 */
public final class FragmentCaptureStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  /**
   * This is a nested binding for the view with ID include, created by
   * LayoutStatisticTimeBinding.bind during this class's bind.
   */
  @NonNull
  public final LayoutStatisticTimeBinding include;

  @NonNull
  public final LayoutNoDataBinding includeNoData;

  /**
   * The field name is camelCase while its ID is R.id.ll_select. The two are linked only by the
   * lookup in bind.
   */
  @NonNull
  public final LinearLayout llSelect;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RecyclerView rvOverSpeeding;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDelete;

  private FragmentCaptureStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBox, @NonNull LayoutStatisticTimeBinding include,
      @NonNull LayoutNoDataBinding includeNoData, @NonNull LinearLayout llSelect,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RelativeLayout rlBottom,
      @NonNull RecyclerView rvOverSpeeding, @NonNull TextView tvAll, @NonNull TextView tvCancel,
      @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.include = include;
    this.includeNoData = includeNoData;
    this.llSelect = llSelect;
    this.refreshLayout = refreshLayout;
    this.rlBottom = rlBottom;
    this.rvOverSpeeding = rvOverSpeeding;
    this.tvAll = tvAll;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCaptureStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCaptureStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when attachToParent is true. The addView below attaches
    // it, so a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.fragment_capture_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCaptureStatisticsBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id comes before its search, so the thrown message always names the first
    // ID that resolved to null. For example, if checkBox is found and include is not, the message
    // names include and nothing further is searched.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The included view is checked for null here, and its inner views are checked by the nested
      // bind. Failures from either step stop this bind.
      LayoutStatisticTimeBinding binding_include = LayoutStatisticTimeBinding.bind(include);

      id = R.id.includeNoData;
      View includeNoData = ViewBindings.findChildViewById(rootView, id);
      if (includeNoData == null) {
        break missingId;
      }
      LayoutNoDataBinding binding_includeNoData = LayoutNoDataBinding.bind(includeNoData);

      id = R.id.ll_select;
      LinearLayout llSelect = ViewBindings.findChildViewById(rootView, id);
      if (llSelect == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rlBottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rvOverSpeeding;
      RecyclerView rvOverSpeeding = ViewBindings.findChildViewById(rootView, id);
      // The declared type drives the generic lookup's cast, so this ID must refer to a
      // RecyclerView in the layout.
      if (rvOverSpeeding == null) {
        break missingId;
      }

      id = R.id.tvAll;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // The binding is created only after all eleven values exist, so no field of the holder is
      // ever null.
      return new FragmentCaptureStatisticsBinding((LinearLayout) rootView, checkBox,
          binding_include, binding_includeNoData, llSelect, refreshLayout, rlBottom, rvOverSpeeding,
          tvAll, tvCancel, tvDelete);
    }
    // The missing view's full resource name is resolved only on this failure path, so successful
    // binds never pay for it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
