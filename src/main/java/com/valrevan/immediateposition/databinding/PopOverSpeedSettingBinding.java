/*
 * Inflates or wraps the pop_over_speed_setting layout and exposes its EditText and four TextViews
 * (title, content title, cancel, submit) under a LinearLayout root. Both inflate forms end in
 * bind. bind searches the root's tree for each id in turn and returns a holder only when all five
 * are found; otherwise it throws with the resource name of the first missing one.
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

public final class PopOverSpeedSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etOverSpeed;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContentTitle;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  private PopOverSpeedSettingBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etOverSpeed, @NonNull TextView tvCancel, @NonNull TextView tvContentTitle,
      @NonNull TextView tvSubmit, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etOverSpeed = etOverSpeed;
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
  public static PopOverSpeedSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, giving an unattached root without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopOverSpeedSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater so it happens only through addView; parent is
    // dereferenced there and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_over_speed_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopOverSpeedSettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id below.
    int id;
    // Because id is set just before each lookup, the break leaves it on the failing view: with
    // tvCancel absent, id is R.id.tvCancel and only etOverSpeed was found.
    missingId: {
      id = R.id.etOverSpeed;
      // The view under this id must be an EditText, or the assignment throws ClassCastException
      // instead of reaching the missing-view report.
      EditText etOverSpeed = ViewBindings.findChildViewById(rootView, id);
      if (etOverSpeed == null) {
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

      // Reached only with all five views found; a root that is not a LinearLayout fails the cast
      // here.
      return new PopOverSpeedSettingBinding((LinearLayout) rootView, etOverSpeed, tvCancel,
          tvContentTitle, tvSubmit, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
