/*
 * Binds the item_poi_intest_group_management layout, a LinearLayout row with a name text and a
 * delete icon, to typed fields. Both inflate overloads go through bind, which returns an instance
 * only when both children are found.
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

public final class ItemPoiIntestGroupManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView NameTt;

  @NonNull
  public final ImageView deleteIv;

  private ItemPoiIntestGroupManagementBinding(@NonNull LinearLayout rootView,
      @NonNull TextView NameTt, @NonNull ImageView deleteIv) {
    this.rootView = rootView;
    this.NameTt = NameTt;
    this.deleteIv = deleteIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPoiIntestGroupManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPoiIntestGroupManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes the inflater return the layout root for bind. A true attachToParent needs
    // a non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.item_poi_intest_group_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPoiIntestGroupManagementBinding bind(@NonNull View rootView) {
    // When a lookup fails, id holds the id of the missing view.
    int id;
    // The name text is looked up first, so when both children are absent the error names Name_tt,
    // not delete_iv.
    missingId: {
      id = R.id.Name_tt;
      TextView NameTt = ViewBindings.findChildViewById(rootView, id);
      if (NameTt == null) {
        break missingId;
      }

      id = R.id.delete_iv;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups pass; a root of another type
      // throws ClassCastException.
      return new ItemPoiIntestGroupManagementBinding((LinearLayout) rootView, NameTt, deleteIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
