/*
 * Binds the views of one inflated layout to typed fields so callers reach them without repeated
 * lookups. Either inflate overload builds the view tree and hands its root to bind, which resolves
 * four required children in a fixed order and wraps three of them in nested bindings of their own.
 * If any child is absent, bind stops there and throws with that ID's resource name, so a partly
 * filled binding is never returned.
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
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

/**
 * Holds the views of R.layout.activity_replay_car, looked up once in bind.
 */
public final class ActivityReplayCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewBottomReplayCarBinding bottom;

  @NonNull
  public final ViewZoomMapBinding mapOperator;

  @NonNull
  public final ViewPageSettingCarBinding mapSetting;

  @NonNull
  public final CommonTitleView titleView;

  /**
   * Private, so bind is the only way to get an instance; each field is set once here and never
   * reassigned.
   */
  private ActivityReplayCarBinding(@NonNull LinearLayout rootView,
      @NonNull ViewBottomReplayCarBinding bottom, @NonNull ViewZoomMapBinding mapOperator,
      @NonNull ViewPageSettingCarBinding mapSetting, @NonNull CommonTitleView titleView) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.mapOperator = mapOperator;
    this.mapSetting = mapSetting;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReplayCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReplayCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but attach false lets the parent supply layout params while attaching is done
    // by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_replay_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReplayCarBinding bind(@NonNull View rootView) {
    // Each step stores its ID here before the lookup, so after a break it names exactly the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.bottom;
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }
      // Only this nested binding is kept, not the raw view; callers reach the views inside that
      // part of the layout through it.
      ViewBottomReplayCarBinding binding_bottom = ViewBottomReplayCarBinding.bind(bottom);

      id = R.id.mapOperator;
      View mapOperator = ViewBindings.findChildViewById(rootView, id);
      if (mapOperator == null) {
        break missingId;
      }
      ViewZoomMapBinding binding_mapOperator = ViewZoomMapBinding.bind(mapOperator);

      id = R.id.mapSetting;
      View mapSetting = ViewBindings.findChildViewById(rootView, id);
      if (mapSetting == null) {
        break missingId;
      }
      ViewPageSettingCarBinding binding_mapSetting = ViewPageSettingCarBinding.bind(mapSetting);

      id = R.id.titleView;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root class fails here
      // with ClassCastException.
      return new ActivityReplayCarBinding((LinearLayout) rootView, binding_bottom,
          binding_mapOperator, binding_mapSetting, titleView);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a readable
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
