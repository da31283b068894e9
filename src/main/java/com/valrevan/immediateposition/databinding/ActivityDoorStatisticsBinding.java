/*
 * Binds the activity_door_statistics layout: a LinearLayout root containing a title view, a date
 * bar, a user/device switch bar, a DrawerLayout, a SmartRefreshLayout, a RecyclerView and an
 * included filter layout. inflate produces the tree and bind resolves seven ids in a fixed order.
 * The filter layout with id dlFilter is wrapped in its own LayoutDoorMagnetFilterBinding before
 * the remaining lookups. If any id is absent, bind throws NullPointerException naming it, and no
 * instance is created.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar;
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar;

/**
 * Holds the views of R.layout.activity_door_statistics, looked up once in bind.
 */
public final class ActivityDoorStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleView commonTitleView;

  @NonNull
  public final DateSelectionBar dateSelectionBar;

  /**
   * A nested binding for the included filter layout; its inner views are reached through this
   * object rather than through the outer root.
   */
  @NonNull
  public final LayoutDoorMagnetFilterBinding dlFilter;

  /**
   * Found among the root's descendants even though it is a container itself; the root stays the
   * LinearLayout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvDoor;

  @NonNull
  public final UserOrDeviceSwitchBar userOrDeviceSwitchBar;

  private ActivityDoorStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleView commonTitleView, @NonNull DateSelectionBar dateSelectionBar,
      @NonNull LayoutDoorMagnetFilterBinding dlFilter, @NonNull DrawerLayout drawerLayout,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvDoor,
      @NonNull UserOrDeviceSwitchBar userOrDeviceSwitchBar) {
    this.rootView = rootView;
    this.commonTitleView = commonTitleView;
    this.dateSelectionBar = dateSelectionBar;
    this.dlFilter = dlFilter;
    this.drawerLayout = drawerLayout;
    this.refreshLayout = refreshLayout;
    this.rvDoor = rvDoor;
    this.userOrDeviceSwitchBar = userOrDeviceSwitchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoorStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so layout_* attributes on the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoorStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the layout root, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.activity_door_statistics, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoorStatisticsBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each lookup so that a break leaves it naming the missing view.
    missingId: {
      id = R.id.commonTitleView;
      CommonTitleView commonTitleView = ViewBindings.findChildViewById(rootView, id);
      if (commonTitleView == null) {
        break missingId;
      }

      id = R.id.dateSelectionBar;
      DateSelectionBar dateSelectionBar = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectionBar == null) {
        break missingId;
      }

      id = R.id.dlFilter;
      // Kept as a plain View only long enough to check for null before it is wrapped.
      View dlFilter = ViewBindings.findChildViewById(rootView, id);
      if (dlFilter == null) {
        break missingId;
      }
      // Runs before drawerLayout is searched. For example, with dlFilter present and drawerLayout
      // missing, this nested bind has already run when the exception for drawerLayout is thrown.
      LayoutDoorMagnetFilterBinding binding_dlFilter = LayoutDoorMagnetFilterBinding.bind(dlFilter);

      id = R.id.drawerLayout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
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

      id = R.id.userOrDeviceSwitchBar;
      UserOrDeviceSwitchBar userOrDeviceSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (userOrDeviceSwitchBar == null) {
        break missingId;
      }

      // Stores the nested filter binding rather than the raw view. The cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new ActivityDoorStatisticsBinding((LinearLayout) rootView, commonTitleView,
          dateSelectionBar, binding_dlFilter, drawerLayout, refreshLayout, rvDoor,
          userOrDeviceSwitchBar);
    }
    // Reached only after a break; getResourceName converts the int id into the name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
