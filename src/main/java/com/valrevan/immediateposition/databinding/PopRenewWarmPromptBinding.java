/*
 * Inflates or wraps the pop_renew_warm_prompt layout and exposes address, contact, service
 * provider, telephone and sure TextViews under a LinearLayout root. Both inflate forms lead to
 * bind. bind resolves the five ids in a fixed order and either builds the holder or throws naming
 * the first view it did not find.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class PopRenewWarmPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvServiceProvider;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTelephone;

  private PopRenewWarmPromptBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAddress,
      @NonNull TextView tvContact, @NonNull TextView tvServiceProvider, @NonNull TextView tvSure,
      @NonNull TextView tvTelephone) {
    this.rootView = rootView;
    this.tvAddress = tvAddress;
    this.tvContact = tvContact;
    this.tvServiceProvider = tvServiceProvider;
    this.tvSure = tvSure;
    this.tvTelephone = tvTelephone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopRenewWarmPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the result is unattached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopRenewWarmPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false avoids attaching during inflation; addView does it only on request, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.pop_renew_warm_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopRenewWarmPromptBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id below.
    int id;
    // Lookup order is tvAddress, tvContact, tvServiceProvider, tvSure, tvTelephone. If tvSure is
    // missing, three views are found, id is R.id.tvSure, and tvTelephone is skipped.
    missingId: {
      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvContact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tvServiceProvider;
      TextView tvServiceProvider = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceProvider == null) {
        break missingId;
      }

      id = R.id.tvSure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tvTelephone;
      TextView tvTelephone = ViewBindings.findChildViewById(rootView, id);
      if (tvTelephone == null) {
        break missingId;
      }

      // All five views exist here; the cast fails with ClassCastException unless the root is a
      // LinearLayout.
      return new PopRenewWarmPromptBinding((LinearLayout) rootView, tvAddress, tvContact,
          tvServiceProvider, tvSure, tvTelephone);
    }
    // Resolves the id left by the failed lookup to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
