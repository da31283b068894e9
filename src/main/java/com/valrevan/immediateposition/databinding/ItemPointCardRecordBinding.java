/*
 * Binds the item_point_card_record layout, a RelativeLayout row with a type icon, four text views
 * and a plain View, to final fields. inflate builds the view tree and calls bind, which resolves
 * all six children by id before building the object. The constructor is private, so every instance
 * comes from bind and holds non-null views.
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

public final class ItemPointCardRecordBinding implements ViewBinding {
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

  /**
   * Declared as a plain View and found by the id R.id.view; nothing more specific is asked of it.
   */
  @NonNull
  public final View view;

  private ItemPointCardRecordBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivType,
      @NonNull TextView tvBalance, @NonNull TextView tvContent, @NonNull TextView tvNumber,
      @NonNull TextView tvTime, @NonNull View view) {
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
  public static ItemPointCardRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointCardRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root for bind; when attachToParent is true,
    // parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_point_card_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointCardRecordBinding bind(@NonNull View rootView) {
    // When a lookup fails, id holds the id of the missing view.
    int id;
    // Views are looked up in field order, and the first absent one stops the search. Its id
    // becomes a resource name for the message, for example
    // "com.valrevan.immediateposition:id/tv_balance".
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

      // As a worked case, a layout lacking only tv_time passes the first four lookups and breaks
      // here with id set to R.id.tv_time.
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes after all six lookups, so a wrong root type with every
      // child present gives ClassCastException rather than the missing-view message.
      return new ItemPointCardRecordBinding((RelativeLayout) rootView, ivType, tvBalance,
          tvContent, tvNumber, tvTime, view);
    }
    // Throwing instead of returning null keeps the @NonNull return true; callers never get a
    // partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
