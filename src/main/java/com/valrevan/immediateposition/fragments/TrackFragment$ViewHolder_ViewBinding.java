/*
 * Binds the info-window views of TrackFragment.ViewHolder to its fields and releases them again.
 * The constructor looks up each child of the given source view by id and stores it, cast to the
 * declared type, in the matching target field. unbind() clears those fields and drops the target,
 * and it may be called only once.
 */
package com.valrevan.immediateposition.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class TrackFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and a later call uses that null to detect a
   * repeated unbind.
   */
  private TrackFragment.ViewHolder target;

  @UiThread
  public TrackFragment$ViewHolder_ViewBinding(TrackFragment.ViewHolder target, View source) {
    this.target = target;

    // Each ButterKnife lookup throws if the id is missing from source or the view has another
    // type, and the quoted field name is used in that error, so the inflated layout must contain
    // every id below.
    target.textCarNo = Utils.findRequiredViewAsType(source, R.id.text_car_no, "field 'textCarNo'", TextView.class);
    target.textSpeed = Utils.findRequiredViewAsType(source, R.id.text_speed, "field 'textSpeed'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textPosition = Utils.findRequiredViewAsType(source, R.id.text_position, "field 'textPosition'", TextView.class);
    target.textDefenceState = Utils.findRequiredViewAsType(source, R.id.text_defence_state, "field 'textDefenceState'", TextView.class);
    target.textLocateState = Utils.findRequiredViewAsType(source, R.id.text_locate_state, "field 'textLocateState'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.textTrack = Utils.findRequiredViewAsType(source, R.id.text_track, "field 'textTrack'", TextView.class);
    target.textPath = Utils.findRequiredViewAsType(source, R.id.text_path, "field 'textPath'", TextView.class);
    target.textSetting = Utils.findRequiredViewAsType(source, R.id.text_setting, "field 'textSetting'", TextView.class);
    target.controlPanel = Utils.findRequiredViewAsType(source, R.id.layout_control_panel, "field 'controlPanel'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackFragment.ViewHolder target = this.target;
    // The first unbind nulls target, so any second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field stops the holder from keeping the info-window views reachable after
    // unbinding.
    target.textCarNo = null;
    target.textSpeed = null;
    target.textTime = null;
    target.textPosition = null;
    target.textDefenceState = null;
    target.textLocateState = null;
    target.textDesc = null;
    target.textTrack = null;
    target.textPath = null;
    target.textSetting = null;
    target.controlPanel = null;
  }
}
