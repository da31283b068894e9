/*
 * Binds a Button, a RecyclerView and four TextViews under a LinearLayout root. bind finds each by
 * ID in a fixed order and throws on the first one missing, so a returned holder always has every
 * field set. The inflate overloads build the tree and hand its root to bind, adding it to a parent
 * only when attachToParent is true.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_sale_confirm, looked up once in bind.
 */
public final class ActivitySaleConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btConfirm;

  /**
   * bind only locates the list; it sets no adapter or layout manager, so the caller must do that
   * before the list shows rows.
   */
  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvFail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSuccess;

  /**
   * The four TextViews share a type, so arguments in the wrong order would still compile; order
   * must match bind.
   */
  private ActivitySaleConfirmBinding(@NonNull LinearLayout rootView, @NonNull Button btConfirm,
      @NonNull RecyclerView recycleView, @NonNull TextView tvAll, @NonNull TextView tvFail,
      @NonNull TextView tvName, @NonNull TextView tvSuccess) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.recycleView = recycleView;
    this.tvAll = tvAll;
    this.tvFail = tvFail;
    this.tvName = tvName;
    this.tvSuccess = tvSuccess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySaleConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySaleConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached from parent; attachment, if asked for, is the explicit addView that
    // follows.
    View root = inflater.inflate(R.layout.activity_sale_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySaleConfirmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID is bt_confirm while the field is btConfirm; search the layout by the ID.
      id = R.id.bt_confirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      // Also snake_case in the layout: recycle_view.
      id = R.id.recycle_view;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      // For these TextViews the checks only catch absence; a text view placed under the wrong one
      // of these IDs still binds.
      id = R.id.tvAll;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvFail;
      TextView tvFail = ViewBindings.findChildViewById(rootView, id);
      if (tvFail == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSuccess;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      // Every field is non-null here since each check passed; the root must also be a LinearLayout
      // for the cast.
      return new ActivitySaleConfirmBinding((LinearLayout) rootView, btConfirm, recycleView, tvAll,
          tvFail, tvName, tvSuccess);
    }
    // For example, if tvSuccess is missing, the first five checks pass and the message names
    // R.id.tvSuccess.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
