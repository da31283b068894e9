/*
 * Gives typed access to the four child views of R.layout.layout_main_message_del (a Button, an
 * ImageView, a LinearLayout and a TextView) under a LinearLayout root. inflate creates the tree
 * and bind resolves the four ids in order, either returning a binding with all of them set or
 * throwing for the first id that is absent. Callers reach the views through the public final
 * fields and the root through getRoot.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.layout_main_message_del, looked up once in bind.
 */
public final class LayoutMainMessageDelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMessageDel;

  @NonNull
  public final ImageView ivMessageSelectedCircle;

  @NonNull
  public final LinearLayout llMessageSelectedAll;

  @NonNull
  public final TextView tvMessageSelectedText;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private LayoutMainMessageDelBinding(@NonNull LinearLayout rootView, @NonNull Button btnMessageDel,
      @NonNull ImageView ivMessageSelectedCircle, @NonNull LinearLayout llMessageSelectedAll,
      @NonNull TextView tvMessageSelectedText) {
    this.rootView = rootView;
    this.btnMessageDel = btnMessageDel;
    this.ivMessageSelectedCircle = ivMessageSelectedCircle;
    this.llMessageSelectedAll = llMessageSelectedAll;
    this.tvMessageSelectedText = tvMessageSelectedText;
  }

  /**
   * Returns the root object given to bind, with no new lookup.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainMessageDelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainMessageDelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added to it by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_main_message_del, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainMessageDelBinding bind(@NonNull View rootView) {
    int id;
    // The block ends either in the return below or in a break that falls through to the exception,
    // with id set to the lookup that failed.
    missingId: {
      id = R.id.btn_message_del;
      Button btnMessageDel = ViewBindings.findChildViewById(rootView, id);
      if (btnMessageDel == null) {
        break missingId;
      }

      id = R.id.ivMessageSelectedCircle;
      ImageView ivMessageSelectedCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageSelectedCircle == null) {
        break missingId;
      }

      id = R.id.ll_message_selected_all;
      // The result must be a LinearLayout; a view of another class under this id raises
      // ClassCastException instead of a null result.
      LinearLayout llMessageSelectedAll = ViewBindings.findChildViewById(rootView, id);
      if (llMessageSelectedAll == null) {
        break missingId;
      }

      id = R.id.tvMessageSelectedText;
      TextView tvMessageSelectedText = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageSelectedText == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout or this cast throws.
      return new LayoutMainMessageDelBinding((LinearLayout) rootView, btnMessageDel,
          ivMessageSelectedCircle, llMessageSelectedAll, tvMessageSelectedText);
    }
    // For example, if btn_message_del and ivMessageSelectedCircle resolve but
    // ll_message_selected_all does not, the message names ll_message_selected_all.
    // tvMessageSelectedText is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
