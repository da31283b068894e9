/*
 * Wraps the xpopup_event_center layout, exposing its LinearLayout root, an EditText, an ImageView
 * and five TextViews. The inflate overloads build the tree and pass its root to bind. bind checks
 * the seven IDs in a fixed order and constructs the binding only if every one is found. The first
 * missing ID stops the remaining lookups and is reported by resource name in a
 * NullPointerException.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.xpopup_event_center, looked up once in bind.
 */
public final class XpopupEventCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etRemark;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvEnter;

  @NonNull
  public final TextView tvProcessingResult;

  @NonNull
  public final TextView tvProcessingResultContent;

  @NonNull
  public final TextView tvProcessingWay;

  @NonNull
  public final TextView tvProcessingWayContent;

  /**
   * Takes the views bind found, in the same order as the lookups; private so no instance can hold
   * a null view.
   */
  private XpopupEventCenterBinding(@NonNull LinearLayout rootView, @NonNull EditText etRemark,
      @NonNull ImageView ivClose, @NonNull TextView tvEnter, @NonNull TextView tvProcessingResult,
      @NonNull TextView tvProcessingResultContent, @NonNull TextView tvProcessingWay,
      @NonNull TextView tvProcessingWayContent) {
    this.rootView = rootView;
    this.etRemark = etRemark;
    this.ivClose = ivClose;
    this.tvEnter = tvEnter;
    this.tvProcessingResult = tvProcessingResult;
    this.tvProcessingResultContent = tvProcessingResultContent;
    this.tvProcessingWay = tvProcessingWay;
    this.tvProcessingWayContent = tvProcessingWayContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XpopupEventCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is neither attached nor given parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpopupEventCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout root, not the parent; the addView below
    // attaches it only when asked and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.xpopup_event_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpopupEventCenterBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves it naming the failed view; if etRemark, ivClose
    // and tv_enter are found but tvProcessingResult is not, the remaining three are skipped and
    // tvProcessingResult is reported.
    missingId: {
      id = R.id.etRemark;
      EditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // This one ID uses an underscore name, R.id.tv_enter, while the field is tvEnter.
      id = R.id.tv_enter;
      TextView tvEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvEnter == null) {
        break missingId;
      }

      id = R.id.tvProcessingResult;
      TextView tvProcessingResult = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessingResult == null) {
        break missingId;
      }

      id = R.id.tvProcessingResultContent;
      TextView tvProcessingResultContent = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessingResultContent == null) {
        break missingId;
      }

      id = R.id.tvProcessingWay;
      TextView tvProcessingWay = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessingWay == null) {
        break missingId;
      }

      id = R.id.tvProcessingWayContent;
      TextView tvProcessingWayContent = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessingWayContent == null) {
        break missingId;
      }

      return new XpopupEventCenterBinding((LinearLayout) rootView, etRemark, ivClose, tvEnter,
          tvProcessingResult, tvProcessingResultContent, tvProcessingWay, tvProcessingWayContent);
    }
    // getResourceName yields the package:type/entry form of the failed ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
