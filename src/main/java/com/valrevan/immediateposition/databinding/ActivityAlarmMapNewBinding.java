/*
 * Binds the new alarm-map layout, which needs only two children: an included title block, wrapped
 * in LayoutCommonTitleBinding, and a SwitchMapStatusView. inflate leads to bind. bind either
 * throws NullPointerException naming the first absent id, or returns the binding with the root
 * cast to LinearLayout.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.monitor.SwitchMapStatusView;

/**
 * Holds the views of R.layout.activity_alarm_map_new, looked up once in bind.
 */
public final class ActivityAlarmMapNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding of the included title, not the included view itself.
   */
  @NonNull
  public final LayoutCommonTitleBinding flTitle;

  @NonNull
  public final SwitchMapStatusView switchMapType;

  private ActivityAlarmMapNewBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCommonTitleBinding flTitle, @NonNull SwitchMapStatusView switchMapType) {
    this.rootView = rootView;
    this.flTitle = flTitle;
    this.switchMapType = switchMapType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmMapNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmMapNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_alarm_map_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmMapNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flTitle;
      View flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }
      // Built before switch_map_type is looked up. The title's binding is therefore constructed
      // even when bind then fails on the switch.
      LayoutCommonTitleBinding binding_flTitle = LayoutCommonTitleBinding.bind(flTitle);

      id = R.id.switch_map_type;
      // The field switchMapType maps to id switch_map_type. Because the field is typed as
      // SwitchMapStatusView, a view of another class under that id fails here with
      // ClassCastException.
      SwitchMapStatusView switchMapType = ViewBindings.findChildViewById(rootView, id);
      if (switchMapType == null) {
        break missingId;
      }

      return new ActivityAlarmMapNewBinding((LinearLayout) rootView, binding_flTitle,
          switchMapType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
