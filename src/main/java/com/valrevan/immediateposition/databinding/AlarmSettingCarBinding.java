/*
 * Binds the car alarm settings layout, which holds a ListView and an included title bar under a
 * LinearLayout root. Both inflate overloads end in bind, which checks the two ids in order and
 * wraps the title bar's root in LayoutCommonTitleBinding.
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
import android.widget.ListView;

/**
 * Holds the views of R.layout.alarm_setting_car, looked up once in bind.
 */
public final class AlarmSettingCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a framework ListView, unlike the RecyclerView that AlarmSettingBinding binds under the
   * same id name, so the adapters for the two screens are not interchangeable.
   */
  @NonNull
  public final ListView alarmLv;

  @NonNull
  public final LayoutCommonTitleBinding titleView;

  private AlarmSettingCarBinding(@NonNull LinearLayout rootView,
      @NonNull ListView alarmLv, @NonNull LayoutCommonTitleBinding titleView) {
    this.rootView = rootView;
    this.alarmLv = alarmLv;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmSettingCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmSettingCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alarm_setting_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmSettingCarBinding bind(@NonNull View rootView) {
    int id;
    // If alarmLv is missing, the exception names alarmLv and titleView is never searched. If only
    // the title bar is missing, id has already moved on to R.id.titleView.
    missingId: {
      id = R.id.alarmLv;
      ListView alarmLv = ViewBindings.findChildViewById(rootView, id);
      if (alarmLv == null) {
        break missingId;
      }

      id = R.id.titleView;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      LayoutCommonTitleBinding binding_titleView = LayoutCommonTitleBinding.bind(titleView);

      return new AlarmSettingCarBinding((LinearLayout) rootView, alarmLv, binding_titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
