/*
 * Gives typed access to the four RelativeLayout rows of the activity_system_setting layout.
 * inflate creates the tree, and bind looks up rl_setting1 through rl_setting4 in that order. bind
 * builds the binding only when all four are found; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_system_setting, looked up once in bind.
 */
public final class ActivitySystemSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlSetting1;

  @NonNull
  public final RelativeLayout rlSetting2;

  @NonNull
  public final RelativeLayout rlSetting3;

  @NonNull
  public final RelativeLayout rlSetting4;

  /**
   * Private, so instances exist only after bind has checked every view.
   */
  private ActivitySystemSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlSetting1, @NonNull RelativeLayout rlSetting2,
      @NonNull RelativeLayout rlSetting3, @NonNull RelativeLayout rlSetting4) {
    this.rootView = rootView;
    this.rlSetting1 = rlSetting1;
    this.rlSetting2 = rlSetting2;
    this.rlSetting3 = rlSetting3;
    this.rlSetting4 = rlSetting4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySystemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps root as the layout's own root, which bind requires. Attaching is
    // done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_system_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySystemSettingBinding bind(@NonNull View rootView) {
    // Tracks the current lookup; if rl_setting3 is missing, id still holds R.id.rl_setting3 when
    // control leaves the block.
    int id;
    missingId: {
      id = R.id.rl_setting1;
      RelativeLayout rlSetting1 = ViewBindings.findChildViewById(rootView, id);
      if (rlSetting1 == null) {
        break missingId;
      }

      id = R.id.rl_setting2;
      RelativeLayout rlSetting2 = ViewBindings.findChildViewById(rootView, id);
      if (rlSetting2 == null) {
        break missingId;
      }

      id = R.id.rl_setting3;
      RelativeLayout rlSetting3 = ViewBindings.findChildViewById(rootView, id);
      if (rlSetting3 == null) {
        break missingId;
      }

      id = R.id.rl_setting4;
      RelativeLayout rlSetting4 = ViewBindings.findChildViewById(rootView, id);
      if (rlSetting4 == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind was given a view that is not a
      // LinearLayout.
      return new ActivitySystemSettingBinding((LinearLayout) rootView, rlSetting1, rlSetting2,
          rlSetting3, rlSetting4);
    }
    // The labelled block ends without a return only after a break, so this line always follows a
    // failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
