/*
 * Wraps an inflated popup_common_confirm layout with a LinearLayout root, exposing content and
 * title TextViews and a nested InstructionFilterLayoutBinding for the included bottomButtons view.
 * bind finds each child by id and binds the included view through
 * InstructionFilterLayoutBinding.bind. Only then does it construct the object.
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

/**
 * Holds the views of R.layout.popup_common_confirm, looked up once in bind.
 */
public final class PopupCommonConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a binding rather than a View, so the included layout's own children are reached
   * through this field.
   */
  @NonNull
  public final InstructionFilterLayoutBinding bottomButtons;

  @NonNull
  public final TextView queryContentTv;

  @NonNull
  public final TextView queryTitleTv;

  private PopupCommonConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull InstructionFilterLayoutBinding bottomButtons, @NonNull TextView queryContentTv,
      @NonNull TextView queryTitleTv) {
    this.rootView = rootView;
    this.bottomButtons = bottomButtons;
    this.queryContentTv = queryContentTv;
    this.queryTitleTv = queryTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCommonConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCommonConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_common_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCommonConfirmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomButtons;
      // Found as a plain View and then handed to InstructionFilterLayoutBinding.bind below.
      View bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }
      // Runs before the remaining lookups. Anything InstructionFilterLayoutBinding.bind throws
      // propagates out of this method before queryContentTv and queryTitleTv are checked.
      InstructionFilterLayoutBinding binding_bottomButtons = InstructionFilterLayoutBinding.bind(bottomButtons);

      id = R.id.queryContentTv;
      TextView queryContentTv = ViewBindings.findChildViewById(rootView, id);
      if (queryContentTv == null) {
        break missingId;
      }

      id = R.id.queryTitleTv;
      TextView queryTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (queryTitleTv == null) {
        break missingId;
      }

      return new PopupCommonConfirmBinding((LinearLayout) rootView, binding_bottomButtons,
          queryContentTv, queryTitleTv);
    }
    // Only the three lookups made here can leave id set at the throw. For example, a missing
    // queryTitleTv gives R.id.queryTitleTv's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
