/*
 * Wraps the inflated activity_poi_intest_group_management layout and keeps direct references to
 * its three required children: a plain view, an included no-data layout held as its own binding,
 * and a SwipeMenuRecyclerView. Callers either use inflate, which builds the view tree and passes
 * it to bind, or call bind on a tree they already have. bind resolves every id once, so later
 * access is a field read rather than a search.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * Holds the views of R.layout.activity_poi_intest_group_management, looked up once in bind.
 */
public final class ActivityPoiIntestGroupManagementBinding implements ViewBinding {
  /**
   * The layout's root, cast to LinearLayout in bind and handed out only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View addIconLv;

  /**
   * Holds the included layout as a nested binding rather than a raw view, so the include's own
   * children are reached through it.
   */
  @NonNull
  public final LayoutNoDataBinding noData;

  @NonNull
  public final SwipeMenuRecyclerView poiGroupRecycle;

  private ActivityPoiIntestGroupManagementBinding(@NonNull LinearLayout rootView,
      @NonNull View addIconLv, @NonNull LayoutNoDataBinding noData,
      @NonNull SwipeMenuRecyclerView poiGroupRecycle) {
    this.rootView = rootView;
    this.addIconLv = addIconLv;
    this.noData = noData;
    this.poiGroupRecycle = poiGroupRecycle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPoiIntestGroupManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPoiIntestGroupManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only supplies layout parameters, and attaching is done by hand
    // just below; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_poi_intest_group_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPoiIntestGroupManagementBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id into id before searching, so a break leaves id naming the view
    // that was not found. For example, if addIconLv is found but noData is not, the message names
    // noData. Later lookups are skipped after the first miss.
    missingId: {
      id = R.id.addIconLv;
      View addIconLv = ViewBindings.findChildViewById(rootView, id);
      if (addIconLv == null) {
        break missingId;
      }

      id = R.id.noData;
      View noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }
      LayoutNoDataBinding binding_noData = LayoutNoDataBinding.bind(noData);

      id = R.id.poiGroupRecycle;
      SwipeMenuRecyclerView poiGroupRecycle = ViewBindings.findChildViewById(rootView, id);
      if (poiGroupRecycle == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new ActivityPoiIntestGroupManagementBinding((LinearLayout) rootView, addIconLv,
          binding_noData, poiGroupRecycle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
