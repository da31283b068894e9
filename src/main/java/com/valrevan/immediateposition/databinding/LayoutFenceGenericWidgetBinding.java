/*
 * Binds the fence widget layout: a LinearLayout root with three custom views, PositionCarView,
 * PositionItselfView and ZoomView. Inflation feeds bind, which finds all three once, in that
 * order, and keeps them in public final fields. The first one that is absent stops binding with an
 * exception naming its resource ID.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

/**
 * Holds the views of R.layout.layout_fence_generic_widget, looked up once in bind.
 */
public final class LayoutFenceGenericWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PositionCarView vPositionCar;

  @NonNull
  public final PositionItselfView vPositionItself;

  @NonNull
  public final ZoomView vZoom;

  private LayoutFenceGenericWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull PositionCarView vPositionCar, @NonNull PositionItselfView vPositionItself,
      @NonNull ZoomView vZoom) {
    this.rootView = rootView;
    this.vPositionCar = vPositionCar;
    this.vPositionItself = vPositionItself;
    this.vZoom = vZoom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFenceGenericWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFenceGenericWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only sets layout params; a later addView attaches the view
    // when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_fence_generic_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFenceGenericWidgetBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each of the three lookups, so a break leaves it on the missing view.
    // For example, if only vZoom is absent, the first two lookups pass and the message names
    // vZoom.
    missingId: {
      id = R.id.vPositionCar;
      // The generic lookup takes its type from the variable, so a view with this ID but of another
      // class fails with a cast error rather than the missing-view message.
      PositionCarView vPositionCar = ViewBindings.findChildViewById(rootView, id);
      if (vPositionCar == null) {
        break missingId;
      }

      id = R.id.vPositionItself;
      PositionItselfView vPositionItself = ViewBindings.findChildViewById(rootView, id);
      if (vPositionItself == null) {
        break missingId;
      }

      id = R.id.vZoom;
      ZoomView vZoom = ViewBindings.findChildViewById(rootView, id);
      if (vZoom == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout.
      return new LayoutFenceGenericWidgetBinding((LinearLayout) rootView, vPositionCar,
          vPositionItself, vZoom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
