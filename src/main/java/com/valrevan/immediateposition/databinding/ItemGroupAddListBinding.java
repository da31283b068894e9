/*
 * Binds the item_group_add_list layout: a LinearLayout root holding two text views and an image
 * view, each exposed as a final field. Both inflate overloads build the tree and finish in bind.
 * bind looks up each child by id, in field order, and throws a NullPointerException naming the
 * first id it cannot find.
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

public final class ItemGroupAddListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView carImeiTv;

  @NonNull
  public final TextView carNameTv;

  /**
   * Filled from the id delete_iv_2, whose name differs from the field name.
   */
  @NonNull
  public final ImageView deleteIv;

  private ItemGroupAddListBinding(@NonNull LinearLayout rootView, @NonNull TextView carImeiTv,
      @NonNull TextView carNameTv, @NonNull ImageView deleteIv) {
    this.rootView = rootView;
    this.carImeiTv = carImeiTv;
    this.carNameTv = carNameTv;
    this.deleteIv = deleteIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupAddListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupAddListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added to it afterwards, and only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_group_add_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupAddListBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id holding the lookup that failed, and the code after the block reports
    // it.
    missingId: {
      id = R.id.carImeiTv;
      TextView carImeiTv = ViewBindings.findChildViewById(rootView, id);
      if (carImeiTv == null) {
        break missingId;
      }

      id = R.id.carNameTv;
      TextView carNameTv = ViewBindings.findChildViewById(rootView, id);
      if (carNameTv == null) {
        break missingId;
      }

      id = R.id.delete_iv_2;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      // This cast needs a LinearLayout root; any other root throws ClassCastException even if all
      // three children were found.
      return new ItemGroupAddListBinding((LinearLayout) rootView, carImeiTv, carNameTv, deleteIv);
    }
    // getResourceName turns the failed numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
