/*
 * Binds the item_alarm_phone_setting_pop layout, whose root is a LinearLayout, to a text view and
 * a nested binding for the child under rl_delNum. inflate creates the views and delegates to bind.
 * bind checks each required child in order before the private constructor runs. If either child is
 * absent, bind throws a NullPointerException naming its resource instead of returning.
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

public final class ItemAlarmPhoneSettingPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding object produced from the view under rl_delNum, not the view itself.
   */
  @NonNull
  public final LayoutDeleteIconBinding rlDelNum;

  @NonNull
  public final TextView tvNum;

  private ItemAlarmPhoneSettingPopBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutDeleteIconBinding rlDelNum, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.rlDelNum = rlDelNum;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlarmPhoneSettingPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlarmPhoneSettingPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters. The addView call below attaches the row and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_alarm_phone_setting_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlarmPhoneSettingPopBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.rl_delNum;
      View rlDelNum = ViewBindings.findChildViewById(rootView, id);
      if (rlDelNum == null) {
        break missingId;
      }
      // The found view is wrapped right away. If this bind throws, tv_num is never looked up.
      LayoutDeleteIconBinding rlDelNumBinding = LayoutDeleteIconBinding.bind(rlDelNum);

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemAlarmPhoneSettingPopBinding((LinearLayout) rootView, rlDelNumBinding, tvNum);
    }
    // The message names the first missing id in lookup order: rl_delNum is checked before tv_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
