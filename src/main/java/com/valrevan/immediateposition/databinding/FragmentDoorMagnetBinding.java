/*
 * Binds R.layout.fragment_door_magnet, whose LinearLayout root holds a DrawerLayout, a filter
 * ImageView, a SmartRefreshLayout with a RecyclerView, and two included layouts. bind resolves
 * each view in sequence. Each included view is turned into its own binding right after it is
 * found, and the first missing ID ends the method with an exception naming it.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.fragment_door_magnet, looked up once in bind.
 */
public final class FragmentDoorMagnetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LayoutStatisticTimeBinding include;

  /**
   * This holds the binding of the included filter layout, built by
   * LayoutDoorMagnetFilterBinding.bind rather than stored as a raw view.
   */
  @NonNull
  public final LayoutDoorMagnetFilterBinding includeFilter;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvDoor;

  private FragmentDoorMagnetBinding(@NonNull LinearLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull LayoutStatisticTimeBinding include,
      @NonNull LayoutDoorMagnetFilterBinding includeFilter, @NonNull ImageView ivFilter,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvDoor) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.include = include;
    this.includeFilter = includeFilter;
    this.ivFilter = ivFilter;
    this.refreshLayout = refreshLayout;
    this.rvDoor = rvDoor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDoorMagnetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoorMagnetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent affects only layout params here. The attaching is done by addView below when
    // requested, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_door_magnet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDoorMagnetBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check jumps past the return with id set to the failed view. For example, if
    // drawerLayout and include resolve but includeFilter does not, the message names
    // includeFilter.
    missingId: {
      id = R.id.drawerLayout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested bind can throw for a view missing inside the included layout. In that case this
      // method stops there, and its own message is never built.
      LayoutStatisticTimeBinding binding_include = LayoutStatisticTimeBinding.bind(include);

      id = R.id.includeFilter;
      View includeFilter = ViewBindings.findChildViewById(rootView, id);
      if (includeFilter == null) {
        break missingId;
      }
      LayoutDoorMagnetFilterBinding binding_includeFilter = LayoutDoorMagnetFilterBinding.bind(includeFilter);

      id = R.id.ivFilter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvDoor;
      RecyclerView rvDoor = ViewBindings.findChildViewById(rootView, id);
      if (rvDoor == null) {
        break missingId;
      }

      // The cast requires the root of the inflated layout to be a LinearLayout, matching getRoot's
      // return type.
      return new FragmentDoorMagnetBinding((LinearLayout) rootView, drawerLayout, binding_include,
          binding_includeFilter, ivFilter, refreshLayout, rvDoor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
