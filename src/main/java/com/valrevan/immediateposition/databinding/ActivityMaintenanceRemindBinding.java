/*
 * Binds the maintenance reminder layout, whose LinearLayout root holds a title view and an
 * included alert card. bind resolves the card first and wraps it with ItemMaintenanceAlertBinding
 * before it looks for the title. As a result, an error inside the card's own layout surfaces
 * before a missing title would. Any missing required view ends in a NullPointerException that
 * names its resource id.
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
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

public final class ActivityMaintenanceRemindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the included card, not the card's view. The card's view is reached
   * through itemCard.getRoot().
   */
  @NonNull
  public final ItemMaintenanceAlertBinding itemCard;

  @NonNull
  public final CommonTitleView titleView;

  private ActivityMaintenanceRemindBinding(@NonNull LinearLayout rootView,
      @NonNull ItemMaintenanceAlertBinding itemCard, @NonNull CommonTitleView titleView) {
    this.rootView = rootView;
    this.itemCard = itemCard;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaintenanceRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaintenanceRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so layout params come from parent if one is given. A
    // true attachToParent requires a non-null parent to add the root to.
    View root = inflater.inflate(R.layout.activity_maintenance_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaintenanceRemindBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.item_card;
      View itemCard = ViewBindings.findChildViewById(rootView, id);
      if (itemCard == null) {
        break missingId;
      }
      ItemMaintenanceAlertBinding binding_itemCard = ItemMaintenanceAlertBinding.bind(itemCard);

      id = R.id.titleView;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // after both lookups have succeeded.
      return new ActivityMaintenanceRemindBinding((LinearLayout) rootView, binding_itemCard,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
