/*
 * Binds the activity_group_management_edit layout: a LinearLayout with a group-name row, an
 * add-car row, a RecyclerView, and two included layouts for an empty-device placeholder and a
 * common title bar. bind looks up the seven children in declaration order and converts each
 * included layout into its nested binding. It constructs the instance only if every lookup
 * succeeds; otherwise it throws, naming the first missing ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ActivityGroupManagementEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView addGroupListRecycle;

  @NonNull
  public final ImageView ivGroupName;

  /**
   * This is a nested binding for the included no-device layout; its inner views are reached
   * through this object's fields.
   */
  @NonNull
  public final LayoutNoDeviceBinding layoutNoDevice;

  @NonNull
  public final LinearLayout llAddCar;

  @NonNull
  public final LinearLayout llGroupName;

  @NonNull
  public final LayoutCommonTitleBinding titleView;

  @NonNull
  public final TextView tvGroupName;

  /**
   * Only bind calls this constructor, after checking every argument for null.
   */
  private ActivityGroupManagementEditBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView addGroupListRecycle, @NonNull ImageView ivGroupName,
      @NonNull LayoutNoDeviceBinding layoutNoDevice, @NonNull LinearLayout llAddCar,
      @NonNull LinearLayout llGroupName, @NonNull LayoutCommonTitleBinding titleView,
      @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.addGroupListRecycle = addGroupListRecycle;
    this.ivGroupName = ivGroupName;
    this.layoutNoDevice = layoutNoDevice;
    this.llAddCar = llAddCar;
    this.llGroupName = llGroupName;
    this.titleView = titleView;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupManagementEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupManagementEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached. It is added to parent only when attachToParent is true,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_group_management_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupManagementEditBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its ID.
    int id;
    missingId: {
      // Each check stores the ID in id before the lookup, so the error path below can name it.
      id = R.id.addGroupListRecycle;
      RecyclerView addGroupListRecycle = ViewBindings.findChildViewById(rootView, id);
      if (addGroupListRecycle == null) {
        break missingId;
      }

      id = R.id.ivGroupName;
      ImageView ivGroupName = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupName == null) {
        break missingId;
      }

      id = R.id.layoutNoDevice;
      View layoutNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoDevice == null) {
        break missingId;
      }
      // A failure inside LayoutNoDeviceBinding.bind propagates from here, and the remaining
      // lookups, starting with llAddCar, are skipped.
      LayoutNoDeviceBinding binding_layoutNoDevice = LayoutNoDeviceBinding.bind(layoutNoDevice);

      id = R.id.llAddCar;
      LinearLayout llAddCar = ViewBindings.findChildViewById(rootView, id);
      if (llAddCar == null) {
        break missingId;
      }

      id = R.id.llGroupName;
      LinearLayout llGroupName = ViewBindings.findChildViewById(rootView, id);
      if (llGroupName == null) {
        break missingId;
      }

      // The lookup uses the resource ID title_view, which differs in form from the field name
      // titleView.
      id = R.id.title_view;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      LayoutCommonTitleBinding binding_titleView = LayoutCommonTitleBinding.bind(titleView);

      id = R.id.tvGroupName;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind receives a view that is not a
      // LinearLayout.
      return new ActivityGroupManagementEditBinding((LinearLayout) rootView, addGroupListRecycle,
          ivGroupName, binding_layoutNoDevice, llAddCar, llGroupName, binding_titleView,
          tvGroupName);
    }
    // getResourceName returns a package:type/entry name, for example
    // com.valrevan.immediateposition:id/tvGroupName when only tvGroupName is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a returned binding always holds all seven
    // children.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
