/*
 * Wraps the pop_idling_speed_setting layout in one object that holds its LinearLayout root, one
 * EditText and four TextViews. Both inflate overloads delegate to bind, which finds each child by
 * id and builds the object only when all five exist. The fields are final and non-null after
 * construction, and a missing child raises an exception naming its id.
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

public final class PopIdlingSpeedSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Despite its prefix, et_num_unit is bound as a TextView, so text can be set on it but
   * EditText-only methods need a cast.
   */
  @NonNull
  public final TextView etNumUnit;

  @NonNull
  public final EditText etOverSpeed;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  private PopIdlingSpeedSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView etNumUnit,
      @NonNull EditText etOverSpeed, @NonNull TextView tvCancel, @NonNull TextView tvSubmit,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etNumUnit = etNumUnit;
    this.etOverSpeed = etOverSpeed;
    this.tvCancel = tvCancel;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopIdlingSpeedSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the new root detached, with attachment left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopIdlingSpeedSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the return value the layout root, and parent supplies only layout params; the
    // branch below handles attaching.
    View root = inflater.inflate(R.layout.pop_idling_speed_setting, parent, false);
    // With true, parent must be non-null, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopIdlingSpeedSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Ids are checked in the order et_num_unit, et_over_speed, tv_cancel, tv_submit, tv_title. The
    // first null breaks out with id still naming that view, so a layout missing both tv_submit and
    // tv_title reports only tv_submit.
    missingId: {
      id = R.id.et_num_unit;
      TextView etNumUnit = ViewBindings.findChildViewById(rootView, id);
      if (etNumUnit == null) {
        break missingId;
      }

      id = R.id.et_over_speed;
      EditText etOverSpeed = ViewBindings.findChildViewById(rootView, id);
      if (etOverSpeed == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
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

      // bind expects the root itself to be a LinearLayout; otherwise this cast throws after every
      // lookup has succeeded.
      return new PopIdlingSpeedSettingBinding((LinearLayout) rootView, etNumUnit, etOverSpeed,
          tvCancel, tvSubmit, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
