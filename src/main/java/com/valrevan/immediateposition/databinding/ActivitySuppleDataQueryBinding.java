/*
 * Gives typed access to six views of the activity_supple_data_query layout. Inflating creates the
 * tree and passes its root to bind, which looks up each id in order and stops at the first one
 * absent, throwing a NullPointerException that names it. Otherwise bind builds the binding around
 * the root, cast to LinearLayout.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

/**
 * Holds the views of R.layout.activity_supple_data_query, looked up once in bind.
 */
public final class ActivitySuppleDataQueryBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the other fields are children found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final MediumBoldTextView tvConfirm;

  @NonNull
  public final TextView tvEndTimeContent;

  @NonNull
  public final TextView tvStartTimeContent;

  @NonNull
  public final TextView tvSubIdContent;

  @NonNull
  public final TextView tvTemperatureContent;

  /**
   * Called only by bind, after every lookup has returned a non-null view.
   */
  private ActivitySuppleDataQueryBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleView titleView, @NonNull MediumBoldTextView tvConfirm,
      @NonNull TextView tvEndTimeContent, @NonNull TextView tvStartTimeContent,
      @NonNull TextView tvSubIdContent, @NonNull TextView tvTemperatureContent) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.tvConfirm = tvConfirm;
    this.tvEndTimeContent = tvEndTimeContent;
    this.tvStartTimeContent = tvStartTimeContent;
    this.tvSubIdContent = tvSubIdContent;
    this.tvTemperatureContent = tvTemperatureContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuppleDataQueryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuppleDataQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than the parent, which is
    // what bind needs. The root is attached afterwards only when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_supple_data_query, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuppleDataQueryBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the throw below can name the one that failed.
    int id;
    missingId: {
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

      // The ids tv_end_time_content and tv_start_time_content map to the camel-case fields
      // tvEndTimeContent and tvStartTimeContent.
      id = R.id.tv_end_time_content;
      TextView tvEndTimeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTimeContent == null) {
        break missingId;
      }

      id = R.id.tv_start_time_content;
      TextView tvStartTimeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTimeContent == null) {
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

      // Reached only when all six lookups returned views; the root cast fails with
      // ClassCastException if the root is not a LinearLayout.
      return new ActivitySuppleDataQueryBinding((LinearLayout) rootView, titleView, tvConfirm,
          tvEndTimeContent, tvStartTimeContent, tvSubIdContent, tvTemperatureContent);
    }
    // Example: if tvConfirm is absent, titleView was found first and id was then set to
    // R.id.tvConfirm. The break leaves it there, so the message names tvConfirm's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
