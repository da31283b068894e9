/*
 * Binds a layout whose LinearLayout root holds three RecyclerViews and a
 * CustomHorizontalScrollView, exposing each as a public final field. Either inflate overload
 * inflates the layout and passes it to bind, which resolves the four children in a fixed order and
 * stops at the first one that is absent. All four must be present for a binding to exist, so code
 * holding one can use every field without null checks. getRoot returns the root view for adding to
 * a screen or adapter.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.motorcade.view.locktableview.CustomHorizontalScrollView;

public final class LocktablecontentviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView endRecyclerview;

  @NonNull
  public final RecyclerView lockRecyclerview;

  /**
   * The lookup in bind is generic, so the view at lock_scroll_view_parent must be this class or a
   * subclass. Any other type makes the typed assignment there throw a ClassCastException.
   */
  @NonNull
  public final CustomHorizontalScrollView lockScrollViewParent;

  @NonNull
  public final RecyclerView mainRecyclerview;

  /**
   * Private, and each field is assigned once here and never changes.
   */
  private LocktablecontentviewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView endRecyclerview, @NonNull RecyclerView lockRecyclerview,
      @NonNull CustomHorizontalScrollView lockScrollViewParent,
      @NonNull RecyclerView mainRecyclerview) {
    this.rootView = rootView;
    this.endRecyclerview = endRecyclerview;
    this.lockRecyclerview = lockRecyclerview;
    this.lockScrollViewParent = lockScrollViewParent;
    this.mainRecyclerview = mainRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocktablecontentviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocktablecontentviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.locktablecontentview, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocktablecontentviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The order of lookups decides which id is reported when several views are missing.
    // end_recyclerview is checked first, so if both it and main_recyclerview are absent, only
    // end_recyclerview is named.
    missingId: {
      id = R.id.end_recyclerview;
      RecyclerView endRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (endRecyclerview == null) {
        break missingId;
      }

      id = R.id.lock_recyclerview;
      RecyclerView lockRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (lockRecyclerview == null) {
        break missingId;
      }

      id = R.id.lock_scroll_view_parent;
      CustomHorizontalScrollView lockScrollViewParent = ViewBindings.findChildViewById(rootView, id);
      if (lockScrollViewParent == null) {
        break missingId;
      }

      id = R.id.main_recyclerview;
      RecyclerView mainRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (mainRecyclerview == null) {
        break missingId;
      }

      return new LocktablecontentviewBinding((LinearLayout) rootView, endRecyclerview,
          lockRecyclerview, lockScrollViewParent, mainRecyclerview);
    }
    // Reached only through a break, so id always names a view that was looked up and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
