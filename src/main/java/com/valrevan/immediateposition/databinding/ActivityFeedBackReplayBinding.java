/*
 * Binds the activity_feed_back_replay layout to typed fields. Its LinearLayout root holds a back
 * ImageView, a title TextView, a SmartRefreshLayout with a ClassicsFooter, a RecyclerView and an
 * included empty-state layout. Both inflate overloads end in bind. bind looks up each view by id
 * once and hands them to the private constructor, so every field is set before a caller gets the
 * object. A view missing from the layout stops binding with a NullPointerException that names its
 * id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.valrevan.immediateposition.R;

public final class ActivityFeedBackReplayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ClassicsFooter rfFooter;

  @NonNull
  public final SmartRefreshLayout rfLayout;

  /**
   * Holds the included empty-state view after it has been passed through LayoutEmptyBinding.bind,
   * not the raw View found by id.
   */
  @NonNull
  public final LayoutEmptyBinding rlNoData;

  @NonNull
  public final RecyclerView rvNotification;

  @NonNull
  public final TextView tvTitle;

  private ActivityFeedBackReplayBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ClassicsFooter rfFooter, @NonNull SmartRefreshLayout rfLayout,
      @NonNull LayoutEmptyBinding rlNoData, @NonNull RecyclerView rvNotification,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rfFooter = rfFooter;
    this.rfLayout = rfLayout;
    this.rlNoData = rlNoData;
    this.rvNotification = rvNotification;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBackReplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container-supplied layout parameters are created and the root
    // is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBackReplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here, so the inflater returns the layout's own root rather than parent,
    // and bind always gets that root. The view is added by hand below only when asked, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_feed_back_replay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBackReplayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the throw. Only a complete set of views
    // reaches the return, and when several are absent only the first in this order is reported.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rf_footer;
      ClassicsFooter rfFooter = rootView.findViewById(id);
      if (rfFooter == null) {
        break missingId;
      }

      id = R.id.rf_layout;
      SmartRefreshLayout rfLayout = rootView.findViewById(id);
      if (rfLayout == null) {
        break missingId;
      }

      id = R.id.rl_no_data;
      View rlNoData = rootView.findViewById(id);
      if (rlNoData == null) {
        break missingId;
      }
      // The wrapped result, not the raw view, is what the constructor receives for rlNoData.
      LayoutEmptyBinding binding_rlNoData = LayoutEmptyBinding.bind(rlNoData);

      id = R.id.rv_notification;
      RecyclerView rvNotification = rootView.findViewById(id);
      if (rvNotification == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's root LinearLayout; binding some other view
      // type that happens to contain these ids fails here with a ClassCastException.
      return new ActivityFeedBackReplayBinding((LinearLayout) rootView, ivBack, rfFooter, rfLayout,
          binding_rlNoData, rvNotification, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
