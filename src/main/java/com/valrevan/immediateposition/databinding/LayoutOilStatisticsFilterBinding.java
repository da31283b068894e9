/*
 * Binds the layout_oil_statistics_filter resource, whose root is a ScrollView, to eight typed
 * child views: two Buttons, an ImageView, a LabelsView, two LinearLayouts and two TextViews.
 * inflate creates the tree, and bind checks every child ID in order, building the immutable holder
 * only when all are found. The ScrollView root is reached through getRoot, and a missing child
 * aborts with a NullPointerException naming its ID.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.valrevan.immediateposition.R;

public final class LayoutOilStatisticsFilterBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final ImageView ivTime;

  /**
   * A LabelsView is looked up with the same generic call as platform widgets, so the view under
   * lb_time must be of this class.
   */
  @NonNull
  public final LabelsView lbTime;

  @NonNull
  public final LinearLayout llTime;

  /**
   * The field name llTimeChoose differs from its ID, ll_time_chose, so searching the layouts for
   * the field name will not find it.
   */
  @NonNull
  public final LinearLayout llTimeChoose;

  @NonNull
  public final TextView tvTimeChoseEnd;

  @NonNull
  public final TextView tvTimeChoseStart;

  private LayoutOilStatisticsFilterBinding(@NonNull ScrollView rootView, @NonNull Button btnReset,
      @NonNull Button btnSure, @NonNull ImageView ivTime, @NonNull LabelsView lbTime,
      @NonNull LinearLayout llTime, @NonNull LinearLayout llTimeChoose,
      @NonNull TextView tvTimeChoseEnd, @NonNull TextView tvTimeChoseStart) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.btnSure = btnSure;
    this.ivTime = ivTime;
    this.lbTime = lbTime;
    this.llTime = llTime;
    this.llTimeChoose = llTimeChoose;
    this.tvTimeChoseEnd = tvTimeChoseEnd;
    this.tvTimeChoseStart = tvTimeChoseStart;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOilStatisticsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced for addView.
   */
  @NonNull
  public static LayoutOilStatisticsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_oil_statistics_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOilStatisticsFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button IDs are btnReset and btnSure, in a different style from the snake-case IDs that
      // follow; the R.id names must match exactly.
      id = R.id.btnReset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnSure;
      Button btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.iv_time;
      ImageView ivTime = ViewBindings.findChildViewById(rootView, id);
      if (ivTime == null) {
        break missingId;
      }

      id = R.id.lb_time;
      LabelsView lbTime = ViewBindings.findChildViewById(rootView, id);
      if (lbTime == null) {
        break missingId;
      }

      id = R.id.ll_time;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.ll_time_chose;
      LinearLayout llTimeChoose = ViewBindings.findChildViewById(rootView, id);
      if (llTimeChoose == null) {
        break missingId;
      }

      id = R.id.tv_time_chose_end;
      TextView tvTimeChoseEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeChoseEnd == null) {
        break missingId;
      }

      id = R.id.tv_time_chose_start;
      TextView tvTimeChoseStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeChoseStart == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ScrollView, and the argument order must match
      // the constructor's parameter list, where several adjacent parameters share a type.
      return new LayoutOilStatisticsFilterBinding((ScrollView) rootView, btnReset, btnSure, ivTime,
          lbTime, llTime, llTimeChoose, tvTimeChoseEnd, tvTimeChoseStart);
    }
    // Reached only through a break, when id holds the first child ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
