/*
 * Wraps the xpopup_version_control layout, exposing its LinearLayout root, an ImageView, a
 * MediumBoldTextView and nine TextViews. Inflating and binding an existing root both end in bind.
 * bind checks the eleven IDs one after another and reaches the private constructor only if every
 * one is found. The first missing ID stops the search and is reported by its resource name in a
 * NullPointerException, so a returned binding never has a null field.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Holds the views of R.layout.xpopup_version_control, looked up once in bind.
 */
public final class XpopupVersionControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final MediumBoldTextView tvAddressContent;

  @NonNull
  public final TextView tvAddressTitle;

  @NonNull
  public final TextView tvLinkContent;

  @NonNull
  public final TextView tvLinkTitle;

  @NonNull
  public final TextView tvProductService;

  @NonNull
  public final TextView tvServiceContent;

  @NonNull
  public final TextView tvServiceTitle;

  @NonNull
  public final TextView tvTelContent;

  @NonNull
  public final TextView tvTelTitle;

  @NonNull
  public final TextView tvTips;

  /**
   * Parameter order matches the lookup order in bind; since only bind calls it, all eleven views
   * are non-null.
   */
  private XpopupVersionControlBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull MediumBoldTextView tvAddressContent, @NonNull TextView tvAddressTitle,
      @NonNull TextView tvLinkContent, @NonNull TextView tvLinkTitle,
      @NonNull TextView tvProductService, @NonNull TextView tvServiceContent,
      @NonNull TextView tvServiceTitle, @NonNull TextView tvTelContent,
      @NonNull TextView tvTelTitle, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvAddressContent = tvAddressContent;
    this.tvAddressTitle = tvAddressTitle;
    this.tvLinkContent = tvLinkContent;
    this.tvLinkTitle = tvLinkTitle;
    this.tvProductService = tvProductService;
    this.tvServiceContent = tvServiceContent;
    this.tvServiceTitle = tvServiceTitle;
    this.tvTelContent = tvTelContent;
    this.tvTelTitle = tvTelTitle;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XpopupVersionControlBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpopupVersionControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attaching is done by addView below so that bind
    // gets the layout's own root, and a true flag with a null parent fails in addView.
    View root = inflater.inflate(R.layout.xpopup_version_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpopupVersionControlBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so breaking out leaves id on the view that failed;
    // e.g. with the first five found and tvProductService missing, the last five IDs are never
    // looked up and tvProductService is reported.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // This lookup uses the underscore ID tv_address_content and expects a MediumBoldTextView; if
      // the view with this ID is of another type, the assignment throws ClassCastException.
      id = R.id.tv_address_content;
      MediumBoldTextView tvAddressContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressContent == null) {
        break missingId;
      }

      id = R.id.tvAddressTitle;
      TextView tvAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressTitle == null) {
        break missingId;
      }

      id = R.id.tvLinkContent;
      TextView tvLinkContent = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkContent == null) {
        break missingId;
      }

      id = R.id.tvLinkTitle;
      TextView tvLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkTitle == null) {
        break missingId;
      }

      id = R.id.tvProductService;
      TextView tvProductService = ViewBindings.findChildViewById(rootView, id);
      if (tvProductService == null) {
        break missingId;
      }

      id = R.id.tvServiceContent;
      TextView tvServiceContent = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceContent == null) {
        break missingId;
      }

      id = R.id.tvServiceTitle;
      TextView tvServiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceTitle == null) {
        break missingId;
      }

      id = R.id.tvTelContent;
      TextView tvTelContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTelContent == null) {
        break missingId;
      }

      id = R.id.tvTelTitle;
      TextView tvTelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTelTitle == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Reached only after all eleven lookups; the root must be a LinearLayout or the cast throws.
      return new XpopupVersionControlBinding((LinearLayout) rootView, ivClose, tvAddressContent,
          tvAddressTitle, tvLinkContent, tvLinkTitle, tvProductService, tvServiceContent,
          tvServiceTitle, tvTelContent, tvTelTitle, tvTips);
    }
    // getResourceName gives the package:type/entry form of the failed ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
