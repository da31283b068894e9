/*
 * Binds a layout that includes both the normal and the scroll car status panels, building a nested
 * binding for each. bind finds each included root by id under the LinearLayout root. It passes
 * each one to LayoutCarStatusNormalBinding.bind or LayoutCarStatusScrollBinding.bind, so the
 * lookups of those classes run as part of this call. The result exposes the two child bindings
 * rather than bare views.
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

/**
 * Holds the views of R.layout.layout_car_status_total_view, looked up once in bind.
 */
public final class LayoutCarStatusTotalViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A complete binding of the included panel, so callers reach its views through it, for example
   * normalView.csvAll.
   */
  @NonNull
  public final LayoutCarStatusNormalBinding normalView;

  @NonNull
  public final LayoutCarStatusScrollBinding scrollView;

  private LayoutCarStatusTotalViewBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCarStatusNormalBinding normalView,
      @NonNull LayoutCarStatusScrollBinding scrollView) {
    this.rootView = rootView;
    this.normalView = normalView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCarStatusTotalViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCarStatusTotalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching, when asked, is done by addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_car_status_total_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCarStatusTotalViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.normalView;
      // Found as a plain View with no type check. Its class is checked only when the nested bind
      // casts it to LinearLayout.
      View normalView = ViewBindings.findChildViewById(rootView, id);
      if (normalView == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException for any missing child id, naming that
      // child. It propagates from here before scrollView is looked up.
      LayoutCarStatusNormalBinding binding_normalView = LayoutCarStatusNormalBinding.bind(normalView);

      id = R.id.scrollView;
      View scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }
      // The same happens for the scroll panel: its own missing ids are reported by
      // LayoutCarStatusScrollBinding.bind.
      LayoutCarStatusScrollBinding binding_scrollView = LayoutCarStatusScrollBinding.bind(scrollView);

      return new LayoutCarStatusTotalViewBinding((LinearLayout) rootView, binding_normalView,
          binding_scrollView);
    }
    // Reached only when normalView or scrollView itself is absent. Failures inside the nested
    // bindings have already been thrown with their own ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
