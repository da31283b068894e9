/*
 * Binds the activity_sub_tag_import layout to four typed child views and its ConstraintLayout
 * root. inflate builds the tree and passes the root to bind, which looks up each child by id and
 * throws on the first missing one instead of returning a partial binding.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.NoPasteWithLimitEditText;

/**
 * Every field is final and set once by the constructor, so the views stay tied to the single
 * inflated tree.
 */
public final class ActivitySubTagImportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView associationTitle;

  @NonNull
  public final NoPasteWithLimitEditText etAssociation;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final TextView tvBatchSettings;

  /**
   * Only bind calls this, after all four lookups have returned non-null views.
   */
  private ActivitySubTagImportBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView associationTitle, @NonNull NoPasteWithLimitEditText etAssociation,
      @NonNull CommonTitleView titleView, @NonNull TextView tvBatchSettings) {
    this.rootView = rootView;
    this.associationTitle = associationTitle;
    this.etAssociation = etAssociation;
    this.titleView = titleView;
    this.tvBatchSettings = tvBatchSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubTagImportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubTagImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the view is added after inflation, and parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.activity_sub_tag_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubTagImportBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // A break skips the return. If et_association is absent, id still equals R.id.et_association
    // and the thrown message names that resource. Only the first missing id in this order is
    // reported.
    missingId: {
      id = R.id.association_title;
      TextView associationTitle = ViewBindings.findChildViewById(rootView, id);
      if (associationTitle == null) {
        break missingId;
      }

      id = R.id.et_association;
      NoPasteWithLimitEditText etAssociation = ViewBindings.findChildViewById(rootView, id);
      if (etAssociation == null) {
        break missingId;
      }

      id = R.id.titleView;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_batch_settings;
      TextView tvBatchSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvBatchSettings == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other type would cause a
      // ClassCastException here.
      return new ActivitySubTagImportBinding((ConstraintLayout) rootView, associationTitle,
          etAssociation, titleView, tvBatchSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
