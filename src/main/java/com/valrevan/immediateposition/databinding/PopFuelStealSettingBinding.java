/*
 * Wraps the pop_fuel_steal_setting layout in one object that holds its LinearLayout root, an
 * EditText and four TextViews. Both inflate overloads end in bind, which looks up each child by id
 * and only then calls the private constructor. Every field of a returned instance is therefore
 * non-null and fixed. A layout that lacks any of these ids fails at bind time with an exception
 * naming that id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class PopFuelStealSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etFuelSteal;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContentTitle;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  private PopFuelStealSettingBinding(@NonNull LinearLayout rootView, @NonNull EditText etFuelSteal,
      @NonNull TextView tvCancel, @NonNull TextView tvContentTitle, @NonNull TextView tvSubmit,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etFuelSteal = etFuelSteal;
    this.tvCancel = tvCancel;
    this.tvContentTitle = tvContentTitle;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopFuelStealSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller must place getRoot() in a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopFuelStealSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; with true
    // the inflater would return the parent instead of the layout root, which bind could not use.
    View root = inflater.inflate(R.layout.pop_fuel_steal_setting, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopFuelStealSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in the order shown, and the first failure breaks to the throw with id still set.
    // If tv_cancel is absent, the message names tv_cancel and tv_content_title is never searched.
    missingId: {
      id = R.id.et_fuel_steal;
      EditText etFuelSteal = ViewBindings.findChildViewById(rootView, id);
      if (etFuelSteal == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content_title;
      TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root given to bind must itself be a LinearLayout, or this cast throws even when all
      // five children were found.
      return new PopFuelStealSettingBinding((LinearLayout) rootView, etFuelSteal, tvCancel,
          tvContentTitle, tvSubmit, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
