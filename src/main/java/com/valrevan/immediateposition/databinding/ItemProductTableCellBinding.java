/*
 * Binds the item_product_table_cell layout to a CustomRoundRectView background, an include-flag
 * image and a remark text; its ConstraintLayout root is also exposed as llCell. The inflate
 * overloads build the tree and call bind. bind resolves the three children by their camel-case ids
 * and throws with the resource name of the first one missing.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CustomRoundRectView;

public final class ItemProductTableCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomRoundRectView crrBgView;

  @NonNull
  public final ImageView ivIncludeFlag;

  /**
   * The same object as the private root, offered as a public field so callers can use it directly
   * without getRoot.
   */
  @NonNull
  public final ConstraintLayout llCell;

  @NonNull
  public final TextView tvRemark;

  private ItemProductTableCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomRoundRectView crrBgView, @NonNull ImageView ivIncludeFlag,
      @NonNull ConstraintLayout llCell, @NonNull TextView tvRemark) {
    this.rootView = rootView;
    this.crrBgView = crrBgView;
    this.ivIncludeFlag = ivIncludeFlag;
    this.llCell = llCell;
    this.tvRemark = tvRemark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductTableCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductTableCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params, and the layout root is what bind receives. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_product_table_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductTableCellBinding bind(@NonNull View rootView) {
    // When a lookup fails, id holds the id of the missing view.
    int id;
    missingId: {
      // The lookup result is assigned to the declared local type, so a view with this id but of
      // another type fails with ClassCastException, not with the missing-view message.
      id = R.id.crrBgView;
      CustomRoundRectView crrBgView = ViewBindings.findChildViewById(rootView, id);
      if (crrBgView == null) {
        break missingId;
      }

      id = R.id.ivIncludeFlag;
      ImageView ivIncludeFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivIncludeFlag == null) {
        break missingId;
      }

      // llCell needs no lookup, so id still holds R.id.ivIncludeFlag here. That does no harm,
      // because every break follows a fresh assignment of id.
      ConstraintLayout llCell = (ConstraintLayout) rootView;

      id = R.id.tvRemark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      return new ItemProductTableCellBinding((ConstraintLayout) rootView, crrBgView, ivIncludeFlag,
          llCell, tvRemark);
    }
    // For a cell missing only its remark, id is R.id.tvRemark and the message ends in id/tvRemark.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
