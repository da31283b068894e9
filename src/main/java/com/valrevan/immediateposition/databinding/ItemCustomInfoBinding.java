/*
 * Connects the seven views inside the item_custom_info layout to typed fields. inflate builds the
 * tree from the layout and passes the root to bind, which finds each child by id in order and
 * gives up at the first one missing. When all are found, they go to the private constructor and
 * stay fixed for the life of the binding.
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

/**
 * Holds the views of R.layout.item_custom_info, looked up once in bind.
 */
public final class ItemCustomInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivInfo1;

  @NonNull
  public final ImageView ivInfo2;

  @NonNull
  public final ImageView ivLock1;

  @NonNull
  public final ImageView ivLock2;

  /**
   * A nested LinearLayout found through R.id.llInfo2; it is a separate view from the root returned
   * by getRoot.
   */
  @NonNull
  public final LinearLayout llInfo2;

  @NonNull
  public final TextView tvInfo1;

  @NonNull
  public final TextView tvInfo2;

  private ItemCustomInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivInfo1,
      @NonNull ImageView ivInfo2, @NonNull ImageView ivLock1, @NonNull ImageView ivLock2,
      @NonNull LinearLayout llInfo2, @NonNull TextView tvInfo1, @NonNull TextView tvInfo2) {
    this.rootView = rootView;
    this.ivInfo1 = ivInfo1;
    this.ivInfo2 = ivInfo2;
    this.ivLock1 = ivLock1;
    this.ivLock2 = ivLock2;
    this.llInfo2 = llInfo2;
    this.tvInfo1 = tvInfo1;
    this.tvInfo2 = tvInfo2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout parameters during inflation and receives the root only when
   * attachToParent is true, in which case it must not be null.
   */
  @NonNull
  public static ItemCustomInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_custom_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its id in id first, so when a lookup returns null and breaks out of the
   * block, the code after the block can name the view that is missing.
   */
  @NonNull
  public static ItemCustomInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivInfo1;
      ImageView ivInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo1 == null) {
        break missingId;
      }

      id = R.id.ivInfo2;
      ImageView ivInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo2 == null) {
        break missingId;
      }

      id = R.id.ivLock1;
      ImageView ivLock1 = ViewBindings.findChildViewById(rootView, id);
      if (ivLock1 == null) {
        break missingId;
      }

      id = R.id.ivLock2;
      ImageView ivLock2 = ViewBindings.findChildViewById(rootView, id);
      if (ivLock2 == null) {
        break missingId;
      }

      id = R.id.llInfo2;
      LinearLayout llInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (llInfo2 == null) {
        break missingId;
      }

      // The two text views use snake_case ids, R.id.tv_info1 and R.id.tv_info2, unlike the
      // camelCase ids above.
      id = R.id.tv_info1;
      TextView tvInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo1 == null) {
        break missingId;
      }

      id = R.id.tv_info2;
      TextView tvInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo2 == null) {
        break missingId;
      }

      // Reached only when all seven views were found; a root that is not a LinearLayout makes the
      // cast throw ClassCastException.
      return new ItemCustomInfoBinding((LinearLayout) rootView, ivInfo1, ivInfo2, ivLock1, ivLock2,
          llInfo2, tvInfo1, tvInfo2);
    }
    // For example, a layout without R.id.llInfo2 stops here after four successful lookups, and the
    // message ends with that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
