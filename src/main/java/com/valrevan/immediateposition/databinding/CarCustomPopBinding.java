/*
 * Binds the car selection popup layout, whose LinearLayout root holds a RecyclerView for the car
 * tree and a LinearLayout search area. bind looks up the two ids in order and throws with the
 * first missing one; both inflate overloads end there.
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

/**
 * Holds the views of R.layout.car_custom_pop, looked up once in bind.
 */
public final class CarCustomPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView carTreeRecycle;

  @NonNull
  public final LinearLayout searchLv;

  private CarCustomPopBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView carTreeRecycle,
      @NonNull LinearLayout searchLv) {
    this.rootView = rootView;
    this.carTreeRecycle = carTreeRecycle;
    this.searchLv = searchLv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarCustomPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarCustomPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the inflated popup root rather than the parent.
    // addView then attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.car_custom_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarCustomPopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.car_tree_recycle;
      RecyclerView carTreeRecycle = ViewBindings.findChildViewById(rootView, id);
      if (carTreeRecycle == null) {
        break missingId;
      }

      // searchLv is looked up as a LinearLayout; only its presence is checked here, not its
      // contents.
      id = R.id.searchLv;
      LinearLayout searchLv = ViewBindings.findChildViewById(rootView, id);
      if (searchLv == null) {
        break missingId;
      }

      // The root cast requires the popup layout's top element to be a LinearLayout.
      return new CarCustomPopBinding((LinearLayout) rootView, carTreeRecycle, searchLv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
