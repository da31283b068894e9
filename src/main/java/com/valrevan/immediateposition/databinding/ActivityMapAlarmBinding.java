/*
 * Binds the map alarm layout, whose LinearLayout root must contain one required child, the
 * SwitchMapStatusView under switch_map_type. Either inflate overload builds the tree and passes it
 * to bind. bind returns a binding only when that view is found; otherwise it throws a
 * NullPointerException naming its id.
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

public final class ActivityMapAlarmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchMapStatusView switchMapType;

  private ActivityMapAlarmBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchMapStatusView switchMapType) {
    this.rootView = rootView;
    this.switchMapType = switchMapType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, which leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_map_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapAlarmBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.switch_map_type;
      SwitchMapStatusView switchMapType = ViewBindings.findChildViewById(rootView, id);
      if (switchMapType == null) {
        break missingId;
      }

      // Reaching here means the only lookup succeeded. The cast requires the root to be a
      // LinearLayout.
      return new ActivityMapAlarmBinding((LinearLayout) rootView, switchMapType);
    }
    // id can only be R.id.switch_map_type at this point, since that is the sole lookup in the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
