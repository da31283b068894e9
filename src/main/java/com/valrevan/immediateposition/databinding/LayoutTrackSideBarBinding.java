/*
 * Binds a track side-bar layout with a LinearLayout root and exposes a left menu container plus a
 * MonitorMapSettingsSideBar, a view class from this app's monitor widget package. bind looks up
 * menuLayoutLeft and then sbMonitorMapSetting. It builds the binding only when both are present
 * and otherwise throws a NullPointerException naming the absent id.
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
import com.valrevan.immediateposition.ui.widget.monitor.MonitorMapSettingsSideBar;

/**
 * Holds the views of R.layout.layout_track_side_bar, looked up once in bind.
 */
public final class LayoutTrackSideBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout menuLayoutLeft;

  @NonNull
  public final MonitorMapSettingsSideBar sbMonitorMapSetting;

  private LayoutTrackSideBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout menuLayoutLeft,
      @NonNull MonitorMapSettingsSideBar sbMonitorMapSetting) {
    this.rootView = rootView;
    this.menuLayoutLeft = menuLayoutLeft;
    this.sbMonitorMapSetting = sbMonitorMapSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTrackSideBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTrackSideBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root must be a LinearLayout, because bind casts it to that type after both
    // children resolve.
    View root = inflater.inflate(R.layout.layout_track_side_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrackSideBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menuLayoutLeft;
      LinearLayout menuLayoutLeft = ViewBindings.findChildViewById(rootView, id);
      if (menuLayoutLeft == null) {
        break missingId;
      }

      id = R.id.sbMonitorMapSetting;
      // The declared type drives the cast inside findChildViewById. A view under this id that is
      // not a MonitorMapSettingsSideBar fails with ClassCastException rather than a missing-view
      // error.
      MonitorMapSettingsSideBar sbMonitorMapSetting = ViewBindings.findChildViewById(rootView, id);
      if (sbMonitorMapSetting == null) {
        break missingId;
      }

      return new LayoutTrackSideBarBinding((LinearLayout) rootView, menuLayoutLeft,
          sbMonitorMapSetting);
    }
    // Only the first absent child is reported, because the labelled block exits at its first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
