/*
 * Binds the parking alarm setting popup: a LinearLayout root holding a SwitchCompat, an EditText,
 * a LinearLayout, three TextViews and an included layout wrapped by
 * LayoutBottomButtonsPartBinding. The inflate overloads build the tree and call bind. bind looks
 * up seven children in a fixed order, throws on the first absent one, and otherwise returns a
 * binding holding fixed references.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * 停车报警设置弹窗
 */
@SuppressWarnings({"unused"})
public final class PakingAlarmSettingPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat alarmSC;

  @NonNull
  public final TextView alarmTypeTv;

  @NonNull
  public final EditText etNum1;

  @NonNull
  public final LinearLayout llNum1;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvNum1;

  @NonNull
  public final LayoutBottomButtonsPartBinding uselessIncludeId;

  private PakingAlarmSettingPopBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat alarmSC, @NonNull TextView alarmTypeTv, @NonNull EditText etNum1,
      @NonNull LinearLayout llNum1, @NonNull TextView titleTv, @NonNull TextView tvNum1,
      @NonNull LayoutBottomButtonsPartBinding uselessIncludeId) {
    this.rootView = rootView;
    this.alarmSC = alarmSC;
    this.alarmTypeTv = alarmTypeTv;
    this.etNum1 = etNum1;
    this.llNum1 = llNum1;
    this.titleTv = titleTv;
    this.tvNum1 = tvNum1;
    this.uselessIncludeId = uselessIncludeId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PakingAlarmSettingPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PakingAlarmSettingPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only; attaching is done by addView afterwards, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.paking_alarm_setting_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PakingAlarmSettingPopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alarmSC;
      // findChildViewById is generic, so each result is typed by its variable; a view under this
      // ID that is not a SwitchCompat throws ClassCastException here instead of returning null.
      SwitchCompat alarmSC = ViewBindings.findChildViewById(rootView, id);
      if (alarmSC == null) {
        break missingId;
      }

      id = R.id.alarm_type_tv;
      TextView alarmTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (alarmTypeTv == null) {
        break missingId;
      }

      id = R.id.et_num1;
      EditText etNum1 = ViewBindings.findChildViewById(rootView, id);
      if (etNum1 == null) {
        break missingId;
      }

      id = R.id.ll_num1;
      LinearLayout llNum1 = ViewBindings.findChildViewById(rootView, id);
      if (llNum1 == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tv_num1;
      TextView tvNum1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNum1 == null) {
        break missingId;
      }

      id = R.id.uselessIncludeId;
      // The included view is found as a plain View first, so an absent include reports
      // uselessIncludeId in the message below.
      View uselessIncludeId = ViewBindings.findChildViewById(rootView, id);
      if (uselessIncludeId == null) {
        break missingId;
      }
      LayoutBottomButtonsPartBinding binding_uselessIncludeId = LayoutBottomButtonsPartBinding.bind(uselessIncludeId);

      // The root is cast last, after all lookups; a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-ID exception.
      return new PakingAlarmSettingPopBinding((LinearLayout) rootView, alarmSC, alarmTypeTv, etNum1,
          llNum1, titleTv, tvNum1, binding_uselessIncludeId);
    }
    // For example, if et_num1 is absent while alarmSC and alarm_type_tv were found, id holds
    // R.id.et_num1 and the message names that resource; later views such as titleTv are not
    // examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
