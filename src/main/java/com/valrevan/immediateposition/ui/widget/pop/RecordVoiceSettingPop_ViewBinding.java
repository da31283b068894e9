/*
 * Binds RecordVoiceSettingPop's switch, layout and text fields to an inflated view. It routes
 * clicks on the ok and cancel buttons to the target's onViewClicked, passing the clicked view so
 * one handler can tell them apart. Both listeners are DebouncingOnClickListener instances, so a
 * click that follows another too quickly is dropped. unbind nulls the fields, removes both click
 * listeners and drops the stored button views, and throws if the bindings are already cleared.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class RecordVoiceSettingPop_ViewBinding implements Unbinder {
  private RecordVoiceSettingPop target;

  /**
   * The ok and cancel views are kept so that unbind can remove the listeners it set on them.
   */
  private View viewOk;

  private View viewCancel;

  @UiThread
  public RecordVoiceSettingPop_ViewBinding(final RecordVoiceSettingPop target, View source) {
    this.target = target;

    View view;
    target.auto_recording_sc = Utils.findRequiredViewAsType(source, R.id.auto_recording_sc, "field 'auto_recording_sc'", SwitchCompat.class);
    target.recording_time_ll = Utils.findRequiredViewAsType(source, R.id.recording_time_ll, "field 'recording_time_ll'", LinearLayout.class);
    target.auto_recording_ll = Utils.findRequiredViewAsType(source, R.id.auto_recording_ll, "field 'auto_recording_ll'", LinearLayout.class);
    target.recording_sensitivity_ll = Utils.findRequiredViewAsType(source, R.id.recording_sensitivity_ll, "field 'recording_sensitivity_ll'", LinearLayout.class);
    target.recording_type_tv = Utils.findRequiredViewAsType(source, R.id.recording_type_tv, "field 'recording_type_tv'", TextView.class);
    target.tv_auto_recording_sensitivity = Utils.findRequiredViewAsType(source, R.id.tv_auto_recording_sensitivity, "field 'tv_auto_recording_sensitivity'", TextView.class);
    target.tv_recording_time = Utils.findRequiredViewAsType(source, R.id.tv_recording_time, "field 'tv_recording_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onViewClicked'");
    viewOk = view;
    // Debounced listener that forwards the ok click to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
    viewCancel = view;
    // The cancel button goes to the same onViewClicked as ok; the view passed in tells the target
    // which one was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordVoiceSettingPop target = this.target;
    // A second unbind fails here because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.auto_recording_sc = null;
    target.recording_time_ll = null;
    target.auto_recording_ll = null;
    target.recording_sensitivity_ll = null;
    target.recording_type_tv = null;
    target.tv_auto_recording_sensitivity = null;
    target.tv_recording_time = null;

    // Removing the listeners stops later clicks from reaching a target whose fields are now null.
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
