/*
 * Wraps an inflated record_voice_setting_pop layout with a LinearLayout root. It exposes three
 * LinearLayouts, a CheckBox, three TextViews and a nested InstructionFilterLayoutBinding for the
 * view with id uselessIncludeId. bind looks the children up in field order, binds the included
 * view through InstructionFilterLayoutBinding.bind after finding it, and constructs the instance
 * only when every lookup succeeds. Both inflate overloads feed their freshly inflated root into
 * bind.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.record_voice_setting_pop, looked up once in bind.
 */
public final class RecordVoiceSettingPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout autoRecordingLl;

  @NonNull
  public final CheckBox autoRecordingSc;

  @NonNull
  public final LinearLayout recordingSensitivityLl;

  @NonNull
  public final LinearLayout recordingTimeLl;

  @NonNull
  public final TextView recordingTypeTv;

  @NonNull
  public final TextView tvAutoRecordingSensitivity;

  @NonNull
  public final TextView tvRecordingTime;

  /**
   * A binding for an included layout, not a View, so its children are reached through it.
   */
  @NonNull
  public final InstructionFilterLayoutBinding uselessIncludeId;

  /**
   * Takes nine references in the order bind passes them. Swapping two same-typed arguments, such
   * as the LinearLayouts, would still compile but bind the wrong views.
   */
  private RecordVoiceSettingPopBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout autoRecordingLl, @NonNull CheckBox autoRecordingSc,
      @NonNull LinearLayout recordingSensitivityLl, @NonNull LinearLayout recordingTimeLl,
      @NonNull TextView recordingTypeTv, @NonNull TextView tvAutoRecordingSensitivity,
      @NonNull TextView tvRecordingTime, @NonNull InstructionFilterLayoutBinding uselessIncludeId) {
    this.rootView = rootView;
    this.autoRecordingLl = autoRecordingLl;
    this.autoRecordingSc = autoRecordingSc;
    this.recordingSensitivityLl = recordingSensitivityLl;
    this.recordingTimeLl = recordingTimeLl;
    this.recordingTypeTv = recordingTypeTv;
    this.tvAutoRecordingSensitivity = tvAutoRecordingSensitivity;
    this.tvRecordingTime = tvRecordingTime;
    this.uselessIncludeId = uselessIncludeId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordVoiceSettingPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordVoiceSettingPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root itself. The parent only
    // provides layout params, and attaching is done below when requested.
    View root = inflater.inflate(R.layout.record_voice_setting_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordVoiceSettingPopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Most ids here are snake_case, so each lookup uses the R.id name rather than the camelCase
      // field name.
      id = R.id.auto_recording_ll;
      LinearLayout autoRecordingLl = ViewBindings.findChildViewById(rootView, id);
      if (autoRecordingLl == null) {
        break missingId;
      }

      id = R.id.auto_recording_sc;
      CheckBox autoRecordingSc = ViewBindings.findChildViewById(rootView, id);
      if (autoRecordingSc == null) {
        break missingId;
      }

      id = R.id.recording_sensitivity_ll;
      LinearLayout recordingSensitivityLl = ViewBindings.findChildViewById(rootView, id);
      if (recordingSensitivityLl == null) {
        break missingId;
      }

      id = R.id.recording_time_ll;
      LinearLayout recordingTimeLl = ViewBindings.findChildViewById(rootView, id);
      if (recordingTimeLl == null) {
        break missingId;
      }

      id = R.id.recording_type_tv;
      TextView recordingTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (recordingTypeTv == null) {
        break missingId;
      }

      id = R.id.tv_auto_recording_sensitivity;
      TextView tvAutoRecordingSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoRecordingSensitivity == null) {
        break missingId;
      }

      id = R.id.tv_recording_time;
      TextView tvRecordingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingTime == null) {
        break missingId;
      }

      id = R.id.uselessIncludeId;
      // Found as a plain View because the binding wraps it below, and only its presence is checked
      // here.
      View uselessIncludeId = ViewBindings.findChildViewById(rootView, id);
      if (uselessIncludeId == null) {
        break missingId;
      }
      // Runs last, after all seven plain lookups. Anything InstructionFilterLayoutBinding.bind
      // throws propagates out of this method instead of reaching the missingId message.
      InstructionFilterLayoutBinding binding_uselessIncludeId = InstructionFilterLayoutBinding.bind(uselessIncludeId);

      return new RecordVoiceSettingPopBinding((LinearLayout) rootView, autoRecordingLl,
          autoRecordingSc, recordingSensitivityLl, recordingTimeLl, recordingTypeTv,
          tvAutoRecordingSensitivity, tvRecordingTime, binding_uselessIncludeId);
    }
    // For example, a layout missing recording_time_ll leaves id at R.id.recording_time_ll, and the
    // message gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
