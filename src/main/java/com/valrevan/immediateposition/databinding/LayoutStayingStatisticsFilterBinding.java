/*
 * Binds a staying-statistics filter panel with a LinearLayout root. It exposes nine children:
 * reset and confirm buttons, a duration text field, a time container, start and end time views,
 * and three toggle-like text views labelled all, off and on. Both inflate overloads hand their
 * root to bind. bind resolves the nine children in field order, leaving through a labelled break
 * at the first absent one. Only when all nine are present does it call the private constructor, so
 * every public field is non-null once a binding exists.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.layout_staying_statistics_filter, looked up once in bind.
 */
public final class LayoutStayingStatisticsFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final EditText etStopDurationFilter;

  @NonNull
  public final RelativeLayout rlStayingTime;

  @NonNull
  public final TextView tvTimeChoseEnd;

  @NonNull
  public final TextView tvTimeChoseStart;

  @NonNull
  public final TextView tvTypeAccAll;

  @NonNull
  public final TextView tvTypeAccOff;

  @NonNull
  public final TextView tvTypeAccOn;

  private LayoutStayingStatisticsFilterBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnReset, @NonNull Button btnSure, @NonNull EditText etStopDurationFilter,
      @NonNull RelativeLayout rlStayingTime, @NonNull TextView tvTimeChoseEnd,
      @NonNull TextView tvTimeChoseStart, @NonNull TextView tvTypeAccAll,
      @NonNull TextView tvTypeAccOff, @NonNull TextView tvTypeAccOn) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.btnSure = btnSure;
    this.etStopDurationFilter = etStopDurationFilter;
    this.rlStayingTime = rlStayingTime;
    this.tvTimeChoseEnd = tvTimeChoseEnd;
    this.tvTimeChoseStart = tvTimeChoseStart;
    this.tvTypeAccAll = tvTypeAccAll;
    this.tvTypeAccOff = tvTypeAccOff;
    this.tvTypeAccOn = tvTypeAccOn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStayingStatisticsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStayingStatisticsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root. If the inflater
    // attached it, it would return parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.layout_staying_statistics_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStayingStatisticsFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups follow field order, so with nine required views the message names the earliest
      // absent one. For example, if tvTimeChoseEnd and tvTypeAccOn are both absent, only
      // tvTimeChoseEnd is reported.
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

      id = R.id.etStopDurationFilter;
      EditText etStopDurationFilter = ViewBindings.findChildViewById(rootView, id);
      if (etStopDurationFilter == null) {
        break missingId;
      }

      id = R.id.rlStayingTime;
      RelativeLayout rlStayingTime = ViewBindings.findChildViewById(rootView, id);
      if (rlStayingTime == null) {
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

      id = R.id.tvTypeAccAll;
      TextView tvTypeAccAll = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeAccAll == null) {
        break missingId;
      }

      id = R.id.tvTypeAccOff;
      TextView tvTypeAccOff = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeAccOff == null) {
        break missingId;
      }

      id = R.id.tvTypeAccOn;
      TextView tvTypeAccOn = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeAccOn == null) {
        break missingId;
      }

      // The argument order here must match the constructor parameter order exactly. Several
      // parameters share the TextView type, so a swap would still compile but bind the wrong
      // views.
      return new LayoutStayingStatisticsFilterBinding((LinearLayout) rootView, btnReset, btnSure,
          etStopDurationFilter, rlStayingTime, tvTimeChoseEnd, tvTimeChoseStart, tvTypeAccAll,
          tvTypeAccOff, tvTypeAccOn);
    }
    // getResourceName is called only after a failed lookup. A successful bind never touches
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
