/*
 * Gives typed access to the views of the activity_supple_data_info layout, including a LineChart
 * from MPAndroidChart and the app's own title and bold text views. The inflate methods create the
 * tree and pass its root to bind, which resolves eight ids in turn. bind builds the binding only
 * when every id is present; otherwise it throws a NullPointerException naming the first id not
 * found.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

/**
 * Holds the views of R.layout.activity_supple_data_info, looked up once in bind.
 */
public final class ActivitySuppleDataInfoBinding implements ViewBinding {
  /**
   * Root view, cast from the argument to bind and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineChart lcTemperatureStatistics;

  @NonNull
  public final LinearLayout llTempZero;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final MediumBoldTextView tvConfirm;

  @NonNull
  public final TextView tvSubIdContent;

  @NonNull
  public final TextView tvTemperatureContent;

  @NonNull
  public final TextView tvTime;

  /**
   * Declared as AppCompatTextView rather than TextView, so the view found for tv_update_time must
   * be an AppCompatTextView or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView tvUpdateTime;

  private ActivitySuppleDataInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LineChart lcTemperatureStatistics, @NonNull LinearLayout llTempZero,
      @NonNull CommonTitleView titleView, @NonNull MediumBoldTextView tvConfirm,
      @NonNull TextView tvSubIdContent, @NonNull TextView tvTemperatureContent,
      @NonNull TextView tvTime, @NonNull AppCompatTextView tvUpdateTime) {
    this.rootView = rootView;
    this.lcTemperatureStatistics = lcTemperatureStatistics;
    this.llTempZero = llTempZero;
    this.titleView = titleView;
    this.tvConfirm = tvConfirm;
    this.tvSubIdContent = tvSubIdContent;
    this.tvTemperatureContent = tvTemperatureContent;
    this.tvTime = tvTime;
    this.tvUpdateTime = tvUpdateTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuppleDataInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: there is no parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuppleDataInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the inflater returns the layout root itself, which
    // bind expects. The root is added to the parent afterwards, and that step needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_supple_data_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuppleDataInfoBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that was not found.
    int id;
    missingId: {
      // The order of these lookups decides which id the error reports when more than one is
      // absent.
      id = R.id.lcTemperatureStatistics;
      LineChart lcTemperatureStatistics = ViewBindings.findChildViewById(rootView, id);
      if (lcTemperatureStatistics == null) {
        break missingId;
      }

      id = R.id.llTempZero;
      LinearLayout llTempZero = ViewBindings.findChildViewById(rootView, id);
      if (llTempZero == null) {
        break missingId;
      }

      id = R.id.titleView;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      MediumBoldTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvSubIdContent;
      TextView tvSubIdContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSubIdContent == null) {
        break missingId;
      }

      id = R.id.tvTemperatureContent;
      TextView tvTemperatureContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureContent == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The id tv_update_time maps to the camel-case field tvUpdateTime.
      id = R.id.tv_update_time;
      AppCompatTextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other view type makes this cast throw
      // ClassCastException.
      return new ActivitySuppleDataInfoBinding((LinearLayout) rootView, lcTemperatureStatistics,
          llTempZero, titleView, tvConfirm, tvSubIdContent, tvTemperatureContent, tvTime,
          tvUpdateTime);
    }
    // Reached only through a break. The message carries the full resource name of the missing id,
    // for example a name ending in id/tvTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
