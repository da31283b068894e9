/*
 * Wraps the dialog_report_time_car layout: four TextViews under a LinearLayout root. inflate
 * builds the tree and passes it to bind. bind finds each TextView by id and either constructs the
 * binding or throws a NullPointerException naming the first id not found.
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

/**
 * Holds the views of R.layout.dialog_report_time_car, looked up once in bind.
 */
public final class DialogReportTimeCarBinding implements ViewBinding {
  /**
   * The root view given to bind, cast to LinearLayout there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after all four lookups succeeded, so no field is null.
   */
  private DialogReportTimeCarBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvOk, @NonNull TextView tvStartTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
    this.tvStartTime = tvStartTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportTimeCarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attaching: the returned root is free for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportTimeCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root itself rather than the parent; a true
    // attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_report_time_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportTimeCarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go in field order; a missing view breaks out early, so later ids are not checked.
      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only with all four TextViews found; the root cast throws ClassCastException for a
      // non-LinearLayout.
      return new DialogReportTimeCarBinding((LinearLayout) rootView, tvCancel, tvOk, tvStartTime,
          tvTitle);
    }
    // id is whichever lookup failed, e.g. R.id.tvStartTime when only tvCancel and tvOk resolved,
    // and getResourceName renders it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
