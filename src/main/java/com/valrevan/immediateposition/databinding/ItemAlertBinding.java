/*
 * Binds the item_alert layout, rooted at a FrameLayout, to seven typed child fields: two image
 * views, a check box, a linear layout and three text views. Both inflate overloads produce the
 * view tree and pass its root to bind. bind resolves every child by id in a fixed order and builds
 * the instance only if none is absent. A failed lookup ends in a NullPointerException naming the
 * resource of the first absent child.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ItemAlertBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView alarmGreen;

  @NonNull
  public final ImageView alarmMessageIv;

  /**
   * Declared as CheckBox, so the view under choose_iv must be a CheckBox or a subclass of it.
   */
  @NonNull
  public final CheckBox chooseIv;

  /**
   * A LinearLayout inside the root, found by id like the other children; it is not the root
   * itself.
   */
  @NonNull
  public final LinearLayout itemLv;

  @NonNull
  public final TextView textAddress;

  @NonNull
  public final TextView textDeviceId;

  @NonNull
  public final TextView textTime;

  /**
   * Private, so callers obtain instances only through inflate or bind.
   */
  private ItemAlertBinding(@NonNull FrameLayout rootView, @NonNull ImageView alarmGreen,
      @NonNull ImageView alarmMessageIv, @NonNull CheckBox chooseIv, @NonNull LinearLayout itemLv,
      @NonNull TextView textAddress, @NonNull TextView textDeviceId, @NonNull TextView textTime) {
    this.rootView = rootView;
    this.alarmGreen = alarmGreen;
    this.alarmMessageIv = alarmMessageIv;
    this.chooseIv = chooseIv;
    this.itemLv = itemLv;
    this.textAddress = textAddress;
    this.textDeviceId = textDeviceId;
    this.textTime = textTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false for attachToRoot. When attachToParent is true, addView attaches the
    // row and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlertBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up so a missing one can be reported.
    int id;
    // The first null result breaks out of this block with id still set, so later children are
    // never searched.
    missingId: {
      id = R.id.alarm_green;
      ImageView alarmGreen = ViewBindings.findChildViewById(rootView, id);
      if (alarmGreen == null) {
        break missingId;
      }

      id = R.id.alarm_message_iv;
      ImageView alarmMessageIv = ViewBindings.findChildViewById(rootView, id);
      if (alarmMessageIv == null) {
        break missingId;
      }

      id = R.id.choose_iv;
      // The assignment to a CheckBox variable throws ClassCastException if the found view has a
      // different type.
      CheckBox chooseIv = ViewBindings.findChildViewById(rootView, id);
      if (chooseIv == null) {
        break missingId;
      }

      id = R.id.item_lv;
      LinearLayout itemLv = ViewBindings.findChildViewById(rootView, id);
      if (itemLv == null) {
        break missingId;
      }

      id = R.id.text_address;
      TextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.text_device_id;
      TextView textDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceId == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a FrameLayout.
      return new ItemAlertBinding((FrameLayout) rootView, alarmGreen, alarmMessageIv, chooseIv,
          itemLv, textAddress, textDeviceId, textTime);
    }
    // For example, if text_address is absent the message ends with package:id/text_address.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
