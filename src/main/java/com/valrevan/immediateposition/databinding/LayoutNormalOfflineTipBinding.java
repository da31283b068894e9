/*
 * Wraps the layout_normal_offline_tip resource without looking up any child. The inflated content
 * is added straight into the caller's parent, and that parent, not a new view, becomes the
 * binding's root.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valrevan.immediateposition.R;

public final class LayoutNormalOfflineTipBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutNormalOfflineTipBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required because inflate(resource, parent) attaches the content to it at once;
   * there is no unattached form.
   */
  @NonNull
  public static LayoutNormalOfflineTipBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_normal_offline_tip, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutNormalOfflineTipBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutNormalOfflineTipBinding(rootView);
  }
}
