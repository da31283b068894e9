/*
 * Binds the item_point_card_record_group_child layout to six child views with the same field names
 * and ids as ItemPointCardRecordBinding. The two classes share no supertype beyond ViewBinding, so
 * one cannot be passed where the other is expected. inflate always finishes through bind. bind
 * resolves each child by id, stops at the first missing one and throws with that id's resource
 * name.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ItemPointCardRecordGroupChildBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View view;

  private ItemPointCardRecordGroupChildBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivType, @NonNull TextView tvBalance, @NonNull TextView tvContent,
      @NonNull TextView tvNumber, @NonNull TextView tvTime, @NonNull View view) {
    this.rootView = rootView;
    this.ivType = ivType;
    this.tvBalance = tvBalance;
    this.tvContent = tvContent;
    this.tvNumber = tvNumber;
    this.tvTime = tvTime;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPointCardRecordGroupChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointCardRecordGroupChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The returned view is the layout root, and a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_point_card_record_group_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointCardRecordGroupChildBinding bind(@NonNull View rootView) {
    // When a lookup fails, id holds the id of the missing view.
    int id;
    // Lookup order is iv_type, tv_balance, tv_content, tv_number, tv_time, view. For a row lacking
    // both tv_content and view, the search stops at the third lookup and the message names
    // tv_content only.
    missingId: {
      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The last lookup; getting past it means all six children exist.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new ItemPointCardRecordGroupChildBinding((RelativeLayout) rootView, ivType, tvBalance,
          tvContent, tvNumber, tvTime, view);
    }
    // Only the first absent id is reported; once that view is present, another missing one may
    // surface on the next bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
