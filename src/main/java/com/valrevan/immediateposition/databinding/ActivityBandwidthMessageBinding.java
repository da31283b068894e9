/*
 * Turns the activity_bandwidth_message layout into an object whose public final fields hold its
 * child views, with a ConstraintLayout as the root. Both inflate overloads end in bind, which
 * looks up every child by resource ID and only then calls the private constructor, so any instance
 * that exists has all of its fields set. If a lookup fails, bind throws before an object is built,
 * and the exception names the first ID that was not found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

public final class ActivityBandwidthMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final LinearLayout llNum;

  @NonNull
  public final ClassicsFooter refreshFooter;

  @NonNull
  public final ClassicsHeader refreshHeader;

  @NonNull
  public final RecyclerView rvMessage;

  @NonNull
  public final SmartRefreshLayout srlMessage;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final MediumBoldTextView tvNum;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeTitle;

  @NonNull
  public final MediumBoldTextView tvUnit;

  @NonNull
  public final View vDividing;

  /**
   * Private, so instances come only from bind or the inflate overloads that lead to it; it copies
   * references and checks nothing itself.
   */
  private ActivityBandwidthMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBackground, @NonNull LinearLayout llNum,
      @NonNull ClassicsFooter refreshFooter, @NonNull ClassicsHeader refreshHeader,
      @NonNull RecyclerView rvMessage, @NonNull SmartRefreshLayout srlMessage,
      @NonNull CommonTitleView titleView, @NonNull TextView tvContent,
      @NonNull MediumBoldTextView tvNum, @NonNull TextView tvTime, @NonNull TextView tvTimeTitle,
      @NonNull MediumBoldTextView tvUnit, @NonNull View vDividing) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.llNum = llNum;
    this.refreshFooter = refreshFooter;
    this.refreshHeader = refreshHeader;
    this.rvMessage = rvMessage;
    this.srlMessage = srlMessage;
    this.titleView = titleView;
    this.tvContent = tvContent;
    this.tvNum = tvNum;
    this.tvTime = tvTime;
    this.tvTimeTitle = tvTimeTitle;
    this.tvUnit = tvUnit;
    this.vDividing = vDividing;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, the same object bind received and
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached for the caller to place.
   */
  @NonNull
  public static ActivityBandwidthMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater only so it can build the root's layout params; attaching is always
   * done afterwards with addView. When attachToParent is true, parent must be non-null, since
   * addView is called on it.
   */
  @NonNull
  public static ActivityBandwidthMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bandwidth_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the views below rootView and never matches rootView
   * itself. The cast of rootView to ConstraintLayout comes last, so a root of another type fails
   * with ClassCastException only after every lookup has succeeded.
   */
  @NonNull
  public static ActivityBandwidthMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Any break leaves this block with id still holding the ID that just failed, which skips the
    // return and falls through to the throw below.
    missingId: {
      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.llNum;
      LinearLayout llNum = ViewBindings.findChildViewById(rootView, id);
      if (llNum == null) {
        break missingId;
      }

      id = R.id.refreshFooter;
      ClassicsFooter refreshFooter = ViewBindings.findChildViewById(rootView, id);
      if (refreshFooter == null) {
        break missingId;
      }

      id = R.id.refreshHeader;
      ClassicsHeader refreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.rvMessage;
      RecyclerView rvMessage = ViewBindings.findChildViewById(rootView, id);
      if (rvMessage == null) {
        break missingId;
      }

      id = R.id.srlMessage;
      SmartRefreshLayout srlMessage = ViewBindings.findChildViewById(rootView, id);
      if (srlMessage == null) {
        break missingId;
      }

      id = R.id.titleView;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The field name and the ID entry differ here and at tvTime_2 below, so an error message
      // shows the entry name from the ID, such as tv_num, rather than the field name.
      id = R.id.tv_num;
      MediumBoldTextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tvTime_2;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTimeTitle;
      TextView tvTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      MediumBoldTextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.vDividing;
      View vDividing = ViewBindings.findChildViewById(rootView, id);
      if (vDividing == null) {
        break missingId;
      }

      return new ActivityBandwidthMessageBinding((ConstraintLayout) rootView, ivBackground, llNum,
          refreshFooter, refreshHeader, rvMessage, srlMessage, titleView, tvContent, tvNum, tvTime,
          tvTimeTitle, tvUnit, vDividing);
    }
    // getResourceName returns the full package:id/entry form. For example, if both llNum and
    // rvMessage were absent, the lookups stop at llNum, so the message ends in id/llNum and
    // rvMessage is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
