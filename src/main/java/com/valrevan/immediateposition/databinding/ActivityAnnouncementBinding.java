/*
 * Collects the announcement screen's views under a ConstraintLayout root: a divider view, an image
 * view, the title view, three text views and a WebView. inflate builds
 * R.layout.activity_announcement and passes the root to bind. bind requires all seven children and
 * fails with a NullPointerException naming the first one absent. Callers reach the views through
 * the final fields and add the tree by getRoot.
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
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

public final class ActivityAnnouncementBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to it, so the layout's top element must
   * be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so any kind of view with the dividing_line id satisfies the lookup.
   */
  @NonNull
  public final View dividingLine;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final TextView tvAnnouncementTitle;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvReleaseTime;

  /**
   * Despite its name this field holds a WebView, and bind looks it up as one.
   */
  @NonNull
  public final WebView tvWebview;

  private ActivityAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividingLine, @NonNull ImageView ivImage,
      @NonNull CommonTitleView titleView, @NonNull TextView tvAnnouncementTitle,
      @NonNull TextView tvFrom, @NonNull TextView tvReleaseTime, @NonNull WebView tvWebview) {
    this.rootView = rootView;
    this.dividingLine = dividingLine;
    this.ivImage = ivImage;
    this.titleView = titleView;
    this.tvAnnouncementTitle = tvAnnouncementTitle;
    this.tvFrom = tvFrom;
    this.tvReleaseTime = tvReleaseTime;
    this.tvWebview = tvWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree; the caller attaches it, for example through getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params here; the attach below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnnouncementBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in this order and stop at the first null, so only one missing view is
    // ever reported even if several are absent.
    missingId: {
      id = R.id.dividing_line;
      View dividingLine = ViewBindings.findChildViewById(rootView, id);
      if (dividingLine == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.titleView;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_announcement_title;
      TextView tvAnnouncementTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAnnouncementTitle == null) {
        break missingId;
      }

      id = R.id.tv_from;
      TextView tvFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvFrom == null) {
        break missingId;
      }

      id = R.id.tv_release_time;
      TextView tvReleaseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvReleaseTime == null) {
        break missingId;
      }

      id = R.id.tv_webview;
      WebView tvWebview = ViewBindings.findChildViewById(rootView, id);
      if (tvWebview == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast fails with ClassCastException if the root is not a
      // ConstraintLayout.
      return new ActivityAnnouncementBinding((ConstraintLayout) rootView, dividingLine, ivImage,
          titleView, tvAnnouncementTitle, tvFrom, tvReleaseTime, tvWebview);
    }
    // The failing id is turned into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
