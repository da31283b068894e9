/*
 * Binds the activity_browser layout, rooted at a LinearLayout, to three required child views held
 * in public final fields. inflate leads to bind, which checks each child in turn and either builds
 * the object through the private constructor or throws a NullPointerException that names the first
 * missing ID.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

public final class ActivityBrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUIProgressBar progressLoading;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final WebView wvWebPageWeb;

  /**
   * Private, so an instance exists only after bind has found every child.
   */
  private ActivityBrowserBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIProgressBar progressLoading, @NonNull CommonTitleView titleView,
      @NonNull WebView wvWebPageWeb) {
    this.rootView = rootView;
    this.progressLoading = progressLoading;
    this.titleView = titleView;
    this.wvWebPageWeb = wvWebPageWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView after inflation and only when attachToParent is true, which then
   * needs a non-null parent.
   */
  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search below rootView only, and the LinearLayout cast happens after all of them pass.
   */
  @NonNull
  public static ActivityBrowserBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.progressLoading;
      QMUIProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      // The value R.id.titleView is also titleView's ID in ActivityBandwidthMessageBinding, because
      // resource IDs are app-wide. The search stays within this rootView.
      id = R.id.titleView;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.wvWebPageWeb;
      WebView wvWebPageWeb = ViewBindings.findChildViewById(rootView, id);
      if (wvWebPageWeb == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after every child was
      // found.
      return new ActivityBrowserBinding((LinearLayout) rootView, progressLoading, titleView,
          wvWebPageWeb);
    }
    // The message uses the resource entry of the failed ID, such as id/wvWebPageWeb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
