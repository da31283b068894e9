/*
 * Binds the item_transfer_point_treeparent layout: a LinearLayout root with one TextView,
 * treeParent_tv. inflate creates the tree and bind finds the text view by id. If it is absent,
 * bind throws a NullPointerException with the resource name of that id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ItemTransferPointTreeparentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView treeParentTv;

  private ItemTransferPointTreeparentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView treeParentTv) {
    this.rootView = rootView;
    this.treeParentTv = treeParentTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransferPointTreeparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransferPointTreeparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params. When
    // attachToParent is true, parent must not be null because addView is called on it.
    View root = inflater.inflate(R.layout.item_transfer_point_treeparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransferPointTreeparentBinding bind(@NonNull View rootView) {
    int id = R.id.treeParent_tv;
    TextView treeParentTv = ViewBindings.findChildViewById(rootView, id);
    // getResourceName yields the readable package:type/entry form of the id, which becomes the
    // exception message.
    if (treeParentTv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // If the root is not a LinearLayout, this cast throws ClassCastException rather than the
    // missing-id error.
    return new ItemTransferPointTreeparentBinding((LinearLayout) rootView, treeParentTv);
  }
}
