package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

/**
 * Holds the views of R.layout.item_door_magnet, looked up once in bind.
 */
public final class ItemDoorMagnetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleView commonTitleView;

  @NonNull
  public final DateSelectionBar dateSelectionBar;

  @NonNull
  public final LayoutDoorMagnetFilterBinding dlFilter;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvDoor;

  @NonNull
  public final TextView tvDoorClose;

  @NonNull
  public final TextView tvDoorName;

  @NonNull
  public final TextView tvDoorOpen;

  @NonNull
  public final MediumBoldTextView tvLocation;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final UserOrDeviceSwitchBar userOrDeviceSwitchBar;

  private ItemDoorMagnetBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleView commonTitleView, @NonNull DateSelectionBar dateSelectionBar,
      @NonNull LayoutDoorMagnetFilterBinding dlFilter, @NonNull DrawerLayout drawerLayout,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvDoor,
      @NonNull TextView tvDoorClose, @NonNull TextView tvDoorName, @NonNull TextView tvDoorOpen,
      @NonNull MediumBoldTextView tvLocation, @NonNull TextView tvTitle,
      @NonNull UserOrDeviceSwitchBar userOrDeviceSwitchBar) {
    this.rootView = rootView;
    this.commonTitleView = commonTitleView;
    this.dateSelectionBar = dateSelectionBar;
    this.dlFilter = dlFilter;
    this.drawerLayout = drawerLayout;
    this.refreshLayout = refreshLayout;
    this.rvDoor = rvDoor;
    this.tvDoorClose = tvDoorClose;
    this.tvDoorName = tvDoorName;
    this.tvDoorOpen = tvDoorOpen;
    this.tvLocation = tvLocation;
    this.tvTitle = tvTitle;
    this.userOrDeviceSwitchBar = userOrDeviceSwitchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoorMagnetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoorMagnetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_door_magnet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoorMagnetBinding bind(@NonNull View rootView) {
    int id;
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
      View dlFilter = ViewBindings.findChildViewById(rootView, id);
      if (dlFilter == null) {
        break missingId;
      }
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

      id = R.id.tvDoorClose;
      TextView tvDoorClose = ViewBindings.findChildViewById(rootView, id);
      if (tvDoorClose == null) {
        break missingId;
      }

      id = R.id.tvDoorName;
      TextView tvDoorName = ViewBindings.findChildViewById(rootView, id);
      if (tvDoorName == null) {
        break missingId;
      }

      id = R.id.tvDoorOpen;
      TextView tvDoorOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvDoorOpen == null) {
        break missingId;
      }

      id = R.id.tv_location;
      MediumBoldTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.userOrDeviceSwitchBar;
      UserOrDeviceSwitchBar userOrDeviceSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (userOrDeviceSwitchBar == null) {
        break missingId;
      }

      return new ItemDoorMagnetBinding((LinearLayout) rootView, commonTitleView, dateSelectionBar,
          binding_dlFilter, drawerLayout, refreshLayout, rvDoor, tvDoorClose, tvDoorName,
          tvDoorOpen, tvLocation, tvTitle, userOrDeviceSwitchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
