/*
 * Gives typed access to the twelve required views of activity_point_card_record. Three of them,
 * filter, rl_noData and title, are includes and are kept as nested bindings. The other nine are
 * kept as the views themselves. inflate builds the tree and passes it to bind. bind looks up each
 * id in a fixed order and passes the results to the private constructor. Every field is final, so
 * the binding never changes after bind returns; a missing view stops bind with an exception
 * instead of leaving a null field.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.dockingexpandablelistview.DockingExpandableListView;

/**
 * Holds the views of R.layout.activity_point_card_record, looked up once in bind.
 */
public final class ActivityPointCardRecordBinding implements ViewBinding {
  /**
   * The root passed to bind, already cast to LinearLayout; getRoot returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawerLayout dlLayout;

  @NonNull
  public final DockingExpandableListView evRecord;

  /**
   * Nested binding for the included filter layout; its children are reached through it, not looked
   * up here.
   */
  @NonNull
  public final LayoutPointCardRecordFilterBinding filter;

  @NonNull
  public final LinearLayout llExpandAndIncome;

  /**
   * Field names are camel-cased from the layout ids, so this field comes from R.id.rl_noData and
   * srLayout from R.id.sr_layout; renaming an id in the layout changes both the lookup and the
   * field.
   */
  @NonNull
  public final LayoutNoDataBinding rlNoData;

  @NonNull
  public final SmartRefreshLayout srLayout;

  @NonNull
  public final LayoutCommonTitleBinding title;

  @NonNull
  public final TextView tvCardType;

  @NonNull
  public final TextView tvIncome;

  @NonNull
  public final TextView tvPointOut;

  @NonNull
  public final TextView tvTimeTip;

  /**
   * Typed only as View, so callers needing a subclass method must cast it themselves.
   */
  @NonNull
  public final View view;

  /**
   * Private, so an instance exists only after bind has found all twelve views; parameters are
   * stored in the order bind passes them.
   */
  private ActivityPointCardRecordBinding(@NonNull LinearLayout rootView,
      @NonNull DrawerLayout dlLayout, @NonNull DockingExpandableListView evRecord,
      @NonNull LayoutPointCardRecordFilterBinding filter, @NonNull LinearLayout llExpandAndIncome,
      @NonNull LayoutNoDataBinding rlNoData, @NonNull SmartRefreshLayout srLayout,
      @NonNull LayoutCommonTitleBinding title, @NonNull TextView tvCardType,
      @NonNull TextView tvIncome, @NonNull TextView tvPointOut, @NonNull TextView tvTimeTip,
      @NonNull View view) {
    this.rootView = rootView;
    this.dlLayout = dlLayout;
    this.evRecord = evRecord;
    this.filter = filter;
    this.llExpandAndIncome = llExpandAndIncome;
    this.rlNoData = rlNoData;
    this.srLayout = srLayout;
    this.title = title;
    this.tvCardType = tvCardType;
    this.tvIncome = tvIncome;
    this.tvPointOut = tvPointOut;
    this.tvTimeTip = tvTimeTip;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointCardRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointCardRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that the parent only provides layout parameters. Attaching
    // happens by hand just below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_point_card_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointCardRecordBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so on any break it holds the id that failed. For
    // example, if everything up to llExpandAndIncome is found but rl_noData is absent, the thrown
    // message names rl_noData.
    missingId: {
      id = R.id.dlLayout;
      DrawerLayout dlLayout = ViewBindings.findChildViewById(rootView, id);
      if (dlLayout == null) {
        break missingId;
      }

      id = R.id.evRecord;
      DockingExpandableListView evRecord = ViewBindings.findChildViewById(rootView, id);
      if (evRecord == null) {
        break missingId;
      }

      id = R.id.filter;
      View filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }
      // The nested bind runs right after its null check and before the lookups that follow. Any
      // exception it throws passes straight out of this method, and the remaining ids go
      // unchecked.
      LayoutPointCardRecordFilterBinding binding_filter = LayoutPointCardRecordFilterBinding.bind(filter);

      id = R.id.llExpandAndIncome;
      LinearLayout llExpandAndIncome = ViewBindings.findChildViewById(rootView, id);
      if (llExpandAndIncome == null) {
        break missingId;
      }

      id = R.id.rl_noData;
      View rlNoData = ViewBindings.findChildViewById(rootView, id);
      if (rlNoData == null) {
        break missingId;
      }
      LayoutNoDataBinding binding_rlNoData = LayoutNoDataBinding.bind(rlNoData);

      id = R.id.sr_layout;
      SmartRefreshLayout srLayout = ViewBindings.findChildViewById(rootView, id);
      if (srLayout == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      LayoutCommonTitleBinding binding_title = LayoutCommonTitleBinding.bind(title);

      id = R.id.tvCardType;
      TextView tvCardType = ViewBindings.findChildViewById(rootView, id);
      if (tvCardType == null) {
        break missingId;
      }

      id = R.id.tvIncome;
      TextView tvIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvIncome == null) {
        break missingId;
      }

      id = R.id.tvPointOut;
      TextView tvPointOut = ViewBindings.findChildViewById(rootView, id);
      if (tvPointOut == null) {
        break missingId;
      }

      id = R.id.tvTimeTip;
      TextView tvTimeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTip == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout, even
      // when every child was found.
      return new ActivityPointCardRecordBinding((LinearLayout) rootView, dlLayout, evRecord,
          binding_filter, llExpandAndIncome, binding_rlNoData, srLayout, binding_title, tvCardType,
          tvIncome, tvPointOut, tvTimeTip, view);
    }
    // Reached only through a break. getResourceName turns the failed int id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
