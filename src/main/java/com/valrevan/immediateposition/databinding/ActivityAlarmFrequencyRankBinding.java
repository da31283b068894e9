/*
 * Binds the alarm-frequency ranking layout: a DateSelectionBar, a ranking RecyclerView, two count
 * TextViews, and an included no-data block that is wrapped in its own LayoutNoDataBinding. Both
 * inflate overloads end in bind. bind looks up each id beneath the root in field order and throws
 * NullPointerException naming the first id that is absent. The root must be a LinearLayout.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar;

/**
 * Holds the views of R.layout.activity_alarm_frequency_rank, looked up once in bind.
 */
public final class ActivityAlarmFrequencyRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DateSelectionBar dateSelectionBar;

  /**
   * Holds the nested binding of the included layout rather than a view, so callers reach the
   * no-data views through it.
   */
  @NonNull
  public final LayoutNoDataBinding noData;

  @NonNull
  public final RecyclerView rvAlarmFrequencyRanking;

  @NonNull
  public final TextView tvAlarmCount;

  @NonNull
  public final TextView tvAlarmCountTitle;

  private ActivityAlarmFrequencyRankBinding(@NonNull LinearLayout rootView,
      @NonNull DateSelectionBar dateSelectionBar, @NonNull LayoutNoDataBinding noData,
      @NonNull RecyclerView rvAlarmFrequencyRanking, @NonNull TextView tvAlarmCount,
      @NonNull TextView tvAlarmCountTitle) {
    this.rootView = rootView;
    this.dateSelectionBar = dateSelectionBar;
    this.noData = noData;
    this.rvAlarmFrequencyRanking = rvAlarmFrequencyRanking;
    this.tvAlarmCount = tvAlarmCount;
    this.tvAlarmCountTitle = tvAlarmCountTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmFrequencyRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmFrequencyRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout params here; attaching is a separate addView below.
    View root = inflater.inflate(R.layout.activity_alarm_frequency_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmFrequencyRankBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dateSelectionBar;
      DateSelectionBar dateSelectionBar = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectionBar == null) {
        break missingId;
      }

      // The include is first found as a plain View. An absent include takes the normal missing-id
      // path. Only a found view is handed to LayoutNoDataBinding.bind, and that call runs before
      // the remaining lookups here.
      id = R.id.noData;
      View noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }
      LayoutNoDataBinding binding_noData = LayoutNoDataBinding.bind(noData);

      // The id is written with underscores while the field is camelCase; the lookup goes by this
      // R.id name, not by the field name.
      id = R.id.rv_alarm_frequency_ranking;
      RecyclerView rvAlarmFrequencyRanking = ViewBindings.findChildViewById(rootView, id);
      if (rvAlarmFrequencyRanking == null) {
        break missingId;
      }

      // Like the RecyclerView above, the id is tv_alarm_count, which differs in form from the
      // field name.
      id = R.id.tv_alarm_count;
      TextView tvAlarmCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmCount == null) {
        break missingId;
      }

      // A separate id from tv_alarm_count; both are required, and a layout holding only one of
      // them fails bind.
      id = R.id.tvAlarmCountTitle;
      TextView tvAlarmCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmCountTitle == null) {
        break missingId;
      }

      return new ActivityAlarmFrequencyRankBinding((LinearLayout) rootView, dateSelectionBar,
          binding_noData, rvAlarmFrequencyRanking, tvAlarmCount, tvAlarmCountTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
