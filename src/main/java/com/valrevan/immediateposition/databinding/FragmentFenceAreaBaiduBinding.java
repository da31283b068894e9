/*
 * Binds R.layout.fragment_fence_area_baidu, a LinearLayout root whose only bound content is two
 * included layouts. bind finds each included view under the root and passes it to that layout's
 * own binding class. The returned holder therefore exposes two nested bindings, and their fields
 * reach the actual widgets.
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
 * Holds the views of R.layout.fragment_fence_area_baidu, looked up once in bind.
 */
public final class FragmentFenceAreaBaiduBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutFenceGenericWidgetBinding fenceGenericWidget;

  @NonNull
  public final FenceOperationBinding fenceOperation;

  private FragmentFenceAreaBaiduBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutFenceGenericWidgetBinding fenceGenericWidget,
      @NonNull FenceOperationBinding fenceOperation) {
    this.rootView = rootView;
    this.fenceGenericWidget = fenceGenericWidget;
    this.fenceOperation = fenceOperation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFenceAreaBaiduBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFenceAreaBaiduBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching. attachToParent true then relies on addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fence_area_baidu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFenceAreaBaiduBinding bind(@NonNull View rootView) {
    int id;
    // id names the last include searched, so a missing fenceOperation, once fenceGenericWidget has
    // resolved, produces a message naming fenceOperation.
    missingId: {
      id = R.id.fenceGenericWidget;
      View fenceGenericWidget = ViewBindings.findChildViewById(rootView, id);
      if (fenceGenericWidget == null) {
        break missingId;
      }
      // The nested bind checks the views inside the included layout and throws its own exception
      // if one is absent. That happens before fenceOperation is searched.
      LayoutFenceGenericWidgetBinding binding_fenceGenericWidget = LayoutFenceGenericWidgetBinding.bind(fenceGenericWidget);

      id = R.id.fenceOperation;
      View fenceOperation = ViewBindings.findChildViewById(rootView, id);
      if (fenceOperation == null) {
        break missingId;
      }
      FenceOperationBinding binding_fenceOperation = FenceOperationBinding.bind(fenceOperation);

      // The holder is built only when both nested bindings exist.
      return new FragmentFenceAreaBaiduBinding((LinearLayout) rootView, binding_fenceGenericWidget,
          binding_fenceOperation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
