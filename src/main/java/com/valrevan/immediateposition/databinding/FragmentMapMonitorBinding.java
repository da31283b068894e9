/*
 * Binds the map monitor screen, whose LinearLayout root holds a TextView, an included bottom
 * panel, two title ImageViews, a title TextView and a RightOperationView. inflate builds the tree
 * and hands it to bind. bind resolves the six ids in a fixed order and wraps the bottom panel in
 * its own nested binding. It constructs the instance only once every lookup succeeds, so none of
 * the fields is ever null afterwards.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.monitor.RightOperationView;

/**
 * Holds the views of R.layout.fragment_map_monitor, looked up once in bind.
 */
public final class FragmentMapMonitorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gsTv;

  @NonNull
  public final LayoutMonitorBottomBinding includeMonitorBottom;

  @NonNull
  public final ImageView ivTitleSearch;

  @NonNull
  public final ImageView ivTitleSwitch;

  @NonNull
  public final TextView tvTopTitle;

  @NonNull
  public final RightOperationView viewOperator;

  /**
   * Parameter order matches the argument list in bind. gsTv and tvTopTitle are both TextViews, so
   * swapping them would compile and misbind silently.
   */
  private FragmentMapMonitorBinding(@NonNull LinearLayout rootView, @NonNull TextView gsTv,
      @NonNull LayoutMonitorBottomBinding includeMonitorBottom, @NonNull ImageView ivTitleSearch,
      @NonNull ImageView ivTitleSwitch, @NonNull TextView tvTopTitle,
      @NonNull RightOperationView viewOperator) {
    this.rootView = rootView;
    this.gsTv = gsTv;
    this.includeMonitorBottom = includeMonitorBottom;
    this.ivTitleSearch = ivTitleSearch;
    this.ivTitleSwitch = ivTitleSwitch;
    this.tvTopTitle = tvTopTitle;
    this.viewOperator = viewOperator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout parameters only; attaching, if requested, goes through addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_map_monitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapMonitorBinding bind(@NonNull View rootView) {
    int id;
    // After any failed check, id still holds the id of the view that was not found, which the
    // message below reports.
    missingId: {
      id = R.id.gsTv;
      TextView gsTv = ViewBindings.findChildViewById(rootView, id);
      if (gsTv == null) {
        break missingId;
      }

      id = R.id.includeMonitorBottom;
      // The include is located as a plain View because its own binding, not this class, types its
      // contents.
      View includeMonitorBottom = ViewBindings.findChildViewById(rootView, id);
      if (includeMonitorBottom == null) {
        break missingId;
      }
      // Bound before the remaining lookups, so a view missing inside the bottom panel throws from
      // the nested bind even if the later views here are present.
      LayoutMonitorBottomBinding binding_includeMonitorBottom = LayoutMonitorBottomBinding.bind(includeMonitorBottom);

      id = R.id.ivTitleSearch;
      ImageView ivTitleSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleSearch == null) {
        break missingId;
      }

      id = R.id.ivTitleSwitch;
      ImageView ivTitleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleSwitch == null) {
        break missingId;
      }

      id = R.id.tvTopTitle;
      TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTitle == null) {
        break missingId;
      }

      id = R.id.viewOperator;
      // The typed lookup throws ClassCastException if this id belongs to a view that is not a
      // RightOperationView.
      RightOperationView viewOperator = ViewBindings.findChildViewById(rootView, id);
      if (viewOperator == null) {
        break missingId;
      }

      // The root is cast to LinearLayout and throws ClassCastException for any other root type.
      return new FragmentMapMonitorBinding((LinearLayout) rootView, gsTv,
          binding_includeMonitorBottom, ivTitleSearch, ivTitleSwitch, tvTopTitle, viewOperator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
