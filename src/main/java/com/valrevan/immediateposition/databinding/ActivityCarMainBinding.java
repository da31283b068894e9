/*
 * Gives typed access to the views of the activity_car_main layout under a LinearLayout root: two
 * FrameLayouts and two included layouts held as their own bindings. The inflate overloads build
 * the tree and pass its root to bind, which finds each required id in a fixed order, wraps the
 * included views with their own bind, and returns a holder fixed at construction or throws naming
 * the first missing id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ActivityCarMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding returned by LayoutMainMessageDelBinding.bind for the bottom child, not the view
   * itself.
   */
  @NonNull
  public final LayoutMainMessageDelBinding bottom;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final LinearLayout dlLayout;

  @NonNull
  public final FrameLayout flBottom;

  @NonNull
  public final FrameLayout layoutContainer;

  @NonNull
  public final LayoutMainCarBottomBinding tab;

  private ActivityCarMainBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutMainMessageDelBinding bottom, @NonNull LinearLayout dlLayout,
      @NonNull FrameLayout flBottom, @NonNull FrameLayout layoutContainer,
      @NonNull LayoutMainCarBottomBinding tab) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.dlLayout = dlLayout;
    this.flBottom = flBottom;
    this.layoutContainer = layoutContainer;
    this.tab = tab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind always receives this layout's root; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_car_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.bottom;
      // Found as a plain View and wrapped only after the null check, so the nested bind never
      // receives null.
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }
      LayoutMainMessageDelBinding binding_bottom = LayoutMainMessageDelBinding.bind(bottom);

      // The root is used directly because ViewBindings.findChildViewById searches only below the
      // view it is given; the cast throws ClassCastException for a non-LinearLayout root.
      LinearLayout dlLayout = (LinearLayout) rootView;

      id = R.id.fl_bottom;
      FrameLayout flBottom = ViewBindings.findChildViewById(rootView, id);
      if (flBottom == null) {
        break missingId;
      }

      id = R.id.layout_container;
      FrameLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.tab;
      View tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }
      LayoutMainCarBottomBinding binding_tab = LayoutMainCarBottomBinding.bind(tab);

      // Reached only when bottom, fl_bottom, layout_container and tab were all found.
      return new ActivityCarMainBinding((LinearLayout) rootView, binding_bottom, dlLayout, flBottom,
          layoutContainer, binding_tab);
    }
    // Names the first absent id, for example tab if only that include is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
