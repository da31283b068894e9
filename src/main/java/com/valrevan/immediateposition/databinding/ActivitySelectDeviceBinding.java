/*
 * Binds activity_select_device: inflate builds the view tree and bind resolves nine child views,
 * including the app's own CarStatusTotalView, SearchView and CommonTitleView widgets. It stores
 * them in final public fields for the screen code to use. Lookups run in a fixed order, and the
 * first one that comes back null ends binding with an exception instead of a half-filled object.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CarStatusTotalView;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.SearchView;

/**
 * Holds the views of R.layout.activity_select_device, looked up once in bind.
 */
public final class ActivitySelectDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CarStatusTotalView carStatusView;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final LinearLayout llSort;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The type is the ui.widget SearchView imported above, not android.widget.SearchView; it is
   * found under the id R.id.search_view.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final TextView tvEnter;

  /**
   * Its type is CheckBox, so checked state is read and set on it directly.
   */
  @NonNull
  public final CheckBox tvSelectAll;

  @NonNull
  public final TextView tvTextSort;

  private ActivitySelectDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull CarStatusTotalView carStatusView, @NonNull ImageView ivSort,
      @NonNull LinearLayout llSort, @NonNull RecyclerView recyclerView,
      @NonNull SearchView searchView, @NonNull CommonTitleView titleView, @NonNull TextView tvEnter,
      @NonNull CheckBox tvSelectAll, @NonNull TextView tvTextSort) {
    this.rootView = rootView;
    this.carStatusView = carStatusView;
    this.ivSort = ivSort;
    this.llSort = llSort;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.titleView = titleView;
    this.tvEnter = tvEnter;
    this.tvSelectAll = tvSelectAll;
    this.tvTextSort = tvTextSort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params because attach is false, so the call returns the
    // inflated root; with attachToParent true, addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectDeviceBinding bind(@NonNull View rootView) {
    // Last id tried; it stays valid after a break so the error path can report it.
    int id;
    // Labeled block: any null lookup breaks straight to the throw below, skipping construction.
    missingId: {
      id = R.id.carStatusView;
      CarStatusTotalView carStatusView = ViewBindings.findChildViewById(rootView, id);
      if (carStatusView == null) {
        break missingId;
      }

      id = R.id.ivSort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.llSort;
      LinearLayout llSort = ViewBindings.findChildViewById(rootView, id);
      if (llSort == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Example: with the first four views present and no view with id search_view, id is
      // R.id.search_view at the break and the message names that resource.
      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.titleView;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_enter;
      TextView tvEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvEnter == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      // The generic lookup returns the view typed to this local, so a view of another class under
      // this id throws ClassCastException here rather than giving null.
      CheckBox tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tvTextSort;
      TextView tvTextSort = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSort == null) {
        break missingId;
      }

      // All nine lookups succeeded by this point; the cast requires the layout root to be a
      // LinearLayout.
      return new ActivitySelectDeviceBinding((LinearLayout) rootView, carStatusView, ivSort, llSort,
          recyclerView, searchView, titleView, tvEnter, tvSelectAll, tvTextSort);
    }
    // getResourceName gives the id's full name, so the message points at the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
