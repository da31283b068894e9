/*
 * Gives typed access to five required child views of one layout plus its LinearLayout root. bind
 * looks them up in order, turning the bottom and mapSetting views into nested bindings and keeping
 * cvMap as a plain View, then builds the holder. The inflate overloads only create the tree and
 * delegate to bind, and a missing child aborts bind with an exception that names its ID.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.MapDelegateView;

/**
 * Holds the views of R.layout.activity_replay_detail_car, looked up once in bind.
 */
public final class ActivityReplayDetailCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewBottomReplayDetailCarBinding bottom;

  /**
   * Kept as a plain View, so no cast is applied and a view of any class under R.id.cvMap is
   * accepted.
   */
  @NonNull
  public final View cvMap;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ViewPageSettingCarBinding mapSetting;

  @NonNull
  public final MapDelegateView vMapSmall;

  private ActivityReplayDetailCarBinding(@NonNull LinearLayout rootView,
      @NonNull ViewBottomReplayDetailCarBinding bottom, @NonNull View cvMap,
      @NonNull ImageView ivBack, @NonNull ViewPageSettingCarBinding mapSetting,
      @NonNull MapDelegateView vMapSmall) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.cvMap = cvMap;
    this.ivBack = ivBack;
    this.mapSetting = mapSetting;
    this.vMapSmall = vMapSmall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReplayDetailCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReplayDetailCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_replay_detail_car, parent, false);
    if (attachToParent) {
      // Attaching happens here rather than in inflate, so a null parent with attachToParent true
      // throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReplayDetailCarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom;
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }
      ViewBottomReplayDetailCarBinding binding_bottom = ViewBottomReplayDetailCarBinding.bind(bottom);

      id = R.id.cvMap;
      View cvMap = ViewBindings.findChildViewById(rootView, id);
      if (cvMap == null) {
        break missingId;
      }

      id = R.id.ivBack;
      // The generic lookup is cast to ImageView at this assignment, so a view of another class
      // under this ID throws ClassCastException rather than yielding null.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.mapSetting;
      View mapSetting = ViewBindings.findChildViewById(rootView, id);
      if (mapSetting == null) {
        break missingId;
      }
      // ActivityReplayCarBinding stores the same nested type in its mapSetting field, so code
      // written against ViewPageSettingCarBinding can drive both screens.
      ViewPageSettingCarBinding binding_mapSetting = ViewPageSettingCarBinding.bind(mapSetting);

      id = R.id.vMapSmall;
      // Only existence and class are checked; how the MapDelegateView is set up is left to the
      // caller.
      MapDelegateView vMapSmall = ViewBindings.findChildViewById(rootView, id);
      if (vMapSmall == null) {
        break missingId;
      }

      return new ActivityReplayDetailCarBinding((LinearLayout) rootView, binding_bottom, cvMap,
          ivBack, binding_mapSetting, vMapSmall);
    }
    // After a break, id holds the last ID tried, which is the missing one: if only ivBack is
    // absent, bottom and cvMap pass, the break fires at ivBack, and the message names R.id.ivBack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
