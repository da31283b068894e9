/*
 * Wraps the fence_operation layout: a CheckBox, a ConstraintLayout, an EditText and three
 * TextViews under a LinearLayout root. Both inflate overloads produce the root and pass it to
 * bind. bind resolves the children in a fixed order and constructs the binding only if all six
 * exist. Otherwise it throws a NullPointerException naming the first missing resource. Three
 * fields are filled from ids spelled differently from the field names, so renames must be kept in
 * step by hand.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.fence_operation, looked up once in bind.
 */
public final class FenceOperationBinding implements ViewBinding {
  /**
   * The root view given to bind, cast to LinearLayout there; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbAlarmNotification;

  @NonNull
  public final ConstraintLayout clArea;

  @NonNull
  public final EditText speedLimitEt;

  /**
   * Filled from the id tv_current_area_content_2, not from an id matching this name.
   */
  @NonNull
  public final TextView tvCurrentAreaContent;

  @NonNull
  public final TextView tvSpeedUnit;

  /**
   * Filled from the id tvSubmit_2.
   */
  @NonNull
  public final TextView tvSubmit;

  /**
   * Private; only bind creates instances, and only once all six views were found.
   */
  private FenceOperationBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbAlarmNotification, @NonNull ConstraintLayout clArea,
      @NonNull EditText speedLimitEt, @NonNull TextView tvCurrentAreaContent,
      @NonNull TextView tvSpeedUnit, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.cbAlarmNotification = cbAlarmNotification;
    this.clArea = clArea;
    this.speedLimitEt = speedLimitEt;
    this.tvCurrentAreaContent = tvCurrentAreaContent;
    this.tvSpeedUnit = tvSpeedUnit;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FenceOperationBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless shortcut; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FenceOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated root, which bind needs; a true attachToParent
    // then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fence_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FenceOperationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cbAlarmNotification;
      CheckBox cbAlarmNotification = ViewBindings.findChildViewById(rootView, id);
      if (cbAlarmNotification == null) {
        break missingId;
      }

      // The id is cl_area while the field is clArea; lookups keep setting id first so a break
      // reports the right one.
      id = R.id.cl_area;
      ConstraintLayout clArea = ViewBindings.findChildViewById(rootView, id);
      if (clArea == null) {
        break missingId;
      }

      id = R.id.speedLimitEt;
      EditText speedLimitEt = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitEt == null) {
        break missingId;
      }

      // The view here must be a TextView or subclass, or the assignment throws ClassCastException
      // rather than reporting a missing id.
      id = R.id.tv_current_area_content_2;
      TextView tvCurrentAreaContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentAreaContent == null) {
        break missingId;
      }

      id = R.id.tvSpeedUnit;
      TextView tvSpeedUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedUnit == null) {
        break missingId;
      }

      id = R.id.tvSubmit_2;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Reached only with all six children found; the root cast fails with ClassCastException for
      // a non-LinearLayout root.
      return new FenceOperationBinding((LinearLayout) rootView, cbAlarmNotification, clArea,
          speedLimitEt, tvCurrentAreaContent, tvSpeedUnit, tvSubmit);
    }
    // Example: if cbAlarmNotification and cl_area resolve but speedLimitEt does not, id is
    // R.id.speedLimitEt and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
