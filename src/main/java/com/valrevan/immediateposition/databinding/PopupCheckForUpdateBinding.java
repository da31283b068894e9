/*
 * Binds the children of the popup_check_for_update layout to typed fields, so callers reach them
 * without repeated lookups. Both inflate overloads end in bind, and a caller that already has an
 * inflated root can call bind directly. bind looks up each child by ID and builds an immutable
 * holder, throwing if any child is absent.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valrevan.immediateposition.R;

public final class PopupCheckForUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final WebView tvWebview;

  private PopupCheckForUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTitle,
      @NonNull TextView tvClose, @NonNull TextView tvConfirm, @NonNull TextView tvTitle,
      @NonNull TextView tvVersion, @NonNull WebView tvWebview) {
    this.rootView = rootView;
    this.ivTitle = ivTitle;
    this.tvClose = tvClose;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
    this.tvWebview = tvWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCheckForUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the XML root's layout parameters are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCheckForUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand below. That way root is
    // the inflated view itself, not the parent that LayoutInflater returns when it attaches.
    // Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.popup_check_for_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCheckForUpdateBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the ID that was not
    // found, so the code after the block knows which view to name.
    missingId: {
      id = R.id.iv_title;
      ImageView ivTitle = rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_webview;
      WebView tvWebview = rootView.findViewById(id);
      if (tvWebview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new PopupCheckForUpdateBinding((ConstraintLayout) rootView, ivTitle, tvClose,
          tvConfirm, tvTitle, tvVersion, tvWebview);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
