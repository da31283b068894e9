/*
 * Wraps an inflated pop_system_announcement layout with a LinearLayout root and exposes a
 * CheckBox, a close ImageView, a confirm MediumBoldTextView, a WebView and a title TextView. The
 * inflate overloads join inflation and binding. bind alone decides whether every child exists
 * before the private constructor runs.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

/**
 * Holds the views of R.layout.pop_system_announcement, looked up once in bind.
 */
public final class PopSystemAnnouncementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbNoTipMore;

  @NonNull
  public final ImageView ivClose;

  /**
   * MediumBoldTextView is a class in this app's ui.widget.view package, and the lookup requires
   * the view with id tvConfirm to be of that type.
   */
  @NonNull
  public final MediumBoldTextView tvConfirm;

  /**
   * Typed as WebView, not TextView. bind requires the view with id tvContent to be a WebView, or
   * the assignment there throws ClassCastException.
   */
  @NonNull
  public final WebView tvContent;

  @NonNull
  public final TextView tvTitle;

  private PopSystemAnnouncementBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbNoTipMore, @NonNull ImageView ivClose,
      @NonNull MediumBoldTextView tvConfirm, @NonNull WebView tvContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbNoTipMore = cbNoTipMore;
    this.ivClose = ivClose;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopSystemAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopSystemAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_system_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSystemAnnouncementBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the throw after the block can report which view is missing.
    int id;
    missingId: {
      id = R.id.cbNoTipMore;
      CheckBox cbNoTipMore = ViewBindings.findChildViewById(rootView, id);
      if (cbNoTipMore == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      MediumBoldTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvContent;
      WebView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PopSystemAnnouncementBinding((LinearLayout) rootView, cbNoTipMore, ivClose,
          tvConfirm, tvContent, tvTitle);
    }
    // For example, if the layout has cbNoTipMore and ivClose but no tvConfirm, id is
    // R.id.tvConfirm here and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
