/*
 * Binds the alarm overview layout, which has two parallel entries, detailed list and statistics,
 * each with a LinearLayout, an ImageView and a TextView field. bind requires all six ids beneath
 * the root and throws NullPointerException naming the first absent one. The root itself must be a
 * LinearLayout.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_alarm_overview2, looked up once in bind.
 */
public final class ActivityAlarmOverview2Binding implements ViewBinding {
  /**
   * The root and llDetailedList/llStatistics are all LinearLayouts, but only the root is the view
   * passed to bind; the other two are found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDetailedList;

  @NonNull
  public final ImageView ivStatistics;

  @NonNull
  public final LinearLayout llDetailedList;

  @NonNull
  public final LinearLayout llStatistics;

  @NonNull
  public final TextView tvDetailedList;

  @NonNull
  public final TextView tvStatistics;

  /**
   * The parameters come in pairs, detailed list then statistics, for each type. Swapping the two
   * arguments of one type at the call would compile and silently exchange the entries.
   */
  private ActivityAlarmOverview2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDetailedList, @NonNull ImageView ivStatistics,
      @NonNull LinearLayout llDetailedList, @NonNull LinearLayout llStatistics,
      @NonNull TextView tvDetailedList, @NonNull TextView tvStatistics) {
    this.rootView = rootView;
    this.ivDetailedList = ivDetailedList;
    this.ivStatistics = ivStatistics;
    this.llDetailedList = llDetailedList;
    this.llStatistics = llStatistics;
    this.tvDetailedList = tvDetailedList;
    this.tvStatistics = tvStatistics;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmOverview2Binding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached, with no parent to generate layout params from its XML
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmOverview2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false; any parent only shapes layout params, and attaching is
    // done by addView below.
    View root = inflater.inflate(R.layout.activity_alarm_overview2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmOverview2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Six lookups in field order; the first null leaves the block with id still set to that id.
      // Example: if ivDetailedList and ivStatistics exist but llDetailedList does not, the message
      // names llDetailedList and tvStatistics is never checked.
      id = R.id.ivDetailedList;
      ImageView ivDetailedList = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailedList == null) {
        break missingId;
      }

      id = R.id.ivStatistics;
      ImageView ivStatistics = ViewBindings.findChildViewById(rootView, id);
      if (ivStatistics == null) {
        break missingId;
      }

      id = R.id.llDetailedList;
      LinearLayout llDetailedList = ViewBindings.findChildViewById(rootView, id);
      if (llDetailedList == null) {
        break missingId;
      }

      id = R.id.llStatistics;
      LinearLayout llStatistics = ViewBindings.findChildViewById(rootView, id);
      if (llStatistics == null) {
        break missingId;
      }

      id = R.id.tvDetailedList;
      TextView tvDetailedList = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailedList == null) {
        break missingId;
      }

      id = R.id.tvStatistics;
      TextView tvStatistics = ViewBindings.findChildViewById(rootView, id);
      if (tvStatistics == null) {
        break missingId;
      }

      // Reached only when all six views were found; the root cast here is the last check.
      return new ActivityAlarmOverview2Binding((LinearLayout) rootView, ivDetailedList,
          ivStatistics, llDetailedList, llStatistics, tvDetailedList, tvStatistics);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
