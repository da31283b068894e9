/*
 * Binds the pop_low_temperature layout's views to public fields: an inner ConstraintLayout, a
 * temperature EditText, save and cancel text views, two titles, a tips line, a title and a unit
 * label. The inflate methods load the layout and pass its root to bind. bind looks up each
 * required child by ID and throws a NullPointerException naming the first one missing. Unlike the
 * other fields, llLayout is the root itself, so llLayout and getRoot return the same LinearLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class PopLowTemperatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A ConstraintLayout found below the LinearLayout root by ID, like the other children.
   */
  @NonNull
  public final ConstraintLayout clLayout;

  @NonNull
  public final EditText etTemperature;

  /**
   * Holds the same object as rootView, not a separate child view.
   */
  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTemperatureAlarmTitle;

  @NonNull
  public final TextView tvTemperatureNumTitle;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  private PopLowTemperatureBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clLayout, @NonNull EditText etTemperature,
      @NonNull LinearLayout llLayout, @NonNull TextView tvCancel, @NonNull TextView tvSave,
      @NonNull TextView tvTemperatureAlarmTitle, @NonNull TextView tvTemperatureNumTitle,
      @NonNull TextView tvTips, @NonNull TextView tvTitle, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.etTemperature = etTemperature;
    this.llLayout = llLayout;
    this.tvCancel = tvCancel;
    this.tvSave = tvSave;
    this.tvTemperatureAlarmTitle = tvTemperatureAlarmTitle;
    this.tvTemperatureNumTitle = tvTemperatureNumTitle;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLowTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLowTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the LinearLayout root is what comes back; with attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.pop_low_temperature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLowTemperatureBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with id holding that view's ID.
    int id;
    missingId: {
      id = R.id.clLayout;
      ConstraintLayout clLayout = ViewBindings.findChildViewById(rootView, id);
      if (clLayout == null) {
        break missingId;
      }

      // bind checks only that this EditText exists, not what text it holds.
      id = R.id.etTemperature;
      EditText etTemperature = ViewBindings.findChildViewById(rootView, id);
      if (etTemperature == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so a lookup by ID would not find the root
      // itself; it is cast directly instead. id is not updated here, and a root that is not a
      // LinearLayout throws a ClassCastException, not the missing-view exception.
      LinearLayout llLayout = (LinearLayout) rootView;

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvTemperatureAlarmTitle;
      TextView tvTemperatureAlarmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureAlarmTitle == null) {
        break missingId;
      }

      id = R.id.tvTemperatureNumTitle;
      TextView tvTemperatureNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureNumTitle == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // This cast repeats the one already made for llLayout, so it cannot fail once execution gets
      // here.
      return new PopLowTemperatureBinding((LinearLayout) rootView, clLayout, etTemperature,
          llLayout, tvCancel, tvSave, tvTemperatureAlarmTitle, tvTemperatureNumTitle, tvTips,
          tvTitle, tvUnit);
    }
    // Converts the int id to its resource name for the message; for example, if every view but
    // tvUnit was found, id still holds R.id.tvUnit and the message ends with tvUnit's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
