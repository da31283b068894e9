/*
 * Wraps the view_page_setting_car layout, exposing its LinearLayout root, a FrameLayout and a
 * CarReplaySettingView as final fields. Callers either inflate or pass an already built root to
 * bind. bind looks up flMapDownload, then settingView, and only builds the object when both exist.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.motorcade.view.CarReplaySettingView;

/**
 * Holds the views of R.layout.view_page_setting_car, looked up once in bind.
 */
public final class ViewPageSettingCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flMapDownload;

  @NonNull
  public final CarReplaySettingView settingView;

  /**
   * Only bind calls this, after checking both children, so the fields are never null.
   */
  private ViewPageSettingCarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flMapDownload, @NonNull CarReplaySettingView settingView) {
    this.rootView = rootView;
    this.flMapDownload = flMapDownload;
    this.settingView = settingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPageSettingCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPageSettingCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but never attaches; addView does that below
    // when asked, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.view_page_setting_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPageSettingCarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flMapDownload;
      FrameLayout flMapDownload = ViewBindings.findChildViewById(rootView, id);
      if (flMapDownload == null) {
        break missingId;
      }

      id = R.id.settingView;
      CarReplaySettingView settingView = ViewBindings.findChildViewById(rootView, id);
      if (settingView == null) {
        break missingId;
      }

      return new ViewPageSettingCarBinding((LinearLayout) rootView, flMapDownload, settingView);
    }
    // Reached only through a break; id names the lookup that failed, and getResourceName turns it
    // into the package:type/entry text of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
