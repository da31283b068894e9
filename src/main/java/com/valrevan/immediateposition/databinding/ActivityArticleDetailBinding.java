/*
 * Collects the article detail screen's views under a ConstraintLayout root: a Banner from the
 * com.youth.banner library, an image view, the title view and a WebView. inflate builds
 * R.layout.activity_article_detail and passes the root to bind. bind requires all four children
 * and throws a NullPointerException naming the first one missing.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.youth.banner.Banner;

public final class ActivityArticleDetailBinding implements ViewBinding {
  /**
   * The cast in bind fixes this type, so the layout's top element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final CommonTitleView title;

  @NonNull
  public final WebView tvWebview;

  private ActivityArticleDetailBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull ImageView ivImage, @NonNull CommonTitleView title, @NonNull WebView tvWebview) {
    this.rootView = rootView;
    this.banner = banner;
    this.ivImage = ivImage;
    this.title = title;
    this.tvWebview = tvWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArticleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArticleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the check below; a true attachToParent with a null parent fails in
    // addView.
    View root = inflater.inflate(R.layout.activity_article_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArticleDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run banner, iv_image, title, tv_webview; the first null breaks out with its id still
    // in id.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.title;
      CommonTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_webview;
      WebView tvWebview = ViewBindings.findChildViewById(rootView, id);
      if (tvWebview == null) {
        break missingId;
      }

      // All four views were found; a non-ConstraintLayout root throws ClassCastException here.
      return new ActivityArticleDetailBinding((ConstraintLayout) rootView, banner, ivImage, title,
          tvWebview);
    }
    // The message names the missing view by its full resource name rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
