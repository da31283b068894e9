/*
 * Binds the pop_low_voltage_setting layout's five views, the EditText etLowVoltage and four text
 * views for titles, cancel and submit, to public fields under a LinearLayout root. The inflate
 * methods load the layout and pass its root to bind. bind checks each child by ID and throws a
 * NullPointerException naming the first one missing.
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

public final class PopLowVoltageSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only input view here; this class never reads or validates its text.
   */
  @NonNull
  public final EditText etLowVoltage;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContentTitle;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  private PopLowVoltageSettingBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etLowVoltage, @NonNull TextView tvCancel, @NonNull TextView tvContentTitle,
      @NonNull TextView tvSubmit, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etLowVoltage = etLowVoltage;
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
  public static PopLowVoltageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attachment, so the root's layout_ attributes are not applied until the
    // view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLowVoltageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the LinearLayout root; the addView below attaches it when
    // asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_low_voltage_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLowVoltageSettingBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with id holding that view's ID.
    int id;
    missingId: {
      // Five lookups run in a fixed order; the first that returns null breaks out with id still
      // naming it, and the ones after it are not tried.
      id = R.id.etLowVoltage;
      EditText etLowVoltage = ViewBindings.findChildViewById(rootView, id);
      if (etLowVoltage == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvContentTitle;
      TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Cast to LinearLayout; a root of another type throws a ClassCastException instead of the
      // missing-view exception.
      return new PopLowVoltageSettingBinding((LinearLayout) rootView, etLowVoltage, tvCancel,
          tvContentTitle, tvSubmit, tvTitle);
    }
    // getResourceName gives the readable resource name of the missing ID for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
