/*
 * Wraps the activity_speed_static_car layout, whose LinearLayout root holds two image views, a
 * PieChart and ten text views, so callers reach each through a final field instead of repeated
 * searches. Both inflate methods build the view tree and hand its root to bind, and bind can also
 * be called on a root inflated elsewhere. bind resolves the thirteen children in a fixed order,
 * then builds the binding in one constructor call, so no instance ever has a null field. A missing
 * child stops the lookup there, and the failure names the first id that could not be resolved.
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

import com.github.mikephil.charting.charts.PieChart;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_speed_static_car, looked up once in bind.
 */
public final class ActivitySpeedStaticCarBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFilter;

  /**
   * This class only finds the chart; nothing here configures or fills it.
   */
  @NonNull
  public final PieChart pcChart;

  @NonNull
  public final TextView totalContent;

  @NonNull
  public final TextView totalTitle;

  @NonNull
  public final TextView tvNormalTypeContent;

  @NonNull
  public final TextView tvNormalTypeTitle;

  @NonNull
  public final TextView tvOverSpeedContent;

  @NonNull
  public final TextView tvOverSpeedTitle;

  @NonNull
  public final TextView tvSpeed6080Content;

  @NonNull
  public final TextView tvSpeed6080Title;

  @NonNull
  public final TextView tvSpeedOver80Content;

  @NonNull
  public final TextView tvSpeedOver80Title;

  private ActivitySpeedStaticCarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivFilter, @NonNull PieChart pcChart, @NonNull TextView totalContent,
      @NonNull TextView totalTitle, @NonNull TextView tvNormalTypeContent,
      @NonNull TextView tvNormalTypeTitle, @NonNull TextView tvOverSpeedContent,
      @NonNull TextView tvOverSpeedTitle, @NonNull TextView tvSpeed6080Content,
      @NonNull TextView tvSpeed6080Title, @NonNull TextView tvSpeedOver80Content,
      @NonNull TextView tvSpeedOver80Title) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivFilter = ivFilter;
    this.pcChart = pcChart;
    this.totalContent = totalContent;
    this.totalTitle = totalTitle;
    this.tvNormalTypeContent = tvNormalTypeContent;
    this.tvNormalTypeTitle = tvNormalTypeTitle;
    this.tvOverSpeedContent = tvOverSpeedContent;
    this.tvOverSpeedTitle = tvOverSpeedTitle;
    this.tvSpeed6080Content = tvSpeed6080Content;
    this.tvSpeed6080Title = tvSpeed6080Title;
    this.tvSpeedOver80Content = tvSpeedOver80Content;
    this.tvSpeedOver80Title = tvSpeedOver80Title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpeedStaticCarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpeedStaticCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because with true LayoutInflater would return the parent instead of
    // the layout root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_speed_static_car, parent, false);
    // When true, parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpeedStaticCarBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; the error path after the labelled block relies on it
    // still being set when a break leaves early.
    int id;
    // Any break jumps past the return to the code after this block, so the constructor runs only
    // when every lookup succeeded.
    missingId: {
      id = R.id.ivBack;
      // Lookups run top to bottom, so when several ids are missing only the first, checked in this
      // order, is reported.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivFilter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.pcChart;
      PieChart pcChart = ViewBindings.findChildViewById(rootView, id);
      if (pcChart == null) {
        break missingId;
      }

      id = R.id.totalContent;
      TextView totalContent = ViewBindings.findChildViewById(rootView, id);
      if (totalContent == null) {
        break missingId;
      }

      id = R.id.totalTitle;
      TextView totalTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      id = R.id.tvNormalTypeContent;
      TextView tvNormalTypeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalTypeContent == null) {
        break missingId;
      }

      id = R.id.tvNormalTypeTitle;
      TextView tvNormalTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalTypeTitle == null) {
        break missingId;
      }

      id = R.id.tvOverSpeedContent;
      TextView tvOverSpeedContent = ViewBindings.findChildViewById(rootView, id);
      if (tvOverSpeedContent == null) {
        break missingId;
      }

      id = R.id.tvOverSpeedTitle;
      TextView tvOverSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOverSpeedTitle == null) {
        break missingId;
      }

      id = R.id.tvSpeed6080Content;
      TextView tvSpeed6080Content = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed6080Content == null) {
        break missingId;
      }

      id = R.id.tvSpeed6080Title;
      TextView tvSpeed6080Title = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed6080Title == null) {
        break missingId;
      }

      id = R.id.tvSpeedOver80Content;
      TextView tvSpeedOver80Content = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedOver80Content == null) {
        break missingId;
      }

      id = R.id.tvSpeedOver80Title;
      TextView tvSpeedOver80Title = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedOver80Title == null) {
        break missingId;
      }

      // Passes the views in the constructor's parameter order; since ten of them share the
      // TextView type, swapping two would still compile but fill the wrong fields.
      return new ActivitySpeedStaticCarBinding((LinearLayout) rootView, ivBack, ivFilter, pcChart,
          totalContent, totalTitle, tvNormalTypeContent, tvNormalTypeTitle, tvOverSpeedContent,
          tvOverSpeedTitle, tvSpeed6080Content, tvSpeed6080Title, tvSpeedOver80Content,
          tvSpeedOver80Title);
    }
    // Example: if every view up to tvSpeed6080Title is found but tvSpeedOver80Content is not, id
    // still equals R.id.tvSpeedOver80Content, and getResourceName turns it into the readable name
    // shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
