/*
 * Gives typed access to fourteen child views of R.layout.layout_point_card_record_filter (two
 * Buttons and twelve TextViews) under a LinearLayout root. inflate builds the tree and hands its
 * root to bind, which resolves each id in field order. bind returns a binding only when all
 * fourteen are found, and otherwise throws NullPointerException for the first missing one. The
 * binding keeps references only; it sets no listeners or selection state on the views.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.layout_point_card_record_filter, looked up once in bind.
 */
public final class LayoutPointCardRecordFilterBinding implements ViewBinding {
  /**
   * The LinearLayout given to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only this field and btnSure are typed Button; the other twelve are TextView.
   */
  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnSure;

  /**
   * A TextView field also accepts subclasses such as Button, so bind rejects the view under this
   * id only if its class does not extend TextView.
   */
  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvExpendFilter;

  @NonNull
  public final TextView tvIncomeFilter;

  @NonNull
  public final TextView tvTimeChoseEnd;

  @NonNull
  public final TextView tvTimeChoseStart;

  @NonNull
  public final TextView tvTimeLast30Days;

  @NonNull
  public final TextView tvTimeLast7Days;

  @NonNull
  public final TextView tvTimeToday;

  @NonNull
  public final TextView tvTypeAnnualCard;

  @NonNull
  public final TextView tvTypeLifetimeCard;

  @NonNull
  public final TextView tvTypeLifetimeLeadInPoint;

  @NonNull
  public final TextView tvTypeOrdinaryEntryPoint;

  /**
   * Parameters match the lookup order in bind. Twelve consecutive TextView parameters mean a
   * swapped pair still compiles but binds the wrong view to a field, so the order must match the
   * field list.
   */
  private LayoutPointCardRecordFilterBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnReset, @NonNull Button btnSure, @NonNull TextView tvAll,
      @NonNull TextView tvExpendFilter, @NonNull TextView tvIncomeFilter,
      @NonNull TextView tvTimeChoseEnd, @NonNull TextView tvTimeChoseStart,
      @NonNull TextView tvTimeLast30Days, @NonNull TextView tvTimeLast7Days,
      @NonNull TextView tvTimeToday, @NonNull TextView tvTypeAnnualCard,
      @NonNull TextView tvTypeLifetimeCard, @NonNull TextView tvTypeLifetimeLeadInPoint,
      @NonNull TextView tvTypeOrdinaryEntryPoint) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.btnSure = btnSure;
    this.tvAll = tvAll;
    this.tvExpendFilter = tvExpendFilter;
    this.tvIncomeFilter = tvIncomeFilter;
    this.tvTimeChoseEnd = tvTimeChoseEnd;
    this.tvTimeChoseStart = tvTimeChoseStart;
    this.tvTimeLast30Days = tvTimeLast30Days;
    this.tvTimeLast7Days = tvTimeLast7Days;
    this.tvTimeToday = tvTimeToday;
    this.tvTypeAnnualCard = tvTypeAnnualCard;
    this.tvTypeLifetimeCard = tvTypeLifetimeCard;
    this.tvTypeLifetimeLeadInPoint = tvTypeLifetimeLeadInPoint;
    this.tvTypeOrdinaryEntryPoint = tvTypeOrdinaryEntryPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPointCardRecordFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPointCardRecordFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is the explicit addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_point_card_record_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPointCardRecordFilterBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it holds the id that was not found.
    int id;
    // Left either by the return at the end or by a break that drops to the exception with id still
    // set.
    missingId: {
      id = R.id.btnReset;
      // The lookup result is cast to Button on assignment, so a view of another class under this
      // id throws ClassCastException instead of returning null.
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnSure;
      Button btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.tvAll;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvExpendFilter;
      TextView tvExpendFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvExpendFilter == null) {
        break missingId;
      }

      id = R.id.tvIncomeFilter;
      TextView tvIncomeFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvIncomeFilter == null) {
        break missingId;
      }

      id = R.id.tvTimeChoseEnd;
      TextView tvTimeChoseEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeChoseEnd == null) {
        break missingId;
      }

      id = R.id.tvTimeChoseStart;
      TextView tvTimeChoseStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeChoseStart == null) {
        break missingId;
      }

      id = R.id.tvTimeLast30Days;
      TextView tvTimeLast30Days = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLast30Days == null) {
        break missingId;
      }

      id = R.id.tvTimeLast7Days;
      TextView tvTimeLast7Days = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLast7Days == null) {
        break missingId;
      }

      id = R.id.tv_time_today;
      TextView tvTimeToday = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeToday == null) {
        break missingId;
      }

      id = R.id.tvTypeAnnualCard;
      TextView tvTypeAnnualCard = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeAnnualCard == null) {
        break missingId;
      }

      id = R.id.tvTypeLifetimeCard;
      TextView tvTypeLifetimeCard = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeLifetimeCard == null) {
        break missingId;
      }

      id = R.id.tvTypeLifetimeLeadInPoint;
      TextView tvTypeLifetimeLeadInPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeLifetimeLeadInPoint == null) {
        break missingId;
      }

      id = R.id.tvTypeOrdinaryEntryPoint;
      TextView tvTypeOrdinaryEntryPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeOrdinaryEntryPoint == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast throws if the root is not a
      // LinearLayout.
      return new LayoutPointCardRecordFilterBinding((LinearLayout) rootView, btnReset, btnSure,
          tvAll, tvExpendFilter, tvIncomeFilter, tvTimeChoseEnd, tvTimeChoseStart, tvTimeLast30Days,
          tvTimeLast7Days, tvTimeToday, tvTypeAnnualCard, tvTypeLifetimeCard,
          tvTypeLifetimeLeadInPoint, tvTypeOrdinaryEntryPoint);
    }
    // For example, if every id through tvTimeLast7Days resolves but tv_time_today does not, the
    // message names R.id.tv_time_today. The four tvType ids after it are never checked, so only
    // the first gap is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
