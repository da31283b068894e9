/*
 * Binds a table-like layout whose LinearLayout root holds two header containers, two
 * CustomHorizontalScrollView instances, two TextViews and an XRecyclerView. The inflate overloads
 * inflate the layout without attaching it and pass the root to bind. bind resolves all seven
 * children in a fixed order and either constructs the binding or throws, naming the first missing
 * id. Once construction succeeds, every public field is final and non-null, and the private
 * rootView is reachable only through getRoot.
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
import com.valrevan.immediateposition.motorcade.view.locktableview.CustomHorizontalScrollView;
import com.valrevan.immediateposition.motorcade.view.xrecyclerview.XRecyclerView;

public final class LocktableviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lockEndViewText;

  @NonNull
  public final LinearLayout lockHeadView;

  /**
   * Two fields share this type, so each is matched to the view only by its own id in bind.
   * Swapping the ids there would bind the wrong scroll view and raise no error.
   */
  @NonNull
  public final CustomHorizontalScrollView lockHeadViewScrollView;

  @NonNull
  public final TextView lockHeadViewText;

  /**
   * Typed as XRecyclerView, so the view at table_scroll_view must be that class or a subclass;
   * otherwise the typed assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final XRecyclerView tableScrollView;

  @NonNull
  public final LinearLayout unLockHeadView;

  /**
   * Paired with lockHeadViewScrollView; the only thing telling the two apart is the id used for
   * each in bind.
   */
  @NonNull
  public final CustomHorizontalScrollView unlockHeadViewScrollView;

  private LocktableviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lockEndViewText, @NonNull LinearLayout lockHeadView,
      @NonNull CustomHorizontalScrollView lockHeadViewScrollView,
      @NonNull TextView lockHeadViewText, @NonNull XRecyclerView tableScrollView,
      @NonNull LinearLayout unLockHeadView,
      @NonNull CustomHorizontalScrollView unlockHeadViewScrollView) {
    this.rootView = rootView;
    this.lockEndViewText = lockEndViewText;
    this.lockHeadView = lockHeadView;
    this.lockHeadViewScrollView = lockHeadViewScrollView;
    this.lockHeadViewText = lockHeadViewText;
    this.tableScrollView = tableScrollView;
    this.unLockHeadView = unLockHeadView;
    this.unlockHeadViewScrollView = unlockHeadViewScrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocktableviewBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent-supplied layout params and must be attached by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocktableviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout's own root rather than the parent,
    // which bind requires.
    View root = inflater.inflate(R.layout.locktableview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocktableviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // With seven lookups in sequence, if the first five succeed and un_lock_head_view is missing,
    // the break leaves with id equal to R.id.un_lock_head_view, and the last lookup is never
    // tried.
    missingId: {
      id = R.id.lock_end_view_text;
      TextView lockEndViewText = ViewBindings.findChildViewById(rootView, id);
      if (lockEndViewText == null) {
        break missingId;
      }

      id = R.id.lock_head_view;
      LinearLayout lockHeadView = ViewBindings.findChildViewById(rootView, id);
      if (lockHeadView == null) {
        break missingId;
      }

      id = R.id.lock_head_view_scroll_view;
      CustomHorizontalScrollView lockHeadViewScrollView = ViewBindings.findChildViewById(rootView, id);
      if (lockHeadViewScrollView == null) {
        break missingId;
      }

      id = R.id.lock_head_view_text;
      TextView lockHeadViewText = ViewBindings.findChildViewById(rootView, id);
      if (lockHeadViewText == null) {
        break missingId;
      }

      id = R.id.table_scroll_view;
      XRecyclerView tableScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tableScrollView == null) {
        break missingId;
      }

      id = R.id.un_lock_head_view;
      LinearLayout unLockHeadView = ViewBindings.findChildViewById(rootView, id);
      if (unLockHeadView == null) {
        break missingId;
      }

      id = R.id.unlock_head_view_scroll_view;
      CustomHorizontalScrollView unlockHeadViewScrollView = ViewBindings.findChildViewById(rootView, id);
      if (unlockHeadViewScrollView == null) {
        break missingId;
      }

      // Reaching this point means all seven lookups returned views. The cast still requires the
      // root to be a LinearLayout.
      return new LocktableviewBinding((LinearLayout) rootView, lockEndViewText, lockHeadView,
          lockHeadViewScrollView, lockHeadViewText, tableScrollView, unLockHeadView,
          unlockHeadViewScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
